package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.animation.AnimationView;
import com.belrotro.media.choibaionline.data.MaubinhChiChecker;
import com.belrotro.media.choibaionline.gambling.MaubinhPlayerResult;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import gameserver.MaubinhGame;
import gameserver.Table;
import gameserver.TableGame;

/**
 * The jobs at a Mậu binh table, each from the table list against the stand-in server, through
 * GameMaubinhActivity; then the rules they rest on.
 */
public class GameMaubinhJobsTest extends GameScreenTest {
	/** The slots of chi 1, 2 and 3 in a hand. */
	private static final int[][] CHI = { { 8, 13 }, { 3, 8 }, { 0, 3 } };

	@Test
	public void dealsThirteenIntoThreeChiWithTheirNames() throws IOException {
		// Alice hosts table 1 with a stand-in opponent, who is ready; she starts.
		GameMaubinhActivity g = table(R.id.game_maubinh, 0, GameMaubinhActivity.class);
		System.out.println("Mau binh table shows: " + screenText(screen(g)));
		click(g.btn_start);
		awaitEvent(8);
		dealt(g);
		System.out.println("After the deal: " + screenText(screen(g)));
		Table t = aliceTable();
		assertEquals(hand(t).cards.get(seat(t, "alice")), ids(g.cardsView6h.getCards()));
		// Three rows: 3 cards, then 5, then 5, each lower on the screen.
		int[] top = new int[13];
		for (int i = 0; i < 13; i++) {
			int[] at = new int[2];
			g.cardsView6h.getCards().get(i).getLocationInWindow(at);
			top[i] = at[1];
		}
		assertTrue(top[0] == top[2] && top[2] < top[3] && top[3] == top[7] && top[7] < top[8] && top[8] == top[12]);
		assertChiNames(g);
		// The stand-in locked its hand as dealt.
		assertEquals("X\u1ebfp xong", g.player_9h.username.getText().toString());
	}

	@Test
	public void arrangesByDragLocksOpensAgainAndHelps() throws IOException {
		// Bob hosts table 4 (id 3) with a stand-in; Alice sits down, gets ready, Bob starts.
		Peer bob = seated("bob", "bob123", "bing", 3);
		GameMaubinhActivity g = table(R.id.game_maubinh, 3, GameMaubinhActivity.class);
		click(g.btn_ready);
		awaitEvent(7);
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		awaitEvent(8);
		dealt(g);
		awaitEvent(1801);
		// A card dragged from chi 3 onto one of chi 1: the two change places, the names follow.
		Vector<Integer> before = ids(g.cardsView6h.getCards());
		drag(g, 0, 12);
		Vector<Integer> after = ids(g.cardsView6h.getCards());
		assertEquals(before.get(0), after.get(12));
		assertEquals(before.get(12), after.get(0));
		assertEquals(before.subList(1, 12), after.subList(1, 12));
		assertChiNames(g);
		// Sort done: the server holds the hand as arranged, the hand is locked.
		click(g.btn_sort_done);
		assertEquals(Arrays.asList(true, Arrays.asList("alice")), Arrays.asList(awaitEvent(1801).getArgs()));
		Table t = aliceTable();
		assertEquals(after, hand(t).shown.get(seat(t, "alice")));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_sort_again).getVisibility());
		assertEquals(View.INVISIBLE, g.chi1.getVisibility());
		assertFalse(g.cardsView6h.canTouch);
		// Sort again: open for arranging.
		click(g.btn_sort_again);
		assertEquals(false, awaitEvent(1801).getArgs()[0]);
		assertTrue(hand(t).shown.get(seat(t, "alice")).isEmpty());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_sort_done).getVisibility());
		assertEquals(View.VISIBLE, g.chi1.getVisibility());
		assertTrue(g.cardsView6h.canTouch);
		// Two quick swaps, the second begun while the first still flies: no card is left hidden.
		drop(g, 1, 11);
		drag(g, 2, 10);
		for (CardView c : g.cardsView6h.getCards()) {
			assertEquals(View.VISIBLE, c.getVisibility());
		}
		// A swap, then the lock before its cards land: the hand stays locked.
		Vector<Integer> open = ids(g.cardsView6h.getCards());
		drop(g, 3, 9);
		assertEquals(open.get(3), ids(g.cardsView6h.getCards()).get(9));
		click(g.btn_sort_done);
		awaitEvent(1801);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(g.cardsView6h.canTouch);
		// The help: the nine kinds of chi, strongest first; a touch closes it.
		click(g.btn_help);
		View help = g.helpview.findViewById(R.id.main);
		assertEquals(View.VISIBLE, help.getVisibility());
		assertEquals(Arrays.asList(0, 48, 44, 40, 36), ids(((CardsView) help.findViewById(R.id.cards1)).getCards()));
		g.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, help.getVisibility());
	}

	@Test
	public void comparesChiByChiWithPointsAndMoney() throws IOException {
		GameMaubinhActivity g = table(R.id.game_maubinh, 1, "1234", GameMaubinhActivity.class);
		List<View> shown = shownOnTable(g);
		plainDeck();
		click(g.btn_ready);
		awaitEvent(8);
		dealt(g);
		awaitEvent(1801);
		Table t = aliceTable();
		TableGame.Hand h = hand(t);
		Vector<Integer> other = h.shown.get(t.host());
		// Alice arranges a hand whose chi rise from chi 3 to chi 1, and locks it.
		arrange(g, arranged(ids(g.cardsView6h.getCards()), false));
		click(g.btn_sort_done);
		awaitEvent(1801);
		// Chi 1, 2, 3: each seat's cards of the chi with its name and money; the stand-in's show
		// in place of its avatar, beside Alice's hand.
		long won = 0;
		List<Integer> names = new ArrayList<Integer>();
		for (int c = 0; c < 3; c++) {
			Vector<String> info = (Vector<String>) awaitEvent(1802).getArgs()[1];
			won += Long.parseLong(info.get(info.indexOf("alice") + 3));
			for (int i = 1; i < info.size(); i += 4) {
				names.add(g.maubinh[0][Integer.parseInt(info.get(i))]);
			}
		}
		assertEquals(View.INVISIBLE, g.player_3h.getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.layout_card_3h).getVisibility());
		assertEquals(other, ids(g.cards_3h.getCards()));
		assertEquals(names, labels(shown));
		System.out.println("After the compare: " + screenText(screen(g)));
		// The result: points are the chi won, the money a bet each; Alice's new balance.
		MaubinhPlayerResult mine = result((Vector<MaubinhPlayerResult>) awaitEvent(14).getArgs()[0], "alice");
		assertEquals(won, mine.diffBalance);
		assertEquals(won, mine.point * 200L);
		assertEquals(120000 + won, server.accounts.get("alice").balance);
		assertEquals(Util.formatCurrencyNotRoundUp(120000 + won), g.player_6h.money.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_done).getVisibility());
	}

	@Test
	public void anInstantWinTakesEveryChi() throws IOException {
		GameMaubinhActivity g = table(R.id.game_maubinh, 1, "1234", GameMaubinhActivity.class);
		List<View> shown = shownOnTable(g);
		click(g.btn_ready);
		awaitEvent(8);
		dealt(g);
		awaitEvent(1801);
		// The stand-in's hand is six pairs (lục phế bôn), of cards Alice does not hold.
		Table t = aliceTable();
		Vector<Integer> mine = ids(g.cardsView6h.getCards()), six = new Vector<Integer>();
		int single = -1;
		for (int r = 0; r < 13; r++) {
			Vector<Integer> free = new Vector<Integer>();
			for (int id = r * 4; id < r * 4 + 4; id++) {
				if (!mine.contains(id)) {
					free.add(id);
				}
			}
			if (free.size() >= 2 && six.size() < 12) {
				six.addAll(free.subList(0, 2));
			} else if (!free.isEmpty()) {
				single = free.get(0);
			}
		}
		six.add(single);
		synchronized (t) {
			hand(t).cards.put(t.host(), six);
			hand(t).shown.put(t.host(), six);
		}
		click(g.btn_sort_done);
		Vector info = (Vector) awaitEvent(1803).getArgs()[1];
		assertEquals(Arrays.asList("may1_1", "12"), info);
		assertEquals(six, ids(g.cards_3h.getCards()));
		assertEquals(View.VISIBLE, g.findViewById(R.id.layout_card_3h).getVisibility());
		assertTrue(labels(shown).contains(R.drawable.lucphebon));
		System.out.println("After the instant win: " + screenText(screen(g)));
		// Alice loses all three chi, unless her own hand also wins at once.
		long lost = MaubinhGame.instantWin(mine) > 0 ? 0 : -600;
		assertEquals(lost, result((Vector<MaubinhPlayerResult>) awaitEvent(14).getArgs()[0], "alice").diffBalance);
		assertEquals(120000 + lost, server.accounts.get("alice").balance);
	}

	@Test
	public void aBinhLungHandIsShownAsSuch() throws IOException {
		GameMaubinhActivity g = table(R.id.game_maubinh, 1, "1234", GameMaubinhActivity.class);
		List<View> shown = shownOnTable(g);
		plainDeck();
		click(g.btn_ready);
		awaitEvent(8);
		dealt(g);
		awaitEvent(1801);
		Table t = aliceTable();
		boolean otherLung = MaubinhGame.lung(hand(t).shown.get(t.host()));
		// Alice drags her cards into a hand whose chi 3 beats its chi 2, and locks it.
		arrange(g, arranged(ids(g.cardsView6h.getCards()), true));
		click(g.btn_sort_done);
		awaitEvent(1801);
		// Each chi of hers is told as binh lủng, and lost unless the stand-in's is too.
		for (int c = 0; c < 3; c++) {
			Vector<String> info = (Vector<String>) awaitEvent(1802).getArgs()[1];
			int i = info.indexOf("alice");
			assertEquals(Arrays.asList("15", otherLung ? "0" : "-200"), Arrays.asList(info.get(i + 1), info.get(i + 3)));
		}
		assertTrue(labels(shown).contains(R.drawable.binhlung));
		System.out.println("After the binh lung hand: " + screenText(screen(g)));
		assertEquals(otherLung ? 0 : -600, result((Vector<MaubinhPlayerResult>) awaitEvent(14).getArgs()[0], "alice").diffBalance);
	}

	// ---- the rules these screens rest on

	@Test
	public void chiCompareByKindThenRanksAndALungHandOrAnInstantWinIsSeen() {
		// Ids are rank * 4 + suit, ranks A, 2..10, J, Q, K; aces rank high.
		assertTrue(MaubinhGame.compare(cards(48, 49, 4, 9, 14), cards(44, 45, 5, 10, 15)) > 0);
		assertTrue(MaubinhGame.compare(cards(0, 1, 4, 9, 14), cards(48, 49, 5, 10, 15)) > 0);
		assertTrue(MaubinhGame.compare(cards(4, 5, 8, 9, 14), cards(48, 49, 0, 10, 15)) > 0);
		assertTrue(MaubinhGame.compare(cards(1, 8, 13, 18, 28), cards(48, 9, 14, 19, 29)) > 0);
		assertEquals(0, MaubinhGame.compare(cards(0, 8, 13, 18, 28), cards(1, 9, 14, 19, 29)));
		// Three of a kind in chi 3 beats two pairs below it: binh lủng; the same hand set right is not.
		Vector<Integer> lung = cards(4, 5, 6, 8, 9, 12, 13, 40, 16, 21, 26, 31, 44);
		assertTrue(MaubinhGame.lung(lung));
		assertFalse(MaubinhGame.lung(cards(16, 21, 26, 8, 9, 12, 13, 40, 4, 5, 6, 31, 44)));
		assertEquals(0, MaubinhGame.instantWin(lung));
		// Instant wins: thirteen ranks (one suit: rồng cuốn), six pairs (one a three), three
		// flushes, three runs.
		Vector<Integer> dragon = new Vector<Integer>();
		for (int r = 0; r < 13; r++) {
			dragon.add(r * 4 + (r == 0 ? 1 : 0));
		}
		assertEquals(10, MaubinhGame.instantWin(dragon));
		dragon.set(0, 0);
		assertEquals(9, MaubinhGame.instantWin(dragon));
		assertEquals(11, MaubinhGame.instantWin(cards(0, 1, 2, 4, 5, 8, 9, 12, 13, 16, 17, 20, 21)));
		assertEquals(12, MaubinhGame.instantWin(cards(0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 20, 21, 24)));
		assertEquals(13, MaubinhGame.instantWin(cards(0, 4, 8, 1, 5, 9, 13, 21, 2, 6, 10, 14, 30)));
		assertEquals(14, MaubinhGame.instantWin(cards(0, 48, 44, 9, 13, 17, 21, 25, 28, 32, 36, 40, 45)));
	}

	// ---- helpers

	/** Waits for the deal to the screen's own hand (its field hides the one dealt() reads). */
	/**
	 * Stacks the next hand's deck (shuffled from a fixed seed) so that neither hand wins at once
	 * and the chi are compared.
	 */
	private void plainDeck() {
		Random random = new Random(1);
		Vector<Integer> deck = new Vector<Integer>();
		for (int i = 0; i < 52; i++) {
			deck.add(i);
		}
		do {
			Collections.shuffle(deck, random);
		} while (MaubinhGame.instantWin(new Vector<Integer>(deck.subList(0, 13))) > 0
				|| MaubinhGame.instantWin(new Vector<Integer>(deck.subList(13, 26))) > 0);
		((MaubinhGame) server.tables.game(aliceTable())).deck = deck;
	}

	private void dealt(GameMaubinhActivity g) {
		waitUntil("the deal", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			for (CardView c : g.cardsView6h.getCards()) {
				if (c.getVisibility() != View.VISIBLE) {
					return false;
				}
			}
			return g.chi1.getBackground() != null;
		});
	}

	/** A finger drags the card in one slot of the hand onto the card in another, on the screen. */
	private static void drag(GameMaubinhActivity g, int from, int to) {
		drop(g, from, to);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The same drag, without waiting for the cards to land. */
	private static void drop(GameMaubinhActivity g, int from, int to) {
		float[] a = spot(g, from), b = spot(g, to);
		View window = g.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, a[0] + 5, a[1] + 5, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, b[0], b[1], 0));
	}

	/** A point of the window on the part of the slot's card that no other card covers. */
	private static float[] spot(GameMaubinhActivity g, int slot) {
		CardView c = g.cardsView6h.getCards().get(slot);
		int[] at = new int[2];
		c.getLocationInWindow(at);
		return new float[] { at[0] + c.getWidth() / 4f, at[1] + c.getHeight() / 4f };
	}

	/** Each chi's name shows the type of the cards in its slots. */
	private static void assertChiNames(GameMaubinhActivity g) {
		Vector<Integer> hand = ids(g.cardsView6h.getCards());
		ImageView[] names = { g.chi1, g.chi2, g.chi3 };
		for (int c = 0; c < 3; c++) {
			int type = new MaubinhChiChecker(new ArrayList<Integer>(hand.subList(CHI[c][0], CHI[c][1]))).checkChi();
			assertEquals(g.maubinh[0][type], shadowOf(names[c].getBackground()).getCreatedFromResId());
		}
	}

	/** The views put up on the table from now on (the names that pop, the money that floats). */
	private static List<View> shownOnTable(GameMaubinhActivity g) {
		final List<View> v = new ArrayList<View>();
		g.table.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				v.add(child);
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return v;
	}

	/** The names of hands and chi that popped up among these views. */
	private static List<Integer> labels(List<View> shown) {
		List<Integer> v = new ArrayList<Integer>();
		for (View s : shown) {
			if (s.getClass() == AnimationView.class) {
				v.add(shadowOf(s.getBackground()).getCreatedFromResId());
			}
		}
		return v;
	}

	private static Vector<Integer> cards(Integer... ids) {
		return new Vector<Integer>(Arrays.asList(ids));
	}

	private static MaubinhPlayerResult result(Vector<MaubinhPlayerResult> results, String username) {
		for (MaubinhPlayerResult r : results) {
			if (r.username.equals(username)) {
				return r;
			}
		}
		throw new AssertionError(username + " has no result");
	}

	/** The hand dragged, card by card, into this order. */
	private static void arrange(GameMaubinhActivity g, Vector<Integer> target) {
		for (int i = 0; i < 13; i++) {
			int at = ids(g.cardsView6h.getCards()).indexOf(target.get(i));
			if (at != i) {
				drag(g, at, i);
			}
		}
		assertEquals(target, ids(g.cardsView6h.getCards()));
	}

	/** The hand rearranged (chi 3, then chi 2, then chi 1) as binh lủng, or as not. */
	private static Vector<Integer> arranged(Vector<Integer> hand, boolean lung) {
		for (int top = 0; top < 1 << 13; top++) {
			for (int middle = 0; Integer.bitCount(top) == 3 && middle < 1 << 13; middle++) {
				if (Integer.bitCount(middle) == 5 && (top & middle) == 0) {
					Vector<Integer> v = new Vector<Integer>();
					for (int set : new int[] { top, middle, ~(top | middle) }) {
						for (int i = 0; i < 13; i++) {
							if ((set >> i & 1) == 1) {
								v.add(hand.get(i));
							}
						}
					}
					if (MaubinhGame.lung(v) == lung) {
						return v;
					}
				}
			}
		}
		throw new AssertionError("no such arrangement of " + hand);
	}
}
