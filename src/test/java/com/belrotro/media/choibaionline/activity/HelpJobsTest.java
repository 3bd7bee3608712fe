/*
 * Exercises the help, forum, feedback, plain text, push registration and install referrer paths
 * under Robolectric, starting from a logged-in lobby from lobby() or from a bare launch(). Each
 * test drives the screens with click and follow, then waits on the fake server's support records
 * or on Robolectric shadows for the outcome. PostingWebView is the WebView shadow only for the
 * forum test, where it captures what the screen posts instead of loading it. BemConfig.hasForum is
 * static and one test sets it to false, so resetForum restores it to true after every test.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.GCMIntentService;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.Splash;
import com.google.android.gcm.GCMRegistrar;
import com.pelnodex.tcqpro.R;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import gameserver.SupportService;
import vn.com.selletix.network.InstallReferrerReceiver;

/**
 * Help, forum, feedback, the plain text screen, push registration and install referrers,
 * reached from the lobby's right menu where the program offers them.
 */
public class HelpJobsTest extends ScreenTest {

	/** The WebView records what it is asked to post (Robolectric's WebView loads nothing). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Both stay null until postUrl runs; the forum test reads them right after the screen
		 * opens, so the screen must post while it starts.
		 */
		String postedUrl;
		byte[] postedData;

		/**
		 * Nothing is loaded: each call only keeps its url and body, and a later call overwrites
		 * the earlier ones.
		 */
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	/**
	 * Without this, the false left by noForumEntryWhenThePropertiesSayHasForum0 would stay in the
	 * static field for later tests in the same process and hide the forum entry they tap.
	 */
	@After
	public void resetForum() {
		BemConfig.hasForum = true;
	}

	/** Opens the lobby's right menu and taps the entry. */
	private void menu(GamesActivity g, View entry) {
		// The right menu is opened with btn_menu before the entry is tapped, the order a user
		// follows.
		click(g.findViewById(R.id.btn_menu));
		click(entry);
	}

	/**
	 * Expects the tab to be a ViewGroup whose first child is its icon; any other layout fails here
	 * with a ClassCastException.
	 */
	private static ImageView tabIcon(View tab) {
		return (ImageView) ((ViewGroup) tab).getChildAt(0);
	}

	@Test
	public void helpPerGame() {
		// vHelp is static and outlives a test, so it is cleared first; the final check then shows
		// the text was kept during this test.
		HelpActivity.vHelp.clear();
		GamesActivity g = lobby();
		menu(g, g.rightMenu.menu_help);
		final HelpActivity h = follow(g, HelpActivity.class);
		// The expected texts come from the fake server's help map, keyed by game code.
		final String phom = server.support.help.get("phom"), lieng = server.support.help.get("lieng");
		// The phom help shows first, before any tab is tapped.
		waitUntil("the phom help", () -> text(h, R.id.help_text).equals(phom));
		// The phom tab is found by its id, the lieng tab by the view tag "lieng".
		View phomTab = h.findViewById(R.id.layout_show_help), liengTab = screen(h).findViewWithTag("lieng");
		click(liengTab);
		waitUntil("the lieng help", () -> text(h, R.id.help_text).equals(lieng));
		// getCreatedFromResId tells which drawable resource each tab's icon was built from; phom
		// uses game_phom1, not a plain game_phom.
		assertEquals(R.drawable.game_lieng, shadowOf(tabIcon(liengTab).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.game_phom1, shadowOf(tabIcon(phomTab).getDrawable()).getCreatedFromResId());
		// Kept per tab: back on phom, its text shows at once, without asking the server.
		click(phomTab);
		// There is no waitUntil here: the assert runs straight after the click, so the text has to
		// be set within the click itself.
		assertEquals(phom, text(h, R.id.help_text));
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void forumPostsTheLoginAndGoesBack() {
		GamesActivity g = lobby();
		menu(g, g.rightMenu.menu_forum);
		ForumActivity f = follow(g, ForumActivity.class);
		// Shadow.extract returns a PostingWebView because of the @Config above.
		PostingWebView web = Shadow.extract(f.findViewById(R.id.webView1));
		assertEquals("http://127.0.0.1:18080/forum/index.php", web.postedUrl);
		// The body is form-encoded UTF-8, and its password is the account's status field on the
		// server, not the login password.
		assertEquals("username=alice&password=" + server.accounts.get("alice").status,
				new String(web.postedData, StandardCharsets.UTF_8));
		// Back goes back in the forum's pages first, then leaves the screen.
		web.setCanGoBack(true);
		click(viewWithText(screen(f), "Quay l\u1ea1i"));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(f.isFinishing());
		web.setCanGoBack(false);
		click(viewWithText(screen(f), "Quay l\u1ea1i"));
		assertTrue(f.isFinishing());
	}

	@Test
	public void noForumEntryWhenThePropertiesSayHasForum0() {
		Splash s = launchAs("alice", "alice123");
		// Splash has read the properties asset; hasForum:0 leaves this.
		BemConfig.hasForum = false;
		// GamesActivity is created only here, after the flag is set to false, so its right menu is
		// built without the forum entry.
		GamesActivity g = follow(s, GamesActivity.class);
		assertEquals(View.GONE, g.rightMenu.menu_forum.getVisibility());
		// Only the forum entry goes; help stays visible.
		assertEquals(View.VISIBLE, g.rightMenu.menu_help.getVisibility());
	}

	@Test
	public void feedbackFromTheRightMenu() {
		GamesActivity g = lobby();
		menu(g, g.rightMenu.menu_feedback);
		// The first tap, with the field empty, only shows this toast.
		click(dialog().findViewById(R.id.set));
		assertEquals("B\u1ea1n c\u1ea7n ph\u1ea3i \u0111i\u1ec1n n\u1ed9i dung tr\u01b0\u1edbc khi g\u1eedi g\u00f3p \u00fd",
				ShadowToast.getTextOfLatestToast());
		((EditText) dialog().findViewById(R.id.edt_feedback)).setText("B\u00e0n 5 b\u1ecb lag");
		click(dialog().findViewById(R.id.set));
		// THANKS is the server's reply, shown in a popup once the feedback arrives.
		waitUntil("the thanks", () -> SupportService.THANKS.equals(popupText()));
		assertEquals(1, server.support.feedback.size());
		// The server keeps each feedback as {user, message}; the message from this dialog is
		// prefixed with "[Android 2.0.3] ".
		assertArrayEquals(new String[] { "alice", "[Android 2.0.3] B\u00e0n 5 b\u1ecb lag" }, server.support.feedback.get(0));
	}

	@Test
	public void feedbackScreen() {
		GamesActivity g = lobby();
		// Started directly with an intent from the lobby rather than from a menu.
		final FeedBackActivity f = start(FeedBackActivity.class, new Intent(g, FeedBackActivity.class));
		((EditText) f.findViewById(R.id.gop_y_content)).setText("Th\u00eam game poker");
		click(viewWithText(screen(f), "G\u1eedi"));
		waitUntil("the thanks", () -> SupportService.THANKS.equals(popupText()));
		// The field is emptied once the feedback is sent.
		assertEquals("", text(f, R.id.gop_y_content));
		// This screen tags its message "[Android 1.0.2]", not the 2.0.3 of the menu dialog.
		assertArrayEquals(new String[] { "alice", "[Android 1.0.2] Th\u00eam game poker" }, server.support.feedback.get(0));
	}

	@Test
	public void plainTextScreen() {
		GamesActivity g = lobby();
		// The "text" extra is the whole content the screen shows in R.id.content.
		TextCommonActivity t = start(TextCommonActivity.class,
				new Intent(g, TextCommonActivity.class).putExtra("text", "S\u1ef1 ki\u1ec7n cu\u1ed1i tu\u1ea7n: t\u1eb7ng 20%"));
		assertEquals("S\u1ef1 ki\u1ec7n cu\u1ed1i tu\u1ea7n: t\u1eb7ng 20%", text(t, R.id.content));
	}

	@Test
	public void pushRegistrationIsSentOncePerVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The first start registers; the registration reaches GCMIntentService, which keeps the id.
		launch();
		// Robolectric records started services without running them, so the test takes the intent
		// that registration started and runs GCMIntentService with it by hand.
		Intent registered = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registered.getComponent().getClassName());
		// startCommand(0, 1) means no flags and start id 1.
		Robolectric.buildService(GCMIntentService.class, registered).create().startCommand(0, 1);
		waitUntil("the registration id", () -> GCMRegistrar.getRegistrationId(app).length() > 0);
		String id = GCMRegistrar.getRegistrationId(app);
		// The first start only obtains the id and uploads nothing.
		assertTrue(server.support.devices.isEmpty());
		// The next start sends it to the notification url and notes that it was sent.
		final Splash second = launch();
		// Splash notes the upload in its activity preferences under "Notification_2.0.3", a key
		// that holds the app version.
		waitUntil("the upload", () -> second.getPreferences(Context.MODE_PRIVATE).getBoolean("Notification_2.0.3", false));
		assertEquals(id, server.support.devices.get(0));
		// Later starts of this version don't send it again.
		started(launch());
		// After the third start the server still has exactly the one device.
		assertEquals(1, server.support.devices.size());
	}

	@Test
	public void installReferrerIsKept() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage addresses the broadcast to this app only, so its own receiver gets it.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=banner&utm_campaign=tet"));
		// idle runs the main looper so the receiver handles the broadcast before the asserts.
		idle();
		assertEquals("utm_source=banner&utm_campaign=tet", InstallReferrerReceiver.getId(app));
		// Receiver hands it on to AdFlex, whose tracker reports it with the install.
		assertEquals("utm_source=banner&utm_campaign=tet",
				app.getSharedPreferences("vn.adflex.tracking", Context.MODE_PRIVATE).getString("referrer", null));
	}
}
