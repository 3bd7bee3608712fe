// Stand-in for the game server's services that every table shares (the real server cannot be
// had): ready (53), start (54) handed to the game of the table's code (TableGame), the balance
// (25), chat (50), stickers and thrown items (96), the host's menu: bet (70), kick (60), password
// (73), player count (74), quick play (91); the invite list (87), the friend request (15) passed
// to the other user and its answer (16), and leave (52), also of a user who only watches the table
// (a poker table, before buying in), who gets what the table is told; a lost connection leaves
// too, unless the game keeps the seat for the user's return (TableService.rejoin). A stand-in
// opponent hosting a table starts the hand once every other seat is ready. Each game's move
// services are handed to its class here, by the code of the sender's table.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class TableCommon {
	/** Seconds per turn that quick play (91) sets. */
	public static final int QUICK_SECONDS = 10;

	final GameServer server;
	private final Hashtable<String, TableGame> games = new Hashtable<String, TableGame>();
	/** A game's own handlers of services that it answers in or out of a hand, by code and service. */
	private final Hashtable<String, Handler> handlers = new Hashtable<String, Handler>();
	/** Friend requests waiting for an answer, as "from>to" usernames. */
	private final Vector<String> requests = new Vector<String>();

	public TableCommon(GameServer server) {
		this.server = server;
		server.on(Constants.GAME_TOGGLE_READY, this::ready);
		server.on(Constants.GAME_START_GAME, this::start);
		server.on(Constants.UPDATE_BALANCE, this::balance);
		server.on(Constants.GAME_CHAT, this::chat);
		server.on(Constants.STICKER, this::sticker);
		server.on(Constants.GAME_DEPOSIT, this::deposit);
		server.on(Constants.GAME_KICK_PLAYER, this::kick);
		server.on(Constants.GAME_SET_TABLE_PWD, this::password);
		server.on(Constants.GAME_SET_NUM_PLAYER, this::players);
		server.on(Constants.BEM_QUICK_PLAY, this::quickPlay);
		server.on(Constants.GAME_GET_LIST_INVITE_PLAYER, this::inviteList);
		server.on(Constants.ACTION_REQUEST_MAKE_FRIEND, this::friendRequest);
		server.on(Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST, this::friendReply);
		server.on(Constants.ACTION_LEAVE_TABLE, (c, pkt) -> leave(c));
	}

	/** Registers a game for its codes, and its move services (handed to it by table code). */
	void add(TableGame game, String[] codes, int[] moves) {
		for (String code : codes) {
			games.put(code, game);
		}
		for (int service : moves) {
			server.on(service, this::move);
		}
	}

	/**
	 * A service that the game's handler answers at tables of these codes, in or out of a hand;
	 * at other tables it stays a move service.
	 */
	void on(String[] codes, int service, Handler handler) {
		for (String code : codes) {
			handlers.put(code + "/" + service, handler);
		}
		server.on(service, this::move);
	}

	/** The game played at the table; null when the stand-in has none for its code. */
	public TableGame game(Table t) {
		return games.get(t.code);
	}

	/** The connection's seat at its table; null when it sits nowhere. */
	private static Table.Seat seat(Connection c) {
		Table t = c.table;
		if (t != null) {
			for (Table.Seat s : t.seatList()) {
				if (s.connection == c) {
					return s;
				}
			}
		}
		return null;
	}

	/** The seat by username at the table; null when none. */
	private static Table.Seat seat(Table t, String username) {
		for (Table.Seat s : t.seatList()) {
			if (s.username.equalsIgnoreCase(username)) {
				return s;
			}
		}
		return null;
	}

	/** Sends the message to every user at the table. */
	void sendAll(Table t, int service, AbstractOutputWriter message) throws IOException {
		sendOthers(t, null, service, message);
	}

	/** Sends the message to every user at the table, seated or watching, but the given connection's. */
	void sendOthers(Table t, Connection but, int service, AbstractOutputWriter message) throws IOException {
		for (Table.Seat s : t.seatList()) {
			if (s.connection != null && s.connection != but) {
				s.connection.send(service, message);
			}
		}
		for (Connection w : t.watcherList()) {
			if (w != but) {
				w.send(service, message);
			}
		}
	}

	private static void error(Table.Seat s, String msg) throws IOException {
		if (s.connection != null) {
			s.connection.error(msg);
		}
	}

	/** The seat of a request that needs one: null (and an error sent) when the user sits nowhere. */
	static Table.Seat seated(Connection c) throws IOException {
		Table.Seat s = seat(c);
		if (s == null) {
			c.error("B\u1ea1n ch\u01b0a v\u00e0o b\u00e0n");
		}
		return s;
	}

	/** The host's seat of a host's request: null (and an error sent) for anyone else. */
	private static Table.Seat host(Connection c) throws IOException {
		Table.Seat s = seated(c);
		if (s != null && s != c.table.host()) {
			c.error("Ch\u1ec9 ch\u1ee7 b\u00e0n \u0111\u01b0\u1ee3c l\u00e0m vi\u1ec7c n\u00e0y");
			return null;
		}
		return s;
	}

	/** Whether a hand is on at the table; tells the seat so when it is. */
	private boolean playing(Table t, Table.Seat s) throws IOException {
		TableGame g = game(t);
		if (g != null && g.hand(t) != null) {
			error(s, t.name() + " \u0111ang ch\u01a1i");
			return true;
		}
		return false;
	}

	/** Sets the seat's ready state and tells the table (53 [username], [1 ready / 0 not]). */
	void ready(Table t, Table.Seat s, boolean ready) throws IOException {
		s.ready = ready;
		sendAll(t, Constants.GAME_TOGGLE_READY, CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
				.addElementLstIntValue(ready ? 1 : 0).build());
	}

	/** 53: the user is ready, or no longer. */
	private void ready(Connection c, K2Packet pkt) throws IOException {
		Table.Seat s = seated(c);
		if (s == null) {
			return;
		}
		Table t = c.table;
		synchronized (t) {
			if (!playing(t, s)) {
				ready(t, s, !s.ready);
				standInHostStarts(t);
			}
		}
	}

	/** A stand-in opponent hosting the table starts the hand once every other seat is ready. */
	private void standInHostStarts(Table t) throws IOException {
		Table.Seat host = t.host();
		if (host == null || host.account != null) {
			return;
		}
		Vector<Table.Seat> seats = t.seatList();
		boolean all = seats.size() > 1;
		for (Table.Seat s : seats) {
			all &= s.ready;
		}
		if (all) {
			start(t, host);
		}
	}

	/** 54: the host starts the hand. */
	private void start(Connection c, K2Packet pkt) throws IOException {
		Table.Seat s = host(c);
		if (s != null) {
			synchronized (c.table) {
				start(c.table, s);
			}
		}
	}

	/** The host starts a hand: every other seat is ready, and there are two at least. */
	private void start(Table t, Table.Seat host) throws IOException {
		TableGame g = game(t);
		Vector<Table.Seat> seats = t.seatList();
		boolean ready = true;
		for (Table.Seat s : seats) {
			ready &= s == host || s.ready;
		}
		if (g == null) {
			error(host, "Ch\u01b0a c\u00f3 tr\u00f2 ch\u01a1i " + t.code);
		} else if (!playing(t, host)) {
			if (seats.size() < 2) {
				error(host, "Ch\u01b0a \u0111\u1ee7 ng\u01b0\u1eddi ch\u01a1i");
			} else if (!ready) {
				error(host, "Ch\u01b0a \u0111\u1ee7 ng\u01b0\u1eddi s\u1eb5n s\u00e0ng");
			} else {
				g.start(t);
			}
		}
	}

	/**
	 * One of a game's move services, handed to the game of the sender's table during its hand, or
	 * to that game's own handler of the service.
	 */
	private void move(Connection c, K2Packet pkt) throws IOException {
		Handler own = c.table == null ? null : handlers.get(c.table.code + "/" + pkt.service);
		if (own != null) {
			own.handle(c, pkt);
			return;
		}
		Table.Seat s = seated(c);
		if (s == null) {
			return;
		}
		Table t = c.table;
		synchronized (t) {
			TableGame g = game(t);
			TableGame.Hand h = g == null ? null : g.hand(t);
			if (h == null || !h.seats.contains(s)) {
				c.error("B\u1ea1n kh\u00f4ng ch\u01a1i v\u00e1n n\u00e0y");
			} else {
				g.move(t, h, s, pkt.service, pkt);
				g.play(t, h);
			}
		}
	}

	/** 25: the user's balance. */
	private void balance(Connection c, K2Packet pkt) throws IOException {
		if (c.account != null) {
			c.send(Constants.UPDATE_BALANCE, CommonInt.newBuilder().setValue(c.account.balance).build());
		}
	}

	/** 50 text: said at the table; the others get 50 [username, text]. */
	private void chat(Connection c, K2Packet pkt) throws IOException {
		Table.Seat s = seated(c);
		if (s != null) {
			sendOthers(c.table, c, Constants.GAME_CHAT, CommonVectorValue.newBuilder()
					.addElementLstStringValue(s.username)
					.addElementLstStringValue(CommonString.parseFrom(pkt.body).getValue()).build());
		}
	}

	/**
	 * 96 [sticker(, target seat)]: a sticker (100 + i) or an item thrown at a seat (200 + i); the
	 * others get 96 [sender's seat, sticker, target seat or -1].
	 */
	private void sticker(Connection c, K2Packet pkt) throws IOException {
		Table.Seat s = seated(c);
		if (s != null) {
			Vector<Long> req = CommonVectorValue.parseFrom(pkt.body).getLstIntValue();
			sendOthers(c.table, c, Constants.STICKER, CommonVectorValue.newBuilder()
					.addElementLstIntValue(s.position).addElementLstIntValue(req.elementAt(0))
					.addElementLstIntValue(req.size() > 1 ? req.elementAt(1) : -1).build());
		}
	}

	/** 70 bet: a bet change between hands, which the game of the table makes. */
	private void deposit(Connection c, K2Packet pkt) throws IOException {
		Table.Seat s = seated(c);
		if (s == null) {
			return;
		}
		Table t = c.table;
		long bet = CommonInt.parseFrom(pkt.body).getValue();
		synchronized (t) {
			if (game(t) == null || playing(t, s)) {
				return;
			} else if (bet <= 0 || bet > s.balance()) {
				c.error("M\u1ee9c c\u01b0\u1ee3c " + bet + " kh\u00f4ng h\u1ee3p l\u1ec7");
			} else {
				game(t).deposit(t, s, bet);
			}
		}
	}

	/** 60 username: the host sends a player away. */
	private void kick(Connection c, K2Packet pkt) throws IOException {
		Table.Seat host = host(c);
		if (host == null) {
			return;
		}
		Table t = c.table;
		Table.Seat s = seat(t, CommonString.parseFrom(pkt.body).getValue());
		if (s == null || s == host) {
			c.error("Kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i n\u00e0y");
		} else {
			synchronized (t) {
				leave(t, s, true);
			}
		}
	}

	/** 52: the user leaves its table. */
	void leave(Connection c) throws IOException {
		Table.Seat s = seat(c);
		Table t = c.table;
		if (s != null) {
			synchronized (t) {
				leave(t, s, false);
			}
		} else if (t != null) {
			// A user who only watches goes at once; it gets 52 [username, host], [0].
			t.leave(c);
			Table.Seat host = t.host();
			c.send(Constants.ACTION_LEAVE_TABLE, CommonVectorValue.newBuilder().addElementLstStringValue(c.account.username)
					.addElementLstStringValue(host == null ? "" : host.username).addElementLstIntValue(0).build());
		}
	}

	/**
	 * The connection has closed: a seat in a hand whose game keeps it stays there, away, for the
	 * user to come back to; otherwise the user leaves its table (or stops watching it).
	 */
	void closed(Connection c) throws IOException {
		Table.Seat s = seat(c);
		Table t = c.table;
		if (s != null) {
			synchronized (t) {
				TableGame g = game(t);
				TableGame.Hand h = g == null ? null : g.hand(t);
				if (h != null && h.seats.contains(s) && g.keepsSeat()) {
					s.connection = null;
					c.table = null;
				} else {
					leave(t, s, false);
				}
			}
		} else {
			leave(c);
		}
	}

	/**
	 * The seat leaves the table, losing its part of a hand on; the table and the one who left get
	 * 52 [username, host], [1 kicked / 0 not, its seat, the host's seat], or the game's own form. A
	 * stand-in host may then start.
	 */
	void leave(Table t, Table.Seat s, boolean kicked) throws IOException {
		TableGame g = game(t);
		TableGame.Hand h = g == null ? null : g.hand(t);
		boolean hadTurn = h != null && g.turn(t, h) == s;
		if (h != null && h.seats.contains(s)) {
			g.left(t, h, s);
		}
		if (g != null) {
			g.leaving(t, s);
		}
		t.remove(s);
		Table.Seat host = t.host();
		CommonVectorValue left = g == null ? null : g.leaveMessage(t, s, host, kicked, hadTurn);
		if (left == null) {
			left = CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
					.addElementLstStringValue(host == null ? "" : host.username).addElementLstIntValue(kicked ? 1 : 0)
					.addElementLstIntValue(s.position).addElementLstIntValue(host == null ? -1 : host.position).build();
		}
		sendAll(t, Constants.ACTION_LEAVE_TABLE, left);
		if (s.connection != null) {
			s.connection.send(Constants.ACTION_LEAVE_TABLE, left);
		}
		if (h != null && g.hand(t) == h) {
			g.play(t, h);
		} else {
			standInHostStarts(t);
		}
	}

	/** 73 password: the host locks the table ("" unlocks it). */
	private void password(Connection c, K2Packet pkt) throws IOException {
		if (host(c) != null) {
			c.table.password = CommonString.parseFrom(pkt.body).getValue();
			c.send(Constants.GAME_SET_TABLE_PWD, CommonString.newBuilder()
					.setValue(c.table.name() + " c\u00f3 m\u1eadt kh\u1ea9u " + c.table.password).build());
		}
	}

	/** 74 number: the host sets how many may sit (2 to 4, not fewer than sit there). */
	private void players(Connection c, K2Packet pkt) throws IOException {
		if (host(c) == null) {
			return;
		}
		Table t = c.table;
		int n = (int) CommonInt.parseFrom(pkt.body).getValue();
		if (n < 2 || n > 4 || n < t.seatList().size()) {
			c.error("Kh\u00f4ng th\u1ec3 \u0111\u1eb7t " + n + " ng\u01b0\u1eddi ch\u01a1i");
		} else {
			t.maxPlayer = n;
			sendAll(t, Constants.GAME_SET_NUM_PLAYER, CommonString.newBuilder()
					.setValue(t.name() + " t\u1ed1i \u0111a " + n + " ng\u01b0\u1eddi ch\u01a1i").build());
		}
	}

	/** 91 quick: the host asks for quick play; the table gets 91 [quick, seconds per turn]. */
	private void quickPlay(Connection c, K2Packet pkt) throws IOException {
		if (host(c) != null) {
			sendAll(c.table, Constants.BEM_QUICK_PLAY, CommonVectorValue.newBuilder()
					.addElementLstIntValue(CommonInt.parseFrom(pkt.body).getValue())
					.addElementLstIntValue(QUICK_SECONDS).build());
		}
	}

	/**
	 * 87: who may be invited: 87 [username, screen name]..., [balance]... of the users on line who
	 * sit at no table in the inviter's room (its table list open) and whose money covers the
	 * table's bet.
	 */
	private void inviteList(Connection c, K2Packet pkt) throws IOException {
		Table.Seat me = seated(c);
		if (me == null) {
			return;
		}
		CommonVectorValue.Builder b = CommonVectorValue.newBuilder();
		Vector<Account> listed = new Vector<Account>();
		for (Connection other : server.connectionList()) {
			Account a = other.account;
			if (a != null && a != c.account && other.table == null && c.table.code.equals(other.room) && !listed.contains(a)
					&& a.balance >= c.table.blind) {
				listed.add(a);
				b.addElementLstStringValue(a.username).addElementLstStringValue(a.screenName)
						.addElementLstIntValue(a.balance);
			}
		}
		c.send(Constants.GAME_GET_LIST_INVITE_PLAYER, b.build());
	}

	/** 15 username: a friend request, passed to that user as 15 [message, requester]. */
	private void friendRequest(Connection c, K2Packet pkt) throws IOException {
		String name = CommonString.parseFrom(pkt.body).getValue();
		Account to = server.accounts.get(name);
		Vector<Connection> v = server.connectionsOf(to);
		if (c.account == null || v.isEmpty()) {
			c.error(name + " kh\u00f4ng tr\u1ef1c tuy\u1ebfn");
		} else if (to.friends.contains(c.account.username)) {
			c.error(to.screenName + " \u0111\u00e3 l\u00e0 b\u1ea1n c\u1ee7a b\u1ea1n");
		} else {
			requests.add(c.account.username + ">" + to.username);
			for (Connection other : v) {
				other.send(Constants.ACTION_REQUEST_MAKE_FRIEND, CommonVectorValue.newBuilder()
						.addElementLstStringValue(c.account.screenName + " mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n")
						.addElementLstStringValue(c.account.username).build());
			}
		}
	}

	/**
	 * 16 [1 accept / 0 refuse], [requester]: the answer to a friend request; accepted, each is the
	 * other's friend. Both get 16 [answer], [the other one].
	 */
	private void friendReply(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue req = CommonVectorValue.parseFrom(pkt.body);
		boolean accept = req.getLstIntValue().elementAt(0) == 1;
		Account from = server.accounts.get((String) req.getLstStringValue().elementAt(0));
		if (c.account == null || from == null || !requests.remove(from.username + ">" + c.account.username)) {
			c.error("Kh\u00f4ng c\u00f3 l\u1eddi m\u1eddi k\u1ebft b\u1ea1n n\u00e0y");
			return;
		}
		if (accept) {
			from.friends.add(c.account.username);
			c.account.friends.add(from.username);
		}
		c.send(Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST, CommonVectorValue.newBuilder()
				.addElementLstIntValue(accept ? 1 : 0).addElementLstStringValue(from.username).build());
		for (Connection other : server.connectionsOf(from)) {
			other.send(Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST, CommonVectorValue.newBuilder()
					.addElementLstIntValue(accept ? 1 : 0).addElementLstStringValue(c.account.username).build());
		}
	}
}
