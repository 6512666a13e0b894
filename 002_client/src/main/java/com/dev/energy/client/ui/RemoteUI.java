/*
 * Provides a form input for picking a record from a remote HQL query: a text box plus an image
 * button, both of which open a popup table filled by a paged asynchronous query. Leaving the box
 * with new text, or clicking the image, builds a SelectorTemplate popup whose SelectorTableUI
 * loads pages through a GWTProxy calling scrollableQuery, with parameters from this input and from
 * the popup form. A row pick fires valueChanged on both the input, which stores the row and shows
 * its display column, and the popup, which closes in single mode; in multiple mode a confirm
 * button pushes all checked rows at once. Column 0 of the chosen rows holds the ids that getValue
 * and getQueryValue return as Long values.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.client.data.GWTProxy;
import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.RemoteQueryServiceAsync;
import com.dev.energy.client.ui.commonWidgets.BeautyButton;
import com.dev.energy.client.ui.event.ListenerContext;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.ext.ImageButton;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.support.UpperLowerCaseFactory;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.table.ButtonBar;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.ui.table.ListSelectionEvent;
import com.dev.energy.client.ui.table.ListSelectionListener;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.dev.energy.client.utils.ValidateUtil;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.NameValuePair;
import com.gwtext.client.core.UrlParam;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RemoteUI extends ComplexUI implements ListSelectionListener {

    protected TextBox textBox = UIFactory.getTextBox();

    private String imageLocation = "images/bt_remotesearch.png";

    protected ImageButton image = new ImageButton(imageLocation);

    /**
     * Holds the text box and image side by side; getInputWidget returns this panel as the widget
     * placed on the form.
     */
    protected HorizontalPanel horizontalPanel = new HorizontalPanel();

    protected UIConfig remoteUIConfig;

    /**
     * Query input UIs created by the popup's addUIsToFormtable are appended here through
     * addQueryUIToRemoteUI.
     */
    protected List uis = new ArrayList();

    protected SelectorTemplate selector;

    /**
     * Query that loads one record by id: taken from initialHql or derived from hql by
     * generateRemoteLoadHql, and replaced by getQueryHql() when setQueryParams gets a non-Long
     * value.
     */
    protected String remoteLoadHql;

    protected Long entityId;

    protected String code;

    /**
     * Selected record in single mode; column 0 is read as the Long id and column 1 as the code the
     * user types, and the display text comes from column displayColumn-1 when the row has more
     * than two columns.
     */
    protected RowData rowData;

    /**
     * Selected records in multiple mode, joined for display by convertString and turned into ids
     * by convertLongIds.
     */
    protected RowData[] rowDatas;

    /**
     * When false the text box stays disabled after afterPropertySet, so a value can only be picked
     * through the image button popup; isFocusUI also returns it.
     */
    protected boolean manualEditable;

    protected IPage ownerPage;

    /**
     * One-based column shown in the text box for rows with more than two columns; the default 3
     * shows column index 2.
     */
    protected int displayColumn = 3;

    /**
     * Semicolon-separated 'column=type' pairs with one-based columns, parsed by
     * getColumnAndTypeFromEnumColumnType.
     */
    protected String enumColumnType;

    /**
     * Semicolon-separated 'column=format' or 'column=format:param' entries with one-based columns,
     * parsed by the popup's getFormatPair.
     */
    protected String formatter;

    /**
     * 'both', 'left' or 'right' adds a percent wildcard on that side of the typed text; any other
     * value sends the text unchanged.
     */
    protected String percentSignPosition;

    /**
     * Comma-separated column headers for the popup table, one per selected column.
     */
    protected String  displayedTableHead;

    protected boolean isShow = false;

    protected String initialHql;

    /**
     * Set true once setValueImpl or setValues has displayed a value; setOnFocus acts only when
     * this is true or the form is a new page.
     */
    protected boolean isInitial = false;
    
    protected boolean multiple = false;

    /**
     * Table of the most recently drawn popup, stored by SelectorTemplate.instanceTableUI.
     */
    protected SelectorTableUI tableUI;
    
    public boolean getMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getInitialHql() {
        return initialHql;
    }

    public void setInitialHql(String initialHql) {
        this.initialHql = initialHql;
    }

    public String getDisplayedTableHead(){
        return displayedTableHead;
    }

    public void setDisplayedTableHead(String displayedTableHead){
        this.displayedTableHead = displayedTableHead;
    }

    public String getPercentSignPosition(){
        return percentSignPosition;
    }

    public void setPercentSignPosition(String percentSignPosition){
        this.percentSignPosition = percentSignPosition;
    }

    /**
     * Turns enumColumnType into a map from zero-based column index, held as a string, to an enum
     * type name. For example '2=Status;4=Kind' gives {'1':'Status','3':'Kind'}, and null gives an
     * empty map. A part without '=', with a non-numeric column or with a column below 1 throws
     * EnergyRuntimeException. listToArray uses the map to localize string cells.
     */
    public Map<String, String> getColumnAndTypeFromEnumColumnType(){
        Map<String, String> map = new HashMap<String, String>();
        if(getEnumColumnType() == null)
            return map;
        String temp[] = getEnumColumnType().trim().split(";");
        for(int i = 0; i < temp.length; i++){
            if(temp[i].indexOf("=") ==  -1){
                throw new EnergyRuntimeException("The enumColumnType's configuration have not '='!");
            }
            String columnNum = temp[i].substring(0, temp[i].indexOf("=")).trim();
            if(!ValidateUtil.isNumber(columnNum)){
                throw new EnergyRuntimeException("The enumColumnType's configured column is not number! ");
            }
            if(Integer.parseInt(columnNum) < 1){
                throw new EnergyRuntimeException("The enumColumnType's configured column is not smaller than 1! ");
            }
            // Stored zero-based so listToArray can look it up with its own loop index j.
            columnNum = String.valueOf(Integer.parseInt(columnNum) - 1);
            String enumType = temp[i].substring(temp[i].indexOf("=") + 1, temp[i].length()).trim();
            map.put(columnNum, enumType);
        }
        return map;
    }

    /**
     * Splits displayedTableHead on commas into header strings. A null or blank value gives an
     * empty list, and a value with fewer than two parts, such as 'Code', throws; setValueImpl
     * likewise requires at least two selected columns.
     */
    public List generateTableHead(){
        List tableHead = new ArrayList();
        if(displayedTableHead == null || "".equals(displayedTableHead.trim()))
            return tableHead;
        String configedTableHead[] = displayedTableHead.split(",");
        if(configedTableHead.length < 2)
            throw new EnergyRuntimeException("The displayedTableHead should be null or a string at less length 2 if separated by','");
        for(int i = 0; i < configedTableHead.length; i++){
            tableHead.add(configedTableHead[i]);
        }
        return tableHead;
    }

    public String getEnumColumnType(){
        return enumColumnType;
    }

    public void setEnumColumnType(String enumColumnType){
        this.enumColumnType = enumColumnType;
    }

    public int getDisplayColumn(){
        return displayColumn;
    }

    public void setDisplayColumn(int displayColumn){
        this.displayColumn = displayColumn;
    }


    public RemoteUI(IPage ownerPage){
        this.ownerPage = ownerPage;
    }

    /**
     * Builds the input once configuration is set: fills the panel, applies the width, derives
     * remoteLoadHql from hql, wires the focus and click listeners and sets the initial value. A
     * second call would add the widgets and listeners a second time.
     */
    public void afterPropertySet(){
        super.afterPropertySet();
        horizontalPanel.add(textBox);
        horizontalPanel.add(image);
        if(this.width != null){
            textBox.setWidth(this.width);
        }
        generateRemoteLoadHql();
        addTextFocusListener();
        // When the default value comes from an input UI the box starts empty. Otherwise
        // defaultValue goes through setValue, which acts only on "", a RowData, a RowData array or
        // a List of RowData and ignores other types.
        if(defaultValueIncludeInputUI()){
            setValue("");
        }else{
            setValue(defaultValue);
        }
        textBox.setEnabled(!readOnly);
        image.setEnabled(!readOnly);
        // Without manual editing the text is locked, but the image button still follows readOnly,
        // so picking through the popup stays possible.
        if(!manualEditable){
            textBox.setEnabled(false);
            image.setEnabled(!readOnly);
        }
        textBox.setStyleName("popwin_input02");
    }

    /**
     * Only locks the input: false disables the box and hides the image, while true changes
     * nothing.
     */
    public void setEditable(boolean tf){
        if(!tf){
            textBox.setEnabled(false);
            image.setVisible(false);
            textBox.setStyleName("popwin_input_uneditable");
        }
    }

    public void initData(){

    }

    /**
     * A non-empty initialHql is used unchanged. Otherwise the first selected expression of hql is
     * treated as the id, and an 'id = :id' condition is put in front of the existing WHERE clause.
     */
    public void generateRemoteLoadHql(){
        if(initialHql != null && !"".equals(initialHql)){
            remoteLoadHql = initialHql;
            return;
        }else{
            // Example: 'select e.id, e.code from Entity e where e.active = 1' gives idString
            // 'e.id' and 'select e.id, e.code from Entity e  WHERE e.id = :id AND  e.active = 1'.
            // hql must contain SELECT, a comma after it and WHERE, or substring throws
            // StringIndexOutOfBoundsException.
            String idString = hql.substring(hql.toUpperCase().indexOf("SELECT")+6, hql.indexOf(",")).trim();
            int whereIndex = hql.toUpperCase().indexOf("WHERE");
            String beforeWhere = hql.substring(0,whereIndex);
            String afterWhere = hql.substring(whereIndex+5);
            remoteLoadHql = beforeWhere + " WHERE " + idString + " = :id" + " AND " + afterWhere;
        }
    }

    /**
     * True only for the ASCII letters A to Z and a to z.
     */
    private boolean isCharacter(char c){
        if(c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'){
            return true;
        }else{
            return false;
        }
    }

    protected void addTextFocusListener(){

        textBox.addFocusListener(new FocusListener(){
            // On entering the box, the code in column 1 replaces the display text, so the user
            // edits the code rather than the displayed name.
            public void onFocus(Widget sender){
                if(rowData != null){
                    textBox.setText(rowData.getColumnValue(1).toString());
                }
                textBox.setStyleName("popwin_input01_on");
            }

            // On leaving the box: empty text clears the selection; text equal to the current row's
            // code just restores the display text; any other text starts a popup query.
            public void onLostFocus(Widget sender){
                String value = textBox.getText().trim();
                if(value == null || value.equals("")) {
                    resetValue();
                    textBox.setStyleName("popwin_input01");
                    return;
                }

                if(rowData != null && value.equals(rowData.getColumnValue(1).toString())){
                    if(rowData.getColumnValues().size() > 2){
                        textBox.setText(rowData.getColumnValue(displayColumn-1).toString());
                    }else{
                        textBox.setText(rowData.getColumnValue(1).toString());
                    }

                    textBox.setStyleName("popwin_input01");
                    return;
                }else{
                    isShow = false;
                    // Example: with percentSignPosition 'both' and text 'ab', after any case
                    // change by autoUpperLowerCase, the query value is '%ab%'; 'right' gives
                    // 'ab%'.
                    String upperlowercase = UpperLowerCaseFactory.convertToUpperLower(autoUpperLowerCase,textBox.getText());
                    if("both".equals(getPercentSignPosition())){
                        invokeRemoteQuery("%" + upperlowercase + "%");
                    }else if("left".equals(getPercentSignPosition())){
                        invokeRemoteQuery("%" + upperlowercase);
                    }else if("right".equals(getPercentSignPosition())){
                        invokeRemoteQuery(upperlowercase + "%");
                    }else{
                        invokeRemoteQuery(upperlowercase);
                    }
                    textBox.setStyleName("popwin_input02");
                }

            }
        });

        image.addClickListener(new com.google.gwt.user.client.ui.ClickListener(){
            // Opens the popup with onImageClick true, so its search box starts empty and query()
            // lists all rows with '%%'. The popup is placed 400 px left of the image and 20 px
            // below it.
            public void onClick(Widget sender){
                textBox.setFocus(false);
                isShow = false;
                SelectorTemplate template = new SelectorTemplate(ownerPage, title, true);
                template.setPopupPosition(image.getAbsoluteLeft()-400, image.getAbsoluteTop()+20,true);
                template.draw();
                template.query();
                template.show();
            }
        });

    }


    /**
     * An empty value only clears rowData. Otherwise a popup opens with the typed text copied into
     * its search box and runs the query at once.
     */
    protected void invokeRemoteQuery(String value){
        if(value == null || value.equals("")){
            rowData = null;
            return;
        }else{
            SelectorTemplate template = new SelectorTemplate(ownerPage, title, false);
            template.setPopupPosition(image.getAbsoluteLeft()-400, image.getAbsoluteTop()+20, true);
            template.draw();
            template.query(value);
            template.show();

        }
    }

    /**
     * Clears the single selection and puts focus back in the box for a new entry.
     */
    protected void selectNoneValue(){
        rowData = null;
        textBox.setText("");
        textBox.setFocus(true);
    }


    public Widget getInputWidget(){
        return horizontalPanel;
    }

    /**
     * Single mode returns 0 when nothing is selected, else column 0 of rowData as a Long. Multiple
     * mode returns an empty list when rowDatas is null or empty, else the ids from convertLongIds.
     * The nested check returns only in multiple mode, so single mode with a row falls through to
     * the last branch.
     */
    public Object getValue(){
        if((rowData == null) && !multiple){
            return new Long(0);
        }else{
            if(rowDatas == null || rowDatas.length==0){
                if(multiple)
                    return new ArrayList();
            }
        }
        if(multiple){
            return convertLongIds(rowDatas);
        }else{
            return Long.valueOf(rowData.getColumnValue(0).toString());
        }
    }

    /**
     * A Long value prepares an id lookup: remoteLoadHql is rebuilt and 'id' is put beside the
     * parameters from getQueryParams(null, null). Any other value switches remoteLoadHql to
     * getQueryHql() and adds getQueryParams("param", value).
     */
    public void setQueryParams(Object value, Map params){
        if(value instanceof Long){
            generateRemoteLoadHql();
            params.put("id", Long.valueOf(value.toString()));
            params.putAll(getQueryParams(null, null));
        }else{
            remoteLoadHql = getQueryHql();
            params.putAll(getQueryParams("param", value));
        }

    }

    /**
     * Accepts null or "", which clears the single selection and shows the text, or a RowData, a
     * RowData array or a List of RowData; any other type leaves the state unchanged. A single row
     * goes through setValueImplWithEventListener; zero rows or several rows go to setValues, where
     * zero rows reset everything.
     */
    public void setValue(Object value){

        if(value == null || value.equals("")){
            textBox.setText((value!=null)?(String)value:"");
            rowData = null;
            return;
        }else{
            if(value instanceof RowData[]){
                if(((RowData[])value).length == 1 ){
                    setValueImplWithEventListener(((RowData[])value)[0]);
                    // The one-element array is also kept in rowDatas, so getValue and isEmpty see
                    // it in multiple mode.
                    this.rowDatas = (RowData[])value;
                }else{
                    this.setValues((RowData[])value);
                }
                return ;
            }else if(value instanceof RowData){
                setValueImplWithEventListener((RowData)value);
                return ;
            }else if(value instanceof List){
                List values = (List)value;
                if(values.size() == 1){
                    setValueImplWithEventListener((RowData)values.get(0));
                }else{
                    // Reached with zero elements or more than one; toArray throws
                    // ArrayStoreException if any element is not a RowData.
                    this.setValues((RowData[])values.toArray(new RowData[0]));
                }
                return;
            }
        }
    }

    /**
     * Same dispatch as setValue, but it uses setValueImpl and so skips getPackageRowData. Empty
     * arrays or lists are ignored instead of resetting the input, and a one-element array does not
     * update rowDatas.
     */
    public void setValueWithoutFireEventListener(Object value){
        if(value == null || value.equals("")){
            textBox.setText((value!=null)?(String)value:"");
            rowData = null;
            return;
        }else{
            if(value instanceof RowData[]){
                if(((RowData[])value).length > 1 ){
                    this.setValues((RowData[])value);
                }else if(((RowData[])value).length == 1){
                    setValueImpl(((RowData[])value)[0]);
                }
                return ;
            }else if(value instanceof RowData){
                setValueImpl((RowData)value);
                return ;
            }else if(value instanceof List){
                List values = (List)value;
                if(values.size() == 1){
                    setValueImpl((RowData)values.get(0));
                }else if(values.size()>1){
                    this.setValues((RowData[])values.toArray(new RowData[0]));
                }
                return;
            }
        }
    }

    /**
     * Joins each row's display text with commas and no trailing comma; for example, rows showing
     * 'Pump' and 'Valve' give 'Pump,Valve'. The display column follows the same rule as
     * setValueImpl.
     */
    private String convertString(RowData[] rowDatas){
        String diss = "";
        int index = 0;
        for (RowData rowData : rowDatas) {
            String text = rowData.getColumnValues().size() > 2 ? rowData.getColumnValue(displayColumn-1).toString() : rowData.getColumnValue(1).toString();
            if(index == rowDatas.length-1){
                diss += text;
            }else{
                diss += (text+",");
            }
            index++;
        }
        return diss;
    }
    
    /**
     * Reads column 0 of each row as a Long id; a non-numeric column 0 makes Long.valueOf throw
     * NumberFormatException.
     */
    private List<Long> convertLongIds(RowData[] rowDatas){
        ArrayList<Long> ids = new ArrayList<Long>();
        for (RowData rowData : rowDatas) {
            ids.add(Long.valueOf(rowData.getColumnValue(0).toString()));
        }
        return ids;
    }

    /**
     * Multiple-selection setter: null or empty resets both selections and the text; otherwise it
     * shows the joined text and stores the rows. rowData is left unchanged.
     */
    public void setValues(RowData[] rowDatas){
        if( rowDatas == null || rowDatas.length == 0){
            resetValue();
            return;
        }else{
            textBox.setText(convertString(rowDatas));
        }
        this.rowDatas = rowDatas;
        isInitial = true;

    }

    /**
     * Single-selection setter. A non-empty row with fewer than two columns throws, and an empty
     * row resets the input. Example with displayColumn 3: row [42, 'C01', 'Pump'] shows 'Pump' and
     * getValue later returns 42, while row [42, 'C01'] shows 'C01'.
     */
    public void setValueImpl(RowData rowData){

        if(!rowData.isEmpty() && rowData.getColumnValues().size() < 2){
            throw new EnergyRuntimeException("The size of selected columns in remote hql statement must not less than 2");
        }

        if(rowData.isEmpty()) {
            resetValue();
            return;
        }

        if(rowData.getColumnValues().size() > 2){
            textBox.setText(rowData.getColumnValue(displayColumn-1).toString());
        }else{
            textBox.setText(rowData.getColumnValue(1).toString());
        }

        this.rowData = rowData;
        isInitial = true;

    }

    /**
     * Stores the row as setValueImpl does, then hands it to getPackageRowData, which the
     * WithoutFireEventListener path skips.
     */
    public void setValueImplWithEventListener(RowData rowData){
        setValueImpl(rowData);
        getPackageRowData(rowData);
    }

    public void setValueByEventListener(Object obj){

    }

    /**
     * Registered on each popup table by initListeners. Multiple mode ignores row clicks because
     * the confirm button delivers the rows. In single mode the table's selected row becomes the
     * value, and a null selection is ignored.
     */
    public void valueChanged(ListSelectionEvent event){
        if(multiple)
            return;
        AbstractGridPanel table = (AbstractGridPanel)event.getSource();
        RowData data = table.getSelectedRowData();
        if(data == null) return;
        setValueImplWithEventListener(data);
    }

    public TextBox getTextBox(){
        return textBox;
    }

    public void setTextBox(TextBox textBox){
        this.textBox = textBox;
    }

    public void registerEventSource(){
    }

    /**
     * Values pushed by other UIs fill this input only when it is empty or forceOverride is set.
     */
    public void eventOccur(UIEvent event){
        if(!forceOverride && !isEmpty()){
            return;
        }

        Object value = event.getValue();
        setValue(value);
    }

    /**
     * Clears both selections and the text, after which getValue returns 0 or an empty list.
     */
    protected void resetValue(){
        rowData = null;
        rowDatas = null;
        textBox.setText("");
    }

    public boolean isManualEditable(){
        return manualEditable;
    }

    public void setManualEditable(boolean manualEditable){
        this.manualEditable = manualEditable;
    }

    /**
     * Same as getValue, but returns null instead of 0 or an empty list when nothing is selected.
     */
    public Object getQueryValue(){
        if(rowData == null && !multiple){
            return null;
        }else{
            if(rowDatas == null || rowDatas.length==0){
                if(multiple)
                    return null;
            }
        }
        if(multiple){
            return convertLongIds(rowDatas);
        }else{
            return new Long(rowData.getColumnValue(0)+"");
        }
    }

    /**
     * Single mode counts a missing row, or an id equal to a Long 0, as empty; the check uses
     * equals against a Long, so an Integer 0 does not count. Multiple mode is empty when rowDatas
     * is null or has no elements.
     */
    public boolean isEmpty(){
        if(!multiple){
            if(rowData == null || rowData.getColumnValue(0).equals(new Long(0))){
                return true;
            }
        }else{
            if(rowDatas == null || rowDatas.length==0){
                return true;
            }
        }
        return false;
    }


    /**
     * Factory for the popup table, open to overriding; it copies configRows into the table's page
     * size first.
     */
    public SelectorTableUI getSelectorTableUI(SelectorTemplate s, TableConfig t, IPage page){
        t.setPagingNumberPer(this.configRows);
        return new SelectorTableUI(s, t, page);
    }

    /**
     * Popup page, 411 by 350, holding a search box, a button bar and the selector table. draw must
     * run before query, since draw creates tableUI; RemoteUI calls draw, query and show in that
     * order.
     */
    protected class SelectorTemplate  extends BasePopupPage implements ListSelectionListener{

            TextBox popupTextBox;

            /**
             * Built during construction from the outer input's pageId, id, hql and headers, so
             * those must be set before a popup is created; generateTableHead can throw here.
             */
            TableConfig tableConfig = initTableConfig();

            /**
             * True when the image button opened the popup; the search box is then not prefilled
             * from the input.
             */
            boolean onImageClick;

            SelectorTableUI tableUI;

            protected SelectorTemplate(IPage parentPage, String uiTitle, boolean onImageClick){
                super(uiTitle, parentPage, 411, 350);
                this.onImageClick = onImageClick;
            }

            /**
             * Lays out the search row, creates the table, adds the search button and, in multiple
             * mode, a confirm button, then adds the table and attaches listeners. instanceTableUI
             * must come before initListeners, which uses tableUI.
             */
            public void draw(){

                popupTextBox = UIFactory.getTextBox();
                if(!onImageClick){
                    popupTextBox.setText(RemoteUI.this.textBox.getText());
                }
                popupTextBox.setStyleName("popwin_input01");
                popupTextBox.setWidth("120px");

                popupTextBox.addFocusListener(new FocusListener(){
                    public void onFocus(Widget arg0) {
                        popupTextBox.setStyleName("popwin_input01_on");
                    }
                    public void onLostFocus(Widget arg0) {
                        popupTextBox.setStyleName("popwin_input01");
                    }
                });

                Label label = new Label();
                label.setWordWrap(false);
                label.setStyleName("labelalign");

                // The fixed caption is set unless displayedTableHead has exactly one
                // comma-separated part.
                if(displayedTableHead == null || "".equals(displayedTableHead)){
                    label.setText("\u6761\u4ef6:");
                }else{
                    String temp[] = displayedTableHead.split(",");
                    if(temp.length > 1){
                        label.setText("\u6761\u4ef6:");
                    }

                }

                addToRow(label, 1);
                // Right-aligns the caption cell at row 0, column 0 of the form.
                this.formTable.getForm().getCellFormatter().setAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
                addToRow(popupTextBox, 1);
                instanceTableUI(tableConfig);

                ButtonBar buttonBar = new ButtonBar();
                BeautyButton search = UIFactory.getBeautyButton(LocaleUtils.getText("search"));
                buttonBar.addButton(search);
                search.addClickListener(new ClickListener(){
                    public void onClick(Object obj) {
                        // Same wildcard rule as the outer lost-focus handler; in the default
                        // branch an empty box searches '%%', so all rows are listed.
                        String value = UpperLowerCaseFactory.convertToUpperLower(autoUpperLowerCase,popupTextBox.getText());
                        if("both".equals(getPercentSignPosition())){
                            query("%" + value + "%");
                        }else if("left".equals(getPercentSignPosition())){
                            query("%" + value);
                        }else if("right".equals(getPercentSignPosition())){
                            query(value + "%");
                        }else{
                            if(StringUtils.isEmpty(popupTextBox.getText())){
                                query("%%");
                            }else{
                                query(value);
                            }
                        }
                    }

                    public void onBrowserEvent(Event arg0) {
                    }
                });
                if(multiple){
                    BeautyButton confirm = UIFactory.getBeautyButton(LocaleUtils.getText("confirm"));
                    confirm.addClickListener(new ClickListener(){
                        public void onClick(Object obj) {
                            // Pushes every checked row into the outer input through setValue and
                            // closes the popup; an empty selection reaches setValues with no rows
                            // and resets the input.
                            RemoteUI.this.setValue(tableUI.getSelectedRowDatas());
                            hide();
                        }
                        public void onBrowserEvent(Event arg0) {
                        }
                    });
                    buttonBar.addButton(confirm);
                }
                // The button bar goes on the form's last existing row.
                addToRow(buttonBar, this.getFormTable().getForm().getRowCount()-1);

                contentPanel.add(tableUI);
                initListeners();
            }

            /**
             * Also stores the table on the outer input, so RemoteUI.tableUI refers to the latest
             * popup.
             */
            protected void instanceTableUI(TableConfig tableConfig){
                tableConfig.setPagingNumberPer(configRows);
                tableUI = getSelectorTableUI(this, tableConfig, this);
                RemoteUI.this.tableUI = tableUI;
            }

            /**
             * Both the outer input and this popup listen for selection: the input takes the value
             * and the popup closes itself.
             */
            protected void initListeners(){
                tableUI.addListSelectionListener(RemoteUI.this);
                tableUI.addListSelectionListener(this);
            }

            private TableConfig initTableConfig(){
                TableConfig tableConfig = new TableConfig();
                tableConfig.setPageId(RemoteUI.this.pageId+"."+RemoteUI.this.id);
                tableConfig.setHql(RemoteUI.this.hql);
                tableConfig.setColumnProperties(generateColumnConfig());
                return tableConfig;
            }

            /**
             * Builds one ColumnProperty per header, with index i and the header string in both of
             * the first two string slots; the boolean argument i > 0 is false only for column 0.
             * Format and parameter come from getFormatPair at the same zero-based index, and no
             * headers means no columns.
             */
            private List<ColumnProperty> generateColumnConfig(){
                List<ColumnProperty> properties = new ArrayList<ColumnProperty>();
                Map<Integer, NameValuePair> pairs = getFormatPair();
                List heads = generateTableHead();
                for(int i = 0; i < heads.size(); i++){
                    NameValuePair nvp = pairs.get(new Integer(i));
                    String format = null;
                    String formatParam = null;
                    if(nvp != null){
                        format = nvp.getName();
                        formatParam = nvp.getValue();
                    }
                    String str = (String)heads.get(i);
                    properties.add(new ColumnProperty(i, str, str, null, i > 0, format, formatParam, null, null, null));
                }
                return properties;
            }

            /**
             * Parses formatter into pairs of zero-based column and (format, parameter); for
             * example '2=number:0.00;3=date' gives {1:('number','0.00'), 2:('date','')}. Entries
             * without '=', with a non-integer or empty column, or with nothing after '=' are
             * skipped rather than rejected.
             */
            private Map<Integer, NameValuePair> getFormatPair(){
                Map<Integer, NameValuePair> pairs = new HashMap<Integer, NameValuePair>();
                if(StringUtils.isEmpty(formatter)){
                    return pairs;
                }
                String fps[] = StringUtils.split(formatter, ";");
                for(String fp : fps){
                    int equalIndex = fp.indexOf("=");
                    if(equalIndex == -1){
                        continue;
                    }
                    String left = fp.substring(0, equalIndex);
                    if(!ValidateUtil.isInteger(left) || StringUtils.isEmpty(left)){
                        continue;
                    }
                    String right = fp.substring(equalIndex + 1);
                    if(StringUtils.isEmpty(right)){
                        continue;
                    }
                    int colonIndex = right.indexOf(":");
                    if(colonIndex == -1){
                        pairs.put(Integer.valueOf(left.trim())-1, new NameValuePair(right.trim(), ""));
                    }else{
                        pairs.put(Integer.valueOf(left.trim())-1, new NameValuePair(right.trim().substring(0, colonIndex), right.trim().substring(colonIndex+1)));
                    }

                }
                return pairs;
            }

            public  void initData(){

            }
            public  void reload(){

            }

            public List getButtons(){
                return new ArrayList();
            }

            public Panel getPanel(){
                return null;
            }


            /**
             * Row -1 is ignored. In single mode a pick closes the popup, while multiple mode stays
             * open for the confirm button.
             */
            public void valueChanged(ListSelectionEvent event){
                if(event.getRow() == -1){
                    return;
                }
                if(!multiple)
                    hide();
            }

            /**
             * Uses an all-wildcard code value to list every row.
             */
            public void query(){
                query("%%");
            }

            /**
             * Stores the code value on the table, where the proxy's load passes it to
             * getQueryParams as 'param', then reloads the data.
             */
            public void query(String codeValue){
                tableUI.setCodeValue(codeValue);
                tableUI.queryData();
            }

            /**
             * Creates a UI for each config on this popup. Only AbstractUI results are reset, added
             * to the form and recorded in the outer uis list; others are skipped.
             */
            public  void addUIsToFormtable(List uiConfigs){
                for(Iterator it=uiConfigs.iterator();it.hasNext();){
                    UIConfig config = (UIConfig)it.next();
                    ICustomUI ui = config.createUI(this);
                    if(ui instanceof AbstractUI){
                        ((AbstractUI)ui).resetValue();
                        ((AbstractUI)ui).addToTable(getFormTable());
                        addQueryUIToRemoteUI(ui);
                    }else{
                        continue;
                    }
                }
            }

            /**
             * Adds the popup form's inputs to the given map and returns that same map. Empty
             * TextUI values are left out; a TextUI marked precision keeps its trimmed value, and
             * others get '%' on both sides, so 'pump' becomes '%pump%'. Other inputs go in with
             * their raw value.
             */
            public Map getFormParams(Map map){
                for(Iterator it = this.getFormTable().getInputWidgets().iterator();it.hasNext();){
                    // Every input widget is cast to InputUI, so any other widget type would throw
                    // ClassCastException here.
                    InputUI obj = (InputUI)it.next();
                    if(obj instanceof TextUI){
                        TextUI textUI=(TextUI)(obj);
                        if("".equals(textUI.getValue()) || textUI.getValue() == null){
                            continue;
                        }
                        if(textUI.isPrecision()){
                            map.put(textUI.getId(), textUI.getValue().toString().trim());
                        }else{
                            map.put(textUI.getId(), "%" + textUI.getValue().toString().trim() + "%");
                        }
                    }else{
                        map.put(obj.getId(), obj.getValue());
                    }
                }
                return map;
            }
        }

    /**
     * Rows per popup page, from the global parameter REMOTE_TABLE_ROWS with a default of 10; a
     * non-numeric value makes Integer.valueOf throw while the input is constructed.
     */
    protected int configRows = ((ApplicationWindow.context.getGlobalParams().get("REMOTE_TABLE_ROWS") == null)?
            10 : Integer.valueOf(ApplicationWindow.context.getGlobalParams().get("REMOTE_TABLE_ROWS").toString()));
    /**
     * 20 px per row capped at 300; for example, 10 rows give 200, and 15 or more give 300.
     */
    protected int table_Height = configRows > 15 ? 300 : configRows * 20;


    /**
     * Grid shown in the popup, 400 by 300 with no top toolbar; it loads pages through its own
     * GWTProxy and keeps the loaded rows in rowDatas for multi-selection.
     */
    protected class SelectorTableUI extends AbstractGridPanel {

        public SelectorTemplate template;

        /**
         * Search text for the next load, set by SelectorTemplate.query.
         */
        String codeValue;

        public void setCodeValue(String codeValue){
            this.codeValue = codeValue;
        }

        protected SelectorTableUI(SelectorTemplate template, TableConfig tableConfig, IPage ownerPage){
            super(null, null, tableConfig, ownerPage, 400, 300, false);
            this.template = template;
        }

        protected void setGridTopToolbar(){
        }

        public void onSelectionChangeValue(){
        }

        public RowData getSelectedRowData(){
            return rowData;
        }

        /**
         * Maps the checked ids back to loaded rows by comparing column 0 with each id, so the
         * result follows load order, not click order. Column 0 values must be Long objects equal
         * to the selected ids to match; with no selection an empty array is returned.
         */
        public RowData[] getSelectedRowDatas(){
            if (unSelected())
                return new RowData[0];
            RowData[] rds = new RowData[getSelectedRowCount()];
            List<Long> ids = getSelectedIds();

            int i = 0;
            for (RowData rd : rowDatas){
                for(Long id : ids){
                    if (rd.getColumnValues().get(0).equals(id)){
                        rds[i++] = rd;
                    }
                }      
            }
            return rds;
        }

		/**
		 * Turns rows into the cell array the grid loads, using each row's display columns. A
		 * String cell in a column listed in enumColumnType is replaced by the localized text for
		 * 'type.value'; type 'Status' and value 'OPEN' look up 'Status.OPEN'.
		 */
		public Object[][] listToArray(List<RowData> rds){
		    int len = rds.size();
		    Object objs[][] = new Object[len][];

		    Map<String,String> enumColumnTypes = getColumnAndTypeFromEnumColumnType();
		    
            for (int i = 0; i < len; i++){
                RowData item =  rds.get(i);
                Object[] obj = new Object[item.getDisplayColumnValues().size()];
                for (int j = 0; j < item.getDisplayColumnValues().size(); j++){
                    Object value = item.getDisplayColumnValues().get(j);
                    if(value instanceof String){
                        if(!StringUtils.isEmpty(enumColumnTypes.get(j+""))){
                            value = LocaleUtils.getText(enumColumnTypes.get(j+"")+"."+value.toString());
                        }
                    }
                    obj[j] = value;
                }
                objs[i] = obj;
            }
            return objs;
		}

        protected GWTProxy generateGWTProxy(){
            return new GWTProxy() {
                // Called by the grid for each page. It turns start and limit into a one-based page
                // number (start 20 with limit 10 gives page 3), merges the outer 'param'
                // parameters for codeValue with the popup form parameters, and runs the query
                // asynchronously.
                public void load(int start, int limit, String sort, String dir, JavaScriptObject o, UrlParam[] baseParams) {
                    final GWTProxy proxy = this;
                    tableConfig.setCurrentPage(start / limit + 1);
                    tableConfig.setPagingNumberPer(limit);
                    // getFormParams adds to the map returned by getQueryParams and returns it, so
                    // map holds both sets.
                    final Map map = template.getFormParams(RemoteUI.this.getQueryParams("param", codeValue));
                    tableConfig.addQueryParameter(map);
                    // 调整导出数据的路径
                    adjustExportUrl(tableConfig.getParams());
                    AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {
                        public void exec(){
                            // The service is looked up by the table's page id, set to pageId.id in
                            // initTableConfig.
                            RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncQueryService(tableConfig.getPageId());
                            serviceAsync.scrollableQuery(tableConfig, map, this);
                        }

                        // Keeps the loaded rows as RowData for getSelectedRowDatas, then hands the
                        // total count and the converted cells to the grid.
                        public void onSuccess() {
                            TableConfig tc = (TableConfig) result;
                            List<RowData> tableRows = tc.getTableRows();
                            SelectorTableUI.this.rowDatas = SelectorTableUI.this.listToRowData(tableRows);
                            proxy.loadResponse(o, true, tc.getTotalEntry(), listToArray(tableRows));
                        }

                        // Answers with zero rows, so the grid still completes its load.
                        public void onFailureProcess() {
                            proxy.loadResponse(o, true, 0, new Object[][]{});
                        }
                    };
                    acba.exec(tableConfig.getPageId());
                }
            };

        }

   }

    /**
     * Copies columns of the chosen row into other inputs. Each ListenerContext names a target
     * input id on the selector's form and a one-based column, so index 3 copies column 2; other
     * entries in the listener list are skipped.
     */
    public void setPackageValue(RowData rowData){
        List list = getListenerContexts();
        for(int i = 0; i < list.size(); i++){
            Object o = list.get(i);
            if(o instanceof ListenerContext){
                ListenerContext listContext = (ListenerContext)o;
                String inputUIId = listContext.getId();
                int rowDataColumn = listContext.getIndex();
                FormTable form = this.selector.getFormTable();
                form.getInputUI(inputUIId).setValue(rowData.getColumnValue(rowDataColumn-1));
            }
        }
    }

    public UIConfig getRemoteUIConfig(){
        return remoteUIConfig;
    }

    public void setRemoteUIConfig(UIConfig remoteUIConfig){
        this.remoteUIConfig = remoteUIConfig;
    }

    public List getUis(){
        return uis;
    }

    public void setUis(List uis){
        this.uis = uis;
    }

    public void addQueryUIToRemoteUI(ICustomUI ui){
        uis.add(ui);
    }
    /**
     * Focuses the box when the form gains focus. Nothing happens for a read-only hidden input, or
     * before a value has been shown unless the page is new. A row with a non-blank code shows that
     * code for editing, no row empties the box, and a row with a blank code leaves the box
     * unfocused and as it is.
     */
    public void setOnFocus(){
        if(this.readOnly && this.notVisible){
            return;
        }
        if(!(isInitial || getFormTable().isNewPage())){
            return;
        }

        if(this.rowData != null && !"".equals(this.rowData.getColumnValue(1).toString().trim())){
            this.textBox.setText(this.rowData.getColumnValue(1).toString());
            this.textBox.setFocus(true);
            this.textBox.setStyleName("popwin_input01_on");
        }else if(this.rowData == null){
            this.textBox.setText("");
            this.textBox.setFocus(true);
            this.textBox.setStyleName("popwin_input01_on");
        }

    }

    public boolean isFocusUI(){
        return manualEditable;
    }

    public String getRemoteLoadHql() {
        return remoteLoadHql;
    }

    public void setRemoteLoadHql(String remoteLoadHql) {
        this.remoteLoadHql = remoteLoadHql;
    }

    public RowData getRowData(){
        return rowData;
    }

    public void setRowData(RowData rowData){
        this.rowData = rowData;
    }

    public String getFormatter(){
        return formatter;
    }

    public void setFormatter(String formatter){
        this.formatter = formatter;
    }

    public RowData[] getRowDatas() {
        return rowDatas;
    }

    public void setRowDatas(RowData[] rowDatas) {
        this.rowDatas = rowDatas;
    }


}
