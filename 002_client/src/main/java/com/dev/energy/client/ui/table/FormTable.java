/*
 * Builds a data-entry form from a page configuration and runs its load, visibility, focus and
 * commit cycle. UIs created from the configuration place themselves into a FlexTable, and the form
 * keeps its inputs in an ordered list that every lookup, value collection and reset walks in
 * order. A button bar is docked below the table. Loading either initialises the inputs locally or
 * fetches an entity through an asynchronous service, copies the returned map into matching inputs
 * and then notifies form-load listeners. Committing may pass through an interceptor, then merges
 * parent, form and id data into one map and sends it to a service chosen by button id, while
 * visibility rules are JavaScript expressions filled from input values and global parameters.
 */
package com.dev.energy.client.ui.table;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.FileUIConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.AsyncInvokeCallBack;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.ui.AbstractUI;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.ComplexUI;
import com.dev.energy.client.ui.DateUI;
import com.dev.energy.client.ui.FileUI;
import com.dev.energy.client.ui.HiddenUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.ui.RemoteUI;
import com.dev.energy.client.ui.adapter.InitComplexUIAdapter;
import com.dev.energy.client.ui.adapter.InitListenerAdapter;
import com.dev.energy.client.ui.adapter.impl.DefaultInitComplexUIAdapter;
import com.dev.energy.client.ui.adapter.impl.DefaultInitListenerAdapter;
import com.dev.energy.client.ui.button.SeparatorButtonUI;
import com.dev.energy.client.ui.event.JudgeUIVisibleEvent;
import com.dev.energy.client.ui.event.ListenerContext;
import com.dev.energy.client.ui.event.ListenerKey;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.support.CommitInterceptor;
import com.dev.energy.client.ui.support.FileCommitInterceptor;
import com.dev.energy.client.ui.support.FormTableCommitEvent;
import com.dev.energy.client.ui.support.FormTableCommitHandler;
import com.dev.energy.client.ui.support.MessageKey;
import com.dev.energy.client.utils.ComponentUtils;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormTable implements JudgeUIVisibleEvent {

	protected transient DockPanel dockPanel;
	/**
	 * Ordered InputUI entries. Every id lookup scans this list and returns the first match, so
	 * duplicate ids resolve to the earliest entry. Elements are cast to InputUI everywhere, so
	 * only InputUI objects may be stored here.
	 */
	private List inputWidgets = new ArrayList();
	protected transient FlexTable form = new FlexTable();
	private transient ButtonBar buttonBar = new ButtonBar();
	private transient FormPage page;
	protected CommitInterceptor commitInterceptor;
	private List tableCommitHandlers = new ArrayList();
	protected transient RowData rowData;
	private transient PageConfig pageConfig;
	/**
	 * Created on the first addFormLoadListener call; while it is null, fireFormLoaded returns at
	 * once.
	 */
	private List formLoadListeners;
	protected String width;
	
	/**
	 * The map passed to initData(Map, PageConfig). It is the value fallback for ids not found
	 * among the inputs and is merged into every commit map.
	 */
	private Map parentParams;
	/**
	 * Stored entity id, kept apart from the entity-id input. initData falls back on it when params
	 * carry no "id", and a non-null value allows an entity load even without isEditPage.
	 */
	private Long entityId;
	protected InitListenerAdapter initListenerAdapter;
	protected InitComplexUIAdapter initComplexUIAdapter;
	private AbstractUI focusUI;
	
	/**
	 * Drops references to the panel, table, inputs and parent params. Afterwards any method that
	 * walks inputWidgets or the table throws NullPointerException, so the form must not be used
	 * again.
	 */
	public void release(){
		dockPanel = null;
		inputWidgets.clear();
		inputWidgets = null;
		form = null;
		
		tableCommitHandlers.clear();
		tableCommitHandlers = null;
		pageConfig = null;
		
		if(parentParams != null){
			parentParams.clear();
		}
		parentParams = null;
	}
	
	public void setEntityid(Long entityid) {
		entityId = entityid;
	}
	
	public Long getEntityid(){
		return entityId;
	}
	
	public String getWidth() {
		return width;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
	public int getColumn() {
		// setColumn only ever raises the value. Unset (-1) or 0 is reported as 2.
		if(column <= 0)
			return 2 ;		
		return column ;
	}
	
	public void setColumn(int column ) {
		if( column > this.column ) 
			this.column = column ;
	}

	/**
	 * init() runs first so the dock panel exists before anything is added; a subclass overriding
	 * init() must assign dockPanel. Giving the button bar cell 100% height with bottom alignment
	 * keeps the buttons at the bottom of the panel while the form stays at the top.
	 */
	public FormTable() {
		init();
		dockPanel.setWidth("100%");
		dockPanel.setHeight("100%");
		dockPanel.add(form, DockPanel.NORTH);
		dockPanel.add(buttonBar, DockPanel.SOUTH);
		dockPanel.setCellHeight(buttonBar, "100%");
		dockPanel.setCellVerticalAlignment(buttonBar, HasVerticalAlignment.ALIGN_BOTTOM);
	}
	
	protected void init() {
		dockPanel = new DockPanel(){};
	}

	/**
	 * page is assigned only after this() returns, so page is still null while init() runs.
	 */
	public FormTable(FormPage owningPage) {
		this();
		page = owningPage;
	}
	
	/**
	 * prepareRow creates the row if needed, and the widget goes into the row's first free column,
	 * whose index is returned. Example: a row holding 3 cells receives the widget at column 3, and
	 * the call returns 3.
	 */
	public int addToRow(Widget widget, int row) {
		form.prepareRow(row);
		int columnCount = form.getCellCount(row);
		form.setWidget(row, columnCount, widget);
		return columnCount;
	}

	/**
	 * Same lookup without placing anything; it reports the column the next cell in the row would
	 * take.
	 */
	public int addToRow(int row) {
		form.prepareRow(row);
		int columnCount = form.getCellCount(row);
		return columnCount;
	}
	
	/**
	 * The UI decides how to occupy the table, starting at the row's next free column.
	 */
	public void addToRow(InputUI inputUI, int row){
		form.prepareRow(row);
		int columnCount = form.getCellCount(row);
		addToRow(inputUI, row, columnCount);
	}
	
	public void addToRow(InputUI inputUI, int row, int column){
		inputUI.addToTable(this,row,column);
	}

    public List getInputWidgets() {
        return inputWidgets;
    }

    public void setInputWidgets(List inputWidgets) {
        this.inputWidgets = inputWidgets;
    }

    /**
     * Validates every input, hidden ones included, before reading it. Values are keyed by input
     * id, so a later input with the same id overwrites an earlier one.
     */
    public Map getParameters() {
        Map params = new HashMap();
        for (int i = 0; i < inputWidgets.size(); i++) {
            InputUI customUI = (InputUI) inputWidgets.get(i);
            customUI.validate();
            params.put(customUI.getId(), customUI.getValue());
        }
        return params;
    }

    /**
     * The callback receives the same map that was applied to the inputs.
     */
    public void initInputUI(Map map, AsyncInvokeCallBack callBack) {
        initInputWidget(map);
        if (callBack != null) {
            callBack.onComplete(map);
        }
    }
    
    /**
     * 获取非隐藏(<code>HiddenUI</code>)的输入控件
     * @return List<InputUI>
     */
    public List<InputUI> getNotHiddenInputs(){
    	List<InputUI> inputUIs = new ArrayList<InputUI>();
    	for(Iterator it = inputWidgets.iterator(); it.hasNext();){
    		InputUI inputUI = (InputUI) it.next();
    		if(!(inputUI instanceof HiddenUI)){
    			inputUIs.add(inputUI);
    		}
    	}
    	return inputUIs;
    }
    
    /**
     * Only HiddenUI is excluded, so an input hidden by a visibility expression still counts as
     * present.
     */
    public boolean existVisibleInputUI() {
    	return !getNotHiddenInputs().isEmpty();
	}

    /**
     * Inputs without an id, or whose id maps to null, keep their current value. Matched inputs
     * switch to edit mode before the value is set, and RemoteUI values are set without firing
     * their event listeners. Complex UIs are initialised afterwards, once all plain values are in
     * place.
     */
    private void initInputWidget(Map map) {
        Object value;
        InputUI ui;
        for (Iterator j = inputWidgets.iterator(); j.hasNext(); ) {
            ui = (InputUI) j.next();
            value = map.get(ui.getId());
            if (ui.getId() != null && value != null) {
            	ui.applyEditModel();
            	if(ui instanceof RemoteUI){
            		((RemoteUI)ui).setValueWithoutFireEventListener(value);
            	}else{
            		ui.setValue(value);
            	}
            }
        }
        initComplexWidget();
    }

    /**
     * Prefers the remembered focus UI when it is editable and visible; otherwise the inputs are
     * scanned for a candidate.
     */
    public void initUIToFocus() {
    	AbstractUI ui = getFocusUI();
    	if(ui != null && !ui.isReadOnly() && !ui.isNotVisible()){
    		ui.setOnFocus();
    	}else{
    		reinitUIToFocus();
    	}
    }

    /**
     * Gives focus to the first AbstractUI that is flagged as a focus UI, is not read-only and is
     * currently in the table. If no input qualifies, focus is left unchanged.
     */
    public void reinitUIToFocus() {
        if (ApplicationWindow.currentButton != null && pageConfig != null) {
            ApplicationWindow.currentButton.getPageId().equals(pageConfig.getId());
        }
        ButtonUI currentButton = ApplicationWindow.currentButton;
        InputUI ui;
        for (Iterator i = inputWidgets.iterator(); i.hasNext(); ) {
            ui = (InputUI) i.next();
            if(!(ui instanceof AbstractUI)) continue;
            AbstractUI aui = (AbstractUI) ui;
            if (aui.isFocusUI() && !aui.isReadOnly() && aui.containUIInFlexTable()) {
                aui.setOnFocus();
                break;
            }
        }
    }
    
    /**
     * For each AbstractUI with a non-empty visibility expression, a false result marks it not
     * visible and removes it from the table if present. A true result marks it visible and
     * re-inserts it if absent. Checking table membership first keeps repeated calls from removing
     * or inserting the same UI twice.
     */
    @Override
    public void judgeIsVisibleByExpression(){
    	InputUI ui;
    	AbstractUI aui;
        for (Iterator j = inputWidgets.iterator(); j.hasNext(); ) {
            ui = (InputUI) j.next();
            if(!(ui instanceof AbstractUI)) continue;
            aui = (AbstractUI) ui;
            String expression = aui.getVisibleExpression();
            if(expression == null || "".equals(expression)) 
            	continue;
            boolean isContain = aui.containUIInFlexTable();
            if(!express(expression)){
            	aui.setNotVisible(true);
            	if(isContain)
            		aui.removeUIFromFormTable();
            }else{
            	aui.setNotVisible(false);
            	if(!isContain)
            		aui.insertUIIntoFormTable();
            }
            
        }
    }
    
    /**
     * Replaces every ${id} with that input's value as a quoted JavaScript string and every #{name}
     * with the global parameter of that name, then evaluates the result. Example: "${type} == 'A'"
     * with input type holding A becomes "'A' == 'A'", which evaluates true. Values come from
     * getInputUIValueWithoutException, so an id may also be found on the parent form or in
     * parentParams. A missing global parameter alerts the user and throws, which stops the
     * visibility pass.
     */
    private boolean express(String expression){
    	String exp = expression.trim();
    	String widgetId = StringUtils.substringBetween(exp,"${","}");
    	Object obj = null;
    	// After each replacement the whole expression is rescanned for the next placeholder.
    	// Because toJsLiteral escapes '{', text inserted from a value contains no '{' and cannot
    	// open a placeholder of its own.
    	while(!StringUtils.isEmpty(widgetId)){
    		obj = getInputUIValueWithoutException(widgetId);
    		// a missing value becomes '' so the placeholder is always replaced
    		exp = StringUtils.replace(exp,"${"+widgetId+"}",obj == null ? "''" : toJsLiteral(obj.toString()));
    		widgetId = StringUtils.substringBetween(exp,"${","}");
    	}
    	
    	String sessionWidget = StringUtils.substringBetween(exp,"#{","}");
    	while(!StringUtils.isEmpty(sessionWidget)){
    		obj = ApplicationWindow.context.getGlobalParams().get(sessionWidget);
    		String temp = obj == null ? null : obj.toString();
    		if(temp == null){
    			Window.alert("GlobalParam [" + sessionWidget + "] not find");
    			throw new RuntimeException("GlobalParam [" + sessionWidget + "] not find");
    		}
    		exp = StringUtils.replace(exp,"#{"+sessionWidget+"}",toJsLiteral(temp));
    		sessionWidget = StringUtils.substringBetween(exp,"#{","}");
    	}
    	return JSUtils.eval(exp);
    }

    private static String toJsLiteral(String value){
    	StringBuilder sb = new StringBuilder("'");
    	for(int i = 0; i < value.length(); i++){
    		char c = value.charAt(i);
    		switch(c){
    		case '\\': sb.append("\\\\"); break;
    		case '\'': sb.append("\\'"); break;
    		case '"': sb.append("\\\""); break;
    		case '\n': sb.append("\\n"); break;
    		case '\r': sb.append("\\r"); break;
    		case '{': sb.append("\\u007b"); break;
    		case '\u2028': sb.append("\\u2028"); break;
    		case '\u2029': sb.append("\\u2029"); break;
    		default: sb.append(c);
    		}
    	}
    	return sb.append('\'').toString();
    }

	/**
	 * For each AbstractUI that declares listener contexts, registers it as an event source and
	 * adds one ListenerKey per context, resolving the listening input by id through getInputUI.
	 * Every id a context names must therefore belong to this form, or EnergyRuntimeException is
	 * thrown, so call this only after all UIs are added.
	 */
	public void registerEventListeners() {
		Object obj;
		AbstractUI inputUI;
		for (Iterator it = inputWidgets.iterator(); it.hasNext(); ) {
			obj = it.next();
			if(!(obj instanceof AbstractUI)) continue;
			{
				inputUI = (AbstractUI) obj;
				List listenerContexts = inputUI.getListenerContexts();
				if(listenerContexts != null && listenerContexts.size() > 0){
					inputUI.registerEventSource();
					for(Iterator itKey = listenerContexts.iterator(); itKey.hasNext();){
						ListenerContext context = (ListenerContext) itKey.next();
						ListenerKey key = new ListenerKey(context.getId(), context.getIndex());
						key.setListener(getInputUI(key.getId()));
						key.setRefreshUI(context.isRefreshUI());
						inputUI.addEventListener(key);
					}
				}
			}
			
		}
	}
	
    /**
     * Throws EnergyRuntimeException for an unknown id. id must be non-null because equals is
     * called on it.
     */
    public InputUI getInputUI(String id) {
        Object obj;
        InputUI inputUI;
        for (Iterator it = inputWidgets.iterator(); it.hasNext(); ) {
            obj = it.next();
            if (id.equals(((InputUI) obj).getId())) {
                inputUI = (InputUI) obj;
                return inputUI;
            }
        }
        throw new EnergyRuntimeException("Unknown input UI with id:" + id);
    }
    
    /**
     * Looks in this form first, then in the parent page's form when the parent is a FormPage, then
     * in parentParams, and returns null if all three miss. A local input that holds null returns
     * null without searching further. page must be set when the id is not local, because its
     * parent is read.
     */
    public Object getInputUIValueWithoutException(String id){
    	InputUI ui = getInputUIWithoutException(id);
    	if(ui != null){
    		return ui.getValue();
    	}else{
    		IPage parentPage = page.getParent();
    		if(parentPage != null && parentPage instanceof FormPage){
    			ui = ((FormPage) parentPage).getFormTable().getInputUIWithoutException(id);
    			if( ui != null){
    				return ui.getValue();
    			}
    		}
    	}
    	if(parentParams == null){
    		return null;
    	}else{
    		return parentParams.get(id);
    	}
    }
    
    /**
     * Skips inputs without an id and returns the first match, or null.
     */
    public InputUI getInputUIWithoutException(String id) {
        InputUI obj;
        for (Iterator it = inputWidgets.iterator(); it.hasNext(); ) {
            obj = (InputUI) it.next();
            if (obj.getId() != null && obj.getId().equals(id)) {
                return obj;
            }
        }
        return null;
    }

	/**
	 * Each input resets itself if it needs to, then default-value expressions are applied again
	 * and the init listeners rerun for the current new or edit state.
	 */
	public void resetInputWidgets() {
		Object obj;
		InputUI inputUI;
		for (Iterator it = inputWidgets.iterator(); it.hasNext(); ) {
			obj = it.next();
			inputUI = (InputUI) obj;
			inputUI.resetValueIfNecessary();
		}
		resetDefaultData(parentParams);
		initDataByConfig();
	}
	
	/**
	 * Only non-null expression results are written, so an input without a default keeps its reset
	 * value.
	 */
	private void resetDefaultData(Map map){
    	String result;
    	InputUI inputUI;
    	for(int i = 0; i < inputWidgets.size(); i++){
    		inputUI = (InputUI) inputWidgets.get(i);
    		if(inputUI instanceof AbstractUI){
    			result = ((AbstractUI)inputUI).getDefaultValueFromExpresstion();
    			if(result != null){
    				((AbstractUI)inputUI).setValue(result); 
    			} 
    		}
    	}
    }
	
	public AbstractUI getFocusUI() {
		return focusUI;
	}

	public void setFocusUI(AbstractUI focusUI) {
		this.focusUI = focusUI;
	}
	
    /**
     * Configs that yield no UI are skipped. Listeners are registered only after every UI is added,
     * because a listener key may point at any input.
     */
    public void addUIs(PageConfig pageConfig) {
        ICustomUI ui;
        UIConfig uiConfig;
        for (Iterator i = pageConfig.getUiConfigs().iterator(); i.hasNext(); ) {
            uiConfig = (UIConfig) i.next();
            ui = uiConfig.createUI(page);
            if (ui == null) continue;
            ui.addToTable(this);
        }
        registerEventListeners();
    }

    /**
     * Unlike the PageConfig variant, this does not register event listeners; callers that need
     * them call registerEventListeners themselves.
     */
    public void addUIs(List<UIConfig> uiConfigs) {
        ICustomUI ui;
        UIConfig uiConfig;
        for (Iterator i = uiConfigs.iterator(); i.hasNext(); ) {
            uiConfig = (UIConfig) i.next();
            ui = uiConfig.createUI(page);
            if (ui == null) continue;
            ui.addToTable(this);
        }
    }

    /**
     * Order matters: the UIs must exist before the interceptor scan and before the form-load
     * listeners run.
     */
    public void init(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
        addUIs(pageConfig);
        initCommitInterceptIfNeeded(pageConfig);
        fireFormLoaded();
    }

    /**
     * The first FileUIConfig found installs a FileCommitInterceptor. Without one, any interceptor
     * set earlier is kept.
     */
    private void initCommitInterceptIfNeeded(PageConfig pageConfig) {
        Object ui;
        for (Iterator i = pageConfig.getUiConfigs().iterator(); i.hasNext(); ) {
            ui = i.next();
            if (ui instanceof FileUIConfig) {
                commitInterceptor = new FileCommitInterceptor();
                return;
            }
        }
    }

    /**
     * Separators are dropped, so the bar receives only real buttons.
     */
    public void addButton(ButtonUI button) {
    	if(!(button instanceof SeparatorButtonUI)){
    		buttonBar.addButton(button);
    	}
    }

    public FlexTable getForm() {
        return form;
    }

    public List<InputUI> getInputUIs() {
        return inputWidgets;
    }
    
    /**
     * FileUI inputs, in list order.
     */
    public List getFileUIs(){
        List result = new ArrayList();
        Object obj;
        for(Iterator it = inputWidgets.iterator(); it.hasNext(); ){
            obj = it.next();
            if(obj instanceof FileUI){
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * The adapter is created lazily and then reused; a preset adapter is used as is.
     */
    private void initComplexWidget() {
    	if(initComplexUIAdapter == null){
    		initComplexUIAdapter = new DefaultInitComplexUIAdapter();
    	}
    	initComplexUIAdapter.initComplexUIData(this);
    }
    
    public void initComplexUIInEventTarget(Map complexUIs){
    	if(initComplexUIAdapter == null){
    		initComplexUIAdapter = new DefaultInitComplexUIAdapter();
    	}
    	initComplexUIAdapter.initComplexUIDataByEventListener(complexUIs, this);
    }

	/**
	 * Searches this form, then the parent page's form when the parent is a FormPage. Throws
	 * EnergyRuntimeException when neither has the id, and page must be non-null once the local
	 * search fails.
	 */
	public InputUI getInputUIIncludeParent(String refUI) {
		InputUI inputUI;
		inputUI = getInputUIWithoutException(refUI);
		if (inputUI != null) {
			return inputUI;
		}
		IPage parentPage = page.getParent();
		if (parentPage instanceof FormPage) {
			inputUI = ((FormPage) parentPage).getFormTable()
					.getInputUIWithoutException(refUI);
		}
		if (inputUI == null) {
			throw new EnergyRuntimeException("Can not found widget [" + refUI
					+ "]");
		}
		return inputUI;
	}
	
	/**
	 * Unlike getInputUIValueWithoutException, the parent form is not searched; the only fallback
	 * is parentParams. isSaveValue chooses the stored value (true) or the query value (false).
	 * Example: an id absent from this form but present in parentParams returns that map entry.
	 */
	public Object getInputUIIncludeParentWithoutException(boolean isSaveValue,String refUI){
		InputUI inputUI = getInputUIWithoutException(refUI);
		if(inputUI != null){
			if( isSaveValue ){
				return inputUI.getValue();
			}else {
				return inputUI.getQueryValue();
			}
			
		}
		if(page == null){
			return null;
		}else{
			if(parentParams == null){
				return null;
			}else{
				return parentParams.get(refUI);
			}
		}
	}
	
	public Object getInputUIIncludeParentWithoutException(String refUI){
		 return getInputUIIncludeParentWithoutException(false,refUI);
	}
	
	/**
	 * Builds the form, then, when params carry an id, sets every input from params by id, so
	 * inputs absent from params are set to null. Complex UIs and init listeners run last, on the
	 * copied values.
	 */
	public void initReportData(Map params, PageConfig pageConfig) {
		init(pageConfig);
		initInputUIEditModel(params);
		if(params.size() != 0 && params.get("id") != null){
			InputUI inputUI;
			String inputId;
			for(int i = 0; i < inputWidgets.size(); i++){
				inputUI = (InputUI) inputWidgets.get(i);
				inputId = inputUI.getId();
				inputUI.setValue(params.get(inputId));
			}
		}
		initComplexWidget();
		initDataByConfig();
	}
	
	/**
	 * Stores params as parentParams so later lookups and commits can see them. Default expressions
	 * are applied right after the load starts. When an entity is fetched asynchronously, its
	 * result arrives later and overwrites the inputs it returns.
	 */
	public void initData(Map params, PageConfig pageConfig) {
		parentParams = params;
		initFocusUI();
		initData(params, pageConfig, null);
		initDefaultData(params);
	}
	
	/**
	 * Picks the first AbstractUI that is editable, in the table, flagged for focus and whose
	 * widget is visible. If none qualifies, the previous focusUI is kept.
	 */
	private void initFocusUI(){
		AbstractUI aui;
		InputUI ui;
		for(int i = 0; i < inputWidgets.size(); i++){
			ui = (InputUI) inputWidgets.get(i);
			if(!(ui instanceof AbstractUI)) continue;
			aui = (AbstractUI) ui;
			if(!aui.isReadOnly() && aui.containUIInFlexTable() && aui.isFocusUI() && aui.getInputWidget().isVisible()){
				focusUI = aui;
				break;
			}
		}
	}
	
	/**
	 * Edit mode applies only when params carry an id, a page config is set, and isEditPage is
	 * present and not Boolean.FALSE.
	 */
	private void initInputUIEditModel(Map map){
		if(map.get("id") == null || pageConfig == null)
			return;
		if(map.get("isEditPage") == null || map.get("isEditPage").equals(Boolean.FALSE)){
			return;
		}
		InputUI inputUI;
		for(int i = 0; i < inputWidgets.size(); i++){
			inputUI = (InputUI) inputWidgets.get(i);
			inputUI.applyEditModel();
		}		
	}
	
	/**
	 * Applies each AbstractUI's default expression; a null result leaves that input untouched.
	 */
	public void initDefaultData(Map map){
    	String result;
    	InputUI inputUI;
    	for(int i = 0; i < inputWidgets.size(); i++){
    		inputUI = (InputUI) inputWidgets.get(i);
    		if(inputUI instanceof AbstractUI){
    			result = ((AbstractUI)inputUI).getDefaultValueFromExpresstion();
    			if(result != null){
    				((AbstractUI)inputUI).setValue(result); 
    			} 
    		}
    	}
    }
	
	/**
	 * Unlike initDefaultData, a null expression result is still written, which clears the input.
	 */
	public void setDefaultValue(InputUI inputUI){
		if(inputUI instanceof AbstractUI){
			String result = ((AbstractUI)inputUI).getDefaultValueFromExpresstion();
			((AbstractUI)inputUI).setValue(result);
		}
	}
	
	/**
	 * Matches by position: input i receives column i, so the input order must follow the row's
	 * column order.
	 */
	public void initData(RowData rowData) {
		InputUI inputUI;
		for(int i = 0; i < inputWidgets.size(); i++){
			inputUI = (InputUI) inputWidgets.get(i);
			inputUI.setValue(rowData.getColumnValue(i));
		}
	}
	
	/**
	 * Remembers the config and focus target, takes any "rowData" from params, switches inputs to
	 * edit mode when allowed, then loads the values.
	 */
	public void initData(final Map params, final PageConfig pageConfig, final AsyncInvokeCallBack callBack) {
		this.pageConfig = pageConfig;
		initFocusUI();
		populateRowData(params);
		initInputUIEditModel(params);
		initData(pageConfig, params, callBack);
	}

	/**
	 * rowData is replaced whenever the key is present, even if its value is null.
	 */
	private void populateRowData(Map params) {
		if(params.containsKey("rowData")){
			rowData = (RowData) params.get("rowData");
		}
	}
	
	/**
	 * Which listeners run depends on isNewPage, that is, whether the entity-id input holds a
	 * value.
	 */
	public void initDataByConfig(){
		if(initListenerAdapter == null){
			initListenerAdapter = new DefaultInitListenerAdapter();
		}
		initListenerAdapter.executeInitListeners(this, isNewPage());
	}
	
	public PageConfig getPageConfig(){
		return pageConfig;
	}

	/**
	 * The commit data is added into the caller's params map itself, before each AbstractUI
	 * initialises from that map.
	 */
	private void initUIValueFromManager(Map params) {
		params.putAll(getCommitData());
		InputUI ui;
		for(Iterator j = inputWidgets.iterator(); j.hasNext(); ) {
            ui = (InputUI) j.next();
            if(!(ui instanceof AbstractUI)) continue;
            {
                ((AbstractUI)ui).initialData(params);
            }
        }
	}

	/**
	 * The entity id is parsed from params "id" through toString, so a non-numeric id throws
	 * NumberFormatException; otherwise the stored entityId is used. The form is initialised
	 * without a server call unless a config and an id exist and either isEditPage is present and
	 * not FALSE or an id is already stored. Example: {id: 5} alone with no stored id initialises
	 * locally, while {id: 5, isEditPage: true} loads entity 5. Local init passes an empty map, so
	 * no input value is overwritten.
	 */
	private void initData(final PageConfig pageConfig, final Map params, final AsyncInvokeCallBack callBack) {
		Long entityId = params.get("id") == null ? getEntityid() : new Long(params.get("id").toString());
        if (pageConfig == null || entityId == null ) {
            initInputWidget(new HashMap());
            initUIValueFromManager(params);
            initUIToFocus();
            return;
        }
        if(!((params.get("isEditPage") != null && !params.get("isEditPage").equals(Boolean.FALSE)) || getEntityid() != null)){
        	initInputWidget(new HashMap());
            initUIValueFromManager(params);
            initUIToFocus();
            return;
        }
        setEntityid(entityId);
        doInitDataByEntity(pageConfig.getId(), entityId, callBack);
	}

	/**
	 * Requests the entity by page id and entity id. On success the returned map fills the inputs,
	 * focus is reset, the caller's callback gets the map, and the form-load listeners fire again
	 * for this load.
	 */
	private void doInitDataByEntity(final String pageId, final Long entityId, final AsyncInvokeCallBack callBack) {
		final Map params = new HashMap();
	    params.put("pageId", pageConfig.getId());
	    params.put("id", entityId);
	    AsyncCallBackAdapter callBackAdapter = new AsyncCallBackAdapter(){
	    	@Override
	    	public void exec(){
	    		CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(FormTable.this.pageConfig.getId());
				serviceAsync.load(params, this);
		    }
	    	@Override
	    	public void onSuccess(){
	    		Map result = (Map)this.result;
	    		FormTable.this.initInputWidget(result);
	    		FormTable.this.reinitUIToFocus();
				if(callBack != null){
					callBack.onComplete(result);
				}
				FormTable.this.fireFormLoaded();
	    	}
	    };
	    callBackAdapter.exec(pageConfig.getId());
	}

	public Panel getPanel() {
		return dockPanel;
	}

	public List getButtons() {
		return buttonBar.getButtons();
	}

	public ButtonBar getButtonBar() {
		return buttonBar;
	}

	public void setButtonBar(ButtonBar buttonBar) {
		this.buttonBar = buttonBar;
	}
	
	/**
	 * Inserts a row at beforeRow holding a horizontal rule that spans as many columns as the
	 * widest row. Example: rows of 2, 4 and 3 cells give a colspan of 4.
	 */
	public void addSeparator(final int beforeRow){
		form.insertRow(beforeRow);
		getMaxColumnCount();
		form.setWidget(beforeRow, 0, new HTMLPanel("<HR  size=1>"));
		((FlexTable.FlexCellFormatter)form.getCellFormatter()).setColSpan(beforeRow, 0, getMaxColumnCount());
	}
	
	/**
	 * Returns 0 for an empty table; otherwise the largest cell count of any row.
	 */
	private int getMaxColumnCount(){
		if(form.getRowCount() == 0) return 0;
		int maxCount = form.getCellCount(0);
		for(int i = 1; i < form.getRowCount(); i++){
			if(maxCount < form.getCellCount(i)){
				maxCount = form.getCellCount(i);
			}
		}
		return maxCount;
	}

	/**
	 * With an interceptor, continuing the commit is left to preCommit; without one, the commit is
	 * sent at once.
	 */
	public void onCommit(Map params, final FormTableCommitHandler commitHandler) {
        if (commitInterceptor != null) {
            commitInterceptor.preCommit(this, params, commitHandler);
        } else {
	    	afterPreCommit(params, commitHandler);
		}
    }

    public void afterPreCommit(final FormTableCommitHandler commitHandler) {
    	afterPreCommit(new HashMap(), commitHandler);
    }

	public void afterPreCommit(final Map invokeParams, final FormTableCommitHandler commitHandler) {
		commitImpl(invokeParams, commitHandler);
    }

	/**
	 * Extra params are merged after the form data, so they win on key clashes, and the service is
	 * chosen by "buttonId". On success the returned id goes into both the entity-id input and the
	 * stored entityId; a null id leaves the input as it is but clears the stored id. The commit
	 * handler runs only when a message key came back and is not an error, and it receives the
	 * result without that key.
	 */
	private void commitImpl(final Map invokeParams,final FormTableCommitHandler commitHandler) {
		final Map commitData = getCommitData();
	    commitData.putAll(invokeParams);
	    final String pageId = (String)commitData.get("pageId");
	    final String id = (String)commitData.get("buttonId");
	    AsyncCallBackAdapter callBack = new AsyncCallBackAdapter(){
	    	@Override
	    	public void exec(){
	    		showProcessingMessage();
				CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(id);
				serviceAsync.execute(commitData, this);
				
		    }
	    	@Override
	    	public void onSuccess(){
	    		Map commitResult = (Map)this.result;
	    		MessageKey key = (MessageKey) commitResult.get("energyMessageKey");
	    		FormTable.this.setEntityId((Long)commitResult.get("id"));
	    		FormTable.this.setEntityid((Long)commitResult.get("id"));
	    		dealMessage(key);
	    		commitResult.remove("energyMessageKey");
	    		if(commitHandler != null && key != null && !key.isErrorMessage()){
	    			commitHandler.afterFormCommit(new FormTableCommitEvent(FormTable.this), commitResult);
	    		}
	    		FormTable.this.initUIToFocus();
	    	}
	    	@Override
	    	public void onFailure(){
	    	}
	    	
	    };
		callBack.exec(id);
	
    }

    /**
     * Kept across calls and filled with putAll, so keys from an earlier call remain unless they
     * are overwritten.
     */
    Map commitData = new HashMap();
	/**
	 * Merge order decides precedence: parent page commit data first, then parentParams, then form
	 * values, and the ids last. pageId and buttonId are removed from the parentParams map itself,
	 * not from a copy, before merging. Example: page id "order" with entity 7 yields "order.id" =
	 * 7 and "id" = 7.
	 */
	public Map getCommitData() {
		if(page != null){
			IPage parentPage = page.getParent();
			if(parentPage != null &&  parentPage instanceof ICommitPage){
				commitData.putAll(((ICommitPage)parentPage).getCommitData());
			}
			if(parentParams != null){
				parentParams.remove("pageId");
				parentParams.remove("buttonId");
				commitData.putAll(parentParams);
			}
		}
		commitData.putAll(getFormData());
		if(pageConfig != null){
			commitData.put(pageConfig.getId() + "." + "id", getEntityId());
		}
		commitData.put("id", getEntityId());
		return commitData;
	}
    
    public void addFormTableCommitHandler(FormTableCommitHandler handler){
		tableCommitHandlers.add(handler);
	}

	public RowData getRowData() {
		return rowData;
	}

	public void setRowData(RowData rowData) {
		this.rowData = rowData;
	}
	
	/**
	 * True when no entity-id input exists or when that input holds null.
	 */
	public boolean isNewPage(){
		if(getEntityId() == null) return true;
		return false;
	}
	
	/**
	 * Only inputs with no widget or a visible widget are collected, each under both its plain id
	 * and its page-qualified id. Example: page "order" and input "qty" give the keys "qty" and
	 * "order.qty".
	 */
	public Map getFormData(){
		Map params = new HashMap();
    	for(int i = 0; i < inputWidgets.size(); i++){
    		InputUI customUI = (InputUI) inputWidgets.get(i);
    		if(customUI.getInputWidget() == null || customUI.getInputWidget().isVisible()){
    			params.put(customUI.getId(), customUI.getValue());
    			if(pageConfig != null){
    				params.put(pageConfig.getId() + "." + customUI.getId(), customUI.getValue());
    			}
    		}
    	}
        return params;
	}

	/**
	 * Every input contributes its query value, whether it is visible or not.
	 */
	public Map getQueryData() {
		 Map params = new HashMap();
	        for (int i = 0; i < inputWidgets.size(); i++) {
	            InputUI customUI = (InputUI) inputWidgets.get(i);
	            params.put(customUI.getId(), customUI.getQueryValue());
	        }
	        return params;
	}
	
	public FormPage getPage() {
		return page;
	}

	public void setPage(FormPage page) {
		this.page = page;
	}

	public InputUI getEntityIdInput() {
        for (Iterator it = inputWidgets.iterator(); it.hasNext(); ) {
            InputUI inputUI = (InputUI) it.next();
            if (ComponentUtils.isEntityId(inputUI)) {
                return inputUI;
            }
        }
        return null;
    }

    /**
     * Returns the value of the first input that ComponentUtils marks as the entity id, cast to
     * Long, so a value of another type throws ClassCastException.
     */
    public Long getEntityId() {
        for (Iterator it = inputWidgets.iterator(); it.hasNext(); ) {
            InputUI inputUI = (InputUI) it.next();
            if (!ComponentUtils.isEntityId(inputUI)) continue;
            return (Long)inputUI.getValue();
        }
        return null;
    }

    /**
     * Null ids, and forms without an entity-id input, are ignored.
     */
    public void setEntityId(Long entityId) {
        if (entityId == null) return;
        InputUI inputUI = getEntityIdInput();
        if (inputUI != null) inputUI.setValue(entityId);
    }
    
    /**
     * Creates the listener list on first use.
     */
    public void addFormLoadListener(FormLoadListener formLoadListener){
        if(formLoadListeners == null){
            formLoadListeners = new ArrayList();
        }
        formLoadListeners.add(formLoadListener);
    }
    
    /**
     * Listeners run in registration order.
     */
    public void fireFormLoaded(){
        if(formLoadListeners == null) return;
        for(Iterator it = formLoadListeners.iterator(); it.hasNext(); ){
            FormLoadListener formLoadListener = (FormLoadListener) it.next();
            formLoadListener.onLoadComplete(this);
        }
    }
    
    /**
     * Rows are removed from last to first so the remaining row indices stay valid during the loop.
     */
    public void clear(){
    	inputWidgets.clear();
    	int rowCount = form.getRowCount();
    	for(int i = rowCount - 1; i >= 0; i--){
    		form.removeRow(i);
    	}
    }
    
    /**
     * Estimates a width for each table row from the AbstractUIs whose 1-based row matches that
     * row. A set width counts as the width plus 18 per title character, an unset width counts as
     * 190, and a ComplexUI or DateUI adds 25. Example: a DateUI with width "100" and title "Date"
     * gives 100 + 72 + 25 = 197. The width must be a decimal integer string and the title
     * non-null, or the calculation throws.
     */
    public int[] getUILengthInEveryRow(){
    	int rows = form.getRowCount();
    	int[] rowLength = new int[rows];
    	if(rows == 0)
    		return new int[0];
    	List inputUIs = getInputUIs();
    	for(int i = 1; i <= rows; i++){
    		int length = 0;
    		InputUI inputUI;
    		AbstractUI aui;
    		for(Iterator iterator = inputUIs.iterator(); iterator.hasNext();){
    			inputUI = (InputUI) iterator.next();
    			if(!(inputUI instanceof AbstractUI)) continue;
    			aui = (AbstractUI) inputUI;
    			if(aui.getRow() == i){
    				if(aui.getWidth() != null){
            			length += Integer.parseInt(aui.getWidth()) + aui.getTitle().length() * 18;
            		}else{
            			length += 190;
            		}
    				if(aui instanceof ComplexUI || aui instanceof DateUI)
        				length += 25;
    			}
    		}
    		rowLength[i - 1] = length;
    	}
    	return rowLength;
    }
    
    /**
     * Largest row estimate, or 0 for an empty table.
     */
    public int getMaxWidthInForm(){
    	int[] rowLength = getUILengthInEveryRow();
    	if(rowLength.length == 0)
    		return 0;
    	int max = rowLength[0];
    	for(int i = 1; i < rowLength.length; i++){
            if(max < rowLength[i]){
                max = rowLength[i];
            }
        }
    	return max;
    }
    // 上传文件的是否排在最后第一个
    private int column  = -1 ; // 最大列数
    private boolean fileAddIsFirst = true;
	public boolean isFileAddIsFirst() {
		return fileAddIsFirst;
	}
	public void setFileAddIsFirst(boolean fileAddIsFirst) {
		this.fileAddIsFirst = fileAddIsFirst;
	}
	
}
