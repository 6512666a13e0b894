/*
 * Callback run after a form table commit, receiving the commit event and the value map.
 */
package com.dev.energy.client.ui.support;

import java.util.Map;

public interface FormTableCommitHandler {

	public void afterFormCommit(FormTableCommitEvent event, Map map);
}
