package com.dev.license.util.support;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.SystemUtils;

/**
 * Reads the output of "ifconfig": each interface prints a line "ether 3c:22:fb:12:34:56" before
 * its "inet" lines.
 */
public class MacOSXMacAddressResolver extends AbstractMacAddressResolver {

	@Override
	public boolean isSupportedOS() {
		return SystemUtils.IS_OS_MAC_OSX;
	}

	/**
	 * The MAC of the interface whose block holds the local address; when no block holds it, the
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
			String macAddressCandidate = etherOf(line);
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
		return "ifconfig";
	}

	@Override
	protected String[] parseMacAddresses(StringTokenizer tokenizer) throws ParseException {
		List<String> macs = new ArrayList<String>();
		while (tokenizer.hasMoreTokens()) {
			String macAddressCandidate = etherOf(tokenizer.nextToken().trim());
			if (isMacAddress(macAddressCandidate)) {
				macs.add(macAddressCandidate);
			}
		}
		return macs.toArray(new String[] {});
	}

	/**
	 * the first word after "ether " of a line
	 */
	private String etherOf(String line) {
		if (!line.startsWith("ether ")) {
			return "";
		}
		StringTokenizer words = new StringTokenizer(line.substring(6));
		return words.hasMoreTokens() ? words.nextToken() : "";
	}
}
