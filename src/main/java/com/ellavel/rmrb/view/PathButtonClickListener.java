/*
 * Click handler shared by the four menu buttons; each click collapses the menu and selects the
 * clicked ImageView.
 */
package com.ellavel.rmrb.view;

import android.view.View;
import android.widget.ImageView;

class PathButtonClickListener implements View.OnClickListener {
	final PathButtonMenu menu;

	PathButtonClickListener(PathButtonMenu menu) {
		this.menu = menu;
	}

	public void onClick(View v) {
		// animate the click
		menu.animateMenu((ImageView) v);
	}
}
