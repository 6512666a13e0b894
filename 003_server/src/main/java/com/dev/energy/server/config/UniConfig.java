/*
 * Parses every configured XML resource with a freshly built Commons Digester into one ModelConfig
 * per resource. The results are then spread into maps keyed by reference model (pages, global
 * params, menus) or by id (workflows, workflow messages). afterPropertiesSet must run first: it
 * fills every map, loads the message bundles into LocalizedMessage and, when a commonDao is set,
 * lays the stored global params over the configured ones. initPageConfig and initGlobalParamFromDB
 * later build new maps and swap them in through the volatile fields, so a reader gets either the
 * old map or the new one as a whole. Lookups without a reference model use the current user's or
 * the default one.
 */
package com.dev.energy.server.config;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.config.menu.engine.MenuItem;
import com.dev.energy.server.config.ui.PageConfigException;
import com.dev.energy.server.config.ui.engine.Action;
import com.dev.energy.server.config.ui.engine.BooleanList;
import com.dev.energy.server.config.ui.engine.Canvas;
import com.dev.energy.server.config.ui.engine.Checkbox;
import com.dev.energy.server.config.ui.engine.Column;
import com.dev.energy.server.config.ui.engine.ColumnFormatParam;
import com.dev.energy.server.config.ui.engine.Complex;
import com.dev.energy.server.config.ui.engine.CustomPage;
import com.dev.energy.server.config.ui.engine.DBClick;
import com.dev.energy.server.config.ui.engine.DataSource;
import com.dev.energy.server.config.ui.engine.DataSourceParam;
import com.dev.energy.server.config.ui.engine.Date;
import com.dev.energy.server.config.ui.engine.DateRanger;
import com.dev.energy.server.config.ui.engine.Detail;
import com.dev.energy.server.config.ui.engine.EditPage;
import com.dev.energy.server.config.ui.engine.EnableExpression;
import com.dev.energy.server.config.ui.engine.Entry;
import com.dev.energy.server.config.ui.engine.EventListener;
import com.dev.energy.server.config.ui.engine.File;
import com.dev.energy.server.config.ui.engine.Forward;
import com.dev.energy.server.config.ui.engine.HTMLDisplayer;
import com.dev.energy.server.config.ui.engine.Hidden;
import com.dev.energy.server.config.ui.engine.Hql;
import com.dev.energy.server.config.ui.engine.InitListener;
import com.dev.energy.server.config.ui.engine.List;
import com.dev.energy.server.config.ui.engine.MaintainPage;
import com.dev.energy.server.config.ui.engine.Mapping;
import com.dev.energy.server.config.ui.engine.ModifyDetailPage;
import com.dev.energy.server.config.ui.engine.ModifyMultiDetailPage;
import com.dev.energy.server.config.ui.engine.NumberText;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.config.ui.engine.Password;
import com.dev.energy.server.config.ui.engine.PermissionButton;
import com.dev.energy.server.config.ui.engine.Remote;
import com.dev.energy.server.config.ui.engine.ReportButton;
import com.dev.energy.server.config.ui.engine.ReportPage;
import com.dev.energy.server.config.ui.engine.ReportPopupPage;
import com.dev.energy.server.config.ui.engine.RichTextArea;
import com.dev.energy.server.config.ui.engine.Search;
import com.dev.energy.server.config.ui.engine.Separator;
import com.dev.energy.server.config.ui.engine.Text;
import com.dev.energy.server.config.ui.engine.TextArea;
import com.dev.energy.server.config.ui.engine.VisibleExpression;
import com.dev.energy.server.config.ui.engine.button.FormCommitButton;
import com.dev.energy.server.config.ui.engine.button.FormPopupButton;
import com.dev.energy.server.config.ui.engine.button.SeparatorButton;
import com.dev.energy.server.config.ui.engine.button.TableCommitButton;
import com.dev.energy.server.config.ui.engine.message.Subscriber;
import com.dev.energy.server.config.ui.engine.message.WorkflowMessage;
import com.dev.energy.server.config.ui.engine.workflow.Condition;
import com.dev.energy.server.config.ui.engine.workflow.Decision;
import com.dev.energy.server.config.ui.engine.workflow.Dependence;
import com.dev.energy.server.config.ui.engine.workflow.Fork;
import com.dev.energy.server.config.ui.engine.workflow.From;
import com.dev.energy.server.config.ui.engine.workflow.State;
import com.dev.energy.server.config.ui.engine.workflow.TaskNode;
import com.dev.energy.server.config.ui.engine.workflow.To;
import com.dev.energy.server.config.ui.engine.workflow.Workflow;
import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.util.ClassUtils;

/**
 * <p>
 * The platform configuration: loads the XML resources (root element &lt;uniConfig
 * referenceModel="..."&gt;) with their pages, global params, menus, workflows, workflow messages
 * and message bundles, and serves them per reference model.
 * </p>
 * The digester rules follow the engine classes: element names are the classes' XML tags,
 * attributes their properties, nested elements their add/set methods.
 * 
 * @see ComplexUniConfig
 */
public class UniConfig implements InitializingBean {
	/**
	 * Also handed to every Digester built here, so parse messages are logged under this class.
	 */
	protected final Log log = LogFactory.getLog(UniConfig.class);

	/** Element name → class of the UI components, added to the enclosing uis by addUI. */
	private static final Object[][] UIS = { { "text", Text.class }, { "password", Password.class },
			{ "numberText", NumberText.class }, { "textArea", TextArea.class }, { "date", Date.class },
			{ "dateRanger", DateRanger.class }, { "checkbox", Checkbox.class },
			{ "booleanList", BooleanList.class }, { "list", List.class }, { "remote", Remote.class },
			{ "complex", Complex.class }, { "canvas", Canvas.class }, { "richTextArea", RichTextArea.class },
			{ "hTMLDisplayer", HTMLDisplayer.class }, { "file", File.class }, { "separator", Separator.class },
			{ "hidden", Hidden.class } };

	/** Element name → class of the pages. */
	private static final Object[][] PAGES = { { "maintainPage", MaintainPage.class }, { "editPage", EditPage.class },
			{ "modifyDetailPage", ModifyDetailPage.class }, { "modifyMultiDetailPage", ModifyMultiDetailPage.class },
			{ "customPage", CustomPage.class }, { "reportPage", ReportPage.class },
			{ "reportPopupPage", ReportPopupPage.class } };

	/**
	 * Pattern, class, method of the parent that takes it. Attributes go to same-named properties.
	 * A commit button is a table button in a maintainPage and a form button elsewhere.
	 */
	private static final Object[][] RULES = {
			{ "*/modifyDetailPage/maintainPage", MaintainPage.class, "setMaintainPage" },
			{ "*/search", Search.class, "setSearch" },
			{ "*/dataSource", DataSource.class, "setDataSource" },
			{ "*/datasource", DataSource.class, "setDataSource" },
			{ "*/dataSource/params", ArrayList.class, "setParams" },
			{ "*/datasource/params", ArrayList.class, "setParams" },
			{ "*/params/param", DataSourceParam.class, "add" },
			{ "*/columns", ArrayList.class, "setColumns" },
			{ "*/columns/column", Column.class, "add" },
			{ "*/column/columnFormatParam", ColumnFormatParam.class, "setColumnFormatParam" },
			{ "*/dbClick", DBClick.class, "setDbClick" },
			{ "*/initListeners", ArrayList.class, "setInitListeners" },
			{ "*/initListeners/initListener", InitListener.class, "add" },
			{ "*/details", ArrayList.class, "setDetails" },
			{ "*/details/detail", Detail.class, "add" },
			{ "*/hql", Hql.class, "setHql" },
			{ "*/visibleExpression", VisibleExpression.class, "setVisibleExpression" },
			{ "*/eventListeners", ArrayList.class, "setEventListeners" },
			{ "*/eventListeners/eventListener", EventListener.class, "add" },
			{ "*/buttons", ArrayList.class, "addButtons" },
			{ "*/buttons/commit", FormCommitButton.class, "add" },
			{ "*/maintainPage/buttons/commit", TableCommitButton.class, "add" },
			{ "*/buttons/formPopupButton", FormPopupButton.class, "add" },
			{ "*/buttons/permissionButton", PermissionButton.class, "add" },
			{ "*/buttons/reportButton", ReportButton.class, "add" },
			{ "*/buttons/separatorButton", SeparatorButton.class, "add" },
			{ "*/enableExpression", EnableExpression.class, "setEnableExpression" },
			{ "*/mappings", ArrayList.class, "setMappings" },
			{ "*/mappings/mapping", Mapping.class, "add" },
			{ "*/mapping/entries/entry", Entry.class, "addEntry" },
			{ "*/mapping/entrys/entry", Entry.class, "addEntry" },
			{ "*/actions/action", Action.class, "addAction" },
			{ "*/forwards/forward", Forward.class, "addForward" },
			{ "*/globalParams/globalParam", GlobalParam.class, "addGlobalParam" },
			{ "*/menus/menuItem", MenuItem.class, "addMenuItem" },
			{ "*/menuItem/menuItem", MenuItem.class, "addMenuItem" },
			{ "*/workflows/workflow", Workflow.class, "addWorkflow" },
			{ "*/workflow/state", State.class, "addState" },
			{ "*/workflow/decision", Decision.class, "addDecision" },
			{ "*/workflow/fork", Fork.class, "addFork" },
			{ "*/fork/from", From.class, "setFrom" },
			{ "*/workflow/taskNode", TaskNode.class, "addTaskNode" },
			{ "*/taskNode/condition", Condition.class, "setCondition" },
			{ "*/taskNode/from", From.class, "addFrom" },
			{ "*/taskNode/to", To.class, "addTo" },
			{ "*/taskNode/decision", Decision.class, "addDecision" },
			{ "*/decision/to", To.class, "addTo" },
			{ "*/taskNode/dependence", Dependence.class, "addDependence" },
			{ "*/workflowMessages/workflowMessage", WorkflowMessage.class, "addWorkflowMessage" },
			{ "*/workflowMessage/subscriber", Subscriber.class, "addSubscriber" } };

	/** Pattern and the method that takes the element's body text. */
	private static final String[][] BODIES = { { "*/dataSource", "setValue" }, { "*/datasource", "setValue" },
			{ "*/column/columnFormatParam", "setValue" }, { "*/hql", "setValue" },
			{ "*/visibleExpression", "setExpression" }, { "*/enableExpression", "setExpression" } };

	/** Message bundle elements: their kind (see {@link ModelConfig#addMessageFile}). */
	private static final String[] MESSAGES = { "message", "enumerateMessage", "energyMessage" };

	/**
	 * Empty by default, so with no resources set, parsing gives no models and every lookup map
	 * stays empty.
	 */
	private Resource[] resources = new Resource[0];
	/**
	 * Each ModelConfig starts with this value, and global params without a reference model are
	 * filed under it. The root element's referenceModel attribute overrides it for its own
	 * resource.
	 */
	private String defaultReferenceModel = "enhance";
	/**
	 * Optional. Without it, afterPropertiesSet keeps only the global params configured in XML.
	 */
	private CommonDao commonDao;

	/** referenceModel → pageId → page */
	private volatile Map<String, Map<String, Page>> pages = new HashMap<String, Map<String, Page>>();
	/** referenceModel → key → param, as configured in XML */
	private volatile Map<String, Map<String, GlobalParam>> configuredGlobalParams = new HashMap<String, Map<String, GlobalParam>>();
	/** referenceModel → key → param, configured ones overridden by the stored ones */
	private volatile Map<String, Map<String, GlobalParam>> globalParams = new HashMap<String, Map<String, GlobalParam>>();
	/**
	 * referenceModel → menu items of all resources of that model, in resource order.
	 */
	private volatile Map<String, java.util.List<MenuItem>> menuItems = new HashMap<String, java.util.List<MenuItem>>();
	/**
	 * workflow id → workflow across all reference models. A later resource with the same id
	 * replaces an earlier one.
	 */
	private volatile Map<String, Workflow> workflows = new HashMap<String, Workflow>();
	/**
	 * workflow message id → message, with the same rule that the later resource wins.
	 */
	private volatile Map<String, WorkflowMessage> workflowMessages = new HashMap<String, WorkflowMessage>();

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public String getDefaultReferenceModel() {
		return defaultReferenceModel;
	}

	public void setDefaultReferenceModel(String defaultReferenceModel) {
		this.defaultReferenceModel = defaultReferenceModel;
	}

	public CommonDao getCommonDao() {
		return commonDao;
	}

	public void setCommonDao(CommonDao commonDao) {
		this.commonDao = commonDao;
	}

	/**
	 * Reads every resource, loads the message bundles and, with a commonDao, the stored global
	 * params.
	 */
	public void afterPropertiesSet() throws Exception {
		// Every resource is parsed before any field changes, so a parse failure leaves the state
		// held before.
		java.util.List<ModelConfig> models = parse();
		Map<String, java.util.List<MenuItem>> menus = new HashMap<String, java.util.List<MenuItem>>();
		Map<String, Map<String, GlobalParam>> params = new HashMap<String, Map<String, GlobalParam>>();
		Map<String, Workflow> flows = new HashMap<String, Workflow>();
		Map<String, WorkflowMessage> flowMessages = new HashMap<String, WorkflowMessage>();
		for (ModelConfig model : models) {
			if (!menus.containsKey(model.referenceModel)) {
				menus.put(model.referenceModel, new ArrayList<MenuItem>());
			}
			// Menu items of resources that share a reference model are concatenated.
			menus.get(model.referenceModel).addAll(model.menuItems);
			for (GlobalParam gp : model.globalParams) {
				// Each configured param is stamped with its resource's reference model, so
				// putGlobalParam files it under that model.
				gp.setReferenceModel(model.referenceModel);
				putGlobalParam(params, gp);
			}
			for (Workflow workflow : model.workflows) {
				flows.put(workflow.getId(), workflow);
			}
			for (WorkflowMessage message : model.workflowMessages) {
				flowMessages.put(message.getId(), message);
			}
		}
		// Bundles load before any map is published. If one fails, menus, workflows, params and
		// pages keep their earlier values.
		loadMessages(models);
		menuItems = menus;
		workflows = flows;
		workflowMessages = flowMessages;
		configuredGlobalParams = params;
		// Both fields start as the same map. initGlobalParamFromDB overrides a copy, so the
		// configured values survive any later reload from the database.
		globalParams = params;
		pages = collectPages(models);
		if (commonDao != null) {
			initGlobalParamFromDB();
		}
	}

	/**
	 * Reads the pages of every resource again and replaces the pages held.
	 */
	public void initPageConfig() {
		try {
			// Only pages are parsed again and swapped. Menus, params, workflows and bundles stay
			// as afterPropertiesSet loaded them.
			pages = collectPages(parse());
		} catch (Exception e) {
			log.error("Reload of the page configuration failed", e);
			// The error is logged with its cause and rethrown with only its message. The pages
			// held stay unchanged, because the assignment above never ran.
			throw new PageConfigException("Reload of the page configuration failed: " + e.getMessage());
		}
	}

	/**
	 * The configured global params, overridden by the ones stored in the database (a stored param
	 * without reference model belongs to the default one).
	 */
	public void initGlobalParamFromDB() {
		Map<String, Map<String, GlobalParam>> params = new HashMap<String, Map<String, GlobalParam>>();
		for (Map.Entry<String, Map<String, GlobalParam>> e : configuredGlobalParams.entrySet()) {
			// Each model's configured map is copied into a new LinkedHashMap that keeps the XML
			// order, so stored params change the copy and not configuredGlobalParams.
			params.put(e.getKey(), new LinkedHashMap<String, GlobalParam>(e.getValue()));
		}
		for (GlobalParam gp : commonDao.loadAll(GlobalParam.class)) {
			// A stored param with a configured key replaces that entry and keeps its position,
			// since re-putting a LinkedHashMap key keeps its insertion order. New keys are added
			// at the end.
			putGlobalParam(params, gp);
		}
		globalParams = params;
	}

	private void putGlobalParam(Map<String, Map<String, GlobalParam>> params, GlobalParam gp) {
		// For example, with the default "enhance", a param with a null reference model and key k
		// lands in params["enhance"]["k"].
		String rm = gp.getReferenceModel() == null ? defaultReferenceModel : gp.getReferenceModel();
		if (!params.containsKey(rm)) {
			params.put(rm, new LinkedHashMap<String, GlobalParam>());
		}
		// A repeated key overwrites the entry, so the last param put for a key wins.
		params.get(rm).put(gp.getKey(), gp);
	}

	private Map<String, Map<String, Page>> collectPages(java.util.List<ModelConfig> models) {
		Map<String, Map<String, Page>> result = new HashMap<String, Map<String, Page>>();
		for (ModelConfig model : models) {
			if (!result.containsKey(model.referenceModel)) {
				// Pages keep their XML order within each model. A later page with an id already
				// held replaces the earlier one, even from another resource of the same model.
				result.put(model.referenceModel, new LinkedHashMap<String, Page>());
			}
			for (Page page : model.pages) {
				result.get(model.referenceModel).put(page.getId(), page);
			}
		}
		return result;
	}

	/**
	 * Model bundles first, then the platform (energy) bundles, which LocalizedMessage merges into
	 * every reference model already loaded.
	 */
	private void loadMessages(java.util.List<ModelConfig> models) throws Exception {
		// All message bundles of every model load before any enumerate bundle, so LocalizedMessage
		// is called by kind first and then by resource order.
		for (String kind : new String[] { "message", "enumerateMessage" }) {
			for (ModelConfig model : models) {
				for (String[] file : model.messageFiles) {
					if (!kind.equals(file[0])) {
						continue;
					}
					// The file attribute is resolved against the XML resource, and getFile needs
					// the result to be a file on the file system.
					String fileName = model.resource.createRelative(file[2]).getFile().getAbsolutePath();
					if ("message".equals(kind)) {
						LocalizedMessage.addMessageFile(fileName, model.referenceModel, file[1]);
					} else {
						LocalizedMessage.addEnumerateMessageFile(fileName, model.referenceModel, file[1]);
					}
				}
			}
		}
		// Platform bundles run after all model bundles, as the method comment requires. They are
		// read from a stream, so they need not be plain files.
		for (ModelConfig model : models) {
			for (String[] file : model.messageFiles) {
				if ("energyMessage".equals(file[0])) {
					InputStream in = model.resource.createRelative(file[2]).getInputStream();
					ResourceBundle bundle;
					try {
						bundle = new PropertyResourceBundle(in);
					} finally {
						// The stream is closed whether or not the bundle parses.
						in.close();
					}
					Map<String, String> mess = new HashMap<String, String>();
					for (String key : bundle.keySet()) {
						mess.put(key, bundle.getString(key));
					}
					// The bundle is copied into a plain map keyed by property name and handed over
					// together with its locale.
					LocalizedMessage.initThronMessage(mess, file[1]);
				}
			}
		}
	}

	private java.util.List<ModelConfig> parse() throws Exception {
		java.util.List<ModelConfig> models = new ArrayList<ModelConfig>();
		for (Resource res : resources) {
			// Each resource gets its own ModelConfig, preset to the default reference model, which
			// the root's referenceModel attribute can replace during parsing.
			ModelConfig model = new ModelConfig();
			model.resource = res;
			model.referenceModel = defaultReferenceModel;
			// Digester is NOT thread-safe!
			Digester digester = getDigester();
			// The model sits at the bottom of the digester stack, so the top-level rules (addPage,
			// addMenuItem, addMessageFile and the like) call it.
			digester.push(model);
			InputStream in = res.getInputStream();
			try {
				digester.parse(in);
			} finally {
				in.close();
			}
			// Models are kept in resource order, and that order decides which entry wins in the
			// maps built from them.
			models.add(model);
		}
		return models;
	}

	private Digester getDigester() {
		Digester digester = new Digester();
		// Engine classes load through Spring's default class loader: the thread's context loader
		// when there is one.
		digester.setClassLoader(ClassUtils.getDefaultClassLoader());
		digester.setLogger(log);
		// the root element's attributes (referenceModel) go to the ModelConfig pushed before parsing
		digester.addSetProperties("uniConfig");
		for (Object[] page : PAGES) {
			// Each page element under any pages element becomes a new instance of its class,
			// filled from its attributes and handed to the parent's addPage.
			addRules(digester, "*/pages/" + page[0], (Class) page[1], "addPage");
		}
		for (Object[] ui : UIS) {
			addRules(digester, "*/uis/" + ui[0], (Class) ui[1], "addUI");
			// The same element inside a remote's uis goes to addInputUIs instead. Digester picks
			// the longest matching wildcard pattern, so it is not also handed to addUI.
			addRules(digester, "*/remote/uis/" + ui[0], (Class) ui[1], "addInputUIs");
		}
		for (Object[] rule : RULES) {
			addRules(digester, (String) rule[0], (Class) rule[1], (String) rule[2]);
		}
		// registered after the set-next rules, so the body is set first when the element ends
		for (String[] body : BODIES) {
			// A parameter count of 0 makes the element's body text the single argument.
			digester.addCallMethod(body[0], body[1], 0);
		}
		for (String kind : MESSAGES) {
			String pattern = "*/messages/" + kind;
			// addMessageFile receives three arguments: the kind fixed by the element name, then
			// the locale and file attributes.
			digester.addCallMethod(pattern, "addMessageFile", 3);
			digester.addObjectParam(pattern, 0, kind);
			digester.addCallParam(pattern, 1, "locale");
			digester.addCallParam(pattern, 2, "file");
		}
		return digester;
	}

	private void addRules(Digester digester, String pattern, Class clazz, String method) {
		// The object is created when the element starts and gets its attributes as same-named
		// properties. When the element ends, it is passed to method of the object below it on the
		// stack.
		digester.addObjectCreate(pattern, clazz);
		digester.addSetProperties(pattern);
		digester.addSetNext(pattern, method);
	}

	/** The reference model of the current user, else the default one. */
	private String currentReferenceModel() {
		String rm = UserHolder.getReferenceModel();
		// Falls back to the default when UserHolder gives no reference model.
		return rm == null ? defaultReferenceModel : rm;
	}

	/** The global param of the current user's reference model (see {@link #getGlobalParam(String, String)}). */
	public GlobalParam getGlobalParam(String key) {
		return getGlobalParam(key, currentReferenceModel());
	}

	/** null when the reference model has no such param. */
	public GlobalParam getGlobalParam(String key, String referenceModel) {
		return getGlobalParams(referenceModel).get(key);
	}

	public Map<String, GlobalParam> getGlobalParams(String referenceModel) {
		Map<String, GlobalParam> params = globalParams.get(referenceModel);
		// An unknown reference model gets an empty immutable map, so callers can look up keys
		// without a null check.
		return params == null ? Collections.<String, GlobalParam> emptyMap() : params;
	}

	/** key → value for the client (see {@link GlobalParam#getClientGlobal()}). */
	public Map getClientGlobalParams(String referenceModel) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		for (GlobalParam gp : getGlobalParams(referenceModel).values()) {
			// Each param adds its key with what getClientGlobal returns, and every call builds a
			// new map.
			result.put(gp.getKey(), gp.getClientGlobal());
		}
		return result;
	}

	public java.util.List<MenuItem> getMenuItems(String referenceModel) {
		java.util.List<MenuItem> items = menuItems.get(referenceModel);
		// An unknown reference model gets a new empty list, while a known one gets the held list
		// itself.
		return items == null ? new ArrayList<MenuItem>() : items;
	}

	/** null when the reference model has no such page. */
	public Page getPage(String referenceModel, String pageId) {
		return getPages(referenceModel).get(pageId);
	}

	public Map<String, Page> getPages(String referenceModel) {
		Map<String, Page> result = pages.get(referenceModel);
		return result == null ? Collections.<String, Page> emptyMap() : result;
	}

	/**
	 * The page's configuration for the user of sf; a multi-detail page includes its detail pages
	 * of the same reference model. null when the page is not configured (the client tells the user
	 * that the page does not exist).
	 */
	public PageConfig getPageConfigByPageId(String pageId, String referenceModel, SecurityFilter sf) {
		Page page = getPage(referenceModel, pageId);
		if (page == null) {
			return null;
		}
		// A multi-detail page also needs this config and the reference model to build its detail
		// pages, so it takes the wider generatePageConfig. Every other page builds from the filter
		// alone.
		if (page instanceof ModifyMultiDetailPage) {
			return ((ModifyMultiDetailPage) page).generatePageConfig(sf, this, referenceModel);
		}
		return page.generatePageConfig(sf);
	}

	/** pageId → PageConfig of every page of the reference model. */
	public Map initAllPageConfig(String referenceModel, SecurityFilter sf) {
		Map<String, PageConfig> result = new HashMap<String, PageConfig>();
		for (String pageId : getPages(referenceModel).keySet()) {
			// Each held page id maps to its config built for the same filter.
			result.put(pageId, getPageConfigByPageId(pageId, referenceModel, sf));
		}
		return result;
	}

	public Workflow getWorkflow(String processKey) {
		// Workflows are keyed by id alone, with no reference model.
		return workflows.get(processKey);
	}

	public Map<String, WorkflowMessage> getWorkflowMessage() {
		// Returns the held map itself, keyed by workflow message id.
		return workflowMessages;
	}

	/**
	 * What one resource holds; the root of its digester stack.
	 */
	public static class ModelConfig {
		/**
		 * The XML resource this model was parsed from. Message file names are resolved against it.
		 */
		private Resource resource;
		/**
		 * Preset to the default and replaced through setReferenceModel when the root element
		 * carries the attribute.
		 */
		private String referenceModel;
		private final java.util.List<Page> pages = new ArrayList<Page>();
		private final java.util.List<GlobalParam> globalParams = new ArrayList<GlobalParam>();
		private final java.util.List<MenuItem> menuItems = new ArrayList<MenuItem>();
		private final java.util.List<Workflow> workflows = new ArrayList<Workflow>();
		private final java.util.List<WorkflowMessage> workflowMessages = new ArrayList<WorkflowMessage>();
		/** kind, locale, file name relative to the resource */
		private final java.util.List<String[]> messageFiles = new ArrayList<String[]>();

		public void setReferenceModel(String referenceModel) {
			this.referenceModel = referenceModel;
		}

		public void addPage(Page page) {
			pages.add(page);
		}

		public void addGlobalParam(GlobalParam globalParam) {
			globalParams.add(globalParam);
		}

		public void addMenuItem(MenuItem menuItem) {
			menuItems.add(menuItem);
		}

		public void addWorkflow(Workflow workflow) {
			workflows.add(workflow);
		}

		public void addWorkflowMessage(WorkflowMessage workflowMessage) {
			workflowMessages.add(workflowMessage);
		}

		/**
		 * kind: message (LocalizedMessage.addMessageFile), enumerateMessage
		 * (addEnumerateMessageFile) or energyMessage (platform messages for every reference model,
		 * initThronMessage).
		 */
		public void addMessageFile(String kind, String locale, String file) {
			// loadMessages reads index 0 to choose the loader, index 1 as the locale and index 2
			// as the path.
			messageFiles.add(new String[] { kind, locale, file });
		}
	}
}
