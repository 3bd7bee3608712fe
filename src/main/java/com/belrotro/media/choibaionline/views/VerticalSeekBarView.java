/*
 * Wraps a VerticalSeekBar and a money label in a panel that fades in and out, used to pick an
 * amount between a minimum and a maximum. Every constructor runs init, which inflates the layout,
 * binds the views and hides the panel. showSeekbar(boolean, long, long) sets up the bar range and
 * label, then calls showSeekbar(boolean) to fade the panel. The show flag records the last
 * requested state and is read back through isShow.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.object.Mission;
import com.pelnodex.tcqpro.R;

public class VerticalSeekBarView extends LinearLayout {

    TextView money;

    LinearLayout seekbar;
    public VerticalSeekBar verticalseekbar;
    /**
     * Holds the last state asked of showSeekbar or setShow. It is not tied to the fade animation
     * finishing.
     */
    boolean show = false;

    public VerticalSeekBarView(Context context) {
        super(context);
        init();
    }

    public VerticalSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalSeekBarView(Context context, Mission mission) {
        super(context);
        init();
    }

    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vertical_seekbar_view, this, true);

        seekbar = (LinearLayout) findViewById(R.id.seekbar);
        // Starts invisible but keeps its space in the layout, so showing it later does not shift
        // nearby views.
        seekbar.setVisibility(View.INVISIBLE);
        verticalseekbar = (VerticalSeekBar) findViewById(R.id.verticalseekbar);
        money = (TextView) findViewById(R.id.money);
    }


    /**
     * The bar runs from 0 to max - min and the label adds min back. With min 1000 and max 5000 the
     * bar max is 4000, progress 1500 shows 2500, and progress 4000 shows All In. max - min must
     * fit in an int for the cast to keep the range.
     */
    public void showSeekbar(boolean mShow, long min, long max) {

        // - Setup SeekBar
        System.out.println("MAX =" + max);
        verticalseekbar.setMax((int) (max - min));
        // setMax and setProgress run before the new listener is attached, so the label is set to
        // min directly to match progress 0.
        verticalseekbar.setProgress(0);
        money.setText("$ " + Util.formatCurrency(min, false));
        // Each call replaces the previous listener, so the label always uses the latest min and
        // max.
        verticalseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only the very top of the bar, progress equal to max - min, reads All In; every
                // other position shows a formatted amount.
                if (progress == (max - min)) {
                    money.setText("All In");
                } else {
                    money.setText("$ " + Util.formatCurrency((progress + min), false));

                }

            }
        });

        showSeekbar(mShow);
    }

    /**
     * Both branches fade over 300 ms. Showing makes the panel visible before the fade-in starts,
     * and hiding leaves it visible until the fade-out ends.
     */
    public void showSeekbar(boolean mShow) {
        show = mShow;
        if (show) {

            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);
            seekbar.setVisibility(View.VISIBLE);
            seekbar.startAnimation(aa);
        } else {
            System.out.println("UN SHOW");
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(300);
            seekbar.startAnimation(aa);
            // The listener hides the panel only at the end of the fade. Without it, the panel
            // would reappear fully opaque once the animation finished.
            aa.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    seekbar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Changes only the flag. It does not animate or change visibility, so isShow can then differ
     * from what is on screen.
     */
    public void setShow(boolean show) {
        this.show = show;
    }


}
