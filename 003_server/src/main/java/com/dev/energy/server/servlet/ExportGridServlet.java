/*
 * Exports a grid page's rows through an ExportExcelGenerator bean. Request parameters are decoded
 * into typed values by suffix, and the page's table config supplies the HQL. That HQL is narrowed
 * to the selected ids, has #{} values substituted, drops optional /~ ~/ clauses with empty
 * parameters, gets spaces around brackets and gets the sort clause. The security context is bound
 * to the thread for the whole request.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.ui.engine.DataSource;
import com.dev.energy.server.config.ui.engine.GetTableConfig;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.exception.EnergyServerRuntimeException;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.servlet.export.ExportExcelGenerator;
import com.dev.energy.server.util.DataSourceParamUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class ExportGridServlet extends BaseHttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * SimpleDateFormat is not thread-safe and this field is shared by all requests, so each parse
	 * works on a clone.
	 */
	private final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	/** Binds the session to the thread as RemoteServiceServlet does: titles are localized for its user. */
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		// The finally block clears the binding even when processing throws, so the thread does not
		// keep this user for a later request.
		SecurityContextHolder.addSecurityContext(req.getSession(false));
		try {
			super.service(req, res);
		} finally {
			SecurityContextHolder.clearSession();
		}
	}

	@Override
	public void process(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		UniConfig uniConfig = (UniConfig) ac.getBean("uniConfig");

		String exportExcelType = req.getParameter("exportType");
		// exportType carries a three-character suffix like the typed values, which is cut off
		// before decoding; e.g. XLS_s_ becomes XLS.
		if (StringUtils.isNotEmpty(exportExcelType)) {
			exportExcelType = URLDecoder.decode(StringUtils.substring(
					exportExcelType, 0, exportExcelType.length() - 3));
		}
		Map map = req.getParameterMap();
		Map params = new HashMap();
		// Only the first value of each parameter is kept, and it is URL-decoded before the suffix
		// checks.
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			String name = (String) iterator.next();
			String[] values = (String[]) map.get(name);
			String value = null;
			if (values != null && values.length > 0) {
				value = values[0];
				if(value!=null) value = URLDecoder.decode(value);
			}

			if (value == null) {
				params.put(name, value);
			}
			// 以下按值的后缀判断参数类型
			else {
				/**
				 * 形如[1,2,3]的数组值放入List参数
				 * 
				 */
				String partten = "^\\[\\w+(,\\w+)*\\]\\w*$";
				System.out.println(value);
				// Whitespace is removed only for the match; e.g. '[3, 8]' becomes a List of Long 3
				// and 8, and since \w covers '_' a trailing suffix like [3,8]_s_ also matches and
				// is ignored; a non-numeric element such as [a] matches but makes Long.valueOf
				// throw.
				if (Pattern.matches(partten, value.replaceAll("\\s*", ""))) {
					String listValue = StringUtils.substringBetween(value, "[",
							"]");
					List<Long> list = new ArrayList<Long>();
					for (String s : listValue.split(",")) {
						list.add(Long.valueOf(s.trim()));
					}
					params.put(name, list);
				} else {
					// The suffix picks the type: _s_ String (ids and parentIds become Long lists
					// split on commas), _b_ Boolean, _i_ Integer, _l_ Long, _t_ Date, _d_ Double,
					// _f_ Float; e.g. 12_i_ becomes Integer 12, and a malformed number throws out
					// of process.
					if (value.endsWith("_s_")) {
						String temp = value.substring(0, value.length() - 3);
						if ("ids".equals(name) || "parentIds".equals(name)) {
							List<Long> list = new ArrayList<Long>();
							for (String s : temp.split(",")) {
								list.add(Long.valueOf(s));
							}
							params.put(name, list);
						} else {
							params.put(name, temp);
						}
					} else if (value.endsWith("_b_")) {
						Boolean b = new Boolean(value.substring(0, value
								.length() - 3));
						params.put(name, b);
					} else if (value.endsWith("_i_")) {
						Integer vv = new Integer(value.substring(0, value
								.length() - 3));
						params.put(name, vv);
					} else if (value.endsWith("_l_")) {
						Long vv = new Long(value.substring(0, value.length() - 3));
						params.put(name, vv);
					} else if (value.endsWith("_t_")) {
						Date date = null;
						try {
							// A value with a space is parsed to the minute without cutting the
							// suffix, which works because DateFormat.parse stops at the first text
							// it cannot use; any parse failure is logged and the parameter stored
							// as null.
							if(value.indexOf(" ")>0){
								DateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
								date = df.parse(value);	
							}else
							date = ((DateFormat) dateFormatter.clone())
									.parse(value.substring(0, value.length()
											- 3));
						} catch (Exception e) {
							e.printStackTrace();
						}
						params.put(name, date);
					} else if (value.endsWith("_d_")) {
						Double d = new Double(value.substring(0, value.length() - 3));
						params.put(name, d);
					} else if (value.endsWith("_f_")) {
						Float f = new Float(value.substring(0, value.length() - 3));
						params.put(name, f);
					} else {
						params.put(name, value);
					}

				}
			}

		}

		// An existing session holding this filter is required; it supplies the reference model,
		// locale, page HQL parameters and table config.
		SecurityFilter sf = (SecurityFilter)req.getSession(false).
			getAttribute("securityFilterInSession");
		
		String pageId = req.getParameter("pageId");
		String dataSourceType = req.getParameter("dataSourceType");
		String ids = req.getParameter("ids");
		// the selected ids come bare (ids=3,8) or with the typed suffix (ids=3,8_s_)
		if(ids != null && ids.endsWith("_s_")) {
			ids = ids.substring(0,ids.length() - 3);
		}
		// ids会拼入hql，只接受逗号分隔的数字
		if(!StringUtils.isEmpty(ids) && !ids.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")) {
			return;
		}
		
        Page page = uniConfig.getPage(sf.getReferenceModel(),pageId);
        // Pages that are not GetTableConfig, including a null page, also end the request with
        // nothing written.
        if(!(page instanceof GetTableConfig)) {
            return;
        }
        
        GetTableConfig gc = (GetTableConfig)page;
        TableConfig tableConfig = gc.generateTableConfig(sf);
        String hql = tableConfig.getHql();
        if(!StringUtils.isEmpty(ids)){
        	hql = adjustExporHql(hql,ids);
        }

		DataSourceParamUtil dataSourceParamUtil = (DataSourceParamUtil)ac.getBean("dataSourceParamUtil");
		//ids已用于调整hql，从参数中移除
    	if(params.containsKey("ids")) params.remove("ids");
    	// Page-level HQL parameters go in after the request ones, so on a name clash they win.
    	params.putAll(dataSourceParamUtil.dealParams(sf.getHqlParams(pageId)));
    	//解析#{}与/~~/
    	hql = convertGlobalParamToHql(hql,params,req);
    	
    	// Must follow substitution, so that values added from the session are in params when
    	// optional clauses are judged.
    	hql = removeHqlWithNullParam(hql,params);

    	hql = formateHql(hql);
    	
    	// the grid's sort as the client sends it (sortUrl), else the page's own; it goes into the hql
    	// like ids, so only as a plain "ORDER BY a.b ASC,c.d DESC"
    	String sortUrl = (String) params.get("sortUrl");
    	String sortHql = sortUrl != null && sortUrl.matches("\\s*ORDER BY\\s+[\\w.]+\\s+(ASC|DESC)(\\s*,\\s*[\\w.]+\\s+(ASC|DESC))*\\s*")
    			? sortUrl : tableConfig.getSortHql();
    	// For HQL sources, a query without ORDER BY gets the sort clause whole; otherwise the
    	// keyword becomes a comma, so '... ORDER BY a.x' plus ' ORDER BY b.y DESC' gives '...
    	// ORDER BY a.x , b.y DESC'.
    	if(tableConfig.getDataSourceType().equals(DataSource.HQL_TYPE)) {
    		if(hql.toUpperCase().indexOf("ORDER BY") == -1) {
    			hql = hql + sortHql;
    		}
    		else {
    			if(!StringUtils.isEmpty(sortHql)) {
    				hql = hql + sortHql.replace("ORDER BY", ",");
    			}
    		}
    	}
		
        // Export happens only when the request's dataSourceType is the HQL type; generators are
        // looked up by bean name, so exportType must name a bean, XLS by default.
        if( dataSourceType.equals(DataSource.HQL_TYPE)) {
        	Map<String,ExportExcelGenerator> beans = ac.getBeansOfType(ExportExcelGenerator.class);
            try {
                beans.get((exportExcelType == null ? "XLS" : exportExcelType)).exportExcel(hql,params,
                		tableConfig,res,sf.getReferenceModel(),
                		sf.getLocale());
            } catch (IOException ioe) {
            	throw ioe;
            }
            catch(Exception e) {
            	e.printStackTrace();
            	if(!res.isCommitted()) {
            		res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            	}
            }
        }
	}
    
	/*
	 * 把hql的where条件替换为{entityId} in (ids)，只查询选中的记录
	 */
	private String adjustExporHql(String hql,String ids) {
		// The entity id path is the first whitespace token containing .id, cut just after it; e.g.
		// in 'select a.id, a.x from A a' the token 'a.id,' gives 'a.id'.
		StringTokenizer st = new StringTokenizer(hql);
		String result = "";
		String entityId = "";
		while(st.hasMoreElements()){
			String token = st.nextToken();
			if(token.contains(".id")){
				entityId = token;
				break;
			}
		}
		//取hql中第一个含.id的标记作为实体id
		entityId = StringUtils.substring(entityId, 0,entityId.indexOf(".id")+3);
		
		int whereIdx = StringUtils.upperCase(hql).indexOf("WHERE");
		int oderByIdx = StringUtils.upperCase(hql).indexOf("ORDER BY");
		int groupByIdx = StringUtils.upperCase(hql).indexOf("GROUP BY");
		String oderBy = "";
		String groupBy = "";
		if(oderByIdx > 0){
			if(groupByIdx>0){
				oderBy += StringUtils.substring(hql, oderByIdx,groupByIdx);
				groupBy +=StringUtils.substring(hql, groupByIdx,hql.length());
			}else{
				oderBy += StringUtils.substring(hql, oderByIdx,hql.length());
			}
		}
		// Without WHERE, the id filter goes before whichever of ORDER BY and GROUP BY comes first,
		// or at the end when neither exists.
		if(whereIdx < 0){
			int tailIdx = (oderByIdx != -1 && (groupByIdx == -1 || oderByIdx < groupByIdx)) ? oderByIdx : groupByIdx;
			if(tailIdx != -1) return StringUtils.substring(hql, 0,tailIdx)+" WHERE "+entityId+" in ("+ids+") "+StringUtils.substring(hql, tailIdx);
			else return hql+" WHERE "+entityId+" in ("+ids+") "+oderBy+" "+groupBy;
		}
		// With WHERE, the keyword and the next character are replaced, so the id test is ANDed
		// with the existing conditions: '... from A a where a.x=1' with ids 3,8 becomes '... from
		// A a  where a.id in (3,8)  and a.x=1'.
		String where = hql.substring(whereIdx,whereIdx+6);
		result = StringUtils.replaceOnce(hql, where, " where "+entityId+" in ("+ids+")  and ");
		return result;
	}
    
	
	/*
	 * 把该页面的会话级全局参数解析出来，放入params。
	 * */
    private String convertGlobalParamToHql(String hql,Map params,HttpServletRequest req){
		// The first pass handles #{} names inside /~ ~/ clauses, and the second pass handles any
		// left elsewhere. Each name is resolved from the session attribute, then the global
		// parameter's client value, and it throws when neither has a value. Entities and
		// collections become a {name} parameter in params, numbers are inlined, and anything else
		// is inlined in quotes, e.g. #{orgId} as Long 5 gives 5 and as String x gives 'x'.
		String _hql = StringUtils.substringBetween(hql, "/~", "~/");
		while(!StringUtils.isEmpty(_hql) && !StringUtils.isEmpty(StringUtils.substringBetween(_hql, "#{", "}"))){
			String sessionParam = StringUtils.substringBetween(_hql, "#{", "}");
			if(!StringUtils.isEmpty(sessionParam))
			{
				Object sessionValue = req.getSession(false).getAttribute(sessionParam);
                if(sessionValue == null) {
                    sessionValue = ((UniConfig)ac.getBean("uniConfig"))
                                        .getGlobalParam(sessionParam).getClientGlobal();
                }
				if(sessionValue == null) {
					throw new EnergyServerRuntimeException("Session parameter ["+sessionParam+"] does contain corresponding value in session attribute");
				}
				else  if(sessionValue instanceof Entity || sessionValue instanceof Collection){
					hql = StringUtils.replace(hql,"#{"+sessionParam+"}","{"+sessionParam+"}");
					params.put(sessionParam, sessionValue);
				}
				else if(sessionValue instanceof Number){
					hql = StringUtils.replace(hql,"#{"+sessionParam+"}", sessionValue.toString());
				}
				else hql = StringUtils.replace(hql,"#{"+sessionParam+"}", "'" + sessionValue.toString() + "'");
				
				params.put(sessionParam, sessionValue);
				StringUtils.replace(hql, "/~" + _hql + "~/", StringUtils.substring(_hql,_hql.indexOf(":") + 1));
			}
			_hql = StringUtils.substringBetween(hql, "/~", "~/");
		}

		// Each replacement removes its #{ marker, so the next search finds the following name and
		// the loop ends when none is left.
		String sessionParam = StringUtils.substringBetween(hql, "#{", "}");
		while(!StringUtils.isEmpty(sessionParam))
		{
			Object sessionValue = req.getSession(false).getAttribute(sessionParam);
			if(sessionValue == null) {
				sessionValue = ((UniConfig)ac.getBean("uniConfig"))
									.getGlobalParam(sessionParam).getClientGlobal();
			}
			
			
			if(sessionValue == null) {
				throw new EnergyServerRuntimeException("Session parameter ["+sessionParam+"] does contain corresponding value in session attribute");
			}
			else  if(sessionValue instanceof Entity || sessionValue instanceof Collection){
				hql = StringUtils.replace(hql,"#{"+sessionParam+"}","{"+sessionParam+"}");
				params.put(sessionParam, sessionValue);
			}
			else if(sessionValue instanceof Number){
				hql = StringUtils.replace(hql,"#{"+sessionParam+"}", sessionValue.toString());
			}
			else hql = StringUtils.replace(hql,"#{"+sessionParam+"}", "'" + sessionValue.toString() + "'");
			
			sessionParam = StringUtils.substringBetween(hql, "#{", "}");
		}
		return hql;
    }
    
    /*
	 * 值为空的条件不放入hql
	 * */
	private String removeHqlWithNullParam(String hql,Map params) {
		// Each /~ ~/ block reads 'name: condition', and the name before the first colon is looked
		// up in params. A null, empty-string or empty-collection value removes the block and the
		// parameter. Otherwise only the markers and the name are stripped, e.g. '/~orgId: and
		// a.org.id = :orgId~/' leaves ' and a.org.id = :orgId'.
		String _hql = StringUtils.substringBetween(hql, "/~", "~/");
		while(StringUtils.isNotEmpty(_hql)) {
			String param = StringUtils.substring(_hql, 0,_hql.indexOf(":")).trim();
			Object o = params.get(param);
			if((o == null) || "".equals(o)) {
				params.remove(param);
				hql = StringUtils.remove(hql, "/~" + _hql + "~/");
			}
			else {
				if(o instanceof Collection) {
					if(((Collection)o).isEmpty() || (((Collection)o).size() == 0)) {
						params.remove(param);
						hql = StringUtils.remove(hql, "/~"+_hql+"~/");
					}
				}
			}
			
			hql = StringUtils.replace(hql, "/~" + _hql + "~/", StringUtils.substring(_hql, _hql.indexOf(":") + 1));
			_hql = StringUtils.substringBetween(hql, "/~", "~/");
		}
		
		return hql;
	}
	
	/**
	 * 在hql的括号前后及换行前补空格
	 * @param hql
	 * @return
	 */
	private String formateHql(String hql){
		// e.g. 'in(3,8)' becomes 'in ( 3,8 ) '; the indexOf checks only skip replacements that
		// would change nothing.
		String hqlStatement=hql;
		int leftToenailIndex=hqlStatement.indexOf("(");
		if(leftToenailIndex!=-1){
			//括号前后加空格
			hqlStatement=StringUtils.replace(hqlStatement,"(", " ( ");
		}
		int rightToenailIndex=hqlStatement.indexOf(")");
		if(rightToenailIndex!=-1){
			//括号前后加空格
			hqlStatement=StringUtils.replace(hqlStatement,")", " ) ");
		}
		int enterIndex=hqlStatement.indexOf("\n");
		if(enterIndex!=-1){
			//回车前加空格
			hqlStatement=StringUtils.replace(hqlStatement,"\n", " \n");
		}
		return hqlStatement;
	}
}
