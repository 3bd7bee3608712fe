/*
 * Shows at most one of seven stacked button groups in an action bar, picked by a GROUP_* code
 * passed to setActiveAction, and hides the rest. The constructor inflates the group layout into
 * this LinearLayout and caches every group and button; the buttons are public fields so other code
 * can reach them. currentActionGroup remembers the last code so a repeated call does nothing, and
 * the newly shown group fades in from half opacity.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

public class ActionGroupXam extends LinearLayout {

	/**
	 * Codes accepted by setActiveAction; each names the group that becomes visible, and any other
	 * value hides every group.
	 */
	public static final int GROUP_DONE = 1;
	public static final int GROUP_UNREADY = 2;
	public static final int GROUP_READY = 3;
	public static final int GROUP_START = 4;
	public static final int GROUP_PLAY = 5;
	public static final int GROUP_PLAY_ONLY_DROP = 6;
	public static final int GROUP_XAM = 7;

	LinearLayout group_play_only_drop;

	LinearLayout group_play;

	LinearLayout group_unready;

	LinearLayout group_ready;

	LinearLayout group_start;

	LinearLayout group_done;
	
	LinearLayout group_xam;

	public Button btn_ready;

	public Button btn_unready;

	public Button btn_done;

	public Button btn_start;

	public Button btn_drop;

	public Button btn_drop2;

	public Button btn_skip_turn;

	public Button btn_options;

	public Button btn_bao_xam;
	public Button btn_bo_xam;

	/**
	 * -1 matches no GROUP_* code, so the first setActiveAction call with any other value always
	 * runs its switch, including the default branch.
	 */
	public int currentActionGroup = -1;

	public ActionGroupXam(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout's children to this view, which is why
		// the findViewById calls below can search this view itself.
		inflater.inflate(R.layout.action_xam_group, this, true);
		group_play = (LinearLayout) findViewById(R.id.group_play);
		group_play_only_drop = (LinearLayout) findViewById(R.id.group_play_only_drop);
		group_done = (LinearLayout) findViewById(R.id.group_done);
		group_unready = (LinearLayout) findViewById(R.id.group_unready);
		group_ready = (LinearLayout) findViewById(R.id.group_ready);
		group_start = (LinearLayout) findViewById(R.id.group_start);
		group_xam = (LinearLayout) findViewById(R.id.group_xam);

		btn_ready = (Button) findViewById(R.id.btn_ready);
		btn_unready = (Button) findViewById(R.id.btn_unready);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_drop = (Button) findViewById(R.id.btn_drop);
		btn_drop2 = (Button) findViewById(R.id.btn_drop_2);
		// The skip-turn button is looked up by the btn_cancel id, not by a skip-turn id.
		btn_skip_turn = (Button) findViewById(R.id.btn_cancel);
		btn_options = (Button) findViewById(R.id.btn_options);
		btn_bao_xam = (Button) findViewById(R.id.btn_bao_xam);
		btn_bo_xam = (Button) findViewById(R.id.btn_bo_xam);
	}

	public void setActiveAction(int groupId) {
		// The early return keeps a repeated code from restarting the fade animation on the group
		// that is already showing.
		if (groupId == currentActionGroup) {
			return;
		}
		currentActionGroup = groupId;

		int[] loc = new int[2];
		group_done.getLocationOnScreen(loc);
		group_done.getWidth();
		group_done.getHeight();
		// One fade from 50% to full opacity over 300 ms, started only on the group being shown;
		// the hidden groups are not animated.
		AlphaAnimation ta = new AlphaAnimation(0.5f, 1.0f);
		ta.setDuration(300);
		// Each case sets its own group VISIBLE and the other six INVISIBLE rather than GONE, so
		// hidden groups keep their layout space and the bar does not resize between states. Adding
		// a group means adding an INVISIBLE line for it to every case.
		switch (groupId) {
		case GROUP_START:
			group_start.setVisibility(View.VISIBLE);
			group_start.startAnimation(ta);
			
			group_xam.setVisibility(View.INVISIBLE);
			group_done.setVisibility(View.INVISIBLE);
			group_ready.setVisibility(View.INVISIBLE);
			group_unready.setVisibility(View.INVISIBLE);
			group_play.setVisibility(View.INVISIBLE);
			group_play_only_drop.setVisibility(View.INVISIBLE);
			break;
		case GROUP_READY:
			group_ready.setVisibility(View.VISIBLE);
			group_ready.startAnimation(ta);
			
			group_xam.setVisibility(View.INVISIBLE);
			group_done.setVisibility(View.INVISIBLE);
			group_unready.setVisibility(View.INVISIBLE);
			group_start.setVisibility(View.INVISIBLE);
			group_play.setVisibility(View.INVISIBLE);
			group_play_only_drop.setVisibility(View.INVISIBLE);
			break;
		case GROUP_UNREADY:
			group_unready.setVisibility(View.VISIBLE);
			group_unready.startAnimation(ta);
			
			group_xam.setVisibility(View.INVISIBLE);
			group_done.setVisibility(View.INVISIBLE);
			group_ready.setVisibility(View.INVISIBLE);
			group_start.setVisibility(View.INVISIBLE);
			group_play.setVisibility(View.INVISIBLE);
			group_play_only_drop.setVisibility(View.INVISIBLE);
			break;
		case GROUP_PLAY:
			 group_play.setVisibility(View.VISIBLE);
			group_play.startAnimation(ta);
			
			group_xam.setVisibility(View.INVISIBLE);
			 group_start.setVisibility(View.INVISIBLE);
			 group_done.setVisibility(View.INVISIBLE);
			 group_ready.setVisibility(View.INVISIBLE);
			 group_unready.setVisibility(View.INVISIBLE);
			 group_play_only_drop.setVisibility(View.INVISIBLE);
			break;
		case GROUP_PLAY_ONLY_DROP:
			 group_play.setVisibility(View.INVISIBLE);
			
			 group_play_only_drop.setVisibility(View.VISIBLE);
			 group_play_only_drop.startAnimation(ta);

			 group_xam.setVisibility(View.INVISIBLE);
			 group_start.setVisibility(View.INVISIBLE);
			 group_done.setVisibility(View.INVISIBLE);
			 group_ready.setVisibility(View.INVISIBLE);
			 group_unready.setVisibility(View.INVISIBLE);
			break;
		case GROUP_XAM:
			// The two buttons are reset as well as their group, because showing group_xam alone
			// would not reveal a button whose own visibility had been changed.
			btn_bo_xam.setVisibility(View.VISIBLE);
			btn_bao_xam.setVisibility(View.VISIBLE);
			
			group_xam.setVisibility(View.VISIBLE);
			group_xam.startAnimation(ta);
			group_unready.setVisibility(View.INVISIBLE);
			group_ready.setVisibility(View.INVISIBLE);
			group_start.setVisibility(View.INVISIBLE);
			group_play.setVisibility(View.INVISIBLE);
			group_done.setVisibility(View.INVISIBLE);
			group_play_only_drop.setVisibility(View.INVISIBLE);
			break;
		case GROUP_DONE:
			 group_done.setVisibility(View.VISIBLE);
			 group_done.startAnimation(ta);
			
			 group_xam.setVisibility(View.INVISIBLE);
			 group_unready.setVisibility(View.INVISIBLE);
			 group_ready.setVisibility(View.INVISIBLE);
			 group_start.setVisibility(View.INVISIBLE);
			 group_play.setVisibility(View.INVISIBLE);
			 group_play_only_drop.setVisibility(View.INVISIBLE);
			break;
		default:
			// Any unknown code, for example 0, hides all seven groups; currentActionGroup still
			// records it, so the same value passed again is ignored.
			group_xam.setVisibility(View.INVISIBLE);
			group_start.setVisibility(View.INVISIBLE);
			group_done.setVisibility(View.INVISIBLE);
			group_ready.setVisibility(View.INVISIBLE);
			group_unready.setVisibility(View.INVISIBLE);
			group_play.setVisibility(View.INVISIBLE);
			group_play_only_drop.setVisibility(View.INVISIBLE);
			break;
		}

	}

}
