/*
 * Creates generators that reload the sequence only when a block of increaseBy steps has been used
 * up.
 */
package com.dev.sequence.model.sequence.generator;

import com.dev.sequence.model.sequence.SequenceGenerator;
import com.dev.sequence.model.sequence.SequenceKey;

/**
 * mutiple sequence generator factory
 * 
 */
public class MultipleSequenceGeneratorFactory extends AbstractSequenceGeneratorFactory {

	/**
	 * Contructor
	 * 
	 * @param sequenceLoader sequenceLoader
	 */
	public MultipleSequenceGeneratorFactory(final SequenceLoader sequenceLoader) {
		super(sequenceLoader);
	}

	@Override
	public SequenceGenerator createSequenceGeneratorFactory(final SequenceKey sequenceKey, final int step, final int increaseBy) {
		// With step 1 and increaseBy 10, one load covers ten generate calls before the next
		// reload.
		return new MultipleSequenceGenerator(sequenceLoader, step, sequenceKey, increaseBy);
	}
}
