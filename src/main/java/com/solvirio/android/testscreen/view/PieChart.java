/*
 * Draws value as a fraction of a circle: a red disc, then a green sector over it. Both fill a
 * square as wide as the view's shorter side, at its top left.
 */
package com.solvirio.android.testscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a fraction as a pie: the whole in red, the fraction (the free part) as a green sector
 * from twelve o'clock clockwise.
 */
public class PieChart extends View {

	private float value;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(float value) {
		this.value = value;
		// invalidate schedules onDraw, so a new value shows on the next frame.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float size = Math.min(getWidth(), getHeight());
		RectF oval = new RectF(0, 0, size, size);

		paint.setColor(Color.RED);
		canvas.drawOval(oval, paint);
		paint.setColor(Color.GREEN);
		// Canvas angles run clockwise from three o'clock, so -90 starts at twelve; a value of 0.25
		// sweeps 90 degrees and ends at three o'clock.
		canvas.drawArc(oval, -90, 360 * value, true, paint);
	}
}
