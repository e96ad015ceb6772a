package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Replacement for the socket push (com.ellavel.push.service), on the address of the hosts file:
 * <ul>
 * <li>the dispatcher, port 21090: reads "1001~&lt;device id&gt;~&lt;last push time&gt;" up to the
 * end of the client's output and answers "5001~&lt;push server address&gt;~&lt;port&gt;";</li>
 * <li>the push server, on the port that the dispatcher hands out: reads the hello "&lt;device
 * id&gt;~&lt;last push time&gt;", then sends the pushes made since that time and each new one,
 * "1003~&lt;json&gt;~&lt;time&gt;" to all devices or "1004~&lt;user id&gt;~&lt;device id&gt;~&lt;json&gt;~&lt;time&gt;"
 * to one, the next only after the client's ack byte 1 (the protocol has no framing). Other bytes
 * (the urgent heartbeat) are ignored.</li>
 * </ul>
 */
public class PushDispatcher {
	public static final int PORT = 21090;
	static ServerSocket dispatcher, pushServer;
	/** Device ids that have asked the dispatcher for a server, in order. */
	public static final List<String> registered = new ArrayList<String>();
	/** Each device's current connection to the push server. */
	static final Map<String, Device> devices = new HashMap<String, Device>();
	/** Pushes made: time, target device id (null: all) and message. */
	static final List<Object[]> sent = new ArrayList<Object[]>();
	static long lastTime;

	public static synchronized void start() throws IOException {
		if (dispatcher != null)
			return;
		InetAddress address = InetAddress.getByName(ReplacementServer.address());
		dispatcher = new ServerSocket(PORT, 50, address);
		pushServer = new ServerSocket(0, 50, address);
		accept(dispatcher, true);
		accept(pushServer, false);
	}

	static void accept(final ServerSocket server, final boolean dispatch) {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					Thread c = new Thread(() -> serve(s, dispatch));
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static void serve(Socket s, boolean dispatch) {
		try {
			s.setSoTimeout(dispatch ? 10000 : 0);
			InputStream in = s.getInputStream();
			if (dispatch) {
				ByteArrayOutputStream hello = new ByteArrayOutputStream();
				in.transferTo(hello);
				String[] f = hello.toString(StandardCharsets.UTF_8).split("~");
				if (f.length == 3 && f[0].equals("1001")) {
					synchronized (registered) {
						registered.add(f[1]);
					}
					write(s.getOutputStream(), "5001~" + pushServer.getInetAddress().getHostAddress() + "~" + pushServer.getLocalPort());
				}
				s.close();
				return;
			}
			byte[] buf = new byte[1024];
			int n = in.read(buf);
			String[] f = n < 0 ? new String[0] : new String(buf, 0, n, StandardCharsets.UTF_8).split("~");
			if (f.length != 2 || !f[1].matches("\\d+")) {
				s.close();
				return;
			}
			Device d = new Device(f[0], s);
			synchronized (PushDispatcher.class) {
				devices.put(d.id, d);
				for (Object[] p : sent)
					if ((Long) p[0] > Long.parseLong(f[1]) && (p[1] == null || p[1].equals(d.id)))
						d.add((String) p[2]);
			}
			for (int b; (b = in.read()) != -1;)
				if (b == 1)
					d.acked();
		} catch (IOException e) {
			// the client went away
		}
		synchronized (PushDispatcher.class) {
			devices.values().removeIf(d -> d.socket == s);
		}
	}

	/** Closes every connection to the push server, as its restart would; the pushes made stay. */
	public static synchronized void restart() throws IOException {
		for (Device d : devices.values())
			d.socket.close();
		devices.clear();
	}

	/** The device is connected to the push server. */
	public static synchronized boolean connected(String deviceId) {
		return devices.containsKey(deviceId);
	}

	/** Pushes to every device: the article aid ("0" none), the text, type "special" or null. */
	public static void push(String pid, String aid, String msg, String type) throws Exception {
		long t = time();
		send(null, t, "1003~" + json(pid, aid, msg, type) + "~" + t);
	}

	/** Pushes to the device with that id only, for the user userId. */
	public static void pushTo(String userId, String deviceId, String pid, String aid, String msg, String type) throws Exception {
		long t = time();
		send(deviceId, t, "1004~" + userId + "~" + deviceId + "~" + json(pid, aid, msg, type) + "~" + t);
	}

	static synchronized void send(String target, long time, String message) {
		sent.add(new Object[] { time, target, message });
		for (Device d : devices.values())
			if (target == null || target.equals(d.id))
				d.add(message);
	}

	/** The message's text goes URL-encoded, so the JSON holds no '~'; the article id goes under the key "". */
	static String json(String pid, String aid, String msg, String type) throws Exception {
		JSONObject o = new JSONObject().put("pid", pid).put("msg", URLEncoder.encode(msg, "UTF-8")).put("", aid)
				.put("pushdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (type != null)
			o.put("type", type);
		return o.toString();
	}

	static synchronized long time() {
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		return lastTime;
	}

	static void write(OutputStream out, String message) throws IOException {
		out.write(message.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** A device's connection: its messages wait until the one before is acknowledged. */
	static class Device {
		final String id;
		final Socket socket;
		final LinkedList<String> queue = new LinkedList<String>();
		boolean waiting;

		Device(String id, Socket socket) {
			this.id = id;
			this.socket = socket;
		}

		synchronized void add(String message) {
			queue.add(message);
			next();
		}

		synchronized void next() {
			if (waiting || queue.isEmpty())
				return;
			try {
				write(socket.getOutputStream(), queue.removeFirst());
				waiting = true;
			} catch (IOException e) {
				// the reader sees the broken connection
			}
		}

		synchronized void acked() {
			waiting = false;
			next();
		}
	}
}
