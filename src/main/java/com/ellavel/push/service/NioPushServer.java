/*
 * Runs the push connection as a service. Each start command spawns a ReconnectThread, which calls
 * checkConnection. checkConnection probes the PushClient socket with urgent data and drops the
 * connection every tenth probe. It then registers through registerToServer when no server address
 * is saved, reconnects through startClient when reconnectPending is set, or otherwise leaves the
 * connection alone. Replies from the dispatcher and from the PushClient reader thread arrive in
 * onMessage, which broadcasts pushes with the action NioPushReceiver handles, acknowledges them
 * and switches servers. The preferences p_push_server_ip, p_push_server_port and
 * p_push_server_time carry state between runs.
 */
package com.ellavel.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.ellavel.app.ShareApplication;
import com.utils.cache.PerfHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

public class NioPushServer extends Service implements PushListener {
	/**
	 * Set by ReconnectThread while a check runs, so an overlapping check returns early.
	 */
	boolean reconnecting;
	public boolean hasReceived;
	PushClient client = null;
	/**
	 * Set by onError and by failed probes; checkConnection clears it when it calls startClient.
	 */
	boolean reconnectPending;

    /**
     * Counts successful probes; reset every tenth probe and after each register or reconnect.
     */
    private int heartbeatCount;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no reconnect check.
		if(intent==null){
			return super.onStartCommand(intent, flags, startId);
		}
		
		startReconnectThread();
		return super.onStartCommand(intent, flags, startId);
	}

	public static void scheduleAlarm(final Context context) {
		Intent intent = new Intent();
		intent.setClass(context, NioPushReceiver.class);
		// The same explicit intent and request code 0 give one shared PendingIntent, so repeated
		// calls replace the alarm instead of adding more.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 1);
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Fires at once and then every 30 seconds of elapsed time, waking the device. Each firing
		// reaches NioPushReceiver without an action and so starts this service.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 30 * 1000, pi);
	}

	public static String getLastPushTime() {
		String time = PerfHelper.getStringData("p_push_server_time");
		// With no saved time, the current epoch milliseconds are used instead.
		return "".equals(time) ? new Date().getTime() + "" : time;
	}

	@Override
	public void onError() {
		Log.i("pushserver","errored" );
		// The next checkConnection sees this flag and rebuilds the link through startClient.
		reconnectPending = true;
		// 关闭已打开的流
		if (client.getSocket() != null) {
			try {
				client.input.close();
				client.closed = true;
				client.output.close();
				client.getSocket().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startClient(String imei) {
		try {
			client = new PushClient(PerfHelper.getStringData("p_push_server_ip"),
					PerfHelper.getStringData("p_push_server_port"));
			client.setListener(this);
			client.start();
			// The handshake imei~lastPushTime is sent right after the reader thread starts.
			client.sendMessage(imei + "~" + getLastPushTime());
		} catch (Exception e) {
			// On any failure the saved address is cleared, so a later check goes back to
			// registerToServer, and another reconnect thread is started.
			PerfHelper.setInfo("p_push_server_ip", "");
			PerfHelper.setInfo("p_push_server_port", "");
			startReconnectThread();
			e.printStackTrace();
		}
	}

	public void startReconnectThread() {
		new ReconnectThread(this).start();
	}

	public void registerToServer(String imei) throws IOException {
		if(ShareApplication.pushLog)
		Log.i("pushserver","reconnect" );
		DataInputStream input = null;
		DataOutputStream output = null;
		InetAddress address = InetAddress.getByName("");
		Socket socket = new Socket(address.getHostAddress(), 21090);
		try {
			output = new DataOutputStream(socket.getOutputStream());

			// The registration request is 1001~imei~lastPushTime. Shutting down the output
			// afterwards tells the dispatcher the request is complete.
			byte[] bytes = ("1001" + "~" + imei + "~" + getLastPushTime()).getBytes();
			socket.setSoTimeout(10 * 1000); // 设置超时时间

			output.write(bytes, 0, bytes.length);
			output.flush();
			socket.shutdownOutput();

			input = new DataInputStream(socket.getInputStream());

			byte[] buffer = new byte[1024];
			// A single read of up to 1024 bytes is taken as the whole answer and handled by
			// onMessage; for example, a 5001 reply switches to the server it names.
			int len = input.read(buffer);
			if (len == -1)
				throw new EOFException("push dispatcher closed without an answer");
			String backData = new String(buffer, 0, len, "utf-8");
			this.onMessage(backData);

			// 关闭流
			input.close();
			output.close();
		} finally {
			// A failed registration closes its socket too.
			socket.close();
		}

	}

	public void checkConnection() throws IOException {
		// ANDROID_ID is the device identifier that this code calls imei.
		String imei = android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		try {
			// A missing or unconnected socket marks the link for rebuilding, and so does any
			// exception in this block.
			if (client == null || client.getSocket() == null || !client.getSocket().isConnected()) {
				client.getSocket().close();
				reconnectPending = true;
			} else {
				// sendUrgentData throws if the connection is broken, and the catch below turns
				// that into reconnectPending.
				client.getSocket().sendUrgentData(0xFF);// 发送1个字节的紧急数据
				System.out.println("===1");
				heartbeatCount++;
                // 每发送10次紧急数据后关闭连接，下次检查时重连
                if(heartbeatCount%10==0){
                    //关闭已打开的流
                    if (client.getSocket() != null) {
                        try {
                            client.input.close();
                            client.closed = true;
                            client.output.close();
                            client.getSocket().close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    heartbeatCount = 0;
                }
            }
		} catch (Exception e) {
			reconnectPending = true;
		}
		System.out.println(reconnectPending + "=====1=");
		// An empty saved address wins over the flag: registration runs and reconnectPending stays
		// set for a later check.
		if ("".equals(PerfHelper.getStringData("p_push_server_ip"))) {
			registerToServer(imei);
            heartbeatCount = 0;
		} else if (reconnectPending ) {
			reconnectPending = false;
			startClient(imei);
            heartbeatCount = 0;
		} else {
			Log.i("pushserver", "connected");
		}
	}

	@Override
	public void onMessage(String message) throws IOException {
		hasReceived = true;
		if(ShareApplication.pushLog)
			Log.i("pushserver", ""+message );
		String[] messages = message.split("~");
		switch (Integer.parseInt(messages[0])) {
			case 1003: // 收到推送
				Intent broadcast = new Intent();
				broadcast.setAction("com.ellavel.push.action_recevie");
				broadcast.setPackage(getPackageName());
				broadcast.putExtra("push", messages[1]);
				// The push time is saved before broadcasting, so the next handshake reports it
				// through getLastPushTime.
				PerfHelper.setInfo("p_push_server_time", messages[2]);
				sendBroadcast(broadcast);
				// Each handled push is acknowledged with the single heartbeat byte.
				client.sendHeartbeat((byte) 0x01);
				break;
			// The fields are 1004~userId~targetId~payload~time. Only a targetId equal to this
			// device's ANDROID_ID is broadcast, but the acknowledgement is sent either way.
			case 1004: // 发给指定设备的推送
                String mimei = android.provider.Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                System.out.println(mimei.equals(messages[2]));

                if(mimei.equals(messages[2])){
                    Intent intent = new Intent();
                    intent.setAction("com.ellavel.push.action_recevie");
                    intent.setPackage(getPackageName());
                    intent.putExtra("push", messages[3]);
                    intent.putExtra("push_user_id", messages[1]);
                    PerfHelper.setInfo("p_push_server_time", messages[4]);
                    sendBroadcast(intent);
                }
				client.sendHeartbeat((byte) 0x01);
				break;
			case 5001: // 切换推送服务器
				if (client != null && client.getSocket() != null) {
					try {
						client.input.close();
						client.output.close();
						client.getSocket().close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The new address is connected and handshaken before it is saved, so a failure
				// throws before the save.
				client = new PushClient(messages[1], messages[2]);
				client.setListener(this);
				client.start();

				String imei = android.provider.Settings.Secure.getString(getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
				client.sendMessage(imei + "~" + getLastPushTime());

				PerfHelper.setInfo("p_push_server_ip", messages[1]);
				PerfHelper.setInfo("p_push_server_port", messages[2]);
				break;
			default:
				break;
		}
	}
}
