// Stand-in for the game server's Ba cây chương (bacaychuong) (the real server cannot be had): Ba
// cây's play (BacayGame: the deal, turning the cards up, the points, each player's bet won or
// lost against the host's points) at nine seats, the first seated the banker (the host). A
// moment after a user sits down, and after each hand, the betting time opens where two sit:
// 88 [position, bet]... of each player but the banker, each bet the table's. In it a player sets
// its bet (70 bet -> 70 [position, bet]) from the table's up to what the banker can pay, and may
// ask another player for a side bet (86 [position, amount] -> that player gets 86 [asker's
// position, amount]), which that player accepts (89 [asker's position] -> each of the two gets
// 89 [the other's position, amount]); a side bet is won or lost on the two players' points. The
// cards are dealt once every user has set its bet, or when the betting time is up. A seat that
// leaves: 52 [1 kicked / 0 not, position, the host's position]. The stand-in opponent keeps the
// table's bet and accepts the side bets asked of it.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ChuongGame extends BacayGame {
	/** Seconds of the betting time. */
	public static final int BET_SECONDS = 30;
	/**
	 * Milliseconds from a user sitting down, or a hand's end, to the betting time: the screen
	 * that the join opens is up by then (it misses what comes before).
	 */
	public static final long PAUSE = 5000;

	/** A side bet one player asked another for; accepted or not. */
	private static class SideBet {
		final Table.Seat from, to;
		final long amount;
		boolean accepted;

		SideBet(Table.Seat from, Table.Seat to, long amount) {
			this.from = from;
			this.to = to;
			this.amount = amount;
		}
	}

	private static final String[] CODES = { Constants.GAME_3CAY_CHUONG };
	private final Timer clock = new Timer("chuong", true);
	/** The tables in their betting time, with the users still to set their bet. */
	private final Hashtable<Table, Vector<Table.Seat>> betting = new Hashtable<Table, Vector<Table.Seat>>();
	/** The side bets of each table's hand. */
	private final Hashtable<Table, Vector<SideBet>> sideBets = new Hashtable<Table, Vector<SideBet>>();

	public ChuongGame(TableCommon tables) {
		super(tables, CODES);
		tables.on(CODES, Constants.BACAY_CHUONG_ROUND_BET, this::ask);
		tables.on(CODES, Constants.BACAY_CHUONG_CONFIRM_ROUND_BET, this::accept);
	}

	@Override
	protected void sat(Table t, Table.Seat s) {
		later(t, PAUSE, null);
	}

	/**
	 * In a moment, at the table: the betting time opens (waiting null), or the one whose users
	 * are those waiting closes.
	 */
	private void later(final Table t, long millis, final Vector<Table.Seat> waiting) {
		clock.schedule(new TimerTask() {
			public void run() {
				synchronized (t) {
					try {
						if (waiting == null) {
							open(t);
						} else if (betting.get(t) == waiting) {
							close(t);
						}
					} catch (IOException e) {
					}
				}
			}
		}, millis);
	}

	/** The betting time, between hands where two sit: every player's bet is the table's. */
	private void open(Table t) throws IOException {
		Vector<Table.Seat> seats = t.seatList();
		if (hand(t) != null || betting.containsKey(t) || seats.size() < 2) {
			return;
		}
		Vector<Table.Seat> waiting = new Vector<Table.Seat>();
		CommonVectorValue.Builder bets = CommonVectorValue.newBuilder();
		for (Table.Seat s : seats) {
			if (s != t.host()) {
				s.bet = t.blind;
				bets.addElementLstIntValue(s.position).addElementLstIntValue(s.bet);
				if (s.account != null) {
					waiting.add(s);
				}
			}
		}
		betting.put(t, waiting);
		sideBets.put(t, new Vector<SideBet>());
		tables.sendAll(t, Constants.BACAY_CHUONG_START_BET, bets.build());
		later(t, BET_SECONDS * 1000L, waiting);
		if (waiting.isEmpty()) {
			close(t);
		}
	}

	/** The betting time ends: the cards are dealt where two still sit. */
	private void close(Table t) throws IOException {
		betting.remove(t);
		if (t.seatList().size() > 1) {
			start(t);
		}
	}

	/** 70 bet: a player's bet in the betting time, from the table's up to what the banker can pay. */
	@Override
	protected void deposit(Table t, Table.Seat s, long bet) throws IOException {
		Vector<Table.Seat> waiting = betting.get(t);
		Table.Seat banker = t.host();
		if (waiting == null || s == banker) {
			s.connection.error("Ch\u01b0a \u0111\u1ebfn l\u00fac \u0111\u1eb7t c\u01b0\u1ee3c");
		} else if (bet < t.blind || bet > banker.balance()) {
			s.connection.error("M\u1ee9c c\u01b0\u1ee3c t\u1eeb " + t.blind + " \u0111\u1ebfn " + banker.balance());
		} else {
			s.bet = bet;
			tables.sendAll(t, Constants.GAME_DEPOSIT, CommonVectorValue.newBuilder().addElementLstIntValue(s.position)
					.addElementLstIntValue(bet).build());
			waiting.remove(s);
			if (waiting.isEmpty()) {
				close(t);
			}
		}
	}

	/** The seat at the table of this connection, or at this position; null when none. */
	private static Table.Seat seat(Table t, Connection c, long position) {
		for (Table.Seat s : t.seatList()) {
			if (c != null ? s.connection == c : s.position == position) {
				return s;
			}
		}
		return null;
	}

	/** 86 [position, amount]: in the betting time, a player asks the one at that position for a side bet. */
	private void ask(Connection c, K2Packet pkt) throws IOException {
		Table t = c.table;
		Vector<Long> req = CommonVectorValue.parseFrom(pkt.body).getLstIntValue();
		if (t == null) {
			c.error("B\u1ea1n ch\u01b0a v\u00e0o b\u00e0n");
			return;
		}
		synchronized (t) {
			Table.Seat s = seat(t, c, -1), to = seat(t, null, req.elementAt(0));
			if (s == null || to == null || s == to || s == t.host() || to == t.host() || !betting.containsKey(t)) {
				c.error("Kh\u00f4ng th\u1ec3 c\u01b0\u1ee3c bi\u00ean");
				return;
			}
			SideBet bet = new SideBet(s, to, req.elementAt(1));
			sideBets.get(t).add(bet);
			if (to.account == null) {
				accept(bet);
			} else {
				to.connection.send(Constants.BACAY_CHUONG_ROUND_BET, CommonVectorValue.newBuilder()
						.addElementLstIntValue(s.position).addElementLstIntValue(bet.amount).build());
			}
		}
	}

	/** 89 [position]: in the betting time, the player accepts the side bet the one at that position asked. */
	private void accept(Connection c, K2Packet pkt) throws IOException {
		Table t = c.table;
		long from = CommonVectorValue.parseFrom(pkt.body).getLstIntValue().elementAt(0);
		if (t == null) {
			c.error("B\u1ea1n ch\u01b0a v\u00e0o b\u00e0n");
			return;
		}
		synchronized (t) {
			if (betting.containsKey(t)) {
				for (SideBet bet : sideBets.get(t)) {
					if (bet.to.connection == c && bet.from.position == from && !bet.accepted) {
						accept(bet);
						return;
					}
				}
			}
			c.error("Kh\u00f4ng c\u00f3 l\u1eddi c\u01b0\u1ee3c bi\u00ean n\u00e0y");
		}
	}

	/** Each of the two players gets 89 [the other's position, amount]. */
	private static void accept(SideBet bet) throws IOException {
		bet.accepted = true;
		for (Table.Seat[] pair : new Table.Seat[][] { { bet.from, bet.to }, { bet.to, bet.from } }) {
			if (pair[0].connection != null) {
				pair[0].connection.send(Constants.BACAY_CHUONG_CONFIRM_ROUND_BET, CommonVectorValue.newBuilder()
						.addElementLstIntValue(pair[1].position).addElementLstIntValue(bet.amount).build());
			}
		}
	}

	/** The side bets are paid with the bets, and the next betting time opens in a moment. */
	@Override
	protected void end(Table t, Hand h, Hashtable<Table.Seat, Integer> points, Hashtable<Table.Seat, Long> money)
			throws IOException {
		Vector<SideBet> bets = sideBets.remove(t);
		for (SideBet bet : bets == null ? new Vector<SideBet>() : bets) {
			if (bet.accepted && points.containsKey(bet.from) && points.containsKey(bet.to)) {
				long won = Integer.compare(points.get(bet.from), points.get(bet.to)) * bet.amount;
				money.put(bet.from, money.getOrDefault(bet.from, 0L) + won);
				money.put(bet.to, money.getOrDefault(bet.to, 0L) - won);
			}
		}
		super.end(t, h, points, money);
		later(t, PAUSE, null);
	}
}
