package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.pelnodex.tcqpro.R;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import gameserver.LiengGame;
import gameserver.Table;

/**
 * The Liêng job from the table list against the stand-in server (GameLiengActivity): three hands
 * against the stand-in opponent, which calls, and leaving; then the points the result rests on.
 */
public class GameLiengJobsTest extends GameScreenTest {

	@Test
	public void raisesCallsAndFoldsAgainstTheStandIn() {
		GameLiengActivity g = table(R.id.game_lieng, 0, GameLiengActivity.class);
		Table t = aliceTable();
		System.out.println("Lieng table shows: " + screenText(screen(g)));
		// Alice hosts and starts: each seat puts the table's bet (100) in the pot; her turn first.
		click(g.btn_start);
		awaitEvent(8);
		dealt(g);
		System.out.println("After the start: " + screenText(screen(g)));
		assertEquals(hand(t).cards.get(seat(t, "alice")), ids(g.cardsView6hTmp.getCards()));
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_play).getVisibility());
		assertEquals("100", g.deposit_6h.getText().toString());
		// She raises (tố) 500 from the dialog; the stand-in calls the 500.
		click(g.btn_to);
		Dialog raise = waitForDialogWith(R.id.slider_datien);
		raise.findViewById(R.id.slider_bg).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Dialog typed = waitForDialogWith(R.id.title);
		((EditText) typed.findViewById(R.id.txt)).setText("500");
		click(typed.findViewById(R.id.done));
		click(raise.findViewById(R.id.set));
		CommonVectorValue raised = (CommonVectorValue) awaitEvent(1851).getArgs()[0];
		assertEquals(Arrays.asList(500L, 500L, 700L), raised.getLstIntValue());
		assertEquals(Arrays.asList("alice", "may0_1"), raised.getLstStringValue());
		awaitEvent(1851);
		assertEquals("600", g.deposit_6h.getText().toString());
		assertEquals("600", g.deposit_9h.getText().toString());
		// The centre label follows the pot: 1200 once the stand-in has called.
		assertEquals(Util.formatCurrency(1200), ((TextView) g.findViewById(R.id.deposit)).getText().toString());
		// The showdown: the better hand takes the pot of 1200.
		long balance = 120000 + 600 * showdown(g);
		System.out.println("After the raise: " + screenText(screen(g)));
		// Hand 2: she calls (theo) the opening half bet; the stand-in calls it.
		click(g.actions.btn_done);
		click(g.btn_start);
		Object[] start = awaitEvent(8).getArgs();
		dealt(g);
		// The centre label shows the new hand's pot from the deal on, not the last hand's 1200.
		assertEquals(Util.formatCurrency((Long) start[0]), ((TextView) g.findViewById(R.id.deposit)).getText().toString());
		click(g.btn_theo);
		assertEquals(Arrays.asList(50L, 50L, 250L), ((CommonVectorValue) awaitEvent(1851).getArgs()[0]).getLstIntValue());
		awaitEvent(1851);
		balance += 150 * showdown(g);
		// Hand 3: she folds (úp bỏ): her cards go, the stand-in takes the pot.
		click(g.actions.btn_done);
		click(g.btn_start);
		awaitEvent(8);
		dealt(g);
		click(g.btn_up_bo);
		assertEquals(Arrays.asList("alice", ""), ((CommonVectorValue) awaitEvent(1852).getArgs()[0]).getLstStringValue());
		assertEquals("\u00dap b\u1ecf", g.player_6h.username.getText().toString());
		assertEquals(0, g.cardsView6h.getCards().size());
		Vector<BacayResult> results = (Vector<BacayResult>) awaitEvent(14).getArgs()[0];
		System.out.println("After the fold: " + screenText(screen(g)));
		assertEquals(-1, results.get(0).point);
		assertEquals(-100, results.get(0).diffBalance);
		assertEquals(balance - 100, server.accounts.get("alice").balance);
		assertEquals(Util.formatCurrency(balance - 100), g.player_6h.money.getText().toString());
		// She leaves: the table's 52 reaches her screen, which asks for her balance (25).
		click(g.findViewById(g.MENU_BACK));
		assertEquals("alice", awaitEvent(17).getArgs()[0]);
		awaitEvent(66666666);
	}

	/** The result of a hand between Alice and the stand-in: the screen shows both hands' points; Alice's side of it, -1, 0 or 1. */
	private int showdown(GameLiengActivity g) {
		Vector<BacayResult> results = (Vector<BacayResult>) awaitEvent(14).getArgs()[0];
		BacayResult mine = results.get(0), other = results.get(1);
		assertEquals("alice", mine.username);
		assertEquals(LiengGame.points(new Vector<Integer>(mine.vCardId)), mine.point);
		assertEquals(label(mine.point), g.player_6h.username.getText().toString());
		assertEquals(label(other.point), g.player_9h.username.getText().toString());
		assertEquals(mine.balance, BemContext.instance.balance);
		assertEquals(Util.formatCurrency(mine.balance), g.player_6h.money.getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_done).getVisibility());
		return Integer.compare(mine.point, other.point);
	}

	/** The points as the result shows them. */
	private static String label(int point) {
		return point == 3000 ? "S\u00e1p" : point == 2000 ? "Li\u00eang" : point == 1000 ? "\u1ea2nh" : point + " \u0111i\u1ec3m";
	}

	// ---- the rules the result rests on

	@Test
	public void handsRankSapLiengAnhThenPoints() {
		// Card ids are rank * 4 + suit, ranks A, 2..10, J, Q, K.
		assertEquals(3000, LiengGame.points(cards(20, 21, 23)));
		assertEquals(2000, LiengGame.points(cards(0, 5, 10)));
		assertEquals(2000, LiengGame.points(cards(44, 48, 1)));
		assertEquals(2000, LiengGame.points(cards(36, 40, 44)));
		assertEquals(1000, LiengGame.points(cards(40, 44, 45)));
		// K, A, 2 is no Liêng: 1 + 2 = 3 points; two faces and a 9: 9.
		assertEquals(3, LiengGame.points(cards(48, 0, 4)));
		assertEquals(9, LiengGame.points(cards(40, 44, 32)));
	}

	private static Vector<Integer> cards(Integer... ids) {
		return new Vector<Integer>(Arrays.asList(ids));
	}
}
