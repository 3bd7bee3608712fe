/*
 * Runs a nine-seat poker table screen. init inflates the layout, binds the nine seat views
 * player_0..player_8 and prepares the two five-card community rows. On the first window focus, the
 * table state passed in the launching Intent is read to seat players, restore the pot, community
 * cards and face-down hands. xoayAnimation slides temporary avatar copies seat by seat from each
 * player's currentPosition to newPosition, then redraws them with showPlayer. The position helpers
 * convert between server seats and table seats by shifting by the shared offset xoay, wrapped into
 * 0..8.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class GamePokerActivity9 extends GamePokerActivityBase {
	/**
	 * Button bound to R.id.test; clicking it clears onXoay and runs doActionsQueue, the same two
	 * steps run when a seat animation ends.
	 */
	Button btnqueue;

	/**
	 * initStickerView(9) runs on every focus change, while the table restore below is guarded by
	 * firtstime so the Intent is read only once even though focus changes repeatedly.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		KLog.log("--------------------- window focus changed");
		initStickerView(9);
		boolean test = false;
		if (test) {
			player_0.setVisibility(View.VISIBLE);
			player_1.setVisibility(View.VISIBLE);
			player_2.setVisibility(View.VISIBLE);
			player_3.setVisibility(View.VISIBLE);
			player_4.setVisibility(View.VISIBLE);
			player_5.setVisibility(View.VISIBLE);
			player_6.setVisibility(View.VISIBLE);
			player_7.setVisibility(View.VISIBLE);
			player_8.setVisibility(View.VISIBLE);
		} else {

			// The flag is cleared before anything else, so a failure later in this block will not
			// cause a second restore attempt on the next focus change.
			if (firtstime) {
				firtstime = false;
				Intent intent = getIntent();
				ArrayList<Integer> cards = null;
				if (intent != null) {
					players = (PokerPlayers) intent.getParcelableExtra("players");
					deposit = intent.getLongExtra("deposit", 0);
					tblName = intent.getStringExtra("tblname");
					firstTurn = intent.getStringExtra("turn");
					commonPot = intent.getLongExtra("pot", 0);

					cards = intent.getIntegerArrayListExtra("cards");
				}
				// The common pot stays hidden unless the restored commonPot is above zero.
				pot_1.setVisibility(View.INVISIBLE);

				if (players != null) {
					System.out.println("PLayers=" + players.lstPokerPlayer.size());
					setTableDeposit(deposit);
					setTableName(tblName);
					setTime(30000, 9);
					List<PokerPlayer> lstPlayer = players.lstPokerPlayer;

					// currentPosition is copied from position only for players up to and including
					// the local user, because the loop breaks there; players listed after the
					// local user keep whatever currentPosition they already held.
					for (int i = 0; i < lstPlayer.size(); i++) {
						lstPlayer.get(i).currentPosition = lstPlayer.get(i).position;
						if (isMe(lstPlayer.get(i).username)) {
							old_me_position = lstPlayer.get(i).position;
							break;
						}

					}
					
					
					setPokerPlayers(true);

					// Players with pokerStatus 2 get no avatar loaded; xoayAnimation treats the
					// same status by calling setMo(false).
					for (PokerPlayer pl : lstPlayer) {
						if (pl.pokerStatus != 2)
							loadAvatar(pl.position, pl.imgAvatar, pl.gender);
					}
					

					isPlaying = false;
					// isPlaying becomes true if at least one player is marked as playing, and only
					// then are pot, turn, community cards and hands restored.
					for (int i = 0; i < lstPlayer.size(); i++) {
						if (lstPlayer.get(i).isPlaying) {
							isPlaying = true;
						}

					}

					if (isPlaying) {

						// cập nhật pot chung
						long[] potCoins = getArrCoin(commonPot);
						// getArrCoin splits the pot into an array, and pot_1 receives one addCoin
						// call per element, each passing the full pot total alongside that
						// element.
						for (int i = 0; i < potCoins.length; i++)
							pot_1.addCoin(commonPot, potCoins[i]);

						// Restores whose turn it is from the Intent's "turn" value, passing empty
						// vectors and 0 for the remaining arguments.
						setOnTurn(firstTurn, "", new Vector<Long>(),
								new Vector<Long>(), 0);
						if (commonPot > 0)
						{	pot_1.setVisibility(View.VISIBLE);
						
						
						}

						// Card ids arrive as Integer but showDealCards takes a Vector of Long, so
						// each id is widened before being added in order.
						Vector<Long> vtLong = new Vector<Long>();
						for (int i = 0; i < cards.size(); i++) {
							int cardId = cards.get(i);

							vtLong.add((long) cardId);
						}

						showDealCards(commonPot, vtLong);

						// Each player with a seat view found by username gets blind chips when
						// currentBlind is above zero, plus two face-down cards.
						for (int i = 0; i < lstPlayer.size(); i++) {
							AvatarPokerView apv = getUserFromUsername(lstPlayer
									.get(i).username);	
							if (apv != null) {
								if (lstPlayer.get(i).currentBlind > 0) {
									long[] blindCoins = getArrCoin(lstPlayer
											.get(i).currentBlind);
									for (int j = 0; j < blindCoins.length; j++)
										apv.blind.addCoin(
												lstPlayer.get(i).currentBlind,
												blindCoins[j]);
									apv.blind.setVisibility(View.VISIBLE);
								}

								// The two -1 entries act as face-down card placeholders; the same
								// fixed-size list is given to both cardsback and cardstmp.
								List<Integer> tmp = Arrays.asList(-1, -1);
								apv.cardsback.setCardArr(tmp);
								apv.cardsback.setVisibility(View.VISIBLE);
								for (int j = 0; j < apv.cardsback.getCards()
										.size(); j++) {
									CardView card = apv.cardsback.getCards()
											.get(j);
									card.setVisibility(View.VISIBLE);

								}

								// cardstmp gets the same two placeholders but each card is kept
								// invisible, while the cardsback copies above are shown.
								apv.cardstmp.setCardArr(tmp);

								for (int j = 0; j < apv.cardstmp.getCards()
										.size(); j++) {
									CardView card = apv.cardstmp.getCards()
											.get(j);
									card.setVisibility(View.INVISIBLE);

								}

							}
						}

					}
				}
				// Every action button is greyed and disabled after the first restore, even when
				// players is null, so nothing can be pressed until a later turn update.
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
			}
		}
	}

	/**
	 * Order matters here: setContentView must come first so findViewById resolves, initActionLayer
	 * must run before actions is added, and initOptions before menus is added.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_game_poker);

		density = getResources().getDisplayMetrics().density;

		// mainLayout and table both point at the same R.id.table layout.
		mainLayout = (RelativeLayout) findViewById(R.id.table);

		pot_1 = (PotView) findViewById(R.id.pot_1);

		table = (RelativeLayout) findViewById(R.id.table);

		addTableInfo(table);

		actionLayout = (LinearLayout) findViewById(R.id.action);

		addRaiseView(table, actionLayout);
		initActionLayer();
		actionLayout.addView(actions);
		initOptions();
		table.addView(menus);

		addChatBox(table);
		addButtonBack(table);
		addHelp(table);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_help.setOnClickListener(this);

		// Seat fields are offset by one from their layout ids: player_0 binds R.id.player_1 and so
		// on up to player_8 bound to R.id.player_9.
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
		player_5 = (AvatarPokerView) findViewById(R.id.player_6);
		player_5.setOnClickListener(onPlayerClick);
		player_6 = (AvatarPokerView) findViewById(R.id.player_7);
		player_6.setOnClickListener(onPlayerClick);
		player_7 = (AvatarPokerView) findViewById(R.id.player_8);
		player_7.setOnClickListener(onPlayerClick);
		player_8 = (AvatarPokerView) findViewById(R.id.player_9);
		player_8.setOnClickListener(onPlayerClick);

		// The row is first emptied, then filled with five -1 placeholders whose cards are hidden
		// one by one, so the row stays visible while individual community cards can be revealed
		// later.
		cards_deal = (CardsPokerView) findViewById(R.id.deal_cards);
		cards_deal.setCardArr(new ArrayList<Integer>());
		cards_deal.setCardArr(Arrays.asList(-1, -1, -1, -1, -1));
		cards_deal.setVisibility(View.VISIBLE);
		for (int i = 0; i < cards_deal.getCards().size(); i++) {
			CardView card = cards_deal.getCards().get(i);
			card.setVisibility(View.INVISIBLE);
		}

		// The second community row is prepared the same way: five hidden placeholders inside a
		// visible container.
		cards_deal_tmp = (CardsPokerView) findViewById(R.id.deal_cards_tmp);
		cards_deal_tmp.setCardArr(new ArrayList<Integer>());
		cards_deal_tmp.setCardArr(Arrays.asList(-1, -1, -1, -1, -1));
		cards_deal_tmp.setVisibility(View.VISIBLE);

		for (int i = 0; i < cards_deal_tmp.getCards().size(); i++) {
			CardView card = cards_deal_tmp.getCards().get(i);
			card.setVisibility(View.INVISIBLE);
		}

		btnqueue = (Button) findViewById(R.id.test);
		btnqueue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GamePokerActivity9.this.onXoay = false;

				doActionsQueue();

			}
		});

		addNotification();
	}

	/**
	 * Returns all nine seats to an empty look: sit drawable, no dealer mark, blank name and money,
	 * empty hand, cardstmp and cardsback lists, and hidden blind and sitting markers. The seat
	 * views' own visibility is left as it was.
	 */
	@Override
	public void resetPlayers() {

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

		player_1.cards.setCardArr(new ArrayList<Integer>());
		player_1.cardstmp.setCardArr(new ArrayList<Integer>());

		player_1.cards.setVisibility(View.INVISIBLE);
		player_1.cardstmp.setVisibility(View.INVISIBLE);
		player_1.sitting.setVisibility(View.INVISIBLE);

		player_1.blind.setVisibility(View.INVISIBLE);

		player_1.cardsback.setCardArr(new ArrayList<Integer>());
		player_1.cardsback.setVisibility(View.INVISIBLE);

		player_2.avatar.setBackgroundResource(R.drawable.user_sit);
		player_2.dealer.setVisibility(View.INVISIBLE);
		player_2.money.setText("");
		player_2.username.setText("");

		player_2.cards.setCardArr(new ArrayList<Integer>());
		player_2.sitting.setVisibility(View.INVISIBLE);

		player_2.cardstmp.setCardArr(new ArrayList<Integer>());
		player_2.cards.setVisibility(View.INVISIBLE);
		player_2.cardstmp.setVisibility(View.INVISIBLE);

		player_2.blind.setVisibility(View.INVISIBLE);
		player_2.cardsback.setCardArr(new ArrayList<Integer>());
		player_2.cardsback.setVisibility(View.INVISIBLE);

		player_3.avatar.setBackgroundResource(R.drawable.user_sit);
		player_3.dealer.setVisibility(View.INVISIBLE);
		player_3.money.setText("");
		player_3.username.setText("");

		player_3.cards.setCardArr(new ArrayList<Integer>());
		player_3.cardstmp.setCardArr(new ArrayList<Integer>());
		player_3.cards.setVisibility(View.INVISIBLE);
		player_3.cardstmp.setVisibility(View.INVISIBLE);

		player_3.sitting.setVisibility(View.INVISIBLE);
		player_3.blind.setVisibility(View.INVISIBLE);

		player_3.cardsback.setCardArr(new ArrayList<Integer>());
		player_3.cardsback.setVisibility(View.INVISIBLE);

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

		player_5.avatar.setBackgroundResource(R.drawable.user_sit);
		player_5.dealer.setVisibility(View.INVISIBLE);
		player_5.money.setText("");
		player_5.username.setText("");

		player_5.cards.setCardArr(new ArrayList<Integer>());
		player_5.sitting.setVisibility(View.INVISIBLE);

		player_5.cardstmp.setCardArr(new ArrayList<Integer>());
		player_5.cards.setVisibility(View.INVISIBLE);
		player_5.cardstmp.setVisibility(View.INVISIBLE);

		player_5.blind.setVisibility(View.INVISIBLE);

		player_5.cardsback.setCardArr(new ArrayList<Integer>());
		player_5.cardsback.setVisibility(View.INVISIBLE);

		player_6.avatar.setBackgroundResource(R.drawable.user_sit);
		player_6.dealer.setVisibility(View.INVISIBLE);
		player_6.money.setText("");
		player_6.sitting.setVisibility(View.INVISIBLE);
		player_6.username.setText("");

		player_6.cards.setCardArr(new ArrayList<Integer>());
		player_6.cardstmp.setCardArr(new ArrayList<Integer>());
		player_6.cards.setVisibility(View.INVISIBLE);
		player_6.cardstmp.setVisibility(View.INVISIBLE);

		player_6.blind.setVisibility(View.INVISIBLE);

		player_6.cardsback.setCardArr(new ArrayList<Integer>());
		player_6.cardsback.setVisibility(View.INVISIBLE);

		player_7.cardsback.setCardArr(new ArrayList<Integer>());
		player_7.cardsback.setVisibility(View.INVISIBLE);
		player_7.avatar.setBackgroundResource(R.drawable.user_sit);
		player_7.dealer.setVisibility(View.INVISIBLE);
		player_7.money.setText("");
		player_7.sitting.setVisibility(View.INVISIBLE);
		player_7.username.setText("");

		player_7.cards.setCardArr(new ArrayList<Integer>());
		player_7.cardstmp.setCardArr(new ArrayList<Integer>());
		player_7.cards.setVisibility(View.INVISIBLE);
		player_7.cardstmp.setVisibility(View.INVISIBLE);
		player_7.blind.setVisibility(View.INVISIBLE);

		player_8.avatar.setBackgroundResource(R.drawable.user_sit);
		player_8.dealer.setVisibility(View.INVISIBLE);
		player_8.money.setText("");
		player_8.username.setText("");

		player_8.cards.setCardArr(new ArrayList<Integer>());
		player_8.cardstmp.setCardArr(new ArrayList<Integer>());
		player_8.cards.setVisibility(View.INVISIBLE);
		player_8.sitting.setVisibility(View.INVISIBLE);
		player_8.cardstmp.setVisibility(View.INVISIBLE);
		player_8.blind.setVisibility(View.INVISIBLE);

		player_8.cardsback.setCardArr(new ArrayList<Integer>());
		player_8.cardsback.setVisibility(View.INVISIBLE);

	}

	/**
	 * Runs on the players list from the last restore or update, so players and each player's
	 * currentPosition and newPosition must already be set.
	 */
	@Override
	protected void xoayAnimation() {

		final List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		// Turn timers on all seats are stopped first so none keeps running during the moves.
		for (int i = 0; i < lstPlayer.size(); i++) {
			AvatarPokerView av = getUserFromUsername(lstPlayer
					.get(i).username);
			if (av != null) av.time.stopTimeRun();
		}

 
		for (int i = 0; i < lstPlayer.size(); i++) {
			final PokerPlayer pokerPlayer = lstPlayer.get(i);
			// For each player, a temporary AvatarPokerView is built with the player's name, money
			// and blind label, then added to the table and to lstAva so it can be removed after
			// the moves.
			lstPlayer.get(i).currentAnimation = 0;

			boolean left = true;
			// Only a player currently at seat 7 gets a view built with left set to false; every
			// other seat uses true.
			if (lstPlayer.get(i).currentPosition == 7)
				left = false;
			final AvatarPokerView av = new AvatarPokerView(getBaseContext(),
					left);
		 
			final int playerIndex = i;
			av.username.setText(lstPlayer.get(i).username);
			av.money
					.setText(Util.formatCurrency(lstPlayer.get(i).pokerMoney,
							false));
			if (lstPlayer.get(i).pokerStatus == 2) {
				av.setMo(false);
			} else
				av.setMo(true);

			// The name line shows the small blind label first, then the big blind label; otherwise
			// it keeps the username.
			if (lstPlayer.get(i).smallBlind != 0) {

				av.username.setText(TXT_SMALL_BLIND);
			} else if (lstPlayer.get(i).bigBlind != 0) {

				av.username.setText(TXT_BIG_BLIND);
			} else if (lstPlayer.get(i).currentBlind != 0) {
				av.username.setText(lstPlayer.get(i).username);
			}

			table.addView(av);
			lstAva.add(av);

			// bắt đầu xoay
			int fromPos = -1; // user vị trí bắt đầu
			int toPos = -1; // user vị trị kết thúc

			// Only fromPos is set here; a currentPosition outside 0..8 leaves it at -1, and the
			// player is then skipped without animation.
			switch (lstPlayer.get(i).currentPosition) {
			case 0:
				AvatarPokerView ava = player_0;
				fromPos = 0;
				break;
			case 1:
				AvatarPokerView ava1 = player_1;
				fromPos = 1;
				break;
			case 2:
				AvatarPokerView ava2 = player_2;
				fromPos = 2;
				break;
			case 3:
				AvatarPokerView ava3 = player_3;
				fromPos = 3;
				break;
			case 4:
				AvatarPokerView ava4 = player_4;
				fromPos = 4;
				break;
			case 5:
				AvatarPokerView ava5 = player_5;
				fromPos = 5;
				break;
			case 6:
				AvatarPokerView ava6 = player_6;
				fromPos = 6;
				break;
			case 7:
				AvatarPokerView ava7 = player_7;
				fromPos = 7;
				break;
			case 8:
				AvatarPokerView ava8 = player_8;
				fromPos = 8;
				break;

			default:
				break;
			}

			// toPos is chosen the same way from newPosition, with -1 for values outside 0..8.
			switch (lstPlayer.get(i).newPosition) {
			case 0:
				AvatarPokerView ava = player_0;
				toPos = 0;
				break;
			case 1:
				AvatarPokerView ava1 = player_1;
				toPos = 1;
				break;
			case 2:
				AvatarPokerView ava2 = player_2;
				toPos = 2;
				break;
			case 3:
				AvatarPokerView ava3 = player_3;
				toPos = 3;
				break;
			case 4:
				AvatarPokerView ava4 = player_4;
				toPos = 4;
				break;
			case 5:
				AvatarPokerView ava5 = player_5;
				toPos = 5;
				break;
			case 6:
				AvatarPokerView ava6 = player_6;
				toPos = 6;
				break;
			case 7:
				AvatarPokerView ava7 = player_7;
				toPos = 7;
				break;
			case 8:
				AvatarPokerView ava8 = player_8;
				toPos = 8;
				break;

			default:
				break;
			}

			// The queue lists the seat views passed through, walking upward by index and wrapping
			// from 8 to 0. For example, from 7 to 2 it holds seats 7, 8, 0, 1, 2; when fromPos
			// equals toPos it stays empty.
			if (fromPos != -1 && toPos != -1) {
				ArrayList<AvatarPokerView> queue = new ArrayList<AvatarPokerView>();

				// fromPos < toPos
				if (fromPos < toPos) {
					for (int j = fromPos; j <= toPos; j++) {
						AvatarPokerView avatar = getUserFromPos(j);
						queue.add(avatar);
					}
				} else if (fromPos > toPos) {

					for (int j = fromPos; j <= 8; j++) {
						AvatarPokerView avatar = getUserFromPos(j);
						queue.add(avatar);
					}

					for (int j = 0; j <= toPos; j++) {
						AvatarPokerView avatar = getUserFromPos(j);
						queue.add(avatar);
					}
				}

				// currentPosition is set to newPosition before any animation runs, so later
				// position lookups already see the new seat.
				players.lstPokerPlayer.get(playerIndex).currentPosition = players.lstPokerPlayer
						.get(playerIndex).newPosition;

				// An empty queue means no move, so the player is redrawn at once and every
				// temporary avatar in lstAva is removed from the table.
				if (queue.size() == 0) {
					
					
					av.setVisibility(View.GONE);
					players.lstPokerPlayer.get(playerIndex).currentPosition = players.lstPokerPlayer
							.get(playerIndex).newPosition;

					showPlayer(pokerPlayer.newPosition,
							pokerPlayer.screen_name, pokerPlayer.pokerMoney,
							pokerPlayer.isPlaying, pokerPlayer.isHost,
							pokerPlayer.isReady, pokerPlayer,
							pokerPlayer.pokerStatus, pokerPlayer.smallBlind,
							pokerPlayer.bigBlind, pokerPlayer.currentBlind,
							pokerPlayer.cards);
					
					for (int j=0; j<lstAva.size(); j++)
					{
						table.removeView(lstAva.get(j));
					}
					lstAva = new ArrayList<AvatarPokerView>();
				} else {
					if (queue.size() > 0) {
						// onXoay stays true until the animation end handler clears it.
						onXoay = true;

						// Clearing the starting seat's image makes the player appear to leave that
						// seat while the copy moves.
						queue.get(0).realAvatar
								.setImageDrawable(null);

						// Tạo animate làm các bước di chuyển
						AnimationSet animationSet = new AnimationSet(true);

						animationSet.setFillEnabled(true);

						// Tạo các bước di chuyển trong Set.
						for (int j = 0; j < queue.size() - 1; j++) {
							int[] from = new int[2];

							AvatarPokerView fView = queue.get(j);

							// For player_7 the start point is read from the whole seat view; for
							// other seats it is read from the seat's time view, and the target is
							// always the next seat's time view.
							if (queue.get(j).equals(player_7)) {
								queue.get(j).getLocationOnScreen(from);
							} else {
								View toView = fView.time;
								toView.getLocationOnScreen(from);
							}

							// di chuyển avatar đến đầu của các hàng
							if (j == 0) {
								// Before the first step, the temporary view is placed at the first
								// seat's screen coordinates and given player_0's width and height.
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										player_0.getWidth(),
										player_0.getHeight());
								params.leftMargin = from[0];
								params.topMargin = from[1];
								av.setLayoutParams(params);

							}

							int[] to = new int[2];
							queue.get(j + 1).time.getLocationOnScreen(to);

							// The translation is the screen-space difference between the two
							// seats' points.
							TranslateAnimation ta = new TranslateAnimation(
									Animation.ABSOLUTE, 0,
									Animation.ABSOLUTE, to[0] - from[0],
									Animation.ABSOLUTE, 0,
									Animation.ABSOLUTE, to[1] - from[1]);
							ta.setInterpolator(new DecelerateInterpolator());
							ta.setDuration(300);
							ta.setStartOffset(j * 300);

							animationSet.addAnimation(ta);
						}

						av.clearAnimation();
						av.startAnimation(animationSet);
						
						animationSet
								.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationEnd(
											Animation arg0) {

										// The follow-up is posted to a Handler, so it runs after
										// the animation callback returns.
										new Handler().post(new Runnable() {

											@Override
											public void run() {
												
												GamePokerActivity9.this.onXoay = false;

												 
												// doActionsQueue runs before this player's copy is
												// hidden and redrawn at newPosition with showPlayer.
												doActionsQueue();
												av.setVisibility(View.GONE);

												showPlayer(
														pokerPlayer.newPosition,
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

												// Temporary avatars are removed only when the player
												// at the last list index finishes, so copies of
												// earlier players stay attached until then.
												if (playerIndex == lstPlayer
														.size() - 1) {
													for (int j=0; j<lstAva.size(); j++)
													{
														table.removeView(lstAva.get(j));
													}
													lstAva = new ArrayList<AvatarPokerView>();
												}

											}
										});

									}

									@Override
									public void onAnimationRepeat(
											Animation anim) {

									}

									@Override
									public void onAnimationStart(
											Animation anim) {

									}

								});
					}
				}

			}

		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	/**
	 * Works out which of the nine seats are free and either shows them as empty sit spots or hides
	 * the seat views.
	 */
	@Override
	protected void showSitingChoice(boolean show) {
		if (show) {
			onSittingChoice = true;
		}

		ArrayList<AvaMapPos> avatmp = new ArrayList<AvaMapPos>();
		avatmp.add(new AvaMapPos(player_0, 0));
		avatmp.add(new AvaMapPos(player_1, 1));
		avatmp.add(new AvaMapPos(player_2, 2));
		avatmp.add(new AvaMapPos(player_3, 3));
		avatmp.add(new AvaMapPos(player_4, 4));
		avatmp.add(new AvaMapPos(player_5, 5));
		avatmp.add(new AvaMapPos(player_6, 6));
		avatmp.add(new AvaMapPos(player_7, 7));
		avatmp.add(new AvaMapPos(player_8, 8));
		for (int i = 0; i < players.lstPokerPlayer.size(); i++) {
			// A seat is dropped when a seated player's newPosition matches it; a player with
			// pokerStatus 0 is not sitting.
			for (int j = 0; j < avatmp.size(); j++)
				if (players.lstPokerPlayer.get(i).newPosition == avatmp.get(j).pos
						&& players.lstPokerPlayer.get(i).pokerStatus != 0) {
					// After a removal, j is stepped back so the entry that shifted into index j is
					// still checked.
					avatmp.remove(j);
					j--;
				}
		}
		// With show true, each free seat is made visible and cleared to the sit drawable with
		// showSitting, with no name, money, cards, blind or dealer mark.
		if (show) {

			for (int i = 0; i < avatmp.size(); i++) {
				avatmp.get(i).avatar.setVisibility(View.VISIBLE);
				avatmp.get(i).avatar.avatar.setBackgroundResource(R.drawable.user_sit);
				avatmp.get(i).avatar.showSitting();
				avatmp.get(i).avatar.dealer.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.setMo(false);
				avatmp.get(i).avatar.realAvatar.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.blind.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.username
						.setText("");
				avatmp.get(i).avatar.money.setText("");
				avatmp.get(i).avatar.cards
						.setVisibility(View.INVISIBLE);
				avatmp.get(i).avatar.cardstmp
						.setVisibility(View.INVISIBLE);
			}

		} else {
			// With show false, all nine seats are set GONE, and then the free ones are set
			// INVISIBLE. Free seats therefore still take up layout space while occupied ones do
			// not.
			onSittingChoice = false;

			player_0.setVisibility(View.GONE);
			player_1.setVisibility(View.GONE);
			player_2.setVisibility(View.GONE);
			player_3.setVisibility(View.GONE);
			player_4.setVisibility(View.GONE);
			player_5.setVisibility(View.GONE);
			player_6.setVisibility(View.GONE);
			player_7.setVisibility(View.GONE);
			player_8.setVisibility(View.GONE);
			for (int i = 0; i < avatmp.size(); i++) {
				avatmp.get(i).avatar.setVisibility(View.INVISIBLE);

			}
		}
	}

	/**
	 * xoay is recomputed from the first listed player and stored as a side effect. An empty list
	 * returns serverPos unchanged.
	 */
	@Override
	public int getPosTblFromPosSrv(List<PokerPlayer> lstPlayer, int serverPos) {
		int x = serverPos;
		if (lstPlayer.size() != 0) {

			xoay = lstPlayer.get(0).position - lstPlayer.get(0).newPosition;
			System.out.println("XOAY=" + xoay);
			// Example: first player position 5 and newPosition 0 give xoay 5, so serverPos 2 gives
			// 2-5 = -3, which wraps to 6. One wrap is enough while both positions and serverPos
			// stay in 0..8.
			int tmppos = serverPos - xoay;
			if (tmppos >= 9)
				x = tmppos - 9;
			else if (tmppos < 0)
				x = tmppos + 9;
			else
				x = tmppos;

		}

		return x;
	}

	@Override
	public void backActivity(View view) {
		back2Activity();
	}

	/**
	 * Always reports the back key as handled after the base handling runs, whatever the base
	 * returns.
	 */
	@Override
	protected boolean onKeyBack() {
		super.onKeyBack();
		return true;
	}

	/**
	 * Every entry whose username equals me is removed from the caller's list before the offset is
	 * computed. If the list then becomes empty, the method returns 0 and leaves xoay unchanged.
	 */
	@Override
	public int getPosSrvFromPosTbl(List<PokerPlayer> lstPlayer, int newpos) {
		int x = 0;

		int dem = 0;
		while (dem < lstPlayer.size()) {

			if (lstPlayer.get(dem).username.equals(me))
				lstPlayer.remove(dem);
			else
				dem++;
		}

		if (lstPlayer.size() != 0) {

			xoay = lstPlayer.get(0).position - lstPlayer.get(0).newPosition;
			System.out.println("XOAY=" + xoay);
			// This is the inverse of getPosTblFromPosSrv. With xoay 5, table seat 6 gives 11,
			// which wraps to server seat 2.
			x = newpos + xoay;

			if (x >= 9) {
				x -= 9;
			} else if (x < 0)
				x += 9;

		}
		return x;
	}

	/**
	 * When the local user has pokerStatus 0, the method returns before any newPosition is written.
	 * When the local user is absent from the list, the previous xoay is reused.
	 */
	@Override
	public void convertPosSrvToPosTbl(List<PokerPlayer> lstPlayer) {
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(me)) {
				if (lstPlayer.get(i).pokerStatus == 0) {
					return;
				} else {
					// Using the local user's server position as the offset puts that user at
					// newPosition 0.
					xoay = lstPlayer.get(i).position;
				}
			}
		}

		for (int i = 0; i < lstPlayer.size(); i++) {
			int p =lstPlayer.get(i).position;

				// Example: with the local user at position 3, a player at position 1 gets -2,
				// which wraps to 7, and one at 8 gets 5.
				p =p- xoay;

				if (p < 0) {
					p += 9;
				}
				else if (p > 8 ) {
					p-= 9;
				}
			
			lstPlayer.get(i).newPosition = p;
		}

	}

	/**
	 * Scans the whole list, so the last matching username wins. When no username matches, the
	 * result is 0.
	 */
	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		int result = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username)) {
				result = lstPlayer.get(i).srvposition;
			}
		}
		return result;
	}

	/**
	 * Picks the seat view of the player whose srvposition matches, by that player's newPosition,
	 * and returns its avatar's window location with the avatar's width and height. The last
	 * matching player wins.
	 */
	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		AvatarPokerView avtView = null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				clientPos = lstPlayer.get(i).newPosition;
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

				default:
					break;
				}
			}
		}
		// getLocationInWindow overwrites both entries, so the starting values do not reach the
		// result.
		int[] location = { 100, 100 };
		avtView.avatar.getLocationInWindow(location);
		KLog.log("------ get avt pos : " + clientPos + " x:" + location[0]
				+ "  y:" + location[1]);
		return new CGSize(location[0], location[1],
				avtView.avatar.getWidth(), avtView.avatar.getHeight());
	}

	/**
	 * Returns a from/to pair chosen by the matched player's table seat. Seats 0, 1 and 8 share a
	 * pair, seats 3 to 6 share another, and in every case from exceeds to by 90. When no player
	 * matches, the result is 0 and 0.
	 */
	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		float from = 0;
		float to = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).newPosition) {
				case 0:
					System.out.println("vi tri 0");
					from = 135;
					to = 45;
					break;
				case 1:
					System.out.println("vi tri 1");
					from = 135;
					to = 45;
					break;
				case 2:
					System.out.println("vi tri 2");
					from = 405;
					to = 315;
					break;
				case 3:
					System.out.println("vi tri 3");
					from = 315;
					to = 225;
					break;
				case 4:
					System.out.println("vi tri 4");
					from = 315;
					to = 225;
					break;
				case 5:
					System.out.println("vi tri 5");
					from = 315;
					to = 225;
					break;
				case 6:
					System.out.println("vi tri 6");
					from = 315;
					to = 225;
					break;
				case 7:
					System.out.println("vi tri 7");
					from = 225;
					to = 135;
					break;
				case 8:
					System.out.println("vi tri 8");
					from = 135;
					to = 45;
					break;
				default:
					break;
				}
			}
		}
		return new CGRange(from, to);
	}

	/**
	 * Uses the first player whose srvposition matches and finds the seat view through that
	 * player's newPosition. When no player matches, or the seat is outside 0..8, no dialog is
	 * shown.
	 */
	@Override
	public void showPlayerInfo(int serverPos) {
		List<PokerPlayer> lstPlayer = players.lstPokerPlayer;
		PokerPlayer bcPlayer = null;
		AvatarPokerView avtView = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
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

				default:
					break;
				}
				bcPlayer = players.lstPokerPlayer.get(i);
				break;
			}
		}
		if (avtView != null && bcPlayer != null) {
			// The dialog gets the seat's current avatar drawable, whether the local user is the
			// table host, the names, the balance, and whether the avatar gender equals 1.
			showDialogUserInfo(avtView.realAvatar.getDrawable(), me
					.equals(hostTable), bcPlayer.screen_name,
					bcPlayer.username, bcPlayer.balance,
					bcPlayer.avtInfo.gender == 1);
		}
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
	}

}
