/*
 * Source, for one operating system, of the machine's network hardware addresses, with checks for
 * whether it applies here and whether there are several.
 */
package com.dev.license.util;

import java.text.ParseException;
import java.util.List;

public interface MacAddressResolver {
  boolean isSupportedOS();

  List<String> getMacs() throws ParseException;

  String getMacAddress() throws ParseException;

  boolean isMultiMac() throws ParseException;

  boolean includeMacAddress(String mac) throws ParseException;
}
