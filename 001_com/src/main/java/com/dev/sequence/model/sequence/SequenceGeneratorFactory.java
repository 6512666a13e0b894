package com.dev.sequence.model.sequence;

import org.springframework.transaction.annotation.Transactional;

/**
 * sequence generator factory, different strategies will create different types of sequence generator
 *
 */
@Transactional(readOnly = true)
public interface SequenceGeneratorFactory {

	/**
	 * Create sequence generator
	 * 
	 * @param step
	 * @param sequenceKey
	 * @param increaseBy
	 * @return
	 */
	@Transactional
	SequenceGenerator createSequenceGeneratorFactory(SequenceKey sequenceKey, int step, int increaseBy);
}
