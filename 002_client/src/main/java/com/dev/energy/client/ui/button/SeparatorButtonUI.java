/*
 * Table button type with an empty click handler, so clicking it has no effect.
 */
package com.dev.energy.client.ui.button;

public class SeparatorButtonUI extends TableButtonUI{
	public void onClick(Object sender) {
		
	}
}
