/*
 * Builds a help panel of sample card rows. The constructor inflates one of two layouts according
 * to the flag, gives each CardsHelpView slot a fixed five-card vector and marks some cards with
 * setFocus. The inner container main starts invisible, and showmain fades it in or out over 300
 * ms. showmain also records the requested state in show, which isShow and setShow read and
 * overwrite without touching the view. main is assigned only by the init methods, so construction
 * must finish before showmain is called.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

import java.util.Arrays;
import java.util.Vector;

public class MaubinhHelpView extends LinearLayout {
    /**
     * Container looked up by R.id.main in the inflated layout; it stays null until one of the init
     * methods has run.
     */
    LinearLayout main;
    /**
     * Last state requested through showmain or setShow; it can differ from the real visibility
     * while a fade-out is still running.
     */
    boolean show = false;

    /**
     * The flag picks both the layout and the card set; the poker branch fills one more row
     * (cards10) than the other.
     */
    public MaubinhHelpView(Context context, boolean isPoker) {
        super(context);
        if (isPoker){
            initForPoker();
        }else{
            initForMaubinh();
        }
    }

    /**
     * Inflates view_poker_helps and attaches it as a child of this view, since the third argument
     * is true. It then looks up ten CardsHelpView rows by id and passes each a Vector of integer
     * card codes through setCardVector. Focus is set afterwards on items of the list returned by
     * getCards.
     */
    protected void initForPoker() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_poker_helps,
                this, true);
        main = (LinearLayout)findViewById(R.id.main);
        // INVISIBLE rather than GONE keeps the panel's space reserved in the layout while hidden,
        // so the first showmain(true) can fade it in from nothing.
        main.setVisibility(View.INVISIBLE);

        CardsHelpView dh1 = (CardsHelpView)findViewById(R.id.cards1);
        Vector v1 = new Vector(Arrays.asList(0,48,44,40,36));
        dh1.setCardVector(v1);

        CardsHelpView dh2 = (CardsHelpView)findViewById(R.id.cards2);
        Vector v2 = new Vector(Arrays.asList(0,1,2,3,9));
        dh2.setCardVector(v2);
        (dh2.getCards().get(dh2.getCards().size()-1)).setFocus(true);

        CardsHelpView dh3 = (CardsHelpView)findViewById(R.id.cards3);
        Vector v3 = new Vector(Arrays.asList(48,49,50,36,38));
        dh3.setCardVector(v3);


        CardsHelpView dh4 = (CardsHelpView)findViewById(R.id.cards4);
        Vector v4 = new Vector(Arrays.asList(42,34,30,22,10));
        dh4.setCardVector(v4);

        CardsHelpView dh5 = (CardsHelpView)findViewById(R.id.cards5);
        Vector v5 = new Vector(Arrays.asList(37,35,28,26,21));
        dh5.setCardVector(v5);

        CardsHelpView dh6 = (CardsHelpView)findViewById(R.id.cards6);
        Vector v6 = new Vector(Arrays.asList(46,45,44,38,30));
        dh6.setCardVector(v6);
        // Both rows hold five cards, so i runs from 3 to 4 and the last two cards of this row are
        // marked.
        for (int i=3; i<dh2.getCards().size(); i++) {
            dh6.getCards().get(i).setFocus(true);
        }
        CardsHelpView dh7 = (CardsHelpView)findViewById(R.id.cards7);
        Vector v7 = new Vector(Arrays.asList(3,2,45,44,21));
        dh7.setCardVector(v7);
        // i takes only the value 4 here, so only the last card is marked.
        for (int i=4; i<dh2.getCards().size(); i++) {
            dh7.getCards().get(i).setFocus(true);
        }
        CardsHelpView dh8 = (CardsHelpView)findViewById(R.id.cards8);
        Vector v8 = new Vector(Arrays.asList(45,44,27,15,12));
        dh8.setCardVector(v8);
        // i runs from 2 to 4, which marks the last three cards of this row.
        for (int i=2; i<dh2.getCards().size(); i++) {
            dh8.getCards().get(i).setFocus(true);
        }
        CardsHelpView dh9 = (CardsHelpView)findViewById(R.id.cards9);
        Vector v9 = new Vector(Arrays.asList(0,10,20,30,40));
        dh9.setCardVector(v9);


        CardsHelpView dh10 = (CardsHelpView)findViewById(R.id.cards10);
        Vector v10 = new Vector(Arrays.asList(26,30,34,38,42));
        dh10.setCardVector(v10);
    }
    /**
     * Same steps as initForPoker but against view_maubinh_helps, stopping after nine rows. The ids
     * are the same, so each row gets the same codes and marks as in the poker branch.
     */
    protected void initForMaubinh() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_maubinh_helps,
                this, true);
        main = (LinearLayout)findViewById(R.id.main);
        main.setVisibility(View.INVISIBLE);

        CardsHelpView dh1 = (CardsHelpView)findViewById(R.id.cards1);
        Vector v1 = new Vector(Arrays.asList(0,48,44,40,36));
        dh1.setCardVector(v1);

        CardsHelpView dh2 = (CardsHelpView)findViewById(R.id.cards2);
        Vector v2 = new Vector(Arrays.asList(0,1,2,3,9));
        dh2.setCardVector(v2);
        (dh2.getCards().get(dh2.getCards().size()-1)).setFocus(true);

        CardsHelpView dh3 = (CardsHelpView)findViewById(R.id.cards3);
        Vector v3 = new Vector(Arrays.asList(48,49,50,36,38));
        dh3.setCardVector(v3);


        CardsHelpView dh4 = (CardsHelpView)findViewById(R.id.cards4);
        Vector v4 = new Vector(Arrays.asList(42,34,30,22,10));
        dh4.setCardVector(v4);

        CardsHelpView dh5 = (CardsHelpView)findViewById(R.id.cards5);
        Vector v5 = new Vector(Arrays.asList(37,35,28,26,21));
        dh5.setCardVector(v5);

        CardsHelpView dh6 = (CardsHelpView)findViewById(R.id.cards6);
        Vector v6 = new Vector(Arrays.asList(46,45,44,38,30));
        dh6.setCardVector(v6);
        for (int i=3; i<dh2.getCards().size(); i++) {
            dh6.getCards().get(i).setFocus(true);
        }
        CardsHelpView dh7 = (CardsHelpView)findViewById(R.id.cards7);
        Vector v7 = new Vector(Arrays.asList(3,2,45,44,21));
        dh7.setCardVector(v7);
        for (int i=4; i<dh2.getCards().size(); i++) {
            dh7.getCards().get(i).setFocus(true);
        }
        CardsHelpView dh8 = (CardsHelpView)findViewById(R.id.cards8);
        Vector v8 = new Vector(Arrays.asList(45,44,27,15,12));
        dh8.setCardVector(v8);
        for (int i=2; i<dh2.getCards().size(); i++) {
            dh8.getCards().get(i).setFocus(true);
        }
        CardsHelpView dh9 = (CardsHelpView)findViewById(R.id.cards9);
        Vector v9 = new Vector(Arrays.asList(0,10,20,30,40));
        dh9.setCardVector(v9);



    }


    /**
     * Fading in sets VISIBLE before the animation starts, so the 0-to-1 alpha ramp can be seen.
     * Fading out leaves main visible for the 300 ms 1-to-0 ramp and hides it only in
     * onAnimationEnd, so the panel doesn't vanish before it has faded.
     */
    public void showmain(boolean s) {
        show = s;
        if (show){
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);
            main.setVisibility(View.VISIBLE);
            main.startAnimation(aa);
        }
        else {
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(300);
            main.startAnimation(aa);

            // Only the end callback acts: it hides main once the fade-out finishes. The start and
            // repeat callbacks do nothing.
            aa.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    main.setVisibility(View.INVISIBLE);
                }
            });;

        }

    }

    public boolean isShow() {
        return show;
    }

    /**
     * Changes only the flag; no animation runs and main keeps its current visibility.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
