package com.ellavel.entity;

/**
 * A news item; a row of the listitem* tables, column = field.
 */
public class Listitem extends Entity {
	private static final long serialVersionUID = 1L;
	public String nid;
	public String cid;
	public String title;
	public String des;
	public String icon;
	public String u_date;
	public String other = "";
	public String n_mark;
	public String list_type;
	public String ishead;
	public String isad;
	public String author;
	public int sugfrom;

	/**
	 * Sets the read mark from cid and nid, e.g. cid "12" and nid "345" give "12_345".
	 */
	public String getMark() {
		n_mark = cid == null ? nid : cid + "_" + nid;
		return n_mark;
	}
}
