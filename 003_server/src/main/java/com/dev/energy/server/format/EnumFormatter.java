/*
 * Looks up a localized label for an enum cell by the key property plus "." plus cellValue.
 */
package com.dev.energy.server.format;

import com.dev.energy.server.util.LocalizedMessage;

import java.util.List;

public class EnumFormatter implements Formatter {

	@Override
	public String format(String property,Object cellValue, List origenData, String referenceModel,String locale) {
		// There is no default prefix here. A null cellValue builds a key ending in ".null".
		return LocalizedMessage.getLocalizedMessage(property + "." + cellValue,referenceModel,locale);
	}
}
