package com.dev.energy.client.ui.commonWidgets.dbCommon;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

/**
 * <p>Piggy-backs on a Collection, delivering DbClick events to all its entries.</p>
 */
@SuppressWarnings("serial")
public class DbClickListenerCollection extends ArrayList<DbClickListener> {

  public void fireDbClickEvent(Widget sender, Event evt) {
    switch (DOM.eventGetType(evt)) {
      case Event.ONDBLCLICK:
        fireDbClick(sender);
        break;
      default :
    }

  }

  /**
   * Fired when button is DOUBLE CLICK.
   */
  private void fireDbClick(Widget sender) {
    for (DbClickListener l : this) {
      l.onDbClick(sender);
    }
  }
}
