/*
 * Shows hardware details as a sectioned list of text and yes/no items. onCreate declares every
 * section and item by string resource ID, and refresh reads one map of strings from
 * Information.getHardwareInfo and writes each value into the matching item, so an ID set in
 * refresh must have been added in onCreate. Most values are shown as given, while a few are parsed
 * and reformatted, and those parses throw if their key is absent or not numeric.
 */
package com.solvirio.android.testscreen;

import android.os.Bundle;

import com.solvirio.android.testscreen.util.Information;

import java.util.Map;

/**
 * This activity shows the hardware statistics.
 * 
 */
public class HardwareActivity extends StatsActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Add all sections and items to the list
		addSection(R.string.device);
		addStringItem(R.string.device_manufacturer);
		addStringItem(R.string.device_name);
		
		addSection(R.string.board);
		addStringItem(R.string.board_name);
		addStringItem(R.string.board_revision);
		addStringItem(R.string.board_platform);
		
		addSection(R.string.cpu);
		addStringItem(R.string.cpu_processor);
		addStringItem(R.string.cpu_speed);
		addStringItem(R.string.cpu_features);
		
		addSection(R.string.display);
		addStringItem(R.string.display_resolution);
		addStringItem(R.string.display_orientation);
		addStringItem(R.string.display_dpi);
		addStringItem(R.string.display_density);
		addStringItem(R.string.display_model);
		addStringItem(R.string.display_refresh);
		
		addSection(R.string.input);
		addStringItem(R.string.input_keyboard);
		addStringItem(R.string.input_navigation);
		addStringItem(R.string.input_touchscreen);
		
		addSection(R.string.wireless);
		addBooleanItem(R.string.wireless_baseband);
		addBooleanItem(R.string.wireless_wifi);
		addBooleanItem(R.string.wireless_bluetooth);
		
		addSection(R.string.camera);
		addStringItem(R.string.camera_resolution);
		
		addSection(R.string.location);
		addBooleanItem(R.string.location_gps);
		
		addSection(R.string.sensors);
		addBooleanItem(R.string.sensors_accelerometer);
		addBooleanItem(R.string.sensors_gyroscope);
		addBooleanItem(R.string.sensors_light);
		addBooleanItem(R.string.sensors_magneticfield);
		addBooleanItem(R.string.sensors_orientation);
		addBooleanItem(R.string.sensors_pressure);
		addBooleanItem(R.string.sensors_proximity);
		addBooleanItem(R.string.sensors_temperature);
	}

	@Override
	public void refresh()
	{
		// The map is fetched anew on each refresh, so the screen shows the values current at that
		// call.
		Map<String, String> info = Information.getHardwareInfo(this);
		
		setStringValue(R.string.device_manufacturer, info.get("device_manufacturer"));
		setStringValue(R.string.device_name, info.get("device_name"));
		
		setStringValue(R.string.board_name, info.get("board_name"));
		setStringValue(R.string.board_revision, info.get("board_revision"));
		setStringValue(R.string.board_platform, info.get("board_platform"));
		
		setStringValue(R.string.cpu_processor, info.get("cpu_name"));
		// The speed is shown with a BogoMIPS unit appended, so "996.14" becomes "996.14 BogoMIPS".
		setStringValue(R.string.cpu_speed, info.get("cpu_speed") + " BogoMIPS");
		setStringValue(R.string.cpu_features, info.get("cpu_features"));
		
		setStringValue(R.string.display_resolution, info.get("display_width") + " x " + info.get("display_height"));
		setStringValue(R.string.display_orientation, info.get("display_orientation"));
		// The DPI strings are parsed as floats and rounded to whole numbers, so "159.37" becomes
		// 159 and "159.5" becomes 160; Float.parseFloat throws if either key is missing.
		int dpiX = Math.round(Float.parseFloat(info.get("display_xdpi")));
		int dpiY = Math.round(Float.parseFloat(info.get("display_ydpi")));
		setStringValue(R.string.display_dpi, dpiX + " x " + dpiY);
		setStringValue(R.string.display_density, info.get("display_density"));
		setStringValue(R.string.display_model, info.get("display_pixelformat"));
		setStringValue(R.string.display_refresh, info.get("display_refreshrate") + " Hz");
		
		setStringValue(R.string.input_keyboard, info.get("input_keyboard"));
		setStringValue(R.string.input_navigation, info.get("input_navigation"));
		setStringValue(R.string.input_touchscreen, info.get("input_touchscreen"));
		
		// Comparing against the literal first treats a missing key, or any text other than exactly
		// "true", as false rather than throwing.
		setBooleanValue(R.string.wireless_baseband, "true".equals(info.get("network_baseband")));
		setBooleanValue(R.string.wireless_wifi, "true".equals(info.get("network_wifi")));
		setBooleanValue(R.string.wireless_bluetooth, "true".equals(info.get("network_bluetooth")));
		
		// Both dimensions must be present integer strings, or Integer.parseInt throws before the
		// camera item is set.
		int cameraWidth = Integer.parseInt(info.get("camera_width"));
		int cameraHeight = Integer.parseInt(info.get("camera_height"));
		// Integer division by 100 and then 1000 truncates the pixel count to tenths of a megapixel
		// before the float division: 2048 x 1536 = 3145728 gives 31457, then 31, then 3.1.
		float megapixels = cameraWidth * cameraHeight / 100 / 1000 / 10f;
		// Sizes below 0.3 megapixels, including a reported 0 x 0, are shown as "No camera"; for
		// example 320 x 240 truncates to 0.0 and lands here.
		if (megapixels < 0.300)
			setStringValue(R.string.camera_resolution, "No camera");
		else
			setStringValue(R.string.camera_resolution, cameraWidth + " x " + cameraHeight + ", " + megapixels + " megapixel");
		setBooleanValue(R.string.location_gps, "true".equals(info.get("location_gps")));
		
		setBooleanValue(R.string.sensors_accelerometer, "true".equals(info.get("sensors_accelerometer")));
		setBooleanValue(R.string.sensors_gyroscope, "true".equals(info.get("sensors_gyroscope")));
		setBooleanValue(R.string.sensors_light, "true".equals(info.get("sensors_light")));
		setBooleanValue(R.string.sensors_magneticfield, "true".equals(info.get("sensors_magneticfield")));
		setBooleanValue(R.string.sensors_orientation, "true".equals(info.get("sensors_orientation")));
		setBooleanValue(R.string.sensors_pressure, "true".equals(info.get("sensors_pressure")));
		setBooleanValue(R.string.sensors_proximity, "true".equals(info.get("sensors_proximity")));
		setBooleanValue(R.string.sensors_temperature, "true".equals(info.get("sensors_temperature")));
	}
}
