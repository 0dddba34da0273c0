/*
 * Starts TransmitActivity directly with two benchmark extras. It checks that the activity opens a
 * chooser wrapping a plain-text send intent, that the text holds the extras and device values as
 * key=value lines, and that the activity finishes.
 */
package com.solvirio.android.testscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransmitActivityTest {

	@Test
	public void sendsResultsWithTheDeviceDescription() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransmitActivity.class);
		intent.putExtra("benchmark_donothing", "105");
		intent.putExtra("benchmark_frames", "60");
		TransmitActivity activity = App.start(TransmitActivity.class, intent);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The device keys come from the three information maps; property keys carry a
		// "properties." prefix and quoted values.
		String[] lines = {
			"benchmark_donothing=105", "benchmark_frames=60", "device_name=" + Build.DEVICE,
			"camera_width=1280", "misc_version=0.9", "version_sdk=" + Build.VERSION.SDK,
			"properties.java.version=\"" + System.getProperty("java.version") + "\"",
		};
		for (String line : lines) {
			// Each expected line must end in a newline, so a line that matches only as the start
			// of a longer value does not pass.
			assertTrue(line, text.contains(line + "\n"));
		}
		assertTrue(activity.isFinishing());
	}
}
