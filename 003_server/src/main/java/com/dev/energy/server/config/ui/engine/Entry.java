package com.dev.energy.server.config.ui.engine;

import org.dom4j.Element;

/**
 * A front/end pair written as one "entry" element.
 */
public class Entry extends AbstractAppendInfo {
  protected String front;
  protected String end;
  /**
   * @return Returns the end.
   */
  public String getEnd() {
    return end;
  }
  /**
   * @param end The end to set.
   */
  public void setEnd(String end) {
    this.end = end;
  }
  /**
   * @return Returns the front.
   */
  public String getFront() {
    return front;
  }
  /**
   * @param front The front to set.
   */
  public void setFront(String front) {
    this.front = front;
  }
  /**
   * Adds an "entry" child to the given element and returns it.
   */
  public Element createElement(Element entrysElem) {
    Element entry = entrysElem.addElement("entry");
    entry.addAttribute("front",front);
    entry.addAttribute("end",end);
    return entry;
  }
}
