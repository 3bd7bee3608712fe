package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.Card;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.views.ResultXuongU;

import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gameserver.ChanGame;
import gameserver.Connection;
import gameserver.Table;

/**
 * The jobs at a Chắn table, each from the table list against the stand-in server, through
 * GameChanActivity; then the rules they rest on.
 */
public class GameChanJobsTest extends GameScreenTest {

	@Test
	public void job1_joinsAnUHepTableStartsAndIsDealtTheFan() throws IOException {
		// Table 4 (id 3) is Ù hẹp: no Ù under 4 points; the Ù xuông is twice the bet (1.000).
		GameChanActivity g = table(R.id.game_chan, 3, GameChanActivity.class);
		System.out.println("Chan table shows: " + screenText(screen(g)));
		assertEquals(" - \u00d9 xu\u00f4ng: 2.000 - Kh\u00f4ng \u00d9 d\u01b0\u1edbi 4 \u0111i\u1ec3m", g.tableDeposit.getText().toString());
		assertEquals(4, g.LAWID);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_start).getVisibility());
		// Alice hosts and starts; she leads with 20 cards, fanned out, and drops first.
		start(g);
		System.out.println("After the deal: " + screenText(screen(g)));
		Table t = aliceTable();
		Vector<Integer> fan = new Vector<Integer>();
		for (int i = 0; i < g.canvas.totalCard; i++) {
			fan.add(g.canvas.cardID[i]);
		}
		assertEquals(hand(t).cards.get(seat(t, "alice")), fan);
		assertEquals(20, fan.size());
		assertEquals(View.VISIBLE, g.canvas.getVisibility());
		assertEquals("23", g.txtLoc.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_drop).getVisibility());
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

	@Test
	public void job3_callsUAndTheHandAndSeesTheResult() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		// Without thất văn (72) every number but lục's pairs up: the lục sách the stand-in draws wins.
		stack(U_HAND, 61);
		start(g);
		lift(g, 72);
		click(g.actions.btn_drop);
		awaitEvent(10);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_bao_u).getVisibility());
		click(g.actions.btn_bao_u);
		awaitEvent(63);
		// Her hand and the Ù card are shown; she calls Xuông.
		assertEquals(View.VISIBLE, g.canvasU.getVisibility());
		assertEquals(20, g.canvasU.totalCard);
		GridView cuoc = g.viewCuocU.gridView;
		assertEquals("B\u1ea1n \u0111\u00e3 \u00d9 r\u1ed3i! Xin m\u1eddi b\u1ea1n x\u01b0\u1edbng c\u01b0\u1edbc!", g.viewCuocU.info_cuoc.getText().toString());
		cuoc.performItemClick(cuoc.getAdapter().getView(0, null, cuoc), 0, 0);
		assertEquals("Xu\u00f4ng ", g.viewCuocU.info_cuoc.getText().toString());
		click(g.viewCuocU.btn_xuong);
		awaitEvent(230);
		awaitEvent(14);
		System.out.println("The result: " + screenText(screen(g)));
		assertEquals("Alice x\u01b0\u1edbng 1 c\u01b0\u1edbc: 1 \u0111i\u1ec3m\nAlice th\u1eafng m\u1ed7i nh\u00e0 200", result(g));
		assertEquals(120200, server.accounts.get("alice").balance);
		assertEquals(Util.formatCurrency(120200), g.player_6h.money.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_done).getVisibility());
	}

	@Test
	public void job4_takingACaOverAChanIsBatBaoAndItsTurnsPassAndDraw() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		Table t = aliceTable();
		// She holds nhị văn (0) and nhị vạn (4); the stand-in draws another nhị văn (1) and passes it.
		stack(new int[] { 0, 4, 12, 13, 16, 24, 25, 28, 36, 37, 40, 48, 49, 52, 60, 61, 64, 72, 84, 96 }, 1, 2, 3);
		start(g);
		lift(g, 96);
		click(g.actions.btn_drop);
		awaitEvent(233);
		// She takes it with the nhị vạn (a cạ) although she holds its chắn.
		lift(g, 4);
		click(g.actions.btn_an);
		awaitEvent(11);
		assertEquals("B\u1ecb b\u1eaft b\u00e1o: b\u1ecf ch\u1eafn \u0103n c\u1ea1", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, g.bao6h.getVisibility());
		assertEquals(R.drawable.chan_batbao, shadowOf(g.bao6h.getBackground()).getCreatedFromResId());
		lift(g, 0);
		click(g.actions.btn_drop);
		// Her next turn only passes and draws, by itself (234) two seconds on.
		awaitEvent(233);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_anduoi_hover).getVisibility());
		later(2100);
		Vector drawn = (Vector) awaitEvent(234).getArgs()[0];
		assertEquals(Arrays.asList(3, 0), drawn.subList(2, 4));
		assertEquals(17, hand(t).cards.get(seat(t, "alice")).size());
	}

	@Test
	public void job4_looksAtTheNocWhileAnotherCallsTheHand() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		Peer bob = seated("bob", "bob123", "chan", 0);
		bob.send(Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().build());
		awaitEvent(7);
		// Bob's hand pairs up but for lục sách (62): Alice drops the other one (63).
		stackWithBob(new int[] { 0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 20, 21, 24, 25, 28, 29, 36, 37, 40, 63 },
				new int[] { 2, 3, 6, 7, 10, 11, 14, 15, 18, 19, 26, 27, 30, 31, 38, 39, 50, 51, 62 });
		start(g);
		lift(g, 63);
		click(g.actions.btn_drop);
		awaitEvent(9);
		bob.send(Constants.PHOM_U, CommonVectorValue.newBuilder().build());
		awaitEvent(63);
		assertEquals(View.VISIBLE, g.findViewById(R.id.btn_xemnoc).getVisibility());
		click(g.findViewById(R.id.btn_xemnoc));
		awaitEvent(237);
		System.out.println("The nọc: " + screenText(screen(g)));
		assertEquals(ChanGame.NOC, g.layoutXemNoc.getChildCount());
		click(g.findViewById(R.id.btn_xemnoc));
		assertEquals(View.INVISIBLE, g.layoutXemNoc.getVisibility());
		bob.send(Constants.CHAN_XUONG_U, CommonVectorValue.newBuilder().addElementLstIntValue(1).addElementLstIntValue(2).build());
		awaitEvent(230);
		assertEquals("Bob x\u01b0\u1edbng 2 c\u01b0\u1edbc: 2 \u0111i\u1ec3m\nBob th\u1eafng m\u1ed7i nh\u00e0 400", result(g));
		awaitEvent(14);
		assertEquals(120000 - 400, server.accounts.get("alice").balance);
	}

	@Test
	public void job4_theHostSetsTheRule() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		click(g.actions.btn_options);
		click(g.option_setlaw_chan);
		Dialog law = waitForDialogWith(R.id.listview);
		System.out.println("The rules: " + screenText(law.getWindow().getDecorView()));
		pick(law, 1);
		awaitEvent(236);
		assertEquals(4, aliceTable().rule);
		assertEquals("Lu\u1eadt thay \u0111\u1ed5i: Kh\u00f4ng \u00d9 d\u01b0\u1edbi 4 \u0111i\u1ec3m", ShadowToast.getTextOfLatestToast());
		assertEquals(" - \u00d9 xu\u00f4ng: 200 - Kh\u00f4ng \u00d9 d\u01b0\u1edbi 4 \u0111i\u1ec3m", g.tableDeposit.getText().toString());
	}

	@Test
	public void job5_leavesAfterTheHandFromTheLeftMenu() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		stack(U_HAND, 61);
		start(g);
		// While playing, each leave from the left menu registers leaving after the hand, or cancels it.
		for (String said : new String[] { "\u0110\u00e3 \u0111\u0103ng k\u00fd r\u1eddi b\u00e0n", "H\u1ee7y r\u1eddi b\u00e0n", "\u0110\u00e3 \u0111\u0103ng k\u00fd r\u1eddi b\u00e0n" }) {
			g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			click(g.findViewById(g.MENU_BACK));
			assertEquals(said, ShadowToast.getTextOfLatestToast());
		}
		assertTrue(g.isBacked);
		assertNotNull(aliceTable());
		lift(g, 72);
		click(g.actions.btn_drop);
		awaitEvent(10);
		click(g.actions.btn_bao_u);
		awaitEvent(63);
		GridView cuoc = g.viewCuocU.gridView;
		cuoc.performItemClick(cuoc.getAdapter().getView(0, null, cuoc), 0, 0);
		click(g.viewCuocU.btn_xuong);
		awaitEvent(14);
		// Four seconds after the result she leaves, back to the table list.
		later(4100);
		assertEquals(0, awaitEvent(17).getArgs()[4]);
		assertTrue(g.isFinishing());
		assertNull(aliceTable());
	}

	@Test
	public void job5_rejoinsTheHandAfterTheConnectionDrops() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		Table t = aliceTable();
		stack(new int[] { 0, 20, 21, 22, 24, 25, 40, 41, 42, 48, 52, 53, 60, 64, 65, 72, 76, 77, 84, 96 }, 1, 2, 3);
		start(g);
		lift(g, 96);
		click(g.actions.btn_drop);
		awaitEvent(10);
		awaitEvent(233);
		// The connection drops: her seat waits in the hand; she logs in again.
		for (Connection c : server.connectionsOf(server.accounts.get("alice"))) {
			c.close();
		}
		LoginActivity login = follow(g, LoginActivity.class);
		// The login screen clears the task (FLAG_ACTIVITY_CLEAR_TASK): the old table screen goes.
		close(g);
		assertEquals(2, t.seatList().size());
		((EditText) login.findViewById(R.id.edt_username)).setText("alice");
		((EditText) login.findViewById(R.id.edt_password)).setText("alice123");
		click(login.findViewById(R.id.btn_login));
		// The login, then the table (51) as a rejoin: the screen asks for the hand (222). With no
		// screen listening in between, the session keeps the answer for the new one.
		assertEquals(GamesActivity.class.getName(), started(login).getComponent().getClassName());
		stopRecording();
		GameChanActivity back = follow(login, GameChanActivity.class);
		assertTrue(back.getIntent().getBooleanExtra("resume", false));
		waitUntil("the hand back", () -> back.canvas.totalCard == 19);
		back.onWindowFocusChanged(true);
		System.out.println("Rejoined: " + screenText(screen(back)));
		assertEquals(new TreeSet<Integer>(hand(t).cards.get(seat(t, "alice"))), new TreeSet<Integer>(back.lstCardOnHand));
		assertEquals("22", back.txtLoc.getText().toString());
		// Her turn: take or draw; she draws.
		assertEquals(View.VISIBLE, back.findViewById(R.id.group_anboc).getVisibility());
		click(back.btn_boc);
		waitUntil("her draw", () -> back.findViewById(R.id.group_anduoi).getVisibility() == View.VISIBLE);
		assertEquals("21", back.txtLoc.getText().toString());
	}

	// ---- helpers

	/** A hand that pairs up but for one lục (60) once Alice drops her thất văn (72). */
	private static final int[] U_HAND = { 0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 24, 25, 28, 29, 36, 37, 48, 49, 60, 72 };

	/** The text of the called hand's result panel. */
	private static String result(GameChanActivity g) {
		for (int i = 0; i < g.table.getChildCount(); i++) {
			if (g.table.getChildAt(i) instanceof ResultXuongU) {
				return ((ResultXuongU) g.table.getChildAt(i)).txtResX.getText().toString();
			}
		}
		throw new AssertionError("no result panel");
	}

	private void stack(int[] alice, int... noc) {
		stackWithBob(alice, null, noc);
	}

	/**
	 * The next deck: Alice's hand (19, then the lead card), the stand-in's 19 from the lowest
	 * cards left, Bob's when he sits, then the nọc from these cards on.
	 */
	private void stackWithBob(int[] alice, int[] bob, int... noc) {
		Vector<Integer> deck = new Vector<Integer>(), rest = new Vector<Integer>();
		for (int i = 0; i < 100; i++) {
			rest.add(i);
		}
		for (int id : alice) {
			rest.remove((Integer) id);
		}
		for (int id : bob == null ? noc : bob) {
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
		for (int i = 0; bob != null && i < 19; i++) {
			deck.add(bob[i]);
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
