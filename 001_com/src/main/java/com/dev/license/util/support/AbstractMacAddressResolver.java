/*
 * Reads the machine's network interface listing by running an OS command, then pulls MAC addresses
 * out of its text. Subclasses supply the command and two parsers. This class runs the command,
 * splits its output into lines and hands that line tokenizer to them. Every public query runs the
 * command again. Failures from the host lookup, from starting the process or from reading its
 * output are rethrown as ParseException with offset 0, so callers see one checked type.
 */
package com.dev.license.util.support;

import com.dev.license.util.MacAddressResolver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractMacAddressResolver implements MacAddressResolver {

	public String getMacAddress() throws ParseException {
		// Resolves the local IP address first, then runs the command, so the subclass can pick the
		// MAC tied to that address.
		return parseMacAddress(this.getLocalHostAddress(), this.ipConfig());
	}

	private String getLocalHostAddress() throws ParseException {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}

	protected String parseMacAddress(String localHostAddress, String ipConfigResponse) throws ParseException {
		String macAddress = this.parseMacAddressInternal(localHostAddress, new StringTokenizer(ipConfigResponse, "\n"));
		if (macAddress == null) {
			// A null result from the subclass means no match; the message carries both the address
			// and the full command output.
			throw new ParseException("cannot read MAC address for " + localHostAddress + " from [" + ipConfigResponse + "]", 0);
		} else {
			return macAddress;
		}
	}

	public List<String> getMacs() throws ParseException {
		String[] macs = this.parseMacAddresses(new StringTokenizer(this.ipConfig(), "\n"));
		return Arrays.asList(macs);
	}

	/**
	 * Six groups of one or two hex digits split by '-' or ':'. Because matches() needs the whole
	 * string, "00:1A:2B:3C:4D:5E" passes but the same text with a trailing character fails.
	 */
	private Pattern macPattern = Pattern.compile("[0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}");
	private static final String MAC_PATTERN = "[0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}[-:][0-9a-fA-F]{1,2}";

	protected boolean isMacAddress(String macAddressCandidate) {
		return macPattern.matcher(macAddressCandidate).matches();
	}

	/**
	 * Try to find the MAC address using native OS call. 
	 * @return the native ipconfig response.
	 * @throws ParseException
	 */
	private String ipConfig() throws ParseException {
		try {
			// Don't propagate the exceptions (FileNotFoundException mainly) directly. Keep a consistent expectation towards the API
			// user that exceptions thrown are ParseException.
			Process p = Runtime.getRuntime().exec(getIpConfigCommand());
			InputStream stdoutStream = new BufferedInputStream(p.getInputStream());
			StringBuffer buffer = new StringBuffer();
			while (true) {
				int c = stdoutStream.read();
				if (c == -1) {
					break;
				}
				buffer.append((char) c);
			}
			stdoutStream.close();
			return buffer.toString();
		} catch (IOException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}

	public boolean isMultiMac() throws ParseException {
		String[] macs = this.parseMacAddresses(new StringTokenizer(this.ipConfig(), "\n"));
		// True only for two or more parsed addresses; zero or one gives false.
		if (macs.length > 1) {
			return true;
		}
		return false;
	}

	public boolean includeMacAddress(String macAddress) throws ParseException {
		// Null or empty input returns false without running the command.
		if (StringUtils.isEmpty(macAddress)) {
			return false;
		}
		// Entries are compared with exact, case-sensitive equals and no trimming, so
		// "00:1a:2b:3c:4d:5e" does not match "00:1A:2B:3C:4D:5E".
		String[] matchMacAddresses = macAddress.split(",");
		for (String mac : this.parseMacAddresses(new StringTokenizer(this.ipConfig(), "\n"))) {
			for (String matchMacAddress : matchMacAddresses) {
				if (mac.equals(matchMacAddress)) {
					return true;
				}
			}
		}
		return false;
	}

	protected abstract String[] parseMacAddresses(StringTokenizer tokenizer) throws ParseException;

	protected abstract String parseMacAddressInternal(String localHostAddress, StringTokenizer tokenizer) throws ParseException;

	protected abstract String getIpConfigCommand();
}
