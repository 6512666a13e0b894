/*
 * Describes a table column: its identity, title, size, visibility, sorting, alignment, formatting
 * and inline input settings. The getters give the computed view: the title is localized for the
 * current user, and a nested ColumnFormatParam takes precedence over the plain format parameter.
 * createElement instead writes a fixed set of stored values into a column element.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import org.dom4j.Element;

public class Column extends AbstractAppendInfo{
	
	/**
	 * Being static, these are skipped by makeElement; they are the alignment values, in lower case
	 * to match what the setters store.
	 */
	public static String CENTER = "center";
	public static String LEFT = "left";
	public static String RIGHT = "right";
	
	public static String TOP = "top";
	public static String BOTTOM = "bottom";
	public static String MIDDLE = "middle";

	protected String id;
	protected String title;
	protected String width;
	protected boolean visible = true;
	protected boolean sortable = true;
	protected String color;
	protected String horizonAlign = CENTER;
	protected String verticalAlign = MIDDLE;
	protected String dataType;
	protected String format;
	protected String formatParam;
	protected ColumnFormatParam cfp;
	/**
	 * addAttribute omits only -1 and Integer.MAX_VALUE, so the default 0 is still written as "0".
	 */
	protected int sortIndex = 0;
	protected String sortType;
	protected String inputUI;
	protected String inputUIValidator;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		// Localized on every call; the title field keeps the unlocalized text, and that is what
		// createElement writes.
		return LocalizedMessage.getLocalizedMessage(this.title, UserHolder.getReferenceModel(), UserHolder.getLanguage());
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public int getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getHorizonAlign() {
		return this.horizonAlign;
	}
	public void setHorizonAlign(String horizonAlign) {
		// The value is lower-cased, so "LEFT" is stored as "left", matching LEFT; a null argument
		// throws NullPointerException.
		this.horizonAlign = horizonAlign.toLowerCase();
	}
	public String getVerticalAlign() {
		return verticalAlign;
	}
	public void setVerticalAlign(String verticalAlign) {
		this.verticalAlign = verticalAlign.toLowerCase();
	}
	
	public String getFormatParam() {
		// A nested ColumnFormatParam wins: with formatParam "0.00" and a cfp whose value is
		// "#,##0", this returns "#,##0".
		if(this.cfp != null){
			return this.cfp.getValue();
		}
		return formatParam;
	}
	public void setFormatParam(String formatParam) {
		this.formatParam = formatParam;
	}
	
	public void setColumnFormatParam(ColumnFormatParam cfp){
		this.cfp = cfp;
	}
	
	public String getInputUI() {
		return inputUI;
	}
	public void setInputUI(String inputUI) {
		this.inputUI = inputUI;
	}
	public String getInputUIValidator() {
		return inputUIValidator;
	}
	public void setInputUIValidator(String inputUIValidator) {
		this.inputUIValidator = inputUIValidator;
	}
	/**
	 * Writes only these ten attributes; sortable, dataType, sortType and the input UI settings are
	 * left out, and formatParam is the plain field even when a ColumnFormatParam is set.
	 */
	public Element createElement(Element columnsElem) {
		Element column = columnsElem.addElement("column");
		addAttribute(column, "id", this.id);
		addAttribute(column, "title", this.title);
		addAttribute(column, "width", this.width);
		// visible is boxed to a Boolean, so it is always written, as "true" or "false".
		addAttribute(column, "visible", this.visible);
		addAttribute(column, "color", this.color);
		addAttribute(column, "horizonAlign", this.horizonAlign);
		addAttribute(column, "verticalAlign", this.verticalAlign);
		addAttribute(column, "format", this.format);
		addAttribute(column, "formatParam", this.formatParam);
		addAttribute(column, "sortIndex", this.sortIndex);
		return column;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public boolean isSortable() {
		return sortable;
	}
	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}
}
