/*
 * An ArrayList of click listeners that calls each one in list order with the same sender; an empty
 * collection does nothing.
 */
package com.dev.energy.client.ui;

import java.util.ArrayList;

/**
 * 存放点击监听器的容器
 */
public class ClickListenerCollection extends ArrayList<ClickListener> {
  
  /**
   * 依次调用容器中每个ClickListener的onClick()方法
   * @param obj Object
   */
  public void fireClick(Object obj) {
    for (ClickListener listener : this) {
      listener.onClick(obj);
    }
  }
}
