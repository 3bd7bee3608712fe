/*
 * Drives the lobby, GamesActivity, against the fake game server: its header, game buttons, update
 * and news popups, inbox, right menu, settings, rating, friend drawer and the back key. Most tests
 * start with lobby(); those that need server state before login set it first and then reach the
 * lobby through launchAs and follow from Splash. SoundManager.soundOn and vibrateOn are static and
 * the settings test turns both off, so resetSettings sets them back to true after each test.
 * nextStarted reads the started intents one at a time, so each test reads it right after the click
 * that should start something.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.SharePreferenceManager;
import com.belrotro.media.choibaionline.Splash;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.belrotro.media.choibaionline.util.InternalFileManager;
import com.belrotro.media.choibaionline.views.EventView;
import com.belrotro.media.choibaionline.views.SliderOnOffView;
import com.pelnodex.tcqpro.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;

import gameserver.Account;
import gameserver.AvatarImages;
import gameserver.Connection;

/**
 * The lobby's jobs, each reached from Splash with a stored normal login.
 */
public class LobbyJobsTest extends ScreenTest {

	@After
	public void resetSettings() {
		SoundManager.soundOn = true;
		SoundManager.vibrateOn = true;
	}

	/**
	 * Each call takes one intent off the shadow's queue and returns null when none is left.
	 */
	private Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void headerShowsNameBalanceAvatarMailAndGames() throws Exception {
		Account bob = server.accounts.get("bob");
		// Mail is sent before bob logs in, so the header shows one unread message on entry.
		server.mail.send("alice", bob, "Ch\u00e0o", "H\u1eb9n ch\u01a1i ph\u1ecfm");
		final GamesActivity g = follow(launchAs("bob", "bob123"), GamesActivity.class);
		assertEquals("Bob", text(g, R.id.name));
		assertEquals(Util.formatCurrency(bob.balance), text(g, R.id.btn_koin));
		assertEquals(View.VISIBLE, g.findViewById(R.id.notify_msg).getVisibility());
		assertEquals("1", text(g, R.id.num_msg));
		// Either of the two girl drawables is accepted, because the test takes no side on which
		// one is shown.
		int girl = shadowOf(g.findViewById(R.id.girl).getBackground()).getCreatedFromResId();
		assertTrue(girl == R.drawable.icon_girl_0 || girl == R.drawable.icon_girl_1);
		// bob may not play lieng: its button is hidden, the others show.
		assertEquals(View.GONE, g.findViewById(R.id.game_lieng).getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.game_phom).getVisibility());
		// The avatar comes from the url the server gave and is kept in the internal file.
		waitUntil("the avatar", () -> ((ImageView) g.findViewById(R.id.mini_ava)).getDrawable() instanceof BitmapDrawable);
		// The downloaded avatar is stored in the internal file named by BemConfig.AVATAR.
		Bitmap saved = InternalFileManager.readIntenalBitmapFile(g, BemConfig.AVATAR);
		assertNotNull(saved);
		// AvatarImages.colour(bob) is the colour the server's avatar for bob is drawn in; the
		// centre pixel of the stored bitmap must match it as an ARGB int.
		assertEquals(AvatarImages.colour(bob).getRGB(), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		// A balance change on the server reaches the header (25).
		server.changeBalance(bob, 5000);
		// The header must move to 85000 once the server changes the balance by 5000.
		waitUntil("the new balance", () -> text(g, R.id.btn_koin).equals(Util.formatCurrency(85000)));
	}

	@Test
	public void eachGameButtonOpensItsTableList() {
		GamesActivity g = lobby();
		// buttons and codes are matched by index, so both arrays must have the same length (ten
		// here).
		int[] buttons = { R.id.game_phom, R.id.game_chan, R.id.game_xam, R.id.game_tlmn, R.id.game_tlmndl,
				R.id.game_3cay, R.id.game_3cay_ga, R.id.game_chuong, R.id.game_maubinh, R.id.game_lieng };
		String[] codes = { "phom", "chan", "sam", "tienlenmn", "tienlenmndc", "bacay", "bacaynew", "bacaychuong",
				"bing", "lieng" };
		for (int i = 0; i < buttons.length; i++) {
			click(g.findViewById(buttons[i]));
			assertEquals(TablesActivity.class.getName(), nextStarted(g).getComponent().getClassName());
			// Each click sets the game code before the table list opens.
			assertEquals(codes[i], BemContext.instance.currentGameCode);
		}
		// Poker and xocdia open their own table screens, not TablesActivity.
		click(g.findViewById(R.id.game_poker));
		assertEquals(TablesPokerActivity.class.getName(), nextStarted(g).getComponent().getClassName());
		click(g.findViewById(R.id.game_xocdia));
		assertEquals(TablesXocdiaActivity.class.getName(), nextStarted(g).getComponent().getClassName());
		// The lobby finishes once a table list opens; this is checked only after all the clicks.
		assertTrue(g.isFinishing());
	}

	@Test
	public void newsAndUpdateNoticesOnEntry() {
		// A forced update keeps the user out: closing the popup ends the program.
		server.news.requiredVersion = "2.0.4";
		Splash splash = launchAs("alice", "alice123");
		// btn_ok tells the update popup apart from other dialogs.
		waitUntil("the forced update popup", () -> dialog() != null && dialog().findViewById(R.id.btn_ok) != null);
		click(dialog().findViewById(R.id.btn_close));
		assertTrue(splash.isFinishing());
		// The forced update starts no other screen.
		assertNull(nextStarted(splash));
		close(splash);

		// A recommended update: the popup, and closing it lets the user in.
		server.news.requiredVersion = null;
		server.news.recommendedVersion = "2.0.4";
		server.news.events.add(new String[] { "Khuy\u1ebfn m\u00e3i", "N\u1ea1p th\u1ebb t\u1eb7ng 20%" });
		server.news.events.add(new String[] { "Gi\u1ea3i \u0111\u1ea5u", "Gi\u1ea3i ph\u1ecfm tu\u1ea7n n\u00e0y" });
		splash = launchAs("alice", "alice123");
		waitUntil("the update popup", () -> dialog() != null && dialog().findViewById(R.id.btn_ok) != null);
		Dialog update = dialog();
		// The popup's message names the recommended version.
		assertTrue(((TextView) update.findViewById(R.id.popup_message_content)).getText().toString().contains("2.0.4"));
		click(update.findViewById(R.id.btn_close));
		follow(splash, GamesActivity.class);
		// The events from Splash, in tabs; the first one's text shows, a tap on a tab shows its own.
		Dialog news = dialog();
		assertNotNull(news);
		TextView content = (TextView) news.findViewById(R.id.content);
		// The first event's text shows without a tap.
		assertEquals("N\u1ea1p th\u1ebb t\u1eb7ng 20%", content.getText().toString());
		View tab = viewWithText(news.findViewById(R.id.events), "Gi\u1ea3i \u0111\u1ea5u");
		// The tab's text sits inside the EventView, so the loop climbs the parents until it
		// reaches the tab itself; it throws if no EventView encloses the text.
		while (!(tab instanceof EventView)) {
			tab = (View) tab.getParent();
		}
		click(tab);
		assertEquals("Gi\u1ea3i ph\u1ecfm tu\u1ea7n n\u00e0y", content.getText().toString());
	}

	@Test
	public void inboxAtAGlance() {
		final GamesActivity g = lobby();
		click(viewWithText(screen(g), "H\u1ed9p th\u01b0"));
		waitUntil("the no-message popup", () -> popupText() != null);
		assertEquals("Kh\u00f4ng c\u00f3 tin nh\u1eafn n\u00e0o", popupText());
		// The popup is closed before mail is sent, so the next dialog() is the mail list.
		click(dialog().findViewById(R.id.popup_message_btn_close));

		server.mail.send("bob", server.accounts.get("alice"), "Ch\u00e0o", "V\u00e0o b\u00e0n 5 nh\u00e9");
		// BemConfig.unRead is a static count that goes to 1 when the server's new mail reaches the
		// app.
		waitUntil("the new mail count", () -> BemConfig.unRead == 1);
		click(viewWithText(screen(g), "H\u1ed9p th\u01b0"));
		waitUntil("the mail list", () -> dialog() != null && dialog().findViewById(R.id.events) != null);
		Dialog mail = dialog();
		assertEquals("Tin nh\u1eafn", ((TextView) mail.findViewById(R.id.dialog_nap_the_title)).getText().toString());
		// The content shows the subject, a colon and a line break, then the body.
		assertEquals("Ch\u00e0o: \nV\u00e0o b\u00e0n 5 nh\u00e9", ((TextView) mail.findViewById(R.id.content)).getText().toString());
		// Each row of the list starts with the sender's name.
		assertTrue(screenText(mail.findViewById(R.id.events)).startsWith("bob\n"));
	}

	@Test
	public void rightMenu() {
		final GamesActivity g = lobby();
		// The missions are added after the lobby opened; they are read from the server when the
		// mission entry is tapped.
		server.missions.missions.add(new String[] { "Ch\u01a1i 10 v\u00e1n", "Ch\u01a1i \u0111\u1ee7 10 v\u00e1n b\u1ea5t k\u1ef3" });
		server.missions.missions.add(new String[] { "N\u1ea1p th\u1ebb", "N\u1ea1p th\u1ebb l\u1ea7n \u0111\u1ea7u" });
		// Only the second mission is done, so the two states shown must differ.
		server.missions.setDone(server.accounts.get("alice"), "N\u1ea1p th\u1ebb");

		// The menu is opened again before each entry in this test.
		click(g.findViewById(R.id.btn_menu));
		assertTrue(g.rightMenu.isShow());
		click(g.rightMenu.menu_forum);
		assertEquals(ForumActivity.class.getName(), nextStarted(g).getComponent().getClassName());

		click(g.findViewById(R.id.btn_menu));
		click(g.rightMenu.menu_fanpage);
		Intent fan = nextStarted(g);
		assertEquals(Intent.ACTION_VIEW, fan.getAction());
		assertEquals("https://www.facebook.com/examplepage", fan.getDataString());

		click(g.findViewById(R.id.btn_menu));
		click(g.rightMenu.menu_mission);
		// no_nv marks the mission dialog among the dialogs.
		waitUntil("the missions", () -> dialog() != null && dialog().findViewById(R.id.no_nv) != null);
		String missions = screenText(dialog().getWindow().getDecorView());
		// screenText joins the texts with " | "; each row shows title, description and state.
		assertTrue(missions.contains("Ch\u01a1i 10 v\u00e1n |  -Ch\u01a1i \u0111\u1ee7 10 v\u00e1n b\u1ea5t k\u1ef3 |  -Ch\u01b0a ho\u00e0n th\u00e0nh"));
		assertTrue(missions.contains("N\u1ea1p th\u1ebb |  -N\u1ea1p th\u1ebb l\u1ea7n \u0111\u1ea7u |  -\u0110\u00e3 ho\u00e0n th\u00e0nh"));
		click(dialog().findViewById(R.id.close));

		click(g.findViewById(R.id.btn_menu));
		click(g.rightMenu.menu_help);
		assertEquals(HelpActivity.class.getName(), nextStarted(g).getComponent().getClassName());

		click(g.findViewById(R.id.btn_menu));
		click(g.rightMenu.menu_feedback);
		assertNotNull(dialog());
		assertNotNull(dialog().findViewById(R.id.edt_feedback));
	}

	@Test
	public void settingsKeepSoundAndVibration() {
		GamesActivity g = lobby();
		click(viewWithText(screen(g), "C\u00e0i \u0111\u1eb7t"));
		Dialog settings = dialog();
		assertNotNull(settings);
		idle();
		// The switch ids go by the asserts, not by name: sliderOnOffVibrate turns the sound off
		// and sliderOnOffRung turns the vibration off.
		slideOff((SliderOnOffView) settings.findViewById(R.id.sliderOnOffVibrate));
		assertFalse(SoundManager.soundOn);
		assertTrue(SoundManager.vibrateOn);
		slideOff((SliderOnOffView) settings.findViewById(R.id.sliderOnOffRung));
		assertFalse(SoundManager.vibrateOn);
		click(settings.findViewById(R.id.dialog_close));
		// Kept: the stored settings say off.
		assertFalse(SharePreferenceManager.getDefaults("sound_on", g, true));
		assertFalse(SharePreferenceManager.getDefaults("vibrate_on", g, true));
	}

	/** Drags the switch's knob to its right end and lets go. */
	private static void slideOff(SliderOnOffView slider) {
		// Both events share the down time t; the up event comes 50 ms later.
		long t = SystemClock.uptimeMillis();
		// x is the right edge of the switch, y its vertical middle.
		float x = slider.getWidth(), y = slider.getHeight() / 2f;
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Lets the work posted by the switch run before the caller asserts.
		idle();
	}

	@Test
	public void rateTheApp() {
		GamesActivity g = lobby();
		click(viewWithText(screen(g), "\u0110\u00e1nh gi\u00e1"));
		Intent market = nextStarted(g);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store page is opened by the app's package id.
		assertEquals("market://details?id=com.belrotro.media.choibaionline", market.getDataString());
	}

	@Test
	public void friendDrawer() {
		GamesActivity g = lobby();
		ViewGroup root = (ViewGroup) g.findViewById(android.R.id.content);
		click(viewWithText(screen(g), "B\u1ea1n FB"));
		// Moves the main looper 400 ms ahead so the delayed work that opens the drawer runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// The drawer is in front, its list of friends (empty users until the list arrives) shown.
		assertTrue(g.isShowMenuFriend);
		// The last child of the content root is the view in front.
		assertEquals(g.layoutFriend, root.getChildAt(root.getChildCount() - 1));
		// The list holds ten placeholder users until the real list arrives.
		assertEquals(10, g.layoutFriend.mList.getAdapter().getCount());
		assertTrue(g.layoutFriend.mList.getChildCount() > 0);
		// A tap beside the list closes it, and the lobby comes back to the front.
		click(g.layoutFriend.getChildAt(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(g.isShowMenuFriend);
		// The lobby's table view is the last child again.
		assertEquals(g.findViewById(R.id.table), root.getChildAt(root.getChildCount() - 1));
	}

	@Test
	public void backLogsOut() {
		GamesActivity g = lobby();
		// Only the key down is sent; it is enough to leave the lobby.
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		follow(g, LoginActivity.class);
		// The logout counts only once no connection on the server still has an account.
		waitUntil("the server to log alice out", () -> {
			for (Connection c : server.connectionList()) {
				if (c.account != null) {
					return false;
				}
			}
			return true;
		});
	}
}
