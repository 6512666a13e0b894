/*
 * Looks up a localized label for a boolean cell, using property plus "." plus cellValue as the
 * key.
 */
package com.dev.energy.server.format;

import com.dev.energy.server.util.LocalizedMessage;

import java.util.List;

public class BooleanFormatter implements Formatter {

	@Override
	public String format(String property,Object cellValue, List origenData, String referenceModel,String locale) {

		// A null or empty property falls back to the prefix "BooleanType", so a true value looks
		// up "BooleanType.true".
		if((property == null) || (property.equals(""))) {
			property = "BooleanType";
		}
		
		return LocalizedMessage.getLocalizedMessage(property + "." + cellValue,referenceModel,locale);
	}
}
