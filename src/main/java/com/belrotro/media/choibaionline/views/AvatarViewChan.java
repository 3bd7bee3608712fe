/*
 * Inflates an avatar layout into this RelativeLayout and exposes its child views as public fields
 * for callers to fill in: name, money, crown, picture, timer, overlay and four badge images. Both
 * constructors run initLayout, so each field is looked up before any setter can be called. setMo
 * toggles a translucent overlay and records the state. setAvatarImage keeps the shown drawable so
 * getDrawableAvatar can return it. setVip shows or hides one of four badge images with a
 * tier-specific background.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.Util;
import com.pelnodex.tcqpro.R;

public class AvatarViewChan extends RelativeLayout {
    /**
     * Kept from the constructor, while initLayout itself reads getContext() instead.
     */
    Context context;
    public RelativeLayout avatar;
    public TextView username;
    public TextView money;
    public ImageView crown;
    public ImageView realAvatar;
    public ImageView user_god_6h;
    public ImageView user_god_9h;
    public ImageView user_god_3h;
    public ImageView user_god_12h;
    public LinearLayout tranparent_layer;
    public TimeLeft time;
    /**
     * Set by initLayout from Util.convertDpToPixel on 66.67 and 53.55; the int cast drops any
     * fraction.
     */
    public int wRealAva = 0;
    public int hRealAva = 0;
    /**
     * Mirrors the last value passed to setMo, so callers can read the overlay state without
     * querying its visibility.
     */
    public boolean mStt = false;

    public AvatarViewChan(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public AvatarViewChan(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * True shows the overlay and false removes it; GONE rather than INVISIBLE means it also takes
     * no layout space while off.
     */
    public void setMo(boolean bStt) {
        if (bStt) {
            tranparent_layer.setVisibility(VISIBLE);
        } else {
            tranparent_layer.setVisibility(GONE);
        }

        mStt = bStt;

    }

    protected void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views as children of this view, which is why the
        // findViewById calls below, made on this, can find them.
        inflater.inflate(R.layout.view_avatar_chan, this, true);
        avatar = (RelativeLayout) this.findViewById(R.id.avatar);
        username = (TextView) this.findViewById(R.id.username);
        money = (TextView) this.findViewById(R.id.money);
        crown = (ImageView) this.findViewById(R.id.crown);
        user_god_6h = (ImageView) this.findViewById(R.id.user_god_6h);
        user_god_9h = (ImageView) this.findViewById(R.id.user_god_9h);
        user_god_3h = (ImageView) this.findViewById(R.id.user_god_3h);
        user_god_12h = (ImageView) this.findViewById(R.id.user_god_12h);
        realAvatar = (ImageView) this.findViewById(R.id.real_avatar);
        time = (TimeLeft) this.findViewById(R.id.time);
        tranparent_layer = (LinearLayout) this.findViewById(R.id.tranparent_layer);
        wRealAva = (int) Util.convertDpToPixel(66.67f, getContext());
        hRealAva = (int) Util.convertDpToPixel(53.55f, getContext());
    }


    /**
     * Last drawable passed to setAvatarImage; it is null before any call and after a null call.
     */
    private Drawable drawableAvatar = null;

    /**
     * Both branches end in the same state: the field and the ImageView hold the given drawable,
     * and null clears the picture.
     */
    public void setAvatarImage(Drawable drawable) {
        if (drawable != null) {
            drawableAvatar = drawable;
            realAvatar.setImageDrawable(drawable);
        } else {
            drawableAvatar = null;
            realAvatar.setImageDrawable(null);
        }
    }

    public Drawable getDrawableAvatar() {
        return drawableAvatar;
    }

    /**
     * type picks the action: 0 hides, while 1, 2 and 3 show with a diamond, gold or silver
     * background. going picks the badge: 3, 6 and 9 select the matching view, and 0 selects the
     * 12h one. Any other type or going leaves every badge unchanged, and showing one badge does
     * not hide the others. Example: setVip(2, 9) makes user_god_9h visible with the gold drawable
     * as its background.
     */
    public void setVip(int type, int going) {
        switch (type) {
            case 0:
                // INVISIBLE hides the badge but keeps its space, so the layout does not shift; its
                // background is left as it was.
                if (going == 6)
                    user_god_6h.setVisibility(INVISIBLE);
                else if (going == 3)
                    user_god_3h.setVisibility(INVISIBLE);
                else if (going == 9)
                    user_god_9h.setVisibility(INVISIBLE);
                else if (going == 0)
                    user_god_12h.setVisibility(INVISIBLE);
                break;
            case 1:
                if (going == 6) {

                    user_god_6h.setVisibility(VISIBLE);
                    user_god_6h.setBackgroundResource(R.drawable.diamond);
                } else if (going == 3) {

                    user_god_3h.setVisibility(VISIBLE);
                    user_god_3h.setBackgroundResource(R.drawable.diamond);
                } else if (going == 9) {
                    user_god_9h.setVisibility(VISIBLE);
                    user_god_9h.setBackgroundResource(R.drawable.diamond);
                } else if (going == 0) {
                    user_god_12h.setVisibility(VISIBLE);
                    user_god_12h.setBackgroundResource(R.drawable.diamond);
                }
                break;
            case 2:
                if (going == 6) {

                    user_god_6h.setVisibility(VISIBLE);
                    user_god_6h.setBackgroundResource(R.drawable.gold);
                } else if (going == 3) {

                    user_god_3h.setVisibility(VISIBLE);
                    user_god_3h.setBackgroundResource(R.drawable.gold);
                } else if (going == 9) {
                    user_god_9h.setVisibility(VISIBLE);
                    user_god_9h.setBackgroundResource(R.drawable.gold);
                } else if (going == 0) {
                    user_god_12h.setVisibility(VISIBLE);
                    user_god_12h.setBackgroundResource(R.drawable.gold);
                }
                break;
            case 3:
                if (going == 6) {
                    user_god_6h.setVisibility(VISIBLE);
                    user_god_6h.setBackgroundResource(R.drawable.silver);
                } else if (going == 3) {

                    user_god_3h.setVisibility(VISIBLE);
                    user_god_3h.setBackgroundResource(R.drawable.silver);
                } else if (going == 9) {
                    user_god_9h.setVisibility(VISIBLE);
                    user_god_9h.setBackgroundResource(R.drawable.silver);
                } else if (going == 0) {
                    user_god_12h.setVisibility(VISIBLE);
                    user_god_12h.setBackgroundResource(R.drawable.silver);
                }

                break;
            default:
                break;
        }
    }

}
