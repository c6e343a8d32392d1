/*
 * Draws a translucent white ring with a gap, stroked with round caps and inset from the view edges
 * by the stroke width. The paint and oval are rebuilt on each onDraw call.
 */
package com.dorrivio.android.airscales;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import utils.AppInitializer;

public class WeighingAnimBgView extends View {
	private int arcSweep = 320;
	/**
	 * Canvas angles run clockwise from 3 o'clock, so the arc starts 70 degrees above that point.
	 * The 320-degree sweep leaves a 40-degree gap.
	 */
	private int arcStart = -70;
	/**
	 * Field initializers run after the View constructor has set the context, so getContext() is
	 * usable here. This is 8 dp converted to pixels.
	 */
	private float strokeWidth = AppInitializer.dpToPx(getContext(), 8);
	private int arcAlpha = 100;
	private Paint arcPaint;

	public WeighingAnimBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawArc(Canvas canvas) {
		// The stroke is centred on the oval edge, so insetting by the full stroke width keeps the
		// whole stroke inside the view.
		float inset = strokeWidth;
		float right = getWidth() - inset;
		float bottom = getHeight() - inset;
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.WHITE);
		arcPaint.setAlpha(arcAlpha);

		RectF ovalRect = new RectF();
		ovalRect.set(inset,inset,right,bottom);

		canvas.drawArc(ovalRect, arcStart , arcSweep, false, arcPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawArc(canvas);
	}
}
