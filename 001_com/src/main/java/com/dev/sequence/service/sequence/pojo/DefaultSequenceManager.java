package com.dev.sequence.service.sequence.pojo;

import com.dev.energy.server.service.pojo.DefaultBaseManager;
import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.model.sequence.SequenceFormatter;
import com.dev.sequence.model.sequence.SequenceGenerator;
import com.dev.sequence.model.sequence.SequenceGeneratorFactory;
import com.dev.sequence.model.sequence.SequenceKey;
import com.dev.sequence.service.sequence.SequenceManager;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 默认实现的序列管理器。
 */
public class DefaultSequenceManager extends DefaultBaseManager implements SequenceManager {

    /**
     * 序列生成器生成的序列类型。
     */
    private String type;

    /**
     * 序列格式器。
     */
    protected SequenceFormatter formatter;

    /**
     * 序列生成器生成的序列之间的自增量。
     */
    protected int increaseBy = 1;

    /**
     * 序列生成器步长。
     */
    protected int step = 1;

    protected final SequenceGeneratorFactory sequenceGeneratorFactory;

    /**
     * 序列生成器缓存。
     */
    protected final ConcurrentMap<SequenceKey, SequenceGenerator> sequenceCache = new ConcurrentHashMap<>();

    /**
     * 创建序列管理器。
     * 
     * @param type {@link String} 创建序列生成器时默认序列类型
     * @param formatter {@link SequenceFormatter} 创建序列管理器时指定序列格式化器
     * @param sequenceGeneratorFactory 序列生成器工厂
     */
    public DefaultSequenceManager(String type, SequenceFormatter formatter, SequenceGeneratorFactory sequenceGeneratorFactory) {
        this.type = type;
        this.formatter = formatter;
        this.sequenceGeneratorFactory = sequenceGeneratorFactory;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public synchronized Serializable generate(String key) {
        // The formatter is shared by all keys, so a pattern set through getFormatter applies to
        // every later call.
        return formatter.format(generateSequence(key));
    }

    /**
     * 生成指定的序列
     * 
     * @param key {@link String} 生成序列的键
     * @return {@link Sequence} 返回生成的序列
     */
    protected Sequence generateSequence(String key) {
        // Generators are cached by key and the current type. Step and increaseBy are read only when
        // a generator is built, so later setter calls change nothing for generators already cached.
        // If two threads miss at once, putIfAbsent keeps the first generator and the other is
        // discarded unused.
        SequenceKey sequenceKey = new SequenceKey(key, type);
        if (!sequenceCache.containsKey(sequenceKey)) {
            sequenceCache.putIfAbsent(sequenceKey, newSequenceGenerator(key));
        }
        return sequenceCache.get(sequenceKey).generate();
    }

    /**
     * 创建一个新的序列生成器
     * 
     * @param key {@link String} 序列所对应的关键字。
     * @return 返回根据 SequenceKey 创建的新的序列生成器
     */
    protected SequenceGenerator newSequenceGenerator(String key) {
        // Uses the type, step and increaseBy current at the moment of the first request for this
        // key and type.
        return sequenceGeneratorFactory.createSequenceGeneratorFactory(new SequenceKey(key, type), step, increaseBy);
    }

    @Override
    public SequenceFormatter getFormatter() {
        return this.formatter;
    }

    @Override
    public void setIncreaseBy(int increaseBy) {
        this.increaseBy = increaseBy;

    }

    @Override
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

}
