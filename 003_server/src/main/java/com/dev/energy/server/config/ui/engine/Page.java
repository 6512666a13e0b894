package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.server.config.ui.engine.button.SeparatorButton;
import com.dev.energy.server.exception.EnergyServerRuntimeException;
import com.dev.energy.server.service.security.SecurityFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract EnergyPage
 */
public abstract class Page extends AbstractAppendInfo {
	/** Page id,root name */
	protected String id;
	/** Page title */
	protected String title;
	/** Each line fields number */
	protected int columnNum = -1;
	/**page onClose event */
	protected String onClose;
	/**page multi level directory */
	protected String dirSimpleName;
	/** Backed entity class */
	protected String entityClass;
	/** Buttons of the page */
	protected List<Button> buttons = new ArrayList<Button>();
	/**UIs List  */
	protected List<UI> uis = new ArrayList<UI>();
	/**Width*/
	protected String width;
	/**Height*/
	protected String height;
	/**The backed page controller.*/
	protected String actionController;
	/**
	 * CascadeClosed
	 */
	protected boolean isCascadeClosed=false;

	/**
	 * @return the isCascadeClosed
	 */
	public boolean isCascadeClosed() {
		return isCascadeClosed;
	}

	/**
	 * @param isCascadeClosed the isCascadeClosed to set
	 */
	public void setCascadeClosed(boolean isCascadeClosed) {
		this.isCascadeClosed = isCascadeClosed;
	}

	public String getActionController() {
		return actionController;
	}

	public void setActionController(String actionController) {
		this.actionController = actionController;
	}

	/**
	 * Get a Button object by id
	 * 
	 * @param buttonId
	 *            Button Id
	 * @return The Button object
	 */
	public Button getButton(String buttonId) {
		// A null buttonId throws NullPointerException here, unlike getUIById. The first button
		// with a matching id wins, and no match returns null.
		for (Button button : buttons) {
			if (buttonId.equals(button.getId())) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Generate the PageConfig at run-time.
	 * 
	 * @return The PageConfig object
	 */
	abstract public PageConfig generatePageConfig(SecurityFilter sf);

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This returns the live list, so changes made by a caller change the page's buttons.
	 */
	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	public void addButtons(List<Button> buttons) {
		this.buttons.addAll(buttons);
	}

	/**
	 * The separator is added after all buttons already in the list.
	 */
	public void addSeparatorButton() {
		buttons.add(new SeparatorButton());
	}

	public void setEntityClass(String entityClass) {
		this.entityClass = entityClass;
	}

	public String getEntityClass() {
		return entityClass;
	}

	/**
	 * Get the java class of this page's Backed entity class
	 * 
	 * @return Backed entity class
	 */
	public Class getEntityClazz() {
		// An unset class name returns null without any lookup.
		if (entityClass == null) {
			return null;
		}
		try {
			return Class.forName(entityClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the prefix before the first dot of the first Hidden UI whose id ends in ".id". For
	 * example, "order.id" gives "order" and "a.b.id" gives "a". If there is no such Hidden UI, it
	 * throws.
	 */
	public String getFrontPropertiesByHidden() {
		for (UI ui : uis) {
			if (ui instanceof Hidden) {
				if (ui.getId().endsWith(".id")) {
					return StringUtils.substringBefore(ui.getId(), ".");
				}
			}
		}
		throw new EnergyServerRuntimeException("Not config the XXX.id");
	}

	/**
	 * Get the UI according to the id.
	 * 
	 * @param id
	 *            UI id
	 * @return UI object
	 */
	public UI getUIById(String id) {
		// A null id returns null before the scan. Otherwise the first UI with an equal id wins.
		if (id == null) {
			return null;
		}
		for (UI ui : uis) {
			if (id.equals(ui.getId())) {
				return ui;
			}
		}
		return null;
	}

	/**
	 * Get all the UI object in the page.
	 * 
	 * @return Get all UI
	 */
	public List<UI> getUIs() {
		// This returns the live list; setUis replaces it outright.
		return uis;
	}

	public void setUis(List<UI> uis) {
		this.uis = uis;
	}

	/** Get the display columns of each line */
	public int getColumnNum() {
		return columnNum;
	}

	/** Set the display columns of each line */
	public void setColumnNum(int columnNum) {
		this.columnNum = columnNum;
	}

	public String getOnClose() {
		return onClose;
	}

	public void setOnClose(String onClose) {
		this.onClose = onClose;
	}

	/**
	 * @return the dirSimpleName
	 */
	public String getDirSimpleName() {
		return dirSimpleName;
	}

	/**
	 * @param dirSimpleName the dirSimpleName to set
	 */
	public void setDirSimpleName(String dirSimpleName) {
		this.dirSimpleName = dirSimpleName;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}
}
