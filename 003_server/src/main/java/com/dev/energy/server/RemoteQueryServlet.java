/*
 * Serves the client's remote query, configuration, menu and commit calls by taking a Spring bean
 * for each call and delegating to it. Each call first builds a fresh action through one of the
 * get...Action helpers. The helper takes the bean from the application context stored at init and
 * hands it the current thread's request, the session locale (default zh) and the session reference
 * model (default enhance). The request comes from the base servlet's per-thread slot, so these
 * methods only work inside a call dispatched by its doPost, and init must have run first so that
 * ac is set.
 */
package com.dev.energy.server;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.exception.BaseAlertException;
import com.dev.energy.client.exception.BaseException;
import com.dev.energy.client.model.menu.Menu;
import com.dev.energy.client.rpc.CommitService;
import com.dev.energy.client.rpc.RemoteQueryService;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.ui.transobj.InitTransObject;
import com.dev.energy.server.action.ActionInvocation;
import com.dev.energy.server.action.ConfigAction;
import com.dev.energy.server.action.MenuAction;
import com.dev.energy.server.action.QueryAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The GWT-RPC dispatch is inherited from RemoteServiceServlet, which decodes each payload against
 * this class, so the public methods implementing RemoteQueryService and CommitService are the ones
 * the client can call.
 */
public class RemoteQueryServlet extends RemoteServiceServlet implements RemoteQueryService,CommitService {


	private static final long serialVersionUID = -6926834453252765877L;
	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * Hides the static field of the same name in RemoteServiceServlet. Both are filled from the
	 * same web application context in init, and getAc returns this one. Because it is static,
	 * every instance shares the last value assigned.
	 */
	protected static ApplicationContext ac ;
	public void init(ServletConfig sc) throws ServletException
	{
		super.init(sc);
		// getRequiredWebApplicationContext throws if the container registered no root web
		// application context, so init fails and later getBean calls can rely on ac being set.
		ac = WebApplicationContextUtils.getRequiredWebApplicationContext(sc.getServletContext());
		
	}
	/**
	 * 从session获取当前选择的model值,如果没设置，返回缺省值enhance
	 */
	private String getReferenceModelFromSession()
	{
		// getSession(false) does not create a session, so a call without one falls back to the
		// default instead of opening a session; getLocaleFromSession does the same.
		HttpSession session = getThreadLocalRequest().getSession(false);
		Object model =  (null == session) ? null : session.getAttribute("MODELTYPE");
        if (null == model){
        	return "enhance";
        }else{
        	return model.toString();
        }
	}
	/**
	 * 从session获取当前选择的local值,如果没设置，返回缺省值zh
	 */
	private String getLocaleFromSession()
	{
		HttpSession session = getThreadLocalRequest().getSession(false);
		Object locale =  (null == session) ? null : session.getAttribute("LOCALE");
        if (null == locale){
        	return "zh";
        }else{
        	return locale.toString();
        }

	}
	private QueryAction getQueryAction()
	{
		// The three setters run on every lookup so the action sees this call's request, locale and
		// reference model. The menu and config helpers repeat the same steps.
		QueryAction queryAction = (QueryAction)ac.getBean("queryAction");
		queryAction.setRequest(getThreadLocalRequest());
		queryAction.setLocaleName(getLocaleFromSession());
		queryAction.setReferenceModel(getReferenceModelFromSession());
		return queryAction;
	}
	private MenuAction getMenuAction()
	{
		MenuAction menuAction = (MenuAction)ac.getBean("menuAction");
		menuAction.setRequest(getThreadLocalRequest());
		menuAction.setLocaleName(getLocaleFromSession());
		menuAction.setReferenceModel(getReferenceModelFromSession());
		return menuAction;
	}

	
	public ConfigAction getConfigAction()
	{
		ConfigAction configAction = (ConfigAction)ac.getBean("configAction");
		configAction.setRequest(getThreadLocalRequest());
		configAction.setLocaleName(getLocaleFromSession());
		configAction.setReferenceModel(getReferenceModelFromSession());
		return configAction;
	}	

	private ActionInvocation getActionInvocation()
	{
		// The bean name actionInvotion is used as written. This is the only helper that also
		// passes the thread's response.
		ActionInvocation actionInvocation = (ActionInvocation)ac.getBean("actionInvotion");
		actionInvocation.setRequest(getThreadLocalRequest());
		actionInvocation.setResponse(getThreadLocalResponse());
		actionInvocation.setLocaleName(getLocaleFromSession());
		actionInvocation.setReferenceModel(getReferenceModelFromSession());

		return actionInvocation;
	}
	public TableConfig buildGrid(TableConfig tableConfig) {
		QueryAction queryAction = getQueryAction();
		return queryAction.buildGrid(tableConfig);
	}
	public TableConfig scrollableQuery(TableConfig tableConfig,Map params)
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.scrollableQuery(tableConfig,params);
	}
	
	public Map execute(Map params) 
	{
		// Fixed dispatch: the client's params always go to the execute method of dealParamAction.
		// executeCustom is the form where the client names both the action and the method.
		return getActionInvocation().execute("dealParamAction", "execute", params);
	}
	public Map load(Map params) 
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.load(params);		
	}

	public Menu getMenu() {
		MenuAction menuAction = getMenuAction();
		// A menu that cannot be built reaches the client as the BaseAlertException it alerts.
		Map result = menuAction.execute(null);
		// A result map without the key menu yields a null menu.
		return (Menu) result.get("menu");
	}
	public Map getRolePermissions(Long roleIds) {
		MenuAction menuAction = getMenuAction();
		return menuAction.getRolePermissions(roleIds);
	}

	public Boolean login(String loginName, String password, String loacle,
			String referenceModel) {
		return false;
	}
	
	/**
	 * Static accessor for code outside the servlet; it returns null until init has run.
	 */
	public static ApplicationContext getAc() {
		return ac;
	}
	
	public ConfigContext initConfig() {
		ConfigAction configAction = getConfigAction();
		ConfigContext cc = configAction.config();
		return cc;
	}
	public Map initAllPageConfig() {
		ConfigAction configAction = getConfigAction();
		return configAction.initAllPageConfig();
	}
	public void saveTableConfig(TableConfig tableConfig) 
	{
		QueryAction queryAction = getQueryAction();
		queryAction.saveTableConfig(tableConfig);
	}
	public Map executeCustom(String actionName, String methodName, Map params) {
		// Both names come from the client and are passed through unchanged.
		return getActionInvocation().execute(actionName, methodName, params);
	}
	public TableConfig calCurrent(TableConfig tableConfig) {
		QueryAction queryAction = getQueryAction();
		return queryAction.calCurrent(tableConfig);
	}
	
	public RowData[] remoteComplexQuery(String widgetId,Map params)
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.remoteComplexQuery(widgetId, params);
	}

	public InitTransObject remoteInvokeMethod(String managerName, String methodName, Map params)
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.remoteInvokeMethod(managerName, methodName, params);
	}
	
	public RowData[] remoteQuery(String hql,Map params)
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.remoteQuery(hql, params);
	}
	
	public Menu getAllMenu(){
		MenuAction menuAction = getMenuAction();
		return menuAction.getAllMenu();
	}
	
	public Menu getTelnetMenu(){
		MenuAction menuAction = getMenuAction();
		return menuAction.getTelnetAllMenu();
	}
	
	public Boolean checkSession(){
		// Unlike the session helpers above, getSession() here creates a session when none exists,
		// so a new session simply reports false. A session counts as logged in only when
		// userInSession is set; doPost checks the same attribute to tell a session timeout from
		// other failures.
		Object obj=getThreadLocalRequest().getSession().getAttribute("userInSession");
		if(obj==null){
			
			return new Boolean(false);
		}
			
		else
			return new Boolean(true);
			
	}
	
	public RowData remoteInvokePackageMethod(String managerName, String methodName, Map params)
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.remoteInvokePackageMethod(managerName, methodName, params);
	}
	
	public Map getPageConfig() throws BaseAlertException
	{
		ConfigAction configAction = getConfigAction();
		// This is the same reference model getConfigAction already set on the action, passed again
		// as an explicit argument.
		String referenceModel = getReferenceModelFromSession();
		return configAction.initPageConfig(referenceModel);
	}

	public Boolean closeSession() 
	{
		return true;
	}

	public Map remoteInitListener(List listener, Map params) throws BaseException
    {
		QueryAction queryAction = getQueryAction();
		return queryAction.remoteInitListener(listener, params);
    }
	
	public Map remoteInitCompexUI(Map params) throws BaseException
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.remoteInitCompexUI(params);
	}
	
	public Map remoteQueryComplexUI(Map params) throws BaseException
	{
		QueryAction queryAction = getQueryAction();
		return queryAction.remoteQueryComplexUI(params);
	}
	public PageConfig getPageConfigByPageId(String pageId)
	{
		ConfigAction configAction = getConfigAction();
		return configAction.getPageConfigByPageId(pageId);
	}
	public Map getPageConfigGlobalParamByPageId(String pageId)
	{
		ConfigAction configAction = getConfigAction();
		return configAction.getPageConfigGlobalParamByPageId(pageId);
	}
	public Map getPageInfoByPageId(String pageId)
	{
		ConfigAction configAction = getConfigAction();
		return configAction.getPageInfoByPageId(pageId);
	}
	public TableConfig customRemoteQuery(String hql,TableConfig tableConfig, Map params) throws BaseException {
		return getQueryAction().customRemoteQuery(hql,tableConfig,params);
	}
	public Map buildGridDatas(TableConfig config) throws BaseException {
		QueryAction queryAction = getQueryAction();
		// Reuses buildGrid, then copies the filled config's rows and paging totals into a map
		// under the keys gridDatas, totalEntitys and totalPages, with both totals boxed as
		// Integer.
		config =  queryAction.buildGrid(config);
		 Map<String,Object> result = new HashMap<String,Object>();
		 result.put("gridDatas", config.getTableRows());
	     result.put("totalEntitys", new Integer(config.getTotalEntry()));
	     result.put("totalPages", new Integer(config.getTotalPage()));
	     return result;
	}
}
