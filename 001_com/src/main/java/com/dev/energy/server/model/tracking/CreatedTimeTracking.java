/*
 * Contract for objects that accept the time they were created.
 */
package com.dev.energy.server.model.tracking;

import java.util.Date;

public interface CreatedTimeTracking {

    void setCreatedTime(Date time);

}
