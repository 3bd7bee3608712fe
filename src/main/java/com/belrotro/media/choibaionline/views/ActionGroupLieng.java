/*
 * Inflates action_lieng_group into this LinearLayout, holds five button groups and eight buttons,
 * and switches which group shows. setActiveAction stores the code in the public field action, then
 * fades the chosen group in over 300 ms and sets the other four INVISIBLE; unknown codes hide all
 * five. Unlike ActionGroupChan, it replays the fade even when the same code is passed again, and
 * it gives the buttons no tags.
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
public class ActionGroupLieng extends LinearLayout

{
    /**
     * This field is public and is also returned by getAction. Writing it directly changes what
     * getAction reports but not which group is visible.
     */
    public int action;
    LinearLayout group_play;
    LinearLayout group_done;
    LinearLayout group_unready;
    LinearLayout group_ready;
    LinearLayout group_start;
    
    /**
     * Codes for setActiveAction; GROUP_PLAY is 5 and shows group_play. The field's default, 0,
     * matches no case.
     */
    public static final int GROUP_DONE = 1;
    public static final int GROUP_UNREADY = 2;
    public static final int GROUP_READY = 3;
    public static final int GROUP_START = 4;
    public static final int GROUP_PLAY = 5;


    public Button btn_ready;
    public Button btn_unready;
    public Button btn_done;
    public Button btn_start;

    public Button btn_to;
    public Button btn_theo;
    public Button btn_up_bo;
    public Button btn_options;
    
    

    public int getAction() {
		return action;
	}

	/**
	 * Inflated with attachToRoot true, so the following findViewById calls search the layout's
	 * children; they must run after inflate.
	 */
	public ActionGroupLieng(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.action_lieng_group, this, true);
        group_play = (LinearLayout)findViewById(R.id.group_play);
        group_done = (LinearLayout)findViewById(R.id.group_done);
        group_unready = (LinearLayout)findViewById(R.id.group_unready);
        group_ready = (LinearLayout)findViewById(R.id.group_ready);
        group_start = (LinearLayout)findViewById(R.id.group_start);
        
        btn_ready = (Button)findViewById(R.id.btn_ready);
        btn_unready = (Button)findViewById(R.id.btn_unready);
        btn_done = (Button)findViewById(R.id.btn_done);
        btn_start = (Button)findViewById(R.id.btn_start);

        btn_to = (Button)findViewById(R.id.btn_to);
        btn_theo = (Button)findViewById(R.id.btn_theo);
        btn_up_bo = (Button)findViewById(R.id.btn_up_bo);
        btn_options = (Button)findViewById(R.id.btn_options);

    }

    /**
     * Always records the code and restarts the fade, so calling it again with the current code
     * replays the animation on the group already showing.
     */
    public void setActiveAction(int action)
    {
    	this.action = action;
    	int[] postion = new int[2];
    	group_done.getLocationOnScreen(postion);

        int width = group_done.getWidth();
        int height = group_done.getHeight();
        
        // Alpha goes from 0 to 1 over 300 ms, and only the newly shown group animates.
        AlphaAnimation ta = new AlphaAnimation(0, 1);
		ta.setDuration(300);

        switch(action)
        {
	        case GROUP_DONE:
	            group_done.setVisibility(VISIBLE);
	            group_done.startAnimation(ta);
	            
	            // Hidden groups use INVISIBLE, not GONE, so the row keeps its size while groups
	            // swap.
	            group_unready.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
	
	        case GROUP_UNREADY:
	            group_unready.setVisibility(VISIBLE);
	            group_unready.startAnimation(ta);
	            
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
	
	        case GROUP_READY:
	            group_ready.setVisibility(VISIBLE);
	            group_ready.startAnimation(ta);
	            
	            group_done.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            group_start.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
	
	        case GROUP_START:
	            group_start.setVisibility(VISIBLE);
	            group_start.startAnimation(ta);	            
	            
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
	
	        case GROUP_PLAY:
	            group_play.setVisibility(VISIBLE);
	            group_play.startAnimation(ta);	            
	            
	            group_start.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            break;

	        // Covers 0 and any code above 5, leaving no group visible.
	        default:
	            group_start.setVisibility(INVISIBLE);
	            group_done.setVisibility(INVISIBLE);
	            group_ready.setVisibility(INVISIBLE);
	            group_unready.setVisibility(INVISIBLE);
	            group_play.setVisibility(INVISIBLE);
	            break;
        }
    }
    
    
}
