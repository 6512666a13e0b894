/*
 * Required date-time check. A blank input yields the empty-field message, text failing isDateTime
 * yields the format hint, and a valid value returns null.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class DateTimeRequiredValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return getEmptyHintMessage(input);
        }
        else if (!isDateTime(input.getNullSafeString())) {
            return getHintMessage(input);
        }
        return null;
    }
}
