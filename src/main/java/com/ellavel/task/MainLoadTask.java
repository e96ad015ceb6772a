package com.ellavel.task;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ellavel.rmrb.R;

/**
 * Shows the start screen's root with its opening animation. While holdStart is set the start
 * screen does not go on to home; with resumeToHome set it goes on when it is resumed.
 */
public class MainLoadTask extends AsyncTask<View, Void, View> {
	public boolean holdStart = false;
	public boolean resumeToHome = false;
	final View root;

	public MainLoadTask(View root) {
		this.root = root;
	}

	@Override
	protected View doInBackground(View... views) {
		return root;
	}

	@Override
	protected void onPostExecute(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.init_in));
		}
	}
}
