/*
 * Linux variant that runs ifconfig and looks for MAC addresses in each whitespace-separated token
 * on every line. A token of 17 or more characters is cut to its last 17 characters, and it is kept
 * only if that tail is exactly a MAC. Shorter tokens are skipped, so an address written with
 * single-digit groups is never found.
 */
package com.dev.license.util.support;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.SystemUtils;

public class LinuxMacAddressResolver extends AbstractMacAddressResolver {

	@Override
	public boolean isSupportedOS() {
		// Reports Linux from the commons-lang flag derived from the os.name property.
		return SystemUtils.IS_OS_LINUX;
	}

	protected String parseMacAddressInternal(String localHostAddress, StringTokenizer tokenizer) throws ParseException {

		String lastMacAddress = null;

		// Parse the ifconfig output
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken().trim();

			// Check if this line contains the local host address
			boolean containsLocalHost = line.indexOf(localHostAddress) >= 0;

			if (containsLocalHost && lastMacAddress != null) {
				return lastMacAddress;
			}

			// Parse the line and extract hardware address in it
			StringTokenizer lineTokenizer = new StringTokenizer(line);
			while (lineTokenizer.hasMoreTokens()) {
				String macAddressCandidate = lineTokenizer.nextToken().trim();

				// check that the length is right
				if (macAddressCandidate.length() >= 17) {
					// Keeping only the tail lets a prefixed token count, e.g.
					// "addr:00:1A:2B:3C:4D:5E" yields "00:1A:2B:3C:4D:5E".
					macAddressCandidate = macAddressCandidate.substring(macAddressCandidate.length() - 17, macAddressCandidate.length());
				} else {
					continue;
				}

				if (isMacAddress(macAddressCandidate)) {
					lastMacAddress = macAddressCandidate;
					// Returns the first MAC found anywhere in the output; null comes back only
					// when no token qualifies.
					return lastMacAddress;
				}
			}
		}
		return lastMacAddress;
	}

	@Override
	protected String getIpConfigCommand() {
		return "ifconfig";
	}

	@Override
	protected String[] parseMacAddresses(StringTokenizer tokenizer) throws ParseException {
		List<String> macs = new ArrayList<String>();
		// Parse the ifconfig output
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken().trim();

			StringTokenizer lineTokenizer = new StringTokenizer(line);
			while (lineTokenizer.hasMoreTokens()) {
				String macAddressCandidate = lineTokenizer.nextToken().trim();
				// check that the length is right
				if (macAddressCandidate.length() >= 17) {
					macAddressCandidate = macAddressCandidate.substring(macAddressCandidate.length() - 17, macAddressCandidate.length());
				} else {
					continue;
				}

				if (isMacAddress(macAddressCandidate)) {
					// Every qualifying token is added in output order, duplicates included.
					macs.add(macAddressCandidate);
				}
			}
		}
		return macs.toArray(new String[] {});
	}

}
