/*
 * Optional date check. A blank input is accepted with null, and the hint appears only for
 * non-blank text that isDate rejects.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class DateValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return null;
        }
        else if (!isDate(input.getNullSafeString())) {
            return getHintMessage(input);
        }
        return null;
    }
}
