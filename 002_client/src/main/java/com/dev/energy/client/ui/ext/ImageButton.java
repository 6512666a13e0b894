package com.dev.energy.client.ui.ext;

import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;

/**
 * A clickable image that can be disabled.
 */
public class ImageButton extends PushButton {

	public ImageButton(String imageUrl) {
		super(new Image(imageUrl));
	}
}
