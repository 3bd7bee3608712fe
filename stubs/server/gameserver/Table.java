// Stand-in for the game server's table record (the real server cannot be had): one table of a
// game code with its bet, seat count, password and the players seated at it, users (with their
// connection) and stand-in opponents, and the users who watch it without a seat. TableService keeps
// them in memory.
package gameserver;

import java.util.Vector;

public class Table {
	/** One seated player: a logged-in user, or a stand-in opponent when account is null. */
	public static class Seat {
		public final Account account;
		/** Null for a stand-in, and for a user away from a hand it may come back to. */
		public Connection connection;
		public final String username;
		public final String screenName;
		public final int position;
		/** A stand-in opponent's money; a user's is the account balance. */
		long standInBalance;
		/** Ready for the next hand; a stand-in opponent always is. */
		public boolean ready;
		/** The seat's own bet where the game has one (Ba cây); the table's bet when seated. */
		public long bet;

		Seat(Account account, Connection connection, int position) {
			this.account = account;
			this.connection = connection;
			this.username = account.username;
			this.screenName = account.screenName;
			this.position = position;
			this.standInBalance = 0;
		}

		Seat(String username, String screenName, int position, long balance) {
			this.account = null;
			this.connection = null;
			this.username = username;
			this.screenName = screenName;
			this.position = position;
			this.standInBalance = balance;
			this.ready = true;
		}

		public long balance() {
			return account == null ? standInBalance : account.balance;
		}

		public int gender() {
			return account == null ? 1 : account.gender;
		}
	}

	public final String code;
	public final int id;
	public long blind;
	public int maxPlayer;
	/** "" when the table has none. */
	public String password;
	/** Chắn's rule from create (the host may change it): 0 ù rộng, 4 ù hẹp. */
	public int rule;
	public boolean playing;
	private final Vector<Seat> seats = new Vector<Seat>();
	/** Users at the table who sit in no seat: at poker, until they buy in. */
	private final Vector<Connection> watchers = new Vector<Connection>();
	private int lastStandIn = 0;

	public Table(String code, int id, long blind, int maxPlayer, String password, int rule) {
		this.code = code;
		this.id = id;
		this.blind = blind;
		this.maxPlayer = maxPlayer;
		this.password = password == null ? "" : password;
		this.rule = rule;
	}

	public boolean locked() {
		return password.length() > 0;
	}

	public String name() {
		return "B\u00e0n " + (id + 1);
	}

	public synchronized boolean full() {
		return seats.size() >= maxPlayer;
	}

	/**
	 * The lowest free seat position, -1 when the table is full. A table of four or fewer seats
	 * numbers them as the card screens draw them, by the clock: 0 (12h), 3, 6, 9.
	 */
	private int freePosition() {
		int step = maxPlayer <= 4 ? 3 : 1;
		for (int p = 0; p < maxPlayer * step; p += step) {
			boolean taken = false;
			for (Seat s : seats) {
				taken |= s.position == p;
			}
			if (!taken) {
				return p;
			}
		}
		return -1;
	}

	/** Seats a stand-in opponent whose money is a hundred bets. */
	public synchronized Seat addStandIn() {
		lastStandIn++;
		Seat s = new Seat("may" + id + "_" + lastStandIn, "M\u00e1y " + lastStandIn, freePosition(), blind * 100);
		s.bet = blind;
		seats.add(s);
		return s;
	}

	/** Seats the user of this connection; null when the table is full. */
	public synchronized Seat sit(Connection c) {
		return sit(c, freePosition());
	}

	/** Seats the user of this connection at the position; null when that is no free seat. */
	public synchronized Seat sit(Connection c, int p) {
		if (p < 0 || p >= maxPlayer * (maxPlayer <= 4 ? 3 : 1)) {
			return null;
		}
		for (Seat s : seats) {
			if (s.position == p) {
				return null;
			}
		}
		Seat s = new Seat(c.account, c, p);
		s.bet = blind;
		seats.add(s);
		watchers.remove(c);
		c.table = this;
		return s;
	}

	/** The user of this connection is at the table without a seat. */
	public synchronized void watch(Connection c) {
		watchers.add(c);
		c.table = this;
	}

	public synchronized Vector<Connection> watcherList() {
		return new Vector<Connection>(watchers);
	}

	public synchronized void leave(Connection c) {
		watchers.remove(c);
		for (int i = seats.size() - 1; i >= 0; i--) {
			if (seats.elementAt(i).connection == c) {
				seats.removeElementAt(i);
			}
		}
		if (c.table == this) {
			c.table = null;
		}
	}

	/** Takes the seat away (a kicked player); the user's connection no longer sits here. */
	public synchronized void remove(Seat s) {
		seats.remove(s);
		if (s.connection != null && s.connection.table == this) {
			s.connection.table = null;
		}
	}

	/** The first seated player hosts the table. */
	public synchronized Seat host() {
		return seats.isEmpty() ? null : seats.firstElement();
	}

	public synchronized Vector<Seat> seatList() {
		return new Vector<Seat>(seats);
	}

	public synchronized boolean hasOther(Connection c) {
		for (Seat s : seats) {
			if (s.connection != c) {
				return true;
			}
		}
		return false;
	}
}
