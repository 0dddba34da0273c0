/*
 * Shows software, memory, storage and miscellaneous system details as a sectioned list of text,
 * pie-chart and yes/no items. onCreate declares each item by string resource ID, and refresh fills
 * them from the single map that Information.getSystemInfo returns. Several values are parsed as
 * numbers, so a missing or non-numeric entry makes refresh throw.
 */
package com.solvirio.android.testscreen;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.solvirio.android.testscreen.util.Information;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * This activity shows the software statistics.
 * 
 */
public class SoftwareActivity extends StatsActivity
{
	/**
	 * Release names are indexed by SDK level minus one, so level 1 maps to the first entry and
	 * level 8 to the last.
	 */
	private static final String[] RELEASES =
	{
		"Original release",
		"First update",
		"Cupcake",
		"Donut",
		"Eclair",
		"Eclair",
		"Eclair",
		"FroYo",
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Add all sections and items to the list
		addSection(R.string.product);
		addStringItem(R.string.product_brand);
		addStringItem(R.string.product_model);
		addStringItem(R.string.product_name);
		
		addSection(R.string.version);
		addStringItem(R.string.version_bootloader);
		addStringItem(R.string.version_baseband);
		addStringItem(R.string.version_kernel);
		addStringItem(R.string.version_vm);
		addStringItem(R.string.version_framework);
		addStringItem(R.string.version_sdk);
		
		addSection(R.string.build);
		addStringItem(R.string.build_id);
		addStringItem(R.string.build_tags);
		addStringItem(R.string.build_type);
		addStringItem(R.string.build_fingerprint);
		addStringItem(R.string.build_incremental);
		addStringItem(R.string.build_time);
		
		addSection(R.string.ram);
		addPieChartItem(R.string.ram_linux);
		addPieChartItem(R.string.ram_java);
		
		addSection(R.string.flash);
		addPieChartItem(R.string.flash_system);
		addPieChartItem(R.string.flash_data);
		addPieChartItem(R.string.flash_cache);
		addPieChartItem(R.string.flash_sdcard);
		
		addSection(R.string.misc);
		addBooleanItem(R.string.misc_emulator);
		addBooleanItem(R.string.misc_secure);
		addStringItem(R.string.misc_uptime);
	}
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState)
	{
        super.onPostCreate(savedInstanceState);

        setListAdapter(new ArrayAdapter<String>(this, R.id.dummy));
    }
	
	/**
	 * Shows the free and total amounts as text and passes the free share as a fraction from 0 to 1
	 * rather than a percentage, so 250 of 1000 kB gives 0.25; a zero total yields NaN or Infinity
	 * from the float division.
	 */
	void setFreeSpaceValue(int id, String free, String total)
	{
		long totalKB = Long.parseLong(total);
		long freeKB = Long.parseLong(free);
		float percentage = (float)freeKB / totalKB;
		
		setPieValue(id, free + " kB of " + total + " kB free", percentage);
	}
	
	@Override
	public void refresh()
	{
		Map<String, String> info = Information.getSystemInfo(this);
		
		setStringValue(R.string.product_brand, info.get("product_brand"));
		setStringValue(R.string.product_model, info.get("product_model"));
		setStringValue(R.string.product_name, info.get("product_name"));
		
		setStringValue(R.string.version_bootloader, info.get("version_bootloader"));
		setStringValue(R.string.version_baseband, info.get("version_baseband"));
		setStringValue(R.string.version_kernel, info.get("version_kernel"));
		setStringValue(R.string.version_vm, info.get("version_vm"));
		int sdk = Integer.parseInt(info.get("version_sdk"));
		// Levels above the table's length get no release name, so level 10 shows only the
		// framework version; the lookup expects a level of at least 1.
		String release = sdk <= RELEASES.length ? " (" + RELEASES[sdk - 1] + ")" : "";
		setStringValue(R.string.version_framework, info.get("version_framework") + release);
		setStringValue(R.string.version_sdk, info.get("version_sdk"));
		
		setStringValue(R.string.build_fingerprint, info.get("build_fingerprint"));
		setStringValue(R.string.build_id, info.get("build_id"));
		setStringValue(R.string.build_incremental, info.get("build_incremental"));
		setStringValue(R.string.build_tags, info.get("build_tags"));
		setStringValue(R.string.build_type, info.get("build_type"));
		// build_time is read as milliseconds since the epoch and formatted with SimpleDateFormat's
		// default pattern for the default locale.
		Date time = new Date(Long.parseLong(info.get("build_time")));
		setStringValue(R.string.build_time, new SimpleDateFormat().format(time));
		
		setFreeSpaceValue(R.string.ram_linux, info.get("ram_linux_free"), info.get("ram_linux_total"));
		setFreeSpaceValue(R.string.ram_java, info.get("ram_java_free"), info.get("ram_java_total"));
		
		setFreeSpaceValue(R.string.flash_system, info.get("flash_system_free"), info.get("flash_system_total"));
		setFreeSpaceValue(R.string.flash_data, info.get("flash_data_free"), info.get("flash_data_total"));
		setFreeSpaceValue(R.string.flash_cache, info.get("flash_cache_free"), info.get("flash_cache_total"));
		setFreeSpaceValue(R.string.flash_sdcard, info.get("flash_sdcard_free"), info.get("flash_sdcard_total"));
		
		setBooleanValue(R.string.misc_emulator, "true".equals(info.get("misc_emulator")));
		setBooleanValue(R.string.misc_secure, "true".equals(info.get("misc_secure")));
		// misc_uptime arrives in milliseconds and is cut to whole seconds, then split by
		// successive division and remainder: 90061000 ms is 90061 s, giving 1 day with 3661 s
		// left, then 1 hour with 61 s left, then 1 minute and 1 second.
		long uptime = Long.parseLong(info.get("misc_uptime")) / 1000;
		long days = uptime / 86400;
		uptime = uptime % 86400;
		long hours = uptime / 3600;
		uptime = uptime % 3600;
		long minutes = uptime / 60;
		uptime = uptime % 60;
		long seconds = uptime;
		setStringValue(R.string.misc_uptime, days + " day(s), " + hours + " hour(s), " + minutes + " minute(s), " + seconds + " second(s)");
	}
}
