/*
 * Service contract to refresh enumerations and to load every Enumerate.
 */
package com.dev.energy.server.service;

import com.dev.energy.server.model.enumerate.Enumerate;

import java.util.List;

public interface EnumerateManager  {
	void updateEnumerate();
	
	List<Enumerate> loadAll();

}
