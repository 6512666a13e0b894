package com.dev.energy.client.ui.event;

public interface UIEventListener {
	/**
	 * when the UIEvent occurs, this method will be called.
	 * the reason that defining this method is that the widget that is added into the panel(for example a extJS tab) can't receive the 
	 * event(fireIn()) of the panel by itself.
	 * @param event
	 */
	void eventOccur(UIEvent event);
}
