package com.dev.license.util.support;

import java.util.StringTokenizer;

import org.apache.commons.lang.SystemUtils;

/**
 * Reads the output of "ifconfig": each interface prints a line "ether 3c:22:fb:12:34:56" before
 * its "inet" lines; the blocks are read as the Windows resolver reads those of "ipconfig /all".
 */
public class MacOSXMacAddressResolver extends WindowsMacAddressResolver {

	@Override
	public boolean isSupportedOS() {
		return SystemUtils.IS_OS_MAC_OSX;
	}

	@Override
	protected String getIpConfigCommand() {
		return "ifconfig";
	}

	/**
	 * the first word after "ether " of a line
	 */
	@Override
	protected String macAddressOf(String line) {
		if (!line.startsWith("ether ")) {
			return "";
		}
		StringTokenizer words = new StringTokenizer(line.substring(6));
		return words.hasMoreTokens() ? words.nextToken() : "";
	}
}
