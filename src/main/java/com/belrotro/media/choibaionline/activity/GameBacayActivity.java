/*
 * Runs the client screen for a four-seat Ba Cây card table. Seats are the client positions 0, 3, 6
 * and 9, with the local player always at 6. receiveData loads the seated players from the
 * launching intent, and dispatchEvent turns server events into changes to the shared players list,
 * deposit labels, card rows and the action bar. Button taps in onClick only send session requests;
 * the resulting server events drive the screen. Each seat has a face-down front CardsView over a
 * "_tmp" row that holds the real ids; applyRotation flips a front card to reveal its tmp twin, and
 * opponents' flips are queued through the hdl handler. init must run before receiveData, because
 * initActions uses the actions group that initActionLayer creates.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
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
import com.belrotro.media.choibaionline.parceableobject.BacayPlayer;
import com.belrotro.media.choibaionline.parceableobject.BacayPlayers;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupBacay;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsView;
import com.belrotro.media.choibaionline.views.MyAvatarView;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.belrotro.media.choibaionline.views.TimeLeft;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GameBacayActivity extends BaseGameActivity {

	/**
	 * Set in receiveData from the local player's own blind. onClick uses it as the fallback
	 * minimum deposit and as the current value in the set-blind dialog.
	 */
	long blind = 0;
	

	/**
	 * These constants become view ids through setId in initActionLayer, so the switch in onClick
	 * can match them. Ids 1100 to 1103 come from the options menu instead.
	 */
	final int BTN_READY_2 = 111;
	final int BTN_BLIND_DEPOSIT = 112;

	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_KICK = 102;
	final int BTN_BLIND = 103;
	final int BTN_NUMBER_PLAYER = 104;
	final int BTN_LOCK = 105;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_DROP = 108;
	final int BTN_FLIP_ALL = 109;
	final int BTN_OPTION = 110;

	/**
	 * The buttons taken from actions in initActionLayer each get their matching id constant and
	 * this activity as click listener.
	 */
	Button btn_ready, btn_unready, btn_kick, btn_blind, btn_start, btn_done,
			btn_number_player, btn_lock, btn_flip_all, btn_option,
			btn_blind_deposit, btn_ready_2;
	/**
	 * Parcelable roster from the intent. Its lstBacayPlayer is the single seat list that every
	 * handler reads and mutates. position is the client seat (0, 3, 6 or 9) and srvposition is the
	 * server's seat index.
	 */
	public BacayPlayers players;

	
	
	/**
	 * setActiveAction picks which buttons are shown. This class uses 4 for an idle host, 6 for an
	 * idle non-ready player, 2 for ready, 5 after a deal, 1 after results, and 0 once play is over
	 * for this player.
	 */
	ActionGroupBacay actions;

	

	/**
	 * Per-seat deposit labels. A seat's label is hidden whenever that seat holds the host.
	 */
	TextView deposit_3h, deposit_6h, deposit_9h, deposit_12h;
	/**
	 * For each opponent seat, the plain view holds face-down placeholders and the _tmp view
	 * beneath holds the revealed cards. The flip animation swaps one for the other.
	 */
	CardsView cards_3h, cards_3h_tmp, cards_9h, cards_9h_tmp, cards_12h,
			cards_12h_tmp;
	String winUser = "";
	/**
	 * Passed to setTime in receiveData.
	 */
	int TIME_BACAY = 15000;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Rebuilds the sticker view on every focus change, both when focus is gained and when it is
	 * lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean b) {
		KLog.log("--------------------- window focus changed");
		initStickerView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Ba Cây");
	}

	/**
	 * super.onClick runs first so the base activity can handle its own views. The switch then
	 * covers the ids assigned in initActionLayer plus the menu ids 1100 to 1103.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case BTN_FLIP_ALL:
			// Sends every real id from the tmp row in one request, then rotates only the front
			// cards that are still visible. flipped_number is not updated on this path.
			Vector vt = new Vector();
			for (int i = 0; i < cardsView6hTmp.getCards().size(); i++) {
				vt.add(cardsView6hTmp.getCards().get(i).getCardId());
			}
			BemContext.instance.session.bacayFlipCard(vt);
			for (int i = 0; i < cardsView6h.getCards().size(); i++) {
				if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE) {
					applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);
				}
			}
			break;
		case BTN_OPTION:
			menus.showOptions(!menus.isShow());
			break;
		case BTN_READY:
			// All three ready buttons send the same toggle. The loading spinner is cleared when
			// the server's ready-status event 7 arrives.
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_READY_2:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_BLIND_DEPOSIT:

			// The slider's maximum is the smaller of the host's and the local balance, because the
			// stake cannot exceed either. If more than one entry is flagged as host, the last one
			// wins. For example, deposit 0, blind 1000, host 50000 and own 20000 gives a range of
			// 1000 to 20000.
			long hostBalance = 0;
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).isHost == true) {
					hostBalance = players.lstBacayPlayer.get(i).balance;
				}
			}
			if (deposit == 0) {
				deposit = blind;
			}
			if (hostBalance < BemContext.instance.balance) {
				showDialogBlind(deposit, hostBalance);
			} else {
				showDialogBlind(deposit, BemContext.instance.balance);
			}

			break;
		case BTN_UNREADY:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_KICK:
			showDialogKick(players.lstBacayPlayer);
			break;
		case BTN_BLIND:
			showDialogSetBlind(blind, BemContext.instance.balance);
			break;
		case BTN_NUMBER_PLAYER:
			showDialogSetNumberPlayer();
			break;
		case BTN_LOCK:
			showDialogSetPassword();
			break;
		case BTN_START:
			// Only sends the request. The deal itself arrives later as event 8.
			showLoading();
			BemContext.instance.session.start();
			break;
		case BTN_DONE:
			// Wipes all eight card rows, marks everyone not playing and redraws the seats. The
			// action bar then returns to the host's idle state 4 or the player's not-ready state
			// 6.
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

			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				players.lstBacayPlayer.get(i).isPlaying = false;
			}

			setBacayPlayers(false);

			if (hostTable.equals(me)) {
				actions.setActiveAction(4);
			} else {
				actions.setActiveAction(6);
			}
			gc();
			break;

		case BTN_DROP:
			dropCards();
			break;


		// Menu entries open the same dialogs as the matching buttons, then close the options menu.
		case 1100:
			showDialogSetBlind(blind, BemContext.instance.balance);
			menus.showOptions(false);
			break;
		case 1101:
			showDialogKick(players.lstBacayPlayer);
			menus.showOptions(false);
			break;
		case 1102:
			int[] xxx = new int[2];
			player_12h.getLocationInWindow(xxx);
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
	 * Shows a full-screen translucent dialog whose slider is bounded to the range from min to max.
	 * Set sends the slider's current value with setDeposite. The server's confirmation comes back
	 * as event 1701 and is drawn by setDeposit.
	 */
	public void showDialogBlind(long min, long max) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

		dialog.setContentView(R.layout.dialog_set_blind_new);

		dialog.show();

		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		System.out.println("MINMIN=" + min);
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);
		slider.setMinMaxBlind(min, max);

		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The value is built by string concatenation, then parsed back as an int before it
				// is sent.
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.setDeposite(deposit);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * The base class handles the event first. Each case below reads its own argument layout from
	 * event.getArgs().
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {

		// Sticker event. The list holds the sender's server seat, the sticker index and the target
		// server seat. Stickers are drawn only for indices under 300 on screens at least 480 px
		// tall.
		case 96: {

			CommonVectorValue cvv = (CommonVectorValue) event.getObject();
			long serverPosFrom = cvv.getLstIntValue().get(0);
			long stickerIdx = cvv.getLstIntValue().get(1);
			System.out.println("StickerID: " + stickerIdx);
			long serverPosTo = cvv.getLstIntValue().get(2);

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;

			if (stickerIdx < 300 && height >= 480) {
				// A target of -1 or lower means a broadcast sticker with an offset of 100;
				// otherwise it is a targeted sticker with an offset of 200. For example, index 205
				// sent to seat 2 calls addSticker2(5, from, 2), and index 105 with target -1 calls
				// addSticker(5, from, players).
				if (serverPosTo > -1) {
					addSticker2((int) (stickerIdx - 200),
							(int) serverPosFrom, (int) serverPosTo);
				} else {
					addSticker((int) (stickerIdx - 100), (int) serverPosFrom,
							(List) players.lstBacayPlayer);
				}
			}
			break;
		}
		// Another player's flip. The ids arrive as Longs and are narrowed to an Integer vector
		// because userFlipCard compares ints.
		case 1702: {

			args = event.getArgs();
			String username = (String) args[0];
			Vector vCId = (Vector) args[1];
			Vector<Integer> vi = new Vector<Integer>();
			for (int i = 0; i < vCId.size(); i++) {
				long c = (Long) vCId.get(i);
				vi.add((int) c);
			}
			userFlipCard(username, vi);
			break;
		}

		// Deposit confirmation. It is ignored for the host, whose deposit label is always hidden.
		case 1701: {
			hideLoading();
			args = event.getArgs();
			String username = (String) args[0];
			long deposit = (Long) args[1];
			if (!username.equals(hostTable)) {
				setDeposit(username, deposit);
			}
			break;
		}

		// Each argument is one ReadyStatus, applied in turn.
		case 7:
			hideLoading();
			args = event.getArgs();
			for (int i = 0; i < args.length; i++) {
				ReadyStatus rd = (ReadyStatus) args[i];
				String player = rd.username;
				boolean isReady = rd.isReady;
				serverToggleReady(player, isReady);
			}
			break;

		case 8:
			// Deal event. The counter is reset so that the third single-card click in clicked
			// moves the bar to action 0. args[0] holds the local player's card ids. Everyone is
			// marked playing and not ready, every seat timer starts, and the bar switches to 5.
			flipped_number = 0;
			hideLoading();
			if (menus.isShow()) {
				menus.showOptions(false);
			}
			setNameAfterGameStarted(players.lstBacayPlayer);
			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			setMyCards(vCardId, true, (List) players.lstBacayPlayer);
			isPlaying = true;
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				players.lstBacayPlayer.get(i).isPlaying = true;
				players.lstBacayPlayer.get(i).isReady = false;
			}
			startRunTimeAll((List) players.lstBacayPlayer);
			actions.setActiveAction(5);
			break;
		case 14:
			// Results event. Action 1 is set first, and serverToggleReady skips redraws while that
			// action is active. ketqua then writes balances and points, each opponent's ids are
			// revealed through userFlipCard, and the local player's still-hidden cards are
			// rotated.
			actions.setActiveAction(1);
			stopRunTime();
			Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
			ketqua(vResult);

			for (int i = 0; i < vResult.size(); i++) {
				if (!vResult.get(i).username.equals(me)) {
					userFlipCard(vResult.get(i).username,
							vResult.get(i).vCardId);
				}
			}

			for (int i = 0; i < cardsView6h.getCards().size(); i++) {
				if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE) {
					applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);
				}
			}
			stopRunTime();
			break;
		case 17: {
			// args[0] is the leaving user, args[1] is the host after the leave, and args[2] equals
			// 1 when the user was kicked. The local hostTable shadows the field, so the field is
			// assigned explicitly.
			args = event.getArgs();
			String userLeave = (String) args[0];
			String hostTable = (String) args[1];
			this.hostTable = hostTable;
			boolean kicked;
			if (((Long) args[2]).intValue() == 1) {
				kicked = true;
			} else {
				kicked = false;
			}

			// When the local user is the one leaving, a kick shows a message (different for a host
			// kicked for not starting), a voluntary leave refreshes the balance, and the screen
			// closes.
			if (userLeave.equals(me)) {
				if (kicked) {
					if (me.equals(hostTable)) {
						Toast.makeText(
								this,
								"Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, "Bạn bị kick khỏi bàn",
								Toast.LENGTH_LONG).show();
					}
				} else {
					BemContext.instance.session.updateBalance();
				}

				back2Activity();
				break;
			}
			if (!userLeave.equals(me)) {
				if (kicked) {
					for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
						if (players.lstBacayPlayer.get(i).username
								.equals(userLeave)) {
							Toast.makeText(
									this,
									players.lstBacayPlayer.get(i).screen_name
											+ " bị kick khỏi bàn",
									Toast.LENGTH_LONG).show();
						}
					}
				}
				// posUserLeave stays -1 when the user is not listed, and -1 matches no case in
				// leaveUser here.
				int posUserLeave = -1;
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).username
							.equals(userLeave)) {
						posUserLeave = players.lstBacayPlayer.get(i).position;
						players.lstBacayPlayer.remove(i);
					}
				}
				leaveUser(posUserLeave);
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).username.equals(hostTable)) {
						// The toast fires only while the flag is still false, so it appears on the
						// first notice of becoming host.
						if (players.lstBacayPlayer.get(i).username.equals(me)
								&& players.lstBacayPlayer.get(i).isHost == false) {
							Toast.makeText(this,
									"Bạn đã trở thành chủ phòng",
									Toast.LENGTH_SHORT).show();
						}
						players.lstBacayPlayer.get(i).isHost = true;
					}
				}
				resetHost((List) players.lstBacayPlayer, hostTable);
				// A new local host gets the in-game bar 5 if it is their turn, or the idle host
				// bar 4 between games.
				if (hostTable.equals(me)) {
					if (isPlaying == true && currentTurn.equals(me)) {
						actions.setActiveAction(5);
					}
					if (isPlaying == false) {
						actions.setActiveAction(4);
					}
				}
			}
			break;
		}
		case 5:
			// Join event. Avatars are loaded only for pls[0], the first player in the array.
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			add_player(pls, (List) players.lstBacayPlayer);
			setBacayPlayers(false);
			loadAvatar(pls[0].position, pls[0].imgAvatar, pls[0].gender);
			break;
		case 6:
			// A chat line shows as a bubble at the sender's seat and is appended to the chat list
			// under their screen name.
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username
						.equals(chatMsg.username)) {
					addChat(players.lstBacayPlayer.get(i).position,
							chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(
							players.lstBacayPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * Stores the deposit on the player as blind and picks the label for that player's seat. It
	 * then writes the formatted amount and plays the wave animation. A seat outside 0, 3, 6 and 9
	 * leaves tv null, so only the stored value changes.
	 */
	protected void setDeposit(String username, long deposit) {

		System.out.println("DEPOSIT=" + username + "|" + deposit);
		TextView tv = null;
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(username)) {
				players.lstBacayPlayer.get(i).blind = deposit;
				switch (players.lstBacayPlayer.get(i).position) {
				case 0:
					tv = deposit_12h;
					int w = deposit_12h.getWidth() * -2 / 3;
					int h = deposit_12h.getHeight() / 2;
					break;
				case 3:
					tv = deposit_3h;
					h = deposit_3h.getHeight();
					break;
				case 6:
					tv = deposit_6h;
					h = deposit_6h.getHeight();
					break;
				case 9:
					tv = deposit_9h;
					h = deposit_9h.getHeight() * 2;
					break;
				}

				Animation waveAnim = AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.wave_scale);
				if (tv != null) {
					tv.setText(Util.formatCurrency(deposit));
					tv.startAnimation(waveAnim);
				}

			}
		}
	}

	/**
	 * Removes the floating views left from earlier animations. Then, for each result that matches
	 * a seated player, it writes the new balance and shows the point total in yellow in place of
	 * the name. At seat 6 it also updates the global balance.
	 */
	public void ketqua(Vector<BacayResult> lstResult) {
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();

		int p = -1;
		stopRunTime();
		for (int i = 0; i < lstResult.size(); i++) {
			for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
				if (lstResult.get(i).username
						.equals(players.lstBacayPlayer.get(j).username)) {
					players.lstBacayPlayer.get(j).balance = lstResult.get(i).balance;
					String userName = lstResult.get(i).username;
					switch (players.lstBacayPlayer.get(j).position) {
					case 0:
						player_12h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_12h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_12h.username.setTextColor(Color.YELLOW);
						p = 0;
						break;
					case 3:
						player_3h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_3h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_3h.username.setTextColor(Color.YELLOW);
						p = 3;
						break;
					case 6:
						BemContext.instance.balance = lstResult.get(i).balance;
						player_6h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_6h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_6h.username.setTextColor(Color.YELLOW);
						p = 6;
						break;
					case 9:
						player_9h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_9h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_9h.username.setTextColor(Color.YELLOW);
						p = 9;
						break;
					}
					// The coin animation runs from the centre of the avatar up to its top edge,
					// using player_3h's size for every seat. For example, a point at (100,200)
					// with an 80x80 avatar gives p1 = (140,240) and p2 = (140,200).
					if (p != -1) {
						Point point = getPoint((List) players.lstBacayPlayer,
								userName);
						Point p1 = new Point();
						p1.x = point.x + player_3h.getWidth() / 2;
						p1.y = point.y + player_3h.getHeight() / 2;
						Point p2 = new Point();
						p2.x = point.x + player_3h.getWidth() / 2;
						p2.y = point.y;
						AnimationUtil.showUpKoin2(table,
								lstResult.get(i).diffBalance, p1, p2);
					}

				}
			}
		}
	}

	/**
	 * Sets hostTable from the flagged player; if several are flagged, the last one is used. When
	 * reset is true, the seats are cleared and xoay_player rearranges positions before every
	 * player is redrawn through showPlayer.
	 */
	public void setBacayPlayers(boolean reset) {
		int l = players.lstBacayPlayer.size();
		for (int i = 0; i < l; i++) {
			if (players.lstBacayPlayer.get(i).isHost) {
				hostTable = players.lstBacayPlayer.get(i).username;
			}
		}

		if (reset == true) {
			resetPlayers();
			
			xoay_player(players.lstBacayPlayer);
		}
		for (int i = 0; i < l; i++) {
			showPlayer(players.lstBacayPlayer.get(i).position,
					players.lstBacayPlayer.get(i).screen_name,
					players.lstBacayPlayer.get(i).balance,
					players.lstBacayPlayer.get(i).isPlaying,
					players.lstBacayPlayer.get(i).isHost,
					players.lstBacayPlayer.get(i).isReady,
					players.lstBacayPlayer.get(i).blind,
					players.lstBacayPlayer.get(i));
		}
	}

	@Override
	public void resetHost(List<BasePlayer> lst, String username) {
		super.resetHost(lst, username);
		hostTable = username;
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(username)) {
				switch (lst.get(i).position) {
				case 6:
					deposit_6h.setVisibility(View.INVISIBLE);
					break;
				case 3:
					deposit_3h.setVisibility(View.INVISIBLE);
					break;
				case 0:
					deposit_12h.setVisibility(View.INVISIBLE);
					break;
				case 9:
					deposit_9h.setVisibility(View.INVISIBLE);
					break;
				}
			}
		}
	}

	@Override
	public void leaveUser(int pos) {
		super.leaveUser(pos);
		switch (pos) {
		case 9:
			deposit_9h.setVisibility(View.INVISIBLE);
			cards_9h.setCardVector(new Vector<Integer>());
			cards_9h_tmp.setCardVector(new Vector<Integer>());
			break;
		case 3:
			deposit_3h.setVisibility(View.INVISIBLE);
			cards_3h.setCardVector(new Vector<Integer>());
			cards_3h_tmp.setCardVector(new Vector<Integer>());
			break;
		case 0:
			deposit_12h.setVisibility(View.INVISIBLE);
			cards_12h.setCardVector(new Vector<Integer>());
			cards_12h_tmp.setCardVector(new Vector<Integer>());
			break;
		}
	}

	/**
	 * The base class draws the avatar. This override adds the VIP badge from quiter and shows the
	 * blind on the deposit label, except at the host's seat.
	 */
	protected void showPlayer(int pos, String username, long balance,
			boolean isPlaying, boolean isHost, boolean isReady, long blind,
			BasePlayer baseplayer) {
		super.showPlayer(pos, username, balance, isPlaying, isHost, isReady,
				baseplayer.quiter);
		switch (pos) {
		case 6:
			player_6h.setVip(baseplayer.quiter, 6);
			if (isHost == true) {
				deposit_6h.setVisibility(View.INVISIBLE);
			} else {
				deposit_6h.setVisibility(View.VISIBLE);
				deposit_6h.setText(Util.formatCurrency(blind));
			}
			break;
		case 3:
			player_3h.setVip(baseplayer.quiter, 3);
			if (isHost == true) {
				deposit_3h.setVisibility(View.INVISIBLE);
			} else {
				deposit_3h.setVisibility(View.VISIBLE);
				deposit_3h.setText(Util.formatCurrency(blind));
			}
			break;
		case 0:
			player_12h.setVip(baseplayer.quiter, 0);
			if (isHost == true) {
				deposit_12h.setVisibility(View.INVISIBLE);
			} else {
				deposit_12h.setVisibility(View.VISIBLE);
				deposit_12h.setText(Util.formatCurrency(blind));
			}
			break;
		case 9:
			player_9h.setVip(baseplayer.quiter, 9);
			if (isHost == true) {
				deposit_9h.setVisibility(View.INVISIBLE);
			} else {
				deposit_9h.setVisibility(View.VISIBLE);
				deposit_9h.setText(Util.formatCurrency(blind));
			}
			break;
		}
	}

	/**
	 * Collects the ids of the cards whose isFocus is true in the local row and sends them in a
	 * single request.
	 */
	protected void dropCards() {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			if (cardsView6h.getCards().get(i).isFocus()) {
				v.add(cardsView6h.getCards().get(i).getCardId());
			}
		}
		BemContext.instance.session.tienlenMbdropCard(v);
	}

	@Override
	protected void init() {
		// mainLayout and table both refer to the same layout. initActionLayer must come before
		// actionLayout.addView because it creates actions.
		setContentView(R.layout.activity_game_bacay);


		mainLayout = (RelativeLayout) findViewById(R.id.table);


		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		initActionLayer();
		initOptions();
		table.addView(menus);
		actionLayout = (LinearLayout) findViewById(R.id.action);
		actionLayout.addView(actions);

		addChatBox(table);

		addButtonBack(table);

		cardsView6h = (CardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		// Only the local row listens for clicks, through clicked. The opponents' rows are
		// disabled.
		cardsView6h.setOnClickListener(clicked);

		cards_3h = (CardsView) findViewById(R.id.cards_3h);
		cards_3h_tmp = (CardsView) findViewById(R.id.cards_3h_tmp);
		cards_3h.setEnabled(false);
		cards_3h_tmp.setEnabled(false);
		cards_3h.setDroppedCardType(true);
		cards_3h_tmp.setDroppedCardType(true);

		cards_9h = (CardsView) findViewById(R.id.cards_9h);
		// The 9h rows use gravity 2 for their cards.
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
		card_moving = findViewById(R.id.card_moving);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_6h.setOnClickListener(onPlayerClick);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);

		deposit_3h = (TextView) findViewById(R.id.deposit_3h);
		deposit_6h = (TextView) findViewById(R.id.deposit_6h);
		deposit_9h = (TextView) findViewById(R.id.deposit_9h);
		deposit_12h = (TextView) findViewById(R.id.deposit_12h);

		addNotification();

		initStickerView();

	}

	@Override
	public void showPlayerInfo(int serverPos) {

		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		AvatarView avtView = null;
		BacayPlayer bcPlayer = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).position) {
				case 6:
					System.out.println("vi tri 6h");
					avtView = player_6h;
					break;
				case 3:
					System.out.println("vi tri 3h");
					avtView = player_3h;
					break;
				case 0:
					System.out.println("vi tri 12h");
					avtView = player_12h;
					break;
				case 9:
					avtView = player_9h;
					break;
				}
				bcPlayer = players.lstBacayPlayer.get(i);
				break;
			}
		}

		showDialogUserInfo(avtView.realAvatar.getDrawable(), me.equals(hostTable),
				bcPlayer.screen_name, bcPlayer.username, bcPlayer.balance,
				bcPlayer.avtInfo.gender == 1 ? true : false);
	}

	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		AvatarView avtView = null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				clientPos = lstPlayer.get(i).position;
				switch (clientPos) {
				case 6:
					System.out.println("vi tri 6h");
					avtView = player_6h;
					break;
				case 3:
					System.out.println("vi tri 3h");
					avtView = player_3h;
					break;
				case 0:
					System.out.println("vi tri 12h");
					avtView = player_12h;
					break;
				case 9:
					System.out.println("vi tri 9h");
					avtView = player_9h;
					break;
				}
			}
		}

		int[] location = new int[] { 100, 100 };
		avtView.getLocationInWindow(location);
		KLog.log("------ get avt pos : " + clientPos + " x:" + location[0]
				+ "  y:" + location[1]);
		return new CGSize(location[0], location[1], avtView.getWidth(),
				avtView.getHeight());
	}

	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		float from = 0;
		float to = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).position) {
				case 6:
					System.out.println("vi tri 6h");
					from = 165;
					to = 15;
					break;
				case 3:
					System.out.println("vi tri 3h");
					from = 255;
					to = 105;
					break;
				case 0:
					System.out.println("vi tri 12h");
					from = 345;
					to = 195;
					break;
				case 9:
					System.out.println("vi tri 9h");
					from = 435;
					to = 285;
					break;
				}
			}
		}

		return new CGRange(from, to);
	}

	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		int serverPosFromUsername = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username)) {
				serverPosFromUsername = lstPlayer.get(i).srvposition;
			}
		}
		return serverPosFromUsername;
	}

	/**
	 * Handles the 12h, 9h and 3h avatars; the local 6h seat has no case. On an occupied seat, a
	 * visible avatar opens the sticker picker aimed at that player and a hidden one does nothing.
	 * On an empty seat, the invite list is requested.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.player_12h:
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == 0) {

						if (player_12h.realAvatar.getVisibility() == View.VISIBLE) {
							try {
								int serverPosTo = getServerPosFromUsername(players.lstBacayPlayer
										.get(i).username);

								showSticker2Selection(serverPosTo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						return;
					}
				}
				// empty seat: open the invite list
				BemContext.instance.session.getListInvitePlayer();

				break;
			case R.id.player_9h:
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == 9) {

						if (player_9h.realAvatar.getVisibility() == View.VISIBLE) {
							try {
								int serverPosTo = getServerPosFromUsername(players.lstBacayPlayer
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
			case R.id.player_3h:
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == 3) {

						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							try {
								int serverPosTo = getServerPosFromUsername(players.lstBacayPlayer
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

	@Override
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			players = (BacayPlayers) intent.getParcelableExtra("players");
			deposit = intent.getLongExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
			System.out.println("DEPOSIT=" + deposit);
		}
		if (players != null) {
			setTableName(tblName);
			setTime(TIME_BACAY);
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username.equals(me)) {
					old_6h_position = players.lstBacayPlayer.get(i).position;
					blind = players.lstBacayPlayer.get(i).blind;
				}
			}
			isPlaying = false;
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).isPlaying == true) {
					isPlaying = true;
				}
			}
			setBacayPlayers(true);
			initActions();
			if (isPlaying) {
				Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút",
						Toast.LENGTH_SHORT).show();
				setNameAfterGameStarted(players.lstBacayPlayer);
			} else {
				if (!me.equals(hostTable)) {
					Toast.makeText(this, "Sẵn sàng đi bạn", Toast.LENGTH_SHORT)
							.show();
				}
			}

			for (BasePlayer pl : players.lstBacayPlayer) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}
		}
	}

	/**
	 * Matches the local player by BemContext's username. An idle host gets 4, a non-host during
	 * play gets 0, and an idle non-host gets 2 if ready or 6 if not. A host during play gets no
	 * change.
	 */
	protected void initActions() {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username
					.equals(BemContext.instance.username)) {
				if (players.lstBacayPlayer.get(i).isHost == true && isPlaying == false) {
					actions.setActiveAction(4);
					break;
				}
				if (players.lstBacayPlayer.get(i).isHost == false && isPlaying == true) {
					actions.setActiveAction(0);
					break;
				}
				if (players.lstBacayPlayer.get(i).isHost == false && isPlaying == false) {
					if (players.lstBacayPlayer.get(i).isReady == true) {
						actions.setActiveAction(2);
						break;
					} else {
						actions.setActiveAction(6);
						break;
					}
				}
			}
		}
	}

	@Override
	protected boolean onKeyBack() {
		super.onKeyBack();
		return true;
	}

	/**
	 * Reuses the buttons built by ActionGroupBacay and gives each one an id constant, so this
	 * activity's onClick can tell them apart.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupBacay(getBaseContext());
		btn_ready = actions.btn_ready;
		btn_ready.setId(BTN_READY);
		btn_ready.setOnClickListener(this);
		
		btn_ready_2 = actions.btn_ready_2;
		btn_ready_2.setId(BTN_READY_2);
		btn_ready_2.setOnClickListener(this);
		
		btn_blind_deposit = actions.btn_blind;
		btn_blind_deposit.setId(BTN_BLIND_DEPOSIT);
		btn_blind_deposit.setOnClickListener(this);
		
		btn_unready = actions.btn_unready;
		btn_unready.setId(BTN_UNREADY);
		btn_unready.setOnClickListener(this);
		btn_start = actions.btn_start;
		btn_start.setId(BTN_START);
		btn_start.setOnClickListener(this);
		
		btn_done = actions.btn_done;
		btn_done.setId(BTN_DONE);
		btn_done.setOnClickListener(this);
		btn_flip_all = actions.btn_flip_all;
		btn_flip_all.setId(BTN_FLIP_ALL);
		btn_flip_all.setOnClickListener(this);
		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);
	}


	/**
	 * v is cast to a CardView, so a flip happens only for a visible view with id -1. getStt gives
	 * its index in both the front and tmp rows. Each click sends one id and rotates one card; the
	 * third click moves the bar to 0.
	 */
	public View.OnClickListener clicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == -1 && v.getVisibility()==View.VISIBLE) {
				Vector vt = new Vector();
				vt.add(cardsView6hTmp.getCards()
						.get(((CardView) v).getStt()).getCardId());
				BemContext.instance.session.bacayFlipCard(vt);
				applyRotation(0, 90, ((CardView) v).getStt(), cardsView6h,
						cardsView6hTmp);
				flipped_number++;
				if (flipped_number == 3) {
					actions.setActiveAction(0);
				}
			}
		}
	};

	/**
	 * Returns the client seat for a username, or -1 if absent.
	 */
	private int findSeatPos(String username) {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		for (BacayPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				return pl.position;
			}
		}
		return -1;
	}

	/**
	 * Three ids mean the seat's hand is complete, so its timer is stopped. Seat 6 has a timer but
	 * no card rows, so it returns after that. vcid is changed in place, including the vectors
	 * passed in from the results event.
	 */
	private void userFlipCard(String username, Vector<Integer> vcid) {
		int pos = findSeatPos(username);
		boolean end = false;
		if (vcid.size() == 3) {
			end = true;
		}
		TimeLeft tl = null;
		CardsView lstCardViewTmp = null, lstCardView = null;
		switch (pos) {
		case 6:
			tl = player_6h.time;
			break;
		case 3:
			lstCardViewTmp = cards_3h_tmp;
			lstCardView = cards_3h;
			tl = player_3h.time;
			break;
		case 0:
			lstCardViewTmp = cards_12h_tmp;
			lstCardView = cards_12h;
			tl = player_12h.time;
			break;
		case 9:
			lstCardViewTmp = cards_9h_tmp;
			lstCardView = cards_9h;
			tl = player_9h.time;
			break;
		}
		System.out.println("TIME RUN =" + end + "|" + vcid.size());
		if (tl != null && end == true) {
			System.out.println("TIME RUN =" + tl + "|" + end + "|"
					+ vcid.size());
			tl.stopTimeRun();
		}
		if (lstCardView == null) {
			return;
		} else {
			int numCard = vcid.size();
			if (numCard == 0)
				return;
			// drop ids that are already shown face up
			for (int i = numCard - 1; i >= 0; i--) {
				int cardId = vcid.get(i);
				ArrayList<CardView> lst = lstCardViewTmp.getCards();
				for (int j = 0; j < lst.size(); j++) {
					if (cardId == lst.get(j).getCardId()) {
						vcid.remove(i);
						break;
					}
				}
			}
			// put each new id on the first face-down card and flip it
			for (int i = 0; i < vcid.size(); i++) {
				// Each new id fills the first tmp slot still at -1, and hdl is asked to flip that
				// index. For example, tmp [12,-1,-1] with vcid [12,30] filters down to [30], then
				// puts 30 in slot 1 and posts (pos, 1).
				long cardId = vcid.get(i);
				ArrayList<CardView> lst = lstCardViewTmp.getCards();
				for (int j = 0; j < lst.size(); j++) {
					if (lst.get(j).getCardId() == -1) {
						lst.get(j).setCardId((int) cardId);
						Message msg = hdl.obtainMessage(pos, Integer.valueOf(j));
						hdl.sendMessage(msg);
						break;
					}
				}
			}
		}
	}

	@Deprecated
	private void userFlipCard_Old(String username, Vector<Integer> vcid) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(username)) {
				switch (players.lstBacayPlayer.get(i).position) {
				case 3:
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_3h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}
						}
					}
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_3h.getCards().size(); j++) {
							if (cards_3h_tmp.getCards().get(j).getCardId() == -1) {
								cards_3h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(3,
										Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}
						}
					}
					break;
				case 0:
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_12h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_12h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}
						}
					}
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_12h.getCards().size(); j++) {
							if (cards_12h_tmp.getCards().get(j).getCardId() == -1) {
								cards_12h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(0,
										Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}
						}
					}
					break;
				case 9:
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_9h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}
						}
					}
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_9h.getCards().size(); j++) {
							if (cards_9h_tmp.getCards().get(j).getCardId() == -1) {
								cards_9h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(9,
										Integer.valueOf(j));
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
	 * Rotates the front card about its centre from start to end over 200 ms. fillAfter keeps the
	 * last frame, so a card rotated to 90 stays edge-on. DisplayNextView receives the front card
	 * and its tmp twin at the same index to continue the flip.
	 */
	private void applyRotation(float start, float end, int stt,
			CardsView cardsIn, CardsView cardsTmp) {

		final float centerX = cardsIn.getwCard() / 2.0f;
		final float centerY = cardsIn.gethCard() / 2.0f;

		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);

		rotation.setDuration(200);

		rotation.setFillAfter(true);

		rotation.setInterpolator(new AccelerateInterpolator());

		rotation.setAnimationListener(new DisplayNextView(true, cardsIn
				.getCards().get(stt), cardsTmp.getCards().get(stt)));

		cardsIn.getCards().get(stt).startAnimation(rotation);

	}

	// what = seat position, obj = index of the card to flip
	Handler hdl = new Handler() {

		// Seat 6 has no case, so messages for the local seat do nothing here.
		@Override
		public void handleMessage(Message msg) {
			int pos = (Integer) msg.what;

			int stt = (Integer) msg.obj;

			switch (pos) {
			case 3:
				applyRotation(0, 90, stt, cards_3h, cards_3h_tmp);
				break;
			case 0:
				applyRotation(0, 90, stt, cards_12h, cards_12h_tmp);
				break;
			case 9:
				applyRotation(0, 90, stt, cards_9h, cards_9h_tmp);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Counts the local player's single-card flips since the last deal. It is reset by event 8 and
	 * read by clicked.
	 */
	int flipped_number = 0;

	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai,
			List<BasePlayer> lst) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			v.add(-1);
		}
		cardsView6h.setCardVector(v);

		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			switch (players.lstBacayPlayer.get(i).position) {
			case 3:
				cards_3h.setCardVector(v);
				cards_3h_tmp.setCardVector(v);
				for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
					cards_3h_tmp.getCards().get(j).setVisibility(View.INVISIBLE);
				}

				cards_3h_tmp.setVisibility(View.VISIBLE);
				break;
			case 0:
				cards_12h.setCardVector(v);
				cards_12h_tmp.setCardVector(v);
				for (int j = 0; j < cards_12h_tmp.getCards().size(); j++) {
					cards_12h_tmp.getCards().get(j)
							.setVisibility(View.INVISIBLE);
				}
				cards_12h_tmp.setVisibility(View.VISIBLE);
				break;
			case 9:
				cards_9h.setCardVector(v);
				cards_9h_tmp.setCardVector(v);
				for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
					cards_9h_tmp.getCards().get(j).setVisibility(View.INVISIBLE);
				}
				cards_9h_tmp.setVisibility(View.VISIBLE);
				break;
			}
		}

		if (chiabai) {
			chiabai(vCardId, lst);
		}

		// The real ids go only into the local tmp row, with each card GONE until its front is
		// flipped.
		cardsView6hTmp.setCardVector(vCardId);

		for (int j = 0; j < cardsView6h.getCards().size(); j++) {

			cardsView6hTmp.getCards().get(j).setVisibility(View.GONE);

		}
		cardsView6hTmp.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the thread that built the activity. what is the card index and obj is the seat. The
	 * target is the table centre; for example, a 800x480 table with 60x90 cards gives (370,195).
	 * Only seat 6 reads a source location, so other seats start from (0,0).
	 */
	Handler handler3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int index = (Integer) msg.what;
			int pos = (Integer) msg.obj;


			int[] location = new int[2];
			int sx = 0, sy = 0;

			int x = (table.getWidth() - cardsView6h.getwCard()) / 2, y = (table
					.getHeight() - cardsView6h.gethCard()) / 2;


			switch (pos) {
			case 6:
				cardsView6h.getCards().get(index).getLocationInWindow(location);
				sx = location[0];
				sy = location[1];
				break;
			default:
				break;
			}



			transitionAddView(x, y, sx, sy, cardsView6h.getCards().get(index),
					index, pos);

		}
	};

	@Override
	public void chiabai(final Vector<Integer> vCardId, final List<BasePlayer> lst) {
		for (int i = 0; i < vCardId.size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				cardsView6h.getwCard(), cardsView6h.gethCard());
		param.leftMargin = (table.getWidth() - cardsView6h.getwCard()) / 2;
		param.topMargin = (table.getHeight() - cardsView6h.gethCard()) / 2;

		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);
		card_moving.setVisibility(View.VISIBLE);

		Thread thread = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < cardsView6h.getCards().size(); i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler3.obtainMessage(i, Integer.valueOf(6));
					handler3.sendMessage(msg);
				}


			}
		};

		thread.start();

	}

	/**
	 * Stores the player's new ready flag. Seats are redrawn unless the bar shows results (action
	 * 1). A change for the local user also refreshes the action buttons.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {

			if (players.lstBacayPlayer.get(i).username.equals(player)) {

				players.lstBacayPlayer.get(i).isReady = isReady;

				if (actions.getAction() != 1) {
					setBacayPlayers(false);
				}

				if (players.lstBacayPlayer.get(i).username.equals(me)) {
					initActions();
					setBacayPlayers(false);
				}
			}
		}
	}
}
