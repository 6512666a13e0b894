package com.dev.sequence.service.sequence;

/**
 * 序列生成回调接口。
 */
public interface SequenceGenerater {

    /**
     * 使用序列管理器当前的序列类型生成序列
     * 
     * @param key {@link String} 生成序列的键
     * @param number 序列格式中数字的位数
     * @return {@link String} 返回生成的序列
     */
    String generateSequence(String key, int number);

    /**
     * 可指定序列类型生成序列
     * 
     * @param key {@link String} 生成序列的键
     * @param type {@link String} 序列类型
     * @param number 序列格式中数字的位数
     * @return {@link String} 返回生成的序列
     */
    String generateSequence(String key, String type, int number);

}
