/*
 * Builds client menus from the menu items configured for the current reference model. execute
 * keeps only items the session's security filter allows, and keeps a branch only when at least one
 * child under it survives. getAllMenu converts every item without checks, and getTelnetAllMenu
 * delegates to the menu loader. getRolePermissions loads a role through a user-manager callback
 * and splits its permissions for this reference model into page and data maps. Failures in execute
 * and getRolePermissions reach the client as a BaseAlertException with a localized message.
 */
package com.dev.energy.server.action;

import com.dev.energy.client.exception.BaseAlertException;
import com.dev.energy.client.model.menu.Menu;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.menu.engine.MenuItem;
import com.dev.energy.server.config.menu.telnet.MenuLoader;
import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.model.security.BussinessPermission;
import com.dev.energy.server.model.security.Permission;
import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.service.Callback;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.service.security.UserManager;
import com.dev.energy.server.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAction extends AbstractAction {

    protected UserManager userManager;
	
	protected UniConfig uniConfig;
	
	protected MenuLoader menuLoader;	
	
	/**
	 * A denied item is skipped with its whole subtree; a permitted leaf is always added, a
	 * permitted branch only when addMenuItem reports at least one child added.
	 */
	public void addMenu(List<MenuItem> menuItems,SecurityFilter sf, Menu menu) {
		for (MenuItem menuItem : menuItems) 
		{
			if (sf.judgePagePermission(menuItem.getPageId())) 
			{
				boolean isleaf = false;
				if (menuItem.getMenuItems().size() == 0) 
				{
					isleaf = true;
				}
				com.dev.energy.client.model.menu.MenuItem mi = new com.dev.energy.client.model.menu.MenuItem(
						menuItem.getTitle(), menuItem.getPageId(), menuItem
								.getDir(), isleaf);
				if (!isleaf) 
				{					
					if (addMenuItem(mi, menuItem.getMenuItems(),sf)) 
					{
						menu.addMenuItem(mi);
					}
				} else {
					menu.addMenuItem(mi);
				}
			}
		}
	}

	/**
	 * Recursive: returns true if any child was attached to mi, e.g. a branch whose only children
	 * are denied leaves returns false and the caller drops it.
	 */
	public boolean addMenuItem(com.dev.energy.client.model.menu.MenuItem mi,
			List<MenuItem> menuItems, SecurityFilter sf) {
		boolean isAdd = false;		

		for (MenuItem menuItem : menuItems) 
		{
			if (sf.judgePagePermission(menuItem.getPageId())) 
			{
				boolean isleaf = false;
				if (menuItem.getMenuItems().size() == 0) 
				{
					isleaf = true;
				}
				
				com.dev.energy.client.model.menu.MenuItem submi = new com.dev.energy.client.model.menu.MenuItem(
						menuItem.getTitle(), menuItem.getPageId(), menuItem
								.getDir(), isleaf);
				if (!isleaf) 
				{					
					if (addMenuItem(submi, menuItem.getMenuItems(),sf)) 
					{
						mi.addSubMenuItem(submi);
						isAdd = true;
					}

				} else {
					mi.addSubMenuItem(submi);					
					isAdd = true;					
				}
			}
		}
		return isAdd;
	}

	public Map execute(Map map) {
		Map result=new HashMap();
		Menu menu = new Menu();
		
		// The filter is read from the session; if it is absent and items exist, the first
		// permission check throws and the catch below turns that into an alert.
		SecurityFilter sf = (SecurityFilter)getRequest().getSession().getAttribute("securityFilterInSession");              
		try {
			addMenu(uniConfig.getMenuItems(referenceModel), sf, menu);
		} catch (Exception e) {
			// The cause is only logged; the client sees just the localized
			// "menu.exception.message" text.
			if (logger.isErrorEnabled())
				logger.error(e);
			String mess = LocalizedMessage.getLocalizedMessage(
					"menu.exception.message", referenceModel, localeName);
			throw new BaseAlertException(mess);
		}
		result.put("menu", menu);
		return result;
	}	

	/**
	 * Get all menu configurations from config xml files,not with permission check
	 * @return
	 */
	public Menu getAllMenu()
	{
		List<MenuItem> configedItems=uniConfig.getMenuItems(referenceModel);

		List<com.dev.energy.client.model.menu.MenuItem> clientItems=new ArrayList<com.dev.energy.client.model.menu.MenuItem>();
		for(MenuItem item:configedItems)
		{
			clientItems.add(convertToClientItems(item));
		}
		Menu menu = new Menu();
		menu.setMenuItems(clientItems);
		if(logger.isDebugEnabled())
		{
			logger.debug(new StringBuilder("with referenceModel [").append(referenceModel).append("],").append(clientItems.size()).append(" MenuItems are loaded successfully!").toString());
		}
		return menu;
	}
	
	public Menu getTelnetAllMenu()
	{		
		return menuLoader.getTelnetMenu(referenceModel);
	}
	
	/**
	 * Recursively mirrors the config tree; an item is a leaf when it has no children, and unlike
	 * execute the dir value is not copied.
	 */
	private com.dev.energy.client.model.menu.MenuItem convertToClientItems(MenuItem item)
	{
		com.dev.energy.client.model.menu.MenuItem clientItem=new com.dev.energy.client.model.menu.MenuItem();
		clientItem.setName(item.getTitle());
		clientItem.setPageId(item.getPageId());
		clientItem.setLeaf(item.getMenuItems().size()==0);
		for(MenuItem subItem:item.getMenuItems())
		{
			clientItem.addSubMenuItem(convertToClientItems(subItem));
		}
		return clientItem;
	}
	
	public UniConfig getUniConfig() {
		return uniConfig;
	}

	public void setUniConfig(UniConfig uniConfig) {
		this.uniConfig = uniConfig;
	}

	/**
	 * @return the userManager
	 */
	public UserManager getUserManager() {
		return userManager;
	}

	/**
	 * @param userManager the userManager to set
	 */
	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	/**
	 * @return the menuLoader
	 */
	public MenuLoader getMenuLoader() {
		return menuLoader;
	}

	/**
	 * @param menuLoader the menuLoader to set
	 */
	public void setMenuLoader(MenuLoader menuLoader) {
		this.menuLoader = menuLoader;
	}
	
	/**
	 * Returns "page" mapping each page element id to "" and "data" mapping each element id to its
	 * business expression, both built inside the user manager's callback with its DAO.
	 */
	public Map getRolePermissions(final Long roleId)
	{
		Map permissions=null;
		try {
			permissions=(Map)userManager.exec(new Callback()
			{
				public Object exec(CommonDao dao) throws Exception {
					Role role=(Role)dao.load(Role.class, roleId);
					Map<String,String> pagePermissions=new HashMap<String,String>();
					Map<String,String> dataPermissions=new HashMap<String,String>();
					Map permissions=new HashMap();
					for(Object obj:role.getPermissions())
					{
						Permission permission=(Permission)obj;
						// Compares against the enclosing action's reference model, so permissions
						// belonging to other models are left out of both maps.
						if(!permission.getReferenceModel().equals(MenuAction.this.referenceModel)){
							continue;
						}
						if(permission instanceof BussinessPermission)
						{
							dataPermissions.put(permission.getElementId(), ((BussinessPermission)permission).getExpression());
						}else{
							pagePermissions.put(permission.getElementId(),"");
						}
					}
					permissions.put("page", pagePermissions);
					permissions.put("data", dataPermissions);
					return permissions;
				}				
			});
		}catch (Exception exception) {
			// Any failure, including loading the role, becomes an alert with only the localized
			// message.
			String mess = LocalizedMessage.getLocalizedMessage("rolePermission.exception.message", referenceModel, localeName);
			throw new BaseAlertException(mess);
		}
		return permissions;
	}



}
