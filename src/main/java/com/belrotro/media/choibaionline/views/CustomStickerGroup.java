/*
 * Pops up a player-info button with six sticker buttons on an arc around it over the game screen.
 * The six-argument form builds an info button and shows the player's info straight away. The
 * nine-argument form adds the info button and the stickers, animates the stickers out from the
 * center, and removes all buttons on any tap. A sticker tap sends the sticker through the activity
 * and the session, at most once per 10 seconds per group.
 */
package com.belrotro.media.choibaionline.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.activity.BaseGameActivity;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;

public class CustomStickerGroup extends RelativeLayout {

	/**
	 * Time of the last sent sticker in milliseconds; starting at 0 lets the first tap through.
	 */
	long lastClickedSticker = 0;

	private BaseGameActivity gameActivity;
	/**
	 * Button size shared by all instances; each layout call overwrites it.
	 */
	public static int BT_HEIGH;
	public static int BT_WIDTH;

	public CustomStickerGroup(BaseGameActivity context) {
		super(context);
		gameActivity = context;
	}

	// Su kien khong khoi tao icon cho nguoi choi
	public void layoutBtnSticker(int height, int width, float xCenter, float yCenter, int serverPosFrom,
			int serverPosTo) {
		// Stretches this group to fill its parent; it needs layout params already, or
		// getLayoutParams returns null.
		this.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		this.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams mLayoutParams;
		BT_HEIGH = height;
		BT_WIDTH = width;
		Integer imageInfo;

		// khai bao button info cho PLAYER
		imageInfo = R.drawable.icon_info;
		ImageButton imgInfo = new ImageButton(getContext());
		mLayoutParams = new RelativeLayout.LayoutParams(BT_WIDTH, BT_HEIGH);
		mLayoutParams.leftMargin = (int) (xCenter);
		mLayoutParams.topMargin = (int) (yCenter);
		imgInfo.setLayoutParams(mLayoutParams);
		imgInfo.setBackgroundResource(imageInfo);

		try {
			gameActivity.showPlayerInfo(serverPosTo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Su kien co khoi tao icon cho nguoi choi
	public void layoutBtnSticker(float radius, int height, int width, float xCenter, float yCenter, float fromAgrs,
			float toAgrs, final int serverPosFrom, final int serverPosTo) {
		this.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		this.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		float x, y;
		float from = fromAgrs;
		float to = toAgrs;
		RelativeLayout.LayoutParams mLayoutParams;
		BT_HEIGH = height;
		BT_WIDTH = width;
		Integer[] imageIDs;
		Integer imageInfo;
		ArrayList<Coordinate> listCoordinate = new ArrayList<Coordinate>();

		// -- Tinh toan toa do cac icon chung quanh button info
		int alfa = (int) (from - to) / 5;
		// Angle step in degrees is (int)(from - to) / 5: from 180 to 0 gives 36, so the icons sit
		// at 180, 144, 108, 72, 36 and 0.
		for (int i = 0; i < 6; i++) {
			// chuyen doi toa do theo toa do ban dau theo toa do diem gia tri
			// dac
			// bit (xCenter, yCenter) cua ban dau
			x = (int) (xCenter + radius * Math.cos(3.14f * from / 180f));
			y = (int) (yCenter - radius * Math.sin(3.14f * from / 180f));
			from = from - alfa;
			// them toa do vao list
			listCoordinate.add(new Coordinate((int) x, (int) y));

		}

		// -- Khai bao image button action
		// icon sticker
		imageIDs = new Integer[6];
		imageIDs[0] = R.drawable.c_egg;
		imageIDs[1] = R.drawable.c_grenade;
		imageIDs[2] = R.drawable.c_slipper;
		imageIDs[3] = R.drawable.c_tomato;
		imageIDs[4] = R.drawable.c_rose;
		imageIDs[5] = R.drawable.c_beer;

		// khai bao button info cho PLAYER
		imageInfo = R.drawable.icon_info;
		ImageButton imgInfo = new ImageButton(getContext());
		mLayoutParams = new RelativeLayout.LayoutParams(BT_WIDTH, BT_HEIGH);
		mLayoutParams.leftMargin = (int) (xCenter);
		mLayoutParams.topMargin = (int) (yCenter);
		imgInfo.setLayoutParams(mLayoutParams);
		imgInfo.setBackgroundResource(imageInfo);
		addView(imgInfo, mLayoutParams);
		// Tapping info shows the player's info and closes the whole menu.
		imgInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					gameActivity.showPlayerInfo(serverPosTo);
					removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		for (int i = 0; i < imageIDs.length; i++) {
			final int tmp = i;
			ImageButton imgBtn = new ImageButton(getContext());
			mLayoutParams = new RelativeLayout.LayoutParams(BT_WIDTH, BT_HEIGH);
			mLayoutParams.leftMargin = listCoordinate.get(i).getxPos();
			mLayoutParams.topMargin = listCoordinate.get(i).getyPos();
			imgBtn.setLayoutParams(mLayoutParams);
			imgBtn.setBackgroundResource(imageIDs[i]);
			addView(imgBtn, mLayoutParams);

			// tao animation cho icon
			Animation anim = new TranslateAnimation(xCenter - listCoordinate.get(i).getxPos(), 0,
					yCenter - listCoordinate.get(i).getyPos(), 0);
			// Each sticker starts at the info button's position and slides out to its arc spot
			// over 500 ms.
			anim.setDuration(500);

			// su kien button khi click gui sticker den server
			imgBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The menu closes on any sticker tap, even when the 10-second wait then blocks
					// the send.
					removeAllViews();
					int stickerIdx = 0;
					// Maps button order to the sticker index sent: the third button (index 2)
					// gives 5, sent to the session as 205.
					switch (tmp) {
					case 0:
						stickerIdx = 1;
						break;
					case 1:
						stickerIdx = 3;
						break;
					case 2:
						stickerIdx = 5;
						break;
					case 3:
						stickerIdx = 4;
						break;
					case 4:
						stickerIdx = 7;
						break;
					case 5:
						stickerIdx = 8;
						break;
					default:
						break;
					}

					final long currentTime = System.currentTimeMillis();
					// A tap within 10 seconds of the last send shows a toast and sends nothing.
					if ((currentTime - lastClickedSticker) > 10000) {
						lastClickedSticker = currentTime;
						gameActivity.addSticker2(stickerIdx, serverPosFrom, serverPosTo);
						BemContext.instance.session.sticker(200 + stickerIdx, serverPosTo);
					} else
						Toast.makeText(gameActivity.getBaseContext(), "Hãy đợi 10s để dùng chức năng này",
								Toast.LENGTH_LONG).show();
				}
			});
			imgBtn.startAnimation(anim);
	

			// su kien ngoai click remove toan bo button
			this.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the group clears all buttons; returning false leaves the event
					// unconsumed.
					removeAllViews();

					return false;
				}
			});
		}
	}
}
