/*
 * Hidden is a hidden field that implements UI directly instead of extending Component, so it
 * carries only an id and a reserve flag into its config.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.HiddenUIConfig;
import com.dev.energy.client.config.page.UIConfig;

import org.dom4j.Element;

public class Hidden implements UI {
  protected String id;

  protected boolean reserve;

  public UIConfig generateUIConfig() {

    return new HiddenUIConfig(this.id,reserve);
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Only the id is written; reserve is not part of the hidden element.
   */
  public Element createElement(Element uisElem) {
    Element hidden = uisElem.addElement("hidden");
    hidden.addAttribute("id",id);
    return hidden;
  }

  /**
   * @return Returns the reserve.
   */
  public boolean isReserve() {
    return reserve;
  }
  /**
   * @param reserve The reserve to set.
   */
  public void setReserve(boolean reserve) {
    this.reserve = reserve;
  }

}
