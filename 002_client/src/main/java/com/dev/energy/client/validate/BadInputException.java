/*
 * Unchecked exception that carries only a message, so callers that throw it need not declare it.
 */
package com.dev.energy.client.validate;

public class BadInputException extends RuntimeException {

    private static final long serialVersionUID = 3828351519328161504L;

    public BadInputException(String message) {
        super(message);
    }
}
