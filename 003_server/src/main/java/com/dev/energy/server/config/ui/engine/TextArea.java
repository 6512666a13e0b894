/*
 * Builds a multi-line text field's client config from its rows, columns and multiple flag plus the
 * common properties, and derives a validator from the bound property's type.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.TextAreaUIConfig;
import com.dev.energy.client.config.page.UIConfig;

/**
 * TextArea UI. 
 */
public class TextArea extends Component {

	/** Its row number */
	protected int rows;

	/** Its column number */
	protected int cols;

	/**
	 * Copied to the config as it is; it has no effect on validation here.
	 */
	protected boolean multiple=false;
	
	
	
	/**
	 * @return the multiple
	 */
	public boolean isMultiple() {
		return multiple;
	}

	/**
	 * @param multiple the multiple to set
	 */
	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public UIConfig generateUIConfig() {
		TextAreaUIConfig textAreaUIConfig = new TextAreaUIConfig();
		textAreaUIConfig.setRows(rows);
		textAreaUIConfig.setCols(cols);
		textAreaUIConfig.setMultiple(multiple);
		copyAndInitProperties(textAreaUIConfig);
		return textAreaUIConfig;
	}

	/**
	 * Same mapping as Text: with required, int or Integer gives "integerRequired", double or float
	 * "numberRequired", String "required"; otherwise "integer", "number" or null. Other types,
	 * such as long, get none, and an already set validator is kept.
	 */
	protected void guessValidator() {
		if (validator != null) {
			return;
		}
		Class propertyType = getPropertyType();

		if (required) {
			if (propertyType == int.class || propertyType == Integer.class) {
				validator = "integerRequired";
			} else if (propertyType == double.class || propertyType == Double.class || propertyType == float.class || propertyType == Float.class) {
				validator = "numberRequired";
			} else if (propertyType == String.class) {
				validator = "required";
			}
		} else {
			if (propertyType == int.class || propertyType == Integer.class) {
				validator = "integer";
			} else if (propertyType == double.class || propertyType == Double.class || propertyType == float.class || propertyType == Float.class) {
				validator = "number";
			} else if (propertyType == String.class) {
				validator = null;
			}
		}
	}

	/** Get its column number */
	public int getCols() {
		return cols;
	}

	/** Set its column number */
	public void setCols(int cols) {
		this.cols = cols;
	}

	/** Get its row number */
	public int getRows() {
		return rows;
	}

	/** Set its row number */
	public void setRows(int rows) {
		this.rows = rows;
	}
}
