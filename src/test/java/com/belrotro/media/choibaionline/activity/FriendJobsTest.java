package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.views.FriendView;
import com.belrotro.media.choibaionline.views.MailView;
import com.pelnodex.tcqpro.R;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gameserver.Account;
import gameserver.AvatarImages;
import gameserver.GameServer;

/**
 * The friend screen's jobs, each from the lobby against the stand-in server, with bob
 * (a second connection) as alice's friend: the list and a friend's details, deleting a friend,
 * joining a friend's table on the other server, the mail box, and transferring xu.
 */
public class FriendJobsTest extends GameScreenTest {
	private Account alice, bob;

	@Before
	public void makeFriends() {
		alice = server.accounts.get("alice");
		bob = server.accounts.get("bob");
		alice.friends.add("bob");
		bob.friends.add("alice");
	}

	/** The lobby's friends button: the friend screen, once the friends (31) have arrived. */
	private Friend2Activity friends(GamesActivity g) {
		click(g.findViewById(R.id.btn_chat));
		Friend2Activity f = follow(g, Friend2Activity.class);
		waitUntil("the friends", () -> f.mFriendAdapter.getCount() > 0 && dialogWith(R.id.loading) == null);
		return f;
	}

	/** The list's row as its adapter makes it. */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void listsFriendsWithTheirDetailsAndDeletesOne() {
		Account carol = server.accounts.register("carol", "carol123");
		carol.birthday = "01/01/2000";
		alice.friends.add("carol");
		carol.friends.add("alice");
		new Peer("bob", "bob123");
		Friend2Activity f = friends(lobby());
		ListView list = (ListView) f.findViewById(R.id.friend_scrollView);
		System.out.println("Friends: " + screenText(row(list, 0)) + " " + screenText(row(list, 1)) + " details: " + screenText(f.findViewById(R.id.banbe)));
		// Online first: bob, with the online light; carol off line.
		assertEquals(2, list.getAdapter().getCount());
		FriendView first = (FriendView) row(list, 0);
		assertEquals("Bob", first.username.getText().toString());
		assertEquals(R.drawable.online, shadowOf(first.online.getDrawable()).getCreatedFromResId());
		FriendView second = (FriendView) row(list, 1);
		assertEquals(R.drawable.offline, shadowOf(second.online.getDrawable()).getCreatedFromResId());
		// The first one's details: name, gender, birthday, where he plays (nowhere).
		assertEquals("Bob", f.name.getText().toString());
		assertEquals("05/09/1992", f.birth.getText().toString());
		assertEquals(R.drawable.icon_male, shadowOf(f.gender.getDrawable()).getCreatedFromResId());
		assertEquals("---", f.game_play.getText().toString());
		// Bob again once the list has his picture: the details show it.
		waitUntil("bob's picture", () -> f.getDataUser("bob").getAvatar() != null);
		click(first.layout);
		Bitmap picture = ((BitmapDrawable) f.avatar.getDrawable()).getBitmap();
		assertEquals(AvatarImages.colour(bob).getRGB(), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
		click(second.layout);
		assertEquals("carol", f.name.getText().toString());
		assertEquals("01/01/2000", f.birth.getText().toString());
		assertEquals("Offline", f.game_play.getText().toString());

		// Carol is deleted (17 → 32): gone from the list and from each other's friends.
		click(f.findViewById(R.id.deleteFriend));
		waitUntil("the deletion", () -> list.getAdapter().getCount() == 1);
		assertEquals("X\u00f3a b\u1ea1n th\u00e0nh c\u00f4ng", ShadowToast.getTextOfLatestToast());
		assertEquals("Bob", f.name.getText().toString());
		assertFalse(alice.friends.contains("carol"));
		assertFalse(carol.friends.contains("alice"));
	}

	@Test
	public void followsAFriendToTheOtherServerAndJoinsHisTable() {
		// Bob plays Ba cây on the config's second server.
		sitDown(new Peer("bob", "bob123", GameServer.GAME_PORT2), "bacay", 0);
		Friend2Activity f = friends(lobby());
		assertEquals("M\u00e1y ch\u1ee7 Local 2", f.game_play.getText().toString());
		click(viewWithText(screen(f), "Ch\u01a1i c\u00f9ng"));
		assertEquals("B\u1ea1n \u0111ang \u1edf m\u00e1y ch\u1ee7 Local b\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n sang m\u00e1y ch\u1ee7 Local 2", popupText());
		click(dialogWith(R.id.popup_message_btn_close1).findViewById(R.id.popup_message_btn_close1));
		// 3502 accepts; the app moves to the other server and logs in again in place, with the
		// userStatus the login gave it as password.
		waitUntil("the login on the other server", () -> popupText() != null);
		assertEquals("B\u1ea1n \u0111\u00e3 v\u00e0o th\u00e0nh c\u00f4ng m\u00e1y ch\u1ee7 Local 2", popupText());
		assertEquals(2, BemContext.instance.serverId);
		assertEquals(2, server.connectionsOf(alice).firstElement().serverId);
		assertEquals(String.valueOf(alice.status), BemContext.instance.password);
		// There, the friend list shows where he plays, and play joins his table.
		waitUntil("bob at his table", () -> f.game_play.getText().toString().startsWith("\u0110ang ch\u01a1i"));
		assertEquals("\u0110ang ch\u01a1i: Ba c\u00e2y", f.game_play.getText().toString());
		click(viewWithText(screen(f), "Ch\u01a1i c\u00f9ng"));
		GameBacayActivity g = follow(f, GameBacayActivity.class);
		System.out.println("Friend's table: " + screenText(screen(g)));
		assertEquals(server.connectionsOf(bob).firstElement().table, aliceTable());
	}

	@Test
	public void readsRepliesDeletesAndClearsMail() {
		server.mail.send("bob", alice, "Ch\u00e0o", "V\u00e0o b\u00e0n 5 nh\u00e9");
		server.mail.send("admin", alice, "Th\u00f4ng b\u00e1o", "B\u1ea1n c\u00f3 qu\u00e0");
		GamesActivity g = lobby();
		Friend2Activity f = friends(g);
		click(f.findViewById(R.id.tab_mail));
		ListView list = (ListView) f.findViewById(R.id.mail_scrollView);
		waitUntil("the mail", () -> list.getAdapter().getCount() == 2);
		System.out.println("Mail: " + screenText(row(list, 0)) + " " + screenText(row(list, 1)));
		assertEquals(View.VISIBLE, f.findViewById(R.id.clear).getVisibility());

		// Bob's mail (the older one): read (21), then answered (11 → 34).
		click(((MailView) row(list, 1)).layout);
		Dialog read = dialogWith(R.id.reply);
		System.out.println("Read: " + screenText(read.getWindow().getDecorView()));
		assertEquals("Ch\u00e0o", ((TextView) read.findViewById(R.id.title)).getText().toString());
		assertEquals("V\u00e0o b\u00e0n 5 nh\u00e9", ((TextView) read.findViewById(R.id.dialog_nap_the_title)).getText().toString());
		waitUntil("the mail read on the server", () -> server.mail.unread(alice) == 1);
		click(read.findViewById(R.id.reply));
		Dialog send = dialogWith(R.id.edt_mail);
		((EditText) send.findViewById(R.id.edt_mail_title)).setText("Re: Ch\u00e0o");
		((EditText) send.findViewById(R.id.edt_mail)).setText("\u0110\u1ebfn ngay");
		click(send.findViewById(R.id.set));
		waitUntil("the answer", () -> popupText() != null);
		assertEquals("\u0110\u00e3 g\u1eedi th\u01b0 t\u1edbi Bob", popupText());
		assertEquals(1, server.mail.unread(bob));
		click(dialogWith(R.id.popup_message_content).findViewById(R.id.popup_message_btn_close));

		// Mail to admin opens the feedback popup instead.
		click(((MailView) row(list, 0)).layout);
		click(dialogWith(R.id.reply).findViewById(R.id.reply));
		Dialog feedback = dialogWith(R.id.edt_feedback);
		assertNotNull(feedback);
		click(feedback.findViewById(R.id.close));

		// Delete (13) the admin's mail; the screen opened again shows what the server kept.
		click(((MailView) row(list, 0)).layout);
		click(dialogWith(R.id.delete).findViewById(R.id.delete));
		assertEquals(1, list.getAdapter().getCount());
		click(viewWithText(screen(f), "Quay l\u1ea1i"));
		backTo(f, g);
		Friend2Activity again = friends(g);
		click(again.findViewById(R.id.tab_mail));
		ListView kept = (ListView) again.findViewById(R.id.mail_scrollView);
		waitUntil("the mail kept", () -> kept.getAdapter().getCount() == 1);
		assertEquals("Ng\u01b0\u1eddi g\u1eedi :bob", ((MailView) row(kept, 0)).sender.getText().toString());

		// Clear all (47).
		click(again.findViewById(R.id.clear));
		waitUntil("the box cleared", () -> kept.getAdapter().getCount() == 0);
		assertEquals("X\u00f3a th\u00e0nh c\u00f4ng", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void transfersXuOnceInFiveMinutes() throws IOException {
		alice.balance = 500000;
		Peer receiver = new Peer("bob", "bob123");
		Friend2Activity f = friends(lobby());
		click(viewWithText(f.findViewById(R.id.banbe), "Chuy\u1ec3n xu"));
		assertEquals("bob", f.taikhoan.getText().toString());
		// The limits (3008): from 200000 up to the balance.
		waitUntil("the limits", () -> f.maxMoneyTranfer == 500000);
		assertEquals("$200000", ((TextView) f.sliderDattien.findViewById(R.id.slider_text)).getText().toString());
		System.out.println("Transfer: " + screenText(f.findViewById(R.id.chuyenxu)));
		f.noidung.setText("Qu\u00e0 sinh nh\u1eadt");
		click(viewWithText(screen(f), "Chuy\u1ec3n"));
		waitUntil("the transfer", () -> popupText() != null);
		assertEquals("B\u1ea1n \u0111\u00e3 chuy\u1ec3n 200000 XU t\u1edbi t\u00e0i kho\u1ea3n bob", popupText());
		assertEquals(300000, BemContext.instance.balance);
		assertEquals(300000, alice.balance);
		assertEquals(280000, CommonInt.parseFrom(receiver.expect(Constants.UPDATE_BALANCE).body).getValue());
		assertEquals(1, server.mail.unread(bob));
		click(dialogWith(R.id.popup_message_content).findViewById(R.id.popup_message_btn_close));
		// Again at once: refused by the five-minute wait, nothing sent.
		f.taikhoan.setText("bob");
		click(viewWithText(screen(f), "Chuy\u1ec3n"));
		assertEquals("H\u00e3y \u0111\u1ee3i 5 ph\u00fat \u0111\u1ec3 s\u1eed d\u1ee5ng l\u1ea1i ch\u1ee9c n\u0103ng n\u00e0y", ShadowToast.getTextOfLatestToast());
		assertEquals(300000, alice.balance);
	}

	@Test
	public void noFriendsShowsAnEmptyList() {
		alice.friends.clear();
		GamesActivity g = lobby();
		click(g.findViewById(R.id.btn_chat));
		Friend2Activity f = follow(g, Friend2Activity.class);
		waitUntil("the friends", () -> f.mFriendAdapter.myArray != null && dialogWith(R.id.loading) == null);
		assertEquals(0, f.mFriendAdapter.getCount());
		// No delete button for nobody.
		assertEquals(View.GONE, f.findViewById(R.id.deleteFriend).getVisibility());
	}

	@Test
	public void transferNeedsTwoHundredThousand() {
		Friend2Activity f = friends(lobby());
		click(f.findViewById(R.id.tab_chuyenxu));
		f.taikhoan.setText("bob");
		click(viewWithText(screen(f), "Chuy\u1ec3n"));
		assertEquals("T\u00e0i kho\u1ea3n kh\u00f4ng \u0111\u1ee7 s\u1ed1 Xu \u0111\u1ec3 chuy\u1ec3n!", popupText());
		assertEquals(120000, alice.balance);
		assertEquals(80000, bob.balance);
	}
}
