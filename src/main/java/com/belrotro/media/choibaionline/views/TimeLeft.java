/*
 * Draws a countdown as a rounded-rectangle border that is erased clockwise, starting from the top
 * centre and ending back there. firstInit builds the full border from nine paths: four corner arcs
 * and five straight edges. lastInit then sets the cumulative distance at which each piece is used
 * up. Each update call adds elapsed time times the per-millisecond step to the distance travelled,
 * and trims whichever piece that distance falls in. Finished pieces are set to null so onDraw
 * skips them. The colour shifts toward red near the end. When the distance passes the last
 * threshold, TIME_OUT goes to the registered activity and run is cleared.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.activity.BaseGameActivity;
import com.belrotro.media.choibaionline.sound.SoundManager;

public class TimeLeft extends BaseView {
	public static final String TIME_OUT = "game_time_out";
	private BaseGameActivity game;
	Path p1, p2, p3, p4, p5, p6, p7, p8, p9;
	RectF rtl, rtr, rbl, rbr;
	/**
	 * Cumulative distances, in pixels from the top centre, at which each piece is fully erased;
	 * they grow in the order p6, p2, p7, p3, p8, p4, p9, p1, p5.
	 */
	float onP1, onP2, onP3, onP4, onP5, onP6, onP7, onP8, onP9;
	float P = 0;
	Paint paint;
	float radius;
	float wRect;
	float pi = 3.14f;
	/**
	 * The straight step is pixels erased per millisecond; the angle step is the same rate
	 * expressed in degrees of a corner arc.
	 */
	float buoc_nhay_duong_thang = 0, buoc_nhay_goc = 0;
	float quang_duong_di_duoc = 0;
	public float STROKE_WIDTH = 10f;
	float height, width;
	/**
	 * Duration in milliseconds; setTime stores half the value it is given.
	 */
	long time = 20000;
	float sOnP2 = 0, sOnP3 = 0, sOnP4 = 0, sOnP1 = 0;
	boolean hide = false;
	boolean first = true;
	boolean vibrate = false;

	public TimeLeft(Context context) {
		super(context);
	}

	public TimeLeft(Context context, AttributeSet attts) {
		super(context, attts);

	}

	public TimeLeft(Context context, AttributeSet attts, int i) {
		super(context, attts, i);

	}

	/**
	 * paint exists only after firstInit has run (size change, setTime or start), and firstInit
	 * replaces it, so this alpha lasts only until the next firstInit.
	 */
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
		// For example, setTime(30000) stores 15000, and firstInit then recomputes the step for
		// that duration.
		this.time = time / 2;
		firstInit();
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
		this.run = false;
	}

	/**
	 * firstInit must run whenever quang_duong_di_duoc goes back to 0, because a finished run
	 * leaves every path null and the first stage would dereference p6. The hide flag is not
	 * cleared here, so alpha follows it and the stage colours stay suppressed while hide is
	 * true.
	 */
	public void startTimeRun(boolean vibrate) {
		this.vibrate = vibrate;
		this.quang_duong_di_duoc = 0;
		this.first = true;
		firstInit();
		this.currentTime = System.currentTimeMillis();
		this.run = true;
		this.postInvalidate();
		paint.setAlpha(hide ? 0 : 255);
	}

	public void startTimeRun() {
		this.vibrate = false;
		this.quang_duong_di_duoc = 0;
		this.first = true;
		firstInit();
		this.currentTime = System.currentTimeMillis();
		this.run = true;
		this.postInvalidate();
		paint.setAlpha(hide ? 0 : 255);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		firstInit();
	}

	/**
	 * Rebuilds the paint and every path at full length and resets the per-corner progress
	 * counters, so any path nulled by a finished run becomes drawable again.
	 */
	private void firstInit() {
		STROKE_WIDTH = Util.convertDpToPixel(4f, getContext());
		radius = Util.convertDpToPixel(10f, getContext());
		wRect = radius;
		sOnP2 = 0;
		sOnP3 = 0;
		sOnP4 = 0;
		sOnP1 = 0;

		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		// p1,2,3,4 is bound
		rtl = new RectF(STROKE_WIDTH / 2, STROKE_WIDTH / 2, STROKE_WIDTH
				+ wRect, STROKE_WIDTH + wRect);
		p1 = new Path();
		p1.moveTo(0, 0);
		p1.arcTo(rtl, 180, 90, true);

		// Top-right corner box, one radius square, inset by the stroke so the arc sits inside the
		// view.
		rtr = new RectF(width - STROKE_WIDTH - wRect - STROKE_WIDTH / 2,
				STROKE_WIDTH / 2, width - STROKE_WIDTH / 2, STROKE_WIDTH
						+ wRect);
		p2 = new Path();
		p2.moveTo(width - wRect * 2, 0);
		p2.arcTo(rtr, 270, 90, true);

		rbl = new RectF(STROKE_WIDTH / 2, height - STROKE_WIDTH - wRect
				- STROKE_WIDTH / 2, STROKE_WIDTH + wRect, height
				- STROKE_WIDTH / 2);
		p3 = new Path();
		p3.moveTo(wRect * 2, height - wRect * 2);
		p3.arcTo(rbl, 90, 90, true);

		rbr = new RectF(width - STROKE_WIDTH - wRect - STROKE_WIDTH / 2,
				height - wRect - 3 * STROKE_WIDTH / 2, width - STROKE_WIDTH
						/ 2, height - STROKE_WIDTH / 2);
		p4 = new Path();
		p4.moveTo(width - wRect * 2, height - wRect * 2);
		p4.arcTo(rbr, 0, 90, true);

		// p5,6,7,8,9 is vector
		p5 = new Path();
		// The top edge is split at width / 2 into p5 (left half, erased last) and p6 (right half,
		// erased first).
		p5.moveTo(wRect - STROKE_WIDTH / 2, STROKE_WIDTH / 2);
		p5.lineTo(width / 2 + 1, STROKE_WIDTH / 2);

		p6 = new Path();
		p6.moveTo(width / 2, STROKE_WIDTH / 2);
		p6.lineTo(width - wRect + STROKE_WIDTH / 2, STROKE_WIDTH / 2);

		p7 = new Path();
		p7.moveTo(width - STROKE_WIDTH / 2, wRect - STROKE_WIDTH / 2);
		p7.lineTo(width - STROKE_WIDTH / 2, height - wRect + STROKE_WIDTH / 2);

		p8 = new Path();
		p8.moveTo(wRect - STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);
		p8.lineTo(width - wRect + STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);

		p9 = new Path();
		p9.moveTo(STROKE_WIDTH / 2, wRect - STROKE_WIDTH / 2);
		p9.lineTo(STROKE_WIDTH / 2, height - wRect + STROKE_WIDTH / 2);

		// For example, width 300, height 100 and radius 30 give 188.4 + 300 + 100 - 240 = 348.4.
		P = pi * 2 * radius + width + height - 8 * wRect;
		// With P 348.4 and time 20000, about 0.0174 pixels are erased per millisecond.
		buoc_nhay_duong_thang = P / time;
		buoc_nhay_goc = (buoc_nhay_duong_thang * 360) / (pi * 2 * radius);
		lastInit();
	}

	private void lastInit() {
		// With width 300 and wRect 30, the first stage (right half of the top edge) ends at 120.
		onP6 = (width - wRect * 2) / 2;
		// Each corner adds a quarter arc, radius * pi / 2; with radius 30 that is 47.1, so onP2 is
		// 167.1.
		onP2 = onP6 + (radius * pi) / 2;
		onP7 = onP2 + height - STROKE_WIDTH * 2 - wRect;
		onP3 = onP7 + (radius * pi) / 2;
		onP8 = onP3 + width - STROKE_WIDTH * 2 - wRect;
		onP4 = onP8 + (radius * pi) / 2;
		onP9 = onP4 + height - STROKE_WIDTH * 2 - wRect;
		onP1 = onP9 + (radius * pi) / 2;
		onP5 = onP1 + (width - wRect * 2) / 2;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing happens only while run is set; null pieces are ones already erased.
		if (run) {
			if (p1 != null)
				canvas.drawPath(p1, paint);
			if (p2 != null)
				canvas.drawPath(p2, paint);
			if (p3 != null)
				canvas.drawPath(p3, paint);
			if (p4 != null)
				canvas.drawPath(p4, paint);

			if (p5 != null)
				canvas.drawPath(p5, paint);
			if (p6 != null)
				canvas.drawPath(p6, paint);
			if (p7 != null)
				canvas.drawPath(p7, paint);
			if (p8 != null)
				canvas.drawPath(p8, paint);
			if (p9 != null)
				canvas.drawPath(p9, paint);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void update(long timeElapsed) {
		// Each call enters exactly one branch. A large timeElapsed can push the distance past a
		// threshold, and the next call then lands in whichever stage the new total falls in; every
		// later branch re-nulls all earlier pieces.
		if (run) {
			synchronized (this) {
				// p6
				if (quang_duong_di_duoc < onP6) {
					// The distance grows linearly with elapsed milliseconds, so the erase speed is
					// the same on edges and corners.
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					p6.reset();
					p6.moveTo(width / 2 + quang_duong_di_duoc, STROKE_WIDTH / 2);
					p6.lineTo(width - wRect + STROKE_WIDTH / 2, STROKE_WIDTH
							/ 2);

				}
				// p2
				else if ((quang_duong_di_duoc < onP2)) {
					p6.reset(); // p6 is finish
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;

					sOnP2 += so_buoc_nhay;
					// Distance along this corner converted to degrees: with radius 30, 23.55
					// pixels gives 23.55 * 360 / 188.4 = 45 degrees, so the arc starts 45 degrees
					// later and its sweep shrinks by that much.
					float ps2 = (sOnP2 * 360) / (pi * 2 * radius);
					p2 = new Path();
					p2.moveTo(width - STROKE_WIDTH - wRect, 0);
					p2.arcTo(rtr, 270 + ps2, 90 - ps2 + 2, true);
				}// p7
				else if (quang_duong_di_duoc < onP7) {
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					// Pieces that are fully erased are nulled here because onDraw only skips null
					// paths.
					p2 = null;
					p6 = null;
					quang_duong_di_duoc += so_buoc_nhay;
					p7.reset();
					// The right edge's top end moves down by the distance travelled past onP2.
					p7.moveTo(
							width - STROKE_WIDTH / 2,
							wRect - STROKE_WIDTH / 2 + quang_duong_di_duoc
									- onP2);
					p7.lineTo(width - STROKE_WIDTH / 2, height - wRect
							+ STROKE_WIDTH / 2);
				}
				// p3
				else if (quang_duong_di_duoc < onP3) {

					p2 = null;
					p6 = null;
					p7 = null; // p7 is finish
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					sOnP3 += so_buoc_nhay;
					float ps2 = (sOnP3 * 360) / (pi * 2 * radius);
					// This stage trims the bottom-right arc held in p4; arcTo with forceMoveTo
					// true starts a new contour, so no moveTo is needed after reset.
					p4.reset();
					p4.arcTo(rbr, 0 + ps2, 90 - ps2, true);
				}
				// p8
				else if (quang_duong_di_duoc < onP8) {

					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;// p4 is finish
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					p8.reset();
					p8.moveTo(wRect - STROKE_WIDTH / 2, height - STROKE_WIDTH
							/ 2);
					// The bottom edge's right end moves left by the distance travelled past onP3.
					p8.lineTo(width - wRect + STROKE_WIDTH / 2
							- quang_duong_di_duoc + onP3, height - STROKE_WIDTH
							/ 2);
				}
				// p4
				else if (quang_duong_di_duoc < onP4) {

					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;
					p8 = null;// p8 is finish
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					sOnP4 += so_buoc_nhay;
					float ps2 = (sOnP4 * 360) / (pi * 2 * radius);
					p3.reset();
					p3.moveTo(STROKE_WIDTH + wRect, height - -STROKE_WIDTH
							- wRect);
					p3.arcTo(rbl, 90 + ps2, 90 - ps2, true);
				} else if (quang_duong_di_duoc < onP9) {

					// Colours change only while not hidden, so a hidden timer keeps alpha 0
					// without being recoloured.
					if (!hide)
						paint.setColor(Color.parseColor("#f89f8d"));
					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;
					p8 = null;
					p3 = null;// p3 is finish
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					p9.reset();
					p9.moveTo(STROKE_WIDTH / 2, wRect - STROKE_WIDTH / 2);
					// The left edge's bottom end moves up by the distance travelled past onP4.
					p9.lineTo(STROKE_WIDTH / 2, height - wRect + STROKE_WIDTH
							/ 2 - quang_duong_di_duoc + onP4);
				}
				// p1
				else if (quang_duong_di_duoc < onP1) {

					if (!hide)
						paint.setColor(Color.parseColor("#e83b19"));
					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;
					p8 = null;
					p3 = null;
					p9 = null;
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					sOnP1 += so_buoc_nhay;
					float ps2 = (sOnP1 * 360) / (pi * 2 * radius);

					p1.reset();
					p1.moveTo(0, 0);
					p1.arcTo(rtl, 180 + ps2, 90 - ps2, true);
				} else if (quang_duong_di_duoc < onP5) {
					if (!hide)
						paint.setColor(Color.RED);
					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;
					p8 = null;
					p3 = null;
					p9 = null;
					p1 = null;
					float so_buoc_nhay = buoc_nhay_duong_thang * timeElapsed;
					quang_duong_di_duoc += so_buoc_nhay;
					p5.reset();
					// The left half of the top edge shrinks from its left end toward the centre,
					// where the run began.
					p5.moveTo(wRect - STROKE_WIDTH / 2 + quang_duong_di_duoc
							- onP1, STROKE_WIDTH / 2);
					p5.lineTo(width / 2, STROKE_WIDTH / 2);
					// Vibrates once, on the first update of the final stage; clearing the flag
					// stops repeats.
					if (vibrate) {
						SoundManager.vibrate(getContext());
						vibrate = false;
					}
				} else {
					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;
					p8 = null;
					p3 = null;
					p9 = null;
					p1 = null;
					p5 = null;
					// Time-out is reported only when an activity was registered through
					// setTimeOut; clearing run stops both updates and drawing.
					if (game != null)
						game.onMessage(TIME_OUT, null);
					run = false;

				}
			}
		}
	}
}
