package com.ellavel.entity;

import java.util.List;

/**
 * One load of a list: the rows, the head rows or head item, and the totals text.
 */
public class Data {
	public List list;
	public Object obj;
	public Object obj1;
	public String date;
}
