/*
 * Persistent counter that pairs a key with the next identifier to hand out, starting at 1.
 * Equality and hash code use only the key, so two copies with different nextId values are equal.
 */
package com.dev.sequence.model.sequence;

import com.dev.energy.server.model.VersionalEntity;

/**
 * 
 * Sequence 计算器
 */
public class Sequence extends VersionalEntity implements Cloneable {

	private static final long serialVersionUID = 8864977941677692875L;

	/**
	 * 实体ID
	 */
	private SequenceKey sequenceKey;

	/**
	 * 下一个ID
	 */
	private Long nextId = 1L;

	protected Sequence() {
	}

	public Sequence(SequenceKey key) {
		this.sequenceKey = key;
	}

	public SequenceKey getSequenceKey() {
		return sequenceKey;
	}

	public void setSequenceKey(SequenceKey sequenceKey) {
		this.sequenceKey = sequenceKey;
	}

	public Long getNextId() {
		return nextId;
	}

	public void setNextId(Long nextId) {
		this.nextId = nextId;
	}
	
	/**
	 * Overload chosen for primitive long arguments, such as the sum of a Long and an int step.
	 */
	public void setNextId(long nextId) {
		this.nextId = new Long(nextId);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof Sequence)) {
			return false;
		}

		final Sequence sequence = (Sequence) o;
		if (!sequenceKey.equals(sequence.sequenceKey)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return sequenceKey.hashCode();
	}

	@Override
	public Sequence clone() {
		try {
			// Object.clone gives a shallow copy: the clone shares the same key object but has its
			// own nextId field.
			return (Sequence) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Should implements Cloneable interface");
		}
	}
}
