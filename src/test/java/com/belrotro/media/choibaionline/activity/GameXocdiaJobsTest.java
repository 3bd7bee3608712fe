package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayerResult;
import com.belrotro.media.choibaionline.proto.GambResultResponse;
import com.belrotro.media.choibaionline.views.AvatarViewXocDia;
import com.belrotro.media.choibaionline.views.TableXocdiaView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import gameserver.Table;
import gameserver.XocdiaGame;

/**
 * The jobs at a Xóc đĩa table, each from the table list by tier against the stand-in server,
 * which the tests' own clock moves on (XocdiaGame.next); then the rules they rest on.
 */
public class GameXocdiaJobsTest extends GameScreenTest {

	/** The tests move the server's clock on themselves (a round waits for them). */
	@Before
	public void stopTheClock() {
		XocdiaGame game = game();
		game.waitMillis = game.betMillis = game.chooseMillis = game.secondMillis = 600000;
	}

	@Test
	public void sitsAtANineSeatTableAndTheDishIsShakenForTheBets() throws IOException {
		// Table 2 of the second tier is locked; its stand-in opponent banks.
		GameXocdiaActivity g = xocdia(R.id.btn_junior, 1, "1234");
		System.out.println("Xoc dia table shows: " + screenText(screen(g)));
		Table t = aliceTable();
		assertEquals(Arrays.asList("xocdia1", "9"), Arrays.asList(t.code, "" + t.maxPlayer));
		assertEquals("B\u00e0n: B\u00e0n 2", g.tableName.getText().toString());
		assertEquals(" - C\u01b0\u1ee3c: " + Util.formatCurrencyNotRoundUp(t.blind), g.tableDeposit.getText().toString());
		// Alice in her seat at the bottom, the banker (server seat 0) just before her, the star on it.
		assertEquals("Alice", g.player_0.username.getText().toString());
		assertEquals(Util.formatCurrency(120000), g.player_0.money.getText().toString());
		assertEquals("M\u00e1y 1", g.player_8.username.getText().toString());
		assertEquals(View.VISIBLE, g.player_8.star.getVisibility());
		assertEquals(R.drawable.user_invite, shadowOf(g.player_4.avatar.getBackground()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, g.btnChan.getVisibility());
		assertFalse(g.animation.hasStarted());
		// The round: the dish is shaken and the sides are open for the betting time.
		game().next(t);
		awaitEvent(201);
		System.out.println("Bets open: " + screenText(screen(g)));
		assertTrue(g.animation.hasStarted());
		assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.INVISIBLE), Arrays.asList(g.btnChan.getVisibility(),
				g.btnLe.getVisibility(), g.btnChanHover.getVisibility()));
		assertEquals(R.drawable.xd_datcuoc, image(g.imvShowRequest));
		assertEquals(View.VISIBLE, g.time.getVisibility());
		assertEquals(g.TIME_PLAY, g.time.getTime());
		// The betting time ends: the sides close, the banker's time runs.
		game().next(t);
		awaitEvent(205);
		assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), Arrays.asList(g.btnChan.getVisibility(),
				g.btnLe.getVisibility(), g.btnChanHover.getVisibility()));
		assertEquals(g.TIME_BET, g.time.getTime());
	}

	@Test
	public void betsOnASideAndAgainOnceTheBankerSellsTheOther() throws IOException {
		// Bob banks at table 1 of the third tier; the stand-in and Alice bet.
		Peer bob = seated("bob", "bob123", "xocdia2", 0);
		GameXocdiaActivity g = xocdia(R.id.btn_amatuer, 0, null);
		Table t = aliceTable();
		long bet = t.blind;
		game().next(t);
		awaitEvent(201);
		awaitEvent(202);
		// The stand-in's bet on chẵn flew to its seat.
		assertEquals(Util.formatCurrency(bet), g.player_8.pot.txt_mainbet.getText().toString());
		click(g.btnLe);
		Dialog dialog = waitForDialogWith(R.id.slider_datien);
		click(dialog.findViewById(R.id.set));
		awaitEvent(202);
		System.out.println("After the bets: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.player_0.pot.l1.getVisibility());
		assertEquals(Util.formatCurrency(bet), g.player_0.pot.txt_mainbet.getText().toString());
		assertEquals(R.drawable.icon_le, shadowOf(g.player_0.pot.img_MainBet.getBackground()).getCreatedFromResId());
		assertEquals(Util.formatCurrency(bet) + " XU", g.tvTongTienChan.getText().toString());
		assertEquals(Util.formatCurrency(bet) + " XU", g.tvTongTienLe.getText().toString());
		// Bob sells chẵn: only lẻ may bet again.
		game().next(t);
		awaitEvent(205);
		bob.send(Constants.XOCDIA_CAI_HO, CommonInt.newBuilder().setValue(XocdiaGame.SELL_CHAN).build());
		awaitEvent(206);
		assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE), Arrays.asList(g.btnChan2.getVisibility(), g.btnLe2.getVisibility()));
		assertEquals("0 XU", g.tvTongTienChan.getText().toString());
		click(g.btnLe2);
		dialog = waitForDialogWith(R.id.slider_datien);
		click(dialog.findViewById(R.id.set));
		awaitEvent(204);
		assertEquals(Util.formatCurrency(2 * bet) + " XU", g.tvTongTienLe.getText().toString());
		assertEquals(2 * bet, game().round(t).stake(seat(t, "alice")));
	}

	@Test
	public void theBankerSellsASide() throws IOException {
		// Alice sits first at table 1 of the first tier: she banks, the stand-in bets.
		GameXocdiaActivity g = xocdia(R.id.btn_newbie, 0, null);
		Table t = aliceTable();
		game().next(t);
		awaitEvent(201);
		assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE), Arrays.asList(g.btnChan.getVisibility(), g.btnChanHover.getVisibility()));
		awaitEvent(202);
		game().next(t);
		awaitEvent(205);
		System.out.println("The banker chooses: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.viewCaiHo.getVisibility());
		click(g.viewCaiHo.btnBanChan);
		awaitEvent(206);
		assertEquals(View.INVISIBLE, g.viewCaiHo.getVisibility());
		assertEquals(R.drawable.xd_banchan, image(g.imvShowRequest));
		assertEquals(View.INVISIBLE, g.player_1.pot.l1.getVisibility());
		assertEquals("0 XU", g.tvTongTienChan.getText().toString());
		assertEquals(XocdiaGame.SELL_CHAN, game().round(t).choice);
		assertEquals(XocdiaGame.Phase.SECOND, game().round(t).phase);
	}

	@Test
	public void sideBetsBetweenPlayers() throws IOException {
		// Table 2 (locked) of the first tier: the stand-in banks, Bob sits, then Alice.
		Peer bob = new Peer("bob", "bob123");
		bob.send(Constants.JOIN_ROOM_NEW, CommonString.newBuilder().setValue(Constants.GAME_XOCDIA).build());
		bob.send(Constants.ACTION_JOIN_TABLE, CommonVectorValue.newBuilder().addElementLstIntValue(1)
				.addElementLstStringValue("1234").build());
		bob.expect(Constants.ACTION_JOIN_TABLE);
		GameXocdiaActivity g = xocdia(R.id.btn_newbie, 1, "1234");
		Table t = aliceTable();
		long bet = t.blind;
		game().next(t);
		awaitEvent(201);
		click(g.btnChan);
		click(waitForDialogWith(R.id.slider_datien).findViewById(R.id.set));
		awaitEvent(202);
		bob.send(Constants.XOCDIA_DAT_CUA_1, CommonVectorValue.newBuilder().addElementLstIntValue(XocdiaGame.LE)
				.addElementLstIntValue(bet).build());
		awaitEvent(202);
		game().next(t);
		awaitEvent(205);
		// Bob (on lẻ, in the seat before Alice's) may be asked; Alice offers him the table's bet.
		AvatarViewXocDia bobSeat = g.player_8;
		assertEquals(View.VISIBLE, bobSeat.pot.btn_request.getVisibility());
		assertEquals("Ch\u1eb5n Th\u1eeba", bobSeat.pot.btn_request.getText().toString());
		click(bobSeat.pot.btn_request);
		click(waitForDialogWith(R.id.slider_datien).findViewById(R.id.set));
		assertEquals(R.drawable.icon_clock, shadowOf(bobSeat.pot.img_RoundBet.getBackground()).getCreatedFromResId());
		CommonVectorValue offer = CommonVectorValue.parseFrom(bob.expect(Constants.BACAY_CHUONG_ROUND_BET).body);
		assertEquals(Arrays.asList((long) seat(t, "alice").position, bet), offer.getLstIntValue());
		bob.send(Constants.BACAY_CHUONG_CONFIRM_ROUND_BET, CommonVectorValue.newBuilder()
				.addElementLstIntValue(seat(t, "alice").position).build());
		awaitEvent(89);
		assertEquals(R.drawable.xd_chipthuathieu, shadowOf(bobSeat.pot.img_RoundBet.getBackground()).getCreatedFromResId());
		assertEquals(Util.formatCurrency(bet), bobSeat.pot.txt_roundbet.getText().toString());
		assertEquals("\u0110\u1ed3ng \u00fd c\u01b0\u1ee3c bi\u00ean", ((TextView) g.viewchat.get(g.viewchat.size() - 1)).getText().toString());
		// Bob offers Alice twice as much; she takes it from his seat.
		bob.send(Constants.BACAY_CHUONG_ROUND_BET, CommonVectorValue.newBuilder().addElementLstIntValue(seat(t, "alice").position)
				.addElementLstIntValue(2 * bet).build());
		awaitEvent(86);
		System.out.println("Bob's offer: " + screenText(screen(g)));
		assertEquals(" L\u1ebb th\u1eeba \n " + Util.formatCurrency(2 * bet) + "?", bobSeat.pot.txt_request.getText().toString());
		click(bobSeat.pot.txt_request);
		awaitEvent(89);
		assertEquals(Util.formatCurrency(2 * bet), g.player_0.pot.txt_roundbet.getText().toString());
		// The result: the side bets go with the bets to the winning side.
		game().next(t);
		Vector<BacayResult> results = (Vector<BacayResult>) awaitEvent(14).getArgs()[0];
		long won = results.get(0).point % 2 == 0 ? 1 : -1;
		assertEquals(120000 + won * 4 * bet, server.accounts.get("alice").balance);
		assertEquals(80000 - won * 4 * bet, server.accounts.get("bob").balance);
		// Bob leaves (52 names the seats): his seat is free again.
		bob.send(Constants.ACTION_LEAVE_TABLE, CommonVectorValue.newBuilder().build());
		awaitEvent(17);
		assertEquals("", bobSeat.username.getText().toString());
		assertEquals(2, g.players.lstXocdiaPlayer.size());
	}

	@Test
	public void theCoinsTheWinnersPaidAndTheBalances() throws IOException {
		GameXocdiaActivity g = xocdia(R.id.btn_senior, 1, "1234");
		Table t = aliceTable();
		long bet = t.blind, bank = seat(t, "may1_1").balance();
		game().next(t);
		awaitEvent(201);
		click(g.btnLe);
		click(waitForDialogWith(R.id.slider_datien).findViewById(R.id.set));
		awaitEvent(202);
		game().next(t);
		awaitEvent(206);
		game().next(t);
		Vector<BacayResult> results = (Vector<BacayResult>) awaitEvent(14).getArgs()[0];
		System.out.println("The result: " + screenText(screen(g)));
		// The four coins on the dish: an odd count of red is lẻ, Alice's side.
		int red = 0;
		for (ImageView coin : new ImageView[] { g.imvVi1, g.imvVi2, g.imvVi3, g.imvVi4 }) {
			assertEquals(View.VISIBLE, coin.getVisibility());
			red += image(coin) == R.drawable.red ? 1 : 0;
		}
		assertEquals(results.get(0).point, XocdiaGame.point(red));
		long won = red % 2 == 1 ? bet : -bet;
		assertEquals(120000 + won, server.accounts.get("alice").balance);
		assertEquals(120000 + won, BemContext.instance.balance);
		assertEquals(Util.formatCurrency(120000 + won), g.player_0.money.getText().toString());
		assertEquals(Util.formatCurrency(bank - won), g.player_8.money.getText().toString());
	}

	// ---- the rules these jobs rest on

	@Test
	public void theClockRunsTheRoundsAndCoversForABankerWhoDoesNotChoose() throws IOException {
		XocdiaGame game = game();
		game.waitMillis = game.betMillis = game.chooseMillis = game.secondMillis = 100;
		Peer bob = seated("bob", "bob123", Constants.GAME_XOCDIA, 0);
		long bet = tableOf("bob").blind;
		assertEquals(Arrays.asList(80000L, bet), values(bob, Constants.XOCDIA_REQ_DAT_CUA_1));
		// The stand-in (server seat 1) bets the table's bet on chẵn.
		assertEquals(Arrays.asList(bet, 0L, 1L, bet, 0L), values(bob, Constants.XOCDIA_DAT_CUA_1));
		bob.expect(Constants.XOCDIA_REQ_CAI_HO);
		assertEquals(Arrays.asList((long) XocdiaGame.COVER, bet, 0L), values(bob, Constants.XOCDIA_CAI_HO));
		GambResultResponse result = GambResultResponse.parseFrom(bob.expect(Constants.GAME_TINH_DIEM).body);
		Vector<GambPlayerResult> lines = result.getLstResult();
		assertEquals("bob", result.getHostPlayer());
		assertEquals(lines.get(0).getPoint(), lines.get(1).getPoint());
		// Chẵn (an even count of red) pays the stand-in from the banker.
		long paid = lines.get(0).getPoint() % 2 == 0 ? bet : -bet;
		assertEquals(Arrays.asList(-paid, paid), Arrays.asList(lines.get(0).getMoney(), lines.get(1).getMoney()));
		assertEquals(80000 - paid, server.accounts.get("bob").balance);
		// And the next round.
		bob.expect(Constants.XOCDIA_REQ_DAT_CUA_1);
	}

	@Test
	public void theServerRefusesWhatTheRoundDoesNotAllowAndASoldSidePlaysTheTablesBet() throws IOException {
		XocdiaGame game = game();
		Peer bob = seated("bob", "bob123", Constants.GAME_XOCDIA, 0);
		Peer alice = seated("alice", "alice123", Constants.GAME_XOCDIA, 0);
		Table t = tableOf("bob");
		long bet = t.blind;
		game.next(t);
		bet(alice, Constants.XOCDIA_DAT_CUA_1, XocdiaGame.CHAN, bet - 1);
		assertEquals("M\u1ee9c c\u01b0\u1ee3c t\u1eeb " + bet + " \u0111\u1ebfn 120000", error(alice));
		bet(bob, Constants.XOCDIA_DAT_CUA_1, XocdiaGame.LE, bet);
		assertEquals("Kh\u00f4ng th\u1ec3 \u0111\u1eb7t c\u1eeda l\u00fac n\u00e0y", error(bob));
		bet(alice, Constants.XOCDIA_DAT_CUA_2, XocdiaGame.LE, bet);
		assertEquals("Kh\u00f4ng th\u1ec3 \u0111\u1eb7t c\u1eeda l\u00fac n\u00e0y", error(alice));
		bet(alice, Constants.BACAY_CHUONG_ROUND_BET, seat(t, "may0_1").position, bet);
		assertEquals("Kh\u00f4ng th\u1ec3 c\u01b0\u1ee3c bi\u00ean l\u00fac n\u00e0y", error(alice));
		bet(alice, Constants.XOCDIA_DAT_CUA_1, XocdiaGame.LE, 3 * bet);
		assertEquals(Arrays.asList(bet, 3 * bet), values(alice, Constants.XOCDIA_DAT_CUA_1).subList(0, 2));
		game.next(t);
		alice.send(Constants.XOCDIA_CAI_HO, CommonInt.newBuilder().setValue(XocdiaGame.SELL_CHAN).build());
		assertEquals("Kh\u00f4ng th\u1ec3 ch\u1ecdn l\u00fac n\u00e0y", error(alice));
		// Bob sells lẻ: Alice's stake comes down to the table's bet, and lẻ may not bet again.
		bob.send(Constants.XOCDIA_CAI_HO, CommonInt.newBuilder().setValue(XocdiaGame.SELL_LE).build());
		assertEquals(Arrays.asList((long) XocdiaGame.SELL_LE, bet, bet), values(alice, Constants.XOCDIA_CAI_HO));
		bet(alice, Constants.XOCDIA_DAT_CUA_2, XocdiaGame.LE, bet);
		assertEquals("Kh\u00f4ng th\u1ec3 \u0111\u1eb7t c\u1eeda l\u00fac n\u00e0y", error(alice));
		alice.send(Constants.BACAY_CHUONG_CONFIRM_ROUND_BET, CommonVectorValue.newBuilder()
				.addElementLstIntValue(seat(t, "bob").position).build());
		assertEquals("Kh\u00f4ng c\u00f3 c\u01b0\u1ee3c bi\u00ean n\u00e0y", error(alice));
		game.next(t);
		Vector<GambPlayerResult> lines = GambResultResponse.parseFrom(alice.expect(Constants.GAME_TINH_DIEM).body).getLstResult();
		long odd = lines.get(0).getPoint() % 2 == 1 ? bet : -bet;
		assertEquals(Arrays.asList(0L, -odd, odd), Arrays.asList(lines.get(0).getMoney(), lines.get(1).getMoney(),
				lines.get(2).getMoney()));
	}

	// ---- helpers

	private static void bet(Peer p, int service, long first, long amount) {
		p.send(service, CommonVectorValue.newBuilder().addElementLstIntValue(first).addElementLstIntValue(amount).build());
	}

	private static String error(Peer p) throws IOException {
		return CommonString.parseFrom(p.expect(Constants.ERROR).body).getValue();
	}

	private static Vector<Long> values(Peer p, int service) throws IOException {
		return CommonVectorValue.parseFrom(p.expect(service).body).getLstIntValue();
	}

	/** The user's table on the stand-in server. */
	private Table tableOf(String username) {
		return server.connectionsOf(server.accounts.get(username)).firstElement().table;
	}

	/** The game of the Xóc đĩa codes on the stand-in server. */
	private XocdiaGame game() {
		return (XocdiaGame) server.tables.game(new Table(Constants.GAME_XOCDIA, 0, 0, 9, "", 0));
	}

	/** Alice's Xóc đĩa screen at the table (by id) of the tier's list, its password given. */
	private GameXocdiaActivity xocdia(int tier, int tableId, String password) {
		GamesActivity lobby = lobby();
		click(lobby.findViewById(R.id.game_xocdia));
		TablesXocdiaActivity list = follow(lobby, TablesXocdiaActivity.class);
		if (tier != R.id.btn_newbie) {
			waitUntil("the first tier's tables", () -> row(list, 0) != null);
			click(list.findViewById(tier));
		}
		waitUntil("table " + tableId + " in the list", () -> row(list, tableId) != null);
		click(row(list, tableId));
		if (password != null) {
			Dialog ask = waitForDialogWith(R.id.edt_pass);
			((EditText) ask.findViewById(R.id.edt_pass)).setText(password);
			click(ask.findViewById(R.id.set));
		}
		GameXocdiaActivity g = follow(list, GameXocdiaActivity.class);
		recordEvents();
		return g;
	}

	private static View row(TablesXocdiaActivity a, int id) {
		ListView list = (ListView) a.findViewById(R.id.table_scrollView);
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 1200);
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row shows its table's number, one more than the id.
			if (((TableXocdiaView) list.getChildAt(i)).id == id + 1) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static int image(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}
}
