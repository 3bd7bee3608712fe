package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayerResult;
import com.belrotro.media.choibaionline.proto.GambResultResponse;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CustomStickerGroup;
import com.belrotro.media.choibaionline.views.StickerActionView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gameserver.Account;
import gameserver.BacayGame;
import gameserver.Table;

/**
 * The jobs at a Ba cây table (and Ba cây gà's), each from the table list against the stand-in
 * server: what every game screen shares, through GameBacayActivity; then the rules they rest on.
 */
public class GameBacayJobsTest extends GameScreenTest {

	@Test
	public void sitsDownWithTheSeatsNamesMoneyAndAvatars() throws IOException {
		GameBacayActivity g = table(R.id.game_3cay, 0, GameBacayActivity.class);
		System.out.println("Ba cay table shows: " + screenText(screen(g)));
		// Alice sat first: she hosts (the crown), in her own seat at 6h.
		assertEquals("Alice", g.player_6h.username.getText().toString());
		assertEquals(Util.formatCurrency(120000), g.player_6h.money.getText().toString());
		assertEquals(View.VISIBLE, g.player_6h.crown.getVisibility());
		assertEquals("B\u00e0n: B\u00e0n 1", g.tableName.getText().toString());
		// The stand-in opponent sat next (server seat 3), drawn at 9h: ready, its money, its bet.
		assertEquals(g.TXT_READY, g.player_9h.username.getText().toString());
		assertEquals(Util.formatCurrency(10000), g.player_9h.money.getText().toString());
		assertEquals("100", g.deposit_9h.getText().toString());
		assertEquals(View.VISIBLE, g.player_9h.realAvatar.getVisibility());
		// Bob sits down (server seat 6): he appears across, at 12h, with his avatar image.
		seated("bob", "bob123", "bacay", 0);
		awaitEvent(5);
		assertEquals("Bob", g.player_12h.username.getText().toString());
		assertEquals(Util.formatCurrency(80000), g.player_12h.money.getText().toString());
		waitUntil("Bob's avatar", () -> g.player_12h.realAvatar.getDrawable() != null);
		waitUntil("Alice's avatar", () -> g.player_6h.realAvatar.getDrawable() != null);
		// The empty seat invites.
		assertEquals(R.drawable.user_invite, shadowOf(g.player_3h.avatar.getBackground()).getCreatedFromResId());
	}

	@Test
	public void readyUnreadyAndTheHostStarts() throws IOException {
		Peer bob = seated("bob", "bob123", "bacay", 3);
		GameBacayActivity g = table(R.id.game_3cay, 3, GameBacayActivity.class);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_ready_and_blind).getVisibility());
		click(g.actions.btn_ready_2);
		awaitEvent(7);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_unready).getVisibility());
		assertEquals(g.TXT_READY, g.player_6h.username.getText().toString());
		CommonVectorValue ready = CommonVectorValue.parseFrom(bob.expect(Constants.GAME_TOGGLE_READY).body);
		assertEquals(Arrays.asList("alice", 1L), Arrays.asList(ready.getLstStringValue().get(0), ready.getLstIntValue().get(0)));
		click(g.actions.btn_unready);
		awaitEvent(7);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_ready_and_blind).getVisibility());
		assertEquals("Alice", g.player_6h.username.getText().toString());
		click(g.actions.btn_ready_2);
		awaitEvent(7);
		// Bob hosts and starts: three cards each, Alice's face down.
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		awaitEvent(8);
		System.out.println("After the start: " + screenText(screen(g)));
		assertEquals(3, CommonVectorValue.parseFrom(bob.expect(Constants.GAME_START_GAME).body).getLstIntValue().size());
		assertEquals(3, g.cardsView6h.getCards().size());
		for (CardView c : g.cardsView6h.getCards()) {
			assertEquals(-1, c.getCardId());
		}
		Table t = aliceTable();
		assertEquals(hand(t).cards.get(seat(t, "alice")), ids(g.cardsView6hTmp.getCards()));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_flip).getVisibility());
	}

	@Test
	public void playsAHandAfterChangingTheBet() throws IOException {
		// Table 2 (id 1) is locked; its stand-in opponent hosts and starts once Alice is ready.
		GameBacayActivity g = table(R.id.game_3cay, 1, "1234", GameBacayActivity.class);
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_ready_and_blind).getVisibility());
		// Alice's own bet: from the table's (200) up to what the host can pay; she types 1000.
		click(g.actions.btn_blind);
		Dialog bet = waitForDialogWith(R.id.slider_datien);
		View slider = bet.findViewById(R.id.slider_bg);
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Dialog typed = waitForDialogWith(R.id.title);
		((EditText) typed.findViewById(R.id.txt)).setText("1000");
		click(typed.findViewById(R.id.done));
		click(bet.findViewById(R.id.set));
		KEvent changed = awaitEvent(1701);
		assertEquals("alice", changed.getArgs()[0]);
		assertEquals(Util.formatCurrency(1000), g.deposit_6h.getText().toString());
		click(g.actions.btn_ready_2);
		awaitEvent(8);
		dealt(g);
		// The host turns its cards up at once: they show at its seat (3h).
		Table t = aliceTable();
		assertEquals("may1_1", awaitEvent(1702).getArgs()[0]);
		assertEquals(hand(t).cards.get(t.host()), ids(g.cards_3h_tmp.getCards()));
		// One card, then the rest.
		click(g.cardsView6h.getCards().get(0));
		assertEquals("alice", awaitEvent(1702).getArgs()[0]);
		assertEquals(1, hand(t).shown.get(seat(t, "alice")).size());
		click(g.actions.btn_flip_all);
		Vector<BacayResult> results = (Vector<BacayResult>) awaitEvent(14).getArgs()[0];
		awaitEvent(66666666);
		System.out.println("After the hand: " + screenText(screen(g)));
		int mine = point(results, "alice"), host = point(results, "may1_1");
		long balance = 120000 + Integer.compare(mine, host) * 1000;
		assertEquals(balance, server.accounts.get("alice").balance);
		assertEquals(balance, BemContext.instance.balance);
		assertEquals(Util.formatCurrency(balance), g.player_6h.money.getText().toString());
		assertEquals(mine + " \u0111i\u1ec3m", g.player_6h.username.getText().toString());
		assertEquals(host + " \u0111i\u1ec3m", g.player_3h.username.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_done).getVisibility());
		assertNull(hand(t));
	}

	@Test
	public void baCayGaChangesTheTablesBetAndSharesThePot() throws IOException {
		GameBacayGaActivity g = table(R.id.game_3cay_ga, 0, GameBacayGaActivity.class);
		click(g.actions.btn_options);
		click(g.option_blind);
		Dialog bet = waitForDialogWith(R.id.slider_datien);
		click(bet.findViewById(R.id.set));
		awaitEvent(70);
		assertEquals(" - C\u01b0\u1ee3c: " + Util.formatCurrencyNotRoundUp(1000), g.tableDeposit.getText().toString());
		// It is every player's bet: the stand-in's seat shows it.
		assertEquals(Util.formatCurrency(1000), g.deposit_9h.getText().toString());
		assertEquals("Ti\u1ec1n c\u01b0\u1ee3c thay \u0111\u1ed5i. M\u1ee9c c\u01b0\u1ee3c m\u1edbi 1000", ShadowToast.getTextOfLatestToast());
		click(g.actions.btn_start);
		awaitEvent(8);
		dealt(g);
		click(g.actions.btn_flip_all);
		Vector<BacayResult> results = (Vector<BacayResult>) awaitEvent(14).getArgs()[0];
		System.out.println("After the hand: " + screenText(screen(g)));
		int mine = point(results, "alice"), other = point(results, "may0_1");
		// The pot is both bets; the higher points take it, a tie shares it.
		assertEquals(120000 + Integer.compare(mine, other) * 1000, server.accounts.get("alice").balance);
	}

	@Test
	public void chatsSendsStickersAndThrowsItems() throws IOException {
		GameBacayActivity g = table(R.id.game_3cay, 0, GameBacayActivity.class);
		Peer bob = seated("bob", "bob123", "bacay", 0);
		awaitEvent(5);
		// Chat: the others get it; Bob's answer shows in a bubble and in the chat list.
		click(g.findViewById(R.id.btn_chat));
		Dialog chat = waitForDialogWith(R.id.listViewChat);
		((EditText) chat.findViewById(R.id.txt)).setText("Ch\u00e0o Bob");
		click(chat.findViewById(R.id.done));
		CommonVectorValue said = CommonVectorValue.parseFrom(bob.expect(Constants.GAME_CHAT).body);
		assertEquals(Arrays.asList("alice", "Ch\u00e0o Bob"), said.getLstStringValue());
		bob.send(Constants.GAME_CHAT, CommonString.newBuilder().setValue("Ch\u00e0o Alice").build());
		awaitEvent(6);
		// The bubble (it fades in 3 s) was put up at Bob's seat.
		TextView bubble = (TextView) g.viewchat.get(g.viewchat.size() - 1);
		assertEquals("Ch\u00e0o Alice", bubble.getText().toString());
		assertEquals(g.table, bubble.getParent());
		int[] at = new int[2];
		g.player_12h.getLocationInWindow(at);
		assertEquals(at[0], ((ViewGroup.MarginLayoutParams) bubble.getLayoutParams()).leftMargin);
		assertEquals("Bob", g.mChatAdapter.myArray.get(1).username);
		// A sticker from the grid (100 + i); a second one within 10 s is refused.
		click(g.findViewById(R.id.btn_chat));
		chat = waitForDialogWith(R.id.listViewChat);
		GridView grid = (GridView) chat.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		assertTrue(g.sv6.run);
		assertEquals(Arrays.asList(0L, 102L, -1L), CommonVectorValue.parseFrom(bob.expect(Constants.STICKER).body).getLstIntValue());
		click(g.findViewById(R.id.btn_chat));
		chat = waitForDialogWith(R.id.listViewChat);
		grid = (GridView) chat.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		assertEquals("H\u00e3y \u0111\u1ee3i 10s \u0111\u1ec3 d\u00f9ng ch\u1ee9c n\u0103ng n\u00e0y", ShadowToast.getTextOfLatestToast());
		bob.send(Constants.STICKER, CommonVectorValue.newBuilder().addElementLstIntValue(105).build());
		awaitEvent(96);
		assertTrue(g.sv0.run);
		// An item thrown at Bob from the ring around his avatar (the egg, 201), and one at Alice.
		waitUntil("Bob's avatar", () -> g.player_12h.realAvatar.getVisibility() == View.VISIBLE);
		final int[] flying = new int[1];
		g.mainLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				flying[0] += child instanceof StickerActionView ? 1 : 0;
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		click(g.player_12h);
		ViewGroup ring = ring(g);
		assertEquals(7, ring.getChildCount());
		click(ring.getChildAt(1));
		assertEquals(Arrays.asList(0L, 201L, 6L), CommonVectorValue.parseFrom(bob.expect(Constants.STICKER).body).getLstIntValue());
		bob.send(Constants.STICKER, CommonVectorValue.newBuilder().addElementLstIntValue(204).addElementLstIntValue(0).build());
		awaitEvent(96);
		// Each item flies to its target, plays there and goes.
		assertEquals(4, flying[0]);
		waitUntil("the items gone", () -> {
			draw(g.mainLayout);
			return thrown(g) == 0;
		});
	}

	@Test
	public void theHostsTableMenu() throws IOException {
		GameBacayActivity g = table(R.id.game_3cay, 0, GameBacayActivity.class);
		Table t = aliceTable();
		click(g.actions.btn_options);
		assertTrue(g.menus.isShow());
		// The bet: the table's, which raises the stand-in's own (70 [1000], [its name]).
		click(g.option_blind);
		click(waitForDialogWith(R.id.slider_datien).findViewById(R.id.set));
		awaitEvent(1701);
		assertEquals(1000, t.blind);
		assertEquals(Util.formatCurrency(1000), g.deposit_9h.getText().toString());
		click(g.option_set_pwd);
		Dialog pwd = waitForDialogWith(R.id.edt_pass);
		((EditText) pwd.findViewById(R.id.edt_pass)).setText("abc");
		click(pwd.findViewById(R.id.set));
		awaitEvent(142);
		assertEquals("abc", t.password);
		assertEquals("B\u00e0n 1 c\u00f3 m\u1eadt kh\u1ea9u abc", ShadowToast.getTextOfLatestToast());
		click(g.option_set_number);
		pick(waitForDialogWith(R.id.listview), 0);
		awaitEvent(141);
		assertEquals(2, t.maxPlayer);
		assertEquals("B\u00e0n 1 t\u1ed1i \u0111a 2 ng\u01b0\u1eddi ch\u01a1i", ShadowToast.getTextOfLatestToast());
		click(g.option_quick_play);
		awaitEvent(910);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Th\u1eddi gian m\u1ed7i l\u01b0\u1ee3t l\u00e0 10 gi\u00e2y"));
		click(g.option_kick);
		Dialog kick = waitForDialogWith(R.id.listview);
		pick(kick, 0);
		awaitEvent(17);
		assertEquals("M\u00e1y 1 b\u1ecb kick kh\u1ecfi b\u00e0n", ShadowToast.getTextOfLatestToast());
		assertEquals("", g.player_9h.username.getText().toString());
		assertEquals(1, t.seatList().size());
	}

	@Test
	public void invitesFromAnEmptySeat() throws IOException {
		GameBacayActivity g = table(R.id.game_3cay, 0, GameBacayActivity.class);
		Peer bob = new Peer("bob", "bob123");
		// Bob has Phỏm's table list open: not listed, and an invitation does not reach him.
		bob.send(Constants.JOIN_ROOM_NEW, CommonString.newBuilder().setValue("phom").build());
		bob.expect(Constants.JOIN_ROOM_NEW);
		click(g.player_12h);
		waitUntil("no one to invite", () -> "Hi\u1ec7n t\u1ea1i kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i n\u00e0o".equals(ShadowToast.getTextOfLatestToast()));
		BemContext.instance.session.invitePlayer("bob");
		assertEquals("bob kh\u00f4ng tr\u1ef1c tuy\u1ebfn", awaitEvent(KEvent.ERROR).getArgs()[0]);
		// In Ba cây's table list he is.
		bob.send(Constants.JOIN_ROOM_NEW, CommonString.newBuilder().setValue("bacay").build());
		bob.expect(Constants.JOIN_ROOM_NEW);
		click(g.player_12h);
		Dialog invite = waitForDialogWith(R.id.listview);
		ListView list = (ListView) invite.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bob - " + Util.formatCurrency(80000), list.getAdapter().getItem(0));
		pick(invite, 0);
		CommonVectorValue got = CommonVectorValue.parseFrom(bob.expect(Constants.GAME_INVITE_RECEIVED).body);
		assertEquals("alice", got.getLstStringValue().get(0));
		assertEquals(Long.valueOf(0), got.getLstIntValue().get(0));
	}

	@Test
	public void playerCardAndFriendRequests() throws IOException {
		GameBacayActivity g = table(R.id.game_3cay, 0, GameBacayActivity.class);
		Peer bob = seated("bob", "bob123", "bacay", 0);
		awaitEvent(5);
		waitUntil("Bob's avatar", () -> g.player_12h.realAvatar.getVisibility() == View.VISIBLE);
		click(g.player_12h);
		click(ring(g).getChildAt(0));
		Dialog card = waitForDialogWith(R.id.player_name);
		System.out.println("Player card: " + screenText(card.getWindow().getDecorView()));
		assertEquals("Bob", ((TextView) card.findViewById(R.id.player_name)).getText().toString());
		assertEquals(Util.formatCurrencyNotRoundUp(80000), ((TextView) card.findViewById(R.id.balance)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.btn_kick).getVisibility());
		// Alice asks; Bob gets the request and refuses.
		click(card.findViewById(R.id.btn_make_friend));
		assertEquals("alice", CommonVectorValue.parseFrom(bob.expect(Constants.ACTION_REQUEST_MAKE_FRIEND).body).getLstStringValue().get(1));
		bob.send(Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST, CommonVectorValue.newBuilder().addElementLstIntValue(0)
				.addElementLstStringValue("alice").build());
		bob.expect(Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST);
		awaitEvent(311);
		Account alice = server.accounts.get("alice");
		assertTrue(alice.friends.isEmpty());
		// Bob asks; Alice accepts from the confirm popup.
		bob.send(Constants.ACTION_REQUEST_MAKE_FRIEND, CommonString.newBuilder().setValue("alice").build());
		awaitEvent(30);
		Dialog ask = waitForDialogWith(R.id.popup_message_btn_close1);
		assertEquals("Bob mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n", ((TextView) ask.findViewById(R.id.popup_message_content)).getText().toString());
		click(ask.findViewById(R.id.popup_message_btn_close1));
		CommonVectorValue answer = CommonVectorValue.parseFrom(bob.expect(Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST).body);
		assertEquals(Arrays.asList(1L), answer.getLstIntValue());
		assertEquals(Arrays.asList("bob"), alice.friends);
		assertEquals(Arrays.asList("alice"), server.accounts.get("bob").friends);
	}

	@Test
	public void leavesTheTableAndGoesHome() throws IOException {
		GameBacayActivity g = table(R.id.game_3cay, 0, GameBacayActivity.class);
		// Not playing: the left menu's leave goes back to the table list at once.
		g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(g.leftMenu.isShow());
		click(g.findViewById(g.MENU_BACK));
		assertTrue(g.isFinishing());
		// The server tells the table (52); the screen then asks for the balance (25).
		assertEquals("alice", awaitEvent(17).getArgs()[0]);
		awaitEvent(66666666);
		assertNull(aliceTable());
		backTo(g, tables);
		// Playing: the stand-in now hosts and starts; leaving asks first and costs the bet.
		GameBacayActivity g2 = sit(0, null, GameBacayActivity.class);
		click(g2.actions.btn_ready_2);
		awaitEvent(8);
		click(g2.findViewById(g2.MENU_BACK));
		Dialog confirm = waitForDialogWith(R.id.popup_message_btn_close1);
		assertEquals("B\u00e0n \u0111ang ch\u01a1i, tho\u00e1t ra s\u1ebd b\u1ecb thua cu\u1ed9c, b\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t?",
				((TextView) confirm.findViewById(R.id.popup_message_content)).getText().toString());
		click(confirm.findViewById(R.id.popup_message_btn_close1));
		assertTrue(g2.isFinishing());
		waitUntil("Alice up", () -> aliceTable() == null);
		assertEquals(120000 - 100, server.accounts.get("alice").balance);
		backTo(g2, tables);
		// Home: leaves the table and the room for the lobby.
		GameBacayActivity g3 = sit(0, null, GameBacayActivity.class);
		click(g3.findViewById(g3.MENU_HOME));
		follow(g3, GamesActivity.class);
		waitUntil("Alice out of the room", () -> server.connectionsOf(server.accounts.get("alice")).firstElement().room == null);
		assertNull(aliceTable());
	}

	// ---- the rules these screens rest on

	@Test
	public void pointsAreTheCardValuesModuloTen() throws IOException {
		// Card ids are rank * 4 + suit, ranks A, 2..10, J, Q, K.
		// A, 10, K: 1; 10, J, K: 0; A, 2, 6: 9; 4, Q, 3: 7; 9, 8, 5: 22, so 2.
		assertEquals(1, BacayGame.points(cards(0, 36, 48)));
		assertEquals(0, BacayGame.points(cards(39, 40, 49)));
		assertEquals(9, BacayGame.points(cards(0, 4, 20)));
		assertEquals(7, BacayGame.points(cards(12, 44, 8)));
		assertEquals(2, BacayGame.points(cards(35, 30, 17)));
	}

	@Test
	public void baCayPaysEachBetAgainstTheHostAndGaSharesThePot() throws IOException {
		Peer bob = new Peer("bob", "bob123"), alice = new Peer("alice", "alice123");
		for (String code : new String[] { "bacay", "bacaynew" }) {
			sitDown(bob, code, 3);
			sitDown(alice, code, 3);
			alice.send(Constants.GAME_DEPOSIT, CommonInt.newBuilder().setValue(1000).build());
			if (code.equals("bacaynew")) {
				// Ba cây gà's bet is the table's, which only the host sets.
				assertEquals("Ch\u1ec9 ch\u1ee7 b\u00e0n \u0111\u01b0\u1ee3c l\u00e0m vi\u1ec7c n\u00e0y", error(alice));
			}
			alice.send(Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().build());
			bob.expect(Constants.GAME_TOGGLE_READY);
			bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
			for (Peer p : new Peer[] { bob, alice }) {
				p.send(Constants.BACAY_FLIP_CARD, CommonVectorValue.newBuilder()
						.setLstIntValue(CommonVectorValue.parseFrom(p.expect(Constants.GAME_START_GAME).body).getLstIntValue()).build());
			}
			GambResultResponse result = GambResultResponse.parseFrom(bob.expect(Constants.GAME_TINH_DIEM).body);
			assertEquals("bob", result.getHostPlayer());
			Vector<GambPlayerResult> lines = result.getLstResult();
			assertEquals(3, lines.size());
			long sum = 0;
			for (GambPlayerResult r : lines) {
				sum += r.getMoney();
				assertEquals(BacayGame.points(new Vector<Integer>(r.getLstCardId())), r.getPoint());
			}
			assertEquals(0, sum);
			GambPlayerResult host = lines.get(0), me = lines.get(2);
			if (code.equals("bacay")) {
				assertEquals(Integer.compare(me.getPoint(), host.getPoint()) * 1000L, me.getMoney());
			} else {
				int best = Math.max(host.getPoint(), Math.max(me.getPoint(), lines.get(1).getPoint()));
				assertTrue(me.getPoint() == best ? me.getMoney() >= 0 : me.getMoney() == -1000);
			}
		}
	}

	@Test
	public void theServerRefusesWhatTheTableDoesNotAllow() throws IOException {
		Peer bob = seated("bob", "bob123", "bacay", 3);
		Peer alice = seated("alice", "alice123", "bacay", 3);
		// Only the host starts, and only when every other seat is ready.
		alice.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		assertEquals("Ch\u1ec9 ch\u1ee7 b\u00e0n \u0111\u01b0\u1ee3c l\u00e0m vi\u1ec7c n\u00e0y", error(alice));
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		assertEquals("Ch\u01b0a \u0111\u1ee7 ng\u01b0\u1eddi s\u1eb5n s\u00e0ng", error(bob));
		// A player's bet stays within what the host can pay; the host kicks, nobody else.
		alice.send(Constants.GAME_DEPOSIT, CommonInt.newBuilder().setValue(90000).build());
		assertEquals("M\u1ee9c c\u01b0\u1ee3c t\u1eeb 1000 \u0111\u1ebfn 80000", error(alice));
		alice.send(Constants.GAME_KICK_PLAYER, CommonString.newBuilder().setValue("bob").build());
		error(alice);
		bob.send(Constants.GAME_SET_NUM_PLAYER, CommonInt.newBuilder().setValue(2).build());
		assertEquals("Kh\u00f4ng th\u1ec3 \u0111\u1eb7t 2 ng\u01b0\u1eddi ch\u01a1i", error(bob));
		// During the hand: no ready, no bet; a card one does not hold is not turned up.
		alice.send(Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().build());
		bob.expect(Constants.GAME_TOGGLE_READY);
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		Vector<Long> cards = CommonVectorValue.parseFrom(alice.expect(Constants.GAME_START_GAME).body).getLstIntValue();
		alice.send(Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().build());
		assertEquals("B\u00e0n 4 \u0111ang ch\u01a1i", error(alice));
		long other = 0;
		while (cards.contains(other)) {
			other++;
		}
		alice.send(Constants.BACAY_FLIP_CARD, CommonVectorValue.newBuilder().addElementLstIntValue(other).build());
		CommonVectorValue up = CommonVectorValue.parseFrom(alice.expect(Constants.BACAY_FLIP_CARD).body);
		while (!up.getLstStringValue().get(0).equals("alice")) {
			up = CommonVectorValue.parseFrom(alice.expect(Constants.BACAY_FLIP_CARD).body);
		}
		assertTrue(up.getLstIntValue().isEmpty());
		// A friend answer with no request is refused.
		bob.send(Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST, CommonVectorValue.newBuilder().addElementLstIntValue(1)
				.addElementLstStringValue("alice").build());
		assertEquals("Kh\u00f4ng c\u00f3 l\u1eddi m\u1eddi k\u1ebft b\u1ea1n n\u00e0y", error(bob));
		assertTrue(server.accounts.get("bob").friends.isEmpty());
	}

	// ---- helpers

	private static String error(Peer p) throws IOException {
		return CommonString.parseFrom(p.expect(Constants.ERROR).body).getValue();
	}

	/** The points of the player's hand in the result. */
	private static int point(Vector<BacayResult> results, String username) {
		for (BacayResult r : results) {
			if (r.username.equals(username)) {
				return r.point;
			}
		}
		throw new AssertionError(username + " has no result");
	}

	private static Vector<Integer> cards(Integer... ids) {
		return new Vector<Integer>(Arrays.asList(ids));
	}

	/** The item ring shown around an avatar: the info button, then the six items. */
	private static ViewGroup ring(BaseGameActivity g) {
		for (int i = 0; i < g.mainLayout.getChildCount(); i++) {
			if (g.mainLayout.getChildAt(i) instanceof CustomStickerGroup) {
				return (ViewGroup) g.mainLayout.getChildAt(i);
			}
		}
		throw new AssertionError("no item ring");
	}

	/** The thrown items on the screen (each flies, then plays where it hits). */
	private static int thrown(BaseGameActivity g) {
		int n = 0;
		for (int i = 0; i < g.mainLayout.getChildCount(); i++) {
			n += g.mainLayout.getChildAt(i) instanceof StickerActionView ? 1 : 0;
		}
		return n;
	}
}
