/*
 * Inflates the Mậu binh button layout into itself and keeps references to its six groups and seven
 * buttons. setActiveAction hides every group, then fades in the one matching the number. The
 * buttons are public fields, and the last requested number stays in action, readable through
 * getAction.
 */
package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

/**
 * Action bar of Mậu binh: one bundle of buttons shown at a time, numbered like ActionGroupLieng
 * plus the two sorting groups.
 */
public class ActionGroupMaubinh extends LinearLayout {

	/**
	 * Set on every setActiveAction call, even for a number with no group, so getAction can return
	 * a value like 0 while everything is hidden.
	 */
	public int action;
	LinearLayout group_done;
	LinearLayout group_unready;
	LinearLayout group_ready;
	LinearLayout group_start;
	LinearLayout group_sort_done;
	LinearLayout group_sort_again;

	public static final int GROUP_DONE = 1;
	public static final int GROUP_UNREADY = 2;
	public static final int GROUP_READY = 3;
	public static final int GROUP_START = 4;
	/**
	 * The hand is being arranged: "Xếp xong" locks it.
	 */
	public static final int GROUP_SORT_DONE = 5;
	/**
	 * The hand is locked: "Xếp lại" opens it again.
	 */
	public static final int GROUP_SORT_AGAIN = 6;

	public Button btn_ready;
	public Button btn_unready;
	public Button btn_done;
	public Button btn_start;
	public Button btn_sort_done;
	public Button btn_sort_again;
	public Button btn_options;

	public int getAction() {
		return action;
	}

	public ActionGroupMaubinh(Context context) {
		super(context);
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
		// The layout is attached to this view, so the findViewById calls below search the inflated
		// children. A cast fails if the view with that id is not the expected LinearLayout or
		// Button.
		inflater.inflate(R.layout.action_maubinh_group, this, true);
		group_done = (LinearLayout) findViewById(R.id.group_done);
		group_unready = (LinearLayout) findViewById(R.id.group_unready);
		group_ready = (LinearLayout) findViewById(R.id.group_ready);
		group_start = (LinearLayout) findViewById(R.id.group_start);
		group_sort_done = (LinearLayout) findViewById(R.id.group_sort_done);
		group_sort_again = (LinearLayout) findViewById(R.id.group_sort_again);

		btn_ready = (Button) findViewById(R.id.btn_ready);
		btn_unready = (Button) findViewById(R.id.btn_unready);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_sort_done = (Button) findViewById(R.id.btn_sort_done);
		btn_sort_again = (Button) findViewById(R.id.btn_sort_again);
		btn_options = (Button) findViewById(R.id.btn_options);
	}

	/**
	 * INVISIBLE keeps each group's space, so the bar does not resize when groups swap.
	 */
	private void inviAllGroup() {
		group_done.setVisibility(INVISIBLE);
		group_unready.setVisibility(INVISIBLE);
		group_ready.setVisibility(INVISIBLE);
		group_start.setVisibility(INVISIBLE);
		group_sort_done.setVisibility(INVISIBLE);
		group_sort_again.setVisibility(INVISIBLE);
	}

	/**
	 * Shows the group named by action and hides the others; any other value, e.g. 0, hides all.
	 */
	public void setActiveAction(int action) {
		this.action = action;

		// A new fade from transparent to opaque over 300 ms. Unlike ActionGroupPhom there is no
		// same-group check, so repeating an action replays the fade.
		AlphaAnimation ta = new AlphaAnimation(0, 1);
		ta.setDuration(300);

		// Hiding first leaves at most one group visible after the switch.
		inviAllGroup();
		LinearLayout group = null;
		switch (action) {
		case GROUP_DONE:
			group = group_done;
			break;
		case GROUP_UNREADY:
			group = group_unready;
			break;
		case GROUP_READY:
			group = group_ready;
			break;
		case GROUP_START:
			group = group_start;
			break;
		case GROUP_SORT_DONE:
			group = group_sort_done;
			break;
		case GROUP_SORT_AGAIN:
			group = group_sort_again;
			break;
		}
		if (group != null) {
			group.setVisibility(VISIBLE);
			group.startAnimation(ta);
		}
	}

}
