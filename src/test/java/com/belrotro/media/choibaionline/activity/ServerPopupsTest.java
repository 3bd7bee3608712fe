package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.BemMsg;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.Splash;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.net.SocketHandler;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.pelnodex.tcqpro.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.Account;
import gameserver.Connection;
import gameserver.GameServer;

/**
 * The popups every screen shows for what the server pushes (BaseActivity.dispatchEvent), run on
 * the lobby reached from Splash with alice's stored login.
 */
public class ServerPopupsTest extends ScreenTest {

	private Account alice() {
		return server.accounts.get("alice");
	}

	/** The text of the message popup (popup_message) that is showing, or null. */
	private static String popupText() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.popup_message_content) != null) {
				return ((TextView) d.findViewById(R.id.popup_message_content)).getText().toString();
			}
		}
		return null;
	}

	private static void closePopup() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.popup_message_content) != null) {
				click(d.findViewById(R.id.popup_message_btn_close));
			}
		}
	}

	@Test
	public void serverMessageShowsAPopup() throws IOException {
		GamesActivity games = lobby();
		server.sendText(alice(), Constants.SERVICE_MSG_POPUP, "Bảo trì máy chủ lúc 23h");
		waitUntil("the server message popup", () -> popupText() != null);
		assertEquals("Bảo trì máy chủ lúc 23h", popupText());
		closePopup();
		assertNull(popupText());
		assertNull(shadowOf(games).getNextStartedActivity());
	}

	@Test
	public void errorShowsAToast() throws IOException {
		lobby();
		server.sendText(alice(), Constants.ERROR, "Bàn đã đầy");
		waitUntil("the error toast", () -> "Bàn đã đầy".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void duplicateLoginGoesToLogin() throws IOException {
		GamesActivity games = lobby();
		Socket other = new Socket("127.0.0.1", GameServer.GAME_PORT);
		try {
			assertEquals("alice", loginOn(other, "alice", "alice123").getUser().getUsername());
			waitUntil("the duplicate login popup", () -> popupText() != null);
			assertEquals(BemMsg.MSG_DUPLICATE_LOGIN, popupText());
			closePopup();
			follow(games, LoginActivity.class);
			// Only the second login holds the account now.
			assertEquals(1, loggedIn(alice()));
		} finally {
			other.close();
		}
	}

	@Test
	public void lostConnectionReconnectsToLogin() {
		GamesActivity games = lobby();
		for (Connection c : server.connectionList()) {
			if (c.account == alice()) {
				c.close();
			}
		}
		follow(games, LoginActivity.class);
		boolean connecting = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = (TextView) d.findViewById(R.id.text_loading);
			connecting |= t != null && t.getText().toString().startsWith("Kết nối của nhà mạng có vấn đề");
		}
		assertTrue(connecting);
		// Connected again, and not logged in until the login screen logs in.
		assertTrue(BemContext.instance.isConnected());
		assertEquals(0, loggedIn(alice()));
	}

	/** How many connections to the stand-in are logged in to the account. */
	private int loggedIn(Account a) {
		int n = 0;
		for (Connection c : server.connectionList()) {
			if (c.account == a) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Logs in on a second connection as the app does: 1 asks for a seed, then 1 with the user
	 * and Util.encryptNew(password, seed).
	 */
	private static LoginResponse loginOn(Socket s, String user, String password) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
		SocketHandler.writePacket(out, new K2Packet(Constants.ACTION_LOGIN));
		int seed = LoginResponse.parseFrom(reply(in, Constants.ACTION_LOGIN).body).getSeedCode();
		SocketHandler.writePacket(out, new K2Packet(Constants.ACTION_LOGIN, CommonVectorValue.newBuilder()
				.addElementLstStringValue(user).addElementLstStringValue(Util.encryptNew(password, seed))
				.build().toByteArray()));
		return LoginResponse.parseFrom(reply(in, Constants.ACTION_LOGIN).body);
	}

	private static K2Packet reply(DataInputStream in, int service) throws IOException {
		K2Packet pkt;
		do {
			pkt = SocketHandler.readPacket(in);
		} while (pkt.service != service);
		return pkt;
	}
}
