/*
 * Tests the leaderboard screens opened from the lobby. top() opens a board and waits for its
 * adapter to reach a given count; rows() renders each adapter row into text; card() taps a row and
 * returns the player-card dialog. The tests cover the three boards with the game tabs and their 10
 * s tab limit, an avatar that arrives late after the tab has changed, and the card's add-friend
 * and play-with actions, on this server and on the second one. Server state is set through the
 * test server's accounts and through seated peers before the screens are opened.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.data.User;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.PhomListBo;
import com.pelnodex.tcqpro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import gameserver.PhomGame;

/**
 * The leaderboards' jobs, each from the lobby against the stand-in server: the three
 * boards and the game tabs, and the player card (add friend, play with them, on this server or the
 * other one).
 */
public class TopPlayerJobsTest extends GameScreenTest {

	/** The lobby's button opens the board, once its players have arrived (45 → 22). */
	private TopPlayerActivity top(GamesActivity g, int button, int players) {
		click(g.findViewById(button));
		TopPlayerActivity t = follow(g, TopPlayerActivity.class);
		// Waiting for the expected count keeps callers from rendering a half-filled board.
		waitUntil("the board", () -> t.adapterUser.getCount() == players);
		return t;
	}

	/** What the board's rows show. */
	private static String rows(TopPlayerActivity t) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < t.adapterUser.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each index. layoutPlayer
			// serves as the parent.
			sb.append(screenText(t.adapterUser.getView(i, null, t.layoutPlayer))).append(' ');
		}
		return sb.toString().trim();
	}

	/** A tap on the row: the player's card. */
	private static Dialog card(TopPlayerActivity t, int row) {
		// idle runs the work the click posted, so the card dialog is shown before dialogWith looks
		// for it.
		t.layoutPlayer.performItemClick(t.adapterUser.getView(row, null, t.layoutPlayer), row, row);
		idle();
		return dialogWith(R.id.playing_top);
	}

	@Test
	public void theThreeBoardsAndTheGameTabs() throws IOException {
		GamesActivity g = lobby();
		TopPlayerActivity rich = top(g, R.id.game_daigia, 2);
		System.out.println("Richest: " + rows(rich));
		assertEquals("1 | Alice | 120K | 2 | Bob | 80K |", rows(rich));
		click(viewWithText(screen(rich), "Quay l\u1ea1i"));
		backTo(rich, g);
		TopPlayerActivity vip = top(g, R.id.top_huyhieu, 1);
		System.out.println("Badges: " + rows(vip));
		assertEquals("1 | Alice |", rows(vip));
		click(viewWithText(screen(vip), "Quay l\u1ea1i"));
		backTo(vip, g);

		// Bob wins a Phỏm hand: he leads with a hand that is Ù as dealt and calls it.
		Peer bob = seated("bob", "bob123", "phom", 0);
		// The first ten cards are fixed in the given order. Every other index from 0 to 51 follows
		// in ascending order, so the deck holds each of the 52 cards once.
		Vector<Integer> deck = new Vector<Integer>(Arrays.asList(0, 4, 8, 17, 21, 25, 37, 38, 39, 51));
		for (int i = 0; i < 52; i++) {
			if (!deck.contains(i)) {
				deck.add(i);
			}
		}
		((PhomGame) server.tables.game(server.connectionsOf(server.accounts.get("bob")).firstElement().table)).deck = deck;
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		bob.expect(Constants.GAME_START_GAME);
		PhomListBo.Builder u = PhomListBo.newBuilder();
		// Three groups of three indices, all taken from the fixed first ten cards, are sent as
		// Bob's declared sets.
		for (List<Long> phom : Arrays.asList(Arrays.asList(0L, 4L, 8L), Arrays.asList(17L, 21L, 25L), Arrays.asList(37L, 38L, 39L))) {
			u.addElementListPhom(CommonVectorValue.newBuilder().setLstIntValue(new Vector<Long>(phom)).build());
		}
		bob.send(Constants.PHOM_U, u.build());
		// The server answers the declaration with its scoring message, so the win is recorded
		// before the board is opened.
		bob.expect(Constants.GAME_TINH_DIEM);

		// The masters: Phỏm first, where the win put Bob, then the Tiến lên miền Nam tab; another
		// tab within 10 s is refused.
		TopPlayerActivity level = top(g, R.id.game_caothu, 2);
		System.out.println("Masters: " + rows(level));
		assertEquals("1 | Alice | 3 | 12 - 5 | 2 | Bob | 1 | 1 - 0 |", rows(level));
		// The game tabs are the siblings of layout_show_help, found by their tags.
		View tabs = (View) level.findViewById(R.id.layout_show_help).getParent();
		View tlmn = tabs.findViewWithTag("tienlenmn");
		click(tlmn);
		waitUntil("the Ti\u1ebfn l\u00ean board", () -> level.adapterUser.getCount() == 1);
		assertEquals("1 | Alice | 2 | 7 - 9 |", rows(level));
		assertEquals(R.drawable.hover, shadowOf(tlmn.getBackground()).getCreatedFromResId());
		// A second tab change within 10 s only shows a toast, and the current tab stays the same.
		click(tabs.findViewWithTag("sam"));
		assertEquals("B\u1ea1n t\u01b0\u01a1ng t\u00e1c qu\u00e1 nhanh, h\u00e3y \u0111\u1ee3i 10s \u0111\u1ec3 t\u01b0\u01a1ng t\u00e1c l\u1ea1i", ShadowToast.getTextOfLatestToast());
		assertEquals(tlmn, level.currentLayout);
	}

	@Test
	public void aLatePictureStaysWithItsPlayer() throws Exception {
		// Bob leads the Ti\u1ebfn l\u00ean board; Alice's picture comes from a server that answers
		// only once the test lets it, after the tab has changed.
		server.accounts.get("bob").levels.put("TLMN", new int[] { 5, 1, 0 });
		// Alice's real avatar bytes are fetched once, so the slow server can answer with a valid
		// PNG later.
		byte[] png = new URL(server.imageUrl("alice.png")).openStream().readAllBytes();
		CountDownLatch answer = new CountDownLatch(1);
		// Port 0 lets the system pick a free port for the slow image server.
		try (ServerSocket slow = new ServerSocket(0)) {
			server.accounts.get("alice").avatar = "http://localhost:" + slow.getLocalPort() + "/alice.png";
			new Thread(() -> {
				while (true) {
					// The loop reads request lines up to the blank line that ends the headers,
					// then holds the reply until the latch opens. Any exception, such as the
					// socket being closed at the end of the test, ends the thread.
					try (Socket s = slow.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
						while (!request.readLine().isEmpty()) {
						}
						answer.await();
						s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes());
						s.getOutputStream().write(png);
					} catch (Exception e) {
						return;
					}
				}
			}).start();
			TopPlayerActivity level = top(lobby(), R.id.game_caothu, 1);
			// Rendering the rows starts the loading of their pictures; Alice's request now waits
			// on the slow server.
			rows(level);
			click(((View) level.findViewById(R.id.layout_show_help).getParent()).findViewWithTag("tienlenmn"));
			waitUntil("the Ti\u1ebfn l\u00ean board", () -> level.adapterUser.getCount() == 2);
			rows(level);
			User bob = level.adapterUser.myArray.get(0);
			waitUntil("Bob's picture", () -> bob.getAvatar() != null);
			Drawable bobs = bob.getAvatar();
			// The latch is released only after the tab has changed and Bob's picture is in place,
			// so Alice's picture arrives late.
			answer.countDown();
			waitUntil("Alice's picture", () -> level.adapterUser.myArray.get(1).getAvatar() != null);
			// The sleep and idle let any stray callbacks run. assertSame then shows that the late
			// picture did not replace Bob's drawable.
			Thread.sleep(200);
			idle();
			assertSame(bobs, bob.getAvatar());
		}
	}

	@Test
	public void playerCardAddsAFriendAndPlaysWithThem() throws IOException {
		// Bob is seated at a Ba cây table so that his card shows a game in progress.
		Peer bob = sitDown(new Peer("bob", "bob123"), "bacay", 0);
		TopPlayerActivity rich = top(lobby(), R.id.game_daigia, 2);
		Dialog card = card(rich, 1);
		System.out.println("Card: " + screenText(card.getWindow().getDecorView()));
		assertEquals("Bob", ((TextView) card.findViewById(R.id.player_name_top)).getText().toString());
		assertEquals("\u0110ang ch\u01a1i: Ba c\u00e2y", ((TextView) card.findViewById(R.id.playing_top)).getText().toString());
		click(card.findViewById(R.id.btn_make_friend_top));
		CommonVectorValue request = CommonVectorValue.parseFrom(bob.expect(Constants.ACTION_REQUEST_MAKE_FRIEND).body);
		// The friend request that Bob receives carries alice's name as its second string.
		assertEquals("alice", request.getLstStringValue().elementAt(1));
		// The card is opened again for the play-with action.
		click(card(rich, 1).findViewById(R.id.btn_play_with_top));
		follow(rich, GameBacayActivity.class);
		// aliceTable must be the very table on Bob's connection, showing she joined him.
		assertEquals(server.connectionsOf(server.accounts.get("bob")).firstElement().table, aliceTable());
	}

	@Test
	public void playerCardFollowsThemToTheOtherServer() {
		// Bob logs in on the second game port, so alice's play-with has to move her there.
		new Peer("bob", "bob123", GameServer.GAME_PORT2);
		TopPlayerActivity rich = top(lobby(), R.id.game_daigia, 2);
		Dialog card = card(rich, 1);
		assertEquals("\u0110ang kh\u00f4ng ch\u01a1i game n\u00e0o!", ((TextView) card.findViewById(R.id.playing_top)).getText().toString());
		click(card.findViewById(R.id.btn_play_with_top));
		assertEquals("B\u1ea1n \u0111ang \u1edf m\u00e1y ch\u1ee7 Local b\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n sang m\u00e1y ch\u1ee7 Local 2", popupText());
		// Confirming the switch makes the app log in on the other server, which then shows its own
		// popup.
		click(dialogWith(R.id.popup_message_btn_close1).findViewById(R.id.popup_message_btn_close1));
		waitUntil("the login on the other server", () -> popupText() != null);
		assertEquals("B\u1ea1n \u0111\u00e3 v\u00e0o th\u00e0nh c\u00f4ng m\u00e1y ch\u1ee7 Local 2", popupText());
		// The server sees alice's connection on server 2, and the app's context agrees; no
		// activity is started.
		assertEquals(2, server.connectionsOf(server.accounts.get("alice")).firstElement().serverId);
		assertNull(shadowOf(rich).getNextStartedActivity());
		assertEquals(2, BemContext.instance.serverId);
	}
}
