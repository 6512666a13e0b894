/*
 * Base for generator factories that holds the loader handed to every generator they create.
 */
package com.dev.sequence.model.sequence.generator;

import com.dev.sequence.model.sequence.SequenceGeneratorFactory;

/**
 * abstract sequence generatory factory
 * 
 */
public abstract class AbstractSequenceGeneratorFactory implements SequenceGeneratorFactory {

	/**
	 * 序号加载器
	 */
	protected final SequenceLoader sequenceLoader;

	/**
	 * 构造函数
	 * 
	 * @param sequenceLoader
	 */
	protected AbstractSequenceGeneratorFactory(final SequenceLoader sequenceLoader) {
		// The same loader instance is shared by all generators built by this factory.
		this.sequenceLoader = sequenceLoader;
	}
}
