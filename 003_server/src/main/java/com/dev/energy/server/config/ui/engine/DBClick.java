package com.dev.energy.server.config.ui.engine;

/**
 * Holds a single button value with its getter and setter.
 */
public class DBClick extends AbstractAppendInfo{
  protected String button;

  /**
   * @return Returns the button.
   */
  public String getButton() {
    return button;
  }
  /**
   * @param button The button to set.
   */
  public void setButton(String button) {
    this.button = button;
  }
}
