/*
 * Inflates a menu layout, exposes its six buttons as public fields for the owner to wire up, and
 * hides the options container at start. showOptions fades options in or out over 300 ms and stores
 * the requested state in show. isShow and setShow read and set that flag without changing the
 * view.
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

public class MenuView extends LinearLayout {
    /**
     * Public so the owner can attach click listeners; each is looked up by id in view_menu, so an
     * id absent from that layout leaves its field null.
     */
    public Button menu_blind,menu_kick,menu_setpwd,menu_setnumber,menu_quickplay,menu_setlawchan;
    LinearLayout options;
    boolean show = false;
    public MenuView(Context context) {
        super(context);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_menu,
                this, true);

        menu_blind = (Button)findViewById(R.id.btn_blind);;
        menu_kick =(Button)findViewById(R.id.btn_kick);
        menu_setpwd =(Button)findViewById(R.id.btn_set_pwd);
        menu_setnumber = (Button)findViewById(R.id.btn_setnumberplayer);
        menu_quickplay = (Button)findViewById(R.id.btn_quick_play);
        menu_setlawchan = (Button)findViewById(R.id.btn_setlawchan);

        options = (LinearLayout)findViewById(R.id.options);;
        // Hidden at start, but INVISIBLE keeps its layout space so showing it later does not shift
        // the menu.
        options.setVisibility(View.INVISIBLE);
    }
    /**
     * Showing sets VISIBLE first so the 0-to-1 alpha ramp is drawn. Hiding keeps options visible
     * during the 300 ms 1-to-0 ramp and sets INVISIBLE only when the animation ends.
     */
    public void showOptions(boolean s){
        show = s;
        if (show){
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);
            options.setVisibility(View.VISIBLE);
            options.startAnimation(aa);
        }
        else {
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(300);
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
                    options.setVisibility(View.INVISIBLE);
                }
            });;

        }
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Only updates the flag; the options container is neither shown nor hidden.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

}
