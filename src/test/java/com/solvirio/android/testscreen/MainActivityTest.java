/*
 * Checks the main screen. The launcher must be MainActivity, and its test card names the Android
 * release and still draws when tiny. Each menu title must start its activity, with the follow-up
 * screen in a nextActivity extra. dumpStorage must print StatFs figures for each file system.
 */
package com.solvirio.android.testscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.StatFs;

import com.solvirio.android.testscreen.view.TestCard;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsTestCardWithReleaseBeforeHyphen() throws Exception {
		Activity main = App.launch();
		assertTrue(main instanceof MainActivity);
		assertEquals("Android 15", ((TestCard) main.findViewById(R.id.main)).getText());

		// a card under 14 pixels still draws: the grid unit stays at least a pixel
		TestCard small = (TestCard) main.findViewById(R.id.main);
		small.layout(0, 0, 10, 10);
		// Drawing runs on a daemon thread joined for at most 10 s, so a drawing loop that never
		// ends fails the test instead of hanging it, and cannot keep the JVM alive.
		Thread draw = new Thread(() -> small.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))));
		draw.setDaemon(true);
		draw.start();
		draw.join(10000);
		assertFalse("drawing a 10 x 10 card hangs", draw.isAlive());

		// The card keeps only the part before the hyphen, so "2.1-update1" gives "Android 2.1".
		// The app is launched again so that a new card is built after the change.
		ShadowBuild.setVersionRelease("2.1-update1");
		assertEquals("Android 2.1", ((TestCard) App.launch().findViewById(R.id.main)).getText());
	}

	@Test
	public void menuItemsStartTheirScreens() throws Exception {
		Activity main = App.launch();
		// The third column is the expected nextActivity extra; null means the screen opens
		// directly, with no follow-up.
		String[][] screens = {
			{ "Hardware", HardwareActivity.class.getName(), null },
			{ "System", SoftwareActivity.class.getName(), null },
			{ "Properties", PropertiesActivity.class.getName(), null },
			{ "Benchmark", TemporaryActivity.class.getName(), BenchmarkActivity.class.getName() },
			{ "Transmit", TemporaryActivity.class.getName(), TransmitActivity.class.getName() },
			{ "About", AboutActivity.class.getName(), null },
		};
		for (String[] screen : screens) {
			Intent intent = App.menu(main, screen[0]);
			assertEquals(screen[0], screen[1], intent.getComponent().getClassName());
			assertEquals(screen[0], screen[2], intent.getStringExtra("nextActivity"));
		}
	}

	@Test
	public void dumpStoragePrintsEachFileSystem() throws Exception {
		// Registers /data with 1000 blocks, 300 free and 250 available.
		ShadowStatFs.registerStats("/data", 1000, 300, 250);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			((MainActivity) App.launch()).dumpStorage();
		} finally {
			System.setOut(out);
		}
		// The block size is read back from the shadow rather than assumed. The expected Available
		// line uses the 300 free blocks, not the 250 available ones: 300 of 1000 gives 30%.
		int blockSize = new StatFs("/data").getBlockSize();
		String data = "--- File system /data ---\n"
				+ "Total size :" + 1000 * blockSize / 1024 + " kB\n"
				+ "Available:" + 300 * blockSize / 1024 + " kB (30%)\n"
				+ "Block count:1000\n"
				+ "Block size:" + blockSize + " bytes\n";
		// /cache has no blocks: its share is 0% rather than a division by zero
		String cache = "--- File system /cache ---\nTotal size :0 kB\nAvailable:0 kB (0%)\n";
		// contains rather than equals, because the output also holds other file systems.
		assertTrue(printed.toString(), printed.toString().contains(data));
		assertTrue(printed.toString(), printed.toString().contains(cache));
	}
}
