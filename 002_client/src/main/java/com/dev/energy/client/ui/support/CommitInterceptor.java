/*
 * Hook run before a form commit; it receives the form, its value map and the handler that resumes
 * the commit.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.ui.table.FormTable;

import java.util.Map;

/**
 * 可以在Commit表单动作时，弹出一个界面，获取一些额外的数据，最后将其Map传入提交处理过程中
 *
 */
public interface CommitInterceptor {

	public void preCommit(FormTable form, Map valueMap, FormTableCommitHandler commHandler);

}
