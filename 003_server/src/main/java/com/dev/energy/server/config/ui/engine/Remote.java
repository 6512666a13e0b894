/*
 * Describes a remote combo box whose choices come from an HQL query. Either generateUIConfig
 * overload copies its display settings into a RemoteUIConfig, narrows the query through the
 * security filter under the key "pageId.uiId", and nests a config for each extra input UI.
 * getHqlValue checks the query first, so a missing or parameterless statement stops generation.
 * guessValidator picks a validator name from whether the box is required and whether it takes
 * several values.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.RemoteUIConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.server.exception.ConfigException;
import com.dev.energy.server.exception.UIConfigException;
import com.dev.energy.server.service.security.SecurityFilter;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Remote ComboBox UI.
 */
public class Remote extends ComplexComponent {
	/**
	 * Is manual edit allowed.
	 */
	protected boolean manualEditable = true;

	/**
	 * Initial Display Column Number
	 */
	protected int displayColumn = 3;

	/**
	 * enum column type
	 */
	protected String enumColumnType;

	/**
	 * Append "% " at both sides,left side or right side
	 */
	protected String percentSignPosition = "both";

	/**
	 * Displayed table head
	 */
	protected String displayedTableHead = "" ;
	

	/**
	 * The user specified additional query condition.
	 */
	protected List<UI> inputUIs = new ArrayList<UI>();

	/**
	 * Passed to the client config unchanged and not checked here, unlike hql.
	 */
	protected String initialHql;

	protected String formatter;
	
	/**
	 * The flag for multi-selection remote ComboBox
	 */
	protected boolean multiple = false;

	/**
	 * @return the multiple
	 */
	public boolean getMultiple() {
		return multiple;
	}

	/**
	 * @param multiple the multiple to set
	 */
	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}
	/**
	 * @return the formatter
	 */
	public String getFormatter() {
		return formatter;
	}

	/**
	 * @param formatter the formatter to set
	 */
	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	/**
	 * @return the initialHql
	 */
	public String getInitialHql() {
		return initialHql;
	}

	/**
	 * @param initialHql the initialHql to set
	 */
	public void setInitialHql(String initialHql) {
		this.initialHql = initialHql;
	}
	/**
	 * Used when the UI is shown under an id other than its own: realId both names the config and
	 * forms the permission key, e.g. page "p1" and realId "x.y" give "p1.x.y".
	 */
	public UIConfig generateUIConfig(String pageId, SecurityFilter sf,String realId) {
		RemoteUIConfig config = new RemoteUIConfig();
		copyAndInitProperties(config);
		config.setHql(sf.buildPermissionHql(pageId + "." + realId, getHqlValue()));
		config.setId(realId);
		config.setPageId(pageId);
		config.setManualEditable(manualEditable);
		config.setDisplayColumn(displayColumn);
		config.setDisplayedTableHead(displayedTableHead);
		config.setEnumColumnType(enumColumnType);
		config.setPercentSignPosition(percentSignPosition);
		config.setInitialHql(initialHql);
		config.setFormatter(formatter);
		config.setMultiple(multiple);
		// Each input UI builds its config through the no-argument generateUIConfig(), so no page
		// id or security filter reaches them.
		for (UI ui : getInputUIs()) {
			config.addUIConfig(ui.generateUIConfig());
		}
		return config;
	}
	/**
	 * Same as the other overload but keyed by this UI's own id; the id is not set on the config
	 * after copying, and multiple is set before copyAndInitProperties rather than after it.
	 */
	public UIConfig generateUIConfig(String pageId, SecurityFilter sf) {
		RemoteUIConfig config = new RemoteUIConfig();
		config.setMultiple(multiple);
		copyAndInitProperties(config);
		config.setHql(sf.buildPermissionHql(pageId + "." + id, getHqlValue()));
		config.setPageId(pageId);
		config.setManualEditable(manualEditable);
		config.setDisplayColumn(displayColumn);
		config.setDisplayedTableHead(displayedTableHead);
		config.setEnumColumnType(enumColumnType);
		config.setPercentSignPosition(percentSignPosition);
		config.setInitialHql(initialHql);
		config.setFormatter(formatter);
		for (UI ui : getInputUIs()) {
			config.addUIConfig(ui.generateUIConfig());
		}
		return config;
	}

	/**
	 * Missing hql throws ConfigException; hql without a ':' named parameter throws
	 * UIConfigException, e.g. "from Item" fails while "from Item where name like :q" passes.
	 */
	protected String getHqlValue() {
		if (hql == null || hql.getValue() == null) {
			throw new ConfigException("Remote UI [" + id
					+ "] must include hql statement");
		} else if (hql.getValue().indexOf(':') == -1) {
			throw new UIConfigException("Remote UI [" + id
					+ "] hql statement must contain query parameter");
		}
		return hql != null ? hql.getValue() : null;
	}

	/**
	 * An explicit validator is kept. Otherwise required and multiple gives "required", required
	 * and single gives "integerRequired", optional and single gives "integer", and optional and
	 * multiple leaves it null.
	 */
	protected void guessValidator() {
		if (validator != null) {
			return;
		}
		if (required) {
			if(this.multiple){
				validator = "required";
			}else{
				validator = "integerRequired";
			}
		} else {
			if(!this.multiple){
				validator = "integer";
			}
		}
	}

	public boolean isManualEditable() {
		return manualEditable;
	}

	public void setManualEditable(boolean manualEditable) {
		this.manualEditable = manualEditable;
	}

	/**
	 * Adds the manualEditable flag as an attribute on the element the parent class creates under
	 * uisElem.
	 */
	public Element createElement(Element uisElem) {
		Element remote = super.createElement(uisElem);
		remote.addAttribute("manualEditable", String.valueOf(manualEditable));
		return remote;
	}

	/**
	 * Get the number of initial display columns
	 */
	public int getDisplayColumn() {
		return displayColumn;
	}

	/**
	 * Set the number of initial display columns
	 */
	public void setDisplayColumn(int displayColumn) {
		this.displayColumn = displayColumn;
	}

	/**
	 * Get the Column Value Type of Enum Component
	 */
	public String getEnumColumnType() {
		return enumColumnType;
	}

	/**
	 * Set the Column Value Type of Enum Component
	 */
	public void setEnumColumnType(String enumColumnType) {
		this.enumColumnType = enumColumnType;
	}

	public String getPercentSignPosition() {
		return percentSignPosition;
	}

	public void setPercentSignPosition(String percentSignPosition) {
		this.percentSignPosition = percentSignPosition;
	}

	public String getDisplayedTableHead() {
		return displayedTableHead;
	}

	public void setDisplayedTableHead(String displayedTableHead) {
		this.displayedTableHead = displayedTableHead;
	}

	/**
	 * Appends to the list read by both generateUIConfig overloads; the order here is the order of
	 * the nested configs.
	 */
	public void addInputUIs(UI inputUI) {
		inputUIs.add(inputUI);
	}

	public List<UI> getInputUIs() {
		return inputUIs;
	}

	public void setInputUIs(List<UI> inputUIs) {
		this.inputUIs = inputUIs;
	}

}
