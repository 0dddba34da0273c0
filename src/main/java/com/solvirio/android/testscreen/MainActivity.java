/*
 * Entry screen that shows the Android release on a TestCard and opens the other statistics screens
 * from an options menu. onCreateOptionsMenu adds one item per MENU_ITEM_* ID and
 * onOptionsItemSelected maps the same IDs to activities, so the two must stay in step. Benchmark
 * and Transmit go through TemporaryActivity, which receives the target class name in the
 * "nextActivity" extra. doStatFileSystem and dumpStorage print storage figures to standard output.
 */
package com.solvirio.android.testscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.view.Menu;
import android.view.MenuItem;

import com.solvirio.android.testscreen.view.TestCard;

public class MainActivity extends Activity
{
	// Menu item IDs
	public static final int MENU_ITEM_HARDWARE = Menu.FIRST;
	/**
	 * IDs run consecutively from Menu.FIRST and each must be unique, because the selection switch
	 * dispatches on it.
	 */
	public static final int MENU_ITEM_SYSTEM = Menu.FIRST + 1;
	public static final int MENU_ITEM_PROPERTIES = Menu.FIRST + 2;
	public static final int MENU_ITEM_BENCHMARK = Menu.FIRST + 3;
	public static final int MENU_ITEM_TRANSMIT = Menu.FIRST + 4;
	public static final int MENU_ITEM_ABOUT = Menu.FIRST + 5;
	
	private TestCard testCard;

	/**
	 * Initializes the activity.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		testCard = findViewById(R.id.main);
		
		// Drop anything after a hyphen in the release string
		String version = Build.VERSION.RELEASE;
		// Keeps only the part before the first hyphen, so "2.2-update1" becomes "2.2"; a release
		// without a hyphen is used unchanged.
		int hyphen = version.indexOf("-");
		if (hyphen != -1)
			version = version.substring(0, hyphen);
		
		testCard.setText("Android " + version);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
	
		menu.add(0, MENU_ITEM_HARDWARE, 0, "Hardware").setIcon(R.drawable.hardware);
		menu.add(0, MENU_ITEM_SYSTEM, 0, "System").setIcon(R.drawable.system);
		menu.add(0, MENU_ITEM_PROPERTIES, 0, "Properties").setIcon(R.drawable.properties);
		menu.add(0, MENU_ITEM_BENCHMARK, 0, "Benchmark").setIcon(R.drawable.benchmark);
		menu.add(0, MENU_ITEM_TRANSMIT, 0, "Transmit").setIcon(R.drawable.transmit);
		menu.add(0, MENU_ITEM_ABOUT, 0, "About").setIcon(R.drawable.about);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		Intent i;
		
		switch(item.getItemId())
		{
			case MENU_ITEM_HARDWARE:
				startActivity(new Intent(this, HardwareActivity.class));
				break;
			case MENU_ITEM_SYSTEM:
				startActivity(new Intent(this, SoftwareActivity.class));
				break;
			case MENU_ITEM_PROPERTIES:
				startActivity(new Intent(this, PropertiesActivity.class));
				break;
			case MENU_ITEM_BENCHMARK:
				i = new Intent(this, TemporaryActivity.class);
				i.putExtra("nextActivity", BenchmarkActivity.class.getName());
				startActivity(i);
				break;
			case MENU_ITEM_TRANSMIT:
				i = new Intent(this, TemporaryActivity.class);
				i.putExtra("nextActivity", TransmitActivity.class.getName());
				startActivity(i);
				break;
			case MENU_ITEM_ABOUT:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			default:
				// Unknown IDs are passed to the superclass, and its result is returned instead of
				// true.
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}

	
	public void doStatFileSystem(String path)
	{
		System.out.println("--- File system " + path + " ---");
		
		StatFs stat = new StatFs(path);
		
		// The cast to long comes before the multiplication, so block count times block size is
		// computed in 64 bits; 1000 blocks of 4096 bytes give 4096000 / 1024 = 4000 kB, and 250
		// free blocks give 1000 kB, which is 25%.
		long totalSize = (long) stat.getBlockCount() * stat.getBlockSize() / 1024;
		long freeSpace = (long) stat.getFreeBlocks() * stat.getBlockSize() / 1024;
		// A zero total reports 0% instead of dividing by zero.
		long percentage = totalSize == 0 ? 0 : freeSpace * 100 / totalSize;
		System.out.println("Total size :" + totalSize + " kB");
		System.out.println("Available:" + freeSpace + " kB (" + percentage + "%)");
		System.out.println("Block count:" + stat.getBlockCount());
		System.out.println("Block size:" + stat.getBlockSize() + " bytes");
	}
	
	
	public void dumpStorage()
	{
		doStatFileSystem("/system");
		doStatFileSystem("/data");
		doStatFileSystem("/cache");
		doStatFileSystem("/sdcard");
	}
}
