package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's obfuscator, built from the salt, package name and
 * device id that LicenseCheck hands it. Nothing here grants a licence.
 */
public class a_2 {
	public a_2(byte[] salt, String packageName, String deviceId) {
	}
}
