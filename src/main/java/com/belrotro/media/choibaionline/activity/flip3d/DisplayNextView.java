package com.belrotro.media.choibaionline.activity.flip3d;

import android.view.animation.Animation;

import com.belrotro.media.choibaionline.views.CardView;

/**
 * When the first half of a flip ends, posts SwapViews to show the other card and finish the
 * turn.
 */
public final class DisplayNextView implements Animation.AnimationListener {
    private boolean mCurrentView;
    CardView image1;
    CardView image2;

    public DisplayNextView(boolean currentView, CardView image1, CardView image2) {
        mCurrentView = currentView;
        this.image1 = image1;
        this.image2 = image2;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        image1.post(new SwapViews(mCurrentView, image1, image2));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
