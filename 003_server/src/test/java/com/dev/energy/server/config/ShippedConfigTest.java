/*
 * Loads the shipped enhance.xml and complex.xml once per class and checks the whole configuration
 * of reference model enhance. Every page must build a config whose title is localized in zh, en
 * and fr. Every page must be reachable from the menu, the welcome pages and the buttons. Every
 * action, init listener and workflow subscriber must name an existing manager method, and the
 * bundles of each locale must hold the same keys. Before each test an admin session is bound in
 * SecurityContextHolder, and it is cleared afterwards.
 */
package com.dev.energy.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dev.energy.client.config.page.CustomPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.server.config.menu.engine.MenuItem;
import com.dev.energy.server.config.ui.engine.Action;
import com.dev.energy.server.config.ui.engine.Button;
import com.dev.energy.server.config.ui.engine.Detail;
import com.dev.energy.server.config.ui.engine.EditPage;
import com.dev.energy.server.config.ui.engine.InitListener;
import com.dev.energy.server.config.ui.engine.ModifyDetailPage;
import com.dev.energy.server.config.ui.engine.ModifyMultiDetailPage;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.config.ui.engine.ReportPage;
import com.dev.energy.server.config.ui.engine.message.Subscriber;
import com.dev.energy.server.config.ui.engine.message.WorkflowMessage;
import com.dev.energy.server.config.ui.engine.workflow.TaskNode;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.service.BaseManager;
import com.dev.energy.server.service.security.GlobalParamManager;
import com.dev.energy.server.service.security.RoleManager;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.service.security.UserManager;
import com.dev.energy.server.service.welcomepage.WelcomePageManager;
import com.dev.energy.server.util.LocalizedMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * The configuration shipped with the server: config/enhance.xml, config/complex.xml and the
 * message bundles of reference model enhance.
 */
public class ShippedConfigTest {
	/**
	 * The reference model whose pages, menu, params and messages are checked.
	 */
	private static final String RM = "enhance";
	/**
	 * Each locale must have full bundles; in the key test, zh supplies the reference key sets.
	 */
	private static final List<String> LOCALES = Arrays.asList("zh", "en", "fr");
	/** the custom page the client opens for a welcome page outside the model (ApplicationWindow.WELCOME_PAGE_ID) */
	private static final String WELCOME_PAGE_ID = "customerWelcomePage";

	/**
	 * Static and filled once in load, so every test shares the parsed configuration.
	 */
	private static UniConfig config;
	private static ComplexUniConfig complexConfig;
	/**
	 * The user put into each session; the first test switches its locale before building the
	 * configs.
	 */
	private final User admin = new User();

	@BeforeClass
	public static void load() throws Exception {
		// afterPropertiesSet is called by hand in the order Spring would use, after the resources
		// are set.
		config = new UniConfig();
		config.setResources(new Resource[] { new ClassPathResource("config/enhance.xml") });
		config.afterPropertiesSet();
		complexConfig = new ComplexUniConfig();
		complexConfig.setResources(new Resource[] { new ClassPathResource("config/complex.xml") });
		complexConfig.afterPropertiesSet();
	}

	/** A session of the admin whose web context holds the ComplexUniConfig that complex widgets look up. */
	@Before
	public void bindSession() {
		// A bean factory holding only complexUniConfig is stored under the root web application
		// context attribute of a mock servlet context, where Spring's web context lookup finds it.
		DefaultListableBeanFactory context = new DefaultListableBeanFactory();
		context.registerSingleton("complexUniConfig", complexConfig);
		MockServletContext servletContext = new MockServletContext();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		MockHttpSession session = new MockHttpSession(servletContext);
		admin.setLoginName("admin");
		admin.setReferenceModel(RM);
		session.setAttribute("userInSession", admin);
		// Makes this session the current security context; clearSession removes it after each
		// test.
		SecurityContextHolder.addSecurityContext(session);
	}

	@After
	public void clearSession() {
		SecurityContextHolder.clearSession();
	}

	@Test
	public void everyPageGeneratesItsConfigWithLocalizedTitlesInEveryLocale() {
		Map<String, Page> pages = config.getPages(RM);
		for (String locale : LOCALES) {
			admin.setLocale(new Locale(locale));
			Map all = config.initAllPageConfig(RM, new SecurityFilter(admin, RM, locale, true));
			// Every configured page, and no other, must yield a client config.
			assertEquals(pages.keySet(), all.keySet());
			for (Page page : pages.values()) {
				PageConfig pc = (PageConfig) all.get(page.getId());
				// A title equal to the raw title key means no message was found for this locale.
				assertFalse(locale + ": no message for " + page.getTitle(), page.getTitle().equals(pc.getTitle()));
				if (pc instanceof CustomPageConfig) {
					assertNotNull(page.getId(), ((CustomPageConfig) pc).getCustomPage());
				}
			}
		}
	}

	@Test
	public void theMenuAndTheButtonsReachEveryPage() {
		// A FIFO worklist of page ids, seeded with the menu pages, the page named by the
		// welcomepage global param and the customer welcome page.
		List<String> todo = new LinkedList<String>();
		collectMenuPages(config.getMenuItems(RM), todo);
		todo.add(config.getGlobalParam("welcomepage", RM).getValue());
		todo.add(WELCOME_PAGE_ID);
		Set<String> reached = new HashSet<String>();
		while (!todo.isEmpty()) {
			String pageId = todo.remove(0);
			Page page = config.getPage(RM, pageId);
			// The lookup comes before the duplicate check, so every reference, repeated or not,
			// must name an existing page.
			assertNotNull(pageId, page);
			if (!reached.add(pageId)) {
				continue;
			}
			for (Button button : buttons(page)) {
				if (button.getPageId() != null) {
					todo.add(button.getPageId());
				}
			}
			// A multi-detail page reaches its detail pages even without a button to them.
			if (page instanceof ModifyMultiDetailPage) {
				for (Detail detail : ((ModifyMultiDetailPage) page).getDetails()) {
					todo.add(detail.getPageId());
				}
			}
		}
		// Every page must be reached; the not-null check above already rules out references
		// outside the model.
		assertEquals(config.getPages(RM).keySet(), reached);
	}

	/** Manager methods, workflow tasks and subscribers named by the pages exist. */
	@Test
	public void actionsListenersAndWorkflowsNameWhatExists() {
		// Maps manager bean names used in the XML to classes whose public methods are searched. A
		// name missing here yields null, and assertMethod fails with the method name.
		Map<String, Class> managers = new HashMap<String, Class>();
		managers.put("userManager", UserManager.class);
		managers.put("roleManager", RoleManager.class);
		managers.put("globalParamManager", GlobalParamManager.class);
		managers.put("welcomePageManager", WelcomePageManager.class);
		managers.put("commonManager", BaseManager.class);
		int processes = 0;
		for (Page page : config.getPages(RM).values()) {
			for (Button button : buttons(page)) {
				for (Action action : button.getActions()) {
					assertMethod(managers.get(action.getManagerName()), action.getMethodName(), action.getParameters().length);
				}
				// Only processes of the form workflow.task are checked. Splitting on the dot gives
				// the workflow name and the task node.
				if (button.getProcess() != null && button.getProcess().indexOf('.') != -1) {
					String[] process = button.getProcess().split("\\.");
					TaskNode task = config.getWorkflow(process[0]).getTaskNode(process[1]);
					// The task's target must resolve inside its workflow.
					assertNotNull(config.getWorkflow(process[0]).getAbstractWorkflow(task.getTo().getId(), task.getTo().getType()));
					// The message is keyed by the full process string, and each subscriber action
					// "bean.method" must have a one-parameter method.
					WorkflowMessage message = config.getWorkflowMessage().get(button.getProcess());
					for (Subscriber subscriber : message.getSubscribers()) {
						String[] action = subscriber.getAction().split("\\.");
						assertMethod(managers.get(action[0]), action[1], 1);
					}
					processes++;
				}
			}
			List<InitListener> listeners = page instanceof EditPage ? ((EditPage) page).getInitListeners()
					: page instanceof ReportPage ? ((ReportPage) page).getInitListeners() : new ArrayList<InitListener>();
			for (InitListener listener : listeners) {
				assertMethod(managers.get(listener.getManagerName()), listener.getMethodName(), 1);
			}
		}
		// The shipped pages hold exactly one such process.
		assertEquals(1, processes);
	}

	@Test
	public void everyLocaleHasTheSameKeysAndTheLoginMessages() {
		Set<String> messages = LocalizedMessage.messages.get(RM).get("zh").keySet();
		Set<String> enums = LocalizedMessage.enumerateMessage.get(RM).get("zh").keySet();
		Set<String> energy = LocalizedMessage.energyMessages.get("zh").keySet();
		for (String locale : LOCALES) {
			assertEquals(locale, messages, LocalizedMessage.messages.get(RM).get(locale).keySet());
			assertEquals(locale, enums, LocalizedMessage.enumerateMessage.get(RM).get(locale).keySet());
			assertEquals(locale, energy, LocalizedMessage.energyMessages.get(locale).keySet());
			// The login error keys and the success message must be translated; a lookup returning
			// the key itself means it is missing.
			for (String key : new String[] { "UserNotExistException", "BadPasswordException", "UserExpiredException",
					"UserPasswordExpiredException", "UserUnabledException", "data.operate.success" }) {
				assertFalse(locale + " " + key, key.equals(LocalizedMessage.getLocalizedMessage(key, RM, locale)));
			}
			// Each menu title is a message key. Checking it against the zh set suffices, because
			// every locale's key set was just asserted equal to it.
			for (MenuItem item : allMenuItems(config.getMenuItems(RM), new ArrayList<MenuItem>())) {
				assertTrue(locale + " " + item.getTitle(), messages.contains(item.getTitle()));
			}
		}
		assertTrue(enums.containsAll(Arrays.asList("BooleanType.true", "BooleanType.false", "GlobalParamType.P_BEAN")));
	}

	/**
	 * Passes as soon as any public method, inherited ones included, has the name and the parameter
	 * count. Parameter types are not compared, so any overload with that count satisfies it.
	 */
	private static void assertMethod(Class manager, String name, int parameterCount) {
		assertNotNull(name, manager);
		for (Method method : manager.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount) {
				return;
			}
		}
		throw new AssertionError(manager.getSimpleName() + "." + name + " with " + parameterCount + " parameter(s)");
	}

	/**
	 * Copies the page's buttons so that adding to the list leaves the page untouched. A
	 * modify-detail page also contributes the buttons of its maintain page.
	 */
	private static List<Button> buttons(Page page) {
		List<Button> buttons = new ArrayList<Button>(page.getButtons());
		if (page instanceof ModifyDetailPage) {
			buttons.addAll(((ModifyDetailPage) page).getMaintainPage().getButtons());
		}
		return buttons;
	}

	private static void collectMenuPages(List<MenuItem> items, List<String> pageIds) {
		for (MenuItem item : allMenuItems(items, new ArrayList<MenuItem>())) {
			if (item.getPageId() != null) {
				pageIds.add(item.getPageId());
			}
		}
	}

	/**
	 * Pre-order flattening: a parent is added before its children, and the result list passed in
	 * is filled and returned.
	 */
	private static List<MenuItem> allMenuItems(List<MenuItem> items, List<MenuItem> result) {
		for (MenuItem item : items) {
			result.add(item);
			allMenuItems(item.getMenuItems(), result);
		}
		return result;
	}
}
