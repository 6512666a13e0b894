/*
 * Creates generators that load the sequence from the loader and store it back on every generate
 * call.
 */
package com.dev.sequence.model.sequence.generator;

import com.dev.sequence.model.sequence.SequenceGenerator;
import com.dev.sequence.model.sequence.SequenceKey;

/**
 * each sequence generator factory
 * 
 */
public class EachSequenceGeneratorFactory extends AbstractSequenceGeneratorFactory {

	/**
	 * Contructor
	 *
	 * @param sequenceLoader sequenceLoader
	 */
	public EachSequenceGeneratorFactory(final SequenceLoader sequenceLoader) {
		super(sequenceLoader);
	}

	@Override
	public SequenceGenerator createSequenceGeneratorFactory(final SequenceKey sequenceKey, final int step, final int increaseBy) {
		// increaseBy is ignored. Each call builds a new generator, whose constructor calls the
		// loader's initIdentifierCache for the key.
		return new EachSequenceGenerator(sequenceLoader, step, sequenceKey);
	}
}
