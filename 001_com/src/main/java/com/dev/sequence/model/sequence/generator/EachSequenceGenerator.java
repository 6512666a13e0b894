package com.dev.sequence.model.sequence.generator;

import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.model.sequence.SequenceKey;

/**
 * for each generator, when generate the sequence  will get the key from persistent
 * 
 */
public class EachSequenceGenerator extends AbstractSequenceGenerator {

	/**
	 * Contructor
	 *
	 * @param sequenceLoader loader
	 * @param step step
	 * @param sequenceKey key
	 */
	public EachSequenceGenerator(final SequenceLoader sequenceLoader, final int step, final SequenceKey sequenceKey) {
		super(sequenceLoader, step, sequenceKey);
	}

	@Override
	public Sequence generate() {
		// Loads on every call, so each id costs one load and one store through the loader.
		return generateNext(loadSequence());
	}
}
