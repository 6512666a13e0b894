/*
 * Service over Enumerate records that loads all stored ones and, in updateEnumerate, walks each
 * constant of each EnumType that EnumResolver reports. Each constant is handed, together with that
 * stored list, to updateEnumConstants. loadAll returns every Enumerate through the inherited
 * generic loader.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.server.model.enumerate.EnumType;
import com.dev.energy.server.model.enumerate.EnumUtils;
import com.dev.energy.server.model.enumerate.Enumerate;
import com.dev.energy.server.service.EnumerateManager;
import com.dev.energy.server.util.EnumResolver;

import java.util.List;
import java.util.Set;

public class DefaultEnumerateManager extends DefaultBaseManager implements
		EnumerateManager {

	@Override
	public void updateEnumerate() {
		List<Enumerate> existEnums = loadAll();
		Set<EnumType> allEnumTypes = EnumResolver.getEnumTypes();
		for (EnumType enumType : allEnumTypes) {
			Class enumClass = enumType.returnedClass();
			Object[] enumConstants = EnumUtils.values(enumClass);

			for (Object enumConst : enumConstants) {
				updateEnumConstants(enumConst, existEnums);
			}
		}
	}

	private void updateEnumConstants(Object enumConst, List<Enumerate> existEnums) {

	}

	private void updateEnumConstants(Object[] enumConstants) {

	}

	@Override
	public List<Enumerate> loadAll() {
		return loadAll(Enumerate.class);
	}

}
