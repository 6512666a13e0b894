/*
 * Builds the client configuration of a maintenance page: an optional query area from Search, a
 * table from the data-source HQL, the columns and the permitted buttons, and page-level settings.
 * generatePageConfig builds the query part first, then calls generateTableConfig and wraps both in
 * a MaintainPageConfig. ModifyDetailPage reuses both methods for its detail table and reads
 * displayRowCount and initialRowCount from this class. dataSource and columns have to be set
 * through their setters before generation, because generateTableConfig reads them without null
 * checks.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.QueryPageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.HqlUtils;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import org.apache.commons.lang.StringUtils;

/**
 * 表示一个普通的维护页面
 */
public class MaintainPage extends Page implements GetTableConfig {
	/** 对应的查询区域配置 */
	protected Search search;
	/** 显示表格的SQL */
	protected DataSource dataSource;
	/** 显示表格的列 */
	protected java.util.List<Column> columns;

	/**
	 * Supplies the button stored as the table's double-click action; when it is null, no button is
	 * stored.
	 */
	protected DBClick dbClick;
	/** 控制表格显示多少行 */
	protected int displayRowCount;
	/** 控制初始化的时候，是否自动查询 */
	protected boolean autoQuery;

	/** 初始化表格的行数 */
	protected int initialRowCount = 100;
	
	/**自动刷新表格的时间间隔*/
	protected int autoRefreshTime = 0;
	
	
	/**
	 * Passed unchanged into MaintainPageConfig, with a default of 0.
	 */
	public int getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public void setAutoRefreshTime(int autoRefreshTime) {
        this.autoRefreshTime = autoRefreshTime;
    }

    /**
     * Has a default of 100 and is not used by this class's own generation; ModifyDetailPage copies
     * it into its config.
     */
    public int getInitialRowCount() {
		return initialRowCount;
	}

	public void setInitialRowCount(int initialRowCount) {
		this.initialRowCount = initialRowCount;
	}

	public boolean isAutoQuery() {
		return autoQuery;
	}

	public void setAutoQuery(boolean autoQuery) {
		this.autoQuery = autoQuery;
	}

	/**
	 * Not applied to the table here; ModifyDetailPage uses it to choose the page size of its
	 * detail table.
	 */
	public int getDisplayRowCount() {
		return displayRowCount;
	}

	public void setDisplayRowCount(int displayRowCount) {
		this.displayRowCount = displayRowCount;
	}

	/**
	 * Without a Search the query config is null, and MaintainPageConfig receives that null.
	 */
	private QueryPageConfig generateQueryPage(MaintainPage page, SecurityFilter sf) {
		if (search == null)
			return null;
		return search.generateQueryPage(page, sf);
	}

	/** 生成页面xml配置内容 */
	@Override
	public PageConfig generatePageConfig(SecurityFilter sf) {
		QueryPageConfig queryPageConfig = generateQueryPage(this, sf);
		TableConfig tableConfig = generateTableConfig(sf);
		MaintainPageConfig pageConfig = new MaintainPageConfig(getId(), queryPageConfig, tableConfig);
		pageConfig.setAutoRefreshTime(autoRefreshTime);
		// The title key is localized for the reference model and language that UserHolder reports
		// for the current user.
		pageConfig.setTitle(LocalizedMessage.getLocalizedMessage(title, UserHolder.getReferenceModel(),
				UserHolder.getLanguage()));
		pageConfig.setDirSimpleName(dirSimpleName);
		pageConfig.setOnClose(onClose);
		pageConfig.setWidth(width);
		pageConfig.setHeight(height);
		pageConfig.setCascadeClosed(isCascadeClosed);
		return pageConfig;

	}

	@Override
	public TableConfig generateTableConfig(SecurityFilter sf) {
		// The table is given the raw title, an empty second argument and the data source's type.
		TableConfig tableConfig = new TableConfig(getId(), "", title, getDataSource().getType());
		int valueIndex = 0;
		// Columns are matched to the fields of the HQL select list by position. With two fields
		// a.id, a.name and three columns, the third column gets value "" at index 2.
		java.util.List<String> fileds = HqlUtils.getFieldsFromHql(dataSource.getValue());
		for (Column column : columns) {
			String value = "";
			if (valueIndex < fileds.size()) {
				value = fileds.get(valueIndex);
			}
			// valueIndex is post-incremented, so the columns get positions 0, 1, 2 in list order
			// even when no field name is found.
			tableConfig.addColumn(value, valueIndex++, column.getTitle(), column.getId(), column.getWidth(),
					column.isVisible(), column.getDataType(), column.getFormat(), column.getFormatParam(),
					column.getColor(), column.getHorizonAlign(), column.getVerticalAlign(), column.getInputUI(),
					column.getInputUIValidator(), column.getSortIndex(), column.getSortType());
		}
		// Stores a copy of the column properties as they stand here, next to the live ones.
		tableConfig.setOrigenColumnProperties(tableConfig.getColumnPropertiesClone());
		for (Button button : buttons) {
			// Only buttons the filter allows for this page id are added. setOwningPage changes the
			// shared Button object before its config is generated.
			if (sf.judgeButtonPermission(id, button.getId())) {
				button.setOwningPage(id);
				tableConfig.addButton(button.generateButtonConfig());
			}
		}
		String dataSourceString = dataSource.getValue();
		// The table receives the permission-rewritten HQL as hql, while originalHql keeps the
		// configured text.
		tableConfig.setHql(sf.buildPermissionHql(getId(), dataSourceString));
		tableConfig.setOriginalHql(dataSource.getValue());
		tableConfig.setDbClick(getDbClickButton());
		tableConfig.setAutoQuery(autoQuery);
		return tableConfig;
	}

	private String getDbClickButton() {
		if (dbClick == null)
			return null;
		return dbClick.getButton();
	}

	public java.util.List<Column> getColumns() {
		return columns;
	}

	public void setColumns(java.util.List<Column> columns) {
		this.columns = columns;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public Search getSearch() {
		return search;
	}

	public void setSearch(Search search) {
		this.search = search;
	}

	public DBClick getDbClick() {
		return dbClick;
	}

	public void setDbClick(DBClick dbClick) {
		this.dbClick = dbClick;
	}

	@Override
	protected String getXMLTag() {
		// The XML tag is the uncapitalized simple class name: "maintainPage" here, and a subclass
		// gets its own name.
		return StringUtils.uncapitalize(getClass().getSimpleName());
	}

}
