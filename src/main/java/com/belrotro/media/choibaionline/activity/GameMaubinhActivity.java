/*
 * Runs the table screen for a card game in which each hand is split into three chi (cards 0-2, 3-7
 * and 8-12), with players at client seats 0, 3, 6 and 9 drawn at 12h, 3h, 6h and 9h, and the 6h
 * hand held in cardsView6h. The server drives each round through dispatchEvent. The deal event (8)
 * animates the cards out through chiabai, handler3 and the seven-argument transitionAddView.
 * During the sorting phase dragt swaps cards and sortCardDone reports the order, then compare
 * events (1802) reveal each chi, an optional sweep event (1803) follows, and the result event (14)
 * updates balances. The players list is the shared state that most methods scan to map a username
 * or server position to a seat and its avatar, and the maubinh table from initMaubinh maps a chi
 * type to its banner image and size.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Cards;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.animation.AnimationUtil;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.data.MaubinhChiChecker;
import com.belrotro.media.choibaionline.data.ReadyStatus;
import com.belrotro.media.choibaionline.gambling.MaubinhPlayerResult;
import com.belrotro.media.choibaionline.gambling.TienlenMbResult;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayers;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupMaubinh;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsView;
import com.belrotro.media.choibaionline.views.MaubinhCardsView;
import com.belrotro.media.choibaionline.views.MyAvatarView;
import com.pelnodex.tcqpro.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GameMaubinhActivity extends BaseGameActivity{
	/**
	 * Seated players with their client seat (0, 3, 6, 9), server position and state flags; most
	 * lookups here scan it by username or by server position.
	 */
	public TienlenPlayers players;
	/**
	 * The hand at 6h, the only one that can be dragged; the chi grouping reads its cards 0-2, 3-7
	 * and 8-12.
	 */
	public MaubinhCardsView cardsView6h;
	RelativeLayout layout_card_9h;
	RelativeLayout layout_card_3h;
	RelativeLayout layout_card_12h;
	/**
	 * Card views for the other seats, shown inside their layout_card_* containers during
	 * comparison or a sweep.
	 */
	MaubinhCardsView cards_9h;
	MaubinhCardsView cards_3h;
	MaubinhCardsView cards_12h;
	ActionGroupMaubinh actions;
	/**
	 * Turn time handed to setTime in receiveData.
	 */
	final static int TIME_MAUBINH = 60000;
	Button btn_help;
	Button btn_ready;
	Button btn_unready;
	Button btn_kick;
	Button btn_blind;
	Button btn_number_player;
	Button btn_lock;
	Button btn_start;
	Button btn_done;
	Button btn_sort_done;
	Button btn_sort_again;
	/**
	 * Username whose seat receives the chips in ketqua.
	 */
	String winUser = "";
	Button btn_option;
	/**
	 * Second flight view, used only when two cards swap places.
	 */
	View card_animation2;
	/**
	 * Chi type labels for the hand, rebuilt after the deal and after every swap.
	 */
	ImageView chi1;
	ImageView chi2;
	ImageView chi3;
	/**
	 * Read by event 1802 on the first compare to decide whether sortDone is called on the hand.
	 */
	boolean sortdone = false;

	public float density = 0;
	long deposit;
	/**
	 * Offsets of the chi labels from the stored card positions, set in setMyCards.
	 */
	int xDistance;
	int yDistance;

	/**
	 * Chi rounds compared since the last deal, incremented by event 1802 and reset to 0 by event
	 * 8.
	 */
	int number_of_chi = 0;
	/**
	 * Set by the sweep event 1803 and cleared on the next deal; event 14 uses it to float
	 * diffBalance.
	 */
	boolean superwin = false;

	/** drag a card of the 6h hand onto another one to swap them **/
	public View.OnTouchListener dragt = new View.OnTouchListener() {
		// Acts only on views whose id lies in 0..51 and treats them as CardView; any other view
		// returns false so the touch passes on. A drag starts on the first qualifying move,
		// follows the finger with card_moving, and on release either swaps two cards or flies the
		// card back.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() >= 52 || v.getId() < 0) {
				return false;
			}
			// par is the layout of card_moving; every branch edits it and writes it back, placing
			// the floating card in window coordinates from getRawX/getRawY and
			// getLocationInWindow.
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) card_moving.getLayoutParams();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (onMove) {
					onMove = false;
					// The floating card sits with its bottom edge at the finger and is centred on
					// it horizontally; e.g. rawX 400 with width 80 gives leftMargin 360.
					par.topMargin = (int) event.getRawY() - v.getHeight();
					par.leftMargin = (int) event.getRawX() - v.getWidth() / 2;
					card_moving.setLayoutParams(par);
					card_animation.setVisibility(View.VISIBLE);
					card_animation2.setVisibility(View.VISIBLE);
					card_moving.setVisibility(View.INVISIBLE);
					// onView gives the index of the hand card under the release point, or -1 for
					// none; dropping on the card's own slot (id equal to oldStt) counts as no
					// swap.
					int id = onView(cardsView6h, event.getRawX(), event.getRawY());
					if (id != -1 && oldStt != id) {
						// swap the dragged card with the one it was dropped on
						int tmpCard = cardsView6h.getCards().get(oldStt).getCardId();
						int tmpNewCard = cardsView6h.getCards().get(id).getCardId();
						for (int i = 0; i < cardsView6h.getCards().size(); i++) {
							if (cardsView6h.getCards().get(i).isFocus()) {
								cardsView6h.getCards().get(i).setFocus(false);
							}
						}
						int[] loca = new int[2];
						cardsView6h.getCards().get(id).getLocationInWindow(loca);
						int xv1 = loca[0];
						int yv1 = loca[1];
						// Faces are set before the exchange: card_animation takes the target's
						// original card and card_animation2 the dragged card, so each flight shows
						// the card that is really moving.
						card_animation.setBackgroundResource(Cards.cards[cardsView6h.getCards().get(id).getCardId()]);
						card_animation2.setBackgroundResource(Cards.cards[cardsView6h.getCards().get(oldStt).getCardId()]);
						cardsView6h.getCards().get(oldStt).getLocationInWindow(loca);
						int xv2 = loca[0];
						int yv2 = loca[1];
						// Both real cards stay hidden until their flights end; transition reveals
						// each one in its onAnimationEnd.
						cardsView6h.getCards().get(id).setVisibility(View.INVISIBLE);
						cardsView6h.getCards().get(id).setCardId(tmpCard);
						((CardView) v).setCardId(tmpNewCard);
						v.setVisibility(View.INVISIBLE);
						// The chi labels are recomputed from the exchanged ids: cards 0-2 feed
						// chi3, 3-7 chi2 and 8-12 chi1, and each checkChi result indexes row 0 of
						// maubinh.
						List<Integer> cardIds1 = new ArrayList<>(), cardIds2 = new ArrayList<>(), cardIds3 = new ArrayList<>();
						for (int i = 0; i < 3; i++) {
							cardIds3.add(cardsView6h.getCards().get(i).getCardId());
						}
						for (int i = 3; i < 8; i++) {
							cardIds2.add(cardsView6h.getCards().get(i).getCardId());
						}
						for (int i = 8; i < 13; i++) {
							cardIds1.add(cardsView6h.getCards().get(i).getCardId());
						}
						MaubinhChiChecker check3 = new MaubinhChiChecker(cardIds3);
						MaubinhChiChecker check2 = new MaubinhChiChecker(cardIds2);
						MaubinhChiChecker check1 = new MaubinhChiChecker(cardIds1);
						chi1.setBackgroundResource(maubinh[0][check1.checkChi()]);
						chi2.setBackgroundResource(maubinh[0][check2.checkChi()]);
						chi3.setBackgroundResource(maubinh[0][check3.checkChi()]);
						// Two flights run at once: the dragged face goes from the drop point to
						// the target slot, and the target's old face goes from the target slot to
						// the dragged card's slot.
						transition(par.leftMargin, par.topMargin, xv1, yv1, card_animation2, cardsView6h.getCards().get(id));
						transition(xv1, yv1, xv2, yv2, card_animation, cardsView6h.getCards().get(oldStt));
						return true;
					}
					// dropped outside another card: move it back
					card_animation2.setVisibility(View.INVISIBLE);
					// Touch stays off until the return flight ends; transition then sets canTouch
					// again from the current action group.
					cardsView6h.canTouch = false;
					for (int i = 0; i < cardsView6h.getCards().size(); i++) {
						if (cardsView6h.getCards().get(i).isFocus()) {
							cardsView6h.getCards().get(i).setFocus(false);
						}
					}
					// card_animation still shows the face set when the drag began, and flies from
					// the drop point back to dX/dY, the card's window position at that time.
					transition(par.leftMargin, par.topMargin, dX, dY, card_animation, v);
					return true;
				}
				// not dragging: falls through
			case MotionEvent.ACTION_DOWN:
				rawX = event.getRawX();
				rawY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE: {
				float newX = event.getRawX();
				float newY = event.getRawY();
				// Distance from the last down or up position; it only matters for starting a drag,
				// since an active drag breaks out before the test.
				float distance = (float) Math.sqrt((newX - rawX) * (newX - rawX) + (newY - rawY) * (newY - rawY));
				if (onMove) {
					par.topMargin = (int) event.getRawY() - v.getHeight();
					par.leftMargin = (int) event.getRawX() - v.getWidth() / 2;
					card_moving.setLayoutParams(par);
					// The card under the finger is highlighted unless it is the dragged card's own
					// slot, and the loop below clears focus on every other card, so at most the
					// target stays focused.
					int target = onView(cardsView6h, newX, newY);
					if (target != -1 && target != oldStt && !cardsView6h.getCards().get(target).isFocus()) {
						cardsView6h.getCards().get(target).setFocus(true);
					}
					if (target != -1) {
						for (int i = cardsView6h.getCards().size() - 1; i >= 0; i--) {
							if (cardsView6h.getCards().get(i).isFocus() && i != target) {
								cardsView6h.getCards().get(i).setFocus(false);
							}
						}
					}
					break;
				}
				// distance > 0 means any movement starts a drag, with no slop threshold.
				// No drag starts while a card still flies: a new flight would cut it short and
				// leave its card hidden.
				if (distance > 0 && cardsView6h.canTouch && card_animation.getAnimation() == null && card_animation2.getAnimation() == null) {
					// start dragging
					onMove = true;
					// oldStt keeps the dragged slot for the drop branch and for switchCard in the
					// eight-argument transitionAddView.
					oldStt = ((CardView) v).getStt();
					int[] location = new int[2];
					v.getLocationInWindow(location);
					int xv = location[0];
					int yv = location[1];
					// dX/dY keep the card's starting window position as the return target, and
					// card_moving is laid over the card at exactly that place and size.
					dX = xv;
					dY = yv;
					par.height = v.getHeight();
					par.width = v.getWidth();
					par.topMargin = yv;
					par.leftMargin = xv;
					card_moving.setLayoutParams(par);
					card_moving.setVisibility(View.VISIBLE);
					// card_moving follows the finger and card_animation is primed with the same
					// face for a later flight; the real card hides so it appears lifted out of the
					// hand.
					card_moving.setBackgroundResource(Cards.cards[((CardView) v).getCardId()]);
					card_animation.setBackgroundResource(Cards.cards[((CardView) v).getCardId()]);
					v.setVisibility(View.INVISIBLE);
					for (int i = 0; i < cardsView6h.getCards().size(); i++) {
						if (cardsView6h.getCards().get(i).isFocus()) {
							cardsView6h.getCards().get(i).setFocus(false);
						}
					}
				}
				break;
			}
			default:
				break;
			}
			// The card takes the gesture from its down on, so that the moves and the release
			// reach it.
			return true;
		}
	};

	/** handler sử dụng cho máu binh khi u chia bài **/
	Handler handler3=new Handler(){
		// msg.what is the card index and msg.obj the seat, both posted by chiabai's thread. Every
		// card starts at the centre of table, e.g. a 1000 by 600 table and an 80 by 110 card give
		// (460, 245), and flies to a point chosen by seat.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int i = msg.what;
			int position = (Integer) msg.obj;
			int[] location = new int[2];
			int sx = 0, sy = 0;
			int x = (table.getWidth() - cardsView6h.getwCard()) / 2, y = (table.getHeight() - cardsView6h.gethCard()) / 2;
			switch (position) {
			case 0:
				sx = (table.getWidth() - cardsView6h.getwCard()) / 2;
				sy = 0;
				break;
			// Seats 0, 3 and 9 aim at the top centre, right middle and left middle of the table;
			// seat 6 aims at the real card's own place.
			case 3:
				sx = table.getWidth() - cardsView6h.getwCard();
				sy = (table.getHeight() - cardsView6h.gethCard()) / 2;
				break;
			case 6:
				// For seat 6 the card's window position is the target, and three of them are
				// stored for the chi labels: card 2 gives the chi3 row, card 7 the chi2 row, and
				// card 12 the shared label x plus the chi1 row.
				cardsView6h.getCards().get(i).getLocationInWindow(location);
				sx = location[0];
				sy = location[1];
				if (i == 2) {
					cardsView6h.setyChi3(location[1]);
				} else if (i == 7) {
					cardsView6h.setyChi2(location[1]);
				} else if (i == 12) {
					cardsView6h.setxChi23(location[0]);
					cardsView6h.setyChi1(location[1]);
				}
				break;

			case 9:
				sx = 0;
				sy = (table.getHeight() - cardsView6h.gethCard()) / 2;
				break;
			default:
				break;
			}
			// The centre point fills the sX/sY slots and the seat target the dX/dY slots of the
			// seven-argument transitionAddView.
			transitionAddView(x, y, sx, sy, cardsView6h.getCards().get(i), i, position);
		};
	};

	public View.OnClickListener onPlayerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.player_12h:
				for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
					if (players.lstTienlenPlayer.get(i).position == 0) {
						try {
							int serverPosTo = getServerPosFromUsername(players.lstTienlenPlayer.get(i).username);
							showSticker2Selection(serverPosTo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
				// no player at this seat
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_9h:
				for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
					if (players.lstTienlenPlayer.get(i).position == 9) {
						try {
							int serverPosTo = getServerPosFromUsername(players.lstTienlenPlayer.get(i).username);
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
				for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
					if (players.lstTienlenPlayer.get(i).position == 3) {
						// At 3h the picker also needs the real avatar image to be visible;
						// otherwise the tap does nothing, and because the method returns, no
						// invite list is requested either.
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							try {
								int serverPosTo = getServerPosFromUsername(players.lstTienlenPlayer.get(i).username);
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

	int[][] maubinh;

	/**
	 * maubinh gets the same shape as new int[3][24]: row 0 holds banner drawables, and rows 1 and
	 * 2 hold their widths and heights, all indexed by chi type.
	 */
	public GameMaubinhActivity() {
		super();
		int[] dimensions = { 3, 24 };
		maubinh = (int[][]) Array.newInstance(int.class, dimensions);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		KLog.log("--------------------- window focus changed");
		initStickerView();
	};

	/**
	 * Ids given to the action buttons in initActionLayer and matched in onClick.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_KICK = 102;
	final int BTN_BLIND = 103;
	final int BTN_NUMBER_PLAYER = 104;
	final int BTN_LOCK = 105;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_SORT_DONE = 108;
	final int BTN_SORT_AGAIN = 109;
	final int BTN_OPTION = 110;

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the screen to analytics under the game's label each time the activity starts.
		KLog.googleAnalytics(this, "Mậu binh");
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Ready and unready both send a toggle, so the server's ready event (7) decides the final
		// state; that event also hides the loading indicator.
		case BTN_READY:
		case BTN_UNREADY:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_KICK:
			showDialogKick(players.lstTienlenPlayer);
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
			// sortDone is called on the hand right after the start request, without waiting for
			// the server.
			cardsView6h.sortDone();
			break;
		case BTN_DONE:
			// Ends a finished round locally: other avatars show again, everyone is marked not
			// playing and redrawn, opponent card layouts hide, the three card views are emptied,
			// and the chi labels leave both views and table.
			hideUserWhenCompareChi(false);
			for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
				players.lstTienlenPlayer.get(i).isPlaying = false;
			}
			setTienlenPlayers(false);
			layout_card_3h.setVisibility(View.INVISIBLE);
			layout_card_9h.setVisibility(View.INVISIBLE);
			layout_card_12h.setVisibility(View.INVISIBLE);
			cardsView6h.reset();
			cardsView6hTmp.reset();
			cards_dropped.reset();
			cards_dropped.setCardVector(new Vector<Integer>());
			cardsView6h.setCardVector(new Vector<Integer>());
			cardsView6hTmp.setCardVector(new Vector<Integer>());
			views.remove(chi1);
			views.remove(chi2);
			views.remove(chi3);
			table.removeView(chi1);
			table.removeView(chi2);
			table.removeView(chi3);
			// Afterwards the host gets action group 4, while a player who is not host sends a
			// ready toggle at once.
			if(hostTable.equals(me))
				actions.setActiveAction(4);
			if (!me.equals(hostTable)) {
				BemContext.instance.session.toggleReadyStatus();
			}
			gc();
			break;
		case BTN_SORT_DONE:
			// Sends the hand with a done flag; the chi labels hide while the hand is reported done
			// and show again after sort again.
			sortCardDone(true);
			chi1.setVisibility(View.INVISIBLE);
			chi2.setVisibility(View.INVISIBLE);
			chi3.setVisibility(View.INVISIBLE);
			break;
		case BTN_SORT_AGAIN:
			sortCardDone(false);
			chi1.setVisibility(View.VISIBLE);
			chi2.setVisibility(View.VISIBLE);
			chi3.setVisibility(View.VISIBLE);
			break;
		case BTN_OPTION:
			// Flips the option menu between shown and hidden.
			menus.showOptions(menus.isShow() ? false : true);
			break;
		case 1100:// dat muc cuoc
			showDialogSetBlind(deposit, BemContext.instance.balance);
			menus.showOptions(false);
			break;
		case 1101: // kick
			showDialogKick(players.lstTienlenPlayer);
			menus.showOptions(false);
			break;
		case 1102: // khoa ban
			showDialogSetPassword();
			menus.showOptions(false);
			break;
		case 1103: // so nguoi cho phep
			showDialogSetNumberPlayer();
			menus.showOptions(false);
			break;
		case R.id.btn_help:
			if (helpview.isShow()) {
				helpview.showmain(false);
			} else {
				helpview.showmain(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the banner for chi type 0..23 near a player's seat; any other value returns early,
	 * which keeps every maubinh index in range.
	 */
	private void showTypeOfChi(int type, String username) {
		if (type > 23 || type < 0)
			return;
		// Width and height come from rows 1 and 2 and shift the anchor from getPoint; e.g. type 9
		// at seat 6 (183 by 50) moves it 50 up and 91 right.
		int w = maubinh[1][type];
		int h = maubinh[2][type];
		Point point = this.getPoint((List) players.lstTienlenPlayer, username);
		for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
			if (players.lstTienlenPlayer.get(i).username.equals(username)) {
				switch (players.lstTienlenPlayer.get(i).position) {
				case 6:
					point.y -= h;
					point.x += w / 2;
					break;
				// At seat 3, type 11 (283 by 43) moves the anchor 94 left and 21 up.
				case 3:
					//x
					point.x -= w / 3;
					//y
					point.y -= h / 2;
					break;
				case 9:
					//x
					point.x += w / 2;
					//y
					point.y -= h / 2;
					break;
				// Seat 0 moves below the avatar by player_3h's height, which stands for every
				// avatar's size here.
				case 0:
					//x
					point.x += w / 2;
					//y
					point.y += player_3h.getHeight();
					break;
				default:
					break;
				}
			}
		}
		// Draws the row 0 image of this type on table at the adjusted point.
		AnimationUtil.addStatusAnimation(table, point, w, h, maubinh[0][type]);
	}

	/**
	 * Shows one chi of one player during comparison: the chi banner, the money change floating up
	 * from the avatar, and the chi's cards in that seat's view. number is the chi round, 1 to 3,
	 * counted by dispatchEvent.
	 */
	private void compareChi(String userName, int typeChi, String description, int money, Vector<Integer> vCards, int number) {
		MaubinhCardsView cardsview = null;
		RelativeLayout layoutCard = null;
		int chiPos = -1;
		for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
			if (!players.lstTienlenPlayer.get(i).username.equals(userName)) {
				continue;
			}
			int pos = players.lstTienlenPlayer.get(i).position;

			showTypeOfChi(typeChi, userName);

			// The seat picks the card view; for seat 6 layoutCard stays null because the hand
			// itself shows the chi, and only the branch for other seats reads layoutCard.
			switch (pos) {
			case 0:
				cardsview = cards_12h;
				chiPos = 0;
				layoutCard = layout_card_12h;
				break;
			case 9:
				cardsview = cards_9h;
				chiPos = 9;
				layoutCard = layout_card_9h;
				break;
			case 3:
				cardsview = cards_3h;
				chiPos = 3;
				layoutCard = layout_card_3h;
				break;
			case 6:
				cardsview = cardsView6h;
				chiPos = 6;
				break;
			default:
				break;
			}
			//UP TIEN
			if (chiPos != -1) {
				// The amount rises from the avatar's centre to its top edge, with player_3h's size
				// used for every seat.
				Point point = this.getPoint((List) players.lstTienlenPlayer, userName);
				Point p1 = new Point();
				p1.x = point.x + player_3h.getWidth() / 2;
				p1.y = point.y + player_3h.getHeight() / 2;
				Point p2 = new Point();
				p2.x = point.x + player_3h.getWidth() / 2;
				p2.y = point.y;
				AnimationUtil.showUpKoin2(this.table, money, p1, p2);
			}
			if (cardsview != null) {
				cardsview.setVisibility(View.VISIBLE);
				if (cardsview.equals(cardsView6h)) {
					cardsview.showChi(chiPos, number, vCards);
				} else {
					// On the first chi another seat's layout appears with a 13-entry vector: -1 at
					// indices 0..7 and the five cards at 8..12, the chi1 slots. A chi that is not
					// five cards leaves only the eight -1 entries.
					if (number == 1) {
						layoutCard.setVisibility(View.VISIBLE);
						Vector v = new Vector<>();
						for (int j = 0; j < 8; j++) {
							v.add(-1);
						}
						if (vCards.size() == 5) {
							for (int j = 0; j < 5; j++) {
								v.add(vCards.get(j));
							}
						}
						cardsview.setCardVector(v);
					} else if (number == 2) {
						cardsview.showChi(chiPos, number, vCards);
					} else if (number == 3) {
						cardsview.showChi(chiPos, number, vCards);
					}
				}
			}
	}
}

	/**
	 * Builds the message for maubinhSortCardDone: first element 1 for done or 0 for sort again,
	 * then the ids of the hand.
	 */
	private void sortCardDone(boolean done) {
		Vector v = new Vector<Integer>();
		if (done) {
			v.add(1);
		} else
			v.add(0);
		// Ids go from the last card down to the first, so card 12 follows the flag and card 0
		// comes last.
		for (int i = cardsView6h.getCards().size() - 1; i >= 0; i--) {
			v.add(cardsView6h.getCards().get(i).getCardId());
		}
		showLoading();
		BemContext.instance.session.maubinhSortCardDone(v);
	}
	/**
	 * Clears animation views and stops the timer, then, when more than one result arrives, flies
	 * chips from each listed player's avatar to the avatar of the player named by winUser.
	 */
	public void ketqua(Vector<TienlenMbResult> lstResult) {
		int i;
		for (i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		// winPostion stays -1 when winUser matches nobody, and the chips then fly to (0, 0).
		int winPostion = -1;
		stopRunTime();
		if (lstResult.size() > 1) {
			for (i = 0; i < lstResult.size(); i++) {
				if (lstResult.get(i).username.equals(winUser)) {
					for (int j = 0; j < players.lstTienlenPlayer.size(); j++) {
						if (players.lstTienlenPlayer.get(j).username.equals(winUser)) {
							winPostion = players.lstTienlenPlayer.get(j).position;
						}
					}
				}
			}
			int dx = 0, dy = 0;
			int[] location = new int[2];
			// Both ends sit a third of player_9h's size into an avatar; e.g. an avatar at (20,
			// 300) sized 90 by 120 gives (50, 340).
			int wa = player_9h.getWidth(), ha = player_9h.getHeight();
			// get win position
			switch (winPostion) {
			case 6:
				player_6h.getLocationInWindow(location);
				dx = location[0] + wa / 3;
				dy = location[1] + ha / 3;
				break;
			case 9:
				player_9h.getLocationInWindow(location);
				dx = location[0] + wa / 3;
				dy = location[1] + ha / 3;
				break;
			case 3:
				player_3h.getLocationInWindow(location);
				dx = location[0] + wa / 3;
				dy = location[1] + ha / 3;
				break;
			case 0:
				player_12h.getLocationInWindow(location);
				dx = location[0] + wa / 3;
				dy = location[1] + ha / 3;
				break;

			default:
				break;
			}

			// Each result is matched to a player by username; a result with no seated player sends
			// no chip.
			for (i = 0; i < lstResult.size(); i++) {
				for (int j = 0; j < players.lstTienlenPlayer.size(); j++) {
					if (lstResult.get(i).username.equals(players.lstTienlenPlayer.get(j).username)) {
						int sx = 0, sy = 0;
						switch (players.lstTienlenPlayer.get(j).position) {
						case 6:
							player_6h.getLocationInWindow(location);
							sx = location[0] + wa / 3;
							sy = location[1] + ha / 3;
							break;
						case 9:
							player_9h.getLocationInWindow(location);
							sx = location[0] + wa / 3;
							sy = location[1] + ha / 3;
							break;
						case 3:
							player_3h.getLocationInWindow(location);
							sx = location[0] + wa / 3;
							sy = location[1] + ha / 3;
							break;
						case 0:
							player_12h.getLocationInWindow(location);
							sx = location[0] + wa / 3;
							sy = location[1] + ha / 3;

						default:
							break;
						}
						transitionChip(sx, sy, dx, dy);
					}
				}
			}
		}
	}

	/**
	 * hostTable ends as the last player flagged isHost. With reset the seats are cleared and
	 * xoay_player runs before each player is drawn at its seat.
	 */
	public void setTienlenPlayers(boolean reset) {
		int count = players.lstTienlenPlayer.size();
		for (int i = 0; i < count; i++) {
			if (players.lstTienlenPlayer.get(i).isHost) {
				hostTable = players.lstTienlenPlayer.get(i).username;
			}
		}
		if (reset) {
			resetPlayers();
			xoay_player(players.lstTienlenPlayer);
		}
		for (int i = 0; i < count; i++) {
			showPlayer(players.lstTienlenPlayer.get(i).position, players.lstTienlenPlayer.get(i).screen_name, players.lstTienlenPlayer.get(i).balance,
					players.lstTienlenPlayer.get(i).isPlaying, players.lstTienlenPlayer.get(i).isHost, players.lstTienlenPlayer.get(i).isReady,
					players.lstTienlenPlayer.get(i).quiter);
		}

	}
	/**
	 * Builds the screen in a needed order: initMaubinh fills the banner table, table is found
	 * before addTableInfo and the chat box are added, and initActionLayer creates actions before
	 * it goes into actionLayout.
	 */
	protected void init() {
		setContentView(R.layout.activity_game_maubinh);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		density = getResources().getDisplayMetrics().density;
		initMaubinh();
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_help.setOnClickListener(this);
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);

		actionLayout = (LinearLayout) findViewById(R.id.action);

		initActionLayer();
		initOptions();
		table.addView(menus);
		actionLayout.addView(actions);
		addChatBox(table);
		addButtonBack(table);
		addHelp(table);

		cardsView6h = (MaubinhCardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		cards_dropped = (CardsView) findViewById(R.id.cards_dropped);
		cards_dropped.setDroppedCardType(true);
		cards_9h = (MaubinhCardsView) findViewById(R.id.cards_9h);
		// The opponent views get the seat numbers that compareChi routes to, and take no input.
		cards_9h.setPos(9);
		cards_9h.setEnabled(false);
		cards_3h = (MaubinhCardsView) findViewById(R.id.cards_3h);
		cards_3h.setPos(3);
		cards_3h.setEnabled(false);
		cards_12h = (MaubinhCardsView) findViewById(R.id.cards_12h);
		cards_12h.setPos(0);
		cards_12h.setEnabled(false);
		// The drag listener goes on the hand; onTouch only acts on views with ids 0..51.
		cardsView6h.setOnTouchListener(dragt);

		card_animation = findViewById(R.id.card_animation);
		card_animation2 = findViewById(R.id.card_animation2);
		card_moving = findViewById(R.id.card_moving);
		// Both flight views take the size of one hand card; card_moving is sized later, when a
		// drag starts.
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardsView6h.getwCard(), cardsView6h.gethCard());
		card_animation.setLayoutParams(params);
		card_animation2.setLayoutParams(params);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);
		layout_card_3h = (RelativeLayout) findViewById(R.id.layout_card_3h);
		layout_card_3h.setVisibility(View.INVISIBLE);
		layout_card_9h = (RelativeLayout) findViewById(R.id.layout_card_9h);
		layout_card_9h.setVisibility(View.INVISIBLE);
		layout_card_12h = (RelativeLayout) findViewById(R.id.layout_card_12h);
		layout_card_12h.setVisibility(View.INVISIBLE);
		initStickerView();
		addNotification();
	}

	/**
	 * Picks buttons for the player matching BemContext's username: group 4 for an idle host, 0 for
	 * a guest during play, 2 for a ready guest and 3 for a guest not ready. A host during play
	 * keeps the current group.
	 */
	protected void initActions() {
		for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
			if (players.lstTienlenPlayer.get(i).username.equals(BemContext.instance.username)) {
				if (players.lstTienlenPlayer.get(i).isHost && !isPlaying) {
					// game dừng
					actions.setActiveAction(4);

					return;
				} else if (!players.lstTienlenPlayer.get(i).isHost && isPlaying) {
					// khong dc nghi
					actions.setActiveAction(0);
					return;
				} else if (!players.lstTienlenPlayer.get(i).isHost && !isPlaying) {
					// san sang
					if (players.lstTienlenPlayer.get(i).isReady) {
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
	 * Takes the buttons from ActionGroupMaubinh and renumbers them 100..110 so onClick can switch
	 * on them.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupMaubinh(this);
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
		btn_sort_done = actions.btn_sort_done;
		btn_sort_done.setId(BTN_SORT_DONE);
		btn_sort_done.setOnClickListener(this);
		btn_sort_again = actions.btn_sort_again;
		btn_sort_again.setId(BTN_SORT_AGAIN);
		btn_sort_again.setOnClickListener(this);
		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);
	}

	/**
	 * Reads players, deposit and table name from the launching intent; without players nothing
	 * else is set up.
	 */
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			players = intent.getParcelableExtra("players");
			deposit = intent.getLongExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
		}
		if (players != null) {
			setTableDeposit(deposit);
			setTableName(tblName);
			setTime(TIME_MAUBINH);
			// The intent's seat for the player named by me is kept in old_6h_position before
			// setTienlenPlayers(true) runs xoay_player.
			for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
				if (players.lstTienlenPlayer.get(i).username.equals(me)) {
					old_6h_position = players.lstTienlenPlayer.get(i).position;
				}
			}
			isPlaying = false;
			// The table counts as playing if any player is; this has to be known before
			// initActions picks the buttons.
			for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
				if (players.lstTienlenPlayer.get(i).isPlaying) {
					isPlaying = true;
				}

			}
			setTienlenPlayers(true);
			initActions();
			if (isPlaying) {
				Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", Toast.LENGTH_SHORT).show();
				setNameAfterGameStarted(players.lstTienlenPlayer);
			} else {
				if (!me.equals(hostTable)) {
					Toast.makeText(this, "Sẵn sàng đi bạn", Toast.LENGTH_SHORT).show();
				}
			}

			for (BasePlayer pl : players.lstTienlenPlayer) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}
		}
	}

	/**
	 * Marks a player's sort state: at 6h the hand switches with sortDone or sortAgain, elsewhere
	 * the name line reads "Xếp xong" while done and the screen name returns on again; each seat's
	 * timer hides while done.
	 */
	private void playerSortDone(String username, boolean again) {
		String text = "Xếp xong";
		int i = 0;
		for (i = 0; i < players.lstTienlenPlayer.size(); i++) {
			if (players.lstTienlenPlayer.get(i).username.equals(username)) {
				switch (players.lstTienlenPlayer.get(i).position) {
				case 6:
					if (!again) {
						cardsView6h.sortDone();
						player_6h.time.hide(true);
					} else {
						cardsView6h.sortAgain();
						player_6h.time.hide(false);
					}
					break;
				case 3:
					if (!again) {
						player_3h.username.setText(text);
						player_3h.time.hide(true);
					} else {
						player_3h.username.setText(players.lstTienlenPlayer.get(i).screen_name);
						player_3h.time.hide(false);
					}
					break;
				case 0:
					if (!again) {
						player_12h.username.setText(text);
						player_12h.time.hide(true);
					} else {
						player_12h.username.setText(players.lstTienlenPlayer.get(i).screen_name);
						player_12h.time.hide(false);
					}
					break;
				case 9:
					if (!again) {
						player_9h.username.setText(text);
						player_9h.time.hide(true);
					} else {
						player_9h.username.setText(players.lstTienlenPlayer.get(i).screen_name);
						player_9h.time.hide(false);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Hides (true) or shows (false) the avatars of other players in the round at seats 0, 3 and 9,
	 * so their card layouts can take that place during comparison.
	 */
	private void hideUserWhenCompareChi(boolean hide) {
		for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
			if (!players.lstTienlenPlayer.get(i).username.equals(me) && players.lstTienlenPlayer.get(i).isPlaying) {
				switch (players.lstTienlenPlayer.get(i).position) {
				case 0:
					if (!hide)
						player_12h.setVisibility(View.VISIBLE);
					else
						player_12h.setVisibility(View.INVISIBLE);
					break;
				case 3:
					if (!hide)
						player_3h.setVisibility(View.VISIBLE);
					else
						player_3h.setVisibility(View.INVISIBLE);
					break;
				case 9:
					if (!hide)
						player_9h.setVisibility(View.VISIBLE);
					else
						player_9h.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		List<TienlenPlayer> lstPlayer = players.lstTienlenPlayer;
		int pos = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username)) {
				pos = lstPlayer.get(i).srvposition;
			}
		}
		return pos;
	}

	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<TienlenPlayer> lstPlayer = players.lstTienlenPlayer;
		AvatarView avtView = null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos != lstPlayer.get(i).srvposition) {
				continue;
			}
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
		// The 100 values are overwritten by getLocationInWindow.
		int[] location = new int[] { 100, 100 };
		avtView.getLocationInWindow(location);
		KLog.log("------ get avt pos : " + clientPos + " x:" + location[0] + "  y:" + location[1]);
		return new CGSize(location[0], location[1], avtView.getWidth(), avtView.getHeight());
	}

	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<TienlenPlayer> lstPlayer = players.lstTienlenPlayer;
		float from = 0, to = 0;

		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos != lstPlayer.get(i).srvposition) {
				continue;
			}
			switch (lstPlayer.get(i).position) {
			case 0:
				System.out.println("vi tri 12h");
				from = 345;
				to = 195;
				break;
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
			}
		}

		return new CGRange(from, to);
	}

	@Override
	public void showPlayerInfo(int serverPos) {
		List<TienlenPlayer> lstPlayer = players.lstTienlenPlayer;
		AvatarView avtView = null;
		TienlenPlayer mbPlayer = null;

		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos != lstPlayer.get(i).srvposition) {
				continue;
			}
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
				break;
			}
			mbPlayer = players.lstTienlenPlayer.get(i);
			break;
		}
		if (avtView != null && mbPlayer != null) {
			showDialogUserInfo(avtView.realAvatar.getDrawable(), me.equals(hostTable), mbPlayer.screen_name, mbPlayer.username, mbPlayer.balance, mbPlayer.avtInfo.gender == 1 ? true
					: false);
		}

	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
		// A player left: args are the leaver, the new host, the user whose timer runs next, and 1
		// when kicked.
		case 17:// thang khac out
		{
			args = event.getArgs();
			String userLeave = (String) args[0];
			String newHost = (String) args[1];
			String turnUser = (String) args[2];
			boolean kicked = (Integer)args[3] == 1 ? true : false;
			// When the leaver is me, a kick shows one of two messages depending on whether me is
			// also the new host, and a plain leave refreshes the balance; either way the screen
			// goes back.
			if (userLeave.equals(me)) {
				if (kicked) {
					if (me.equals(newHost)) {
						Toast.makeText(this, "Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, "Bạn bị kick khỏi bàn", Toast.LENGTH_LONG).show();
					}
				} else {
					BemContext.instance.session.updateBalance();
				}
				back2Activity();
			} else {
				if (!userLeave.equals(me)) {
					if (kicked) {
						for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
							if (players.lstTienlenPlayer.get(i).username.equals(userLeave)) {
								Toast.makeText(this, players.lstTienlenPlayer.get(i).screen_name + " bị kick khỏi bàn", Toast.LENGTH_LONG).show();
							}
						}
					}
					int posUserLeave = -1;
					// The leaver is removed from the list and its seat passed to leaveUser, which
					// gets -1 if nobody matched.
					for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
						if (players.lstTienlenPlayer.get(i).username.equals(userLeave)) {
							posUserLeave = players.lstTienlenPlayer.get(i).position;
							players.lstTienlenPlayer.remove(i);
						}
					}
					leaveUser(posUserLeave);
					// new host
					for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
						if (players.lstTienlenPlayer.get(i).username.equals(newHost)) {

							// The message and buttons apply only when me becomes host without
							// already being host: group 5 during play, or group 4 with an emptied
							// hand otherwise.
							if (players.lstTienlenPlayer.get(i).username.equals(me) && !players.lstTienlenPlayer.get(i).isHost) {
								Toast.makeText(this, "Bạn đã trở thành chủ phòng", Toast.LENGTH_SHORT).show();
								if (isPlaying && currentTurn.equals(me)) {
									actions.setActiveAction(5);
								}
								if (!isPlaying) {
									actions.setActiveAction(4);
									cardsView6h.setCardVector(new Vector<Integer>());
								}
								if (isPlaying && players.lstTienlenPlayer.get(i).isPlaying) {
									actions.setActiveAction(5);
								}
								if (!isPlaying) {
									actions.setActiveAction(4);
									cardsView6h.setCardVector(new Vector<Integer>());
								}
							}
							// The new host is flagged in the list, and resetHost then updates the
							// seats.
							players.lstTienlenPlayer.get(i).isHost = true;
						}
					}
					resetHost((List) players.lstTienlenPlayer, newHost);
				}
			}

			// The timer restarts for turnUser after both branches, including after the screen goes
			// back.
			startRunTime((List) players.lstTienlenPlayer, turnUser);
		}
			break;
		// A player joined: the array is merged into the list, seats are redrawn, and the first
		// entry's avatar is loaded.
		case 5: {
			TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
			add_player(pls, (List) players.lstTienlenPlayer);
			setTienlenPlayers(false);
			loadAvatar(pls[0].position, pls[0].imgAvatar, pls[0].gender);

			break;
		}
		// Chat puts a bubble at the sender's seat and a line in the chat list under the screen
		// name; a message from an unknown user is dropped.
		case 6: {
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
				if (players.lstTienlenPlayer.get(i).username.equals(chatMsg.username)) {
					addChat(players.lstTienlenPlayer.get(i).position, chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(players.lstTienlenPlayer.get(i).screen_name, chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
		// Ready states: each ReadyStatus in args goes through serverToggleReady.
		case 7: {
			hideLoading();
			args = event.getArgs();
			for (int i = 0; i < args.length; i++) {
				ReadyStatus rd = (ReadyStatus) args[i];
				String player = rd.username;
				boolean isReady = rd.isReady;
				serverToggleReady(player, isReady);
			}
			break;
		}
		// Round start: clears the sweep flag and chi count, opens the hand for touch, deals
		// args[0] to the hand with animation, and stores args[1] as currentTurn.
		case 8: {
			superwin = false;
			setNameAfterGameStarted(players.lstTienlenPlayer);

			cardsView6h.setVisibility(View.VISIBLE);
			cardsView6h.canTouch = true;
			cardsView6hTmp.setVisibility(View.INVISIBLE);
			number_of_chi = 0;
			hideLoading();
			Vector<Integer> vCardId = (Vector) args[0];

			// user to play
			currentTurn = (String) args[1];
			setMyCards(vCardId, true, (List) players.lstTienlenPlayer);
			isPlaying = true;
			// Every listed player is marked playing and no longer ready, then action group 5 and
			// all four timers show.
			for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
				players.lstTienlenPlayer.get(i).isPlaying = true;
				players.lstTienlenPlayer.get(i).isReady = false;
			}
			actions.setActiveAction(5);
			player_12h.time.hide(false);
			player_3h.time.hide(false);
			player_6h.time.hide(false);
			player_9h.time.hide(false);
			startRunTimeAll((List) players.lstTienlenPlayer);
			break;
		}
		// Results: stops the timer, shows group 1, calls setHide(false) on each hand card, and
		// writes each result's balance to its seat and player; BemContext's balance follows when
		// the username equals me.
		case 14: {
			stopRunTime();
			actions.setActiveAction(1);
			Vector<MaubinhPlayerResult> vResult = (Vector) event.getArgs()[0];
			for (int i = 0; i < cardsView6h.getCards().size(); i++) {
				cardsView6h.getCards().get(i).setHide(false);
			}
			// update balances
			for (int i = 0; i < vResult.size(); i++) {
				for (int j = 0; j < players.lstTienlenPlayer.size(); j++) {
					if (vResult.get(i).username.equals(players.lstTienlenPlayer.get(j).username)) {
						TextView tv = null;
						System.out.println("BIG WINNER =" + vResult.get(i).bigWinner);
						switch (players.lstTienlenPlayer.get(j).position) {
						case 0:
							tv = player_12h.money;
							break;
						case 3:
							tv = player_3h.money;
							break;
						case 6:
							tv = player_6h.money;
							break;
						case 9:
							tv = player_9h.money;
							break;
						default:
							break;
						}
						if (tv != null) {
							tv.setText(Util.formatCurrencyNotRoundUp(vResult.get(i).balance));
							players.lstTienlenPlayer.get(j).balance = vResult.get(i).balance;
							if (vResult.get(i).username.equals(me)) {
								BemContext.instance.balance = vResult.get(i).balance;
							}
						}
					}
				}
			}
			// A second pass adds effects for a result with point 22 or 23, a non-zero position
			// value, or any result after a sweep; points 22 and 23 draw those two banners.
			for (int i = 0; i < vResult.size(); i++) {
				if (vResult.get(i).point == 22 || vResult.get(i).position != 0 || superwin || vResult.get(i).point == 23) {
					int p = -1;
					if (vResult.get(i).point == 22) {
						showTypeOfChi(22, vResult.get(i).username);
					}
					if (vResult.get(i).point == 23) {
						showTypeOfChi(23, vResult.get(i).username);
					}
					// p ends as the seat of the last listed player whose seat is 0, 3, 6 or 9, or
					// -1 if none, so it only gates the two effects below.
					for (int j = 0; j < players.lstTienlenPlayer.size(); j++) {
						switch (players.lstTienlenPlayer.get(j).position) {
						case 0:
							p = 0;
							break;
						case 3:
							p = 3;
							break;
						case 6:
							p = 6;
							break;
						case 9:
							p = 9;
							break;
						default:
							break;
						}
					}
					// The float-up amount here is the result's position value; after a sweep a
					// second float shows diffBalance.
					if (p != -1 && vResult.get(i).position != 0) {
						Point point = this.getPoint((List) players.lstTienlenPlayer, vResult.get(i).username);
						Point p1 = new Point();
						p1.x = point.x + player_3h.getWidth() / 2;
						p1.y = point.y + player_3h.getHeight() / 2;
						Point p2 = new Point();
						p2.x = point.x + player_3h.getWidth() / 2;
						p2.y = point.y;
						AnimationUtil.showUpKoin2(this.table, vResult.get(i).position, p1, p2);
					}
					if (p != -1 && superwin) {
						Point point = this.getPoint((List) players.lstTienlenPlayer, vResult.get(i).username);
						Point p1 = new Point();
						p1.x = point.x + player_3h.getWidth() / 2;
						p1.y = point.y + player_3h.getHeight() / 2;
						Point p2 = new Point();
						p2.x = point.x + player_3h.getWidth() / 2;
						p2.y = point.y;
						AnimationUtil.showUpKoin2(this.table, vResult.get(i).diffBalance, p1, p2);
					}
				}
			}
			break;
		}
		// Sort status: args[0] is the done flag and args[1] the usernames; each user is marked,
		// and for me the buttons switch to group 6 when done or 5 when sorting again.
		case 1801: {
			hideLoading();
			args = event.getArgs();
			boolean done = (Boolean) args[0];
			Vector vUsername = (Vector) args[1];
			int s = vUsername.size();
			for (int i = 0; i < s; i++) {
				playerSortDone((String) vUsername.get(i), !done);
				if (vUsername.get(i).equals(me)) {
					if (done)
						actions.setActiveAction(6);
					else
						actions.setActiveAction(5);
				}
			}
			break;
		}
		// Compares one chi for every player: the label images hide, and number_of_chi counts the
		// chi round since the deal.
		case 1802: {
			if (chi1 != null)
				chi1.setVisibility(View.GONE);
			if (chi2 != null)
				chi2.setVisibility(View.GONE);
			if (chi3 != null)
				chi3.setVisibility(View.GONE);
			// args: user, typeOfChi, description. money. phần bài
			number_of_chi++;
			// On the first compare the hand gets sortDone if the player named by me is in the
			// round and sortdone is false; names are reset, other avatars hidden and the timer
			// stopped.
			if (number_of_chi == 1 && sortdone == false) {
				for (int i = 0; i < players.lstTienlenPlayer.size(); i++)
					if (players.lstTienlenPlayer.get(i).username.equals(me)) {
						if (players.lstTienlenPlayer.get(i).isPlaying)
							cardsView6h.sortDone();
					}
			}
			if (number_of_chi == 1) {
				setNameAfterGameStarted(players.lstTienlenPlayer);
				hideUserWhenCompareChi(true);
				stopRunTime();
			}
			actions.setActiveAction(0);
			int numberPlayerProperties = 4;
			args = event.getArgs();
			Vector cardValues = (Vector) args[0];
			Vector chiInfo = (Vector) args[1];
			int numberPlayer = 0;
			int numberCardsOfChi = 0;
			// Cards per player follow from divisibility: 20 values give 4 players of 5, 12 values
			// give 4 players of 3, and an empty vector gives no players.
			if (cardValues.size() % 5 == 0) {
				numberPlayer = cardValues.size() / 5;
				numberCardsOfChi = 5;
			} else {
				numberPlayer = cardValues.size() / 3;
				numberCardsOfChi = 3;
			}
			for (int i = 0; i < numberPlayer; i++) {
				Vector<Integer> vCards = new Vector<Integer>();
				for (int j = 0; j < numberCardsOfChi; j++) {
					vCards.add(((Long) cardValues.get(numberCardsOfChi * i + j)).intValue());
				}
				// chiInfo holds four strings per player (username, type, description, money);
				// player 2 reads indices 8 to 11 and, for a five-card chi, cards 10 to 14.
				String userName = (String) chiInfo.get(i * numberPlayerProperties + 0);
				int typeOfChi = Integer.parseInt((String) chiInfo.get(i * numberPlayerProperties + 1));
				String description = (String) chiInfo.get(i * numberPlayerProperties + 2);
				String money = (String) chiInfo.get(i * numberPlayerProperties + 3);
				compareChi(userName, typeOfChi, description, Integer.parseInt(money), vCards, number_of_chi);
			}
			break;
		}
		// Sweep win: sets superwin for the result event, shows the winner's banner, and lays the
		// winner's whole card list in their seat's layout in place of the avatar; a winner at 6h
		// only gets the banner.
		case 1803: {
			stopRunTime();
			superwin = true;
			hideLoading();
			args = event.getArgs();
			Vector cardValues = (Vector) args[0];
			Vector chiInfo = (Vector) args[1];
			String winnerName = (String) chiInfo.get(0);
			// The type string is trimmed before parsing, unlike in event 1802.
			Integer type = Integer.valueOf(Integer.parseInt(((String) chiInfo.get(1)).trim()));
			Vector<Integer> vCards = new Vector<Integer>();
			for (int i = 0; i < cardValues.size(); i++) {
				vCards.add(new Integer(((Long) cardValues.get(i)).intValue()));
			}
			showTypeOfChi(type, winnerName);
			for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
				if ( players.lstTienlenPlayer.get(i).username.equals(winnerName)) {
					switch (players.lstTienlenPlayer.get(i).position) {
					case 0:
						layout_card_12h.setVisibility(View.VISIBLE);
						player_12h.setVisibility(View.INVISIBLE);
						cards_12h.setCardVector(vCards);
						break;
					case 3:
						layout_card_3h.setVisibility(View.VISIBLE);
						player_3h.setVisibility(View.INVISIBLE);
						cards_3h.setCardVector(vCards);
						break;
					case 9:
						layout_card_9h.setVisibility(View.VISIBLE);
						player_9h.setVisibility(View.INVISIBLE);
						cards_9h.setCardVector(vCards);
						break;
					default:
						break;
					}
				}
			}
			break;
		}
		case 1706: {
			hideLoading();
			// The deposit field is updated too, so the set-blind option starts from the new blind.
			deposit = (Long) event.getArgs()[0];
			setTableDeposit(deposit);

			break;
		}
		// Sticker: the value list holds the sender's server position, the sticker index and the
		// target server position.
		case 96: {
			CommonVectorValue cvv = (CommonVectorValue) event.getObject();
			long serverPosFrom = cvv.getLstIntValue().get(0);
			long stickerIdx = cvv.getLstIntValue().get(1);
			System.out.println("StickerID: " + stickerIdx);
			long serverPosTo = cvv.getLstIntValue().get(2);
			// stickers are only shown on screens at least 480 px high
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			// Only indices below 300 are drawn; a target above -1 goes to addSticker2 with the
			// index minus 200 (205 gives 5), otherwise addSticker gets the index minus 100.
			if (stickerIdx < 300 && height >= 480) {
				if (serverPosTo > -1) {
					addSticker2((int) stickerIdx - 200, (int) serverPosFrom, (int) serverPosTo);
				} else {
					addSticker((int) stickerIdx - 100, (int) serverPosFrom, (List) players.lstTienlenPlayer);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Stores a player's ready flag and redraws seats unless action group 1, set when results
	 * arrive, is showing; for me the buttons are chosen again and the seats redrawn regardless.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		for (int i = 0; i < players.lstTienlenPlayer.size(); i++) {
			if (players.lstTienlenPlayer.get(i).username.equals(player)) {
				players.lstTienlenPlayer.get(i).isReady = isReady;
				if (actions.getAction() != 1)
					setTienlenPlayers(false);
				if (players.lstTienlenPlayer.get(i).username.equals(me)) {
					initActions();
					setTienlenPlayers(false);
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
	 * Flies a face-up copy of card cardId; when stt equals max the swap is completed with
	 * switchCard, temporary views are cleared and cardsView6hTmp is refreshed. Card stt shows at
	 * the end of each flight.
	 */
	protected void transitionAddView(float sX, float sY, float dX, float dY, int cardId, final int max, final int stt, final int old) {
		// Duration is the distance divided by V, raised to at least 250, so even a flight of 0 px
		// lasts 250 ms.
		double qd = Math.sqrt((dX - sX) * (dX - sX) + (dY - sY) * (dY - sY));
		int time = (int) (qd / V);
		if (time < 250) {
			time = 250;
		}
		final View view = new View(getBaseContext());
		android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cardsView6h.getwCard(), cardsView6h.gethCard());
		view.setLayoutParams(param);
		view.setBackgroundResource(Cards.cards[cardId]);
		views.add(view);
		// The copy is inserted at index - 1, below the child just under card_animation; if
		// card_animation is not a child, index stays 0 and addView with -1 appends it on top.
		int index = 0;
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i).equals(card_animation)) {
				index = i;
			}
		}
		table.addView(view, index - 1);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(time);
		view.startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				// Only the flight whose stt equals max finishes the swap, copying every hand id
				// into cardsView6hTmp.
				if (max == stt) {
					cardsView6h.switchCard(oldStt, max, tmpFocus);
					cardsView6h.getCards().get(old).setVisibility(View.VISIBLE);
					for (int i = 0; i < views.size(); i++) {
						table.removeView(views.get(i));
					}
					views = new ArrayList<View>();
					Vector<Integer> v = new Vector<Integer>();
					for (int i = 0; i < cardsView6h.getCards().size(); i++) {
						v.add(cardsView6h.getCards().get(i).getCardId());
					}
					cardsView6hTmp.setCardVector(v);
				}
				cardsView6h.getCards().get(stt).setVisibility(View.VISIBLE);
			}

		});

	}

	/**
	 * Same duration rule. When the flight ends, the moving view hides, the real card shows and
	 * touch is enabled again while the hand is open.
	 */
	protected void transition(float sX, float sY, float dX, float dY, final View view, final View card) {
		// E.g. a move from (0, 0) to (300, 400) covers 500 px, so it lasts 500 / V ms unless that
		// is under 250.
		double qd = Math.sqrt((dX - sX) * (dX - sX) + (dY - sY) * (dY - sY));
		int time = (int) (qd / V);
		if (time < 250) {
			time = 250;
		}

		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(time);
		view.startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				card.setVisibility(View.VISIBLE);
				// A hand locked while the card flew stays locked.
				cardsView6h.canTouch = actions.getAction() == ActionGroupMaubinh.GROUP_SORT_DONE;
			}

		});

	}

	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai, List<BasePlayer> lst) {
		cardsView6h.setCardVector(vCardId);
		this.xDistance = cardsView6h.getwCard() / 3;
		this.yDistance = cardsView6h.gethCard() / 4;
		if (chiabai)
			chiabai(vCardId, lst);
		cardsView6hTmp.setCardVector(vCardId);
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		cardsView6hTmp.setVisibility(View.INVISIBLE);
	}

	@Override
	public void chiabai(Vector<Integer> vCardId, List<BasePlayer> lst) {
		// hide
		for (int i = 0; i < vCardId.size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		// card moving
		android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cardsView6h.getwCard(), cardsView6h.gethCard());
		param.leftMargin = (table.getWidth() - cardsView6h.getwCard()) / 2;
		param.topMargin = (table.getHeight() - cardsView6h.gethCard()) / 2;
		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);
		card_moving.setVisibility(View.VISIBLE);
		// The thread only sleeps 50 ms and posts; handler3 is created with the activity on the
		// main thread, so all view work runs there.
		Thread thread = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < cardsView6h.getCards().size(); i++) {
					try {
						sleep(50);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					// what carries the card index and obj the seat 6, so every dealt card flies to
					// the hand.
					Message msg = handler3.obtainMessage(i, 6);
					handler3.sendMessage(msg);
				}
			}
		};
		thread.start();
	}

	@Override
	protected void transitionAddView(float sX, float sY, float dX, float dY, final View view, final int cardIndex, final int position) {
		final CardView v = new CardView(context, 0, false);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
		v.setLayoutParams(param);
		v.setBackgroundResource(R.drawable.card_back);
		views.add(v);
		table.addView(v);
		// chi1 to chi3 get new ImageViews on every call; the labels added are whichever ones the
		// fields hold when the last flight ends.
		chi1 = new ImageView(context);
		chi2 = new ImageView(context);
		chi3 = new ImageView(context);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		// Flights last 100 ms while cards are posted 50 ms apart, so consecutive flights overlap.
		int time = 100;
		ta.setDuration(time);
		v.startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
				// The last index is reached after handler3 has stored the chi coordinates from
				// cards 2, 7 and 12, which the label margins read.
				if (cardIndex + 1 == cardsView6h.getCards().size()) {
					// last card dealt: show the type of each chi
					card_moving.setVisibility(View.INVISIBLE);
					System.out.println("==M-->" + cardsView6h.getCards().get(cardIndex).getCardId());
					// Each label is 180 by 31 px, set at the stored x plus xDistance and each chi
					// row's y plus yDistance; e.g. xChi23 500 and yChi1 400 with offsets of 30
					// give (530, 430).
					android.widget.RelativeLayout.LayoutParams paramC1 = new RelativeLayout.LayoutParams(180, 31);
					android.widget.RelativeLayout.LayoutParams paramC2 = new RelativeLayout.LayoutParams(180, 31);
					android.widget.RelativeLayout.LayoutParams paramC3 = new RelativeLayout.LayoutParams(180, 31);
					paramC1.setMargins(cardsView6h.getxChi23() + xDistance, cardsView6h.getyChi1() + yDistance, 0, 0);
					chi1.setLayoutParams(paramC1);
					paramC2.setMargins(cardsView6h.getxChi23() + xDistance, cardsView6h.getyChi2() + yDistance, 0, 0);
					chi2.setLayoutParams(paramC2);
					paramC3.setMargins(cardsView6h.getxChi23() + xDistance, cardsView6h.getyChi3() + yDistance, 0, 0);
					chi3.setLayoutParams(paramC3);
					views.add(chi1);
					views.add(chi2);
					views.add(chi3);
					table.addView(chi1);
					table.addView(chi2);
					table.addView(chi3);
					// Types come from the dealt ids in the same grouping as the drag handler: 0-2
					// chi3, 3-7 chi2, 8-12 chi1.
					List<Integer> cardIds1 = new ArrayList<>(), cardIds2 = new ArrayList<>(), cardIds3 = new ArrayList<>();
					int fuck;
					for (int i = 0; i < 3; i++) {
						fuck = cardsView6h.getCards().get(i).getCardId();
						cardIds3.add(fuck);
					}
					for (int i = 3; i < 8; i++) {
						fuck = cardsView6h.getCards().get(i).getCardId();
						cardIds2.add(fuck);
					}
					for (int i = 8; i < 13; i++) {
						fuck = cardsView6h.getCards().get(i).getCardId();
						cardIds1.add(fuck);
					}
					MaubinhChiChecker check3 = new MaubinhChiChecker(cardIds3);
					MaubinhChiChecker check2 = new MaubinhChiChecker(cardIds2);
					MaubinhChiChecker check1 = new MaubinhChiChecker(cardIds1);
					chi3.setBackgroundResource(maubinh[0][check3.checkChi()]);
					chi2.setBackgroundResource(maubinh[0][check2.checkChi()]);
					chi1.setBackgroundResource(maubinh[0][check1.checkChi()]);

				}
			}
		});
	}

	private void initMaubinh() {
		// Row 0 maps each chi type, as returned by checkChi or sent by the server, to its banner;
		// types 0 to 8 share a 240 by 47 size in rows 1 and 2.
		maubinh[0][0] = R.drawable.thungphasanh;
		maubinh[0][1] = R.drawable.tuquy;
		maubinh[0][2] = R.drawable.culu;
		maubinh[0][3] = R.drawable.thung;
		maubinh[0][4] = R.drawable.sanh;
		maubinh[0][5] = R.drawable.samco;
		maubinh[0][6] = R.drawable.thu;
		maubinh[0][7] = R.drawable.doi;
		maubinh[0][8] = R.drawable.mauthau;
		maubinh[0][9] = R.drawable.rongcuon;
		maubinh[0][10] = R.drawable.sanhrong;
		maubinh[0][11] = R.drawable.namdoimotsam;
		maubinh[0][12] = R.drawable.lucphebon;
		maubinh[0][13] = R.drawable.bathung;
		maubinh[0][14] = R.drawable.basanh;
		maubinh[0][15] = R.drawable.binhlung;
		maubinh[0][16] = R.drawable.samcochicuoi;
		maubinh[0][17] = R.drawable.culuchigiua;
		maubinh[0][18] = R.drawable.tuquychidau;
		maubinh[0][19] = R.drawable.tuquychigiua;
		maubinh[0][20] = R.drawable.thungphasanhchidau;
		maubinh[0][21] = R.drawable.thungphasanhchigiua;
		maubinh[0][22] = R.drawable.sapbachi;
		maubinh[0][23] = R.drawable.ansapcalang;
		// width
		maubinh[1][0] = 240;
		maubinh[1][1] = 240;
		maubinh[1][2] = 240;
		maubinh[1][3] = 240;
		maubinh[1][4] = 240;
		maubinh[1][5] = 240;
		maubinh[1][6] = 240;
		maubinh[1][7] = 240;
		maubinh[1][8] = 240;
		maubinh[1][9] = 183;
		maubinh[1][10] = 179;
		maubinh[1][11] = 283;
		maubinh[1][12] = 203;
		maubinh[1][13] = 154;
		maubinh[1][14] = 141;
		maubinh[1][15] = 161;
		maubinh[1][16] = 259;
		maubinh[1][17] = 218;
		maubinh[1][18] = 242;
		maubinh[1][19] = 252;
		maubinh[1][20] = 242;
		maubinh[1][21] = 401;
		maubinh[1][22] = 176;
		maubinh[1][23] = 220;
		// height
		maubinh[2][0] = 47;
		maubinh[2][1] = 47;
		maubinh[2][2] = 47;
		maubinh[2][3] = 47;
		maubinh[2][4] = 47;
		maubinh[2][5] = 47;
		maubinh[2][6] = 47;
		maubinh[2][7] = 47;
		maubinh[2][8] = 47;
		maubinh[2][9] = 50; // rồng cuốn

		maubinh[2][10] = 50;// sảnh rồng
		maubinh[2][11] = 43;// năm đôi một sám
		maubinh[2][12] = 46;// lục phế bồn
		maubinh[2][13] = 46;// ba thùng
		maubinh[2][14] = 39;// ba sảnh
		maubinh[2][15] = 46;// bình lủng
		maubinh[2][16] = 43;// 3 cô chỉ cuối
		maubinh[2][17] = 46;// củ lũ chi giữa
		maubinh[2][18] = 50;// tứ quý chi đầu
		maubinh[2][19] = 46;// tứ quý chi giữa
		maubinh[2][20] = 50;// thùng phá sảnh chi đầu
		maubinh[2][21] = 47;// thùng phá sảnh chi giữa
		maubinh[2][22] = 46;// sập ba chi
		maubinh[2][23] = 46;// ăn sạch cả làng
	}
}
