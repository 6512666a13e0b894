/*
 * Builds a GWT-Ext context menu that mirrors a grid panel's buttons and keeps it in step with
 * their enabled state. createInstance makes a fresh factory, stores it as the static instance and
 * takes the grid's button list. The first createMenu call builds the menu: the grid's common
 * items, then one item per button. Later calls only refresh those items through the id map.
 * Clicking an item hides the menu and runs that button's listener with the page entry point.
 */
package com.dev.energy.client.model.menu;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.ClickListener;
import com.dev.energy.client.ui.CommonItem;
import com.dev.energy.client.ui.button.SeparatorButtonUI;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.table.MaintainGridPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.menu.BaseItem;
import com.gwtext.client.widgets.menu.Item;
import com.gwtext.client.widgets.menu.event.BaseItemListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *菜单的生成工厂
 */
public class MenuRightFactory {

	private List buttons = new ArrayList();

	/**
	 * Each createInstance call replaces this with a new factory, so only the latest grid's factory
	 * is held here.
	 */
	private static MenuRightFactory _instance;
	
	/**
	 * Set by setSearchAndRefresh, which createMenu calls before setTableButtons so that the
	 * separator check sees it.
	 */
	private boolean isMaintainTable = false;
	/**
	 * Read once when the class loads. A missing IS_ASH entry means false, and only the text true,
	 * in any case, gives true. When true, disabled buttons are shown greyed out instead of hidden.
	 */
	private static Boolean isAsh = Boolean.valueOf(ApplicationWindow.context.getGlobalParams().get("IS_ASH") == null ? "false" : ApplicationWindow.context.getGlobalParams().get("IS_ASH").toString());
	/**
	 * Becomes true once any button other than a separator is added.
	 */
	private boolean hasContextMenu = false;
	private com.gwtext.client.widgets.menu.Menu menu;
	
	/**
	 * Maps button id to menu item, filled while the menu is built so later refreshes can find each
	 * item; common items are not stored here.
	 */
	private Map bItemId = new HashMap();
	private AbstractGridPanel gridPanel;
	public AbstractGridPanel getGridPanel() {
		return gridPanel;
	}
	public void setGridPanel(AbstractGridPanel gridPanel) {
		this.gridPanel = gridPanel;
	}
	public boolean isHasContextMenu() {
		return hasContextMenu;
	}
	public static MenuRightFactory createInstance(AbstractGridPanel gridPanel) {
		_instance = new MenuRightFactory();
		_instance.setButtons(gridPanel.getButtons());
		_instance.setGridPanel(gridPanel);
		return _instance;
	}
	public com.gwtext.client.widgets.menu.Menu createMenu(){
		// Runs on every call, before the menu is built or refreshed from the buttons' enabled
		// state.
		gridPanel.resetSelectedRowDatas(); // 重新选择后,清空
		gridPanel.fireValueAllChanged();

		// The menu is built once per factory; later calls reuse it and only update its items.
		if(menu == null){
			menu =  new com.gwtext.client.widgets.menu.Menu();
			setSearchAndRefresh(menu);
			setTableButtons(menu,0);
		}else{
			updateButtonStatus();
		}
		
		return menu;
	}
	private void updateButtonStatus() {
		
		for (int i = 0; i < buttons.size(); i++) {
			ButtonUI bui = (ButtonUI)buttons.get(i);
			Item item = getItemByButtonUI(bui);
			// Buttons with no stored item, such as separators, are skipped.
			if(item == null)
				continue;
			
			if(isAsh){
				item.setDisabled(!bui.getButton().isEnabled());
				
			}else{
				item.setVisible(bui.getButton().isEnabled());
			}
		
		}
	}
	private Item getItemByButtonUI(ButtonUI bui) {
		return (Item)bItemId.get(bui.getId());
	}
	private void setTableButtons(com.gwtext.client.widgets.menu.Menu menu,int step) {
		Iterator i = buttons.iterator();
		// Puts a separator between the common items and the buttons, only for a maintain grid that
		// has buttons.
		if (buttons.size() > 0 && isMaintainTable) {
			addItemWithHr(menu);
		}
		while (i.hasNext()) {

			ButtonUI buttonUI = (ButtonUI) i.next();
			// Separators are checked first, so they never reach the enabled check.
			if(buttonUI instanceof SeparatorButtonUI){ // 如果是分割线
				addItemWithHr(menu);
			}else if(buttonUI.getButton().isEnabled()){
				addItemWithNormal(menu, buttonUI);
				hasContextMenu = true;
			}else{
				if(isAsh){
					addItemWithAsh(menu, buttonUI);
				}else{
					addItemWithHidden(menu, buttonUI);
				}
				hasContextMenu = true;
			}
		}

	}
	private void setSearchAndRefresh(com.gwtext.client.widgets.menu.Menu menu) {
		// Only a MaintainGridPanel contributes common items; for other grids nothing is added here
		// and no leading separator follows.
		if (gridPanel instanceof MaintainGridPanel) {
			List items = ((MaintainGridPanel) gridPanel).getCommonsButton();
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				CommonItem item = (CommonItem) iterator.next();
				addItemWithNormal(menu, item, item.getTitle());
			}
			isMaintainTable = true;
			return;
		}

		
	}
	
	private void addItemWithHr(com.gwtext.client.widgets.menu.Menu menu){
		menu.addSeparator();
	}

	private void addItemWithAsh(com.gwtext.client.widgets.menu.Menu menu,
			ButtonUI buttonUI) {
		
		Item item = new Item(buttonUI.getButton().getTitle(),
				new ItemListenerAdapter(buttonUI));
		item.setIcon("clear.cache.gif");
		item.setDisabled(true);
		menu.addItem(item);
		bItemId.put(buttonUI.getId(), item);
	}
	private void addItemWithHidden(com.gwtext.client.widgets.menu.Menu menu,
			ButtonUI buttonUI) {
		
		Item item = new Item(buttonUI.getButton().getTitle(),
				new ItemListenerAdapter(buttonUI));
		item.setIcon("clear.cache.gif");
		item.setVisible(false);
		menu.addItem(item);
		bItemId.put(buttonUI.getId(), item);
	}

	private void addItemWithNormal(com.gwtext.client.widgets.menu.Menu menu,
			ButtonUI buttonUI) {
		Item item = new Item(buttonUI.getButton().getTitle(),
				new ItemListenerAdapter(buttonUI));
		item.setIcon("clear.cache.gif");
		item.setVisible(true);
		item.setDisabled(false);
		menu.addItem(item);
		bItemId.put(buttonUI.getId(), item);
	}

	/**
	 * Items added here are not put in the id map, so updateButtonStatus never changes them.
	 */
	private void addItemWithNormal(com.gwtext.client.widgets.menu.Menu menu,
			ClickListener click, String text) {
		Item item = new Item(text, new ItemListenerAdapter(click));
		item.setIcon("clear.cache.gif");
		item.setVisible(true);
		menu.addItem(item);
	}

	
	/**
	 * 如果上次点击以后，还没执行完，就禁止打开新的对话框或窗口
	 * 
	 * 
	 */
	public class ItemListenerAdapter extends BaseItemListenerAdapter {

		private final ClickListener click;
		private final List executingCommand = new ArrayList();

		public ItemListenerAdapter(ClickListener click) {
			this.click = click;
		}

		public void onClick(BaseItem item, EventObject e) {
			// Stops the browser event before the null check, so even a click with no listener is
			// consumed.
			e.stopEvent();

			if (click == null) { // 总应该要执行点什么,不能空跑
				return;
			}

			// A click that arrives while the same command is still running is ignored. Each
			// adapter keeps its own list. If click.onClick throws, the command is still removed
			// from the list, so later clicks on this item run again.
			if (executingCommand.contains(click)) {
				return;
			}
			addExecutingCommand();
			try {

			if (menu != null) {
				menu.hide();
			}
			// The listener gets the page's entry point when the grid has a page, otherwise null.
			if(gridPanel != null && gridPanel.getPage()!=null){
				click.onClick(gridPanel.getPage().getEntryPoint());
			}else{
				click.onClick(null);
			} 

			} finally {
				removeExecutingCommand();
			}
		}

		private void removeExecutingCommand() {
			executingCommand.remove(click);
		}

		private void addExecutingCommand() {
			executingCommand.add(click);
		}
	}

	public List getButtons() {
		return buttons;
	}

	public void setButtons(List buttons) {
		this.buttons = buttons;
	}

}
