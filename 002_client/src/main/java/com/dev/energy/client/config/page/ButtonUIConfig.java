/*
 * Abstract base for button configs, holding the ButtonKey that describes the button and a raw list
 * of forwards.
 */
package com.dev.energy.client.config.page;

import java.util.List;

public abstract class ButtonUIConfig extends UIConfig {

    protected ButtonKey buttonKey;

    protected List forwards;

    public ButtonUIConfig() {

    }

    public ButtonUIConfig(ButtonKey buttonKey) {
        this.buttonKey = buttonKey;
        // The id is copied from the key once, so a null key throws NullPointerException, and a
        // later setButtonKey call leaves id unchanged.
        this.id = buttonKey.getId();
    }

    public ButtonKey getButtonKey() {
        return buttonKey;
    }

    public void setButtonKey(ButtonKey buttonKey) {
        this.buttonKey = buttonKey;
    }

    public List getForwards() {
        return forwards;
    }

    public void setForwards(List forwards) {
        this.forwards = forwards;
    }
}
