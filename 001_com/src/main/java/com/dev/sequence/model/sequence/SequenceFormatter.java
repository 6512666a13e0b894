package com.dev.sequence.model.sequence;

import java.io.Serializable;

/**
 * sequence formatter
 * 
 * 
 */
public interface SequenceFormatter {

	/**
	 * 将sequnce格式化成指定的格式
	 * 
	 * @param sequence
	 * @return
	 */
	Serializable format(Sequence sequence);

	/**
	 * 以特定格式格式化不包含Key的Sequence
	 * 
	 * @param sequence
	 * @return
	 */
	Serializable formatWithOutKey(Sequence sequence);

	/**
	 * 设置格式化样式
	 * 
	 * @param pattern
	 */
	void setPattern(String pattern);
}
