/*
 * Turns a string into a fixed-length lowercase hex MD5 digest.
 */
package com.bellalin.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits; this is the verify value the services
	 * check.
	 */
	public static String Md5(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Signum 1 keeps the number positive, and %032x restores leading zeros, so a digest
			// that starts with 0x0a still gives 32 digits.
			return String.format("%032x", new BigInteger(1, md.digest(src.getBytes("UTF-8"))));
		} catch (Exception e) {
			// MD5 and UTF-8 are always there
			throw new IllegalStateException(e);
		}
	}
}
