/*
 * Click handler for the centre button that opens or closes the four-button menu and ignores clicks
 * while an animation runs.
 */
package com.ellavel.rmrb.view;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
	final PathButtonMenu menu;

	MenuToggleClickListener(PathButtonMenu menu) {
		this.menu = menu;
	}

	public void onClick(View v) {
		if (menu.animating)
			return;
		// Set before any animation starts; the handler's -1 message or the end of a rotation
		// clears it.
		menu.animating = true;	
		// check if expanded
		if (menu.expanded) {
			
			// The flag flips before the animations start, so it records the target state rather
			// than the current one.
			menu.expanded = false;
		    menu.xinwenButton.startAnimation(menu.closeAnimXinwen);
		    menu.guanzhuButton.startAnimation(menu.closeAnimGuanzhu);
		    menu.dubaoButton.startAnimation(menu.closeAnimDubao);
		    menu.weiboButton.startAnimation(menu.closeAnimWeibo);
		}
		else {

			menu.expanded = true;
		    menu.xinwenButton.startAnimation(menu.openAnimXinwen);
		    menu.guanzhuButton.startAnimation(menu.openAnimGuanzhu);
		    menu.dubaoButton.startAnimation(menu.openAnimDubao);
		    menu.weiboButton.startAnimation(menu.openAnimWeibo);
		}
	}
}
