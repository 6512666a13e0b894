/*
 * Runs a dropdown form input whose items come from a query sent through the remote query service.
 * afterPropertySet prepares the box and decides from the query text whether the list loads by
 * itself. initData then fills the list once, from rows passed in or asynchronously, and events
 * from another input reload it with that input's value as the query parameter. A value set before
 * the items arrive is held in a field and applied once rows load. Each selection change hands the
 * matching row on through getPackageRowData. rowDatas, the blank-item rule and the list box
 * indexes must stay in step for every lookup.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.model.KeyValue;
import com.dev.energy.client.model.KeyValueList;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.RemoteQueryServiceAsync;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.RowData;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dropdown filled from query rows. Column 0 is the stored value and column 1 the shown text. When
 * the list is optional or forceSpace, a blank first item shifts list indexes one above rowDatas indexes.
 */
public class ListUI extends ComplexUI{
    protected ListBox listBox = new ListBox();
    
    /**
     * Read only by getSelectedKey and setSelectedKey, which use list box indexes against it
     * directly with no blank-item offset.
     */
    protected KeyValueList keyValueList;
    
    /**
     * Rows behind the items, in list order; it starts empty, so lookups before loading find
     * nothing.
     */
    protected RowData[] rowDatas = new RowData[0];
    
    protected String enumType;
    
    protected String listHql;
    
    /**
     * Set in afterPropertySet: true only when the query text has no colon, and initData does
     * nothing while it is false.
     */
    private boolean needInitialize;
    
    /**
     * Once true, initData does nothing more and setValue applies a value at once instead of
     * storing it.
     */
    private boolean initialized;
    
    /**
     * Value received before the items were loaded, applied later by initData or by eventOccur once
     * rows arrive.
     */
    private Object value;
    
    private String height;
    
    private boolean forceSpace;
    
    /**
     * Index last chosen by setValueImpl, which its timer selects again 500 ms later.
     */
    private int nowSelectedSeq;
    private boolean multiple = false;
    
    
    protected int visibleItemCount;
    
    
    public  int getVisibleItemCount() {
		return visibleItemCount;
	}

	public void setVisibleItemCount(int visibleItemCount) {
		this.visibleItemCount = visibleItemCount;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public void afterPropertySet(){
		super.afterPropertySet();
		if(height != null){
			listBox.setHeight(height);
		}
		// A query with no colon loads through initData; one with a colon waits for rows from
		// eventOccur or setValue.
		needInitialize = hql.indexOf(":") == -1;
		// The blank goes in first, so rows added later sit one index above their rowDatas
		// position.
		if(!required || forceSpace){
			listBox.addItem("");
		}
		
		// When defaultValueIncludeInputUI is true no default is applied here, since setValue
		// returns at once on an empty string.
		if(defaultValueIncludeInputUI()){
			setValue("");
		}else{
			setValue(defaultValue);
		}
		listBox.setEnabled(!readOnly);
		
		if(multiple){
			listBox.setMultipleSelect(multiple);
			// A multi-select box with no visible count set shows ten rows.
			if(visibleItemCount < 1){
				visibleItemCount = 10;
			}
			listBox.setVisibleItemCount(visibleItemCount);
		}
	}

    public void initData(Object datas) {
    	if(!needInitialize){
    		return;
    	}
		if(initialized){
			return;
		}
		listBox.clear();
		if(!required || forceSpace){
			listBox.addItem("");
		}
		  
		
		// datas must be a RowData array; any other type fails this cast.
		rowDatas = (RowData[])datas;
		for (int i = 0; i < rowDatas.length; i++) {
			List columnValues = rowDatas[i].getColumnValues();
			// Each row needs a stored value in column 0 and shown text in column 1. A shorter row
			// stops the load partway, and the items added before it stay in the list.
			if(columnValues.size() < 2){
				throw new EnergyRuntimeException("The hql statment for list must contain at least two columns!");
			}
		   listBox.addItem(translateItemIfNecessary((String)columnValues.get(1)));
		   // Set inside the loop, so an empty result leaves the list unloaded and a later call may
		   // load it again.
		   initialized = true;
		}
		// On a new page, a required list passes its first row to listeners.
		if(required && rowDatas != null && rowDatas.length != 0 && formTable != null && formTable.isNewPage()){
			fireEventOccurs(rowDatas[0]);
		}
		// A value stored by setValue before loading is applied now.
		if(value != null){
			setValueImpl(value);
		}
	}
    
    /**
     * Asynchronous load.
     */
    public void initData() {
		if(!needInitialize){
			return;
		}
		if(initialized){
			return;
		}
		listBox.clear();
		if(hasBlank()){
			listBox.addItem("");
		}
		
		AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {

			public void exec() {
				// The query service is looked up by this component's id.
				RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncQueryService(id);
				Map params = getQueryParams();
				serviceAsync.remoteQuery(getHql(), params, this);
			}

			public void onSuccess() {
				rowDatas = (RowData[])result;
				for (int i = 0; i < rowDatas.length; i++) {
					List columnValues = rowDatas[i].getColumnValues();
					if(columnValues.size() < 2){
						throw new EnergyRuntimeException("The hql statment for list must contain at least two columns!");
					}
				   listBox.addItem(translateItemIfNecessary((String)columnValues.get(1)));
				   initialized = true;
				}
				// Unlike the row-array path, this fires for any required list without checking for
				// a new page.
				if(required && rowDatas != null && rowDatas.length != 0){
					fireEventOccurs(rowDatas[0]);
				}
				if(value != null){
					setValueImpl(value);
				}
			}
		};
		acba.exec(id);
	}
    
    /**
     * Looks up enumType.item as a message key, for example "Status.A" for enumType "Status" and
     * item "A". When getText returns the key unchanged there is no message, so the raw item is
     * kept.
     */
    protected String translateItemIfNecessary(String item){
    	if(enumType != null && !enumType.equals("")){
    		String key = enumType + "." + item;
    		String message = getText(key);
    		if(message.equals(key)){
    			return item;
    		}else{
    			return message;
    		}
    	}else{
    		return item;
    	}
    }

   
    public Widget getInputWidget() {
        return listBox;
    }

    /**
     * -1 means nothing is selected. The index is used as is in keyValueList, so keyValueList must
     * line up with the list items.
     */
    public Object getSelectedKey(){
    	int index = listBox.getSelectedIndex();
    	if(index == -1){
    		return "";
    	}
    	return ((KeyValue)keyValueList.getKeyValues().get(index)).getKey();
    }
    
    /**
     * Selects the first entry whose key equals selectedKey; with no match the selection stays as
     * it was.
     */
    public void setSelectedKey(String selectedKey){
    	for (int i = 0; i < keyValueList.getKeyValues().size(); i++) {
    		if(((KeyValue)keyValueList.getKeyValues().get(i)).getKey().equals(selectedKey)){
    			listBox.setSelectedIndex(i);
    			return;
    		}
			
		}
    	
    }

    public Object getValue() {
    	// Returns null when nothing is selected; a multi-select list returns its list of selected
    	// stored values instead.
    	int index = listBox.getSelectedIndex();
    	if(index == -1){
    		return null;
    	}
    	if(multiple){
    		return getMultipleValue();
    	}
    	  // A list without a blank maps index i to rowDatas[i]. A list with the blank maps index 0
    	  // to null and index 3 to rowDatas[2].
    	  if(!hasBlank()){
          	return rowDatas[index].getColumnValue(0);
          }
        if(listBox.getSelectedIndex() == 0){
        	return null;
        }
      	return rowDatas[index - 1].getColumnValue(0);
    }

    public void setValue(Object value) {
    	// Null and empty values are ignored. Before loading, a RowData array or a List also
    	// supplies the items, and the value is stored for initData.
    	if(value == null || value.equals("")){
    		return;
    	}
    	
    	if(this.initialized){
    		setValueImpl(value);
    	}else{
    		if(value instanceof RowData[]){
    			rowDatas = (RowData[])value;
    			setValueByRowDatas();
    		}else if(value instanceof List){
    			// Only the first element of a List is used, and it must be a RowData.
    			rowDatas = new RowData[]{(RowData)(((List)value).get(0))};
    			listBox.clear();
    			setValueByRowDatas();
    		}
    		// Stored even when it only supplied items, so initData applies it later.
    		this.value = value;
    	}
    }

	private void setValueByRowDatas() {
		 for (int i = 0; i < rowDatas.length; i++) {
			List columnValues = rowDatas[i].getColumnValues();
			if(columnValues.size() < 2){
				throw new EnergyRuntimeException("The hql statment for list must contain at least two columns!");
			}
		   listBox.addItem(translateItemIfNecessary((String)columnValues.get(1)));
		}
	}

	/**
	 * Turns the value into one key or a list of keys and selects the matching items. A List whose
	 * first element is not a RowData, or is an empty RowData, is ignored. A single-select list
	 * uses only column 0 of that first row.
	 */
	private void setValueImpl(Object originalValue) {
		Object value = null;
		if(originalValue == null){
			return;
		}
		if(originalValue instanceof List){
			if(((List)originalValue).size() <1  || !(((List)originalValue).get(0) instanceof RowData)){
				return;
			}else{
				RowData rd = (RowData)((List)originalValue).get(0);
				if(rd.isEmpty()){
					return;
				}
				if(!multiple){
					value = rd.getColumnValue(0);
				}else{
					value = originalValue;
				}
			}
		}else{
			value = originalValue;
		}
		// Every row whose column 0 is in the list is selected. index starts at 1 when there is a
		// blank, so rowDatas[0] maps to item 1.
		if(value instanceof List){
			List realValus = (List)value;
			listBox.setSelectedIndex(-1);
			int index = hasBlank() ? 1 : 0;
			for (RowData rowDate : rowDatas) { 
				if( realValus.contains(rowDate.getColumnValue(0))){
					listBox.setItemSelected(index, true);
				}
				index++;
			}
			return;
		}else{
			if(!hasBlank()){
				for (int i = 0; i < rowDatas.length; i++) {
					// Keys are compared as strings, so a Long 5 matches a stored "5".
					if(rowDatas[i].getColumnValue(0).toString().equals(value.toString())){
						 listBox.setSelectedIndex(i);
						 nowSelectedSeq=i;
		             // The same index is selected again after 500 ms. nowSelectedSeq is a field,
		             // so another call made before the timer fires changes which index the timer
		             // selects.
		             final Timer t = new Timer() {
		                 public void run() {
		                 	listBox.setSelectedIndex(nowSelectedSeq);
		                 }
		             };
		             t.schedule(500);
		             break;
					}
						   
				}
			}else{
				for (int i = 0; i < rowDatas.length; i++) {
					if(rowDatas[i].getColumnValue(0).toString().equals(value.toString())){
						 listBox.setSelectedIndex(i+1);
						 nowSelectedSeq=i+1;
						 final Timer t = new Timer() {
				                 public void run() {
				                 	listBox.setSelectedIndex(nowSelectedSeq);
				                 }
				             };
				             t.schedule(500);
				             break;
					}
						   
				}
			}
			
		}
		// On a new page the selected row is handed on, as for a user change.
		if(formTable.isNewPage()){
			this.getPackageRowData(getSelectedRowData());
		}
	}

    public void registerEventSource() {
        // Each user change passes the selected row to getPackageRowData.
        listBox.addChangeListener(new ChangeListener() {
            public void onChange(Widget sender) {
            	getPackageRowData(getSelectedRowData());
            }
        });
        // Sends the element's browser events to the list box itself.
        DOM.setEventListener(listBox.getElement(), listBox);
    }

	/**
	 * With no blank and nothing selected, gives the first row, or an empty RowData when there are
	 * no rows; the blank item gives an empty RowData.
	 */
	private RowData getSelectedRowData() {
		if(!hasBlank()){
			if(listBox.getSelectedIndex() == -1){
				return rowDatas.length >0 ? rowDatas[0] : new RowData();
			}
			return rowDatas[listBox.getSelectedIndex()];
		}
		if(listBox.getSelectedIndex() == 0){
			return new RowData();
		}
		return rowDatas[listBox.getSelectedIndex() -1];
	}
    
    public void eventOccur(final UIEvent event){
    	// Once a value is present, events are ignored unless forceOverride is set.
    	if(!forceOverride && !isEmpty()){
    		return;
    	}
    	// Marked as loaded first, so initData will not load over the event's result.
    	initialized = true;
    	// A null or empty event value empties the list and passes an empty row on to listeners.
    	if(event.getValue() == null || event.getValue().toString().equals("")){
    		clearValue();
    		this.value = null;
    		fireEventOccurs(new RowData());
    	}else{
    		clearValue();
    		final Object value = event.getValue();
    		
    		AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {

				public void exec() {
					RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncQueryService(id);
					// The event value goes to getQueryParams under the name "param".
					serviceAsync.remoteComplexQuery(getHql(),getQueryParams("param", value), this);
				}

				public void onSuccess() {
					rowDatas = (RowData[])result;
					for (int i = 0; i < rowDatas.length; i++) {
						List columnValues = rowDatas[i].getColumnValues();
						if(columnValues.size() < 2){
							throw new EnergyRuntimeException("The hql statment for list must contain at least two columns!");
						}
					   listBox.addItem(translateItemIfNecessary((String)columnValues.get(1)));
					}
					 // Applies any stored value to the new rows; setValueImpl returns at once on
					 // null.
					 setValueImpl(ListUI.this.value);
				}
			};
			acba.exec(id);
    	}
    }

    public String getListHql() {
		return listHql;
	}

	public void setListHql(String listHql) {
		this.listHql = listHql;
	}

	/**
	 * Clears the selection; a required list that has items selects its first one.
	 */
	protected void resetValue() {
    	listBox.setSelectedIndex(-1);
    	if(listBox.getItemCount() > 0 && required ){
    		listBox.setSelectedIndex(0);
    	}
    }
	
	public String getEnumType() {
		return enumType;
	}

	public void setEnumType(String enumType) {
		this.enumType = enumType;
	}

	/**
	 * Returns null, not an empty list, when nothing is selected. The blank at index 0 is skipped,
	 * and later indexes step back one to reach rowDatas.
	 */
	public List getMultipleValue(){
		List list = null;
		for(int i = 0; i < listBox.getItemCount(); i++){
			 if( hasBlank() && i == 0){
				 continue;
			 }
			 if(listBox.isItemSelected(i)){
				if(list == null){
					 list = new ArrayList();
				 }
				 if(!hasBlank()){
					 list.add( rowDatas[i].getColumnValue(0));
				 }else{
					 list.add( rowDatas[i - 1].getColumnValue(0));
				 }
			 }
		}
		
		return list;
	}

	/**
	 * A single value without an enum type is returned as a Long when its text parses, so "42"
	 * gives 42L. Other text, such as "abc", falls back to the raw value.
	 */
	public Object getQueryValue() {
		if(multiple){
			return getMultipleValue();
		}
		if(isEmpty()){
			return null;
		}
		if(enumType != null){
			return getValue();
		}else{
			try{
			return Long.valueOf(getValue().toString());
			}catch (Exception e) {
			}
			return getValue();
		}
	}
	
	private void clearValue(){
		listBox.clear();
		// Restores the blank item for optional lists and forceSpace lists.
		if(hasBlank()){
			listBox.addItem("");
		}
	}

	/**
	 * Optional lists and forceSpace lists begin with a blank item.
	 */
	private boolean hasBlank() {
		return !required || forceSpace;
	}

	public void setPackageValue(RowData[] rowData) {
		
	}
	
	public void setPackageValue(RowData rowData) {
		
	}

	public  boolean isFocusUI() {
		return false;
	}
	
	public void setOnFocus(){
		listBox.setFocus(true);
	}
	
	public boolean isNeedInitialize() {
		return needInitialize;
	}

	public void setNeedInitialize(boolean needInitialize) {
		this.needInitialize = needInitialize;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isForceSpace() {
		return forceSpace;
	}

	public void setForceSpace(boolean forceSpace) {
		this.forceSpace = forceSpace;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	
}
