/*
 * Service contract for entity persistence: loading, storing, deleting, copying properties and
 * running callbacks against the shared DAO. The type-level annotation makes each method a
 * read-only transaction by default. The methods that write (delete, store, simpleStoreEntity and
 * exec) override this with a read-write transaction.
 */
package com.dev.energy.server.service;

import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.model.Entity;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface BaseManager {

    @Transactional
    void delete(Entity obj);

    @Transactional
    @Deprecated
    void store(Entity entity);

    @Transactional
    void simpleStoreEntity(Entity entity);

    <T extends Entity> T load(Class<T> clazz, Long id);

    <T extends Entity> List<T> load(Class<T> clazz, List<Long> ids);

    <T extends Entity> List<T> loadAll(Class<T> clazz);

    <T extends Entity> T get(Class<T> clazz, Long id);

    @Transactional
    Object exec(Callback callback) throws Exception;

    void copyProperty(Entity vo, Entity entity) throws Exception;

    CommonDao getCommonDao();
}
