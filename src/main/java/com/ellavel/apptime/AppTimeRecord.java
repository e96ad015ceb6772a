package com.ellavel.apptime;

import java.util.Date;

/**
 * Stand-in for the usage-statistics service, which is not rebuilt: a record of time spent
 * in the app or on an article, that is reported nowhere.
 */
public class AppTimeRecord {
	public Date start;
	public String type;
	public String nid;
	public String from;

	public AppTimeRecord(Date start, String type, String nid, String from) {
		this.start = start;
		this.type = type;
		this.nid = nid;
		this.from = from;
	}

	/** Records the span of the app; state "1" paused, "0" ended. */
	public void record(Date start, Date end, String state) {
	}

	/** Records the span spent on the item nid. */
	public void record(Date start, Date end, String nid, String state) {
	}
}
