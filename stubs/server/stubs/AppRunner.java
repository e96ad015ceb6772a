package stubs;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app under Robolectric as a device would: the main looper's clock goes on in steps
 * while background threads work, and each activity that the app starts is created and shown.
 */
public class AppRunner {
	public static Activity shown;

	/** Starts an activity as the launcher (or another app) would. */
	public static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		shown = Robolectric.buildActivity(cls, intent).setup().get();
		return shown;
	}

	/** Starts an activity, then makes it again from its saved state as a turn of the device does; returns the new one. */
	public static Activity turn(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		shown = Robolectric.buildActivity(cls, intent).setup().recreate().get();
		return shown;
	}

	/** How many fragments the activity's support fragment manager holds as added. */
	public static int added(Activity activity) throws Exception {
		Object manager = ((FragmentActivity) activity).getSupportFragmentManager();
		Field field = manager.getClass().getDeclaredField("mAdded");
		field.setAccessible(true);
		return ((List<?>) field.get(manager)).size();
	}

	/** Runs the app for up to millis of device time, until the condition holds; returns it. */
	public static boolean runUntil(long millis, BooleanSupplier condition) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				launch(next);
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Runs until an activity of that class is shown; returns it, or null. */
	public static <T extends Activity> T runUntilShown(long millis, Class<T> cls) throws Exception {
		runUntil(millis, () -> cls.isInstance(shown));
		return cls.isInstance(shown) ? cls.cast(shown) : null;
	}

	/** The texts that the shown views hold, one a line. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Draws the activity's window into a PNG file. */
	public static void png(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		// A first frame starts the fade-ins that drawables run from their first draw; the second shows them ended.
		root.draw(new Canvas(bitmap));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
