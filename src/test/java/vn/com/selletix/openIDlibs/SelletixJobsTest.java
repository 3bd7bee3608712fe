/*
 * Runs the sign-in library through SelletixExample against the sign-in server started from the
 * publisher asset, with a bare Activity as the context. start builds an example and waits until
 * the server's key is synchronised, signIn does over HTTP what the login dialog's WebView would do
 * and then fires its page callbacks, and signedIn chains the two. restart imitates a new process
 * by clearing the library's static state by hand, since static fields persist across tests in one
 * JVM. After each test every example is logged out and destroyed, every shown dialog is cancelled
 * and the server stops.
 */
package vn.com.selletix.openIDlibs;

import static com.belrotro.media.choibaionline.ScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belrotro.media.choibaionline.SelletixExample;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import signinserver.SigninServer;
import vn.com.selletix.R;

/**
 * Runs the library through its example caller, SelletixExample, against the stand-in sign-in server on
 * the address of the publisher.xml asset. The test plays the WebView's part: it loads the page that the
 * dialog's WebView was given from the stand-in, posts the form, keeps the cookie and finishes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SelletixJobsTest {
	private SigninServer server;
	private Activity activity;
	/**
	 * Examples made by restart are kept here too, so stopAll cleans up every one of them.
	 */
	private final List<SelletixExample> examples = new ArrayList<SelletixExample>();

	@Before
	public void startServer() throws Exception {
		server = SigninServer.fromPublisher();
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopAll() {
		for (SelletixExample e : examples) {
			// logout clears the saved refresh token, as logsOut shows.
			e.logout(activity);
			e.destroyView();
		}
		// getShownDialogs includes the login dialogs of every example in the test.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.cancel();
		}
		server.stop();
	}

	@Test
	public void logsInAndGetsTheUserInfo() throws Exception {
		SelletixExample example = signedIn();
		assertEquals("Alice Nguyen", example.user.getFullname());
		assertEquals("alice@example.com", example.user.getEmail());
		// Once the page is finished, the login dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refreshesTheTokenAtTheNextStart() throws Exception {
		SelletixExample first = signedIn();
		String access = first.user.getAccessTokenStr();
		SelletixExample next = restart(first);
		waitUntil("the user info", () -> next.user != null);
		assertEquals("alice", next.user.getUserName());
		// The restarted example gets a new access token through the saved refresh token, which
		// itself stays the same.
		assertNotEquals(access, next.user.getAccessTokenStr());
		assertEquals(first.user.getRefreshToken(), next.user.getRefreshToken());
	}

	@Test
	public void refreshesAnExpiredAccessTokenAndAsksAgain() throws Exception {
		// Access tokens last 1000 ms; the 1100 ms sleep lets this one expire, and user is cleared
		// so the wait only sees the new answer.
		server.authen.accessLifetime = 1000;
		SelletixExample example = signedIn();
		String access = example.user.getAccessTokenStr();
		example.user = null;
		Thread.sleep(1100);
		example.getUserInfor("alice");
		// Waiting for either field makes a failed refresh show up as an error rather than a
		// timeout.
		waitUntil("the user info or an error", () -> example.user != null || example.error != null);
		assertNull(example.error);
		assertNotEquals(access, example.user.getAccessTokenStr());
	}

	@Test
	public void logsOut() throws Exception {
		SelletixExample example = signedIn();
		assertTrue(example.logout(activity));
		assertNull(SaveFile.getData(activity, SelletixExample.KEY, SelletixExample.CLIENT_ID).RefreshToken);
		example.login();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		// Logging in again shows the dialog with the login page for appId tcqpro.
		assertTrue(shadowOf((WebView) again.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith(server.address + "/login/login?appId=tcqpro"));
	}

	@Test
	public void refusesATokenWithABadSignature() throws Exception {
		// start has synchronised the first server's key, and it is not called again after the new
		// server starts.
		SelletixExample example = start();
		// The server comes back with a new key pair: its tokens no longer check against the key that was synchronised.
		server.stop();
		server = SigninServer.fromPublisher();
		server.start();
		example.login();
		signIn("alice", "alice123");
		waitUntil("the error", () -> example.error != null);
		assertEquals("getaccesstokenerror: Xác thực chữ kí không thành công", example.error);
		assertNull(example.user);
	}

	@Test
	public void refusesAnExpiredToken() throws Exception {
		// A negative lifetime makes every refresh token already expired when it is issued.
		server.authen.refreshLifetime = -1000;
		SelletixExample next = restart(signedIn());
		waitUntil("the error", () -> next.error != null);
		assertEquals("getaccesstokenerrorusingrefreshtoken: Refresh token đã hết hạn", next.error);
		assertNull(next.user);
		// The refused refresh token is also removed from storage.
		assertNull(SaveFile.getData(activity, SelletixExample.KEY, SelletixExample.CLIENT_ID).RefreshToken);
	}

	@Test
	public void downloadsThePortalAppAndStartsItsInstall() throws Exception {
		// run queues the download and keeps its request id in Apportalintegrated.id.
		Apportalintegrated.run(activity);
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(Apportalintegrated.id));
		assertEquals(server.address + "/Apps/App_portal.apk", request.getUri().toString());
		// The download service fetches the file to the request's destination, then says it is complete.
		File apk = new File(request.getDestination().getPath());
		apk.getParentFile().mkdirs();
		try (InputStream in = new URL(request.getUri().toString()).openStream()) {
			Files.copy(in, apk.toPath());
		}
		// The broadcast is limited to the app's package and carries the request's id, so the
		// receiver can match it.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(activity.getPackageName())
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Apportalintegrated.id));
		// Idling the main looper runs the receiver before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	/** An example signed in as alice through the login dialog, once it has her user info. */
	private SelletixExample signedIn() throws IOException {
		SelletixExample example = start();
		example.login();
		signIn("alice", "alice123");
		waitUntil("the user info", () -> example.user != null);
		return example;
	}

	/** The app closes and starts again: a new process, with the library's state as a new process has it. */
	private SelletixExample restart(SelletixExample old) {
		old.destroyView();
		// A new process starts with logoutstatus false, so it is reset by hand.
		Login.logoutstatus = false;
		return start();
	}

	/** A new example (the app starting), once it has synchronised the server's key. */
	private SelletixExample start() {
		// The key is cleared so the wait below sees a new synchronisation, not the key from an
		// earlier start.
		RSASign.public_key = null;
		SelletixExample example = new SelletixExample(activity);
		examples.add(example);
		waitUntil("the key sync", () -> RSASign.public_key != null && SynKey.isState());
		return example;
	}

	/** Signs in on the page of the login dialog's WebView, as its user and the WebView would. */
	private void signIn(String user, String password) throws IOException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = dialog.findViewById(R.id.webView1);
		// The URL class does not escape spaces, so they are encoded by hand before the request.
		String url = shadowOf(web).getLastLoadedUrl().replace(" ", "%20");
		String page = read(new URL(url).openConnection());
		// The form's action is read from the page and resolved against the page URL, so a relative
		// action works.
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
		assertTrue(action.find());
		HttpURLConnection post = (HttpURLConnection) new URL(new URL(url), action.group(1)).openConnection();
		// Redirects are not followed so that the 302 and its Location and Set-Cookie headers can
		// be read.
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("appId=" + SelletixExample.CLIENT_ID + "&username=" + URLEncoder.encode(user, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
		}
		assertEquals(302, post.getResponseCode());
		String next = post.getHeaderField("Location");
		// The cookie is stored for the redirect target, where the WebView would have kept it.
		CookieManager.getInstance().setCookie(next, post.getHeaderField("Set-Cookie"));
		read(new URL(next).openConnection());
		// The dialog's WebViewClient is given onPageStarted and then onPageFinished with the
		// redirect URL, the order a WebView would use.
		shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, next);
	}

	private static String read(java.net.URLConnection c) throws IOException {
		try (InputStream in = c.getInputStream()) {
			// The whole body is read and decoded as UTF-8.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
