/*
 * Checks how the app reacts to what the game server pushes while the lobby is shown: a text
 * message gives a popup, an error gives a toast, a second login of the same account gives a popup
 * and then the login screen, and dropped connections give the login screen with a connecting
 * notice. Each test reaches the lobby first, then makes the server act on alice's account through
 * alice(). closePopup closes the message dialog so that later popupText checks can see null.
 */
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
import com.belrotro.media.choibaionline.net.Constants;
import com.pelnodex.tcqpro.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.Account;
import gameserver.Connection;

/**
 * The popups every screen shows for what the server pushes (BaseActivity.dispatchEvent), run on
 * the lobby reached from Splash with alice's stored login.
 */
public class ServerPopupsTest extends ScreenTest {

	private Account alice() {
		return server.accounts.get("alice");
	}

	private static void closePopup() {
		click(dialogWith(R.id.popup_message_content).findViewById(R.id.popup_message_btn_close));
	}

	@Test
	public void serverMessageShowsAPopup() throws IOException {
		GamesActivity games = lobby();
		// sendText pushes the text to every connection of the account, under the given service
		// code.
		server.sendText(alice(), Constants.SERVICE_MSG_POPUP, "Bảo trì máy chủ lúc 23h");
		waitUntil("the server message popup", () -> popupText() != null);
		assertEquals("Bảo trì máy chủ lúc 23h", popupText());
		closePopup();
		assertNull(popupText());
		// The popup leaves the lobby where it is: no activity is started.
		assertNull(shadowOf(games).getNextStartedActivity());
	}

	@Test
	public void errorShowsAToast() throws IOException {
		lobby();
		server.sendText(alice(), Constants.ERROR, "Bàn đã đầy");
		waitUntil("the error toast", () -> "Bàn đã đầy".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void duplicateLoginGoesToLogin() {
		GamesActivity games = lobby();
		// The second login runs as a separate peer, and its reply names the same user.
		assertEquals("alice", new Peer("alice", "alice123").login.getUser().getUsername());
		waitUntil("the duplicate login popup", () -> popupText() != null);
		assertEquals(BemMsg.MSG_DUPLICATE_LOGIN, popupText());
		closePopup();
		follow(games, LoginActivity.class);
		// Only the second login holds the account now.
		assertEquals(1, server.connectionsOf(alice()).size());
	}

	@Test
	public void lostConnectionReconnectsToLogin() {
		GamesActivity games = lobby();
		// The sockets are closed from the server's side, which the app sees as a lost connection.
		for (Connection c : server.connectionsOf(alice())) {
			c.close();
		}
		follow(games, LoginActivity.class);
		boolean connecting = false;
		// The connecting notice may sit in any shown dialog; |= keeps the flag true once any of
		// them matches.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = (TextView) d.findViewById(R.id.text_loading);
			connecting |= t != null && t.getText().toString().startsWith("Kết nối của nhà mạng có vấn đề");
		}
		assertTrue(connecting);
		// Connected again, and not logged in until the login screen logs in.
		assertTrue(BemContext.instance.isConnected());
		// The app has reconnected, but its new socket holds no account.
		assertEquals(0, server.connectionsOf(alice()).size());
	}
}
