/*
 * Draws a loading spinner of twelve round-capped spokes, spaced 30 degrees apart around the view's
 * center, each with its own transparency. An infinite one-second animator steps the shared frame
 * value from 12 down to 1 and invalidates the view on each update. onDraw derives every spoke's
 * alpha from that frame, so the brightest spoke moves one position per step.
 */
package com.calvonia.adplugin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WfLoadingView extends View {

	/**
	 * Opaque gray; onDraw replaces only the alpha part of this color for each spoke.
	 */
	private final int defaultColor = 0xFF999999;
	private final int defaultStrokeWidth = 10;
	private final int defaultLength = 20;

	private int viewWidth;
	private int viewHeight;
	private int centerX;
	private int centerY;

	private int strokeWidth = defaultStrokeWidth;
	private int color = defaultColor;
	private int lineLength = defaultLength;
	private int frame = 1;

	private Paint paint;
	private ValueAnimator valueAnimator;

	public WfLoadingView(Context context) {
		this(context, null);
	}

	public WfLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WfLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint(context, attrs);
	}

	private void initPaint(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
	}

	/**
	 * The infinite animator is created and started on the first measure pass; it is stopped when
	 * the view leaves its window, and the next measure pass starts a new one.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;

		if (valueAnimator != null) {
			return;
		}
		// Counting down from 12 to 1 moves the brightest spoke forward one index per step, because
		// the alpha formula adds frame to the spoke index.
		valueAnimator = ValueAnimator.ofInt(12, 1);
		valueAnimator.setDuration(1000L);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
		valueAnimator.setRepeatMode(ValueAnimator.RESTART);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				frame = (Integer)animation.getAnimatedValue();
				invalidate();
			}
		});

		valueAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (valueAnimator != null) {
			valueAnimator.cancel();
			valueAnimator = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < 12; i++) {
			// Alpha steps through multiples of 255/12 and tops out at 233. With frame 1, spoke 9
			// gives (9+1+1)%12 = 11 and 11*255/12 = 233, while spoke 10 gives 0 and is invisible.
			int alpha = (i + 1 + frame) % 12 * 255 / 12;
			paint.setAlpha(alpha);
			// Each spoke runs from lineLength to twice lineLength above the center, which is 20 to
			// 40 by default.
			canvas.drawLine(centerX, centerY - lineLength, centerX, centerY - (lineLength * 2), paint);
			// Twelve turns of 30 degrees add up to 360, leaving the canvas orientation where it
			// started.
			canvas.rotate(30.0f, centerX, centerY);
		}
	}
}
