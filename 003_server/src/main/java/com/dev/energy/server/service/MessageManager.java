/*
 * Service contract taking any number of objects in one doMessage call.
 */
package com.dev.energy.server.service;

public interface MessageManager extends BaseManager {
	
	void doMessage( Object ... objs );

}
