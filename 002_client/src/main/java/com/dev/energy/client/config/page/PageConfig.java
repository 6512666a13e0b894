/*
 * Base for page configurations: it holds a page's id, title, ordered UI configs, init listeners,
 * close handler name, size strings, directory path and localized messages. It leaves the
 * PopupPageConfig factory methods to subclasses. It implements GWT's IsSerializable, so its fields
 * travel over GWT RPC, except cuis, which is transient. getPageWidth and getPageHeight turn the
 * stored size strings into ints, with fixed fallbacks.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.support.InitListenerContext;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PageConfig implements PopupPageConfig, IsSerializable {
    protected String dirSimpleName;
    /**
     * getDirNames recomputes this from dirSimpleName on every call, so a value stored with
     * setDirNames lasts only until the next get.
     */
    private String[] dirNames;
    protected String title;
    protected String id;
    protected String onClose;
    protected List<UIConfig> uiConfigs = new ArrayList<UIConfig>();
    protected List<InitListenerContext> initListeners = new ArrayList<InitListenerContext>();
    protected String width;
    protected String height;
    /**
     * Defaults to false.
     */
    protected boolean isCascadeClosed = false;//是否级联关闭
    protected Map<String, String> bundleLocalizedMesses = new HashMap<String, String>();
    /**
     * Marked transient, so GWT RPC does not serialize it along with the rest of the config.
     */
    protected transient List<ICustomUI> cuis = new ArrayList<ICustomUI>();

    public List<ICustomUI> getCuis() {
        return cuis;
    }

    public void setCuis(List<ICustomUI> cuis) {
        this.cuis = cuis;
    }

    public boolean isCascadeClosed() {
        return isCascadeClosed;
    }

    public void setCascadeClosed(boolean isCascadeClosed) {
        this.isCascadeClosed = isCascadeClosed;
    }

    public PageConfig() {

    }

    /**
     * Stores id and title only. The lists and map keep their empty initial values.
     */
    public PageConfig(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Appends in order and accepts duplicates. getUIConfig returns the first entry whose id
     * matches.
     */
    public void add(UIConfig uiConfig) {
        uiConfigs.add(uiConfig);
    }

    /**
     * Returns the live list, so callers that add to it change this page's configs. Subclasses
     * override this to return a combined new list instead.
     */
    public List getUiConfigs() {
        return uiConfigs;
    }

    public void setUiConfigs(List<UIConfig> uiConfigs) {
        this.uiConfigs = uiConfigs;
    }

    public void addInitListener(InitListenerContext context) {
        this.initListeners.add(context);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List getInitListeners() {
        return initListeners;
    }

    public void setInitListeners(List<InitListenerContext> initListeners) {
        this.initListeners = initListeners;
    }

    public String getOnClose() {
        return onClose;
    }

    public void setOnClose(String onClose) {
        this.onClose = onClose;
    }

    public String getDirSimpleName() {
        return dirSimpleName;
    }

    public void setDirSimpleName(String dirSimpleName) {
        this.dirSimpleName = dirSimpleName;
    }

    /**
     * Linear search of this config's own uiConfigs by id; the first match wins if ids repeat. A
     * match that is not an InputUIConfig throws ClassCastException, an entry with a null id (a
     * separator) is passed over, and no match throws EnergyRuntimeException.
     */
    public InputUIConfig getUIConfig(String inputId) {
        Iterator it = uiConfigs.iterator();
        while (it.hasNext()) {
            UIConfig config = (UIConfig) it.next();
            if (inputId.equals(config.getId())) {
                return (InputUIConfig) config;
            }
        }
        throw new EnergyRuntimeException("Input UI id [" + inputId + "] can not found");
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Returns 610 when StringUtils.isEmpty reports the width empty; otherwise it returns the
     * parsed width plus 10, so "600" gives 610 and "300" gives 310. A non-integer such as "50%"
     * makes Integer.valueOf throw NumberFormatException; the stack trace is printed and 610 is
     * returned.
     */
    public int getPageWidth() {
        int width = 610;
        if (StringUtils.isEmpty(this.width)) {
            return width;
        }
        try {
            return Integer.valueOf(this.width) + 10;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Returns 400 when the height is empty; otherwise it returns the parsed height plus 5, so
     * "300" gives 305. A non-integer value prints the exception and falls back to 400.
     */
    public int getPageHeight() {
        int height = 400;
        if (StringUtils.isEmpty(this.height)) {
            return height;
        }
        try {
            return Integer.valueOf(this.height) + 5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Splits dirSimpleName on '/' when it contains one, otherwise on '\\', and otherwise wraps it
     * in a one-element array. A path containing both separators is split only on '/'. Throws
     * NullPointerException when dirSimpleName is null.
     */
    public String[] getDirNames() {
        if (dirSimpleName.indexOf("/") != -1) {
            dirNames = StringUtils.split(dirSimpleName, "/");
        } else if (dirSimpleName.indexOf("\\") != -1) {
            dirNames = StringUtils.split(dirSimpleName, "\\");
        } else {
            dirNames = new String[]{dirSimpleName};
        }
        return dirNames;
    }

    public void setDirNames(String[] dirNames) {
        this.dirNames = dirNames;
    }

    public Map<String, String> getBundleLocalizedMesses() {
        return bundleLocalizedMesses;
    }

    public void setBundleLocalizedMesses(Map<String, String> bundleLocalizedMesses) {
        this.bundleLocalizedMesses = bundleLocalizedMesses;
    }

}
