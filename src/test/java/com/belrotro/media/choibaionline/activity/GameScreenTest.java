package com.belrotro.media.choibaionline.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.IKEventListener;
import com.belrotro.media.choibaionline.net.K2P;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.views.CardView;
import com.belrotro.media.choibaionline.views.TableView;
import com.pelnodex.tcqpro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.robolectric.annotation.Config;

import gameserver.Connection;
import gameserver.Table;
import gameserver.TableGame;

/**
 * The game screens, reached as the program reaches them: Splash, the lobby, a game's table list,
 * a tap on a table's row. The screen is tall enough (480) for the stickers and the item ring.
 * Another user sits down as a Peer; the events the app's session fires are kept, to wait for.
 */
@Config(qualifiers = "w800dp-h480dp")
public abstract class GameScreenTest extends ScreenTest {
	/** The events fired since the game screen opened, oldest first. */
	private final List<KEvent> events = new ArrayList<KEvent>();
	protected final IKEventListener recorder = new IKEventListener() {
		public boolean dispatch(KEvent e) {
			synchronized (events) {
				events.add(e);
			}
			return false;
		}

		public void connectionError(boolean isError) {
		}
	};
	/** The table list that the game screen was opened from. */
	protected TablesActivity tables;

	/**
	 * Alice's game screen at the table (by id) of the game behind the lobby's button; the table
	 * list shows first.
	 */
	protected <T extends Activity> T table(int gameButton, int tableId, Class<T> screen) {
		return table(gameButton, tableId, null, screen);
	}

	/** The same at a locked table, with its password. */
	protected <T extends Activity> T table(int gameButton, int tableId, String password, Class<T> screen) {
		GamesActivity lobby = lobby();
		click(lobby.findViewById(gameButton));
		tables = follow(lobby, TablesActivity.class);
		waitUntil("table " + tableId + " in the list", () -> row(tables, tableId) != null);
		return sit(tableId, password, screen);
	}

	/** From the table list: a tap on the table's row (and its password); the game screen. */
	protected <T extends Activity> T sit(int tableId, String password, Class<T> screen) {
		click(row(tables, tableId));
		if (password != null) {
			Dialog ask = waitForDialogWith(R.id.edt_pass);
			((EditText) ask.findViewById(R.id.edt_pass)).setText(password);
			click(ask.findViewById(R.id.set));
		}
		T game = follow(tables, screen);
		recordEvents();
		return game;
	}

	/** From now on the events that the app's session fires are kept, to wait for. */
	protected void recordEvents() {
		BemContext.instance.session.addEventListener(recorder);
	}

	@After
	public void stopRecording() {
		if (BemContext.instance.session != null) {
			BemContext.instance.session.removeEventListener(recorder);
		}
	}

	private static View row(TablesActivity a, int id) {
		ListView list = (ListView) a.findViewById(R.id.table_scrollView);
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 1200);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TableView) list.getChildAt(i)).id == id) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Waits for the next event of this type since the last one taken, once every screen has got
	 * it; returns it.
	 */
	protected KEvent awaitEvent(int type) {
		final KEvent[] found = new KEvent[1];
		waitUntil("event " + type, () -> {
			synchronized (events) {
				for (int i = 0; i < events.size(); i++) {
					if (events.get(i).getType() == type) {
						found[0] = events.remove(i);
						return true;
					}
				}
				return false;
			}
		});
		// The session hands an event to every listener at once: the screens have it queued now.
		K2P session = BemContext.instance.session;
		synchronized (session) {
		}
		idle();
		return found[0];
	}

	/** Waits until the dealt cards have flown to the user's hand (a card every 100 ms). */
	protected void dealt(BaseGameActivity g) {
		waitUntil("the deal", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			for (CardView c : g.cardsView6h.getCards()) {
				if (c.getVisibility() != View.VISIBLE) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * Draws the view once, as the display does each frame: the views that animate themselves
	 * (stickers, thrown items, timers) move on by the time since their last frame.
	 */
	protected static void draw(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	/** Another user, sitting at the table (by id) of the game code; its join reply is read. */
	protected Peer seated(String user, String password, String code, int tableId) {
		return sitDown(new Peer(user, password), code, tableId);
	}

	/** The other user sits down at the table (by id) of the game code. */
	protected Peer sitDown(Peer p, String code, int tableId) {
		p.send(Constants.JOIN_ROOM_NEW, CommonString.newBuilder().setValue(code).build());
		p.send(Constants.ACTION_JOIN_TABLE, CommonVectorValue.newBuilder().addElementLstIntValue(tableId)
				.addElementLstStringValue("").build());
		p.expect(Constants.ACTION_JOIN_TABLE);
		return p;
	}

	/** The hand on at the table on the stand-in server; null between hands. */
	protected TableGame.Hand hand(Table t) {
		return server.tables.game(t).hand(t);
	}

	/** The seat of the user (or stand-in) at the table on the stand-in server. */
	protected static Table.Seat seat(Table t, String username) {
		for (Table.Seat s : t.seatList()) {
			if (s.username.equals(username)) {
				return s;
			}
		}
		return null;
	}

	/** The card ids of a row of cards. */
	protected static Vector<Integer> ids(List<CardView> cards) {
		Vector<Integer> v = new Vector<Integer>();
		for (CardView c : cards) {
			v.add(c.getCardId());
		}
		return v;
	}

	/** Picks a row of the list dialog (kick, invite, player count) as a tap does. */
	protected static void pick(Dialog d, int row) {
		ListView list = (ListView) d.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/** Alice's table on the stand-in server. */
	protected Table aliceTable() {
		Vector<Connection> v = server.connectionsOf(server.accounts.get("alice"));
		return v.isEmpty() ? null : v.firstElement().table;
	}
}
