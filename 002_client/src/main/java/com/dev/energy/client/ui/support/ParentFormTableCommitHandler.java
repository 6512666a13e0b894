/*
 * Callback interface through which a parent form receives the data gathered by a child form.
 */
package com.dev.energy.client.ui.support;

import java.util.Map;

public interface ParentFormTableCommitHandler {

	/**
	 * 父表单的提交成功后回调的函数，参数就是子表单获取的数据。
	 * @param map
	 */
	public void afterSuccessCommit(Map map );
}
