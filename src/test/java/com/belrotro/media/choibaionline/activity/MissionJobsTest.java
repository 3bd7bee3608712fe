/*
 * Covers the mission screens reached from the lobby: MissionActivity2 and its rows, asking
 * Facebook friends for xu, the install reward in MoreGameActivity and the older MissionActivity.
 * The missions helper opens the list and waits until no_item is hidden, act finds a row by its
 * text and taps its accept button, and comeBack runs the lifecycle as when the app returns from
 * another one. Rewards are checked against the fake server and BemContext.instance.balance, and
 * toasts through ShadowToast. Facebook's active session is static, so it is cleared after each
 * test.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;


import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.views.Mission2View;
import com.belrotro.media.choibaionline.views.OtherGameView;
import com.facebook.Session;
import com.pelnodex.tcqpro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import gameserver.Account;

/**
 * Missions, asking friends for xu and more games, each reached from the lobby.
 */
public class MissionJobsTest extends ScreenTest {

	@After
	public void endFacebookSession() {
		// Otherwise a session opened here would carry into the next test.
		Session.setActiveSession(null);
	}

	/** Opens the missions (btn_miss) and waits for their list (3505). */
	private MissionActivity2 missions(GamesActivity g) {
		click(g.findViewById(R.id.btn_miss));
		MissionActivity2 m = follow(g, MissionActivity2.class);
		// no_item is hidden once the missions have arrived, which is the wait condition.
		waitUntil("the missions", () -> m.findViewById(R.id.no_item).getVisibility() == View.GONE);
		return m;
	}

	/** Taps the button of the list row that shows this name. */
	private static void act(Activity a, String name) {
		View row = viewWithText(screen(a), name);
		// The name is the failure message, so a missing row is named.
		assertNotNull(name, row);
		// Climbs from the text to its row, which is a Mission2View in the mission list and an
		// OtherGameView in the games list.
		while (!(row instanceof Mission2View || row instanceof OtherGameView)) {
			row = (View) row.getParent();
		}
		click(row.findViewById(R.id.accept));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void missionsWithTheirStateOpenWhatTheyName() {
		// alice's "Game khác" mission is marked done before she logs in.
		server.missions.setDone(server.accounts.get("alice"), "Game kh\u00e1c");
		MissionActivity2 m = missions(lobby());
		String shown = screenText(m.findViewById(R.id.scrollView1));
		assertTrue(shown, shown.contains("Th\u00edch fanpage | Th\u00edch trang fanpage c\u1ee7a game\nCh\u01b0a ho\u00e0n th\u00e0nh"));
		assertTrue(shown, shown.contains("Game kh\u00e1c | C\u00e0i game kh\u00e1c \u0111\u1ec3 nh\u1eadn Xu\n\u0110\u00e3 ho\u00e0n th\u00e0nh"));
		act(m, "Th\u00edch fanpage");
		// The fanpage row opens the page as a view intent.
		assertEquals("https://www.facebook.com/examplepage", shadowOf(m).getNextStartedActivity().getDataString());
		// Asking friends is for Facebook accounts ("fb" names) only.
		act(m, "Xin Xu b\u1ea1n b\u00e8");
		assertEquals("Ch\u1ec9 t\u00e0i kho\u1ea3n Facebook m\u1edbi s\u1eed d\u1ee5ng \u0111\u01b0\u1ee3c ch\u1ee9c n\u0103ng n\u00e0y.", toast());
		act(m, "Game kh\u00e1c");
		assertEquals(MoreGameActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void askFriendsForXu() {
		// The "fb" prefix of the name makes this a Facebook account; 60000 plus the 2000 gift
		// below gives the 62000 in the toast.
		server.accounts.add(new Account("fb1001", "fb1001pw", 60000, 1, "Carol"));
		MissionActivity2 m = missions(follow(launchAs("fb1001", "fb1001pw"), GamesActivity.class));
		act(m, "Xin Xu b\u1ea1n b\u00e8");
		XinTienActivity x = follow(m, XinTienActivity.class);
		// The mission screen finishes when XinTienActivity opens.
		assertTrue(m.isFinishing());
		// The Facebook stand-in has no requests.
		assertEquals("Kh\u00f4ng c\u00f3 y\u00eau c\u1ea7u n\u00e0o", screenText(screen(x)).split(" \\| ")[0]);
		// Accepting friends' requests sends their ids (3009); each friend pays once.
		BemContext.instance.session.fbMoney(new ArrayList<String>(Arrays.asList("2001", "2002")));
		waitUntil("the gift", () -> "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 2000, t\u00e0i kho\u1ea3n hi\u1ec7n t\u1ea1i l\u00e0 62000".equals(toast()));
		// An id that already paid is refused and the balance stays 62000.
		BemContext.instance.session.fbMoney(new ArrayList<String>(Arrays.asList("2001")));
		waitUntil("the refusal", () -> "B\u1ea1n \u0111\u00e3 nh\u1eadn Xu t\u1eeb nh\u1eefng ng\u01b0\u1eddi b\u1ea1n n\u00e0y r\u1ed3i".equals(toast()));
		assertEquals(62000, server.accounts.get("fb1001").balance);
	}

	@Test
	public void moreGamesPayAnInstalledGameOnce() {
		MissionActivity2 m = missions(lobby());
		act(m, "Game kh\u00e1c");
		MoreGameActivity more = follow(m, MoreGameActivity.class);
		waitUntil("the games", () -> more.findViewById(R.id.no_item).getVisibility() == View.GONE);
		// The first row is the game name, its reward, the download button and then the next game.
		assertTrue(screenText(screen(more)).startsWith("C\u1edd t\u01b0\u1edbng | C\u00e0i \u0111\u1eb7t \u0111\u1ec3 nh\u1eadn 5000 Xu | T\u1ea3i v\u1ec1 | B\u1eafn c\u00e1"));
		act(more, "C\u1edd t\u01b0\u1edbng");
		// The row opens the game's store page by its package name.
		assertEquals("market://details?id=com.example.cotuong", shadowOf(more).getNextStartedActivity().getDataString());
		// The store installs it; back on the screen the game pays (3509), and only once.
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.cotuong";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		shadowOf(more.getPackageManager()).installPackage(p);
		comeBack(more);
		waitUntil("the reward", () -> "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 5000 Xu v\u00ec \u0111\u00e3 c\u00e0i C\u1edd t\u01b0\u1edbng".equals(toast()));
		// 125000 is alice's 120000 plus the 5000 reward; the 122000 below builds on the same
		// 120000.
		assertEquals(125000, BemContext.instance.balance);
		// After the reward the row shows the claimed label.
		assertNotNull(viewWithText(screen(more), "Nh\u1eadn 5000 Xu"));
		// Coming back again asks for nothing: no refusal follows.
		comeBack(more);
		// Waits a full second of wall time so a reply would have time to arrive; the unchanged
		// toast then shows none came.
		long later = System.currentTimeMillis() + 1000;
		waitUntil("a second", () -> System.currentTimeMillis() > later);
		assertEquals("B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 5000 Xu v\u00ec \u0111\u00e3 c\u00e0i C\u1edd t\u01b0\u1edbng", toast());
		// The server's balance is still 125000: the game paid once.
		assertEquals(125000, server.accounts.get("alice").balance);
	}

	/** The screen goes behind another app (the store) and comes back. */
	private static void comeBack(Activity a) {
		// The order is pause, stop, restart, start, resume, as when the store closes and the
		// screen comes back.
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnStop(a);
		i.callActivityOnRestart(a);
		i.callActivityOnStart(a);
		i.callActivityOnResume(a);
		idle();
	}

	@Test
	public void olderMissionScreenVoteAndLike() {
		GamesActivity g = lobby();
		// As NapTienActivity.getMission opens it.
		g.startActivity(new Intent(g, MissionActivity.class));
		MissionActivity ms = follow(g, MissionActivity.class);
		// The loading dialog goes away once the missions arrive.
		waitUntil("the missions (3500) to end the loading", () -> dialog() == null);
		click(viewWithText(screen(ms), "\u0110\u00e1nh gi\u00e1 game"));
		assertEquals("market://details?id=com.example.game", shadowOf(ms).getNextStartedActivity().getDataString());
		// A minute later the vote is reported (3501) and paid.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitUntil("the reward popup", () -> "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 2000 Xu".equals(popupText()));
		// 120000 plus the 2000 reward.
		assertEquals(122000, BemContext.instance.balance);
		click(viewWithText(screen(ms), "Th\u00edch fanpage"));
		// alice is not a Facebook account, so the fanpage mission only shows this toast.
		assertEquals("Nhi\u1ec7m v\u1ee5 n\u00e0y ch\u1ec9 gi\u00e0nh cho t\u00e0i kho\u1ea3n facebook.", toast());
	}
}
