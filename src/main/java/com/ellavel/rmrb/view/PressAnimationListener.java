/*
 * Declares two callbacks, down_Animo and up_Animo, each given the View concerned.
 */
package com.ellavel.rmrb.view;

import android.view.View;

public interface PressAnimationListener {
	public void down_Animo(View view);
	public void up_Animo(View view);
}
