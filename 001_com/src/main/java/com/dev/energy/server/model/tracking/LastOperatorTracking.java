/*
 * Contract for objects that accept the id of the operator who last changed them.
 */
package com.dev.energy.server.model.tracking;

public interface LastOperatorTracking {

    void setLastOperator(String operatorId);
}
