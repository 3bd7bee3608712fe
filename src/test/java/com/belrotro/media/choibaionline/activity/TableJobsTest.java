/*
 * Exercises the table-list screens opened from the lobby: row order and the sort buttons, the
 * refresh throttle, joining open and locked tables, going to a table by number, creating a table,
 * quick join, invitations, and leaving the room. The helpers open a list through the lobby, lay
 * out its ListView at a fixed size so row views exist, and turn the rows into strings. alice()
 * reads her connection on the server, so the tests can check her room and table there. A second
 * account, bob, drives server-side changes through Peer messages.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.gambling.ChanPlayerWrapper;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.IKEventListener;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.PokerPlayers;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayers;
import com.belrotro.media.choibaionline.parceableobject.XocdiaPlayers;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayer;
import com.belrotro.media.choibaionline.proto.JoinTableResponse;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;
import com.belrotro.media.choibaionline.views.TablePokerView;
import com.belrotro.media.choibaionline.views.TableView;
import com.belrotro.media.choibaionline.views.TableXocdiaView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.Connection;
import gameserver.Table;
import gameserver.TableService;

/**
 * The table lists (TablesActivity, TablesPokerActivity, TablesXocdiaActivity), reached from the
 * lobby after a stored normal login, against the stand-in server.
 */
public class TableJobsTest extends ScreenTest {

	@Test
	public void listsSortsAndRefreshesAGamesTables() {
		// Bob sits at table number 3 (id 2) with its two stand-ins: his ready starts their hand.
		Peer bob = new Peer("bob", "bob123");
		// Bob enters the tienlenmn room and joins table id 2 with an empty password. Waiting for
		// each reply keeps the steps in order before his ready starts the game.
		bob.send(Constants.JOIN_ROOM_NEW, CommonString.newBuilder().setValue("tienlenmn").build());
		bob.send(Constants.ACTION_JOIN_TABLE, CommonVectorValue.newBuilder().addElementLstIntValue(2).addElementLstStringValue("").build());
		bob.expect(Constants.ACTION_JOIN_TABLE);
		bob.send(Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().build());
		bob.expect(Constants.GAME_START_GAME);
		TablesActivity tables = tables(R.id.game_tlmn, TablesActivity.class);
		assertEquals(Util.getGameTitle("tienlenmn"), text(tables, R.id.table_title));
		// Six tables in two replies (354, then 355): the second is appended to the first.
		waitUntil("the table list", () -> rows(tables).size() == 6);
		assertEquals("tienlenmn", alice().room);
		System.out.println("Tables show: " + screenText(screen(tables)));
		// Bet, players/maximum and the lock of each row, with the waiting tables first, then the
		// playing one, the full one, and the empty ones.
		assertEquals(Arrays.asList("5:5K:2/4", "1:200:1/4:locked", "2:500:3/4", "4:2K:4/4:locked", "0:100:0/4", "3:1K:0/4"),
				rows(tables));
		// getTableByID reads the activity's own model, so it checks the playing flag behind the
		// row text.
		assertTrue(tables.getTableByID(2).isPlaying);
		assertFalse(tables.getTableByID(5).isPlaying);

		Button money = (Button) tables.findViewById(R.id.table_sort_money);
		// Sorting by bet keeps the groups (occupied but not full, then full, then empty) and
		// orders each group by bet: ascending on the first click and descending on the second.
		click(money);
		assertEquals(Arrays.asList("1:200:1/4:locked", "2:500:3/4", "5:5K:2/4", "4:2K:4/4:locked", "0:100:0/4", "3:1K:0/4"),
				rows(tables));
		assertEquals("down", money.getTag());
		click(money);
		assertEquals(Arrays.asList("5:5K:2/4", "2:500:3/4", "1:200:1/4:locked", "4:2K:4/4:locked", "3:1K:0/4", "0:100:0/4"),
				rows(tables));
		assertEquals("up", money.getTag());
		// "pause" puts the waiting tables with players first (the full one after them), the
		// playing one next; "playing" puts it first.
		Button status = (Button) tables.findViewById(R.id.table_sort_status);
		click(status);
		// Only the first four ids are checked: 5 and 1 are waiting with players, 4 is full, and 2
		// is playing.
		assertEquals(Arrays.asList("5", "1", "4", "2"), ids(tables).subList(0, 4));
		assertEquals("playing", status.getTag());
		click(status);
		assertEquals("2", ids(tables).get(0));
		assertEquals("pause", status.getTag());

		// Bob leaves: the stand-ins play their hand out, and a refresh shows the table waiting
		// again; a second tap within 1.5 s sends nothing.
		Table played = server.connectionsOf(server.accounts.get("bob")).firstElement().table;
		bob.send(Constants.ACTION_LEAVE_TABLE, CommonVectorValue.newBuilder().build());
		waitUntil("the hand played out", () -> !played.playing);
		// Resetting makes shownToastCount count only the toasts from the two quick taps, which
		// must be exactly one.
		ShadowToast.reset();
		View refresh = viewWithText(screen(tables), "T\u1ea3i l\u1ea1i");
		click(refresh);
		click(refresh);
		assertEquals(1, ShadowToast.shownToastCount());
		// The refreshed row for id 2 shows 2/4, because Bob's seat was freed.
		waitUntil("the refreshed list", () -> rows(tables).size() == 6 && rows(tables).contains("2:500:2/4"));
		assertFalse(tables.getTableByID(2).isPlaying);
	}

	@Test
	public void pokerAndXocdiaTablesByTier() {
		TablesPokerActivity poker = tables(R.id.game_poker, TablesPokerActivity.class);
		// The first tier's rows must all be present before its first bet is checked.
		waitUntil("the poker0 tables", () -> pokerRows(poker).size() == 6);
		assertEquals("100/200", pokerRows(poker).get(0));
		click(poker.findViewById(R.id.btn_junior));
		// Both conditions are needed: the six old rows stay until the junior tier's list replaces
		// them.
		waitUntil("the poker1 tables", () -> pokerRows(poker).size() == 6 && pokerRows(poker).get(0).equals("200/400"));
		assertEquals("poker1", alice().room);
		// Reloading (after its 1.5 s pause) lists the tier shown again.
		reload(poker);
		waitUntil("the poker1 tables again", () -> pokerRows(poker).size() == 6 && pokerRows(poker).get(0).equals("200/400"));
		click(((ListView) poker.findViewById(R.id.table_scrollView)).getChildAt(0));
		Intent game = started(poker);
		assertEquals(GamePokerActivity5.class.getName(), game.getComponent().getClassName());
		assertEquals(200, game.getLongExtra("deposit", 0));
		assertEquals("B\u00e0n 1", game.getStringExtra("tblname"));
		// -1 as the default shows that the pot extra is really present and set to 0.
		assertEquals(0, game.getLongExtra("pot", -1));
		// Alice watches until she buys in: the players are the stand-in opponent alone.
		assertEquals(1, ((PokerPlayers) game.getParcelableExtra("players")).lstPokerPlayer.size());
		assertEquals("poker1", alice().table.code);
		// A late reply for the tier shown before (poker0) is dropped.
		final int[] late = new int[1];
		// Counts the list replies of the poker0 tier that reach the session; the type code and
		// game code pick them out.
		IKEventListener watch = new IKEventListener() {
			public boolean dispatch(KEvent e) {
				if (e.getType() == 18 && "poker0".equals(((ListGambTableResponse) e.getObject()).getGameCode())) {
					late[0]++;
				}
				return false;
			}

			public void connectionError(boolean isError) {
			}
		};
		BemContext.instance.session.addEventListener(watch);
		// The room is joined through the session directly, not through the screen, so a reply for
		// the tier no longer shown arrives.
		BemContext.instance.session.joinRoom("poker0");
		// Its six tables come in two replies; both are read before the screen is checked.
		final int[] passes = new int[1];
		// passes only advances once both late replies are counted, and the check passes on the
		// fourth such evaluation. This gives the screen extra rounds to act on the replies before
		// its rows are read.
		waitUntil("the late reply read", () -> late[0] == 2 && passes[0]++ > 2);
		BemContext.instance.session.removeEventListener(watch);
		// The rows still show the poker1 tier, so the screen ignored the poker0 replies.
		assertEquals(6, pokerRows(poker).size());
		assertEquals("200/400", pokerRows(poker).get(0));

		click(viewWithText(screen(poker), "Quay l\u1ea1i"));
		GamesActivity lobby = follow(poker, GamesActivity.class);
		// The xocdia list is opened from the lobby that the back button returned to, not from a
		// new lobby.
		TablesXocdiaActivity xocdia = openTables(lobby, R.id.game_xocdia, TablesXocdiaActivity.class);
		waitUntil("the xocdia0 tables", () -> xocdiaRows(xocdia).size() == 6);
		click(xocdia.findViewById(R.id.btn_senior));
		// The senior tier is recognised by a row with a 1K bet and a nine-seat maximum.
		waitUntil("the xocdia3 tables", () -> xocdiaRows(xocdia).size() == 6 && xocdiaRows(xocdia).contains("1:1K:0/9"));
		assertEquals("xocdia3", alice().room);
		reload(xocdia);
		waitUntil("the xocdia3 tables again", () -> xocdiaRows(xocdia).size() == 6 && xocdiaRows(xocdia).contains("1:1K:0/9"));
		click(((ListView) xocdia.findViewById(R.id.table_scrollView)).getChildAt(0));
		game = started(xocdia);
		assertEquals(GameXocdiaActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1000, game.getLongExtra("deposit", 0));
		assertEquals(2, ((XocdiaPlayers) game.getParcelableExtra("players")).lstXocdiaPlayer.size());
	}

	/**
	 * Polls until 1.6 s have passed, longer than the screen's 1.5 s refresh pause, so the refresh
	 * tap is not swallowed.
	 */
	private static void reload(Activity tables) {
		long later = System.currentTimeMillis() + 1600;
		waitUntil("the reload pause", () -> System.currentTimeMillis() > later);
		click(viewWithText(screen(tables), "T\u1ea3i l\u1ea1i"));
	}

	@Test
	public void joinsATableAndALockedOneWithItsPassword() {
		TablesActivity tables = tables(R.id.game_tlmn, TablesActivity.class);
		waitUntil("the table list", () -> rows(tables).size() == 6);
		// row finds a row by its table id, not by its position in the list.
		click(row(tables, 0));
		Intent game = started(tables);
		assertEquals(GameTlmnActivity2.class.getName(), game.getComponent().getClassName());
		assertEquals(100, game.getLongExtra("deposit", 0));
		assertEquals("B\u00e0n 1", game.getStringExtra("tblname"));
		// The default is true, so this passes only if resume is really sent as false.
		assertFalse(game.getBooleanExtra("resume", true));
		List<String> names = names(game);
		// Alice and one stand-in opponent.
		assertEquals(2, names.size());
		assertTrue(names.contains("alice"));

		// Table 2 (id 1) is locked: the password first; a wrong one is refused by the server.
		click(row(tables, 1));
		// Tapping a locked row asks for its password before anything is sent.
		Dialog ask = waitForDialogWith(R.id.edt_pass);
		((EditText) ask.findViewById(R.id.edt_pass)).setText("0000");
		click(ask.findViewById(R.id.set));
		waitUntil("the refusal", () -> "Sai m\u1eadt kh\u1ea9u b\u00e0n 2".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, alice's server-side table is still id 0, the one she joined first.
		assertEquals(0, alice().table.id);
		click(row(tables, 1));
		ask = waitForDialogWith(R.id.edt_pass);
		((EditText) ask.findViewById(R.id.edt_pass)).setText(TableService.SEED_PASSWORD);
		click(ask.findViewById(R.id.set));
		game = started(tables);
		assertEquals("B\u00e0n 2", game.getStringExtra("tblname"));
		assertEquals(200, game.getLongExtra("deposit", 0));
		assertEquals(1, alice().table.id);
	}

	@Test
	public void goesToATableCreatesOneAndJoinsQuickly() {
		TablesActivity tables = tables(R.id.game_chan, TablesActivity.class);
		waitUntil("the table list", () -> rows(tables).size() == 6);
		// Table number 4 is id 3.
		click(viewWithText(screen(tables), "V\u00e0o b\u00e0n"));
		Dialog go = waitForDialogWith(R.id.edt_table_id);
		((EditText) go.findViewById(R.id.edt_table_id)).setText("4");
		click(go.findViewById(R.id.set));
		Intent game = started(tables);
		assertEquals(GameChanActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("B\u00e0n 4", game.getStringExtra("tblname"));
		assertEquals(1000, game.getLongExtra("deposit", 0));
		assertEquals(-1, game.getIntExtra("chan_house_u", 0));
		// The Chắn game screen receives a ChanPlayerWrapper with both seated players.
		assertEquals(2, ((ChanPlayerWrapper) game.getParcelableExtra("players")).lstChanPlayer.size());

		// A new Chắn table: the lowest bet of Alice's blinds, 3 players, a password, ù hẹp.
		click(viewWithText(screen(tables), "T\u1ea1o b\u00e0n"));
		Dialog create = waitForDialogWith(R.id.slider_datien);
		// The game-type choice is only shown for some games, and is checked as visible for Chắn.
		assertEquals(View.VISIBLE, create.findViewById(R.id.layout_theloai).getVisibility());
		((EditText) create.findViewById(R.id.spinner_number_player)).setText("3");
		((EditText) create.findViewById(R.id.dialog_create_table_pass)).setText("abc");
		click(create.findViewById(R.id.radioU_hep));
		click(create.findViewById(R.id.set));
		game = started(tables);
		// With six seeded tables (ids 0 to 5), the new table takes id 6 and shows as number 7.
		assertEquals("B\u00e0n 7", game.getStringExtra("tblname"));
		assertEquals(1000, game.getLongExtra("deposit", 0));
		Table made = alice().table;
		assertEquals(6, made.id);
		assertEquals(3, made.maxPlayer);
		assertEquals("abc", made.password);
		assertEquals(4, made.rule);

		// Quick join: the open table with a free seat and the most players.
		click(viewWithText(screen(tables), "Ch\u01a1i nhanh"));
		game = started(tables);
		// The server's choice is read back from alice's connection, not predicted, and then
		// checked against the screen's title.
		Table quick = alice().table;
		assertEquals(quick.name(), game.getStringExtra("tblname"));
		assertFalse(quick.locked());
		assertEquals("chan", quick.code);
	}

	@Test
	public void answersAnInvitation() throws IOException {
		TablesActivity tables = tables(R.id.game_tlmn, TablesActivity.class);
		waitUntil("the table list", () -> rows(tables).size() == 6);
		Peer bob = new Peer("bob", "bob123");
		bob.send(Constants.JOIN_ROOM_NEW, CommonString.newBuilder().setValue("tienlenmn").build());
		// Bob joins table id 3, so his invitations name the table shown as number 4.
		bob.send(Constants.ACTION_JOIN_TABLE, CommonVectorValue.newBuilder().addElementLstIntValue(3).addElementLstStringValue("").build());
		bob.expect(Constants.ACTION_JOIN_TABLE);

		// Close: nothing happens.
		bob.send(Constants.GAME_INVITE_PLAYER, CommonString.newBuilder().setValue("alice").build());
		Dialog invite = waitForDialogWith(R.id.btn_ok);
		assertEquals("Bob m\u1eddi b\u1ea1n v\u00e0o B\u00e0n 4, c\u01b0\u1ee3c 1000",
				((TextView) invite.findViewById(R.id.popup_message_content)).getText().toString());
		// Closing only dismisses the dialog: no game is started.
		click(invite.findViewById(R.id.btn_close));
		assertFalse(invite.isShowing());

		// Join: Alice sits at Bob's table, and Bob hears of her.
		bob.send(Constants.GAME_INVITE_PLAYER, CommonString.newBuilder().setValue("alice").build());
		invite = waitForDialogWith(R.id.btn_ok);
		click(invite.findViewById(R.id.btn_ok));
		Intent game = started(tables);
		assertEquals(GameTlmnActivity2.class.getName(), game.getComponent().getClassName());
		assertEquals("B\u00e0n 4", game.getStringExtra("tblname"));
		List<String> names = names(game);
		assertTrue(names.contains("bob"));
		assertTrue(names.contains("alice"));
		// Bob's connection is told that alice joined; she is the first player listed in that
		// reply.
		JoinTableResponse joined = JoinTableResponse.parseFrom(bob.expect(Constants.ACTION_JOIN_TABLE).body);
		assertEquals("alice", ((GambPlayer) joined.getLstPlayer().elementAt(0)).getUsername());

		// Ignore all: no more invitations on this screen.
		bob.send(Constants.GAME_INVITE_PLAYER, CommonString.newBuilder().setValue("alice").build());
		invite = waitForDialogWith(R.id.btn_ok);
		// btn_all turns off invitations on this screen, and a toast confirms it.
		click(invite.findViewById(R.id.btn_all));
		assertEquals("B\u1ea1n \u0111\u00e3 t\u1eeb ch\u1ed1i t\u1ea5t c\u1ea3 l\u1eddi m\u1eddi", ShadowToast.getTextOfLatestToast());
		// The dialog count is recorded here, so that any later invitation dialog would show up as
		// an increase.
		int shown = ShadowDialog.getShownDialogs().size();
		// Bob moves to table number 1 and invites again: read (its table id kept), not shown.
		bob.send(Constants.ACTION_JOIN_TABLE, CommonVectorValue.newBuilder().addElementLstIntValue(0).addElementLstStringValue("").build());
		bob.expect(Constants.ACTION_JOIN_TABLE);
		bob.send(Constants.GAME_INVITE_PLAYER, CommonString.newBuilder().setValue("alice").build());
		// tableId changing to 0 shows that the screen read the new invitation even though it did
		// not show it.
		waitUntil("the invitation read", () -> tables.tableId == 0);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void backToTheLobbyLeavesTheRoom() {
		TablesActivity tables = tables(R.id.game_phom, TablesActivity.class);
		waitUntil("the table list", () -> rows(tables).size() == 6);
		assertEquals("phom", alice().room);
		click(viewWithText(screen(tables), "Quay l\u1ea1i"));
		GamesActivity lobby = follow(tables, GamesActivity.class);
		assertTrue(tables.isFinishing());
		// The server clears her room only after the back press, so the check waits for it.
		waitUntil("the room left", () -> alice().room == null);
		assertNotNull(lobby.findViewById(R.id.game_phom));
	}

	// ---- helpers

	private <T extends Activity> T tables(int gameButton, Class<T> screen) {
		return openTables(lobby(), gameButton, screen);
	}

	private <T extends Activity> T openTables(GamesActivity lobby, int gameButton, Class<T> screen) {
		click(lobby.findViewById(gameButton));
		return follow(lobby, screen);
	}

	/** Alice's connection on the stand-in server. */
	private Connection alice() {
		// The first of alice's connections is used; the assertion gives a clear message if she has
		// none.
		Vector<Connection> v = server.connectionsOf(server.accounts.get("alice"));
		assertFalse("alice is not connected", v.isEmpty());
		return v.firstElement();
	}

	/** The usernames of the players that a Tiến lên game screen is started with. */
	private static List<String> names(Intent game) {
		List<String> names = new ArrayList<String>();
		// Throws ClassCastException if the game's players extra is not a TienlenPlayers.
		for (TienlenPlayer p : ((TienlenPlayers) game.getParcelableExtra("players")).lstTienlenPlayer) {
			names.add(p.username);
		}
		return names;
	}

	/**
	 * Measuring and laying out the ListView at a fixed 800x1200 makes it create row views; only
	 * the rows that fit in that area become children.
	 */
	private static List<View> children(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.table_scrollView);
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 1200);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/** Rows as "id:bet:players/maximum(:locked)". */
	private static List<String> rows(TablesActivity a) {
		List<String> rows = new ArrayList<String>();
		for (View v : children(a)) {
			TableView t = (TableView) v;
			// The lock mark appears only while the row's lock view is visible.
			rows.add(t.id + ":" + t.money.getText() + ":" + t.number_player.getText()
					+ (t.locking.getVisibility() == View.VISIBLE ? ":locked" : ""));
		}
		return rows;
	}

	private static View row(TablesActivity a, int id) {
		for (View v : children(a)) {
			if (((TableView) v).id == id) {
				return v;
			}
		}
		// Fails the test instead of returning null, so a missing row is reported at once.
		throw new AssertionError("no row for table " + id);
	}

	private static List<String> ids(TablesActivity a) {
		List<String> ids = new ArrayList<String>();
		for (String r : rows(a)) {
			// The id is the text before the first colon, as rows() formats it.
			ids.add(r.substring(0, r.indexOf(':')));
		}
		return ids;
	}

	private static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<String>(l);
		Collections.sort(s);
		return s;
	}

	private static List<String> pokerRows(TablesPokerActivity a) {
		List<String> rows = new ArrayList<String>();
		for (View v : children(a)) {
			// Poker rows are identified by their bet text alone.
			rows.add(((TablePokerView) v).money.getText().toString());
		}
		return rows;
	}

	/** Rows as "number:bet:players/maximum". */
	private static List<String> xocdiaRows(TablesXocdiaActivity a) {
		List<String> rows = new ArrayList<String>();
		for (View v : children(a)) {
			TableXocdiaView t = (TableXocdiaView) v;
			// Unlike rows(), the first field is the displayed table number, not the id.
			rows.add(t.idTable.getText() + ":" + t.money.getText() + ":" + t.number_player.getText());
		}
		return rows;
	}
}
