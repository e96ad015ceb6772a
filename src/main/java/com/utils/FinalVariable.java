package com.utils;

/**
 * Fixed values: the product id sent with every request and the key vibration time.
 */
public class FinalVariable {
	/** product id, sent as the "pid" request parameter and matched against pushed messages */
	public static String pid = "1";
	/** vibration time in ms */
	public static long timer = 30;
}
