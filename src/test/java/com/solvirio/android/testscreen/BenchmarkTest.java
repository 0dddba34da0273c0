/*
 * Runs the benchmark the way the app does: it opens the Benchmark screen, draws its test card
 * frame by frame until a progress dialog takes over, then waits for the background work to start
 * the score screen. One test checks that all thirteen scores are positive. Another clicks the
 * dialog button and checks that no screen follows. A third calls Benchmark.main directly and
 * checks its nine printed numbers.
 */
package com.solvirio.android.testscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.solvirio.android.testscreen.util.Benchmark;
import com.solvirio.android.testscreen.view.TestCard;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkTest {

	@Test
	public void benchmarkRunsFromMenuToPositiveScores() throws Exception {
		TemporaryActivity temporary = App.open(TemporaryActivity.class, "Benchmark");
		drawUntilProgress(temporary);
		Intent next = null;
		// Polls up to 1200 times at 100 ms, about two minutes, idling the main looper each time so
		// that work posted from the worker thread runs.
		for (int wait = 0; next == null && wait < 1200; wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(temporary).getNextStartedActivity();
		}
		assertNotNull("the worker started nothing", next);
		assertEquals(BenchmarkActivity.class.getName(), next.getComponent().getClassName());
		// finished, so going back from the scores does not run the benchmark again
		assertTrue(temporary.isFinishing());

		int scores = 0;
		for (String row : App.rows(App.start(BenchmarkActivity.class, next))) {
			// Only rows ending in "=<integer> points" count as scores. The minus sign is matched
			// so that a negative score fails the assertion instead of being skipped.
			Matcher score = Pattern.compile(".*=(-?\\d+) points").matcher(row);
			if (score.matches()) {
				assertTrue(row, Integer.parseInt(score.group(1)) > 0);
				scores++;
			}
		}
		// Exactly thirteen score rows, so a missing or extra result fails.
		assertEquals(13, scores);
	}

	@Test
	public void cancelStartsNoScreen() throws Exception {
		TemporaryActivity temporary = App.open(TemporaryActivity.class, "Benchmark");
		// Clicks the progress dialog's positive button, the one this test expects to stop the run.
		drawUntilProgress(temporary).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Joins every thread whose class is nested in TemporaryActivity, so the worker has ended
		// before the final idle; otherwise a screen it starts late could slip past the assertion.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == TemporaryActivity.class) {
				thread.join();
			}
		}
		// This second idle delivers anything the worker posted while it was ending.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(temporary).getNextStartedActivity());
	}

	/**
	 * The display's part: a frame each 16 ms (by the wall clock, which the test card reads) until the
	 * test card hands over to the progress dialog.
	 */
	private static ProgressDialog drawUntilProgress(TemporaryActivity temporary) throws Exception {
		TestCard card = (TestCard) temporary.findViewById(R.id.main);
		// The card is drawn onto an offscreen bitmap of its laid-out size, and the same canvas is
		// reused for every frame.
		Canvas canvas = new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; ShadowDialog.getLatestDialog() == null; frame++) {
			// Gives up after 1000 frames, about sixteen seconds, instead of looping forever.
			assertTrue("no hand-over after " + frame + " frames", frame < 1000);
			card.draw(canvas);
			Thread.sleep(16);
			// The sleep moves the wall clock that the card reads, and idleFor moves the looper's
			// clock by the same 16 ms, so both advance together.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void mainPrintsNineResults() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output with autoflush; the finally block restores it even when main
		// throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Benchmark.main(RuntimeEnvironment.getApplication().getCacheDir());
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		assertEquals(printed.toString(), 9, lines.length);
		for (String line : lines) {
			// Each line's last space-separated word must parse as a positive float; for a line
			// with no space, lastIndexOf gives -1 and the whole line is parsed.
			assertTrue(line, Float.parseFloat(line.substring(line.lastIndexOf(' ') + 1)) > 0);
		}
	}
}
