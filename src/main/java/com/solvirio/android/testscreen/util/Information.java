/*
 * Gathers device facts into maps of string keys and string values: hardware, OS and build data,
 * JVM system properties, and benchmark scores. Each public collector builds a new HashMap, writes
 * every entry to the debug log through dumpMap, and returns the map. The collectors share two
 * readers: getSystemProperty reads Android system properties by reflection, and readProcFile
 * parses /proc files into key/value pairs. Numbers and booleans are stored as text by appending an
 * empty string. Benchmark scores are raw results scaled against the REFERENCE table, and the
 * caller supplies the three graphics results.
 */
package com.solvirio.android.testscreen.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Information {
	/**
	 * Names indexed by the value Display.getPixelFormat returns; slots with no name hold an empty
	 * string.
	 */
	private static final String[] PIXEL_FORMATS = { "", "RGBA_888", "RGBX_888",
			"RGB_888", "RGB_565", "", "RGBA_5551", "RGBA_4444", "A_8", "L_8",
			"LA_8", };

	/**
	 * Raw results, one per benchmark, that score exactly 100 in setScaledValue; getBenchmarkInfo
	 * reads them by position, so the order here must match the order of its calls.
	 */
	private static final float[] REFERENCE = { 3762800, // DoNothing
			2697200, // SwapLocal
			1048742, // InvokeMethod
			26883.08f, // PrimesInt

			14626.31f, // PrimesFloat
			12280.32f, // PrimesDouble

			1146250, // ArrayAccess
			287128.47f, // ArrayCopy

			371189.16f, // DiskRead
			177470.2f, // DiskWrite

			18, // Vector
			425, // Bitmap
			61, // Frames
	};

	/**
	 * Cached reflective handle to SystemProperties.get, looked up on first use by
	 * getSystemProperty and then reused by every later call.
	 */
	private static Method getPropMethod;

	/**
	 * Reads system properties, /proc/cpuinfo, the default display, the current configuration,
	 * telephony, sensors, the camera and location providers, one after another, into flat keys
	 * grouped by prefix.
	 */
	public static Map<String, String> getHardwareInfo(Context c) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("device_manufacturer", getSystemProperty("ro.product.manufacturer"));
		map.put("device_name", Build.DEVICE);
		map.put("board_name", getSystemProperty("ro.hardware"));
		map.put("board_revision", getSystemProperty("ro.revision"));
		map.put("board_platform", getSystemProperty("ro.board.platform"));

		// Keys come back lowercased, so "processor", "features" and "bogomips" match cpuinfo lines
		// whatever their case; if a key appears more than once, the last line wins.
		Properties cpuinfo = readProcFile("cpuinfo");

		map.put("cpu_name", cpuinfo.getProperty("processor"));
		map.put("cpu_features", cpuinfo.getProperty("features"));
		map.put("cpu_speed", cpuinfo.getProperty("bogomips"));

		Display d = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics m = new DisplayMetrics();
		d.getMetrics(m);
		int pixelFormat = d.getPixelFormat();
		// A format value at or past the table's end falls back to index 0, giving an empty name
		// rather than an out-of-bounds read.
		if (pixelFormat >= PIXEL_FORMATS.length) {
			pixelFormat = 0;
		}
		// Only ROTATION_0 counts as portrait; every other rotation, including a 180 degree turn,
		// is reported as "Landscape".
		String s = (d.getOrientation() == Surface.ROTATION_0 ? "Portrait"
				: "Landscape");

		map.put("display_width", m.widthPixels + "");
		map.put("display_height", m.heightPixels + "");
		map.put("display_xdpi", m.xdpi + "");
		map.put("display_ydpi", m.ydpi + "");
		map.put("display_density", m.density + "");
		map.put("display_pixelformat", PIXEL_FORMATS[pixelFormat]);
		map.put("display_orientation", s);
		map.put("display_refreshrate", d.getRefreshRate() + "");

		Configuration config = c.getResources().getConfiguration();

		switch (config.keyboard) {
		case Configuration.KEYBOARD_NOKEYS:
			map.put("input_keyboard", "None");
			break;
		case Configuration.KEYBOARD_QWERTY:
			map.put("input_keyboard", "Qwerty");
			break;
		case Configuration.KEYBOARD_12KEY:
			map.put("input_keyboard", "12 keys");
			break;
		default:
			map.put("input_keyboard", "Unknown");
			break;
		}

		switch (config.navigation) {
		case Configuration.NAVIGATION_NONAV:
			map.put("input_navigation", "None");
			break;
		case Configuration.NAVIGATION_DPAD:
			map.put("input_navigation", "D-pad");
			break;
		case Configuration.NAVIGATION_TRACKBALL:
			map.put("input_navigation", "Trackball");
			break;
		case Configuration.NAVIGATION_WHEEL:
			map.put("input_navigation", "Wheel");
			break;
		default:
			map.put("input_navigation", "Unknown");
			break;
		}

		switch (config.touchscreen) {
		case Configuration.TOUCHSCREEN_NOTOUCH:
			map.put("input_touchscreen", "None");
			break;
		case Configuration.TOUCHSCREEN_STYLUS:
			map.put("input_touchscreen", "Stylus");
			break;
		case Configuration.TOUCHSCREEN_FINGER:
			map.put("input_touchscreen", "Finger");
			break;
		default:
			map.put("input_touchscreen", "Unknown");
			break;
		}

		TelephonyManager manager = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Any phone type other than PHONE_TYPE_NONE counts as having a baseband radio.
		map.put("network_baseband",
				(manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
						+ "");

		// Reported true unless the property reads back as exactly an empty string; bluetooth below
		// uses the same test on its own property.
		map.put("network_wifi", !"".equals(getSystemProperty("wifi.interface"))
				+ "");

		map.put("network_bluetooth",
				(!"".equals(getSystemProperty("net.bt.name"))) + "");

		SensorManager sm = (SensorManager) c
				.getSystemService(Context.SENSOR_SERVICE);

		map.put("sensors_accelerometer", hasSensor(sm, Sensor.TYPE_ACCELEROMETER) + "");
		map.put("sensors_gyroscope", hasSensor(sm, Sensor.TYPE_GYROSCOPE) + "");
		map.put("sensors_light", hasSensor(sm, Sensor.TYPE_LIGHT) + "");
		map.put("sensors_magneticfield", hasSensor(sm, Sensor.TYPE_MAGNETIC_FIELD) + "");
		map.put("sensors_orientation", hasSensor(sm, Sensor.TYPE_ORIENTATION) + "");
		map.put("sensors_pressure", hasSensor(sm, Sensor.TYPE_PRESSURE) + "");
		map.put("sensors_proximity", hasSensor(sm, Sensor.TYPE_PROXIMITY) + "");
		map.put("sensors_temperature", hasSensor(sm, Sensor.TYPE_TEMPERATURE) + "");

		// Camera.open() returns null without a back-facing camera; 0 x 0 then shows as no camera.
		Camera cam = Camera.open();
		int width = 0;
		int height = 0;
		if (cam != null) {
			Camera.Parameters par = cam.getParameters();

			Camera.Size size = par.getPictureSize();
			// The camera is released as soon as its parameters are read, so it is not kept open
			// after this method returns.
			cam.release();
			width = size.width;
			height = size.height;
		}
		map.put("camera_width", width + "");
		map.put("camera_height", height + "");

		LocationManager lm = (LocationManager) c
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> all = lm.getAllProviders();
		boolean hasGPS = false;
		// Every provider is checked with no early exit; one that requires satellites is enough to
		// set the flag.
		for (int i = 0; i < all.size(); i++) {
			LocationProvider lp = lm.getProvider(all.get(i));
			if (lp.requiresSatellite()) {
				hasGPS = true;
			}
		}

		map.put("location_gps", hasGPS + "");

		dumpMap(map);

		return map;
	}

	/**
	 * True when at least one sensor of the given type is listed.
	 */
	private static boolean hasSensor(SensorManager manager, int sensor) {
		return manager.getSensorList(sensor).size() != 0;
	}

	/**
	 * Combines Build fields, system properties, /proc/meminfo, Java heap figures, file system
	 * sizes and miscellaneous flags into one map.
	 */
	public static Map<String, String> getSystemInfo(Context c) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("product_name", Build.PRODUCT);
		map.put("product_brand", Build.BRAND);
		map.put("product_model", Build.MODEL);

		map.put("version_bootloader", getSystemProperty("ro.bootloader"));
		map.put("version_baseband", getSystemProperty("ro.baseband"));
		map.put("version_kernel", System.getProperty("os.version", ""));
		map.put("version_vm", System.getProperty("java.vm.version", ""));
		map.put("version_framework", Build.VERSION.RELEASE);
		map.put("version_sdk", Build.VERSION.SDK);

		map.put("build_id", Build.ID);
		map.put("build_tags", Build.TAGS);
		map.put("build_time", Build.TIME + "");
		map.put("build_type", Build.TYPE);
		map.put("build_fingerprint", Build.FINGERPRINT);
		map.put("build_incremental", Build.VERSION.INCREMENTAL);

		Properties meminfo = readProcFile("meminfo");

		// The key is lowercase because readProcFile lowercases keys; stripping " kB" leaves only
		// the number of kilobytes.
		map.put("ram_linux_total",
				meminfo.getProperty("memtotal").replace(" kB", ""));
		map.put("ram_linux_free",
				meminfo.getProperty("memfree").replace(" kB", ""));

		Runtime rt = Runtime.getRuntime();
		long max = rt.maxMemory();
		long free = rt.freeMemory();
		long total = rt.totalMemory();

		// The heap limit in KB, rounded up by adding 1023 before dividing.
		map.put("ram_java_total", ((max + 1023) / 1024) + "");
		// Free heap is the room not yet claimed up to the limit plus what is free inside the
		// current heap; for example, max 16777216, total 8388608 and free 2097152 give 10485760
		// bytes, or 10240 KB.
		map.put("ram_java_free",
				((max - total + free + 1023) / 1024)
						+ "");

		getFileSystemInfo(map, "system", "/system");
		getFileSystemInfo(map, "data", "/data");
		getFileSystemInfo(map, "cache", "/cache");
		getFileSystemInfo(map, "sdcard", "/sdcard");

		// True only when the property is exactly "1".
		map.put("misc_emulator", ("1".equals(getSystemProperty("ro.kernel.qemu")))
				+ "");
		// True for any value other than exactly "0", including a missing property.
		map.put("misc_secure", !"0".equals(getSystemProperty("ro.secure")) + "");
		map.put("misc_uptime", SystemClock.elapsedRealtime() + "");
		map.put("misc_version", "0.9");

		dumpMap(map);

		return map;
	}

	/**
	 * Copies every JVM system property under a "properties." prefix, quoting values so each fits
	 * on one line.
	 */
	public static Map<String, String> getPropertiesInfo() {
		Map<String, String> map = new HashMap<String, String>();

		Properties p = System.getProperties();
		for (Iterator<Object> i = p.keySet().iterator(); i.hasNext();) {
			String s = (String) i.next();
			String v = p.getProperty(s);

			// A null value is stored as the bare word null, while real values are quoted, so the
			// two stay distinguishable.
			if (v == null) {
				v = "null";
			} else {
				v = v.replace("\r", "\\r");
				v = v.replace("\n", "\\n");
				v = "\"" + v + "\"";
			}
			map.put("properties." + s, v);
		}

		dumpMap(map);
		return map;
	}

	/**
	 * Parses /proc/<s> lines of the form "key: value"; lines without a colon are skipped, and any
	 * read error leaves whatever was parsed so far, possibly nothing.
	 */
	public static Properties readProcFile(String s) {
		Properties p = new Properties();
		try {
			FileInputStream fis = new FileInputStream("/proc/" + s);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String line = br.readLine();
			while (line != null) {
				// Splitting at the first colon keeps any later colons inside the value.
				int i = line.indexOf(':');
				if (i != -1) {
					String key = line.substring(0, i).trim().toLowerCase();
					String value = line.substring(i + 1).trim();
					p.put(key, value);
				}
				line = br.readLine();
			}
			br.close();
		} catch (Exception e) {
		}

		return p;
	}

	/**
	 * Writes flash_<name>_total and flash_<name>_free in KB for the file system at path.
	 */
	private static void getFileSystemInfo(Map<String, String> map, String name,
			String path) {
		StatFs stat = new StatFs(path);
		// The cast to long comes before the multiply, so large block counts don't overflow int.
		// For example, 100000 blocks of 4096 bytes gives 409600000 / 1024 = 400000 KB.
		long total = (long) stat.getBlockCount() * stat.getBlockSize()
				/ 1024;
		// Uses available blocks, which can be fewer than all free blocks, so the figure reflects
		// space an app can actually use.
		long free = (long) stat.getAvailableBlocks()
				* stat.getBlockSize() / 1024;

		map.put("flash_" + name + "_total", total + "");
		map.put("flash_" + name + "_free", free + "");
	}

	/**
	 * Returns the property's value, or null when the lookup or the call throws.
	 */
	public static String getSystemProperty(String property) {
		try {
			// The lookup runs only while the cache is empty, so a failed lookup is retried on the
			// next call.
			if (getPropMethod == null) {
				Class<?> c = Class.forName("android.os.SystemProperties");
				getPropMethod = c.getMethod("get", String.class);
			}
			if (getPropMethod != null) {
				return (String) getPropMethod.invoke(null, property);
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Logs each entry as key=value under the "SysInfo" tag; HashMap iteration gives no fixed
	 * order.
	 */
	public static void dumpMap(Map<String, String> map) {
		for (Iterator<String> i = map.keySet().iterator(); i.hasNext();) {
			String key = i.next();
			String value = map.get(key);

			Log.d("SysInfo", key + "=" + value);
		}
	}

	/**
	 * Runs ten timed benchmarks one after another on the calling thread, stepping the dialog's
	 * progress from 1 to 10, then scales the three results passed in without running anything
	 * more.
	 */
	public static Map<String, String> getBenchmarkInfo(Activity activity,
			ProgressDialog d, int vector, int bitmap, int frames) {
		Map<String, String> map = new HashMap<String, String>();

		// Each call pairs one measurement with its REFERENCE entry by index, so inserting a
		// benchmark means shifting both the table and these indexes.
		setScaledValue(map, "benchmark_donothing", Benchmark
				.measureEmptyLoop(), REFERENCE[0]);
		d.setProgress(1);

		setScaledValue(map, "benchmark_swaplocal", Benchmark
				.measureSimpleLoop(), REFERENCE[1]);
		d.setProgress(2);

		setScaledValue(map, "benchmark_invokemethod", Benchmark
				.measureInvokeMethod(), REFERENCE[2]);
		d.setProgress(3);

		setScaledValue(map, "benchmark_primesinteger", Benchmark
				.measurePrimeSieveInteger(), REFERENCE[3]);
		d.setProgress(4);

		setScaledValue(map, "benchmark_primesfloat", Benchmark
				.measurePrimeSieveFloat(), REFERENCE[4]);
		d.setProgress(5);

		setScaledValue(map, "benchmark_primesdouble", Benchmark
				.measurePrimeSieveDouble(), REFERENCE[5]);
		d.setProgress(6);

		setScaledValue(map, "benchmark_arrayaccess", Benchmark.runArrayAccess(),
				REFERENCE[6]);
		d.setProgress(7);

		setScaledValue(map, "benchmark_arraycopy", Benchmark.runArrayCopy(),
				REFERENCE[7]);
		d.setProgress(8);

		setScaledValue(map, "benchmark_fileread",
				Benchmark.runDiskRead(activity.getCacheDir()), REFERENCE[8]);
		d.setProgress(9);

		setScaledValue(map, "benchmark_filewrite",
				Benchmark.runDiskWrite(activity.getCacheDir()), REFERENCE[9]);
		d.setProgress(10);

		// These three results come from the caller and add no progress step.
		setScaledValue(map, "benchmark_vector", vector, REFERENCE[10]);
		setScaledValue(map, "benchmark_bitmap", bitmap, REFERENCE[11]);
		setScaledValue(map, "benchmark_frames", frames, REFERENCE[12]);

		dumpMap(map);

		// Logs all thirteen scores on one comma-separated line in a fixed order, unlike dumpMap's
		// unordered output.
		Log
				.d(
						"Benchmarks",
						"" + map.get("benchmark_donothing") + ", "
								+ map.get("benchmark_swaplocal") + ", "
								+ map.get("benchmark_invokemethod") + ", "
								+ map.get("benchmark_primesinteger") + ", "
								+ map.get("benchmark_primesfloat") + ", "
								+ map.get("benchmark_primesdouble") + ", "
								+ map.get("benchmark_arrayaccess") + ", "
								+ map.get("benchmark_arraycopy") + ", "
								+ map.get("benchmark_fileread") + ", "
								+ map.get("benchmark_filewrite") + ", "
								+ map.get("benchmark_vector") + ", "
								+ map.get("benchmark_bitmap") + ", "
								+ map.get("benchmark_frames"));

		return map;
	}

	/**
	 * For example, a result equal to its reference gives round(20) * 5 = 100, and a result 1.3
	 * times the reference gives round(26) * 5 = 130.
	 */
	private static void setScaledValue(Map<String, String> map, String key,
			float v, float reference) {
		// score relative to the reference value, rounded to steps of 5
		int x = Math.round(20 * (v / reference)) * 5;

		map.put(key, "" + x);
	}
}
