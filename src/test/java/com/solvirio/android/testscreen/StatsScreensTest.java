/*
 * Checks the hardware, system and properties list screens through App.rows. The hardware screen
 * must show the device name, the camera resolution and GPS, and "No camera" when Camera.open gives
 * null. The system screen must show flash space as pie rows with a correctly drawn sector, split
 * the uptime, and name the release by SDK level. The properties screen must list every system
 * property quoted, sorted by name.
 */
package com.solvirio.android.testscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {

	@Test
	public void hardwareScreenShowsTheDevice() throws Exception {
		List<String> rows = App.rows(App.open(HardwareActivity.class, "Hardware"));
		assertTrue(rows.toString(), rows.contains("Name=" + Build.DEVICE));
		// 1280 x 960 is 1,228,800 pixels, shown as 1.2 megapixel.
		assertTrue(rows.toString(), rows.contains("Resolution=1280 x 960, 1.2 megapixel"));
		assertTrue(rows.toString(), rows.contains("GPS=Yes"));
	}

	/** A device without a back-facing camera. */
	@Implements(Camera.class)
	public static class ShadowNoCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// A null from open() is what the hardware screen must turn into "No camera".
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowNoCamera.class)
	public void hardwareScreenShowsNoCameraWithoutOne() throws Exception {
		List<String> rows = App.rows(App.open(HardwareActivity.class, "Hardware"));
		assertTrue(rows.toString(), rows.contains("Resolution=No camera"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void systemScreenShowsFlashAsPies() throws Exception {
		for (String path : new String[] { "/system", "/data", "/cache", "/sdcard" }) {
			// Each path has 400 blocks, 200 free and 100 available.
			ShadowStatFs.registerStats(path, 400, 200, 100);
		}
		SoftwareActivity activity = App.open(SoftwareActivity.class, "System");
		List<String> rows = App.rows(activity);
		// The row uses available blocks, not free ones: at 4 kB per block, 100 and 400 blocks give
		// 400 kB of 1600 kB, a quarter.
		String system = "/system=" + 100 * 4 + " kB of " + 400 * 4 + " kB free";
		assertTrue(rows.toString(), rows.contains(system));
		assertTrue(rows.toString(), rows.contains("Android=" + Build.VERSION.RELEASE));

		// a quarter free: the free sector runs from twelve to three o'clock
		View pie = activity.getListView().getAdapter().getView(rows.indexOf(system), null, null)
				.findViewById(R.id.piechart);
		// At 40 x 40 with value 0.25, green covers only the top-right quadrant. So (30,10) is
		// green, while bottom-right (30,30) and top-left (10,10) stay red.
		pie.layout(0, 0, 40, 40);
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		pie.draw(new Canvas(bitmap));
		assertEquals(Color.GREEN, bitmap.getPixel(30, 10));
		assertEquals(Color.RED, bitmap.getPixel(30, 30));
		assertEquals(Color.RED, bitmap.getPixel(10, 10));
	}

	@Test
	public void systemScreenNamesReleaseAndSplitsUptime() throws Exception {
		// 90061000 ms is 90061 s = 86400 + 3600 + 60 + 1, one each of day, hour, minute and
		// second.
		SystemClock.setCurrentTimeMillis(90061000);
		SoftwareActivity activity = App.open(SoftwareActivity.class, "System");
		List<String> rows = App.rows(activity);
		assertTrue(rows.toString(), rows.contains("Uptime=1 day(s), 1 hour(s), 1 minute(s), 1 second(s)"));

		// SDK levels 1 and 8 append a name to the release; level 9 appends nothing.
		String[][] releases = { { "1", " (Original release)" }, { "8", " (FroYo)" }, { "9", "" } };
		for (String[] release : releases) {
			// Build.VERSION.SDK is a final static field, so it is set by reflection. refresh()
			// then rebuilds the rows without reopening the screen.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", release[0]);
			activity.refresh();
			assertTrue(App.rows(activity).contains("Android=" + Build.VERSION.RELEASE + release[1]));
		}
	}

	@Test
	public void propertiesScreenListsQuotedPropertiesSorted() throws Exception {
		// A value holding CR LF checks that control characters are shown escaped inside the
		// quotes.
		System.setProperty("testscreen.lines", "one\r\ntwo");
		try {
			List<String> rows = App.rows(App.open(PropertiesActivity.class, "Properties"));
			assertTrue(rows.toString(), rows.contains("testscreen.lines=\"one\\r\\ntwo\""));
			assertTrue(rows.contains("java.version=\"" + System.getProperty("java.version") + "\""));
			List<String> names = new ArrayList<String>();
			for (String row : rows) {
				// The name is the text before the first '='.
				names.add(row.substring(0, row.indexOf('=')));
			}
			List<String> sorted = new ArrayList<String>(System.getProperties().stringPropertyNames());
			sorted.sort(null);
			// The names must equal all system properties in natural String order, so none may be
			// missing, extra or out of place.
			assertEquals(sorted, names);
		} finally {
			// Clearing the property in finally keeps it from reaching other tests in the same JVM.
			System.clearProperty("testscreen.lines");
		}
	}
}
