/*
 * Numeric input component. It copies the common properties plus returnType, decimal (default -1)
 * and length into a NumberTextUIConfig. guessValidator picks a validator name from the type of the
 * bound property.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.NumberTextUIConfig;
import com.dev.energy.client.config.page.UIConfig;

/**
 * 表示数字输入框配置，产生xml
 * 
 */
public class NumberText extends Component {

	// 返回类型
	protected String returnType;
	/** 小数位数 */
	protected int decimal = -1;
	/** 长度 */
	protected int length;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	@Override
	public UIConfig generateUIConfig() {
		NumberTextUIConfig config = new NumberTextUIConfig();
		// The number-specific setters run after the common copy, so their values take effect.
		copyAndInitProperties(config);
		config.setReturnType(returnType);
		config.setDecimal(decimal);
		config.setLength(length);
		return config;
	}

	@Override
	protected void guessValidator() {
		// An explicitly configured validator is kept unchanged.
		if (validator != null) {
			return;
		}
		Class propertyType = getPropertyType();
		if (required) {
			// A required field gets "integerRequired" for int, "numberRequired" for double or
			// float, and "required" for String. Any other type, such as Long, leaves the validator
			// null.
			if (propertyType == Integer.TYPE || propertyType == Integer.class) {
				validator = "integerRequired";
			} else if (propertyType == Double.TYPE || propertyType == Double.class || propertyType == Float.TYPE
					|| propertyType == Float.class) {
				validator = "numberRequired";
			} else if (propertyType == String.class) {
				validator = "required";
			}

		} else {
			// A field that is not required always gets "number", whatever the property type.
			validator = "number";
		}
	}
}
