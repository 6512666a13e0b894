/*
 * Stores and deletes global params of model enhance through globalParamManager, then reads them
 * back through configAction.config() and the uniConfig bean. The ids of params a test stores are
 * collected, and any left over are deleted after the test. Tests that delete their own params
 * clear the list, so the cleanup deletes nothing twice.
 */
package com.dev.energy.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.action.ConfigAction;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.config.globalparam.GlobalParamType;
import com.dev.energy.server.service.bean.ParamBean;
import com.dev.energy.server.service.security.GlobalParamManager;
import com.dev.energy.server.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Global params stored or deleted through globalParamManager are reloaded into UniConfig, so the next
 * initConfig (ConfigAction.config) gives the client their new, typed values.
 */
public class GlobalParamTest extends LoggedInTestSupport {

	private GlobalParamManager globalParamManager;
	private UniConfig uniConfig;
	/**
	 * Ids of params stored by the current test, filled by store and emptied by tests that delete
	 * their params themselves.
	 */
	private final List<Long> stored = new ArrayList<Long>();

	@Before
	public void setUp() throws Exception {
		login("admin", "admin");
		globalParamManager = (GlobalParamManager) ac.getBean("globalParamManager");
		uniConfig = (UniConfig) ac.getBean("uniConfig");
	}

	@After
	public void deleteStored() {
		globalParamManager.deleteAll(stored);
		// the count message of deleteAll, which RemoteServiceServlet would clear before the next call
		LocalizedMessage.nullSetLocalizedMess();
	}

	private GlobalParam store(String key, String type, String value, String bean) {
		GlobalParam gp = new GlobalParam();
		gp.setKey(key);
		gp.setType(type);
		gp.setValue(value);
		gp.setBean(bean);
		gp.setReferenceModel("enhance");
		globalParamManager.storeGlobalParam(gp);
		// storeGlobalParam gives the entity its id, which the cleanup deletes by.
		stored.add(gp.getId());
		return gp;
	}

	/**
	 * The client's global params, as returned by ConfigAction.config.
	 */
	private Map initConfig() {
		return this.<ConfigAction> action("configAction").config().getGlobalParams();
	}

	@Test
	public void storedParamOverridesTheConfiguredOneUntilDeleted() {
		// 10 is the configured value; the stored 25 must replace it for the client.
		assertEquals(10, initConfig().get("REMOTE_TABLE_ROWS"));
		GlobalParam gp = store("REMOTE_TABLE_ROWS", GlobalParamType.P_INT, "25", null);
		assertEquals(25, initConfig().get("REMOTE_TABLE_ROWS"));

		gp.setValue("30");
		globalParamManager.storeGlobalParam(gp);
		// Storing the same entity again updates the loaded value to the new typed value.
		assertEquals(30, uniConfig.getGlobalParam("REMOTE_TABLE_ROWS", "enhance").getValueTyped());

		globalParamManager.delete(gp.getId());
		stored.clear();
		// After the stored row is deleted, the configured 10 comes back.
		assertEquals(10, initConfig().get("REMOTE_TABLE_ROWS"));
	}

	@Test
	public void typedValuesComeBackTyped() {
		((ConfigurableApplicationContext) ac).getBeanFactory().registerSingleton("gpTestBean", new ParamBean() {
			public Object getServerGlobalParamValue() {
				return 1L;
			}

			public Object getClientGlobalParamValue() {
				return "client";
			}
		});
		// GlobalSessionParamUtils reads beans from the context that set it up last: this one
		ac.getBean(GlobalSessionParamUtils.class).setApplicationContext(ac);
		store("gp-double", GlobalParamType.P_DOUBLE, "2.5", null);
		store("gp-boolean", GlobalParamType.P_BOOLEAN, "true", null);
		store("gp-bean", GlobalParamType.P_BEAN, null, "gpTestBean");

		Map client = initConfig();
		// P_DOUBLE and P_BOOLEAN reach the client as a Double and a Boolean, not as strings.
		assertEquals(2.5, client.get("gp-double"));
		assertEquals(true, client.get("gp-boolean"));
		assertEquals("client", client.get("gp-bean"));
		assertEquals(1L, uniConfig.getGlobalParam("gp-bean", "enhance").getServerGlobal());

		globalParamManager.deleteAll(stored);
		stored.clear();
		assertFalse(initConfig().containsKey("gp-double"));
	}
}
