/*
 * Draws a countdown as a ring that is erased clockwise from the top, with a text label in the
 * middle. Starting a run rebuilds the ring at full length and resets the distance travelled. Each
 * update advances that distance by the elapsed time, redraws the remaining arc, and recolours it
 * as the halfway and quarter marks pass. Once the distance reaches one circumference, TIME_OUT
 * goes to the registered activity and run is cleared.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.activity.BaseGameActivity;

public class TimeLeftCircle extends BaseView {
	public static final String TXT_BLIND = "Đặt tiền";
	public static final String TXT_FLIP = "Lật bài";
	public static final String TIME_OUT = "game_time_out";
	private BaseGameActivity game;

	Path p1;
	RectF rtl;
	float onP1;
	float P = 0;
	Paint paint;
	float radius;
	float wRect;
	float pi = 3.14f;
	float buoc_nhay_goc = 0;
	float quang_duong_di_duoc = 0;
	public float STROKE_WIDTH = 10f;
	float height, width;
	long time = 20000;
	/**
	 * Milliseconds left; the no-argument start resets it to time, and each update subtracts the
	 * elapsed time.
	 */
	long remmaining = time;
	float sOnP1 = 0;
	boolean hide = false;
	boolean first = true;
	Paint txtPaint;
	String txt = "";
	boolean vibrate = false;

	public TimeLeftCircle(Context context) {
		super(context);
	}

	public TimeLeftCircle(Context context, AttributeSet attts) {
		super(context, attts);

	}

	public TimeLeftCircle(Context context, AttributeSet attts, int i) {
		super(context, attts, i);

	}

	public void hide(boolean hide) {
		this.hide = hide;
		if (hide)
			paint.setAlpha(0);
		else
			paint.setAlpha(255);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
		firstInit();
	}

	public void setRadius(float r) {
		this.radius = r;
	}

	/**
	 * set handle for handle event time out
	 * 
	 * @param game
	 */
	public void setTimeOut(BaseGameActivity game) {
		this.game = game;
	}

	public void stopTimeRun() {
		System.out.println("STOP");
		this.run = false;
	}

	public void startTimeRun(boolean vibrate) {
		this.vibrate = vibrate;
		this.quang_duong_di_duoc = 0;
		this.first = true;
		firstInit();
		this.currentTime = System.currentTimeMillis();
		this.run = true;
		this.postInvalidate();
		paint.setAlpha(255);
	}

	public void startTimeRun() {
		System.out.println("START");
		vibrate = false;
		this.quang_duong_di_duoc = 0;
		this.first = true;
		firstInit();
		this.currentTime = System.currentTimeMillis();
		this.remmaining = time;
		this.run = true;
		this.postInvalidate();
		paint.setAlpha(255);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		firstInit();

	}

	private void firstInit() {
		STROKE_WIDTH = Util.convertDpToPixel(5f, getContext());
		// firstInit sets the radius from dp every time it runs, so a value passed to setRadius is
		// replaced on the next size change, setTime or start.
		radius = Util.convertDpToPixel(30f, getContext());
		wRect = radius;
		sOnP1 = 0;
		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		txtPaint = new Paint();
		txtPaint.setColor(Color.WHITE);
		txtPaint.setStrokeWidth(STROKE_WIDTH / 5);
		txtPaint.setTextSize(Util.convertDpToPixel(10f, getContext()));
		txtPaint.setTypeface(Typeface.DEFAULT_BOLD);
		txtPaint.setTextAlign(Paint.Align.CENTER);

		// p1 is the ring
		rtl = new RectF(STROKE_WIDTH / 2, STROKE_WIDTH / 2, width
				- STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);
		p1 = new Path();
		p1.moveTo(0, 0);
		// A 359-degree sweep from 270 (the top) gives an almost closed ring inside the
		// stroke-inset bounds.
		p1.arcTo(rtl, 270, 359, true);

		P = pi * 2 * radius + width + height - 8 * wRect;
		// Pixels of circumference per millisecond, so a full circle is consumed in exactly time
		// milliseconds.
		buoc_nhay_goc = (pi * 2 * radius) / time;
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
			if (p1 != null)
				canvas.drawPath(p1, paint);

			// The label is centred horizontally; its baseline sits half a stroke below the
			// vertical centre.
			canvas.drawText(txt, width / 2, STROKE_WIDTH / 2 + height / 2,
					txtPaint);

		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void update(long timeElapsed) {
		if (run) {
			synchronized (this) {
				// Progress is measured against the circumference of radius, not against the view's
				// own size.
				if (quang_duong_di_duoc < pi * 2 * radius) {
					// The colour checks use the distance before this step is added. Past half the
					// circumference the ring turns red; between a quarter and a half it is yellow.
					if (!hide && quang_duong_di_duoc > pi * radius)
						paint.setColor(Color.parseColor("#e83b19"));

					if (!hide && quang_duong_di_duoc > pi * radius / 2
							&& quang_duong_di_duoc < pi * radius)
						paint.setColor(Color.parseColor("#FFFF00"));

					float so_buoc_nhay = buoc_nhay_goc * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					// For example, a quarter circumference gives 90 degrees, so the arc then
					// starts at 360 and sweeps 270.
					float ps2 = (quang_duong_di_duoc * 360) / (pi * 2 * radius);

					p1.reset();
					p1.moveTo(0, 0);
					p1.arcTo(rtl, 270 + ps2, 360 - ps2, true);

					remmaining -= timeElapsed;
				} else {
					// Time-out is reported only when an activity was registered; clearing run
					// stops further updates and drawing.
					if (game != null)
						game.onMessage(TIME_OUT, null);
					run = false;

				}
			}
		}
	}
}
