/*
 * Strokes an arc that starts at twelve o'clock and sweeps by the progress in degrees. Each setter
 * stores its value and calls invalidate, so the next onDraw uses it.
 */
package com.pelretor.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that draws an arc of the given number of degrees (0 to 360) in the bar colour.
 */
public class ProgressWheel extends View {

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	private int progress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setStyle(Paint.Style.STROKE);
		// The stroke is 8dp converted to pixels; at density 2 it is 16px.
		barPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
	}

	public void setBarColor(int barColor) {
		barPaint.setColor(barColor);
		invalidate();
	}

	public void setProgress(int degrees) {
		progress = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the path, so insetting by half its width keeps it inside the
		// padded area. A 16px stroke gives an 8px inset.
		float inset = barPaint.getStrokeWidth() / 2;
		circleBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		// A start angle of -90 is the top, and a positive sweep runs clockwise, so a progress of
		// 360 closes the ring.
		canvas.drawArc(circleBounds, -90, progress, false, barPaint);
	}
}
