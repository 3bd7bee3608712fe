package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayerResult;
import com.belrotro.media.choibaionline.proto.GambResultResponse;
import com.belrotro.media.choibaionline.views.ListCuocUView;
import com.belrotro.media.choibaionline.views.ResultXuongU;

import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.Robolectric;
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
	public void joinsAnUHepTableReadiesAndIsDealtTheFan() throws IOException {
		// Table 2 (id 1) is locked and Ù hẹp (no Ù under 4 points); its stand-in hosts.
		GameChanActivity g = table(R.id.game_chan, 1, "1234", GameChanActivity.class);
		System.out.println("Chan table shows: " + screenText(screen(g)));
		assertEquals(" - \u00d9 xu\u00f4ng: 400 - Kh\u00f4ng \u00d9 d\u01b0\u1edbi 4 \u0111i\u1ec3m", g.tableDeposit.getText().toString());
		assertEquals(4, g.LAWID);
		// Not ready yet: the button readies her (the Chắn screen shows the group of her state).
		assertNotNull(viewWithText(g.findViewById(R.id.group_unready), "S\u1eb5n s\u00e0ng"));
		// Ready: the stand-in host starts; Alice, the first user, leads with 20 cards, fanned out.
		click(g.actions.btn_unready);
		awaitEvent(8);
		later(2000);
		System.out.println("After the deal: " + screenText(screen(g)));
		Table t = aliceTable();
		assertEquals(hand(t).cards.get(seat(t, "alice")), fan(g));
		assertEquals(20, g.canvas.totalCard);
		assertEquals(View.VISIBLE, g.canvas.getVisibility());
		assertEquals("23", g.txtLoc.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_drop).getVisibility());
	}

	@Test
	public void dropsTakesDrawsPassesChiusAndLetsAChiuGo() throws IOException {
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
		// The fan regroups: chắn pairs first, then cạ, threes of a number, the rest.
		assertEquals(Arrays.asList(20, 21, 24, 25, 40, 41, 52, 53, 64, 65, 76, 77, 22, 42, 48, 60, 72, 84, 96), fan(g));
		awaitEvent(10);
		System.out.println("Chíu offered: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_chiu).getVisibility());
		click(g.actions.btn_bochiu);
		awaitEvent(232);
		// The stand-in passes it (dưới): she takes it with her own tam sách (chắn).
		awaitEvent(233);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_anboc).getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.btn_boc).getVisibility());
		// Not with a card of another number.
		lift(g, 48);
		click(g.actions.btn_an);
		waitUntil("the refusal", () -> "Kh\u00f4ng \u0103n \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y".equals(ShadowToast.getTextOfLatestToast()));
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
	public void callsUAndTheHandAndSeesTheResult() throws IOException {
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
	public void takingACaOverAChanIsBatBaoAndItsTurnsPassAndDraw() throws IOException {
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
	public void looksAtTheNocWhileAnotherCallsTheHand() throws IOException {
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
	public void theHostSetsTheRule() throws IOException {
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
	public void leavesAfterTheHandFromTheLeftMenu() throws IOException {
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
	public void rejoinsTheHandAfterTheConnectionDrops() throws IOException {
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
		// The window's focus lays out the cards before each seat: the one she dropped to the
		// stand-in and the one it drew.
		back.onWindowFocusChanged(true);
		assertEquals(2, back.layoutCardDeck.getChildCount());
		System.out.println("Rejoined: " + screenText(screen(back)));
		assertEquals(new TreeSet<Integer>(hand(t).cards.get(seat(t, "alice"))), new TreeSet<Integer>(back.lstCardOnHand));
		assertEquals("22", back.txtLoc.getText().toString());
		// Her turn: take or draw; she draws.
		assertEquals(View.VISIBLE, back.findViewById(R.id.group_anboc).getVisibility());
		click(back.btn_boc);
		waitUntil("her draw", () -> back.findViewById(R.id.group_anduoi).getVisibility() == View.VISIBLE);
		assertEquals("21", back.txtLoc.getText().toString());
	}

	// ---- the rules these jobs rest on

	@Test
	public void theCuocListCountsRepeatedBetsAndSendsOnlyAChoice() throws IOException {
		GameChanActivity g = table(R.id.game_chan, 0, GameChanActivity.class);
		g.showLayoutXuongU();
		ListCuocUView list = g.viewCuocU;
		click(list.btn_xuong);
		assertEquals("B\u1ea1n ph\u1ea3i ch\u1ecdn c\u01b0\u1edbc \u0111\u1ec3 x\u01b0\u1edbng!", list.info_cuoc.getText().toString());
		assertTrue(g.lstIdXuongU.isEmpty());
		// Có chíu (the 13th) counts each tap; Thông (the 5th) toggles; Chọn lại clears them all.
		tap(list, 12, 12, 12, 4);
		assertEquals("Th\u00f4ng 3 ch\u00edu ", list.info_cuoc.getText().toString());
		tap(list, 4);
		assertEquals("3 ch\u00edu ", list.info_cuoc.getText().toString());
		click(list.btn_huy_xuong);
		tap(list, 0, 1, 1);
		assertEquals("Xu\u00f4ng 2 b\u00f2n ", list.info_cuoc.getText().toString());
		// A counted bet goes as its first id plus the count less one: Có ăn bòn (9) twice is 10.
		click(list.btn_xuong);
		assertEquals(Arrays.asList(1, 10), g.lstIdXuongU);
	}

	@Test
	public void chanCaUAndPoints() {
		// chắn: one name (id / 4); cạ: one number (id / 12), another name; chi chi only with itself.
		assertTrue(ChanGame.pair(20, 23));
		assertTrue(ChanGame.pair(0, 8));
		assertFalse(ChanGame.pair(8, 12));
		assertTrue(ChanGame.pair(96, 99));
		// A hand pairs up when every number's count is even.
		assertTrue(ChanGame.pairsUp(new Vector<Integer>(Arrays.asList(0, 4, 8, 9, 96, 97))));
		assertFalse(ChanGame.pairsUp(new Vector<Integer>(Arrays.asList(0, 4, 8, 12))));
		// Each cước a point, a counted one its count: Xuông, 3 chíu (6), 2 tôm (25).
		assertEquals(6, ChanGame.points(new Vector<Integer>(Arrays.asList(1, 6, 25))));
	}

	@Test
	public void sortingTheHandKeepsTheCardsLeftOverEvenWhenNothingGroups() throws Exception {
		Method sort = GameChanActivity.class.getDeclaredMethod("sortBaiChan", List.class);
		sort.setAccessible(true);
		GameChanActivity g = Robolectric.buildActivity(GameChanActivity.class).get();
		// Chi chi, chắn, then a cạ; the 8 left over goes last.
		List<Integer> grouped = new ArrayList<Integer>(Arrays.asList(17, 0, 1, 2, 3, 4, 5, 8, 13));
		sort.invoke(g, grouped);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 13, 17, 8), grouped);
		// A hand of singles (after taking with a chắn five times) keeps its cards, in order.
		List<Integer> singles = new ArrayList<Integer>(Arrays.asList(36, 0, 24, 12));
		sort.invoke(g, singles);
		assertEquals(Arrays.asList(0, 12, 24, 36), singles);
	}

	@Test
	public void theServerRefusesWhatTheHandDoesNotAllowAndGoesOnWithoutALeaver() throws IOException {
		// Bob sits first (the stand-in joins him, then Alice): Bob hosts and leads.
		Peer bob = seated("bob", "bob123", "chan", 3);
		Peer alice = seated("alice", "alice123", "chan", 3);
		alice.send(Constants.CHAN_SET_LAW, CommonInt.newBuilder().setValue(0).build());
		assertEquals(REFUSED_RULE, error(alice));
		alice.send(Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().build());
		bob.expect(Constants.GAME_TOGGLE_READY);
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		Vector<Long> alices = CommonVectorValue.parseFrom(alice.expect(Constants.GAME_START_GAME).body).getLstIntValue();
		assertEquals(3 + ChanGame.CARDS, alices.size());
		bob.send(Constants.CHAN_SET_LAW, CommonInt.newBuilder().setValue(0).build());
		assertEquals(REFUSED_RULE, error(bob));
		alice.send(Constants.PHOM_DROP_CARD, CommonInt.newBuilder().setValue(alices.get(3)).build());
		assertEquals("Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n", error(alice));
		bob.send(Constants.PHOM_DROP_CARD, CommonInt.newBuilder().setValue(alices.get(3)).build());
		assertEquals("B\u1ea1n kh\u00f4ng c\u00f3 qu\u00e2n n\u00e0y", error(bob));
		alice.send(Constants.CHAN_XEM_NOC, CommonVectorValue.newBuilder().build());
		assertEquals("Ch\u01b0a c\u00f3 ai \u00d9", error(alice));
		// Bob leaves on his turn: he pays his bet to the next seat, which hosts and draws on.
		bob.send(Constants.ACTION_LEAVE_TABLE, CommonVectorValue.newBuilder().build());
		CommonVectorValue left = CommonVectorValue.parseFrom(alice.expect(Constants.ACTION_LEAVE_TABLE).body);
		assertEquals(Arrays.asList("may3_1"), left.getLstStringValue());
		assertEquals(Arrays.asList((long) (ChanGame.AN | ChanGame.BOC), 3L, 0L, 0L, 0L, 1L), left.getLstIntValue());
		alice.expect(Constants.PHOM_DRAW_CARD);
		alice.expect(Constants.CHAN_DUOI_BAI);
		assertEquals(80000 - 1000, server.accounts.get("bob").balance);
	}

	@Test
	public void uHepRefusesAHandOfFewerThanFourPoints() throws IOException {
		Peer alice = seated("alice", "alice123", "chan", 3);
		Peer bob = seated("bob", "bob123", "chan", 3);
		bob.send(Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().build());
		alice.expect(Constants.GAME_TOGGLE_READY);
		stackWithBob(U_HAND, new int[] { 2, 3, 6, 7, 10, 11, 14, 15, 18, 19, 20, 21, 22, 23, 26, 27, 30, 31, 32 }, 61);
		alice.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		alice.send(Constants.PHOM_DROP_CARD, CommonInt.newBuilder().setValue(72).build());
		// The stand-in draws lục sách, which Alice's hand pairs up with.
		Vector<Long> drawn = CommonVectorValue.parseFrom(alice.expect(Constants.PHOM_DRAW_CARD).body).getLstIntValue();
		assertEquals(Arrays.asList((long) ChanGame.U, 1L, 61L, 3L, 0L), drawn.subList(0, 5));
		alice.send(Constants.PHOM_U, CommonVectorValue.newBuilder().build());
		alice.expect(Constants.PHOM_U);
		alice.send(Constants.CHAN_XUONG_U, CommonVectorValue.newBuilder().addElementLstIntValue(1).build());
		CommonVectorValue said = CommonVectorValue.parseFrom(bob.expect(Constants.CHAN_XUONG_U).body);
		assertEquals("\u00d9 h\u1eb9p: d\u01b0\u1edbi 4 \u0111i\u1ec3m, Alice \u0111\u1ec1n m\u1ed7i nh\u00e0 2000", said.getLstStringValue().get(1));
		bob.expect(Constants.GAME_TINH_DIEM);
		assertEquals(120000 - 2 * 2000, server.accounts.get("alice").balance);
		assertEquals(80000 + 2000, server.accounts.get("bob").balance);
	}

	@Test
	public void anEmptyNocEndsTheHandWithNoMoney() throws IOException {
		Peer alice = seated("alice", "alice123", "chan", 0);
		stack(new int[] { 0, 4, 12, 13, 16, 24, 25, 28, 36, 37, 40, 48, 49, 52, 60, 61, 64, 72, 84, 96 });
		alice.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		alice.send(Constants.PHOM_DROP_CARD, CommonInt.newBuilder().setValue(96).build());
		// Of the 23 in the nọc the stand-in draws 12, she 11 (each passes); her next draw finds it empty.
		for (int draw = 0; draw < 12; draw++) {
			alice.expect(Constants.CHAN_DUOI_BAI);
			alice.send(Constants.PHOM_DRAW_CARD, CommonVectorValue.newBuilder().build());
			if (draw < 11) {
				alice.send(Constants.CHAN_DUOI_BAI, CommonVectorValue.newBuilder().build());
				alice.expect(Constants.CHAN_DUOI_BAI);
			}
		}
		for (Object r : GambResultResponse.parseFrom(alice.expect(Constants.GAME_TINH_DIEM).body).getLstResult()) {
			assertEquals(0, ((GambPlayerResult) r).getMoney());
		}
		assertEquals(120000, server.accounts.get("alice").balance);
	}

	private static final String REFUSED_RULE = "Kh\u00f4ng \u0111\u1ed5i \u0111\u01b0\u1ee3c lu\u1eadt";

	private static String error(Peer p) throws IOException {
		return CommonString.parseFrom(p.expect(Constants.ERROR).body).getValue();
	}

	/** Taps the rows of the cước list, as a finger does. */
	private static void tap(ListCuocUView list, int... rows) {
		for (int row : rows) {
			list.gridView.performItemClick(list.gridView.getAdapter().getView(row, null, list.gridView), row, row);
		}
	}

	// ---- helpers

	/** A hand that pairs up but for one lục (60) once Alice drops her thất văn (72). */
	private static final int[] U_HAND = { 0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 24, 25, 28, 29, 36, 37, 48, 49, 60, 72 };

	/** The cards of the fan, in its order. */
	private static Vector<Integer> fan(GameChanActivity g) {
		Vector<Integer> fan = new Vector<Integer>();
		for (int i = 0; i < g.canvas.totalCard; i++) {
			fan.add(g.canvas.cardID[i]);
		}
		return fan;
	}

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
