/*
 * Drives the screen for a four-seat Liêng card table. init binds the seat avatars, card views and
 * action buttons. receiveData loads the table state from the launching Intent, and dispatchEvent
 * applies server events to the shared players list and the views. Each seat is addressed by a
 * LiengPlayer's position field (0, 3, 6 and 9 match the 12h, 3h, 6h and 9h views). Betting state
 * lives in deposit, minTo, maxTo, chickenKoin and each player's to; the start, bet and fold events
 * update it, and the Tố and Theo buttons read it. Button taps send session requests and mostly
 * wait for the matching event before the screen changes.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.activity.flip3d.DisplayNextView;
import com.belrotro.media.choibaionline.activity.flip3d.Flip3dAnimation;
import com.belrotro.media.choibaionline.animation.AnimationUtil;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.data.ReadyStatus;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.parceableobject.LiengPlayer;
import com.belrotro.media.choibaionline.parceableobject.LiengPlayers;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupLieng;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardsView;
import com.belrotro.media.choibaionline.views.MyAvatarView;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Fills in the seat lookups BaseGameActivity asks for (server position, avatar size, sticker
 * range, player info) by searching players.lstLiengPlayer on each call, so the answers always
 * follow the current list.
 */
public class GameLiengActivity extends BaseGameActivity {

	/**
	 * Shared table state. Handlers find an entry by username or srvposition, then choose the seat
	 * view from its position. Event 5 adds entries and event 17 removes them.
	 */
	public LiengPlayers players;
	/**
	 * Table blind. initTxtTo copies it into each playing player's to, game start halves it into
	 * minTo, and the Tố button allows up to ten times it above minTo.
	 */
	long deposit;
	/**
	 * Only written by showDialogTo, as the upper bound handed to the slider.
	 */
	long maxTo;
	/**
	 * Smallest allowed bet. It is set at game start, by every bet event and by showDialogTo, and
	 * the Theo button sends it as the bet.
	 */
	long minTo;
	Button btn_start;
	Button btn_done;
	Button btn_blind;
	Button btn_number_player;
	Button btn_lock;
	Button btn_kick;
	Button btn_unready;
	Button btn_ready;
	Button btn_theo;
	Button btn_to;
	Button btn_up_bo;
	ActionGroupLieng actions;
	Button btn_option;
	private TextView txtDeposit;
	private int minNextTo;
	
	/**
	 * Each opponent seat has a card-view pair. Both get -1 placeholders when cards are dealt; the
	 * _tmp view later receives the real ids in userFlipCard, and the flip animation runs on the
	 * matching index of both.
	 */
	CardsView cards_12h_tmp,cards_12h;
	CardsView cards_9h_tmp,cards_9h;
	CardsView cards_3h_tmp,cards_3h;
	/**
	 * Stake labels under each seat, showing that player's running to total.
	 */
	TextView deposit_12h;
	TextView deposit_3h;
	TextView deposit_6h;
	TextView deposit_9h;

	/**
	 * These are assigned as view ids in initActionLayer, and onClick switches on them. They must
	 * stay distinct from each other and from the 1100–1103 ids onClick also handles.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_KICK = 102;
	final int BTN_BLIND = 103;
	final int BTN_NUMBER_PLAYER = 104;
	final int BTN_LOCK = 105;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_TO = 108;
	final int BTN_THEO = 109;
	final int BTN_UP_BO = 110;
	final int BTN_OPTION = 111;

	/**
	 * Passed to setTime in receiveData.
	 */
	public int TIME_LIENG = 15000;

	int beforeTo = 0;
	/**
	 * Set true by event 8 at each game start and cleared by the first bet labelled Tố, which
	 * changes how a bet equal to minTo is labelled in event 1851.
	 */
	boolean firstTo = false;

	/** tap on an opponent avatar: sticker selection if seated, otherwise invite list */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// For each tapped seat the list is searched for an entry at that position. A match
			// opens sticker selection aimed at that player's server position and returns; with no
			// match, the session is asked for the invite list. The 3h branch opens the selection
			// only when its avatar image is visible, but it returns either way.
			switch (v.getId()) {
			case R.id.player_12h:
				vitricuoi = 6;
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).position == 0) {
						try {
							// getServerPosFromUsername declares Exception, hence the try around
							// each lookup.
							int serverPosTo = getServerPosFromUsername(players.lstLiengPlayer.get(i).username);
							showSticker2Selection(serverPosTo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_9h:
				vitricuoi = 9;
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).position == 9) {
						try {
							int serverPosTo = getServerPosFromUsername(players.lstLiengPlayer.get(i).username);
							showSticker2Selection(serverPosTo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_3h:
				vitricuoi = 3;
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).position == 3) {
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							try {
								int serverPosTo = getServerPosFromUsername(players.lstLiengPlayer.get(i).username);
								showSticker2Selection(serverPosTo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Liêng");
	}
	/**
	 * Runs on both gaining and losing focus and rebuilds the sticker view each time, on top of the
	 * call made at the end of init.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		KLog.log("--------------------- window focus changed");
		initStickerView();
	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_game_lieng_new);
		// mainLayout and table both refer to the same R.id.table layout, so views added through
		// either end up on one surface.
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		actionLayout = (LinearLayout) findViewById(R.id.action);

		// actions stays null until this creates it, so it must run before
		// actionLayout.addView(actions) below.
		initActionLayer();
		// init option layer
		initOptions();
		table.addView(menus);
		actionLayout.addView(actions);
		addChatBox(table);
		addButtonBack(table);


		// The 6h hand views come from the base class fields. Unlike the opponent hands below, they
		// are not disabled here.
		cardsView6h = (CardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		card_moving = findViewById(R.id.card_moving);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);

		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);

		player_6h = (MyAvatarView) findViewById(R.id.player_6h);

		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);

		// tien cuoc
		txtDeposit = (TextView) findViewById(R.id.deposit);

		deposit_3h = (TextView) findViewById(R.id.deposit_3h);
		deposit_6h = (TextView) findViewById(R.id.deposit_6h);
		deposit_9h = (TextView) findViewById(R.id.deposit_9h);
		deposit_12h = (TextView) findViewById(R.id.deposit_12h);

		cards_3h = (CardsView) findViewById(R.id.cards_3h);
		cards_3h_tmp = (CardsView) findViewById(R.id.cards_3h_tmp);
		// Opponent hands are disabled and get setDroppedCardType(true); the same pair of calls is
		// repeated for the 9h and 12h seats.
		cards_3h.setEnabled(false);
		cards_3h_tmp.setEnabled(false);
		cards_3h.setDroppedCardType(true);
		cards_3h_tmp.setDroppedCardType(true);

		cards_9h = (CardsView) findViewById(R.id.cards_9h);
		cards_9h.setGravity(2);
		cards_9h.setEnabled(false);
		cards_9h_tmp = (CardsView) findViewById(R.id.cards_9h_tmp);
		cards_9h_tmp.setEnabled(false);
		
		cards_9h.setDroppedCardType(true);
		cards_9h_tmp.setDroppedCardType(true);
		cards_9h_tmp.setGravity(2);

		cards_12h = (CardsView) findViewById(R.id.cards_12h);
		cards_12h_tmp = (CardsView) findViewById(R.id.cards_12h_tmp);
		cards_12h.setEnabled(false);
		cards_12h_tmp.setEnabled(false);
		cards_12h.setDroppedCardType(true);
		cards_12h_tmp.setDroppedCardType(true);

		initStickerView();
		
		addNotification();

	}
	@Override
	protected void receiveData() {
		super.receiveData();

		Intent intent = getIntent();
		if (intent != null) {

			players = (LiengPlayers) intent.getParcelableExtra("players");
			deposit = intent.getLongExtra("deposit", 0);
			chickenKoin = intent.getLongExtra("chicken", 0);
			maxTo = intent.getLongExtra("maxto", 0);

			tblName = intent.getStringExtra("tblname");
		}
		// Everything below needs the players extra; without it the layout stays as init left it.
		// These steps write into views bound in init.
		if (players != null) {
		// A missing or zero chicken extra falls back to the blind, so with deposit 1000 the pot
		// label starts at 1000.
		if (chickenKoin == 0) {
			chickenKoin = deposit;
		}
		setTableDeposit(deposit);
		setTableName(tblName);
		setTime(TIME_LIENG);

		txtDeposit.setText(Util.formatCurrencyNotRoundUp(chickenKoin));

		/** gan old 6h_position */
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			KLog.log(players.toString());
			KLog.log(players.lstLiengPlayer.toString());
			KLog.log(players.lstLiengPlayer.get(i).toString());
			KLog.log(players.lstLiengPlayer.get(i).username);
			KLog.log(me);
			// old_6h_position records my server-given seat before setLiengPlayers(true) clears the
			// seats and calls xoay_player on the list.
			if (players.lstLiengPlayer.get(i).username.equals(me)) {
				old_6h_position = players.lstLiengPlayer.get(i).position;
			}
		}

		/** show ten player */
		setLiengPlayers(true);
		initActions();
		/** xac dinh ban dang choi hay ko */
		isPlaying = false;
		// The table counts as in play if any entry is flagged playing. A joiner then sees the wait
		// toast and the in-game names, and a non-host at an idle table is told to get ready.
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).isPlaying == true) {
				isPlaying = true;
			}
		}
		if (isPlaying) {

			Toast.makeText(GameLiengActivity.this, "Bàn đang chơi. Hãy chờ ít phút",
					Toast.LENGTH_SHORT).show();
			setNameAfterGameStarted(players.lstLiengPlayer);
		} else {
			if (!me.equals(hostTable)) {
				Toast.makeText(GameLiengActivity.this, "Sẵn sàng đi bạn",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Also overwrites each playing entry's to with the blind, so stake labels start at
		// deposit.
		initTxtTo(true);
		// Avatars load after setLiengPlayers has assigned positions, since loadAvatar takes the
		// position to pick the seat.
		for (BasePlayer pl : players.lstLiengPlayer) {
			loadAvatar(pl.position, pl.imgAvatar, pl.gender);
		}

		}
	}

	/**
	 * Chooses the action group for my own entry, matched against BemContext.instance.username. A
	 * host at an idle table gets index 4 and a non-host in a game gets 0. A non-host at an idle
	 * table gets 2 if ready and 3 if not. A host during a game matches no branch and keeps the
	 * current group. The result depends on isPlaying at the moment of the call.
	 */
	protected void initActions() {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username
					.equals(BemContext.instance.username)) {
				// toi la host
				if (players.lstLiengPlayer.get(i).isHost == true && !isPlaying) {
					actions.setActiveAction(4);
					return;
				}
				// toi la player
				else if ((players.lstLiengPlayer.get(i).isHost == false) && isPlaying) {
					actions.setActiveAction(0);
					return;
				}
				// toi la player cho san sang
				else if ((players.lstLiengPlayer.get(i).isHost == false) && (!isPlaying)) {
					if (players.lstLiengPlayer.get(i).isReady) {
						actions.setActiveAction(2);
						return;
					} else {
						actions.setActiveAction(3);
						return;
					}

				}
			}
		}

	}

	/**
	 * hostTable becomes the username of the last host-flagged entry. With reset true the seats are
	 * cleared and rotated before drawing. With false only showPlayer runs again over the existing
	 * positions, which is what join and ready updates use.
	 */
	public void setLiengPlayers(boolean reset) {
		int count = players.lstLiengPlayer.size();
		for (int i = 0; i < count; i++) {
			if (players.lstLiengPlayer.get(i).isHost) {
				hostTable = players.lstLiengPlayer.get(i).username;
			}
		}
		if (reset) {
			resetPlayers();
			xoay_player(players.lstLiengPlayer);
		}
		for (int i = 0; i < count; i++) {
			showPlayer(players.lstLiengPlayer.get(i).position,
					players.lstLiengPlayer.get(i).screen_name,
					players.lstLiengPlayer.get(i).balance,
					players.lstLiengPlayer.get(i).isPlaying,
					players.lstLiengPlayer.get(i).isHost,
					players.lstLiengPlayer.get(i).isReady,
					players.lstLiengPlayer.get(i).quiter);
		}
	}

	/* ACTION START */
	protected void initActionLayer() {
		// Each button of ActionGroupLieng gets a BTN_ id and this activity as its click listener,
		// so every tap arrives in onClick.
		actions = new ActionGroupLieng(this);

		btn_ready = actions.btn_ready;
		btn_ready.setId(BTN_READY);
		btn_ready.setOnClickListener(this);

		btn_unready = actions.btn_unready;
		btn_unready.setId(BTN_UNREADY);
		btn_unready.setOnClickListener(this);

		btn_start = actions.btn_start;
		btn_start.setId(BTN_START);
		btn_start.setOnClickListener(this);

		btn_done = actions.btn_done;
		btn_done.setId(BTN_DONE);
		btn_done.setOnClickListener(this);

		btn_theo = actions.btn_theo;
		btn_theo.setId(BTN_THEO);
		btn_theo.setOnClickListener(this);

		btn_to = actions.btn_to;
		btn_to.setId(BTN_TO);
		btn_to.setOnClickListener(this);

		btn_up_bo = actions.btn_up_bo;
		btn_up_bo.setId(BTN_UP_BO);
		btn_up_bo.setOnClickListener(this);

		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);
	}

	/* ACTION END */

	protected void serverToggleReady(String player, boolean isReady) {
		// Sets the ready flag on each entry with that username. It redraws unless the action group
		// is at index 1. For my own entry it also recomputes the action group and redraws
		// regardless, so my buttons switch between ready and not ready.
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(player)) {
				players.lstLiengPlayer.get(i).isReady = isReady;
				if (actions.getAction() != 1) {
					setLiengPlayers(false);
				}
				if (players.lstLiengPlayer.get(i).username.equals(me)) {
					initActions();
					setLiengPlayers(false);
				}
			}
		}
	}

	/**
	 * Sets the pot to the new amount and animates a chip between the pot label and the player's
	 * seat point: pot to seat when back is true, seat to pot otherwise. Event 1851 uses the second
	 * direction. The pot label here goes through formatCurrency, while receiveData uses
	 * formatCurrencyNotRoundUp.
	 */
	protected void userDeposit(String username, int deposit, boolean back) {
		chickenKoin = deposit;
		int[] local = new int[2];
		txtDeposit.getLocationInWindow(local);
		Point sP = new Point(local[0], local[1]);
		Point dP = null;
		txtDeposit.setText(Util.formatCurrency(deposit));
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				dP = getPoint((List) players.lstLiengPlayer,
						players.lstLiengPlayer.get(i).username);
			}
		}
		if (back)
			transitionChip(sP.x, sP.y, dP.x, dP.y);
		else
			transitionChip(dP.x, dP.y, sP.x, sP.y);
	}

	/**
	 * Adds the bet to the player's running stake, writes the new total under the seat, replaces
	 * the seat name with the description in yellow, and pulses the stake label only for a positive
	 * bet. A zero Xem is labelled without animation. Example: after initTxtTo sets to to 1000, a
	 * 500 bet shows 1500. An unknown username leaves pos at -1 and no view changes.
	 */
	protected void userTo(String username, long to, String description) {
		int[] local = new int[2];
		int pos = -1;
		LiengPlayer player = null;
		AvatarView avatar = null;
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				getPoint((List) players.lstLiengPlayer,
						players.lstLiengPlayer.get(i).username);
				player = players.lstLiengPlayer.get(i);
				player.to += to;
				pos = players.lstLiengPlayer.get(i).position;
			}
		}

		TextView tv = null;
		switch (pos) {
		case 0:
			tv = deposit_12h;
			avatar = player_12h;
			break;
		case 3:
			tv = deposit_3h;
			avatar = player_3h;
			break;
		case 6:
			tv = deposit_6h;
			avatar = player_6h;
			break;
		case 9:
			tv = deposit_9h;
			avatar = player_9h;
			break;
		default:
			break;
		}
		if (tv != null) {
			if (player != null)
				tv.setText(Util.formatCurrency(player.to));
			avatar.username.setText(description);
			avatar.username.setTextColor(Color.YELLOW);
			tv.getLocationInWindow(local);
			Animation au = AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.wave_scale);
			if (to > 0)
				tv.startAnimation(au);
		}
	}

	/**
	 * For each playing entry this resets to to the blind and restores the screen name in white.
	 * The stake label is shown with that value when show is true and hidden when false; to is
	 * reset either way. Entries not playing keep their values and labels.
	 */
	protected void initTxtTo(boolean show) {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).isPlaying) {
				players.lstLiengPlayer.get(i).to = deposit;
				switch (players.lstLiengPlayer.get(i).position) {
				case 0:
					player_12h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_12h.username.setTextColor(Color.WHITE);
					
					if(show){
						deposit_12h.setVisibility(View.VISIBLE);
						deposit_12h.setText(Util.formatCurrencyNotRoundUp(
								players.lstLiengPlayer.get(i).to));}
					else deposit_12h.setVisibility(View.INVISIBLE);
					
					
					
					break;
				case 3:
					player_3h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_3h.username.setTextColor(Color.WHITE);
					
					if(show){
					deposit_3h.setVisibility(View.VISIBLE);
					deposit_3h.setText(Util.formatCurrencyNotRoundUp(
							players.lstLiengPlayer.get(i).to));}
					else deposit_3h.setVisibility(View.INVISIBLE);
					break;
				case 6:

					player_6h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_6h.username.setTextColor(Color.WHITE);
					if(show){
					deposit_6h.setVisibility(View.VISIBLE);
					deposit_6h.setText(Util.formatCurrencyNotRoundUp(
							players.lstLiengPlayer.get(i).to));
					}
					else deposit_6h.setVisibility(View.INVISIBLE);
					break;
				case 9:
					player_9h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_9h.username.setTextColor(Color.WHITE);
					
					if(show){
					deposit_9h.setVisibility(View.VISIBLE);
					deposit_9h.setText(Util.formatCurrencyNotRoundUp(
							players.lstLiengPlayer.get(i).to));}
					else deposit_9h.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * My real ids go into cardsView6h. Each playing opponent gets a same-length vector of -1 in
	 * both views of its seat, with the _tmp cards hidden one by one but the _tmp view itself
	 * shown, ready for userFlipCard. Example: three ids give each opponent [-1, -1, -1]. Position
	 * 6 has no case, so my own entry is skipped in the loop.
	 */
	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai,List<BasePlayer> lst) {

		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			v.add(-1);
		}
		cardsView6h.setCardVector(vCardId);
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).isPlaying) {
				switch (players.lstLiengPlayer.get(i).position) {
				case 0:
	
					cards_12h.setCardVector(v);
					cards_12h_tmp.setCardVector(v);

					for (int j = 0; j < cards_12h_tmp.getCards().size(); j++) {
						cards_12h_tmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					cards_12h_tmp.setVisibility(View.VISIBLE);

					break;

				case 3:
	
					cards_3h.setCardVector(v);
					cards_3h_tmp.setCardVector(v);

					for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
						cards_3h_tmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					cards_3h_tmp.setVisibility(View.VISIBLE);

					break;
				case 9:
	
					cards_9h.setCardVector(v);
					cards_9h_tmp.setCardVector(v);

					for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
						cards_9h_tmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					cards_9h_tmp.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		if (chiabai) {
			chiabai(vCardId,lst);

		}

		// cardsView6hTmp gets the same ids, and its cards are hidden by looping over cardsView6h's
		// count, so both views must hold the same number of cards.
		cardsView6hTmp.setCardVector(vCardId);
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6hTmp.getCards().get(i).setVisibility(View.GONE);

		}
		cardsView6hTmp.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Reveals a player's hand at result time. The first pass removes from vcid the ids it matches
	 * in the seat's _tmp view. The second writes each remaining id into the next _tmp card still
	 * holding -1 and posts one hdl message per card, with the seat position as what and the card
	 * index as obj. vcid is edited in place, so the caller's vector changes too. Seat 6 has no
	 * case.
	 */
	private void userFlipCard(String username,Vector<Integer> vcid){
		
		for(int i=0;i<players.lstLiengPlayer.size();i++){
			if(players.lstLiengPlayer.get(i).username.equals(username)){
				switch (players.lstLiengPlayer.get(i).position) {
				case 0:
					
					for(int k=0;k<vcid.size();k++){
						for(int j=0;j<cards_12h_tmp.getCards().size();j++){
							if(vcid.get(k) == cards_12h_tmp.getCards().get(j).getCardId()){
								vcid.remove(k);
								break;
							}
						}
					}
					
					// Each id fills the first -1 card found, so ids land in card order and a seat
					// with no -1 left posts nothing.
					for(int k=0;k<vcid.size();k++){
						for(int j=0;j<cards_12h.getCards().size();j++){
							if(cards_12h_tmp.getCards().get(j).getCardId() == -1){
								cards_12h_tmp.getCards().get(j).setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(0, Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}
						}
					}
					
					break;

				case 3:
					
					for(int k=0;k<vcid.size();k++){
						for(int j=0;j<cards_3h_tmp.getCards().size();j++){
							if(vcid.get(k) == cards_3h_tmp.getCards().get(j).getCardId()){
								vcid.remove(k);
								break;
							}
						}
					}
					
					for(int k=0;k<vcid.size();k++){
						for(int j=0;j<cards_3h.getCards().size();j++){
							if(cards_3h_tmp.getCards().get(j).getCardId() == -1){
								cards_3h_tmp.getCards().get(j).setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(3, Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}
						}
					}
					
					break;
				case 9:
					
					for(int k=0;k<vcid.size();k++){
						for(int j=0;j<cards_9h_tmp.getCards().size();j++){
							if(vcid.get(k) == cards_9h_tmp.getCards().get(j).getCardId()){
								vcid.remove(k);
								break;
							}
						}
					}
					
					for(int k=0;k<vcid.size();k++){
						for(int j=0;j<cards_9h.getCards().size();j++){
							if(cards_9h_tmp.getCards().get(j).getCardId() == -1){
								cards_9h_tmp.getCards().get(j).setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(9, Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}
						}
					}				
					break;
				}
			}
		}
	}
	/**
	 * Runs each flip as its own message: what picks the seat (0, 3 or 9) and obj is the card
	 * index. Other values are ignored. The no-argument Handler binds to the looper of the thread
	 * that builds the activity.
	 */
	Handler hdl = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int pos = msg.what;
			int stt = (Integer) msg.obj;
			switch (pos) {
			case 0:
				applyRotation(0, 90, stt, cards_12h,cards_12h_tmp);
				break;
			case 3:
				applyRotation(0, 90, stt, cards_3h,cards_3h_tmp);
				break;
			case 9:
				applyRotation(0, 90, stt, cards_9h,cards_9h_tmp);
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}
		
	};

	/*
	 * xoay mat sau va mat truoc
	 */
	private void applyRotation(float start, float end, int stt,CardsView cvin,CardsView cvvi) {

		// The pivot is the centre of one card, taken from the front view's card size. The 200 ms
		// quarter turn keeps fillAfter so the card stays at 90 degrees. DisplayNextView gets the
		// card at index stt from both views, so both must hold at least stt + 1 cards.
		float centerX = cvin.getwCard() / 2.0f;
		float centerY = cvin.gethCard() / 2.0f;

		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
				centerY);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(
				true, cvin.getCards().get(stt),cvvi.getCards().get(stt)));
		cvin.getCards().get(stt)
				.startAnimation(rotation);
		
		
		
	}
	
	/**
	 * After the base class handles the seat, opponent seats also hide their stake label and empty
	 * both card views. Position 6 and unknown positions get only the base behaviour.
	 */
	@Override
	public void leaveUser(int pos) {
		super.leaveUser(pos);
		switch (pos) {
		case 0:
			deposit_12h.setVisibility(View.INVISIBLE);
			cards_12h.setCardVector(new Vector<Integer>());
			cards_12h_tmp.setCardVector(new Vector<Integer>());
			break;
		case 3:
			deposit_3h.setVisibility(View.INVISIBLE);
			cards_3h.setCardVector(new Vector<Integer>());
			cards_3h_tmp.setCardVector(new Vector<Integer>());
			break;
		case 9:
			deposit_9h.setVisibility(View.INVISIBLE);
			cards_9h.setCardVector(new Vector<Integer>());
			cards_9h_tmp.setCardVector(new Vector<Integer>());
			break;
		}
	}
	/**
	 * Returns the srvposition of the last entry with that name, or 0 when no entry matches. An
	 * unknown name is therefore indistinguishable from server position 0.
	 */
	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		int serverPosFromUsername = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username)) {
				serverPosFromUsername = lstPlayer.get(i).srvposition;
			}
		}
		return serverPosFromUsername;
	}
	/**
	 * Finds the seat view of the entry at the given server position; if several match, the last
	 * one wins. It returns that view's window location and its size as a CGSize.
	 */
	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		AvatarView avtView = null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				clientPos = lstPlayer.get(i).position;
				switch (clientPos) {
				case 0:
					System.out.println("vi tri 12h");
					avtView = player_12h;
					break;
				case 3:
					System.out.println("vi tri 3h");
					avtView = player_3h;
					break;
				case 6:
					System.out.println("vi tri 6h");
					avtView = player_6h;
					break;
				case 9:
					System.out.println("vi tri 9h");
					avtView = player_9h;
					break;
				}
			}
		}
		// The initial {100, 100} is overwritten by getLocationInWindow.
		int[] location = { 100, 100 };
		avtView.getLocationInWindow(location);

		KLog.log("------ get avt pos : " + clientPos + " x:" + location[0]
				+ "  y:" + location[1]);
		return  new CGSize(location[0], location[1], avtView.getWidth(),
				avtView.getHeight());
	}
	/**
	 * Returns a fixed angle pair per seat, in degrees: 12h gives 345 to 195, 3h 255 to 105, 6h 165
	 * to 15, and 9h 435 to 285. A server position that matches no entry returns 0 to 0.
	 */
	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		float from = 0, to = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).position) {
				case 0:
					System.out.println("vi tri 12h");
					from = 360 - 15;
					to = 180 + 15;
					break;
				case 3:
					System.out.println("vi tri 3h");
					from = 240 + 15;
					to = 90 + 15;
					break;
				case 6:
					System.out.println("vi tri 6h");
					from = 180 - 15;
					to = 0 + 15;
					break;
				case 9:
					System.out.println("vi tri 9h");
					from = 360 + 75;
					to = 270 + 15;
					break;
				}
			}
		}
		return new CGRange(from, to);
	}
	/**
	 * Stops at the first entry with this server position and takes that seat's avatar view.
	 */
	@Override
	public void showPlayerInfo(int serverPos) {
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		AvatarView avtView = null;
		LiengPlayer lPlayer = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).position) {
				case 0:
					System.out.println("vi tri 12h");
					avtView = player_12h;
					break;
				case 3:
					System.out.println("vi tri 3h");
					avtView = player_3h;
					break;
				case 6:
					System.out.println("vi tri 6h");
					avtView = player_6h;
					break;
				case 9:
					avtView = player_9h;
					for (int j = 0; j < players.lstLiengPlayer.size(); j++) {
					}
					break;
				}

				lPlayer = lstPlayer.get(i);
				break;
			}
		}
		if (avtView != null && lPlayer != null) {
			showDialogUserInfo(avtView.realAvatar.getDrawable(),
					me.equals(hostTable), lPlayer.screen_name,
					lPlayer.username, lPlayer.balance,
					(lPlayer.avtInfo.gender == 1 ? true : false));
		}
	}
	/**
	 * The base dispatch runs first, and the loading indicator is hidden for every event. Events 8,
	 * 1851, 1852 and 17 all end by restarting the turn timer for the named turn. Events 8, 1851
	 * and 1852 set action group 5 when that turn is mine and 0 otherwise; event 17 sets 5 only
	 * during play when the turn is mine.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		hideLoading();
		switch (event.getType()) {
		// The array is merged into players and the seats redrawn without rotation. Only the first
		// element's avatar is loaded.
		case 5: {
			LiengPlayer[] pls = (LiengPlayer[]) event.getArgs()[0];
			add_player(pls, (List) players.lstLiengPlayer);
			setLiengPlayers(false);
			loadAvatar(pls[0].position, pls[0].imgAvatar, pls[0].gender);
		}
			break;

		// Chat is shown as a bubble at the sender's seat and appended to the chat list under the
		// sender's screen name. Senders not found in players produce nothing.
		case 6: {
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				if (players.lstLiengPlayer.get(i).username
						.equals(chatMsg.username)) {
					addChat(players.lstLiengPlayer.get(i).position,
							chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(
							players.lstLiengPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
		}
			break;
		// Each argument is a ReadyStatus, applied in order through serverToggleReady.
		case 7: {
			Object[] args = event.getArgs();

			for (int i = 0; i < args.length; i++) {

				ReadyStatus rd = (ReadyStatus) args[i];
				String player = rd.username;
				boolean isReady = rd.isReady;

				serverToggleReady(player, isReady);
			}
		}
			break;
			
		// Game start resets the betting state: minTo becomes half the blind (deposit 1000 gives
		// 500) and firstTo is true. Every entry becomes playing and not ready, and stakes reset to
		// the blind. The arguments are then read in order as pot, my hand's point value, first
		// turn and my card ids.
		case 8: {
			isPlaying = true;
			minNextTo = 0;
			beforeTo=0;
			minTo = deposit/2;
			firstTo = true;
			setNameAfterGameStarted(players.lstLiengPlayer);
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				players.lstLiengPlayer.get(i).isPlaying = true;
				players.lstLiengPlayer.get(i).isReady = false;
			}

			initTxtTo(true);
			Object[] args = event.getArgs();
			
			chickenKoin = ((Long) args[0]).longValue();
			txtDeposit.setText(Util.formatCurrency(chickenKoin));
			int point = (Integer) args[1];
			String turn = (String) args[2];
			Vector vCardId = (Vector<Integer>) args[3];
			
			// Values below 1000 show as "N điểm", so 7 gives "7 điểm". Exactly 3000, 2000 and 1000
			// map to Sáp, Liêng and Ảnh. Any other value leaves the toast text empty.
			String strp = "";
			if(point<1000){
				strp += point+" điểm";
			}
			else if(point ==3000) strp = "Sáp";
			else if(point ==2000) strp = "Liêng";
			else if(point ==1000) strp = "Ảnh";
			Toast.makeText(getBaseContext(), strp, 3000).show();

			// chiabai true runs the deal animation for the whole list before the turn is set.
			setMyCards(vCardId, true,(List) players.lstLiengPlayer);

			if (turn.equals(me)) {
				actions.setActiveAction(5);
			} else {
				actions.setActiveAction(0);
			}

			startRunTime((List) players.lstLiengPlayer,turn);
		}
			break;
		// The int list holds sender server position, sticker index and target server position.
		// Only indices below 300, on displays at least 480 pixels tall, are drawn. A target above
		// -1 draws a targeted sticker at index minus 200 (215 becomes 15); otherwise a seat
		// sticker at index minus 100 (120 becomes 20).
		case 96: {
			CommonVectorValue cvv = (CommonVectorValue) event.getObject();
			long serverPosFrom = 0;
			long stickerIdx = 0;
			long serverPosTo = 0;
			serverPosFrom = cvv.getLstIntValue().get(0);
			stickerIdx = cvv.getLstIntValue().get(1);
			System.out.println("StickerID: " + stickerIdx);
			serverPosTo = cvv.getLstIntValue().get(2);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			if ((stickerIdx < 300) && (height >= 480)) {
				if (serverPosTo > -1) {
					addSticker2((int) stickerIdx - 200, (int) serverPosFrom,
							(int) serverPosTo);
				} else {
					addSticker((int) (stickerIdx -100), (int) serverPosFrom,
							(List) players.lstLiengPlayer);
				}
			}
		}
			break;

		// The second argument becomes the new blind and the table's blind label.
		case 1701: {
			hideLoading();
			Object[] args = event.getArgs();
			String s = (String) args[0];

			deposit = (Long) args[1];
			setTableDeposit(deposit);
		}
			break;

		// The int list holds the new minTo, this player's bet and the new pot total. The string
		// list holds the bettor and the next turn. An unknown bettor skips the label and chip
		// animation but still advances the turn.
		case 1851: {
			Vector<Long> vint;
			Vector<String> vstring;
			String turn2;
			LiengPlayer lP;
			String playUser;
			CommonVectorValue cvv = (CommonVectorValue) event.getArgs()[0];
			vint = cvv.getLstIntValue();
			minTo = vint.elementAt(0);// min to
			long betMoney = vint.elementAt(1);
			vint.elementAt(2);
			System.out.println("BET MONEy="+betMoney +"| MIN TO"+minTo);
			vstring = cvv.getLstStringValue();
			playUser = vstring.elementAt(0);
			turn2 = vstring.elementAt(1);

			lP = getPlayer(playUser);
			if (lP != null) {
				String description="";
				// A zero bet is labelled "Xem". A bet equal to minTo is labelled "Theo" only while
				// firstTo is false. Anything else is labelled "Tố" and clears firstTo, which case 8
				// sets at game start.
				if(betMoney==0){
					description = "Xem";
				}
				else if (betMoney==minTo && !firstTo) {
					description = "Theo";
				} else {
					description = "Tố";

					firstTo = false;
				}
				
				// userTo adds the bet to the bettor's stake first. userDeposit then sets the pot
				// to the third int and moves a chip from the seat to the pot.
				userTo(playUser, betMoney, description);
				userDeposit(playUser, vint.elementAt(2).intValue(), false);
			}
			for(int i=0;i<players.lstLiengPlayer.size();i++){
				LiengPlayer pa = players.lstLiengPlayer.get(i);
			}
			if (turn2.equals(me)) {
				actions.setActiveAction(5);
			} else {
				actions.setActiveAction(0);
			}

			startRunTime((List) players.lstLiengPlayer,turn2);
		}
			break;
		// A fold empties both card views of the folding seat, including my own 6h hand, and labels
		// the seat "Úp bỏ" in yellow before passing the turn.
		case 1852: {
			Vector<String> vstring;
			String turn2;
			LiengPlayer lP;
			String playUser;
			CommonVectorValue cvv = (CommonVectorValue) event.getArgs()[0];
			vstring = cvv.getLstStringValue();
			playUser = vstring.elementAt(0);
			turn2 = vstring.elementAt(1);
			lP = getPlayer(playUser);
			if (lP != null) {
				switch (lP.position) {
				case 0:
					cards_12h.setCardVector(new Vector<Integer>());
					cards_12h_tmp.setCardVector(new Vector<Integer>());
					player_12h.username.setText("Úp bỏ");
					player_12h.username.setTextColor(Color.YELLOW);
					break;
				case 3:
					cards_3h.setCardVector(new Vector<Integer>());
					cards_3h_tmp.setCardVector(new Vector<Integer>());
					player_3h.username.setText("Úp bỏ");
					player_3h.username.setTextColor(Color.YELLOW);
					break;
				case 6:
					cardsView6h.setCardVector(new Vector<Integer>());
					cardsView6hTmp.setCardVector(new Vector<Integer>());
					player_6h.username.setText("Úp bỏ");
					player_6h.username.setTextColor(Color.YELLOW);
					break;
				case 9:
					cards_9h.setCardVector(new Vector<Integer>());
					cards_9h_tmp.setCardVector(new Vector<Integer>());
					player_9h.username.setText("Úp bỏ");
					player_9h.username.setTextColor(Color.YELLOW);
					break;
				}
			}
			if (turn2.equals(me)) {
				actions.setActiveAction(5);
			} else {
				actions.setActiveAction(0);
			}

			startRunTime((List) players.lstLiengPlayer,turn2);
		}
			break;
		// Ends the game: ketqua reveals and scores, action group 1 is set (serverToggleReady
		// checks it before redrawing), and every entry is cleared of its playing and ready flags.
		case 14: {

			Vector<BacayResult> vResult = (Vector<BacayResult>) event
					.getArgs()[0];
			isPlaying = false;
			ketqua(vResult);
			actions.setActiveAction(1);
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				players.lstLiengPlayer.get(i).isPlaying = false;
				players.lstLiengPlayer.get(i).isReady = false;
			}
			stopRunTime();
		}
			break;

		// The arguments are the leaving user, new host, next turn and a kick flag where 1 means
		// kicked. The local hostTable shadows the field, so every comparison in this case uses the
		// host from the event.
		case 17: {
			String userLeave;
			String hostTable;
			String turn2;
			Object[] args = event.getArgs();
			userLeave = (String) args[0];
			hostTable = (String) args[1];
			turn2 = (String) args[2];
			boolean kicked = ((Integer) args[3] == 1 ? true : false);
			int posUserLeave = -1;
			if (userLeave.equals(me)) {
				if (kicked) {
					if (me.equals(hostTable)) {
						Toast.makeText(
								GameLiengActivity.this,
								"Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GameLiengActivity.this,
								"Bạn bị kick khỏi bàn", Toast.LENGTH_LONG)
								.show();
					}
				} else
					BemContext.instance.session.updateBalance();
				back2Activity();
			} else if (!userLeave.equals(me)) {
				if (kicked) {
					for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
						if (players.lstLiengPlayer.get(i).username
								.equals(userLeave)) {
							Toast.makeText(
									GameLiengActivity.this,
									players.lstLiengPlayer.get(i).screen_name
											+ " bị kick khỏi bàn",
									Toast.LENGTH_LONG).show();
						}
					}
				}
				// Removes the leaver and clears their seat through leaveUser. A name not in the
				// list leaves -1, which matches no case in this class's leaveUser.
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).username
							.equals(userLeave)) {
						posUserLeave = players.lstLiengPlayer.get(i).position;
						players.lstLiengPlayer.remove(i);
					}
				}

				leaveUser(posUserLeave);
				// Gan lai host
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).username
							.equals(hostTable)) {
						if (players.lstLiengPlayer.get(i).username.equals(me)
								&& !players.lstLiengPlayer.get(i).isHost) {
							Toast.makeText(GameLiengActivity.this,
									"Bạn đã trở thành chủ phòng",
									Toast.LENGTH_SHORT).show();
						}
						players.lstLiengPlayer.get(i).isHost = true;
					}
				}

			}
			// resetHost runs in both branches with the event's host.
			resetHost((List) players.lstLiengPlayer, hostTable);

			if (hostTable.equals(me)) {
				Toast.makeText(GameLiengActivity.this, "Bạn đã trở thành chủ phòng",
						Toast.LENGTH_SHORT).show();

				// At an idle table, with the action group not at 1, the new host gets group 4 and
				// my hand view is emptied.
				if (!isPlaying && actions.getAction() != 1) {
					actions.setActiveAction(4);
					cardsView6h.setCardVector(new Vector<Integer>());
				}

			}

			if (isPlaying) {
				if (me.equals(turn2)) {
					actions.setActiveAction(5);
				}
			}
			startRunTime((List) players.lstLiengPlayer,turn2);
		}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns the first entry with that username, or null; callers check for null before using it.
	 */
	private LiengPlayer getPlayer(String playUser) {
		LiengPlayer p = null;
		for(int i=0;i<players.lstLiengPlayer.size();i++){
			p =  players.lstLiengPlayer.get(i);
			if(p.username.equals(playUser)){
				return p;
			}
		}
		return null;
	}

	int chicken = 0;
	long chickenKoin;

	/**
	 * Removes every view tracked in views from the table, replaces the list and stops the timer.
	 * Scoring then runs only when more than one result arrives.
	 */
	public void ketqua(Vector<BacayResult> lstResult) {
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		stopRunTime();

		// For each result matching an entry, the cards flip, the balance is stored and written to
		// the seat's money label, and the name is replaced by the hand label in yellow unless
		// point is -1. Seat 6 also copies the balance into BemContext.instance.balance.
		if (lstResult.size() > 1) {
			for (int i = 0; i < lstResult.size(); i++) {
				for (int j = 0; j < players.lstLiengPlayer.size(); j++) {
					if (lstResult.get(i).username
							.equals(players.lstLiengPlayer.get(j).username)) {
						
						userFlipCard(lstResult.get(i).username, lstResult.get(i).vCardId);
												
						players.lstLiengPlayer.get(j).balance = lstResult.get(i).balance;
						TextView tv = null;
						switch (players.lstLiengPlayer.get(j).position) {
						case 0:
							player_12h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_12h.username;
							break;
						case 3:
							player_3h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_3h.username;
							break;
						case 6:
							BemContext.instance.balance = lstResult.get(i).balance;
							player_6h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_6h.username;
							break;
						case 9:
							player_9h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_9h.username;
							break;
						}
						
						if(lstResult.get(i).point!=-1 && tv!=null){
							String p="";
							if(lstResult.get(i).point<1000){
								p=lstResult.get(i).point+" điểm";
							}
							else if(lstResult.get(i).point ==3000) p = "Sáp";
							else if(lstResult.get(i).point ==2000) p= "Liêng";
							else if(lstResult.get(i).point ==1000) p = "Ảnh";
							
							tv.setText(p);
							tv.setTextColor(Color.YELLOW);

						}
						
					}
				}

			}

			// Shows each diffBalance rising from the avatar's centre to its top centre, with
			// offsets from player_3h's size for every seat. Example: seat point (200, 300) and a
			// 100 by 120 view give p1 (250, 360) and p2 (250, 300).
			for (int i = 0; i < lstResult.size(); i++) {
				Point point = getPoint((List) players.lstLiengPlayer,
						lstResult.get(i).username);
				Point p1 = new Point();
				p1.x = point.x + player_3h.getWidth() / 2;
				p1.y = point.y + player_3h.getHeight() / 2;
				Point p2 = new Point();
				p2.x = point.x + player_3h.getWidth() / 2;
				p2.y = point.y;
				AnimationUtil.showUpKoin2(table, lstResult.get(i).diffBalance, p1, p2);
			}

		}
	}

	/**
	 * Ready and unready send the same toggle; the buttons change only when the ready event comes
	 * back.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case BTN_READY:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_UNREADY:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_KICK:
			showDialogKick(players.lstLiengPlayer);
			break;
		case BTN_BLIND:
			showDialogSetBlind(0, BemContext.instance.balance);
			break;

		case BTN_NUMBER_PLAYER:
			showDialogSetNumberPlayer();
			break;
		case BTN_LOCK:
			showDialogSetPassword();
			break;

		case BTN_START:
			showLoading();
			BemContext.instance.session.start();
			break;

		// Clears the finished round on this side. Non-hosts send a ready toggle. initTxtTo(false)
		// hides the stakes but still resets to to the blind. Every entry leaves playing, all eight
		// card views are reset and emptied, the stake labels are hidden, and the host gets group 4
		// again.
		case BTN_DONE:
			if (!me.equals(hostTable))
				BemContext.instance.session.toggleReadyStatus();
			initTxtTo(false);
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				players.lstLiengPlayer.get(i).isPlaying = false;
			}
			setLiengPlayers(false);
			cardsView6h.reset();
			cardsView6hTmp.reset();
			cards_3h.reset();
			cards_3h_tmp.reset();
			cards_9h.reset();
			cards_9h_tmp.reset();
			cards_12h.reset();
			cards_12h_tmp.reset();

			cardsView6h.setCardVector(new Vector<Integer>());
			cardsView6hTmp.setCardVector(new Vector<Integer>());
			cards_3h.setCardVector(new Vector<Integer>());
			cards_3h_tmp.setCardVector(new Vector<Integer>());
			cards_9h.setCardVector(new Vector<Integer>());
			cards_9h_tmp.setCardVector(new Vector<Integer>());
			cards_12h.setCardVector(new Vector<Integer>());
			cards_12h_tmp.setCardVector(new Vector<Integer>());
			deposit_3h.setVisibility(View.INVISIBLE);
			deposit_6h.setVisibility(View.INVISIBLE);
			deposit_9h.setVisibility(View.INVISIBLE);
			deposit_12h.setVisibility(View.INVISIBLE);

			if (hostTable.equals(me)) {
				actions.setActiveAction(4);
			}

			gc();

			break;
		// The bet ranges from minTo up to minTo plus ten blinds, capped at my balance minus my
		// stake. Example: minTo 500, deposit 1000, balance 20000, stake 1000 gives 500 to 10500.
		// With balance 1300, stake 1000 and minTo 500, both bounds become 300.
		case BTN_TO:
			long min = minTo;
			Long max = minTo + 10 * deposit;
			LiengPlayer lP = getPlayer(me);
			if(minTo> BemContext.instance.balance-lP.to){
				min = BemContext.instance.balance-lP.to;
				max = BemContext.instance.balance-lP.to;
			}
			else if(max >BemContext.instance.balance-lP.to)
				max = BemContext.instance.balance-lP.to;
			showDialogTo(min, max);

			break;
		// Sends minTo as the bet, so its value at tap time decides the amount.
		case BTN_THEO:
		BemContext.instance.session.liengTo(minTo);
			break;

		case BTN_UP_BO:
			BemContext.instance.session.liengUpBo();

			break;
		case BTN_OPTION:
			menus.showOptions(!menus.isShow());
			break;
		// Ids 1100 to 1103 open the blind, kick, password and player-count dialogs; each then
		// closes the options menu. Here the blind dialog starts at the current deposit, not 0.
		case 1100:
			showDialogSetBlind(deposit, BemContext.instance.balance);
			menus.showOptions(false);
			break;
		case 1101:
			showDialogKick(players.lstLiengPlayer);
			menus.showOptions(false);
			break;
		case 1102:
			showDialogSetPassword();
			menus.showOptions(false);
			break;
		case 1103:
			showDialogSetNumberPlayer();
			menus.showOptions(false);
			break;
		}

	}

	/**
	 * Stores the bounds in minTo and maxTo, so a Theo tapped afterwards sends this min until the
	 * next bet event reassigns minTo. The slider is limited to min through max. Set sends the
	 * slider's currentBlind through liengTo and closes the dialog; close only dismisses it.
	 */
	public void showDialogTo(long min, long max) {

		minTo = min;
		maxTo = max;
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		System.out.println(" MIN MAX ="+minTo+"|"+maxTo);
		final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		slider.setMinMaxBlind(min,max);
		
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dep = slider.currentBlind+"";
				
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.liengTo(deposit);
				}
				dialog.dismiss();

			}
		});

	}
}
