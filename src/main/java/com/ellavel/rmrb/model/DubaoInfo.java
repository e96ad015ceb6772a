package com.ellavel.rmrb.model;

import java.io.Serializable;

/**
 * An e-paper issue as the server describes it.
 */
public class DubaoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String date;
	public String icon;
	public String url;
	public String size;
	public String mtime;
}
