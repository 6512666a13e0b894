/*
 * Opens each shipped page type by id as admin and checks the config class. It also checks that the
 * config encodes as a GWT RPC response for CommitService.getPageConfigByPageId, and that the
 * per-window and page-info calls agree with it. The other tests compare the button ids given to
 * admin with those given to a plain user, and expect null for an unknown id. buttonIds gathers the
 * page's UI configs, plus a maintain page's grid buttons, and keeps only buttons that have an id.
 */
package com.dev.energy.server.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.CustomPageConfig;
import com.dev.energy.client.config.page.EditPageConfig;
import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.ModifyDetailPageConfig;
import com.dev.energy.client.config.page.ModifyMultiDetailPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.ReportPageConfig;
import com.dev.energy.client.config.page.ReportPopupPageConfig;
import com.dev.energy.client.rpc.CommitService;
import com.dev.energy.server.LoggedInTestSupport;
import com.google.gwt.user.server.rpc.RPC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Opening a page: its config by id (tab, popup or per-window module), with the buttons the user may use. */
public class OpenPageTest extends LoggedInTestSupport {

	@Test
	public void everyShippedPageTypeOpens() throws Exception {
		login("admin", "admin");
		// A LinkedHashMap keeps the order of insertion, so pages open in this order and the
		// assertSame message names the failing page.
		Map<String, Class<?>> types = new LinkedHashMap<String, Class<?>>();
		types.put("userMaintain", MaintainPageConfig.class);
		types.put("userEdit", EditPageConfig.class);
		types.put("userReport", ReportPageConfig.class);
		types.put("userCard", ReportPopupPageConfig.class);
		types.put("roleEdit", ModifyDetailPageConfig.class);
		types.put("groupEdit", ModifyMultiDetailPageConfig.class);
		types.put("rolePermission", CustomPageConfig.class);
		for (Map.Entry<String, Class<?>> type : types.entrySet()) {
			PageConfig config = this.<ConfigAction> action("configAction").getPageConfigByPageId(type.getKey());
			assertSame(type.getKey(), type.getValue(), config.getClass());
			assertEquals(type.getKey(), config.getId());
			// Encoding throws if any object in the config cannot be serialized under the default
			// policy, so the test fails at that point.
			RPC.encodeResponseForSuccess(CommitService.class.getMethod("getPageConfigByPageId", String.class), config,
					RPC.getDefaultSerializationPolicy());
			Map window = this.<ConfigAction> action("configAction").getPageConfigGlobalParamByPageId(type.getKey());
			assertEquals(type.getKey(), ((PageConfig) window.get("pageConfig")).getId());
			assertEquals("userMaintain", ((Map) window.get("globalParam")).get("welcomepage"));
			assertTrue(((Map) window.get("validate")).containsKey("email"));
			Map info = this.<ConfigAction> action("configAction").getPageInfoByPageId(type.getKey());
			// pageType is expected to be the simple class name without "Config", so
			// MaintainPageConfig gives "MaintainPage".
			assertEquals(type.getValue().getSimpleName().replace("Config", ""), info.get("pageType"));
		}
	}

	@Test
	public void adminGetsEveryButton() throws Exception {
		login("admin", "admin");
		ConfigAction configAction = action("configAction");
		assertEquals(Arrays.asList("lock", "unlock", "disable", "enable", "card"),
				buttonIds(configAction.getPageConfigByPageId("userMaintain")));
		assertEquals(Arrays.asList("save", "permission", "menuPermission", "removeGroups"),
				buttonIds(configAction.getPageConfigByPageId("roleEdit")));
	}

	@Test
	public void plainUserGetsOnlyPermittedButtons() throws Exception {
		login("user", "user");
		ConfigAction configAction = action("configAction");
		// user gets only lock and unlock on userMaintain, save on globalParamEdit, and no button
		// at all on roleEdit.
		assertEquals(Arrays.asList("lock", "unlock"), buttonIds(configAction.getPageConfigByPageId("userMaintain")));
		assertEquals(Arrays.asList("save"), buttonIds(configAction.getPageConfigByPageId("globalParamEdit")));
		assertEquals(Arrays.asList(), buttonIds(configAction.getPageConfigByPageId("roleEdit")));
	}

	@Test
	public void unknownPageIdGivesNoConfig() throws Exception {
		login("user", "user");
		assertNull(this.<ConfigAction> action("configAction").getPageConfigByPageId("noSuchPage"));
	}

	/** Buttons of the form (a modify-detail page's include its grid's) and of a maintain page's grid. */
	private List<String> buttonIds(PageConfig config) {
		List<String> ids = new ArrayList<String>();
		// The UI configs are copied into a new list, so adding the grid buttons leaves the
		// config's own list unchanged.
		List all = new ArrayList(config.getUiConfigs());
		if (config instanceof MaintainPageConfig)
			all.addAll(((MaintainPageConfig) config).getTableConfig().getButtons());
		for (Object ui : all)
			if (ui instanceof ButtonUIConfig && ((ButtonUIConfig) ui).getId() != null)
				ids.add(((ButtonUIConfig) ui).getId());
		return ids;
	}
}
