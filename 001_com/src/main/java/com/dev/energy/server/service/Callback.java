package com.dev.energy.server.service;

import com.dev.energy.server.dao.CommonDao;

/**
 * This callback interface is created to provide more flexibility on manager
 * level without polluting the model layer.
 * 
 */
public interface Callback {

    /**
     * Defines the call back method which will be invoked by the manager level.
     * Provides an instance of CommonDao to use as the persistence API
     * 
     * @param commonDao
     *            Reference to common DAO to use within callback
     */
    Object exec(CommonDao commonDao) throws Exception;

}
