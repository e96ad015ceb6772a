package com.ellavel.entity;

/**
 * A section of the news tab; a row of part_list.
 */
public class part {
	public String part_sa;
	public String part_name;
	public String part_type;
	public int part_index;
}
