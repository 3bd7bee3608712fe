package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.gambling.CardMapper;
import com.belrotro.media.choibaionline.gambling.TienlenMbResult;
import com.belrotro.media.choibaionline.gambling.TlmbDropResult;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.IKEventListener;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.views.ActionGroupXam;
import com.belrotro.media.choibaionline.views.CardPhom6hLayout;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.CardViewPhom;
import com.pelnodex.tcqpro.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gameserver.Table;
import gameserver.TableGame;
import gameserver.TlmnGame;

/**
 * The jobs at a Tiến lên table (miền Nam and đếm lá, GameTlmnActivity2) and a Sâm table
 * (GameXamActivity), each from the table list against the stand-in server; then the rules they
 * rest on.
 */
public class GameTlmnJobsTest extends GameScreenTest {
	/** Whose turn the last move the client got names; "" until one comes. */
	private volatile String turn = "";
	/** The play on the table as the client's moves tell it, in the server's card ids. */
	private volatile Vector<Integer> onTable = new Vector<Integer>();
	/** The result the client got (14); null before. */
	private volatile Vector<TienlenMbResult> results;
	private final IKEventListener moves = new IKEventListener() {
		public boolean dispatch(KEvent e) {
			Object[] a = e.getArgs();
			if (e.getType() == 9) {
				TlmbDropResult r = (TlmbDropResult) a[0];
				onTable = ints(CardMapper.convertCardRenderToTienLen(r.vCardId));
				turn = r.turn;
			} else if (e.getType() == 1707) {
				onTable = (Boolean) a[2] ? new Vector<Integer>() : onTable;
				turn = (String) a[1];
			} else if (e.getType() == 8) {
				turn = (String) a[1];
			} else if (e.getType() == 14) {
				results = (Vector<TienlenMbResult>) a[0];
			} else if (e.getType() == 85) {
				String first = (String) ((CommonVectorValue) e.getObject()).getLstStringValue().get(1);
				turn = first.isEmpty() ? turn : first;
			}
			return false;
		}

		public void connectionError(boolean isError) {
		}
	};

	@After
	public void stopListening() {
		if (BemContext.instance.session != null) {
			BemContext.instance.session.removeEventListener(moves);
		}
	}

	@Test
	public void playsAHandOfTienLen() {
		GameTlmnActivity2 g = table(R.id.game_tlmn, 0, GameTlmnActivity2.class);
		BemContext.instance.session.addEventListener(moves);
		System.out.println("Tien len table shows: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_start).getVisibility());
		click(g.actions.btn_start);
		awaitEvent(8);
		// Thirteen cards each: Alice's are the server's as CardMapper maps them.
		Table t = aliceTable();
		Table.Seat alice = seat(t, "alice"), other = t.seatList().get(1);
		assertEquals(13, hand(t).cards.get(alice).size() + hand(t).shown.get(alice).size());
		assertEquals(13, handIds(g).size());
		assertTrue(render(hand(t).cards.get(alice)).containsAll(handIds(g)));
		System.out.println("After the deal: " + screenText(screen(g)));
		playOut(g, g.actions, 9);
		System.out.println("After the hand: " + screenText(screen(g)));
		// The loser pays the bet (twice when it played no card) to the one who went out.
		TienlenMbResult mine = result(results, "alice"), its = result(results, other.username);
		TienlenMbResult loser = mine.vCardId.isEmpty() ? its : mine;
		long money = t.blind * (loser.vCardId.size() == 13 ? 2 : 1);
		assertEquals(loser == mine ? -money : money, mine.diffBalance);
		assertEquals(120000 + mine.diffBalance, server.accounts.get("alice").balance);
		assertEquals(Util.formatCurrency(120000 + mine.diffBalance), g.player_6h.money.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_done).getVisibility());
		// The other seat's cards left are shown.
		assertTrue(tableIds(g).containsAll(its.vCardId));
	}

	@Test
	public void declaresSamAndPlaysItOut() {
		GameXamActivity g = table(R.id.game_xam, 0, GameXamActivity.class);
		BemContext.instance.session.addEventListener(moves);
		click(g.actions.btn_start);
		awaitEvent(8);
		// Ten cards each; first each seat declares Sâm or not. The stand-in declines at once.
		Table t = aliceTable();
		Table.Seat alice = seat(t, "alice");
		assertEquals(10, hand(t).cards.get(alice).size());
		assertEquals(render(hand(t).cards.get(alice)), handIds(g));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_xam).getVisibility());
		awaitEvent(85);
		assertTrue(chats(g).contains("B\u1ecf S\u00e2m"));
		// Alice declares, after the confirm: she leads.
		click(g.actions.btn_bao_xam);
		Dialog confirm = waitForDialogWith(R.id.popup_message_btn_close1);
		assertEquals("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn b\u00e1o x\u00e2m kh\u00f4ng?",
				((TextView) confirm.findViewById(R.id.popup_message_content)).getText().toString());
		click(confirm.findViewById(R.id.popup_message_btn_close1));
		awaitEvent(85);
		assertTrue(chats(g).contains("B\u00e1o S\u00e2m"));
		assertEquals(ActionGroupXam.GROUP_PLAY_ONLY_DROP, g.actions.currentActionGroup);
		System.out.println("After Sam is declared: " + screenText(screen(g)));
		// She goes out unbeaten and wins the Sâm's bets from the other seat, or is beaten and pays them.
		TienlenMbResult mine = result(playOut(g, g.actions, 9), "alice");
		System.out.println("After the hand: " + screenText(screen(g)));
		boolean won = mine.vCardId.isEmpty();
		assertEquals((won ? 1 : -1) * TlmnGame.SAM_BETS * t.blind, mine.diffBalance);
		assertEquals(won ? 4 : 5, mine.position);
		assertTrue(chats(g).contains(won ? "B\u00e1o S\u00e2m th\u00e0nh c\u00f4ng" : "B\u00e1o S\u00e2m th\u1ea5t b\u1ea1i"));
		assertEquals(Util.formatCurrency(120000 + mine.diffBalance), g.player_6h.money.getText().toString());
	}

	@Test
	public void sortsSelectsAndSendsOnlyAPlay() {
		GameTlmnActivity2 g = table(R.id.game_tlmn, 0, GameTlmnActivity2.class);
		BemContext.instance.session.addEventListener(moves);
		click(g.actions.btn_start);
		awaitEvent(8);
		waitUntil("Alice's turn", () -> turn.equals("alice"));
		synchronized (BemContext.instance.session) {
		}
		idle();
		// The hand lies sorted as Tiến lên ranks it: 3 up to 2, spades, clubs, diamonds, hearts.
		Table t = aliceTable();
		Vector<Integer> cards = new Vector<Integer>(hand(t).cards.get(seat(t, "alice")));
		Vector<Integer> sorted = new Vector<Integer>(cards);
		Collections.sort(sorted);
		assertEquals(render(sorted), handIds(g));
		// A tap raises a card, a second one lowers it.
		CardPhom6hLayout hand6h = (CardPhom6hLayout) g.findViewById(R.id.tlLayout6h);
		CardViewPhom first = hand6h.getCardView(handIds(g).firstElement());
		click(first);
		assertTrue(first.isUp());
		assertEquals(Arrays.asList(first.getCardId()), hand6h.getListUpCardInCardId());
		click(first);
		assertTrue(hand6h.getListUpCardInCardId().isEmpty());
		// Nothing raised: the screen asks for cards and sends nothing.
		click(g.actions.currentActionGroup == ActionGroupXam.GROUP_PLAY ? g.actions.btn_drop : g.actions.btn_drop2);
		assertEquals("C\u1ea7n ch\u1ecdn b\u00e0i \u0111\u1ec3 \u0111\u00e1nh", ShadowToast.getTextOfLatestToast());
		// Two cards of different ranks are no play: the server refuses them; the hand stays.
		click(first);
		click(hand6h.getCardView(handIds(g).lastElement()));
		click(g.actions.currentActionGroup == ActionGroupXam.GROUP_PLAY ? g.actions.btn_drop : g.actions.btn_drop2);
		awaitEvent(64000);
		assertEquals("B\u00e0i \u0111\u00e1nh kh\u00f4ng h\u1ee3p l\u1ec7", ShadowToast.getTextOfLatestToast());
		assertEquals(cards, hand(t).cards.get(seat(t, "alice")));
		assertEquals(13, handIds(g).size() + hand(t).shown.get(seat(t, "alice")).size());
		assertEquals("alice", hand(t).seats.get(hand(t).turn).username);
	}

	@Test
	public void rejoinsTheHandAfterAReconnect() {
		GameTlmnActivity2 g = table(R.id.game_tlmndl, 0, GameTlmnActivity2.class);
		BemContext.instance.session.addEventListener(moves);
		click(g.actions.btn_start);
		awaitEvent(8);
		waitUntil("Alice's turn", () -> turn.equals("alice"));
		Table t = aliceTable();
		Table.Seat alice = seat(t, "alice"), other = t.seatList().get(1);
		// The connection drops: the screen reconnects and goes to the login; Alice logs in.
		server.connectionsOf(server.accounts.get("alice")).firstElement().close();
		LoginActivity login = follow(g, LoginActivity.class);
		assertTrue(g.isFinishing());
		close(g);
		((EditText) login.findViewById(R.id.edt_password)).setText("alice123");
		click(login.findViewById(R.id.btn_login));
		assertEquals(GamesActivity.class.getName(), started(login).getComponent().getClassName());
		// The server seats her again (51): the table comes back, and asks for the hand (222).
		// (The app's way: with no screen listening, the session keeps the answer for the next one.)
		stopRecording();
		BemContext.instance.session.removeEventListener(moves);
		GameTlmnActivity2 back = follow(login, GameTlmnActivity2.class);
		waitUntil("the hand back", () -> !handIds(back).isEmpty());
		BemContext.instance.session.addEventListener(moves);
		System.out.println("After the rejoin: " + screenText(screen(back)));
		assertEquals(render(hand(t).cards.get(alice)), handIds(back));
		assertTrue(tableIds(back).containsAll(render(onTable)));
		assertEquals("" + hand(t).cards.get(other).size(), text(back, 9));
		assertTrue(back.actions.currentActionGroup == ActionGroupXam.GROUP_PLAY
				|| back.actions.currentActionGroup == ActionGroupXam.GROUP_PLAY_ONLY_DROP);
		// The hand goes on; đếm lá: the loser pays the bet per card left.
		playOut(back, back.actions, 9);
		TienlenMbResult mine = result(results, "alice"), its = result(results, other.username);
		long money = t.blind * (mine.vCardId.size() + its.vCardId.size());
		assertEquals(mine.vCardId.isEmpty() ? money : -money, mine.diffBalance);
		assertEquals(120000 + mine.diffBalance, server.accounts.get("alice").balance);
	}

	// ---- the rules these screens rest on

	@Test
	public void theHandLiesInTienLenOrder() {
		// The client's ids (Cards.cards): rank A, 2 .. K, then suit s, c, h, d. The hand sorts 3
		// up to 2, and within a rank spades, clubs, diamonds, hearts (CardMapper's server order).
		CardPhom6hLayout hand = new CardPhom6hLayout(RuntimeEnvironment.getApplication());
		hand.setMode(CardPhom6hLayout.MODE_TIEN_LEN);
		hand.setCard(Arrays.asList(6, 0, 10, 51, 11, 8, 48), false);
		// 3s 3d 3h Ks Kd As 2h
		assertEquals(Arrays.asList(8, 11, 10, 48, 51, 0, 6), handIds(hand));
	}

	@Test
	public void aPlayerLeavingTheHandPaysTheBetAndTheHandGoesOn() {
		Peer bob = seated("bob", "bob123", "tienlenmn", 3);
		GameTlmnActivity2 g = table(R.id.game_tlmn, 3, GameTlmnActivity2.class);
		click(g.actions.btn_ready);
		bob.expect(Constants.GAME_TOGGLE_READY);
		bob.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder().build());
		awaitEvent(8);
		assertEquals("Bob", g.player_12h.username.getText().toString());
		bob.send(Constants.ACTION_LEAVE_TABLE, CommonVectorValue.newBuilder().build());
		// 52 [who, host, whose turn it is], [kicked, had the turn]: Bob's seat empties.
		Object[] left = awaitEvent(17).getArgs();
		Table t = aliceTable();
		TableGame.Hand h = hand(t);
		assertEquals(Arrays.asList("bob", t.host().username), Arrays.asList(left[0], left[1]));
		// The turn named is one of the hand's seats (a stand-in's turn may have moved on since).
		assertTrue(Arrays.asList(h.seats.get(0).username, h.seats.get(1).username).contains(left[2]));
		assertEquals("", g.player_12h.username.getText().toString());
		assertEquals(80000 - t.blind, server.accounts.get("bob").balance);
		assertEquals(2, h.seats.size());
	}

	// ---- helpers

	/**
	 * Plays Alice's turns as a user does until the hand ends: she taps the cards of her lowest
	 * play that beats the table and plays them, else passes. After each move the played cards
	 * are on the table and the other seat's count (at the given clock seat) is the server's.
	 * Returns the result once the screen has shown it.
	 */
	private Vector<TienlenMbResult> playOut(BaseGameActivity g, ActionGroupXam actions, int otherSeat) {
		Table t = aliceTable();
		TableGame.Hand h = hand(t);
		Table.Seat alice = seat(t, "alice");
		boolean sam = t.code.equals("sam");
		while (true) {
			waitUntil("Alice's turn or the result", () -> turn.equals("alice") || results != null);
			synchronized (BemContext.instance.session) {
			}
			idle();
			if (results != null) {
				break;
			}
			assertTrue(tableIds(g).containsAll(render(onTable)));
			for (Table.Seat s : h.seats) {
				if (s != alice && !sam) {
					assertEquals("" + h.cards.get(s).size(), text(g, otherSeat));
				}
			}
			Vector<Integer> play = TlmnGame.lowestBeating(h.cards.get(alice), onTable, sam);
			turn = "";
			if (play == null) {
				click(actions.btn_skip_turn);
				continue;
			}
			CardPhom6hLayout cards = (CardPhom6hLayout) g.findViewById(R.id.tlLayout6h);
			for (int id : render(play)) {
				click(cards.getCardView(id));
			}
			click(actions.currentActionGroup == ActionGroupXam.GROUP_PLAY ? actions.btn_drop : actions.btn_drop2);
		}
		// The hands and the money show two seconds after the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return results;
	}

	/** The chat bubbles put up at the seats. */
	private static Vector<String> chats(BaseGameActivity g) {
		Vector<String> v = new Vector<String>();
		for (View c : g.viewchat) {
			v.add(((TextView) c).getText().toString());
		}
		return v;
	}

	private static String text(BaseGameActivity g, int seat) {
		int id = seat == 0 ? R.id.card_left_12h : seat == 3 ? R.id.card_left_3h : R.id.card_left_9h;
		return ((TextView) g.findViewById(id).findViewById(R.id.txt_card_left)).getText().toString();
	}

	private static TienlenMbResult result(Vector<TienlenMbResult> results, String username) {
		for (TienlenMbResult r : results) {
			if (r.username.equals(username)) {
				return r;
			}
		}
		throw new AssertionError(username + " has no result");
	}

	/** The render ids of server card ids. */
	private static Vector<Integer> render(Vector<Integer> ids) {
		return CardMapper.convertCardTienlenToRender(ids);
	}

	private static Vector<Integer> ints(Vector<Long> v) {
		Vector<Integer> ints = new Vector<Integer>();
		for (long id : v) {
			ints.add((int) id);
		}
		return ints;
	}

	/** The card ids of the hand, left to right. */
	private static Vector<Integer> handIds(BaseGameActivity g) {
		return handIds((CardPhom6hLayout) g.findViewById(R.id.tlLayout6h));
	}

	private static Vector<Integer> handIds(CardPhom6hLayout cards) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < cards.getChildCount(); i++) {
			v.add(((CardViewPhom) cards.getChildAt(i)).getCardId());
		}
		return v;
	}

	/** The card ids on the table (plays, and the hands shown after the result). */
	private static Vector<Integer> tableIds(BaseGameActivity g) {
		ViewGroup table = (ViewGroup) g.findViewById(R.id.tlCardLayout);
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < table.getChildCount(); i++) {
			v.add(((CardView) table.getChildAt(i)).getCardId());
		}
		return v;
	}
}
