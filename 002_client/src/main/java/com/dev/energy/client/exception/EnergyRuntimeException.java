/*
 * Unchecked exception that alerts the browser user when built with a message: either "Error
 * config:" plus the message, or the LocaleUtils text for a key plus an extra string. The
 * no-argument form stays silent.
 */
package com.dev.energy.client.exception;

import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.Window;

public class EnergyRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = -5654634455890452435L;


    public EnergyRuntimeException(String message) {
        super(message);

        Window.alert("Error config:" + message);

    }

    public EnergyRuntimeException() {
        super();
    }

    public EnergyRuntimeException(String messageKey, String paramString) {
        super(messageKey);

        Window.alert(LocaleUtils.getText(messageKey)+paramString);
        
    }
}
