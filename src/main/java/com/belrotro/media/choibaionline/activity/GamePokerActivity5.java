/*
 * Runs a five-seat poker table screen on top of GamePokerActivityBase, mapping server seat numbers
 * to on-screen seats 0 to 4 so the local player sits at seat 0. init builds the layout and seat
 * views, then the first window-focus event rebuilds the table from intent extras: players, pot,
 * blinds, community cards and face-down hands. The shared field xoay holds the rotation offset
 * between server and table seats; the conversion methods set it and read it. xoayAnimation slides
 * temporary avatars along the seats between old and new positions. Lookups by server seat then
 * find the seat view for stickers, avatar geometry and the player-info dialog.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.gambling.PokerPlayer;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.AvaMapPos;
import com.belrotro.media.choibaionline.parceableobject.PokerPlayers;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.AvatarPokerView;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsPokerView;
import com.belrotro.media.choibaionline.views.PotView;
import com.belrotro.media.choibaionline.views.SliderDatTienView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class GamePokerActivity5 extends GamePokerActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		KLog.log("--------------------- window focus changed");
		// Runs on every focus change, so the sticker view is initialised again each time; the
		// restore below is guarded by firtstime and runs only once.
		this.initStickerView(5);
		boolean test = false;
		if (test) {
			player_0.setVisibility(View.VISIBLE);
			player_1.setVisibility(View.VISIBLE);
			player_2.setVisibility(View.VISIBLE);
			player_3.setVisibility(View.VISIBLE);
			player_4.setVisibility(View.VISIBLE);
		} else {

			if (firtstime) {
				firtstime = false;

				// Stays null when there is no intent; it is read only inside the isPlaying branch.
				ArrayList<Integer> cards = null;
				Intent intent = getIntent();
				if (intent != null) {

					players = (PokerPlayers) intent.getParcelableExtra("players");
					// Missing long extras fall back to 0, so an absent pot leaves the pot hidden
					// further down.
					deposit = intent.getLongExtra("deposit", 0);
					tblName = intent.getStringExtra("tblname");
					firstTurn = intent.getStringExtra("turn");
					commonPot = intent.getLongExtra("pot", 0);
					System.out.println("COMMONPOT=" + commonPot);
					cards = intent.getIntegerArrayListExtra("cards");

				}

				// Hidden first and shown again only when a running hand has a positive pot.
				pot_1.setVisibility(View.INVISIBLE);
				if (players != null) {// lst player
					setTableDeposit(deposit);
					setTableName(tblName);

					setTime(30000, 5);

					// Each entry's currentPosition starts as its server position; the loop stops
					// at the local player and keeps that seat in old_me_position.
					List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
					for (int i = 0; i < lstPlayer.size(); i++) {
						lstPlayer.get(i).currentPosition = lstPlayer.get(i).position;
						if (isMe(lstPlayer.get(i).username)) {
							old_me_position = lstPlayer.get(i).position;
							break;
						}
					}

					setPokerPlayers(true);

					for (PokerPlayer pl : lstPlayer) {
						// Avatars load for every player whose pokerStatus is not 2.
						if (pl.pokerStatus!=2) {
							loadAvatar(pl.position, pl.imgAvatar, pl.gender);
						}					
					}

					isPlaying = false;
					// The table counts as in play if any single player is playing.
					for (int i = 0; i < lstPlayer.size(); i++) {
						if (lstPlayer.get(i).isPlaying) {
							isPlaying = true;
						}
					}

					if (isPlaying) {

						// getArrCoin splits the pot into coin values, and each one is stacked onto
						// the shared pot view.
						long[] coinValues = getArrCoin(commonPot);
						for (int i = 0; i < coinValues.length; i++) {
							pot_1.addCoin(commonPot, coinValues[i]);
						}

						// Hands the first turn to the base class with empty amount vectors and a
						// zero value, so the turn starts with no earlier bets.
						setOnTurn(firstTurn, "", new Vector<Long>(),
								new Vector<Long>(), 0);

						if (commonPot > 0) {
							pot_1.setVisibility(View.VISIBLE);
						}
						// The intent gives community cards as Integer, but showDealCards takes
						// Long values, so each card is widened one by one.
						Vector<Long> vtLong = new Vector<Long>();
						for (int i = 0; i < cards.size(); i++) {
							int card = cards.get(i);
							vtLong.add((long) card);
						}
						showDealCards(commonPot, vtLong);

						for (int i = 0; i < lstPlayer.size(); i++) {
							AvatarPokerView apv = getUserFromUsername(lstPlayer
									.get(i).username);
							if (apv != null) {
								// Only players with a positive currentBlind get a visible chip
								// stack beside their seat.
								if (lstPlayer.get(i).currentBlind > 0) {
									long[] blindCoins = getArrCoin(lstPlayer
											.get(i).currentBlind);
									for (int j = 0; j < blindCoins.length; j++) {
										apv.blind
												.addCoin(
														lstPlayer.get(i).currentBlind,
														blindCoins[j]);
									}
									apv.blind.setVisibility(View.VISIBLE);
								}

								// Two -1 entries give each seated player two placeholder cards:
								// shown face down in cardsback and hidden in cardstmp.
								List<Integer> tmp = Arrays.asList(-1, -1);
								apv.cardsback.setCardArr(tmp);
								apv.cardsback.setVisibility(View.VISIBLE);
								for (int j = 0; j < apv.cardsback.getCards()
										.size(); j++) {
									(apv.cardsback.getCards().get(j))
											.setVisibility(View.VISIBLE);
								}

								apv.cardstmp.setCardArr(tmp);
								for (int j = 0; j < apv.cardstmp.getCards()
										.size(); j++) {
									(apv.cardstmp.getCards().get(j))
											.setVisibility(View.INVISIBLE);
								}

							}
						}
					}

				}

				// disable action buttons
				actions.btn_call.setText(TXT_ACTION_CALL);
				// All five action buttons start greyed out and disabled once the table is
				// restored.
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
			}
		}
	}

	@Override
	protected void init() {
		// Layout must be set before any findViewById below; density is saved for later size math
		// in the base class.
		setContentView(R.layout.activity_game_poker_5);
		density = getResources().getDisplayMetrics().density;

		// * Init main Layer
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		pot_1 = (PotView) findViewById(R.id.pot_1);

		// * init table
		table = (RelativeLayout) findViewById(R.id.table);// table layer

		// Table info views go in before the raise menu, chat, back button and help, so later views
		// are drawn above them.
		addTableInfo(table);// add table info views

		// * init action layer
		actionLayout = (LinearLayout) findViewById(R.id.action);

		// menu raise
		addRaiseView(table, actionLayout);

		// actions is built here, so it must come before it is added to actionLayout on the next
		// step.
		initActionLayer();

		actionLayout.addView(actions); // add actions view to action layer.

		// * init Option Layer
		initOptions();

		table.addView(menus);// add menus view to table.

		// * init chat layer
		addChatBox(table);

		addButtonBack(table);

		addHelp(table);

		btn_help = (Button) findViewById(R.id.btn_help);
		btn_help.setOnClickListener(this);

		// avatar layout
		player_0 = (AvatarPokerView) findViewById(R.id.player_1);
		player_0.setOnClickListener(onPlayerClick);

		player_1 = (AvatarPokerView) findViewById(R.id.player_2);
		player_1.setOnClickListener(onPlayerClick);

		player_2 = (AvatarPokerView) findViewById(R.id.player_3);
		player_2.setOnClickListener(onPlayerClick);

		player_3 = (AvatarPokerView) findViewById(R.id.player_4);
		player_3.setOnClickListener(onPlayerClick);

		player_4 = (AvatarPokerView) findViewById(R.id.player_5);
		player_4.setOnClickListener(onPlayerClick);

		cards_deal = (CardsPokerView) findViewById(R.id.deal_cards);
		// The list is cleared first and then set to five -1 placeholders, one slot per community
		// card.
		cards_deal.setCardArr(new ArrayList<Integer>());
		cards_deal.setCardArr(Arrays.asList(-1, -1, -1, -1, -1));

		cards_deal.setVisibility(View.VISIBLE);
		// The container stays visible while each card is hidden, so cards can be shown one at a
		// time as they are dealt.
		for (int i = 0; i < cards_deal.getCards().size(); i++) {
			(cards_deal.getCards().get(i))
					.setVisibility(View.INVISIBLE);
		}

		// A second five-slot row, set up the same way as cards_deal.
		cards_deal_tmp = (CardsPokerView) findViewById(R.id.deal_cards_tmp);
		cards_deal_tmp.setCardArr(new ArrayList<Integer>());
		cards_deal_tmp.setCardArr(Arrays.asList(-1, -1, -1, -1, -1));
		cards_deal_tmp.setVisibility(View.VISIBLE);
		for (int i = 0; i < cards_deal_tmp.getCards().size(); i++) {
			(cards_deal_tmp.getCards().get(i))
					.setVisibility(View.INVISIBLE);
		}

		addNotification();
	}

	@Override
	public void backActivity(View v) {
		back2Activity();
	}

	// ------ KEYBACK -------
	@Override
	protected boolean onKeyBack() {
		// Base back handling runs first; returning true reports the key as handled.
		super.onKeyBack();
		return true;
	};

	@Override
	protected void receiveData() {
		super.receiveData();

	}

	/**
	 * Puts all five seats back to the empty-seat picture: user_sit background, empty name and
	 * money, empty card lists, with dealer, blind, sitting and card views hidden.
	 */
	@Override
	public void resetPlayers() {
		// avatar layout
		player_0.avatar.setBackgroundResource(R.drawable.user_sit);
		player_0.dealer.setVisibility(View.INVISIBLE);
		player_0.money.setText("");
		player_0.username.setText("");
		player_0.cards.setCardArr(new ArrayList<Integer>());
		player_0.cardstmp.setCardArr(new ArrayList<Integer>());
		player_0.cards.setVisibility(View.INVISIBLE);
		player_0.cardsback.setCardArr(new ArrayList<Integer>());
		player_0.cardsback.setVisibility(View.INVISIBLE);
		player_0.cardstmp.setVisibility(View.INVISIBLE);
		player_0.sitting.setVisibility(View.INVISIBLE);
		player_0.blind.setVisibility(View.INVISIBLE);

		player_1.avatar.setBackgroundResource(R.drawable.user_sit);
		player_1.dealer.setVisibility(View.INVISIBLE);
		player_1.money.setText("");
		player_1.username.setText("");
		player_1.cardsback.setCardArr(new ArrayList<Integer>());
		player_1.cardsback.setVisibility(View.INVISIBLE);
		player_1.cards.setCardArr(new ArrayList<Integer>());
		player_1.cardstmp.setCardArr(new ArrayList<Integer>());
		player_1.cards.setVisibility(View.INVISIBLE);
		player_1.cardstmp.setVisibility(View.INVISIBLE);
		player_1.sitting.setVisibility(View.INVISIBLE);
		player_1.blind.setVisibility(View.INVISIBLE);

		player_2.avatar.setBackgroundResource(R.drawable.user_sit);
		player_2.dealer.setVisibility(View.INVISIBLE);
		player_2.money.setText("");
		player_2.username.setText("");
		player_2.cards.setCardArr(new ArrayList<Integer>());
		player_2.sitting.setVisibility(View.INVISIBLE);
		player_2.cardsback.setCardArr(new ArrayList<Integer>());
		player_2.cardsback.setVisibility(View.INVISIBLE);
		player_2.cardstmp.setCardArr(new ArrayList<Integer>());
		player_2.cards.setVisibility(View.INVISIBLE);
		player_2.cardstmp.setVisibility(View.INVISIBLE);
		player_2.blind.setVisibility(View.INVISIBLE);

		player_3.avatar.setBackgroundResource(R.drawable.user_sit);
		player_3.dealer.setVisibility(View.INVISIBLE);
		player_3.money.setText("");
		player_3.username.setText("");
		player_3.cards.setCardArr(new ArrayList<Integer>());
		player_3.cardsback.setCardArr(new ArrayList<Integer>());
		player_3.cardsback.setVisibility(View.INVISIBLE);
		player_3.cardstmp.setCardArr(new ArrayList<Integer>());
		player_3.cards.setVisibility(View.INVISIBLE);
		player_3.cardstmp.setVisibility(View.INVISIBLE);
		player_3.sitting.setVisibility(View.INVISIBLE);
		player_3.blind.setVisibility(View.INVISIBLE);

		player_4.avatar.setBackgroundResource(R.drawable.user_sit);
		player_4.dealer.setVisibility(View.INVISIBLE);
		player_4.money.setText("");
		player_4.username.setText("");
		player_4.cards.setCardArr(new ArrayList<Integer>());
		player_4.cardstmp.setCardArr(new ArrayList<Integer>());
		player_4.cards.setVisibility(View.INVISIBLE);
		player_4.cardstmp.setVisibility(View.INVISIBLE);
		player_4.sitting.setVisibility(View.INVISIBLE);
		player_4.blind.setVisibility(View.INVISIBLE);
		player_4.cardsback.setCardArr(new ArrayList<Integer>());
		player_4.cardsback.setVisibility(View.INVISIBLE);
	}

	// ============== XOAY
	@Override
	protected void xoayAnimation() {
		// First pass stops every seat timer and clears sitting state, so nothing ticks while
		// avatars move.
		final List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		for (int i = 0; i < lstPlayer.size(); i++) {
			AvatarPokerView av = getUserFromUsername(lstPlayer.get(i).username);
			if (av != null) {
				av.time.stopTimeRun();
				av.cancelSitting();
			}
		}

		for (int i = 0; i < lstPlayer.size(); i++) {
			lstPlayer.get(i).currentAnimation = 0;
			final int tmpDem = i;
			// Each player gets a temporary avatar added to the table and tracked in lstAva, so it
			// can be removed when the moves finish.
			final AvatarPokerView av = new AvatarPokerView(getBaseContext());
			final PokerPlayer pokerPlayer = lstPlayer.get(i);
			av.username.setText(lstPlayer.get(i).username);
			av.money.setText(Util.formatCurrency(lstPlayer.get(i).pokerMoney,
					false));

			// pokerStatus 2 gets setMo(false); any other status gets setMo(true).
			if (lstPlayer.get(i).pokerStatus == 2)
				av.setMo(false);
			else
				av.setMo(true);

			if (lstPlayer.get(i).smallBlind != 0) {
				// A small blind label wins over a big blind label; the username shows only when
				// neither is set and currentBlind is non-zero.
				av.username.setText(TXT_SMALL_BLIND);
			} else if (lstPlayer.get(i).bigBlind != 0) {
				av.username.setText(TXT_BIG_BLIND);
			} else if (lstPlayer.get(i).currentBlind != 0) {
				av.username.setText(lstPlayer.get(i).username);
			}

			table.addView(av);
			lstAva.add(av);

			int fromPos = -1;
			int toPos = -1;

			// Only seats 0 to 4 are kept; any other value leaves -1, and the player is skipped.
			switch (lstPlayer.get(i).currentPosition) {
			case 0:
				fromPos = 0;
				break;
			case 1:
				fromPos = 1;
				break;

			case 2:
				fromPos = 2;
				break;
			case 3:
				fromPos = 3;
				break;
			case 4:
				fromPos = 4;
				break;
			}

			switch (lstPlayer.get(i).newPosition) {
			case 0:
				toPos = 0;
				break;
			case 1:
				toPos = 1;
				break;
			case 2:
				toPos = 2;
				break;
			case 3:
				toPos = 3;
				break;
			case 4:
				toPos = 4;
				break;
			}

			if (fromPos == -1 || toPos == -1) {
				continue;
			}

			ArrayList<AvatarPokerView> queue = new ArrayList<AvatarPokerView>();
			// The queue lists every seat view passed on the way. Moving 1 to 3 gives seats 1, 2,
			// 3; moving 3 to 1 wraps past 4 and gives 3, 4, 0, 1.
			if (fromPos < toPos) {
				for (int j = fromPos; j <= toPos; j++) {
					queue.add(getUserFromPos(j));
				}
			} else if (fromPos > toPos) {
				// wrap around the table
				for (int j = fromPos; j <= 4; j++) {
					queue.add(getUserFromPos(j));
				}
				for (int j = 0; j <= toPos; j++) {
					queue.add(getUserFromPos(j));
				}
			}

			// The model seat is updated before the animation runs, so later lookups already see
			// the new position.
			players.lstPokerPlayer.get(tmpDem).currentPosition = players.lstPokerPlayer
					.get(tmpDem).newPosition;

			// The queue is empty only when fromPos equals toPos: the player is drawn at once, and
			// all temporary avatars made so far are removed.
			if (queue.size() == 0) {
				av.setVisibility(View.GONE);
				players.lstPokerPlayer.get(tmpDem).currentPosition = players.lstPokerPlayer
						.get(tmpDem).newPosition;
				showPlayer(pokerPlayer.newPosition, pokerPlayer.screen_name,
						pokerPlayer.pokerMoney, pokerPlayer.isPlaying,
						pokerPlayer.isHost, pokerPlayer.isReady, pokerPlayer,
						pokerPlayer.pokerStatus, pokerPlayer.smallBlind,
						pokerPlayer.bigBlind, pokerPlayer.currentBlind,
						pokerPlayer.cards);
				for (int j = 0; j < lstAva.size(); j++) {
					table.removeView(lstAva.get(j));
				}

				lstAva = new ArrayList<AvatarPokerView>();
				continue;
			}

			if (queue.size() > 0) {
				onXoay = false;
				// Clears the picture at the start seat, so the moving avatar does not leave a copy
				// behind.
				queue.get(0).realAvatar.setImageDrawable(null);
				AnimationSet animationSet = new AnimationSet(true);
				// Fill-after keeps the avatar at the final seat once the set ends, until the end
				// callback hides it.
				animationSet.setFillEnabled(true);
				animationSet.setFillAfter(true);
				// One leg per pair of neighbouring seats. Leg j starts after j*300 ms and lasts
				// 300 ms, so a 4-seat queue plays 3 legs in sequence, 900 ms in all.
				for (int j = 0; j < queue.size() - 1; j++) {
					int[] l3 = new int[2];
					queue.get(j).time.getLocationOnScreen(l3);

					// The temporary avatar is placed at the start seat's timer location, sized
					// like player_0, and every leg moves from there.
					if (j == 0) {
						RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
								player_0.getWidth(), player_0.getHeight());
						par.leftMargin = l3[0];
						par.topMargin = l3[1];
						av.setLayoutParams(par);
					}

					int[] l4 = new int[2];
					queue.get(j + 1).time.getLocationOnScreen(l4);
					// Each leg moves by the screen distance between the timer views of two
					// neighbouring seats.
					TranslateAnimation ta = new TranslateAnimation(0f, l4[0]
							- l3[0], 0f, l4[1] - l3[1]);

					ta.setInterpolator(new AccelerateDecelerateInterpolator());
					ta.setDuration(300);
					ta.setStartOffset(j * 300);
					animationSet.addAnimation(ta);
				}

				av.clearAnimation();
				av.startAnimation(animationSet);

				animationSet
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								// The work is posted to the handler, so view changes run after the
								// animation callback has returned.
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										onXoay = false;
										// Queued table actions are replayed once an avatar
										// arrives.
										doActionsQueue();
										av.setVisibility(View.GONE);
										showPlayer(pokerPlayer.newPosition,
												pokerPlayer.screen_name,
												pokerPlayer.pokerMoney,
												pokerPlayer.isPlaying,
												pokerPlayer.isHost,
												pokerPlayer.isReady,
												pokerPlayer,
												pokerPlayer.pokerStatus,
												pokerPlayer.smallBlind,
												pokerPlayer.bigBlind,
												pokerPlayer.currentBlind,
												pokerPlayer.cards);
										loadAvatar(pokerPlayer.newPosition,
												pokerPlayer.imgAvatar,
												pokerPlayer.gender);
										// Only the callback for the last list index removes all
										// temporary avatars and resets lstAva.
										if (tmpDem == lstPlayer.size() - 1) {
											for (int k = 0; k < lstAva.size(); k++) {
												table.removeView(lstAva.get(k));
											}
											lstAva = new ArrayList<AvatarPokerView>();
										}
									}
								});
							}
						});

			}
		}

	}

	@Override
	protected void showSitingChoice(boolean show) {
		if (show) {
			// The flag is set here only when showing; the hide branch clears it.
			onSittingChoice = true;
		}
		// Starts with all five seats, then drops each seat held by a player whose pokerStatus is
		// not 0, leaving only free seats.
		ArrayList<AvaMapPos> avatmp = new ArrayList<AvaMapPos>();
		avatmp.add(new AvaMapPos(player_0, 0));
		avatmp.add(new AvaMapPos(player_1, 1));
		avatmp.add(new AvaMapPos(player_2, 2));
		avatmp.add(new AvaMapPos(player_3, 3));
		avatmp.add(new AvaMapPos(player_4, 4));

		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			// Walks backwards, so removing an entry does not shift the indices still to be
			// checked.
			for (int j = avatmp.size() - 1; j >= 0; j--) {
				if (players.lstPokerPlayer.get(i).newPosition == avatmp.get(j).pos
						&& players.lstPokerPlayer.get(i).pokerStatus != 0) {
					avatmp.remove(j);
				}
			}
		}

		if (show) {
			// Each free seat becomes a sit choice, with cards, blind, dealer, name, money and
			// picture cleared.
			for (int i = 0; i < avatmp.size(); i++) {
				avatmp.get(i).avatar.setVisibility(View.VISIBLE);
				avatmp.get(i).avatar.avatar
						.setBackgroundResource(R.drawable.user_sit);
				avatmp.get(i).avatar.showSitting();
				avatmp.get(i).avatar.setMo(false);
				avatmp.get(i).avatar.cards.setCardVector(new Vector<Integer>());
				avatmp.get(i).avatar.cardsback.setCardVector(new Vector<Integer>());
				avatmp.get(i).avatar.cardstmp.setCardVector(new Vector<Integer>());
				avatmp.get(i).avatar.realAvatar.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.blind.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.dealer.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.username.setText("");
				avatmp.get(i).avatar.money.setText("");
				avatmp.get(i).avatar.cards.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.cardstmp.setVisibility(View.INVISIBLE);
			}
		} else {
			onSittingChoice = false;
			// Every seat is hidden as GONE, and the free seats are then set back to INVISIBLE, so
			// only occupied seats end up GONE.
			player_0.setVisibility(View.GONE);
			player_0.cancelSitting();
			player_1.setVisibility(View.GONE);
			player_1.cancelSitting();
			player_2.setVisibility(View.GONE);
			player_2.cancelSitting();
			player_3.setVisibility(View.GONE);
			player_3.cancelSitting();
			player_4.setVisibility(View.GONE);
			player_4.cancelSitting();

			for (int i = 0; i < avatmp.size(); i++) {
				avatmp.get(i).avatar.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void showDialogBuyIn(int min, int max, int sit, final int pos) {
		// custom dialog
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The window animation is set on the attributes before the content view is set.
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		// set the custom dialog components - text, image and button
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		// if button is clicked, close the custom dialog
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both close paths dismiss the dialog and release drawables under the root layout.
				unbindDrawables(ll);
			}
		});
		
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);
		// The slider is bounded by the min and max buy-in passed in.
		slider.setMinMaxBlind(min, max);
		slider.setBackgroundNoEdit();

		Button set = (Button) dialog.findViewById(R.id.set);
		set.setText("Buy In");
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slider's current value is sent with the chosen seat pos as the buy-in
				// request.
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.pokerbuyin(deposit, pos);
				}
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
	}

	@Override
	public int getPosTblFromPosSrv(List<PokerPlayer> lst, int pos) {
		// With an empty list, pos comes back unchanged.
		if (lst.size() == 0)
			;
		else {
			// The offset comes from the first player's server and table seats. For position 3 and
			// newPosition 0, xoay is 3, so table seat 1 gives 1-3 = -2 and wraps to 3.
			xoay = lst.get(0).position - lst.get(0).newPosition;
			int tmppos = pos - xoay;
			// A single wrap brings results from -5 to 9 into 0 to 4.
			if (tmppos >= 5)
				tmppos -= 5;
			else if (tmppos < 0)
				tmppos += 5;
			pos = tmppos;
		}
		return pos;
	}

	@Override
	public int getPosSrvFromPosTbl(List<PokerPlayer> lst, int pos) {
		int tmppos = 0;
		int dem = 0;
		// Entries for the local player are removed from the caller's list itself before the offset
		// is read.
		while (dem < lst.size()) {
			if (lst.get(dem).username.equals(me)) {
				lst.remove(dem);
			} else
				dem++;
		}
		if (lst.size() == 0)
			;
		else {
			xoay = lst.get(0).position - lst.get(0).newPosition;
			System.out.println("XOAY=" + xoay);
			// Undoes the table rotation: with xoay 3, table seat 4 gives 7 and wraps to server
			// seat 2; an empty list returns 0.
			tmppos = pos + xoay;
			if (tmppos >= 5)
				tmppos -= 5;
			else if (tmppos < 0)
				tmppos += 5;
		}
		return tmppos;
	}

	@Override
	public void convertPosSrvToPosTbl(List<PokerPlayer> lst) {
		// xoay becomes the local player's server seat, so that player maps to table seat 0. If the
		// local player's pokerStatus is 0, nothing is changed; if the player is not in the list,
		// the previous xoay is reused.
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(me)) {
				if (lst.get(i).pokerStatus == 0) {
					return;
				}
				xoay = lst.get(i).position;
			}
		}
		for (int i = 0; i < lst.size(); i++) {
			int p = lst.get(i).position;
			// Example: with xoay 3, server seat 1 gives -2 and wraps to table seat 3, and server
			// seat 4 gives table seat 1.
			p -= xoay;
			if (p < 0)
				p += 5;
			else if (p > 4)
				p -= 5;
			lst.get(i).newPosition = p;
		}

	}

	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		int serverPosFromUsername = 0;
		// Every match overwrites the result, so the last match wins; an unknown username gives 0.
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username)) {
				serverPosFromUsername = lstPlayer.get(i).srvposition;
			}
		}

		return serverPosFromUsername;
	}

	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		AvatarPokerView avtView = null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++) {

			if (serverPos == lstPlayer.get(i).srvposition) {
				clientPos = lstPlayer.get(i).newPosition;
				// Cases 5 to 8 use seat fields from the base class; the conversion above gives
				// only seats 0 to 4 here.
				switch (clientPos) {
				case 0:
					avtView = player_0;
					break;
				case 1:
					avtView = player_1;
					break;
				case 2:
					avtView = player_2;
					break;
				case 3:
					avtView = player_3;
					break;
				case 4:
					avtView = player_4;
					break;
				case 5:
					avtView = player_5;
					break;
				case 6:
					avtView = player_6;
					break;
				case 7:
					avtView = player_7;
					break;
				case 8:
					avtView = player_8;
					break;
				}
			}
		}

		// The starting values are replaced by getLocationInWindow, which writes the avatar's
		// window x and y.
		int[] location = { 100, 100 };
		avtView.avatar.getLocationInWindow(location);
		KLog.log("------ get avt pos : " + clientPos + " x:" + location[0]
				+ "  y:" + location[1]);
		// Returns the avatar's window position with its width and height, for placing effects on
		// that seat.
		CGSize position = new CGSize(location[0], location[1],
				avtView.avatar.getWidth(), avtView.avatar.getHeight());
		return position;
	}

	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		float from = 0.0f;
		float to = 0.0f;
		for (int i = 0; i < lstPlayer.size(); i++) {

			if (serverPos == lstPlayer.get(i).srvposition) {
				// Each table seat maps to a fixed from/to pair that always differ by 90. A server
				// seat not in the list keeps 0 and 0.
				switch (lstPlayer.get(i).newPosition) {
				case 0:
					System.out.println("vi tri 0");
					from = 135;
					to = 45;
					break;
				case 1:
					System.out.println("vi tri 1");
					from = 405;
					to = 315;
					break;
				case 2:
					System.out.println("vi tri 2");
					from = 360;
					to = 270;
					break;
				case 3:
					System.out.println("vi tri 3");
					from = 270;
					to = 180;
					break;
				case 4:
					System.out.println("vi tri 4");
					from = 225;
					to = 135;
					break;
				}
			}
		}

		CGRange range = new CGRange(from, to);
		return range;
	}

	@Override
	public void showPlayerInfo(int serverPos) {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		PokerPlayer bcPlayer = null;
		AvatarPokerView avtView = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
			// Stops at the first player in that server seat; the dialog opens only when both the
			// seat view and the player are found.
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).newPosition) {
				case 0:
					avtView = player_0;
					break;
				case 1:
					avtView = player_1;
					break;
				case 2:
					avtView = player_2;
					break;
				case 3:
					avtView = player_3;
					break;
				case 4:
					avtView = player_4;
					break;
				case 5:
					avtView = player_5;
					break;
				case 6:
					avtView = player_6;
					break;
				case 7:
					avtView = player_7;
					break;
				case 8:
					avtView = player_8;
					break;
				}
				bcPlayer = players.lstPokerPlayer.get(i);
				break;

			}
		}

		if (avtView != null && bcPlayer != null) {
			// The host flag shows whether the local player is the table host; gender 1 is passed
			// as true.
			showDialogUserInfo(avtView.realAvatar.getDrawable(),
					me.equals(hostTable), bcPlayer.screen_name,
					bcPlayer.username, bcPlayer.balance,
					bcPlayer.avtInfo.gender == 1 ? true : false);
		}
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
	}
}
