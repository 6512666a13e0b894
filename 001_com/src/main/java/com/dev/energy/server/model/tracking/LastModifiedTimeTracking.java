/*
 * Contract for objects that accept the time they were last modified.
 */
package com.dev.energy.server.model.tracking;

import java.util.Date;

public interface LastModifiedTimeTracking {

    void setLastModifiedTime(Date time);

}
