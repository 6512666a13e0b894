/*
 * Base canvas whose painting and value methods do nothing. They are package-private, so only
 * classes in this package can override them.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 画布
 */
public class Canvasable implements IsSerializable {

  /**
   * 绘画
   * @param formTable FormTable
   * @param uiProperties CanvasUI
   */
  void painting(FormTable formTable, CanvasUI uiProperties) {
  }
  
  void setValue(Object value) {
  }
  
  /**
   * The default canvas has no value and always reports null.
   */
  Object getValue() {
    return null;
  }
}
