/*
 * Solaris variant that runs "ifconfig -a" and reads the MAC from lines containing "ether ". The
 * text after that marker, once trimmed, must be exactly a MAC, so a line with anything else after
 * the address is ignored.
 */
package com.dev.license.util.support;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.SystemUtils;

public class SolarisMacAddressResolver extends AbstractMacAddressResolver {

	@Override
	public boolean isSupportedOS() {
		// Accepts either the commons-lang Solaris flag or an os.name of exactly "SunOS".
		if (!SystemUtils.IS_OS_SOLARIS && !SystemUtils.OS_NAME.equals("SunOS")) {
			return false;
		}
		return true;
	}

	@Override
	protected String parseMacAddressInternal(String localHostAddress, StringTokenizer tokenizer) throws ParseException {
		String lastMacAddress = null;
		boolean containsLocalHost = false;
		// Parse the ifconfig output
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken().trim();

			if (containsLocalHost == false) {
				// Latches true once any line contains the local address. The result is therefore
				// the first valid "ether" entry on or after that line, or null if there is none.
				containsLocalHost = line.indexOf(localHostAddress) >= 0;
			}

			int macAddressPosition = line.indexOf("ether ");
			if (macAddressPosition < 0) {
				continue;
			}

			// Skips the six characters of "ether " itself.
			String macAddressCandidate = line.substring(macAddressPosition + 6).trim();

			if (isMacAddress(macAddressCandidate) && containsLocalHost) {
				lastMacAddress = macAddressCandidate;
				return lastMacAddress;
			}
		}
		return lastMacAddress;
	}

	@Override
	protected String getIpConfigCommand() {
		return "ifconfig -a";
	}

	@Override
	protected String[] parseMacAddresses(StringTokenizer tokenizer) throws ParseException {
		List<String> macs = new ArrayList<String>();
		// Parse the ifconfig output
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken().trim();

			int macAddressPosition = line.indexOf("ether ");
			if (macAddressPosition < 0) {
				continue;
			}

			String macAddressCandidate = line.substring(macAddressPosition + 6).trim();

			if (isMacAddress(macAddressCandidate)) {
				macs.add(macAddressCandidate);
			}
		}
		return macs.toArray(new String[] {});
	}

}
