/*
 * Runs paged HQL queries through a ValueList adapter, plus a plain parameter query through the
 * DAO. For grouped queries, queryByValueList recounts the total by running a trimmed count query
 * in its own Hibernate session and taking the number of rows it returns.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.service.ValueListQueryManager;
import com.dev.energy.server.util.HqlCountParserSupport;
import com.dev.energy.server.valuelist.adapter.hib3.ValueListAdapter;
import com.dev.energy.server.valuelist.adapter.hib3.util.StatementBuilder;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.alnelix.vlh.ValueList;
import net.alnelix.vlh.ValueListInfo;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * @desc ValueList动态查询Manager
 */
public class DefaultValueListQueryManager implements ValueListQueryManager{
	
	protected CommonDao commonDao;
	
	protected ValueListAdapter valueListAdapter;
	
	public DefaultValueListQueryManager(CommonDao commonDao, ValueListAdapter valueListAdapter){
		this.commonDao = commonDao;
		this.valueListAdapter = valueListAdapter;
	} 

	/**
	 * The info taken back from the returned list carries the filters used to bind the count query.
	 */
	@SuppressWarnings("rawtypes")
	public ValueList queryByValueList(String hql,Map pageParams) {
        ValueListInfo info = new ValueListInfo(pageParams);
        ValueList list = valueListAdapter.getValueList(hql, info);
        info = list.getValueListInfo();
        
        // 自已拼一个count的hql，来获取数据的个数。
        String countHql = HqlCountParserSupport.getCountHql(hql);
        // 去除/~SortColumn:date~/这样的栏位
        int pos = -1;
        // The last '/~sortcolumn:...~/' marker is cut only when no ')' follows it, and pos > 0
        // ignores a marker at index 0.
        pos = countHql.toLowerCase().lastIndexOf("/~sortcolumn:");
        if (pos > 0) {
        	int end = countHql.toLowerCase().indexOf("~/", pos);
            if (end > 0) {
            	// 保证这个语法不是包含在括号内部
            	int close = countHql.indexOf(")", end);
                if (close < 0) countHql = countHql.substring(0, pos) + countHql.substring(end + 2); 
            }
        }
        // 去除countHql中对应的"order by"子句
        pos = countHql.toLowerCase().lastIndexOf("order by");
        // The last 'order by' and everything after it are cut only when no ')' follows, so one
        // inside a subquery is kept.
        if (pos > 0) {
        	// 保证这个语法不是包含在括号内部
        	int close = countHql.indexOf(")", pos);
            if (close < 0) { 
                countHql = countHql.substring(0, pos);
            }
        }
        // 如果hql中有"group by"子句，则以查询结果的条数作为总数
        pos = countHql.toLowerCase().lastIndexOf("group by");
        if (pos > 0) {
	        // commonDao must extend HibernateDaoSupport for this cast. The session opened here is
	        // closed in finally.
	        Session session = ((HibernateDaoSupport)commonDao).getSessionFactory().openSession();
	        try {
	            StatementBuilder builder = new StatementBuilder();
	            Query query = builder.generate(session, new StringBuffer(countHql) , info.getFilters(), false);
	            List result = query.list();
	            // On HibernateException or ParseException the total stays as the adapter set it.
	            list.getValueListInfo().setTotalNumberOfEntries(result.size());
	         }  catch (HibernateException e) {
	            e.printStackTrace();
	         }  catch (ParseException e) {
	            e.printStackTrace();
	         }finally {
	            session.close();
	         }
        }
        return list;
	}

	@SuppressWarnings("rawtypes")
	public ValueList scrollableQuery(String hql, Map params,
			Map queryParams) {
		ValueListInfo info = new ValueListInfo(params);
		
		return valueListAdapter.scrollableQuery(hql, info, queryParams);
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	public List query(String hql, Map params) {
		String[] parameters = new String[params.size()];
		Object[] values = new Object[params.size()];
		int index = 0;
		for(Iterator iter = params.entrySet().iterator(); iter.hasNext(); ){
			Map.Entry entry = (Map.Entry)iter.next();
			parameters[index] = (String)entry.getKey();
			values[index] = entry.getValue();
			index ++ ;
		}
		return commonDao.findByQuery(hql, parameters, values);
	}
	
	/**
	 * Same paging setup as queryByValueList, but the adapter skips counting entries.
	 */
	@SuppressWarnings("rawtypes")
	public ValueList queryValueList(String hql, Map pageParams) {
		ValueListInfo info = new ValueListInfo(pageParams);
		return valueListAdapter.getValueListNoCount(hql, info);
	}
}
