/*
 * Finishes a card flip between two CardViews. Depending on the flag given at construction, run
 * hides one card, shows the other and gives it focus. It then starts a 500 ms decelerating
 * Flip3dAnimation on the card now shown, built with a start of -90 or 90, an end of 0 and the
 * card's centre as pivot.
 */
package com.belrotro.media.choibaionline.activity.flip3d;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.belrotro.media.choibaionline.views.CardView;

public final class SwapViews implements Runnable {
    CardView image1,image2;
	private boolean mIsFirstView;
	
    public SwapViews(boolean BIsFirstView,CardView image1,CardView image2) {
    	this.mIsFirstView=BIsFirstView;
    	this.image1=image1;
    	this.image2=image2;
    }

    public void run() {
        // The pivot always comes from image1's size, even when image2 is the card that gets
        // animated.
        final float centerX = image1.getWidth() / 2.0f;
        final float centerY = image1.getHeight() / 2.0f;
        Flip3dAnimation rotation;

        if (mIsFirstView) {
        	image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            image2.requestFocus();

             rotation =
                    new Flip3dAnimation(-90, 0, centerX, centerY);
        } else {
            image2.setVisibility(View.GONE);
            image1.setVisibility(View.VISIBLE);
            image1.requestFocus();

           rotation =
                    new Flip3dAnimation(90, 0, centerX, centerY);
        }

        rotation.setDuration(500);
        // setFillAfter keeps the animation's end state applied once the 500 ms are over, instead
        // of snapping back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        if (mIsFirstView) {
        	image2.startAnimation(rotation);
        } else {
        	image1.startAnimation(rotation);
        }
    }
}
