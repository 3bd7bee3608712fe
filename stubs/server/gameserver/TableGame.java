// Stand-in for the game server's play of one game at a table (the real server cannot be had):
// the base of each game's class. It holds the hand at each table and runs it: start deals
// (the game's deal), each move of the game's services comes to the game's move, and whenever the
// turn is a stand-in opponent's, the game's standInTurn makes the smallest move the game allows,
// through the same code as a user's move; the move that ends the hand calls end, which pays the
// money, tells the table the result (62) and the new balances (25). What every table shares
// (ready, start, chat, bet, kick, leave...) is TableCommon's; a game registers its codes there.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayerResult;
import com.belrotro.media.choibaionline.proto.GambResultResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public abstract class TableGame {
	/** One hand at a table: the seats dealt in, in seat order, their cards and whose turn it is. */
	public static class Hand {
		public final Vector<Table.Seat> seats;
		/** Each seat's cards, in the ids the game's client reads. */
		public final Hashtable<Table.Seat, Vector<Integer>> cards = new Hashtable<Table.Seat, Vector<Integer>>();
		/** The cards each seat has shown (turned up, played). */
		public final Hashtable<Table.Seat, Vector<Integer>> shown = new Hashtable<Table.Seat, Vector<Integer>>();
		/** Index in seats of the seat whose turn it is. */
		public int turn;

		Hand(Vector<Table.Seat> seats) {
			this.seats = seats;
			for (Table.Seat s : seats) {
				cards.put(s, new Vector<Integer>());
				shown.put(s, new Vector<Integer>());
			}
		}
	}

	protected final GameServer server;
	protected final TableCommon tables;
	private final Hashtable<Table, Hand> hands = new Hashtable<Table, Hand>();

	/** The game of these codes; its move services are the given ones. */
	protected TableGame(TableCommon tables, String[] codes, int... moves) {
		this.tables = tables;
		this.server = tables.server;
		tables.add(this, codes, moves);
	}

	/** Deals the hand: fills each seat's cards and sends each user at the table its start (54). */
	protected abstract void deal(Table t, Hand h) throws IOException;

	/** A move of the seat (one of the game's services) during the hand. */
	protected abstract void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException;

	/** The stand-in opponent's move when its turn comes: the smallest the game allows. */
	protected abstract void standInTurn(Table t, Hand h, Table.Seat s) throws IOException;

	/**
	 * Whether a seat whose connection closes during the hand keeps its place in it, for the user
	 * to come back after logging in again (the join, 51, then the hand, 222).
	 */
	protected boolean keepsSeat() {
		return false;
	}

	/**
	 * More fields of the seat's line in the result (62), as names and values (money: what the seat
	 * wins or loses); a name given here replaces end's own.
	 */
	protected Object[] resultFields(Table t, Hand h, Table.Seat s, long money) {
		return new Object[0];
	}

	/** The seat whose turn it is; null when none. */
	protected Table.Seat turn(Table t, Hand h) {
		return h.seats.isEmpty() ? null : h.seats.elementAt(h.turn % h.seats.size());
	}

	/**
	 * A bet change (70) from the seat between hands: the table's bet, told to the table as
	 * 70 [bet].
	 */
	protected void deposit(Table t, Table.Seat s, long bet) throws IOException {
		t.blind = bet;
		tables.sendAll(t, Constants.GAME_DEPOSIT, CommonVectorValue.newBuilder().addElementLstIntValue(bet).build());
	}

	/**
	 * The seat leaves during the hand: it loses the table's bet to the host (to the next seat when
	 * it hosted) and the hand goes on without it.
	 */
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		h.seats.remove(s);
		Table.Seat to = t.host() != s ? t.host() : t.seatList().size() > 1 ? t.seatList().elementAt(1) : null;
		if (to != null) {
			pay(s, -t.blind);
			pay(to, t.blind);
		}
	}

	/** The seat leaves the table (after left, when a hand is on): nothing more by default. */
	protected void leaving(Table t, Table.Seat s) throws IOException {
	}

	/** More fields (name, value...) of the join reply (51) that the game's client reads. */
	protected Object[] joinFields(Table t, Table.Seat to) {
		return new Object[0];
	}

	/** More fields (name, value...) of a seat in the join reply. */
	protected Object[] seatFields(Table t, Table.Seat s) {
		return new Object[0];
	}

	/**
	 * The game's own form of 52 for the seat that left (hadTurn: the turn was its); null for the
	 * common one.
	 */
	protected CommonVectorValue leaveMessage(Table t, Table.Seat s, Table.Seat host, boolean kicked, boolean hadTurn) {
		return null;
	}

	/**
	 * 52 as the card games with a turn read it: [username, host, whose turn it is ("" when none)],
	 * [1 kicked / 0 not, 1 when the one who left had the turn].
	 */
	protected CommonVectorValue leaveWithTurn(Table t, Table.Seat s, Table.Seat host, boolean kicked, boolean hadTurn) {
		Table.Seat turn = hand(t) == null ? null : turn(t, hand(t));
		return CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
				.addElementLstStringValue(host == null ? "" : host.username)
				.addElementLstStringValue(turn == null ? "" : turn.username).addElementLstIntValue(kicked ? 1 : 0)
				.addElementLstIntValue(hadTurn ? 1 : 0).build();
	}

	/** A user sat down at the table (its join answered). */
	protected void sat(Table t, Table.Seat s) throws IOException {
	}

	/** The hand at the table, null between hands. */
	public Hand hand(Table t) {
		return hands.get(t);
	}

	/** Starts a hand with every seat at the table, deals it, and lets the stand-ins play. */
	void start(Table t) throws IOException {
		Hand h = new Hand(t.seatList());
		hands.put(t, h);
		t.playing = true;
		for (Table.Seat s : h.seats) {
			s.ready = s.account == null;
		}
		deal(t, h);
		play(t, h);
	}

	/** After a deal or a move: the stand-in opponents move while the turn is theirs. */
	void play(Table t, Hand h) throws IOException {
		Table.Seat s;
		while (hands.get(t) == h && (s = turn(t, h)) != null && s.account == null) {
			standInTurn(t, h, s);
		}
	}

	/** The turn passes to the next seat of the hand. */
	protected void nextTurn(Hand h) {
		h.turn = (h.turn + 1) % Math.max(1, h.seats.size());
	}

	/** The hand at the table is over: no hand until the next start. */
	protected void finish(Table t) {
		hands.remove(t);
		t.playing = false;
	}

	/** A new shuffled deck of the 52 card ids 0..51. */
	protected static Vector<Integer> deck() {
		Vector<Integer> deck = new Vector<Integer>();
		for (int i = 0; i < 52; i++) {
			deck.add(i);
		}
		Collections.shuffle(deck);
		return deck;
	}

	/** Changes the seat's money: a user's balance (told to its clients, 25), a stand-in's own. */
	protected void pay(Table.Seat s, long delta) throws IOException {
		if (s.account == null) {
			s.standInBalance += delta;
		} else {
			server.changeBalance(s.account, delta);
		}
	}

	/**
	 * Ends the hand: pays each seat its money, counts a win or a loss in each user's record of the
	 * game, and tells the table the result (62): each seat's points, money, new balance and cards,
	 * and the host. The stand-ins are ready again; a user who has not come back leaves.
	 */
	protected void end(Table t, Hand h, Hashtable<Table.Seat, Integer> points, Hashtable<Table.Seat, Long> money)
			throws IOException {
		finish(t);
		Vector<GambPlayerResult> results = new Vector<GambPlayerResult>();
		for (Table.Seat s : h.seats) {
			long m = money.containsKey(s) ? money.get(s) : 0;
			pay(s, m);
			if (s.account != null && m != 0) {
				s.account.record(Account.title(t.code), m > 0);
			}
			Vector<Object> fields = new Vector<Object>(Arrays.asList("username", s.username, "position",
					(long) s.position, "point", points.containsKey(s) ? points.get(s) : 0, "balance", s.balance(),
					"money", m, "lstCardId", h.cards.get(s)));
			fields.addAll(Arrays.asList(resultFields(t, h, s, m)));
			results.add(message(GambPlayerResult.class, fields.toArray()));
		}
		Table.Seat host = t.host();
		tables.sendAll(t, Constants.GAME_TINH_DIEM, message(GambResultResponse.class, "lstResult", results,
				"hostPlayer", host == null ? "" : host.username));
		for (Table.Seat s : t.seatList()) {
			if (s.account == null) {
				tables.ready(t, s, true);
			} else if (s.connection == null) {
				tables.leave(t, s, false);
			}
		}
	}
}
