package stubs;

import java.io.File;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the replacement server, launches the app as the launcher
 * does, runs it until the home screen is up and has loaded, prints the screen's texts and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {
	@Test
	public void start() throws Exception {
		ReplacementServer.start();
		PushDispatcher.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo;
		launcher.setClassName(info.packageName, info.name);
		AppRunner.launch(launcher);
		Class<? extends Activity> home = Class.forName("com.ellavel.rmrb.ui.HomeActivity").asSubclass(Activity.class);
		AppRunner.runUntilShown(30000, home);
		AppRunner.runUntil(Long.getLong("start.millis", 8000), () -> false);
		Activity shown = AppRunner.shown;
		// The splash guide lies over home until the user drags it aside, as done here.
		android.view.View stage = shown.findViewById(shown.getResources().getIdentifier("slidingStage", "id", shown.getPackageName()));
		if (stage != null && stage.getVisibility() == android.view.View.VISIBLE) {
			for (int[] e : new int[][] { { android.view.MotionEvent.ACTION_DOWN, 20 }, { android.view.MotionEvent.ACTION_MOVE, 200 },
					{ android.view.MotionEvent.ACTION_MOVE, 500 }, { android.view.MotionEvent.ACTION_MOVE, 800 }, { android.view.MotionEvent.ACTION_UP, 800 } })
				stage.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], e[1], 200, 0));
			AppRunner.runUntil(2000, () -> false);
		}
		System.out.println("== " + shown.getClass().getName() + " ==");
		System.out.print(AppRunner.texts(shown.getWindow().getDecorView()));
		File png = new File("target/start.png");
		AppRunner.png(shown, png);
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}
}
