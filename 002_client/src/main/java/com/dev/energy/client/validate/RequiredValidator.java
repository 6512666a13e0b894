/*
 * Flags only a blank input, using the messageKey text rather than emptyMessage. Any non-blank
 * value passes.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class RequiredValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return getHintMessage(input);
        }
        return null;
    }


}
