/*
 * Shared click handler that dispatches on view id: the parts button toggles the parts panel, the
 * left space closes it only when open, the back button finishes the activity, and other ids are
 * ignored.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

import com.ellavel.rmrb.R;

class ReadNewsClickListener implements View.OnClickListener {
	final ReadNewsActivity activity;
	ReadNewsClickListener(ReadNewsActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.parts_btn) {
            // The parts button toggles the panel.
            if (activity.parts_content.getVisibility() == View.VISIBLE)
                activity.hideParts();
            else {
                activity.showParts();
            }
        }
        else {
            // Tapping the area beside the open panel closes it but never opens it.
            if (id == R.id.space_left) {
                if (activity.parts_content.getVisibility() == View.VISIBLE) {
                    activity.hideParts();
                }
            }
            else {
                if (id == R.id.back_btn) {
                    activity.finish();
                }
            }
        }
	}
}
