package com.belrotro.media.choibaionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrotro.media.choibaionline.activity.GamesActivity;
import com.belrotro.media.choibaionline.net.ConnectionWatcher;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2P;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.net.SocketHandler;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.pelnodex.tcqpro.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

/**
 * Runs the app's screens as the program joins them, against the stand-in game server on the
 * ports the properties asset names. Screens run on Robolectric's main looper; the app's network
 * threads are real, so each wait idles the looper until the screen shows what is expected.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	protected GameServer server;
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void startServer() throws Exception {
		// A fresh session, as a new process has: an answer that the last test's connection read
		// after it ended would otherwise wait in the shared session for this test's first screen.
		BemContext.instance.session = new K2P();
		ConnectionWatcher.isLoadedServerInfo = false;
		BemConfig.showChoseServer = false;
		BemConfig.onSwitchServer = false;
		server = GameServer.fromProperties();
		server.start();
	}

	@After
	public void stopAll() {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				controllers.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
			}
		}
		for (Peer p : peers) {
			p.close();
		}
		BemContext.instance.close();
		server.stop();
		idle();
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		controllers.add(c);
		return c.get();
	}

	/** Stores a normal login as the login screen does, under the keys Splash reads. */
	private static void storeLogin(String user, String pass) {
		Context ctx = RuntimeEnvironment.getApplication();
		SharePreferenceManager.setDefaults("type_login", 1, ctx);
		SharePreferenceManager.setDefaults("account_normal", user, ctx);
		SharePreferenceManager.setDefaults("pass_normal", pass, ctx);
		SharePreferenceManager.setDefaults("auto_login", true, ctx);
	}

	/** Starts the program with a stored normal login; returns Splash. */
	protected Splash launchAs(String user, String pass) {
		storeLogin(user, pass);
		return launch();
	}

	/** Starts the program with alice's stored login and follows it to the lobby. */
	protected GamesActivity lobby() {
		return follow(launchAs("alice", "alice123"), GamesActivity.class);
	}

	/** Starts Splash, the launcher, as the program starts. */
	protected Splash launch() {
		return start(Splash.class, new Intent(Intent.ACTION_MAIN));
	}

	/**
	 * Waits until the screen starts another one, checks which, and runs it with the intent it
	 * was given; the screen that started it goes to the background.
	 */
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = started(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		for (ActivityController<? extends Activity> c : controllers) {
			if (c.get() == from) {
				c.pause().stop();
			}
		}
		return start(expected, next);
	}

	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The dialog shown last, while it is showing. */
	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Every text a screen shows, in layout order (for looking at the screen). */
	protected static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** The shown TextView (or Button) under root whose text is the given one; null when none. */
	protected static TextView viewWithText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = viewWithText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Ends a screen that has finished, as the system does: pauses, stops and destroys it. */
	protected void close(Activity a) {
		for (ActivityController<? extends Activity> c : controllers) {
			if (c.get() == a) {
				c.pause().stop().destroy();
			}
		}
	}

	/**
	 * The screen has finished: it goes away and the one below it comes back, getting the result
	 * first, as the framework delivers it, when it started the finished screen for a result.
	 */
	protected void backTo(Activity from, Activity to) {
		close(from);
		for (ActivityController<? extends Activity> c : controllers) {
			if (c.get() == to) {
				c.restart();
				shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
				c.resume();
			}
		}
		idle();
	}

	/** Waits until the screen starts another one; the intent it started. */
	protected Intent started(Activity from) {
		final Intent[] next = new Intent[1];
		waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> {
			next[0] = shadowOf(from).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	/** The showing dialog, newest first, that holds the view; null when none. */
	protected static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	protected Dialog waitForDialogWith(int id) {
		waitUntil("a dialog with view " + id, () -> dialogWith(id) != null);
		return dialogWith(id);
	}

	/** The text of the message popup (popup_message) that is showing, or null. */
	protected static String popupText() {
		Dialog d = dialogWith(R.id.popup_message_content);
		return d == null ? null : ((TextView) d.findViewById(R.id.popup_message_content)).getText().toString();
	}

	/** The screen's whole view tree. */
	protected static View screen(Activity a) {
		return a.getWindow().getDecorView();
	}

	private final List<Peer> peers = new ArrayList<Peer>();

	/**
	 * Another user: a plain connection to the stand-in with the app's own codec, logged in as
	 * the app does (seed, then Util.encryptNew); closed when the test ends.
	 */
	protected class Peer {
		private final Socket socket;
		private final DataInputStream in;
		private final DataOutputStream out;
		/** The reply to the login. */
		public final LoginResponse login;

		public Peer(String user, String password) {
			this(user, password, GameServer.GAME_PORT);
		}

		/** The same on the game socket of that port (GameServer.GAME_PORT2: the other server). */
		public Peer(String user, String password, int port) {
			try {
				socket = new Socket("127.0.0.1", port);
				peers.add(this);
				socket.setSoTimeout(20000);
				in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				out = new DataOutputStream(socket.getOutputStream());
				SocketHandler.writePacket(out, new K2Packet(Constants.ACTION_LOGIN));
				int seed = LoginResponse.parseFrom(expect(Constants.ACTION_LOGIN).body).getSeedCode();
				send(Constants.ACTION_LOGIN, CommonVectorValue.newBuilder().addElementLstStringValue(user)
						.addElementLstStringValue(Util.encryptNew(password, seed)).build());
				login = LoginResponse.parseFrom(expect(Constants.ACTION_LOGIN).body);
				assertFalse(login.getGenSeed());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}

		public void send(int service, AbstractOutputWriter message) {
			try {
				SocketHandler.writePacket(out, new K2Packet(service, message.toByteArray()));
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}

		/** The next packet of this service within 20 s; others (pings, pushes) are skipped. */
		public K2Packet expect(int service) {
			long end = System.currentTimeMillis() + 20000;
			try {
				while (true) {
					K2Packet p = SocketHandler.readPacket(in);
					assertNotNull("connection closed", p);
					if (p.service == service) {
						return p;
					}
					assertTrue("timed out waiting for " + service, System.currentTimeMillis() < end);
				}
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
