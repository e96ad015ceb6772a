/*
 * Handles splash results on the thread the handler was built on: what 0 parses msg.obj's text as
 * splash JSON and loads the chosen image, and what 1 only prints an error.
 */
package com.ellavel.rmrb.view.extend;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler
{
	final SplashScreen splash;

	SplashHandler(SplashScreen splash){
		this.splash = splash;
	}

	@Override
	public void handleMessage(Message msg){

		super.handleMessage(msg);

		switch(msg.what){

			case 0:

				String splashUrl = SplashScreen.parseSplashJson(msg.obj.toString());
				splash.loadSplashImage(splashUrl);

			break;

			case 1:
				System.out.println("load splash image error!");
			break;

		}
	}
}
