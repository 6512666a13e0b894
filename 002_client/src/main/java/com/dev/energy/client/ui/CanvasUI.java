/*
 * Adapts a Canvasable to the AbstractUI contract. Reading and writing the value are delegated to
 * the canvasable. Placing the UI in a form table, which initData does with the UI's own formTable,
 * row and column, hands all drawing to canvasable.painting.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.ui.Widget;

/**
 * 画布对象
 */
public class CanvasUI extends AbstractUI {

  protected Canvasable canvasable;
  
  /**
   * 画布动作
   * @param canvasable Canvasable 
   */
  public CanvasUI(Canvasable canvasable) {
    this.canvasable = canvasable;
  }

  public Widget getInputWidget() {
    // There is no single input widget; the canvasable draws its own content into the table.
    return null;
  }

  public void eventOccur(UIEvent event) {
  }

  public void registerEventSource() {
  }

  public void setValue(Object value) {
    canvasable.setValue(value);
  }

  public Object getValue() {
    return canvasable.getValue();
  }
  
  public void initData() {
    addToTable(this.formTable,this.row,this.column);
  }
  
  public void addToTable(FormTable formTable, int row, int column) {
    // row and column are not passed on; the canvasable receives only the table and this UI.
    canvasable.painting(formTable,this);
  }
  /**
   * @see com.dev.energy.client.ui.AbstractUI#resetValue()
   */
  protected void resetValue() {
  }

  public String getNullSafeString() {
    return null;
  }

  
}
