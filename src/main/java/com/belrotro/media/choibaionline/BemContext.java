/*
 * Keeps the state of one signed-in player in a single eagerly created instance, whose private
 * constructor opens no connection but creates the K2P session that connect, isConnected and close
 * forward to.
 */
package com.belrotro.media.choibaionline;

import android.graphics.drawable.Drawable;

import com.belrotro.media.choibaionline.data.Tygia;
import com.belrotro.media.choibaionline.net.K2P;

import java.util.Vector;

public class BemContext {

	public static BemContext instance = new BemContext();

	public int serverId;
	public String currentGameCode = "";
	public boolean isQuick = false;
	public int timeQuick = 0;
	public String username;
	public String password;
	public int gender;
	public int avatarId;
	public String screen_name;
	public String imgAvatar;
	public Drawable myavatar;
	public long balance;

	public boolean exitApp = false;

	public boolean reconnect = true;

	public Vector<Long> blinds = null;

	public Vector<String> disableGames = null;

	public boolean isLoggedFacebook = false;

	public K2P session;

	private BemContext() {

		session = new K2P();
	}

	public void connect() throws Exception {
		// Any Exception from the session is caught and dropped, so callers must check
		// isConnected() to learn whether connecting worked.
		try {
			session.connect();
		} catch (Exception e) {
		}

	}

	public boolean isConnected() {
		return session.isConnected();
	}

	public void close() {
		try {
			session.disConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Tygia tygia;
}
