/*
 * Tracks a single shared progress dialog in progressDialog: showing a new one first closes the old
 * one, and dismissing is harmless when none is showing. Toasts use the application context, so
 * they can still appear after the screen that asked for them has closed.
 */
package com.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ellavel.app.ShareApplication;

/**
 * Toasts, the one progress dialog and the network check. Toasts and the dialog's dismissal may be
 * asked for from worker threads; they then run on the main looper.
 */
public class Utils {
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	public static Dialog progressDialog;

	public static void showToast(String text) {
		ToastTask task = new ToastTask(text);
		// Toast needs a looper on the calling thread, so calls from worker threads are posted to
		// mainHandler.
		if (Looper.myLooper() == Looper.getMainLooper())
			task.run();
		else
			mainHandler.post(task);
	}

	public static void showToast(int resId) {
		// Needs ShareApplication.instance to be set.
		showToast(ShareApplication.instance.getString(resId));
	}

	public static void showProcessDialog(Context context, int resId) {
		showProcessDialog(context, context.getString(resId));
	}

	public static void showProcessDialog(Context context, String text) {
		dismissProcessDialog();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(text);
		// Back closes the dialog, but the work behind it carries on and its result still arrives.
		dialog.setCancelable(true);
		progressDialog = dialog;
		dialog.show();
	}

	public static void dismissProcessDialog() {
		Dialog dialog = progressDialog;
		// Cleared before dismissing, so a second call finds nothing to close.
		progressDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the window of the dialog is already gone
				e.printStackTrace();
			}
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service counts as offline.
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

/**
 * One short toast with the given text, made per call so it can be run later on the main thread.
 */
class ToastTask implements Runnable {
	final String text;

	ToastTask(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(ShareApplication.instance, text, Toast.LENGTH_SHORT).show();
	}
}
