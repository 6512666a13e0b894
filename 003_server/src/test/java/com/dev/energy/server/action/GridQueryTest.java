/*
 * Drives the userMaintain and globalParamMaintain grids as the client does. The page's TableConfig
 * comes from configAction, is given a sort order, search values, page and page size, and is then
 * passed to queryAction.buildGrid. The tests check paging totals, search filters on text, dates,
 * booleans and enum values, formatted columns, the totals row from calCurrent, a saved column
 * layout, and who may delete a saved search. Each helper fetches a new action per call.
 */
package com.dev.energy.server.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.format.Formatter;
import com.dev.energy.server.model.search.CustomerSearch;
import com.dev.energy.server.model.security.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Maintain-page grids as RemoteQueryServlet serves them: buildGrid, calCurrent, saveTableConfig. */
public class GridQueryTest extends LoggedInTestSupport {

	/** The page's TableConfig as getPageConfigByPageId hands it to the client. */
	private TableConfig table(String pageId) {
		ConfigAction config = action("configAction");
		return ((MaintainPageConfig) config.getPageConfigByPageId(pageId)).getTableConfig();
	}

	/** One grid load as GridDataProxy sends it: page n of the given size, search values as query parameters. */
	private TableConfig load(TableConfig tc, int page, int size, Map search) {
		// The search values are added before paging is set, and the returned config holds the rows
		// and the totals.
		tc.addQueryParameter(search);
		tc.setCurrentPage(page);
		tc.setPagingNumberPer(size);
		QueryAction queryAction = action("queryAction");
		return queryAction.buildGrid(tc);
	}

	private static List<Object> column(TableConfig result, int index) {
		List<Object> values = new ArrayList<Object>();
		for (Object row : result.getTableRows()) {
			// Display values are read, so the test sees each column as the server formatted it.
			values.add(((RowData) row).getDisplayColumnValues().get(index));
		}
		return values;
	}

	private static void sort(TableConfig tc, String property, int direction) {
		tc.getColumnProperty(property).setSortDirection(direction);
	}

	@Test
	public void pagesSortedSearchResultsWithFormattedColumns() throws Exception {
		login("admin", "admin");
		TableConfig tc = table("userMaintain");
		// Descending by login name with one row per page gives two pages, and page 2 holds admin,
		// the last of user and admin.
		sort(tc, "u.loginName", TableConfig.SORT_DESC);
		TableConfig result = load(tc, 2, 1, new HashMap());
		assertEquals(2, result.getTotalEntry());
		assertEquals(2, result.getTotalPage());
		assertEquals("[admin]", column(result, 1).toString());
		// date column through the dateFormat bean; boolean and enum columns are left to the client renderer
		assertEquals("[2099-12-31]", column(result, 6).toString());
		assertEquals("[true]", column(result, 4).toString());

		Map search = new HashMap();
		search.put("loginName", "us%");
		assertEquals("[user]", column(load(table("userMaintain"), 1, 10, search), 1).toString());
	}

	@Test
	public void searchesByDatesAndBooleans() throws Exception {
		login("admin", "admin");
		Map search = new HashMap();
		// Month 0 is January in GregorianCalendar, so expiryFrom is 1 January 2099. Both users
		// expire on 2099-12-31 and are unlocked, so both match.
		search.put("expiryFrom", new GregorianCalendar(2099, 0, 1).getTime());
		search.put("locked", Boolean.FALSE);
		TableConfig tc = table("userMaintain");
		sort(tc, "u.id", TableConfig.SORT_ASC);
		assertEquals("[admin, user]", column(load(tc, 1, 10, search), 1).toString());

		// Date(0) is the start of 1970, so expiryTo lies before expiryFrom and no row can match.
		search.put("expiryTo", new Date(0));
		assertEquals(0, load(table("userMaintain"), 1, 10, search).getTotalEntry());
	}

	@Test
	public void searchesSeededGlobalParamsByTypeListWithTheEnumText() throws Exception {
		login("admin", "admin");
		TableConfig tc = table("globalParamMaintain");
		sort(tc, "g.key", TableConfig.SORT_ASC);
		Map search = new HashMap();
		search.put("type", "P_INT");
		// The type search takes the enum value P_INT, and three seeded keys are expected in key
		// order.
		TableConfig result = load(tc, 1, 10, search);
		assertEquals("[REMOTE_TABLE_ROWS, REPORT_BUTTON_RELEASE, maintainTableDecimal]", column(result, 1).toString());
		// the grid keeps the raw value for the client renderer; the export formats it through the column's bean
		ColumnProperty type = tc.getColumnProperty("g.type");
		// The column's format names a Formatter bean, and the first row's raw value is expected to
		// format to "Integer" for locale en.
		Formatter enumFormat = (Formatter) ac.getBean(type.getFormat());
		assertEquals("Integer", enumFormat.format(type.getFormatParam(), column(result, 3).get(0), null, "enhance", "en"));
	}

	@Test
	public void calCurrentGivesTheTotalsRow() throws Exception {
		login("admin", "admin");
		TableConfig tc = table("userMaintain");
		// With a total sum on u.id and every user matched by "%", the totals row holds 1 + 2 = 3.
		tc.getColumnProperty("u.id").setTotalSum(true);
		sort(tc, "u.loginName", TableConfig.SORT_ASC);
		Map search = new HashMap();
		search.put("loginName", "%");
		tc.addQueryParameter(search);
		QueryAction queryAction = action("queryAction");
		assertEquals("[3]", queryAction.calCurrent(tc).getCalTotalData().getColumnValues().toString());
	}

	@Test
	public void saveTableConfigUpdatesTheUsersLayout() throws Exception {
		// Logging in as user stores the layout under that user's login name.
		login("user", "user");
		TableConfig tc = table("userMaintain");
		tc.getColumnProperty("u.email").setVisible(false);
		QueryAction queryAction = action("queryAction");
		queryAction.saveTableConfig(tc);
		tc.getColumnProperty("u.email").setVisible(true);
		// The second save is expected to update the same column entry, so exactly one row with
		// visible true remains.
		queryAction.saveTableConfig(tc);

		CommonDao dao = (CommonDao) ac.getBean("commonDao");
		List visible = dao.findByQuery("SELECT c.visible FROM TableColumn c WHERE c.key = 'u.email'"
				+ " AND c.tableInfo.page = 'userMaintain' AND c.tableInfo.user.loginName = 'user'");
		assertEquals("[true]", visible.toString());
	}

	/** A saved search deleted as the query panel deletes it: only its owner, or the admin for a shared one. */
	@Test
	public void savedSearchIsDeletedOnlyByWhoMayChangeIt() throws Exception {
		// The shared search is stored straight through the DAO as the admin's, before anyone logs
		// in.
		CommonDao dao = (CommonDao) ac.getBean("commonDao");
		CustomerSearch search = new CustomerSearch();
		search.setName("shared");
		search.setPageId("userMaintain");
		search.setAdmin(true);
		search.setUser((User) dao.findByQuery("FROM User u WHERE u.loginName = 'admin'").get(0));
		dao.store(search);
		Map params = FormTest.map("ID", search.getId());
		// As user, the delete is expected to be refused: the result carries an error and the
		// search remains.
		login("user", "user");
		ActionInvocation invocation = action("actionInvotion");
		Map refused = invocation.execute("customerSearchManager", "deleteSearch", params);
		int left = dao.findByQuery("FROM CustomerSearch").size();
		// Every assertion comes after the admin's delete, so the search is removed before any
		// check can fail.
		login("admin", "admin");
		invocation = action("actionInvotion");
		Map deleted = invocation.execute("customerSearchManager", "deleteSearch", params);
		assertEquals(1, left);
		assertNotNull(refused.get("error"));
		assertNull(deleted.get("error"));
		assertEquals(0, dao.findByQuery("FROM CustomerSearch").size());
	}
}
