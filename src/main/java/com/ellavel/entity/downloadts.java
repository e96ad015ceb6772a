package com.ellavel.entity;

/**
 * Progress of the e-paper download: bytes done, bytes in all, and the text shown.
 */
public class downloadts {
	public int count;
	public int length;
	public String text1;
}
