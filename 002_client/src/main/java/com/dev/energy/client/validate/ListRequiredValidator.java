/*
 * Requires a non-empty list. A blank input gives the empty-field message, and a list of size zero
 * gives the format hint.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;

import java.util.List;

public class ListRequiredValidator extends AbstractValidator {

    @Override
    public String validate(InputUI input) {
        if (input.isEmpty()) {
            return getEmptyHintMessage(input);
        }
        else if ((((List<?>)input.getValue()).size()) == 0) {
            return getHintMessage(input);
        }
        return null;
    }
}
