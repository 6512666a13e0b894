/*
 * A checked exception that carries the failing Property2ColMapping, the raw string value and the
 * int col next to its message. All three are set together in the constructor. The setters can
 * still change them afterwards, so a handler that reads them later may see altered values.
 */
package com.dev.energy.server.exception;

import com.dev.energy.server.model.imports.Property2ColMapping;

public class PropertyMappingException extends Exception {
	private Property2ColMapping p2cm;
	private String value;
	private int col;

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public PropertyMappingException(Property2ColMapping p2cm, String value, int col,
			String message) {
		super(message);
		this.p2cm = p2cm;
		this.value = value;
		this.col = col;
	}

	public Property2ColMapping getP2cm() {
		return p2cm;
	}

	public void setP2cm(Property2ColMapping p2cm) {
		this.p2cm = p2cm;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
