package com.valdetra.utils;

/**
 * Null-safe string checks.
 */
public class StrUtils {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String str) {
		// A string of spaces is not empty.
		return str == null || str.length() == 0;
	}

	/**
	 * Two nulls are equal; null never equals a non-null string.
	 */
	public static boolean isEquals(String a, String b) {
		// Compares content, not identity.
		return a == null ? b == null : a.equals(b);
	}
}
