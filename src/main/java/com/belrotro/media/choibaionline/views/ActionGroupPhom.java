package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

/**
 * Action bar of Phỏm. Every button carries its action as an Integer tag (BTN_), which
 * GamePhomActivity's shared click handler switches on; setActiveAction takes the GROUP_ numbers
 * the activity uses.
 */
public class ActionGroupPhom extends LinearLayout {

	public static final int BTN_READY = 1;
	public static final int BTN_UNREADY = 2;
	public static final int BTN_DONE = 3;
	public static final int BTN_START = 4;
	public static final int BTN_DROP = 9;
	public static final int BTN_CATCH = 10;
	public static final int BTN_DRAW = 11;
	public static final int BTN_HA = 12;
	public static final int BTN_GUI = 13;
	public static final int BTN_NO_GUI = 14;
	public static final int BTN_U = 17;
	public static final int BTN_OPTIONS = 18;
	/**
	 * Lays down no phom (cháy).
	 */
	public static final int BTN_CHAY = 19;
	/**
	 * Sorts the hand without grouping it into phoms.
	 */
	public static final int BTN_SORT = 20;
	public static final int BTN_MOVE_DOWN_ALL = 151;
	/**
	 * Sorts the hand into phoms.
	 */
	public static final int BTN_SORT_PHOM = 161;

	public static final int GROUP_START = 1;
	public static final int GROUP_READY = 2;
	public static final int GROUP_UNREADY = 3;
	/**
	 * Own turn after drawing or catching: drop a card.
	 */
	public static final int GROUP_DROP = 4;
	/**
	 * Own turn: draw or catch.
	 */
	public static final int GROUP_DRAW = 5;
	/**
	 * Time to lay phoms with none on hand: only cháy.
	 */
	public static final int GROUP_CHAY = 6;
	/**
	 * Time to lay phoms: hạ, or cháy (refused by the activity while a caught card is held).
	 */
	public static final int GROUP_HA = 61;
	public static final int GROUP_GUI = 7;
	public static final int GROUP_DONE = 8;
	public static final int GROUP_NONE = 9;
	public static final int GROUP_U = 10;
	/**
	 * Playing, another player on turn: only sorting.
	 */
	public static final int GROUP_XEPBAI = 11;
	public static final int GROUP_TEST = 111;

	public int currentGroup = GROUP_NONE;

	private LinearLayout group_ready;
	private LinearLayout group_unready;
	private LinearLayout group_start;
	private LinearLayout group_done;
	private LinearLayout group_drop;
	private LinearLayout group_draw;
	private LinearLayout group_ha;
	private LinearLayout group_ha2;
	private LinearLayout group_gui;
	private LinearLayout group_u;
	private LinearLayout group_xepbai;
	private LinearLayout group_test;

	public Button btn_ready;
	public Button btn_unready;
	public Button btn_start;
	public Button btn_done;
	public Button btn_options;
	public Button btn_drop;
	public Button btn_draw;
	public Button btn_catch;
	public Button btn_ha;
	public Button btn_ha2;
	public Button btn_chay;
	public Button btn_gui;
	public Button btn_no_gui;
	public Button btn_u;
	public Button btn_xepbai;
	public Button btn_xepbai1;
	public Button btn_xepbai2;
	public Button btn_test;
	public Button btn_test2;

	public ActionGroupPhom(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService("layout_inflater");
		inflater.inflate(R.layout.action_phom_group, this, true);
		group_ready = (LinearLayout) findViewById(R.id.group_ready);
		group_unready = (LinearLayout) findViewById(R.id.group_unready);
		group_start = (LinearLayout) findViewById(R.id.group_start);
		group_done = (LinearLayout) findViewById(R.id.group_done);
		group_drop = (LinearLayout) findViewById(R.id.group_drop);
		group_draw = (LinearLayout) findViewById(R.id.group_draw);
		group_ha = (LinearLayout) findViewById(R.id.group_ha);
		group_ha2 = (LinearLayout) findViewById(R.id.group_ha2);
		group_gui = (LinearLayout) findViewById(R.id.group_gui);
		group_u = (LinearLayout) findViewById(R.id.group_u);
		group_xepbai = (LinearLayout) findViewById(R.id.group_xepbai);
		group_test = (LinearLayout) findViewById(R.id.group_test);

		btn_ready = (Button) findViewById(R.id.btn_ready);
		btn_ready.setTag(BTN_READY);

		btn_unready = (Button) findViewById(R.id.btn_unready);
		btn_unready.setTag(BTN_UNREADY);

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setTag(BTN_START);

		btn_done = (Button) findViewById(R.id.btn_done);
		btn_done.setTag(BTN_DONE);

		btn_options = (Button) findViewById(R.id.btn_options);
		btn_options.setTag(BTN_OPTIONS);

		btn_drop = (Button) findViewById(R.id.btn_drop);
		btn_drop.setTag(BTN_DROP);

		btn_draw = (Button) findViewById(R.id.btn_draw);
		btn_draw.setTag(BTN_DRAW);

		btn_catch = (Button) findViewById(R.id.btn_catch);
		btn_catch.setTag(BTN_CATCH);

		btn_ha = (Button) findViewById(R.id.btn_ha);
		btn_ha.setTag(BTN_HA);

		btn_chay = (Button) findViewById(R.id.btn_chay);
		btn_chay.setTag(BTN_CHAY);

		// The lay button of the no-phom group: it lays nothing, so it is cháy as well.
		btn_ha2 = (Button) findViewById(R.id.btn_ha2);
		btn_ha2.setTag(BTN_CHAY);

		btn_gui = (Button) findViewById(R.id.btn_gui);
		btn_gui.setTag(BTN_GUI);

		btn_no_gui = (Button) findViewById(R.id.btn_not_gui);
		btn_no_gui.setTag(BTN_NO_GUI);

		btn_u = (Button) findViewById(R.id.btn_u);
		btn_u.setTag(BTN_U);

		btn_xepbai = (Button) findViewById(R.id.btn_xepbai);
		btn_xepbai.setTag(BTN_SORT_PHOM);

		btn_xepbai1 = (Button) findViewById(R.id.btn_xepbai1);
		btn_xepbai1.setTag(BTN_SORT_PHOM);

		btn_xepbai2 = (Button) findViewById(R.id.btn_xepbai2);
		btn_xepbai2.setTag(BTN_SORT_PHOM);

		btn_test = (Button) findViewById(R.id.btn_test);
		btn_test.setTag(BTN_SORT);

		btn_test2 = (Button) findViewById(R.id.btn_test2);
		btn_test2.setTag(BTN_MOVE_DOWN_ALL);
	}

	/**
	 * INVISIBLE rather than GONE, so the groups keep their space.
	 */
	private void inviAllGroup() {
		group_ready.setVisibility(INVISIBLE);
		group_unready.setVisibility(INVISIBLE);
		group_start.setVisibility(INVISIBLE);
		group_done.setVisibility(INVISIBLE);
		group_drop.setVisibility(INVISIBLE);
		group_draw.setVisibility(INVISIBLE);
		group_ha.setVisibility(INVISIBLE);
		group_ha2.setVisibility(INVISIBLE);
		group_gui.setVisibility(INVISIBLE);
		group_u.setVisibility(INVISIBLE);
		group_xepbai.setVisibility(INVISIBLE);
		group_test.setVisibility(INVISIBLE);
	}

	/**
	 * Repeating the current group is a no-op, so the fade is not replayed. GROUP_NONE and any
	 * value without a group hide them all.
	 */
	public void setActiveAction(int action) {
		if (currentGroup != action) {
			AlphaAnimation ta = new AlphaAnimation(0.5f, 1);
			ta.setDuration(300);

			currentGroup = action;
			LinearLayout group = null;
			switch (action) {
			case GROUP_START:
				group = group_start;
				break;
			case GROUP_READY:
				group = group_ready;
				break;
			case GROUP_UNREADY:
				group = group_unready;
				break;
			case GROUP_DROP:
				group = group_drop;
				break;
			case GROUP_DRAW:
				group = group_draw;
				break;
			case GROUP_CHAY:
				group = group_ha2;
				break;
			case GROUP_HA:
				group = group_ha;
				break;
			case GROUP_GUI:
				group = group_gui;
				break;
			case GROUP_DONE:
				group = group_done;
				break;
			case GROUP_U:
				group = group_u;
				break;
			case GROUP_XEPBAI:
				group = group_xepbai;
				break;
			case GROUP_TEST:
				group = group_test;
				break;
			}
			inviAllGroup();
			if (group != null) {
				group.setVisibility(VISIBLE);
				group.startAnimation(ta);
			}
		}
	}

}
