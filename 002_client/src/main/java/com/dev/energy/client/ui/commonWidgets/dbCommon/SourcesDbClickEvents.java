package com.dev.energy.client.ui.commonWidgets.dbCommon;

/**
 * Widget interface for which notifications for dbClick events are required.
 */
public interface SourcesDbClickEvents {

  /**
   * Adds a listener to receive dbClick events.
   * 
   * @param listener the listener to add
   */
  void addDbClickListener(DbClickListener listener);

  /**
   * Removes a previously added listener.
   * 
   * @param listener the listener to remove
   */
  void removeDbClickListener(DbClickListener listener);
}
