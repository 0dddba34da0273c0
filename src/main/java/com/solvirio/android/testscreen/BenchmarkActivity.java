/*
 * Displays benchmark results as a sectioned list of points, reading each score from a string extra
 * of the intent that started the activity. onCreate builds five sections of items keyed by string
 * resource IDs, and refresh fills each item through setPointsValue, so every ID passed in refresh
 * must have been added in onCreate first. REFERENCE entries line up by index with the thirteen
 * refresh calls, in the same order as the items.
 */
package com.solvirio.android.testscreen;

import android.os.Bundle;

/**
 * This activity shows the benchmark statistics.
 * 
 */
public class BenchmarkActivity extends StatsActivity
{
	// Reference values, one per benchmark item
	private static final float[] REFERENCE =
	{
			3762800,	// cpu_do_nothing
			2697200,	// cpu_swap_local
			911950,		// cpu_invoke_method
			26883.08f,	// math_integer
			14626.31f,	// math_float
			12280.32f,	// math_double
			1146250,	// ram_array_access
			287128.47f,	// ram_array_copy
			371189.16f,	// io_file_read
			177470.2f,	// io_file_write
			17,			// gfx_draw_line
			500,		// gfx_draw_bitmap
			61,			// gfx_draw_blank
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Add all sections and items of the benchmark
		addSection(R.string.benchmark_cpu);
		addStringItem(R.string.benchmark_cpu_do_nothing);
		addStringItem(R.string.benchmark_cpu_swap_local);
		addStringItem(R.string.benchmark_cpu_invoke_method);
		
		addSection(R.string.benchmark_math);
		addStringItem(R.string.benchmark_math_integer);
		addStringItem(R.string.benchmark_math_float);
		addStringItem(R.string.benchmark_math_double);
		
		addSection(R.string.benchmark_ram);
		addStringItem(R.string.benchmark_ram_array_access);
		addStringItem(R.string.benchmark_ram_array_copy);
		
		addSection(R.string.benchmark_io);
		addStringItem(R.string.benchmark_io_file_read);
		addStringItem(R.string.benchmark_io_file_write);
		
		addSection(R.string.benchmark_gfx);
		addStringItem(R.string.benchmark_gfx_draw_line);
		addStringItem(R.string.benchmark_gfx_draw_bitmap);
		addStringItem(R.string.benchmark_gfx_draw_blank);
	}
	
	/**
	 * Looks up the extra named key and shows it as "<n> points" on the item with the given id; a
	 * missing extra, or one that is not a plain integer, makes Integer.parseInt throw, so "1523"
	 * shows "1523 points" but "1523.5" fails.
	 */
	private void setPointsValue(int id, String key, float reference)
	{
		// Read the result passed in the intent and output it as points
		int points = Integer.parseInt(getIntent().getStringExtra(key));
		setStringValue(id, points + " points");
	}
	
	@Override
	public void refresh()
	{
		// Each call pairs an item ID with the intent extra name it reads, and the extra names
		// differ from the resource names (math_integer reads "benchmark_primesinteger"), so both
		// sides must be changed together.
		setPointsValue(R.string.benchmark_cpu_do_nothing, "benchmark_donothing", REFERENCE[0]);
		setPointsValue(R.string.benchmark_cpu_swap_local, "benchmark_swaplocal", REFERENCE[1]);
		setPointsValue(R.string.benchmark_cpu_invoke_method, "benchmark_invokemethod", REFERENCE[2]);
		setPointsValue(R.string.benchmark_math_integer, "benchmark_primesinteger", REFERENCE[3]);
		setPointsValue(R.string.benchmark_math_float, "benchmark_primesfloat", REFERENCE[4]);
		setPointsValue(R.string.benchmark_math_double, "benchmark_primesdouble", REFERENCE[5]);
		setPointsValue(R.string.benchmark_ram_array_access, "benchmark_arrayaccess", REFERENCE[6]);
		setPointsValue(R.string.benchmark_ram_array_copy, "benchmark_arraycopy", REFERENCE[7]);
		setPointsValue(R.string.benchmark_io_file_read, "benchmark_fileread", REFERENCE[8]);
		setPointsValue(R.string.benchmark_io_file_write, "benchmark_filewrite", REFERENCE[9]);
		setPointsValue(R.string.benchmark_gfx_draw_line, "benchmark_vector", REFERENCE[10]);
		setPointsValue(R.string.benchmark_gfx_draw_bitmap, "benchmark_bitmap", REFERENCE[11]);
		setPointsValue(R.string.benchmark_gfx_draw_blank, "benchmark_frames", REFERENCE[12]);
	}
}
