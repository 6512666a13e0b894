package com.dev.sequence.service.sequence;

import com.dev.sequence.model.sequence.SequenceFormatter;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

/**
 * 序列管理器接口。
 */
@Transactional(readOnly = true)
public interface SequenceManager {

    /**
     * 生成序列
     * 
     * @param key {@link String} 生成序列的关键字
     * @return {@link Serializable} 返回生成的序列
     */
    @Transactional
    Serializable generate(String key);

    /**
     * 返回序列格式器。
     * 
     * @return {@link SequenceFormatter} 返回序列格式器。
     */
    SequenceFormatter getFormatter();

    /**
     * 设置生成的数字之间的间隔，意思是生成下一个序列值时在当前序号上加上这个值。
     * 
     * @param increaseBy 序列数字之间间隔值
     */
    void setIncreaseBy(int increaseBy);

    /**
     * 设置生成序列的步长
     * 
     * @param step 生成序列步长
     */
    void setStep(int step);

    /**
     * 设置序列的类型
     * 
     * @param type {@link String} 序列类型
     */
    void setType(String type);

}
