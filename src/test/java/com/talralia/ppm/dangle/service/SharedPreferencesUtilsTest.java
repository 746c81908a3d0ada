/*
 * Writes one value of each type through SharedPreferencesUtils after init and reads each back. It
 * checks that the values land in the "paopao_config" preferences file, and that remove makes a
 * getter fall back to its default.
 */
package com.talralia.ppm.dangle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

	@Test
	public void storesEachTypeInPaopaoConfigAndRemoves() {
		SharedPreferencesUtils.init(RuntimeEnvironment.getApplication());
		SharedPreferencesUtils.setValue("s", "text");
		SharedPreferencesUtils.setValue("i", 7);
		SharedPreferencesUtils.setValue("l", 1L << 40);
		SharedPreferencesUtils.setValue("f", 1.5f);
		SharedPreferencesUtils.setValue("b", true);
		assertEquals("text", SharedPreferencesUtils.getString("s"));
		assertEquals(7, SharedPreferencesUtils.getInt("i"));
		assertEquals(1L << 40, SharedPreferencesUtils.getLong("l"));
		assertEquals(1.5f, SharedPreferencesUtils.getFloat("f"), 0f);
		assertTrue(SharedPreferencesUtils.getBoolean("b"));
		// Reads the file directly with mode 0 (MODE_PRIVATE) to show that the helper writes to
		// "paopao_config".
		assertEquals(7, RuntimeEnvironment.getApplication().getSharedPreferences("paopao_config", 0).getInt("i", 0));
		SharedPreferencesUtils.remove("s");
		// After remove, the getter returns the supplied default.
		assertEquals("none", SharedPreferencesUtils.getString("s", "none"));
	}
}
