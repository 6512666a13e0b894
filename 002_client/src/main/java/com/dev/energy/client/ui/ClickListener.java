package com.dev.energy.client.ui;

import com.google.gwt.user.client.EventListener;

/**
 * 点击接口
 */
public interface ClickListener extends EventListener {
  /**
   * 当点击控件
   * @param sender Object
   */
  void onClick(Object sender);
}
