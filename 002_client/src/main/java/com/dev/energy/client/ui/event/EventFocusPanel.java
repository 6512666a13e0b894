/*
 * Turns key presses inside a full-size focus panel into clicks on registered ButtonUI
 * accelerators. onKeyDown records whether Ctrl or Alt was held. onKeyUp then scans the buttons
 * list, clicks each enabled, visible button whose accelerator matches, and clears both flags, so a
 * modifier counts only for a key pressed down while it was held.
 */
package com.dev.energy.client.ui.event;

import com.dev.energy.client.ui.ButtonUI;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventFocusPanel extends FocusPanel implements KeyboardListener {
	protected List buttons = new ArrayList();
	protected boolean ctrlPressed = false, altPressed = false;
	public EventFocusPanel() {
		super();
		this.addKeyboardListener(this);
		this.setWidth("100%");
		this.setHeight("100%");
	}
	protected void onUnload()
	{		 
    }
	/**
	 * Recurses into nested containers but removes only leaf widgets through the iterator; the
	 * containers themselves stay attached, now empty.
	 */
	protected void removeAllChild(HasWidgets widget)
	{
		for(Iterator<Widget> i = widget.iterator(); i.hasNext();)
		{
			Widget subWidget = i.next();
			if(subWidget instanceof HasWidgets)
				removeAllChild((HasWidgets)subWidget);
			else
			{
				i.remove();
			}
		}
	}
	/**
	 * record whether  accelerate key , [ctrl,alt], have been pressed
	 */
	public void onKeyDown(Widget sender, char keyCode, int modifiers) {
		if((KeyboardListener.MODIFIER_CTRL & modifiers) == KeyboardListener.MODIFIER_CTRL)
		{
			ctrlPressed = true;
		}
		if((KeyboardListener.MODIFIER_ALT & modifiers) == KeyboardListener.MODIFIER_ALT)
		{
			altPressed = true;
		}
	}
	public void onKeyPress(Widget sender, char keyCode, int modifiers) {
	}
	/**
	 * execute button to press the accelerate key
	 */
	public void onKeyUp(Widget sender, char keyCode, int modifiers) {
		// Example: accelerator "Ctrl-S" lowercases to "ctrl-s"; with Ctrl held, the "ctrl-" part
		// is cut to leave "s", which equals the released key 'S' lowercased, so the button's
		// onClick runs with a null sender.
		for(Iterator i = buttons.iterator(); i.hasNext();)
		{
			Object ui = i.next();
			// The list is raw, so any entry that is not a ButtonUI is skipped.
			if(ui instanceof ButtonUI)
			{
				ButtonUI button = (ButtonUI)ui;
				if(button.getButton().isEnabled() && button.getButton().isVisible()
						&& button.getAccelerateKey() != null
						&& button.getAccelerateKey().length() != 0
						)
				{
					String accelerateKey = button.getAccelerateKey().toLowerCase();
					int index = accelerateKey.indexOf("ctrl-");
					if(index >= 0)
					{
						if(!ctrlPressed)
						{
							continue;
						}else
							accelerateKey = accelerateKey.substring(0, index) + accelerateKey.substring(index + 5);
					}
					index = accelerateKey.indexOf("alt-");
					if(index >= 0)
					{
						if(!altPressed)
							continue;
						else
							accelerateKey = accelerateKey.substring(0, index) + accelerateKey.substring(index + 4);
					}
					// An accelerator named "enter" is checked against KEY_ENTER separately, since
					// the key's character never spells that word.
					if(accelerateKey.equals((keyCode + "").toLowerCase()))
					{
						button.onClick(null);
					}else if("enter".equalsIgnoreCase(accelerateKey) && KeyboardListener.KEY_ENTER == keyCode)
					{
						button.onClick(null);
					}
				}
			}
		}
		// Reset after every release, so a modifier applies only to the key pressed while it was
		// down.
		ctrlPressed = altPressed = false;
	}
	public List getButtons() {
		return buttons;
	}
	/**
	 * Replaces the list reference, so later addButton calls add to the caller's list.
	 */
	public void setButtons(List buttons) {
		this.buttons = buttons;
	}
	public void addButton(ButtonUI button)
	{
		buttons.add(button);
	}
}
