/*
 * Identifies one sequence by its business key and document type. equals and hashCode compare both
 * fields and accept nulls, so the key can be used in maps and as an identity.
 */
package com.dev.sequence.model.sequence;

import java.io.Serializable;

/**
 * 序列的标识：业务键加单据类型（Hibernate 组件，属性 key 和 type）。
 */
public class SequenceKey implements Serializable {

	private static final long serialVersionUID = -6401853203322525476L;

	/**
	 * 业务键
	 */
	private String key;

	/**
	 * 序列类型
	 */
	private String type;

	protected SequenceKey() {
	}

	public SequenceKey(String key, String type) {
		this.key = key;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	protected void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	protected void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SequenceKey)) {
			return false;
		}
		SequenceKey other = (SequenceKey) o;
		return equal(key, other.key) && equal(type, other.type);
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, with a null field counting as 0, so
		// equal keys always get equal hashes.
		return 31 * (key == null ? 0 : key.hashCode()) + (type == null ? 0 : type.hashCode());
	}

	@Override
	public String toString() {
		// Puts the type first: type "PO" with key "A1" prints "PO:A1", and a null field prints as
		// "null".
		return type + ":" + key;
	}
}
