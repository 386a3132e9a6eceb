/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 uppercase hex digits, wrapping any failure in
 * IllegalStateException.
 */
package mpi.client.tools;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	/**
	 * MD5 of the UTF-8 bytes as 32 uppercase hex digits, the case of the platform's MAC (and of
	 * TelTran's own hex).
	 */
	public static String toMD5(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Signum 1 keeps the digest positive; %032X puts back leading zeros that BigInteger
			// drops.
			return String.format("%032X", new BigInteger(1, md.digest(src.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
