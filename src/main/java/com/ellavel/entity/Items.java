package com.ellavel.entity;

/**
 * A comment row: name, text and date.
 */
public class Items extends Entity {
	private static final long serialVersionUID = 1L;
	public String title;
	public String des;
	public String other;
}
