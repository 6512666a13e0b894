/*
 * Checks, as admin, that the roleEdit and groupEdit pages load a record into their form, and that
 * each detail grid shows the rows tied to that record when queried with the form's values as
 * parameters. The second test commits a new group and expects its first detail grid to start
 * empty. It then adds a user to the group through the groupUserSelect page and expects that user
 * in the grid. The group is deleted in a finally block, so a failed assertion does not leave it
 * behind. Each helper fetches a fresh action on every call.
 */
package com.dev.energy.server.action;

import static com.dev.energy.server.action.FormTest.map;
import static org.junit.Assert.assertEquals;

import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.ModifyDetailPageConfig;
import com.dev.energy.client.config.page.ModifyMultiDetailPageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.model.security.Group;
import com.dev.energy.server.service.BaseManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Modify-detail and modify-multi-detail pages: the form and its detail grids for one record. */
public class DetailPageTest extends LoggedInTestSupport {

	/**
	 * Runs before each test, so every query and commit here runs under the admin session.
	 */
	@Before
	public void logIn() throws Exception {
		login("admin", "admin");
	}

	/** Queries a detail grid with the form's commit data, as the detail templates do. */
	String detailRows(MaintainPageConfig detail, Map formData) {
		// The form map is added as query parameters so the grid filters on the loaded record. Page
		// 1 is set because buildGrid returns rows one page at a time.
		TableConfig tableConfig = detail.getNewTableConfig();
		tableConfig.addQueryParameter(formData);
		tableConfig.setCurrentPage(1);
		QueryAction query = action("queryAction");
		// Row values are joined with no separator, so rows [1, a] and [2, b] give "[1, a][2, b]",
		// and no rows give an empty string.
		StringBuilder b = new StringBuilder();
		for (Object row : query.buildGrid(tableConfig).getTableRows())
			b.append(((RowData) row).getColumnValues());
		return b.toString();
	}

	Map load(String pageId, Long id) {
		QueryAction query = action("queryAction");
		// The page id and record id travel as one map. The result holds form values under keys
		// such as "role.code".
		return query.load(map("pageId", pageId, "id", id));
	}

	@Test
	public void modifyDetailPageShowsFormAndGrid() {
		ConfigAction config = action("configAction");
		ModifyDetailPageConfig page = (ModifyDetailPageConfig) config.getPageConfigByPageId("roleEdit");
		Map form = load("roleEdit", 1L);
		assertEquals("ROLE_SUPERVISOR", form.get("role.code"));
		// The role's detail grid, filtered by the loaded form, is expected to hold a single row.
		assertEquals("[1, Administrators]", detailRows(page.getMaintainPageConfig(), form));
	}

	@Test
	public void multiDetailGridsFollowTheCommittedForm() {
		ConfigAction config = action("configAction");
		ModifyMultiDetailPageConfig page = (ModifyMultiDetailPageConfig) config.getPageConfigByPageId("groupEdit");
		List<MaintainPageConfig> details = page.getMaintainPageConfigs();
		Map form = load("groupEdit", 2L);
		assertEquals("Users", form.get("group.name"));
		assertEquals("[2, user, User]", detailRows(details.get(0), form));
		assertEquals("[2, ROLE_USER, User]", detailRows(details.get(1), form));

		// The commit takes the route a client button takes: actionInvotion runs dealParamAction's
		// execute with the save button. The returned map carries the new group's id, which serves
		// both as grid parameters and for the cleanup.
		ActionInvocation invocation = action("actionInvotion");
		Map committed = invocation.execute("dealParamAction", "execute", map("pageId", "groupEdit", "buttonId", "save", "group.name", "Form group"));
		Long id = (Long) committed.get("id");
		try {
			// The new group has no users yet, so its first detail grid is expected to be empty.
			assertEquals("", detailRows(details.get(0), committed));
			invocation = action("actionInvotion");
			invocation.execute("dealParamAction", "execute", map("pageId", "groupUserSelect", "buttonId", "addUsers",
					"group.id", id, "ids", Arrays.asList(2L)));
			assertEquals("[2, user, User]", detailRows(details.get(0), committed));
		} finally {
			// Deletes the group committed above, whether or not the assertions passed.
			BaseManager commonManager = (BaseManager) ac.getBean("commonManager");
			commonManager.delete(commonManager.load(Group.class, id));
		}
	}
}
