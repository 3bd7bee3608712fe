// Stand-in for the game server's Phỏm (phom) (the real server cannot be had). Card ids are the
// client's (Cards.cards: id / 4 the rank A..K, id % 4 the suit); a phỏm is three or more of a
// rank or three or more in a row of a suit, and the cards group into phỏm as the client's
// PhomCase does. The host leads with 10 cards, every other seat gets 9, and the deck keeps 4
// cards a seat less one: four rounds. A turn: draw (55) or take the card just dropped (56 [two
// own cards that make a phỏm with it], the dropper paying the taker the bet; the first seat from
// the taker on that has dropped more than the dropper now has, and has not laid, passes its last
// drop on to the dropper, so that the drops keep the turns' order), then drop a card
// (57; a taken card stays). After its fourth drop the seat keeps the turn: the server asks it to
// lay its phỏm (59), it lays them (58; none is cháy, refused while it holds a taken card), and
// when a card of its hand extends a phỏm another seat has laid, the server asks it to send
// (64): 61 [cards] sends them, 61 [0] declines. The hand ends when every seat has laid (the deck
// is then out): the fewest points left win; the others pay the winner the bet times their place
// (second 1, third 2, fourth 3), cháy 4 bets. A seat holding ten cards that all but one make phỏm
// calls Ù (63), and each other seat pays it 5 bets. Each move goes to
// every seat as the client reads it: 55 [drawer] ([card] to the drawer only); 56 [taker, passer,
// dropper], [card, bet lost, taker's balance, dropper's balance, the card passed on or -1, bet
// won]; 57 [dropper, next turn], [card];
// 58 (PhomListBo) and 61 (PhomSendCardResponse) with the next turn ("" while the seat sends, or
// once the hand is over); 63 [cards], [text]; the result (62) puts each seat's rank in the
// position (1 won, 2 Ù, 0 lost) and its points (1000 for cháy). A user whose connection drops
// keeps the seat and gets the hand back (222). The stand-in opponent draws, drops its lowest
// card, lays the phỏm PhomCase finds and sends none.
package gameserver;

import com.belrotro.media.choibaionline.data.PhomCase;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.PhomListBo;
import com.belrotro.media.choibaionline.proto.PhomSendCard;
import com.belrotro.media.choibaionline.proto.PhomSendCardResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class PhomGame extends TableGame {
	public static final int CARDS = 9, ROUNDS = 4;
	/** The points of a seat that laid no phỏm (the client's GamePhomActivity.CHAY_POINT). */
	public static final int CHAY_POINT = 1000;
	public static final int CHAY_BETS = 4, U_BETS = 5;
	/** The parts of a turn. */
	private static final int DRAW = 0, DROP = 1, LAY = 2, SEND = 3;
	/** The result's ranks. */
	private static final int LOST = 0, WON = 1, U = 2;

	/** What is on at a hand besides the cards on hand (Hand.cards). */
	private static class State {
		Vector<Integer> deck = new Vector<Integer>();
		int part = DROP;
		/** The card that may be taken (-1 when none) and who dropped it. */
		int card = -1;
		Table.Seat dropper;
		Hashtable<Table.Seat, Vector<Integer>> drops = new Hashtable<Table.Seat, Vector<Integer>>();
		Hashtable<Table.Seat, Vector<Integer>> taken = new Hashtable<Table.Seat, Vector<Integer>>();
		/** The phỏm each seat has laid (none for cháy); a seat that has not laid is missing. */
		Hashtable<Table.Seat, Vector<Vector<Integer>>> laid = new Hashtable<Table.Seat, Vector<Vector<Integer>>>();
		Hashtable<Table.Seat, Integer> ranks = new Hashtable<Table.Seat, Integer>();
	}

	private final Hashtable<Hand, State> states = new Hashtable<Hand, State>();
	/** The next hand's cards from the top when set (a stacked deck); a shuffled deck otherwise. */
	public Vector<Integer> deck;

	public PhomGame(TableCommon tables) {
		super(tables, new String[] { Constants.GAME_PHOM }, Constants.PHOM_DRAW_CARD, Constants.PHOM_CATCH_CARD,
				Constants.PHOM_DROP_CARD, Constants.PHOM_HA_PHOM, Constants.PHOM_GUI, Constants.PHOM_U,
				Constants.BEM_REJOIN_CARD);
	}

	/** Whether the cards are phỏm, grouped as PhomCase groups them, with no card left out. */
	private static boolean phom(List<Integer> cards) {
		return cards.size() >= 3 && PhomCase.best(cards, new Vector<Integer>()).lstCardId.isEmpty();
	}

	/** The points of the cards: each its rank (A 1 .. K 13), as PhomCase counts them. */
	private static int points(List<Integer> cards) {
		return new PhomCase(new ArrayList<Integer>(cards), new ArrayList<ArrayList<Integer>>()).point;
	}

	@Override
	protected boolean keepsSeat() {
		return true;
	}

	@Override
	protected void deal(Table t, Hand h) throws IOException {
		Vector<Integer> cards = deck != null ? deck : deck();
		deck = null;
		State st = new State();
		states.put(h, st);
		// The host, the first seat, leads.
		int n = h.seats.size(), next = 0;
		for (int i = 0; i < n; i++) {
			Table.Seat s = h.seats.elementAt(i);
			int count = i == 0 ? CARDS + 1 : CARDS;
			h.cards.get(s).addAll(cards.subList(next, next + count));
			next += count;
			st.drops.put(s, new Vector<Integer>());
			st.taken.put(s, new Vector<Integer>());
		}
		st.deck.addAll(cards.subList(next, next + ROUNDS * n - 1));
		Table.Seat lead = turn(t, h);
		for (Table.Seat s : h.seats) {
			if (s.connection != null) {
				s.connection.send(Constants.GAME_START_GAME, CommonVectorValue.newBuilder()
						.setLstIntValue(new Vector<Integer>(h.cards.get(s))).addElementLstStringValue(lead.username).build());
			}
		}
	}

	/** The part of the turn in which the move service may come. */
	private static int partOf(int service) {
		switch (service) {
		case Constants.PHOM_DRAW_CARD:
		case Constants.PHOM_CATCH_CARD:
			return DRAW;
		case Constants.PHOM_HA_PHOM:
			return LAY;
		case Constants.PHOM_GUI:
			return SEND;
		default:
			return DROP;
		}
	}

	private static Vector<Integer> ints(Vector<?> values) {
		Vector<Integer> v = new Vector<Integer>();
		for (Object o : values) {
			v.add(((Number) o).intValue());
		}
		return v;
	}

	/** The phỏm of a PhomListBo. */
	private static Vector<Vector<Integer>> phoms(K2Packet pkt) throws IOException {
		Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
		for (Object phom : PhomListBo.parseFrom(pkt.body).getListPhom()) {
			v.add(ints(((CommonVectorValue) phom).getLstIntValue()));
		}
		return v;
	}

	/** Whether these are phỏm of the seat's hand, apart, holding every card it has taken. */
	private static boolean layable(Hand h, State st, Table.Seat s, Vector<Vector<Integer>> phoms) {
		Vector<Integer> all = new Vector<Integer>();
		for (Vector<Integer> p : phoms) {
			if (!phom(p)) {
				return false;
			}
			all.addAll(p);
		}
		Vector<Integer> taken = new Vector<Integer>(st.taken.get(s));
		taken.retainAll(h.cards.get(s));
		return h.cards.get(s).containsAll(all) && all.containsAll(taken) && all.size() == new HashSet<Integer>(all).size();
	}

	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		State st = states.get(h);
		if (service == Constants.BEM_REJOIN_CARD) {
			rejoin(t, h, st, s);
		} else if (turn(t, h) != s || st.part != partOf(service)) {
			s.connection.error("Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
		} else if (service == Constants.PHOM_DRAW_CARD) {
			draw(t, h, st, s);
		} else if (service == Constants.PHOM_CATCH_CARD) {
			Vector<Integer> own = ints(CommonVectorValue.parseFrom(pkt.body).getLstIntValue());
			Vector<Integer> with = new Vector<Integer>(own);
			with.add(st.card);
			if (st.card < 0 || own.size() != 2 || !h.cards.get(s).containsAll(own) || !phom(with)) {
				s.connection.error("Kh\u00f4ng \u0103n \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y");
			} else {
				take(t, h, st, s);
			}
		} else if (service == Constants.PHOM_DROP_CARD) {
			int card = (int) CommonInt.parseFrom(pkt.body).getValue();
			if (!h.cards.get(s).contains(card) || st.taken.get(s).contains(card)) {
				s.connection.error("Kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y");
			} else {
				drop(t, h, st, s, card);
			}
		} else if (service == Constants.PHOM_HA_PHOM) {
			Vector<Vector<Integer>> phoms = phoms(pkt);
			if (!layable(h, st, s, phoms)) {
				s.connection.error("Kh\u00f4ng h\u1ea1 \u0111\u01b0\u1ee3c c\u00e1c ph\u1ecfm n\u00e0y");
			} else {
				lay(t, h, st, s, phoms);
			}
		} else if (service == Constants.PHOM_GUI) {
			// The decline (61 [0]) and a send of card 0 alone are the same bytes: it declines.
			Vector<Integer> cards = ints(CommonVectorValue.parseFrom(pkt.body).getLstIntValue());
			if (cards.equals(Arrays.asList(0))) {
				send(t, h, st, s, new Vector<Integer>());
			} else if (!h.cards.get(s).containsAll(cards) || receivers(st, s, cards, false) == null) {
				s.connection.error("Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c c\u00e1c qu\u00e2n n\u00e0y");
			} else {
				send(t, h, st, s, cards);
			}
		} else {
			Vector<Vector<Integer>> phoms = phoms(pkt);
			ArrayList<ArrayList<Integer>> grown = new ArrayList<ArrayList<Integer>>();
			for (Vector<Integer> p : phoms) {
				grown.add(new ArrayList<Integer>(p));
			}
			Vector<Integer> hand = h.cards.get(s);
			if (!layable(h, st, s, phoms) || new PhomCase(new ArrayList<Integer>(hand), grown).lstCardId.size() > hand.size() - CARDS) {
				s.connection.error("B\u00e0i ch\u01b0a \u00d9");
			} else {
				u(t, h, st, s);
			}
		}
	}

	/** 55: the top of the deck to the seat. */
	private void draw(Table t, Hand h, State st, Table.Seat s) throws IOException {
		int card = st.deck.remove(0);
		h.cards.get(s).add(card);
		st.card = -1;
		st.part = DROP;
		tables.sendOthers(t, s.connection, Constants.PHOM_DRAW_CARD,
				CommonVectorValue.newBuilder().addElementLstStringValue(s.username).build());
		if (s.connection != null) {
			s.connection.send(Constants.PHOM_DRAW_CARD, CommonVectorValue.newBuilder()
					.addElementLstStringValue(s.username).addElementLstIntValue(card).build());
		}
	}

	/**
	 * 56: the card just dropped joins the seat's hand; the dropper pays the bet. Its drops one
	 * short, the dropper gets the last drop of the first seat from the taker on that has dropped
	 * more and has not laid (chuyển), so that every seat lays after its fourth drop in turn.
	 */
	private void take(Table t, Hand h, State st, Table.Seat s) throws IOException {
		int card = st.card;
		Table.Seat from = st.dropper;
		st.drops.get(from).remove((Integer) card);
		Table.Seat passer = null;
		for (int i = 0; i < h.seats.size() && passer == null; i++) {
			Table.Seat o = h.seats.elementAt((h.turn + i) % h.seats.size());
			if (!st.laid.containsKey(o) && st.drops.get(o).size() > st.drops.get(from).size()) {
				passer = o;
			}
		}
		int passed = -1;
		if (passer != null) {
			Vector<Integer> drops = st.drops.get(passer);
			passed = drops.remove(drops.size() - 1);
			st.drops.get(from).add(passed);
		}
		h.cards.get(s).add(card);
		st.taken.get(s).add(card);
		st.card = -1;
		st.part = DROP;
		pay(from, -t.blind);
		pay(s, t.blind);
		tables.sendAll(t, Constants.PHOM_CATCH_CARD, CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
				.addElementLstStringValue(passer == null ? "" : passer.username).addElementLstStringValue(from.username)
				.addElementLstIntValue(card).addElementLstIntValue(t.blind).addElementLstIntValue(s.balance())
				.addElementLstIntValue(from.balance()).addElementLstIntValue(passed).addElementLstIntValue(t.blind).build());
	}

	/** 57: after its last drop the seat keeps the turn and is asked to lay its phỏm (59). */
	private void drop(Table t, Hand h, State st, Table.Seat s, int card) throws IOException {
		h.cards.get(s).remove((Integer) card);
		st.drops.get(s).add(card);
		st.card = card;
		st.dropper = s;
		boolean last = st.drops.get(s).size() == ROUNDS;
		if (last) {
			st.part = LAY;
		} else {
			nextTurn(h);
			st.part = DRAW;
		}
		tables.sendAll(t, Constants.PHOM_DROP_CARD, CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
				.addElementLstStringValue(turn(t, h).username).addElementLstIntValue(card).build());
		if (last && s.connection != null) {
			s.connection.send(Constants.PHOM_REQUEST_HA_PHOM);
		}
	}

	/**
	 * For each card, the other seat that laid a phỏm it extends (the cards may extend each other),
	 * the cards joining those phỏm when sent; null when one extends none.
	 */
	private static Vector<Table.Seat> receivers(State st, Table.Seat s, Vector<Integer> cards, boolean sent) {
		Vector<Table.Seat> to = new Vector<Table.Seat>(Collections.nCopies(cards.size(), (Table.Seat) null));
		Hashtable<Table.Seat, Vector<Vector<Integer>>> grown = new Hashtable<Table.Seat, Vector<Vector<Integer>>>();
		for (Table.Seat o : st.laid.keySet()) {
			Vector<Vector<Integer>> copy = new Vector<Vector<Integer>>();
			for (Vector<Integer> p : st.laid.get(o)) {
				copy.add(sent ? p : new Vector<Integer>(p));
			}
			grown.put(o, copy);
		}
		for (boolean more = true; more;) {
			more = false;
			for (int i = 0; i < cards.size(); i++) {
				for (Table.Seat o : grown.keySet()) {
					for (Vector<Integer> p : grown.get(o)) {
						Vector<Integer> with = new Vector<Integer>(p);
						with.add(cards.elementAt(i));
						if (to.elementAt(i) == null && o != s && phom(with)) {
							p.add(cards.elementAt(i));
							to.set(i, o);
							more = true;
						}
					}
				}
			}
		}
		return to.contains(null) ? null : to;
	}

	/** Whether a card of the seat's hand extends a phỏm another seat has laid. */
	private static boolean canSend(Hand h, State st, Table.Seat s) {
		for (int card : h.cards.get(s)) {
			if (receivers(st, s, new Vector<Integer>(Arrays.asList(card)), false) != null) {
				return true;
			}
		}
		return false;
	}

	/** Whether the hand is over: every seat has laid. */
	private static boolean over(Hand h, State st) {
		return st.laid.keySet().containsAll(h.seats);
	}

	/** The turn after the seat's last: the next seat draws; "" when the hand is over. */
	private String after(Table t, Hand h, State st) {
		if (over(h, st)) {
			return "";
		}
		nextTurn(h);
		st.part = DRAW;
		return turn(t, h).username;
	}

	/** 58: the seat lays its phỏm; it is asked to send (64) when it can, else the turn goes on. */
	private void lay(Table t, Hand h, State st, Table.Seat s, Vector<Vector<Integer>> phoms) throws IOException {
		for (Vector<Integer> p : phoms) {
			h.cards.get(s).removeAll(p);
		}
		st.laid.put(s, phoms);
		boolean send = !phoms.isEmpty() && canSend(h, st, s);
		st.part = SEND;
		String next = send ? "" : after(t, h, st);
		Vector<CommonVectorValue> list = new Vector<CommonVectorValue>();
		for (Vector<Integer> p : phoms) {
			list.add(CommonVectorValue.newBuilder().setLstIntValue(p).build());
		}
		tables.sendAll(t, Constants.PHOM_HA_PHOM, message(PhomListBo.class, "userHa", s.username, "turn", next, "listPhom", list));
		if (send && s.connection != null) {
			s.connection.send(Constants.PHOM_REQUEST_GUI);
		} else if (!send) {
			finish(t, h, st);
		}
	}

	/** 61: the seat sends the cards (none: it declines); the turn goes on. */
	private void send(Table t, Hand h, State st, Table.Seat s, Vector<Integer> cards) throws IOException {
		Vector<Table.Seat> to = receivers(st, s, cards, true);
		Vector<PhomSendCard> sends = new Vector<PhomSendCard>();
		for (Table.Seat o : new LinkedHashSet<Table.Seat>(to)) {
			Vector<Integer> mine = new Vector<Integer>();
			for (int i = 0; i < cards.size(); i++) {
				if (to.elementAt(i) == o) {
					mine.add(cards.elementAt(i));
				}
			}
			sends.add(message(PhomSendCard.class, "toUser", o.username, "lstCardId", mine));
		}
		h.cards.get(s).removeAll(cards);
		tables.sendAll(t, Constants.PHOM_GUI, message(PhomSendCardResponse.class, "username", s.username,
				"turn", after(t, h, st), "lstSendCard", sends));
		finish(t, h, st);
	}

	/**
	 * The result once every seat has laid: the fewest points win (1000 for cháy); each other seat
	 * pays the winner the bet times its place, cháy 4 bets.
	 */
	private void finish(Table t, Hand h, State st) throws IOException {
		if (!over(h, st)) {
			return;
		}
		Vector<Table.Seat> order = new Vector<Table.Seat>(h.seats);
		Hashtable<Table.Seat, Integer> points = new Hashtable<Table.Seat, Integer>();
		for (Table.Seat s : order) {
			points.put(s, st.laid.get(s).isEmpty() ? CHAY_POINT : points(h.cards.get(s)));
		}
		Collections.sort(order, (a, b) -> points.get(a) - points.get(b));
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		long total = 0;
		for (int place = 1; place < order.size(); place++) {
			Table.Seat s = order.elementAt(place);
			long m = t.blind * (points.get(s) == CHAY_POINT ? CHAY_BETS : place);
			money.put(s, -m);
			total += m;
		}
		money.put(order.firstElement(), total);
		st.ranks.put(order.firstElement(), WON);
		end(t, h, points, money);
		states.remove(h);
	}

	/** 63: the seat's Ù: it shows its hand and each other seat pays it U_BETS bets. */
	private void u(Table t, Hand h, State st, Table.Seat s) throws IOException {
		tables.sendAll(t, Constants.PHOM_U, CommonVectorValue.newBuilder().setLstIntValue(new Vector<Integer>(h.cards.get(s)))
				.addElementLstStringValue(s.screenName + " \u00d9").build());
		Hashtable<Table.Seat, Integer> points = new Hashtable<Table.Seat, Integer>();
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		long total = 0;
		for (Table.Seat o : h.seats) {
			if (o != s) {
				points.put(o, PhomCase.best(h.cards.get(o), new Vector<Integer>()).point);
				money.put(o, -U_BETS * t.blind);
				total += U_BETS * t.blind;
			}
		}
		money.put(s, total);
		st.ranks.put(s, U);
		end(t, h, points, money);
		states.remove(h);
	}

	@Override
	protected Object[] resultFields(Table t, Hand h, Table.Seat s, long money) {
		Integer rank = states.get(h).ranks.get(s);
		return new Object[] { "position", (long) (rank == null ? LOST : rank) };
	}

	/** The stand-in draws, drops its lowest card, lays the phỏm PhomCase finds, sends none. */
	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		State st = states.get(h);
		if (st.part == DRAW) {
			draw(t, h, st, s);
		} else if (st.part == DROP) {
			drop(t, h, st, s, Collections.min(h.cards.get(s)));
		} else if (st.part == LAY) {
			Vector<Vector<Integer>> phoms = new Vector<Vector<Integer>>();
			for (ArrayList<Integer> p : PhomCase.best(h.cards.get(s), st.taken.get(s)).lstPhom) {
				phoms.add(new Vector<Integer>(p));
			}
			lay(t, h, st, s, phoms);
		} else {
			send(t, h, st, s, new Vector<Integer>());
		}
	}

	/**
	 * A seat leaving the hand: its turn goes to the next seat, to draw; with fewer than two seats
	 * the hand ends without money.
	 */
	@Override
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		State st = states.get(h);
		Table.Seat on = turn(t, h);
		int i = h.seats.indexOf(s);
		super.left(t, h, s);
		st.laid.remove(s);
		if (st.dropper == s) {
			st.card = -1;
		}
		if (h.seats.size() < 2) {
			end(t, h, new Hashtable<Table.Seat, Integer>(), new Hashtable<Table.Seat, Long>());
			states.remove(h);
			return;
		} else if (on == s) {
			h.turn = i % h.seats.size();
			st.part = DRAW;
		} else {
			h.turn = h.seats.indexOf(on);
		}
		finish(t, h, st);
	}

	/** 52 with whose turn it is, as the Phỏm screen reads it. */
	@Override
	protected CommonVectorValue leaveMessage(Table t, Table.Seat s, Table.Seat host, boolean kicked, boolean hadTurn) {
		return leaveWithTurn(t, s, host, kicked, hadTurn);
	}

	/**
	 * 222: [the turn's seat as an index of 0, 9, 6, 3; what the seat may do now (55, 57, 58 or 61),
	 * -1, its hand, -1, its drops, -1, its taken cards, -2, its phỏm apart by -2].
	 */
	private void rejoin(Table t, Hand h, State st, Table.Seat s) throws IOException {
		Table.Seat on = turn(t, h);
		CommonVectorValue.Builder b = CommonVectorValue.newBuilder()
				.addElementLstIntValue(Arrays.asList(0, 9, 6, 3).indexOf(on.position));
		if (on == s) {
			b.addElementLstIntValue(new int[] { Constants.PHOM_DRAW_CARD, Constants.PHOM_DROP_CARD,
					Constants.PHOM_HA_PHOM, Constants.PHOM_GUI }[st.part]);
		}
		Vector<Integer> v = new Vector<Integer>();
		v.add(-1);
		v.addAll(h.cards.get(s));
		v.add(-1);
		v.addAll(st.drops.get(s));
		v.add(-1);
		v.addAll(held(h, st, s));
		for (Vector<Integer> p : st.laid.containsKey(s) ? st.laid.get(s) : new Vector<Vector<Integer>>()) {
			v.add(-2);
			v.addAll(p);
		}
		if (!st.laid.containsKey(s) || st.laid.get(s).isEmpty()) {
			v.add(-2);
		}
		for (int id : v) {
			b.addElementLstIntValue(id);
		}
		s.connection.send(Constants.BEM_REJOIN_CARD, b.build());
	}

	/** The taken cards still on the seat's hand. */
	private static Vector<Integer> held(Hand h, State st, Table.Seat s) {
		Vector<Integer> v = new Vector<Integer>(st.taken.get(s));
		v.retainAll(h.cards.get(s));
		return v;
	}

	/** A seat of the hand as the join lists it: its drops, the cards it has taken, its phỏm (apart by -1). */
	@Override
	protected Object[] seatFields(Table t, Table.Seat s) {
		Hand h = hand(t);
		State st = h == null ? null : states.get(h);
		if (st == null || !h.seats.contains(s)) {
			return new Object[0];
		}
		Vector<Integer> laid = new Vector<Integer>();
		for (Vector<Integer> p : st.laid.containsKey(s) ? st.laid.get(s) : new Vector<Vector<Integer>>()) {
			if (!laid.isEmpty()) {
				laid.add(-1);
			}
			laid.addAll(p);
		}
		return new Object[] { "phomLstPlayCard", st.drops.get(s), "phomLstStealCard", held(h, st, s),
				"bacayLstShowCard", laid };
	}
}
