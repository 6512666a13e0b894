/*
 * Unit tests of UniConfig loaded from config/uniConfig-test.xml under reference model origen, with
 * a fresh instance built before each test. They cover the client page configs with every widget
 * type, the engine objects parsed from nested XML elements, typed global params and their override
 * from the database, the per-model menu, workflow evaluation, message bundles and reloading a
 * changed file. The session is cleared after every test because the widget test binds one.
 */
package com.dev.energy.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dev.energy.client.config.page.EditPageConfig;
import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.ModifyDetailPageConfig;
import com.dev.energy.client.config.page.ModifyMultiDetailPageConfig;
import com.dev.energy.client.config.page.ReportPageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.config.menu.engine.MenuItem;
import com.dev.energy.server.config.ui.engine.Action;
import com.dev.energy.server.config.ui.engine.Button;
import com.dev.energy.server.config.ui.engine.MaintainPage;
import com.dev.energy.server.config.ui.engine.Remote;
import com.dev.energy.server.config.ui.engine.button.FormCommitButton;
import com.dev.energy.server.config.ui.engine.button.TableCommitButton;
import com.dev.energy.server.config.ui.engine.workflow.To;
import com.dev.energy.server.config.ui.engine.workflow.Workflow;
import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.service.WorkflowCallback;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.LocalizedMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;

public class UniConfigTest {
	private static final String RM = "origen";
	/**
	 * A filter with no user, model origen and locale zh, passed to initAllPageConfig by the widget
	 * test.
	 */
	private final SecurityFilter admin = new SecurityFilter(null, RM, "zh", true);
	private UniConfig config;

	@Before
	public void setUp() throws Exception {
		config = load(new ClassPathResource("config/uniConfig-test.xml"));
	}

	@After
	public void tearDown() {
		SecurityContextHolder.clearSession();
	}

	/**
	 * Sets the default reference model and the resource before afterPropertiesSet, the order
	 * Spring would use.
	 */
	private static UniConfig load(Resource resource) throws Exception {
		UniConfig uniConfig = new UniConfig();
		uniConfig.setDefaultReferenceModel(RM);
		uniConfig.setResources(new Resource[] { resource });
		uniConfig.afterPropertiesSet();
		return uniConfig;
	}

	/** A session whose web context holds the ComplexUniConfig that a complex UI looks up. */
	private static void bindSessionWithComplexConfig() throws Exception {
		ComplexUniConfig complexConfig = new ComplexUniConfig();
		complexConfig.setResources(new Resource[] { new ClassPathResource("config/complex-test.xml") });
		complexConfig.afterPropertiesSet();
		DefaultListableBeanFactory context = new DefaultListableBeanFactory();
		context.registerSingleton("complexUniConfig", complexConfig);
		MockServletContext servletContext = new MockServletContext();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		SecurityContextHolder.addSecurityContext(new MockHttpSession(servletContext));
	}

	/**
	 * Reduces objects to their class simple names, so widget and button lists are compared by type
	 * and order.
	 */
	private static List<String> simpleNames(List<?> objects) {
		List<String> names = new ArrayList<String>();
		for (Object o : objects) {
			names.add(o.getClass().getSimpleName());
		}
		return names;
	}

	@Test
	public void everyPageTypeAndWidgetGeneratesItsConfig() throws Exception {
		bindSessionWithComplexConfig();
		Map all = config.initAllPageConfig(RM, admin);
		// The test file declares seven pages, and each yields one config.
		assertEquals(7, all.size());

		MaintainPageConfig maintain = (MaintainPageConfig) all.get("globalParamPage");
		assertEquals("Global parameters", maintain.getTitle());
		assertEquals("Search", maintain.getPopupQueryConfig().getTitle());
		TableConfig table = maintain.getTableConfig();
		// The HQL is assembled from the page's data source and its three columns.
		assertEquals("SELECT gp.id, gp.key, gp.value FROM GlobalParam gp", table.getHql());
		assertEquals(Arrays.asList("gp.id", "gp.key", "gp.value"), table.getColumnKeys());
		assertEquals(Arrays.asList("FormPopupButtonUIConfig", "SeparatorButtonUIConfig", "TableCommitButtonUIConfig",
				"ReportButtonUIConfig", "PermissionButtonUIConfig"), simpleNames(table.getButtons()));
		assertEquals("edit", table.getDbClick());

		EditPageConfig edit = (EditPageConfig) all.get("globalParamEdit");
		// One widget of each type, in the order the edit page declares them, with the commit
		// button last.
		assertEquals(Arrays.asList("HiddenUIConfig", "TextUIConfig", "PasswordUIConfig", "NumberTextUIConfig",
				"TextAreaUIConfig", "DateUIConfig", "DateRangerUIConfig", "CheckBoxUIConfig", "BooleanListUIConfig",
				"ListUIConfig", "RemoteUIConfig", "CanvasUIConfig", "RichTextAreaUIConfig", "HTMLDisplayerUIConfig",
				"FileUIConfig", "SeparatorUIConfig", "ComplexConfig", "FormCommitButtonUIConfig"),
				simpleNames(edit.getUiConfigs()));
		assertEquals(1, edit.getInitListeners().size());

		ModifyDetailPageConfig detail = (ModifyDetailPageConfig) all.get("detailPage");
		assertEquals(Arrays.asList("TableCommitButtonUIConfig"),
				simpleNames(detail.getMaintainPageConfig().getTableConfig().getButtons()));
		ModifyMultiDetailPageConfig multi = (ModifyMultiDetailPageConfig) all.get("multiDetailPage");
		// The first maintain config of the multi-detail page reuses globalParamPage's table.
		assertEquals("globalParamPage", multi.getMaintainPageConfigs().get(0).getTableConfig().getPageId());
		assertEquals("params.rpt", ((ReportPageConfig) all.get("reportPage")).getReportFile());
		assertEquals(Arrays.asList("CustomPageConfig", "ReportPopupPageConfig"),
				simpleNames(Arrays.asList(all.get("customPage"), all.get("reportPopup"))));
	}

	@Test
	public void nestedElementsReachTheEngineObjects() {
		MaintainPage page = (MaintainPage) config.getPage(RM, "globalParamPage");
		// Data source params, column formats and alignments from nested elements reach the engine
		// page.
		assertEquals("decimal", page.getDataSource().getParams().get(0).getHqlName());
		assertEquals("0.00", page.getColumns().get(2).getFormatParam());
		assertEquals("left", page.getColumns().get(1).getHorizonAlign());
		Button delete = page.getButton("delete");
		assertTrue(delete instanceof TableCommitButton);
		// The enable expression keeps its raw text with the ${} placeholders.
		assertEquals("${gp.key} != 'x'", delete.getEnableExpression().getExpression());
		Action action = delete.getActions().get(0);
		assertEquals(Arrays.asList("ids", "locale"), Arrays.asList(action.getParameters()));

		Button save = config.getPage(RM, "globalParamEdit").getButton("save");
		assertTrue(save instanceof FormCommitButton);
		assertEquals("key", save.getMappings().get(0).getEntries().get(0).getEnd());
		assertEquals("globalParamPage", save.getForwards().get(0).getName());
		// The UI with id gp.module is a Remote that carries its input UIs and a visibility
		// expression.
		Remote remote = (Remote) config.getPage(RM, "globalParamEdit").getUIById("gp.module");
		assertEquals("module", remote.getInputUIs().get(0).getId());
		assertEquals("${gp.type} == 'P_BEAN'", remote.getVisibleExpression().getExpression());
	}

	@Test
	public void globalParamsAreTypedAndOverriddenByStoredOnes() {
		// The declared type of each param decides the Java class of getValueTyped: Integer, Double
		// and Character here.
		assertEquals(Integer.valueOf(2), config.getGlobalParam("maintainTableDecimal").getValueTyped());
		assertEquals(Double.valueOf(0.5), config.getGlobalParam("rate", RM).getValueTyped());
		assertEquals(Boolean.TRUE, config.getGlobalParam("IS_ASH").getClientGlobal());
		assertEquals(Character.valueOf('Y'), config.getGlobalParam("sign").getValueTyped());
		assertEquals("tmp/upload", config.getClientGlobalParams(RM).get("tempFileDir"));
		// The model "other" has none of origen's params.
		assertNull(config.getGlobalParam("maintainTableDecimal", "other"));

		// A stored row for maintainTableDecimal with value 4 must override the configured value 2.
		final GlobalParam stored = new GlobalParam();
		stored.setKey("maintainTableDecimal");
		stored.setValue("4");
		stored.setType("P_INT");
		// A dynamic proxy CommonDao answers every call with the one-element list, so
		// initGlobalParamFromDB sees only the stored param, whatever query it runs.
		config.setCommonDao((CommonDao) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { CommonDao.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return Collections.singletonList(stored);
					}
				}));
		config.initGlobalParamFromDB();
		assertEquals(4, config.getGlobalParam("maintainTableDecimal").getInt());
		// After the merge origen holds five params, the overridden maintainTableDecimal among
		// them.
		assertEquals(5, config.getGlobalParams(RM).size());
	}

	@Test
	public void menuTreeIsKeptPerReferenceModel() {
		List<MenuItem> items = config.getMenuItems(RM);
		// origen has one root, the dir "system". The model "other" gives an empty list, not null.
		assertEquals(1, items.size());
		assertEquals("system", items.get(0).getDir());
		MenuItem reports = items.get(0).getMenuItems().get(1);
		assertEquals("reportPage", reports.getMenuItems().get(0).getPageId());
		assertTrue(config.getMenuItems("other").isEmpty());
	}

	@Test
	public void workflowLeadsFromTaskThroughDecisionToState() {
		Workflow workflow = config.getWorkflow("paramFlow");
		To to = workflow.getTaskNode("submit").getTo();
		// Evaluates the flow from the submit task's target. The callback returns true only for the
		// action paramChecker, and with that answer the evaluation yields "approved".
		String value = workflow.getAbstractWorkflow(to.getId(), to.getType()).getValue(workflow,
				new WorkflowCallback() {
					public Object processAction(String action) {
						return "paramChecker".equals(action);
					}
				});
		assertEquals("approved", value);
		// The from condition comes back wrapped in spaces and parentheses, so the exact string is
		// compared.
		assertEquals(" (  ${module} == 'draft'  ) ", workflow.getTaskNode("submit").getFromCondition("module"));
		assertEquals("mailManager.send",
				config.getWorkflowMessage().get("paramStored").getSubscribers().get(1).getAction());
	}

	@Test
	public void messageBundlesAreLoaded() {
		// Loading the config fills LocalizedMessage's static bundles, which are read here without
		// a UniConfig.
		assertEquals("Key", LocalizedMessage.getLocalizedMessage("globalParam.key", RM, "zh"));
		assertEquals("Integer", LocalizedMessage.enumerateMessage.get(RM).get("zh").get("GlobalParamType.P_INT"));
		assertEquals("Search", LocalizedMessage.energyMessages.get("zh").get("input.condition"));
	}

	@Test
	public void reloadPicksUpChangedPages() throws Exception {
		// A temporary file removed when the JVM exits, so the test can rewrite it between loads.
		File xml = File.createTempFile("uniConfig", ".xml");
		xml.deleteOnExit();
		write(xml, "one");
		UniConfig reloaded = load(new FileSystemResource(xml));
		assertEquals("one", reloaded.getPage(RM, "p").getTitle());
		write(xml, "two");
		// initPageConfig rereads the resources, here the rewritten file, so the same UniConfig
		// shows the new title.
		reloaded.initPageConfig();
		assertEquals("two", reloaded.getPage(RM, "p").getTitle());
	}

	/**
	 * Overwrites the file with a minimal config for origen holding one maintain page "p" with the
	 * given title, written as UTF-8 bytes.
	 */
	private static void write(File file, String title) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(("<uniConfig referenceModel=\"" + RM + "\"><pages><maintainPage id=\"p\" title=\"" + title
				+ "\"/></pages></uniConfig>").getBytes("UTF-8"));
		out.close();
	}
}
