/*
 * Builds a text field's client config from its length, decimals, trimming, precision, percent-sign
 * and case settings. The numeric flag is decided by looking up the bound property's type on the
 * page's entity class. guessValidator maps that type and the required flag to a validator name.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.TextUIConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.client.utils.StringUtils;
import com.dev.energy.server.util.PropertyUtils;

/**
 * Text
 */
public class Text extends Component {
	/**
	 * Passed as it is; Password also reads it.
	 */
	protected int length;

	/**
	 * Digits after decimal point.
	 */
	protected int decimal = -1;

	/**
	 * Whether remove the white space character.
	 */
	protected boolean trimSpace = false;
	/**
	 * Whether apply precision to the numeric value.
	 */
	protected boolean isPrecision=false;
	
	/**
	 * Append "% " at both sides,left side or right side
	 */
	protected String percentSignPosition;
	
	public String getPercentSignPosition() {
		return percentSignPosition;
	}

	public void setPercentSignPosition(String percentSignPosition) {
		this.percentSignPosition = percentSignPosition;
	}

	/**
	 * @return the isPrecision
	 */
	public boolean isPrecision() {
		return isPrecision;
	}

	/**
	 * @param isPrecision the isPrecision to set
	 */
	public void setIsPrecision(boolean isPrecision) {
		this.isPrecision = isPrecision;
	}

	/**
	 * @return the trimSpace
	 */
	public boolean isTrimSpace() {
		return trimSpace;
	}

	/**
	 * @param trimSpace the trimSpace to set
	 */
	public void setTrimSpace(boolean trimSpace) {
		this.trimSpace = trimSpace;
	}

	/**
	 * @return the decimal
	 */
	public int getDecimal() {
		return decimal;
	}

	/**
	 * @param decimal the decimal to set
	 */
	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}


	/**
	 * Does not call guessValidator itself, unlike Password.
	 */
	public UIConfig generateUIConfig() {
		TextUIConfig textUIConfig = new TextUIConfig();
		String propertyName = getId();
		// Only the part after the first dot names the property: "order.amount" gives "amount",
		// "a.b.c" gives "b.c".
		if (propertyName.indexOf(".") != -1) {
			propertyName = StringUtils.substringAfter(propertyName, ".");
		}
		// Stays false when the page, its entity class or the property type is unknown.
		textUIConfig.setNumericPropertyFlag(false);
		if (this.getPage() != null && this.getPage().getEntityClazz() != null) {
			Class clz = PropertyUtils.getPropertyType(this.getPage().getEntityClazz(), propertyName);
			if (clz != null && PropertyUtils.isNumberType(clz)) {
				textUIConfig.setNumericPropertyFlag(true);
			}
		}
		textUIConfig.setLength(length);
		textUIConfig.setDecimal(decimal);
		textUIConfig.setTrimSpace(trimSpace);
		textUIConfig.setPrecision(isPrecision);
		textUIConfig.setPercentSignPosition(percentSignPosition);
		textUIConfig.setAutoUpperLowerCase(autoUpperLowerCase);
		copyAndInitProperties(textUIConfig);
		return textUIConfig;
	}

	/**
	 * An explicit validator is kept. Required int/Integer gives "integerRequired", double/float
	 * (boxed or not) gives "numberRequired", String gives "required"; when optional the same types
	 * give "integer", "number" or null. Other types such as long or Date leave the validator
	 * unchanged.
	 */
	protected void guessValidator() {
		if (validator != null) {
			return;
		}
		Class propertyType = getPropertyType();

		if (required) {
			if (propertyType == int.class || propertyType == Integer.class) {
				validator = "integerRequired";
			} else if (propertyType == double.class || propertyType == Double.class || propertyType == float.class || propertyType == Float.class) {
				validator = "numberRequired";
			} else if (propertyType == String.class) {
				validator = "required";
			}
		} else {
			if (propertyType == int.class || propertyType == Integer.class) {
				validator = "integer";
			} else if (propertyType == double.class || propertyType == Double.class || propertyType == float.class || propertyType == Float.class) {
				validator = "number";
			} else if (propertyType == String.class) {
				validator = null;
			}
		}
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
