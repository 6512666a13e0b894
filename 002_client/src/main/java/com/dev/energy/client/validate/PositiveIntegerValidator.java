/*
 * Optional positive integer check. A blank input passes, and the hint is returned only for
 * non-blank text failing isPositiveInteger.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

public class PositiveIntegerValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return null;
        }
        else if (!isPositiveInteger(input.getNullSafeString())) {
            return getHintMessage(input);
        }
        return null;
    }
}
