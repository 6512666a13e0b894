/*
 * Formats a number cell with at most property decimal places.
 */
package com.dev.energy.server.format;

import java.text.DecimalFormat;
import java.util.List;

public class NumberFormatter implements Formatter {

	@Override
	public String format(String property,Object cellValue, List origenData, String referenceModel,String locale) {
		if((cellValue == null) || ("-".equals(cellValue))) {
			return "-";
		}
		else {
			// The pattern "0." gets one '#' for each decimal place. With precision 2, 3.14159
			// prints as "3.14", and a non-numeric property throws NumberFormatException.
			int precision = Integer.parseInt(property);
			String format = "0.";
			for(int k=0;k<precision;k++) {
				format += "#";
			}
			
			DecimalFormat df = new DecimalFormat(format);
			
			return df.format(cellValue);
		}
	}
}
