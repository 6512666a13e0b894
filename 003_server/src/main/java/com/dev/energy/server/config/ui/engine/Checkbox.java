/*
 * Builds a CheckBoxUIConfig through copyAndInitProperties and never infers a validator, even for a
 * required checkbox.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.CheckBoxUIConfig;
import com.dev.energy.client.config.page.UIConfig;

public class Checkbox extends Component{
	@Override
    public UIConfig generateUIConfig() {
    	CheckBoxUIConfig uiConfig = new CheckBoxUIConfig();
    	copyAndInitProperties(uiConfig);
    	return uiConfig;
    }
	@Override
	protected void guessValidator() {
		return;
	}	
}
