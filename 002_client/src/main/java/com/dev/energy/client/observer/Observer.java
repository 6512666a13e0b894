/*
 * Callback receiving the observable, a state string and an extra argument.
 */
package com.dev.energy.client.observer;

public interface Observer {
	 void update(Observable observable,String state, Object arg);
	
}
