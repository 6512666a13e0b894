/*
 * Implements the generic data access on Spring's HibernateTemplate, which works on the session
 * factory set as the bean's sessionFactory property. Store, delete, load and the list queries hand
 * straight to the template. Unique-result, bulk update and named-query calls run in a
 * HibernateCallback, so they can build a Query on the template's session and bind each value
 * through setParameter. StatementBuilder uses that same static setParameter to bind its filter
 * values.
 */
package com.dev.energy.server.dao.hibernate;

import com.dev.energy.server.dao.CommonDao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * CommonDao 的 Hibernate 实现（Spring 属性 sessionFactory）。
 */
public class HibernateCommonDao extends HibernateDaoSupport implements CommonDao {

    public void store(Object entity) {
        getHibernateTemplate().saveOrUpdate(entity);
    }

    public void delete(Object entity) {
        getHibernateTemplate().delete(entity);
    }

    public void deleteAll(Collection entities) {
        getHibernateTemplate().deleteAll(entities);
    }

    /**
     * Both load and get go through HibernateTemplate.get, so a missing row yields null, as the
     * interface promises for both.
     */
    @SuppressWarnings("unchecked")
    public <T> T load(Class clazz, Long id) {
        return (T) getHibernateTemplate().get(clazz, id);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class clazz, Long id) {
        return (T) getHibernateTemplate().get(clazz, id);
    }

    public <T> List<T> loadAll(Class<T> clazz) {
        return getHibernateTemplate().loadAll(clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> loadAll(Class<T> clazz, List<Long> ids) {
        // Returns early on null or empty ids, so no query with an empty "in" list is ever built.
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        // The fully qualified class name serves as the entity name. Spring binds the List given to
        // findByQuery as a parameter list for (:ids).
        String hql = "from " + clazz.getName() + " entity where entity.id in (:ids)";
        return (List<T>) findByQuery(hql, "ids", ids);
    }

    public List findByQuery(String hql) {
        return getHibernateTemplate().find(hql);
    }

    public List findByQuery(String hql, String paramName, Object value) {
        return getHibernateTemplate().findByNamedParam(hql, paramName, value);
    }

    public List findByQuery(String hql, String[] paramNames, Object[] values) {
        return getHibernateTemplate().findByNamedParam(hql, paramNames, values);
    }

    /**
     * Runs inside the template's session. Hibernate's uniqueResult returns null for no row and
     * throws when the query finds more than one.
     */
    public Object findByQueryUniqueResult(final String hql, final String[] paramNames, final Object[] values) {
        return getHibernateTemplate().execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                Query query = session.createQuery(hql);
                setParameters(query, paramNames, values);
                return query.uniqueResult();
            }
        });
    }

    /**
     * Parameters are bound the same way as in findByQueryUniqueResult. The returned count is the
     * one executeUpdate reports for the HQL update or delete.
     */
    public int executeByHql(final String hql, final String[] paramNames, final Object[] values) {
        return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
            public Integer doInHibernate(Session session) throws HibernateException, SQLException {
                Query query = session.createQuery(hql);
                setParameters(query, paramNames, values);
                return query.executeUpdate();
            }
        });
    }

    /**
     * The query comes by name from the mapping, and each map entry is bound through setParameter,
     * so collection values become lists. clazz.cast lets a null result through and throws
     * ClassCastException for a result of another type.
     */
    public Object retrieve(final Class clazz, final String queryName, final Map params) {
        return getHibernateTemplate().execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                Query query = session.getNamedQuery(queryName);
                for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    setParameter(query, (String) entry.getKey(), entry.getValue());
                }
                return clazz.cast(query.uniqueResult());
            }
        });
    }

    public void refresh(Object entity) {
        getHibernateTemplate().refresh(entity);
    }

    public void initialize(Object proxy) {
        getHibernateTemplate().initialize(proxy);
    }

    /**
     * Pairs names and values by index. The length of paramNames drives the loop.
     */
    private static void setParameters(Query query, String[] paramNames, Object[] values) {
        for (int i = 0; i < paramNames.length; i++) {
            setParameter(query, paramNames[i], values[i]);
        }
    }

    /** Binds a collection or an array as a parameter list, any other value as one parameter. */
    public static void setParameter(Query query, String name, Object value) {
        // The Collection test comes first, then Object[]. A primitive array such as int[] is not
        // an Object[], so it falls to the last branch and is bound as one value.
        if (value instanceof Collection) {
            query.setParameterList(name, (Collection) value);
        } else if (value instanceof Object[]) {
            query.setParameterList(name, (Object[]) value);
        } else {
            query.setParameter(name, value);
        }
    }
}
