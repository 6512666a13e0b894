package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.BooleanListUIConfig;
import com.dev.energy.client.config.page.UIConfig;

public class BooleanList extends Component {
    @Override
    public UIConfig generateUIConfig() {
    	BooleanListUIConfig uiConfig = new BooleanListUIConfig();
    	copyAndInitProperties(uiConfig);
    	return uiConfig;
    }
    
    @Override
    protected void guessValidator() {
        if(validator != null){
            return;
        }
        if(required){
            this.validator = "required";
        }
        
    }    
}
