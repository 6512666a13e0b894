/*
 * Persists Sequence entities through CommonDao and keeps an in-memory map from SequenceKey to the
 * last Sequence stored or loaded for it. The load and store methods keep that map in step with the
 * DAO. initIdentifierCache seeds the map from a key-and-type query, and when no row matches it
 * creates and stores a new Sequence instead.
 */
package com.dev.sequence.service.sequence;

import com.dev.energy.server.dao.CommonDao;
import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.model.sequence.SequenceKey;
import com.dev.sequence.model.sequence.generator.SequenceLoader;

import java.util.HashMap;
import java.util.Map;

public class DaoSequenceLoader implements SequenceLoader {

    /**
     * 提供数据访问支持。
     */
    private final CommonDao commonDao;

    /**
     * 序列缓存。
     */
    protected final Map<SequenceKey, Sequence> identifierCache = new HashMap<>();

    public DaoSequenceLoader(CommonDao commonDao) {
        this.commonDao = commonDao;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Sequence load(SequenceKey sequenceKey) {
        Sequence sequence;
        if (identifierCache.containsKey(sequenceKey)) {
            // 按缓存中的 id 重新加载一下，找不到时重新创建
            sequence = identifierCache.get(sequenceKey);
            // The cached object only supplies the id; the row is re-read so the returned Sequence
            // reflects what is stored, and a missing row is replaced by a freshly stored one.
            sequence = commonDao.load(Sequence.class, sequence.getId());
            if(sequence == null){
                sequence = newSequence(sequenceKey);
                identifierCache.put(sequenceKey, sequence);
            }
        } else {
            // An uncached key is not looked up in the store: a new Sequence is stored right away,
            // so initIdentifierCache has to run first for an existing row to be reused.
            sequence = newSequence(sequenceKey);
        }
        return sequence;
    }

    private Sequence newSequence(SequenceKey sequenceKey) {
        Sequence sequence = new Sequence(sequenceKey);
        commonDao.store(sequence);
        identifierCache.put(sequenceKey, sequence);
        return sequence;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void store(Sequence seq) {
        commonDao.store(seq);
        identifierCache.put(seq.getSequenceKey(), seq);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initIdentifierCache(SequenceKey sequenceKey) {
        String hql = "from Sequence sequence where sequence.sequenceKey.key = :key and sequence.sequenceKey.type = :type";
        Sequence sequence = (Sequence) commonDao.findByQueryUniqueResult(hql, new String[]{"key", "type"},
                new Object[]{sequenceKey.getKey(), sequenceKey.getType()});
        if (sequence == null) {
            sequence = newSequence(sequenceKey);
        } else {
            identifierCache.put(sequenceKey, sequence);
        }
    }


}
