package com.dev.energy.server.service.imports;

import com.dev.energy.server.service.BaseManager;

/**
 * 导入管理器
 */
public interface ImportPlusManager extends BaseManager {

	/**
	 * 取得导入的参考值，"#{name}"形式的值取全局参数name的服务端值
	 */
	Object getValue(String refValue);
}
