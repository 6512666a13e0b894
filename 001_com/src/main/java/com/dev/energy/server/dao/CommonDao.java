package com.dev.energy.server.dao;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 通用数据访问接口，所有 manager 经由它访问持久层。
 * <p>
 * Parameter names of the query methods are the HQL named parameters (":name"); a Collection or
 * array value is bound as a parameter list.
 */
public interface CommonDao {

    /**
     * Inserts a new object (its generated id is set on it) or updates an existing one.
     */
    void store(Object entity);

    void delete(Object entity);

    void deleteAll(Collection entities);

    /**
     * @return the object with this id, or null when no row exists
     */
    <T> T load(Class clazz, Long id);

    /**
     * @return the object with this id, or null when no row exists
     */
    <T> T get(Class clazz, Long id);

    <T> List<T> loadAll(Class<T> clazz);

    /**
     * @return the objects whose id is one of ids (empty when ids is empty)
     */
    <T> List<T> loadAll(Class<T> clazz, List<Long> ids);

    List findByQuery(String hql);

    List findByQuery(String hql, String paramName, Object value);

    List findByQuery(String hql, String[] paramNames, Object[] values);

    /**
     * @return the single result, or null when the query finds nothing
     */
    Object findByQueryUniqueResult(String hql, String[] paramNames, Object[] values);

    /**
     * Runs an HQL update or delete.
     * 
     * @return the number of rows changed
     */
    int executeByHql(String hql, String[] paramNames, Object[] values);

    /**
     * Runs the named query with the given named parameters.
     * 
     * @return its single result (of type clazz), or null
     */
    Object retrieve(Class clazz, String queryName, Map params);

    void refresh(Object entity);

    void initialize(Object proxy);
}
