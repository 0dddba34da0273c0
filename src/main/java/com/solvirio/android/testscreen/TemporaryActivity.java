/*
 * Shows a full-screen test card while a wake lock keeps the screen on, and lets the card run its
 * benchmark into the shared results map. run() then turns three of those results into a map of
 * further figures on a worker thread behind a progress dialog. Each figure becomes a string extra
 * on an intent for the activity class named by the nextActivity extra, and that activity is
 * started when the work ends unless the user cancelled. onCreate builds the intent and the lock
 * before onStart acquires the lock, and onStop releases it.
 */
package com.solvirio.android.testscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.solvirio.android.testscreen.util.Information;
import com.solvirio.android.testscreen.view.TestCard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TemporaryActivity extends Activity implements Runnable {
	private PowerManager.WakeLock lock;
	private TestCard testCard;
	private Intent nextIntent;
	private Map<String,Integer> results = new HashMap<String,Integer>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.benchmark);

		testCard = findViewById(R.id.main);
		testCard.setText("Please wait...");

		try {
			// An unknown class name fails here as a RuntimeException, so the starting intent must
			// carry a fully qualified activity class name in nextActivity.
			nextIntent = new Intent(this, Class.forName(getIntent().getStringExtra("nextActivity")));
		} catch (ClassNotFoundException exc) {
			throw new RuntimeException(exc);
		}

		PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
		lock = power.newWakeLock(
				PowerManager.FULL_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.ON_AFTER_RELEASE,
				"DROIDinfo");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Acquired in onStart and released in onStop, so the screen is held on only while the
		// activity is visible, with one release for each acquire.
		lock.acquire();
	}

	@Override
	protected void onStop() {
		super.onStop();
		lock.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, passing the card the results map to fill and this activity as the
		// Runnable that later reads it.
		testCard.startBenchmark(results, this);
	}

	public void run() {
		// If a key is missing, get returns null and intValue throws NullPointerException, so all
		// three results must be stored before run is called.
		final int vector = results.get("benchmark_vector").intValue();
		final int bitmap = results.get("benchmark_bitmap").intValue();
		final int frames = results.get("benchmark_frames").intValue();

		// The dialog is handed to the worker thread, which passes it to getBenchmarkInfo and
		// dismisses it when finished.
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setTitle("Please wait...");
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMax(13);
		progress.setProgress(3);
		progress.setButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The worker thread keeps going, but starts nextIntent only if the activity is not
				// finishing.
				finish();
			}
		});
		progress.show();

		new Thread() {
			@Override
			public void run() {
				Map<String,String> info = Information.getBenchmarkInfo(TemporaryActivity.this, progress, vector, bitmap, frames);
				Iterator<String> iter = info.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					// Appending the empty string turns a null value into the text null instead of
					// storing a null extra.
					String val = info.get(key) + "";

					System.out.println(key + " = " + val + " ms");

					nextIntent.putExtra(key, val);
				}

				progress.dismiss();
				// Cancel calls finish, which makes isFinishing true, so a cancelled run still
				// dismisses the dialog but never starts the next activity.
				if (!isFinishing()) {
					startActivity(nextIntent);
					// Finished, so going back from the next activity does not resume and rerun this one.
					finish();
				}
			}
		}.start();
	}
}
