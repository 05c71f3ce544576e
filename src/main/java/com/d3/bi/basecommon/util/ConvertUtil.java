/*
 * Parses trimmed text to an int, and turns any object into its toString while passing null
 * through.
 */
package com.d3.bi.basecommon.util;

/**
 * Conversions between strings and numbers.
 */
public class ConvertUtil {

	public static int toInt(String value) {
		return Integer.parseInt(value.trim());
	}

	public static String toString(Object value) {
		return value == null ? null : value.toString();
	}
}
