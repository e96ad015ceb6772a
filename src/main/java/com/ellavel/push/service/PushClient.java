/*
 * Holds one TCP connection to a push server and reads it on its own thread. The constructor
 * connects and opens the output stream, so sends work before start is called. run opens the input
 * stream and hands each read of up to 1024 bytes to the listener as UTF-8 text. On end of stream
 * or any error it closes both streams and the socket and calls onError.
 */
package com.ellavel.push.service;

import android.util.Log;

import com.ellavel.app.ShareApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class PushClient extends Thread {
	private Socket socket = null;
	private PushListener listener;
	/**
	 * Set by NioPushServer when it closes this client's streams itself.
	 */
	public boolean closed = false;
	DataOutputStream output = null;
	DataInputStream input = null;

	public PushClient(String ip, String port) throws IOException {
		// Throws if the port string is not a number or the connection fails.
		socket = new Socket(ip, Integer.parseInt(port));
		output = new DataOutputStream(socket.getOutputStream());
	}

	public Socket getSocket() {
		return this.socket;
	}

	// 总是发送字节1，参数不被使用
	public void sendHeartbeat(byte b) throws IOException {
		byte[] data = new byte[1];
		data[0] = 1;
		output.write(data, 0, data.length);
		output.flush();
		if(ShareApplication.pushLog)
			Log.i("pushserver","sendok" );
	}

	public void setListener(PushListener listener) {
		this.listener = listener;
	}

	public void sendMessage(String msg) throws IOException {
		byte[] bytes = msg.getBytes("utf-8");
		output.write(bytes, 0, bytes.length);
		output.flush();
		if(ShareApplication.pushLog)
			Log.i("pushserver","sendok" );
	}

	@Override
	public void run() {
		try {
			if(ShareApplication.pushLog)
				Log.i("pushserver","restart..." );	
			input = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] buffer = new byte[1024];
				// Each read is treated as one whole message; a message split across reads is not
				// joined back together.
				int len = input.read(buffer);
				if (len == -1)
					throw new RuntimeException();
				if (listener != null)
					listener.onMessage(new String(buffer, 0, len, "utf-8"));
			}

		} catch (Exception e) {
			try {
				input.close();
				output.close();
				socket.close();
			} catch (Exception e1) {
			}
			e.printStackTrace();
			if (listener != null)
				listener.onError();
		}
	}
}
