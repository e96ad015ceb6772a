package stubs;

import java.util.Map;

/** Replacement server: the endpoints of one area of the app (see ReplacementServer). */
public class SettingApi {
	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		return null;
	}
}
