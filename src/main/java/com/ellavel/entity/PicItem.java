package com.ellavel.entity;

import java.io.Serializable;

/**
 * A picture set; a row of listitempic and listitempicfa.
 */
public class PicItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nid;
	public String cid;
	public String title;
	public String des;
	public String icon;
	public String n_mark;

	/**
	 * Sets the read mark from cid and nid, as Listitem does.
	 */
	public String getMark() {
		n_mark = cid == null ? nid : cid + "_" + nid;
		return n_mark;
	}
}
