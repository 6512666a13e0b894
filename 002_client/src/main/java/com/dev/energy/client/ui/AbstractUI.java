/*
 * Base class for form input components that each show as a required-marker label plus an input
 * widget, placed side by side in a FlexTable or Grid. Subclasses supply the widget, value handling
 * and event reaction, while this class handles layout, listener dispatch, Tab-driven focus, edit
 * modes, and remote initial loading. Setters configure an instance, afterPropertySet rebuilds the
 * label and registers key handling, and addToTable registers it with a FormTable. The FormTable it
 * stores is then used for expression evaluation, visibility refreshes and focus lookups.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.ui.event.ListenerKey;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.event.UIEventListener;
import com.dev.energy.client.ui.table.FlexTable;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.ui.transobj.InitTransObject;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.dev.energy.client.validate.Validator;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Layout code uses -1 in row or column to mean "not set", though both fields start at 0. Each
 * logical column takes two physical cells, so column n covers cells 2n (label) and 2n+1 (input).
 */
@SuppressWarnings("unchecked")
public abstract class AbstractUI implements InputUI {
    protected int row;
    protected int column;
    protected String id;
    protected boolean required = false;
    protected String title;
    protected String defaultValue = "";
    protected int span = 1;
    protected String width;
    /**
     * When true, resetValueIfNecessary leaves the current value in place.
     */
    protected boolean reserve = false;
    protected boolean forceOverride = true;
    /**
     * Checked by addToTable, which registers the UI with the form but places no widgets when it is
     * set.
     */
    protected boolean notVisible = false;
    /**
     * May contain ${inputId} placeholders that getQueryParams turns into named parameters.
     */
    protected String hql;
    protected List listenerContexts;
    protected Validator validator;
    protected boolean readOnly;
    protected RequiredLabelUI rl;
    protected String pageId;
    protected boolean focusUI = false;
    protected String editModel;
    /**
     * Created lazily by addEventListener; fireEventOccurs does nothing while it is null.
     */
    protected Vector listenerKeys;
    protected FormTable formTable;
    protected String methodName;
    protected String managerName;
    protected String visibleExpression;
    /**
     * Id of the input that receives focus when Tab is pressed in this one.
     */
    protected String nextFocus;
    protected ListenerKey focusKey;
    protected String valueExpression;
	protected String autoUpperLowerCase;
    public String getAutoUpperLowerCase() {
		return autoUpperLowerCase;
	}

	public void setAutoUpperLowerCase(String autoUpperLowerCase) {
		this.autoUpperLowerCase = autoUpperLowerCase;
	}

    public String getValueExpression() {
		return valueExpression;
	}

	public void setValueExpression(String valueExpression) {
		this.valueExpression = valueExpression;
	}

	public ListenerKey getFocusKey() {
		return focusKey;
	}

	public void setFocusKey(ListenerKey focusKey) {
		this.focusKey = focusKey;
	}

	public String getNextFocus() {
		return nextFocus;
	}

	public void setNextFocus(String nextFocus) {
		this.nextFocus = nextFocus;
	}


	public boolean isFocusUI() {
		return focusUI;
	}

	public void setFocusUI(boolean focusUI) {
		this.focusUI = focusUI;
	}

	public String getVisibleExpression() {
		return visibleExpression;
	}

	public void setVisibleExpression(String visibleExpression) {
		this.visibleExpression = visibleExpression;
	}

	public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Leaves rl null, so afterPropertySet must run before init, setVisible or any layout call.
     */
    public AbstractUI() {

    }

    public AbstractUI(String id, String title) {
        this(id, title, false);
    }

    public AbstractUI(String id, String title, boolean required) {
        this(id, title, (Validator) null, required);
    }
    
    public AbstractUI(String id, String title, Validator validator) {
    	this(id, title, validator, false);
    }

    public AbstractUI(String id, String title, Validator validator, boolean required) {
        this.id = id;
        this.title = title;
        this.validator = validator;
        this.required = required;
        this.rl = new RequiredLabelUI(title, required);
    }

    public AbstractUI(String id, String title, String pageId, Validator validator,
                      boolean required) {
        this.id = id;
        this.title = title;
        this.validator = validator;
        this.required = required;
        this.pageId = pageId;
        this.rl = new RequiredLabelUI(title, required);
    }

    public AbstractUI(int row, int column, String id, String title, Validator validator,
                      boolean required) {
        this.row = row;
        this.column = column;
        this.id = id;
        this.title = title;
        this.validator = validator;
        this.required = required;
        this.rl = new RequiredLabelUI(title, required);
    }

    public AbstractUI(int row, int column, String id, String title,
                      boolean required) {
        this(row, column, id, title, (Validator) null, required);
    }

    /**
     * Index 0 is the label and index 1 is the input widget; every layout and removal method relies
     * on this order.
     */
    public Widget[] init() {
        Widget[] widgets = new Widget[2];
        widgets[0] = this.rl;
        widgets[1] = getInputWidget();
        return widgets;
    }

    public abstract Widget getInputWidget();

    /**
     * A null result means valid, and so does having no validator at all.
     */
    public String validate() {
        if (validator != null)
            return validator.validate(this);
        return null;
    }

    /**
     * Recreates the label so that a title or required flag set through setters after construction
     * is shown. Each call also adds another Tab listener through registerFocusEvent.
     */
    public void afterPropertySet() {
        // correct requiredLabel
        this.rl = new RequiredLabelUI(title, required);
        if (this.width != null) {
            getInputWidget().setWidth(this.width);
        }
        registerFocusEvent();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Only null or a value equal to the empty string counts as empty, so a non-String value never
     * does.
     */
    public boolean isEmpty() {
        Object value = getValue();
        return value == null || value.equals("");
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getText(String messageKey) {
        return LocaleUtils.getText(messageKey);
    }

    public void addEventListener(ListenerKey listenerKey) {
        if (listenerKeys == null)
            listenerKeys = new Vector();
        listenerKeys.add(listenerKey);
    }

    /**
     * Dispatches rowData to every registered listener in order. HiddenUI listeners build their own
     * event, and RemoteUI listeners are collected and initialised together after the loop. All
     * other listeners get an event built here. Because the map is keyed by listener, a RemoteUI
     * registered twice keeps only its last event.
     */
    protected void fireEventOccurs(Object rowData) {
        if (listenerKeys == null)
            return;
        Map eventTarget = new HashMap();
        for (int i = 0; i < listenerKeys.size(); i++) {
        	ListenerKey listenerKey = (ListenerKey) listenerKeys.get(i);
            UIEventListener uiListener = listenerKey.getListener();
            if (uiListener instanceof HiddenUI) {
                HiddenUI hidden = (HiddenUI) listenerKey.getListener();
                UIEvent uiEvent = hidden.getUIEvent(listenerKey, rowData);
                hidden.eventOccur(uiEvent);
            } else if ((uiListener instanceof RemoteUI)) {
                eventTarget.put(uiListener, getUIEvent(listenerKey, rowData));
            } else {
                uiListener.eventOccur(getUIEvent(listenerKey, rowData));
            }
            // When a key asks for a refresh, visibility expressions are re-evaluated and the
            // listener's default value is re-applied right after it handles the event.
            if (listenerKey.isRefreshUI()) {
                formTable.judgeIsVisibleByExpression();
                formTable.setDefaultValue(listenerKey.getListener());
            }
        }
        if (eventTarget.size() != 0) {
            formTable.initComplexUIInEventTarget(eventTarget);
        }
    }
    
    /**
     * Runs on Tab. It does nothing if no next focus is set, if the id is not found, or if the
     * target has neither a focusable widget nor is a RemoteUI.
     */
    protected void fireFocusEvent(){
    	if(this.nextFocus != null){
    		InputUI ui = formTable.getInputUI(this.nextFocus);
    		if(ui != null){
    			if(ui.getInputWidget() instanceof FocusWidget || ui instanceof RemoteUI){
    				ui.setOnFocus();
    			}
    		}
    	}
    }

    /**
     * The listener key's index is 1-based into the row's columns, and values below 1 select the
     * first column. For example, index 3 reads column 2 and index 0 reads column 0. A RowData with
     * no columns yields an empty-string event, and any other object is passed through as the
     * value.
     */
    private UIEvent getUIEvent(ListenerKey listenerKey, Object rowData) {
        if (rowData instanceof RowData) {
            RowData data = (RowData) rowData;
            if (data.getColumnValues().size() == 0)
                return new UIEvent(this, "");
            if (rowData == null)
                return new UIEvent(this, null);
            return new UIEvent(this, data.getColumnValue(listenerKey.getIndex() < 1 ? 0 : listenerKey
                    .getIndex() - 1));
        }

        return new UIEvent(this, rowData);
    }

    public abstract void eventOccur(UIEvent event);

    public List getListenerContexts() {
        return listenerContexts;
    }

    public void setListenerContexts(List listenerContexts) {
        this.listenerContexts = listenerContexts;
    }

    /**
     * The UI is added to the form's input list before the visibility check, so hidden inputs still
     * take part in value lookups.
     */
    public void addToTable(FormTable formTable) {
        this.formTable = formTable;
        formTable.getInputWidgets().add(this);
        if (isNotVisible())
            return;
        // get FormTable Instance
        FlexTable form = formTable.getForm();
        // get init UI
        Widget[] widgets = init();
        int alignRow = 0;
        int alignCol = 0;
        // Records the logical column first. The branches below overwrite it with the physical
        // column where the cells actually land.
        formTable.setColumn(column);
        // if user have set row and column.
        if (row != -1 && column != -1) {
            // For example, column 1 puts the label in cell 2 and the input in cell 3.
            int actualCol = column * 2;
            form.setWidget(row, actualCol, widgets[0]);
            form.setWidget(row, actualCol + 1, widgets[1]);
            alignRow = row;
            alignCol = actualCol;
            formTable.setColumn(actualCol);
        } else if (row != -1 && column == -1) { // have set row, don't known
                                                // column.
            alignRow = row;
            // Appends to the end of the given row, and the returned position of the label cell
            // becomes the alignment column.
            alignCol = formTable.addToRow(widgets[0], row);
            // same row and larger column
            // need not change alignColumn
            formTable.addToRow(widgets[1], row);
            // if add to current row. so must change the column position.
            formTable.setColumn(alignCol);
        } else {
            // With no row set, a new row is started at the bottom with label in cell 0 and input
            // in cell 1.
            int temprow = form.getRowCount();
            form.setWidget(temprow, 0, widgets[0]);
            form.setWidget(temprow, 1, widgets[1]);
            alignRow = temprow;
            alignCol = 0;
        }
        // The input cell widens over the following label and input pairs. For example, span 2
        // gives a colspan of 3, which covers this input plus one full pair.
        if (span > 1)
            form.getFlexCellFormatter().setColSpan(alignRow, alignCol + 1,
                    span * 2 - 1);

        // Only the label cell is aligned, to the right so it sits next to its input.
        form.getCellFormatter().setAlignment(alignRow, alignCol,
                HasHorizontalAlignment.ALIGN_RIGHT,
                HasVerticalAlignment.ALIGN_MIDDLE);
    }

    /**
     * Grid version of addToTable. It does not register with a FormTable, honour span, or check
     * notVisible.
     */
    public void addToGroup(Grid grid) {
        // get init UI
        Widget[] widgets = init();
        int alignRow = 0;
        int alignCol = 0;
        // if user have set row and column.
        if (row != -1 && column != -1) {
            int actualCol = column * 2;
            grid.setWidget(row, actualCol, widgets[0]);
            grid.setWidget(row, actualCol + 1, widgets[1]);
            alignRow = row;
            alignCol = actualCol;
        } else if (row != -1 && column == -1) { // have set row, don't known
                                                // column.
            alignRow = row;
            // Appending uses the row's current cell count. For example, a row with 2 cells gets
            // the label at 2 and the input at 3.
            int tempCol = grid.getCellCount(row);
            alignCol = tempCol;
            grid.setWidget(row, tempCol, widgets[0]);
            // same row and larger column
            // need not change alignColumn
            grid.setWidget(row, (tempCol + 1), widgets[1]);
        } else {
            int temprow = grid.getRowCount();
            grid.setWidget(temprow, 0, widgets[0]);
            grid.setWidget(temprow, 1, widgets[1]);
            alignRow = temprow;
            alignCol = 0;
        }

        grid.getCellFormatter().setAlignment(alignRow, alignCol,
                HasHorizontalAlignment.ALIGN_RIGHT,
                HasVerticalAlignment.ALIGN_MIDDLE);
    }

    /**
     * Looks for its input widget in its own row and assumes the label sits in the cell just to the
     * left. Removing cell k-1 shifts the input cell left into k-1, so the same index is removed
     * twice. The value is reset first, unless reserve is set.
     */
    public void removeUIFromFormTable() {
        int columnNum = formTable.getForm().getCellCount(this.getRow());
        for (int k = 0; k < columnNum; k++) {
            Widget w = formTable.getForm().getWidget(this.getRow(), k);
            if (w == null)
                continue;
            if (this.getInputWidget().equals(w)) {
                // first reset value
                resetValueIfNecessary();
                Widget[] ws = this.init();
                formTable.getForm().remove(ws[0]);
                formTable.getForm().removeCell(this.getRow(), k - 1);
                formTable.getForm().remove(ws[1]);
                formTable.getForm().removeCell(this.getRow(), k - 1);
                break;
            }
        }
    }

    public void insertUIIntoFormTable() {
        // Keeps the form's focus target on the earliest non-read-only input, ordered by row and
        // then column, as UIs are inserted.
        AbstractUI focusUI = formTable.getFocusUI();
        if (focusUI == null) {
            if (!readOnly)
                formTable.setFocusUI(this);
        } else {
            if (focusUI.getRow() > this.getRow() || 
                    (focusUI.getRow() == this.getRow() && focusUI.getColumn() > this.getColumn())) {
                if (!readOnly)
                    formTable.setFocusUI(this);
            }

        }

        Widget[] ws = this.init();
        int col = this.getColumn();

        // An unset column appends at the end of the row, or starts at cell 0 when the row does not
        // exist yet.
        if (col == -1) {
            if (this.getRow() >= formTable.getForm().getRowCount()) {
                col = 0;
            } else {
                col = formTable.getForm().getCellCount(this.getRow());
            }
        } else {
            // An occupied target cell is not overwritten; the pair is appended to the end of the
            // row instead.
            if (formTable.getForm().getWidget(this.getRow(), col) != null) {
                col = formTable.getForm().getCellCount(this.getRow());
            }
        }

        formTable.getForm().setWidget(this.getRow(), col, ws[0]);
        formTable.getForm().setWidget(this.getRow(), col + 1, ws[1]);
        // Same span rule as addToTable: span 3 gives the input cell a colspan of 5.
        if (this.getSpan() > 1)
            formTable.getForm().getFlexCellFormatter().setColSpan(this.getRow(),
                    col + 1, this.getSpan() * 2 - 1);
        formTable.getForm().getCellFormatter().setAlignment(this.getRow(), col,
                HasHorizontalAlignment.ALIGN_RIGHT,
                HasVerticalAlignment.ALIGN_MIDDLE);
    }

    /**
     * Uses physical cell positions as given (column is not doubled), aligns the label to the top,
     * and does not check notVisible.
     */
    public void addToTable(FormTable formTable, int row, int column) {
        this.formTable = formTable;
        formTable.getInputWidgets().add(this);
        // get init UI
        Widget[] widgets = init();

        formTable.getForm().setWidget(row, column, widgets[0]);
        formTable.getForm().setWidget(row, column + 1, widgets[1]);
        formTable.getForm().getCellFormatter().setAlignment(row, column,
                HasHorizontalAlignment.ALIGN_RIGHT,
                HasVerticalAlignment.ALIGN_TOP);
    }

    public void resetValueIfNecessary() {
        // some ui not be reset value
        if (reserve) {
            return;
        }
        resetValue();
    }
    
    /**
     * True when the default value refers to another input through a ${...} placeholder, so it can
     * only be resolved once the form is filled.
     */
    public boolean defaultValueIncludeInputUI(){
    	if(getDefaultValue() == null || "".equals(getDefaultValue()))
    		return false;
    	if(getDefaultValue().indexOf("${") != -1)
    		return true;
    	return false;
    }
    
    protected abstract void resetValue();

    public String getNullSafeString() {
        Object value = getValue();
        if (value == null)
            return "";
        return value.toString();
    }

    /**
     * Concatenation turns a null pageId into the text "null".
     */
    protected String getUniqueId() {
        return "" + pageId + "." + id;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isForceOverride() {
        return forceOverride;
    }

    public void setForceOverride(boolean forceOverride) {
        this.forceOverride = forceOverride;
    }

    public String getHql() {
        return hql;
    }

    public void setHql(String hql) {
        this.hql = hql;
    }

    public Vector getListenerKeys() {
        return listenerKeys;
    }

    public void setListenerKeys(Vector listenerKeys) {
        this.listenerKeys = listenerKeys;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public RequiredLabelUI getRl() {
        return rl;
    }

    public void setRl(RequiredLabelUI rl) {
        this.rl = rl;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /**
     * Maps empty input to null, so an empty field adds no condition to a query.
     */
    public Object getQueryValue() {
        if (isEmpty()) {
            return null;
        }
        return getValue();
    }

    public String toString() {
        return "id:" + this.id;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

	public String getEditModel() {
		return editModel;
	}

	public void setEditModel(String editModel) {
		this.editModel = editModel;
	}

	/**
	 * Applies the uneditable style class only when disabling a FocusWidget. Widgets of other types
	 * are left unchanged.
	 */
	public void setEditable(boolean tf) {
		Widget inputWidget = this.getInputWidget();
		if(inputWidget instanceof  DHtmlCalendar){
			((DHtmlCalendar)inputWidget).setEnabled(false, false);
			DOM.setElementAttribute(inputWidget.getElement(), "className", "popwin_input_uneditable");
		}
		if(inputWidget instanceof FocusWidget){
			((FocusWidget)inputWidget).setEnabled(tf);
			if(!tf)
				DOM.setElementAttribute(inputWidget.getElement(), "className", "popwin_input_uneditable");
		}
	}

	/**
	 * Keeps notVisible in step so that later layout calls agree with what is shown.
	 */
	public void setVisible(boolean tf){
		this.notVisible = !tf;
		this.rl.setVisible(tf);
		this.getInputWidget().setVisible(tf);
	}
	
	/**
	 * Only "uneditable" and "invisible" have an effect. "normal", null or any other value leaves
	 * the UI unchanged.
	 */
	public void applyEditModel(){
		if(this.editModel == null || this.editModel.equals("normal"))
			return;
		if(this.editModel.equals("uneditable")){
			this.setEditable(false);
			this.setReadOnly(true);
		}else if(this.editModel.equals("invisible")){
			this.setVisible(false);
		}
	}

	public void initData() {

	}

    /**
     * The query value is always stored under "param". Each ${name} in hql adds an entry with the
     * current value of the input with that id. For example, "where a = ${code}" adds code mapped
     * to that input's value. Each placeholder is rewritten to :name, so the next search finds the
     * following placeholder.
     */
    public Map getQueryParams(){
    	Map params = new HashMap();
    	params.put("param", getQueryValue());
    	String hqlStatement = hql;
    	String temp = StringUtils.substringBetween(hqlStatement, "${", "}");
    	while(!StringUtils.isEmpty(temp)){
    		params.put(temp, formTable.getInputUIValueWithoutException(temp));
    		hqlStatement = StringUtils.replace(hqlStatement, "${"+temp+"}", ":"+temp);
    		temp = StringUtils.substringBetween(hqlStatement, "${", "}");
    	}
    	return params;
    }
    
    public Map getQueryParams(String param,Object value){
    	Map params = new HashMap();
    	params.put(param, value);
    	return params;
    }

	/**
	 * Adds a Tab handler that moves focus to nextFocus. For a RemoteUI the handler goes on its
	 * inner text box rather than on the input widget.
	 */
	public void registerFocusEvent() {
		if(getInputWidget() instanceof FocusWidget ||  this instanceof RemoteUI){
			FocusWidget focusWidget = null;
			if(this instanceof RemoteUI){
				focusWidget = ((RemoteUI)this).getTextBox();
			}
			else{
				focusWidget = (FocusWidget)getInputWidget();
			}
			focusWidget.addKeyboardListener(new KeyboardListener(){
				public void onKeyDown(Widget sender, char keyCode, int modifiers) {
					if(keyCode == KeyboardListener.KEY_TAB){
						fireFocusEvent();
					}
				}
				public void onKeyPress(Widget sender, char keyCode, int modifiers) {}
				public void onKeyUp(Widget sender, char keyCode, int modifiers) {}
			});
		}
	}
	
	/**
	 * Focus is requested only for an enabled, visible FocusWidget; otherwise the call does
	 * nothing.
	 */
	public void setOnFocus(){
		Widget widget = this.getInputWidget();
		if(widget instanceof FocusWidget){
			FocusWidget fw = (FocusWidget)widget;
			if(fw.isEnabled() && fw.isVisible()){
				fw.setFocus(true);
			}
		}
	}
	
	public boolean isNotVisible() {
        return notVisible;
    }

    public void setNotVisible(boolean notVisible) {
        this.notVisible = notVisible;
    }

	/**
	 * Runs only when both managerName and methodName are set. It calls that remote method with
	 * params, keyed by this UI's id.
	 */
	public void initialData(final Map params){
		if(this.managerName != null && this.methodName != null){
	        AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {
	            @Override
				protected void exec() {
	            	CommitServiceAsync serviceAsync = AjaxServiceUtil
	                        .initialAsyncService(id);
	                serviceAsync.remoteInvokeMethod(managerName,
	                        methodName, params, this);
	            }
	
	            @Override
				public void onSuccess() {
	            	// A null value in the result keeps the current value, but focus is still
	            	// requested.
	            	InitTransObject obj = (InitTransObject)result;
            		if(obj.getValue() != null){
            			setValue(obj.getValue());
            		}
            		setOnFocus(); 
	            }
	        };
        acba.exec(id);
        }
	}
	
	public String getDefaultValueFromExpresstion(){
		return this.getFormattedValueFromExpresstion(this.getDefaultValue());
	}
	
	public String getFormattedValueFromExpresstion(){
		return this.getFormattedValueFromExpresstion(this.getValueExpression());
	}
	
	/**
	 * Null or empty input returns null, and text with neither '$' nor '#' is returned as is.
	 * Otherwise each #{name} is replaced by a global parameter, and a missing global shows an
	 * alert and throws. Each ${id} is then replaced by that input's value, or by the literal null.
	 * The result is evaluated as a JavaScript expression. For example, "${qty} * 2" with qty 3
	 * becomes "'3' * 2" before evaluation. An evaluation error shows an alert and returns null.
	 */
	private String getFormattedValueFromExpresstion(String expression) {
		String result = null;
		if (expression == null || "".equals(expression)){
			return result;
		}
		if(expression.indexOf("$") == -1 && expression.indexOf("#") == -1){
			return expression;
		}
		String str = StringUtils.substringBetween(expression, "#{", "}");
		while(!StringUtils.isEmpty(str)){
			Object obj = ApplicationWindow.context.getGlobalParams().get(str);
			if(obj == null){
				Window.alert("Global ["+ str +"] can't find");
				throw new EnergyRuntimeException();
			}
			expression = StringUtils.replace(expression, "#{"+ str +"}", quoteForExpression(obj));
			str = StringUtils.substringBetween(expression, "#{", "}");
		}
		str = StringUtils.substringBetween(expression, "${", "}");
		while(!StringUtils.isEmpty(str)){
			Object o = this.getFormTable().getInputUIValueWithoutException(str);
			if(o == null){
				expression = StringUtils.replace(expression, "${"+ str +"}", "null");
			}else{
				expression = StringUtils.replace(expression, "${"+ str +"}", quoteForExpression(o));
			}
			str = StringUtils.substringBetween(expression, "${", "}");
		}
		try {
			result = JSUtils.evalToString(expression);
		} catch (Exception e) {
			Window.alert("JS Expression["+ expression +"] /n FAIL TO EXECUTE");
		}
		return result;
	}

	/**
	 * Wraps the value in single quotes and escapes quote, backslash, CR, LF and the two
	 * line-separator characters, so it stays one string literal inside the evaluated expression.
	 * For example, O'Brien becomes 'O\'Brien'.
	 */
	private static String quoteForExpression(Object value) {
		String text = value.toString();
		StringBuffer sb = new StringBuffer(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				sb.append("\\'");
			} else if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == (char) 0x2028) {
				sb.append("\\u2028");
			} else if (c == (char) 0x2029) {
				sb.append("\\u2029");
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}
	
	public FormTable getFormTable() {
		return formTable;
	}

	public void setFormTable(FormTable formTable) {
		this.formTable = formTable;
	}

	/**
	 * Any exception while reading the row's cell count, such as a missing row, is treated as not
	 * contained. Otherwise true only if this input widget is in its row and visible.
	 */
	public boolean containUIInFlexTable() {
		if(this == null){
			return false;
		}
        int columnNum = 0;
        try{
        	// Only the cell-count lookup is guarded; the widget reads in the loop below run
        	// outside the try block.
        	columnNum = formTable.getForm().getCellCount(this.getRow());
        }catch(Exception e){
        	return false;
        }
        for (int k = 0; k < columnNum; k++) {
            Widget w = formTable.getForm().getWidget(this.getRow(), k);
            if (w == null)
                continue;
            if (w.equals(this.getInputWidget()) && w.isVisible()) {
            	return true;
            }
        }
        return false;
	}
	
	
}
