/*
 * Lookup contract using raw Map and List types, so element types are not enforced.
 */
package com.dev.energy.server.service.imports;

import java.util.List;
import java.util.Map;

/**
 * 各实体类的唯一键属性名配置
 */
public interface PaseModelConfigUtil {

	/**
	 * @return 类名 -> 唯一键属性名列表
	 */
	Map getAllUKPropertyName();

	List getUKPropertyNameByClass(Class clazz);
}
