/*
 * Loads one entity by id for a configured page and turns its properties into a map of display
 * values for the client. load finds the page through the user's reference model, loads the entity
 * through the DAO, and passes each UI component, and each child of a Complex component, to
 * setValue. setValue either reads an OGNL path on the entity and converts the result, or, for
 * Remote and parameterised List components, rewrites their HQL into an id lookup whose rows become
 * RowData arrays through buildRowData.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.convert.ConvertConfig;
import com.dev.energy.server.config.ui.engine.Complex;
import com.dev.energy.server.config.ui.engine.ComplexComponent;
import com.dev.energy.server.config.ui.engine.List;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.config.ui.engine.Remote;
import com.dev.energy.server.config.ui.engine.UI;
import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.exception.EnergyServerRuntimeException;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.service.GridQueryManager;
import com.dev.energy.server.web.security.UserHolder;

import java.lang.reflect.InvocationTargetException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlException;
import ognl.TypeConverter;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultGridQueryManager implements GridQueryManager {

	protected final Log logger = LogFactory.getLog(getClass());

	protected UniConfig uniConfig;
	
	protected ConvertConfig convertConfig;
	
	protected CommonDao commonDao;
	
	protected String defaultReferenceModel;
	
	/**
	 * SimpleDateFormat is not thread-safe, so each use below locks the instance.
	 */
	private final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	private final DateFormat datetimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Expects 'pageId' as a String and 'id' as a Long in the client map, and throws when id is
	 * missing. Returns an empty map when the page has no entity class. Otherwise the map holds
	 * 'id' plus one entry per top-level UI, with each Complex component's children nested in their
	 * own map under the component's id.
	 */
	@Override
	public Map load(Map map) {
		if(logger.isDebugEnabled())
			logger.debug(new StringBuilder("Client params:").append(map).toString());
		String pageId = (String)map.get("pageId");
		Long id = (Long)map.get("id");
		if(id == null || id.equals("")){
			logger.warn("Remote load invoked, but client params key 'id' is null");
			throw new EnergyServerRuntimeException("Remote load invoked, but client params key 'id' is null");
		}
		// Falls back to defaultReferenceModel when UserHolder has no reference model for the
		// current user.
		Page page = uniConfig.getPage(UserHolder.getReferenceModel() == null ? defaultReferenceModel : UserHolder.getReferenceModel(), pageId);
		Class entityClazz = page.getEntityClazz();
		if(entityClazz == null)
			return new HashMap();
		Entity entity = (Entity)commonDao.load(page.getEntityClazz(), id);
		Map result = new HashMap();
		result.put("id", id);
		for(UI ui : page.getUIs()){
			if(ui instanceof Complex){
				Map<String, Object> cValues = new HashMap<String, Object>();
				result.put(ui.getId(), cValues);
				// Child keys are built as 'complexId.childId', so setValue uses the child id as
				// the OGNL path.
				for(UI cui : ((Complex)ui).getChilds())
					setValue(cValues, entity, cui, new StringBuilder(String.valueOf(ui.getId())).append(".").append(cui.getId()).toString());
			}else{
				// setValue only acts on keys that contain a dot, so a top-level id such as
				// 'c.name' reads the path 'name', while an id without a dot adds nothing.
				setValue(result, entity, ui, ui.getId());
			}
		}
		return result;
	}

	/**
	 * 设置参数值。如果参数是复合组件且取到的值不为空，
	 * 则根据组件的hql重新查询
	 * @param result
	 * @param entity
	 * @param ui
	 * @param key
	 */
	private void setValue(Map result, Entity entity, UI ui, String key){
		// The full key is kept for the result map, and everything after the first dot becomes the
		// OGNL path: for 'c.dept.name' the path is 'dept.name'.
		String oriKey = key;
		if(key == null || key.indexOf('.') == -1)
			return;
		key = key.substring(key.indexOf(".") + 1);
		Object value = null;
		try {
			value = Ognl.getValue(key, entity);
		} catch (OgnlException e) {
			if(logger.isWarnEnabled())
				logger.warn(e.getMessage());
		}
		boolean isNeedConvert = true;
		if(ui instanceof ComplexComponent && value != null){/**复合组件按生成的hql重新查询*/
			isNeedConvert = false;
			String initialHql = "";
			if(ui instanceof Remote)
				initialHql = generateRemoteLoadHql((Remote)ui);
			// A List whose HQL has no ':' parameter falls through to plain conversion below. Only
			// parameterised lists are queried again by id.
			if(ui instanceof List){
				if(((List)ui).getHql().getValue().indexOf(":") == -1)
					isNeedConvert = true;
				if(!isNeedConvert)
					initialHql = generateListLoadHql((List)ui);
			}
			if(!isNeedConvert){
				Map remoteLoadMap = new HashMap();
				remoteLoadMap.put("id", value);
				// The property value is bound to :id, and the returned rows are stored as a
				// RowData array under the full key.
				result.put(oriKey, buildRowData(query(initialHql, remoteLoadMap)).toArray(new RowData[0]));
			}
		}
		
		if(!isNeedConvert)
			return;
		Class type = null;
		try {
			// The declared type selects the TypeConverter. Any failure is logged and leaves type
			// null, so nothing is written.
			type = PropertyUtils.getPropertyType(entity, key);
		} catch (IllegalAccessException e) {
			if(logger.isWarnEnabled())
				logger.warn(e.getMessage());
		} catch (InvocationTargetException e) {
			if(logger.isWarnEnabled())
				logger.warn(e.getMessage());
		} catch (NoSuchMethodException e) {
			if(logger.isWarnEnabled())
				logger.warn(e.getMessage());
		} catch (Exception e) {
			if(logger.isWarnEnabled())
				logger.warn(e.getMessage());
		}
		if(value == null || type == null)
			return;
		TypeConverter tc = convertConfig.getConvert(type);
		if(tc != null)
			value = tc.convertValue(null, null, null, null, value, String.class);
		// Primitive-like values are stored as they are; anything else is stored through toString.
		if(value != null && com.dev.energy.server.util.PropertyUtils.isPrimitiveType(value.getClass()))
			result.put(oriKey, value != null ? value : null);
		else/**转换对象为字符串*/
			result.put(oriKey, value != null ? value.toString() : null);
	}
	
	/**
	 * A non-empty configured initialHql is used as it is. Otherwise the id column is the text
	 * between SELECT and the first comma, so the query must select at least two columns. The WHERE
	 * conditions are replaced by an id match and any GROUP BY is kept. For example, 'select t.id,
	 * t.name from T t where t.x=1 group by t.id' becomes 'select t.id, t.name from T t  WHERE t.id
	 * = :id group by t.id'.
	 */
	@SuppressWarnings("restriction")
	private String generateRemoteLoadHql(Remote remote){
		String initialHql = remote.getInitialHql();
		String hql = remote.getHql().getValue();
		if(initialHql != null && !"".equals(initialHql))
			return initialHql;
		/**没有配select* from table 这种风格的hql。获取出select后面，第一个","前面的属性值*/
		String idString = hql.substring((hql.toUpperCase().indexOf("SELECT") + 6), hql.indexOf(",")).trim();
		int whereIndex = hql.toUpperCase().indexOf("WHERE");
		int groupByIndex = hql.toUpperCase().indexOf("GROUP BY");
		if(whereIndex == -1)
			whereIndex = groupByIndex != -1 ? groupByIndex : hql.length();
		String beforeWhere = hql.substring(0, whereIndex);
		String groupString = groupByIndex != -1 ? hql.substring(groupByIndex) : "";
		return new StringBuilder(beforeWhere).append(" WHERE ").append(idString).append(" = :id ").append(groupString).toString();
	}
	
	/**
	 * Extracts the id column the same way but expects a WHERE clause and drops everything after
	 * it: 'select a.id, a.n from A a where a.p = :p' becomes 'select a.id, a.n from A a  WHERE
	 * a.id = :id'.
	 */
	@SuppressWarnings("restriction")
	private String generateListLoadHql(List list){
		String hql = list.getHql().getValue();
		/**没有配select* from table 这种风格的hql。获取出select后面，第一个","前面的属性值*/
		String idString = hql.substring((hql.toUpperCase().indexOf("SELECT") + 6), hql.indexOf(",")).trim();
		int whereIndex = hql.toUpperCase().indexOf("WHERE");
		String beforeWhere = hql.substring(0, whereIndex);
		return new StringBuilder(beforeWhere).append(" WHERE ").append(idString).append(" = :id").toString();
	}
	
	public ConvertConfig getConvertConfig() {
		return convertConfig;
	}

	public void setConvertConfig(ConvertConfig convertConfig) {
		this.convertConfig = convertConfig;
	}

	public UniConfig getUniConfig() {
		return uniConfig;
	}

	public void setUniConfig(UniConfig uniConfig) {
		this.uniConfig = uniConfig;
	}

	public CommonDao getCommonDao() {
		return commonDao;
	}

	@SuppressWarnings("rawtypes")
	public java.util.List query(String hql, String parameterKey, Object value) {
		return commonDao.findByQuery(hql, parameterKey, value);
	}
	
	@SuppressWarnings("rawtypes")
	public java.util.List query(String hql) {
		return commonDao.findByQuery(hql);
	}
	
	/**
	 * Flattens the map into parallel name and value arrays in iteration order, so parameters[i]
	 * pairs with values[i].
	 */
	@SuppressWarnings("rawtypes")
	public java.util.List query(String hql, Map params) {
		String[] parameters = new String[params.size()];
		Object[] values = new Object[params.size()];
		int index = 0;
		for(Object obj : params.entrySet()){
			Map.Entry entry = (Map.Entry)obj;
			parameters[index] = (String)entry.getKey();
			values[index] = entry.getValue();
			index ++ ;
		}
		return commonDao.findByQuery(hql, parameters, values);
	}

	public void setCommonDao(CommonDao commonDao) {
		this.commonDao = commonDao;
	}

	/**
	 * null becomes '-', a Long stays numeric, and other numbers get at most maintainTableDecimal
	 * fraction digits. Dates are rendered as text, and a year-1900 date is shown blank.
	 */
	private Object convertToStringIfNecessary(Object object) {
		if (object == null) {
			return "-";
		} else if (object instanceof Long) {
			return object;
		} else if (object instanceof Number) {
			// With precision 2 the pattern is '0.##', so 3.14159 gives '3.14' and 2.0 gives '2'.
			int precision = uniConfig.getGlobalParam("maintainTableDecimal").getInt();
			String format = "0.";
			for (int i = 0; i < precision; i++) {
				format += "#";
			}
			return new DecimalFormat(format).format(object);
		} else if (object instanceof Date) {
			String result;
			synchronized (dateFormatter) {
				result = dateFormatter.format(object);
			}
			if (result.startsWith("1900")) {
				result = "";
			}
			return result;
		} else if (object instanceof Timestamp) {
			String result;
			synchronized (datetimeFormatter) {
				result = datetimeFormatter.format(object);
			}
			if (result.startsWith("1900")) {
				result = "";
			}
			return result;
		} else {
			return object.toString();
		}
	}
	
	/**
	 * Each query row becomes one RowData. A scalar row is wrapped in a one-element array, so a
	 * Long 5 gives a row with the single column 5.
	 */
	protected java.util.List buildRowData(java.util.List queryResult) {  
		java.util.List<RowData> result = new ArrayList<RowData>();
		for (Iterator iter = queryResult.iterator(); iter.hasNext();) {
			Object[] objs = null;
			Object value = iter.next();
			if (value instanceof Object[]) {
				objs = (Object[]) value;
			} else {
				objs = new Object[1];
				objs[0] = value;
			}
			RowData rowData = new RowData();
			for (int j = 0; j < objs.length; j++) {
				rowData.addColumnValue(convertToStringIfNecessary(objs[j]));
			}
			result.add(rowData);
		}
		return result;
	}

	public String getDefaultReferenceModel() {
		return defaultReferenceModel;
	}

	public void setDefaultReferenceModel(String defaultReferenceModel) {
		this.defaultReferenceModel = defaultReferenceModel;
	}
}
