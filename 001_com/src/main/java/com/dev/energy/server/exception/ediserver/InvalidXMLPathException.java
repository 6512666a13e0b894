/*
 * Exception for an invalid XML path; it only passes its message to the unchecked EDI server base
 * exception.
 */
package com.dev.energy.server.exception.ediserver;

import com.dev.energy.server.exception.ediserver.base.EDIServerException;

public class InvalidXMLPathException extends EDIServerException {

    public InvalidXMLPathException(String mess) {

        super(mess);

    }

}
