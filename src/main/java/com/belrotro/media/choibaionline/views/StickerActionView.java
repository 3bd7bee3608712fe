/*
 * Plays one horizontal sprite sheet on a canvas. A caller first sets the frame size and frame time
 * with setFRAME, starts a sheet with runResIdAnimation, then drives it by calling update with
 * elapsed milliseconds, and onDraw copies the current frame. update and onDraw share frame_no,
 * elapsedTime and the run flag under the view's own lock. A sheet without repeat stops after loop
 * full passes: run is cleared and a volatile removal mark is set, which other threads can poll
 * through isMarkedRemove.
 */
package com.belrotro.media.choibaionline.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import com.belrotro.media.choibaionline.util.KLog;

@SuppressLint("DrawAllocation")
public class StickerActionView extends BaseView {
	/**
	 * Frame width and height in dp, and the milliseconds each frame stays up; all are zero until
	 * setFRAME is called.
	 */
	int FRAME_WIDTH;
	int FRAME_HEIGHT;
	int TIME_FRAME;

	Bitmap bmpSticker;

	int frame_no = 0;
	long elapsedTime = 0;
	float density;

	public static int REPEAT_DEFAULT_COUNT = 5;

	int time_run = 0;
	
	int loop=0;

	Rect dst;

	boolean hasRepeat = false;

	boolean onAnimationEnd = false;
	
	private volatile boolean markNeedRemove = false;

	int duration;

	float startX, startY;

	public StickerActionView(Context context) {
		super(context);
		init();
	}

	public StickerActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StickerActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		density = getResources().getDisplayMetrics().density;

		Log.e("fsdf", "" + density);
	}

	public void endAnimation() {

		if (onAnimationEnd == false) {
			onAnimationEnd = true;
			run = false;
			time_run = 0;
			onAnimationEnd = false;
		}
	}
	
	public void runAnimationSticker(int stickerIdx,int repeat,boolean isMove) {
		
	}

	/**
	 * Plays the sprite sheet a fixed number of loops, then marks the view for removal.
	 */
	public void runResIdAnimation(int idxRes, int numFrame,int loop) {
		this.numFrame=numFrame;
		this.hasRepeat =false;
		this.loop=loop;
		this.resId = idxRes;
		runAnimationSticker();
	}
	
	/**
	 * Plays the sprite sheet; when isrepeat is true it loops without end.
	 */
	public void runResIdAnimation(int idxRes, int numFrame,boolean isrepeat) {
		this.numFrame=numFrame;
		this.resId = idxRes;
		this.hasRepeat=isrepeat;
		runAnimationSticker();
	}

	private int resId;
	private int numFrame;

	public void runAnimationSticker() {
		synchronized (this) {
			 // A call while already running does nothing. frame_no and time_run are not reset
			 // here; only endAnimation clears time_run.
			 if (run == false) {
				run = true;
				bmpSticker = BitmapFactory.decodeResource(getResources(),
						this.resId);
				elapsedTime = 0;
				postInvalidate();
			}
		}
	}
	public void markForRemove() {
		markNeedRemove = true;
		run = false;
	}
	public boolean isMarkedRemove()
	{
		return markNeedRemove;
	}
	

	public void setFRAME(int x, int y, int z) {
		FRAME_HEIGHT = y;
		FRAME_WIDTH = x;
		TIME_FRAME = z;
	}

	@Override
	public void update(long elapsedTime) {
		if (run) {
			synchronized (this) {
				this.elapsedTime += elapsedTime;
				// The test is strictly greater and the remainder is dropped: with TIME_FRAME 100
				// and ticks of 40 ms the totals go 40, 80, 120, so each frame lasts 120 ms.
				if (this.elapsedTime > TIME_FRAME) {
					this.elapsedTime = 0;
					// Wrapping from the last frame counts one pass; with loop 3 and no repeat,
					// removal happens on the third wrap.
					if (frame_no + 1 == numFrame) {
						frame_no = 0;
						time_run++;

						System.out.println("HAS RPREAT=" + hasRepeat + "|" + time_run
								+ "|" +loop);

						if (hasRepeat == false && time_run >= loop) {
							KLog.log("------------------ End animation action");
							markForRemove();
						}

					} else {
						frame_no++;
					}

				}

			}
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (run == true) {
			synchronized (this) {
				
				dst = new Rect(0, 0, (int) (FRAME_WIDTH * density),(int)(FRAME_HEIGHT * density));
				// Frames sit side by side and offsets are scaled by density, so with density 2 and
				// width 100, frame 3 is read from x 600 to 800.
				Rect src = new Rect((int)(density * frame_no * FRAME_WIDTH), 0,
						(int)(density * (frame_no + 1) * FRAME_WIDTH),(int)(density * FRAME_HEIGHT));

				canvas.drawBitmap(bmpSticker, src, dst, null);
			}
		}

	}

}
