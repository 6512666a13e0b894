/*
 * Optional number check. A blank input returns null, and only non-blank text failing isNumber
 * returns the title-prefixed hint.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class NumberValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return null;
        }
        else if (!isNumber(input.getNullSafeString())) {
            return getHintMessage(input);
        }
        return null;
    }
}
