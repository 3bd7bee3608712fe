/*
 * Runs one four-seat card table on the client and keeps it in step with the game server. Seats are
 * client positions 0, 3, 6 and 9, and 6 is always the local player. Button presses in
 * actionBtnClickHandler send requests through BemContext.instance.session and show a loading
 * state. Server replies arrive in dispatchEvent, which hides that state and updates
 * playerWrapper.lstPhomPlayer, the two card layouts and the action group, mostly through
 * setOnTurn. Shared fields carry data across that round trip: lastDropCardId and lastLst6hCardIdCa
 * are filled before a catch request and read again when event 11 returns.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.data.ReadyStatus;
import com.belrotro.media.choibaionline.gambling.GuiBai;
import com.belrotro.media.choibaionline.gambling.PhomAnQuanResult;
import com.belrotro.media.choibaionline.gambling.PhomPlayer;
import com.belrotro.media.choibaionline.gambling.PhomPlayerWrapper;
import com.belrotro.media.choibaionline.gambling.PhomResult;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupPhom;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardPhom6hLayout;
import com.belrotro.media.choibaionline.views.CardViewPhom;
import com.belrotro.media.choibaionline.views.MyAvatarView;
import com.belrotro.media.choibaionline.views.PhomCardLayout;
import com.belrotro.media.choibaionline.views.StickerView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class GamePhomActivity extends BaseGameActivity {
	/**
	 * Player model behind every seat lookup. In each entry, position is the client seat (0, 3, 6,
	 * 9) and srvposition is the server seat. Entries are added on event 5 and removed on event 17.
	 */
	private PhomPlayerWrapper playerWrapper;
	/**
	 * Table stake. It comes from the intent, is replaced by event 161, and is passed to the
	 * set-blind dialog.
	 */
	private long deposit;
	/**
	 * Local player, found by username in receiveData. It stays null when the parcel does not list
	 * the current user, and receiveData then skips the ready-based action choice.
	 */
	private PhomPlayer player6h;

	/**
	 * Lets the seat-pile restore in onWindowFocusChanged run only on the first focus change, not
	 * each time focus returns.
	 */
	private boolean layoutGame = false;
	/**
	 * dispatchEvent's result handling shows a point value equal to 1000 as the Cháy status instead
	 * of a point count.
	 */
	public static final int CHAY_POINT = 1000;
	public static final int RESULT_LOOSE = 0;
	public static final int RESULT_WIN = 1;
	public static final int RESULT_U = 2;
	public static final int RESULT_DEN = 3;
	public ActionGroupPhom actions;
	public RelativeLayout layoutEffect;
	/**
	 * True from event 8 (deal) until event 14 (round over). setOnTurn uses it to choose group 11
	 * rather than 9 while another player holds the turn.
	 */
	private boolean player6hPlaying = false;
	/**
	 * Passed to setTime once the player list is known in receiveData.
	 */
	static final int TIME_PHOM = 30000;
	private PhomCardLayout phomCardLayout;
	private CardPhom6hLayout cardLayout6h;
	/**
	 * Card id of the most recent drop at any seat, set on event 9 and -1 before the first. Action
	 * 10 asks the hand which cards can form a phom with this card.
	 */
	private int lastDropCardId = -1;
	/**
	 * Hand card ids chosen by action 10, kept for event 11, which hands them to
	 * cardLayout6h.catchedCard. It is null until the first catch attempt.
	 */
	private List<Integer> lastLst6hCardIdCa = null;

	/**
	 * Chooses the action from the Integer tag on the pressed button and ignores any other tag.
	 * Branches that send a request call showLoading first; dispatchEvent's hideLoading clears it
	 * when any event arrives.
	 */
	private View.OnClickListener actionBtnClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null && obj instanceof Integer) {
				int actionId = ((Integer) obj).intValue();
				switch (actionId) {
				// Tags 1 and 2 send the same toggle; the new ready state comes back through event
				// 7 to serverToggleReady.
				case 1:
				case 2:
					showLoading();
					BemContext.instance.session.toggleReadyStatus();
					break;
				case 4:
					showLoading();
					BemContext.instance.session.start();
					break;
				case 20:
					cardLayout6h.xepBai(false, 0, true);
					break;
				// Tag 3 clears both card layouts and rewrites every seat label for a new round.
				// The host gets the start group back, and every non-host sends a ready toggle.
				// gc() runs only after the loop has finished resetting the players.
				case 3:
					phomCardLayout.reset();
					cardLayout6h.reset();
					List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
					for (int i = 0; i < lstPlayer.size(); i++) {
						BasePlayer pl = lstPlayer.get(i);
						pl.isPlaying = false;
						if (pl.isReady)
							setUserTextStatus(pl.position, "Sẵn sàng", true);
						else
							setUserTextStatus(pl.position, pl.screen_name,
									false);
					}
					if (isMe(hostTable))
						actions.setActiveAction(1);

					if (!me.equals(hostTable))
						BemContext.instance.session.toggleReadyStatus();

					gc();

					break;
				case 18:
					menus.showOptions(menus.isShow() ? false : true);
					break;
				case 9:
					dropCard6h();
					break;
				// A catch needs at least two hand cards that match lastDropCardId. When more
				// qualify, only the first two are sent, but the whole list is kept. Example: the
				// hand returns [4, 5, 6], catchCard receives [4, 5], and lastLst6hCardIdCa keeps
				// [4, 5, 6] for event 11.
				case 10:
					List<Integer> lstCardIdCa = cardLayout6h
							.getListCardIdCanMakePhom(lastDropCardId);
					if (lstCardIdCa == null || lstCardIdCa.size() < 2) {
						Toast.makeText(GamePhomActivity.this,
								"Không thể ăn quân này", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					lastLst6hCardIdCa = lstCardIdCa;
					if (lstCardIdCa.size() > 2) {
						showLoading();
						Vector<Integer> temp = new Vector<Integer>();
						temp.add(lstCardIdCa.get(0));
						temp.add(lstCardIdCa.get(1));
						BemContext.instance.session.catchCard(temp);
					} else {
						showLoading();
						BemContext.instance.session.catchCard(
								new Vector<Integer>(lstCardIdCa));
					}
					break;
				// With true, getListPhomToHa gives the arranged phoms to lay down. An empty result
				// shows a toast and sends nothing.
				case 12:
					Vector<Vector<Integer>> vPhoms = cardLayout6h
							.getListPhomToHa(true);
					if (vPhoms.size() != 0) {
						showLoading();
						BemContext.instance.session.haPhom(vPhoms);
					} else {
						Toast.makeText(GamePhomActivity.this,
								"Hãy xếp phỏm để hạ", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				// Lays down nothing by sending an empty phom list, which is allowed only while the
				// hand holds no caught card; otherwise the player must use tag 12.
				case 19:
					if (cardLayout6h.hasCatchedCard())
						Toast.makeText(GamePhomActivity.this,
								"Bạn phải hạ phỏm có quân đã ăn",
								Toast.LENGTH_SHORT).show();
					else
						BemContext.instance.session.haPhom(new Vector<Vector<Integer>>());
					break;
				// Sends the phoms from getListPhomToHa(false) without checking them for emptiness,
				// unlike tag 12.
				case 17:
					Vector<Vector<Integer>> vPhoms6 = cardLayout6h
							.getListPhomToHa(false);
					showLoading();
					BemContext.instance.session.u(vPhoms6);
					break;
				case 11:
					showLoading();
					BemContext.instance.session.drawCard();
					break;
				case 151:
					cardLayout6h.moveDownAll();
					break;
				// Sends only the cards currently lifted in the hand; lifting nothing gives a toast
				// and no request.
				case 13:
					Vector<Integer> vCardId = cardLayout6h
							.getListUpCardInCardId();
					if (vCardId.size() > 0) {
						showLoading();
						BemContext.instance.session.guiBai(vCardId);
					} else {
						Toast.makeText(GamePhomActivity.this,
								"Hãy nhấc quân bài để gửi", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 14:
					BemContext.instance.session.denyGuiBai();
					break;
				case 161:
					cardLayout6h.xepBai(true, 0, true);
					break;
				default:
					break;
				}

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Phỏm");
	}

	/**
	 * On the first focus change only, rebuilds the drop and catch piles of the other seats from
	 * the parcelled player data. Seat 6 is skipped because resumetable sets its drop pile.
	 * initStickerView runs on every focus change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		KLog.log("--------------------- window focus changed");
		if (!layoutGame) {
			layoutGame = true;
			boolean test = false;
			if (test)
				test();
			else {
				if (playerWrapper != null) {
					List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
					int numPlayer = lstPlayer.size();

					for (int i = 0; i < numPlayer; i++) {
						PhomPlayer phomPlayer = lstPlayer.get(i);
						if (phomPlayer.position != 6) {
							phomCardLayout.setOffHandCard(phomPlayer.position,
									phomPlayer.vIdCardDrop);
							phomCardLayout.setCatchedCard(phomPlayer.position,
									phomPlayer.vIdCardCatched);
						}
					}
				}

			}
		}
		initStickerView();
	}

	private void test() {
		actions.setActiveAction(111);
		lastDropCardId = 3;
		List<Integer> lstCardId = Arrays
				.asList(0, 1, 2, 3, 5, 6, 7, 33, 9, 10);
		cardLayout6h.setCard(lstCardId, true);
		cardLayout6h.setCardCatch(9);

		if (phomCardLayout != null) {
			phomCardLayout.testShowOffHandCard();
			phomCardLayout.testShowCatchedCard();
		}
	}

	/**
	 * Inflates the table layout and fetches its views. It also creates actions, which receiveData
	 * and every event handler use. The two card layouts get links to this activity, to each other
	 * and to the shared effect layer, which they use for animations across seats.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_game_phom);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		gridviewStickers = (GridView) findViewById(R.id.gridview);

		StickerView view = (StickerView) findViewById(R.id.sticker);

		gridviewStickers.setVisibility(View.GONE);

		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);

		actionLayout = (LinearLayout) findViewById(R.id.action);
		// Must run before addView, because initActionLayer is what creates actions.
		initActionLayer();
		actionLayout.addView(actions);

		initOptions();
		table.addView(menus);
		addChatBox(table);

		addButtonBack(table);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);

		phomCardLayout = (PhomCardLayout) findViewById(R.id.phomCardLayout);
		cardLayout6h = (CardPhom6hLayout) findViewById(R.id.phomLayout6h);
		layoutEffect = (RelativeLayout) findViewById(R.id.layoutEffect);
		cardLayout6h.phomActivity = this;
		phomCardLayout.cardPhom6h = cardLayout6h;
		phomCardLayout.layoutEffect = layoutEffect;
		addNotification();
	}

	/**
	 * Reads the players, stake, table name and resume flag from the launching intent, and on
	 * resume asks the session to rejoin. It then finds the local player and copies that player's
	 * identity and balance into BemContext. setPhomPlayers(true) lays out the seats. Finally it
	 * picks the first action group: 9 while a game runs, 1 for the host, and otherwise 3 or 2
	 * depending on the local ready flag.
	 */
	@Override
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			playerWrapper = (PhomPlayerWrapper) intent
					.getParcelableExtra("players");
			deposit = intent.getLongExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
			resume = intent.getBooleanExtra("resume", resume);
			System.out.println("PHOM RESUME");
			if (resume) {
				BemContext.instance.session.rejointable();
			}
		}

		if (playerWrapper != null) {
			setTableDeposit(deposit);
			setTableName(tblName);
			setTime(TIME_PHOM);
			List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
			for (int i = 0; i < lstPlayer.size(); i++)
				if (isMe(lstPlayer.get(i).username)) {
					old_6h_position = lstPlayer.get(i).position;
					player6h = lstPlayer.get(i);
					BemContext.instance.username = lstPlayer.get(i).username;
					BemContext.instance.screen_name = lstPlayer.get(i).screen_name;
					BemContext.instance.balance = lstPlayer.get(i).balance;
					break;
				}
			setPhomPlayers(true);

			for (BasePlayer pl : lstPlayer)
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);

			// isPlaying here is the value setPhomPlayers has just derived from the players'
			// isPlaying flags.
			if (isPlaying) {
				if (!resume)
					Toast.makeText(GamePhomActivity.this,
							"Bàn đang chơi. Hãy chờ ít phút", Toast.LENGTH_SHORT)
							.show();
			} else {
				if (!me.equals(hostTable))
					Toast.makeText(GamePhomActivity.this, "Sẵn sàng đi bạn",
							Toast.LENGTH_SHORT).show();
			}

			if (isPlaying) {
				actions.setActiveAction(9);
			} else if (amIHost()) {
				actions.setActiveAction(1);
			} else if (player6h != null) {
				if (player6h.isReady)
					actions.setActiveAction(3);
				else
					actions.setActiveAction(2);
			}
		}
	}

	/**
	 * Compares with BemContext's username, which receiveData has just set from the matching
	 * player.
	 */
	private boolean amIHost() {
		return BemContext.instance.username.equals(hostTable);
	}

	/**
	 * Returns false for a null username instead of calling equals on it.
	 */
	private boolean isMe(String username) {
		return username != null ? BemContext.instance.username
				.equals(username) : false;
	}

	protected void initActionLayer() {
		actions = new ActionGroupPhom(this);

		actions.btn_xepbai2.setOnClickListener(actionBtnClickHandler);
		actions.btn_xepbai1.setOnClickListener(actionBtnClickHandler);
		actions.btn_xepbai.setOnClickListener(actionBtnClickHandler);

		actions.btn_options.setOnClickListener(actionBtnClickHandler);
		actions.btn_catch.setOnClickListener(actionBtnClickHandler);
		actions.btn_done.setOnClickListener(actionBtnClickHandler);
		actions.btn_draw.setOnClickListener(actionBtnClickHandler);
		actions.btn_drop.setOnClickListener(actionBtnClickHandler);
		actions.btn_gui.setOnClickListener(actionBtnClickHandler);
		actions.btn_ha.setOnClickListener(actionBtnClickHandler);
		actions.btn_ha2.setOnClickListener(actionBtnClickHandler);
		actions.btn_no_gui.setOnClickListener(actionBtnClickHandler);
		actions.btn_ready.setOnClickListener(actionBtnClickHandler);
		actions.btn_start.setOnClickListener(actionBtnClickHandler);
		actions.btn_unready.setOnClickListener(actionBtnClickHandler);
		actions.btn_test.setOnClickListener(actionBtnClickHandler);
		actions.btn_test2.setOnClickListener(actionBtnClickHandler);
		actions.btn_u.setOnClickListener(actionBtnClickHandler);
		actions.btn_chay.setOnClickListener(actionBtnClickHandler);
	}

	/**
	 * Rebuilds the local hand from one flat vector of longs. Element 0 is the index of the player
	 * on turn (-1 for none), followed by the allowed actions, hand cards, drop pile, caught cards
	 * and then the phoms. Example: [1, 55, -1, 3, 7, -1, 12, -1, 9, -2, 1, 2, 3, -2] gives turn
	 * index 1, server seat 9, actions [55], hand [3, 7], drop pile [12], caught [9] and phoms [[1,
	 * 2, 3]].
	 */
	protected void resumetable(Object obj) {
		KLog.log("--------- Run Resume table");
		CommonVectorValue proto = (CommonVectorValue) (obj);
		@SuppressWarnings("unchecked")
		Vector<Long> arrInt = proto.getLstIntValue();

		int playerIdxOnTurn = (int) arrInt.get(0).longValue();
		// Maps the turn index 0..3 to a server seat. An index above 3 would fall outside the
		// array.
		final int SERVER_POS[] = new int[] { 0, 9, 6, 3 };
		int serverPosOnTurn = -1;
		if (playerIdxOnTurn >= 0)
			serverPosOnTurn = SERVER_POS[playerIdxOnTurn];

		// sections are separated by -1 (the catched cards by -2), phoms by -2
		int posNext = 1;
		List<Integer> arrAllowAction = new ArrayList<Integer>();
		// Each section loop leaves posNext just past its terminator, or at the end of the vector,
		// so the next loop starts where this one stopped.
		for (int i = posNext; i < arrInt.size(); i++) {
			int tmp = (int) arrInt.get(i).longValue();
			if (tmp == -1) {
				posNext = i + 1;
				break;
			} else {
				arrAllowAction.add(tmp);
				posNext = i + 1;
			}
		}

		List<Integer> arrCardIdOnHand = new ArrayList<Integer>();
		for (int i = posNext; i < arrInt.size(); i++) {
			int tmp = (int) arrInt.get(i).longValue();
			if (tmp == -1) {
				posNext = i + 1;
				break;
			} else {
				arrCardIdOnHand.add(tmp);
				posNext = i + 1;
			}
		}

		List<Integer> arrCardIdOffHand = new ArrayList<Integer>();
		for (int i = posNext; i < arrInt.size(); i++) {
			int tmp = (int) arrInt.get(i).longValue();
			if (tmp == -1) {
				posNext = i + 1;
				break;
			} else {
				arrCardIdOffHand.add(tmp);
				posNext = i + 1;
			}
		}

		List<Integer> arrCardIdCatch = new ArrayList<Integer>();
		for (int i = posNext; i < arrInt.size(); i++) {
			int tmp = (int) arrInt.get(i).longValue();
			if (tmp == -2) {
				posNext = i + 1;
				break;
			} else {
				arrCardIdCatch.add(tmp);
				posNext = i + 1;
			}
		}

		List<List<Integer>> arrPhom = new ArrayList<List<Integer>>();
		List<Integer> phom = new ArrayList<Integer>();
		for (int i = posNext; i < arrInt.size(); i++) {
			int tmp = (int) arrInt.get(i).longValue();
			if (tmp == -2) {
				arrPhom.add(phom);
				phom = new ArrayList<Integer>();
			} else
				phom.add(tmp);

			// Keeps a final phom that has no -2 after it. When the vector ends with -2, phom is
			// already empty, so nothing is added twice.
			if (i == arrInt.size() - 1)
				if (phom.size() > 0)
					arrPhom.add(phom);
		}

		// Only the player whose turn it is gets an action group, and the allowed codes are tested
		// in a fixed order. The first code present wins: 55→5, 57→4, 58→61, 61→7.
		if (serverPosOnTurn >= 0) {
			String username = getUsernameFromServerPosition(
					playerWrapper.lstPhomPlayer, serverPosOnTurn);
			setOnTurn(username);
			if (isMe(username)) {
				if (arrAllowAction.contains(55))
					actions.setActiveAction(5);
				else if (arrAllowAction.contains(57))
					actions.setActiveAction(4);
				else if (arrAllowAction.contains(58))
					actions.setActiveAction(61);
				else if (arrAllowAction.contains(61))
					actions.setActiveAction(7);
			}
		}

		// Caught cards are marked in the hand only when no phom was laid down; if there are phoms,
		// they go to phomCardLayout instead.
		if (arrPhom.size() > 0) {
			phomCardLayout.setPhom6h(arrPhom);
			cardLayout6h.setCard(arrCardIdOnHand, false);
		} else {
			cardLayout6h.setCard(arrCardIdOnHand, false);
			for (Integer tmp : arrCardIdCatch) {
				cardLayout6h.setCardCatch(tmp);
			}
		}
		phomCardLayout.setOffHandCard(6, arrCardIdOffHand);
	}

	/**
	 * Keeps the srvposition of the last player with this username. When no player matches it
	 * returns 0, which cannot be told apart from server seat 0.
	 */
	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		int serverPosFromUsername = 0;

		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username)) {
				serverPosFromUsername = lstPlayer.get(i).srvposition;
			}
		}

		return serverPosFromUsername;
	}

	/**
	 * Maps a server seat to the client seat and then to that seat's avatar view, and returns the
	 * view's window position with its width and height. The {100, 100} start values are
	 * overwritten by getLocationInWindow.
	 */
	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		AvatarView avtView = null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				clientPos = lstPlayer.get(i).position;
				switch (clientPos) {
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
				case 0:
					System.out.println("vi tri 12h");
					avtView = player_12h;
					break;
				}
			}
		}
		int[] location = { 100, 100 };
		avtView.getLocationInWindow(location);
		KLog.log("------ get avt pos : " + clientPos + " x:" + location[0]
				+ "  y:" + location[1]);
		return new CGSize(location[0], location[1], avtView.getWidth(),
				avtView.getHeight());
	}

	/**
	 * Picks a fixed from/to pair for the client seat that holds this server seat. If no player
	 * holds the seat, the result is (0, 0).
	 */
	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		float from = 0;
		float to = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).position) {
				case 3:
					System.out.println("vi tri 3h");
					from = 255;
					to = 105;
					break;
				case 6:
					System.out.println("vi tri 6h");
					from = 165;
					to = 15;
					break;
				case 9:
					System.out.println("vi tri 9h");
					from = 435;
					to = 285;
					break;
				case 0:
					System.out.println("vi tri 12h");
					from = 345;
					to = 195;
					break;
				}
			}
		}
		return new CGRange(from, to);
	}

	/**
	 * Stops at the first player on the server seat. The dialog opens only when both the player and
	 * a seat view were found, and the first boolean passed tells it whether the local user hosts
	 * the table.
	 */
	@Override
	public void showPlayerInfo(int serverPos) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		AvatarView avtView = null;
		PhomPlayer pPlayer = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).position) {
				case 0:
					System.out.println("vi tri 12h");
					avtView =  player_12h;
					break;
				case 3:
					avtView=player_3h;
					System.out.println("vi tri 3h");
					break;
				case 6:
					avtView= player_6h;
					System.out.println("vi tri 6h");
					break;
				case 9:
					avtView = player_9h;
					break;
				}
				pPlayer=playerWrapper.lstPhomPlayer.get(i);
				break;
			}
		}

		if (pPlayer != null & avtView != null) {
			showDialogUserInfo(avtView.realAvatar.getDrawable(),
					me.equals(hostTable), pPlayer.screen_name,
					pPlayer.username, pPlayer.balance,
					(pPlayer.avtInfo.gender==1)?true:false);
		}
	}

	/**
	 * Runs the base handling first, then hideLoading for every event type, then branches on the
	 * type. Events 8 to 16 carry game moves and usually end in setOnTurn, which also refreshes the
	 * action group.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		hideLoading();

		String turn;
		int cardId;
		switch (event.getType()) {
		// Event 5, join: add_player merges the new player into the list, then the seats are
		// redrawn without a reset and only the new player's avatar is loaded.
		case 5: {
			PhomPlayer[] pls = (PhomPlayer[]) (event.getArgs()[0]);
			PhomPlayer playerJoin = pls[0];
			KLog.log("----------- Table join:" + playerJoin.screen_name);
			add_player(pls, (List) playerWrapper.lstPhomPlayer);
			setPhomPlayers(false);
			loadAvatar(playerJoin.position, playerJoin.imgAvatar,
					playerJoin.gender);
		}
			break;
		// Event 6, chat: the log entry uses the sender's screen name. addChat still runs when no
		// player matches, in which case findSeatPos gives -1.
		case 6:
			ChatMessage chatMsg = (ChatMessage) (event.getArgs()[0]);
			for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
				if (playerWrapper.lstPhomPlayer.get(i).username
						.equals(chatMsg.username)) {
					mChatAdapter.myArray
							.add(new ChatMessage(
									playerWrapper.lstPhomPlayer.get(i).screen_name,
									chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			addChat(findSeatPos(chatMsg.username), chatMsg.message);
			break;
		case 7:
			hideLoading();
			args = event.getArgs();
			for (int i = 0; i < args.length; i++) {
				ReadyStatus rd = (ReadyStatus) (args[i]);
				String player = rd.username;
				boolean isReady = rd.isReady;
				serverToggleReady(player, isReady);
			}
			break;
		// Event 8, deal: clears both layouts, marks the game as running, puts the dealt ids in the
		// local hand and clears every ready flag.
		case 8: {
			if (menus.isShow())
				menus.showOptions(false);

			phomCardLayout.reset();
			cardLayout6h.reset();
			player6hPlaying = true;
			isPlaying = true;
			args = event.getArgs();
			String turn1 = (String) args[0];
			Vector vCardId = (Vector) args[1];
			List<Integer> lstCardId = new ArrayList<Integer>(vCardId);
			cardLayout6h.setCard(lstCardId, true);
			List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
			for (PhomPlayer pl : lstPlayer) {
				pl.isReady = false;
			}
			resetNameOnAvatar();
			// setOnTurn skips an avatar equal to lastRunningAvt. Clearing it here makes the first
			// turn of the new round always start a timer, even for the previous round's last
			// player.
			lastRunningAvt = null;
			setOnTurn(turn1, event.getType());
		}
			break;
		// Event 9, drop, with arguments (dropper, card id, next turn). While the local player
		// drops and keeps the turn, group 9 stays; otherwise the turn moves on. Only seat 6 has a
		// real start point for the animation, taken from the card's place in the hand. Other seats
		// pass null.
		case 9: {
			args = event.getArgs();
			String username = (String) args[0];
			cardId = ((Long) (args[1])).intValue();
			String turn1 = (String) args[2];
			lastDropCardId = cardId;

			if (isMe(username) && isMe(turn1)) {
				actions.setActiveAction(9);
			} else
				setOnTurn(turn1, event.getType());

			int pos = findSeatPos(username);
			Point pointFrom = null;
			if (pos == 6) {
				CardViewPhom cv = cardLayout6h.getCardView(cardId);
				if (cv != null) {
					pointFrom = new Point(cv.getLeft(), cv.getTop());
					cardLayout6h.dropCard(cv);
				}
			}
			phomCardLayout.playerDropCard(pos, cardId, pointFrom);
		}
			break;
		// Event 10, draw, with arguments [turn] or [turn, card id]. The card id is put into the
		// hand only when the drawer is the local player. Other seats play a face-down draw
		// animation.
		case 10:
			args = event.getArgs();
			if (args.length != 0) {
				String turn1 = (String) args[0];
				if (args.length == 2) {
					cardId = ((Long) (args[1])).intValue();
					if (isMe(turn1))
						cardLayout6h.drawCard(cardId);
				}

				if (!isMe(turn1)) {
					int pos = findSeatPos(turn1);
					phomCardLayout.playerDrawCard(pos);
				}
				setOnTurn(turn1, event.getType());
			}

			break;
		// Event 12: a hand with a caught card or a phom is arranged first, and group 61 appears
		// after a 1400 ms delay. A hand with neither gets group 6 at once.
		case 12:
			if (cardLayout6h.hasCatchedCard()
					|| cardLayout6h.hasPhom()) {
				// sắp xếp card
				cardLayout6h.xepBai(true, 500, false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						actions.setActiveAction(61);
					}
				}, 1400L);
			} else
				actions.setActiveAction(6);
			break;
		// Event 13, lay down, with arguments (player, next turn, phoms). Other seats get the cards
		// drawn from their ids. Seat 6 moves its own card views out of the hand. An empty turn
		// string keeps group 9.
		case 13: {
			args = event.getArgs();
			String userHaPhom = (String) args[0];
			turn = (String) args[1];
			Vector<Vector<Integer>> vPhoms = (Vector) args[2];

			int posHa = findSeatPos(userHaPhom);
			List<List<Integer>> lstPhom = new ArrayList<List<Integer>>();
			for (Vector<Integer> phom : vPhoms) {
				List<Integer> tmp = new ArrayList<Integer>(phom);
				lstPhom.add(tmp);
			}

			if (posHa != 6) {
				phomCardLayout.haPhomsCard(posHa, lstPhom, true);
			} else {
				List<List<CardViewPhom>> lstPhomView = cardLayout6h
						.haPhomByCardId(lstPhom);
				phomCardLayout.haPhom6h(lstPhomView);
			}

			if (turn.equals("")) {
				actions.setActiveAction(9);
			} else {
				setOnTurn(turn, event.getType());
			}
		}
			break;
		// Event 11, catch: if either the catcher or the owner of the card cannot be found, nothing
		// changes. Otherwise the handler updates both balances, moves the card, applies an
		// optional card transfer between two other seats, shows the money change at both seats and
		// passes the turn to the catcher.
		case 11: {
			PhomAnQuanResult catchedResult = (PhomAnQuanResult) event.getArgs()[0];
			turn = catchedResult.userCatch;
			cardId = catchedResult.cardId;
			KLog.log("------ User catch card :" + turn + "-- card:" + cardId);
			int posCatched = findSeatPos(catchedResult.userCatch);
			// The card's owner is found by searching the drop piles for its id, so this must
			// happen before removeOffHandCard takes the card out.
			int posBecatched = phomCardLayout.findOffHandCardPlayerPos(cardId);
			if (posCatched == -1 || posBecatched == -1)
				break;

			updateKoin(catchedResult.userCatch, catchedResult.balanceCatched);
			updateKoin(posBecatched, catchedResult.balanceBeCatched);
			// For the local catcher, the hand card ids saved at tag 10 go into catchedCard
			// together with the card's old screen position.
			if (posCatched == 6) {
				Point pCard = phomCardLayout.removeOffHandCard(posBecatched,
						cardId);
				cardLayout6h.catchedCard(lastLst6hCardIdCa, cardId, pCard);
			} // đang không phải là mình ăn quân
			else
				phomCardLayout.playerCatchedCard(posCatched, posBecatched,
						cardId);

			if (!catchedResult.userChuyen.equals("")) {
				int posChuyen = findSeatPos(catchedResult.userChuyen);
				int posNhan = findSeatPos(catchedResult.userNhan);
				if (posChuyen != -1 && posNhan != -1)
					phomCardLayout.processChuyenCard(posChuyen, posNhan,
							catchedResult.cardIdChuyen);
			}

			cardLayout6h.showUpKoin2(layoutEffect, -catchedResult.moneyLoose,
					posBecatched);
			cardLayout6h.showUpKoin2(layoutEffect, catchedResult.moneyWin,
					posCatched);
			setOnTurn(turn, event.getType());
		}
			break;
		// Event 14, round over: play state is cleared and the running timer stops at once. The
		// results appear after 2000 ms. For each player it shows the hand of other seats, a rank
		// animation and label, the money change and the new balance. Group 8 is set at the end.
		case 14: {
			isPlaying = false;
			userOnTurn = "";
			player6hPlaying = false;
			if (lastRunningAvt != null)
				lastRunningAvt.time.stopTimeRun();

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Vector<PhomResult> vResult = (Vector<PhomResult>) event
							.getArgs()[0];
					for (int i = 0; i < vResult.size(); i++) {
						PhomResult result = vResult.elementAt(i);
						int pos = findSeatPos(result.username);

						if (pos != 6)
							phomCardLayout.setOnHandCard(pos,
									result.vCardIdOnhand);

						// Ranks 1 to 3 each get their own animation. Rank 1 and any other rank
						// label a point value of 1000 as Cháy and any other positive value as
						// points; 0 leaves the label unchanged.
						if (result.rankPosition == 1) {
							cardLayout6h.addWinAnimation(layoutEffect, pos);
							if (result.point == 1000) {
								setUserTextStatus(pos, "Cháy", true);
							} else if (result.point > 0) {
								setUserTextStatus(pos, result.point + " điểm",
										true);
							}
						} else if (result.rankPosition == 2) {
							cardLayout6h.addUAnimation(layoutEffect, pos);
							setUserTextStatus(pos, "Ù", true);
						} else if (result.rankPosition == 3) {
							cardLayout6h.addDenAnimation(layoutEffect, pos);
							setUserTextStatus(pos, "Đền", true);
						} else {
							if (result.point == 1000) {
								setUserTextStatus(pos, "Cháy", true);
							} else if (result.point > 0) {
								setUserTextStatus(pos, result.point + " điểm",
										true);
							}
						}

						cardLayout6h.showUpKoin2(layoutEffect,
								result.diffBalance, pos);
						updateKoin(result.username, result.balance);
					}
					actions.setActiveAction(8);
				}
			}, 2000);

		}
			break;
		// Event 15: marks hand cards that fit the other players' laid-down phoms, then shows the
		// send group 7.
		case 15: {
			cardLayout6h.suggestCardGui(phomCardLayout.lstPhomOfPartner);
			actions.setActiveAction(7);
		}
			break;
		// Event 16, sends: each entry moves cards from sender to receiver. Card views leave the
		// hand only when the sender is seat 6, and their current positions start the animation. An
		// empty turn string keeps group 9.
		case 16: {
			args = event.getArgs();
			Vector vGui = (Vector) args[0];
			for (int i = 0; i < vGui.size(); i++) {
				GuiBai gui = (GuiBai) vGui.elementAt(i);
				int posGui = findSeatPos(gui.sender);
				int posNhan = findSeatPos(gui.receiver);

				if (posGui == 6) {
					List<CardViewPhom> lstCardView = cardLayout6h
							.guiCard(gui.vCardId);
					List<Point> lstPoint = new ArrayList<Point>();
					for (CardViewPhom cv : lstCardView)
						lstPoint.add(new Point(cv.getLeft(), cv.getTop()));

					phomCardLayout.playerGuiCard(posGui, posNhan, gui.vCardId,
							lstPoint);
				} else {
					phomCardLayout.playerGuiCard(posGui, posNhan, gui.vCardId,
							null);
				}
			}
			String turn1 = (String) args[1];
			if (turn1.equals("")) {
				actions.setActiveAction(9);
			} else {
				setOnTurn(turn1, event.getType());
			}
		}
			break;
		// Event 17, leave, with arguments (leaver, new host, turn, kicked flag). When the local
		// user leaves, the screen closes and the balance is refreshed, and the player list is left
		// untouched.
		case 17: {
			String userLeave = (String) args[0];
			String hostTable = (String) args[1];
			boolean kicked = ((Integer) args[3]) == 1 ? true : false;
			String turn1 = (String) args[2];

			KLog.log("----------- User leave:" + userLeave);

			if (isMe(userLeave)) {
				if (kicked)
					Toast.makeText(GamePhomActivity.this,
							"Bạn bị kick khỏi bàn", Toast.LENGTH_LONG).show();

				if (!resume)
					back2Activity();
				else
					backResumeAct();

				BemContext.instance.session.updateBalance();

				break;
			} else {
				if (kicked) {
					for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++)
						if (playerWrapper.lstPhomPlayer.get(i).username
								.equals(userLeave))
							Toast.makeText(
									GamePhomActivity.this,
									playerWrapper.lstPhomPlayer.get(i).screen_name
											+ " bị kick khỏi bàn",
									Toast.LENGTH_LONG).show();
				}
			}

			int posUserLeave = -1;
			List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
			int numPlayer = lstPlayer.size();
			int i;
			// Drops the leaver from the model before leaveUser clears the seat. If the leaver is
			// unknown, -1 goes to leaveUser.
			for (i = 0; i < numPlayer; i++) {
				if (lstPlayer.get(i).username.equals(userLeave)) {
					posUserLeave = lstPlayer.get(i).position;
					lstPlayer.remove(i);
					break;
				}
			}

			leaveUser(posUserLeave);

			numPlayer = lstPlayer.size();
			// Recomputes isHost for every remaining player from the new host name. The toast shows
			// only when the local user was not host before.
			for (i = 0; i < numPlayer; i++) {
				if (lstPlayer.get(i).username.equals(hostTable)) {
					if (lstPlayer.get(i).username.equals(me)
							&& !lstPlayer.get(i).isHost)
						Toast.makeText(GamePhomActivity.this,
								"Bạn đã trở thành chủ phòng", Toast.LENGTH_SHORT)
								.show();
					lstPlayer.get(i).isHost = true;
				} else {
					lstPlayer.get(i).isHost = false;
				}
			}
			setPhomPlayers(false);

			// During a game, the turn is re-applied only if it passes to the local user. Outside a
			// game, the host gets the start group unless the result group 8 is still showing.
			if (isPlaying) {
				if (!isMe(userOnTurn) && isMe(turn1))
					setOnTurn(turn1, event.getType());
			} else if (isMe(hostTable)) {
				if (actions.currentGroup != 8)
					actions.setActiveAction(1);
			}
		}
			break;
		// Event 161: a new table stake replaces deposit and its label, with a toast and a sound.
		case 161: {
			deposit = (Long) (event.getArgs()[0]);
			setTableDeposit(deposit);
			Toast.makeText(GamePhomActivity.this,
					"Tiền cược thay đổi. Mức cược mới " + deposit,
					Toast.LENGTH_SHORT).show();
			SoundManager.playSoundBlindChange(this);
		}
			break;
		// Event 96, sticker, with values (from seat, sticker index, to seat). Nothing is shown for
		// index 300 or above or for screens under 480 pixels high. A target above -1 sends index -
		// 200 to addSticker2, for example 215 becomes 15; without a target, index - 100 goes to
		// addSticker.
		case 96: {

			CommonVectorValue cvv = (CommonVectorValue) (event.getObject());
			long serverPosFrom = cvv.getLstIntValue().get(0).longValue();
			long stickerIdx = cvv.getLstIntValue().get(1).longValue();

			System.out.println("StickerID: " + stickerIdx);

			long serverPosTo;
			serverPosTo = cvv.getLstIntValue().get(2).longValue();

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;

			if (stickerIdx < 300) {
				if (height >= 480)
					if (serverPosTo > -1)
						addSticker2((int) stickerIdx - 200,
								(int) serverPosFrom, (int) serverPosTo);
					else
						addSticker((int) (stickerIdx - 100), (int) serverPosFrom,
								(List) playerWrapper.lstPhomPlayer);
			}
		}
			break;

		// Event 222 carries the state for a rejoined table, and resumetable parses it.
		case 222:
			Object obj = event.getArgs()[0];
			resumetable(obj);
			break;
		default:
			break;

		}

	}

	/**
	 * Sets the ready flag on every player with this username. On the local seat a non-host gets
	 * group 3 or 2 and the seats are redrawn. Seat labels change only while the result group 8 is
	 * not showing, so round results stay visible until tag 3 resets them.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		System.out.println("PLAYER READY=" + player);
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		String screenName = "";
		for (PhomPlayer pl : lstPlayer) {
			if (pl.username.equals(player)) {
				pl.isReady = isReady;
				screenName = pl.screen_name;
			}
		}
		int pos = findSeatPos(player);
		if (pos == 6) {
			if (!amIHost()) {
				if (isReady)
					actions.setActiveAction(3);
				else
					actions.setActiveAction(2);
				setPhomPlayers(false);
			}
		}

		if (actions.currentGroup != 8)
			if (isReady)
				setUserTextStatus(pos, "Sẵn sàng", true);
			else
				setUserTextStatus(pos, screenName, false);
	}

	/**
	 * Returns the client seat for a username, or -1 when no player matches. Callers check for -1
	 * only in events 11 and 16.
	 */
	private int findSeatPos(String username) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl : lstPlayer) {
			if (pl.username.equals(username))
				return pl.position;
		}
		return -1;
	}

	/**
	 * Returns the first player sitting at the client seat, or null when the seat is empty.
	 */
	private BasePlayer findPlayer(int pos) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (BasePlayer pl : lstPlayer) {
			if (pl.position == pos)
				return pl;
		}
		return null;
	}

	/**
	 * Finds hostTable and isPlaying from the players' flags. isPlaying is only ever set true here,
	 * and it is cleared by event 14. With reset, seats are cleared and the players are rotated by
	 * xoay_player before showPlayer redraws each one.
	 */
	public void setPhomPlayers(boolean reset) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		int numPlayer = lstPlayer.size();
		int i;

		for (i = 0; i < numPlayer; i++) {
			if (lstPlayer.get(i).isHost) {
				hostTable = lstPlayer.get(i).username;
			}
			if (lstPlayer.get(i).isPlaying) {
				isPlaying = true;
			}
		}

		if (reset) {
			resetPlayers();
			xoay_player(lstPlayer);
		}

		for (i = 0; i < numPlayer; i++) {
			PhomPlayer phomPlayer = lstPlayer.get(i);
			showPlayer(phomPlayer.position, phomPlayer.screen_name,
					phomPlayer.balance, phomPlayer.isPlaying,
					phomPlayer.isHost, phomPlayer.isReady, phomPlayer.quiter);
		}
	}

	/**
	 * Updates the model, the global balance when the user is the local one, and the avatar's money
	 * text. A user not in the list still reaches the equality check with me.
	 */
	private void updateKoin(String username, long newKoin) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				pl.balance = newKoin;
				break;
			}
		}

		if (username.equals(me))
			BemContext.instance.balance = newKoin;

		AvatarView avt = findAvatarView(username);
		if (avt != null)
			avt.money.setText(Util.formatCurrency(newKoin));
	}

	/**
	 * Does the same by client seat. Seat 6 always updates the global balance, because that seat is
	 * the local player.
	 */
	private void updateKoin(int pos, long newKoin) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl : lstPlayer) {
			if (pl.position == pos) {
				pl.balance = newKoin;
				break;
			}
		}

		if (pos == 6)
			BemContext.instance.balance = newKoin;

		AvatarView avt = findAvatarView(pos);
		if (avt != null)
			avt.money.setText(Util.formatCurrency(newKoin));
	}

	/**
	 * Returns null for a user not at the table, so the money text is left alone.
	 */
	private AvatarView findAvatarView(String username) {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				switch (pl.position) {
				case 0:
					return player_12h;
				case 3:
					return player_3h;
				case 6:
					return player_6h;
				case 9:
					return player_9h;
				}
				break;
			}
		}
		return null;
	}

	private AvatarView findAvatarView(int pos) {
		AvatarView av = null;
		switch (pos) {
		case 0:
			av = player_12h;
			break;
		case 3:
			av = player_3h;
			break;
		case 9:
			av = player_9h;
			break;
		case 6:
			av = player_6h;
			break;
		}
		return av;
	}

	/**
	 * Option menu ids 1100 to 1103 each open a host dialog and then close the menu.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case 1100:
			showDialogSetBlind(deposit, BemContext.instance.balance);
			menus.showOptions(false);
			break;
		case 1101:
			showDialogKick(playerWrapper.lstPhomPlayer);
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

	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// a seated player opens the sticker selection, an empty seat the invite list
			switch (v.getId()) {
			// Gives the sticker dialog the server seat of the player shown at 12 o'clock.
			// getServerPosFromUsername falls back to 0 when no name matches.
			case R.id.player_12h:
				for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
					if (playerWrapper.lstPhomPlayer.get(i).position == 0) {
						try {
							int serverPosTo = getServerPosFromUsername(playerWrapper.lstPhomPlayer
									.get(i).username);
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
				for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
					if (playerWrapper.lstPhomPlayer.get(i).position == 9) {
						try {
							int serverPosTo = getServerPosFromUsername(playerWrapper.lstPhomPlayer
									.get(i).username);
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
				for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
					if (playerWrapper.lstPhomPlayer.get(i).position == 3) {
						// At the 3 o'clock seat the sticker dialog opens only while its avatar
						// image is visible. A hidden image makes the click do nothing, and no
						// invite list is requested.
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							try {
								int serverPosTo = getServerPosFromUsername(playerWrapper.lstPhomPlayer
										.get(i).username);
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
			}
		}
	};
	/**
	 * Avatar whose turn timer is running. Both setOnTurn overloads stop it before starting
	 * another, so only one timer runs.
	 */
	private AvatarView lastRunningAvt = null;
	/**
	 * User holding the turn, and "" after a round ends. Event 17 reads it to decide whether the
	 * turn must be re-applied.
	 */
	private String userOnTurn = "";

	/**
	 * A drop needs exactly one lifted card. Zero or several lifted cards give a toast, and no
	 * request is sent.
	 */
	private void dropCard6h() {
		List<CardViewPhom> vCardView = cardLayout6h.getListUpCard();
		if (vCardView.size() == 1) {
			CardViewPhom cv = vCardView.get(0);
			int cardId = cv.getCardId();

			BemContext.instance.session.phomDropCard(cardId);
		} else {
			Toast.makeText(this, "Hãy nhấc một quân bài để đánh",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only moves the turn timer and never changes the action group; resumetable uses it and sets
	 * the group itself. An unknown user sets userOnTurn but changes no timer.
	 */
	private void setOnTurn(String username) {
		userOnTurn = username;

		int pos = findSeatPos(username);
		AvatarView avatar = null;
		if (pos == 0)
			avatar = player_12h;
		else if (pos == 3)
			avatar = player_3h;
		else if (pos == 6)
			avatar = player_6h;
		else if (pos == 9)
			avatar = player_9h;

		if (avatar != null) {
			if (avatar == lastRunningAvt)
				return;
			if (userOnTurn.equals(me)) {
				avatar.time.startTimeRun(true);
			} else
				avatar.time.startTimeRun();

			if (lastRunningAvt != null)
				lastRunningAvt.time.stopTimeRun();
			lastRunningAvt = avatar;
		}
	}

	private Handler mHandler = new Handler();

	/**
	 * Moves the turn timer as the other overload does, then picks the action group from the event
	 * that passed the turn. Another player's turn gives 11 during the local player's round and 9
	 * otherwise. The local player's turn gives 10 or 4 after a deal, catch or draw (10 only when
	 * isU), 5 after a drop, send, leave or lay-down, and 11 for any other event.
	 */
	private void setOnTurn(String username, final int lastEventType) {
		userOnTurn = username;

		int pos = findSeatPos(username);
		AvatarView avatar = null;
		if (pos == 0)
			avatar = player_12h;
		else if (pos == 3)
			avatar = player_3h;
		else if (pos == 6)
			avatar = player_6h;
		else if (pos == 9)
			avatar = player_9h;

		if (avatar != null && avatar != lastRunningAvt) {
			if (userOnTurn.equals(me)) {
				avatar.time.startTimeRun(true);
			} else
				avatar.time.startTimeRun();

			if (lastRunningAvt != null)
				lastRunningAvt.time.stopTimeRun();
			lastRunningAvt = avatar;
		}

		if (!isMe(username)) {
			if (player6hPlaying)
				actions.setActiveAction(11);
			else
				actions.setActiveAction(9);
		} else {
			switch (lastEventType) {
			case 8:
			case 11:
			case 10:
				if (cardLayout6h.isU()) {
					actions.setActiveAction(10);
				} else
					actions.setActiveAction(4);
				break;
			case 9:
			case 16:
			case 17:
			case 13:
				actions.setActiveAction(5);
				break;
			default:
				actions.setActiveAction(11);
				break;
			}
		}

	}

	/**
	 * Shows each player's screen name again instead of a status text.
	 */
	protected void resetNameOnAvatar() {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl : lstPlayer)
			setUserTextStatus(pl.position, pl.screen_name, false);
	}

	/**
	 * Always reports the back key as handled, after the base class has acted on it.
	 */
	@Override
	protected boolean onKeyBack() {
		super.onKeyBack();
		return true;
	}
}
