/*
 * Holds one static server URL, default "energyGwt.gwt", that setServerURL replaces.
 */
package com.dev.energy.client.utils;

public class ServerUtils {
	
	public static String serverURL = "energyGwt.gwt";
	
	public static String getServerURL() {
		return serverURL;
	}
	
	public static void setServerURL(String url){
		serverURL = url;
	}
}
