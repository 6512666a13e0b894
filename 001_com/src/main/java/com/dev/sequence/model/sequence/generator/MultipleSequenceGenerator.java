package com.dev.sequence.model.sequence.generator;

import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.model.sequence.SequenceKey;

/**
 * multiple sequence generator
 */
public class MultipleSequenceGenerator extends AbstractSequenceGenerator {

	/**
	 * number of steps reserved at a time
	 */
	private final int increaseBy;

	/**
	 * next sequence
	 */
	private Sequence next;

	/**
	 * max id when next seq should reset value
	 */
	private long maxId;

	/**
	 * Contructor
	 *
	 * @param sequenceLoader sequenceLoader
	 * @param step the step between two seq number
	 * @param sequenceKey the key of sequence
	 * @param increaseBy number of steps reserved at a time
	 */
	public MultipleSequenceGenerator(final SequenceLoader sequenceLoader, final int step, final SequenceKey sequenceKey, final int increaseBy) {
		super(sequenceLoader, step, sequenceKey);
		this.increaseBy = increaseBy;
	}

	@Override
	public Sequence generate() {
		if (isExhause()) {
			reserveSequences();
		}
		// Block state lives in fields, so the same instance must be reused; a new instance starts
		// by reserving afresh.
		return generateNext(next);
	}

	/**
	 * reserve a block of increaseBy steps starting at the loaded sequence
	 */
	private void reserveSequences() {
		final Sequence sequence = loadSequence();
		next = sequence.clone();

		// For example, nextId 10, increaseBy 5 and step 2 give maxId 20, and ids 10 to 18 are
		// served before reserving again.
		maxId = sequence.getNextId() + increaseBy * step;
		sequence.setNextId(maxId);
	}

	/**
	 * check weather next sequence is exhause
	 *
	 * @return <code>true</code> if next sequence is exhause.<code>false<code> otherwise
	 */
	private boolean isExhause() {
		// Equality holds because next advances by exactly step from the block start and lands on
		// maxId.
		return next == null || maxId == next.getNextId();
	}
}
