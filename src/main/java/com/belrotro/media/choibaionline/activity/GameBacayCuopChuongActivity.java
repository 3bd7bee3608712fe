/*
 * Runs the client screen for a nine-seat card table where one player at a time holds the host
 * role, marked by a star on that player's seat. Server events reach dispatchEvent, which updates
 * the shared players.lstBacayPlayer list and then redraws the matching AvatarViewChuong seat
 * views. Buttons and dialogs send bets, round bets, card flips, chat and stickers back through
 * BemContext.instance.session. Almost every lookup converts between a server position and a table
 * seat, and convertPosSrvToPosTbl rotates the seats so the local user always sits at seat 0.
 * Dealing and flipping use short background threads that post to the hdl and handler3 handlers,
 * and those handlers start the animations; receiveData relies on the views that init has already
 * looked up.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.activity.flip3d.DisplayNextView;
import com.belrotro.media.choibaionline.activity.flip3d.Flip3dAnimation;
import com.belrotro.media.choibaionline.adapter.StickerApdapter;
import com.belrotro.media.choibaionline.animation.AnimationUtil;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.itf.OnAnimationEnd;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BacayPlayer;
import com.belrotro.media.choibaionline.parceableobject.BacayPlayers;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupBacayChuong;
import com.belrotro.media.choibaionline.views.AvatarViewChuong;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsView;
import com.belrotro.media.choibaionline.views.ChuongPotView;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.belrotro.media.choibaionline.views.StickerView;
import com.belrotro.media.choibaionline.views.TimeLeftCircle;
import com.belrotro.media.choibaionline.views.VerticalSeekBarView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Seats are the nine fields player_0 to player_8, and seat 0 is the local user after rotation. The
 * activity passes itself as the OnAnimationEnd target, so a flyCoin animation can make its
 * destination view visible again when it finishes.
 */
public class GameBacayCuopChuongActivity extends BaseGameActivity implements OnAnimationEnd {
	
	/**
	 * Each seat view has an avatar, realAvatar, username, money, star, pot and the cards, cardstmp
	 * and cardsback card rows; all lookups below return one of these nine fields or null.
	 */
	public AvatarViewChuong player_0, player_1, player_2, player_3, player_4,
	player_5, player_6, player_7, player_8;
	/**
	 * The player list from the launching Intent; events add, remove and mutate entries in place,
	 * and every seat lookup scans it.
	 */
	public BacayPlayers players;
	TimeLeftCircle time;
	ImageView bgr_round_time;
	/**
	 * Seat indices 0 to 8, also used as the view ids of each seat's avatar and pot buttons so that
	 * the shared click listeners can recover the seat from getId().
	 */
	final int POS_0 = 0, POS_1 = 1, POS_2 = 2, POS_3 = 3, POS_4 = 4, POS_5 = 5, POS_6 = 6, POS_7 = 7, POS_8 = 8;
	/**
	 * View ids given to the two action buttons in initActionLayer, so that onClick can tell them
	 * apart from the seat ids 0 to 8.
	 */
	final int BTN_BLIND = 103, BTN_FLIP_ALL = 109; 
	/**
	 * Table deposit read from the Intent; it is the minimum amount offered by both the bet dialog
	 * and the round-bet dialog.
	 */
	long dep;
	TextView deposit;
	String winUser = "";
	static final int TIME_BACAY = 15000;
	/**
	 * Defaults of 30 s that receiveData replaces with values decoded from the Intent's "time"
	 * extra.
	 */
	int TIME_BET = 30000, TIME_PLAY = 30000;
	/**
	 * Set to this in onCreate; flyCoin calls it when a chip animation ends.
	 */
	OnAnimationEnd onAnimEnd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any flyCoin animation finishes, or its end callback has nothing to
		// call.
		this.onAnimEnd = this; 
	}

	// event click avatar
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		// The avatar's view id is its seat number because init assigns it. A tap on an occupied
		// seat opens the sticker picker aimed at that player's server position. A tap on any other
		// seat falls through to requesting the list of players who can be invited.
		@Override
		public void onClick(View v) {
			AvatarViewChuong ava = null;
			int pos = -1;
			switch (v.getId()) {
			case POS_0:
				ava = player_0;
				pos = POS_0;
				break;
			case POS_1:
				ava = player_1;
				pos = POS_1;
				break;
			case POS_2:
				ava = player_2;
				pos = POS_2;
				break;
			case POS_3:
				ava = player_3;
				pos = POS_3;
				break;
			case POS_4:
				ava = player_4;
				pos = POS_4;
				break;
			case POS_5:
				ava = player_5;
				pos = POS_5;
				break;
			case POS_6:
				ava = player_6;
				pos = POS_6;
				break;
			case POS_7:
				ava = player_7;
				pos = POS_7;
				break;
			case POS_8:
				ava = player_8;
				pos = POS_8;
				break;
			default:
				break;
			}
			// A player is only found when a list entry's newposition equals the tapped seat; the
			// return skips the invite request below.
			if (ava != null && pos != -1) {
				List<BacayPlayer> lstBacayPlayer = players.lstBacayPlayer;
				for (int i = 0; i < lstBacayPlayer.size(); i++) {
					if (lstBacayPlayer.get(i).newposition == pos) {
						System.out
						.println("USER POS="
								+ lstBacayPlayer.get(i).newposition
								+ "|" + pos);
						// getServerPosFromUsername declares Exception, so the sticker call is
						// wrapped and a failure is only printed.
						try {
							int serverPosTo = getServerPosFromUsername(lstBacayPlayer
									.get(i).username);
							showSticker2Selection(serverPosTo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}

			System.out.println("INVITE");
			BemContext.instance.session.getListInvitePlayer();

		}

	};

	/**
	 * Finds the player whose server position matches, picks the seat view for that player's
	 * newposition and opens the info dialog with the seat's current avatar image. The second
	 * argument is true only when the local user is the table host. No dialog is shown when no
	 * player or seat matches.
	 */
	@Override
	public void showPlayerInfo(int serverPos) {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		BacayPlayer bcPlayer = null;
		AvatarViewChuong avtView = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).newposition) {
				case POS_0:
					avtView = player_0;
					break;
				case POS_1:
					avtView = player_1;
					break;
				case POS_2:
					avtView = player_2;
					break;
				case POS_3:
					avtView = player_3;
					break;
				case POS_4:
					avtView = player_4;
					break;
				case POS_5:
					avtView = player_5;
					break;
				case POS_6:
					avtView = player_6;
					break;
				case POS_7:
					avtView = player_7;
					break;
				case POS_8:
					avtView = player_8;
					break;
				default:
					break;
				}
				bcPlayer = players.lstBacayPlayer.get(i);
				break;
			}
		}
		if (avtView != null && bcPlayer != null) {
			showDialogUserInfo(avtView.realAvatar.getDrawable(),
					me.equals(hostTable), bcPlayer.screen_name,
					bcPlayer.username, bcPlayer.balance,
					bcPlayer.avtInfo.gender == 1);
		}
	}

	/**
	 * Maps a table seat 0 to 8 straight to its view; any other value returns null.
	 */
	protected AvatarViewChuong getAvaPlayer(int pos) {
		AvatarViewChuong av = null;
		switch (pos) {
		case POS_0:
			av = player_0;
			break;
		case POS_1:
			av = player_1;
			break;
		case POS_2:
			av = player_2;
			break;
		case POS_3:
			av = player_3;
			break;
		case POS_4:
			av = player_4;
			break;
		case POS_5:
			av = player_5;
			break;
		case POS_6:
			av = player_6;
			break;
		case POS_7:
			av = player_7;
			break;
		case POS_8:
			av = player_8;
			break;
		default:
			break;
		}
		return av;
	}

	/**
	 * Scans the whole list without stopping, so if two entries shared a username the later one's
	 * seat would win. It returns null when no entry has that name.
	 */
	protected AvatarViewChuong getAvaPlayer(String username) {
		AvatarViewChuong av = null;
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username
					.equals(username)) {
				switch (players.lstBacayPlayer.get(i).newposition) {
				case POS_0:
					av = player_0;
					break;
				case POS_1:
					av = player_1;
					break;
				case POS_2:
					av = player_2;
					break;
				case POS_3:
					av = player_3;
					break;
				case POS_4:
					av = player_4;
					break;
				case POS_5:
					av = player_5;
					break;
				case POS_6:
					av = player_6;
					break;
				case POS_7:
					av = player_7;
					break;
				case POS_8:
					av = player_8;
					break;
				default:
					break;
				}
			}
		}
		return av;
	}

	/**
	 * Matches on the player's position field, not srvposition, and stops at the first hit.
	 */
	protected AvatarViewChuong getAvaPlayerFromSrvPos(int pos) {
		AvatarViewChuong av = null;
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).position == pos) {
				switch (players.lstBacayPlayer.get(i).newposition) {
				case POS_0:
					av = player_0;
					break;
				case POS_1:
					av = player_1;
					break;
				case POS_2:
					av = player_2;
					break;
				case POS_3:
					av = player_3;
					break;
				case POS_4:
					av = player_4;
					break;
				case POS_5:
					av = player_5;
					break;
				case POS_6:
					av = player_6;
					break;
				case POS_7:
					av = player_7;
					break;
				case POS_8:
					av = player_8;
					break;
				default:
					break;
				}
				break;
			}
		}
		return av;
	}

	/**
	 * Handles the two action buttons after the base class has had the click. BTN_BLIND caps the
	 * bet at half the local balance and, for the host, at half of the host's balance minus all
	 * moneyPos already committed. For example, a balance of 1000 gives 500, while a host with 800
	 * and committed round bets of 200 gives (800 - 200) / 2 = 300, so the dialog offers dep to
	 * 300.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case BTN_BLIND: {
			List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
			long max = BemContext.instance.balance / 2;
			long totalMoney = 0;
			for (int i = 0; i < lstPlayer.size(); i++) {
				// moneyPos is filled by the round-bet confirmation event, so this total counts
				// only confirmed round bets.
				totalMoney += lstPlayer.get(i).moneyPos;
			}
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (lstPlayer.get(i).isHost
						&& max > (lstPlayer.get(i).balance - totalMoney) / 2)
					max = (lstPlayer.get(i).balance - totalMoney) / 2;
			}
			showDialogBet(dep, max);
			break;
		}
		// Sends every face-up id held in cardsView6hTmp in one request, then flips each
		// still-visible face-down card at the same index.
		case BTN_FLIP_ALL:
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
		}
	}

	/**
	 * Applies a round result. It stops the timer, removes the temporary views added during the
	 * round, then for each result matched by username marks the player as not playing and writes
	 * the new balance. The seat then shows the new money and the points in yellow, and a rising
	 * coin animation shows diffBalance. The host role moves last through switchHost.
	 */
	public void ketqua(Vector<BacayResult> lstResult, String newhost) {
		time.stopTimeRun();
		bgr_round_time.setVisibility(View.GONE);
		// views holds temporary overlays such as the moving star, and it is replaced by a new list
		// after they are removed from the table.
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		AvatarViewChuong hostAva = null;
		// If several entries were flagged host, the last one found becomes hostAva.
		for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
			if (players.lstBacayPlayer.get(j).isHost)
				hostAva = getAvaPlayer(players.lstBacayPlayer.get(j).newposition);
		}
		for (int i = 0; i < lstResult.size(); i++) {
			for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
				if (lstResult.get(i).username
						.equals(players.lstBacayPlayer.get(j).username)) {
					// tinh tien cho nguoi thang thua
					String username = "";
					long diffBalance = 0;
					players.lstBacayPlayer.get(j).isPlaying = false;

					if (lstResult.get(i).diffBalance > 0) {
						username = lstResult.get(i).username;
						diffBalance = lstResult.get(i).diffBalance;
					}

					players.lstBacayPlayer.get(j).balance = lstResult.get(i).balance;
					AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer
							.get(j).newposition);
					if (ava != null) {
						ava.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						ava.username.setText(lstResult.get(i).point + " điểm");
						ava.username.setTextColor(Color.YELLOW);
						// Keeps the shared balance in step when the result belongs to the local
						// user.
						if (players.lstBacayPlayer.get(j).username.equals(me))
							BemContext.instance.balance = lstResult.get(i).balance;
						
					}

					if (hostAva != null && ava != null) {
						if (!players.lstBacayPlayer.get(j).isHost) {

							int[] l1 = new int[2];
							int[] l2 = new int[2];
							if (lstResult.get(i).diffBalance > 0) {
								hostAva.money.getLocationInWindow(l1);
								ava.money.getLocationInWindow(l2);
							} else {
								hostAva.money.getLocationInWindow(l1);
								ava.pot.getLocationInWindow(l2);
								// For a player who did not win, the round pot is hidden.
								ava.pot.setVisibility(View.INVISIBLE);
							}
						}
					}

					// show up money
					if (ava != null) {
						int[] l = new int[2];
						ava.getLocationInWindow(l);
						// The coin rises from the bottom center of the seat, window x + width/2
						// and y + height, to its top center at the same x.
						Point p1 = new Point(l[0] + ava.getWidth() / 2, l[1]
								+ ava.getHeight());
						Point p2 = new Point(l[0] + ava.getWidth() / 2, l[1]
								+ 0);
						AnimationUtil.showUpKoin2(table,
								lstResult.get(i).diffBalance, p1, p2);
					}

				}
			}
		}
		// Runs after all balances are written, so the star moves only once the round's numbers are
		// shown.
		switchHost(newhost);
	}

	/**
	 * Moves the host star to newhost. A null newhost changes nothing, and so does a name with no
	 * seat view. The code first flags the new host, then clears the flag on every other player.
	 * When an old host seat exists, a star view slides from the old star's window position to the
	 * new one over 700 ms and the real star appears when it lands; otherwise the new star simply
	 * appears.
	 */
	protected void switchHost(String newhost) {
		if (newhost != null) {
			AvatarViewChuong aHost = null, aNewHost = null;
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username
						.equals(newhost)) {
					players.lstBacayPlayer.get(i).isHost = true;
					System.out
							.println("NEW HOST = "
									+ players.lstBacayPlayer
											.get(i).username);
					aNewHost = getAvaPlayer(newhost);
				}
			}
			if (aNewHost == null) {
				return;
			}
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).isHost
						&& !players.lstBacayPlayer.get(i).username
								.equals(newhost)) {
					System.out
							.println("OLD HOST = "
									+ players.lstBacayPlayer
											.get(i).username);
					String host = players.lstBacayPlayer
							.get(i).username;
					players.lstBacayPlayer.get(i).isHost = false;
					aHost = getAvaPlayer(host);
				}
			}

			if (aNewHost != null && aHost != null) {
				int[] l1 = new int[2];
				int[] l2 = new int[2];
				final AvatarViewChuong aNewHost2 = aNewHost;
				aHost.star.setVisibility(View.INVISIBLE);
				aHost.star.getLocationInWindow(l1);
				aNewHost.star.getLocationInWindow(l2);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						aHost.star.getWidth(), aHost.star.getHeight());
				final View star = new View(getBaseContext());
				star.setLayoutParams(lp);
				star.setBackgroundResource(R.drawable.icon_star);
				// Adding the sliding star to views lets ketqua or chiabai remove it from the table
				// later.
				views.add(star);
				table.addView(star);
				TranslateAnimation ta = new TranslateAnimation(l1[0], l2[0],
						l1[1], l2[1]);
				star.startAnimation(ta);
				ta.setDuration(700);
				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						aNewHost2.star.setVisibility(View.VISIBLE);
						star.setVisibility(View.GONE);
					}
				});
			} else {
				aNewHost.star.setVisibility(View.VISIBLE);
			}

			// The new host's pot rows and round-bet button are hidden.
			if (aNewHost != null) {
				aNewHost.pot.l1
						.setVisibility(View.INVISIBLE);
				aNewHost.pot.l2
						.setVisibility(View.INVISIBLE);
				aNewHost.pot.btn_request
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets hostTable from the isHost flags and redraws every seat. With reset true, all seats are
	 * cleared and every newposition is first recomputed so that the local user lands on seat 0.
	 * Callers pass false when only flags or readiness changed.
	 */
	public void setBacayPlayers(boolean reset) {
		int l = players.lstBacayPlayer.size();
		for (int i = 0; i < l; i++) {
			if (players.lstBacayPlayer.get(i).isHost)
				hostTable = players.lstBacayPlayer.get(i).username;
		}
		if (reset) {
			resetPlayers();
			convertPosSrvToPosTbl(players.lstBacayPlayer);
		}
		for (int i = 0; i < l; i++) {
			showPlayer(
					players.lstBacayPlayer.get(i).newposition,
					players.lstBacayPlayer.get(i).screen_name,
					players.lstBacayPlayer.get(i).balance,
					players.lstBacayPlayer.get(i).isPlaying,
					players.lstBacayPlayer.get(i).isHost,
					players.lstBacayPlayer.get(i).isReady,
					players.lstBacayPlayer.get(i).quiter);
		}
	}

	/**
	 * Looks up and wires every view. The order matters, since table must exist before info, menus,
	 * chat, back button and raise view are added to it. Each seat's avatar, round-bet button and
	 * round-bet text get the seat number as their id so that onPlayerClick, onRoundBetClick and
	 * onRoundBetConfirm can work out the seat.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_game_chuong);
		// initalize views
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		time = (TimeLeftCircle) findViewById(R.id.time);
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		initActionLayer();
		initOptions();
		table.addView(menus);
		
		bgr_round_time = (ImageView) findViewById(R.id.bgr_round_time);
		actionLayout = (LinearLayout) findViewById(R.id.action);
		actionLayout.addView(actions);
		addChatBox(table);
		addButtonBack(table);
		addRaiseView(table);
		cardsView6h = (CardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		// Clicks on the local card row go to the clicked listener, which flips single cards.
		cardsView6h.setOnClickListener(clicked);

		// player 0
		player_0 = (AvatarViewChuong) findViewById(R.id.player_1);
		player_0.avatar.setOnClickListener(onPlayerClick);
		player_0.avatar.setId(POS_0);
		player_0.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_0.pot.btn_request.setId(POS_0);
		player_0.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_0.pot.txt_request.setId(POS_0);

		// player 1
		player_1 = (AvatarViewChuong) findViewById(R.id.player_2);
		player_1.avatar.setOnClickListener(onPlayerClick);
		player_1.avatar.setId(POS_1);
		player_1.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_1.pot.btn_request.setId(POS_1);
		player_1.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_1.pot.txt_request.setId(POS_1);

		// player 2
		player_2 = (AvatarViewChuong) findViewById(R.id.player_3);
		player_2.avatar.setOnClickListener(onPlayerClick);
		player_2.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_2.avatar.setId(POS_2);
		player_2.pot.btn_request.setId(POS_2);
		player_2.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_2.pot.txt_request.setId(POS_2);

		// player 3
		player_3 = (AvatarViewChuong) findViewById(R.id.player_4);
		player_3.avatar.setOnClickListener(onPlayerClick);
		player_3.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_3.pot.btn_request.setId(POS_3);
		player_3.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_3.pot.txt_request.setId(POS_3);
		player_3.avatar.setId(POS_3);

		// player 4
		player_4 = (AvatarViewChuong) findViewById(R.id.player_5);
		player_4.avatar.setOnClickListener(onPlayerClick);
		player_4.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_4.pot.btn_request.setId(POS_4);
		player_4.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_4.pot.txt_request.setId(POS_4);
		player_4.avatar.setId(POS_4);

		// player 5
		player_5 = (AvatarViewChuong) findViewById(R.id.player_6);
		player_5.avatar.setOnClickListener(onPlayerClick);
		player_5.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_5.pot.btn_request.setId(POS_5);
		player_5.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_5.pot.txt_request.setId(POS_5);
		player_5.avatar.setId(POS_5);

		// player 6

		player_6 = (AvatarViewChuong) findViewById(R.id.player_7);
		player_6.avatar.setOnClickListener(onPlayerClick);
		player_6.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_6.pot.btn_request.setId(POS_6);
		player_6.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_6.pot.txt_request.setId(POS_6);
		player_6.avatar.setId(POS_6);

		// player 7
		player_7 = (AvatarViewChuong) findViewById(R.id.player_8);
		player_7.avatar.setOnClickListener(onPlayerClick);
		player_7.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_7.pot.btn_request.setId(POS_7);
		player_7.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_7.pot.txt_request.setId(POS_7);
		player_7.avatar.setId(POS_7);

		// player 8
		player_8 = (AvatarViewChuong) findViewById(R.id.player_9);
		player_8.avatar.setOnClickListener(onPlayerClick);
		player_8.pot.btn_request
				.setOnClickListener(onRoundBetClick);
		player_8.pot.btn_request.setId(POS_8);
		player_8.pot.txt_request
				.setOnClickListener(onRoundBetConfirm);
		player_8.pot.txt_request.setId(POS_8);
		player_8.avatar.setId(POS_8);

		card_moving = findViewById(R.id.card_moving);
		
		// Sticker views are placed from window coordinates that may still be zero at this point;
		// onWindowFocusChanged places them again.
		initStickerView();
		
		addNotification();
	}

	/**
	 * Sizes the local card rows and loads the table state from the Intent. If any player is
	 * already playing, each playing seat gets three face-down placeholders, cards already shown
	 * are flipped, and the betting view starts without a timer. After that, each player's avatar
	 * is loaded.
	 */
	@Override
	protected void receiveData() {
		super.receiveData();
		density = GameBacayCuopChuongActivity.this.getResources()
				.getDisplayMetrics().density;
		// Card size is 49 x 64 density-independent units; at density 2.0 that is 98 x 128 pixels.
		cardsView6h.sethCard((int) (64 * density));
		cardsView6hTmp.sethCard((int) (64 * density));
		cardsView6h.setwCard((int) (49 * density));
		cardsView6hTmp.setwCard((int) (49 * density));
		boolean test = false;
		if (test) {
			Vector<Integer> vt = new Vector<Integer>();
			vt.add(1);
			vt.add(2);
			vt.add(3);
			player_0.setVisibility(View.VISIBLE);
			player_0.username.setText("demo_user");
			player_0.pot.setVisibility(View.VISIBLE);
			player_0.cards.setCardVector(vt);
			player_0.cards.setVisibility(View.VISIBLE);
			player_0.pot.l1.setVisibility(View.VISIBLE);
			player_0.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_0.pot.txt_mainbet.setText("9.999.999");
			player_0.pot.txt_roundbet.setText("9.999.999");
			player_0.pot.l2.setVisibility(View.VISIBLE);
			player_0.pot.txt_roundbet
					.setVisibility(View.VISIBLE);

			player_1.setVisibility(View.VISIBLE);
			player_1.username.setText("demo_user");
			player_1.pot.setVisibility(View.VISIBLE);
			player_1.cards.setCardVector(vt);
			player_1.pot.l1.setVisibility(View.VISIBLE);
			player_1.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_1.cards.setVisibility(View.VISIBLE);
			player_1.pot.l2.setVisibility(View.VISIBLE);
			player_1.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_1.pot.txt_mainbet.setText("9.999.999");
			player_1.pot.txt_roundbet.setText("9.999.999");

			player_2.setVisibility(View.VISIBLE);
			player_2.username.setText("demo_user");
			player_2.pot.setVisibility(View.VISIBLE);
			player_2.cards.setCardVector(vt);
			player_2.pot.l1.setVisibility(View.VISIBLE);
			player_2.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_2.pot.l2.setVisibility(View.VISIBLE);
			player_2.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_2.cards.setVisibility(View.VISIBLE);
			player_2.pot.txt_mainbet.setText("9.999.999");
			player_2.pot.txt_roundbet.setText("9.999.999");

			player_3.setVisibility(View.VISIBLE);
			player_3.username.setText("demo_user");
			player_3.pot.setVisibility(View.VISIBLE);
			player_3.pot.l1.setVisibility(View.VISIBLE);
			player_3.cards.setCardVector(vt);
			player_3.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_3.cards.setVisibility(View.VISIBLE);
			player_3.pot.l2.setVisibility(View.VISIBLE);
			player_3.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_3.pot.txt_mainbet.setText("9.999.999");
			player_3.pot.txt_roundbet.setText("9.999.999");

			player_4.setVisibility(View.VISIBLE);
			player_4.username.setText("demo_user");
			player_4.pot.setVisibility(View.VISIBLE);
			player_4.pot.l1.setVisibility(View.VISIBLE);
			player_4.cards.setCardVector(vt);
			player_4.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_4.pot.l2.setVisibility(View.VISIBLE);
			player_4.cards.setVisibility(View.VISIBLE);
			player_4.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_4.pot.txt_mainbet.setText("9.999.999");
			player_4.pot.txt_roundbet.setText("9.999.999");

			player_5.setVisibility(View.VISIBLE);
			player_5.username.setText("demo_user");
			player_5.pot.setVisibility(View.VISIBLE);
			player_5.pot.l1.setVisibility(View.VISIBLE);
			player_5.cards.setCardVector(vt);
			player_5.cards.setVisibility(View.VISIBLE);
			player_5.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_5.pot.l2.setVisibility(View.VISIBLE);
			player_5.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_5.pot.txt_mainbet.setText("9.999.999");
			player_5.pot.txt_roundbet.setText("9.999.999");

			player_6.setVisibility(View.VISIBLE);
			player_6.username.setText("demo_user");
			player_6.pot.setVisibility(View.VISIBLE);
			player_6.pot.l1.setVisibility(View.VISIBLE);
			player_6.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_6.cards.setCardVector(vt);
			player_6.cards.setVisibility(View.VISIBLE);
			player_6.pot.l2.setVisibility(View.VISIBLE);
			player_6.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_6.pot.txt_mainbet.setText("9.999.999");
			player_6.pot.txt_roundbet.setText("9.999.999");

			player_7.setVisibility(View.VISIBLE);
			player_7.username.setText("demo_user");
			player_7.pot.setVisibility(View.VISIBLE);
			player_7.pot.l1.setVisibility(View.VISIBLE);
			player_7.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_7.cards.setCardVector(vt);
			player_7.cards.setVisibility(View.VISIBLE);
			player_7.pot.l2.setVisibility(View.VISIBLE);
			player_7.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_7.pot.txt_mainbet.setText("9.999.999");
			player_7.pot.txt_roundbet.setText("9.999.999");

			player_8.setVisibility(View.VISIBLE);
			player_8.username.setText("demo_user");
			player_8.pot.setVisibility(View.VISIBLE);
			player_8.pot.l1.setVisibility(View.VISIBLE);
			player_8.cards.setCardVector(vt);
			player_8.cards.setVisibility(View.VISIBLE);
			player_8.pot.txt_mainbet
					.setVisibility(View.VISIBLE);
			player_8.pot.l2.setVisibility(View.VISIBLE);
			player_8.pot.txt_roundbet
					.setVisibility(View.VISIBLE);
			player_8.pot.txt_mainbet.setText("9.999.999");
			player_8.pot.txt_roundbet.setText("9.999.999");

		} else {
			Intent intent = getIntent();
			if (intent != null) {
				players = (BacayPlayers) intent.getParcelableExtra("players");
				dep = intent.getLongExtra("deposit", 0);
				tblName = intent.getStringExtra("tblname");
				// The "time" extra packs both durations: hundreds give bet seconds and the last
				// two digits give play seconds. For example, 3020 gives TIME_BET = 30 * 1000 =
				// 30000 and TIME_PLAY = 20 * 1000 = 20000.
				int t = intent.getIntExtra("time", 0);
				TIME_BET = (t / 100) * 1000;
				TIME_PLAY = (t % 100) * 1000;
				System.out.println("BET PLAY ="+ TIME_BET + "|" + TIME_PLAY +"|"+t);
			}
			if (players != null) {
				setTableDeposit(dep);
				setTableName(tblName);
				setBacayPlayers(true);
				isPlaying = false;
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).isPlaying)
						isPlaying = true;
				}

				if (isPlaying) {
					Toast.makeText(GameBacayCuopChuongActivity.this,
							"Bàn đang chơi. Hãy chờ ít phút",
							Toast.LENGTH_SHORT).show();
					setNameAfterGameStarted(players.lstBacayPlayer);
					// Three -1 ids mean three face-down cards.
					Vector<Integer> v = new Vector<Integer>();
					for (int j = 0; j < 3; j++)
						v.add(-1);
					Vector<Long> blinds = new Vector<Long>();
					for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
						if (players.lstBacayPlayer.get(i).isPlaying) {
							System.out.println("SHOW CARD ="
									+ players.lstBacayPlayer
											.get(i).vShowCardId.size());
							// blinds is built as pairs (server position, blind), which is the
							// layout startBet reads.
							blinds.add(Long.valueOf(players.lstBacayPlayer
									.get(i).srvposition));
							blinds.add(Long.valueOf(players.lstBacayPlayer
									.get(i).blind));
							AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer
									.get(i).username);
							if (ava != null) {
								System.out.println("AVAVAVAAAAV");
								ava.cardstmp.setCardVector(v);
								ava.cardstmp.setVisibility(View.VISIBLE);
								ava.cards.setCardVector(v);
								userFlipCard(players.lstBacayPlayer
										.get(i).username,
										players.lstBacayPlayer
												.get(i).vShowCardId);
							}

						}
					}
					// hasMe is false because the local user joined mid-round, so no bet timer
					// starts and the seats' cards are not cleared.
					startBet(blinds, false);

				}
				for (BasePlayer pl : this.players.lstBacayPlayer) {
					System.out.println("--------------- Position: " + pl.newposition);
					System.out.println("--------------- Image: " + pl.imgAvatar);
					System.out.println("--------------- Gender: " + pl.gender);
					this.loadAvatar(pl.newposition, pl.imgAvatar, pl.gender);
				}
			}
		}

	}
	
	/**
	 * Picks the action bar mode for the local user: 4 for the host before play, 0 for a non-host
	 * during play, and 2 or 3 for a non-host before play depending on ready. A host during play
	 * matches no branch, so the mode is left unchanged.
	 */
	protected void initActions() {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username
					.equals(BemContext.instance.username)) {
				if (players.lstBacayPlayer.get(i).isHost && !isPlaying) {
					actions.setActiveAction(4);
					return;
				}
				if (!players.lstBacayPlayer.get(i).isHost && isPlaying) {
					actions.setActiveAction(0);
					return;
				}
				if (!players.lstBacayPlayer.get(i).isHost && !isPlaying) {
					if (players.lstBacayPlayer.get(i).isReady)
						actions.setActiveAction(2);
					else
						actions.setActiveAction(3);
					return;
				}
			}
		}
	}

	ActionGroupBacayChuong actions;
	Button btn_flip_all, btn_blind;

	/**
	 * The two buttons get the BTN_ ids and this activity as their listener, so their clicks reach
	 * onClick.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupBacayChuong(getBaseContext());
		btn_flip_all = actions.btn_flip_all;
		btn_flip_all.setId(BTN_FLIP_ALL);
		btn_flip_all.setOnClickListener(this);
		btn_blind = actions.btn_blind;
		btn_blind.setId(BTN_BLIND);
		btn_blind.setOnClickListener(this);
	}

	/**
	 * Returns the table seat for a username, or -1 when the user is not in the list.
	 */
	private int findSeatPos(String username) {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;

		for (BacayPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				return pl.newposition;
			}
		}

		return -1;
	}

	/**
	 * Copies the ids into a new Vector before delegating, so the caller's list is not changed by
	 * the removals the Vector overload makes.
	 */
	private void userFlipCard(String username, ArrayList<Integer> vcid) {
		Vector v = new Vector();
		System.out.println("CARD=" + username);
		for (int i = 0; i < vcid.size(); i++) {
			v.add(vcid.get(i));
			System.out.println("CARD=" + vcid.get(i));

		}
		userFlipCard(username, v);
	}

	/**
	 * Reveals cards on another player's seat. First it drops from vcid every id already shown in
	 * that seat's cardstmp, walking backward so that removals do not shift indices not yet
	 * checked. Then each remaining id fills the first cardstmp slot still holding -1 and posts a
	 * flip message for that slot. For example, cardstmp [5, -1, -1] with vcid [5, 9] leaves [9],
	 * writes 9 into slot 1 and posts (seat, 1). Seat 0 has no case, so nothing happens for it
	 * here.
	 */
	private void userFlipCard(String username, Vector vcid) {
		int pos = findSeatPos(username);
		CardsView lstCardViewTmp = null, lstCardView = null;
		switch (pos) {
		case POS_1:
			lstCardViewTmp = player_1.cardstmp;
			lstCardView = player_1.cards;
			break;
		case POS_2:
			lstCardViewTmp = player_2.cardstmp;
			lstCardView = player_2.cards;
			break;
		case POS_3:
			lstCardViewTmp = player_3.cardstmp;
			lstCardView = player_3.cards;
			break;
		case POS_4:
			lstCardViewTmp = player_4.cardstmp;
			lstCardView = player_4.cards;
			break;
		case POS_5:
			lstCardViewTmp = player_5.cardstmp;
			lstCardView = player_5.cards;
			break;
		case POS_6:
			lstCardViewTmp = player_6.cardstmp;
			lstCardView = player_6.cards;
			break;
		case POS_7:
			lstCardViewTmp = player_7.cardstmp;
			lstCardView = player_7.cards;
			break;
		case POS_8:
			lstCardViewTmp = player_8.cardstmp;
			lstCardView = player_8.cards;
			break;
		default:
			break;
		}
		if (lstCardView != null) {
			int numCard = vcid.size();
			if (numCard != 0) {
				for (int i = (numCard - 1); i >= 0; i--) {
					ArrayList<CardView> lst = lstCardViewTmp.getCards();
					for (int j = 0; j < lst.size(); j++) {
						if ((Integer) vcid.elementAt(i) == lst.get(j)
								.getCardId()) {
							// vcid is changed in place, which callers passing their own Vector
							// will see.
							vcid.remove(i);
							break;
						}
					}
				}
				for (int i = 0; i < vcid.size(); i++) {
					int cardId = (Integer) vcid.get(i);
					ArrayList<CardView> lst = lstCardViewTmp.getCards();
					for (int j = 0; j < lst.size(); j++) {
						if (lst.get(j).getCardId() == -1) {
							lst.get(j).setCardId(cardId);
							// The message's what is the seat and its obj is the card index; hdl
							// turns them into applyRotation on that seat's cards.
							Message msg = hdl.obtainMessage(pos, j);
							hdl.sendMessage(msg);
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Writes the table deposit text and, only while that text is visible, calls getPoint for the
	 * matching player; the location read at the start is not used afterward.
	 */
	protected void userDeposit(String username, long deposit, boolean back) {
		int[] local = new int[2];
		this.deposit.getLocationInWindow(local);
		new Point(local[0], local[1]);
		this.deposit.setText(Util.formatCurrency(deposit));
		if (this.deposit.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username.equals(username)) {
					getPoint((List) players.lstBacayPlayer,
							players.lstBacayPlayer.get(i).username);
				}
			}
		}
	}

	/**
	 * Opens the slider dialog for proposing a round bet to the player at server position pos,
	 * limited to min and max. Pressing set sends betRound and then marks that player's seat as
	 * waiting: a chat bubble at their seat, the round-bet button hidden, a clock icon and the
	 * amount shown.
	 */
	public void showDialogRoundBetting(long min, long max, final int pos) {
		final Dialog dialog = new Dialog(GameBacayCuopChuongActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);

		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// unbindDrawables is applied to the dialog's root layout each time the dialog
				// closes.
				unbindDrawables(ll);
			}
		});
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);
		slider.setMinMaxBlind(min, max);
		slider.setBackgroundNoEdit();
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					// The slider value goes through a string to an int, so a value beyond the int
					// range would throw here.
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.betRound(pos,
							deposit);

					for (int i = 0; i < players.lstBacayPlayer
							.size(); i++) {
						// The seat is found through position while the chat bubble is found
						// through srvposition; both are compared with the same pos.
						if (players.lstBacayPlayer.get(i).position == pos) {
							AvatarViewChuong avc = getAvaPlayer(players.lstBacayPlayer
									.get(i).newposition);
							if (avc != null) {
								for (int j = 0; j < players.lstBacayPlayer
										.size(); j++) {
									if (players.lstBacayPlayer
											.get(j).srvposition == pos)
										addChat(
												players.lstBacayPlayer
														.get(j).newposition,
												"Mình đang suy nghĩ");
								}
								avc.pot.btn_request
										.setVisibility(View.INVISIBLE);
								avc.pot.txt_roundbet
										.setText(Util.formatCurrency(deposit));
								avc.pot.img_RoundBet
										.setVisibility(View.VISIBLE);
								avc.pot.img_RoundBet
										.setBackgroundResource(R.drawable.icon_clock);
								avc.pot.l2
										.setVisibility(View.VISIBLE);
								avc.pot.txt_roundbet
										.setText(Util.formatCurrency(deposit));
							}
						}
					}
				}
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});

	}

	/**
	 * Same slider dialog as the round bet, but set sends the amount as the player's own deposit
	 * through setDeposite.
	 */
	public void showDialogBet(long min, long max) {
		final Dialog dialog = new Dialog(GameBacayCuopChuongActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);

		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);
		slider.setMinMaxBlind(min, max);
		slider.setBackgroundNoEdit();
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.setDeposite(deposit);
				}
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});

	}

	// man hinh game bat dau
	protected void startBet(Vector<Long> blinds, boolean hasMe) {
		// Starts the betting stage. With hasMe true the bet timer runs and every seat's cards are
		// cleared. Pot rows are hidden and each round-bet flag is reset. Non-host players who are
		// playing get action 1 and everyone else gets action 0. Each (server position, amount)
		// pair in blinds flies a chip into that seat's main pot. If the local user is the host,
		// every round-bet button is hidden again.
		meIsPlaying = true;
		if (hasMe){
			time.setTime(TIME_BET);
			time.setTypeTxt("Đặt tiền");
			time.setVisibility(View.VISIBLE);
			time.startTimeRun();
			bgr_round_time.setVisibility(View.VISIBLE);
		}
		setNameAfterGameStarted(players.lstBacayPlayer);
		actions.setActiveAction(0);
		// The local card rows are emptied so that the next deal starts from nothing.
		cardsView6h.setCardVector(new Vector<Integer>());
		cardsView6hTmp.setCardVector(new Vector<Integer>());
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			players.lstBacayPlayer.get(i).hasRoundBet = false;
			AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer
					.get(i).username);
			if (ava != null) {
				ava.pot.l1.setVisibility(View.INVISIBLE);
				ava.pot.l2.setVisibility(View.INVISIBLE);
			}
		}

		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username
					.equals(me)) {
				if (!players.lstBacayPlayer.get(i).isHost
						&& players.lstBacayPlayer.get(i).isPlaying) {
					actions.setActiveAction(1);
				} else {
					actions.setActiveAction(0);
				}
			}
			AvatarViewChuong avac = getAvaPlayer(players.lstBacayPlayer
					.get(i).newposition);
			if (avac != null && hasMe) {
				avac.cards.setCardVector(new Vector<Integer>());
				avac.cardstmp.setCardVector(new Vector<Integer>());
				// Only other non-host seats offer the round-bet button, since the local user
				// cannot bet against themselves and the host takes no round bet.
				if (!players.lstBacayPlayer.get(i).username
						.equals(me)
						&& !players.lstBacayPlayer.get(i).isHost) {
					System.out.println("START BET ="
							+ players.lstBacayPlayer.get(i).username);
					avac.pot.setVisibility(View.VISIBLE);
					avac.pot.btn_request
							.setVisibility(View.VISIBLE);
					avac.pot.l2.setVisibility(View.INVISIBLE);
					avac.pot.txt_request
							.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Reads blinds in pairs; with an odd size the last value is ignored. Pair i is at indices
		// 2i (server position) and 2i+1 (amount).
		for (int i = 0; i < blinds.size() / 2; i++) {
			String name = getUserNameSrvPos(blinds.get(i * 2));
			AvatarViewChuong ava = getAvaPlayer(name);
			if (ava != null) {
				int[] l1 = new int[2];
				ava.money.getLocationInWindow(l1);
				int[] l2 = new int[2];
				// l1 is hidden here so that flyCoin's end callback, through onAnimationEnd,
				// reveals it when the chip lands.
				ava.pot.l1.setVisibility(View.INVISIBLE);
				ava.pot.img_MainBet.getLocationInWindow(l2);
				System.out.println("LOCATION =" + l2[0] + "|" + l2[1]);
				flyCoin(1, l1[0], l2[0], l1[1], l2[1], ava.pot.l1);
				ava.pot.setVisibility(View.VISIBLE);
				ava.pot.txt_mainbet
						.setVisibility(View.VISIBLE);
				ava.pot.txt_mainbet.setText(Util.formatCurrency(blinds
						.get(i * 2 + 1)));
			}
		}
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).isHost
					&& players.lstBacayPlayer.get(i).username
							.equals(me)) {
				for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
					AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer
							.get(j).username);
					if (ava != null) {
						ava.pot.btn_request
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	// OnClickListener events----------------------------------------
	final int CHIP_RED = 1, CHIP_BLUE = 2, CHIP_YEALLOW = 3;

	/**
	 * The view id is the seat number, so ids outside 0 to 8 are ignored. It confirms the round bet
	 * offered to the local user by the player sitting at that seat, using that player's server
	 * position.
	 */
	View.OnClickListener onRoundBetConfirm = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!(v.getId() >= POS_0 && v.getId() <= POS_8))
				return;
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).newposition == v
						.getId()) {
					BemContext.instance.session
							.confirmBetRound(players.lstBacayPlayer.get(i).position);
				}
			}
		}
	};

	/**
	 * Opens the round-bet dialog for the tapped seat. The maximum is half of the smaller of the
	 * two balances. For example, a local balance of 1000 against a player with 600 gives min(500,
	 * 300) = 300.
	 */
	View.OnClickListener onRoundBetClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!(v.getId() >= POS_0 && v.getId() <= POS_8))
				return;
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).newposition == v
						.getId()) {
					long max = BemContext.instance.balance / 2;
					if (players.lstBacayPlayer.get(i).balance / 2 < max) {
						max = players.lstBacayPlayer.get(i).balance / 2;
					}
					showDialogRoundBetting(dep, max,
							players.lstBacayPlayer.get(i).position);
				}
			}
		}
	};

	/**
	 * Shows a pending round-bet question on the seat whose position equals index, with the amount
	 * in the text. While that text is visible, setUserDeposit leaves the seat's pot alone.
	 */
	protected void bettingRound(long index, long deposit) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).position == index) {
				AvatarViewChuong avc = getAvaPlayer(players.lstBacayPlayer
						.get(i).username);
				if (avc != null) {
					avc.pot.setVisibility(View.VISIBLE);
					avc.pot.btn_request
							.setVisibility(View.INVISIBLE);
					avc.pot.l1
							.setVisibility(View.INVISIBLE);
					avc.pot.l2
							.setVisibility(View.INVISIBLE);
					avc.pot.txt_request
							.setVisibility(View.VISIBLE);
					avc.pot.txt_request
							.setText(" Cược biên \n "
									+ Util.formatCurrency(deposit) + "?");
				}
			}
		}
	}

	/**
	 * Shows a player's main bet as a chip flying from the money label to the pot. It is skipped
	 * while a round-bet request is on screen for that seat, so the request stays readable.
	 */
	protected void setUserDeposit(long index, long deposit) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).position == index) {
				AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer
						.get(i).newposition);
				if (ava != null
						&& ava.pot.txt_request
								.getVisibility() == View.VISIBLE) {
					// donothing
				} else {
					if (ava != null) {
						int[] l1 = new int[2];
						ava.money.getLocationInWindow(l1);
						int[] l2 = new int[2];
						ava.pot.l1.getLocationInWindow(l2);
						flyCoin(1, l1[0], l2[0], l1[1], l2[1], ava.pot.l1);
						ava.pot.l1
								.setVisibility(View.VISIBLE);
						ava.pot.txt_mainbet
								.setVisibility(View.VISIBLE);
						ava.pot.txt_mainbet
								.setText(Util.formatCurrency(deposit));
					}
				}
			}
		}
	}

	/**
	 * Records that the player at server position index has an accepted round bet; the deal event
	 * reads hasRoundBet to keep that pot row visible. The seat shows a chat bubble, a blue chip
	 * and the amount.
	 */
	protected void confirmRoundBet(long index, long deposit) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).srvposition == index)
				players.lstBacayPlayer.get(i).hasRoundBet = true;
		}
		for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
			if (players.lstBacayPlayer.get(j).srvposition == index)
				addChat(players.lstBacayPlayer.get(j).newposition,
						"Đồng ý cược biên");
		}
		AvatarViewChuong av = getAvaPlayerFromSrvPos((int) index);
		if (av != null) {
			av.pot.btn_request.setVisibility(View.INVISIBLE);
			av.pot.setVisibility(View.VISIBLE);
			av.pot.l2.setVisibility(View.VISIBLE);
			// A visible star marks the host, whose main pot is not shown.
			if (!(av.star.getVisibility() == View.VISIBLE)) {
				av.pot.l1.setVisibility(View.VISIBLE);
				av.pot.txt_mainbet.setVisibility(View.VISIBLE);
			}

			av.pot.img_RoundBet.setBackgroundResource(R.drawable.chip_blue);
			av.pot.txt_roundbet.setVisibility(View.VISIBLE);
			av.pot.txt_roundbet.setText(Util.formatCurrency(deposit));
			av.pot.txt_request.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns the srvposition of the last entry with that username, or 0 when none matches; it
	 * never throws itself despite the declaration.
	 */
	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		int serverPos = 0;
		List<BacayPlayer> lstPlayer = this.players.lstBacayPlayer;

		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username)) {
				serverPos = lstPlayer.get(i).srvposition;

			}
		}

		return serverPos;
	}

	/**
	 * Ham nay tra ve toa do cua avatarView trong cua so
	 *
	 * @param position
	 */
	@Override
	public CGSize getAvatarSize(int position) {
		// Maps the server position to a seat, then returns that seat avatar's window x and y with
		// its width and height. The initial {100, 100} is overwritten by getLocationInWindow.
		int clientPos = -1;
		List<BacayPlayer> lstPlayer = this.players.lstBacayPlayer;
		AvatarViewChuong avtView = null;

		for (int i = 0; i < lstPlayer.size(); i++) {
			if (position == lstPlayer.get(i).srvposition) {
				clientPos = lstPlayer.get(i).newposition;
				switch (clientPos) {
				case POS_0:
					avtView = this.player_0;
					break;
				case POS_1:
					avtView = this.player_1;
					break;
				case POS_2:
					avtView = this.player_2;
					break;
				case POS_3:
					avtView = this.player_3;
					break;
				case POS_4:
					avtView = this.player_4;
					break;
				case POS_5:
					avtView = this.player_5;
					break;
				case POS_6:
					avtView = this.player_6;
					break;
				case POS_7:
					avtView = this.player_7;
					break;
				case POS_8:
					avtView = this.player_8;
					break;

				default:
					break;
				}
			}
		}

		int[] location = new int[] { 100, 100 };

		avtView.avatar.getLocationInWindow(location);

		KLog.log("------ get avt pos : " + clientPos + " x:" + location[0] + "  y:" + location[1]);

		CGSize size = new CGSize(location[0], location[1], avtView.avatar.getWidth(), avtView.avatar.getHeight());

		return size;
	}

	/**
	 * Ham nay tra ve khoang goc (start, end) de hien sticker quanh avatar
	 * cua nguoi choi o vi tri server da cho.
	 */
	@Override
	public CGRange getRangeCircleSticker(int position) throws Exception {
		// Each seat gets a start angle larger than its end angle. Seat 2 uses 405, which equals 45
		// plus a full turn, so its arc reads 405 to 315 instead of wrapping past zero. A position
		// with no matching player returns (0, 0).
		float start = 0.0f, end = 0.0f;
		List<BacayPlayer> lstPlayer = this.players.lstBacayPlayer;

		for (int i = 0; i < lstPlayer.size(); i++) {
			if (position == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).newposition) {
				case POS_0:
					System.out.println("vi tri 0");
					start = 135.0f;
					end = 45.0f;
					break;
				case POS_1:
					System.out.println("vi tri 1");
					start = 135.0f;
					end = 45.0f;
					break;
				case POS_2:
					System.out.println("vi tri 2");
					start = 405.0f;
					end = 315.0f;
					break;
				case POS_3:
					System.out.println("vi tri 3");
					start = 315.0f;
					end = 225.0f;
					break;
				case POS_4:
					System.out.println("vi tri 4");
					start = 315.0f;
					end = 225.0f;
					break;
				case POS_5:
					System.out.println("vi tri 5");
					start = 315.0f;
					end = 225.0f;
					break;
				case POS_6:
					System.out.println("vi tri 6");
					start = 315.0f;
					end = 225.0f;
					break;
				case POS_7:
					System.out.println("vi tri 7");
					start = 225.0f;
					end = 135.0f;
					break;
				case POS_8:
					System.out.println("vi tri 8");
					start = 135.0f;
					end = 45.0f;
					break;
				default:
					break;
				}
			}
		}

		CGRange range = new CGRange(start, end);

		return range;
	}

	/**
	 * Runs after the base class has handled the event, then branches on the event type. Most
	 * branches update players.lstBacayPlayer first and then the seat views, so a seat lookup sees
	 * the new state.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {

		// New players arrive not playing and get a seat relative to the players already listed,
		// then all seats are redrawn without a reset. Only the first arriving player's avatar is
		// loaded.
		case 5: {
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			for (int i = 0; i < pls.length; i++) {
				pls[i].isPlaying = false;
			}
			add_player(pls, (List) this.players.lstBacayPlayer);
			setBacayPlayers(false);
			this.loadAvatar(pls[0].newposition, pls[0].imgAvatar, pls[0].gender);
		}
			break;
		// A flip from one player carries Long ids that are narrowed to int. When the local user
		// has shown all three cards, the action bar returns to mode 0.
		case 1702: {
			args = event.getArgs();
			String username = (String) args[0];
			Vector vCId = (Vector) args[1];
			if (vCId.size() == 3 && username.equals(me))
				actions.setActiveAction(0);
			Vector<Integer> vi = new Vector<Integer>();
			for (int i = 0; i < vCId.size(); i++) {
				long c = (Long) vCId.get(i);
				vi.add((int) c);
			}
			userFlipCard(username, vi);
		}
			break;

		// Each user takes four values in the integer list: points, then three card ids. For
		// example, user 1 reads indices 4, 5, 6 and 7. The local user's visible face-down cards
		// are flipped in place, while others go through userFlipCard; every named seat then shows
		// its points in yellow.
		case 1901: {
			args = event.getArgs();
			CommonVectorValue c = (CommonVectorValue) args[0];
			Vector vi = c.getLstIntValue();
			Vector vs = c.getLstStringValue();
			int users = vs.size();
			for (int i = 0; i < users; i++) {
				String name = (String) vs.get(i);
				int point = ((Long) vi.get(i * 4)).intValue(), card1 = ((Long) vi
						.get(i * 4 + 1)).intValue(), card2 = ((Long) vi.get(i * 4 + 2)).intValue(), card3 = ((Long) vi
						.get(i * 4 + 3)).intValue();
				Vector<Integer> vt = new Vector<Integer>();
				vt.add(card1);
				vt.add(card2);
				vt.add(card3);
				if (name.equals(me)) {
					for (int j = 0; j < cardsView6h.getCards().size(); j++) {
						if ((cardsView6h.getCards().get(j))
								.getVisibility() == View.VISIBLE)
							applyRotation(0, 90, j, cardsView6h, cardsView6hTmp);
					}
					actions.setActiveAction(0);
				} else {
					userFlipCard(name, vt);
				}
				for (int j = 0; j < this.players.lstBacayPlayer.size(); j++) {
					if (name
							.equals(this.players.lstBacayPlayer
									.get(j).username)) {
						AvatarViewChuong ava = getAvaPlayer(this.players.lstBacayPlayer
								.get(j).newposition);
						if (ava != null) {
							ava.username.setText(point + " điểm");
							ava.username
							.setTextColor(Color.YELLOW);
						}
					}
				}
			}
		}
			break;
		// Applies the result and host change through ketqua, marks all players not playing, then
		// reveals every other player's cards and flips the local user's remaining face-down cards.
		case 14: {
			Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
			String newhost = (String) event.getArgs()[1];
			ketqua(vResult, newhost);
			actions.setActiveAction(0);
			winUser = "";
			for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
				this.players.lstBacayPlayer.get(i).isPlaying = false;
			}
			// xu ly lat bai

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
		}
			break;

		// A new round: everyone becomes playing and not ready before startBet runs with the local
		// timer.
		case 88: {
			Vector<Long> blinds = (Vector<Long>) args[0];
			for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
				this.players.lstBacayPlayer.get(i).isPlaying = true;
				this.players.lstBacayPlayer.get(i).isReady = false;
			}
			this.startBet(blinds, true);
		}
			break;

		// Arguments are a kick flag (1 means kicked), the leaver's server position and the host's
		// server position. Both names are looked up before the leaver is removed from the list.
		// The local user leaving goes back to the previous screen, and updates the balance first
		// when the user was not kicked. For another player the seat is cleared and the host flag
		// and star are set on hostTable.
		case 17: {
			args = event.getArgs();
			String userLeave = this.getUserNameSrvPos((Long) args[1]);
			String hostTable = this.getUserNameSrvPos((Long) args[2]);
			if (hostTable != null) {
				this.hostTable = hostTable;
			}
			boolean kicked = true;
			// Any flag value other than 1 counts as a normal leave.
			if (((Long) args[0]).intValue() != 1) {
				kicked = false;
			}
			if (userLeave != null) {
				if (userLeave.equals(me)) {
					if (kicked) {
						if (me.equals(hostTable))
							Toast.makeText(
									GameBacayCuopChuongActivity.this,
									"Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ",
									Toast.LENGTH_LONG).show();
						else
							Toast.makeText(
									GameBacayCuopChuongActivity.this,
									"Bạn bị kick khỏi bàn",
									Toast.LENGTH_LONG).show();
					} else {
						BemContext.instance.session.updateBalance();
					}
					back2Activity();
				} else if (!userLeave.equals(me)) {
					// thong bao userleave
					if (kicked) {
						Toast.makeText(
								GameBacayCuopChuongActivity.this,
								userLeave
										+ " bị kick khỏi bàn",
								Toast.LENGTH_LONG).show();
					}
					int posUserLeave = -1;
					for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {

						if (this.players.lstBacayPlayer.get(i).username
								.equals(userLeave)) {

							// The entry is removed inside the forward loop, so the next entry
							// moves into index i and is not checked on this pass.
							posUserLeave = this.players.lstBacayPlayer
									.get(i).newposition;
							// xoá ra khoi danh sach dang choi
							this.players.lstBacayPlayer.remove(i);
						}
					}
					leaveUser(posUserLeave);
					for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
						if (this.players.lstBacayPlayer.get(i).username
								.equals(hostTable)) {
							this.players.lstBacayPlayer.get(i).isHost = true;
						}
					}
					resetHost((List) this.players.lstBacayPlayer, hostTable);
					if (me.equals(hostTable)) {
						if (isPlaying && currentTurn.equals(me)) {
							actions.setActiveAction(5);
						}
						if (!isPlaying) {
							actions.setActiveAction(4);
						}
					}

				}

			}
			// With only one player left and that player not the leaver, seat 0's cards are cleared
			// and names are reset.
			if (players.lstBacayPlayer.size() == 1
					&& !(me.equals(userLeave))) {
				player_0.cards.setCardVector(new Vector<Integer>());
				player_0.cardstmp.setCardVector(new Vector<Integer>());
				setNameAfterGameStarted(players.lstBacayPlayer);
			}
		}
			break;

		case 70: {
			int id = ((Long) args[0]).intValue();
			long de = ((Long) args[1]).intValue();
			this.setUserDeposit(id, de);
		}
			break;
		// A round-bet offer for server position id, shown as the pending question on that seat.
		case 86: {
			long id = (Long) args[0], deposit = (Long) args[1];
			this.bettingRound(id, deposit);
		}
			break;
		// The confirmed amount is stored as moneyPos, which the blind button sums to cap the
		// host's bet.
		case 89: {
			long id = (Long) args[0], deposit = (Long) args[1];
			for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
				if (this.players.lstBacayPlayer.get(i).srvposition == id) {
					this.players.lstBacayPlayer.get(i).moneyPos = deposit;
				}
			}
			this.confirmRoundBet(id, deposit);
		}
			break;
		// Adds a bubble at the sender's seat and the message under their screen name to the chat
		// history; a sender not in the list is ignored.
		case 6: {
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
				if (this.players.lstBacayPlayer.get(i).username
						.equals(chatMsg.username)) {
					addChat(this.players.lstBacayPlayer.get(i).newposition,
							chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(
							this.players.lstBacayPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
		}
			break;
		// The deal. The bet timer stops and the play timer starts hidden; handler3 shows it after
		// the deal animation. flipped_number goes back to 0 for the single-card flip count, cards
		// are set and dealt, and pending round-bet controls are cleared.
		case 8: {
			bgr_round_time.setVisibility(View.GONE);
			time.stopTimeRun();
			// bd lat bai
			time.setTypeTxt("Lật bài");
			time.setVisibility(View.INVISIBLE);
			time.setTime(TIME_PLAY);
			time.startTimeRun();
			flipped_number = 0;
			hideLoading();
			setNameAfterGameStarted(players.lstBacayPlayer);
			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			setMyCards(vCardId, true, (List) this.players.lstBacayPlayer);
			isPlaying = true;
			actions.setActiveAction(5);
			// xoa dat tien
			for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
				AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer
						.get(i).username);
				if (ava != null) {
					ava.pot.btn_request
							.setVisibility(View.INVISIBLE);
					ava.pot.txt_request
							.setVisibility(View.INVISIBLE);
					// Only players with an accepted round bet keep their round pot row.
					if (!players.lstBacayPlayer.get(i).hasRoundBet)
						ava.pot.l2
								.setVisibility(View.INVISIBLE);
					if (!players.lstBacayPlayer.get(i).username
							.equals(me)
							&& !players.lstBacayPlayer.get(i).isHost) {
						ava.pot.txt_mainbet
								.setVisibility(View.VISIBLE);
						ava.pot.l1.setVisibility(View.VISIBLE);
					}
				}
			}
		}
			break;
		// The sticker event carries sender, sticker index and target server positions. Only
		// indices below 300 on screens at least 480 pixels high are shown. A target of -1 or less
		// shows a sticker on the sender's own seat with 100 removed from the index; otherwise the
		// index minus 200 goes to addSticker2. For example, picking grid item 3 sends 103, which
		// arrives here as 3 for the sender's seat.
		case 96: {
			// truyen sticker
			CommonVectorValue c = (CommonVectorValue) event.getObject();
			int serverPosFrom = c.getLstIntValue().get(0).intValue();
			int stickerIdx = c.getLstIntValue().get(1).intValue();
			System.out.println("StickerID: "+stickerIdx);
			int serverPosTo = c.getLstIntValue().get(2).intValue();
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;

			if (stickerIdx < 300 && height >= 480) {
				if (serverPosTo > -1) {
					addSticker2(stickerIdx-200, serverPosFrom, serverPosTo);
				} else {
					addSticker(stickerIdx - 100, serverPosFrom, (List) this.players.lstBacayPlayer);
				}

			}

		}
			break;
		// Refreshes the local seat's money from the shared balance.
		case 66666666:
			player_0.money.setText(Util.formatCurrency(BemContext.instance.balance));
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a 200 ms turn from start to end degrees about the center of one card, using the card
	 * size of the row rather than the view's measured size. The card at index stt in cvin is
	 * animated; DisplayNextView receives it together with the card at the same index in cvvi. Both
	 * rows must hold at least stt + 1 cards.
	 */
	private void applyRotation(float start, float end, int stt, CardsView cvin,
			CardsView cvvi) {
		// Find the center of image
		final float centerX = cvin.getwCard() / 2.0f;
		final float centerY = cvin.gethCard() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(200);
		// setFillAfter keeps the card at its end angle after the animation.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(true,
				cvin.getCards().get(stt), cvvi.getCards().get(stt)));

		cvin.getCards().get(stt).startAnimation(rotation);
	}

	/**
	 * Prepares rows for a deal. The local user's visible row gets one -1 placeholder per dealt
	 * card, and each other playing seat from 1 to 8 gets the same placeholders in both rows with
	 * its face-up row hidden card by card. chiabai then animates the deal if asked. Last, the
	 * local hidden row receives the real ids with each card hidden, ready for applyRotation.
	 */
	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai,
			List<BasePlayer> lst) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			v.add(-1);
		}
		for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
			if (this.players.lstBacayPlayer.get(i).username.equals(me)
					&& this.players.lstBacayPlayer.get(i).isPlaying) {
				cardsView6h.setCardVector(v);
				
			}
		}

		for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
			if (this.players.lstBacayPlayer.get(i).isPlaying
					&& !this.players.lstBacayPlayer.get(i).username.equals(me)) {
				AvatarViewChuong ava = null;
				switch (this.players.lstBacayPlayer.get(i).newposition) {

				case POS_1:
					ava = player_1;
					break;
				case POS_2:
					ava = player_2;
					break;
				case POS_3:
					ava = player_3;
					break;
				case POS_4:
					ava = player_4;
					break;
				case POS_5:
					ava = player_5;
					break;
				case POS_6:
					ava = player_6;
					break;
				case POS_7:
					ava = player_7;
					break;
				case POS_8:
					ava = player_8;
					break;
				default:
					break;
				}
				System.out
						.println("SET MY CARDS="
								+ ava
								+ "|"
								+ this.players.lstBacayPlayer
										.get(i).username);
				if (ava != null) {
					ava.cardstmp.setCardVector(v);
					ava.cards.setCardVector(v);
					ava.cards.setVisibility(View.VISIBLE);
					ava.pot.btn_request
							.setVisibility(View.INVISIBLE);
					for (int j = 0; j < ava.cardstmp.getCards().size(); j++) {
						(ava.cardstmp.getCards().get(j))
								.setVisibility(View.INVISIBLE);
					}
					ava.cardstmp.setVisibility(View.VISIBLE);
				}
			}
		}
		// chiabai runs before cardsView6hTmp gets the real ids, so the deal animation only sees
		// placeholders.
		if (chiabai)
			chiabai(vCardId, lst);
		for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
			if (this.players.lstBacayPlayer.get(i).username.equals(me)
					&& this.players.lstBacayPlayer.get(i).isPlaying) {
				cardsView6hTmp.setCardVector(vCardId);
				for (int j = 0; j < cardsView6h.getCards().size(); j++) {
					(cardsView6hTmp.getCards().get(j))
							.setVisibility(View.INVISIBLE);
				}
				cardsView6hTmp.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the local user's placeholder cards and clears the temporary views. The moving card
	 * back is set at the table center, and a background thread then posts one handler3 message per
	 * card, 100 ms apart, with what = card index and obj = 6. It ends with what = -1 after a
	 * further 300 ms. For three cards the last message arrives about 600 ms after the thread
	 * starts.
	 */
	@Override
	public void chiabai(Vector<Integer> vCardId, List<BasePlayer> lst) {
		for (int j = 0; j < lst.size(); j++) {
			if (lst.get(j).isPlaying)
				if (lst.get(j).username
						.equals(me))
					for (int i = 0; i < vCardId.size(); i++) {
						(cardsView6h.getCards().get(i))
								.setVisibility(View.INVISIBLE);

					}
		}
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				cardsView6h.getwCard(), cardsView6h.gethCard());
		// Centering: with a 1000 x 600 table and a 98 x 128 card, the margins are (1000 - 98) / 2
		// = 451 and (600 - 128) / 2 = 236.
		param.leftMargin = (table.getWidth() - cardsView6h.getwCard()) / 2;
		param.topMargin = (table.getHeight() - cardsView6h.gethCard()) / 2;
		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);

		Thread thread = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < cardsView6h.getCards().size(); i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler3.obtainMessage(i, 6);
					handler3.sendMessage(msg);
				}
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler3.obtainMessage(-1);
				handler3.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Receives the (seat, card index) messages from userFlipCard and turns that card of the seat
	 * from its cards row toward cardstmp. Seat 0 and unknown seats do nothing.
	 */
	Handler hdl = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int pos = msg.what;
			int stt = (Integer) msg.obj;
			System.out.println("POS=" + pos + "|" + stt);
			switch (pos) {
			case POS_1:
				applyRotation(0, 90, stt, player_1.cards, player_1.cardstmp);
				break;
			case POS_2:
				applyRotation(0, 90, stt, player_2.cards, player_2.cardstmp);
				break;
			case POS_3:
				applyRotation(0, 90, stt, player_3.cards, player_3.cardstmp);
				break;
			case POS_4:
				applyRotation(0, 90, stt, player_4.cards, player_4.cardstmp);
				break;
			case POS_5:
				applyRotation(0, 90, stt, player_5.cards, player_5.cardstmp);
				break;
			case POS_6:
				applyRotation(0, 90, stt, player_6.cards, player_6.cardstmp);
				break;
			case POS_7:
				applyRotation(0, 90, stt, player_7.cards, player_7.cardstmp);
				break;
			case POS_8:
				applyRotation(0, 90, stt, player_8.cards, player_8.cardstmp);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	boolean resetDeposit = false;

	/**
	 * Updates a player's ready flag. Seats are redrawn unless the action bar is in mode 1; when
	 * the player is the local user, the actions are recomputed and the seats redrawn again.
	 */
	protected void serverToggleReady(String player, boolean isready) {
		for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
			if (this.players.lstBacayPlayer.get(i).username
					.equals(player)) {
				this.players.lstBacayPlayer.get(i).isReady = isready;
				if (this.actions.getAction() != 1)
					this.setBacayPlayers(false);
				if (this.players.lstBacayPlayer.get(i).username.equals(me)) {
					this.initActions();
					this.setBacayPlayers(false);
				}
			}
		}
	}

	/**
	 * Counts the single cards the local user has turned since the last deal; the third one returns
	 * the action bar to mode 0.
	 */
	int flipped_number = 0;

	/**
	 * Only visible card views with id -1 react. The card's index picks the matching face-up id
	 * from cardsView6hTmp, which is sent to the server before that card is flipped locally.
	 */
	public View.OnClickListener clicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == -1 && v.getVisibility() == View.VISIBLE) {
				Vector vt = new Vector();
				vt.add((cardsView6hTmp.getCards().get(((CardView) v)
						.getStt())).getCardId());
				BemContext.instance.session.bacayFlipCard(vt);
				applyRotation(0, 90, ((CardView) v).getStt(), cardsView6h,
						cardsView6hTmp);

				flipped_number++;
				if (flipped_number == 3)
					actions.setActiveAction(0);
			}
		}
	};

	/**
	 * Drives the deal animation from chiabai's messages. what = -1 shows the timer; otherwise what
	 * is a card index and obj a row code, where only code 6 reads the local card's window
	 * position. transitionAddView then gets the table center as one point and that position as the
	 * other.
	 */
	Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			if (k == -1) {
				time.setVisibility(View.VISIBLE);
				bgr_round_time.setVisibility(View.VISIBLE);
			} else {
				int p = (Integer) msg.obj;
				int[] l = new int[2];
				int sx = 0;
				int sy = 0;
				int x = (table.getWidth() - cardsView6h.getwCard()) / 2;
				int y = (table.getHeight() - cardsView6h.gethCard()) / 2;
				switch (p) {
				case 6:
					cardsView6h.getCards().get(k).getLocationInWindow(l);
					sx = l[0];
					sy = l[1];
					break;
				default:
					break;
				}
				transitionAddView(x, y, sx, sy, cardsView6h.getCards().get(k), k, p);
			}
		}
	};

	/**
	 * The view's back button and the back key both leave through back2Activity, the key through
	 * the base class.
	 */
	@Override
	public void backActivity(View view) {
		back2Activity();
	}

	@Override
	protected boolean onKeyBack() {
		super.onKeyBack();
		// Returning true marks the back key as handled here.
		return true;
	}

	/**
	 * Clears a seat back to an empty invite slot: no VIP mark, the invite image, no real avatar,
	 * no star or pots, empty texts and empty card rows. Positions outside 0 to 8, such as -1 from
	 * a missing player, change nothing.
	 */
	@Override
	public void leaveUser(int pos) {
		System.out.println("POS LEAVE=" + pos);
		AvatarViewChuong avatar = null;
		switch (pos) {
		case POS_0:
			avatar = player_0;
			break;
		case POS_1:
			avatar = player_1;
			break;
		case POS_2:
			avatar = player_2;
			break;
		case POS_3:
			avatar = player_3;
			break;
		case POS_4:
			avatar = player_4;
			break;
		case POS_5:
			avatar = player_5;
			break;
		case POS_6:
			avatar = player_6;
			break;
		case POS_7:
			avatar = player_7;
			break;
		case POS_8:
			avatar = player_8;
			break;
		default:
			break;
		}
		if (avatar != null) {
			avatar.setVip(pos, 0);
			avatar.avatar.setBackgroundResource(R.drawable.user_invite);
			avatar.realAvatar.setBackgroundDrawable(null);
			avatar.realAvatar.setVisibility(View.INVISIBLE);
			avatar.avatar.setVisibility(View.VISIBLE);
			avatar.star.setVisibility(View.INVISIBLE);
			avatar.pot.setVisibility(View.INVISIBLE);
			avatar.pot.l1.setVisibility(View.INVISIBLE);
			avatar.pot.l2.setVisibility(View.INVISIBLE);
			avatar.money.setText("");
			avatar.username.setText("");
			avatar.cards.setCardArr(new Vector<Integer>());
			avatar.cardsback.setCardArr(new Vector<Integer>());
			avatar.cardstmp.setCardArr(new Vector<Integer>());
		}
	}

	/**
	 * Draws one occupied seat: the default avatar background, name in white, formatted balance and
	 * VIP mark from quiter. The host shows the star; a ready non-host shows TXT_READY in yellow,
	 * but only while the table is not playing.
	 */
	@Override
	public void showPlayer(int pos, String username, long balance,
			boolean isPlaying, boolean isHost, boolean isready, int quiter) {
		AvatarViewChuong avatar = null;
		switch (pos) {
		case POS_0:
			avatar = player_0;
			break;

		case POS_1:
			avatar = player_1;
			break;

		case POS_2:
			avatar = player_2;
			break;
		case POS_3:
			avatar = player_3;
			break;
		case POS_4:
			avatar = player_4;
			break;
		case POS_5:
			avatar = player_5;
			break;
		case POS_6:
			avatar = player_6;
			break;
		case POS_7:
			avatar = player_7;
			break;
		case POS_8:
			avatar = player_8;
			break;
		default:
			break;
		}
		if (avatar != null) {
			avatar.setVisibility(View.VISIBLE);
			avatar.avatar.setBackgroundResource(R.drawable.user_non_avatar);
			avatar.username.setTextColor(Color.WHITE);
			avatar.username.setText(username);
			avatar.money.setText(Util.formatCurrency(balance));

			avatar.star.setVisibility(View.INVISIBLE);
			avatar.setVip(pos, quiter);
			// hien thi host
			if (isHost)
				avatar.star.setVisibility(View.VISIBLE);
			else {
				if (isready && !this.isPlaying) {
					avatar.username.setTextColor(Color.YELLOW);
					avatar.username.setText(TXT_READY);
				}
			}
		}
	}

	/**
	 * Restores the local seat's picture and clears seats 1 to 8. When there is no stored picture,
	 * the girl image is used unless gender is 1. The local seat's name, money and cards are left
	 * as they were.
	 */
	@Override
	public void resetPlayers() {
		if (BemContext.instance.myavatar != null) {
			player_0.realAvatar.setImageDrawable(BemContext.instance.myavatar);
		} else {
			if(BemContext.instance.gender != 1)
				player_0.realAvatar.setImageResource(R.drawable.ava_mini_girl);
		}
		player_1.avatar.setBackgroundResource(R.drawable.user_invite);
		player_1.star.setVisibility(View.INVISIBLE);
		player_1.pot.setVisibility(View.INVISIBLE);
		player_1.money.setText("");
		player_1.username.setText("");
		player_1.cards.setCardArr(new Vector<Integer>());
		player_1.cardsback.setCardArr(new Vector<Integer>());
		player_1.cardstmp.setCardArr(new Vector<Integer>());

		player_2.avatar.setBackgroundResource(R.drawable.user_invite);
		player_2.star.setVisibility(View.INVISIBLE);
		player_2.pot.setVisibility(View.INVISIBLE);
		player_2.money.setText("");
		player_2.username.setText("");
		player_2.cards.setCardArr(new Vector<Integer>());
		player_2.cardsback.setCardArr(new Vector<Integer>());
		player_2.cardstmp.setCardArr(new Vector<Integer>());

		player_3.avatar.setBackgroundResource(R.drawable.user_invite);
		player_3.star.setVisibility(View.INVISIBLE);
		player_3.pot.setVisibility(View.INVISIBLE);
		player_3.money.setText("");
		player_3.username.setText("");
		player_3.cards.setCardArr(new Vector<Integer>());
		player_3.cardsback.setCardArr(new Vector<Integer>());
		player_3.cardstmp.setCardArr(new Vector<Integer>());

		player_4.avatar.setBackgroundResource(R.drawable.user_invite);
		player_4.star.setVisibility(View.INVISIBLE);
		player_4.pot.setVisibility(View.INVISIBLE);
		player_4.money.setText("");
		player_4.username.setText("");
		player_4.cards.setCardArr(new Vector<Integer>());
		player_4.cardsback.setCardArr(new Vector<Integer>());
		player_4.cardstmp.setCardArr(new Vector<Integer>());

		player_5.avatar.setBackgroundResource(R.drawable.user_invite);
		player_5.star.setVisibility(View.INVISIBLE);
		player_5.pot.setVisibility(View.INVISIBLE);
		player_5.money.setText("");
		player_5.username.setText("");
		player_5.cards.setCardArr(new Vector<Integer>());
		player_5.cardsback.setCardArr(new Vector<Integer>());
		player_5.cardstmp.setCardArr(new Vector<Integer>());

		player_6.avatar.setBackgroundResource(R.drawable.user_invite);
		player_6.star.setVisibility(View.INVISIBLE);
		player_6.pot.setVisibility(View.INVISIBLE);
		player_6.money.setText("");
		player_6.username.setText("");
		player_6.cards.setCardArr(new Vector<Integer>());
		player_6.cardsback.setCardArr(new Vector<Integer>());
		player_6.cardstmp.setCardArr(new Vector<Integer>());

		player_7.avatar.setBackgroundResource(R.drawable.user_invite);
		player_7.star.setVisibility(View.INVISIBLE);
		player_7.pot.setVisibility(View.INVISIBLE);
		player_7.money.setText("");
		player_7.username.setText("");
		player_7.cards.setCardArr(new Vector<Integer>());
		player_7.cardsback.setCardArr(new Vector<Integer>());
		player_7.cardstmp.setCardArr(new Vector<Integer>());

		player_8.avatar.setBackgroundResource(R.drawable.user_invite);
		player_8.star.setVisibility(View.INVISIBLE);
		player_8.pot.setVisibility(View.INVISIBLE);
		player_8.money.setText("");
		player_8.username.setText("");
		player_8.cards.setCardArr(new Vector<Integer>());
		player_8.cardsback.setCardArr(new Vector<Integer>());
		player_8.cardstmp.setCardArr(new Vector<Integer>());

	}

	/**
	 * With a non-empty URL, the image is fetched on a new thread at the seat's real-avatar size
	 * and applied on the UI thread only when a drawable came back. Without a URL, the real-avatar
	 * view is shown and the girl image is used unless gender is 1.
	 */
	@Override
	protected void loadAvatar(final int pos, final String urlImg, int gender) {

		if (urlImg != null && !urlImg.equals("")) {
			Thread thread = new Thread() {

				@Override
				public void run() {

					AvatarViewChuong avt = null;
					switch (pos) {
					case POS_0:
						avt = player_0;
						break;
					case POS_1:
						avt = player_1;
						break;
					case POS_2:
						avt = player_2;
						break;
					case POS_3:
						avt = player_3;
						break;
					case POS_4:
						avt = player_4;
						break;
					case POS_5:
						avt = player_5;
						break;
					case POS_6:
						avt = player_6;
						break;
					case POS_7:
						avt = player_7;
						break;
					case POS_8:
						avt = player_8;
						break;
					}
					KLog.log("------- Load avatar:" + urlImg);
					final Drawable d = Util.getAvatar(urlImg, avt.wRealAva,
							avt.hRealAva);
					if (d != null) {
						final AvatarViewChuong finalAvt = avt;

						if (avt != null) {
							GameBacayCuopChuongActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											finalAvt.realAvatar
													.setVisibility(View.VISIBLE);
											finalAvt.setAvatarImage(d);
										}
									});
						}
					}
				}
			};
			thread.start();
		} else {
			AvatarViewChuong avt = null;
			switch (pos) {
			case POS_0:
				avt = player_0;
				break;
			case POS_1:
				avt = player_1;
				break;
			case POS_2:
				avt = player_2;
				break;
			case POS_3:
				avt = player_3;
				break;
			case POS_4:
				avt = player_4;
				break;
			case POS_5:
				avt = player_5;
				break;
			case POS_6:
				avt = player_6;
				break;
			case POS_7:
				avt = player_7;
				break;
			case POS_8:
				avt = player_8;
				break;
			}
			avt.realAvatar.setVisibility(View.VISIBLE);
			if (gender != 1)
				avt.setAvatarImage(getResources().getDrawable(
						R.drawable.ava_mini_girl));
		}

	}

	/*
	 * Tính pos của 9 game so với server
	 */
	public void convertPosSrvToPosTbl(List<? extends BasePlayer> lst) {
		// Rotates server positions so that the local user sits at seat 0, wrapping around nine
		// seats. For example, if the local user has position 3, a player at 1 gets 1 - 3 + 9 = 7
		// and a player at 5 gets 2. If the local user is absent, the rotation is 0.
		int xoay = 0;
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username
					.equals(me)) {
				xoay = lst.get(i).position;
			}
		}

		for (int i = 0; i < lst.size(); i++) {
			int p = lst.get(i).position;
			p -= xoay;
			if (p < 0) {
				p += 9;
			} else if (p > 8) {
				p -= 9;
			}
			lst.get(i).newposition = p;
		}
	}

	/**
	 * Marks every entry named username as host, shows the star on that seat and restores the
	 * screen name in white. Nothing changes when the name has no seat view.
	 */
	@Override
	public void resetHost(List<BasePlayer> lst, String username) {
		AvatarViewChuong av2 = getAvaPlayer(username);
		if (av2 != null) {
			for (int i = 0; i < lst.size(); i++) {
				if (lst.get(i).username.equals(username)) {
					lst.get(i).isHost = true;
					av2.star.setVisibility(View.VISIBLE);
					av2.username.setText(lst.get(i).screen_name);
					av2.username.setTextColor(Color.WHITE);
				}
			}
		}
	}

	/**
	 * Each new player's seat is computed from the list before it is appended, since the rotation
	 * is read from the first existing entry.
	 */
	@Override
	public void add_player(BasePlayer[] pls, List<BasePlayer> lst) {
		for (int i = 0; i < pls.length; i++) {
			pls[i].newposition = getPosTblFromPosSrv(lst, pls[i].position);
			lst.add(pls[i]);
		}
	}

	/***
	 * convert pos trên server về pos tìm trên bàn.
	 */
	public int getPosTblFromPosSrv(List<BasePlayer> lst, int pos) {
		// Reuses the rotation already applied to the first listed player, position minus
		// newposition, and wraps the result into 0 to 8. For example, a first entry at 3 on seat 0
		// gives rotation 3, so server position 1 maps to 1 - 3 + 9 = 7. With an empty list the
		// server position is returned unchanged.
		int xoay = 0;
		if (lst.size() != 0) {
			xoay = lst.get(0).position - lst.get(0).newposition;
			System.out.println("XOAY=" + xoay);
			int tmppos = pos - xoay;
			if (tmppos >= 9) {
				pos = tmppos - 9;
			} else if (tmppos < 0) {
				pos = tmppos + 9;
			} else
				pos = tmppos;
		}
		return pos;
	}

	/**
	 * Puts every listed player's screen name back in white, replacing point or ready labels.
	 */
	@Override
	public void setNameAfterGameStarted(List<? extends BasePlayer> lst) {
		for (int i = 0; i < lst.size(); i++) {
			AvatarViewChuong av2 = null;
			switch (lst.get(i).newposition) {
			case POS_0:
				av2 = player_0;
				break;
			case POS_1:
				av2 = player_1;
				break;
			case POS_2:
				av2 = player_2;
				break;
			case POS_3:
				av2 = player_3;
				break;
			case POS_4:
				av2 = player_4;
				break;
			case POS_5:
				av2 = player_5;
				break;
			case POS_6:
				av2 = player_6;
				break;
			case POS_7:
				av2 = player_7;
				break;
			case POS_8:
				av2 = player_8;
				break;
			default:
				break;
			}
			if (av2 != null) {
				av2.username.setTextColor(Color.WHITE);
				av2.username.setText(lst.get(i).screen_name);

			}
		}
	}

	VerticalSeekBarView vseekbar;

	/**
	 * The seek bar fills the whole table; any touch on it hides the bar and returns false, so the
	 * touch is not consumed by this listener.
	 */
	public void addRaiseView(ViewGroup view) {
		vseekbar = new VerticalSeekBarView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.addView(vseekbar, layoutParams);
		vseekbar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSeekbar();
				return false;
			}
		});
	}

	protected void hideSeekbar() {
		if (vseekbar != null && vseekbar.isShow()) {
			vseekbar.showSeekbar(false);
		}
	}

	/**
	 * Flies a 15-unit chip from (sx, sy) to (dx, dy) over 700 ms with an accelerating path and
	 * half transparency throughout. When it ends the chip is hidden and onAnimEnd makes view
	 * visible, which is how pot rows appear as the chip arrives. The start is posted from a short
	 * thread to a handler created in this call, so the animation starts on the calling thread's
	 * looper.
	 */
	protected void flyCoin(int chipcolor, int sx, final int dx, int sy, final int dy, final View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (15 * density), (int) (15 * density));
		final ImageView im1 = new ImageView(getBaseContext());
		im1.setLayoutParams(lp);

		// Chip codes are CHIP_RED, CHIP_BLUE and CHIP_YEALLOW; any other value leaves the chip
		// without a background.
		switch (chipcolor) {
		case CHIP_RED:
			im1.setBackgroundResource(R.drawable.chip_red);
			break;
		case CHIP_BLUE:
			im1.setBackgroundResource(R.drawable.chip_blue);
			break;
		case CHIP_YEALLOW:
			im1.setBackgroundResource(R.drawable.chip_fly_1);
			break;
		}

		table.addView(im1);
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(.5f, .5f);
		aa.setDuration(700);
		as.addAnimation(aa);
		TranslateAnimation ta = new TranslateAnimation(sx, dx, sy, dy);

		ta.setInterpolator(new AccelerateInterpolator());
		ta.setDuration(700);

		as.addAnimation(ta);

		new TranslateAnimation(sx, dx, sy, dy).setDuration(700);
		final AnimationSet as2 = as;
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					im1.startAnimation(as2);
					as2.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							im1.setVisibility(View.GONE);
							onAnimEnd.onAnimationEnd(view);
						}
					});
					break;
				}
			}
		};

		final Handler hlder = handler;
		Thread thread = new Thread() {

			@Override
			public void run() {
				Message msg = hlder.obtainMessage(1);
				hlder.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Matches on the position field and returns the first username found, or null when no player
	 * sits there.
	 */
	protected String getUserNameSrvPos(long pos) {
		String str = null;
		for (int i = 0; i < this.players.lstBacayPlayer.size(); i++) {
			if (this.players.lstBacayPlayer.get(i).position == pos) {
				str = this.players.lstBacayPlayer.get(i).username;
				break;
			}
		}
		return str;
	}

	/**
	 * Removes the bubbles whose fade has finished, then places a new bubble at the seat avatar's
	 * window position. It fades in over 3 s, is hidden at the end and is queued for removal on the
	 * next call. A position of (0, 0), from an unknown seat or a view not yet laid out, hides the
	 * bubble without adding it to the table.
	 */
	@Override
	public void addChat(int pos, String chat) {
		// bo cac bong chat da hien xong
		for (int i = 0; i < viewdonechat.size(); i++) {
			table.removeView(viewdonechat.get(i));
			viewchat.remove(viewdonechat.get(i));
		}
		viewdonechat.clear();
		final TextView cv = new TextView(getBaseContext());
		cv.setBackgroundResource(R.drawable.chat_bubble);
		cv.setTextColor(Color.BLACK);
		cv.setText(chat);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		viewchat.add(cv);
		int[] local = new int[2];
		switch (pos) {
		case POS_0:
			player_0.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_1:
			player_1.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_2:
			player_2.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_3:
			player_3.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_4:
			player_4.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_5:
			player_5.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_6:
			player_6.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_7:
			player_7.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_8:
			player_8.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		default:
			break;
		}
		if (layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
			cv.setVisibility(View.GONE);
		} else {
			table.addView(viewchat.get(viewchat.size() - 1), layoutParams);
			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(3000);
			cv.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					cv.setVisibility(View.GONE);
					viewdonechat.add(cv);
				}
			});
		}
	}

	/**
	 * Opens the chat dialog with the history list, a text box and a sticker grid. Sending the
	 * text, by the keyboard action or the done button, chats it to the server, shows a bubble on
	 * seat 0 and adds it to history; empty text only closes the dialog.
	 */
	@Override
	public void showChatInput() {
		final Dialog dialog = new Dialog(GameBacayCuopChuongActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.input_text_chat);
		dialog.show();
		ListView lstView = (ListView) dialog.findViewById(R.id.listViewChat);
		lstView.setAdapter(mChatAdapter);
		lstView.setStackFromBottom(true);
		final EditText edtChat = (EditText) dialog.findViewById(R.id.txt);
		edtChat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_SEND);
		if (edtChat != null) {
			edtChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					System.out.println("ACTION ID =" + actionId);
					// Because && binds before ||, the dialog just closes when the action is
					// neither done nor send, or when the trimmed text is empty.
					if (actionId != EditorInfo.IME_ACTION_DONE
							&& actionId != EditorInfo.IME_ACTION_SEND
							|| v.getText().toString().trim().equals("")) {
						dialog.dismiss();
					} else {
						BemContext.instance.session.sendChatMessage(v
								.getText().toString());
						addChat(0, v.getText().toString());
						mChatAdapter.myArray.add(new ChatMessage(
								BemContext.instance.screen_name, v.getText()
										.toString()));
						mChatAdapter.notifyDataSetChanged();
						edtChat.setText("");
						dialog.dismiss();
					}
					return false;
				}
			});
			Button send = (Button) dialog.findViewById(R.id.done);
			send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!edtChat.getText().toString().trim().equals("")) {
						BemContext.instance.session.sendChatMessage(edtChat
								.getText().toString());
						addChat(0, edtChat.getText().toString());
						mChatAdapter.myArray.add(new ChatMessage(
								BemContext.instance.screen_name, edtChat
										.getText().toString()));
						mChatAdapter.notifyDataSetChanged();
						edtChat.setText("");
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}
				}
			});
		}
		GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
		StickerApdapter sa = new StickerApdapter(getBaseContext(), 0, nos);
		gridview.setAdapter(sa);
		sa.notifyDataSetChanged();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long l) {
				dialog.dismiss();
				// The server gets the grid index plus 100, which the sticker event handler
				// subtracts again; passing a null list makes addSticker treat 0 as a seat
				// directly.
				BemContext.instance.session.sticker(i + 100);
				addSticker(i, 0, null);
			}
		});
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager systemService = (InputMethodManager) dialog
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Builds the 19-entry sticker image list used by the chat grid and adds one StickerView per
	 * seat at its real avatar's window position. Seats 0, 1 and 8 are lifted by a third of
	 * player_0's height. These views must exist before onWindowFocusChanged, which moves them
	 * using their current layout params.
	 */
	@Override
	public void initStickerView() {

		nos = new ArrayList<Integer>();
		nos.add(R.drawable.dogt_1);
		nos.add(R.drawable.dogt_2);
		nos.add(R.drawable.dogt_3);
		nos.add(R.drawable.dogt_4);
		nos.add(R.drawable.dogt_5);
		nos.add(R.drawable.dogt_6);
		nos.add(R.drawable.dogt_7);
		nos.add(R.drawable.dogt_8);
		nos.add(R.drawable.dogt_9);
		nos.add(R.drawable.dogt_10);
		nos.add(R.drawable.dogt_11);
		nos.add(R.drawable.dogt_12);
		nos.add(R.drawable.dogt_13);
		nos.add(R.drawable.dogt_14);
		nos.add(R.drawable.dogt_15);
		nos.add(R.drawable.dogt_16);
		nos.add(R.drawable.dogt_17);
		nos.add(R.drawable.dogt_18);
		nos.add(R.drawable.dogt_19);

		int l1[] = { 0, 0 };
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_0.realAvatar.getLocationInWindow(l1);

		sv9_0 = new StickerView(getBaseContext());
		lp1.topMargin = l1[1] - player_0.getHeight()/3;
		lp1.leftMargin = l1[0];
		mainLayout.addView(sv9_0, lp1);

		int l2[] = { 0, 0 };
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_1.realAvatar.getLocationInWindow(l2);

		sv9_1 = new StickerView(getBaseContext());
		lp2.topMargin = l2[1] - player_0.getHeight()/3;
		lp2.leftMargin = l2[0];
		mainLayout.addView(sv9_1, lp2);

		int l3[] = { 0, 0 };
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_2.realAvatar.getLocationInWindow(l3);

		sv9_2 = new StickerView(getBaseContext());
		lp3.topMargin = l3[1];
		lp3.leftMargin = l3[0];
		mainLayout.addView(sv9_2, lp3);

		int l4[] = { 0, 0 };
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_3.realAvatar.getLocationInWindow(l4);

		sv9_3 = new StickerView(getBaseContext());
		lp4.topMargin = l4[1];
		lp4.leftMargin = l4[0];
		mainLayout.addView(sv9_3, lp4);

		int l5[] = { 0, 0 };
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_4.realAvatar.getLocationInWindow(l5);

		sv9_4 = new StickerView(getBaseContext());
		lp5.topMargin = l5[1];
		lp5.leftMargin = l5[0];
		mainLayout.addView(sv9_4, lp5);

		int l6[] = { 0, 0 };
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_5.realAvatar.getLocationInWindow(l6);

		sv9_5 = new StickerView(getBaseContext());
		lp6.topMargin = l6[1];
		lp6.leftMargin = l6[0];
		mainLayout.addView(sv9_5, lp6);

		int l7[] = { 0, 0 };
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_6.realAvatar.getLocationInWindow(l7);

		sv9_6 = new StickerView(getBaseContext());
		lp7.topMargin = l7[1];
		lp7.leftMargin = l7[0];
		mainLayout.addView(sv9_6, lp7);

		int l8[] = { 0, 0 };
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_7.realAvatar.getLocationInWindow(l8);

		sv9_7 = new StickerView(getBaseContext());
		lp8.topMargin = l8[1];
		lp8.leftMargin = l8[0];
		mainLayout.addView(sv9_7, lp8);

		int l9[] = { 0, 0 };
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_8.realAvatar.getLocationInWindow(l9);
		sv9_8 = new StickerView(getBaseContext());
		lp9.topMargin = l9[1] - player_0.getHeight()/3;
		lp9.leftMargin = l9[0];
		mainLayout.addView(sv9_8, lp9);

	}

	private StickerView sv9_0, sv9_1, sv9_2, sv9_3, sv9_4, sv9_5, sv9_6, sv9_7, sv9_8;

	/**
	 * With a list, pos is a server position mapped to a seat through srvposition, and the last
	 * match wins; without one, pos is already a seat. Unknown positions leave p at -1 and no
	 * sticker plays.
	 */
	@Override
	public void addSticker(int idx, int pos, List<BasePlayer> lst) {
		if (mainLayout != null) {
			StickerView sv = null;
			int p = -1;
			if (lst != null) {
				for (int j = 0; j < lst.size(); j++) {
					if (lst.get(j).srvposition == pos) {
						p = lst.get(j).newposition;
					}
					System.out.println("POSSS=" + lst.get(j).srvposition + "|"
							+ lst.get(j).newposition + "||"
							+ lst.get(j).newposition);
				}
			} else
				p = pos;
			System.out.println("POS =" + p);
			switch (p) {
			case POS_0:
				sv = sv9_0;
				break;
			case POS_1:
				sv = sv9_1;
				break;
			case POS_2:
				sv = sv9_2;
				break;
			case POS_3:
				sv = sv9_3;
				break;
			case POS_4:
				sv = sv9_4;
				break;
			case POS_5:
				sv = sv9_5;
				break;
			case POS_6:
				sv = sv9_6;
				break;
			case POS_7:
				sv = sv9_7;
				break;
			case POS_8:
				sv = sv9_8;
				break;
			default:
				break;
			}
			if (sv != null) {
				sv.startAnimation(idx, StickerView.REPEAT_DEFAULT_COUNT);
			}
		}
	}

	/**
	 * Callback from flyCoin: the destination view becomes visible once the chip lands.
	 */
	@Override
	public void onAnimationEnd(View view) {
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		KLog.log("--------------------- window focus changed");
		// Window coordinates are valid only after layout, so the existing sticker views are
		// placed again here.
		int lift = player_0.getHeight() / 3;
		placeStickerView(sv9_0, player_0, lift);
		placeStickerView(sv9_1, player_1, lift);
		placeStickerView(sv9_2, player_2, 0);
		placeStickerView(sv9_3, player_3, 0);
		placeStickerView(sv9_4, player_4, 0);
		placeStickerView(sv9_5, player_5, 0);
		placeStickerView(sv9_6, player_6, 0);
		placeStickerView(sv9_7, player_7, 0);
		placeStickerView(sv9_8, player_8, lift);
	}

	/**
	 * Changes the layout params the view already has, so it requires the RelativeLayout params
	 * given in initStickerView. The view sits at the avatar's window x and lift pixels above its
	 * window y.
	 */
	private void placeStickerView(StickerView sv, AvatarViewChuong av, int lift) {
		int l[] = { 0, 0 };
		av.realAvatar.getLocationInWindow(l);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sv.getLayoutParams();
		lp.topMargin = l[1] - lift;
		lp.leftMargin = l[0];
		sv.setLayoutParams(lp);
	}
}
