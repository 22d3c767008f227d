package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's obfuscator: keeps the salt, package name and device
 * id that LicenseCheck hands it. Nothing here grants a licence.
 */
public class a_2 {
	final byte[] salt;
	final String packageName;
	final String deviceId;

	public a_2(byte[] salt, String packageName, String deviceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}
