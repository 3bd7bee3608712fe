/*
 * Plays a short bitmap-frame win animation inside a View. onSizeChanged picks the frame list from
 * the application, landscape or portrait by the view's shape. playAnimation records the start time
 * and sets a start flag, and onDraw then keeps itself running with postInvalidate until DURATION
 * has passed. Frames step through frameOrder once at least DELAY ms has gone by since the last
 * step, so the animation moves forward and then back through the frames.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.belrotro.media.choibaionline.MyApplication;
import com.belrotro.media.choibaionline.util.KLog;

import java.util.ArrayList;

public class ViewWinFrame extends View {

    private final static int DELAY = 100;
    /**
     * Starts empty, so onDraw draws nothing until onSizeChanged assigns a list. The list needs at
     * least four bitmaps, because frameOrder indexes up to 3.
     */
    private ArrayList<Bitmap> mBitmapList = null;
    private Context mContext = null;
    private int w, h;
    private boolean mIsPlaying = false;
    private boolean mStartPlaying = false;
    private long mTimeStartAnimation = 0;
    private final int DURATION = 3000;
    /**
     * Seven steps of at least 100 ms make one back-and-forth cycle of at least 700 ms, so 3000 ms
     * covers a little over four cycles.
     */
    private int[] frameOrder = {0, 1, 2, 3, 2, 1, 0};
    private int play_frame = 0;
    private long last_tick = 0;

    public ViewWinFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmapList = new ArrayList<Bitmap>();
        mContext = context;
    }

    protected void onDraw(Canvas c) {
        if (mBitmapList == null || mBitmapList.size() == 0) return;
        // The first draw after playAnimation draws no frame; it only resets the frame index, marks
        // playing and schedules the next draw.
        if (mStartPlaying) {
            play_frame = 0;
            mStartPlaying = false;
            mIsPlaying = true;
            postInvalidate();
        } else if (mIsPlaying) {
            long now = System.currentTimeMillis();
            // After 3000 ms the flag clears and no further redraw is posted, so the loop stops and
            // this pass leaves the view blank.
            if (now - mTimeStartAnimation > DURATION) {
                mIsPlaying = false;
            } else {
                int bx, by;
                long time = now - last_tick;
                bx = 0;
                by = 0;
                int frameIdx = frameOrder[play_frame];
                // The frame index moves forward only when at least 100 ms has passed since
                // last_tick. Otherwise the same frame is drawn again. With last_tick at 0, a draw
                // at 60 ms shows frame 0, and a draw at 110 ms shows frame 0 again and moves on to
                // step 1.
                if (time >= DELAY) {
                    last_tick = now;
                    Bitmap tmp = mBitmapList.get(frameIdx);
                    if (tmp != null) {
                        c.drawBitmap(tmp, bx, by, null);
                    }
                    play_frame++;
                    // Wrapping to 0 restarts the cycle at frame 0.
                    if (play_frame >= frameOrder.length) {
                        play_frame = 0;
                    }
                    postInvalidate();
                } else {
                    Bitmap tmp = mBitmapList.get(frameIdx);
                    if (tmp != null) {
                        c.drawBitmap(tmp, bx, by, null);
                    }
                    postInvalidate();
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.w = w;
        this.h = h;

        // - Lay bo Bitmap' lists
        if (MyApplication.getInstance() != null) {
            // Only a strictly wider-than-tall view uses the landscape list; a square view gets the
            // portrait list.
            if (w > h) {
                mBitmapList = MyApplication.getInstance().lstBmpWinFrameH;
            } else {
                mBitmapList = MyApplication.getInstance().lstBmpWinFrame;
            }
        }
    }

    public void playAnimation() {
        // A call during playback is ignored, so the timer is not restarted.
        if (mIsPlaying == false) {
            KLog.log("---------- Start play win frame");
            mTimeStartAnimation = System.currentTimeMillis();
            last_tick = mTimeStartAnimation;
            mStartPlaying = true;
            postInvalidate();
        }
    }
}
