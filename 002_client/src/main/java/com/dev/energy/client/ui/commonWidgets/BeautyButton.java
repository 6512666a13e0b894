/*
 * Button widget built from an anchor element with three nested spans for styling. The enabled flag
 * switches its CSS class and text color and decides whether a click reaches the listeners.
 * Listeners are stored in a collection created on the first registration, and an enabled click
 * suppresses the anchor's default navigation.
 */
package com.dev.energy.client.ui.commonWidgets;

import com.dev.energy.client.ui.ClickListener;
import com.dev.energy.client.ui.ClickListenerCollection;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;

public class BeautyButton extends Widget {
	private Element anchorElem;

	/**
	 * Stays null until the first addClickListener call.
	 */
	private ClickListenerCollection fClickListeners;

	protected boolean enabled = true;
	
	protected String title;
	
	protected String display;
	
	protected Element titleSpan;
	
	protected AbstractGridPanel gridPanel;
	
	

	public AbstractGridPanel getGridPanel() {
		return gridPanel;
	}

	public void setGridPanel(AbstractGridPanel gridPanel) {
		this.gridPanel = gridPanel;
	}

	/**
	 * Used alone, this constructor creates no href and no spans, so titleSpan stays null and
	 * setTitle and the color changes do nothing.
	 */
	public BeautyButton() {
		anchorElem = DOM.createAnchor();
		setElement(anchorElem);
		sinkEvents(Event.ONCLICK);
		DOM.setEventListener(anchorElem, this);
	}

	/**
	 * The same text serves as both the tooltip and the displayed label.
	 */
	public BeautyButton(String title) {
		this(title, title);
	}

	public BeautyButton(String title, String display) {
		this();
		this.title = title;
		this.display = display;
		

		// A disabled button does not cancel the click, so this "#" link is followed.
		DOM.setElementProperty(anchorElem, "href", "#");
		DOM.setElementProperty(anchorElem, "title", title);

		Element outerSpan = DOM.createSpan();
		DOM.setElementProperty(outerSpan, "className", "bt");
		DOM.appendChild(anchorElem, outerSpan);

		Element middleSpan = DOM.createSpan();
		DOM.setElementProperty(middleSpan, "className", "bt");
		DOM.appendChild(outerSpan, middleSpan);
		
		titleSpan = DOM.createSpan();
		DOM.setElementProperty(titleSpan, "className", "bt");
		DOM.appendChild(middleSpan, titleSpan);
		
		// The label is set as inner HTML, so markup in display is interpreted.
		DOM.setInnerHTML(titleSpan, display);
		
		DOM.setElementProperty(getElement(), "className", "btn onbtn");
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
		if (enable) {
			DOM.setElementProperty(getElement(), "className", "btn onbtn");
			if (titleSpan != null)
				DOM.setStyleAttribute(titleSpan, "color", "#222");
		} else {
			DOM.setElementProperty(getElement(), "className", "btn onbtn ButtonDisabled");
			if (titleSpan != null)
				DOM.setStyleAttribute(titleSpan, "color", "#D0D0D0");
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only the visible label changes; getTitle still returns the construction-time display text
	 * and the tooltip stays the same.
	 */
	public void setTitle(String title){
		if (this.titleSpan != null)
			DOM.setInnerHTML(this.titleSpan, title);
	}
	public String getTitle(){
		return this.display;
	}
	
	/**
	 * Adds a listener to receive click events from this button.
	 * 
	 * @param listener
	 *            the listener to be added
	 */
	public void addClickListener(ClickListener listener) {
		if (fClickListeners == null) {
			fClickListeners = new ClickListenerCollection();
		}
		fClickListeners.add(listener);
	}

	public void onBrowserEvent(Event event) {
		if (DOM.eventGetType(event) == Event.ONCLICK) {
			if (enabled) {
				if (fClickListeners != null) {
					if(gridPanel != null && gridPanel.getPage() != null){
						fClickListeners.fireClick(this);
					}else{
   						fClickListeners.fireClick(this);
					}
					
				}
				// The default action is cancelled only for enabled buttons, whether or not any
				// listener is registered.
				DOM.eventPreventDefault(event);
			}
		}
	}

	/**
	 * Removes a previously added listener.
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public void removeClickListener(ClickListener listener) {
		if (fClickListeners != null) {
			fClickListeners.remove(listener);
		}
	}

	public Element getAnchorElem() {
		return anchorElem;
	}

	/**
	 * Only the field is replaced; the widget element and its event listener remain on the anchor
	 * created in the constructor.
	 */
	public void setAnchorElem(Element anchorElem) {
		this.anchorElem = anchorElem;
	}
	
}
