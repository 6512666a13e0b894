package com.dev.sequence.model.sequence;

/**
 * Sequence generator
 */
public interface SequenceGenerator {

	/**
	 * Generate next sequence
	 *
	 * @return sequence
	 */
	Sequence generate();
}
