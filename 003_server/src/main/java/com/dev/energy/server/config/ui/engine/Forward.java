/*
 * Forward names a forward target and carries new and edit enabled flags. When it is serialized to
 * a forward element, only the name is written.
 */
package com.dev.energy.server.config.ui.engine;

import org.dom4j.Element;

public class Forward extends AbstractAppendInfo {
  protected String name;
  protected boolean newEnabled=false;
  protected boolean editEnabled=false;
  /**
   * @return Returns the name.
   */
  public String getName() {
    return name;
  }
  /**
   * @param name The name to set.
   */
  public void setName(String name) {
    this.name = name;
  }
  /**
   * Only name goes into the element. newEnabled and editEnabled stay out of the XML.
   */
  public Element createElement(Element forwardsElem) {
    Element forward = forwardsElem.addElement("forward");
    forward.addAttribute("name",name);
    return forward;
  }
  public boolean isEditEnabled() {
    return editEnabled;
  }
  public void setEditEnabled(boolean editEnabled) {
    this.editEnabled = editEnabled;
  }
  public boolean isNewEnabled() {
    return newEnabled;
  }
  public void setNewEnabled(boolean newEnabled) {
    this.newEnabled = newEnabled;
  }
}
