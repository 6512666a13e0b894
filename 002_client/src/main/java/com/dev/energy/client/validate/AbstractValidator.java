/*
 * Base for field validators. Subclasses implement validate using the protected is* checks, each of
 * which passes straight to ValidateUtil. They build error text by putting the input's title in
 * front of a localized message, looked up by messageKey or emptyMessage. A null return from
 * validate means the input passed, and any string is the message to show. Both keys must be set
 * before validate runs, because the hint methods use them as lookup keys.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.ValidateUtil;

public abstract class AbstractValidator implements Validator {
    /**
     * Key that getHintMessage looks up when a value is present but malformed.
     */
    protected String messageKey;
    protected String message;
    /**
     * Key that getEmptyHintMessage looks up when a required input is blank. It is set through
     * setEmptyMessage.
     */
    protected String emptyMessage;

    @Override
    public abstract String validate(InputUI input);

    /**
     * Title and text are joined with no separator, so any space or colon between them must come
     * from the localized text.
     */
    protected String getHintMessage(InputUI input) {
        return input.getTitle() + LocaleUtils.getText(messageKey);
    }

    protected String getEmptyHintMessage(InputUI input) {
        return input.getTitle() + LocaleUtils.getText(emptyMessage);
    }

    protected boolean isDate(String str) {
        return ValidateUtil.isDate(str);
    }

    protected boolean isDateTime(String str) {
        return ValidateUtil.isDateTime(str);
    }

    protected boolean isNumber(String str) {
        return ValidateUtil.isNumber(str);
    }

    protected boolean isPositiveNumber(String str) {
        return ValidateUtil.isPositiveNumber(str);
    }

    protected boolean isNonNegativeNumber(String str) {
        return ValidateUtil.isNonNegativeNumber(str);
    }

    protected boolean isInteger(String str) {
        return ValidateUtil.isInteger(str);
    }

    protected boolean isNonNegative(String str) {
        return ValidateUtil.isNonNegative(str);
    }

    protected boolean isPositiveInteger(String str) {
        return ValidateUtil.isPositiveInteger(str);
    }

    protected boolean isEmail(String str) {
        return ValidateUtil.isEmail(str);
    }

    protected boolean isTime(String str) {
        return ValidateUtil.isTime(str);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    @Override
    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }


}
