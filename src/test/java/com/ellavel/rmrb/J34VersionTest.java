/*
 * Checks that the version screen shows its version texts and that its back button finishes it.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.ellavel.rmrb.setting.Version;

/** J34: the version screen shows the package's version. */
@RunWith(RobolectricTestRunner.class)
public class J34VersionTest {
	@Test
	public void showsThePackagesVersion() throws Exception {
		Version v = Robolectric.buildActivity(Version.class).setup().get();
		assertEquals("客户端1.0版本", ((TextView) v.findViewById(R.id.version_code)).getText().toString());
		assertEquals("AM: 1.0.0", ((TextView) v.findViewById(R.id.version_aid)).getText().toString());
		v.findViewById(R.id.back).performClick();
		assertTrue(v.isFinishing());
	}
}
