/*
 * Each test starts the program from Splash against the game server that ScreenTest runs, types
 * into fields, clicks and follows the intents the screens start, then checks what the app shows in
 * toasts, popups and dialogs, what it stored in preferences and what the server recorded.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.ConstantString;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.SharePreferenceManager;
import com.facebook.Session;
import com.pelnodex.tcqpro.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gameserver.Connection;

/**
 * The start and account jobs, each from Splash: stored login, the login screen's ways in,
 * registration, password recovery, Facebook, the server chooser and the first gender pick.
 */
public class AccountJobsTest extends ScreenTest {

	/**
	 * The active Facebook session is process-wide state set through a static call, so clearing it
	 * keeps one test's session, such as the one facebookLoginFails closes, out of the next.
	 */
	@After
	public void endFacebookSession() {
		Session.setActiveSession(null);
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Finds the field under the given root, so it serves a screen's view tree or a dialog's alike.
	 */
	private static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void storedLoginOpensTheLobby() {
		lobby();
		assertEquals("alice", BemContext.instance.username);
	}

	@Test
	public void loginWithNameAndPassword() {
		final LoginActivity login = follow(launch(), LoginActivity.class);
		// An empty form is answered by a toast at once, with no wait.
		click(login.findViewById(R.id.btn_login));
		assertEquals("Bạn cần phải nhập thông tin", toast());

		type(screen(login), R.id.edt_username, "alice");
		type(screen(login), R.id.edt_password, "wrong");
		click(login.findViewById(R.id.btn_login));
		// The wrong password is checked by the server and the refusal arrives from the app's
		// network thread, so the toast is polled for.
		waitUntil("the server's refusal", () -> "Sai mật khẩu".equals(toast()));

		type(screen(login), R.id.edt_password, "alice123");
		click(login.findViewById(R.id.btn_login));
		follow(login, GamesActivity.class);
		// A successful normal login stores type 1, the name, the password and auto_login, the same
		// keys storeLogin writes for lobby().
		assertEquals(1, SharePreferenceManager.getDefaults("type_login", context(), 0));
		assertEquals("alice", SharePreferenceManager.getDefaults("account_normal", context(), ""));
		assertEquals("alice123", SharePreferenceManager.getDefaults("pass_normal", context(), ""));
		assertTrue(SharePreferenceManager.getDefaults("auto_login", context(), false));
	}

	@Test
	public void guestAndTrialPlay() {
		LoginActivity login = follow(launch(), LoginActivity.class);
		click(login.findViewById(R.id.btn_playNow));
		GamesActivity games = follow(login, GamesActivity.class);
		String guest = BemContext.instance.username;
		assertTrue(guest, guest.startsWith("guest"));
		// Guest play stores login type 3.
		assertEquals(3, SharePreferenceManager.getDefaults("type_login", context(), 0));

		// Back from the lobby returns to login, where trial play must yield another guest name
		// than the first.
		games.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login = follow(games, LoginActivity.class);
		click(login.findViewById(R.id.btn_try));
		follow(login, GamesActivity.class);
		assertTrue(BemContext.instance.username.startsWith("guest"));
		assertFalse(guest.equals(BemContext.instance.username));
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity login = follow(launch(), LoginActivity.class);
		click(login.findViewById(R.id.btn_reg));
		final DangKyActivity reg = follow(login, DangKyActivity.class);
		final View form = screen(reg);
		// The captcha text comes from the server, so it is waited for and then copied into the
		// answer field.
		waitUntil("the captcha", () -> text(reg, R.id.dang_ky_capcha_text).length() > 0);
		type(form, R.id.dang_ky_username, "bob");
		type(form, R.id.dang_ky_pass, "carol123");
		type(form, R.id.dang_ky_repass, "carol123");
		type(form, R.id.dang_ky_capcha, text(reg, R.id.dang_ky_capcha_text));
		// Without the phone number the form asks for every field.
		click(viewWithText(form, "Đăng ký"));
		waitUntil("the missing field", () -> ConstantString.TXT_ALERT_1.equals(popupText()));
		// No loading dialog may stay behind the refusal popup.
		assertNull(dialogWith(R.id.loading));
		click(dialog().findViewById(R.id.popup_message_btn_close));
		type(form, R.id.dang_ky_phone, "0901234567");
		click(viewWithText(form, "Đăng ký"));
		// bob already exists on the server, so this try is refused as a taken name; changing only
		// the user name then succeeds.
		waitUntil("the taken name refused", () -> ConstantString.TXT_ALERT_2.equals(popupText()));
		click(dialog().findViewById(R.id.popup_message_btn_close));

		type(form, R.id.dang_ky_username, "carol");
		click(viewWithText(form, "Đăng ký"));
		waitUntil("the registration", () -> "Đăng ký thành công carol".equals(popupText()));
		click(dialog().findViewById(R.id.popup_message_btn_close));
		assertTrue(reg.isFinishing());
		assertNotNull(server.accounts.get("carol"));
		// The registration screen finished itself; backTo ends it and resumes login with its
		// result, and login then goes on with carol's new account.
		backTo(reg, login);
		// A new account has no gender yet.
		follow(login, SelectGenderActivity.class);
		assertEquals("carol", BemContext.instance.username);
	}

	@Test
	public void forgotPasswordOpensTheSmsComposer() {
		LoginActivity login = follow(launch(), LoginActivity.class);
		type(screen(login), R.id.edt_username, "alice");
		click(login.findViewById(R.id.txtForgot));
		// The dialog starts with the name typed on the login screen; its set button composes an
		// SMS to the recovery service number with body MK, the CP code and the name.
		Dialog forgot = dialog();
		assertEquals("alice", ((EditText) forgot.findViewById(R.id.edt_username)).getText().toString());
		click(forgot.findViewById(R.id.set));
		Intent sms = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:" + BemConfig.syntaxRecoverPwd.serviceNumber, sms.getData().toString());
		assertEquals("MK " + BemConfig.CP + " alice", sms.getStringExtra("sms_body"));
	}

	@Test
	public void facebookLoginFails() {
		LoginActivity login = follow(launch(), LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.txtFacebookError).getVisibility());
		click(login.findViewById(R.id.btn_resetfb));
		// With no Facebook login possible here, reset must leave the session closed, start no
		// screen and show the error text.
		idle();
		assertTrue(Session.getActiveSession().isClosed());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(View.VISIBLE, login.findViewById(R.id.txtFacebookError).getVisibility());
		assertEquals(login.getString(R.string.facebook_error), text(login, R.id.txtFacebookError));
	}

	@Test
	public void chooseServerThenLogIn() {
		// chooseServer makes the server offer its server list, so clicking login opens the chooser
		// with two servers, the first named Local.
		server.chooseServer = true;
		LoginActivity login = follow(launch(), LoginActivity.class);
		type(screen(login), R.id.edt_username, "alice");
		type(screen(login), R.id.edt_password, "alice123");
		click(login.findViewById(R.id.btn_login));
		Dialog chooser = dialog();
		ListView list = (ListView) chooser.findViewById(R.id.listview);
		assertTrue(BemConfig.showChoseServer);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Local", ((TextView) row.findViewById(R.id.server_name)).getText().toString());
		// The connection used before the choice is kept to check that choosing drops it and alice
		// logs in again on a new one.
		Connection first = server.connectionList().get(0);
		list.performItemClick(row, 0, 0);
		idle();
		follow(login, GamesActivity.class);
		assertEquals(BemConfig.lstServer.get(0).id, BemContext.instance.serverId);
		assertFalse(server.connectionList().contains(first));
		assertEquals("alice", server.connectionList().get(0).account.username);
	}

	@Test
	public void firstLoginPicksGender() {
		// dave is registered with no gender, so his stored login leads to the gender pick instead
		// of the lobby; female is recorded as 2.
		server.accounts.register("dave", "dave123");
		SelectGenderActivity pick = follow(launchAs("dave", "dave123"), SelectGenderActivity.class);
		click(pick.findViewById(R.id.sex_female));
		click(viewWithText(screen(pick), "Đồng ý"));
		follow(pick, GamesActivity.class);
		assertEquals(2, server.accounts.get("dave").gender);
	}
}
