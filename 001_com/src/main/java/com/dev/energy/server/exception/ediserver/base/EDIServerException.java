/*
 * Unchecked base exception for EDI server errors that holds only a message.
 */
package com.dev.energy.server.exception.ediserver.base;

public class EDIServerException extends RuntimeException {


    public EDIServerException(String mess) {

        super(mess);
    }

}
