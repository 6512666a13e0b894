/*
 * String constants naming the kinds of global parameter value; each constant's value equals its
 * own name.
 */
package com.dev.energy.server.config.globalparam;

public interface GlobalParamType {
    public static final String P_CHAR = "P_CHAR";
    public static final String P_STRING = "P_STRING";
    public static final String P_DOUBLE = "P_DOUBLE";
    public static final String P_INT = "P_INT";
    public static final String P_BOOLEAN = "P_BOOLEAN";
    public static final String P_BEAN = "P_BEAN";

}
