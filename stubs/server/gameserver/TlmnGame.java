// Stand-in for the game server's Tiến lên miền Nam (tienlenmn), Tiến lên đếm lá (tienlenmndc) and
// Sâm (sam) (the real server cannot be had). Each seat gets 13 cards (Sâm 10) in the card ids that
// the client's CardMapper maps: rank 3, 4 .. K, A, 2, then suit s, c, d, h, so a higher id is a
// stronger card; the seat with the lowest card leads. A play (57 [cards]) is one card, two to four
// of a rank, a run of three or more ranks without a 2, or a run of three or more pairs without a
// 2; it beats the play on the table when it is of the same kind and size with a higher top card
// (in Sâm a higher top rank, suits aside). Each play goes to the table as 57 [cards], [username,
// next turn, seat, "0" (no penalty), cards left]; a pass (72) as 72 [username, next turn], [1 when
// every other seat passed: the one who played last leads a new round]. Sâm first has each seat
// declare Sâm (85 [2]) or decline (85 [1]), told as 85 [choice], [username, the first turn once
// every seat has chosen, else ""]; the one who declares leads. The stand-in opponent declines Sâm,
// and plays the lowest play that beats the table (its lowest card when it leads) or passes.
// The hand ends when a hand is empty. Each other seat loses the bet (tienlenmn; twice when it
// played no card), or the bet per card left (tienlenmndc, sam), to the one who went out; its line
// in the result flags (point, tlThoi) 1 for a 2 left, 2 for no card played, 4 for four of a rank
// left. A declared Sâm wins SAM_BETS bets from each other seat when the declarer goes out; it
// fails, and the hand ends, when another seat beats one of its plays: the declarer pays each
// other seat SAM_BETS bets (the declarer's result position is 4 for a Sâm won, 5 for one lost).
// A user whose connection is lost keeps its seat; logged in again, it asks for the hand (222)
// and gets 222 [seat whose turn it is (-1 while Sâm is chosen), its cards..., -1, the table's play].
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class TlmnGame extends TableGame {
	public static final int CARDS = 13;
	public static final int SAM_CARDS = 10;
	/** What a declared Sâm wins or loses against each other seat, in bets. */
	public static final int SAM_BETS = 20;
	public static final int DECLINE = 1;
	public static final int DECLARE = 2;
	/** The rank of the 2, the highest; runs stop below it. */
	public static final int TWO = 12;

	/** Kinds of play. */
	public static final int NONE = 0, SAME_RANK = 1, RUN = 2, PAIRS = 3;

	/** The round at a hand: the play on the table, who made it, who passed; Sâm's choices. */
	private static class Round {
		Vector<Integer> table = new Vector<Integer>();
		Table.Seat last;
		final Vector<Table.Seat> passed = new Vector<Table.Seat>();
		final Hashtable<Table.Seat, Integer> choices = new Hashtable<Table.Seat, Integer>();
		Table.Seat declarer;
	}

	private final Hashtable<Hand, Round> rounds = new Hashtable<Hand, Round>();

	public TlmnGame(TableCommon tables) {
		super(tables, new String[] { Constants.GAME_TIENLEN_MN, Constants.GAME_TIENLEN_MN_DEM_CAY, Constants.GAME_XAM },
				Constants.PHOM_DROP_CARD, Constants.TLMB_SKIP_TURN, Constants.GOI_XAM, Constants.BEM_REJOIN_CARD);
	}

	/** The kind of a play of these cards: SAME_RANK, RUN, PAIRS, or NONE when it is none. */
	public static int kind(Vector<Integer> cards) {
		Vector<Integer> c = new Vector<Integer>(cards);
		Collections.sort(c);
		int n = c.size();
		if (n == 0) {
			return NONE;
		}
		if (c.firstElement() / 4 == c.lastElement() / 4) {
			return SAME_RANK;
		}
		boolean run = n >= 3 && c.lastElement() / 4 < TWO;
		boolean pairs = n >= 6 && n % 2 == 0 && c.lastElement() / 4 < TWO;
		for (int i = 1; i < n; i++) {
			int step = c.elementAt(i) / 4 - c.elementAt(i - 1) / 4;
			run &= step == 1;
			pairs &= step == i % 2;
		}
		return run ? RUN : pairs ? PAIRS : NONE;
	}

	/** The top card of a play: its highest id, or in Sâm its highest rank. */
	private static int top(Vector<Integer> cards, boolean sam) {
		int top = Collections.max(cards);
		return sam ? top / 4 : top;
	}

	/** Whether the play may go on the table's (any play when the table is empty). */
	public static boolean beats(Vector<Integer> play, Vector<Integer> table, boolean sam) {
		int kind = kind(play);
		return kind != NONE && (table.isEmpty()
				|| kind == kind(table) && play.size() == table.size() && top(play, sam) > top(table, sam));
	}

	/**
	 * The lowest play from the hand that beats the table's (the one with the lowest top card); the
	 * lowest card when the table is empty; null when none beats it.
	 */
	public static Vector<Integer> lowestBeating(Vector<Integer> hand, Vector<Integer> table, boolean sam) {
		Vector<Integer> c = new Vector<Integer>(hand);
		Collections.sort(c);
		if (table.isEmpty()) {
			return new Vector<Integer>(c.subList(0, 1));
		}
		Vector<Integer> best = null;
		for (int mask = 1; mask < 1 << c.size(); mask++) {
			if (Integer.bitCount(mask) == table.size()) {
				Vector<Integer> play = new Vector<Integer>();
				for (int i = 0; i < c.size(); i++) {
					if ((mask & 1 << i) != 0) {
						play.add(c.elementAt(i));
					}
				}
				if (beats(play, table, sam) && (best == null || top(play, false) < top(best, false))) {
					best = play;
				}
			}
		}
		return best;
	}

	private static boolean sam(Table t) {
		return t.code.equals(Constants.GAME_XAM);
	}

	/** Whether Sâm's seats are still choosing. */
	private boolean choosing(Table t, Hand h) {
		return sam(t) && rounds.get(h).choices.size() < h.seats.size();
	}

	@Override
	protected boolean keepsSeat() {
		return true;
	}

	@Override
	protected void deal(Table t, Hand h) throws IOException {
		Vector<Integer> deck = deck();
		int lowest = 52;
		for (int i = 0; i < h.seats.size(); i++) {
			Vector<Integer> cards = h.cards.get(h.seats.elementAt(i));
			cards.addAll(deck.subList(0, sam(t) ? SAM_CARDS : CARDS));
			deck.subList(0, cards.size()).clear();
			Collections.sort(cards);
			if (cards.firstElement() < lowest) {
				lowest = cards.firstElement();
				h.turn = i;
			}
		}
		rounds.put(h, new Round());
		String first = sam(t) ? "" : turn(t, h).username;
		for (Table.Seat s : h.seats) {
			if (s.connection != null) {
				s.connection.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder()
						.setLstIntValue(new Vector<Integer>(h.cards.get(s))).addElementLstStringValue(first).build());
			}
		}
	}

	/** While Sâm is chosen, the first stand-in still to choose (none when only users are). */
	@Override
	protected Table.Seat turn(Table t, Hand h) {
		if (rounds.get(h) == null || !choosing(t, h)) {
			return super.turn(t, h);
		}
		for (Table.Seat s : h.seats) {
			if (s.account == null && !rounds.get(h).choices.containsKey(s)) {
				return s;
			}
		}
		return null;
	}

	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		if (choosing(t, h)) {
			choose(t, h, s, DECLINE);
			return;
		}
		Vector<Integer> play = lowestBeating(h.cards.get(s), rounds.get(h).table, sam(t));
		if (play == null) {
			pass(t, h, s);
		} else {
			play(t, h, s, play);
		}
	}

	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		Round r = rounds.get(h);
		if (service == Constants.BEM_REJOIN_CARD) {
			Table.Seat on = choosing(t, h) ? null : turn(t, h);
			CommonVectorValue.Builder b = CommonVectorValue.newBuilder().addElementLstIntValue(on == null ? -1 : on.position);
			for (int id : h.cards.get(s)) {
				b.addElementLstIntValue(id);
			}
			b.addElementLstIntValue(-1);
			for (int id : r.table) {
				b.addElementLstIntValue(id);
			}
			s.connection.send(Constants.BEM_REJOIN_CARD, b.build());
		} else if (service == Constants.GOI_XAM) {
			int choice = (int) CommonInt.parseFrom(pkt.body).getValue();
			if (!choosing(t, h) || r.choices.containsKey(s) || choice != DECLINE && choice != DECLARE) {
				s.connection.error("Kh\u00f4ng b\u00e1o S\u00e2m \u0111\u01b0\u1ee3c l\u00fac n\u00e0y");
			} else if (choice == DECLARE && r.declarer != null) {
				s.connection.error(r.declarer.screenName + " \u0111\u00e3 b\u00e1o S\u00e2m");
			} else {
				choose(t, h, s, choice);
			}
		} else if (choosing(t, h) || turn(t, h) != s) {
			s.connection.error("Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
		} else if (service == Constants.TLMB_SKIP_TURN) {
			if (r.table.isEmpty()) {
				s.connection.error("B\u1ea1n \u0111i tr\u01b0\u1edbc, kh\u00f4ng \u0111\u01b0\u1ee3c b\u1ecf l\u01b0\u1ee3t");
			} else {
				pass(t, h, s);
			}
		} else {
			Vector<Integer> play = new Vector<Integer>();
			for (Object id : CommonVectorValue.parseFrom(pkt.body).getLstIntValue()) {
				play.add(((Long) id).intValue());
			}
			if (!h.cards.get(s).containsAll(play) || !beats(play, r.table, sam(t))) {
				s.connection.error("B\u00e0i \u0111\u00e1nh kh\u00f4ng h\u1ee3p l\u1ec7");
			} else {
				play(t, h, s, play);
			}
		}
	}

	/** Sâm: the seat declares or declines; once every seat has chosen, the first turn is told. */
	private void choose(Table t, Hand h, Table.Seat s, int choice) throws IOException {
		Round r = rounds.get(h);
		r.choices.put(s, choice);
		if (choice == DECLARE) {
			r.declarer = s;
			h.turn = h.seats.indexOf(s);
		}
		Table.Seat first = choosing(t, h) ? null : turn(t, h);
		tables.sendAll(t, Constants.GOI_XAM, CommonVectorValue.newBuilder().addElementLstIntValue(choice)
				.addElementLstStringValue(s.username).addElementLstStringValue(first == null ? "" : first.username).build());
	}

	/** The seat plays these cards: the turn moves on, or the hand ends. */
	private void play(Table t, Hand h, Table.Seat s, Vector<Integer> play) throws IOException {
		Round r = rounds.get(h);
		Vector<Integer> cards = h.cards.get(s);
		cards.removeAll(play);
		h.shown.get(s).addAll(play);
		r.table = play;
		r.last = s;
		boolean broken = r.declarer != null && r.declarer != s;
		boolean over = cards.isEmpty() || broken;
		if (!over) {
			advance(h, r);
		}
		tables.sendAll(t, Constants.PHOM_DROP_CARD, CommonVectorValue.newBuilder().setLstIntValue(play)
				.addElementLstStringValue(s.username).addElementLstStringValue(over ? "" : turn(t, h).username)
				.addElementLstStringValue("" + s.position).addElementLstStringValue("0")
				.addElementLstStringValue("" + cards.size()).build());
		if (over) {
			finish(t, h, broken ? null : s);
		}
	}

	/** The seat passes; it is out of the round. */
	private void pass(Table t, Hand h, Table.Seat s) throws IOException {
		Round r = rounds.get(h);
		r.passed.add(s);
		boolean newRound = advance(h, r);
		tables.sendAll(t, Constants.TLMB_SKIP_TURN, CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
				.addElementLstStringValue(turn(t, h).username).addElementLstIntValue(newRound ? 1 : 0).build());
	}

	/**
	 * The turn goes to the next seat still in the round; back at the seat that played last, every
	 * other seat has passed: the table is cleared and that seat leads. True when it is so.
	 */
	private boolean advance(Hand h, Round r) {
		do {
			nextTurn(h);
		} while (r.passed.contains(h.seats.elementAt(h.turn)));
		if (h.seats.elementAt(h.turn) != r.last) {
			return false;
		}
		r.table = new Vector<Integer>();
		r.passed.clear();
		return true;
	}

	/** A seat leaves the hand: the turn passes on as from a pass; the last seat left wins. */
	@Override
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		Round r = rounds.get(h);
		Table.Seat on = turn(t, h);
		int i = h.seats.indexOf(s);
		super.left(t, h, s);
		r.passed.remove(s);
		r.choices.remove(s);
		if (r.declarer == s) {
			r.declarer = null;
		}
		if (r.last == s) {
			r.table = new Vector<Integer>();
			r.passed.clear();
			r.last = null;
		}
		if (h.seats.size() < 2) {
			finish(t, h, h.seats.isEmpty() ? null : h.seats.firstElement());
		} else if (on == s) {
			h.turn = (i + h.seats.size() - 1) % h.seats.size();
			advance(h, r);
		} else if (on != null) {
			h.turn = h.seats.indexOf(on);
		}
	}

	/**
	 * The result, when the winner has gone out (null when a declared Sâm failed): the money from
	 * the cards left, or the Sâm's bets.
	 */
	private void finish(Table t, Hand h, Table.Seat winner) throws IOException {
		Round r = rounds.get(h);
		Hashtable<Table.Seat, Integer> points = new Hashtable<Table.Seat, Integer>();
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		long total = 0;
		for (Table.Seat s : h.seats) {
			long m;
			if (r.declarer != null) {
				m = (s == r.declarer ? 1 - h.seats.size() : 1) * SAM_BETS * t.blind * (winner == null ? 1 : -1);
			} else {
				Vector<Integer> left = h.cards.get(s);
				points.put(s, flags(left, h.shown.get(s).isEmpty()));
				m = t.code.equals(Constants.GAME_TIENLEN_MN) ? (h.shown.get(s).isEmpty() ? 2 : 1) * t.blind
						: left.size() * t.blind;
				m = s == winner ? 0 : -m;
			}
			money.put(s, m);
			total += m;
		}
		if (r.declarer == null && winner != null) {
			money.put(winner, -total);
		}
		end(t, h, points, money);
		rounds.remove(h);
	}

	/** The flags of cards left: 1 a 2, 2 no card played, 4 four of a rank. */
	public static int flags(Vector<Integer> left, boolean nonePlayed) {
		int flags = nonePlayed ? 2 : 0;
		int[] ranks = new int[13];
		for (int id : left) {
			flags |= id / 4 == TWO ? 1 : 0;
			flags |= ++ranks[id / 4] == 4 ? 4 : 0;
		}
		return flags;
	}

	/** 52 as these screens read it, with whose turn it is. */
	@Override
	protected CommonVectorValue leaveMessage(Table t, Table.Seat s, Table.Seat host, boolean kicked, boolean hadTurn) {
		return leaveWithTurn(t, s, host, kicked, hadTurn);
	}

	/** Tiến lên reads the flags from the point, Sâm from tlThoi, and the Sâm's outcome from the position. */
	@Override
	protected Object[] resultFields(Table t, Hand h, Table.Seat s, long money) {
		Round r = rounds.get(h);
		Vector<Integer> left = h.cards.get(s);
		int flags = r.declarer != null || left.isEmpty() ? 0 : flags(left, h.shown.get(s).isEmpty());
		long position = !sam(t) ? s.position : s != r.declarer ? 0 : left.isEmpty() ? 4 : 5;
		return new Object[] { "tlThoi", flags, "position", position };
	}
}
