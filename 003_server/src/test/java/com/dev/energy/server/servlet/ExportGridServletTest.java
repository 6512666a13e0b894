package com.dev.energy.server.servlet;

import static org.junit.Assert.assertEquals;

import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.action.ConfigAction;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.servlet.export.ExportExcelGenerator;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * *.exportGrid with the query string AbstractGridPanel.adjustExportUrl builds: each value URL-encoded and
 * typed (_s_, _b_, _t_...), the sort as sortUrl, the selected ids bare, then the whole URL encoded again.
 */
public class ExportGridServletTest extends LoggedInTestSupport {

	/** Sort by login name descending, search loginName "%" (text) and expiryFrom 2099-1-1 (date). */
	private static final String CLIENT_QUERY = "sortUrl=%2520ORDER%2520BY%2520u.loginName%2520DESC&dataSourceType=hql"
			+ "&pageId=userMaintain&loginName=%2525_s_&expiryFrom=2099-1-1%25200:0:0_t_";

	@Before
	public void logIn() throws Exception {
		login("admin", "admin");
	}

	/** GET *.exportGrid?query, the parameters decoded once as the servlet container does. */
	private MockHttpServletResponse export(String query) throws Exception {
		MockHttpServletRequest get = new MockHttpServletRequest(servletContext, "GET", "/energy/*.exportGrid");
		get.setSession(request.getSession());
		for (String pair : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			get.addParameter(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		SecurityContextHolder.clearSession(); // a plain HTTP request: no RPC has bound the session to the thread
		ExportGridServlet servlet = new ExportGridServlet();
		servlet.init(new MockServletConfig(servletContext));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(get, response);
		return response;
	}

	@Test
	public void exportsTheSearchedRowsAsXlsInTheGridsOrder() throws Exception {
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(
				export(CLIENT_QUERY + "&ids=").getContentAsByteArray())).getSheet(0);
		assertEquals(3, sheet.getRows());
		assertEquals("Login name", sheet.getCell(1, 0).getContents());
		assertEquals("user", sheet.getCell(1, 1).getContents());
		assertEquals("admin", sheet.getCell(1, 2).getContents());
		assertEquals("Yes", sheet.getCell(4, 2).getContents());
	}

	private String csv(String query) throws Exception {
		return new String(export(query).getContentAsByteArray(), "GBK").replace("\r\n", "\n");
	}

	@Test
	public void exportsOnlyTheSelectedRowsAsCsv() throws Exception {
		String admin = "ID,Login name,Name,E-mail,Enabled,Locked,Account expires\n"
				+ "1,admin,Administrator,admin@localhost,Yes,No,2099-12-31\n";
		// on a maintain page the page's commit data adds ids (typed) and tableInputValues to the parameters
		assertEquals(admin, csv(CLIENT_QUERY + "&ids=1_s_&tableInputValues=%257B%257D_s_&exportType=CSV_s_&ids=1"));
		// a grid whose page gives no commit data sends the selected ids bare only
		assertEquals(admin, csv(CLIENT_QUERY + "&exportType=CSV_s_&ids=1"));
	}

	@Test
	public void aSortUrlThatIsNoPlainSortIsLeftOut() throws Exception {
		String export = csv("sortUrl=%2520ORDER%2520BY%2520u.loginName%2520DESC,(SELECT%2520max(x.password)%2520FROM%2520User%2520x)"
				+ "&dataSourceType=hql&pageId=userMaintain&exportType=CSV_s_&ids=");
		assertEquals("1,admin", export.split("\n")[1].substring(0, 7));
	}

	@Test
	public void csvFormatsTheRawCellValue() throws Exception {
		ConfigAction config = action("configAction");
		TableConfig tc = ((MaintainPageConfig) config.getPageConfigByPageId("userMaintain")).getTableConfig();
		tc.getColumnProperty("u.id").setFormat("numberFormat");
		tc.getColumnProperty("u.id").setFormatParam("2");
		MockHttpServletResponse csv = new MockHttpServletResponse();
		Map params = new HashMap();
		((ExportExcelGenerator) ac.getBean("CSV")).exportExcel(
				"SELECT u.id, u.loginName FROM User u WHERE u.id = 2", params, tc, csv, "enhance", "en");
		assertEquals("2,user,,,,,", new String(csv.getContentAsByteArray(), "GBK").split("\r?\n")[1]);
	}
}
