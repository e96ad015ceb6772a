/*
 * Stand-in: the native key library behind this class is not rebuilt. getkey() gives the value
 * of the system property "rmrb.key", empty by default.
 */
package com.utils;

public class JniUtils {
	public static String getkey() {
		return System.getProperty("rmrb.key", "");
	}
}
