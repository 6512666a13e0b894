package com.dev.sequence.model.sequence.generator;

import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.model.sequence.SequenceGenerator;
import com.dev.sequence.model.sequence.SequenceKey;

/**
 * abstract sequence generator
 */
public abstract class AbstractSequenceGenerator implements SequenceGenerator {

	/**
	 * sequence loader
	 */
	protected final SequenceLoader sequenceLoader;

	/**
	 * step of sequence
	 */
	protected final int step;

	/**
	 * key of sequence
	 */
	protected final SequenceKey sequenceKey;

	/**
	 * Contructor
	 *
	 * @param sequenceLoader sequenceLoder
	 * @param step step
	 * @param sequenceKey key
	 */
	protected AbstractSequenceGenerator(final SequenceLoader sequenceLoader, final int step, final SequenceKey sequenceKey) {
		this.sequenceLoader = sequenceLoader;
		this.step = step;
		this.sequenceKey = sequenceKey;

		// Each new generator initialises the loader's cache for its key.
		sequenceLoader.initIdentifierCache(sequenceKey);
	}

	/**
	 * load sequence
	 *
	 * @return sequence
	 */
	protected Sequence loadSequence() {
		return sequenceLoader.load(sequenceKey);
	}

	/**
	 * generate next sequence
	 *
	 * @param sequence sequence
	 * @return sequence
	 */
	protected Sequence generateNext(final Sequence sequence) {
		// Clone before advancing, so the caller gets the id being handed out. With nextId 5 and
		// step 1, this returns 5 and stores 6. The argument itself is mutated.
		final Sequence current = sequence.clone();

		sequence.setNextId(sequence.getNextId() + step);
		sequenceLoader.store(sequence);

		return current;
	}
}
