// Stand-in for the game server's Poker (poker0..poker3, tables of 5 or 9 seats) (the real server
// cannot be had): Texas hold'em. A user at the table watches it until it buys in at a free seat
// (500 [money, seat] -> 500 the seated player to the table; from 20 to 200 bets, taken from the
// balance) and stands up again (501 -> 501 [username], the money left goes back to the balance, as
// when it leaves). A hand starts once two seats have money and one of them is a user's (the next
// one a pause after the last, while the screens show its result): the dealer moves on a seat, the
// next seats put in the small blind (the table's bet) and the big blind (two bets), each seat gets
// two cards from a shuffled deck (504), and the betting rounds run: check (506), call (507), bet
// (508 [total]) and raise (509 [total]), fold (510), each told to the table as 511 with the next
// seat's choices; the board follows each round (512): the flop, the turn, the river. The stand-in
// opponent checks, or calls. At the showdown (514) each hand counts its best five of seven cards,
// ranked as the app ranks a Mậu binh chi (MaubinhChiChecker; a straight only with the ace high),
// equal kinds by their ranks; the best take the pot (513). Card ids are the client's (Cards.cards
// order: rank A..K, then suit).
package gameserver;

import com.belrotro.media.choibaionline.data.MaubinhChiChecker;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class PokerGame extends TableGame {
	/** Milliseconds from a hand's end to the next: the poker screen shows the result meanwhile. */
	public static final long PAUSE = 5000;
	/** The action codes of 504 and 511, as the poker screen reads them. */
	public static final int BIG_BLIND = 2, CHECK = 3, CALL = 4, BET = 5, RAISE = 6, FOLD = 7;

	/** The betting of one hand: the deck, the board, each seat's money in, who folded. */
	private static class Betting {
		final Vector<Integer> deck = deck();
		final Vector<Integer> board = new Vector<Integer>();
		Table.Seat dealer;
		/** Each seat's money in this round, and in the whole hand. */
		final Hashtable<Table.Seat, Long> round = new Hashtable<Table.Seat, Long>();
		final Hashtable<Table.Seat, Long> in = new Hashtable<Table.Seat, Long>();
		final Vector<Table.Seat> folded = new Vector<Table.Seat>();
		/** The seats that have acted since the last bet or raise. */
		final Vector<Table.Seat> acted = new Vector<Table.Seat>();
		/** The most money in this round, and the last raise over it. */
		long high, raise;
	}

	/** The money each user's seat has on the table; a stand-in's is its own money. */
	private final Hashtable<Table.Seat, Long> stacks = new Hashtable<Table.Seat, Long>();
	/** The dealer of the last hand at each table. */
	private final Hashtable<Table, Table.Seat> dealers = new Hashtable<Table, Table.Seat>();
	private final Hashtable<Hand, Betting> bets = new Hashtable<Hand, Betting>();
	private final Timer timer = new Timer(true);

	public PokerGame(TableCommon tables) {
		super(tables, new String[] { Constants.GAME_POKER, Constants.GAME_POKER_JUNIOR, Constants.GAME_POKER_AMATUER,
				Constants.GAME_POKER_SENIOR }, Constants.POKER_CHECK, Constants.POKER_CALL, Constants.POKER_BET,
				Constants.POKER_RAISE, Constants.POKER_FOLD);
		server.on(Constants.POKER_BUYIN, this::buyIn);
		server.on(Constants.POKER_STAND_UP, this::standUp);
	}

	private long stack(Table.Seat s) {
		Long v = stacks.get(s);
		return v != null ? v : s.account == null ? s.balance() : 0;
	}

	private static long get(Hashtable<Table.Seat, Long> money, Table.Seat s) {
		Long v = money.get(s);
		return v == null ? 0 : v;
	}

	/** The seat puts money in (no more than it has). */
	private void put(Betting b, Table.Seat s, long money) {
		money = Math.min(money, stack(s));
		stacks.put(s, stack(s) - money);
		b.round.put(s, get(b.round, s) + money);
		b.in.put(s, get(b.in, s) + money);
	}

	/** 500 [money, seat]: a user who watches the table buys in at the free seat. */
	private void buyIn(Connection c, K2Packet pkt) throws IOException {
		Vector req = CommonVectorValue.parseFrom(pkt.body).getLstIntValue();
		long money = (Long) req.elementAt(0);
		Table t = c.table;
		if (t == null || tables.game(t) != this || !t.watcherList().contains(c)) {
			c.error("B\u1ea1n ch\u01b0a v\u00e0o b\u00e0n");
			return;
		}
		synchronized (t) {
			if (money < 20 * t.blind || money > 200 * t.blind || money > c.account.balance) {
				c.error("Mua t\u1eeb " + 20 * t.blind + " \u0111\u1ebfn " + Math.min(200 * t.blind, c.account.balance));
				return;
			}
			Table.Seat s = t.sit(c, (int) (long) (Long) req.elementAt(1));
			if (s == null) {
				c.error("Gh\u1ebf n\u00e0y \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi");
				return;
			}
			stacks.put(s, money);
			server.changeBalance(c.account, -money);
			tables.sendAll(t, Constants.POKER_BUYIN, message(GambPlayer.class, "username", s.username, "id", s.position,
					"seatPosition", s.position, "isHost", 0, "isReady", 0, "isPlaying", 0, "balance", s.balance(),
					"gender", s.gender(), "lstAvatarId", new Vector<Integer>(), "imgAvatar", server.avatarUrl(s.account),
					"screenName", s.screenName, "pokerMoney", money, "pokerStatus", 1));
			startWhenReady(t);
		}
	}

	/**
	 * 501: the user stands up: its money back, the table told (501 [username]), then out of the
	 * hand on; it watches the table on.
	 */
	private void standUp(Connection c, K2Packet pkt) throws IOException {
		Table.Seat s = TableCommon.seated(c);
		if (s == null) {
			return;
		}
		Table t = c.table;
		synchronized (t) {
			leaving(t, s);
			t.remove(s);
			t.watch(c);
			tables.sendAll(t, Constants.POKER_STAND_UP, CommonVectorValue.newBuilder().addElementLstStringValue(s.username).build());
			Hand h = hand(t);
			if (h != null && h.seats.contains(s)) {
				left(t, h, s);
				play(t, h);
			}
		}
	}

	/** The money a user's seat has left goes back to its balance. */
	@Override
	protected void leaving(Table t, Table.Seat s) throws IOException {
		Long money = stacks.remove(s);
		if (money != null && s.account != null) {
			server.changeBalance(s.account, money);
		}
	}

	/** The seat leaves during the hand: its money back, and it folds (what it put in stays). */
	@Override
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		leaving(t, s);
		Betting b = bets.get(h);
		if (b.folded.contains(s)) {
			return;
		} else if (s == turn(t, h)) {
			act(t, h, s, FOLD, 0);
		} else {
			b.folded.add(s);
			if (live(h, b).size() < 2) {
				showdown(t, h, b, false);
			}
		}
	}

	/** Starts a hand when none is on, two seats have money and one is a user's. */
	private void startWhenReady(Table t) throws IOException {
		int seats = 0;
		boolean user = false;
		for (Table.Seat s : t.seatList()) {
			if (stack(s) > 0) {
				seats++;
				user |= s.account != null;
			}
		}
		if (hand(t) == null && seats > 1 && user) {
			start(t);
		}
	}

	/** The seats still in the hand. */
	private static Vector<Table.Seat> live(Hand h, Betting b) {
		Vector<Table.Seat> v = new Vector<Table.Seat>(h.seats);
		v.removeAll(b.folded);
		return v;
	}

	/** The first seat after the given one, round the table, that is in the hand (and has money). */
	private Table.Seat after(Hand h, Betting b, Table.Seat from, boolean withMoney) {
		int i = h.seats.indexOf(from);
		for (int k = 1; k <= h.seats.size(); k++) {
			Table.Seat s = h.seats.elementAt((i + k) % h.seats.size());
			if (!b.folded.contains(s) && (!withMoney || stack(s) > 0)) {
				return s;
			}
		}
		return null;
	}

	/** The next seat after the given one that has to act in this round; null when the round is over. */
	private Table.Seat nextToAct(Hand h, Betting b, Table.Seat from) {
		int i = h.seats.indexOf(from);
		for (int k = 1; k <= h.seats.size(); k++) {
			Table.Seat s = h.seats.elementAt((i + k) % h.seats.size());
			if (!b.folded.contains(s) && stack(s) > 0 && (!b.acted.contains(s) || get(b.round, s) < b.high)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * The choices of the seat on turn: check, or call (to the most in); bet, or raise (at least
	 * to); fold.
	 */
	private Vector<Long> choices(Betting b, Table.Seat s) {
		Vector<Long> v = new Vector<Long>();
		long call = b.high - get(b.round, s);
		if (call > 0) {
			v.add((long) CALL);
			v.add(b.high);
		} else {
			v.add((long) CHECK);
		}
		if (stack(s) > call && b.high == 0) {
			v.add((long) BET);
		} else if (stack(s) > call) {
			v.add((long) RAISE);
			v.add(b.high + b.raise);
		}
		v.add((long) FOLD);
		return v;
	}

	/**
	 * The dealer is the next seat after the last one; with two seats it puts in the small blind,
	 * else the next seat does, and the one after it the big blind; the seat after that acts first.
	 * Each user gets 504 [dealer, small blind's seat, small blind, big blind's seat, big blind, the
	 * seats dealt in, -1, its two cards (-1 -1 when it has none), the seat on turn, the big blind's
	 * money left, its seat, 2 (big blind), the choices].
	 */
	@Override
	protected void deal(Table t, Hand h) throws IOException {
		Collections.sort(h.seats, (x, y) -> x.position - y.position);
		Betting b = new Betting();
		bets.put(h, b);
		for (Table.Seat s : h.seats) {
			if (stack(s) == 0) {
				b.folded.add(s);
			}
		}
		Table.Seat last = dealers.get(t);
		b.dealer = after(h, b, h.seats.contains(last) ? last : h.seats.lastElement(), true);
		dealers.put(t, b.dealer);
		Table.Seat small = live(h, b).size() == 2 ? b.dealer : after(h, b, b.dealer, true);
		Table.Seat big = after(h, b, small, true);
		put(b, small, t.blind);
		put(b, big, 2 * t.blind);
		b.high = 2 * t.blind;
		b.raise = 2 * t.blind;
		Vector<Table.Seat> dealt = live(h, b);
		for (int i = 0; i < 2; i++) {
			for (Table.Seat s : dealt) {
				h.cards.get(s).add(b.deck.remove(0));
			}
		}
		Table.Seat first = nextToAct(h, b, big);
		h.turn = Math.max(0, h.seats.indexOf(first));
		Vector<Connection> to = t.watcherList();
		for (Table.Seat s : t.seatList()) {
			if (s.connection != null) {
				to.add(s.connection);
			}
		}
		for (Connection c : to) {
			CommonVectorValue.Builder m = CommonVectorValue.newBuilder().addElementLstIntValue(b.dealer.position)
					.addElementLstIntValue(small.position).addElementLstIntValue(get(b.in, small))
					.addElementLstIntValue(big.position).addElementLstIntValue(get(b.in, big));
			for (Table.Seat s : dealt) {
				m.addElementLstIntValue(s.position);
			}
			m.addElementLstIntValue(-1);
			Vector<Integer> cards = new Vector<Integer>();
			for (Table.Seat s : dealt) {
				cards = s.connection == c ? h.cards.get(s) : cards;
			}
			for (int i = 0; i < 2; i++) {
				m.addElementLstIntValue(cards.isEmpty() ? -1 : cards.elementAt(i));
			}
			m.addElementLstIntValue(first == null ? -1 : first.position).addElementLstIntValue(stack(big))
					.addElementLstIntValue(big.position).addElementLstIntValue(BIG_BLIND);
			for (long v : first == null ? new Vector<Long>() : choices(b, first)) {
				m.addElementLstIntValue(v);
			}
			c.send(Constants.POKER_DEAL, m.build());
		}
		if (first == null) {
			board(t, h, b);
		}
	}

	/** 506 check, 507 call, 508 [total] bet, 509 [total] raise, 510 fold: the seat on turn acts. */
	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		Betting b = bets.get(h);
		long call = b.high - get(b.round, s);
		if (s != turn(t, h)) {
			s.connection.error("Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
		} else if (service == Constants.POKER_CHECK && call > 0) {
			s.connection.error("Ph\u1ea3i theo " + call + " ho\u1eb7c b\u1ecf b\u00e0i");
		} else if (service == Constants.POKER_CALL && call == 0) {
			s.connection.error("Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 theo");
		} else if (service == Constants.POKER_BET || service == Constants.POKER_RAISE) {
			// The least is a raise as big as the last; all that the seat has is always allowed.
			long total = (Long) CommonVectorValue.parseFrom(pkt.body).getLstIntValue().elementAt(0);
			act(t, h, s, b.high == 0 ? BET : RAISE,
					Math.min(Math.max(total, b.high + b.raise), get(b.round, s) + stack(s)));
		} else {
			act(t, h, s, service == Constants.POKER_FOLD ? FOLD : call > 0 ? CALL : CHECK, b.high);
		}
	}

	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		act(t, h, s, bets.get(h).high > get(bets.get(h).round, s) ? CALL : CHECK, bets.get(h).high);
	}

	/**
	 * The seat acts (to a total in this round for a call, bet or raise); the table gets 511 [the
	 * next seat on turn or -1, the seat's money left, its seat, the action(, its total in this
	 * round), the next seat's choices]. The round over, the board follows; the hand over, the
	 * showdown.
	 */
	private void act(Table t, Hand h, Table.Seat s, int action, long total) throws IOException {
		Betting b = bets.get(h);
		if (action == FOLD) {
			b.folded.add(s);
		} else {
			put(b, s, total - get(b.round, s));
			if (get(b.round, s) > b.high) {
				b.raise = Math.max(b.raise, get(b.round, s) - b.high);
				b.high = get(b.round, s);
				b.acted.clear();
			}
		}
		b.acted.add(s);
		Table.Seat next = live(h, b).size() < 2 ? null : nextToAct(h, b, s);
		CommonVectorValue.Builder m = CommonVectorValue.newBuilder().addElementLstIntValue(next == null ? -1 : next.position)
				.addElementLstIntValue(stack(s)).addElementLstIntValue(s.position).addElementLstIntValue(action);
		if (action == CALL || action == BET || action == RAISE) {
			m.addElementLstIntValue(get(b.round, s));
		}
		for (long v : next == null ? new Vector<Long>() : choices(b, next)) {
			m.addElementLstIntValue(v);
		}
		tables.sendAll(t, Constants.POKER_TURN, m.build());
		if (next != null) {
			h.turn = h.seats.indexOf(next);
		} else if (live(h, b).size() < 2) {
			showdown(t, h, b, false);
		} else {
			board(t, h, b);
		}
	}

	/**
	 * The next street: 512 [pot, its cards] (three for the flop, then one), then 511 [the first
	 * seat after the dealer that acts, 0, -1, -1, its choices]; with fewer than two seats that can
	 * bet, the next street at once; after the river, the showdown.
	 */
	private void board(Table t, Hand h, Betting b) throws IOException {
		b.round.clear();
		b.acted.clear();
		b.high = 0;
		b.raise = 2 * t.blind;
		if (b.board.size() == 5) {
			showdown(t, h, b, true);
			return;
		}
		CommonVectorValue.Builder m = CommonVectorValue.newBuilder().addElementLstIntValue(pot(b));
		for (int i = b.board.isEmpty() ? 3 : 1; i > 0; i--) {
			b.board.add(b.deck.remove(0));
			m.addElementLstIntValue(b.board.lastElement());
		}
		tables.sendAll(t, Constants.POKER_DEAL_COMMON_CARDS, m.build());
		Table.Seat first = after(h, b, b.dealer, true);
		if (first == null || first == after(h, b, first, true)) {
			board(t, h, b);
			return;
		}
		h.turn = h.seats.indexOf(first);
		m = CommonVectorValue.newBuilder().addElementLstIntValue(first.position).addElementLstIntValue(0)
				.addElementLstIntValue(-1).addElementLstIntValue(-1);
		for (long v : choices(b, first)) {
			m.addElementLstIntValue(v);
		}
		tables.sendAll(t, Constants.POKER_TURN, m.build());
	}

	private static long pot(Betting b) {
		long pot = 0;
		for (long v : b.in.values()) {
			pot += v;
		}
		return pot;
	}

	/**
	 * The hand ends: what no other seat matched goes back; the cards of the seats still in are
	 * shown when more than one is (514 [pot, then each seat, its kind of hand, its two cards, the
	 * two of its seven left out of its best five]); the best share the pot (513 [pot, then each
	 * winner's seat, 0, its winnings, its money]); each user's record counts the hand won or lost.
	 * The next hand follows after a pause.
	 */
	private void showdown(Table t, Hand h, Betting b, boolean shown) throws IOException {
		Table.Seat top = null;
		long second = 0;
		for (Table.Seat s : h.seats) {
			if (top == null || get(b.in, s) > get(b.in, top)) {
				second = top == null ? 0 : Math.max(second, get(b.in, top));
				top = s;
			} else {
				second = Math.max(second, get(b.in, s));
			}
		}
		if (stacks.containsKey(top) || top.account == null) {
			stacks.put(top, stack(top) + get(b.in, top) - second);
			b.in.put(top, second);
		}
		long pot = pot(b);
		Vector<Table.Seat> winners = new Vector<Table.Seat>();
		long best = -1;
		CommonVectorValue.Builder m = CommonVectorValue.newBuilder().addElementLstIntValue(pot);
		for (Table.Seat s : live(h, b)) {
			Vector<Integer> seven = new Vector<Integer>(h.cards.get(s));
			seven.addAll(b.board);
			Vector<Integer> out = new Vector<Integer>();
			long strength = shown ? best(seven, out) : 0;
			if (strength > best) {
				best = strength;
				winners.clear();
			}
			if (strength == best) {
				winners.add(s);
			}
			if (shown) {
				m.addElementLstIntValue(s.position).addElementLstIntValue(strength / POW5)
						.addElementLstIntValue(h.cards.get(s).elementAt(0)).addElementLstIntValue(h.cards.get(s).elementAt(1))
						.addElementLstIntValue(out.elementAt(0)).addElementLstIntValue(out.elementAt(1));
			}
		}
		if (shown) {
			tables.sendAll(t, Constants.POKER_DO_SHOW_DOWN, m.build());
		}
		m = CommonVectorValue.newBuilder().addElementLstIntValue(pot);
		for (int i = 0; i < winners.size(); i++) {
			Table.Seat s = winners.elementAt(i);
			long won = pot / winners.size() + (i == 0 ? pot % winners.size() : 0);
			if (stacks.containsKey(s) || s.account == null) {
				stacks.put(s, stack(s) + won);
			}
			m.addElementLstIntValue(s.position).addElementLstIntValue(0).addElementLstIntValue(won)
					.addElementLstIntValue(stack(s));
		}
		tables.sendAll(t, Constants.POKER_END_GAME, m.build());
		for (Table.Seat s : h.seats) {
			if (s.account != null) {
				s.account.record(Account.title(t.code), winners.contains(s));
			}
		}
		bets.remove(h);
		finish(t);
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (t) {
					try {
						startWhenReady(t);
					} catch (IOException e) {
					}
				}
			}
		}, PAUSE);
	}

	/** 15 to the fifth: a hand's strength is its kind, then five ranks, each a digit of base 15. */
	static final long POW5 = 15L * 15 * 15 * 15 * 15;

	/**
	 * The strength of the best five of the cards (kinds as the poker screen names them: 0 high
	 * card ... 8 straight flush, 9 with the ace); the two left out go into out.
	 */
	static long best(List<Integer> cards, List<Integer> out) {
		long best = -1;
		for (int i = 0; i < cards.size(); i++) {
			for (int j = i + 1; j < cards.size(); j++) {
				List<Integer> five = new ArrayList<Integer>(cards);
				five.remove(j);
				five.remove(i);
				long strength = strength(five);
				if (strength > best) {
					best = strength;
					out.clear();
					out.add(cards.get(i));
					out.add(cards.get(j));
				}
			}
		}
		return best;
	}

	/** Five cards' kind, then their ranks (ace high), the most frequent first, each the highest first. */
	static long strength(List<Integer> five) {
		int kind = 8 - new MaubinhChiChecker(new ArrayList<Integer>(five)).checkChi();
		int[] count = new int[15];
		for (int id : five) {
			count[id / 4 == 0 ? 14 : id / 4 + 1]++;
		}
		long strength = kind == 8 && count[14] > 0 ? 9 : kind;
		for (int n = 4; n > 0; n--) {
			for (int rank = 14; rank > 1; rank--) {
				for (int k = count[rank] == n ? n : 0; k > 0; k--) {
					strength = strength * 15 + rank;
				}
			}
		}
		return strength;
	}
}
