/*
 * Optional email check. A blank input returns null, and only non-blank text that isEmail rejects
 * returns the title-prefixed hint.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class EmailValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return null;
        }
        else if (!isEmail(input.getNullSafeString())) {
            return getHintMessage(input);
        }
        return null;
    }
}
