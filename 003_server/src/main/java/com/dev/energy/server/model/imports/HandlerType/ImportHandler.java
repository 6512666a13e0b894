/*
 * Declares a no-argument handle() action and string keys choosing what happens when a business
 * object is absent from the database.
 */
package com.dev.energy.server.model.imports.HandlerType;

public interface ImportHandler {
	
	public static final String WHEN_NO_SUCH_BO_IN_DB = "when_no_such_bo_in_db";
	public static final String CREATE_WHEN_NO_SUCH_BO_IN_DB = "create_when_no_such_bo_in_db";
	public static final String IGNORE_WHEN_NO_SUCH_BO_IN_DB = "ingore_when_no_such_bo_in_db";
	
	
	public void handle();

}
