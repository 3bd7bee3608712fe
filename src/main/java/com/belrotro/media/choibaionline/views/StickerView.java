/*
 * Plays one of a fixed set of dog sprite sheets, chosen by index, with one-second alpha fades in
 * and out. startAnimation picks a sheet, update advances frames from elapsed time and counts
 * passes, and onDraw copies the current frame; all three share frame_no, sticker_run and run under
 * the view's lock. Switching to another sheet while one plays fades the old one out first, then
 * starts the new one when that fade ends. A sheet without repeat ends itself after repeat_count
 * passes.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.pelnodex.tcqpro.R;

import java.util.ArrayList;

public class StickerView extends BaseView {
	

	ArrayList<StickerInfo> stickers = new ArrayList<StickerInfo>();
	int TIME_FRAME = 100;
	int frame_no = 0;
	/**
	 * Index into stickers of the sheet that is playing, or -1 when none; each fade-out listener
	 * sets it back to -1.
	 */
	int sticker_run = -1;
	Bitmap bmpSticker;

	long elapsedTime = 0;
	float density;

	public static int REPEAT_DEFAULT_COUNT = 5;

	int time_run = 0;

	int repeat_count = 0;

	Rect dst;

	boolean hasRepeat = true;

	int FRAME_WIDTH = 100;
	int FRAME_HEIGHT = 96;

	boolean onAnimationEnd = false;

	public StickerView(Context context) {
		super(context);
		init();
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		
		density = getResources().getDisplayMetrics().density;

		// Frame size is fixed, so the target rectangle is built once: at density 1.5 it is 150 by
		// 144 pixels.
		dst = new Rect(0, 0, (int) (FRAME_WIDTH * density), (int) (FRAME_HEIGHT * density));

		// List order is the index callers pass; the bounds check in startAnimation allows 0 to 18,
		// matching these nineteen entries.
		StickerInfo si1 = new StickerInfo(R.drawable.dog_1, 4);
		stickers.add(si1);

		StickerInfo si2 = new StickerInfo(R.drawable.dog_2, 6);
		stickers.add(si2);

		StickerInfo si3 = new StickerInfo(R.drawable.dog_3, 9);
		stickers.add(si3);

		StickerInfo si4 = new StickerInfo(R.drawable.dog_4, 5);
		stickers.add(si4);
		
		StickerInfo si5 = new StickerInfo(R.drawable.dog_5, 4);
		stickers.add(si5);
		
		StickerInfo si6 = new StickerInfo(R.drawable.dog_6, 4);
		stickers.add(si6);
		
		StickerInfo si7 = new StickerInfo(R.drawable.dog_7, 3);
		stickers.add(si7);
		
		StickerInfo si8 = new StickerInfo(R.drawable.dog_8, 4);
		stickers.add(si8);
		
		StickerInfo si9 = new StickerInfo(R.drawable.dog_9, 5);
		stickers.add(si9);
		
		StickerInfo si10 = new StickerInfo(R.drawable.dog_10, 9);
		stickers.add(si10);
		
		StickerInfo si11 = new StickerInfo(R.drawable.dog_11, 4);
		stickers.add(si11);
		
		StickerInfo si12 = new StickerInfo(R.drawable.dog_12, 4);
		stickers.add(si12);
		
		StickerInfo si13 = new StickerInfo(R.drawable.dog_13, 7);
		stickers.add(si13);
		
		StickerInfo si14 = new StickerInfo(R.drawable.dog_14, 4);
		stickers.add(si14);
		
		StickerInfo si15 = new StickerInfo(R.drawable.dog_15, 3);
		stickers.add(si15);
		
		StickerInfo si16 = new StickerInfo(R.drawable.dog_16, 4);
		stickers.add(si16);
		
		StickerInfo si17 = new StickerInfo(R.drawable.dog_17, 4);
		stickers.add(si17);
		
		StickerInfo si18 = new StickerInfo(R.drawable.dog_18, 6);
		stickers.add(si18);
		
		StickerInfo si19 = new StickerInfo(R.drawable.dog_19, 2);
		stickers.add(si19);
	}

	public void endAnimation() {

		// The flag keeps a second call during the running fade from stacking another fade and
		// listener. update can reach this repeatedly, because frames keep advancing while the fade
		// runs.
		if (onAnimationEnd == false) {
			onAnimationEnd = true;
			AnimationSet as = new AnimationSet(false);
			final AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(1000);
			as.addAnimation(aa);
			startAnimation(as);
			as.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The view only stops and its counters only clear after the fade completes, so
					// the sheet stays drawn while it fades.
					sticker_run = -1;
					run = false;
					time_run = 0;
					onAnimationEnd = false;
				}
			});

		}
	}

	/**
	 * Fades the current sheet out, then starts sticker from the listener once run is false and
	 * sticker_run is -1, so startAnimation takes its starting branch.
	 */
	public void endAnimation(final int sticker) {

		AnimationSet as = new AnimationSet(false);
		final AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(1000);
		as.addAnimation(aa);
		startAnimation(as);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sticker_run = -1;
				run = false;
				startAnimation(sticker);

			}
		});
	}

	public void startAnimation(int sticker, boolean repeat) {
		this.hasRepeat = repeat;
		// repeat_count only matters when repeat is false, and it then defaults to five passes.
		// Both settings are applied before any switch, so they also govern a sheet that is already
		// playing.
		this.repeat_count = StickerView.REPEAT_DEFAULT_COUNT;
		startAnimation(sticker);
	}

	public void startAnimation(int sticker, int repeat) {
		this.hasRepeat = false;
		this.repeat_count = repeat;
		startAnimation(sticker);
	}

	public void startAnimation(int sticker) {
		synchronized (this) {
			if (run == true && sticker_run != sticker) {
				// fade out the running sticker, then start the new one
				endAnimation(sticker);
			} else {
				if (sticker_run != sticker) {
					sticker_run = sticker;
					if (run == false && sticker >= 0 && sticker <= 18) {
						run = true;
						bmpSticker = BitmapFactory.decodeResource(
								getResources(),
								stickers.get(sticker_run).resId);
						elapsedTime = 0;
						// frame_no is not cleared on fade-out, so it is reset here; a leftover
						// value past the new sheet's last frame would never match the wrap test.
						frame_no = 0;
						time_run = 0;
						postInvalidate();
						AnimationSet as = new AnimationSet(false);
						final AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
						aa.setDuration(1000);
						as.addAnimation(aa);
						startAnimation(as);
					}
				}
			}
		}
	}

	@Override
	public void update(long elapsedTime) {
		if (run) {
			synchronized (this) {
				this.elapsedTime += elapsedTime;
				if (this.elapsedTime > TIME_FRAME) {
					this.elapsedTime = 0;
					// Each wrap counts one pass: with repeat_count 2, a four-frame sheet and
					// TIME_FRAME 100, endAnimation starts after eight frame changes of just over
					// 100 ms each.
					if (frame_no + 1 == stickers.get(sticker_run).frame) {
						frame_no = 0;
						time_run++;

						System.out.println("HAS RPREAT=" + hasRepeat + "|" + time_run
										+ "|" + repeat_count);

						if (hasRepeat == false
								&& time_run >= repeat_count) {
							this.endAnimation();
							System.out.println("END ANIM");
						}

					} else {
						frame_no++;
					}

				}

			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (run == true) {
			synchronized (this) {
				Rect src = new Rect((int)(density * frame_no * FRAME_WIDTH), 0,
						(int)(density * (frame_no + 1) * FRAME_WIDTH), (int)(density * FRAME_HEIGHT));

				canvas.drawBitmap(bmpSticker, src, dst, null);
			}
		}

	}

}
