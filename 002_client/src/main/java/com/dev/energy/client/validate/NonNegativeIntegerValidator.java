/*
 * Optional non-negative check. A blank input passes, and the hint is returned when isNonNegative
 * rejects the non-blank text.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class NonNegativeIntegerValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return null;
        }
        else if (!isNonNegative(input.getNullSafeString())) {
            return getHintMessage(input);
        }
        return null;
    }
}
