/*
 * A permission-aware menu entry that opens a submenu. A static initializer captures a default Ext
 * menu item config as the shared prototype. The constructor applies the permission filter and then
 * writes the text and submenu into the item's config. create builds the native Ext item from that
 * config.
 */
package com.dev.energy.client.ui.securityUI;

import com.dev.energy.client.config.page.PageConfig;
import com.google.gwt.core.client.JavaScriptObject;
import com.gwtext.client.util.JavaScriptObjectHelper;

public class MenuChild extends BaseSupportItem {

    private static JavaScriptObject configPrototype;

    /**
     * Builds a throwaway Ext item only to read its initialConfig, so Ext must already be loaded in
     * the host window when this class initializes.
     */
    private native static void init() /*-{
		var temp = new $wnd.Ext.menu.Item({});
		@com.dev.energy.client.ui.securityUI.MenuChild::configPrototype = temp.initialConfig;
    }-*/;
    
    static {
        init();
    }
    
    protected JavaScriptObject getConfigPrototype() {
        return configPrototype;
    }
    
	private Menu menu;
	
	public MenuChild() {
		super();
	}
	
	public MenuChild(String name,PageConfig pageConfig,String text, Menu submenu) {
		super(name,pageConfig);
		setText(text);
		setMenu(submenu);
	}
	
    protected native JavaScriptObject create(JavaScriptObject config) /*-{
	    return new $wnd.Ext.menu.Item(config);
    }-*/;

	public MenuChild(JavaScriptObject jsObj) {
		super(jsObj);
	}
    
    public void setIconCls(String iconCls) {
    	JavaScriptObjectHelper.setAttribute(config, "iconCls", iconCls);
    }
    
    public String getIconCls() {
    	return JavaScriptObjectHelper.getAttribute(config, "iconCls");
    }
    
    public void setText(String text) {
    	JavaScriptObjectHelper.setAttribute(config, "text", text);
    }
    
    public String getText() {
    	return JavaScriptObjectHelper.getAttribute(config, "text");
    }

    public void setMenu(Menu menu) {
    	this.menu = menu; 
    	// The menu must be non-null. The Java object is kept for getMenu, while its native object
    	// is stored in the config.
    	JavaScriptObjectHelper.setAttribute(config, "menu", menu.getOrCreateJsObj());
    }
    
    public Menu getMenu() {
    	return this.menu;
    }
}
