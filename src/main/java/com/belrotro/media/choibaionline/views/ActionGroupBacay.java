/*
 * Inflates the action_bacay_group layout into this LinearLayout, keeps references to six button
 * groups and eight buttons, and switches which group is visible. Callers reach the buttons through
 * the public fields. setActiveAction records the requested code, which getAction returns, then
 * makes the matching group visible with a 300 ms fade-in and sets the other five INVISIBLE.
 * Because INVISIBLE rather than GONE is used, hidden groups keep their layout space. A code that
 * matches no constant hides every group.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

/**
 * Custom view consisting of some bundles of action buttons, one bundle shown at a time.
 */
public class ActionGroupBacay extends LinearLayout

{
    /**
     * Last code passed to setActiveAction; until the first call it is 0, which matches no group
     * constant.
     */
    int action;
    LinearLayout group_play;
    LinearLayout group_done;
    LinearLayout group_unready;
    LinearLayout group_ready;
    LinearLayout group_ready_and_blind;
    LinearLayout group_start;
    
    /**
     * Codes for setActiveAction. GROUP_FLIP shows the field group_play, which the constructor
     * finds by the id group_flip.
     */
    public static final int GROUP_DONE = 1;
    public static final int GROUP_UNREADY = 2;
    public static final int GROUP_READY = 3;
    public static final int GROUP_START = 4;
    public static final int GROUP_FLIP = 5;
    public static final int GROUP_READY_AND_BLIND = 6;


    /**
     * btn_ready and btn_ready_2 are separate views; the layout decides which group each one sits
     * in.
     */
    public Button btn_ready;
    public Button btn_ready_2;
    public Button btn_blind;
    public Button btn_unready;
    public Button btn_done;
    public Button btn_start;

    public Button btn_flip_all;
    public Button btn_options;
    
    

    public int getAction() {
		return action;
	}

	/**
	 * The layout is inflated with attachToRoot true, so its children become children of this view
	 * and the findViewById calls below search them; every lookup must run after the inflate call.
	 */
	public ActionGroupBacay(Context context) {
        super(context);
        // The literal equals Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.action_bacay_group, this, true);
        group_play = (LinearLayout)findViewById(R.id.group_flip);
        group_done = (LinearLayout)findViewById(R.id.group_done);
        group_unready = (LinearLayout)findViewById(R.id.group_unready);
        group_ready = (LinearLayout)findViewById(R.id.group_ready);
        group_ready_and_blind = (LinearLayout)findViewById(R.id.group_ready_and_blind);
        group_start = (LinearLayout)findViewById(R.id.group_start);
        
        btn_ready = (Button)findViewById(R.id.btn_ready);
        btn_ready_2 = (Button)findViewById(R.id.btn_ready_2);
        btn_blind = (Button)findViewById(R.id.btn_blind);
        btn_unready = (Button)findViewById(R.id.btn_unready);
        btn_done = (Button)findViewById(R.id.btn_done);
        btn_start = (Button)findViewById(R.id.btn_start);
        btn_flip_all = (Button)findViewById(R.id.btn_flip_all);
        btn_options = (Button)findViewById(R.id.btn_options);

    }

    /**
     * Stores the code before switching, so getAction reports it even for an unknown code, which
     * falls to default and hides everything.
     */
    public void setActiveAction(int action)
    {
    	this.action = action;
    	int[] postion = new int[2];
    	group_done.getLocationOnScreen(postion);

        int width = group_done.getWidth();
        int height = group_done.getHeight();
        
        // A new animation is made on each call and started only on the group being shown; it fades
        // alpha from 0 to 1 over 300 ms.
        AlphaAnimation ta = new AlphaAnimation(0, 1);
		ta.setDuration(300);

        switch(action)
        {
	        case GROUP_DONE:
	            group_done.setVisibility(VISIBLE);
	            group_done.startAnimation(ta);
	            
	            // Each case must hide all five other groups, or two groups would be visible at
	            // once.
	            group_unready.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_ready_and_blind.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;

	        case GROUP_UNREADY:
	            group_unready.setVisibility(VISIBLE);
	            group_unready.startAnimation(ta);
	            
	            group_ready_and_blind.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
	
	        case GROUP_READY:
	            group_ready.setVisibility(VISIBLE);
	            group_ready.startAnimation(ta);
	            
	            group_ready_and_blind.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
	
	        case GROUP_START:
	            group_start.setVisibility(VISIBLE);
	            group_start.startAnimation(ta);
	            
	            group_ready_and_blind.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
	
	        case GROUP_FLIP:
	            group_play.setVisibility(VISIBLE);
	            group_play.startAnimation(ta);
	            
	            group_ready_and_blind.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            break;
	        // GROUP_READY_AND_BLIND is 6, the last code; like the other cases it shows one group
	        // and hides the remaining five.
	        case GROUP_READY_AND_BLIND:
	        	group_ready_and_blind.setVisibility(VISIBLE);
	        	group_ready_and_blind.startAnimation(ta);
	        	
	        	group_unready.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	        	break;
	        // This also hides group_ready_and_blind, so no group stays visible.
	        default:
	            group_start.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            group_ready_and_blind.setVisibility(INVISIBLE);
	            break;
        }
    }
    
    
}
