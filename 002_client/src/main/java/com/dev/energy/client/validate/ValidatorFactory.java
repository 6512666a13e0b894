/*
 * Looks up a cached validator by name. When required is set it tries the required variant first,
 * then falls back to the base name.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ApplicationWindow;

public class ValidatorFactory {
	public static final String REQUIRED_VALIDATOR_POSTFIX = "Required";

	public static Validator getValidator(String validatorName, boolean required) {
		String origName = validatorName;
		String requiredName = null;
		Validator result = null;
		if (required) {
			// A null or empty name with required set maps to the plain "required" validator. For
			// example, ("integer", true) tries "integerRequired" first.
			if (origName == null || origName.equals("")) {
				requiredName = Validator.REQUIRED;
			}
			else {
				requiredName = origName + REQUIRED_VALIDATOR_POSTFIX;
			}
			
			result = ApplicationWindow.context.getCachedValidators().get(requiredName);
		}
		
		if (result != null) {
			return result;
		}

		// Reached when required is false or no required variant is cached. The base-name lookup
		// may itself yield null.
		result = ApplicationWindow.context.getCachedValidators().get(origName);
		return result;
	}
}
