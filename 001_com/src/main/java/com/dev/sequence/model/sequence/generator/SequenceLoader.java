package com.dev.sequence.model.sequence.generator;

import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.model.sequence.SequenceKey;

/**
 * sequence loader
 * 
 */
public interface SequenceLoader {

	/**
	 * save Sequence
	 * 
	 * @param sequence
	 */
	void store(Sequence sequence);

	/**
	 * initialize Identifier cache
	 * 
	 * @param key
	 */
	void initIdentifierCache(SequenceKey key);

	/**
	 * load sequence by sequence key
	 * @param key
	 * @return
	 */
	Sequence load(SequenceKey key);
}
