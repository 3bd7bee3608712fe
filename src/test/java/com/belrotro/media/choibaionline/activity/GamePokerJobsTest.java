package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.object.PokerEndgame;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardsHelpView;
import com.belrotro.media.choibaionline.views.TablePokerView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import gameserver.Table;

/**
 * The jobs at a poker table, each from the poker table list (by tier) against the stand-in
 * server: 5-seat tables open GamePokerActivity5, the others GamePokerActivity9. Alice sits at
 * seat 2 beside the stand-in opponent at seat 0, which deals the first hand: it puts in the small
 * blind (100) and calls, Alice the big blind (200), and she acts first after the flop.
 */
public class GamePokerJobsTest extends GameScreenTest {

	@Test
	public void sortsTheTablesByNumberBetAndState() throws IOException {
		// Bob buys in at table 3 (id 2) beside its two stand-ins: a hand starts there.
		Peer bob = seated("bob", "bob123", "poker0", 2);
		bob.send(Constants.POKER_BUYIN, CommonVectorValue.newBuilder().addElementLstIntValue(10000).addElementLstIntValue(4).build());
		bob.expect(Constants.POKER_DEAL);
		TablesPokerActivity list = pokerTables();
		System.out.println("Poker tables show: " + screenText(screen(list)));
		Button byId = (Button) list.findViewById(R.id.table_sort_id);
		click(byId);
		assertEquals(Arrays.asList("0:0/5", "1:1/9", "2:3/5", "3:0/9", "4:5/5", "5:2/9"), rows(list));
		click(byId);
		assertEquals(Arrays.asList("5:2/9", "4:5/5", "3:0/9", "2:3/5", "1:1/9", "0:0/5"), rows(list));
		assertEquals("up", byId.getTag());
		// By bet, then grouped: the tables with seats both taken and free, the full one, and last
		// the empty ones of the first table's size.
		click(list.findViewById(R.id.table_sort_money));
		assertEquals(Arrays.asList("1:1/9", "2:3/5", "3:0/9", "5:2/9", "4:5/5", "0:0/5"), rows(list));
		// The waiting tables first (the full one after them), then the playing one (2), and the
		// empty 9-seat one last: every table stays listed.
		click(list.findViewById(R.id.table_sort_status));
		assertEquals(Arrays.asList("0:0/5", "5:2/9", "1:1/9", "4:5/5", "2:3/5", "3:0/9"), rows(list));
	}

	@Test
	public void buysInAtAnEmptySeatAndStandsUp() {
		GamePokerActivity5 g = pokerTable(0, GamePokerActivity5.class);
		System.out.println("Watching the table: " + screenText(screen(g)));
		// Alice watches: the stand-in at its seat (0), the other seats free to sit at.
		assertEquals("M\u00e1y 1", g.player_0.username.getText().toString());
		assertEquals(R.drawable.user_sit, shadowOf(g.player_2.avatar.getBackground()).getCreatedFromResId());
		click(g.player_2);
		Dialog buy = waitForDialogWith(R.id.txt_money);
		SeekBar money = (SeekBar) buy.findViewById(R.id.seekbar);
		// Up to 200 bets, the half at first.
		assertEquals(20000, money.getMax());
		assertEquals("10000", ((TextView) buy.findViewById(R.id.txt_money)).getText().toString());
		money.setProgress(5000);
		assertEquals(Util.formatCurrency(5000), ((TextView) buy.findViewById(R.id.txt_money)).getText().toString());
		click(buy.findViewById(R.id.set));
		awaitEvent(500);
		Table t = aliceTable();
		assertEquals(2, seat(t, "alice").position);
		assertEquals(115000, server.accounts.get("alice").balance);
		// The table turns: Alice at the bottom, the stand-in three seats on; the hand starts, her
		// big blind out of her 5000, and the stand-in calls it.
		awaitEvent(504);
		awaitEvent(511);
		run(1500);
		System.out.println("Seated: " + screenText(screen(g)));
		assertEquals(Util.formatCurrency(4800, false), g.player_0.money.getText().toString());
		assertEquals(Util.formatCurrency(9800, false), g.player_3.money.getText().toString());
		// She stands up from the left menu on her turn: she folds, her money comes back.
		click(g.findViewById(R.id.btn_back));
		click(viewWithText(screen(g), "\u0110\u1ee9ng d\u1eady"));
		assertEquals("alice", awaitEvent(501).getArgs()[0]);
		assertNull(seat(t, "alice"));
		assertEquals(t, aliceTable());
		assertEquals(119800, server.accounts.get("alice").balance);
		awaitEvent(66666666);
		assertEquals(119800, BemContext.instance.balance);
		System.out.println("Stood up: " + screenText(screen(g)));
		assertEquals(R.drawable.user_sit, shadowOf(g.player_0.avatar.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, g.player_0.sitting.getVisibility());
	}

	@Test
	public void showsTheBlindsTheHoleCardsAndTheBoard() {
		GamePokerActivity9 g = pokerTable(3, GamePokerActivity9.class);
		// Alice watches: the seat she takes is one of the free ones offered.
		assertEquals(View.VISIBLE, g.player_2.sitting.getVisibility());
		buyIn(g);
		Vector<Long> deal = (Vector<Long>) awaitEvent(504).getArgs()[1];
		// At table 4 (9 seats, bet 1000): dealer 0, small blind 0 (1000), big blind 2 (2000);
		// seats 0 and 2 dealt in.
		assertEquals(Arrays.asList(0L, 0L, 1000L, 2L, 2000L, 0L, 2L, -1L), deal.subList(0, 8));
		awaitEvent(511);
		run(1500);
		System.out.println("Dealt: " + screenText(screen(g)));
		assertEquals("Big Blind", g.player_0.username.getText().toString());
		assertEquals(Util.formatCurrency(2000, false), g.player_0.blind.pot.getText().toString());
		assertEquals(Util.formatCurrency(98000, false), g.player_7.money.getText().toString());
		Table t = aliceTable();
		assertEquals(hand(t).cards.get(seat(t, "alice")), ids(g.player_0.cards.getCards()));
		assertEquals(Arrays.asList(-1, -1), ids(g.player_7.cardsback.getCards()));
		// She checks each round; the board shows the flop, the turn and the river as dealt.
		Vector<Integer> board = new Vector<Integer>();
		for (int street = 0; street < 3; street++) {
			board.addAll(check(g, street == 0 ? 2 : 3));
			run(1000);
			assertEquals(board, ids(g.cards_deal.getCards()).subList(0, board.size()));
			for (CardView c : g.cards_deal.getCards().subList(0, board.size())) {
				assertEquals(View.VISIBLE, c.getVisibility());
			}
		}
		System.out.println("The board: " + screenText(screen(g)));
		assertEquals(5, board.size());
		pot(g, 4000);
	}

	@Test
	public void raisesBetsChecksAndFolds() {
		GamePokerActivity5 g = pokerTable(0, GamePokerActivity5.class);
		buyIn(g);
		awaitEvent(504);
		awaitEvent(511);
		run(1500);
		// A raise with the slider: from the least (400) up by 200.
		assertEquals("Th\u00eam c\u01b0\u1ee3c", g.actions.btn_raise.getText().toString());
		click(g.actions.btn_raise);
		assertEquals(9800 - 400, g.vseekbar.verticalseekbar.getMax());
		g.vseekbar.verticalseekbar.setProgress(200);
		click(g.actions.btn_raise);
		assertEquals(Arrays.asList(2L, 6L, 600L), action(awaitEvent(511)));
		assertEquals(Arrays.asList(0L, 4L, 600L), action(awaitEvent(511)));
		awaitEvent(512);
		awaitEvent(511);
		pot(g, 1200);
		assertEquals(Util.formatCurrency(9400, false), g.player_0.money.getText().toString());
		// After the flop nobody has bet: a bet, from the big blind up by 300.
		assertEquals("C\u01b0\u1ee3c", g.actions.btn_raise.getText().toString());
		click(g.actions.btn_raise);
		g.vseekbar.verticalseekbar.setProgress(300);
		click(g.actions.btn_raise);
		assertEquals(Arrays.asList(2L, 5L, 500L), action(awaitEvent(511)));
		assertEquals(Arrays.asList(0L, 4L, 500L), action(awaitEvent(511)));
		awaitEvent(512);
		awaitEvent(511);
		pot(g, 2200);
		System.out.println("After the turn card: " + screenText(screen(g)));
		// A check, then she folds on the river: the stand-in takes the pot.
		assertEquals("Xem b\u00e0i", g.actions.btn_call.getText().toString());
		check(g, 3);
		click(g.actions.btn_fold);
		assertEquals(Arrays.asList(2L, 7L), action(awaitEvent(511)));
		PokerEndgame won = ((Vector<PokerEndgame>) awaitEvent(513).getArgs()[0]).get(0);
		assertEquals("may0_1", won.username);
		assertEquals(2200, won.winmoney);
		assertEquals(10000 - 1100 + 2200, won.pokermoney);
		assertEquals(View.INVISIBLE, g.player_0.cards.getVisibility());
		waitUntil("the pot paid", () -> Util.formatCurrency(11100, false).equals(g.player_3.money.getText().toString()));
		assertEquals(110000, server.accounts.get("alice").balance);
	}

	@Test
	public void preselectsCallAnyAndCalls() throws IOException {
		GamePokerActivity5 g = pokerTable(0, GamePokerActivity5.class);
		Peer bob = seated("bob", "bob123", "poker0", 0);
		buyIn(g);
		awaitEvent(504);
		awaitEvent(511);
		// Bob buys in at seat 1 during the hand; Alice folds it: the next hand deals all three,
		// Bob the dealer, Alice the small blind, the stand-in the big blind; Bob acts first.
		bob.send(Constants.POKER_BUYIN, CommonVectorValue.newBuilder().addElementLstIntValue(10000).addElementLstIntValue(1).build());
		awaitEvent(500);
		click(g.actions.btn_fold);
		assertEquals(Arrays.asList(2L, 7L), seen(bob, 2));
		awaitEvent(513);
		Table t = aliceTable();
		waitUntil("the next hand dealt", () -> hand(t) != null
				&& hand(t).cards.get(seat(t, "alice")).equals(ids(g.player_0.cards.getCards())));
		System.out.println("Waiting for Bob: " + screenText(screen(g)));
		// While Bob thinks, she ticks "call any"; Bob raises to 1000 and her call goes at once.
		assertTrue(g.actions.btn_call_any.isShown());
		click(g.actions.btn_call_any);
		assertEquals(R.drawable.selector_btn_checked, shadowOf(g.actions.btn_call_any.getBackground()).getCreatedFromResId());
		bob.send(Constants.POKER_RAISE, CommonVectorValue.newBuilder().addElementLstIntValue(1000).build());
		waitUntil("her call", () -> ("Theo " + Util.formatCurrency(1000, false)).equals(g.player_0.username.getText().toString()));
		assertEquals(Arrays.asList(2L, 4L, 1000L), seen(bob, 2));
		// After the flop she checks; Bob bets 500 and she calls it with the call button.
		assertEquals(Arrays.asList(0L, 4L, 1000L), seen(bob, 0));
		awaitEvent(512);
		pot(g, 3000);
		waitUntil("her turn after the flop", () -> g.actions.btn_call.isShown() && g.actions.btn_call.isEnabled());
		assertFalse(g.actions.isCallAny);
		click(g.actions.btn_call);
		assertEquals(Arrays.asList(2L, 3L), seen(bob, 2));
		assertEquals(Arrays.asList(0L, 3L), seen(bob, 0));
		bob.send(Constants.POKER_BET, CommonVectorValue.newBuilder().addElementLstIntValue(500).build());
		waitUntil("the call button", () -> ("Theo " + Util.formatCurrency(500, false)).equals(g.actions.btn_call.getText().toString()));
		click(g.actions.btn_call);
		assertEquals(Arrays.asList(2L, 4L, 500L), seen(bob, 2));
	}

	@Test
	public void showsTheShowdownTheResultAndTheHelp() {
		GamePokerActivity5 g = pokerTable(0, GamePokerActivity5.class);
		// The help: a sample of each kind of hand over the table, and away again.
		click(g.btn_help);
		assertTrue(g.helpview.isShow());
		assertEquals(View.VISIBLE, g.helpview.findViewById(R.id.main).getVisibility());
		assertEquals(Arrays.asList(0, 48, 44, 40, 36), ids(((CardsHelpView) g.helpview.findViewById(R.id.cards1)).getCards()));
		click(g.btn_help);
		assertFalse(g.helpview.isShow());
		buyIn(g);
		awaitEvent(504);
		awaitEvent(511);
		Table t = aliceTable();
		Vector<Integer> mine = hand(t).cards.get(seat(t, "alice"));
		Vector<Integer> theirs = hand(t).cards.get(seat(t, "may0_1"));
		check(g, 2);
		check(g, 3);
		check(g, 3);
		// On the river both check: the cards are shown, each seat named by its hand.
		click(g.actions.btn_call);
		Vector<Long> shown = (Vector<Long>) awaitEvent(514).getArgs()[0];
		run(1000);
		System.out.println("Showdown: " + screenText(screen(g)));
		assertEquals(12, shown.size());
		for (int i = 0; i < 12; i += 6) {
			boolean me = shown.get(i) == 2;
			assertEquals(me ? mine : theirs, Arrays.asList(shown.get(i + 2).intValue(), shown.get(i + 3).intValue()));
			assertEquals(g.types.get(shown.get(i + 1).intValue()), (me ? g.player_0 : g.player_3).username.getText().toString());
		}
		assertEquals(theirs, ids(g.player_3.cards.getCards()));
		// The better hand takes the pot (each winner's money shows at its seat).
		Vector<PokerEndgame> won = (Vector<PokerEndgame>) awaitEvent(513).getArgs()[0];
		long mineKind = shown.get(0) == 2 ? shown.get(1) : shown.get(7);
		long theirKind = shown.get(0) == 2 ? shown.get(7) : shown.get(1);
		if (mineKind != theirKind) {
			assertEquals(1, won.size());
		}
		for (PokerEndgame e : won) {
			assertTrue(e.username.equals("alice") ? mineKind >= theirKind : theirKind >= mineKind);
			String money = Util.formatCurrency(e.pokermoney, false);
			waitUntil("the pot paid", () -> money.equals((e.index == 2 ? g.player_0 : g.player_3).money.getText().toString()));
		}
		System.out.println("Result: " + screenText(screen(g)));
	}

	/** The poker list of the lobby's button (poker0 first). */
	private TablesPokerActivity pokerTables() {
		GamesActivity lobby = lobby();
		click(lobby.findViewById(R.id.game_poker));
		TablesPokerActivity list = follow(lobby, TablesPokerActivity.class);
		waitUntil("the poker tables", () -> list(list).getChildCount() == 6);
		return list;
	}

	private static ListView list(TablesPokerActivity a) {
		ListView list = (ListView) a.findViewById(R.id.table_scrollView);
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 1200);
		return list;
	}

	/** The rows as "id:players/seats". */
	private static List<String> rows(TablesPokerActivity a) {
		ListView list = list(a);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TablePokerView v = (TablePokerView) list.getChildAt(i);
			rows.add(v.id + ":" + v.number_player.getText());
		}
		return rows;
	}

	/** Alice at the poker0 table (by id), watching it; the screen. */
	private <T extends GamePokerActivityBase> T pokerTable(int tableId, Class<T> screen) {
		TablesPokerActivity tables = pokerTables();
		ListView list = list(tables);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TablePokerView) list.getChildAt(i)).id == tableId) {
				click(list.getChildAt(i));
			}
		}
		T game = follow(tables, screen);
		BemContext.instance.session.addEventListener(recorder);
		// The system gives the shown screen's window the focus; the table is set up then.
		game.onWindowFocusChanged(true);
		return game;
	}

	/** Alice buys in at seat 2 (player_2 while she watches) with the dialog's first amount. */
	private void buyIn(GamePokerActivityBase g) {
		click(g.player_2);
		click(waitForDialogWith(R.id.txt_money).findViewById(R.id.set));
		awaitEvent(500);
	}

	/**
	 * Alice checks (or calls) with the call button; the board cards that follow, once the turn
	 * has come back to her after the given number of turns (511).
	 */
	private Vector<Integer> check(GamePokerActivityBase g, int turns) {
		click(g.actions.btn_call);
		Vector<Integer> cards = new Vector<Integer>();
		Vector<Long> dealt = (Vector<Long>) awaitEvent(512).getArgs()[0];
		for (long c : dealt.subList(1, dealt.size())) {
			cards.add((int) c);
		}
		for (int i = 0; i < turns; i++) {
			awaitEvent(511);
		}
		return cards;
	}

	/** A turn (511) as [seat, action(, its money in the round)]. */
	private static List<Long> action(KEvent turn) {
		Vector<Long> v = (Vector<Long>) turn.getArgs()[1];
		return v.subList(2, v.get(3) >= 4 && v.get(3) <= 6 ? 5 : 4);
	}

	/** The next action of the seat that the other user sees (511), as action gives it. */
	private List<Long> seen(Peer p, long position) throws IOException {
		while (true) {
			Vector<Long> v = CommonVectorValue.parseFrom(p.expect(Constants.POKER_TURN).body).getLstIntValue();
			if (v.get(2) == position) {
				return new Vector<Long>(v.subList(2, v.get(3) >= 4 && v.get(3) <= 6 ? 5 : 4));
			}
		}
	}

	/** Waits until the pot shows the money, the chips having flown in (2 s after the bets). */
	private void pot(GamePokerActivityBase g, long money) {
		waitUntil("the pot at " + money, () -> {
			run(100);
			return Util.formatCurrency(money, false).equals(g.pot_1.pot.getText().toString());
		});
	}

	/** Lets the screen's animations (seats turning, cards flying) run for the given time. */
	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
