/*
 * Runs grid and lookup queries for client pages and turns each result row into a RowData of raw
 * values and display strings. HQL templates come from a TableConfig or the caller and are
 * rewritten in a fixed order: #{name} markers are filled from the HTTP session or UniConfig global
 * parameters, /~ name: fragment ~/ blocks are dropped when that parameter is null, empty or an
 * empty collection, and {name} or ${name} markers become :name binds. The caller's parameter map
 * is changed in place by every step and is cleared or replaced at the end. Queries run through
 * ValueListQueryManager, or through a QueryTable bean for Java data sources. The class also calls
 * Spring beans by name through reflection and stores a user's column layout through
 * TableInfoManager.
 */
package com.dev.energy.server.action;

import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.exception.BaseException;
import com.dev.energy.client.exception.RemoteQueryException;
import com.dev.energy.client.model.CustomerSearchDetail;
import com.dev.energy.client.model.HqlParam;
import com.dev.energy.client.ui.support.InitListenerContext;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.ui.transobj.InitTransObject;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.ui.engine.ComplexComponent;
import com.dev.energy.server.config.ui.engine.DataSource;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.config.ui.engine.UI;
import com.dev.energy.server.exception.EnergyServerRuntimeException;
import com.dev.energy.server.format.Formatter;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.model.table.TableColumn;
import com.dev.energy.server.model.table.TableInfo;
import com.dev.energy.server.service.GridQueryManager;
import com.dev.energy.server.service.ValueListQueryManager;
import com.dev.energy.server.service.intercepter.ActionTurnController;
import com.dev.energy.server.service.intercepter.AfterReturnIntercepter;
import com.dev.energy.server.service.table.QueryTable;
import com.dev.energy.server.service.table.TableInfoManager;
import com.dev.energy.server.util.DataSourceParamUtil;
import com.dev.energy.server.util.HqlUtils;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import net.alnelix.vlh.ValueList;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

/**
 * Spring hands in the application context, and the class then looks up formatters, QueryTable
 * beans, action controllers, interceptors and managers by bean name.
 */
public class QueryAction extends AbstractAction implements
		ApplicationContextAware {
	
	/**
	 * Set only by setApplicationContext; every getBean call in this class needs it set first.
	 */
	protected ApplicationContext ac;

	private GridQueryManager gridQueryManager; 


	private TableInfoManager tableInfoManager;

	private DataSourceParamUtil dataSourceParamUtil;
	
	/**
	 * Runs every HQL query here, both the paged value-list queries and the plain list queries.
	 */
	private ValueListQueryManager valueListQueryManager;

	/**
	 * Supplies page definitions, for action controllers, and global parameter values, which are
	 * used when a #{name} is not in the session.
	 */
	private UniConfig uniConfig;

	/**
	 * This formatter used to format date object to string which is showed in
	 * the table
	 */
	private final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * This formatter used to format timestamp object to string which is showed
	 * in the table
	 */
	private final DateFormat datetimeFormatter = new SimpleDateFormat( //$NON-NLS-1$
			"yyyy-MM-dd HH:mm"); //$NON-NLS-1$
				
	/**
	 * With no column configuration, only the converted column values are filled, and no display
	 * value is written.
	 */
	protected RowData[] buildRowData(List queryResult) {
		return buildRowData(null, queryResult);
	}

	@SuppressWarnings("unchecked")
	protected RowData[] buildRowData(TableConfig tableConfig, List queryResult) {
		List<RowData> result = new ArrayList<RowData>();
		for (Iterator i = queryResult.iterator(); i.hasNext();) {
			Object[] objs = null;
			Object value = i.next();
			// Scalar queries return bare values instead of arrays; wrapping one in a one-element
			// array keeps index 0 addressable.
			if (value instanceof Object[]) {
				objs = (Object[]) value;
			} else {
				objs = new Object[] { value };
			}
			RowData rowData = new RowData();
			for (int j = 0; j < objs.length; j++) {
				rowData.addColumnValue(this.convertToStringIfNecessary(objs[j]));
			}
			if (tableConfig != null) {
				for (int j = 0; j < tableConfig.getColumnProperties().size(); j++) {
					ColumnProperty property = (ColumnProperty) tableConfig.getColumnProperties()
							.get(j);
					String columnValue = ""; //$NON-NLS-1$
					if (property.isVisible()) {
						if (property.getFormat() != null
								&& property.getFormat().length() > 0) {
							// No display value is written here for booleanFormat or enumFormat
							// columns.
							if (("booleanFormat".equals(property.getFormat())) //$NON-NLS-1$
									|| "enumFormat".equals(property.getFormat())) { //$NON-NLS-1$
							} else {
								// The format string is used as the bean name of the Formatter. It
								// gets the format parameter, the raw cell, the converted values of
								// the row so far, the reference model and the locale.
								Formatter formatter = (Formatter) ac
										.getBean(property.getFormat());
								columnValue = formatter.format(property
										.getFormatParam(), objs[property
										.getValueIndex()], rowData
										.getColumnValues(), referenceModel,
										localeName);
								// An empty result from the formatter is shown as "-".
								if (StringUtils.isEmpty(columnValue)) {
									columnValue = "-"; //$NON-NLS-1$
								}
								rowData.getDisplayColumnValues().set(
										property.getValueIndex(), columnValue);
							}
						} else {
							// Uses toString of the raw cell, not the converted one, so a date here
							// shows its default toString rather than the yyyy-MM-dd form.
							columnValue = objs[property.getValueIndex()] == null ? "-" //$NON-NLS-1$
									: objs[property.getValueIndex()].toString();
							if (StringUtils.isEmpty(columnValue)) {
								columnValue = "-"; //$NON-NLS-1$
							}
							rowData.getDisplayColumnValues().set(
									property.getValueIndex(), columnValue);
						}
					}
				}
			}
			result.add(rowData);
		}
		return result.toArray(new RowData[0]);
	}

	/**
	 * Set all object's string value. If the object is Long instance,then do
	 * nothing; If the object is Date or Timestamp instance,then fromat it to a
	 * specific string value; other,the string value equal obj.toString().
	 */
	private Object convertToStringIfNecessary(Object object) {
		// A null cell becomes "-", as does any value whose toString is empty.
		if (object == null) {
			return "-"; //$NON-NLS-1$
		} else {
			if (object instanceof Long) {
				return object;
			} else if (object instanceof java.sql.Date) {
				String result = this.dateFormatter.format(object);
				// A date whose formatted text starts with 1900 is returned as an empty string, not
				// as "-".
				if (result.startsWith("1900")) { //$NON-NLS-1$
					result = ""; //$NON-NLS-1$
				}
				return result;
			} else if (object instanceof java.sql.Timestamp) {
				String result = this.datetimeFormatter.format(object);
				if (result.startsWith("1900")) { //$NON-NLS-1$
					result = ""; //$NON-NLS-1$
				}
				return result;
			} else {
				String value = object.toString();
				return StringUtils.isEmpty(value) ? "-" : value; //$NON-NLS-1$
			}
		}
	}

	@SuppressWarnings("unchecked")
	private String convertGlobalParamToHql(String hql, Map params) {
		// deal with session param which only contain in the /~ ~/.
		String _hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		while (!StringUtils.isEmpty(_hql)
				&& !StringUtils.isEmpty(StringUtils.substringBetween(_hql, "#{", //$NON-NLS-1$
						"}"))) { //$NON-NLS-1$
			String sessionParam = StringUtils.substringBetween(_hql, "#{", //$NON-NLS-1$
					"}"); //$NON-NLS-1$
			if (!StringUtils.isEmpty(sessionParam)) {
				// get the object from the session directly.
				Object sessionValue = request.getSession().getAttribute(
						sessionParam);
				if (sessionValue == null) {
					sessionValue = this.uniConfig.getGlobalParam(
							sessionParam, referenceModel).getClientGlobal();
				}
				if (sessionValue == null) {
					throw new EnergyServerRuntimeException(
							"Session parameter [" + sessionParam
									+ "] does contain corresponding value in session attribute"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Entities and collections cannot be written as literals, so they are bound later.
				// Strings are wrapped in single quotes and put into the query text, and other
				// values are put in through toString.
				if (!(sessionValue instanceof Entity)
						&& !(sessionValue instanceof Collection)) {
					String value = ""; //$NON-NLS-1$
					if (sessionValue instanceof String) {
						value = "'" + sessionValue.toString() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						value = new StringBuilder(sessionValue.toString())
								.toString();
					}
					hql = StringUtils.replace(hql, "#{" + sessionParam + "}", //$NON-NLS-1$ //$NON-NLS-2$
							value);
				} else {
					// The marker becomes {name}, which a later step turns into :name, and the
					// value goes into params so that removeHqlWithNullParam sees it as present.
					hql = StringUtils.replace(hql, "#{" + sessionParam //$NON-NLS-1$
							+ "}", "{" + sessionParam + "}"); //$NON-NLS-1$ //$NON-NLS-2$
					params.put(sessionParam, sessionValue);
				}
				StringUtils.replace(hql, "/~" + _hql + "~/", StringUtils //$NON-NLS-1$ //$NON-NLS-2$
						.substring(_hql, _hql.indexOf(":") + 1)); //$NON-NLS-1$
			}
			// Re-reads the first block from the updated query, because replacing the marker
			// changed the text.
			_hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// deal with all the session param from anywhere
		String sessionParam = StringUtils.substringBetween(hql, "#{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
		while (!StringUtils.isEmpty(sessionParam)) {
			// get the object from the session directly.
			Object sessionValue = request.getSession().getAttribute(sessionParam);
			if (sessionValue == null) {
				sessionValue = this.uniConfig.getGlobalParam(
						sessionParam, referenceModel).getClientGlobal();
			}
			if (sessionValue == null) {
				throw new EnergyServerRuntimeException(
						"Session parameter [" + sessionParam //$NON-NLS-1$
								+ "] does contain corresponding value in session attribute"); //$NON-NLS-1$
			}
			// In this pass a collection is bound the same way as an entity, and only strings and
			// other scalars are inlined.
			if (!(sessionValue instanceof Entity)) {
				String value = ""; //$NON-NLS-1$
				if (sessionValue instanceof String) {
					value = "'" + sessionValue.toString() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
					hql = StringUtils.replace(hql, "#{" + sessionParam + "}", //$NON-NLS-1$ //$NON-NLS-2$
							value);
				} else if(sessionValue instanceof Collection){
					 hql = StringUtils.replace(hql, "#{" + sessionParam //$NON-NLS-1$
								+ "}", "{" + sessionParam + "}"); //$NON-NLS-1$ //$NON-NLS-2$
						params.put(sessionParam, sessionValue);
				}else {
					value = new StringBuilder(sessionValue.toString()).toString();
					hql = StringUtils.replace(hql, "#{" + sessionParam + "}", //$NON-NLS-1$ //$NON-NLS-2$
							value);
				}
			} else {
				hql = StringUtils.replace(hql, "#{" + sessionParam + "}", //$NON-NLS-1$ //$NON-NLS-2$
						"{" + sessionParam + "}"); //$NON-NLS-1$ //$NON-NLS-2$
				params.put(sessionParam, sessionValue);
			}
			// Each pass replaces the marker it found, so the loop ends once no #{ marker is left.
			sessionParam = StringUtils.substringBetween(hql, "#{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Convert session parameters into HQL:" + hql); //$NON-NLS-1$
		}
		return hql;
	}

	@SuppressWarnings("unchecked")
	private String removeHqlWithNullParam2(String hql, Map params) {
		// deal with position param which is contain in /~ ~/
		String _hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		while (StringUtils.isNotEmpty(_hql)) {
			// The parameter name is the text before the first colon of the block, trimmed.
			String param = StringUtils.substring(_hql, 0, _hql.indexOf(":")) //$NON-NLS-1$
					.trim();
			Object o = params.get(param);
			if ((o == null) || "".equals(o)) { //$NON-NLS-1$
				params.remove(param);
				hql = StringUtils.remove(hql, "/~" + _hql + "~/"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (o instanceof Collection) {
				if (((Collection) o).isEmpty() || ((Collection) o).size() == 0) {
					params.remove(param);
					hql = StringUtils.remove(hql, "/~" + _hql + "~/"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			if (!(o instanceof Entity)) {
				// Only the first {name} in the block is rewritten, and the block's text after its
				// first colon, which follows the name prefix, replaces the block.
				String bName = StringUtils.substringBetween(_hql, "{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
				String temp = _hql;
				if (StringUtils.isNotEmpty(bName)) {
					temp = StringUtils.replace(temp, new StringBuilder("{").append(bName).append("}").toString(), new StringBuilder(":").append(bName).toString()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				hql = StringUtils
						.replace(hql, "/~" + _hql + "~/", StringUtils //$NON-NLS-1$ //$NON-NLS-2$
								.substring(temp, temp.indexOf(":") + 1)); //$NON-NLS-1$
				_hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// For an entity value the {name} marker stays in the kept text, to be bound by a
				// later step.
				hql = StringUtils
						.replace(hql, "/~" + _hql + "~/", StringUtils //$NON-NLS-1$ //$NON-NLS-2$
								.substring(_hql, _hql.indexOf(":") + 1)); //$NON-NLS-1$
				_hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return hql;
	}

	@SuppressWarnings("unchecked")
	private String removeHqlWithNullParam(String hql, Map params) {
		// deal with position param which is contain in /~ ~/
		String _hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		while (StringUtils.isNotEmpty(_hql)) {
			String param = StringUtils.substring(_hql, 0, _hql.indexOf(":")) //$NON-NLS-1$
					.trim();
			Object o = params.get(param);
			if ((o == null) || "".equals(o)) { //$NON-NLS-1$
				params.remove(param);
				hql = StringUtils.remove(hql, "/~" + _hql + "~/"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (o instanceof Collection) {
				if (((Collection) o).isEmpty() || ((Collection) o).size() == 0) {
					params.remove(param);
					hql = StringUtils.remove(hql, "/~" + _hql + "~/"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			// After a removal the block is no longer in the query, so this replace changes
			// nothing.
			hql = StringUtils.replace(hql, "/~" + _hql + "~/", StringUtils //$NON-NLS-1$ //$NON-NLS-2$
					.substring(_hql, _hql.indexOf(":") + 1)); //$NON-NLS-1$
			_hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return hql;
	}

	@SuppressWarnings("unchecked")
	public TableConfig buildGrid(TableConfig tableConfig) {
		//@manager controller self_defined
		Object controlResult = actionControlTurnExcute(tableConfig.getPageId(), new Object[]{tableConfig});
		// A non-null controller result is returned as it stands, and none of the steps below run.
		if(controlResult != null){
			return (TableConfig)controlResult;
		}
		Map params = tableConfig.getParams();
		// The page number is stored as a String, because buildJavaGrid casts it to String and
		// parses it.
		params.put("pagingPage", tableConfig.getCurrentPage() + ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A page size the caller has already put in params is kept.
		if (!params.containsKey("pagingNumberPer")) { //$NON-NLS-1$
			params.put("pagingNumberPer", tableConfig.getPagingNumberPer() //$NON-NLS-1$
					+ "");//$NON-NLS-1$
		}
		String hql = tableConfig.getHql();
		Assert.notNull(hql, tableConfig.getPageId() + "'s hql is null!"); //$NON-NLS-1$

		// Session values must be in params before the empty-block check, or an entity bound from
		// the session would make its block look empty and be dropped.
		hql = this.appendHql(hql, params);
		hql = convertGlobalParamToHql(hql, params);
		hql = removeHqlWithNullParam(hql, params);

		TableConfig result = null;
		if (logger.isDebugEnabled()) {
			logger.debug("buildGrid with hql[" + hql + "] and params[" //$NON-NLS-1$ //$NON-NLS-2$
					+ params + "]"); //$NON-NLS-1$
		}
		// adjust the format of hql
		hql = formateHql(hql);
		int index;
		if (tableConfig.getDataSourceType().equals(DataSource.HQL_TYPE)) {
			// With no ORDER BY, the sort clause is appended as it is.
			if ((index = containOrderBy(hql)) == -1) {
				hql = hql + tableConfig.getSortHql();
			} else {
				if (tableConfig.getSortHql() != null
						&& !"".equals(tableConfig.getSortHql())) {
					// The sort clause takes the place of the first ORDER BY keyword, whose 8
					// characters are skipped, so it must carry its own ORDER BY. Example: "from A
					// a order by a.id" with " order by a.name desc" becomes "from A a  order by
					// a.name desc , a.id".
					hql = hql.substring(0, index)
							+ tableConfig.getSortHql() + " ," 
							+ hql.substring(index + 8, hql.length());
				}
			}
			result = buildHqlGrid(tableConfig, hql, params);
		} else if (tableConfig.getDataSourceType().equals(DataSource.JAVA_TYPE)) {
			// For Java data sources the HQL text is the bean name of a QueryTable.
			result = buildJavaGrid(tableConfig, hql, params);
		}
		// The TableConfig's params map is emptied after the query, so the config that comes back
		// carries no parameters.
		params.clear();
		return result;

	}

	@SuppressWarnings("unchecked")
	public String appendHql(String hql, Map params) {
		if (!params.containsKey("condition")) { //$NON-NLS-1$
			return hql;
		} else {
			List<CustomerSearchDetail> details = (List<CustomerSearchDetail>) params
					.get("condition"); //$NON-NLS-1$
			StringBuffer buf = new StringBuffer();
			for (CustomerSearchDetail detail : details) {
				String sign = detail.getQuerySign();
				String property = detail.getProperty();
				String strExtend1 = detail.getStrExtend1();
				String strExtend2 = detail.getStrExtend2();
				// The sign may only be blank, and or or. The property must be a dotted identifier.
				// The prefix may hold only whitespace and "(", and the suffix only whitespace and
				// ")".
				if (!isSafeConditionPart(sign, "(?i)\\s*(and|or)?\\s*") //$NON-NLS-1$
						|| !isSafeConditionPart(property, "[A-Za-z_][A-Za-z0-9_.]*") //$NON-NLS-1$
						|| !isSafeConditionPart(strExtend1, "[\\s(]*") //$NON-NLS-1$
						|| !isSafeConditionPart(strExtend2, "[\\s)]*")) { //$NON-NLS-1$
					throw new EnergyServerRuntimeException(
							"Unsupported search condition"); //$NON-NLS-1$
				}
				String conditionOperator = HqlUtils.getConditionOperator(detail
						.getOperator());
				// {0} represents property, replace it and set the params
				// object.
				conditionOperator = StringUtils.replace(conditionOperator, //$NON-NLS-1$
						"{0}", "{" + property + "}"); //$NON-NLS-1$ //$NON-NLS-2$
				buf.append(" " + sign + " " + strExtend1 + property //$NON-NLS-1$
						+ conditionOperator + strExtend2);
				params.put(property, HqlUtils.getCondition(detail));
			}
			// If there are no details, the query is returned unchanged.
			if (buf.length() <= 0) {
				return hql;
			}
			
			// Fragments go before the last GROUP BY, else before the last ORDER BY, else at the
			// end. A keyword at index 0 is not counted, because the checks need an index above 0.
			int oderById = hql.toUpperCase().lastIndexOf("ORDER BY"); //$NON-NLS-1$
			int groupById = hql.toUpperCase().lastIndexOf("GROUP BY"); //$NON-NLS-1$
			String groupBy = ""; //$NON-NLS-1$
			String oderBy = ""; //$NON-NLS-1$
			String str = ""; //$NON-NLS-1$
			// When both GROUP BY and ORDER BY are present, the cut is made at GROUP BY, so the
			// ORDER BY after it is kept with the tail.
			if (groupById > 0 && oderById > 0) {
				groupBy += hql.substring(groupById, hql.length());
				str = hql.substring(0, groupById) + " " //$NON-NLS-1$
						+ buf.toString() + " " + groupBy; //$NON-NLS-1$
			} else if (groupById > 0){
				groupBy += hql.substring(groupById, hql.length());
				str = hql.substring(0, groupById) + " " //$NON-NLS-1$
						+ buf.toString() + " " + groupBy; //$NON-NLS-1$
			} else if (oderById > 0) {
				oderBy += hql.substring(oderById, hql.length());
				str = hql.substring(0, oderById) + " " //$NON-NLS-1$
						+ buf.toString() + " " + oderBy; //$NON-NLS-1$
			} else {
				str = hql + buf.toString();
			}
			return str;
		}
	}
	
	/**
	 * A null part passes, and a non-null part must match the whole pattern, not just a prefix.
	 */
	private static boolean isSafeConditionPart(String value, String pattern) {
		return value == null || value.matches(pattern);
	}

	/**
	 * @param hql
	 * @return index of "ORDER BY" (case-insensitive), or -1 if not contained.
	 */
	private int containOrderBy(String hql){
		String temp = hql;
		temp = temp.toUpperCase();
		int index = -1;
		if((index = temp.indexOf("ORDER BY") )!= -1){
			return index;
		}
		return index;
	}

	/**
	 * Hands the call to the page's configured action controller, if it
	 * accepts the arguments; returns null otherwise.
	 */
	protected Object actionControlTurnExcute(String pageId, Object[] objs){

		// With no page definition there is no controller, and null tells buildGrid to carry on
		// with the normal build.
		if(uniConfig.getPage(referenceModel, pageId) == null) return null;
		String controller = uniConfig.getPage(referenceModel, pageId).getActionController();
		if(!StringUtils.isEmpty(controller)){
			ActionTurnController control = (ActionTurnController)ac.getBean(controller);
			// When the controller declines through isTurn, null is returned.
			if(control.isTurn(objs)){
				return control.turnExcute(objs,request,response,referenceModel,localeName);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected TableConfig buildJavaGrid(TableConfig tableConfig, String hql,
			Map params) {
		QueryTable qt = (QueryTable) ac.getBean(hql);
		qt.setCurrentPage(Integer.parseInt((String) params.get("pagingPage"))); //$NON-NLS-1$
		qt.setPagingNumberPer(Integer.parseInt((String) params
				.get("pagingNumberPer"))); //$NON-NLS-1$

		List propertiesClone = tableConfig.getSortedPropertiesClone();
		qt.setSortProperties(propertiesClone);
		qt.query(params);

		tableConfig.setTotalEntry(qt.getTotalNumber());
		tableConfig.setTotalPage(qt.getTotalPages());
		List list = new ArrayList();
		RowData[] rowDatas = this.buildRowData(tableConfig, qt.getData());
		for (int i = 0; i < rowDatas.length; i++) {
			list.add(rowDatas[i]);
		}

		tableConfig.setTableRows(list);

		return tableConfig;
	}

	@SuppressWarnings("unchecked")
	protected TableConfig buildHqlGrid(TableConfig tableConfig, String hql,
			Map params) {
		try {
			ValueList valueList = valueListQueryManager.queryByValueList(hql, params);
			Assert.notNull(valueList, "valueList is null by hql [" + hql + "]");			 //$NON-NLS-1$ //$NON-NLS-2$
			if (valueList == null) {
				throw new EnergyServerRuntimeException(
						"Cann't query datas from DataBase! "); //$NON-NLS-1$
			}

			this.initGridInfo(tableConfig, valueList);

			return tableConfig;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}

			String mess = LocalizedMessage.getLocalizedMessage(
					"build.exception.message", referenceModel, localeName); //$NON-NLS-1$
			throw new BaseException(mess);
		}
	}

	@SuppressWarnings("unchecked")
	protected TableConfig buildScrollHqlGrid(TableConfig tableConfig,
			String hql, Map pageParams, Map queryParams) {
		try {
			ValueList valueList = this.valueListQueryManager.scrollableQuery(hql, pageParams,
					queryParams);
			if (valueList == null) {
				throw new EnergyServerRuntimeException(
						"Cann't query datas from DataBase! "); //$NON-NLS-1$
			}

			this.initGridInfo(tableConfig, valueList);

			return tableConfig;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			String mess = LocalizedMessage.getLocalizedMessage(
					"scrollableQuery.exception.message", referenceModel, //$NON-NLS-1$
					localeName);
			throw new BaseException(mess);
		}
	}

	@SuppressWarnings("unchecked")
	protected void initGridInfo(TableConfig tableConfig, ValueList valueList) {
		tableConfig.setTotalEntry(valueList.getValueListInfo()
				.getTotalNumberOfEntries());
		tableConfig.setTotalPage(valueList.getValueListInfo()
				.getTotalNumberOfPages());

		List list = new ArrayList();
		RowData[] rowDatas = this.buildRowData(tableConfig, valueList.getList());
		for (int i = 0; i < rowDatas.length; i++) {
			list.add(rowDatas[i]);
		}

		tableConfig.setTableRows(list);
	}

	/**
	 * Any failure from the grid manager becomes a BaseException with a localized message.
	 */
	public Map load(Map params) {
		try {
			return gridQueryManager.load(params);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			String mess = LocalizedMessage.getLocalizedMessage(
					"load.exception.message", referenceModel, localeName); //$NON-NLS-1$
			throw new BaseException(mess);
		}
	}

	public GridQueryManager getGridQueryManager() {
		return this.gridQueryManager;
	}

	public void setGridQueryManager(GridQueryManager gridQueryManager) {
		this.gridQueryManager = gridQueryManager;
	}

	@SuppressWarnings("unchecked")
	public void saveTableConfig(TableConfig tableConfig) {
		User user = (User) this.getThreadLocalRequest().getSession()
				.getAttribute("userInSession"); //$NON-NLS-1$
		TableInfo tableInfo = this.tableInfoManager.getTableInfoByKey(
				tableConfig.getPageId(), user);
		if (tableInfo != null) {
			tableInfo = this.tableInfoManager.loadTableColumns(tableInfo);
			for (TableColumn column : tableInfo.getColumns()) {
				for (Object obj : tableConfig.getColumnProperties()) {
					ColumnProperty property = (ColumnProperty) obj;
					if (column.getKey().equals(property.getProperty())) {
						column.setVisible(property.isVisible());
						column.setExportExcel(property.isExportExcel());
						column.setSortIndex(property.getSortIndex());
						column.setSortDirection(property.getSortDirection());
						column.setIndex(property.getIndex());
						column.setCurrentSum(property.isCurrentSum());
						column.setCurrentAvg(property.isCurrentAvg());
						column.setTotalAvg(property.isTotalAvg());
						column.setTotalSum(property.isTotalSum());
						break;
					}
				}
			}
		} else {
			tableInfo = new TableInfo(user, tableConfig.getPageId());
			Set<TableColumn> columns = new HashSet<TableColumn>();
			for (Object obj : tableConfig.getColumnProperties()) {
				ColumnProperty property = (ColumnProperty) obj;
				TableColumn column = new TableColumn();
				column.setTableInfo(tableInfo);
				column.setKey(property.getProperty());
				column.setVisible(property.isVisible());
				column.setExportExcel(property.isExportExcel());
				column.setSortIndex(property.getSortIndex());
				column.setSortDirection(property.getSortDirection());
				column.setIndex(property.getIndex());
				column.setCurrentSum(property.isCurrentSum());
				column.setCurrentAvg(property.isCurrentAvg());
				column.setTotalAvg(property.isTotalAvg());
				column.setTotalSum(property.isTotalSum());
				columns.add(column);
			}
			tableInfo.setColumns(columns);
		}
		this.tableInfoManager.store(tableInfo);
	}

	public TableInfoManager getTableInfoManager() {
		return tableInfoManager;
	}

	public void setTableInfoManager(TableInfoManager tableInfoManager) {
		this.tableInfoManager = tableInfoManager;
	}

	public void setApplicationContext(ApplicationContext ac)
			throws BeansException {
		this.ac = ac;
	}

	private String removeGroupBy(String hql) {
		String _hql = hql;
		int gbIndex = _hql.toLowerCase().indexOf("group by"); //$NON-NLS-1$
		if (gbIndex != -1) {
			hql = StringUtils.substring(hql, 0, gbIndex);
		}
		return hql;
	}

	@SuppressWarnings("unchecked")
	public TableConfig calCurrent(TableConfig tableConfig) {
		/** set the pagingPage to 1 */
		Map params = tableConfig.getParams();
		params.put("pagingPage", "1"); //$NON-NLS-1$ //$NON-NLS-2$

		/** get and valid the hql statement */
		String hql = tableConfig.getHql();
		String selectHql = tableConfig.getTotalSelectHql(hql);
		if (selectHql.equals("")) { //$NON-NLS-1$
			tableConfig.setCalTotalData(new RowData());
			return tableConfig;
		}
		// the totals row is one aggregate row: the grid's sort has no place in it
		hql = selectHql;

		hql = removeGroupBy(hql);

		/** convert Global param to hql */
		hql = convertGlobalParamToHql(hql, params);
		hql = removeHqlWithNullParam(hql, params);

		/** build hql performance table */
		TableConfig config = buildTableHqlGrid(tableConfig, hql, params);

		// Clears the TableConfig's own params map after the totals query.
		params.clear();
		return config;
	}

	@SuppressWarnings("unchecked")
	protected TableConfig buildTableHqlGrid(TableConfig tableConfig,
			String hql, Map params) {
		try {
			ValueList valueList = valueListQueryManager.queryByValueList(hql, params);
			RowData[] rowData = this.buildRowData(valueList.getList());
			tableConfig.setCalTotalData(rowData[0]);
			return tableConfig;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			String mess = LocalizedMessage.getLocalizedMessage(
					"build.exception.message", referenceModel, localeName); //$NON-NLS-1$
			throw new BaseException(mess);
		}
	}

	@SuppressWarnings("unchecked")
	public RowData remoteInvokePackageMethod(String managerName,
			String methodName, Map params) {
		try {
			return remoteInvokePackageMethodPri(managerName, methodName, params);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			String mess = LocalizedMessage
					.getLocalizedMessage(
							"remoteInvokePackageMethod.exception.message", referenceModel, localeName); //$NON-NLS-1$
			throw new BaseException(mess);
		}
	}

	@SuppressWarnings("unchecked")
	public RowData remoteInvokePackageMethodPri(String managerName,
			String methodName, Map params) throws Exception{

		if (UserHolder.getUser() == null)
			throw new SecurityException("No user is logged in"); //$NON-NLS-1$
		Object manager = ac.getBean(managerName);
		Object result = null;
		try {
			Method method = manager.getClass().getMethod(methodName, Map.class);
			result = method.invoke(manager, params);
		} catch (SecurityException e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			throw e;
		} catch (NoSuchMethodException e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			throw e;
		} catch (IllegalArgumentException e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			throw e;
		} catch (IllegalAccessException e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			throw e;
		} catch (InvocationTargetException e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			throw e;
		}

		return (RowData)result;
	}

	@SuppressWarnings("unchecked")
	public InitTransObject remoteInvokeMethod(String managerName,
			String methodName, Map params) {
		try {
			InitTransObject o = new InitTransObject();
			Object result = remoteInvokeMethodPri(managerName, methodName, params);
			o.setValue(result);
			return o;
		} catch (Exception e) {
			String mess = LocalizedMessage
					.getLocalizedMessage(
							"remoteInvokeMethod.exception.message", referenceModel, localeName); //$NON-NLS-1$
			throw new BaseException(mess);
		}
	}

	@SuppressWarnings("unchecked")
	private Object remoteInvokeMethodPri(String managerName, String methodName,
			Map params) throws Exception {

		if (UserHolder.getUser() == null)
			throw new SecurityException("No user is logged in"); //$NON-NLS-1$
		Object manager = ac.getBean(managerName);
		Method appropriateMethod = null;
		boolean includeParam = true;
		for (Method method : manager.getClass().getMethods()) {
			if (method.getName().equals(methodName)
					&& method.getParameterTypes().length == 1
					&& method.getParameterTypes()[0].isAssignableFrom(Map.class)) {
				appropriateMethod = method;
				includeParam = true;
				break;
			}
		}
		if (appropriateMethod == null) {
			for (Method method : manager.getClass().getMethods()) {
				if (method.getName().equals(methodName)
						&& method.getParameterTypes().length == 0) {
					appropriateMethod = method;
					includeParam = false;
					break;
				}
			}
		}
		if (appropriateMethod == null) {
			throw new EnergyServerRuntimeException("Can not find method [" //$NON-NLS-1$
					+ methodName + "] in manager [" + manager //$NON-NLS-1$
					+ "] with parameters length=0 OR parameter type is map"); //$NON-NLS-1$
		} else {
			Object result = null;
			try {
				if (includeParam) {
					result = appropriateMethod.invoke(manager, params);
				} else {
					result = appropriateMethod.invoke(manager);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw e;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw e;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				throw e;
			}
			return result;
		}
	}

	public DataSourceParamUtil getDataSourceParamUtil() {
		return this.dataSourceParamUtil;
	}

	public void setDataSourceParamUtil(DataSourceParamUtil dataSourceParamUtil) {
		this.dataSourceParamUtil = dataSourceParamUtil;
	}

	@SuppressWarnings("unchecked")
	private String parseQueryRef(String rawHql, Map clientParams, Map otherParams) {
		String temp = StringUtils.substringBetween(rawHql, "${", "}"); //$NON-NLS-1$ //$NON-NLS-2$
		for (; temp != null; temp = StringUtils.substringBetween(rawHql, "${", //$NON-NLS-1$
				"}")) { //$NON-NLS-1$
			Object value = clientParams.get(temp);
			if(value == null || "".equals(value.toString())){ //$NON-NLS-1$
				if(temp.endsWith(".id")){ //$NON-NLS-1$
					otherParams.put(temp, new Long(0));
					clientParams.put(temp, Long.valueOf(0));
				}else{
					otherParams.put(temp, ""); //$NON-NLS-1$
					clientParams.put(temp, "temp"); //$NON-NLS-1$
				}
			}
			rawHql = StringUtils.replace(rawHql, "${" + temp + "}", ":" + temp); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return rawHql;
	}

	@SuppressWarnings("unchecked")
	public RowData[] remoteComplexQuery(String hql, Map params) {
		return remoteQuery(hql, params);
	}

	private String fomateHibernateHql(String hql, Map params) {
		// Rewrites each {name} to :name, working from the first brace pair on. It stops at the
		// first pair that belongs to a ${name} reference, leaving that reference for parseQueryRef
		// and any later {name} as it is.
		String _hql = StringUtils.substringBetween(hql, "{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
		while (StringUtils.isNotEmpty(_hql)
				&& !StringUtils.contains(hql, new StringBuilder("${").append(_hql).append("}").toString())) { //$NON-NLS-1$ //$NON-NLS-2
			hql = StringUtils.replace(hql, new StringBuilder("{").append(_hql).append("}").toString(), ":" + _hql); //$NON-NLS-1$ //$NON-NLS-2$
			_hql = StringUtils.substringBetween(hql, "{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return hql;
	}

	@SuppressWarnings("unchecked")
	private String getIntercepterName(Map params){
		if(params.get("page_Id") != null && params.get("input_Id") != null){ //$NON-NLS-1$ //$NON-NLS-2$
			String pageId = params.remove("page_Id").toString(); //$NON-NLS-1$
			String inputId = params.remove("input_Id").toString(); //$NON-NLS-1$
			UniConfig config = (UniConfig) this.ac.getBean("uniConfig"); //$NON-NLS-1$
			Page page = config.getPage(referenceModel, pageId);
			if(page == null) return null;
			Assert.notNull(page, "page is not exist by id=" + pageId); //$NON-NLS-1$
			UI ui = page.getUIById(inputId);
			
			if(ui == null) return null;
			Assert.notNull(ui, "ui is not exist by id=" + inputId); //$NON-NLS-1$
			
			if(ui instanceof ComplexComponent){
				String inter = ((ComplexComponent)(ui)).getIntercepter();
				if(inter != null){
					return inter;
				}
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public RowData[] remoteQuery(String hql, Map params) {
		String inter = getIntercepterName(params);
		
		TableConfig tableConfig = (TableConfig) params.get("tableConfig"); //$NON-NLS-1$
		if (tableConfig != null) {
			// The TableConfig is taken out of params so that no HQL step sees it as a query
			// parameter.
			params.remove("tableConfig"); //$NON-NLS-1$
		}	
		List result = null;
		try {
			hql = this.convertGlobalParamToHql2(hql, params);
			hql = removeHqlWithNullParam(hql, params);
			hql = parseHql(hql);
			hql = fomateHibernateHql(hql, params);
			hql = normalizeHqlAndParams(hql, params);
			result = valueListQueryManager.query(hql, params);
			RowData[] rd = buildRowData(tableConfig,result);
			if(inter != null){
				AfterReturnIntercepter<RowData[]> intercepter = (AfterReturnIntercepter<RowData[]>)ac.getBean(inter);
				rd = intercepter.afterReturn(rd);
			}
			return rd;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
			String mess = LocalizedMessage.getLocalizedMessage(
					"remoteQuery.exception.message", referenceModel, localeName);//$NON-NLS-1$
			throw new RemoteQueryException(mess);
		}
	}

	private String formateHql(String hql) {
		// Puts spaces round every parenthesis and a space before each newline. parseHqlParams
		// takes the whole token after a colon, so without this "(a.id=:id)" would give "id)"
		// instead of "id".
		String hqlStatement = hql;
		int leftToenailIndex = hqlStatement.indexOf("("); //$NON-NLS-1$
		if (leftToenailIndex != -1) {
			hqlStatement = StringUtils.replace(hqlStatement, "(", " ( "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int rightToenailIndex = hqlStatement.indexOf(")"); //$NON-NLS-1$
		if (rightToenailIndex != -1) {
			hqlStatement = StringUtils.replace(hqlStatement, ")", " ) "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		int enterIndex = hqlStatement.indexOf("\n"); //$NON-NLS-1$
		if (enterIndex != -1) {
			hqlStatement = StringUtils.replace(hqlStatement,"\n", " \n");//$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return hqlStatement;
	}

	/**
	 * This method would parse the Simplified Hibernate Statement to a normal
	 * Hibernate standard statement.
	 * 
	 * @param hql
	 *            the simplified hibernate statement
	 * @return the statement of hibernate standard
	 */
	private String parseHql(String hql) {
		// In each block the first {x} becomes ":x " and the text after the first colon is kept.
		// Example: "/~code: and a.code={code}~/" becomes " and a.code=:code ".
		String hqlStatement = hql;
		String simple = StringUtils.substringBetween(hqlStatement, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		while (!StringUtils.isEmpty(simple)) {
			String inputUIId = StringUtils.substringBetween(simple, "{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
			String temp = simple;
			simple = StringUtils.replace(simple, "{" + inputUIId + "}", ":" + inputUIId + " "); //$NON-NLS-1$ //$NON-NLS-2$
			String tempAfter = simple;
			int andIndex = tempAfter.toUpperCase().indexOf(":") + 1; //$NON-NLS-1$
			simple = simple.substring(andIndex, simple.length());
			hqlStatement = StringUtils.replace(hqlStatement, "/~" + temp + "~/", //$NON-NLS-1$ //$NON-NLS-2$
					simple);
			simple = StringUtils.substringBetween(hqlStatement, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return formateHql(hqlStatement);
	}

	@SuppressWarnings("unchecked")
	private String normalizeHqlAndParams(String rawHql, Map params){
		if (logger.isDebugEnabled()) {
			logger.debug("Raw Hql:" + rawHql + ",query parameters:" + params); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// deal with the return value which include the symbol ${}
		Map otherParams = new HashMap();
		rawHql = parseQueryRef(rawHql, params,otherParams);
		
		List<String> hqlParams = parseHqlParams(rawHql);

		Map finalHqlParmms = new HashMap();
		for(String param : hqlParams ){
			Object value = params.get(param);
			if(value != null && !value.equals("")){ //remove object is null, or empty.
				finalHqlParmms.put(param, value);
			}else{
				rawHql = removeParamFromHql(rawHql, param);
			}
		}
				
		// The caller's map is replaced in place, so callers see only the normalized parameters
		// afterwards.
		params.clear();
		params.putAll(finalHqlParmms);
		params.putAll(otherParams);
		//deal with parameter contain '.'
		Map modifiedValues = new HashMap();
		for (Iterator it = params.keySet().iterator(); it.hasNext(); ) {
			String key = (String)it.next();
			if (key.indexOf(".") != -1) { //$NON-NLS-1$
				Object value = params.get(key);
				String newKey = StringUtils.replace(key, ".", ""); //$NON-NLS-1$ //$NON-NLS-2$
				modifiedValues.put(newKey, value);

				rawHql = StringUtils.replace(rawHql, ":" + key, //$NON-NLS-1$
						":" + newKey); //$NON-NLS-1$
				// Removing through the iterator lets keys change during the walk, and the new keys
				// are added only after it.
				it.remove();
			}
		}

		params.putAll(modifiedValues);

		if (logger.isDebugEnabled()) {
			logger.debug("HintDB Hql:" + rawHql); //$NON-NLS-1$
			logger.debug("Parameters:" + params); //$NON-NLS-1$
		}
				 
		return rawHql;
	}

	@SuppressWarnings("unchecked")
	private List<String> parseHqlParams(String rawHql){
		List<String> result = new ArrayList<String>();
		StringTokenizer tokenizer = new StringTokenizer(rawHql);
		while(tokenizer.hasMoreTokens()){
			String token = tokenizer.nextToken();
			if(token.indexOf(":") != -1){ //$NON-NLS-1$
				int index = token.indexOf(":"); //$NON-NLS-1$				
				result.add(token.substring(index + 1));
			}
		}
		
		return result;
	}

	@SuppressWarnings("unchecked")
	private String removeParamFromHql(String rawHql, Object key){
		String param = ":" + (String)key; //$NON-NLS-1$
		int paramIndex = rawHql.indexOf(param);
		if(paramIndex == -1)return rawHql;
		
		int andIndex = rawHql.toUpperCase().lastIndexOf("AND", paramIndex); //$NON-NLS-1$
		if(andIndex == -1) return rawHql;

		String tobeRemoveString = rawHql.substring(andIndex, paramIndex + param.length());		
		if (logger.isDebugEnabled()) {
			logger.debug("[" + tobeRemoveString //$NON-NLS-1$
					+ "] removed from " + rawHql); //$NON-NLS-1$
		}
		return StringUtils.replace(rawHql, tobeRemoveString, "");		 //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	public TableConfig scrollableQuery(TableConfig tableConfig, Map queryParams) {
		String inter = getIntercepterName(queryParams);
		Map pageParams = tableConfig.getParams();
		pageParams.put("pagingPage", tableConfig.getCurrentPage() + ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (!pageParams.containsKey("pagingNumberPer")) { //$NON-NLS-1$
			pageParams.put("pagingNumberPer", tableConfig.getPagingNumberPer() //$NON-NLS-1$
					+ "");//$NON-NLS-1$
		}

		String hql = tableConfig.getHql();
		Assert.notNull(hql, tableConfig.getPageId() + "'s hql is null!"); //$NON-NLS-1$
		
		hql = this.convertGlobalParamToHql2(hql, queryParams);
		hql = removeHqlWithNullParam2(hql, queryParams);
		hql = parseHql(hql);
		hql = fomateHibernateHql(hql, queryParams);
		hql = normalizeHqlAndParams(hql, queryParams);
		
		tableConfig = buildScrollHqlGrid(tableConfig, hql, pageParams, queryParams);
		if(inter != null){
			AfterReturnIntercepter<TableConfig> intercepter = (AfterReturnIntercepter<TableConfig>)ac.getBean(inter);
			tableConfig = intercepter.afterReturn(tableConfig);
		}
		return tableConfig;
	}

	public UniConfig getUniConfig() {
		return uniConfig;
	}

	public void setUniConfig(UniConfig uniConfig) {
		this.uniConfig = uniConfig;
	}

	@SuppressWarnings("unchecked")
	public String convertGlobalParamToHql2(String hql, Map params) {
		// deal with session param which only contain in the /~ ~/.
		String _hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		while (!StringUtils.isEmpty(_hql)
				&& !StringUtils.isEmpty(StringUtils.substringBetween(_hql, "#{", //$NON-NLS-1$
						"}"))) { //$NON-NLS-1$
			String sessionParam = StringUtils.substringBetween(_hql, "#{", //$NON-NLS-1$
					"}"); //$NON-NLS-1$
			if (!StringUtils.isEmpty(sessionParam)) {
				// get the object from the session directly.
				Object sessionValue = request.getSession().getAttribute(
						sessionParam);
				if (sessionValue == null) {
					sessionValue = this.uniConfig.getGlobalParam(
							sessionParam, referenceModel).getClientGlobal();
				}
				if (sessionValue == null) {
					throw new EnergyServerRuntimeException(
							"Session parameter [" + sessionParam //$NON-NLS-1$
									+ "] does contain corresponding value in session attribute"); //$NON-NLS-1$
				}
				if (!(sessionValue instanceof Entity)) {
					String value = ""; //$NON-NLS-1$
					if (sessionValue instanceof String) {
						value = "'" + sessionValue.toString() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						value = new StringBuilder(sessionValue.toString())
								.toString();
					}
					hql = StringUtils.replace(hql, "#{" + sessionParam + "}", //$NON-NLS-1$ //$NON-NLS-2$
							value);
				} else {
					hql = StringUtils.replace(hql, "#{" + sessionParam //$NON-NLS-1$
							+ "}", ":" + sessionParam); //$NON-NLS-1$ //$NON-NLS-2$
					params.put(sessionParam, sessionValue);
				}
				StringUtils.replace(hql, "/~" + _hql + "~/", StringUtils //$NON-NLS-1$ //$NON-NLS-2$
						.substring(_hql, _hql.indexOf(":") + 1)); //$NON-NLS-1$
			}
			_hql = StringUtils.substringBetween(hql, "/~", "~/"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// deal with all the session param from anywhere
		String sessionParam = StringUtils.substringBetween(hql, "#{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
		while (!StringUtils.isEmpty(sessionParam)) {
			// get the object from the session directly.
			Object sessionValue = request.getSession().getAttribute(
					sessionParam);
			if (sessionValue == null) {
				sessionValue = this.uniConfig.getGlobalParam(
						sessionParam, referenceModel).getClientGlobal();
			}
			if (sessionValue == null) {
				throw new EnergyServerRuntimeException(
						"Session parameter [" + sessionParam //$NON-NLS-1$
								+ "] does contain corresponding value in session attribute"); //$NON-NLS-1$
			}
			if (!(sessionValue instanceof Entity)) {
				String value = ""; //$NON-NLS-1$
				if (sessionValue instanceof String) {
					value = "'" + sessionValue.toString() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
				} else if(sessionValue instanceof Collection){
					hql = StringUtils.replace(hql, "#{" + sessionParam //$NON-NLS-1$
								+ "}", "{" + sessionParam + "}"); //$NON-NLS-1$ //$NON-NLS-2$
					params.put(sessionParam, sessionValue);
				}else {
					value = new StringBuilder(sessionValue.toString()).toString();
				}
				// For a collection the marker was already rewritten above, so this replace finds
				// no #{name} left.
				hql = StringUtils.replace(hql, "#{" + sessionParam + "}", //$NON-NLS-1$ //$NON-NLS-2$
						value);
			} else {
				hql = StringUtils.replace(hql, "#{" + sessionParam + "}", //$NON-NLS-1$ //$NON-NLS-2$
						":" + sessionParam); //$NON-NLS-1$
				params.put(sessionParam, sessionValue);
			}
			sessionParam = StringUtils.substringBetween(hql, "#{", "}"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Convert session parameters into HQL:" + hql); //$NON-NLS-1$
		}
		return hql;
	}

	public Map remoteInitListener(List listener, Map params)
			throws BaseException {
		Map<String, Object> result = new HashMap<String, Object>();
		Iterator i = listener.iterator();
		while (i.hasNext()) {
			InitListenerContext context = (InitListenerContext) i.next();
			try {
				result.put(context.getId(), remoteInvokeMethodPri(context.getManagerName(), context.getMethodName(), params));
			} catch (Exception e) {
				if (logger.isErrorEnabled()) {
					logger.error(e);
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public TableConfig customRemoteQuery(String hql, TableConfig tableConfig,
			Map params) throws BaseException {
		Map pageParams = tableConfig.getParams();
		pageParams.put("pagingPage", tableConfig.getCurrentPage() + ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (!pageParams.containsKey("pagingNumberPer")) { //$NON-NLS-1$
			pageParams.put("pagingNumberPer", "10");//$NON-NLS-1$ //$NON-NLS-2$
		}

		// convert these param from Global.
		hql = this.convertGlobalParamToHql2(hql, params);
		hql = removeHqlWithNullParam(hql, params);
		hql = parseHql(hql);
		hql = fomateHibernateHql(hql, params);
		hql = normalizeHqlAndParams(hql,params);		
		ValueList valueList = valueListQueryManager.scrollableQuery(hql, pageParams,
				params);
		if (valueList == null) {
			throw new EnergyServerRuntimeException(
					"Cann't query datas from DataBase! "); //$NON-NLS-1$
		}
		this.initGridInfo(tableConfig, valueList);
		return tableConfig;
	}

	public Map remoteInitCompexUI(Map params) throws BaseException {
		// Each entry holds an HqlParam and is answered with remoteComplexQuery on its HQL and
		// parameters, under the same key.
		Map<String, RowData[]> result = new HashMap<String, RowData[]>();
		Iterator i = params.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			HqlParam value = (HqlParam) params.get(key);
			result.put(key, remoteComplexQuery(value.getHql(), value
					.getParams()));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public Map remoteQueryComplexUI(Map params) throws BaseException {
		Map<String, RowData[]> result = new HashMap<String, RowData[]>();
		Iterator i = params.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			Map value = (Map) params.get(key);
			String hql = value.keySet().iterator().next().toString();
			result.put(key, remoteQuery(hql, (Map) value.get(hql)));
		}
		return result;
	}

	public ValueListQueryManager getValueListQueryManager() {
		return valueListQueryManager;
	}

	public void setValueListQueryManager(ValueListQueryManager valueListQueryManager) {
		this.valueListQueryManager = valueListQueryManager;
	}
	
}
