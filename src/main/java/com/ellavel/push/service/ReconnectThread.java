/*
 * Runs one connection check off the main thread and skips it if another check is running. The
 * guard is cleared in finally so that a failed check does not block later ones.
 */
package com.ellavel.push.service;

import android.util.Log;

import com.ellavel.app.ShareApplication;

class ReconnectThread extends Thread {

	final NioPushServer server;

	ReconnectThread(NioPushServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		
		if (server.reconnecting) {
			if(ShareApplication.pushLog)
				Log.i("pushserver", "" );
			return;
		}
		if(ShareApplication.pushLog)
			Log.i("pushserver", "" );
		server.reconnecting = true;
		try {
			server.checkConnection();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			server.reconnecting = false;
		}
	}
}
