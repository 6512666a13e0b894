/*
 * Contract for objects that accept the id of the operator who created them.
 */
package com.dev.energy.server.model.tracking;

public interface CreatorTracking {

    void setCreator(String operatorId);

}
