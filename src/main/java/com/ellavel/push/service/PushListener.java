package com.ellavel.push.service;

import java.io.IOException;

/**
 * Told by PushClient of each message read from the push server, and of a broken connection.
 */
public interface PushListener {
	void onMessage(String message) throws IOException;

	void onError();
}
