/*
 * Draws a countdown ring around a text label; the ring shrinks clockwise from the top as update
 * calls add elapsed milliseconds, and the view then reports a time-out. onSizeChanged, setTime and
 * both startTimeRun methods go through firstInit, which rebuilds the paints, the inset oval and
 * the full arc and derives the per-millisecond step. update advances the covered distance,
 * recolours the ring and rebuilds arcPath, which onDraw paints only while run is set. Once the
 * covered distance reaches the circumference, the next update sends TIME_OUT to the attached game
 * and clears run.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.belrotro.media.choibaionline.activity.BaseGameActivity;

public class TimeLeftCircleChan extends BaseView {

	Paint paint;
	Paint txtPaint;

	float width;
	float height;
	float totalLength = 0;
	float pi = (float) 3.14;
	/**
	 * Arc length in pixels used up per millisecond, set in firstInit from the circumference and
	 * time.
	 */
	float buoc_nhay_goc = 0;
	/**
	 * Arc length used up so far; update compares it with half and full circumference.
	 */
	float quang_duong_di_duoc = 0;
	public float STROKE_WIDTH = convertDpToPixel((float) 8, getContext());

	long time = 8000;
	long remmaining = time;
	float radius;
	RectF rtl;
	Path arcPath;
	float startOffsetOnPath = 0;

	boolean hide = false;
	boolean first = true;
	public static final String TXT_BLIND = "\ufffd?\u1eb7t ti\ufffd?n";
	public static final String TXT_FLIP = "Lật bài";
	public static final String TIME_OUT = "game_time_out";
	String txt = "";
	float wRect = radius;
	float progressOnPath;

	boolean vibrate = false;
	private BaseGameActivity game;

	public TimeLeftCircleChan(Context context) {
		super(context);
	}

	public TimeLeftCircleChan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeLeftCircleChan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * paint only exists after firstInit, so call this after sizing, setTime or a start; while
	 * hidden, update also skips recolouring.
	 */
	public void hide(boolean hide) {
		this.hide = hide;

		if (hide) {
			paint.setAlpha(0);
		} else {
			paint.setAlpha(255);
		}
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
		firstInit();
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setTimeOut(BaseGameActivity game) {
		this.game = game;
	}

	public void setRCircle(int Rcircle) {

	}

	public void stopTimeRun() {
		System.out.println("STOP");
		run = false;
	}

	/**
	 * Unlike the no-argument start, remmaining keeps its previous value here.
	 */
	public void startTimeRun(boolean vibrate) {
		this.vibrate = vibrate;
		quang_duong_di_duoc = 0;
		first = true;
		firstInit();
		currentTime = System.currentTimeMillis();
		run = true;
		postInvalidate();
		paint.setAlpha(255);
	}

	public void startTimeRun() {
		System.out.println("START");
		vibrate = false;
		quang_duong_di_duoc = 0;
		first = true;
		firstInit();
		currentTime = System.currentTimeMillis();
		remmaining = time;
		run = true;
		postInvalidate();
		paint.setAlpha(255);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;
		height = h;

		firstInit();
	}

	/**
	 * New Paint objects are built, so any red shade from a previous run returns to green.
	 */
	private void firstInit() {
		STROKE_WIDTH = convertDpToPixel((float) 8, getContext());
		radius = convertDpToPixel(32, getContext());
		wRect = radius;
		startOffsetOnPath = 0;

		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		txtPaint = new Paint();
		txtPaint.setColor(Color.WHITE);
		txtPaint.setStrokeWidth(STROKE_WIDTH / 5);
		txtPaint.setTextSize(convertDpToPixel(10, getContext()));
		txtPaint.setTypeface(Typeface.DEFAULT_BOLD);
		txtPaint.setTextAlign(Paint.Align.CENTER);

		// Inset by half the stroke so the stroked ring stays inside the view bounds.
		rtl = new RectF(STROKE_WIDTH / 2, STROKE_WIDTH / 2, width - STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);

		// Almost full circle, starting at the top
		arcPath = new Path();
		arcPath.moveTo(0, 0);
		arcPath.arcTo(rtl, 270, 359, true);

		totalLength = 2 * pi * radius + width + height - 8 * wRect;
		// Example: radius 64 px and time 8000 give 2 * 3.14 * 64 / 8000 ≈ 0.050 px per
		// millisecond.
		buoc_nhay_goc = 2 * pi * radius / time;

		lastInit();
	}

	private void lastInit() {
	}

	public void setTypeTxt(String txt) {
		this.txt = txt;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (run) {
			if (arcPath != null)
				canvas.drawPath(arcPath, paint);
			canvas.drawText(txt, width / 2, height / 2 + STROKE_WIDTH / 2, txtPaint);
		}

	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Example: densityDpi 320 gives a factor of 2, so 8 dp becomes 16 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void update(long elapsedTime) {
		if (run) {
			synchronized (this) {
				// The arc is spent once quang_duong_di_duoc reaches the circumference; the next
				// update after that tells the game of the time-out and sets run to false.
				if (quang_duong_di_duoc < 2 * pi * radius) {
					// With time 8000, the ring turns dark red after about 4000 ms, once past half
					// the circumference.
					if (!hide && quang_duong_di_duoc > pi * radius) {
						paint.setColor(Color.parseColor("#e83b19"));
					}
					// It turns light red between a quarter and half of the circumference, about
					// 2000 to 4000 ms for time 8000.
					if (!hide && quang_duong_di_duoc > pi * radius / 2 && quang_duong_di_duoc < pi * radius) {
						paint.setColor(Color.parseColor("#f89f8d"));
					}
					float s = buoc_nhay_goc * (elapsedTime);
					quang_duong_di_duoc += s;

					// Shrink the arc by the angle covered so far
					float goc = quang_duong_di_duoc * 360 / (2 * pi * radius);
					arcPath.reset();
					arcPath.moveTo(0, 0);
					arcPath.arcTo(rtl, 270 + goc, 360 - goc, true);

					remmaining -= elapsedTime;
				}
				else {
					// With no game attached, the view simply stops without reporting.
					if (game != null)
						game.onMessage(TIME_OUT, null);
					run = false;
				}
			}

		}
	}
}
