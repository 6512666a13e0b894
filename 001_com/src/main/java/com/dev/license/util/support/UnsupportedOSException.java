/*
 * Unchecked exception that stores an operating system name; no message is passed to the
 * superclass.
 */
package com.dev.license.util.support;

public class UnsupportedOSException extends RuntimeException {

    private String os;
    private static final long serialVersionUID = 443568049035897480L;

    public UnsupportedOSException(String os) {
        this.os = os;
    }

}
