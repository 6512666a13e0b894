package com.dev.license.util.support;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.SystemUtils;

/**
 * Reads the output of "ipconfig /all": each adapter prints a line "label . . . : 00-1A-2B-3C-4D-5E"
 * with its MAC address before the lines with its IP addresses.
 */
public class WindowsMacAddressResolver extends AbstractMacAddressResolver {

	@Override
	public boolean isSupportedOS() {
		return SystemUtils.IS_OS_WINDOWS;
	}

	/**
	 * The MAC of the adapter whose block holds the local address; when no block holds it, the
	 * first MAC of the output.
	 */
	@Override
	protected String parseMacAddressInternal(String localHostAddress, StringTokenizer tokenizer) throws ParseException {
		String firstMacAddress = null;
		String lastMacAddress = null;
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken().trim();
			if (lastMacAddress != null && line.indexOf(localHostAddress) >= 0) {
				return lastMacAddress;
			}
			String macAddressCandidate = macAddressOf(line);
			if (isMacAddress(macAddressCandidate)) {
				lastMacAddress = macAddressCandidate;
				if (firstMacAddress == null) {
					firstMacAddress = macAddressCandidate;
				}
			}
		}
		return firstMacAddress;
	}

	@Override
	protected String getIpConfigCommand() {
		return "ipconfig /all";
	}

	@Override
	protected String[] parseMacAddresses(StringTokenizer tokenizer) throws ParseException {
		List<String> macs = new ArrayList<String>();
		while (tokenizer.hasMoreTokens()) {
			String macAddressCandidate = macAddressOf(tokenizer.nextToken().trim());
			if (isMacAddress(macAddressCandidate)) {
				macs.add(macAddressCandidate);
			}
		}
		return macs.toArray(new String[] {});
	}

	/**
	 * the text after the first ": " of a line
	 */
	protected String macAddressOf(String line) {
		int valuePosition = line.indexOf(": ");
		return valuePosition < 0 ? "" : line.substring(valuePosition + 2).trim();
	}
}
