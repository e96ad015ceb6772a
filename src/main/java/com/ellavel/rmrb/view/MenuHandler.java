/*
 * Applies menu events on the handler's thread. A what of -1 clears the shared animating flag. A
 * button id redraws the four buttons with only that one highlighted, then passes a changed
 * selection to the listener and the centre button.
 */
package com.ellavel.rmrb.view;

import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.R;

class MenuHandler extends Handler {
	final PathButtonMenu menu;

	MenuHandler(PathButtonMenu menu) {
		this.menu = menu;
	}

	// -1 marks the end of a menu animation, any other value is the id of the chosen button
	public void handleMessage(Message msg) {
		int id = msg.what;
		if(id == -1) {
			menu.animating = false;
			return;
		}
		int resID = -1;
		
		// All four are reset first, even when the same button is chosen again, so one button, or
		// none for an unknown id, ends up highlighted.
		menu.xinwenButton.setImageResource(R.drawable.path_button_xinwen);
		menu.guanzhuButton.setImageResource(R.drawable.path_button_guanzhu);
		menu.dubaoButton.setImageResource(R.drawable.path_button_dubao);
		menu.weiboButton.setImageResource(R.drawable.path_button_weibo);
		if (id == R.id.path_button_xinwen) {
			resID = R.drawable.path_button_xinwen_select_center;
			menu.xinwenButton.setImageResource(R.drawable.path_button_xinwen_select);
		}
		else if (id == R.id.path_button_guanzhu) {
			resID = R.drawable.path_button_guanzhu_select_center;
			menu.guanzhuButton.setImageResource(R.drawable.path_button_guanzhu_select);
		}
		else if (id == R.id.path_button_dubao) {
			resID = R.drawable.path_button_dubao_select_center;
			menu.dubaoButton.setImageResource(R.drawable.path_button_dubao_select);
		}
		else if (id == R.id.path_button_weibo) {
			resID = R.drawable.path_button_weibo_select_center;
			menu.weiboButton.setImageResource(R.drawable.path_button_weibo_select);
		}
		
		// Drawable ids are positive, so resID > 0 means a known button. Choosing the
		// already-checked button redraws the images but does not notify the listener again.
		if (resID > 0 && id != menu.checkedId) { 
			menu.checkedListener.setCheckedId(id);
			menu.selectButton.setImageResource(resID);
			menu.checkedId = id;
		}
	}
}
