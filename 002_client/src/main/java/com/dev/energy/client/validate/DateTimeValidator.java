/*
 * Optional date-time check. A blank input passes with null, so only non-blank text failing
 * isDateTime produces the format hint.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class DateTimeValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return null;
        }
        else if (!isDateTime(input.getNullSafeString())) {
            return getHintMessage(input);
        }
        return null;
    }
}
