/*
 * Applies a configured case mode to display text, returning the text unchanged unless the mode
 * asks for a conversion.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.utils.StringUtils;

/**
 * 根据模式调整前台界面显示字符串。大小写转换构造工厂
 *
 */
public class UpperLowerCaseFactory {


	/** 标准模式,不作任何转换 **/
	private static final String NORMAL_MODEL = "normal";
	/** 转换为大写模式 **/
	private static final String UPPER_MODEL = "uppercase";
	/** 转换为小写模式 **/
	private static final String LOWER_MODEL = "lowercase";

	/**
	 * 根据设置调整大小写给应用程序返回合适的大小写text
	 * @param type 大小写调整类型
	 * @param value 未经过调整的text
	 * @return 经过类型调整后的text
	 */
	public static String convertToUpperLower(String type, String value) {
		String couldInput = value;
		// An empty type, normal, or any unrecognized type returns the value unchanged. For
		// example, ("uppercase", "abc") gives "ABC", using the default locale. A null value with
		// uppercase or lowercase throws NullPointerException.
		if (!StringUtils.isEmpty(type) && !NORMAL_MODEL.equals(type)) {
			if (UPPER_MODEL.equals(type)) {
				couldInput = value.toUpperCase();
			} else if (LOWER_MODEL.equals(type)) {
				couldInput = value.toLowerCase();
			}
		}
		return couldInput;
	}

}
