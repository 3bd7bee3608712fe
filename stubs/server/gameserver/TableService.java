// Stand-in for the game server's rooms and tables (the real server cannot be had): a few tables
// per game code in memory, made the first time a code is asked for (bets from the blinds list,
// some locked, some with stand-in players; a table is playing while a hand is on at it); the
// table lists (354, more pages as 355), join (51), create (350) and quick join (351) answered as
// a join, leave room (4) and the invitation (67) forwarded to the invited user in the table's
// room (69), and the seat kept in a hand given back at the next login (51). Every reply is
// computed from the request, the connection and the tables.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayer;
import com.belrotro.media.choibaionline.proto.GambTable;
import com.belrotro.media.choibaionline.proto.JoinTableResponse;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class TableService {
	/** Tables made for each game code. */
	public static final int TABLES_PER_CODE = 6;
	/** Tables per list reply; the rest follow in more replies. */
	public static final int PAGE = 4;
	/** Password of the seeded locked tables. */
	public static final String SEED_PASSWORD = "1234";
	/** Seconds per turn, sent where a join carries the turn time. */
	public static final int TURN_SECONDS = 20;

	private final GameServer server;
	private final Hashtable<String, Vector<Table>> rooms = new Hashtable<String, Vector<Table>>();
	/** The game codes in the order their rooms were made: a room's id is its place here. */
	private final Vector<String> roomIds = new Vector<String>();

	public TableService(GameServer server) {
		this.server = server;
		server.on(Constants.JOIN_ROOM_NEW, this::listTables);
		server.on(Constants.ACTION_LEAVE_ROOM, this::leaveRoom);
		server.on(Constants.ACTION_JOIN_TABLE, this::joinTable);
		server.on(Constants.CREATE_TABLE, this::createTable);
		server.on(Constants.QUICK_TABLE, this::quickTable);
		server.on(Constants.GAME_INVITE_PLAYER, this::invite);
	}

	/** Every blind of the blind groups once, lowest first. */
	private static Vector<Long> blinds() {
		Vector<Long> v = new Vector<Long>();
		for (int i = 0; i < LoginService.BLINDS.length; i++) {
			for (int j = 2; j < LoginService.BLINDS[i].length; j++) {
				if (!v.contains(LoginService.BLINDS[i][j])) {
					v.add(LoginService.BLINDS[i][j]);
				}
			}
		}
		return v;
	}

	/** The tier of poker0..3 and xocdia0..3, 0 for other codes. */
	private static int tier(String code) {
		char last = code.length() == 0 ? ' ' : code.charAt(code.length() - 1);
		return Character.isDigit(last) ? last - '0' : 0;
	}

	/** Seats per table: poker 5 or 9, Xóc đĩa and Ba cây chương 9, the other card games 4. */
	private static int seatsFor(String code, int id) {
		if (code.startsWith("poker")) {
			return id % 2 == 0 ? 5 : 9;
		}
		return code.startsWith("xocdia") || code.equals(Constants.GAME_3CAY_CHUONG) ? 9 : 4;
	}

	/**
	 * The code's tables, made on first use: bets climb the blinds list from the code's tier; every
	 * third table from the second is locked; table i seats i % 3 stand-in players, the fifth is
	 * full; every second Chắn table is Ù hẹp.
	 */
	private synchronized Vector<Table> room(String code) {
		Vector<Table> tables = rooms.get(code);
		if (tables == null) {
			tables = new Vector<Table>();
			Vector<Long> blinds = blinds();
			for (int i = 0; i < TABLES_PER_CODE; i++) {
				Table t = new Table(code, i, blinds.elementAt((tier(code) + i) % blinds.size()), seatsFor(code, i),
						i % 3 == 1 ? SEED_PASSWORD : "", code.equals(Constants.GAME_CHAN) && i % 2 == 1 ? 4 : 0);
				int players = i == 4 ? t.maxPlayer : i % 3;
				for (int p = 0; p < players; p++) {
					t.addStandIn();
				}
				tables.add(t);
			}
			rooms.put(code, tables);
			roomIds.add(code);
		}
		return tables;
	}

	/** The id of the code's room, as a friend list or leaderboard gives it for joining (51). */
	public synchronized int roomId(String code) {
		room(code);
		return roomIds.indexOf(code);
	}

	private Table find(String code, int id) {
		if (code == null) {
			return null;
		}
		for (Table t : room(code)) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/** A new table in the code's room with the next id. */
	private synchronized Table create(String code, long blind, int maxPlayer, String password, int rule) {
		Vector<Table> tables = room(code);
		Table t = new Table(code, tables.isEmpty() ? 0 : tables.lastElement().id + 1, blind, maxPlayer, password, rule);
		tables.add(t);
		return t;
	}

	/**
	 * 354 game code: the client enters that room and gets its tables, a page per reply (354, then
	 * 355), each with the user's balance and the code.
	 */
	private void listTables(Connection c, K2Packet pkt) throws IOException {
		String code = CommonString.parseFrom(pkt.body).getValue();
		c.room = code;
		Vector<Table> tables = new Vector<Table>(room(code));
		int service = Constants.JOIN_ROOM_NEW;
		for (int from = 0; from == 0 || from < tables.size(); from += PAGE) {
			Vector<GambTable> page = new Vector<GambTable>();
			for (int i = from; i < tables.size() && i < from + PAGE; i++) {
				Table t = tables.elementAt(i);
				page.add(message(GambTable.class, "id", t.id, "numPlayer", t.seatList().size(),
						"maxPlayer", t.maxPlayer, "isPlaying", t.playing ? 1 : 0, "isLocked", t.locked() ? 1 : 0,
						"blind", t.blind, "isQuick", 0));
			}
			c.send(service, message(ListGambTableResponse.class, "lstTable", page,
					"balance", c.account == null ? 0 : c.account.balance, "gameCode", code));
			service = Constants.LIST_TABLE_NEW;
		}
	}

	/** 4: the client leaves its room. */
	private void leaveRoom(Connection c, K2Packet pkt) throws IOException {
		c.room = null;
		c.send(Constants.ACTION_LEAVE_ROOM);
	}

	/**
	 * 51 [table id], [password]: a table of the client's room; 51 [room id, table id], [password]:
	 * a table of that room (a friend's), which the client enters.
	 */
	private void joinTable(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue req = CommonVectorValue.parseFrom(pkt.body);
		Vector ints = req.getLstIntValue();
		int id = ints.isEmpty() ? -1 : (int) (long) (Long) ints.lastElement();
		String pwd = req.getLstStringValue().isEmpty() ? "" : (String) req.getLstStringValue().elementAt(0);
		if (ints.size() > 1) {
			int room = (int) (long) (Long) ints.firstElement();
			synchronized (this) {
				c.room = room >= 0 && room < roomIds.size() ? roomIds.elementAt(room) : null;
			}
		}
		Table t = find(c.room, id);
		if (t == null) {
			c.error("B\u00e0n " + (id + 1) + " kh\u00f4ng t\u1ed3n t\u1ea1i");
		} else if (t.locked() && !t.password.equals(pwd)) {
			c.error("Sai m\u1eadt kh\u1ea9u b\u00e0n " + (id + 1));
		} else {
			join(c, t);
		}
	}

	/** 350 [players, bet(, Chắn's rule)], [game code, password]: a new table, joined. */
	private void createTable(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue req = CommonVectorValue.parseFrom(pkt.body);
		Vector ints = req.getLstIntValue();
		Vector strings = req.getLstStringValue();
		int players = (int) (long) (Long) ints.elementAt(0);
		long blind = (Long) ints.elementAt(1);
		int rule = ints.size() > 2 ? (int) (long) (Long) ints.elementAt(2) : 0;
		String code = (String) strings.elementAt(0);
		c.room = code;
		// Ba cây chương's create dialog hides the player count: its tables have their nine seats.
		join(c, create(code, blind, code.equals(Constants.GAME_3CAY_CHUONG) ? seatsFor(code, 0) : players,
				(String) strings.elementAt(1), rule));
	}

	/**
	 * 351 game code: the open table with a free seat and the most players that the user's money
	 * covers; a new table at the lowest bet when there is none.
	 */
	private void quickTable(Connection c, K2Packet pkt) throws IOException {
		String code = CommonString.parseFrom(pkt.body).getValue();
		c.room = code;
		Table best = null;
		for (Table t : room(code)) {
			if (!t.locked() && !t.full() && t.blind <= c.account.balance
					&& (best == null || t.seatList().size() > best.seatList().size())) {
				best = t;
			}
		}
		if (best == null) {
			best = create(code, blinds().firstElement(), seatsFor(code, 0), "", 0);
		}
		join(c, best);
	}

	/**
	 * Seats the user (leaving any table it sat at; at poker it only watches), adds a stand-in
	 * opponent when nobody else sits there, answers the join and tells the other users at the
	 * table about the newcomer.
	 */
	private void join(Connection c, Table t) throws IOException {
		if (c.table != null) {
			c.table.leave(c);
		}
		// At poker the user watches the table until it buys in at a seat (PokerGame, 500).
		boolean watch = t.code.startsWith("poker");
		Table.Seat me = watch ? null : t.sit(c);
		if (watch) {
			t.watch(c);
		} else if (me == null) {
			c.error(t.name() + " \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi");
			return;
		}
		if (!t.hasOther(c)) {
			t.addStandIn();
		}
		Vector<Table.Seat> seats = t.seatList();
		Vector<GambPlayer> players = new Vector<GambPlayer>();
		for (Table.Seat s : seats) {
			players.add(player(t, s));
		}
		c.send(Constants.ACTION_JOIN_TABLE, response(t, players, me));
		if (me == null) {
			return;
		}
		Vector<GambPlayer> newcomer = new Vector<GambPlayer>();
		newcomer.add(player(t, me));
		for (Table.Seat s : seats) {
			if (s.connection != null && s.connection != c) {
				s.connection.send(Constants.ACTION_JOIN_TABLE, response(t, newcomer, s));
			}
		}
		if (server.tables.game(t) != null) {
			server.tables.game(t).sat(t, me);
		}
	}

	/** A message's fields, then the game's own (which replace those of the same name). */
	private static Object[] with(Object[] fields, Object[] more) {
		Object[] all = Arrays.copyOf(fields, fields.length + more.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		return all;
	}

	/** One seat as the join reply lists it: in the hand on, with its cards left. */
	private GambPlayer player(Table t, Table.Seat s) {
		TableGame g = server.tables.game(t);
		TableGame.Hand h = g == null ? null : g.hand(t);
		boolean playing = h != null && h.seats.contains(s);
		return message(GambPlayer.class, with(new Object[] {
				"username", s.username,
				"id", s.position,
				"seatPosition", s.position,
				"isHost", s == t.host() ? 1 : 0,
				"isReady", s.ready ? 1 : 0,
				"isPlaying", playing ? 1 : 0,
				"balance", s.balance(),
				"gender", s.gender(),
				"lstAvatarId", new Vector<Integer>(),
				"imgAvatar", s.account == null ? "" : server.avatarUrl(s.account),
				"screenName", s.screenName,
				"quiter", 0,
				"blind", s.bet,
				"isUpBo", 0,
				"tlNumCardLeft", playing && h != null ? h.cards.get(s).size() : 0,
				"pokerMoney", Math.min(s.balance(), t.blind * 200),
				"pokerStatus", 0,
				"pokerPotMoney", 0L }, server.tables.game(t) == null ? new Object[0] : server.tables.game(t).seatFields(t, s)));
	}

	/**
	 * The join reply for the seat "to", with the fields that the table's game reads
	 * (KParser2's join case): the seat (speedType; chickenKoin for Chắn), the turn time (Ba cây
	 * chương's: the betting seconds * 100 + the turn's), the pot, the seat count or the largest bet;
	 * then the game's own (TableGame.joinFields).
	 */
	private JoinTableResponse response(Table t, Vector<GambPlayer> players, Table.Seat to) {
		String code = t.code;
		int speedType = to == null ? 0 : to.position;
		long chickenKoin = 0;
		long maxTo = t.maxPlayer;
		if (code.startsWith("bacay")) {
			speedType = code.equals(Constants.GAME_3CAY_CHUONG) ? ChuongGame.BET_SECONDS * 100 + TURN_SECONDS : TURN_SECONDS;
		}
		if (code.equals("chan")) {
			chickenKoin = to.position;
		} else if (code.equals("lieng")) {
			maxTo = to.balance();
		}
		return message(JoinTableResponse.class, with(new Object[] {
				"lstPlayer", players,
				"blind", t.blind,
				"tableName", t.name(),
				"speedType", speedType,
				"turn", code.startsWith("poker") ? "" : code,
				"maxTo", maxTo,
				"chickenKoin", chickenKoin,
				"aCard", new Vector<Integer>(),
				"olpTotalQuestion", 0,
				"olpCurrentQuestionNumber", code.equals("chan") ? -1 : 0 },
				server.tables.game(t) == null ? new Object[0] : server.tables.game(t).joinFields(t, to)));
	}

	/**
	 * At a login: the seat that the account's dropped connection left in a hand takes this
	 * connection back, and the client gets the table as at a join (51).
	 */
	void rejoin(Connection c) throws IOException {
		Vector<Vector<Table>> all;
		synchronized (this) {
			all = new Vector<Vector<Table>>(rooms.values());
		}
		for (Vector<Table> tables : all) {
			for (Table t : tables) {
				for (Table.Seat s : t.seatList()) {
					if (s.account == c.account && s.connection == null) {
						s.connection = c;
						c.table = t;
						c.room = t.code;
						Vector<GambPlayer> players = new Vector<GambPlayer>();
						for (Table.Seat p : t.seatList()) {
							players.add(player(t, p));
						}
						c.send(Constants.ACTION_JOIN_TABLE, response(t, players, s));
						return;
					}
				}
			}
		}
	}

	/**
	 * 67 username: the user at a table invites another logged-in user in the table's room, who
	 * gets 69 [inviter, message], [table id].
	 */
	private void invite(Connection c, K2Packet pkt) throws IOException {
		String name = CommonString.parseFrom(pkt.body).getValue();
		Table t = c.table;
		if (t == null) {
			c.error("B\u1ea1n ch\u01b0a v\u00e0o b\u00e0n");
			return;
		}
		Vector<Connection> invited = new Vector<Connection>();
		for (Connection other : server.connectionsOf(server.accounts.get(name))) {
			if (t.code.equals(other.room)) {
				invited.add(other);
			}
		}
		for (Connection other : invited) {
			other.send(Constants.GAME_INVITE_RECEIVED, CommonVectorValue.newBuilder()
					.addElementLstStringValue(c.account.username)
					.addElementLstStringValue(c.account.screenName + " m\u1eddi b\u1ea1n v\u00e0o " + t.name()
							+ ", c\u01b0\u1ee3c " + t.blind)
					.addElementLstIntValue(t.id).build());
		}
		if (invited.isEmpty()) {
			c.error(name + " kh\u00f4ng tr\u1ef1c tuy\u1ebfn");
		}
	}
}
