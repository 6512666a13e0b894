/*
 * Configures a plain text input. createUI copies the text-specific settings (length, decimal
 * places, trimming, the numeric flag, precision, percent sign position and the initial text) onto
 * a new TextUI before copyCommonProperties applies the shared label and validation settings. The
 * UI's afterPropertySet therefore runs with every value already present. text defaults to "", so
 * an unset config hands the UI an empty string rather than null.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.TextUI;
import com.dev.energy.client.ui.page.IPage;

public class TextUIConfig extends UIConfigWithLabel {

	protected String text = "";

	protected int length;

	protected int decimal;
	
	protected boolean trimSpace;
	
	protected boolean numericPropertyFlag;
	
	protected boolean isPrecision = false;
	
	protected String percentSignPosition; 

	
	public String getPercentSignPosition() {
		return percentSignPosition;
	}

	public void setPercentSignPosition(String percentSignPosition) {
		this.percentSignPosition = percentSignPosition;
	}

	public boolean isPrecision() {
		return isPrecision;
	}

	public void setPrecision(boolean isPrecision) {
		this.isPrecision = isPrecision;
	}

	public boolean isTrimSpace() {
		return trimSpace;
	}

	public void setTrimSpace(boolean trimSpace) {
		this.trimSpace = trimSpace;
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public TextUIConfig()
	{
		
	}
	
	/**
	 * key becomes the inherited id and mandatory becomes required. The validator is kept as a name
	 * and is only turned into a Validator when createUI runs.
	 */
	public TextUIConfig(int row,int column,String key,String title,String text,boolean mandatory,String validator)
	{
		this.row=row;
		this.column=column;
		this.id=key;
		this.title=title;
		this.text=text;
		this.required=mandatory;
		this.validator=validator;
		
	}

	/**
	 * The text-specific setters run first because copyCommonProperties finishes with
	 * afterPropertySet. Length and decimal stay 0 unless set.
	 */
	public ICustomUI createUI(IPage ownerPage) {

		TextUI textUI = new TextUI();
		
		textUI.setLength(length);
		textUI.setDecimal(decimal);
		textUI.setTrimSpace(trimSpace);
		textUI.setNumericPropertyFlag(numericPropertyFlag);
		textUI.setPrecision(isPrecision);
		textUI.setPercentSignPosition(percentSignPosition);
		textUI.setText(text);
		copyCommonProperties(textUI);

		return textUI;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isNumericPropertyFlag() {
		return numericPropertyFlag;
	}

	public void setNumericPropertyFlag(boolean numericPropertyFlag) {
		this.numericPropertyFlag = numericPropertyFlag;
	}
	


}
