package com.ellavel.rmrb;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

/**
 * Tabs as a device runs them: TabHost and TabActivity run their own code (Robolectric's stand-ins
 * start no tab activities), and the tab's LocalActivityManager creates each tab's activity under
 * Robolectric, since the framework's in-process launch does not run there.
 */
public class RealTabs {
	@Implements(android.widget.TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(android.app.TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {
		final Map<String, android.app.Activity> started = new HashMap<String, android.app.Activity>();
		android.app.Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			current = started.get(id);
			if (current == null) {
				Class<? extends android.app.Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
				current = Robolectric.buildActivity(c, intent).create().start().postCreate(null).resume().get();
				started.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected android.app.Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected android.app.Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
