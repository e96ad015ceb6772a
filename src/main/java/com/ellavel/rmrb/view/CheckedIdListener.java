/*
 * Receives the id of the menu button that has just become selected.
 */
package com.ellavel.rmrb.view;

public interface CheckedIdListener {
	public void setCheckedId(int checkedId);
}
