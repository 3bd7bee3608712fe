package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.views.ChuongPotView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The Ba cây chương job from the table list against the stand-in server
 * (GameBacayCuopChuongActivity): the stand-in banks, Alice and Bob play.
 */
public class GameChuongJobsTest extends GameScreenTest {

	@Test
	public void betsSideBetsFlipsAndIsPaidAgainstTheBanker() throws IOException {
		// Table 2 (id 1) is locked; its stand-in sat first and banks. Alice sits (seat 1), then Bob (seat 2).
		GameBacayCuopChuongActivity g = table(R.id.game_chuong, 1, "1234", GameBacayCuopChuongActivity.class);
		Peer bob = new Peer("bob", "bob123");
		bob.send(Constants.JOIN_ROOM_NEW, CommonString.newBuilder().setValue("bacaychuong").build());
		bob.send(Constants.ACTION_JOIN_TABLE, CommonVectorValue.newBuilder().addElementLstIntValue(1)
				.addElementLstStringValue("1234").build());
		bob.expect(Constants.ACTION_JOIN_TABLE);
		awaitEvent(5);
		// A moment later the betting time opens (88): each player's bet is the table's (200).
		awaitEvent(88);
		System.out.println("The betting time: " + screenText(screen(g)));
		assertEquals(View.VISIBLE, g.player_8.star.getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.group_blind).getVisibility());
		ChuongPotView bobs = (ChuongPotView) g.player_1.pot;
		assertEquals(Util.formatCurrency(200), bobs.txt_mainbet.getText().toString());
		// Alice asks Bob for a side bet (86) of 200; he accepts (89).
		click(bobs.btn_request);
		click(waitForDialogWith(R.id.slider_datien).findViewById(R.id.set));
		assertEquals(Arrays.asList(1L, 200L), ints(bob.expect(Constants.BACAY_CHUONG_ROUND_BET)));
		bob.send(Constants.BACAY_CHUONG_CONFIRM_ROUND_BET, CommonVectorValue.newBuilder().addElementLstIntValue(1).build());
		assertEquals(Arrays.asList(1L, 200L), ints(bob.expect(Constants.BACAY_CHUONG_CONFIRM_ROUND_BET)));
		assertEquals(Arrays.asList(2L, 200L), Arrays.asList(awaitEvent(89).getArgs()));
		// Bob asks Alice for 300; she accepts on his seat.
		bob.send(Constants.BACAY_CHUONG_ROUND_BET, CommonVectorValue.newBuilder().addElementLstIntValue(1)
				.addElementLstIntValue(300).build());
		awaitEvent(86);
		assertEquals(" C\u01b0\u1ee3c bi\u00ean \n " + Util.formatCurrency(300) + "?", bobs.txt_request.getText().toString());
		click(bobs.txt_request);
		assertEquals(Arrays.asList(2L, 300L), Arrays.asList(awaitEvent(89).getArgs()));
		assertEquals(Util.formatCurrency(300), bobs.txt_roundbet.getText().toString());
		assertEquals(Arrays.asList(1L, 300L), ints(bob.expect(Constants.BACAY_CHUONG_CONFIRM_ROUND_BET)));
		// Alice keeps the table's bet (70); when Bob has set his, the cards are dealt.
		click(g.btn_blind);
		click(waitForDialogWith(R.id.slider_datien).findViewById(R.id.set));
		assertEquals(Arrays.asList(1L, 200L), Arrays.asList(awaitEvent(70).getArgs()));
		bob.send(Constants.GAME_DEPOSIT, CommonInt.newBuilder().setValue(400).build());
		awaitEvent(8);
		dealt(g);
		assertEquals(Util.formatCurrency(400), bobs.txt_mainbet.getText().toString());
		System.out.println("Dealt: " + screenText(screen(g)));
		// Bob turns his cards up; Alice turns all hers (200): the result against the banker.
		bob.send(Constants.BACAY_FLIP_CARD, CommonVectorValue.newBuilder()
				.setLstIntValue(ints(bob.expect(Constants.GAME_START_GAME))).build());
		click(g.btn_flip_all);
		Vector<BacayResult> results = (Vector<BacayResult>) awaitEvent(14).getArgs()[0];
		System.out.println("After the hand: " + screenText(screen(g)));
		int banker = results.get(0).point, alice = results.get(1).point, bobsPoints = results.get(2).point;
		long balance = 120000 + Integer.compare(alice, banker) * 200 + Integer.compare(alice, bobsPoints) * 500;
		assertEquals(balance, server.accounts.get("alice").balance);
		assertEquals(Util.formatCurrency(balance), g.player_0.money.getText().toString());
		assertEquals(alice + " \u0111i\u1ec3m", g.player_0.username.getText().toString());
		assertEquals(bobsPoints + " \u0111i\u1ec3m", g.player_1.username.getText().toString());
		assertEquals(Arrays.asList("may1_1", "alice", "bob"), Arrays.asList(results.get(0).username,
				results.get(1).username, results.get(2).username));
		// Bob leaves (52): his seat empties.
		bob.send(Constants.ACTION_LEAVE_TABLE, CommonVectorValue.newBuilder().build());
		awaitEvent(17);
		assertEquals("", g.player_1.username.getText().toString());
	}

	private static Vector<Long> ints(K2Packet p) throws IOException {
		return CommonVectorValue.parseFrom(p.body).getLstIntValue();
	}
}
