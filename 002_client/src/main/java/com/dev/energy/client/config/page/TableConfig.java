/*
 * Holds the state of one paged, sortable table: column definitions, the HQL text, query
 * parameters, paging counters, and the rows and calculated totals of the current result. Columns
 * added through addColumn drive the derived query strings. getSortHql builds an ORDER BY clause
 * from each column's sort settings, getTotalSelectHql builds a SUM/AVG select over the same FROM
 * part, and appendHql splices an extra condition into hql. After a query returns, update copies
 * the paging counters, rows and totals from the returned config into this one. Implementing
 * IsSerializable lets GWT RPC carry the object.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The config of table 
 */
public class TableConfig implements IsSerializable {

	/**
	 * Compared with ColumnProperty.getSortDirection in getSortHql; any other value makes the
	 * column fall back to its sortType string.
	 */
	public static final int SORT_ASC = 1;

	public static final int SORT_DESC = 2;
	
	/**
	 * Compared case-sensitively with ColumnProperty.getSortType, and also written into the ORDER
	 * BY text.
	 */
	public static final String STR_SORT_ASC = "ASC";

	public static final String STR_SORT_DESC = "DESC";
	
	public static final String AGGR_SUM = "SUM";
	public static final String AGGR_AVG = "AVG";
	

	/**
	 * Set from the entity bean name in the four-argument constructor.
	 */
	protected String pageId;

	protected String dataSourceType = "hql";

	/**
	 * Rows per page; defaults to 10.
	 */
	protected int pagingNumberPer = 10;

	protected boolean exportAll = true;

	/**
	 * Columns in display order; getColumnTitle, getColumnWidth and getColumnKeys return values in
	 * this same order.
	 */
	protected List columnProperties = new ArrayList();
	
	/**
	 * A separate column list; only getColumnPropertyForKey and getOrigenColunmKeys search it, so a
	 * column present only in columnProperties is not found there.
	 */
	protected List origenColumnProperties = new ArrayList();

	protected List tableRows = new ArrayList();

	protected boolean autoQuery = false;
	
	/**
	 * Replaced wholesale by update with the calculated rows of the returned config.
	 */
	protected RowData calCurrentData = new RowData();

	protected RowData calTotalData = new RowData();
	
	/**
	 * orderByHql
	 */
	protected String sortHql;

	protected String sortKey;

	// no orderByHql
	protected String originalHql;

	protected int totalEntry;

	protected int totalPage;

	protected int currentPage = 1;

	/**
	 * -1 means no sort column has been chosen.
	 */
	protected int sortColIndex = -1;

	// column sort direction
	protected int sortDirection = -1; // 1: asc 2: desc

	// query parameter
	protected Map params = new HashMap();

	protected String tableKey;

	private String title;

	private String hql;

	protected boolean columnSortable[];	
	private List buttons = new ArrayList();
	
	private String dbClick;

	/**
	 * The no-argument constructor is the one cloneThis uses.
	 */
	public TableConfig() {
	}

	public TableConfig(String entityBeanName, String pageKey, String titleName,
			String dataSourceType) {
		this.pageId = entityBeanName;
		this.title = titleName;
		this.dataSourceType = dataSourceType;

	}

	/**
	 * Rejects a null property with IllegalArgumentException. It returns false without adding
	 * anything when a column with the same property already exists, compared ignoring case, so
	 * "Name" blocks "name". The caller supplies valueIndex here, unlike the single-argument
	 * overload.
	 */
	public boolean addColumn(String value, int valueIndex, String title,
			String property, String width, boolean editorFlag,
			String displayAlign, String subKey, String numFormat,
			String overdueColor, String strikeThroughColor, String fontStyle,
			String inputUi, String inputUiValidate, int sortIndex, String sortType) {

		if (property == null) {
			throw new IllegalArgumentException("Column property can not be null");
		}

		if (containColumn(property))
			return false;

	
		ColumnProperty colProperty = new ColumnProperty(value, valueIndex,
				title, property, width, editorFlag, displayAlign, subKey,
				numFormat, overdueColor, strikeThroughColor, fontStyle);
		
		colProperty.setInputUI(inputUi);
		colProperty.setInputUIValidator(inputUiValidate);
		colProperty.setSortIndex(sortIndex);
		colProperty.setSortType(sortType);
		columnProperties.add(colProperty);

		return true;
	}
	
	/**
	 * Keeps column order and picks only the columns whose inputUI is neither null nor empty.
	 */
	public List<String> getInputColumnProperties(){
		ArrayList<String> inputProperties=new ArrayList<String>();

		Iterator it=columnProperties.iterator();
		while(it.hasNext()){
			ColumnProperty cp=(ColumnProperty)it.next();
			if(!StringUtils.isEmpty(cp.getInputUI())){
				inputProperties.add(cp.getProperty());
			}
		}
		
		return inputProperties;
	}
	
	/**
	 * Sets valueIndex to the list size before appending, so the first column gets 0 and the next
	 * gets 1. This overload does no duplicate or null check.
	 */
	public boolean addColumn(ColumnProperty colProperty){
		colProperty.setValueIndex(this.columnProperties.size());
		columnProperties.add(colProperty);
		
		return true;
	}

	/**
	 * Linear scan with equalsIgnoreCase; every stored column must have a non-null property.
	 */
	private boolean containColumn(String property) {

		for (int i = 0; i < columnProperties.size(); i++) {
			ColumnProperty colProperty = (ColumnProperty) columnProperties
					.get(i);
			if (colProperty.getProperty().equalsIgnoreCase(property))
				return true;
		}

		return false;
	}

	/**
	 * The new list holds the same ColumnProperty objects. Sorting it leaves the order of
	 * columnProperties unchanged, but changing an element changes the stored column.
	 */
	public List getColumnPropertiesClone() {
		List cloneList = new ArrayList();

		ColumnProperty colProperty = null;
		for (Iterator it = this.columnProperties.iterator(); it.hasNext();) {
			colProperty = (ColumnProperty) it.next();
			cloneList.add(colProperty);
		}

		return cloneList;

	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List getButtons() {
		return buttons;
	}

	public void setButtons(List buttons) {
		this.buttons = buttons;
	}

	public void addButton(ButtonUIConfig buttonUiConfig) {
		buttons.add(buttonUiConfig);

	}

	public List getColumnTitle() {
		List list = new ArrayList();
		for (int i = 0; i < columnProperties.size(); i++) {
			ColumnProperty colProperty = (ColumnProperty) columnProperties
					.get(i);
			list.add(colProperty.getTitle());
		}
		return list;
	}

	public int getPagingNumberPer() {
		return pagingNumberPer;
	}

	public void setPagingNumberPer(int pagingNumberPer) {
		this.pagingNumberPer = pagingNumberPer;
	}

	public List getColumnWidth() {
		List list = new ArrayList();
		for (int i = 0; i < columnProperties.size(); i++) {
			ColumnProperty colProperty = (ColumnProperty) columnProperties
					.get(i);
			list.add(colProperty.getWidth());
		}

		return list;
	}

	public List getColumnKeys() {
		List keys = new ArrayList();
		for (int i = 0; i < columnProperties.size(); i++) {
			ColumnProperty colProperty = (ColumnProperty) columnProperties
					.get(i);
			keys.add(colProperty.getProperty());
		}

		return keys;
	}
	
	/**
	 * Searches origenColumnProperties, not columnProperties, with a case-sensitive match. It
	 * returns null when no key matches.
	 */
	public ColumnProperty getColumnPropertyForKey(String key){
		ColumnProperty result=null;
		
		for (int i = 0; i < origenColumnProperties.size(); i++) {
			result = (ColumnProperty) origenColumnProperties
					.get(i);
			if(result.getProperty().equals(key)){
				return result;
			}
		}		
		
		return null;
	}
	
	public List getOrigenColunmKeys(){
		List keys = new ArrayList();
		for (int i = 0; i < origenColumnProperties.size(); i++) {
			ColumnProperty colProperty = (ColumnProperty) origenColumnProperties
					.get(i);
			keys.add(colProperty.getProperty());
		}

		return keys;
	}

	public String getHql() {
		return hql;
	}

	public void setHql(String hql) {
		this.hql = hql;
	}

	public String getOriginalHql() {
		return originalHql;
	}
	
	/**
	 * Builds the clause from a sortIndex-ordered copy of the columns. A sortDirection of SORT_ASC
	 * or SORT_DESC wins; otherwise sortType "ASC" or "DESC" is used, and any other value adds
	 * nothing. Example: b with sortIndex 1 and direction 1, and a with sortIndex 2, direction -1
	 * and sortType "DESC", give " ORDER BY b ASC,a DESC". The result starts with a space.
	 */
	public String getSortHql(){
		String sortHql=" ORDER BY ";
		List propertiesClone=getSortedPropertiesClone();
		
		Comparator c=new Comparator(){
			public int compare(Object arg0, Object arg1) {
				if(arg0 instanceof ColumnProperty && arg1 instanceof ColumnProperty){
					return ((ColumnProperty)arg0).getSortIndex()-((ColumnProperty)arg1).getSortIndex();
				}
				return 0;
			}			
		};
		
		// The copy is already sorted by getSortedPropertiesClone; this second sort uses the same
		// key.
		Collections.sort(propertiesClone,c);
		
		for(int i=0;i<propertiesClone.size();i++){
			ColumnProperty colProperty=(ColumnProperty)propertiesClone.get(i);
			if(colProperty.getSortDirection()==SORT_ASC){
				sortHql+=colProperty.getProperty()+" "+STR_SORT_ASC+",";
			}else if(colProperty.getSortDirection()==SORT_DESC){
				sortHql+=colProperty.getProperty()+" "+STR_SORT_DESC+",";
			}else if(colProperty.getSortType()!=null){
				if(STR_SORT_ASC.equals(colProperty.getSortType())){
					sortHql+=colProperty.getProperty()+" "+STR_SORT_ASC+",";
				}else if(STR_SORT_DESC.equals(colProperty.getSortType())){
					sortHql+=colProperty.getProperty()+" "+STR_SORT_DESC+",";
				}
			}
		}
		
		// The trailing comma after the last entry is cut off here. If no column contributed, there
		// is no comma and an empty string is returned, never a bare " ORDER BY ".
		if(sortHql.lastIndexOf(',')!=-1){
			return sortHql.substring(0,sortHql.lastIndexOf(','));
		}
		
		return "";
		
	}
	
	/**
	 * Collections.sort is stable, so columns with equal sortIndex keep their column order.
	 */
	public List getSortedPropertiesClone(){
		List propertiesClone=getColumnPropertiesClone();
		SortIndexComparator c=new SortIndexComparator();
		Collections.sort(propertiesClone,c);
		
		return propertiesClone;
	}
	
	/**
	 * Orders by sortIndex ascending with explicit comparisons rather than subtraction.
	 */
	private class SortIndexComparator implements Comparator{
		public int compare(Object arg0, Object arg1) {
			ColumnProperty col1=(ColumnProperty)arg0;
			ColumnProperty col2=(ColumnProperty)arg1;
			
			return col1.getSortIndex()<col2.getSortIndex()?-1:(col1.getSortIndex()==col2.getSortIndex()?0:1);
		}		
	}

	public void setOriginalHql(String originalHql) {
		this.originalHql = originalHql;
	}

	public boolean[] getColumnSortable() {
		return columnSortable;
	}

	public void setColumnSortable(boolean[] columnSortable) {
		this.columnSortable = columnSortable;
	}

	public boolean isExportAll() {
		return exportAll;
	}

	public void setExportAll(boolean exportAll) {
		this.exportAll = exportAll;
	}

	public List getColumnProperties() {
		return columnProperties;
	}

	public void setColumnProperties(List columnProperties) {

		this.columnProperties = columnProperties;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public int getSortColIndex() {
		return sortColIndex;
	}

	public void setSortColIndex(int sortColIndex) {
		this.sortColIndex = sortColIndex;
	}

	public int getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public List getTableRows() {
		return tableRows;
	}

	public void setTableRows(List tableRows) {
		this.tableRows = tableRows;
	}

	public int getTotalEntry() {
		return totalEntry;
	}

	public void setTotalEntry(int totalEntry) {
		this.totalEntry = totalEntry;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setSortHql(String sortHql) {
		this.sortHql = sortHql;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String logicPage) {
		this.pageId = logicPage;
	}

	/**
	 * Non-empty values add or overwrite entries. A null or "" value removes an existing key,
	 * except "id". Example: params {a=1, id=5} merged with {a="", id="", b=2} become {id=5, b=2}.
	 * Entries with empty values for absent keys are ignored.
	 */
	public void addQueryParameter(Map parameter) {
		Iterator it = parameter.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();

			if (!this.isEmpty(entry.getValue())) {
				this.params.put(entry.getKey(), entry.getValue());
			} else {
				if (this.params.containsKey(entry.getKey())
						&& isEmpty(entry.getValue())) {
					// an empty value never removes the "id" parameter
					if (!entry.getKey().toString().equals("id"))
					{
						this.params.remove(entry.getKey());
					}
				}
			}
		}
	}

	/**
	 * Treats only null and the empty string as empty; a blank string of spaces counts as a value.
	 */
	private boolean isEmpty(Object o) {
		if ((o == null) || (o.equals(""))) {
			return true;
		}
		return false;
	}

	/**
	 * Takes only the result side of a returned config: counters, rows, calculated totals and
	 * current page. Columns, hql and params stay as they are, and the row list is shared with the
	 * other config rather than copied.
	 */
	public void update(TableConfig config) {

		setTotalEntry(config.getTotalEntry());
		setTotalPage(config.getTotalPage());
		setTableRows(config.getTableRows());
		this.setCalCurrentData(config.calCurrentData);
		this.setCalTotalData(config.calTotalData);
		setCurrentPage(config.getCurrentPage());
	}

	/**
	 * Resets paging to the first page and empties the rows; totalEntry, totalPage and the
	 * calculated rows are kept.
	 */
	public void reset() {
		currentPage = 1;
		tableRows = new ArrayList();
	}

	/**
	 * Leaves params and tableRows null afterwards, so addQueryParameter, getRowIndex and release
	 * need them set again before use.
	 */
	public void clear() {
		calCurrentData = null;
		calTotalData = null;
		if (params != null) {
			params.clear();
			params = null;
		}

		if (tableRows != null) {
			tableRows.clear();
			tableRows = null;
		}

	}

	public String getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(String dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	/**
	 * orginalHql must contain " FROM " whenever any column has a total flag; otherwise indexOf
	 * returns -1 and substring(-1) throws. Example: "select a.x from A a" with x marked totalSum
	 * gives "SELECT SUM(x)  from A a", keeping everything from the FROM onward.
	 */
	public String getTotalSelectHql(String orginalHql) {
		int fromIndex = orginalHql.toUpperCase().indexOf(" FROM ");

		String selectString = getTotalSelect();

		if (selectString.equals(""))
			return "";
		return selectString + " " + orginalHql.substring(fromIndex);
	}

	/**
	 * Adds one aggregate for each flag, so a column with both flags gives "SUM(p),AVG(p)". Without
	 * any flagged column the result is "".
	 */
	private String getTotalSelect() {
		String totalSelect = "SELECT ";

		ColumnProperty colProperty = null;
		for (Iterator it = this.columnProperties.iterator(); it.hasNext();) {
			colProperty = (ColumnProperty) it.next();

			if (colProperty.isTotalSum()) {
				totalSelect += AGGR_SUM + "(" + colProperty.getProperty()
						+ "),";
			}

			if (colProperty.isTotalAvg()) {
				totalSelect += AGGR_AVG + "(" + colProperty.getProperty()
						+ "),";
			}
		}

		if (totalSelect.indexOf(',') == -1)
			return "";

		return totalSelect.substring(0, totalSelect.length() - 1);

	}

	public RowData getCalCurrentData() {
		return calCurrentData;
	}

	public void setCalCurrentData(RowData calCurrentData) {
		this.calCurrentData = calCurrentData;
	}

	public RowData getCalTotalData() {
		return calTotalData;
	}

	public void setCalTotalData(RowData calTotalData) {
		this.calTotalData = calTotalData;
	}

	/**
	 * A shallow copy: lists, the params map, the RowData totals, the buttons and the sortable
	 * array are shared with this object. A change through either config is therefore seen by both,
	 * and dbClick is not copied.
	 */
	public TableConfig cloneThis() {
		TableConfig config = new TableConfig();
		config.buttons = buttons;
		config.calCurrentData = calCurrentData;
		config.calTotalData = calTotalData;
		config.columnProperties = columnProperties;
		config.columnSortable = columnSortable;
		config.currentPage = currentPage;
		config.dataSourceType = dataSourceType;
		config.exportAll = exportAll;
		config.hql = hql;
		config.originalHql = originalHql;
		config.pageId = pageId;
		config.pagingNumberPer = pagingNumberPer;
		config.params = params;
		config.sortColIndex = sortColIndex;
		config.sortDirection = sortDirection;
		config.sortHql = sortHql;
		config.sortKey = sortKey;
		config.tableKey = tableKey;
		config.tableRows = tableRows;
		config.title = title;
		config.totalEntry = totalEntry;
		config.totalPage = totalPage;
		config.origenColumnProperties=origenColumnProperties;
		config.autoQuery=autoQuery;

		return config;

	}

	public String getDbClick() {
		return dbClick;
	}

	public void setDbClick(String dbClick) {
		this.dbClick = dbClick;
	}
	
	/**
	 * Rows are matched by the value in their first column, using equals on the stored row's value.
	 * The index of the first match is returned, or -1 when none matches.
	 */
	public int getRowIndex(RowData row){
		for(int i=0;i<this.tableRows.size();i++){
			RowData row2=(RowData)tableRows.get(i);
			if(row2.getColumnValue(0).equals(row.getColumnValue(0))){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Searches columnProperties with a case-sensitive match, unlike containColumn.
	 */
	public ColumnProperty getColumnProperty(String property){
		
		for (int i = 0; i < columnProperties.size(); i++) {
			if(((ColumnProperty)columnProperties.get(i)).getProperty().equals(property)){
				return (ColumnProperty) columnProperties.get(i);
			}
		}
		
		return null;
	}
	
	public List getOrigenColumnProperties() {
		return origenColumnProperties;
	}

	public void setOrigenColumnProperties(List origenColumnProperties) {
		this.origenColumnProperties = origenColumnProperties;
	}

	public boolean isAutoQuery() {
		return autoQuery;
	}

	public void setAutoQuery(boolean autoQuery) {
		this.autoQuery = autoQuery;
	}

	/**
	 * Clears the lists before dropping them. Any config made by cloneThis, and any caller holding
	 * these lists, sees them emptied as well. After this call most methods on this object throw
	 * NullPointerException.
	 */
	public void release(){
		this.columnProperties.clear();
		this.columnProperties=null;
		
		this.origenColumnProperties.clear();
		this.origenColumnProperties=null;
		
		this.tableRows.clear();
		this.tableRows=null;
		
		this.params.clear();
		this.params=null;
	}
	
	/**
	 * hql must be set and already contain a WHERE clause, because the condition is joined with "
	 * AND ". Example: "from A where x=1 order by y" with "z=2" becomes "from A where x=1  AND z=2
	 * order by y".
	 */
	public void appendHql(String condition){
		int oderById=hql.toUpperCase().lastIndexOf("ORDER BY");
		int groupById=hql.toUpperCase().lastIndexOf("GROUP BY");
		
		String oderBy="";
		String groupBy="";
		String str="";
		// When GROUP BY is present, the condition goes before it and the tail from GROUP BY
		// onward, including any ORDER BY, is kept. A match at index 0 is not treated as a clause.
		if(groupById>0&&oderById>0){
			groupBy+=hql.substring(groupById,hql.length());
			str=hql.substring(0,groupById)+" AND "+condition+" "+groupBy;
		}else if(groupById>0){
			groupBy+=hql.substring(groupById,hql.length());
			str=hql.substring(0,groupById)+" AND "+condition+" "+groupBy;
		}else  if(oderById>0){ 
			oderBy+=hql.substring(oderById,hql.length());
			str=hql.substring(0,oderById)+" AND "+condition+" "+oderBy;
		}else{
			str=hql+" AND "+condition;
		}
		
		hql=str;
	}
	
}
