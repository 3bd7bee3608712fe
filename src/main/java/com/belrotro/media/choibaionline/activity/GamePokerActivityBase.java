package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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
import com.belrotro.media.choibaionline.gambling.PokerPlayer;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.PokerEndgame;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.parceableobject.PokerPlayers;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupPoker;
import com.belrotro.media.choibaionline.views.AvatarPokerView;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsPokerView;
import com.belrotro.media.choibaionline.views.CardsView;
import com.belrotro.media.choibaionline.views.LeftMenuView;
import com.belrotro.media.choibaionline.views.MaubinhHelpView;
import com.belrotro.media.choibaionline.views.PotView;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.belrotro.media.choibaionline.views.StickerView;
import com.belrotro.media.choibaionline.views.VerticalSeekBarView;
import com.belrotro.media.choibaionline.views.ViewBtnBack;
import com.belrotro.media.choibaionline.views.ViewChatBox;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public abstract class GamePokerActivityBase extends BaseGameActivity {

	/**
	 * Action codes 1 and 2 match the Small Blind and Big Blind entries of actionsName. The turn
	 * events carry the other actions as the codes 3 to 7 declared further down.
	 */
	public static int ACTION_SMALL_BLIND = 1;
	public static int ACTION_BIG_BLIND = 2;
	public final static int RESULT_LOOSE = 0;
	public final static int RESULT_WIN = 1;
	public final static int RESULT_U = 2;
	public final static int RESULT_DEN = 3;
	public final static int CHAY_POINT = 1000;

	static final int TIME_POKER = 30000;

	// USER STATUS:
	public final int STATUS_XEM = 0;
	/**
	 * pokerStatus values as this class uses them: chiabai sets 2 for each dealt player, and
	 * userFold and the end-of-hand reset set 1. showPlayer treats 0 for the local user as not yet
	 * seated and opens the seat choice instead of drawing the seat.
	 */
	public final int STATUS_WAITTING = 1;
	public final int STATUS_PLAY = 2;

	/**
	 * Board cards. cards_deal holds the face-up cards and cards_deal_tmp the face-down copies in
	 * the same slots; showDealCards flips each new slot from the tmp view to the real one.
	 */
	public CardsPokerView cards_deal;
	public CardsPokerView cards_deal_tmp;
	/**
	 * Chips already gathered into the pot. chipsToPot and showDealCards compare new totals with it
	 * to decide whether chips must fly, and endGame subtracts each win from it.
	 */
	public long commonPot = 0;
	public PotView pot_1;
	public RelativeLayout layoutEffect;
	/**
	 * Slider opened by the bet and raise buttons. Its progress is added to a floor, bigBlind for a
	 * bet or minRaise for a raise, to form the amount sent.
	 */
	VerticalSeekBarView vseekbar;

	/**
	 * Showdown labels indexed by the hand-type code the server sends. doShowDown calls
	 * types.get(cardtype), so codes must lie in 0..9.
	 */
	public List<String> types = Arrays.asList("Bài cao", "Một đôi", "Hai đôi",
			"Ba lá", "Sảnh", "Đồng chất", "Cù lũ", "Tứ quý", "Sảnh đồng chất",
			"Sảnh chúa");

	/**
	 * Seat views 0 to 8 in table order; the lookup helpers map positions to them with switch
	 * statements, and 5-seat tables use only player_0 to player_4.
	 */
	public AvatarPokerView player_0;
	public AvatarPokerView player_1;
	public AvatarPokerView player_2;
	public AvatarPokerView player_3;
	public AvatarPokerView player_4;
	public AvatarPokerView player_5;
	public AvatarPokerView player_6;
	public AvatarPokerView player_7;
	public AvatarPokerView player_8;

	String TXT_BIG_BLIND = "Big Blind";
	String TXT_OK = "OK";
	String TXT_ALL_IN = "Tất tay";
	String TXT_SMALL_BLIND = "Small Blind";
	String TXT_DEALER = "Dealer";
	String TXT_ACTION_FOLD = "Bỏ bài";
	String TXT_ACTION_CHECK = "Xem bài";
	String TXT_ACTION_BET = "Cược";
	String TXT_ACTION_RAISE = "Thêm cược";
	String TXT_ACTION_CALL = "Theo";

	/**
	 * Labels indexed by action code: 1 and 2 are the blinds, 3 check, 4 call, 5 bet, 6 raise and 7
	 * fold, matching the constants below, and index 0 is blank. setOnTurn only reads an index
	 * below the list size.
	 */
	public List<String> actionsName = Arrays.asList("", "Small Blind", "Big Blind",
			"Xem bài", "Theo", "Cược", "Thêm cược", "Bỏ bài");
	public final int ACTION_CHECK = 3;
	public final int ACTION_CALL = 4;
	public final int ACTION_BET = 5;
	public final int ACTION_RAISE = 6;
	public final int ACTION_FOLD = 7;
	public final int ACTION_CONTINUE = 8;
	/**
	 * Button bar. Its on* flags track two-step bet and raise input, and its is* flags hold the
	 * single pre-selected action that setOnTurn runs when the local turn comes.
	 */
	public ActionGroupPoker actions;
	/**
	 * Events received while onXoay is true; doActionsQueue replays them in arrival order.
	 */
	ArrayList<KEvent> actionsQueue = new ArrayList<KEvent>();
	/**
	 * Set by setOnTurn to true when the offered action is a bet, so btn_raise then sends pokerbet
	 * rather than pokerraise.
	 */
	boolean btnRaiseIsBet = false;
	/**
	 * Set by chipsToPot when the pot grows and cleared by its thread after two seconds. endGame
	 * waits an extra three seconds while it is set, so the gathered chips land before payouts
	 * start.
	 */
	boolean hasPotChanged = false;
	/**
	 * True when btn_call should send a call, false when setOnTurn relabelled it as check.
	 */
	boolean btnCallIsCall = true;
	/**
	 * Table deposit unit; a tap on a free seat offers a buy-in from 20 to 200 times this value.
	 */
	public long deposit;
	public Button btn_help;
	String firstTurn = "";

	final String PAGING = "*/*";
	final String PAGING2 = "|";
	int old_me_position = 0;
	ArrayList<AvatarPokerView> lstAva = new ArrayList<AvatarPokerView>();

	// 9 players:
	final int POS_0 = 0;
	final int POS_1 = 1;
	final int POS_2 = 2;
	final int POS_3 = 3;
	final int POS_4 = 4;
	final int POS_5 = 5;
	final int POS_6 = 6;
	final int POS_7 = 7;
	final int POS_8 = 8;

	int PLAYER_5 = 5;
	int PLAYER_9 = 9;

	int[][] xoay_position;
	public int xoay = 0;
	/**
	 * Set by endGame's thread for the whole end-of-hand sequence. While it is true, dispatchEvent
	 * queues events instead of handling them.
	 */
	boolean onXoay = false;
	public boolean firtstime = true;

	public PokerPlayers players;

	boolean onSittingChoice = false;
	private Handler mHandler = new Handler();

	/**
	 * Card size in dp for the dealt and folded card copies. It is multiplied by density before
	 * use, and halved unscaled as the pivot in applyRotation.
	 */
	int wCard = 29;
	int hCard = 38;
	private AvatarPokerView lastRunningAvt = null;
	/**
	 * Username whose turn it is, kept by setOnTurn.
	 */
	private String userOnTurn = "";
	/**
	 * Smallest raise total from the last raise button code. The raise slider starts here and its
	 * progress is added to it.
	 */
	long minRaise = 0;
	int myMoney = 0;

	/**
	 * Shared click handler for all nine buttons of the bar. It first reads the local player's
	 * stack and current bet, then maps the tapped button to a session request. Bet and raise work
	 * in two taps: the first opens the slider and relabels the button OK, and the second sends the
	 * amount and restores the label.
	 */
	public OnClickListener actionBtnClickHandler = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Both stay 0 when the local user is not in the players list.
			long pokerMoney = 0;
			long currentBlind = 0;
			for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
				if (players.lstPokerPlayer.get(i).username.equals(me)) {
					pokerMoney = players.lstPokerPlayer.get(i).pokerMoney;
					currentBlind = players.lstPokerPlayer.get(i).currentBlind;
				}
			}
			switch (v.getId()) {
			case R.id.btn_call:
				System.out.println("CALL CLICK=" + btnCallIsCall);
				// setOnTurn relabels this button as check when only a check is offered, so the
				// same button sends either request.
				if (btnCallIsCall) {
					BemContext.instance.session.pokercall();
				} else {
					BemContext.instance.session.pokercheck();
				}
				break;
			case R.id.btn_check:
				BemContext.instance.session.pokercheck();
				break;
			case R.id.btn_bet:
				if (actions.onBet) {
					actions.onBet = false;
					actions.btn_bet.setText(TXT_ACTION_BET);
					actions.btn_bet
							.setBackgroundResource(R.drawable.selector_btn);
					// Example: slider progress 100, bigBlind 50 and a current bet of 20 send a bet
					// of 170.
					long p = vseekbar.verticalseekbar.getProgress() + bigBlind + currentBlind;
					BemContext.instance.session.pokerbet(p);
				} else {
					actions.onBet = true;
					vseekbar.showSeekbar(true, bigBlind, pokerMoney);
					actions.btn_bet.setText(TXT_OK);
					actions.btn_bet
							.setBackgroundResource(R.drawable.selector_btn2);
				}
				break;
			case R.id.btn_fold:
				BemContext.instance.session.pokerfold();
				break;
			case R.id.btn_check_fold:
				// The four toggles only record a pre-selection; nothing is sent until setOnTurn
				// sees the local turn.
				tickCheckFold();
				break;
			case R.id.btn_call_check:
				tickCallCheck();
				break;
			case R.id.btn_call_any:
				tickCallAny();
				break;
			case R.id.btn_will_fold:
				tickFold();
				break;
			case R.id.btn_raise:
				System.out.println("ONRAISE=" + btnRaiseIsBet);
				// When setOnTurn offered a bet, btn_raise acts as a second bet button with the
				// same two-tap flow.
				if (btnRaiseIsBet) {
					System.out.println("ON BET=" + actions.onBet);
					if (actions.onBet) {
						actions.onBet = false;
						actions.btn_raise.setText(TXT_ACTION_BET);
						actions.btn_raise
								.setBackgroundResource(R.drawable.selector_btn);
						long p = vseekbar.verticalseekbar.getProgress() + bigBlind
								+ currentBlind;
						System.out.println("BETTING=" + vseekbar.verticalseekbar.getProgress()
								+ PAGING2 + bigBlind);
						BemContext.instance.session.pokerbet(p);
					} else {
						System.out.println("ON BET:" + pokerMoney);
						actions.onBet = true;
						vseekbar.showSeekbar(true, bigBlind, pokerMoney);
						actions.btn_raise.setText(TXT_OK);
						actions.btn_raise
								.setBackgroundResource(R.drawable.selector_btn);
					}
				} else {
					// Set by setOnTurn when the minimum raise minus the current bet exceeds the
					// stack. One tap then raises the whole remaining stack without opening the
					// slider.
					if (onRaiseIsAllIn) {
						PokerPlayer pk = getPokerPlayer(me);
						if (pk != null) {
							BemContext.instance.session.pokerraise(pk.pokerMoney);
						}
					} else {
						if (actions.onRaise) {
							actions.onRaise = false;
							actions.btn_raise.setText(TXT_ACTION_RAISE);
							actions.btn_raise
									.setBackgroundResource(R.drawable.selector_btn);
							System.out.println("MINRAISE = " + minRaise + PAGING2 + vseekbar.verticalseekbar.getProgress());
							// Example: minRaise 400 and slider progress 150 send a raise of 550.
							long p = (vseekbar.verticalseekbar.getProgress()
									+ minRaise);
							BemContext.instance.session.pokerraise(p);
						} else {
							System.out.println("ON RAISE:" + pokerMoney);
							vseekbar.showSeekbar(true, minRaise, pokerMoney);
							actions.btn_raise.setText(TXT_OK);
							actions.onRaise = true;
							actions.btn_raise
									.setBackgroundResource(R.drawable.selector_btn);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Seat tap handler. View ids player_2 to player_9 map to seat views player_1 to player_8 and
	 * to seats 1 to 8. The player_1 id sets seat 0 but leaves avatar null, so that tap does
	 * nothing.
	 */
	public OnClickListener onPlayerClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			AvatarPokerView avatar = null;
			int pos = -1;
			switch (v.getId()) {
			case R.id.player_1:
				pos = 0;
				break;
			case R.id.player_2:
				avatar = player_1;
				pos = 1;
				break;
			case R.id.player_3:
				avatar = player_2;
				pos = 2;
				break;
			case R.id.player_4:
				avatar = player_3;
				pos = 3;
				break;
			case R.id.player_5:
				avatar = player_4;
				pos = 4;
				break;
			case R.id.player_6:
				avatar = player_5;
				pos = 5;
				break;
			case R.id.player_7:
				avatar = player_6;
				pos = 6;
				break;
			case R.id.player_8:
				avatar = player_7;
				pos = 7;
				break;
			case R.id.player_9:
				avatar = player_8;
				pos = 8;
				break;
			default:
				break;
			}
			if (avatar != null) {
				// an occupied seat opens the sticker selection, a free one the buy-in dialog
				for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
					// A seat counts as occupied when some player's newPosition equals it. The
					// first match decides, and the method returns after it.
					if (players.lstPokerPlayer.get(i).newPosition == pos) {
						try {
							// The base getServerPosFromUsername throws, so on a screen that keeps
							// the base version the catch prints the trace and no sticker selection
							// opens.
							int serverPosTo = getServerPosFromUsername(players.lstPokerPlayer
									.get(i).username);
							showSticker2Selection(serverPosTo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
				System.out.println("DeposiT=" + deposit);
				// Example: a deposit of 1000 offers 20000 to 200000. The target server seat comes
				// from the subclass mapping of the tapped table seat.
				showDialogBuyIn(deposit * 20, deposit * 200, -1,
						getPosSrvFromPosTbl(players.lstPokerPlayer, pos));
			}
		}
	};

	/**
	 * Resolves a username to its seat view through currentPosition, the table seat. It returns
	 * null for an unknown user or a seat outside 0..8; when several entries share the name, the
	 * first with a valid seat wins.
	 */
	protected AvatarPokerView getUserFromUsername(String username) {
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (players.lstPokerPlayer.get(i).username.equals(username)) {
				switch (players.lstPokerPlayer.get(i).currentPosition) {
				case 0:
					return player_0;
				case 1:
					return player_1;
				case 2:
					return player_2;
				case 3:
					return player_3;
				case 4:
					return player_4;
				case 5:
					return player_5;
				case 6:
					return player_6;
				case 7:
					return player_7;
				case 8:
					return player_8;
				default:
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Maps a table seat 0..8 to its view; any other value gives null.
	 */
	protected AvatarPokerView getUserFromPos(int pos) {
		AvatarPokerView av = null;
		switch (pos) {
		case 0:
			av = player_0;
			break;
		case 1:
			av = player_1;
			break;
		case 2:
			av = player_2;
			break;
		case 3:
			av = player_3;
			break;
		case 4:
			av = player_4;
			break;
		case 5:
			av = player_5;
			break;
		case 6:
			av = player_6;
			break;
		case 7:
			av = player_7;
			break;
		case 8:
			av = player_8;
			break;
		default:
			break;
		}
		return av;
	}

	/**
	 * Compares with the session username held in BemContext, not with the inherited me field used
	 * elsewhere. A null name gives false.
	 */
	public boolean isMe(String username) {
		return (username != null ? BemContext.instance.username
				.equals(username) : false);
	}

	/**
	 * Clears per-hand state between hands. It removes animation views, zeroes the pot, greys and
	 * disables the five main buttons, refills both board rows with five empty slots, and drops
	 * every player's blinds and cards. endGame's final step calls it.
	 */
	protected void resetGame() {
		clearViews();
		commonPot = 0;
		actions.setActiveAction(0);
		actions.btn_call.setText(TXT_ACTION_CALL);
		actions.btn_call.setTextColor(Color.GRAY);
		actions.btn_call.setEnabled(false);
		actions.btn_check.setTextColor(Color.GRAY);
		actions.btn_check.setEnabled(false);
		actions.btn_bet.setTextColor(Color.GRAY);
		actions.btn_bet.setEnabled(false);
		actions.btn_fold.setTextColor(Color.GRAY);
		actions.btn_fold.setEnabled(false);
		actions.btn_raise.setTextColor(Color.GRAY);
		actions.btn_raise.setEnabled(false);

		// The empty list is set first, then five -1 ids. showDealCards looks for the first -1
		// slot, so these placeholders mark where the next board card goes.
		cards_deal.setCardArr(new ArrayList<Integer>());
		cards_deal.setCardArr(Arrays.asList(-1, -1, -1, -1, -1));
		cards_deal.setVisibility(View.VISIBLE);

		// Slots stay hidden until showDealCards reveals and flips them.
		for (int i = 0; i < cards_deal.getCards().size(); i++) {
			cards_deal.getCards().get(i).setVisibility(View.INVISIBLE);
		}

		cards_deal_tmp.setCardArr(new ArrayList<Integer>());
		cards_deal_tmp.setCardArr(Arrays.asList(-1, -1, -1, -1, -1));
		cards_deal_tmp.setVisibility(View.VISIBLE);

		for (int i = 0; i < cards_deal_tmp.getCards().size(); i++) {
			cards_deal_tmp.getCards().get(i).setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			players.lstPokerPlayer.get(i).smallBlind = 0;
			players.lstPokerPlayer.get(i).bigBlind = 0;
			players.lstPokerPlayer.get(i).cards = new ArrayList<Integer>();
		}
	}

	/**
	 * Greys the main buttons and clears all four pre-select toggles together with their checked
	 * backgrounds. endGame calls it so that a pre-selection never carries into the next hand.
	 */
	protected void resetActions() {
		actions.btn_call.setText(TXT_ACTION_CALL);
		actions.btn_call.setTextColor(Color.GRAY);
		actions.btn_call.setEnabled(false);
		actions.btn_check.setTextColor(Color.GRAY);
		actions.btn_check.setEnabled(false);
		actions.btn_bet.setTextColor(Color.GRAY);
		actions.btn_bet.setEnabled(false);
		actions.btn_fold.setTextColor(Color.GRAY);
		actions.btn_fold.setEnabled(false);
		actions.btn_raise.setText(TXT_ACTION_RAISE);
		actions.btn_raise.setTextColor(Color.GRAY);
		actions.btn_raise.setEnabled(false);

		actions.btn_check_fold
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isCheckOrFold = false;
		actions.btn_call_check
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isCallOrCheck = false;
		actions.btn_call_any
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isCallAny = false;
		actions.btn_will_fold
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isFold = false;
	}

	/**
	 * Marks the dealer. It relabels the dealer's seat, then either shows the dealer chip at once
	 * or, when the previous dealer is still listed, animates a chip image from the previous
	 * dealer's chip to the new one. previousDealer is set by endGame and blanked by
	 * resetPlayerPos, so the first hand and a departed dealer take the direct path.
	 */
	protected void pokerDealer(String username) {
		boolean has = false;
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (username.equals(players.lstPokerPlayer.get(i).username)) {
				final AvatarPokerView ava = getUserFromPos(players.lstPokerPlayer
						.get(i).currentPosition);
				currentDealer = username;
				ava.setMo(false);
				ava.username.setText(TXT_DEALER);
			}
			if (previousDealer.equals(players.lstPokerPlayer.get(i).username)) {
				has = true;
			}
		}
		if (!has) {
			final AvatarPokerView ava0 = getUserFromUsername(currentDealer);
			if (ava0 != null)
				ava0.dealer.setVisibility(View.VISIBLE);
		} else {
			// move the dealer chip from the previous dealer to the current one
			final AvatarPokerView ava0 = getUserFromUsername(previousDealer);
			final AvatarPokerView ava1 = getUserFromUsername(currentDealer);
			// The moving chip is recorded in views so that clearViews removes it at the next
			// reset.
			final ImageView img = new ImageView(getBaseContext());
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					(int) (20 * density), (int) (20 * density));
			img.setLayoutParams(param);
			img.setBackgroundResource(R.drawable.logo_dealer);
			views.add(img);
			table.addView(img);
			if (ava0 != null && ava1 != null) {
				int[] l1 = new int[2];
				int[] l2 = new int[2];
				ava0.dealer.getLocationInWindow(l1);
				ava1.dealer.getLocationInWindow(l2);
				// Both locations are window coordinates. The chip has no margins, so it sits at
				// the table origin and these deltas act as positions.
				TranslateAnimation ta = new TranslateAnimation(l1[0], l2[0],
						l1[1], l2[1]);
				ta.setDuration(300);
				img.startAnimation(ta);
				ta.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Posting runs the swap after the animation callback has returned.
						new Handler().post(new Runnable() {
							public void run() {
								img.setVisibility(View.GONE);
								ava1.dealer.setVisibility(View.VISIBLE);
							}
						});
					}

				});
			} else {
				// Without both seat views, the chip stays hidden and the new dealer's chip is
				// shown directly.
				img.setVisibility(View.INVISIBLE);
				ava1.dealer.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * smallblind holds the small-blind amount and smallBlind the username. bigBlind holds the
	 * big-blind amount, which serves as the bet slider floor.
	 */
	long smallblind = 0;
	long bigBlind = 0;
	/**
	 * Dealer of the last finished hand, set at the start of endGame; pokerDealer animates the chip
	 * from this seat.
	 */
	String previousDealer = "";
	String smallBlind = "";
	String currentDealer = "";

	/**
	 * Applies the posted small blind. It relabels the seat, shows the blind chips, records the
	 * amount as the player's small and current bet, and takes it from the stack. Example: a stack
	 * of 5000 and a blind of 50 leave 4950 on the money label.
	 */
	protected void pokerSmallBlind(String username, long blind) {
		smallblind = blind;
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (username.equals(players.lstPokerPlayer.get(i).username)) {
				final AvatarPokerView ava = getUserFromPos(players.lstPokerPlayer
						.get(i).currentPosition);
				smallBlind = username;
				ava.setMo(false);
				ava.username.setText(TXT_SMALL_BLIND);
				ava.blind.setVisibility(View.VISIBLE);
				addCoin(ava, blind);

				players.lstPokerPlayer.get(i).smallBlind = blind;
				players.lstPokerPlayer.get(i).currentBlind = blind;
				players.lstPokerPlayer.get(i).bigBlind = 0;
				players.lstPokerPlayer.get(i).pokerMoney -= blind;
				ava.money.setText(Util.formatCurrency(
						players.lstPokerPlayer.get(i).pokerMoney, false));
			}
		}
	}

	/**
	 * Works like pokerSmallBlind but for the big blind. The amount is not kept in a field here;
	 * event 504 assigns bigBlind itself.
	 */
	protected void pokerBigBlind(String username, long blind) {
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (username.equals(players.lstPokerPlayer.get(i).username)) {

				final AvatarPokerView ava = getUserFromPos(players.lstPokerPlayer
						.get(i).currentPosition);

				ava.username.setText(TXT_BIG_BLIND);
				ava.setMo(false);
				ava.blind.setVisibility(View.VISIBLE);
				addCoin(ava, blind);

				players.lstPokerPlayer.get(i).bigBlind = blind;
				players.lstPokerPlayer.get(i).currentBlind = blind;
				players.lstPokerPlayer.get(i).smallBlind = 0;
				players.lstPokerPlayer.get(i).pokerMoney -= blind;
				ava.money.setText(Util.formatCurrency(
						players.lstPokerPlayer.get(i).pokerMoney, false));
			}
		}

	}

	/**
	 * Shows the win banner centred on the table: 224 by 39 dp scaled by density, with p.x at the
	 * middle and p.y at the top edge that centres the height. Example: density 2 and a 400 px
	 * table give a 448 by 78 px banner at y 161.
	 */
	protected void youwin() {
		int w = (int) (224 * density);
		int h = (int) (39 * density);
		Point p = new Point();
		p.x = table.getWidth() / 2;
		p.y = (table.getHeight() - h) / 2;
		AnimationUtil.addStatusAnimation(table, p, w, h, R.drawable.youwin);
	}

	/**
	 * Deals two hole cards to each listed user. The deal order is rotated to start at the small
	 * blind, and each dealt player gets status 2 and placeholder hands. A background thread then
	 * posts one message per card to a UI handler, which flies a back card from the table centre to
	 * the slot, reveals the slot and, for the local user, flips it face up.
	 */
	protected void chiabai(Vector<String> users, Vector<Long> cardId) {
		int pos = 0;
		// deal order starts at the small blind
		Vector<String> us = new Vector<String>();
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).equals(smallBlind)) {
				us.add(smallBlind);
				pos = i;
				break;
			}
		}
		for (int i = pos + 1; i < users.size(); i++) {
			us.add(users.get(i));
		}
		for (int i = 0; i < pos; i++) {
			us.add(users.get(i));
		}

		// Start point of every dealt card: the top-left corner that centres one hand-card-sized
		// card on the table.
		final int sx = (table.getWidth() - player_0.cards.getwCard()) / 2;
		final int sy = (table.getHeight() - player_0.cards.gethCard()) / 2;

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 marks the local user's card, which is flipped after it lands. arg1 is the
				// card index and obj the username.
				final int what = msg.what;
				final int p = msg.arg1;
				final String us = (String) msg.obj;
				final AvatarPokerView av1 = getUserFromUsername(us);
				if (av1 != null) {
					CardView cv = null;
					if (us.equals(me)) {
						// The local user's cards land on the face-down copy that will flip; other
						// players' cards land on their back row.
						cv = av1.cardstmp.getCards().get(p);
					} else {
						cv = av1.cardsback.getCards().get(p);
					}
					int[] local = new int[2];
					cv.getLocationInWindow(local);

					int dx = local[0];
					int dy = local[1];
					final CardView v = new CardView(context, 0, false);
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							(int) (wCard * density), (int) (hCard * density));
					v.setLayoutParams(param);
					v.setBackgroundResource(R.drawable.card_back);
					views.add(v);
					// The flying copy has no margins, so the translate values act as table
					// coordinates from the centre point to the slot.
					table.addView(v);

					TranslateAnimation ta = new TranslateAnimation(sx, dx, sy,
							dy);
					ta.setInterpolator(new DecelerateInterpolator());
					int time = 300;
					ta.setDuration(time);
					v.startAnimation(ta);
					ta.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							new Handler().post(new Runnable() {
								public void run() {
									AvatarPokerView apv = getUserFromUsername(us);
									if (apv != null) {
										CardView cv = null;
										// The size checks guard against hands that were reset
										// while the card was in flight.
										if (us.equals(me)
												&& apv.cardstmp.getCards()
														.size() > p) {
											cv = apv.cardstmp.getCards().get(p);
										} else if (!us.equals(me)
												&& apv.cardsback.getCards()
														.size() > p) {
											cv = apv.cardsback.getCards().get(p);
										}
										if (cv != null)
											cv.setVisibility(View.VISIBLE);
										v.setVisibility(View.GONE);
										if (what == 1) {
											if (apv.cards.getCards().size() > p) {
												applyRotation(0, 90, cv, apv.cards
														.getCards().get(p));
											}
										}
									}
								}
							});
						}

					});
				}
			}
		};
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			for (int j = 0; j < us.size(); j++) {
				if (players.lstPokerPlayer.get(i).username.equals(us.get(j))) {
					players.lstPokerPlayer.get(i).pokerStatus = 2;
					AvatarPokerView apv = getUserFromUsername(us.get(j));
					if (apv != null) {
						apv.setMo(false);
						apv.cardsback.setVisibility(View.VISIBLE);
						apv.cards.setVisibility(View.VISIBLE);
						apv.cardstmp.setVisibility(View.VISIBLE);
						Vector<Integer> tmp = new Vector<Integer>();
						tmp.add(-1);
						tmp.add(-1);

						ArrayList<Integer> tmp1 = new ArrayList<Integer>();
						// cardId must hold at least the local user's two card ids. Other players
						// get -1 placeholders so that their card backs show.
						tmp1.add((int) cardId.get(0).longValue());
						tmp1.add((int) cardId.get(1).longValue());

						if (us.get(j).equals(me)) {
							apv.cards.setCardArr(tmp1);
							apv.cardstmp.setCardArr(tmp);
							players.lstPokerPlayer.get(i).cards = tmp1;
						} else {
							apv.cardsback.setCardVector(tmp);
							apv.cardstmp.setCardVector(tmp);
							players.lstPokerPlayer.get(i).cards = new ArrayList<Integer>();
							players.lstPokerPlayer.get(i).cards.add(-1);
							players.lstPokerPlayer.get(i).cards.add(-1);
						}
						for (int k = 0; k < apv.cards.getCards().size(); k++) {
							(apv.cards.getCards().get(k))
									.setVisibility(View.INVISIBLE);
						}
						for (int k = 0; k < apv.cardstmp.getCards().size(); k++) {
							(apv.cardstmp.getCards().get(k))
									.setVisibility(View.INVISIBLE);
						}
						for (int k = 0; k < apv.cardsback.getCards().size(); k++) {
							(apv.cardsback.getCards().get(k))
									.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
		// Cards are posted per player in deal order, with each player's cards one after the other.
		// All messages are queued at once, so the flights overlap.
		Thread thread = new Thread() {
			public void run() {
				for (int i = 0; i < us.size(); i++) {
					AvatarPokerView apv = getUserFromUsername(us.get(i));
					if (apv != null) {
						for (int j = 0; j < apv.cardstmp.getCards().size(); j++) {
							int what = 0;
							CardView view = apv.cardstmp.getCards().get(j);
							if (us.get(i).equals(me)) {
								what = 1;
							} else {
								view = apv.cardsback.getCards().get(j);
							}
							Message msg = handler.obtainMessage(what, j, 0,
									us.get(i));
							handler.sendMessage(msg);
						}
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Overload that drops the BasePlayer argument and forwards the rest.
	 */
	protected void showPlayer(int pos, String username, long balance,
			boolean isPlaying, boolean isHost, boolean isReady,
			BasePlayer baseplayer, int status, long smallBlind, long bigBlind, long currentBlind, ArrayList<Integer> cards) {
		showPlayer(pos, username, balance, isPlaying, isHost, isReady, status,
				smallBlind, bigBlind, currentBlind, cards);
	}

	/**
	 * Draws one seated player at table seat pos; values outside 0..8 are ignored. For the local
	 * user with status 0 it only opens the seat choice. Otherwise it fills the name, stack and
	 * card rows, shows the first non-zero of small blind, big blind and current bet as chips, and
	 * marks the host with the dealer chip or a ready player with yellow text while no hand is
	 * running.
	 */
	protected void showPlayer(int pos, String username, long balance,
			boolean isPlaying, boolean isHost, boolean isReady, int status,
			long smallBlind, long bigBlind, long currentBlind, ArrayList<Integer> cards) {
		AvatarPokerView avatar = null;
		switch (pos) {
		case 0:
			avatar = player_0;
			break;
		case 1:
			avatar = player_1;
			break;
		case 2:
			avatar = player_2;
			break;
		case 3:
			avatar = player_3;
			break;
		case 4:
			avatar = player_4;
			break;
		case 5:
			avatar = player_5;
			break;
		case 6:
			avatar = player_6;
			break;
		case 7:
			avatar = player_7;
			break;
		case 8:
			avatar = player_8;
			break;
		default:
			break;
		}

		if (avatar != null) {
			if ((status == 0) && (username.equals(me) == true)) {
				showSitingChoice(true);
			} else {
				if (status == STATUS_WAITTING) {
					avatar.setMo(true);
				} else {
					avatar.setMo(false);
				}

				avatar.setVisibility(View.VISIBLE);
				avatar.avatar.setBackgroundResource(R.drawable.user_non_avatar);
				avatar.username.setTextColor(0xFFFFFFFF);
				avatar.username.setText(username);

				avatar.cancelSitting();
				avatar.sitting.setVisibility(View.GONE);
				avatar.money.setText(Util.formatCurrency(balance, false));
				avatar.dealer.setVisibility(View.INVISIBLE);

				// A null card list becomes empty, so the three rows are cleared rather than left
				// showing old cards.
				if (cards==null){
					cards = new ArrayList<Integer>();
				}
				avatar.cards.setCardArr(cards);
				avatar.cards.setVisibility(View.VISIBLE);
				avatar.cardstmp.setCardArr(cards);
				avatar.cardstmp.setVisibility(View.VISIBLE);
				avatar.cardsback.setCardArr(cards);
				avatar.cardsback.setVisibility(View.VISIBLE);

				// Only one bet marker is shown: a small blind wins over a big blind, which wins
				// over a plain current bet.
				if (smallBlind != 0) {
					addCoin(avatar, smallBlind);
					avatar.username.setText(TXT_SMALL_BLIND);
					avatar.blind.setVisibility(View.VISIBLE);
				} else if (bigBlind != 0) {
					addCoin(avatar, bigBlind);
					avatar.username.setText(TXT_BIG_BLIND);
					avatar.blind.setVisibility(View.VISIBLE);
				} else if (currentBlind != 0) {
					addCoin(avatar, currentBlind);
					avatar.username.setText(username);
					avatar.blind.setVisibility(View.VISIBLE);
				} else {
					avatar.blind.setVisibility(View.INVISIBLE);
				}

				if (isHost == true) {
					avatar.dealer.setVisibility(View.VISIBLE);
				} else if ((isReady == true) && (this.isPlaying == false)) {
					avatar.username.setTextColor(0xFFFFFF00);
					avatar.username.setText(TXT_READY);
				}
			}
		}
	}

	/**
	 * Puts chips for money on the seat's bet stack, with one call per non-zero slot of getArrCoin,
	 * from the highest index down. getArrCoin fills only slot 0, so this makes one call with index
	 * 0.
	 */
	protected void addCoin(AvatarPokerView avatar, long money) {
		long[] chips = getArrCoin(money);
		for (int i = chips.length - 1; i >= 0; i--) {
			if (chips[i] > 0) {
				avatar.blind.addCoin(money, i);
			}
		}
	}

	/**
	 * Shows a seat's picture. A null or empty url shows the placeholder layer and, for a gender
	 * other than 1, the girl image, then returns; for gender 1 the image is left as it is.
	 * Otherwise a background thread fetches a drawable sized to the seat and posts it to the UI
	 * thread. If no seat view exists, the empty-url case falls through to the fetch.
	 */
	@Override
	protected void loadAvatar(final int pos, final String urlImg, int gender) {
		if (urlImg == null || urlImg.equals("")) {
			AvatarPokerView avatar = getUserFromPos(pos);
			if (avatar != null) {
				avatar.realAvatar.setVisibility(View.VISIBLE);
				if (gender != 1) {
					avatar.setAvatarImage(getResources().getDrawable(R.drawable.ava_mini_girl));
				}
				return;
			}
		}
		Thread thread = new Thread() {
			public void run() {
				final AvatarPokerView avt = getUserFromPos(pos);
				KLog.log("------- Load avatar:" + urlImg);
				final Drawable d = Util.getAvatar(urlImg, avt.wRealAva, avt.hRealAva);
				if (d != null && avt != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							avt.realAvatar.setVisibility(View.VISIBLE);
							avt.setAvatarImage(d);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * Sets the turn timer of every seat and registers this activity as the timeout listener;
	 * players equal to PLAYER_9 covers seats 5 to 8 as well. In quick mode every seat uses
	 * timeQuick, the flag is cleared so that it applies once, and a toast shows timeQuick / 1000
	 * seconds, for example 15 for 15000.
	 */
	public void setTime(int time, final int players) {
		if (BemContext.instance.isQuick) {
			player_0.time.setTime(BemContext.instance.timeQuick);
			player_1.time.setTime(BemContext.instance.timeQuick);
			player_2.time.setTime(BemContext.instance.timeQuick);
			player_3.time.setTime(BemContext.instance.timeQuick);
			player_4.time.setTime(BemContext.instance.timeQuick);
			if (players == PLAYER_9) {
				player_5.time.setTime(BemContext.instance.timeQuick);
				player_6.time.setTime(BemContext.instance.timeQuick);
				player_7.time.setTime(BemContext.instance.timeQuick);
				player_8.time.setTime(BemContext.instance.timeQuick);
			}
			BemContext.instance.isQuick = false;
			int cTime = BemContext.instance.timeQuick / 1000;
			Toast.makeText(
					getBaseContext(),
					"Bàn được thiết lập chế độ chơi nhanh. Thời gian mỗi lượt là "
							+ cTime + " giây", Toast.LENGTH_SHORT).show();
		} else {
			player_0.time.setTime(time);
			player_1.time.setTime(time);
			player_2.time.setTime(time);
			player_3.time.setTime(time);
			player_4.time.setTime(time);
			if (players == PLAYER_9) {
				player_5.time.setTime(time);
				player_6.time.setTime(time);
				player_7.time.setTime(time);
				player_8.time.setTime(time);
			}
		}
		player_0.time.setTimeOut(this);
		player_1.time.setTimeOut(this);
		player_2.time.setTimeOut(this);
		player_3.time.setTimeOut(this);
		player_4.time.setTimeOut(this);
		if (players == PLAYER_9) {
			player_5.time.setTimeOut(this);
			player_6.time.setTimeOut(this);
			player_7.time.setTimeOut(this);
			player_8.time.setTimeOut(this);
		}
	}

	/**
	 * Writes a new balance into the matching player entry, into the global balance when the user
	 * is the local one, and onto the seat label found by server position.
	 */
	private void updateKoin(String username, int newKoin){
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		for(PokerPlayer pl : lstPlayer){
			if(pl.username.equals(username)){
				pl.balance = newKoin;
				break;
			}
		}
		if(username.equals(me)){
			BemContext.instance.balance = newKoin;
		}
		AvatarPokerView avt = findAvatarPokerView(username);
		if(avt != null) {
			avt.money.setText(Util.formatCurrency(newKoin, false));
		}
	}

	/**
	 * Does the same by server position; position 6 also updates the global balance.
	 */
	private void updateKoin(int pos, int newKoin){
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		for(PokerPlayer pl : lstPlayer){
			if(pl.position == pos){
				pl.balance = newKoin;
				break;
			}
		}
		if(pos==6){
			BemContext.instance.balance = newKoin;
		}
		AvatarPokerView avt = findAvatarPokerView(pos);
		if(avt != null) {
			avt.money.setText(Util.formatCurrency(newKoin, false));
		}
	}

	/**
	 * Opens the amount picker for a bet or raise. On Set, the slider's currentBlind is sent as the
	 * deposit first, then as a pokerbet for type "bet" or a pokerraise for "raise"; any other type
	 * only sets the deposit. Close and Set both dismiss the dialog and unbind its drawables.
	 */
	public void showDialogPokerBlind(int min, int max, final String type) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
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
		set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.setDeposite(deposit);
					if (type.equals("bet")) {
						BemContext.instance.session.pokerbet(deposit);
					} else if (type.equals("raise")) {
						BemContext.instance.session.pokerraise(deposit);
					}
				}
				dialog.dismiss();
				unbindDrawables(ll);

			}
		});
	}

	/**
	 * The four pre-select toggles are mutually exclusive. Ticking one clears the other three flags
	 * and backgrounds, and ticking the checked one again clears it. setOnTurn reads only the
	 * flags; the backgrounds mirror them.
	 */
	protected void tickCheckFold() {
		if (!actions.isCheckOrFold) {
			actions.isCallAny = false;
			actions.isCallOrCheck = false;
			actions.isCheckOrFold = true;
			actions.isFold = false;

			actions.btn_will_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_call_any
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_check_fold
					.setBackgroundResource(R.drawable.selector_btn_checked);
			actions.btn_call_check
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
		} else {
			actions.isCheckOrFold = false;
			actions.btn_check_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
		}
	}

	/**
	 * Call-or-check only acts when a check is offered, and setOnTurn unticks it when the call
	 * amount changes between turns.
	 */
	protected void tickCallCheck() {
		if (!actions.isCallOrCheck) {
			actions.isCallAny = false;
			actions.isCallOrCheck = true;
			actions.isCheckOrFold = false;
			actions.isFold = false;

			actions.btn_will_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_call_any
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_check_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_call_check
					.setBackgroundResource(R.drawable.selector_btn_checked);
		} else {
			actions.isCallOrCheck = false;
			actions.btn_call_check
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
		}
	}

	/**
	 * Call-any makes setOnTurn send a call on the next local turn, whatever the amount.
	 */
	protected void tickCallAny() {
		if (!actions.isCallAny) {
			actions.isCallAny = true;
			actions.isCallOrCheck = false;
			actions.isCheckOrFold = false;
			actions.isFold = false;

			actions.btn_will_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_call_any
					.setBackgroundResource(R.drawable.selector_btn_checked);
			actions.btn_check_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_call_check
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
		} else {
			actions.isCallAny = false;
			actions.btn_call_any
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
		}
	}

	/**
	 * Fold makes setOnTurn fold on the next local turn, before any other pre-selection is
	 * considered.
	 */
	protected void tickFold() {
		if (!actions.isFold) {
			actions.isFold = true;
			actions.isCallAny = false;
			actions.isCallOrCheck = false;
			actions.isCheckOrFold = false;

			actions.btn_will_fold
					.setBackgroundResource(R.drawable.selector_btn_checked);
			actions.btn_check_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_call_check
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
			actions.btn_call_any
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
		} else {
			actions.isFold = false;
			actions.btn_will_fold
					.setBackgroundResource(R.drawable.selector_btn_uncheck);
		}
	}

	/**
	 * Builds the action bar and routes all nine buttons to actionBtnClickHandler, which tells them
	 * apart by view id.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupPoker(this);

		actions.btn_call.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_check.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_bet.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_fold.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_raise.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_call_check.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_check_fold.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_call_any.setOnClickListener(this.actionBtnClickHandler);
		actions.btn_will_fold.setOnClickListener(this.actionBtnClickHandler);

	}

	/**
	 * Reveals one player's showdown. The seat label becomes the hand-type name and the timer
	 * stops. For another player, the open row gets the card ids, and each back card is copied,
	 * scaled to the open card width and moved onto its slot before it flips. For the local user,
	 * the board and hand cards whose ids are in cardsReject are hidden with setHide.
	 */
	public void doShowDown(String username, long cardtype, Vector<Long> cards,
			Vector<Long> cardsReject) {
		actions.setActiveAction(0);
		final AvatarPokerView apv = getUserFromUsername(username);
		if (apv != null) {
			apv.username.setText(types.get((int) cardtype));
			apv.time.stopTimeRun();
			if (!username.equals(me)) {
				Vector<Integer> cs = new Vector<Integer>();
				for (int j = 0; j < cards.size(); j++) {
					long c1 = cards.get(j);
					cs.add((int) c1);
				}
				apv.cards.setCardVector(cs);
				for (int j = 0; j < cards.size(); j++) {
					apv.cards.getCards().get(j).setVisibility(View.INVISIBLE);
				}
				apv.cards.setVisibility(View.VISIBLE);
				// move each hidden card onto the open hand, then flip it
				float scale = (float) apv.cards.getwCard() / apv.cardsback.getwCard();
				for (int j = 0; j < cards.size(); j++) {
					int[] l1 = new int[2];
					int[] l2 = new int[2];
					// k is a final copy of j for use in the delayed listener.
					final int k = j;
					apv.cardsback.getCards().get(j).getLocationInWindow(l1);
					apv.cards.getCards().get(j).getLocationInWindow(l2);
					AnimationSet as = new AnimationSet(true);
					final CardView v = new CardView(context, 0, false);
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							apv.cardsback.getwCard(), apv.cardsback.gethCard());
					v.setLayoutParams(param);
					v.setCardId(-1);
					views.add(v);
					table.addView(v);
					ScaleAnimation sa = new ScaleAnimation(1.0f, scale, 1.0f, scale);
					sa.setDuration(300);
					TranslateAnimation ta = new TranslateAnimation(l1[0], l2[0],
							l1[1], l2[1]);
					ta.setDuration(300);
					as.addAnimation(sa);
					as.addAnimation(ta);
					apv.cardsback.getCards().get(j).setVisibility(View.INVISIBLE);
					v.startAnimation(as);
					as.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							new Handler().post(new Runnable() {
								public void run() {
									v.setVisibility(View.GONE);
									// cardstmp holds the face-down copy that turns to reveal the
									// open card at the same index.
									applyRotation(0, 90,
											apv.cardstmp.getCards().get(k),
											apv.cards.getCards().get(k));
								}
							});
						}
					});
				}
			} else {
				// Ids are compared one by one, so every board or hand card whose id appears in
				// cardsReject is hidden.
				for (int j = 0; j < cards_deal.getCards().size(); j++) {
					for (int k = 0; k < cardsReject.size(); k++) {
						if (cards_deal.getCards().get(j).getCardId() == cardsReject
								.get(k)) {
							cards_deal.getCards().get(j).setHide(true);
						}
					}
				}
				for (int j = 0; j < apv.cards.getCards().size(); j++) {
					for (int k = 0; k < cardsReject.size(); k++) {
						if (apv.cards.getCards().get(j).getCardId() == cardsReject
								.get(k)) {
							apv.cards.getCards().get(j).setHide(true);
						}
					}
				}

			}
		}
	}

	/**
	 * Starts a card flip: a 200 ms 3D rotation from start to end degrees around the centre of a
	 * wCard by hCard box, 14.5 by 19 with the defaults, held in its end state. The DisplayNextView
	 * listener receives both card views.
	 */
	public void applyRotation(final float start, final float end,
			final CardView cvin, final CardView cvvi) {
		// Find the center of the container
		final float centerX = wCard / 2.0f;
		final float centerY = hCard / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(true, cvin, cvvi));

		cvin.startAnimation(rotation);
	}

	/**
	 * Copies the list into a Vector and forwards to the Vector overload.
	 */
	protected void showDealCards(long commonPot, ArrayList<Long> cardsdeal) {
		Vector<Long> v = new Vector<Long>();
		for (int i = 0; i < cardsdeal.size(); i++) {
			v.add(cardsdeal.get(i));
		}
		showDealCards(commonPot, v);
	}

	/**
	 * Gathers the bets on the table into the pot after two seconds. The parameter shadows the
	 * field, so the field is always reached through the outer-class prefix. Only when the new
	 * total exceeds the stored pot are chips flown from each seat with a positive current bet and
	 * those bets set to 0.
	 */
	protected void chipsToPot(long commonPot) {
		if (GamePokerActivityBase.this.commonPot < commonPot) {
			// Set at once, before the delay, so that an endGame called right after sees it and
			// waits for these chips.
			hasPotChanged = true;
		}
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (GamePokerActivityBase.this.commonPot < commonPot) {
					long l = commonPot - GamePokerActivityBase.this.commonPot;
					GamePokerActivityBase.this.commonPot = commonPot;
					for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
						if (players.lstPokerPlayer.get(i).currentBlind > 0) {
							AvatarPokerView apv = getUserFromUsername(players.lstPokerPlayer
									.get(i).username);
							apv.username
									.setText(players.lstPokerPlayer.get(i).username);
							if (apv != null) {
								int[] l1 = new int[2];
								int[] l2 = new int[2];
								// Chips fly to the last chip already in the pot, or to the pot
								// itself when it is empty.
								apv.blind.getLocationOnScreen(l1);
								if (pot_1.coinpot.getChildCount() <= 0) {
									pot_1.coinpot.getLocationOnScreen(l2);
								} else
									pot_1.coinpot.getChildAt(
											pot_1.coinpot.getChildCount() - 1)
											.getLocationOnScreen(l2);
								apv.blind.addCoin(0);
								apv.blind.setVisibility(View.INVISIBLE);
								apv.blind.clearCoin();
								flyCoin(
										getArrCoin(players.lstPokerPlayer
												.get(i).currentBlind), pot_1,
										commonPot, l1[0], l2[0], l1[1], l2[1]);
							}

							players.lstPokerPlayer.get(i).currentBlind = 0;
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		// The two-second wait runs off the UI thread; the handler then does the gathering on the
		// UI thread.
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
				// Cleared after the message is posted, so endGame's extra wait only applies while
				// this gathering is still pending.
				if (hasPotChanged) {
					hasPotChanged = false;
				}
			}
		};
		thread.start();

	}

	/**
	 * Shows new board cards, then gathers bets. A new street clears all four pre-selections and
	 * previousCall, and the new cards fill the first empty slots and flip. After two seconds the
	 * pot is shown with its stored total and seat chips are cleared; if commonP exceeds the stored
	 * pot, the bets fly in and reset to 0.
	 */
	protected void showDealCards(final long commonP, final Vector<Long> cardsdeal) {
		previousCall = 0;
		actions.btn_check_fold
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isCheckOrFold = false;
		actions.btn_call_check
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isCallOrCheck = false;
		actions.btn_will_fold
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isFold = false;
		actions.btn_call_any
				.setBackgroundResource(R.drawable.selector_btn_uncheck);
		actions.isCallAny = false;

		// first board slot that is still empty
		int dem = 0;
		// Example: after a three-card flop the first -1 id is at index 3, so a single turn card
		// goes into that slot.
		for (; dem < cards_deal.getCards().size(); dem++) {
			int c = cards_deal.getCards().get(dem).getCardId();
			if (c == -1)
				break;
		}
		for (int i = 0; i < cardsdeal.size(); i++) {
			cards_deal_tmp.getCards().get(dem + i).setVisibility(View.VISIBLE);
			cards_deal.getCards().get(dem + i).setCardId(cardsdeal.get(i).longValue());
			applyRotation(0, 90, cards_deal_tmp.getCards().get(dem + i),
					cards_deal.getCards().get(dem + i));
		}
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (pot_1.getVisibility() == View.INVISIBLE) {
					pot_1.setVisibility(View.VISIBLE);
				}
				// Here commonPot is the field, the total before this street, and commonP is the
				// new total.
				pot_1.addCoin(commonPot);
				for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
					if (players.lstPokerPlayer.get(i).currentBlind > 0) {
						AvatarPokerView apv = getUserFromUsername(players.lstPokerPlayer
								.get(i).username);
						apv.blind.clearCoin();
					}
				}

				if (commonPot < commonP) {
					long l = commonP - commonPot;
					commonPot = commonP;
					for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
						if (players.lstPokerPlayer.get(i).currentBlind > 0) {
							AvatarPokerView apv = getUserFromUsername(players.lstPokerPlayer
									.get(i).username);
							apv.username
									.setText(players.lstPokerPlayer.get(i).username);
							if (apv != null) {
								int[] l1 = new int[2];
								int[] l2 = new int[2];
								apv.blind.getLocationOnScreen(l1);
								if (pot_1.coinpot.getChildCount() <= 0) {
									pot_1.coinpot.getLocationOnScreen(l2);
								} else
									pot_1.coinpot.getChildAt(
											pot_1.coinpot.getChildCount() - 1)
											.getLocationOnScreen(l2);
								apv.blind.addCoin(0);
								apv.blind.setVisibility(View.INVISIBLE);
								apv.blind.clearCoin();
								flyCoin(
										getArrCoin(players.lstPokerPlayer
												.get(i).currentBlind), pot_1,
										commonP, l1[0], l2[0], l1[1], l2[1]);
							}

							players.lstPokerPlayer.get(i).currentBlind = 0;
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Call amount shown on the pre-select button at the previous turn; setOnTurn unticks
	 * call-or-check when the amount differs.
	 */
	long previousCall = 0;
	boolean onRaiseIsAllIn = false;

	/**
	 * Applies a turn change. It first settles the last player's action on their seat, then starts
	 * the timer of the player to act. Next it greys the main buttons and, on the local turn,
	 * re-enables those that the button codes offer. Off-turn it refreshes the call-or-check label,
	 * and on the local turn it sends any pre-selected action. It ends by closing the bet slider.
	 */
	public void setOnTurn(String username, String lastUsername,
			Vector<Long> lastAction, Vector<Long> buttons, long newPokerMoney) {
		System.out.println("NEW POKER MONEY=" + newPokerMoney + PAGING2
				+ lastAction.size());
		userOnTurn = username;
		AvatarPokerView avatar = getUserFromUsername(username);
		AvatarPokerView lastavatar = getUserFromUsername(lastUsername);
		PokerPlayer pkLast = null;
		PokerPlayer pkCurrent = null;
		long money = -1;
		int dem = 0;
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (players.lstPokerPlayer.get(i).username.equals(lastUsername)) {
				pkLast = players.lstPokerPlayer.get(i);
			}
			if (players.lstPokerPlayer.get(i).username.equals(username)) {
				pkCurrent = players.lstPokerPlayer.get(i);
			}
		}
		// lastAction holds the action code and, when it has a second entry, the total that player
		// has now put in this street.
		if (lastavatar != null) {
			lastavatar.time.stopTimeRun();
			int len = dem;
			long action = lastAction.elementAt(len++);
			if (lastAction.size() > 1) {
				money = lastAction.elementAt(len++);
				if (money > 0) {
					// diff is what this action added. Example: a current bet of 100 raised to 300
					// gives diff 200; the seat bet becomes 300 and the stack becomes
					// newPokerMoney.
					long diff = money - pkLast.currentBlind;
					if (newPokerMoney > 0) {
						lastavatar.username
								.setText(actionsName.get((int) action)
										+ " "
										+ Util.formatCurrency(money, false));
					} else if (newPokerMoney <= 0) {
						lastavatar.username.setText("All In");
					}
					lastavatar.blind.addCoin(money);
					pkLast.currentBlind = money;
					pkLast.pokerMoney = newPokerMoney;
					lastavatar.money.setText(Util.formatCurrency(pkLast.pokerMoney, false));
					if (pkLast.currentBlind > 0
							&& lastavatar.blind.getVisibility() == View.INVISIBLE) {
						lastavatar.blind.setVisibility(View.VISIBLE);
					}
					if (pkLast.currentBlind == 0) {
						lastavatar.blind.setVisibility(View.INVISIBLE);
					}
					int[] l1 = new int[2];
					int[] l2 = new int[2];
					// Chips fly from the stack label to the seat's bet stack.
					lastavatar.money.getLocationInWindow(l1);
					lastavatar.blind.coinpot.getLocationInWindow(l2);
					flyCoin(getArrCoin(diff), lastavatar.blind, money,
							l1[0], l2[0], l1[1], l2[1]);
				} else {
					if (action != -1 && action < actionsName.size()) {
						lastavatar.username.setText(actionsName.get((int) action));
					}
					lastavatar.blind.addCoin(0);
					lastavatar.blind.clearCoin();
				}
			} else {
				if (action != -1 && action < actionsName.size()) {
					lastavatar.username.setText(actionsName.get((int) action));
				}
			}

			// A fold also dims the seat and throws the cards away through userFold.
			if (action == ACTION_FOLD){
				userFold(lastUsername);
			}
		}
		if (avatar != null) {
			avatar.time.startTimeRun(true);

		}

		actions.btn_call.setText(TXT_ACTION_CALL);
		actions.btn_call.setTextColor(Color.GRAY);
		actions.btn_call.setEnabled(false);
		actions.btn_check.setTextColor(Color.GRAY);
		actions.btn_check.setEnabled(false);
		actions.btn_bet.setTextColor(Color.GRAY);
		actions.btn_bet.setEnabled(false);
		actions.btn_fold.setTextColor(Color.GRAY);
		actions.btn_fold.setEnabled(false);
		actions.btn_raise.setTextColor(Color.GRAY);
		actions.btn_raise.setEnabled(false);
		// buttons is a flat list of codes in which call (4) and raise (6) are each followed by an
		// amount and the others stand alone. Example: 3, 6, 200, 7 enables check on the call
		// button, raise with minRaise 200, and fold.
		if (isMe(userOnTurn)) {
			// button codes; call and raise are followed by their amount
			dem = 0;
			while (dem < buttons.size()) {
				long act = buttons.elementAt(dem);

				switch ((int) act) {
				case ACTION_CHECK:
					actions.btn_call.setTextColor(Color.WHITE);
					actions.btn_call.setEnabled(true);
					actions.btn_call.setText(TXT_ACTION_CHECK);
					btnCallIsCall = false;
					dem++;
					break;
				case ACTION_CALL:
					// m is the total to match, and the label shows what is still owed. Example: m
					// 500 against a current bet of 200 shows call 300, or the all-in label when
					// the stack is below 300.
					dem++;
					long m = buttons.elementAt(dem);
					btnCallIsCall = true;
					if (m >= 0) {
						if (pkCurrent != null && m >= 0) {
							actions.btn_call.setText(TXT_ACTION_CALL + " "
									+ Util.formatCurrency(
											m - pkCurrent.currentBlind, false));
							if (pkCurrent.pokerMoney < m
									- pkCurrent.currentBlind) {
								actions.btn_call.setText(TXT_ALL_IN);
							}
						} else {
							actions.btn_call.setText(TXT_ACTION_CALL + " "
									+ Util.formatCurrency(m, false));
						}
					} else {
						actions.btn_call.setText(TXT_ACTION_CALL);
					}
					actions.btn_call.setTextColor(Color.WHITE);
					actions.btn_call.setEnabled(true);
					dem++;
					break;
				case ACTION_BET:
					btnRaiseIsBet = true;
					actions.btn_raise.setTextColor(Color.WHITE);
					actions.btn_raise.setEnabled(true);
					actions.btn_raise.setText(TXT_ACTION_BET);
					dem++;
					break;
				case ACTION_RAISE:
					btnRaiseIsBet = false;
					actions.btn_raise.setText(TXT_ACTION_RAISE);
					dem++;
					long mr = buttons.elementAt(dem);
					// A negative amount keeps the previous minRaise.
					if (mr >= 0) {
						minRaise = mr;
					}
					actions.btn_raise.setTextColor(Color.WHITE);
					actions.btn_raise.setEnabled(true);
					onRaiseIsAllIn = false;
					// Example: minRaise 1000, a current bet of 200 and a stack of 700 need 800,
					// which is above the stack, so the button becomes all-in.
					if (pkCurrent != null
							&& (minRaise - pkCurrent.currentBlind) > pkCurrent.pokerMoney) {
						actions.btn_raise.setText(TXT_ALL_IN);
						onRaiseIsAllIn = true;
					}
					dem++;
					break;
				case ACTION_FOLD:
					actions.btn_fold.setTextColor(Color.WHITE);
					actions.btn_fold.setEnabled(true);
					dem++;
					break;
				default:
					dem++;
					break;
				}
			}
		}
		// The largest current bet at the table is the amount to match.
		long moneyCall = 0;
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (players.lstPokerPlayer.get(i).currentBlind > moneyCall) {
				moneyCall = players.lstPokerPlayer.get(i).currentBlind;
			}
		}
		PokerPlayer pk = getPokerPlayer(me);
		if (pk != null) {
			System.out.println("USERNAME =" + userOnTurn);
			// Only a local player still holding cards (status 2) gets the call-or-check preview.
			// Example: a top bet of 300 against a bet of 100 shows call 200. If 200 differs from
			// the amount shown at the previous turn, a ticked call-or-check is cleared so it never
			// calls a larger bet unseen.
			if (!userOnTurn.equals(me) && pk.pokerStatus == 2) {
				money = moneyCall - pk.currentBlind;
				actions.setActiveAction(0);
				if (money > 0) {
					actions.btn_call_check.setText(TXT_ACTION_CALL + " "
							+ Util.formatCurrency(money, false));
					if (actions.isCallOrCheck && previousCall != money) {
						actions.isCallOrCheck = false;
						actions.btn_call_check
								.setBackgroundResource(R.drawable.selector_btn_uncheck);
					}
				} else {
					actions.btn_call_check.setText(TXT_ACTION_CHECK);
				}
			}
			if (userOnTurn.equals(me)) {
				// run the pre-selected action
				actions.setActiveAction(1);
				// Pre-selections run in this order: fold, check-or-fold, call-any, call-or-check.
				// Check-or-fold checks when code 3 is offered and folds otherwise; call-or-check
				// sends nothing when no check is offered.
				if (actions.isFold) {
					BemContext.instance.session.pokerfold();
				} else if (actions.isCheckOrFold) {
					boolean check = false;
					for (int i = 0; i < buttons.size(); i++) {
						if (buttons.get(i) == ACTION_CHECK) {
							check = true;
						}
					}
					if (!check) {
						BemContext.instance.session.pokerfold();
					} else {
						BemContext.instance.session.pokercheck();
					}
				} else if (actions.isCallAny) {
					BemContext.instance.session.pokercall();
				} else if (actions.isCallOrCheck) {
					boolean check = false;
					for (int i = 0; i < buttons.size(); i++) {
						if (buttons.get(i) == ACTION_CHECK) {
							check = true;
						}
					}
					if (check) {
						BemContext.instance.session.pokercheck();
					}
				}
			}
		}
		// money here is the call preview amount, or else the last action's amount, or -1 when
		// neither was computed.
		previousCall = money;
		// Any bet or raise slider left open from the previous turn is closed.
		hideSeekbar();
	}

	/**
	 * Returns the first player entry with this username, or null.
	 */
	protected PokerPlayer getPokerPlayer(String username) {
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (players.lstPokerPlayer.get(i).username.equals(username)) {
				return players.lstPokerPlayer.get(i);
			}
		}
		return null;
	}

	/**
	 * Plays the end of a hand. A background thread first waits three extra seconds while a pot
	 * gathering is pending. It then posts winner indexes grouped by the turn field, then a
	 * pot-clear message, and finally a table reset. The UI handler pays each winner from the pot
	 * with flying chips and a rising amount; the reset returns every player to waiting, clears the
	 * table and replays the events queued meanwhile.
	 */
	protected void endGame(final Vector<PokerEndgame> pes) {
		// Saved first so that the next pokerDealer animates the chip from this hand's dealer.
		previousDealer = currentDealer;
		resetActions();
		// what: -2 resets the table, -1 clears the pot, otherwise the index of a winner in pes
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int pos = msg.what;
				// The reset also ends the event hold by clearing onXoay before the queued events
				// are replayed.
				if (pos == -2) {
					for (int i = 0; i < players.lstPokerPlayer.size(); i++) {

						AvatarPokerView apv = getUserFromUsername(players.lstPokerPlayer
								.get(i).username);
						players.lstPokerPlayer.get(i).pokerStatus = STATUS_WAITTING;
						players.lstPokerPlayer.get(i).smallBlind = 0;
						players.lstPokerPlayer.get(i).bigBlind = 0;
						players.lstPokerPlayer.get(i).currentBlind = 0;
						players.lstPokerPlayer.get(i).cards = new ArrayList<Integer>();
						if (apv != null) {
							apv.time.stopTimeRun();
							apv.setMo(true);
							apv.blind.clearCoin();
							apv.blind.setVisibility(View.INVISIBLE);
							apv.dealer.setVisibility(View.INVISIBLE);
							apv.username
									.setText(players.lstPokerPlayer.get(i).username);
							apv.cards.setCardVector(new Vector<Integer>());
							apv.cardstmp.setCardVector(new Vector<Integer>());
							apv.cardsback.setCardVector(new Vector<Integer>());
						}
					}
					resetGame();
					onXoay = false;
					doActionsQueue();
				} else {
					if (pos == -1) {
						pot_1.clearCoin();
						pot_1.setVisibility(View.INVISIBLE);
						commonPot = 0;
					} else {
						AvatarPokerView apv = getUserFromUsername(pes
								.get(pos).username);
						if (apv != null) {
							int[] l1 = new int[2];
							apv.money.getLocationInWindow(l1);
							apv.money.setText(Util.formatCurrency(
									pes.get(pos).pokermoney, false));
							int[] l2 = new int[2];
							pot_1.getLocationInWindow(l2);
							// Each payout is taken from the stored pot. Example: a pot of 1000 and
							// wins of 600 and then 400 redraw the pot at 400, then reach 0 and
							// hide it.
							commonPot -= pes.get(pos).winmoney;
							if (commonPot <= 0) {
								pot_1.removeAPart(commonPot);
								pot_1.setVisibility(View.INVISIBLE);
							} else {
								pot_1.addCoin(commonPot);
							}
							// Chips fly from the pot to the winner's money label; with no target
							// pot, nothing is added when they land.
							flyCoin(getArrCoin(pes.get(pos).winmoney), null,
									0, l2[0], l1[0], l2[1], l1[1]);
							int[] l3 = new int[2];
							apv.getLocationInWindow(l3);
							Point p1 = new Point(l3[0] + apv.getWidth() / 2,
									l3[1] + apv.getHeight());
							Point p2 = new Point(l3[0] + apv.getWidth() / 2,
									l3[1] + 0);
							addKoin(pes.get(pos).winmoney, p1, p2);
							for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
								if (players.lstPokerPlayer.get(i).username
										.equals(pes.get(pos).username)) {
									players.lstPokerPlayer.get(i).pokerMoney = pes
											.get(pos).pokermoney;
									// The win banner only plays for the local user, and only on
									// entries whose turn is below 10.
									if(pes.get(pos).username.equals(me)&&pes.get(pos).turn<10){
										youwin();
									}
								}
							}

						}
					}
				}
			}
		};

		long maxx = 0;
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			AvatarPokerView apv = getUserFromUsername(players.lstPokerPlayer
					.get(i).username);
			if (apv != null) {
				apv.time.stopTimeRun();
			}
		}
		for (int i = 0; i < pes.size(); i++) {// lay turn lon nhat
			// max is the largest turn value and bounds both descending scans.
			if (pes.get(i).turn > maxx) {
				maxx = pes.get(i).turn;
			}
		}

		final int max = (int) maxx;
		Thread thread = new Thread() {
			public void run() {
				if (hasPotChanged) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
				}
				if (pes != null) {
					onXoay = true;
					// Entries with turn 10 or above are paid first, from the highest turn down;
					// entries with the same turn go in list order. Example: turns 12 and 3 post
					// the index of 12 at once and the index of 3 after a one-second pause.
					for (int i = max; i >= 0; i--) {
						if (i >= 10) {
							for (int j = 0; j < pes.size(); j++) {
								if (pes.get(j) != null) {
									if (i == pes.get(j).turn) {
										Message msg = handler.obtainMessage(j);
										handler.sendMessage(msg);
									}

								}
							}
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					for (int i = max; i >= 0; i--) {
						if (i < 10) {
							for (int j = 0; j < pes.size(); j++) {
								if (pes.get(j) != null) {
									if (i == pes.get(j).turn) {
										Message msg = handler.obtainMessage(j);
										handler.sendMessage(msg);
									}

								}
							}
						}
					}
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The pot is cleared 1.5 s after the last payout, and the table is reset 3 s
					// later.
					Message msg = handler.obtainMessage(-1);
					handler.sendMessage(msg);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					Message msg1 = handler.obtainMessage(-2);
					handler.sendMessage(msg1);
				}
			}
		};
		thread.start();
	}

	/**
	 * Shows the rising win amount between p1 and p2 after 300 ms. The delay runs off the UI
	 * thread, and the handler draws on it.
	 */
	protected void addKoin(final long money, final Point p1, final Point p2) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				AnimationUtil.showUpKoin2(table, money, p1, p2);

			}
		};
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Opens the buy-in picker for server seat pos. The seek bar runs from 0 to max, starts at max
	 * / 2 and shows formatted amounts while it is dragged; Set sends the progress together with
	 * pos.
	 */
	public void showDialogBuyIn(long min, long max, int sit, final int pos) {

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_buyin);
		dialog.show();

		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		final SeekBar slider = (SeekBar) dialog.findViewById(R.id.seekbar);
		slider.setMax((int) max);
		slider.setProgress((int) (max / 2));
		final TextView txt_money = (TextView) dialog.findViewById(R.id.txt_money);
		// The starting label is the raw number; later labels go through formatCurrency.
		txt_money.setText(max / 2+"");
		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				txt_money.setText(Util.formatCurrency(seekBar.getProgress()));

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				txt_money.setText(Util.formatCurrency(progress));

			}
		});

		Button set = (Button) dialog.findViewById(R.id.set);
		set.setText("Buy In");
		set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String dep = slider.getProgress() + "";
				if (!dep.equals("")) {
					// The progress is a whole number, so the string round trip always parses.
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.pokerbuyin(deposit, pos);
				}
				dialog.dismiss();
				unbindDrawables(ll);

			}
		});
	}

	/**
	 * Returns a four-slot chip count, one slot per chip image in flyCoin (indexes 0 to 3). Only
	 * slot 0 is set to 1, whatever the amount, so every flight and stack shows a single chip.
	 */
	protected long[] getArrCoin(long money) {
		long[] arr = new long[4];
		arr[0] = 1;
		return arr;
	}

	/**
	 * Screen density, set in onCreate from the display metrics; every dp size in this class is
	 * multiplied by it.
	 */
	public float density = 0.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
	}

	@Override
	public void onWindowFocusChanged(boolean b) {

		KLog.log("--------------------- window focus changed");

	}

	@Override
	public abstract void resetPlayers();

	/**
	 * super.onClick runs first for every click. Here the help button toggles the help view, and id
	 * 1005, which addButtonBack gives the stand-up menu entry, sends a stand-up request.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_help:
			if (helpview.isShow()) {
				helpview.showmain(false);
			} else {
				helpview.showmain(true);
			}
			break;
		case 1005:
			BemContext.instance.session.pokerstandup();
			break;
		default:
			break;
		}
	}

	/**
	 * These three throw so that each game screen must override them; onPlayerClick catches the
	 * exception from getServerPosFromUsername.
	 */
	@Override
	public CGSize getAvatarSize(int serverPos) throws Exception {
		throw new Exception("Ham nay fai overide o cac man hinh game");
	}

	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		throw new Exception("Ham nay fai overide o cac man hinh game");
	}

	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		throw new Exception("Ham nay fai overide o cac man hinh game");
	}

	/**
	 * Returns the user's table seat, or -1. addChat hides the bubble for -1, because no seat case
	 * sets its margins.
	 */
	public int findSeatPos(String username) {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		for(PokerPlayer pl : lstPlayer){
			if(pl.username.equals(username)){
				return pl.currentPosition;
			}
		}
		return -1;
	}

	/**
	 * Entry point for session events. While onXoay is set, every event is parked in actionsQueue
	 * untouched. Otherwise the superclass handles it first, the loading overlay is hidden, and the
	 * event type selects a handler. Positions in the payloads are server positions and are turned
	 * into usernames with getUserName.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		if (onXoay) {
			// events arriving during the end-game animation are replayed later
			actionsQueue.add(event);
		} else {
			super.dispatchEvent(event);
			Object[] args = event.getArgs();
			hideLoading();
			switch (event.getType()) {
			case 5: {
				// A joining player. The table seat comes from the subclass mapping, but
				// newPosition is then reset to the server position, and that is the seat
				// showPlayer draws.
				PokerPlayer playerJoin = ((PokerPlayer[]) event.getArgs()[0])[0];
				playerJoin.currentPosition = getPosTblFromPosSrv(players.lstPokerPlayer,playerJoin.position);
				playerJoin.newPosition = playerJoin.currentPosition;
				players.lstPokerPlayer.add(playerJoin);
				playerJoin.newPosition = playerJoin.position;
				showPlayer(playerJoin.newPosition, playerJoin.screen_name,
						playerJoin.pokerMoney, playerJoin.isPlaying,
						playerJoin.isHost, playerJoin.isReady, playerJoin,
						playerJoin.pokerStatus, playerJoin.smallBlind,playerJoin.bigBlind,playerJoin.currentBlind,playerJoin.cards);
				break;
			}
			case 6: {
				// Chat goes into the dialog history under the sender's screen name and appears as
				// a bubble at the sender's seat.
				ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
				for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
					if (players.lstPokerPlayer.get(i).username
							.equals(chatMsg.username)) {
						mChatAdapter.myArray.add(new ChatMessage(players.lstPokerPlayer
								.get(i).screen_name, chatMsg.message));
						mChatAdapter.notifyDataSetChanged();
					}
				}
				addChat(findSeatPos(chatMsg.username), chatMsg.message);
				break;
			}
			case 17: {
				final String userLeave = (String) args[0];
				final String tableId;
				final String sysUsername;
				if (args.length > 1) {
					tableId = (String) args[1];
				}
				if (args.length > 2) {
					sysUsername = (String) args[2];
				}
				KLog.log("----------- User leave:" + userLeave);
				// When the local user leaves, the table is closed and the balance refreshed. For
				// anyone else, the seat is cleared and the first matching entry removed.
				if(isMe(userLeave)){
					back2Activity();
					BemContext.instance.session.updateBalance();
				}else{
					resetPlayerPos(userLeave);
					List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
					for(int i = 0; i<lstPlayer.size();i++){
						if(lstPlayer.get(i).username.equals(userLeave)){
							lstPlayer.remove(i);
							break;
						}
					}
				}
				break;
			}
			case 30:
				showDialogConfirmMakeFriend((String) args[0], (String) args[1]);
				break;
			case 96: {
				super.dispatchEvent(event);
				CommonVectorValue cvv = (CommonVectorValue) event.getObject();
				// Payload: sender server seat, sticker index, target server seat. Indexes below
				// 300 are drawn only on screens at least 480 px high. A target above -1 shows a
				// directed sticker numbered index - 200; otherwise a broadcast sticker numbered
				// index - 100 is shown, matching the i + 100 that showChatInput sends. Example:
				// 105 from seat 3 with target -1 plays sticker 5 at the sender's seat.
				long serverPosFrom = cvv.getLstIntValue().get(0);
				long stickerIdx = cvv.getLstIntValue().get(1);
				System.out.println("StickerID: " + stickerIdx);
				long serverPosTo = cvv.getLstIntValue().get(2);
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				int height = displaymetrics.heightPixels;
				if (stickerIdx < 300 && height >= 480) {
					if (serverPosTo > -1) {
						addSticker2((int) stickerIdx - 200, (int) serverPosFrom, (int) serverPosTo);
					} else {
						addSticker((int) (stickerIdx - 100), (int) serverPosFrom, (List) players.lstPokerPlayer);
					}
				}
				break;
			}
			case 500: {
				// A player sitting down is added, and then all table seats are recomputed. When
				// the local user sits, the table is rebuilt and rotated; anyone else is just drawn
				// at their seat.
				PokerPlayer pk = (PokerPlayer) event.getArgs()[0];
				pk.currentPosition = getPosTblFromPosSrv(players.lstPokerPlayer, pk.position);
				players.lstPokerPlayer.add(pk);
				convertPosSrvToPosTbl(players.lstPokerPlayer);
				if (pk.username.equals(me)) {
					resetPlayers();
					showSitingChoice(false);
					xoayAnimation();
				} else {
					System.out.println("CARD=" + pk.cards);
					showPlayer(pk.newPosition, pk.screen_name, pk.pokerMoney,
							pk.isPlaying, pk.isHost, pk.isReady, pk,
							pk.pokerStatus, pk.smallBlind, pk.bigBlind,
							pk.currentBlind, pk.cards);
				}
				break;
			}
			case 501: {
				// A player standing up. The seat is cleared before the entry is removed, because
				// resetPlayerPos finds the view through the list; the local user gets the seat
				// choice back.
				final String username = (String) event.getArgs()[0];
				resetPlayerPos(username);

				for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
					if (players.lstPokerPlayer.get(i).username
							.equals(username)) {
						players.lstPokerPlayer.remove(i);
						break;
					}
				}
				if (username.equals(me)) {
					showSitingChoice(true);
				}
				break;
			}
			case 504: {
				// Hand start payload: dealer, small blind and its amount, big blind and its
				// amount, the dealt players up to a -1, the local user's two cards, then the turn
				// fields of event 511 counted from the -1. Example: 0, 1, 50, 2, 100, 1, 2, 0, -1,
				// 12, 34 and the turn fields put players 1, 2 and 0 in the hand, with cards 12 and
				// 34.
				Vector<Long> v = (Vector<Long>) args[1];
				if (v != null) {
					String dealler = getUserName(v.elementAt(0));
					pokerDealer(dealler);

					String sblind = getUserName(v.elementAt(1));
					long smallb = v.elementAt(2);
					smallBlind = sblind;
					pokerSmallBlind(sblind, smallb);

					String bblind = getUserName(v.elementAt(3));
					long bigb = v.elementAt(4);
					// The big-blind amount is kept as the bet slider floor.
					bigBlind = bigb;
					pokerBigBlind(bblind, bigb);

					Vector<String> users = new Vector<String>();
					Vector<Long> cards = new Vector<Long>();
					int pPos = -1;
					for (int i = 5; i < v.size(); i++) {
						if (v.elementAt(i) == -1) {
							pPos = i;
							break;
						}
						else
							users.add(getUserName(v.get(i)));
					}
					for (int i = pPos + 1; i < pPos + 3; i++) {// 2 qcard
						cards.add(v.elementAt(i));
					}
					chiabai(users, cards);
					String username = getUserName(v.elementAt(pPos + 3));
					long newPokerMoney = v.elementAt(pPos + 4);
					String previousUserName = getUserName(v.elementAt(pPos + 5));
					Vector<Long> previousActionName = new Vector<Long>();
					Vector<Long> buttons = new Vector<Long>();
					previousActionName.add(v.elementAt(pPos + 6));
					int dem = pPos + 7;
					// The action code sits at pPos + 6. Call, bet and raise carry an amount after
					// it, which shifts the button list by one.
					if ((v.elementAt(dem - 1) == ACTION_CALL)
							|| (v.elementAt(dem - 1) == ACTION_BET)
							|| (v.elementAt(dem - 1) == ACTION_RAISE)) {
						previousActionName.add(v.elementAt(dem));
						dem = pPos + 8;
					}
					for (int i = dem; i < v.size(); i++) {
						buttons.add(v.elementAt(i));
					}
					setOnTurn(username, previousUserName, previousActionName,
							buttons, newPokerMoney);

				}
				break;
			}
			case 511: {
				// Turn payload: player to act, their stack, last player, last action code, its
				// amount for call, bet or raise, then the button codes. Example: 2, 900, 1, 4,
				// 100, 3, 7 reads the amount 100 and offers codes 3 and 7.
				Vector<Long> vtInt = (Vector<Long>) args[1];
				String username = getUserName(vtInt.elementAt(0));
				long newPokerMoney = vtInt.elementAt(1);
				String previousUserName = getUserName(vtInt.elementAt(2));
				Vector<Long> previousActionName = new Vector<Long>();
				Vector<Long> buttons = new Vector<Long>();
				previousActionName.add(vtInt.elementAt(3));
				int dem = 4;
				if ((vtInt.elementAt(3) == ACTION_CALL)
						|| (vtInt.elementAt(3) == ACTION_BET)
						|| (vtInt.elementAt(3) == ACTION_RAISE)) {
					previousActionName.add(vtInt.elementAt(4));
					dem = 5;
				}
				for (int i = dem; i < vtInt.size(); i++) {
					buttons.add(vtInt.elementAt(i));
				}
				setOnTurn(username, previousUserName, previousActionName,
						buttons, newPokerMoney);
				break;
			}
			case 512: {
				// The first entry is the new pot total; the rest are the new board card ids.
				Vector<Long> cardsdeal = (Vector<Long>) args[0];
				Vector<Long> c = new Vector<Long>();
				if (cardsdeal != null) {
					for (int i = 1; i < cardsdeal.size(); i++) {
						c.add(cardsdeal.elementAt(i));
					}
					long commonPot = cardsdeal.elementAt(0);
					showDealCards(commonPot, c);
				}
				break;
			}
			case 513: {
				// End of hand. The bets are gathered first, so hasPotChanged is set before endGame
				// reads it; then each result gets the username of its index.
				Vector<PokerEndgame> pes = (Vector<PokerEndgame>) args[0];
				long cp = (Long) args[1];
				System.out.println("MAIN POT=" + cp);
				chipsToPot(cp);
				System.out.println("HAS CHANGED=" + hasPotChanged);
				for (int i = 0; i < pes.size(); i++) {
					pes.get(i).username = getUserName(pes.get(i).index);
				}
				if (pes != null) {
					endGame(pes);
				}
				break;
			}
			case 514: {
				// The first entry is the pot total and is removed before the rest is read as
				// groups of six: player, hand type, two shown cards and two cards to hide. The
				// integer division drops a trailing partial group.
				Vector<Long> vInt = (Vector<Long>) args[0];
				long cpot = vInt.elementAt(0);
				vInt.remove(0);
				chipsToPot(cpot);
				int MAX = 6;
				if (vInt != null) {
					for (int i = 0; i < vInt.size() / MAX; i++) {
						String username1 = getUserName(vInt.get(MAX * i));
						long cardtype = vInt.get(MAX * i + 1);
						long card1 = vInt.get(MAX * i + 2);
						long card2 = vInt.get(MAX * i + 3);
						Vector<Long> cards = new Vector<Long>();
						cards.add(card1);
						cards.add(card2);

						long card3 = vInt.get(MAX * i + 4);
						long card4 = vInt.get(MAX * i + 5);
						Vector<Long> cardsReject = new Vector<Long>();
						cardsReject.add(card3);
						cardsReject.add(card4);
						doShowDown(username1, cardtype, cards, cardsReject);
					}
				}
				break;
			}
			// Refreshes seat 0's money label with the global balance.
			case 66666666:
				player_0.money.setText(Util.formatCurrency(BemContext.instance.balance));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns the first entry at this server position, as a BasePlayer, or null.
	 */
	private BasePlayer findPlayer(int pos){
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		for(BasePlayer pl : lstPlayer){
			if(pl.position == pos){
				return pl;
			}
		}
		return null;
	}

	/**
	 * Unlike getUserFromUsername, this maps through the server position, so it returns the view
	 * whose index equals the server seat. Only the first entry with a matching name is tried.
	 */
	protected AvatarPokerView findAvatarPokerView(String username){
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		for(PokerPlayer pl : lstPlayer){
			if(pl.username.equals(username)){
				switch(pl.position){
				case 0:
					return player_0;
				case 1:
					return player_1;
				case 2:
					return player_2;
				case 3:
					return player_3;
				case 4:
					return player_4;
				case 5:
					return player_5;
				case 6:
					return player_6;
				case 7:
					return player_7;
				case 8:
					return player_8;
				default:
					break;
				}
				break;
			}
		}
		return null;
	}

	/**
	 * Uses the same 0..8 mapping as getUserFromPos.
	 */
	protected AvatarPokerView findAvatarPokerView(int pos){
		AvatarPokerView apv = null;
		switch(pos){
		case 0:
			apv = player_0;
			break;
		case 1:
			apv = player_1;
			break;
		case 2:
			apv = player_2;
			break;
		case 3:
			apv = player_3;
			break;
		case 4:
			apv = player_4;
			break;
		case 5:
			apv = player_5;
			break;
		case 6:
			apv = player_6;
			break;
		case 7:
			apv = player_7;
			break;
		case 8:
			apv = player_8;
			break;
		default:
			break;
		}
		return apv;
	}

	/**
	 * Returns the seat from newPosition, or -1; userFold uses it to choose the direction of the
	 * fold.
	 */
	protected int getUserPosOnTbl(String usrname) {
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (players.lstPokerPlayer.get(i).username.equals(usrname)) {
				return players.lstPokerPlayer.get(i).newPosition;
			}
		}
		return -1;
	}

	protected abstract void showSitingChoice(boolean show);

	/**
	 * Shows a fold. A local fold disables the bar, the player's status becomes 1, and the seat is
	 * dimmed and relabelled. Every card slot is copied at its screen position and slid by the
	 * seat's size while fading out over 300 ms, after which the real rows stay hidden and the hand
	 * rows are emptied.
	 */
	protected void userFold(String username) {
		if (username.equals(me)) {
			actions.setActiveAction(0);
		}
		PokerPlayer pk = getPokerPlayer(username);
		if (pk != null) {
			pk.pokerStatus = 1;
		}
		final AvatarPokerView apv = getUserFromUsername(username);
		int pos = getUserPosOnTbl(username);
		if (apv != null) {
			apv.setMo(true);
			apv.username.setText(TXT_ACTION_FOLD);

			int[] local = new int[2];
			int dx = 0, dy = 0;
			final CardsView tmpcard = new CardsView(this);
			tmpcard.setLayoutParams(new RelativeLayout.LayoutParams(
					apv.cards.getWidth(), apv.cards.getHeight()));
			tmpcard.setwCard(player_1.cards.getwCard());
			tmpcard.sethCard(player_1.cards.gethCard());
			views.add(tmpcard);
			table.addView(tmpcard);
			// Seats 0 and 1 throw their cards up and to the right; all other seats throw them down
			// and to the right.
			if (pos == 0 || pos == 1) {
				apv.getLocationOnScreen(local);
				dx = apv.getWidth();
				dy = -apv.getHeight();
			} else {
				apv.getLocationOnScreen(local);
				dx = apv.getWidth();
				dy = apv.getHeight();

			}

			apv.cards.setVisibility(View.INVISIBLE);
			apv.cardstmp.setVisibility(View.INVISIBLE);
			apv.cardsback.setVisibility(View.INVISIBLE);
			for (int i = 0; i < apv.cardstmp.getCards().size(); i++) {
				int sx = 0, sy = 0, cardId = -1;
				// The local user's copies carry the real card ids at unscaled card size; other
				// players' copies use -1 at the back-card size.
				if (me.equals(username)) {
					cardId = apv.cards.getCards().get(i).getCardId();
					apv.cardstmp.getCards().get(i).getLocationOnScreen(local);
					sx = local[0];
					sy = local[1];
				} else {
					apv.cardsback.getCards().get(i).getLocationOnScreen(local);
					sx = local[0];
					sy = local[1];
				}
				final CardView v = new CardView(context, 0, false);
				RelativeLayout.LayoutParams param;
				if (me.equals(username))
					param = new RelativeLayout.LayoutParams(
							(int) (wCard * density), (int) (hCard * density));
				else
					param = new RelativeLayout.LayoutParams(
							apv.cardsback.getwCard(),
							apv.cardsback.gethCard());
				// The margins place the copy exactly on the slot, so the translation is relative
				// to the card.
				param.leftMargin = sx;
				param.topMargin = sy;
				v.setLayoutParams(param);
				v.setCardId(cardId);
				views.add(v);
				table.addView(v);

				AnimationSet animationSet = new AnimationSet(true);
				animationSet.setFillEnabled(true);
				animationSet.setFillAfter(true);

				TranslateAnimation ta = new TranslateAnimation(0, dx, 0, dy);
				ta.setInterpolator(new AccelerateInterpolator());
				ta.setDuration(300);
				animationSet.addAnimation(ta);

				AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
				aa.setDuration(300);
				animationSet.addAnimation(aa);
				v.clearAnimation();
				v.startAnimation(animationSet);

				animationSet.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(
							android.view.animation.Animation animation) {
					}

					@Override
					public void onAnimationRepeat(
							android.view.animation.Animation animation) {
					}

					@Override
					public void onAnimationEnd(
							android.view.animation.Animation animation) {
						new Handler().post(new Runnable() {
							public void run() {
								v.setVisibility(View.GONE);
								apv.cards.setCardArr(new ArrayList<Integer>());
								apv.cardstmp.setCardArr(new ArrayList<Integer>());
							}
						});

					}

				});
			}
		}
	}

	/**
	 * Adds the chat box at the right edge as the first child. Its chat button opens the input
	 * dialog and its charge button opens the top-up popup.
	 */
	@Override
	public void addChatBox(ViewGroup view) {
		ViewChatBox vcb = new ViewChatBox(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.addView(vcb, 0, layoutParams);
		Button chat = vcb.btnChat;
		chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePokerActivityBase.this.showChatInput();
			}
		});
		Button charge = vcb.btnCharge;
		charge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePokerActivityBase.this.showPopupNapTien();
			}
		});

	}

	/**
	 * Releases drawables: it unbinds the whole table and clears each seat's loaded picture.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();

		if (table != null) {
			unbindDrawables(table);
		}
		if (player_0 != null) {
			player_0.realAvatar.setImageDrawable(null);
		}
		if (player_1 != null) {
			player_1.realAvatar.setImageDrawable(null);
		}
		if (player_2 != null) {
			player_2.realAvatar.setImageDrawable(null);

		}
		if (player_3 != null) {
			player_3.realAvatar.setImageDrawable(null);
		}
		if (player_4 != null) {
			player_4.realAvatar.setImageDrawable(null);

		}
		if (player_5 != null) {
			player_5.realAvatar.setImageDrawable(null);

		}
		if (player_6 != null) {
			player_6.realAvatar.setImageDrawable(null);
		}
		if (player_7 != null) {
			player_7.realAvatar.setImageDrawable(null);
		}
		if (player_8 != null) {
			player_8.realAvatar.setImageDrawable(null);
		}
	}

	/**
	 * Removes every helper view recorded in views from the table, unbinds it and starts a fresh
	 * list; helpers that are already hidden are removed here too.
	 */
	protected void clearViews() {
		for (int i = 0; i < views.size(); i++) {
			if (table != null) {
				table.removeView(views.get(i));
			}
			unbindDrawables(views.get(i));
		}
		views = new ArrayList<View>();
	}

	/**
	 * Chip flight from (sx, sy) to (dx, dy) over 300 ms. Five images are added to the table and to
	 * views, and the thread posts message 1, which animates im1.
	 */
	protected void flyCoin(int sx, int dx, int sy, int dy) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (17 * density), (int) (17 * density));
		final ImageView im5 = new ImageView(getBaseContext());
		im5.setLayoutParams(lp);
		im5.setBackgroundResource(R.drawable.chip_fly_2);
		table.addView(im5);
		views.add(im5);
		final ImageView im4 = new ImageView(getBaseContext());
		im4.setLayoutParams(lp);
		im4.setBackgroundResource(R.drawable.chip_fly_1);
		table.addView(im4);
		views.add(im4);
		final ImageView im3 = new ImageView(getBaseContext());
		im3.setLayoutParams(lp);
		im3.setBackgroundResource(R.drawable.chip_fly_3);
		table.addView(im3);
		views.add(im3);
		final ImageView im2 = new ImageView(getBaseContext());
		im2.setLayoutParams(lp);
		im2.setBackgroundResource(R.drawable.chip_fly_2);
		table.addView(im2);
		views.add(im2);
		final ImageView im1 = new ImageView(getBaseContext());
		im1.setLayoutParams(lp);
		im1.setBackgroundResource(R.drawable.chip_fly_1);
		table.addView(im1);
		views.add(im1);

		final TranslateAnimation ta1 = new TranslateAnimation(sx, dx, sy, dy);
		ta1.setDuration(300);
		final TranslateAnimation ta2 = new TranslateAnimation(sx, dx, sy, dy);
		ta2.setDuration(300);
		final TranslateAnimation ta3 = new TranslateAnimation(sx, dx, sy, dy);
		ta3.setDuration(300);
		final TranslateAnimation ta4 = new TranslateAnimation(sx, dx, sy, dy);
		ta4.setDuration(300);
		final TranslateAnimation ta5 = new TranslateAnimation(sx, dx, sy, dy);
		ta5.setDuration(300);

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					im1.startAnimation(ta1);
					ta1.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							new Handler().post(new Runnable() {
								public void run() {
									im1.setVisibility(View.GONE);
								}
							});
						}
					});
					break;
				case 2:
					im2.startAnimation(ta2);
					ta2.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							im2.setVisibility(View.GONE);
						}
					});
					break;
				case 3:
					im3.startAnimation(ta3);
					ta3.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							im3.setVisibility(View.GONE);
						}
					});
					break;
				case 4:
					im4.startAnimation(ta4);
					ta4.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							im4.setVisibility(View.GONE);
						}
					});
					break;
				case 5:
					im5.startAnimation(ta5);
					ta5.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							im5.setVisibility(View.GONE);
						}
					});
					break;
				default:
					break;
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				Message msg1 = handler.obtainMessage(1);
				handler.sendMessage(msg1);
			}
		};
		thread.start();
	}

	/**
	 * Flies up to four chip images from (sx, sy) to (dx, dy), taken by chip slot of chipturn from
	 * the highest slot down, 30 ms apart. Only the first chip carries obj 1; when it lands, it
	 * shows the target pot and adds money at that chip's slot. Example: getArrCoin's 1, 0, 0, 0
	 * sends a single message with what 0 and obj 1, which draws chip_1.
	 */
	protected void flyCoin(long[] chipturn, PotView pot, long money, int sx,
			int dx, int sy, int dy) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (18 * density), (int) (18 * density));

		// what: chip index, obj: 1 for the first chip, which updates the pot when it lands
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				AnimationSet as = new AnimationSet(true);
				as.setFillAfter(false);
				int what = msg.what;
				int set = (Integer) msg.obj;

				// An alpha from 0.5 to 0.5 keeps the chip half transparent for the whole flight.
				AlphaAnimation aa = new AlphaAnimation(0.5f, 0.5f);
				aa.setDuration(500);
				as.addAnimation(aa);

				TranslateAnimation ta = new TranslateAnimation(sx, dx, sy, dy);
				ta.setInterpolator(new AccelerateInterpolator());
				ta.setDuration(500);
				as.addAnimation(ta);
				ImageView img = new ImageView(getBaseContext());
				img.setLayoutParams(lp);
				table.addView(img);
				views.add(img);
				switch (msg.what) {
				case 0:
					img.setBackgroundResource(R.drawable.chip_1);
					break;
				case 1:
					img.setBackgroundResource(R.drawable.chip_5);
					break;
				case 2:
					img.setBackgroundResource(R.drawable.chip_20);
					break;
				case 3:
					img.setBackgroundResource(R.drawable.chip_50);
					break;
				}

				if (img != null) {
					img.clearAnimation();
					img.startAnimation(as);
					as.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							new Handler().post(new Runnable() {
								public void run() {
									img.setVisibility(View.GONE);
									if (pot != null) {
										if (set == 1) {
											pot.setVisibility(View.VISIBLE);
											pot.addCoin(money, what);
										}
									}
								}
							});

						}

					});
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				int set = 1;
				int dem = 0;
				for (int i = chipturn.length - 1; i >= 0; i--) {
					for (int j = 0; j < chipturn[i]; j++) {
						// The ++dem < 5 test stops after four chips, whatever the counts are.
						if (++dem < 5) {
							Message msg = handler.obtainMessage(i, set);
							handler.sendMessage(msg);
							set = 0;
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		};
		thread.start();

	}

	/**
	 * Returns the username at this server position, or an empty string when no entry has it.
	 */
	protected String getUserName(long index) {
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			if (players.lstPokerPlayer.get(i).position == index) {
				return players.lstPokerPlayer.get(i).username;

			}
		}
		return "";
	}

	/**
	 * Subclass hooks that translate between server positions and table seats for a given layout.
	 */
	public abstract int getPosTblFromPosSrv(
			List<PokerPlayer> lstPokerPlayer, int serverPos);
	public abstract int getPosSrvFromPosTbl(List<PokerPlayer> lstPokerPlayer,int pos);
	public abstract void convertPosSrvToPosTbl(List<PokerPlayer> lstPokerPlayer);

	/**
	 * Rebuilds the table from the players list. It first sets isPlaying if anyone is playing and
	 * notes whether the local user is listed, and whether with status 0. With reset, the seats are
	 * cleared, and an absent local user gets server positions as seats plus the seat choice.
	 * Unless the local user has status 0, the seats are then converted and the table rotated;
	 * otherwise each player is drawn at newPosition.
	 */
	public void setPokerPlayers(boolean reset) {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		int numPlayer = lstPlayer.size();
		boolean me_not_sitting = false;
		boolean has_me = false;
		// dau tien check_xen mang co minh ko
		for (int i = 0; i < numPlayer; i++) {
			if (lstPlayer.get(i).isPlaying) {
				isPlaying = true;
			}
			if (lstPlayer.get(i).username.equals(me)
					&& lstPlayer.get(i).pokerStatus == 0) {
				me_not_sitting = true;
			}
			if (lstPlayer.get(i).username.equals(me)) {
				has_me = true;
			}
		}

		if (reset) {
			resetPlayers();
			if (!has_me) {
				for (int i = 0; i < lstPlayer.size(); i++) {
					lstPlayer.get(i).newPosition = lstPlayer.get(i).position;
				}
				showSitingChoice(true);
			}
			// An absent local user also takes this branch, after the seat choice above.
			if (!me_not_sitting) {
				convertPosSrvToPosTbl(lstPlayer);
				xoayAnimation();
			} else {
				for (int i = 0; i < lstPlayer.size(); i++) {
					PokerPlayer pokerPlayer = lstPlayer.get(i);
					showPlayer(pokerPlayer.newPosition, pokerPlayer.screen_name, pokerPlayer.pokerMoney,
							pokerPlayer.isPlaying, pokerPlayer.isHost, pokerPlayer.isReady,
							pokerPlayer, pokerPlayer.pokerStatus, pokerPlayer.smallBlind,
							pokerPlayer.bigBlind,pokerPlayer.currentBlind,pokerPlayer.cards);
				}
			}
		}
	}

	protected abstract void xoayAnimation();


	/**
	 * Adds the bet slider over the parent, 41 dp short of the bottom. Any touch on it closes the
	 * slider and returns false, so the touch is not consumed.
	 */
	public void addRaiseView(ViewGroup view, View beforeView) {
		vseekbar = new VerticalSeekBarView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, (int) (41 * density));
		System.out.println("DESITY=" + density);
		view.addView(vseekbar, layoutParams);
		vseekbar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				GamePokerActivityBase.this.hideSeekbar();
				System.out.println("ON BET 2=" + actions.onBet);
				return false;
			}
		});
	}

	/**
	 * Closes an open slider and puts both amount buttons back into their first-tap state, so a
	 * half-finished bet or raise is dropped.
	 */
	protected void hideSeekbar() {
		if (vseekbar != null && vseekbar.isShow()) {
			vseekbar.showSeekbar(false);
			if (actions != null) {
				actions.onBet = false;
				actions.onRaise = false;
				actions.btn_bet.setText(TXT_ACTION_BET);
				actions.btn_bet
						.setBackgroundResource(R.drawable.action_bgr);
				actions.btn_raise.setText(TXT_ACTION_RAISE);
				actions.btn_raise
						.setBackgroundResource(R.drawable.action_bgr);
			}
		}
	}

	/**
	 * Clears a departing player's seat. The seat is hidden and its timer stopped; while the seat
	 * choice is open, it is instead shown as an empty sittable seat with name, stack, chips and
	 * cards cleared. A departing previous dealer or small blind is forgotten, so later animations
	 * do not start from the empty seat.
	 */
	protected void resetPlayerPos(String username) {
		AvatarPokerView av = getUserFromUsername(username);
		if (previousDealer.equals(username)) {
			previousDealer = "";
		}
		if (av != null) {
			av.setVisibility(View.INVISIBLE);
			av.time.stopTimeRun();
			if (onSittingChoice) {
				av.setVisibility(View.VISIBLE);
				av.avatar.setBackgroundResource(R.drawable.user_sit);
				av.showSitting();
				av.setMo(false);
				av.realAvatar.setVisibility(View.INVISIBLE);
				av.dealer.setVisibility(View.INVISIBLE);
				av.username.setText("");
				av.money.setText("");
				av.blind.clearCoin();
				av.blind.setVisibility(View.INVISIBLE);
				av.cards.setCardVector(new Vector<Integer>());
				av.cards.setVisibility(View.INVISIBLE);
				av.cardstmp.setCardVector(new Vector<Integer>());
				av.cardstmp.setVisibility(View.INVISIBLE);
				av.cardsback.setCardVector(new Vector<Integer>());
				av.cardsback.setVisibility(View.INVISIBLE);
				if (previousDealer.equals(username)) {
					previousDealer = "";
				}
				if (smallBlind.equals(username)) {
					smallBlind = "";
				}
			}
		}
	}

	/**
	 * Replays parked events, one every 300 ms. The thread keeps posting while the queue is
	 * non-empty, and the UI handler dispatches and removes the head, so extra posts find an empty
	 * queue and do nothing. Each replayed event goes through dispatchEvent again, so a new hold
	 * parks it again.
	 */
	protected void doActionsQueue() {
		// replay the queued events one by one
		final Handler hd = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (actionsQueue.size() > 0) {
					dispatchEvent(actionsQueue.get(0));
					actionsQueue.remove(0);
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				while (actionsQueue.size() > 0) {
					Message msg = hd.obtainMessage();
					hd.sendMessage(msg);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Always reports the back key as handled, after the superclass has run.
	 */
	@Override
	protected boolean onKeyBack() {
		super.onKeyBack();
		return true;
	}

	/**
	 * While the seat choice is open, a left seat shows the invite picture with its details
	 * cleared; otherwise it shows the sit picture.
	 */
	@Override
	public void leaveUser(int pos) {
		AvatarPokerView apv = getUserFromPos(pos);
		if (apv != null) {
			if (onSittingChoice == true) {
				apv.username.setText("");
				apv.time.stopTimeRun();
				apv.money.setText("");
				apv.realAvatar.setVisibility(View.GONE);
				apv.realAvatar.setImageDrawable(null);
				apv.avatar.setBackgroundResource(R.drawable.user_invite);
				apv.dealer.setVisibility(View.INVISIBLE);
			} else {
				apv.setVisibility(View.VISIBLE);
				apv.avatar.setBackgroundResource(R.drawable.user_sit);
				apv.realAvatar.setVisibility(View.INVISIBLE);
				apv.username.setText("");
				apv.money.setText("");
			}
		}
	}

	/**
	 * Shows a chat bubble at a table seat. The new bubble is placed at the seat's window location,
	 * raised by half a seat for seat 1, and fades in over three seconds before it hides and waits
	 * to be removed.
	 */
	@Override
	public void addChat(int pos, String chat) {

			// Bubbles marked done by an earlier fade are removed only here, so finished bubbles
			// leave the table at the next chat.
			for(int i=0;i< viewdonechat.size();i++){
				table.removeView(viewdonechat.get(i));
				viewchat.remove(viewdonechat.get(i));
			}
			viewdonechat.clear();

			final TextView cv = new TextView(getBaseContext());
			cv.setBackgroundResource(R.drawable.chat_bubble);
			cv.setTextColor(Color.BLACK);
			cv.setText(chat);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			viewchat.add(cv);
			int[] local = new int[2];
			switch (pos) {
			case 0:
				player_0.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;
			case 1:
				player_1.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1]-player_1.getHeight()/2;
				break;
			case 2:
				player_2.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;
			case 3:
				player_3.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;
			case 4:
				player_4.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;
			case 5:
				player_5.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;
			case 6:
				player_6.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;
			case 7:
				player_7.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;
			case 8:
				player_8.getLocationInWindow(local);
				layoutParams.leftMargin = local[0];
				layoutParams.topMargin = local[1];
				break;

			default:
				break;
			}
			// Zero margins mean no seat matched or the seat sits at the window origin; such a
			// bubble is hidden and never added to the table.
			if(layoutParams.leftMargin==0&&layoutParams.topMargin==0){
				cv.setVisibility(View.GONE);
			}else{
				table.addView(viewchat.get(viewchat.size()-1), layoutParams);
				AlphaAnimation aa= new AlphaAnimation(0, 1);
				aa.setDuration(3000);
				cv.startAnimation(aa);
				aa.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						new Handler().post(new Runnable() {
							public void run() {
								cv.setVisibility(View.GONE);
								viewdonechat.add(cv);
							}
						});

					}
				});
			}

	}
	/**
	 * Opens the chat dialog unless the seat choice is showing. Text sent by the IME send or done
	 * action, or by the Done button, goes to the session, shows as a bubble at seat 0 and joins
	 * the history list; blank text just closes the dialog. A sticker tap sends its index plus 100
	 * and plays the sticker at seat 0.
	 */
	@Override
	public void showChatInput() {
		if (!onSittingChoice) {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialog.setContentView(R.layout.input_text_chat);
			dialog.show();

			ListView lstView = (ListView) dialog
					.findViewById(R.id.listViewChat);

			lstView.setAdapter(mChatAdapter);
			lstView.setStackFromBottom(true);

			final EditText edtChat = (EditText) dialog.findViewById(R.id.txt);
			edtChat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
			if (edtChat != null) {
				edtChat.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(final TextView v,
							int actionId, KeyEvent event) {
						// Any other editor action closes the dialog without sending.
						if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
							if (v.getText().toString().trim().equals("")) {
								dialog.dismiss();
							} else {
								BemContext.instance.session.sendChatMessage(v.getText()
										.toString());
								addChat(0, v.getText().toString());
								mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, v.getText().toString()));
								mChatAdapter.notifyDataSetChanged();
								edtChat.setText("");
								dialog.dismiss();
							}
						} else {
							dialog.dismiss();
						}
						return false;
					}
				});
				GridView gridview = (GridView) dialog
						.findViewById(R.id.gridview);
				StickerApdapter sa = new StickerApdapter(getBaseContext(), 0, nos);
				gridview.setAdapter(sa);
				sa.notifyDataSetChanged();
				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> a, View v, int i,
							long l) {
						dialog.dismiss();
						BemContext.instance.session.sticker(i+100);
						addSticker(i, 0, null);
					}

				});
				Button send = (Button) dialog.findViewById(R.id.done);
				send.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!edtChat.getText().toString().trim().equals("")) {
							BemContext.instance.session.sendChatMessage(edtChat.getText()
									.toString());
							addChat(0, edtChat.getText().toString());
							mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, edtChat.getText().toString()));
							mChatAdapter.notifyDataSetChanged();
							edtChat.setText("");
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}

					}
				});
			}

			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			InputMethodManager imm = (InputMethodManager) dialog.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	/**
	 * Adds the help overlay over the parent. Touching it while it is shown hides it, and the touch
	 * is not consumed.
	 */
	@Override
	public void addHelp(ViewGroup view) {
		helpview = new MaubinhHelpView(getBaseContext(), true);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		view.addView(helpview, layoutParams);
		helpview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (helpview.isShow()) {
					helpview.showmain(false);
				}
				return false;
			}
		});
	}

	/**
	 * Adds the back button and the left menu. The menu buttons get fixed ids 1001 to 1005 with
	 * this activity as their listener, so onClick can route them; 1005 is the stand-up entry
	 * handled in this class.
	 */
	@Override
	public void addButtonBack(ViewGroup view) {
		ViewBtnBack vcb = new ViewBtnBack(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.addView(vcb, 0, layoutParams);
		leftMenu = new LeftMenuView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		view.addView(leftMenu, layoutParams2);
		leftMenu.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (leftMenu.isShow()) {
					leftMenu.showOptions(false);
				}
				return false;
			}
		});
		Button btn_back = leftMenu.menu_back;
		btn_back.setId(1001);
		btn_back.setOnClickListener(this);
		Button btn_standup = leftMenu.menu_standup;
		btn_standup.setVisibility(View.VISIBLE);
		btn_standup.setId(1005);
		btn_standup.setOnClickListener(this);
		Button btn_feedback = leftMenu.menu_feedback;
		btn_feedback.setId(1002);
		btn_feedback.setOnClickListener(this);
		Button btn_setting = leftMenu.menu_setting;
		btn_setting.setId(1004);
		btn_setting.setOnClickListener(this);
		Button btn_home = leftMenu.menu_home;
		btn_home.setId(1003);
		btn_home.setOnClickListener(this);
		Button btn = vcb.btnBack;
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePokerActivityBase.this.onBack();
			}
		});
		Button btnSticker = vcb.btnSticker;
		btnSticker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Builds the sticker image list used by the chat grid and creates one sticker view per seat at
	 * the seat's window position. Seats 0, 1 and 8 sit a third of a seat higher. Because it reads
	 * view locations, it must run after the seats are laid out; 5-seat tables get views for seats
	 * 0 to 4 only.
	 */
	public void initStickerView(int players) {
		// The sticker views of an earlier call are taken off first.
		for (View old : new View[] { sv9_0, sv9_1, sv9_2, sv9_3, sv9_4, sv9_5, sv9_6, sv9_7, sv9_8 }) {
			mainLayout.removeView(old);
		}
		// Nineteen sticker images; the grid position in showChatInput is the index into this list.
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

		int[] l1 = new int[2];
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		player_0.getLocationInWindow(l1);
		sv9_0 = new StickerView(getBaseContext());
		lp1.topMargin = l1[1] - player_0.getHeight() / 3;
		lp1.leftMargin = l1[0];
		mainLayout.addView(sv9_0, lp1);

		int[] l2 = new int[2];
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		player_1.getLocationInWindow(l2);
		sv9_1 = new StickerView(getBaseContext());
		lp2.topMargin = l2[1] - player_0.getHeight() / 3;
		lp2.leftMargin = l2[0];
		mainLayout.addView(sv9_1, lp2);

		int[] l3 = new int[2];
		LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		player_2.getLocationInWindow(l3);
		sv9_2 = new StickerView(getBaseContext());
		lp3.topMargin = l3[1];
		lp3.leftMargin = l3[0];
		mainLayout.addView(sv9_2, lp3);

		int[] l4 = new int[2];
		LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		player_3.getLocationInWindow(l4);
		sv9_3 = new StickerView(getBaseContext());
		lp4.topMargin = l4[1];
		lp4.leftMargin = l4[0];
		mainLayout.addView(sv9_3, lp4);

		int[] l5 = new int[2];
		LayoutParams lp5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		player_4.getLocationInWindow(l5);
		sv9_4 = new StickerView(getBaseContext());
		lp5.topMargin = l5[1];
		lp5.leftMargin = l5[0];
		mainLayout.addView(sv9_4, lp5);

		if(players==PLAYER_9){
			int[] l6 = new int[2];
			LayoutParams lp6 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			player_5.getLocationInWindow(l6);
			sv9_5 = new StickerView(getBaseContext());
			lp6.topMargin = l6[1];
			lp6.leftMargin = l6[0];
			mainLayout.addView(sv9_5, lp6);

			int[] l7 = new int[2];
			LayoutParams lp7 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			player_6.getLocationInWindow(l7);
			sv9_6 = new StickerView(getBaseContext());
			lp7.topMargin = l7[1];
			lp7.leftMargin = l7[0];
			mainLayout.addView(sv9_6, lp7);

			int[] l8 = new int[2];
			LayoutParams lp8 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			player_7.getLocationInWindow(l8);
			sv9_7 = new StickerView(getBaseContext());
			lp8.topMargin = l8[1];
			lp8.leftMargin = l8[0];
			mainLayout.addView(sv9_7, lp8);

			int[] l9 = new int[2];
			LayoutParams lp9 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			player_8.getLocationInWindow(l9);
			sv9_8 = new StickerView(getBaseContext());
			lp9.topMargin = l9[1] - player_0.getHeight() / 3;
			lp9.leftMargin = l9[0];
			mainLayout.addView(sv9_8, lp9);
		}

	}

	/**
	 * Sticker views by table seat, filled by initStickerView; seats 5 to 8 stay null on 5-seat
	 * tables.
	 */
	StickerView sv9_0, sv9_1, sv9_2, sv9_3, sv9_4, sv9_5, sv9_6, sv9_7, sv9_8;

	/**
	 * Plays sticker i at a seat. With a player list, pos is a server position matched against
	 * srvposition, and the table seat of the last matching player is used; with null, pos is
	 * already the seat. No match, or a seat without a view, plays nothing.
	 */
	@Override
	public void addSticker(int i, int pos, List<BasePlayer> lst) {
		if (mainLayout != null) {
			int p = -1;
			if (lst != null) {
				for (int j = 0; j < lst.size(); j++) {
					if (lst.get(j).srvposition == pos) {
						p = ((PokerPlayer) lst.get(j)).currentPosition;
					}
					System.out.println("POSSS=" + lst.get(j).srvposition + PAGING2 + lst.get(j).position + "||" + lst.get(j).newposition);
				}
			} else {
				p = pos;
			}

			StickerView sv = null;
			System.out.println("POS =" + p);
			switch (p) {
			case 0:
				sv = sv9_0;
				break;
			case 1:
				sv = sv9_1;
				break;
			case 2:
				sv = sv9_2;
				break;
			case 3:
				sv = sv9_3;
				break;
			case 4:
				sv = sv9_4;
				break;
			case 5:
				sv = sv9_5;
				break;
			case 6:
				sv = sv9_6;
				break;
			case 7:
				sv = sv9_7;
				break;
			case 8:
				sv = sv9_8;
				break;

			}
			if (sv != null) {
				sv.startAnimation(i, StickerView.REPEAT_DEFAULT_COUNT);
			}
		}
	}

}
