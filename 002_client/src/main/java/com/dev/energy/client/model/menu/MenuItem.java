/*
 * Serializable menu tree node with a display name, page id, dir string and leaf flag, plus child
 * items kept in insertion order. The child checks look one or two levels down the tree.
 */
package com.dev.energy.client.model.menu;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuItem implements IsSerializable{
	
	protected String name;
	protected String pageId;
	/**
	 * Stored as given, and never derived from or checked against the child list.
	 */
	protected boolean isLeaf;
	protected String dir;
	protected List menuItems = new ArrayList();
	
	public MenuItem(){
	}
	
	public MenuItem(String name, String pageId, String dir, boolean isLeaf){
		this.name = name;
		this.pageId = pageId;
		this.isLeaf = isLeaf;
		this.dir = dir;
	}
	
	public void addSubMenuItem(MenuItem mi) {
		this.menuItems.add(mi);
	}

	public List getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(List menuItems) {
		this.menuItems = menuItems;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}
	
	public boolean hasChildren(){
		if(menuItems.size()>0) return true;
		return false;
	}
	/**
	 * True only with at least one child and no grandchild. If children A and B are both leaves,
	 * this gives true. If B has a child, it gives false.
	 */
	public boolean hasChildrenNoGrandson(){
		if(!hasChildren()) return false;
		Iterator iterator= menuItems.iterator();
		while(iterator.hasNext()){
			MenuItem subItem = (MenuItem)iterator.next();
			if(subItem.hasChildren())return false;
		}
		return true;
	}
	/**
	 * For an item with children this is the opposite of hasChildrenNoGrandson; with no children
	 * both return false.
	 */
	public boolean hasGrandson(){
		if(!hasChildren()) return false;
		Iterator iterator= menuItems.iterator();
		while(iterator.hasNext()){
			MenuItem subItem = (MenuItem)iterator.next();
			if(subItem.hasChildren())return true;
		}
		return false;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

}
