/*
 * Finds the local machine's MAC address. It asks each OS-specific resolver in turn whether it
 * supports the running system and uses the first that does. An optional resource bundle named
 * multiMacAppoint, loaded once from the context class loader, can name a preferred address under
 * the key mac. That preference matters only on machines with several addresses.
 */
package com.dev.license.util;

import com.dev.license.util.support.LinuxMacAddressResolver;
import com.dev.license.util.support.MacOSXMacAddressResolver;
import com.dev.license.util.support.SolarisMacAddressResolver;
import com.dev.license.util.support.UnsupportedOSException;
import com.dev.license.util.support.WindowsMacAddressResolver;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.SystemUtils;

public class NetworkUtils {
	/**
	 * Order matters: the first resolver whose isSupportedOS returns true answers, and later ones
	 * are never asked.
	 */
	private static final MacAddressResolver[] MAC_ADDRESS_RESOLVERS = new MacAddressResolver[] {
			new WindowsMacAddressResolver(), new LinuxMacAddressResolver(),
			new MacOSXMacAddressResolver(), new SolarisMacAddressResolver() };
	private static final String MAC_DEFINE_PROPERTY_NAME = "multiMacAppoint";
	private static final String MAC_APPOINT = "mac";

	private static ResourceBundle macDefineBundle = null;

	static {
		try {
			macDefineBundle = ResourceBundle.getBundle(MAC_DEFINE_PROPERTY_NAME,
					Locale.ENGLISH, Thread.currentThread()
							.getContextClassLoader());
		} catch (Exception e) {
			// A missing bundle leaves this null, which simply turns off the preferred address.
			macDefineBundle = null;
		}
	}


	public static String getMacAddress() throws ParseException {
		// If the bundle exists but lacks the mac key, getString throws MissingResourceException.
		String defineMacAddress = macDefineBundle == null ? null
				: macDefineBundle.getString(MAC_APPOINT);

		for (MacAddressResolver macAddressResolver : MAC_ADDRESS_RESOLVERS) {
			if (macAddressResolver.isSupportedOS()) {
				// The preferred address is returned only on a multi-address machine that actually
				// has it. Otherwise the resolver's own choice is returned.
				if (macAddressResolver.isMultiMac()) {
					if (defineMacAddress != null
							&& macAddressResolver
									.includeMacAddress(defineMacAddress)) {
						return defineMacAddress;
					}
				}
				return macAddressResolver.getMacAddress();
			}
		}

		// Reached only when no resolver claims the running operating system.
		System.out.println("not support os = " + SystemUtils.OS_NAME);
		throw new UnsupportedOSException(SystemUtils.OS_NAME);
	}

	public static List<String> getMacs() throws ParseException {

		for (MacAddressResolver macAddressResolver : MAC_ADDRESS_RESOLVERS) {
			if (macAddressResolver.isSupportedOS()) {
				return macAddressResolver.getMacs();
			}
		}

		System.out.println("not support os = " + SystemUtils.OS_NAME);
		throw new UnsupportedOSException(SystemUtils.OS_NAME);
	}
}
