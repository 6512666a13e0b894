package com.dev.energy.server.format;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * Extends GWT's IsSerializable so implementations can cross GWT RPC, which needs a no-arg
 * constructor.
 */
public interface Formatter extends IsSerializable {

	/**
	 * Formats a cell value for display.
	 * @param property formatter-specific setting, such as a pattern, a precision or a message key prefix
	 * @param cellValue the value to format
	 * @param origenData the source data
	 * @param referenceModel the reference model
	 * @param locale the current language
	 */
	public String format(String property ,Object cellValue, List origenData, String referenceModel,String locale);
}
