package com.ellavel.push;

/**
 * A received push; a row of the push table.
 */
public class pushinfo {
	public String nid;
	public String info;
	public String pushdate;
}
