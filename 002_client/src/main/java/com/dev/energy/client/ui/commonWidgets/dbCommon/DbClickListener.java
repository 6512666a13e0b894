package com.dev.energy.client.ui.commonWidgets.dbCommon;

import com.google.gwt.user.client.ui.Widget;

/**
 * A listener interface for dbClick events.
 */
public interface DbClickListener {

  /**
   * This method will be called when a dbClick event is fired.
   * 
   * @param sender the source of the dbClick event
   */
  void onDbClick(Widget sender);
}
