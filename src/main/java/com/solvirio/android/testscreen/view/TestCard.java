/*
 * Draws a test card that scales to the view size, and can run a three-phase rendering benchmark on
 * it. Normally onDraw just calls drawPattern. After startBenchmark resets the counters, each
 * benchmark frame calls invalidate() to request the next one. The phases run in order: blank
 * frames timed by wall clock, then tiling the noise bitmap with drawNoise, then drawPattern. Each
 * phase ends after 100 frames or once its time total reaches 2000. The final frame logs and stores
 * the scores, runs the notify callback and drops back to normal drawing.
 */
package com.solvirio.android.testscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solvirio.android.testscreen.util.Benchmark;

import java.util.Map;
import java.util.Random;

public class TestCard extends View {
	
	/**
	 * Eight colour bars share the 12-unit width, so each bar is 1.5 units wide.
	 */
	private static final int[] colors = new int[] {
		Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK
	};

	private static final int[] grayscales = new int[] { Color.BLACK, 0xff444444, Color.GRAY, 0xffcccccc, Color.WHITE };

	/**
	 * A 100x100 tile of random mid-greys, built once in init and tiled across the view by
	 * drawNoise.
	 */
	private Bitmap noise;
	
	private String text = "Hello, World!";
	private Random random = new Random();
	
	/**
	 * True from startBenchmark until the final benchmark frame; while set, drawPattern shows
	 * patternCount instead of text.
	 */
	private boolean benchmark;

	private int noiseCount;
	private int blankCount;
	private int patternCount;
	private long noiseTime;
	private long blankTime;
	private long patternTime;
	/**
	 * Zero means no benchmark frame has been drawn yet; onDraw then records the first frame's
	 * wall-clock time.
	 */
	private long startTime;
	private Map<String, Integer> results;
	private Runnable notify;
	
	
	public TestCard(Context context) {
		super(context);
		init();
	}

	public TestCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TestCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		Random rnd = new Random();
		noise = Bitmap.createBitmap(100, 100, Config.RGB_565);
		for(int i=0; i<100; i++) {
			for(int j=0; j<100; j++) {
				// Grey level in 64..191, written equally to red, green and blue.
				int c = rnd.nextInt(128)+64;
				noise.setPixel(i,  j, 0xff000000 | c<<16 | c<<8 | c);
			}
		}		
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}
	
	public String getText() {
		return text;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (benchmark) {
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
		}

		super.onDraw(canvas);
		
		if (benchmark) {
			// blankTime is total elapsed time since startTime, not a per-draw sum, so this phase
			// measures how fast invalidate-driven frames arrive.
			if (blankCount < 100 && blankTime < 2000) {
				blankTime = System.currentTimeMillis() - startTime;
				blankCount += 1;
				invalidate();
			} else if (noiseCount < 100 && noiseTime < 2000) {
				// Only the time spent inside drawNoise is added to noiseTime; frame overhead is
				// left out.
				long s0 = Benchmark.getTime();
				drawNoise(canvas);
				long s1 = Benchmark.getTime(); 
				noiseTime += (s1 - s0);
				noiseCount += 1;
				invalidate();
			} else if (patternCount < 100 && patternTime < 2000) {
				long s0 = Benchmark.getTime();
				drawPattern(canvas);
				long s1 = Benchmark.getTime();
				patternTime += (s1 - s0);
				patternCount += 1;
				invalidate();
			} else { 
				drawPattern(canvas);
				Log.d("SysInfo", "Vector: " + patternCount + " times, " + patternTime + " ms");
				Log.d("SysInfo", "Bitmap: " + noiseCount + " times, " + noiseTime + " ms");
				Log.d("SysInfo", "Frames: " + blankCount + " times, " + blankTime + " ms");
				benchmark = false;
				// Score is draws per 1000 time units, e.g. 100 draws in 1600 gives 62.
				int vector = (int)(1000.0f * patternCount / patternTime);
				int bitmap = (int)(1000.0f * noiseCount / noiseTime);
				int frames = (int)(1000.0f * blankCount / blankTime);
				Log.d("SysInfo", "Vector: " + vector + " score");
				Log.d("SysInfo", "Bitmap: " + bitmap + " score");
				Log.d("SysInfo", "Frames: " + frames + " score");
				if (results != null) {
					results.put("benchmark_vector", vector);
					results.put("benchmark_bitmap", bitmap);
					results.put("benchmark_frames", frames);
				}
				if (notify != null) {
					notify.run();
				}
				// Benchmark is now false, so this extra frame redraws the normal card showing text
				// instead of the counter.
				invalidate();
			}
		} else {
			drawPattern(canvas);
		}
	}

	protected void drawPattern(Canvas canvas) {
		Paint paint = new Paint();
		float w = getWidth();
		float h = getHeight();
		float cx = w/2;
		float cy = h/2;
		// Grid unit, truncated to whole pixels but at least one so the integer grid loops step
		// exactly; the test area is 12 by 10 units, e.g. 480x800 gives 34.
		float f = Math.max(1, (int) (Math.min(w, h) / 14.0f));

		// draw background
        {
                paint.setColor(0xff404040);
                canvas.drawRect(0, 0, w-1, h-1, paint);                 
        }
                
		// draw grid lines
        {
        	paint.setColor(Color.WHITE);
			// Compound assignment narrows d+=f back to int, which is exact because f is whole; d=0
			// draws the centre line twice.
			for (int d=0; d<h/2 + 1; d+=f) {
				canvas.drawLine(0,cy+d,w-1,cy+d,paint);
				canvas.drawLine(0,cy-d,w-1,cy-d,paint);
			}
			for (int d=0; d<w/2 + 1; d+=f) {
				canvas.drawLine(cx+d,0,cx+d,h-1,paint);
				canvas.drawLine(cx-d,0,cx-d,h-1,paint);
			}
        }

		// fill the test area
		canvas.drawRect(cx-6*f, cy-5*f, cx+6*f, cy+5*f, paint);

		// draw colorbars
		{
			float bx = 12*f / colors.length;
			float by = f * 3;
			for(int i=0; i<colors.length; i++) {
				paint.setColor(colors[i]);
				float l = i*bx+(cx-6*f);
				float t = cy-5*f;
				canvas.drawRect(l, t, l+bx, t+by, paint);					
			}
		}

		// draw grayscale
		{
			float bx = 12*f / grayscales.length;
			float by = f * 2;
			for(int i=0; i<grayscales.length; i++) {
				paint.setColor(grayscales[i]);
				float l = i*bx+(cx-6*f);
				float t = cy-2*f;
				canvas.drawRect(l, t, l+bx, t+by, paint);					
			}
		}

		paint.setTypeface(Typeface.MONOSPACE);
		paint.setColor(Color.BLACK);
		paint.setTextSize((float)(2.0*f/3));
		
        // draw text background, measured in grayscale box widths
        canvas.drawRect(cx-6*f+12*f/grayscales.length, cy, cx-6*f+4*(12*f/grayscales.length), cy+f, paint);
         
		{
			{
	        	// vertical lines of doubling width
				paint.setColor(Color.BLACK);
				// Ladder of black bars of width 1, 2, 4 and so on, five per width, each followed
				// by a gap of the same width. A further half-unit gap comes before the width
				// doubles, and no bar may reach past 12 units.
				int w1 = 1;
				int x = 1;
				float d = f / 2;
				while (x < 12*f) {
					for(int j=0; j<5; j++) {
						if (x+w1 < 12*f) {
							canvas.drawRect(cx-6*f+x, cy+1*f, cx-6*f+x+w1, cy+2*f, paint);
						}
						x += 2*w1;
					}
					x += d;
					w1 *= 2;
				}
			}

			{
				float bx = 9*f;
				// Spreads 256 levels over 9 units of columns; with f=34, bx=306 and m≈0.837, so
				// column 305 gets 255-255=0.
				float m = (float)(256.0 / bx);
				// 8bit red gradient
				for(int i=0; i<bx; i++) {
					paint.setColor(0xff000000 | ((255-(int)(i*m))<<16));
					canvas.drawLine(cx-6*f+i, cy+2*f, cx-6*f+i, cy+3*f, paint);
				}
				// 8bit green gradient
				for(int i=0; i<bx; i++) {
					paint.setColor(0xff000000 | ((255-(int)(i*m))<<8));
					canvas.drawLine(cx-6*f+i, cy+3*f, cx-6*f+i, cy+4*f, paint);
				}
				// 8bit blue gradient
				for(int i=0; i<bx; i++) {
					paint.setColor(0xff000000 | ((255-(int)(i*m))<<0));
					canvas.drawLine(cx-6*f+i, cy+4*f, cx-6*f+i, cy+5*f, paint);
				}
			}
			{
				// checkerboard of single pixels
				paint.setColor(Color.BLACK);
				// Marks pixels where i+j is even in a 3-unit square to the right of the gradients,
				// giving a one-pixel checkerboard.
				for(int i=0; i<3*f; i++) {
					for(int j=i%2; j<3*f; j+=2) {
						canvas.drawPoint(cx+3*f+i, cy+2*f+j, paint);						
					}
				}
			}
		}
		
		// draw border
		{
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			canvas.drawRect(cx-6*f, cy-5*f, cx+6*f, cy+5*f, paint);
		}
		
		// draw centered text
		String s;
		if (benchmark) {
			s = "" + patternCount;
		} else {
			s = text;
		}
		float w1 = paint.measureText(s);
		float h1 = paint.descent() - paint.ascent();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
		// Centres the text in the band from cy to cy+f: the baseline is the band top plus (f-h1)/2
		// minus ascent, and ascent is negative.
		canvas.drawText(s, cx-w1/2, cy + (f-h1)/2 - paint.ascent(), paint);

		// draw center circle
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1.5f);
		// Radius is 6.5 units; it is drawn as an outline because the paint still has the STROKE
		// style set for the border.
		canvas.drawCircle(cx, cy, 13.0f * f / 2.0f, paint);
	}

	protected void drawNoise(Canvas canvas) {
		Paint paint = new Paint();
		int w = getWidth();
		int h = getHeight();
		// Random offset of 0..99 shifts the tiling each frame; starting at or above the top-left
		// edge keeps the view fully covered.
		int y = -random.nextInt(100);
		for(; y<h; y+=100) {
			int x = -random.nextInt(100);
			for(; x<w; x+=100) {
				canvas.drawBitmap(noise, x, y, paint);
			}
		}
	}

	/**
	 * Stores the map and callback for the final benchmark frame and zeroes every counter, so a
	 * later call starts a fresh run.
	 */
	public void startBenchmark(Map<String,Integer> results, Runnable notify) {
		this.results = results;
		this.notify = notify;
		benchmark = true;
		startTime = 0;
		noiseCount = 0;
		blankCount = 0;
		patternCount = 0;
		blankTime = 0;
		noiseTime = 0;
		patternTime = 0;
		invalidate();
	}

}
