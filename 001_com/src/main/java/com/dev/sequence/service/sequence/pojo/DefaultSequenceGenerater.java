/*
 * Turns a key and a digit count into a formatted sequence string by setting the shared
 * SequenceManager's formatter pattern, and optionally its type, before calling generate.
 */
package com.dev.sequence.service.sequence.pojo;

import com.dev.sequence.service.sequence.SequenceGenerater;
import com.dev.sequence.service.sequence.SequenceManager;

import org.apache.commons.lang.StringUtils;

/**
 * 序列生成回调类。
 */
public class DefaultSequenceGenerater implements SequenceGenerater {

    /**
     * 序列管理器。
     */
    private final SequenceManager sequenceManager;

    /**
     * 创建序列生成回调类。
     * 
     * @param sequenceManager {@link SequenceManager} 序列管理器
     */
    public DefaultSequenceGenerater(SequenceManager sequenceManager) {
        this.sequenceManager = sequenceManager;
    }

    /**
     * @param key {@link String} 生成序列的键
     * @param number 序列格式中数字的位数
     */
    @Override
    public synchronized String generateSequence(String key, int number) {
        // For number 4 the pattern is "0000", one zero per digit.
        String pattenString = StringUtils.repeat("0", number);
        sequenceManager.getFormatter().setPattern(pattenString);
        return (String) sequenceManager.generate(key);
    }

    @Override
    public synchronized String generateSequence(String key, String type, int number) {
        String pattenString = StringUtils.repeat("0", number);
        sequenceManager.getFormatter().setPattern(pattenString);
        // The type set here stays on the manager, so later two-argument calls also use it;
        // synchronized stops callers of this object from interleaving pattern, type and generate.
        sequenceManager.setType(type);
        return (String) sequenceManager.generate(key);
    }

}
