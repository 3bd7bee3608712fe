// Stand-in for the game server's Chắn (chan) (the real server cannot be had): a deck of the 100
// card ids the client reads (id / 4 is one of the 25 names of GameChanActivity.cardName, four of
// each; id / 12 is the number of a name), 19 cards a seat, and the first user at the table leads
// with one more; 23 more make the nọc, the rest are set aside. Each move is answered to every seat
// with the next action (the client's ACTION_ bits) and whose it is: a card dropped (57) goes to
// the next seat, who takes it (56) with a pair of it, chắn (the same name) or cạ (the same number,
// another name), or draws (55); the drawer takes the drawn card or passes it (dưới, 233) to the
// next seat. A user holding three of the card's name may take all four (chíu, 235) or let it go
// (bỏ chíu, 232); a user whose hand pairs up with the card (every number's count even) may call
// Ù (63) and then calls the hand (xướng, 230: each cước one point, a counted one its count; Ù hẹp,
// rule 4, refuses fewer than 4 points), which ends the hand: each point is worth twice the table's
// bet from each other seat. Taking with a cạ while holding the card's chắn (bỏ chắn ăn cạ) is a
// fault (bắt báo): that seat takes no more, its turns pass and draw (234). The hand also ends,
// with no money, when a draw finds the nọc empty. Xem nọc (237) shows the nọc once someone has
// called Ù, the host sets the rule between hands (236), a user whose connection dropped during the
// hand takes the seat back at the next login and asks for its hand (222). The stand-in opponent
// never takes, chíus or calls Ù: it drops its lowest card, draws and passes.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class ChanGame extends TableGame {
	/** The client's action bits (GameChanActivity.ACTION_*). */
	public static final int DANH = 0x01, AN = 0x02, CHIU = 0x04, BOC = 0x08, DUOI = 0x10, BO_CHIU = 0x20,
			BAO = 0x40, U = 0x80, XUONG = 0x100;
	public static final int CARDS = 19, NOC = 23;
	/** Seconds to play, to chíu and to call Ù, as the join packs them with the rule. */
	public static final int TIME_PLAY = 20, TIME_CHIU = 8, TIME_U = 15;

	/** What is on at a hand besides the cards on hand (Hand.cards) and the pairs taken (Hand.shown). */
	private static class State {
		Vector<Integer> noc = new Vector<Integer>();
		/** The card that may be taken now (-1 when none), who dropped or drew it, where it lies. */
		int card = -1;
		Table.Seat from, lies;
		boolean drawn;
		/** Who acts now and the actions it may take. */
		Table.Seat actor;
		int action;
		/** The seat that called Ù, null before. */
		Table.Seat u;
		Vector<Table.Seat> bao = new Vector<Table.Seat>();
		/** The cards lying before each seat (dropped to it, drawn by it), as the client lays them. */
		Hashtable<Table.Seat, Vector<Integer>> lying = new Hashtable<Table.Seat, Vector<Integer>>();
		Hashtable<Table.Seat, Vector<Integer>> drawnBy = new Hashtable<Table.Seat, Vector<Integer>>();
	}

	private final Hashtable<Hand, State> states = new Hashtable<Hand, State>();
	/** The next hand's deck from the top when set (a stacked deck); a shuffled one otherwise. */
	public Vector<Integer> deck;

	public ChanGame(TableCommon tables) {
		super(tables, new String[] { Constants.GAME_CHAN }, Constants.PHOM_DRAW_CARD, Constants.PHOM_CATCH_CARD,
				Constants.PHOM_DROP_CARD, Constants.CHAN_DUOI_BAI, Constants.CHAN_CHIU_BAI, Constants.CHAN_BO_CHIU,
				Constants.PHOM_U, Constants.CHAN_XUONG_U, Constants.CHAN_BI_BAO, Constants.CHAN_XEM_NOC,
				Constants.BEM_REJOIN_CARD);
		server.on(Constants.CHAN_SET_LAW, this::rule);
	}

	/** Whether the cards pair up into chắn and cạ: every number's count is even. */
	public static boolean pairsUp(Vector<Integer> cards) {
		int[] count = new int[9];
		for (int id : cards) {
			count[id / 12]++;
		}
		for (int n : count) {
			if (n % 2 != 0) {
				return false;
			}
		}
		return true;
	}

	/** Whether the two cards make a pair: chắn (one name) or cạ (one number, two names). */
	public static boolean pair(int a, int b) {
		return a / 12 == b / 12;
	}

	/** The points of a called Ù: a cước one point, a counted one (several chíu, bòn...) its count. */
	public static int points(Vector<Integer> cuoc) {
		int points = 0;
		for (int id : cuoc) {
			int count = 1;
			for (int first : new int[] { 4, 9, 14, 24, 29 }) {
				if (id >= first && id < first + 5) {
					count = id - first + 1;
				}
			}
			points += count;
		}
		return points;
	}

	@Override
	protected void deal(Table t, Hand h) throws IOException {
		Vector<Integer> cards = deck;
		deck = null;
		if (cards == null) {
			cards = new Vector<Integer>();
			for (int i = 0; i < 100; i++) {
				cards.add(i);
			}
			Collections.shuffle(cards);
		}
		State st = new State();
		states.put(h, st);
		Table.Seat lead = h.seats.firstElement();
		for (Table.Seat s : h.seats) {
			if (lead.account == null && s.account != null) {
				lead = s;
			}
			st.lying.put(s, new Vector<Integer>());
			st.drawnBy.put(s, new Vector<Integer>());
		}
		int next = 0;
		for (Table.Seat s : h.seats) {
			h.cards.get(s).addAll(cards.subList(next, next + CARDS));
			next += CARDS;
		}
		int leadCard = cards.elementAt(next++);
		h.cards.get(lead).add(leadCard);
		st.noc.addAll(cards.subList(next, next + NOC));
		act(st, lead, DANH);
		Table.Seat host = t.host();
		for (Table.Seat s : h.seats) {
			if (s.connection != null) {
				CommonVectorValue.Builder b = CommonVectorValue.newBuilder().addElementLstIntValue(DANH)
						.addElementLstIntValue(leadCard).addElementLstIntValue(lead.position)
						.addElementLstStringValue(host.username);
				for (int id : h.cards.get(s)) {
					b.addElementLstIntValue(id);
				}
				s.connection.send(Constants.GAME_START_GAME, b.build());
			}
		}
	}

	@Override
	protected Table.Seat turn(Table t, Hand h) {
		State st = states.get(h);
		return st == null ? null : st.actor;
	}

	private static void act(State st, Table.Seat s, int action) {
		st.actor = s;
		st.action = action;
	}

	/** The seat after s in the hand. */
	private static Table.Seat after(Hand h, Table.Seat s) {
		return h.seats.elementAt((h.seats.indexOf(s) + 1) % h.seats.size());
	}

	private static CommonVectorValue.Builder ints(int... values) {
		CommonVectorValue.Builder b = CommonVectorValue.newBuilder();
		for (int v : values) {
			b.addElementLstIntValue(v);
		}
		return b;
	}

	private static int pos(Table.Seat s) {
		return s == null ? -1 : s.position;
	}

	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		State st = states.get(h);
		if (service == Constants.BEM_REJOIN_CARD) {
			CommonVectorValue.Builder b = ints(st.action, pos(st.actor), st.u != null ? st.u.position : pos(st.actor));
			for (int id : h.cards.get(s)) {
				b.addElementLstIntValue(id);
			}
			s.connection.send(service, b.addElementLstIntValue(-1).addElementLstIntValue(-1).build());
		} else if (service == Constants.CHAN_XEM_NOC) {
			if (st.u == null) {
				s.connection.error("Ch\u01b0a c\u00f3 ai \u00d9");
			} else {
				CommonVectorValue.Builder b = ints();
				for (int id : st.noc) {
					b.addElementLstIntValue(id);
				}
				s.connection.send(service, b.build());
			}
		} else if (st.actor != s || (st.action & flag(service)) == 0) {
			s.connection.error("Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
		} else if (service == Constants.PHOM_DROP_CARD) {
			int card = (int) CommonInt.parseFrom(pkt.body).getValue();
			if (!h.cards.get(s).contains(card)) {
				s.connection.error("B\u1ea1n kh\u00f4ng c\u00f3 qu\u00e2n n\u00e0y");
			} else {
				drop(t, h, st, s, card);
			}
		} else if (service == Constants.PHOM_CATCH_CARD) {
			Vector req = CommonVectorValue.parseFrom(pkt.body).getLstIntValue();
			int own = req.isEmpty() ? -1 : ((Long) req.elementAt(0)).intValue();
			if (st.card < 0 || !h.cards.get(s).contains(own) || !pair(own, st.card)) {
				s.connection.error("Kh\u00f4ng \u0103n \u0111\u01b0\u1ee3c qu\u00e2n n\u00e0y");
			} else {
				take(t, h, st, s, own);
			}
		} else if (service == Constants.CHAN_CHIU_BAI) {
			chiu(t, h, st, s);
		} else if (service == Constants.CHAN_BO_CHIU || service == Constants.CHAN_DUOI_BAI) {
			if (service == Constants.CHAN_BO_CHIU) {
				goOn(h, st);
			} else {
				act(st, after(h, s), AN | BOC);
			}
			tables.sendAll(t, service, ints(actionOf(st), s.position, st.actor.position).build());
		} else if (service == Constants.PHOM_DRAW_CARD || service == Constants.CHAN_BI_BAO) {
			draw(t, h, st, s, service);
		} else if (service == Constants.PHOM_U) {
			u(t, h, st, s);
		} else {
			xuong(t, h, st, s, pkt);
		}
	}

	/** The action bit that a move service needs. */
	private static int flag(int service) {
		switch (service) {
		case Constants.PHOM_DROP_CARD:
			return DANH;
		case Constants.PHOM_CATCH_CARD:
			return AN;
		case Constants.PHOM_DRAW_CARD:
			return BOC;
		case Constants.CHAN_DUOI_BAI:
			return DUOI;
		case Constants.CHAN_CHIU_BAI:
			return CHIU;
		case Constants.CHAN_BO_CHIU:
			return BO_CHIU;
		case Constants.CHAN_BI_BAO:
			return BAO;
		case Constants.PHOM_U:
			return U;
		default:
			return XUONG;
		}
	}

	/** The actor's action as sent: a seat under bắt báo that would take or draw only draws (234). */
	private static int actionOf(State st) {
		if (st.action == (AN | BOC) && st.bao.contains(st.actor)) {
			st.action = BAO;
		}
		return st.action;
	}

	/** 57: the card goes to the next seat: 57 [action, card, -1, to, from, actor, 0], [user, text]. */
	private void drop(Table t, Hand h, State st, Table.Seat s, int card) throws IOException {
		h.cards.get(s).remove((Integer) card);
		Table.Seat to = after(h, s);
		st.lying.get(to).add(card);
		st.card = card;
		st.from = s;
		st.lies = to;
		st.drawn = false;
		offer(h, st);
		tables.sendAll(t, Constants.PHOM_DROP_CARD, ints(actionOf(st), card, -1, to.position, s.position,
				st.actor.position, 0).addElementLstStringValue(s.username).addElementLstStringValue("").build());
	}

	/**
	 * 55 (or 234 for a seat under bắt báo, which passes first): the top of the nọc, before the
	 * drawer: [action, 1 when someone may call Ù / 0, card, drawer, that seat / -1, actor, nọc
	 * left]; 234 adds [user, text]. An empty nọc ends the hand.
	 */
	private void draw(Table t, Hand h, State st, Table.Seat s, int service) throws IOException {
		if (st.noc.isEmpty()) {
			states.remove(h);
			end(t, h, new Hashtable<Table.Seat, Integer>(), new Hashtable<Table.Seat, Long>());
			return;
		}
		int card = st.noc.remove(0);
		st.lying.get(s).add(card);
		st.drawnBy.get(s).add(card);
		st.card = card;
		st.from = s;
		st.lies = s;
		st.drawn = true;
		offer(h, st);
		boolean u = st.action == U;
		CommonVectorValue.Builder b = ints(actionOf(st), u ? 1 : 0, card, s.position, u ? st.actor.position : -1,
				st.actor.position, st.noc.size());
		if (service == Constants.CHAN_BI_BAO) {
			b.addElementLstStringValue(s.username).addElementLstStringValue("");
		}
		tables.sendAll(t, service, b.build());
	}

	/**
	 * Who acts on the card just dropped or drawn: the first user after the dropper (the drawer
	 * first) whose hand pairs up with it may call Ù; else one holding its three others may chíu it;
	 * else the play goes on.
	 */
	private void offer(Hand h, State st) {
		Table.Seat s = st.drawn ? st.from : after(h, st.from);
		for (int i = 0; i < h.seats.size(); i++, s = after(h, s)) {
			Vector<Integer> with = new Vector<Integer>(h.cards.get(s));
			with.add(st.card);
			if (s.account != null && !st.bao.contains(s) && (s != st.from || st.drawn) && pairsUp(with)) {
				act(st, s, U);
				return;
			}
		}
		for (Table.Seat c : h.seats) {
			if (c.account != null && c != st.from && !st.bao.contains(c) && same(h.cards.get(c), st.card).size() == 3) {
				act(st, c, CHIU | BO_CHIU);
				return;
			}
		}
		goOn(h, st);
	}

	/** The drawer takes its card or passes it; a dropped card (or a drawer under bắt báo) goes on to the next seat. */
	private static void goOn(Hand h, State st) {
		if (st.drawn && !st.bao.contains(st.from)) {
			act(st, st.from, AN | DUOI);
		} else {
			act(st, after(h, st.from), AN | BOC);
		}
	}

	/** The cards of the hand with the name of the card. */
	private static Vector<Integer> same(Vector<Integer> hand, int card) {
		Vector<Integer> v = new Vector<Integer>();
		for (int id : hand) {
			if (id / 4 == card / 4) {
				v.add(id);
			}
		}
		return v;
	}

	/** The card leaves where it lies for the pairs the seat has taken, and the seat drops next. */
	private void takeCard(Hand h, State st, Table.Seat s, Vector<Integer> own) {
		Vector<Integer> lying = st.lying.get(st.lies);
		lying.removeElementAt(lying.size() - 1);
		h.cards.get(s).removeAll(own);
		h.shown.get(s).add(st.card);
		h.shown.get(s).addAll(own);
		st.card = -1;
		act(st, s, DANH);
	}

	/**
	 * 56 [own card]: 56 [action, card, where it lay, taker, bắt báo seat / -1, 0, own card, card],
	 * [taker, text]. Taking with a cạ while holding the card's chắn is bắt báo.
	 */
	private void take(Table t, Hand h, State st, Table.Seat s, int own) throws IOException {
		boolean bao = own / 4 != st.card / 4 && !same(h.cards.get(s), st.card).isEmpty();
		int card = st.card;
		Table.Seat lies = st.lies;
		Vector<Integer> pair = new Vector<Integer>();
		pair.add(own);
		takeCard(h, st, s, pair);
		if (bao) {
			st.bao.add(s);
		}
		tables.sendAll(t, Constants.PHOM_CATCH_CARD, ints(DANH, card, lies.position, s.position,
				bao ? s.position : -1, 0, own, card).addElementLstStringValue(s.username)
				.addElementLstStringValue(bao ? "B\u1ecb b\u1eaft b\u00e1o: b\u1ecf ch\u1eafn \u0103n c\u1ea1" : "").build());
	}

	/** 235: the seat takes the card with its three others: 235 [action, card, seat, where it lay, -1, its three, card], [seat, ""]. */
	private void chiu(Table t, Hand h, State st, Table.Seat s) throws IOException {
		int card = st.card;
		Table.Seat lies = st.lies;
		Vector<Integer> three = same(h.cards.get(s), card);
		takeCard(h, st, s, three);
		CommonVectorValue.Builder b = ints(DANH, card, s.position, lies.position, -1);
		for (int id : three) {
			b.addElementLstIntValue(id);
		}
		tables.sendAll(t, Constants.CHAN_CHIU_BAI, b.addElementLstIntValue(card).addElementLstStringValue(s.username)
				.addElementLstStringValue("").build());
	}

	/**
	 * 63: the seat calls Ù with the card and calls its hand next: 63 [action, seat, seat, -2, the
	 * bắt báo seats, -2, its hand, -2, its pairs, -2, the card], [text].
	 */
	private void u(Table t, Hand h, State st, Table.Seat s) throws IOException {
		st.u = s;
		act(st, s, XUONG);
		CommonVectorValue.Builder b = ints(XUONG, s.position, s.position, -2);
		for (Table.Seat bao : st.bao) {
			b.addElementLstIntValue(bao.position);
		}
		b.addElementLstIntValue(-2);
		for (int id : h.cards.get(s)) {
			b.addElementLstIntValue(id);
		}
		b.addElementLstIntValue(-2);
		for (int id : h.shown.get(s)) {
			b.addElementLstIntValue(id);
		}
		b.addElementLstIntValue(-2).addElementLstIntValue(st.card);
		tables.sendAll(t, Constants.PHOM_U, b.addElementLstStringValue(s.screenName + " \u00d9").build());
	}

	/**
	 * 230 [cước ids]: the called hand, told as 230 [what was called, what it wins], and the hand's
	 * result. Under Ù hẹp (rule 4) fewer than 4 points win nothing: the caller pays each seat a
	 * plain Ù's worth instead.
	 */
	private void xuong(Table t, Hand h, State st, Table.Seat s, K2Packet pkt) throws IOException {
		Vector<Integer> cuoc = new Vector<Integer>();
		for (Object id : CommonVectorValue.parseFrom(pkt.body).getLstIntValue()) {
			cuoc.add(((Long) id).intValue());
		}
		int points = points(cuoc);
		boolean wins = points >= t.rule;
		long each = 2 * t.blind * (wins ? points : 1);
		Hashtable<Table.Seat, Integer> pts = new Hashtable<Table.Seat, Integer>();
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		pts.put(s, points);
		long sum = 0;
		for (Table.Seat o : h.seats) {
			if (o != s) {
				money.put(o, wins ? -each : each);
				sum += wins ? each : -each;
			}
		}
		money.put(s, sum);
		tables.sendAll(t, Constants.CHAN_XUONG_U, CommonVectorValue.newBuilder()
				.addElementLstStringValue(s.screenName + " x\u01b0\u1edbng " + cuoc.size() + " c\u01b0\u1edbc: " + points + " \u0111i\u1ec3m")
				.addElementLstStringValue(wins ? s.screenName + " th\u1eafng m\u1ed7i nh\u00e0 " + each
						: "\u00d9 h\u1eb9p: d\u01b0\u1edbi " + t.rule + " \u0111i\u1ec3m, " + s.screenName + " \u0111\u1ec1n m\u1ed7i nh\u00e0 " + each)
				.build());
		states.remove(h);
		end(t, h, pts, money);
	}

	/** The stand-in drops its lowest card, draws, passes. */
	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		State st = states.get(h);
		if ((st.action & DANH) != 0) {
			drop(t, h, st, s, Collections.min(h.cards.get(s)));
		} else if ((st.action & DUOI) != 0) {
			move(t, h, s, Constants.CHAN_DUOI_BAI, null);
		} else {
			draw(t, h, st, s, (st.action & BAO) != 0 ? Constants.CHAN_BI_BAO : Constants.PHOM_DRAW_CARD);
		}
	}

	/** A seat leaving the hand: the hand ends with fewer than two, and its turn goes on to the next seat. */
	@Override
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		State st = states.get(h);
		Table.Seat next = after(h, s);
		super.left(t, h, s);
		if (h.seats.size() < 2) {
			states.remove(h);
			end(t, h, new Hashtable<Table.Seat, Integer>(), new Hashtable<Table.Seat, Long>());
		} else if (st.actor == s || st.u == s) {
			st.u = null;
			act(st, next, AN | BOC);
		}
	}

	/** 52 for Chắn: [host], [action, actor, 1 kicked / 0, 0, the seat, 1 (gone from the table)]. */
	@Override
	protected CommonVectorValue leaveMessage(Table t, Table.Seat s, Table.Seat host, boolean kicked, boolean hadTurn) {
		Hand h = hand(t);
		State st = h == null ? null : states.get(h);
		return ints(st == null ? 0 : actionOf(st), st == null ? -1 : pos(st.actor), kicked ? 1 : 0, 0, s.position, 1)
				.addElementLstStringValue(host == null ? "" : host.username).build();
	}

	@Override
	protected boolean keepsSeat() {
		return true;
	}

	/** The join's Chắn fields: the times and rule packed (speedType), the nọc left, the Ù seat, the bắt báo seats. */
	@Override
	protected Object[] joinFields(Table t, Table.Seat to) {
		Hand h = hand(t);
		State st = h == null ? null : states.get(h);
		Vector<Integer> bao = new Vector<Integer>();
		if (st != null) {
			for (Table.Seat s : st.bao) {
				bao.add(s.position);
			}
		}
		return new Object[] { "speedType", ((TIME_PLAY * 100 + TIME_CHIU) * 100 + TIME_U) * 100 + t.rule,
				"olpTotalQuestion", st == null ? 0 : st.noc.size(),
				"olpCurrentQuestionNumber", st == null || st.u == null ? -1 : st.u.position, "aCard", bao };
	}

	/** A seat as the Chắn join lists it: in the hand or not, its pairs, the cards before it, those it drew. */
	@Override
	protected Object[] seatFields(Table t, Table.Seat s) {
		Hand h = hand(t);
		State st = h == null ? null : states.get(h);
		if (st == null || !h.seats.contains(s)) {
			return new Object[] { "isUpBo", -1, "isPlaying", 0 };
		}
		return new Object[] { "isUpBo", -1, "isPlaying", 1, "phomLstShowCard", h.shown.get(s),
				"phomLstPlayCard", st.lying.get(s), "bacayLstShowCard", st.drawnBy.get(s) };
	}

	/** 236 [rule]: the host sets Ù rộng (0) or Ù hẹp (4) between hands; the table gets 236 [rule]. */
	private void rule(Connection c, K2Packet pkt) throws IOException {
		Table t = c.table;
		int rule = (int) CommonInt.parseFrom(pkt.body).getValue();
		if (t == null || tables.game(t) != this || t.host().connection != c || hand(t) != null || (rule != 0 && rule != 4)) {
			c.error("Kh\u00f4ng \u0111\u1ed5i \u0111\u01b0\u1ee3c lu\u1eadt");
		} else {
			t.rule = rule;
			tables.sendAll(t, Constants.CHAN_SET_LAW, ints(rule).build());
		}
	}
}
