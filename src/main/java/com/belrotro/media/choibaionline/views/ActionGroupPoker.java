package com.belrotro.media.choibaionline.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnodex.tcqpro.R;

/**
 * Action bar of Poker: the pre-selection ticks while waiting, the betting buttons on the own
 * turn. The buttons keep their layout ids, which the poker screen's click handler switches on.
 */
public class ActionGroupPoker extends LinearLayout {

	/**
	 * Waiting for the turn: the four pre-selection ticks.
	 */
	public static final int GROUP_WAITING = 0;
	/**
	 * Own turn: call, check, bet, fold and raise.
	 */
	public static final int GROUP_PLAY = 1;

	LinearLayout group_play;
	LinearLayout group_waiting;

	public Button btn_call;
	public Button btn_check;
	public Button btn_bet;
	public Button btn_fold;
	public Button btn_raise;

	public Button btn_check_fold;
	public Button btn_call_check;
	public Button btn_call_any;
	public Button btn_will_fold;

	/**
	 * Pre-selected actions, ticked by the screen and run when the turn comes.
	 */
	public boolean isCheckOrFold;
	public boolean isCallOrCheck;
	public boolean isCallAny;
	public boolean isFold;

	/**
	 * True while the bet or raise slider is open.
	 */
	public boolean onBet;
	public boolean onRaise;

	public ActionGroupPoker(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
		inflater.inflate(R.layout.action_poker_group, this, true);
		group_play = (LinearLayout) findViewById(R.id.group_play);
		group_waiting = (LinearLayout) findViewById(R.id.group_waiting);

		btn_call = (Button) findViewById(R.id.btn_call);
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_bet = (Button) findViewById(R.id.btn_bet);
		btn_fold = (Button) findViewById(R.id.btn_fold);
		btn_raise = (Button) findViewById(R.id.btn_raise);

		btn_check_fold = (Button) findViewById(R.id.btn_check_fold);
		btn_call_check = (Button) findViewById(R.id.btn_call_check);
		btn_call_any = (Button) findViewById(R.id.btn_call_any);
		btn_will_fold = (Button) findViewById(R.id.btn_will_fold);
	}

	/**
	 * Shows the group named by action and hides the other; any other value hides both.
	 */
	public void setActiveAction(int action) {
		AlphaAnimation ta = new AlphaAnimation(0, 1);
		ta.setDuration(300);

		switch (action) {
		case GROUP_WAITING:
			group_waiting.setVisibility(VISIBLE);
			group_waiting.startAnimation(ta);
			group_play.setVisibility(INVISIBLE);
			break;
		case GROUP_PLAY:
			group_play.setVisibility(VISIBLE);
			group_play.startAnimation(ta);
			group_waiting.setVisibility(INVISIBLE);
			break;
		default:
			group_play.setVisibility(INVISIBLE);
			group_waiting.setVisibility(INVISIBLE);
			break;
		}
	}

}
