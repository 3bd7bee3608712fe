// Stand-in for the game server's Xóc đĩa (xocdia0..3) (the real server cannot be had): the host
// is the banker and every other seat bets against it, on rounds that a clock runs while a user
// sits at the table with someone else. A round: 201 [banker's balance, table's bet] opens the
// bets (the dish is shaken); 202 [side 0 chẵn / 1 lẻ, amount] bets (again: replaces), told to the
// table as 202 [chẵn total, lẻ total, seat, amount, side]; 205 closes them and the banker chooses
// (206 [1 cover, 2 sell chẵn, 3 sell lẻ], told as 206 [choice, chẵn total, lẻ total]; the clock
// chooses cover): a sold side's stakes come down to the table's bet and the other side may add a
// second bet (204, told as 202 is). From 205 on a player offers another a side bet (86 [seat,
// amount], passed to that player as 86 [offerer's seat, amount]), who takes it (89 [offerer's
// seat], told to the table as 89 [taker's seat, amount]). Then four coins are shaken at random;
// an even count of red is chẵn. The winning side is paid its stakes from the banker, the banker
// takes the losing side's; a side bet goes to the one on the winning side. The result (62) gives
// each seat the coins as its point (0, 1, 3 red as such; 4 red 2, 2 red 4, as the client draws
// them). The stand-in opponent bets the table's bet on chẵn, and as banker covers.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class XocdiaGame extends TableGame {
	public static final int CHAN = 0, LE = 1;
	public static final int COVER = 1, SELL_CHAN = 2, SELL_LE = 3;
	/** The phases of a round. */
	public enum Phase { BET, CHOOSE, SECOND }

	/** The clock: the wait before a round, the betting, the banker's choice, the second bets. */
	public long waitMillis = 5000, betMillis = 20000, chooseMillis = 28000, secondMillis = 8000;

	/** A side bet that one player offers another. */
	public static class SideBet {
		public final Table.Seat from, to;
		public final long amount;
		public boolean taken;

		SideBet(Table.Seat from, Table.Seat to, long amount) {
			this.from = from;
			this.to = to;
			this.amount = amount;
		}
	}

	/** A round's bets: each seat's side and stakes, the banker's choice and the side bets. */
	public static class Round {
		public Phase phase = Phase.BET;
		public final Hashtable<Table.Seat, Integer> side = new Hashtable<Table.Seat, Integer>();
		public final Hashtable<Table.Seat, Long> first = new Hashtable<Table.Seat, Long>();
		public final Hashtable<Table.Seat, Long> second = new Hashtable<Table.Seat, Long>();
		public int choice;
		/** The side bets offered, and taken or not. */
		public final Vector<SideBet> sideBets = new Vector<SideBet>();

		public long stake(Table.Seat s) {
			return (first.containsKey(s) ? first.get(s) : 0) + (second.containsKey(s) ? second.get(s) : 0);
		}

		long total(int which) {
			long sum = 0;
			for (Table.Seat s : side.keySet()) {
				sum += side.get(s) == which ? stake(s) : 0;
			}
			return sum;
		}
	}

	private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "xocdia-clock");
		t.setDaemon(true);
		return t;
	});
	private final Random random = new Random();
	private final Hashtable<Hand, Round> rounds = new Hashtable<Hand, Round>();
	private final Hashtable<Table, ScheduledFuture<?>> timers = new Hashtable<Table, ScheduledFuture<?>>();

	public XocdiaGame(TableCommon tables) {
		super(tables, new String[] { Constants.GAME_XOCDIA, Constants.GAME_XOCDIA_JUNIOR, Constants.GAME_XOCDIA_AMATUER,
				Constants.GAME_XOCDIA_SENIOR }, Constants.XOCDIA_DAT_CUA_1, Constants.XOCDIA_DAT_CUA_2,
				Constants.XOCDIA_CAI_HO, Constants.BACAY_CHUONG_ROUND_BET, Constants.BACAY_CHUONG_CONFIRM_ROUND_BET);
	}

	/** The point the client draws for this many red coins of four. */
	public static int point(int red) {
		return red == 2 ? 4 : red == 4 ? 2 : red;
	}

	/** The round at the table, null between rounds. */
	public Round round(Table t) {
		Hand h = hand(t);
		return h == null ? null : rounds.get(h);
	}

	/** A user sat down: the clock starts the next round unless one is on or coming. */
	@Override
	protected void sat(Table t, Table.Seat s) {
		synchronized (t) {
			if (hand(t) == null && !timers.containsKey(t)) {
				after(t, waitMillis);
			}
		}
	}

	/** What the clock does next at the table, now: start a round, or end its phase. */
	public void next(Table t) throws IOException {
		synchronized (t) {
			ScheduledFuture<?> f = timers.remove(t);
			if (f != null) {
				f.cancel(false);
			}
			Hand h = hand(t);
			if (h == null) {
				if (t.seatList().size() > 1 && hasUser(t)) {
					start(t);
				}
			} else if (rounds.get(h).phase == Phase.BET) {
				closeBets(t, h);
			} else if (rounds.get(h).phase == Phase.CHOOSE) {
				choose(t, h, t.host(), COVER);
			} else {
				result(t, h);
			}
		}
	}

	/** The clock's next step at the table in so many milliseconds (called holding the table). */
	private void after(Table t, long millis) {
		final ScheduledFuture<?>[] step = new ScheduledFuture<?>[1];
		step[0] = CLOCK.schedule(() -> {
			synchronized (t) {
				if (timers.get(t) == step[0]) {
					try {
						next(t);
					} catch (IOException e) {
					}
				}
			}
		}, millis, TimeUnit.MILLISECONDS);
		timers.put(t, step[0]);
	}

	private static boolean hasUser(Table t) {
		for (Table.Seat s : t.seatList()) {
			if (s.account != null) {
				return true;
			}
		}
		return false;
	}

	/** 201 [banker's balance, table's bet]: the bets are open. */
	@Override
	protected void deal(Table t, Hand h) throws IOException {
		rounds.put(h, new Round());
		tables.sendAll(t, Constants.XOCDIA_REQ_DAT_CUA_1, CommonVectorValue.newBuilder()
				.addElementLstIntValue(t.host().balance()).addElementLstIntValue(t.blind).build());
		after(t, betMillis);
	}

	/** 205: the bets are closed; the banker chooses. */
	private void closeBets(Table t, Hand h) throws IOException {
		rounds.get(h).phase = Phase.CHOOSE;
		tables.sendAll(t, Constants.XOCDIA_REQ_CAI_HO, CommonVectorValue.newBuilder().build());
		after(t, chooseMillis);
		play(t, h);
	}

	/** The banker's choice: a sold side's stakes come down to the table's bet; 206 to the table. */
	private void choose(Table t, Hand h, Table.Seat s, int choice) throws IOException {
		Round r = rounds.get(h);
		if (r.phase != Phase.CHOOSE || s != t.host() || choice < COVER || choice > SELL_LE) {
			error(s, "Kh\u00f4ng th\u1ec3 ch\u1ecdn l\u00fac n\u00e0y");
			return;
		}
		r.choice = choice;
		r.phase = Phase.SECOND;
		for (Table.Seat p : r.side.keySet()) {
			if (choice == (r.side.get(p) == CHAN ? SELL_CHAN : SELL_LE)) {
				r.first.put(p, Math.min(r.first.get(p), t.blind));
			}
		}
		tables.sendAll(t, Constants.XOCDIA_CAI_HO, CommonVectorValue.newBuilder().addElementLstIntValue(choice)
				.addElementLstIntValue(r.total(CHAN)).addElementLstIntValue(r.total(LE)).build());
		ScheduledFuture<?> f = timers.remove(t);
		if (f != null) {
			f.cancel(false);
		}
		after(t, secondMillis);
	}

	/** Four coins shaken; the winning side paid from the banker, the side bets settled; 62. */
	private void result(Table t, Hand h) throws IOException {
		Round r = rounds.remove(h);
		int red = 0;
		for (int i = 0; i < 4; i++) {
			red += random.nextInt(2);
		}
		int win = red % 2 == 0 ? CHAN : LE;
		Table.Seat banker = t.host();
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		Hashtable<Table.Seat, Integer> points = new Hashtable<Table.Seat, Integer>();
		for (Table.Seat s : h.seats) {
			points.put(s, point(red));
			money.put(s, 0L);
		}
		for (Table.Seat s : r.side.keySet()) {
			if (s != banker && h.seats.contains(s) && h.seats.contains(banker)) {
				long m = r.side.get(s) == win ? r.stake(s) : -r.stake(s);
				money.put(s, money.get(s) + m);
				money.put(banker, money.get(banker) - m);
			}
		}
		for (SideBet b : r.sideBets) {
			if (b.taken && h.seats.contains(b.from) && h.seats.contains(b.to) && r.side.containsKey(b.from)
					&& r.side.containsKey(b.to) && !r.side.get(b.from).equals(r.side.get(b.to))) {
				long m = r.side.get(b.from) == win ? b.amount : -b.amount;
				money.put(b.from, money.get(b.from) + m);
				money.put(b.to, money.get(b.to) - m);
			}
		}
		end(t, h, points, money);
		if (t.seatList().size() > 1 && hasUser(t)) {
			after(t, waitMillis);
		}
	}

	private static void error(Table.Seat s, String msg) throws IOException {
		if (s.connection != null) {
			s.connection.error(msg);
		}
	}

	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		Round r = rounds.get(h);
		if (service == Constants.XOCDIA_CAI_HO) {
			choose(t, h, s, (int) CommonInt.parseFrom(pkt.body).getValue());
			return;
		}
		Vector<Long> req = CommonVectorValue.parseFrom(pkt.body).getLstIntValue();
		if (service == Constants.BACAY_CHUONG_ROUND_BET) {
			offer(t, r, s, seatAt(h, req.get(0)), req.get(1));
		} else if (service == Constants.BACAY_CHUONG_CONFIRM_ROUND_BET) {
			take(t, r, seatAt(h, req.get(0)), s);
		} else {
			bet(t, r, s, service, (int) (long) req.get(0), req.get(1));
		}
	}

	private static Table.Seat seatAt(Hand h, long position) {
		for (Table.Seat s : h.seats) {
			if (s.position == position) {
				return s;
			}
		}
		return null;
	}

	/**
	 * A bet (202 while the bets are open) or a second bet (204 after the banker sold the other
	 * side, on the seat's own side); 202 or 204 [chẵn total, lẻ total, seat, amount, side].
	 */
	private void bet(Table t, Round r, Table.Seat s, int service, int side, long amount) throws IOException {
		boolean second = service == Constants.XOCDIA_DAT_CUA_2;
		int sold = r.choice == SELL_CHAN ? CHAN : r.choice == SELL_LE ? LE : -1;
		long others = second ? r.stake(s) : r.second.containsKey(s) ? r.second.get(s) : 0;
		if (s == t.host() || (side != CHAN && side != LE) || r.phase != (second ? Phase.SECOND : Phase.BET)
				|| (second && (sold < 0 || side == sold || (r.side.containsKey(s) && r.side.get(s) != side)))) {
			error(s, "Kh\u00f4ng th\u1ec3 \u0111\u1eb7t c\u1eeda l\u00fac n\u00e0y");
		} else if (amount < t.blind || amount + others > s.balance()) {
			error(s, "M\u1ee9c c\u01b0\u1ee3c t\u1eeb " + t.blind + " \u0111\u1ebfn " + (s.balance() - others));
		} else {
			r.side.put(s, side);
			(second ? r.second : r.first).put(s, amount);
			tables.sendAll(t, service, CommonVectorValue.newBuilder().addElementLstIntValue(r.total(CHAN))
					.addElementLstIntValue(r.total(LE)).addElementLstIntValue(s.position).addElementLstIntValue(amount)
					.addElementLstIntValue(side).build());
		}
	}

	/** 86: a side bet offered to another player once the bets are closed. */
	private void offer(Table t, Round r, Table.Seat from, Table.Seat to, long amount) throws IOException {
		if (r.phase == Phase.BET || to == null || to == from || amount <= 0) {
			error(from, "Kh\u00f4ng th\u1ec3 c\u01b0\u1ee3c bi\u00ean l\u00fac n\u00e0y");
		} else {
			r.sideBets.add(new SideBet(from, to, amount));
			if (to.connection != null) {
				to.connection.send(Constants.BACAY_CHUONG_ROUND_BET, CommonVectorValue.newBuilder()
						.addElementLstIntValue(from.position).addElementLstIntValue(amount).build());
			}
		}
	}

	/** 89: the player takes the side bet offered to it. */
	private void take(Table t, Round r, Table.Seat from, Table.Seat to) throws IOException {
		for (SideBet b : r.sideBets) {
			if (b.from == from && b.to == to && !b.taken) {
				b.taken = true;
				tables.sendAll(t, Constants.BACAY_CHUONG_CONFIRM_ROUND_BET, CommonVectorValue.newBuilder()
						.addElementLstIntValue(to.position).addElementLstIntValue(b.amount).build());
				return;
			}
		}
		error(to, "Kh\u00f4ng c\u00f3 c\u01b0\u1ee3c bi\u00ean n\u00e0y");
	}

	/**
	 * A stand-in that has not bet yet while the bets are open (and can pay the table's bet); the
	 * stand-in banker that chooses.
	 */
	@Override
	protected Table.Seat turn(Table t, Hand h) {
		Round r = rounds.get(h);
		Table.Seat banker = t.host();
		if (r != null && r.phase == Phase.CHOOSE && banker != null && banker.account == null && h.seats.contains(banker)) {
			return banker;
		}
		for (Table.Seat s : h.seats) {
			if (r != null && r.phase == Phase.BET && s != banker && s.account == null && !r.side.containsKey(s)
					&& s.balance() >= t.blind) {
				return s;
			}
		}
		return null;
	}

	/** The stand-in bets the table's bet on chẵn; as banker it covers. */
	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		Round r = rounds.get(h);
		if (r.phase == Phase.CHOOSE) {
			choose(t, h, s, COVER);
		} else {
			bet(t, r, s, Constants.XOCDIA_DAT_CUA_1, CHAN, t.blind);
		}
	}
}
