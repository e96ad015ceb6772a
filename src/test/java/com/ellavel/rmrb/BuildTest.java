package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ellavel.app.ShareApplication;

/** The build: the manifest's application starts and reads its resources through aapt's R. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
	@Test
	public void applicationStartsWithItsResources() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ShareApplication);
		String fragment = ShareApplication.instance.getString(R.string.home_fragment);
		assertEquals("com.ellavel.rmrb.fragment.HomeGalleryFragment_rmrb", fragment);
	}
}
