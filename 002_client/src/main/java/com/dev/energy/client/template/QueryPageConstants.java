/*
 * Shared string keys for query pages: parameter and result keys, message keys, and the name of the
 * customer-search service and its operations.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.utils.MessageConstants;

public interface QueryPageConstants extends MessageConstants {

    public final static String PAGE_ID = "PAGE_ID";

    public final static String NAME = "NAME";

    public final static String ID = "ID";
    
    public final static String RESULT = "RESULT";
    
    public final static String FLAG = "FLAG";
    
    public final static String CONDITION = "condition";    
    
    public final static String ENTITY = "entity";
    
    /**
     * The spelling of the constant and its value stand as written; callers must match them
     * exactly.
     */
    public final static String LOAD_CUTOMER_SEARCH = "LOAD_CUTOMER_SEARCH";
    
    public final static String STORE_CUTOMER_SEARCH = "STORE_CUTOMER_SEARCH";
    
    /**
     * These message-key values are the same strings as the operation names below. For example,
     * MSG_DELETE_SEARCH and DELETE_SEARCH are both "deleteSearch", so one string serves as both
     * message key and operation name.
     */
    public final static String MSG_DELETE_SEARCH = "deleteSearch";
    
    public final static String MSG_CANCEL_DEFAULT = "cancelDefault";
    public final static String MSG_CANCEL_DEFAULT1 = "cancelDefault1";
    
    public final static String MSG_SET_DEFAULT = "setDefault";
    public final static String MSG_SET_DEFAULT1 = "setDefault1";
    
    /**
     * Name of the customer-search service; the constants that follow name its operations.
     */
    public final static String CUSTOMER_SEARCH_MANAGER = "customerSearchManager";
    
    public final static String LOAD_CUSTOMER_SEARCH_BY_PAGEID = "loadCustomerSearchByPageId";
    
    public final static String STORE_SEARCH = "storeCustomerSearch";
    
    public final static String DELETE_SEARCH = "deleteSearch";
    
    public final static String CANCEL_DEFAULT = "cancelDefault";
    public final static String CANCEL_DEFAULT1 = "cancelDefault1";
    
    public final static String SET_DEFAULT = "setDefault";
    public final static String SET_DEFAULT1 = "setDefault1";
}
