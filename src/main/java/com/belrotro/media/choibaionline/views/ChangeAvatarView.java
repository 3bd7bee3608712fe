/*
 * Inflates view_change_avatar into itself and exposes its two buttons for the caller to wire up.
 * The options panel stays hidden until showOptions is called. showOptions fades the panel in or
 * out over 300 ms and records the requested state. isShow returns that state at once, even while a
 * fade-out is still running.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

/**
 * Avatar menu on the profile: take a new photo or pick one from the phone. The option panel fades
 * in and out like MenuView's.
 */
public class ChangeAvatarView extends LinearLayout {
    public Button menu_takenew, menu_fromphone;
    LinearLayout options;
    /**
     * Holds the last value passed to showOptions, not whether the panel is on screen at this
     * moment.
     */
    boolean show = false;
    public ChangeAvatarView(Context context) {
        super(context);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_change_avatar,
                this, true);

        menu_takenew = (Button)findViewById(R.id.btn_takenew);
        menu_fromphone = (Button)findViewById(R.id.btn_fromphone);

        options = (LinearLayout)findViewById(R.id.options);
        // INVISIBLE rather than GONE keeps the panel's space in the layout, so fading it in later
        // does not shift the other children.
        options.setVisibility(View.INVISIBLE);
    }

    public void showOptions(boolean s){
        show = s;
        if (show){
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);
            // Visibility is set before the fade starts; without it the fade-in would run on a view
            // that is not drawn.
            options.setVisibility(View.VISIBLE);
            options.startAnimation(aa);
        }
        else {
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(300);
            // An alpha animation changes only how the panel is drawn, not its visibility, so the
            // panel stays VISIBLE until the listener below runs.
            options.startAnimation(aa);

            aa.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without this the panel would be drawn at full opacity again as soon as the
                    // fade-out ends.
                    options.setVisibility(View.INVISIBLE);
                }
            });

        }
    }

    public boolean isShow() {
        return show;
    }

}
