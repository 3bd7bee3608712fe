/*
 * Draws a loading bar over its background, showing part of a full-size bitmap whose top edge rises
 * and falls between the top and bottom of the view. init rebuilds the scaled bitmap and the step
 * whenever the size changes. update moves the offset nhay by elapsed time and reverses direction
 * at either end. onDraw paints only the bitmap rows from nhay down to the bottom.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.pelnodex.tcqpro.R;

public class LoadingBox extends BaseView {

	Bitmap bmp;
	Rect rectSrc, rectDst;

	public boolean up = true;

	public LoadingBox(Context context) {
		super(context);
	}

	public LoadingBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	int TIME = 3000;// ms

	float buoc_nhay = 0;
	float nhay = 0;

	protected void init(int w, int h) {
		this.setBackgroundResource(R.drawable.loading_bgr);
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading_full);
		bmp = Bitmap.createScaledBitmap(bmp, w, h, false);

		rectSrc = new Rect();
		rectDst = new Rect();

		run = true;
		// Step in pixels per millisecond, so one sweep of the full height takes 3000 ms; for
		// example h = 300 gives 0.1, and a 16 ms update moves 1.6 pixels.
		buoc_nhay = h / 3000.0F;

		rectSrc = new Rect(0, 0, w, h);
		currentTime = System.currentTimeMillis();

		this.postInvalidate();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		init(w, h);
	}

	public void startRun() {
		currentTime = System.currentTimeMillis();
		run = true;
		this.postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (run) {
			// Source and destination are the same rect, so it both crops the bitmap and places the
			// result at the same rows on screen.
			canvas.drawBitmap(bmp, rectSrc, rectSrc, null);
		}
		super.onDraw(canvas);
	}

	@Override
	public void update(long elapsedTime) {
		if (run) {
			if (up) {
				nhay += elapsedTime * buoc_nhay;
				if (nhay > getHeight()) {
					up = false;
				}
			} else {
				nhay = nhay - elapsedTime * buoc_nhay;
				if (nhay <= 0) {

					up = true;
				}
			}
			rectSrc = new Rect(0, (int) (nhay), getWidth(), getHeight());
		}
	}

}
