/*
 * Holds the configuration of one page button: its id, type, title, target page, enabling rule,
 * shortcut key, confirmation text and visibility flags, and can be sent over GWT RPC. Fields are
 * filled either through one of the three argument constructors or by setters. parseMultiPage turns
 * the comma-separated multiPage text into a list of MultiPageKey entries, parsing the text again
 * on every call.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

public class ButtonKey implements IsSerializable {

    protected String id;

    protected String type;

    protected String process;

    protected String title;

    protected String pageId;

    protected String action;

    protected String enableType;

    /**
     * The two longer constructors fill this from their argument named express.
     */
    protected String enableExpression;

    protected String accelerateKey;

    protected String confirmMessage;

    /**
     * Starts as false; only the ten-argument constructor or setInvisible can make it true.
     */
    protected boolean invisible;

    /**
     * Only the two constructors that take a containId argument set this; the other paths leave it
     * false.
     */
    protected boolean containId;

    /**
     * Raw text read by parseMultiPage: entries are separated by commas, and each entry needs a
     * first part containing '=' followed by ':' and a second part.
     */
    protected String multiPage;

    protected boolean maintain;

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public boolean isMaintain() {
        return maintain;
    }

    public void setMaintain(boolean maintain) {
        this.maintain = maintain;
    }

    public String getMultiPage() {
        return multiPage;
    }

    public void setMultiPage(String multiPage) {
        this.multiPage = multiPage;
    }

    public ButtonKey() {

    }

    /**
     * Leaves containId, process, action, multiPage and maintain at their defaults, which are false
     * or null.
     */
    public ButtonKey(String id, String type, String title, String pageId, String enableType, String enableExpression,
            String accelerateKey, String confirmMessage) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.pageId = pageId;
        this.enableType = enableType;
        this.enableExpression = enableExpression;
        this.accelerateKey = accelerateKey;
        this.confirmMessage = confirmMessage;
        this.invisible = false;
    }

    /**
     * Does not assign invisible, so it stays false, the same result the first constructor sets
     * explicitly.
     */
    public ButtonKey(String id, String type, String title, String pageId, String enableType, boolean containId,
            String express, String accelerateKey, String confirmMessage) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.pageId = pageId;
        this.enableType = enableType;
        this.enableExpression = express;
        this.containId = containId;
        this.accelerateKey = accelerateKey;
        this.confirmMessage = confirmMessage;
    }

    public ButtonKey(String id, String type, String title, String pageId, String enableType, boolean containId,
            String express, String accelerateKey, String confirmMessage, boolean invisible) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.pageId = pageId;
        this.enableType = enableType;
        this.enableExpression = express;
        this.containId = containId;
        this.accelerateKey = accelerateKey;
        this.confirmMessage = confirmMessage;
        this.invisible = invisible;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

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

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnableExpression() {
        return enableExpression;
    }

    public void setEnableExpression(String enableExpression) {
        this.enableExpression = enableExpression;
    }

    public String getEnableType() {
        return enableType;
    }

    public void setEnableType(String enableType) {
        this.enableType = enableType;
    }

    public boolean isContainId() {
        return containId;
    }

    public void setContainId(boolean containId) {
        this.containId = containId;
    }

    public String getAccelerateKey() {
        return accelerateKey;
    }

    public void setAccelerateKey(String accelerateKey) {
        this.accelerateKey = accelerateKey;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }

    /**
     * Returns a new raw List of MultiPageKey on each call, in the order the entries appear in the
     * text; any bad entry aborts the whole parse with EnergyRuntimeException.
     */
    public List parseMultiPage() {
        List list = new ArrayList();
        // A null, empty or whitespace-only value gives an empty list rather than an error.
        if (multiPage == null || "".equals(multiPage.trim())) {
            return list;
        }
        String[] string = StringUtils.split(multiPage, ",");
        for (int i = 0; i < string.length; i++) {
            // String.split drops trailing empty parts, so an entry such as "a=1:" yields one part
            // and is rejected just like an entry with no colon.
            String[] array = string[i].split(":");
            if (array.length < 2 || array[0].indexOf("=") == -1) {
                throw new EnergyRuntimeException("multiPage's configuration is invalid!");
            }
            // Both parts are trimmed and any parts after the second are ignored, so " a=1 : p2 :x"
            // gives the key "a=1" and the target "p2".
            MultiPageKey m = new MultiPageKey(array[0].trim(), array[1].trim());
            list.add(m);
        }
        return list;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }
}
