/*
 * Inflates action_bacaychuong_group into this LinearLayout and switches between two button groups:
 * code 1 shows the blind group and code 5 the flip-all group, each fading in over 300 ms while the
 * other is set INVISIBLE. Any other code hides both. The last code passed is kept for getAction.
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
public class ActionGroupBacayChuong extends LinearLayout

{
    int action;
    LinearLayout group_flip;
    LinearLayout group_blind;
    /**
     * The codes skip 2 to 4; GROUP_FLIP is 5, the same value as the flip code in ActionGroupBacay.
     */
    public static final int GROUP_BLIND = 1;
    public static final int GROUP_FLIP = 5;

    public Button btn_blind;
    public Button btn_flip_all;
    
    public int getAction() {
		return action;
	}

	public ActionGroupBacayChuong(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.action_bacaychuong_group, this, true);
        // The ids differ from the field names: group_flipall and btn_flipall.
        group_flip = (LinearLayout)findViewById(R.id.group_flipall);
        group_blind = (LinearLayout)findViewById(R.id.group_blind);
        
        btn_blind = (Button)findViewById(R.id.btn_blind);
        btn_flip_all = (Button)findViewById(R.id.btn_flipall);
    }

    /**
     * Stores the code first, so getAction reports it even when the default case hides both groups.
     */
    public void setActiveAction(int action)
    {
    	this.action = action;
    	int[] postion = new int[2];
    	group_flip.getLocationOnScreen(postion);

        int width = group_flip.getWidth();
        int height = group_flip.getHeight();
        
        AlphaAnimation ta = new AlphaAnimation(0, 1);
		ta.setDuration(300);

        switch(action)
        {
	        case GROUP_BLIND:
	            group_blind.setVisibility(VISIBLE);
	            group_blind.startAnimation(ta);
	            group_flip.setVisibility(INVISIBLE);
	            break;
	        case GROUP_FLIP:
	            group_flip.setVisibility(VISIBLE);
	            group_flip.startAnimation(ta);
	            group_blind.setVisibility(INVISIBLE);
	            break;
	        default:
	        	group_flip.setVisibility(INVISIBLE);
	        	group_blind.setVisibility(INVISIBLE);
	        	break;
        }
    }
    
    
}
