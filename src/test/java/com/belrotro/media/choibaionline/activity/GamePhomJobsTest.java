package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.PhomCase;
import com.belrotro.media.choibaionline.gambling.PhomAnQuanResult;
import com.belrotro.media.choibaionline.gambling.PhomResult;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardPhom6hLayout;
import com.belrotro.media.choibaionline.views.CardViewPhom;
import com.belrotro.media.choibaionline.views.PhomCardLayout;
import com.pelnodex.tcqpro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gameserver.PhomGame;
import gameserver.Table;
import gameserver.TableGame;

/**
 * The jobs at a Phỏm table (GamePhomActivity), each from the table list against the stand-in
 * server; then the rules they rest on. Card ids: id / 4 the rank (A..K), id % 4 the suit (s, c, h,
 * d). At table 1 (id 0) Alice hosts and leads; at table 2 (id 1, locked) the stand-in does.
 */
public class GamePhomJobsTest extends GameScreenTest {

	@Test
	public void readiesAndIsDealtNineCardsWhileTheLeaderGetsTen() {
		GamePhomActivity g = table(R.id.game_phom, 1, "1234", GamePhomActivity.class);
		System.out.println("Phom table shows: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_ready).getVisibility());
		// Ready: the stand-in host starts; it leads with ten cards and drops one at once.
		click(g.actions.btn_ready);
		awaitEvent(8);
		int dropped = ((Long) awaitEvent(9).getArgs()[1]).intValue();
		System.out.println("After the deal: " + screenText(screen(g)));
		Table t = aliceTable();
		TableGame.Hand h = hand(t);
		Table.Seat alice = seat(t, "alice"), other = t.host();
		assertEquals(9, handIds(g).size());
		assertEquals(h.cards.get(alice), handIds(g));
		// The stand-in had ten: it dropped its lowest.
		assertEquals(9, h.cards.get(other).size());
		assertTrue(dropped < Collections.min(h.cards.get(other)));
		assertEquals(Arrays.asList(dropped), tableIds(g));
		// Her turn: draw or take.
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_draw).getVisibility());
	}

	@Test
	public void drawsTakesTheCardJustDroppedDropsAndTheHandEnds() {
		GamePhomActivity g = table(R.id.game_phom, 0, GamePhomActivity.class);
		Table t = aliceTable();
		// Alice: A♠ 3♠ and no phỏm; the stand-in's lowest is 2♠.
		stack(new int[] { 0, 8, 13, 18, 23, 25, 30, 35, 37, 42 }, new int[] { 4, 39, 43, 44, 45, 46, 48, 49, 51 },
				50, 9, 14, 19, 24, 26, 31);
		click(g.actions.btn_start);
		awaitEvent(8);
		assertEquals(10, handIds(g).size());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_drop).getVisibility());
		// She drops J♥; the stand-in draws and drops 2♠.
		drop(g, 42);
		awaitEvent(10);
		awaitEvent(9);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_draw).getVisibility());
		assertTrue(tableIds(g).containsAll(Arrays.asList(42, 4)));
		// She takes it with A♠ and 3♠: the stand-in pays her the bet; the card is hers, marked.
		// Her J♥ passes on to the stand-in's drops, which the take left one short.
		click(g.actions.btn_catch);
		PhomAnQuanResult taken = (PhomAnQuanResult) awaitEvent(11).getArgs()[0];
		assertEquals(Arrays.asList("alice", hand(t).seats.get(1).username, 42),
				Arrays.asList(taken.userChuyen, taken.userNhan, taken.cardIdChuyen));
		System.out.println("After the take: " + screenText(screen(g)));
		assertEquals(120000 + t.blind, server.accounts.get("alice").balance);
		assertEquals(Util.formatCurrency(120000 + t.blind), g.player_6h.money.getText().toString());
		assertEquals(Util.formatCurrency(99 * t.blind), other(g).money.getText().toString());
		assertTrue(((CardPhom6hLayout) g.findViewById(R.id.phomLayout6h)).getCardView(4).isCatched());
		assertFalse(tableIds(g).contains(4));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_drop).getVisibility());
		// She drops 10♣; the stand-in draws 3♥ and drops it; she draws 4♥ and drops it.
		drop(g, 37);
		awaitEvent(10);
		awaitEvent(9);
		click(g.actions.btn_draw);
		awaitEvent(10);
		assertTrue(handIds(g).contains(14));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_drop).getVisibility());
		drop(g, 14);
		Table.Seat alice = seat(t, "alice");
		assertEquals(Arrays.asList(0, 8, 13, 18, 23, 25, 30, 35, 4), hand(t).cards.get(alice));
		assertEquals(hand(t).cards.get(alice).size(), handIds(g).size());
		assertTrue(tableIds(g).containsAll(Arrays.asList(42, 37, 14, 9)));
		// Three drops each so far: the stand-in's fourth comes first, and it lays its queens and
		// kings; then her fourth, and she lays A♠ 2♠ 3♠. The stand-in's 21 points beat her 39.
		drawsAndDrops(g, 24, 31);
		awaitEvent(13);
		awaitEvent(12);
		later(1500);
		click(g.actions.btn_ha);
		awaitEvent(13);
		Vector<PhomResult> results = (Vector<PhomResult>) awaitEvent(14).getArgs()[0];
		later(2000);
		System.out.println("After the hand: " + screenText(screen(g)));
		assertEquals(39, result(results, "alice").point);
		assertEquals(-t.blind, result(results, "alice").diffBalance);
		assertEquals(120000, server.accounts.get("alice").balance);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_done).getVisibility());
	}

	@Test
	public void laysDownPhomAndSendsACardToTheStandInsPhom() {
		GamePhomActivity g = askedToSend();
		Table t = aliceTable();
		click(g.actions.btn_gui);
		awaitEvent(16);
		Vector<PhomResult> results = (Vector<PhomResult>) awaitEvent(14).getArgs()[0];
		later(2000);
		System.out.println("After the hand: " + screenText(screen(g)));
		assertTrue(tableIds(g).containsAll(Arrays.asList(0, 4, 8, 44, 45, 46, 47)));
		assertEquals(Arrays.asList(13, 22, 27, 32, 41), handIds(g));
		// The fewest points win: hers 37, the stand-in's 63; it pays her the bet.
		PhomResult mine = result(results, "alice");
		assertEquals(GamePhomActivity.RESULT_WIN, mine.rankPosition);
		assertEquals(37, mine.point);
		assertEquals("37 \u0111i\u1ec3m", g.player_6h.username.getText().toString());
		assertEquals("63 \u0111i\u1ec3m", other(g).username.getText().toString());
		assertEquals(t.blind, mine.diffBalance);
		assertEquals(Util.formatCurrency(120000 + t.blind), g.player_6h.money.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_done).getVisibility());
	}

	@Test
	public void declinesToSendAndTheCardCounts() {
		GamePhomActivity g = askedToSend();
		// Không gửi (61 [0]): nothing is sent; Q♦ stays hers and counts 12 more points.
		click(g.actions.btn_no_gui);
		Object[] sent = awaitEvent(16).getArgs();
		assertTrue(((Vector) sent[0]).isEmpty());
		Vector<PhomResult> results = (Vector<PhomResult>) awaitEvent(14).getArgs()[0];
		later(2000);
		assertEquals(49, result(results, "alice").point);
		assertTrue(handIds(g).contains(47));
		assertFalse(tableIds(g).contains(47));
	}

	@Test
	public void callsUAndEachOtherSeatPaysFiveBets() {
		GamePhomActivity g = table(R.id.game_phom, 0, GamePhomActivity.class);
		Table t = aliceTable();
		// A♠ 2♠ 3♠, 5♣ 6♣ 7♣, three tens and K♦: Ù as dealt.
		stack(new int[] { 0, 4, 8, 17, 21, 25, 37, 38, 39, 51 }, new int[] { 1, 6, 11, 16, 26, 31, 36, 41, 46 },
				2, 3, 5, 7, 9, 10, 12);
		click(g.actions.btn_start);
		awaitEvent(8);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_u).getVisibility());
		click(g.actions.btn_u);
		awaitEvent(63);
		Vector<PhomResult> results = (Vector<PhomResult>) awaitEvent(14).getArgs()[0];
		later(2000);
		System.out.println("After the U: " + screenText(screen(g)));
		PhomResult mine = result(results, "alice");
		assertEquals(GamePhomActivity.RESULT_U, mine.rankPosition);
		assertEquals(PhomGame.U_BETS * t.blind, mine.diffBalance);
		assertEquals("\u00d9", g.player_6h.username.getText().toString());
		assertEquals(Util.formatCurrency(100 * t.blind - PhomGame.U_BETS * t.blind), other(g).money.getText().toString());
		assertEquals(120000 + PhomGame.U_BETS * t.blind, server.accounts.get("alice").balance);
		// The stand-in's cards are shown at its seat.
		assertTrue(tableIds(g).containsAll(Arrays.asList(1, 6, 11, 16, 26, 31, 36, 41, 46)));
	}

	@Test
	public void laysNoPhomBurnsAndPaysFourBets() {
		GamePhomActivity g = table(R.id.game_phom, 0, GamePhomActivity.class);
		Table t = aliceTable();
		// Alice never has a phỏm: she drops K♥ and then each card she draws.
		stack(new int[] { 0, 5, 10, 15, 19, 24, 33, 40, 47, 50 }, new int[] { 1, 7, 14, 20, 44, 45, 46, 29, 38 },
				31, 28, 43, 36, 49, 9, 26);
		click(g.actions.btn_start);
		awaitEvent(8);
		drop(g, 50);
		drawsAndDrops(g, 28, 36, 9);
		// No phỏm to lay: only the cháy button, which lays none.
		awaitEvent(12);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_ha2).getVisibility());
		click(g.actions.btn_ha2);
		awaitEvent(13);
		Vector<PhomResult> results = (Vector<PhomResult>) awaitEvent(14).getArgs()[0];
		later(2000);
		System.out.println("After the hand: " + screenText(screen(g)));
		PhomResult mine = result(results, "alice");
		assertEquals(GamePhomActivity.CHAY_POINT, mine.point);
		assertEquals(GamePhomActivity.RESULT_LOOSE, mine.rankPosition);
		assertEquals(-PhomGame.CHAY_BETS * t.blind, mine.diffBalance);
		assertEquals("Ch\u00e1y", g.player_6h.username.getText().toString());
		assertEquals("57 \u0111i\u1ec3m", other(g).username.getText().toString());
		assertEquals(120000 - PhomGame.CHAY_BETS * t.blind, server.accounts.get("alice").balance);
		// Xong clears the table; the host may start the next hand.
		click(g.actions.btn_done);
		assertTrue(tableIds(g).isEmpty());
		assertTrue(handIds(g).isEmpty());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_start).getVisibility());
	}

	@Test
	public void arrangesTheHandIntoPhom() {
		GamePhomActivity g = table(R.id.game_phom, 1, "1234", GamePhomActivity.class);
		stack(new int[] { 1, 7, 14, 20, 44, 45, 46, 29, 38, 51 }, new int[] { 40, 9, 0, 13, 4, 33, 8, 12, 50 },
				17, 31, 21, 43, 26, 49, 11);
		click(g.actions.btn_ready);
		awaitEvent(8);
		awaitEvent(9);
		// Dealt as the server has them; xếp bài puts the phỏm A♠ 2♠ 3♠ 4♠ first, tagged, then
		// the rest by rank.
		assertEquals(Arrays.asList(40, 9, 0, 13, 4, 33, 8, 12, 50), handIds(g));
		click(g.actions.btn_xepbai2);
		System.out.println("Arranged: " + screenText(screen(g)));
		assertEquals(Arrays.asList(0, 4, 8, 12, 9, 13, 33, 40, 50), handIds(g));
		for (int id : new int[] { 0, 4, 8, 12 }) {
			assertEquals(0, card(g, id).getPhomIndex());
		}
		assertEquals(-1, card(g, 13).getPhomIndex());
	}

	@Test
	public void rejoinsTheHandAfterAReconnect() {
		GamePhomActivity g = table(R.id.game_phom, 0, GamePhomActivity.class);
		Table t = aliceTable();
		stack(new int[] { 0, 8, 13, 18, 23, 25, 30, 35, 37, 42 }, new int[] { 4, 39, 43, 44, 45, 46, 48, 49, 51 },
				50, 9, 14, 19, 24, 26, 31);
		click(g.actions.btn_start);
		awaitEvent(8);
		drop(g, 42);
		awaitEvent(10);
		awaitEvent(9);
		// The connection drops: the screen goes to the login; Alice logs in again.
		server.connectionsOf(server.accounts.get("alice")).firstElement().close();
		LoginActivity login = follow(g, LoginActivity.class);
		close(g);
		((EditText) login.findViewById(R.id.edt_password)).setText("alice123");
		click(login.findViewById(R.id.btn_login));
		assertEquals(GamesActivity.class.getName(), started(login).getComponent().getClassName());
		// The server seats her again (51): the table comes back and asks for the hand (222).
		// (With no screen listening, the session keeps the answer for the next one.)
		stopRecording();
		GamePhomActivity back = follow(login, GamePhomActivity.class);
		waitUntil("the hand back", () -> handIds(back).size() == 9);
		back.onWindowFocusChanged(true);
		recordEvents();
		System.out.println("After the rejoin: " + screenText(screen(back)));
		assertEquals(hand(t).cards.get(seat(t, "alice")), handIds(back));
		assertTrue(tableIds(back).containsAll(Arrays.asList(42, 4)));
		// Her turn to draw; the hand goes on.
		assertEquals(View.VISIBLE, back.findViewById(R.id.group_draw).getVisibility());
		click(back.actions.btn_draw);
		awaitEvent(10);
		assertEquals(10, handIds(back).size());
		assertEquals(View.VISIBLE, back.findViewById(R.id.group_drop).getVisibility());
	}

	// ---- the rules these jobs rest on

	@Test
	public void theHandGroupsIntoPhomAsPhomCaseFindsThem() {
		// Three of a rank, or three in a row of a suit; PhomCase grows a phỏm with the loose
		// cards that extend it and counts the rest by rank (A 1 .. K 13).
		PhomCase c = PhomCase.best(Arrays.asList(0, 4, 8, 12, 13, 14, 51), new Vector<Integer>());
		assertEquals(13, c.point);
		assertEquals(Arrays.asList(51), c.lstCardId);
		// The fewest points: 2♠ 3♠ 4♠ leaves two 4s (8 points), the three 4s leave 2♠ 3♠ (5);
		// but a card that was taken must stay in a phỏm: with 2♠ taken, the run.
		assertEquals(Arrays.asList(4, 8), sorted(PhomCase.best(Arrays.asList(4, 8, 12, 13, 14), new Vector<Integer>()).lstCardId));
		assertEquals(Arrays.asList(13, 14), sorted(PhomCase.best(Arrays.asList(4, 8, 12, 13, 14), Arrays.asList(4)).lstCardId));
		// A run grows past three; three of two suits are no phỏm.
		assertTrue(PhomCase.best(Arrays.asList(16, 20, 24, 28), new Vector<Integer>()).lstCardId.isEmpty());
		assertEquals(3, PhomCase.best(Arrays.asList(16, 20, 25), new Vector<Integer>()).lstCardId.size());
		// The hand: a take needs two of the card's rank or two neighbours of its suit; Ù is nine
		// of ten cards in phỏm; the cards that extend a laid phỏm are raised to send.
		CardPhom6hLayout hand = new CardPhom6hLayout(RuntimeEnvironment.getApplication());
		hand.setCard(Arrays.asList(0, 4, 8, 17, 21, 25, 37, 38, 39, 51), false);
		assertTrue(hand.isU());
		assertEquals(Arrays.asList(37, 38, 39), hand.getListCardIdCanMakePhom(36));
		assertEquals(Arrays.asList(21, 25), hand.getListCardIdCanMakePhom(29));
		assertNull(hand.getListCardIdCanMakePhom(44));
		// 3♣ 4♣ 5♣ takes 6♣ (or 2♣); three kings take the fourth.
		hand.suggestCardGui(Arrays.asList(Arrays.asList(9, 13, 17), Arrays.asList(48, 49, 50)));
		assertEquals(Arrays.asList(21, 51), hand.getListUpCardInCardId());
		hand.setCard(Arrays.asList(0, 4, 8, 17, 21, 26, 37, 38, 40, 51), false);
		assertFalse(hand.isU());
	}

	@Test
	public void theServerRefusesMovesOutOfTurnAndAgainstTheRules() {
		GamePhomActivity g = table(R.id.game_phom, 0, GamePhomActivity.class);
		Table t = aliceTable();
		stack(new int[] { 0, 8, 13, 18, 23, 25, 30, 35, 37, 42 }, new int[] { 4, 39, 43, 44, 45, 46, 48, 49, 51 },
				50, 9, 14, 19, 24, 26, 31);
		click(g.actions.btn_start);
		awaitEvent(8);
		// Her first turn is a drop: no draw; no Ù with this hand; no card she lacks.
		refused(() -> BemContext.instance.session.drawCard(), "Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
		refused(() -> BemContext.instance.session.u(phoms(Arrays.asList(0, 8, 13))), "B\u00e0i ch\u01b0a \u00d9");
		refused(() -> BemContext.instance.session.phomDropCard(4), "Kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y");
		drop(g, 42);
		awaitEvent(10);
		awaitEvent(9);
		// 2♠ taken with two cards that make no phỏm with it: refused; with A♠ 3♠ it is hers.
		refused(() -> BemContext.instance.session.catchCard(new Vector<Integer>(Arrays.asList(0, 13))),
				"Kh\u00f4ng \u0103n \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y");
		click(g.actions.btn_catch);
		awaitEvent(11);
		// A taken card stays on her hand.
		refused(() -> BemContext.instance.session.phomDropCard(4), "Kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y");
		assertEquals(10, hand(t).cards.get(seat(t, "alice")).size());
	}

	@Test
	public void aPlayerLeavingTheHandPaysTheBetAndItsTurnPassesOn() {
		// Bob hosts table 4 (id 3) with a stand-in; Alice sits third. Bob leads, and leaves.
		Peer bob = seated("bob", "bob123", "phom", 3);
		GamePhomActivity g = table(R.id.game_phom, 3, GamePhomActivity.class);
		click(g.actions.btn_ready);
		bob.expect(Constants.GAME_TOGGLE_READY);
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		awaitEvent(8);
		Table t = aliceTable();
		Table.Seat standIn = t.seatList().get(1);
		bob.send(Constants.ACTION_LEAVE_TABLE, CommonVectorValue.newBuilder().build());
		// 52 [who, host, whose turn], [kicked]: the stand-in hosts and has the turn; it draws and
		// drops, and the turn is Alice's.
		Object[] left = awaitEvent(17).getArgs();
		assertEquals(Arrays.asList("bob", standIn.username, standIn.username, 0), Arrays.asList(left));
		assertEquals(80000 - t.blind, server.accounts.get("bob").balance);
		awaitEvent(10);
		awaitEvent(9);
		assertEquals(2, hand(t).seats.size());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_draw).getVisibility());
	}

	// ---- helpers

	/**
	 * At table 2 the stand-in leads with three queens and drops A♣, 2♦, 4♥, 6♠; Alice holds
	 * A♠ 2♠ 3♠ and Q♦ and drops each card she draws. After her fourth drop she lays her phỏm
	 * and is asked to send; returns her screen then.
	 */
	private GamePhomActivity askedToSend() {
		GamePhomActivity g = table(R.id.game_phom, 1, "1234", GamePhomActivity.class);
		stack(new int[] { 1, 7, 14, 20, 44, 45, 46, 29, 38, 51 }, new int[] { 0, 4, 8, 47, 13, 22, 27, 32, 41 },
				17, 31, 21, 43, 26, 49, 11);
		click(g.actions.btn_ready);
		awaitEvent(8);
		awaitEvent(9);
		for (int drawn : new int[] { 17, 21, 26, 11 }) {
			click(g.actions.btn_draw);
			awaitEvent(10);
			drop(g, drawn);
			if (drawn != 11) {
				awaitEvent(10);
				awaitEvent(9);
			}
		}
		// The stand-in laid its queens after its fourth drop; after hers she is asked to lay hers.
		Object[] laid = awaitEvent(13).getArgs();
		assertEquals(Arrays.asList(Arrays.asList(44, 45, 46)), laid[2]);
		awaitEvent(12);
		later(1500);
		System.out.println("Asked to lay: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_ha).getVisibility());
		// Xếp bài put her phỏm first, tagged.
		assertEquals(Arrays.asList(0, 4, 8), handIds(g).subList(0, 3));
		assertEquals(0, card(g, 8).getPhomIndex());
		click(g.actions.btn_ha);
		awaitEvent(13);
		// Asked to send: Q♦ is raised, for the stand-in's queens.
		awaitEvent(15);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_gui).getVisibility());
		assertEquals(Arrays.asList(47), ((CardPhom6hLayout) g.findViewById(R.id.phomLayout6h)).getListUpCardInCardId());
		return g;
	}

	/** The next deck: the leader's ten, the other seat's nine, then the deck's seven; the rest after. */
	private void stack(int[] lead, int[] second, int... deck) {
		Vector<Integer> cards = new Vector<Integer>();
		for (int[] part : new int[][] { lead, second, deck }) {
			for (int id : part) {
				cards.add(id);
			}
		}
		for (int i = 0; i < 52; i++) {
			if (!cards.contains(i)) {
				cards.add(i);
			}
		}
		((PhomGame) server.tables.game(aliceTable())).deck = cards;
	}

	/** Raises the card and drops it; the drop comes back (57). */
	private void drop(GamePhomActivity g, int id) {
		click(card(g, id));
		click(g.actions.btn_drop);
		awaitEvent(9);
	}

	/** After each draw and drop of the stand-in's, she draws the card and drops it. */
	private void drawsAndDrops(GamePhomActivity g, int... drawn) {
		for (int id : drawn) {
			awaitEvent(10);
			awaitEvent(9);
			click(g.actions.btn_draw);
			awaitEvent(10);
			drop(g, id);
		}
	}

	/** The request is refused: the server's message shows. */
	private void refused(Runnable request, String message) {
		request.run();
		awaitEvent(64000);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static Vector<Vector<Integer>> phoms(List<Integer>... phoms) {
		Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
		for (List<Integer> p : phoms) {
			v.add(new Vector<Integer>(p));
		}
		return v;
	}

	private static CardViewPhom card(GamePhomActivity g, int id) {
		return ((CardPhom6hLayout) g.findViewById(R.id.phomLayout6h)).getCardView(id);
	}

	/** The card ids of the hand, left to right. */
	private static Vector<Integer> handIds(GamePhomActivity g) {
		CardPhom6hLayout cards = (CardPhom6hLayout) g.findViewById(R.id.phomLayout6h);
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < cards.getChildCount(); i++) {
			v.add(((CardViewPhom) cards.getChildAt(i)).getCardId());
		}
		return v;
	}

	/** The card ids on the table: drops, taken cards, laid phỏm, the hands shown at the end. */
	private static Vector<Integer> tableIds(GamePhomActivity g) {
		PhomCardLayout table = (PhomCardLayout) g.findViewById(R.id.phomCardLayout);
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < table.getChildCount(); i++) {
			int id = ((CardViewPhom) table.getChildAt(i)).getCardId();
			if (id >= 0) {
				v.add(id);
			}
		}
		return v;
	}

	/** The other player's seat (the one other seat that shows money). */
	private static AvatarView other(GamePhomActivity g) {
		for (AvatarView a : new AvatarView[] { g.player_12h, g.player_3h, g.player_9h }) {
			if (a.money.getText().length() > 0) {
				return a;
			}
		}
		throw new AssertionError("no other player");
	}

	private static PhomResult result(Vector<PhomResult> results, String username) {
		for (PhomResult r : results) {
			if (r.username.equals(username)) {
				return r;
			}
		}
		throw new AssertionError(username + " has no result");
	}

	private static List<Integer> sorted(List<Integer> v) {
		List<Integer> s = new ArrayList<Integer>(v);
		Collections.sort(s);
		return s;
	}

	/** Lets the screen's delayed work run. */
	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
