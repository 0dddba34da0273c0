/*
 * Builds a plain-text report from the intent's string extras and three maps of device values,
 * hands it to a send chooser and closes at once. Everything goes into one TreeMap, so the lines
 * come out sorted by key and each key appears once.
 */
package com.solvirio.android.testscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvirio.android.testscreen.util.Information;

import java.util.Map;
import java.util.TreeMap;

/**
 * This activity transmits the benchmark results, passed as extras by TemporaryActivity, with
 * the description of the device. The report goes to the app that the user picks from a chooser.
 * 
 */
public class TransmitActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// One key=value line per result and per value of the device, sorted by key
		Map<String, String> report = new TreeMap<String, String>();
		Bundle extras = getIntent().getExtras();
		for (String key : extras.keySet())
		{
			// Bundle.getString gives null for an extra that is not a String, and that report line
			// then reads key=null.
			report.put(key, extras.getString(key));
		}
		// The device maps are added after the extras, so where an extra and a device value share a
		// key, the device value is kept.
		report.putAll(Information.getHardwareInfo(this));
		report.putAll(Information.getSystemInfo(this));
		report.putAll(Information.getPropertiesInfo());
		
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : report.entrySet())
		{
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " results");
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		startActivity(Intent.createChooser(send, getString(R.string.transmit)));
		
		// Finishing right after starting the chooser means that going back from the chooser does
		// not return to this screen, which has no layout of its own.
		finish();
	}
}
