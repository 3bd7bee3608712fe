/*
 * Inflates action_chan_group into this LinearLayout, finds twelve button groups and thirteen
 * buttons, and shows at most one group at a time. Each button gets its BTN_ code as its view tag,
 * so code handling a click can read which button it was with getTag. setActiveAction ignores a
 * repeat of the current group. Otherwise it records the code, hides every group through
 * inviAllGroup and fades the chosen one in. Group codes and button codes are separate numbering
 * schemes that share values.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

public class ActionGroupChan extends LinearLayout {

	/**
	 * Button codes stored as view tags; setTag boxes them to Integer, so a reader must cast getTag
	 * to Integer.
	 */
	public static final int BTN_READY = 1;
	public static final int BTN_UNREADY = 2;
	public static final int BTN_OPTIONS = 3;
	public static final int BTN_DONE = 4;
	public static final int BTN_START = 5;
	public static final int BTN_BAO_U = 6;
	public static final int BTN_CHIU = 7; 
	public static final int BTN_BOCHIU = 8;
	public static final int BTN_DROP = 9;
	public static final int BTN_AN = 10;
	public static final int BTN_AN2 = 11;
	public static final int BTN_DUOI = 12;
	public static final int BTN_TRACUA = 13;
	
	/**
	 * Group codes for setActiveAction. They overlap the button codes in value (GROUP_READY and
	 * BTN_READY are both 1) but are unrelated, so the two sets must not be mixed.
	 */
	public static final int GROUP_READY = 1;
	public static final int GROUP_UNREADY = 2;
	public static final int GROUP_START = 3;
	public static final int GROUP_DONE = 4;
	public static final int GROUP_BAO_U = 5;
	public static final int GROUP_CHIU = 6;
	public static final int GROUP_DROP = 7;
	public static final int GROUP_ANBOC = 8;
	public static final int GROUP_ANDUOI = 9;
	public static final int GROUP_NONE = 10;
	public static final int GROUP_BAO_U_HOVER = 11;
	public static final int GROUP_TRACUA = 12;
	public static final int GROUP_ANDUOI_HOVER = 13;
	
	/**
	 * Because it starts at GROUP_NONE, a first call with GROUP_NONE is skipped and leaves the
	 * layout's initial visibility unchanged.
	 */
	public int currentGroup = GROUP_NONE;
	
	private LinearLayout group_ready;
	private LinearLayout group_unready;
	private LinearLayout group_start;
	private LinearLayout group_done;
	
	private LinearLayout group_bao_u;
	private LinearLayout group_chiu;
	private LinearLayout group_drop;
	private LinearLayout group_tracua;
	
	private LinearLayout group_anboc;
	private LinearLayout group_anduoi;
	private LinearLayout group_bao_u_hover;
	private LinearLayout group_anduoi_hover;

	public Button btn_ready;
	public Button btn_unready;
	public Button btn_options;
	public Button btn_done;
	public Button btn_start;
	public Button btn_bao_u;
	public Button btn_chiu;
	public Button btn_bochiu;
	public Button btn_drop;
	public Button btn_tracua;
	
	public Button btn_an;
	public Button btn_an2;
	public Button btn_duoi;

	/**
	 * The lookups must follow the inflate call. Each button is tagged right after it is found, so
	 * every public button carries its code once the constructor returns.
	 */
	public ActionGroupChan(Context context) {
		super(context);
		// The literal equals Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService("layout_inflater");
		inflater.inflate(R.layout.action_chan_group, this, true);
		group_ready = (LinearLayout) findViewById(R.id.group_ready);
		group_unready = (LinearLayout) findViewById(R.id.group_unready);
		group_start = (LinearLayout) findViewById(R.id.group_start);
		group_done = (LinearLayout) findViewById(R.id.group_done);
		
		group_bao_u = (LinearLayout) findViewById(R.id.group_bao_u);
		group_chiu = (LinearLayout) findViewById(R.id.group_chiu);
		group_drop = (LinearLayout) findViewById(R.id.group_drop);
		group_tracua = (LinearLayout) findViewById(R.id.group_tracua);
		
		group_anboc = (LinearLayout) findViewById(R.id.group_anboc);
		group_anduoi = (LinearLayout) findViewById(R.id.group_anduoi);
		group_bao_u_hover = (LinearLayout) findViewById(R.id.group_bao_u_hover);
		group_anduoi_hover = (LinearLayout) findViewById(R.id.group_anduoi_hover);

		btn_ready = (Button) findViewById(R.id.btn_ready);
		btn_ready.setTag(BTN_READY);
		
		btn_unready = (Button) findViewById(R.id.btn_unready);
		btn_unready.setTag(BTN_UNREADY);
		
		btn_options = (Button) findViewById(R.id.btn_options);
		btn_options.setTag(BTN_OPTIONS);
		
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_done.setTag(BTN_DONE);
		
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setTag(BTN_START);
		
		btn_bao_u = (Button) findViewById(R.id.btn_bao_u);
		btn_bao_u.setTag(BTN_BAO_U);
		
		btn_chiu = (Button) findViewById(R.id.btn_chiu);
		btn_chiu.setTag(BTN_CHIU);
		
		btn_bochiu = (Button) findViewById(R.id.btn_bochiu);
		btn_bochiu.setTag(BTN_BOCHIU);
		
		btn_drop = (Button) findViewById(R.id.btn_drop);
		btn_drop.setTag(BTN_DROP);
		
		btn_tracua = (Button) findViewById(R.id.btn_tracua);
		btn_tracua.setTag(BTN_TRACUA);
		
		btn_an = (Button) findViewById(R.id.btn_an);
		btn_an.setTag(BTN_AN);
		
		btn_an2 = (Button) findViewById(R.id.btn_an2);
		btn_an2.setTag(BTN_AN2);
		
		btn_duoi = (Button) findViewById(R.id.btn_duoi);
		btn_duoi.setTag(BTN_DUOI);
	}
	
	/**
	 * Hides all twelve groups with INVISIBLE, which keeps their layout space; every case of
	 * setActiveAction calls it before showing its own group.
	 */
	private void inviAllGroup(){
		group_ready.setVisibility(INVISIBLE);
		group_unready.setVisibility(INVISIBLE);
		group_start.setVisibility(INVISIBLE);
		group_done.setVisibility(INVISIBLE);

		group_bao_u.setVisibility(INVISIBLE);
		group_chiu.setVisibility(INVISIBLE);
		group_drop.setVisibility(INVISIBLE);
		group_tracua.setVisibility(INVISIBLE);
		
		group_anboc.setVisibility(INVISIBLE);
		group_anduoi.setVisibility(INVISIBLE);
		group_bao_u_hover.setVisibility(INVISIBLE);
		group_anduoi_hover.setVisibility(INVISIBLE);
	}

	/**
	 * Trace: with currentGroup 1 (ready) and action 4, the codes differ, so currentGroup becomes
	 * 4, all groups hide and group_done fades in. A second call with 4 returns at once and does
	 * not restart the animation.
	 */
	public void setActiveAction(int action) {
		if (currentGroup != action) {
			int[] postion = new int[2];
			group_done.getLocationOnScreen(postion);

			int width = group_done.getWidth();
			int height = group_done.getHeight();

			// Fades from half to full opacity over 300 ms, a softer start than the 0-to-1 fades of
			// the other action views.
			AlphaAnimation ta = new AlphaAnimation(0.5f, 1);
			ta.setDuration(300);

			// This is set before the switch, so a code with no case (such as 0 or 14) is still
			// stored and leaves every group as it was. A later call with that same code then does
			// nothing.
			currentGroup = action;
			switch (action) {
			case GROUP_DONE:
				inviAllGroup();
				group_done.setVisibility(VISIBLE);
				group_done.startAnimation(ta);
				break;
			case GROUP_UNREADY:
				inviAllGroup();
				group_unready.setVisibility(VISIBLE);
				group_unready.startAnimation(ta);
				break;
			case GROUP_READY:
				inviAllGroup();
				group_ready.setVisibility(VISIBLE);
				group_ready.startAnimation(ta);
				break;
			case GROUP_START:
				inviAllGroup();
				group_start.setVisibility(VISIBLE);
				group_start.startAnimation(ta);
				break;
				
			case GROUP_BAO_U_HOVER:
				inviAllGroup();
				group_bao_u_hover.setVisibility(VISIBLE);
				group_bao_u_hover.startAnimation(ta);
				break;
				
			case GROUP_BAO_U:
				inviAllGroup();
				group_bao_u.setVisibility(VISIBLE);
				group_bao_u.startAnimation(ta);
				break;

			case GROUP_CHIU:
				inviAllGroup();
				group_chiu.setVisibility(VISIBLE);
				group_chiu.startAnimation(ta);
				break;
				
			case GROUP_DROP:
				inviAllGroup();
				group_drop.setVisibility(VISIBLE);
				group_drop.startAnimation(ta);
				break;
			
			case GROUP_ANBOC:
				inviAllGroup();
				group_anboc.setVisibility(VISIBLE);
				group_anboc.startAnimation(ta);
				break;
				
			case GROUP_ANDUOI:
				inviAllGroup();
				group_anduoi.setVisibility(VISIBLE);
				group_anduoi.startAnimation(ta);
				break;
				
			case GROUP_ANDUOI_HOVER:
				inviAllGroup();
				group_anduoi_hover.setVisibility(VISIBLE);
				group_anduoi_hover.startAnimation(ta);
				break;
				
			case GROUP_TRACUA:
				inviAllGroup();
				group_tracua.setVisibility(VISIBLE);
				group_tracua.startAnimation(ta);
				break;
				
			// GROUP_NONE only hides the groups; no animation is started.
			case GROUP_NONE:
				inviAllGroup();
				break;
			}
		}
	}

}
