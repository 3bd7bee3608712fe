/*
 * Shows a sliding banner with scrolling text. showlayoutmain(true, text) slides layoutmain down,
 * starts the marquee and works out a display time from the text width. A background thread then
 * sleeps that long and posts a message to a Handler, which slides the banner back up. showId
 * counts shows so that the timer of an earlier show is ignored, and show holds the requested state
 * read and set by isShow and setShow.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodex.tcqpro.R;

public class NotificationView extends LinearLayout {
    RelativeLayout layoutmain;
    public Button btn_close;
    public TextView txt_noti;
    boolean show = false;
    /**
     * speed is the marquee speed assumed in pixels per second; time keeps the last computed
     * display time in milliseconds.
     */
    int speed = 20, time = 0;
    /**
     * Incremented on every show; each timer carries the value current when it started.
     */
    int showId = 0;
    public NotificationView(Context context) {
        super(context);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_notification,
                this, true);

        btn_close = (Button)findViewById(R.id.btn_close);
        txt_noti = (TextView)findViewById(R.id.txt_noti);
        layoutmain = (RelativeLayout)findViewById(R.id.layout_main);
        layoutmain.setVisibility(View.INVISIBLE);
    }
    public void showlayoutmain(boolean s,String txt){
        show = s;
        // Made with the no-argument constructor, so messages are handled on the calling thread's
        // Looper; the sleeping thread posts here to get back onto that thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Auto-hides only if the banner is still meant to show and no newer show has
                // bumped showId. For example, a timer with id 1 is dropped once a second show has
                // set showId to 2.
                if (show && msg.arg1 == showId) {
                    showlayoutmain(false,"");
                }
            };
        };
        if (show){
            System.out.println("SHOW");
            // Slides from one full own height above (-1.0 relative to self) down to its resting
            // place over 500 ms.
            TranslateAnimation in = new TranslateAnimation(
                    Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

            in.setDuration(500);

            layoutmain.setVisibility(View.VISIBLE);

            Paint p = new Paint();
            // The prepended run of spaces is part of the measured text, so its width counts toward
            // txtW and the display time.
            String text="                         "+txt;
            System.out.println("==Notification-->Text: "+text);
            int txtW = (int) p.measureText(text);
            // getWidth returns 0 before the view has been laid out; in that case any text is wider
            // than the view and arg becomes 0.
            int txtVW = txt_noti.getWidth();
            int arg ;
            // Wider text adds a third of the view width; otherwise the width of the padding spaces
            // is added. For example, txtW 600 and txtVW 300 give arg 100, so time =
            // ((600+100)/20)*1000 = 35000 ms, with integer division dropping the remainder before
            // the multiply.
            if (txtW > txtVW) {
                arg = txtVW/3;
            }else{
                arg = (int) p.measureText("                         ");
            }
            // display time derived from the marquee scroll distance at `speed` px per second
            time = ((txtW + arg)/speed)*1000;

            System.out.println("==Notification--> width of text: "+txtW +", width of TextView: "+txtVW+", arg: "+arg);

            txt_noti.setText(text);
            // Runs a single marquee pass; setSelected(true) is what makes a marquee TextView start
            // scrolling.
            txt_noti.setMarqueeRepeatLimit(1);
            txt_noti.setSelected(true);
            layoutmain.startAnimation(in);
            // Incrementing before the sleep makes any still-pending timer stale; the final copies
            // let the thread capture the values.
            final int id = ++showId;
            final int delay = time;
            // One thread per show that sleeps and then posts; it is not cancelled, so stale timers
            // are filtered out in handleMessage instead.
            new Thread() {
                public void run() {
                    try {
                        System.out.println("==Notification--->time: "+delay);
                        // If the sleep is interrupted, the message is still sent, just early.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // If the banner was hidden or shown again meanwhile, the handler skips the auto-hide.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = id;
                    handler.sendMessage(msg);
                };
            }.start();

        }
        else {

            // Reverse slide, up by the banner's own height over 500 ms. INVISIBLE is set only when
            // it ends, so the banner stays drawn while moving.
            TranslateAnimation out = new TranslateAnimation(
                    Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f,Animation.RELATIVE_TO_SELF, -1.0f);
            out.setDuration(500);
            layoutmain.startAnimation(out);

            out.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutmain.setVisibility(View.INVISIBLE);
                }
            });;

        }
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Flag only; setting it to false makes a pending timer skip the auto-hide without moving the
     * banner.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
