/*
 * A component whose client config carries a Canvasable created from a configured class name;
 * createElement also writes that class name as an attribute.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.CanvasUIConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.client.ui.Canvasable;

import org.dom4j.Element;

public class Canvas extends Component{

	protected String className;
	
	@Override
	public UIConfig generateUIConfig() {
		CanvasUIConfig uiConfig = new CanvasUIConfig();
		copyAndInitProperties(uiConfig);
		try {
			// The class needs a public no-argument constructor and must implement Canvasable; any
			// failure, including a null className, becomes an IllegalStateException naming the
			// class.
			Canvasable c = (Canvasable) Class.forName(className).newInstance();
			uiConfig.setCanvasable(c);
		} catch(Exception e){
			throw new IllegalStateException("Cannot create canvas from class: " + className, e);
		}
		return uiConfig;
	}

    @Override
    protected void guessValidator() {
    }      
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	@Override
	public Element createElement(Element uisElem) {
		Element canvas = super.createElement(uisElem);
		canvas.addAttribute("className", className);
		return canvas;
	}
}
