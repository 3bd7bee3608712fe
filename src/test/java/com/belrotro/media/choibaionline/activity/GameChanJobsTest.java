package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.belrotro.media.choibaionline.data.Card;

import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

import gameserver.ChanGame;
import gameserver.Table;

/**
 * The jobs at a Chắn table, each from the table list against the stand-in server, through
 * GameChanActivity; then the rules they rest on.
 */
public class GameChanJobsTest extends GameScreenTest {

	@Test
	public void job1_joinsReadiesAndIsDealtTheFan() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		System.out.println("Chan table shows: " + screenText(screen(g)));
		click(g.actions.btn_start);
		awaitEvent(8);
		later(2000);
		System.out.println("After the deal: " + screenText(screen(g)));
		Table t = aliceTable();
		assertEquals(hand(t).cards.get(seat(t, "alice")).size(), g.canvas.totalCard);
		assertEquals(View.VISIBLE, g.canvas.getVisibility());
	}

	@Test
	public void job2_dropsTakesDrawsPassesChiusAndLetsAChiuGo() throws IOException {
		// Alice leads with 20: three tam sách (20..22) and three ngũ vạn (40..42) among them;
		// the nọc starts with the fourth tam sách, the fourth ngũ vạn, then nhị văn, tam văn.
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		Table t = aliceTable();
		stack(new int[] { 0, 20, 21, 22, 24, 25, 40, 41, 42, 48, 52, 53, 60, 64, 65, 72, 76, 77, 84, 96 }, 23, 43, 1, 12, 2);
		start(g);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_drop).getVisibility());
		// She drops nhị văn; the stand-in draws tam sách, which she may chíu: she lets it go.
		lift(g, 0);
		click(g.actions.btn_drop);
		awaitEvent(9);
		awaitEvent(10);
		System.out.println("Chíu offered: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_chiu).getVisibility());
		click(g.actions.btn_bochiu);
		awaitEvent(232);
		// The stand-in passes it (dưới): she takes it with her own tam sách (chắn).
		awaitEvent(233);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_anboc).getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.btn_boc).getVisibility());
		lift(g, 20);
		click(g.actions.btn_an);
		awaitEvent(11);
		assertEquals(Arrays.asList(23, 20), hand(t).shown.get(seat(t, "alice")));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_drop).getVisibility());
		// She drops tứ văn; the stand-in draws the fourth ngũ vạn: she chíus it and drops (trả cửa).
		lift(g, 24);
		click(g.actions.btn_drop);
		awaitEvent(9);
		awaitEvent(10);
		click(g.actions.btn_chiu);
		awaitEvent(235);
		assertEquals(Arrays.asList(23, 20, 43, 40, 41, 42), hand(t).shown.get(seat(t, "alice")));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_tracua).getVisibility());
		lift(g, 25);
		click(g.actions.btn_tracua);
		awaitEvent(9);
		// The stand-in draws nhị văn and passes it; she draws tam văn herself and passes it.
		awaitEvent(10);
		awaitEvent(233);
		click(g.btn_boc);
		awaitEvent(10);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_anduoi).getVisibility());
		click(g.actions.btn_duoi);
		awaitEvent(233);
		System.out.println("After passing: " + screenText(screen(g)));
		assertEquals("19", g.txtLoc.getText().toString());
		// 20, less a drop, a take, a drop, a chíu's three and a drop.
		assertEquals(13, g.canvas.totalCard);
		assertEquals(new TreeSet<Integer>(hand(t).cards.get(seat(t, "alice"))), new TreeSet<Integer>(g.lstCardOnHand));
	}

	/** Alice's hand (19, then the lead card) on top of the next deck, the stand-in's 19 from the
	 * lowest cards left, then the nọc from these cards on. */
	private void stack(int[] alice, int... noc) {
		Vector<Integer> deck = new Vector<Integer>(), rest = new Vector<Integer>();
		for (int i = 0; i < 100; i++) {
			rest.add(i);
		}
		for (int id : alice) {
			rest.remove((Integer) id);
		}
		for (int id : noc) {
			rest.remove((Integer) id);
		}
		for (int i = 0; i < 19; i++) {
			deck.add(alice[i]);
		}
		for (int i = 0; i < 19; i++) {
			deck.add(rest.remove(0));
		}
		deck.add(alice[19]);
		for (int id : noc) {
			deck.add(id);
		}
		deck.addAll(rest);
		((ChanGame) server.tables.game(aliceTable())).deck = deck;
	}

	/** The host starts; the deal flies in and the first turn comes (1.8 s). */
	private void start(GameChanActivity g) {
		click(g.actions.btn_start);
		awaitEvent(8);
		later(2000);
	}

	/** Lifts the card out of the fan as a touch on it does (its top left corner shows). */
	private static void lift(GameChanActivity g, int cardId) {
		draw(g.canvas);
		for (Card c : g.canvas.listCard) {
			if (c.getId() == cardId) {
				double rad = Math.toRadians(c.getGoc());
				float x = -g.canvas.CardWEDp / 2f + 3, y = -g.canvas.CardHEDp + 3;
				float tx = (float) (c.getxCircle() + x * Math.cos(rad) - y * Math.sin(rad));
				float ty = (float) (c.getyCircle() + x * Math.sin(rad) + y * Math.cos(rad));
				g.canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tx, ty, 0));
				assertEquals(cardId, g.canvas.listCard.get(g.canvas.cardIdSelected).getId());
				return;
			}
		}
		throw new AssertionError("no card " + cardId + " in the fan");
	}

	/** Lets the screen's delayed work run (the deal's flight, the first turn after 1.8 s). */
	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
