/*
 * Builds a row of buttons over one rich text area and turns each click into a single call on that
 * area's formatter. Every button is created, given a tooltip, wired to this toolbar and added to
 * the panel by addButton while the field initializers run. onClick then tells the buttons apart by
 * reference.
 */
package com.dev.energy.client.ui;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RichTextArea;
import com.google.gwt.user.client.ui.Widget;

/**
 * The formatting buttons of a rich text area: bold, italic, underline, lists, alignment and
 * removing the format of the selection.
 */
public class RichTextToolbar extends Composite implements ClickListener {

	private RichTextArea richText;

	/**
	 * This field must be declared before the button fields. Their initializers call addButton,
	 * which adds to this panel, and field initializers run in declaration order, so a panel
	 * declared later would still be null.
	 */
	private HorizontalPanel panel = new HorizontalPanel();

	private Button bold = addButton("<b>B</b>", "bold");
	private Button italic = addButton("<i>I</i>", "italic");
	private Button underline = addButton("<u>U</u>", "underline");
	private Button orderedList = addButton("1.", "ordered list");
	private Button unorderedList = addButton("&bull;", "unordered list");
	private Button justifyLeft = addButton("&#8676;", "left");
	private Button justifyCenter = addButton("&#8596;", "center");
	private Button justifyRight = addButton("&#8677;", "right");
	private Button removeFormat = addButton("&times;", "remove format");

	public RichTextToolbar(RichTextArea richText) {
		this.richText = richText;
		// The nine buttons are already in the panel at this point, because field initializers run
		// before the constructor body.
		initWidget(panel);
	}

	private Button addButton(String html, String title) {
		Button button = new Button(html);
		button.setTitle(title);
		button.addClickListener(this);
		panel.add(button);
		return button;
	}

	public void onClick(Widget sender) {
		RichTextArea.Formatter formatter = richText.getFormatter();
		// With no formatter the click is ignored, so the calls below never run on null.
		if (formatter == null) {
			return;
		}
		// Each branch compares the sender by reference. A sender that is none of the nine button
		// fields falls through every branch and changes nothing.
		if (sender == bold) {
			formatter.toggleBold();
		} else if (sender == italic) {
			formatter.toggleItalic();
		} else if (sender == underline) {
			formatter.toggleUnderline();
		} else if (sender == orderedList) {
			formatter.insertOrderedList();
		} else if (sender == unorderedList) {
			formatter.insertUnorderedList();
		} else if (sender == justifyLeft) {
			formatter.setJustification(RichTextArea.Justification.LEFT);
		} else if (sender == justifyCenter) {
			formatter.setJustification(RichTextArea.Justification.CENTER);
		} else if (sender == justifyRight) {
			formatter.setJustification(RichTextArea.Justification.RIGHT);
		} else if (sender == removeFormat) {
			formatter.removeFormat();
		}
	}
}
