package com.dev.energy.server.model;

/**
 * Interface to denote userId & Name as properties.
 * 
 */
public interface IUser {

    /**
     * Returned as a Long object rather than a primitive, so the id can be null.
     */
    Long getId();

    String getName();

}
