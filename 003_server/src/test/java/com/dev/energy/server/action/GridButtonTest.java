/*
 * Presses the lock and unlock grid buttons of the userMaintain page for chosen user ids, then
 * reads the locked column back from a reload of the grid. The press helper builds the same
 * parameters the button sends, with an empty tableInputValues map, and returns the result's
 * message. The lock test unlocks in a finally block, so user 2 ends unlocked even when an
 * assertion fails. Unlocking users that are not locked is expected to give an error message.
 */
package com.dev.energy.server.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.ui.support.MessageKey;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.LoggedInTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A grid button on the selected rows, sent as TableCommitButtonUI sends it through the execute RPC. */
public class GridButtonTest extends LoggedInTestSupport {

	/**
	 * ids goes into a new ArrayList because Arrays.asList alone gives a fixed-size list.
	 */
	private MessageKey press(String buttonId, Long... ids) {
		Map params = new HashMap();
		params.put("pageId", "userMaintain");
		params.put("buttonId", buttonId);
		params.put("ids", new ArrayList<Long>(Arrays.asList(ids)));
		params.put("tableInputValues", new HashMap());
		ActionInvocation invocation = action("actionInvotion");
		return (MessageKey) invocation.execute("dealParamAction", "execute", params).get("energyMessageKey");
	}

	/** The locked column of each user row on the grid's reload, by login name. */
	private String lockedColumn(Long... selected) {
		ConfigAction config = action("configAction");
		TableConfig tc = ((MaintainPageConfig) config.getPageConfigByPageId("userMaintain")).getTableConfig();
		// Sorting by login name in ascending order fixes the row order, so admin comes before
		// user.
		tc.getColumnProperty("u.loginName").setSortDirection(TableConfig.SORT_ASC);
		// the page's commit data that GridDataProxy adds to every load: the selection and edited cells
		Map commitData = new HashMap();
		commitData.put("ids", new ArrayList<Long>(Arrays.asList(selected)));
		commitData.put("tableInputValues", new HashMap());
		tc.addQueryParameter(commitData);
		QueryAction queryAction = action("queryAction");
		StringBuilder rows = new StringBuilder();
		for (Object row : queryAction.buildGrid(tc).getTableRows()) {
			RowData data = (RowData) row;
			// Column 1 holds the login name and column 5 the locked flag, which gives for example
			// "admin=false user=true". The trailing space is trimmed.
			rows.append(data.getColumnValue(1)).append('=').append(data.getColumnValue(5)).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void lockAndUnlockTheSelectedUsers() throws Exception {
		login("admin", "admin");
		try {
			MessageKey locked = press("lock", 2L);
			assertEquals("1 user(s) locked.", locked.getMessage());
			assertEquals("admin=false user=true", lockedColumn(2L));
		} finally {
			assertEquals("1 user(s) unlocked.", press("unlock", 2L).getMessage());
		}
		// After the unlock in the finally block, a reload with no selection is expected to show
		// both users unlocked.
		assertEquals("admin=false user=false", lockedColumn());
	}

	@Test
	public void unlockingUnlockedUsersIsRefused() throws Exception {
		login("admin", "admin");
		MessageKey refused = press("unlock", 1L, 2L);
		assertTrue(refused.isErrorMessage());
		assertEquals("No user was unlocked.", refused.getMessage());
	}
}
