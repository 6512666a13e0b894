/*
 * Shows an image on a form. afterPropertySet builds the required label, then applies any URL,
 * height and width set before it to the Image widget. setValue points the image at a non-empty
 * string URL, and at the default logo under the module base URL for anything else. The component
 * reports no value back.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.UIEvent;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

public class ImageUI extends AbstractUI {
	
	protected String url;
	
	protected String height;
	 
	protected Image image = new Image();

	public void setHeight(String height) {
		this.height = height;
	}

	public void setUrl(String url) {
		if(url == null || "".equals(url) ){
			this.url = GWT.getModuleBaseURL() + "images/top_logo.gif";
		}else{
			this.url = url;
		};
	}
	
	public void afterPropertySet() {
		rl = new RequiredLabelUI(title, required);
		// url stays null only when setUrl was never called, because setUrl turns null or empty
		// into the logo path.
		if(url != null){
			((Image)getInputWidget()).setUrl(url);
		}
		if(height != null){
			getInputWidget().setHeight(height);
		}
		if(width != null){
			getInputWidget().setWidth(width);
		}
	}

	public Widget getInputWidget() {
		return image;
	}

	public void eventOccur(UIEvent event) {
	}

	protected void resetValue() {
	}
	
	public void setValue(Object value) {
		if( value !=null && value instanceof String && !"".equals(value )){
			((Image) getInputWidget()).setUrl(value.toString());
		}else{
			((Image) getInputWidget()).setUrl(GWT.getModuleBaseURL()+"images/top_logo.gif");
		}
	}

	public Object getValue() {
		return null;
	}

	public void registerEventSource() {
	}

}
