/*
 * Calls RemoteQueryServlet the way the client does at startup, after logging in as admin or user.
 * The tests cover the config sent to the client, the page reload, the menu filtered by permission,
 * the display info and the session check. servlet() builds a new servlet on each call, initialises
 * it with the test servlet context, and sets the test request into RemoteServiceServlet's private
 * per-thread request field by reflection, so the servlet's methods read the test session.
 * leafPages walks the menu tree depth first and collects each leaf's page id.
 */
package com.dev.energy.server.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.exception.BaseAlertException;
import com.dev.energy.client.model.WelcomePage;
import com.dev.energy.client.model.menu.MenuItem;
import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.RemoteQueryServlet;
import com.dev.energy.server.RemoteServiceServlet;
import com.dev.energy.server.config.UniConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

/**
 * The main window's start, through the RemoteQueryServlet methods the client calls: initConfig,
 * getPageConfig, getMenu, getClientDisplayInfo (executeCustom), checkSession.
 */
public class MainWindowTest extends LoggedInTestSupport {

	@Test
	public void initConfigGivesMessagesOfTheSessionLocaleValidatorsAndGlobalParams() throws Exception {
		login("user", "user");
		// initConfig is expected to bring the messages, validators and global params together in
		// one ConfigContext.
		ConfigContext context = servlet().initConfig();
		assertEquals("The page does not exist.", context.getCachedLocalizedMessages().get("no.pageid.exist"));
		assertTrue(context.getCachedValidators().containsKey("email"));
		assertEquals("userMaintain", context.getGlobalParams().get("welcomepage"));
	}

	@Test
	public void pageConfigReloadsThePagesAndLeavesTheClientCacheEmpty() throws Exception {
		login("user", "user");
		UniConfig uniConfig = (UniConfig) ac.getBean("uniConfig");
		// The page object is taken before getPageConfig, so a different instance afterwards shows
		// that the pages were reloaded.
		Object before = uniConfig.getPage("enhance", "userMaintain");
		assertTrue(servlet().getPageConfig().isEmpty());
		assertNotSame(before, uniConfig.getPage("enhance", "userMaintain"));
	}

	@Test
	public void adminSeesTheWholeMenu() throws Exception {
		login("admin", "admin");
		// Leaf page ids appear in menu order, depth first, and folders add no id.
		assertEquals(Arrays.asList("userMaintain", "userEdit", "userReport", "groupMaintain", "groupEdit",
				"roleMaintain", "roleEdit", "globalParamMaintain", "globalParamEdit", "welcomePageMaintain",
				"welcomePageEdit"), leafPages(servlet().getMenu().getMenuItems()));
	}

	@Test
	public void plainUserSeesOnlyPermittedPagesAndNoEmptyFolders() throws Exception {
		login("user", "user");
		List items = servlet().getMenu().getMenuItems();
		assertEquals(Arrays.asList("userMaintain", "globalParamMaintain", "globalParamEdit"), leafPages(items));
		// The first folder is expected to keep only its one permitted item.
		assertEquals(1, ((MenuItem) items.get(0)).getMenuItems().size());
	}

	@Test
	public void menuThatCannotBeBuiltReachesTheClientAsAlert() throws Exception {
		login("user", "user");
		// Once the security filter is gone from the session, the menu cannot be built and the
		// error reaches the client as a BaseAlertException.
		request.getSession().removeAttribute("securityFilterInSession");
		try {
			servlet().getMenu();
			fail();
		} catch (BaseAlertException e) {
			assertEquals("The menu could not be loaded.", e.getMessage());
		}
	}

	@Test
	public void clientDisplayInfoGivesUserNameDateAndWelcomePage() throws Exception {
		login("admin", "admin");
		Map info = servlet().executeCustom("commonHolderAction", "getClientDisplayInfo", new HashMap());
		assertEquals("Administrator", info.get("clientUserInfo"));
		assertFalse(((String) info.get("currentDate")).isEmpty());
		// the admin has no page of his own: global param welcomepage
		assertEquals("userMaintain", ((WelcomePage) info.get("welcomepage")).getKey());
		assertTrue(((WelcomePage) info.get("welcomepage")).isenergyPage());

		// Logging in as user switches the session, and user has globalParamMaintain as a welcome
		// page of its own.
		login("user", "user");
		info = servlet().executeCustom("commonHolderAction", "getClientDisplayInfo", new HashMap());
		assertEquals("User", info.get("clientUserInfo"));
		assertEquals("globalParamMaintain", ((WelcomePage) info.get("welcomepage")).getKey());
	}

	@Test
	public void checkSessionTellsWhetherTheLoginHolds() throws Exception {
		login("user", "user");
		assertTrue(servlet().checkSession());
		// Invalidating the session ends the login, so checkSession is expected to turn false.
		request.getSession().invalidate();
		assertFalse(servlet().checkSession());
	}

	/** RemoteQueryServlet handling the current request, as RemoteServiceServlet.doPost leaves it. */
	@SuppressWarnings("unchecked")
	private RemoteQueryServlet servlet() throws Exception {
		RemoteQueryServlet servlet = new RemoteQueryServlet();
		servlet.init(new MockServletConfig(servletContext));
		// No doPost runs here, so the private field is set by hand. If the field is missing,
		// getDeclaredField throws NoSuchFieldException.
		Field perThreadRequest = RemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		perThreadRequest.setAccessible(true);
		((ThreadLocal<Object>) perThreadRequest.get(servlet)).set(request);
		return servlet;
	}

	private List<String> leafPages(List items) {
		List<String> pages = new ArrayList<String>();
		for (Object o : items) {
			MenuItem item = (MenuItem) o;
			// A leaf's id is added first, then every item's children are visited, including the
			// children of leaves.
			if (item.isLeaf())
				pages.add(item.getPageId());
			pages.addAll(leafPages(item.getMenuItems()));
		}
		return pages;
	}
}
