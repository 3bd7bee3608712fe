// Stand-in for the game server's Mậu binh (bing) (the real server cannot be had): thirteen cards a
// seat in the client's own card ids (Cards.cards order: rank A..K, then suit; this client maps
// none), 54 [cards], [host]; the client lays them out as dealt, slots 0..2 chi 3, 3..7 chi 2, 8..12
// chi 1. A seat locks its arranged hand with 98 [1, its 13 cards from slot 12 down to slot 0] or
// opens it again with 98 [0, ...]; the table gets 98 [1 or 0], [username]. The stand-in opponent
// locks its hand as dealt. Once every seat has locked: a seat whose whole hand wins at once
// (types 9..14 of the client's table: rồng cuốn, sảnh rồng, năm đôi một sám, lục phế bôn, ba
// thùng, ba sảnh) is told as 97 [its 13 cards], [username, type] and wins all three chi from each
// seat without one; else the chi are compared one by one, chi 1 first: 99 [each seat's cards of
// the chi], [username, type, "", money]... Chi are ranked by the client's MaubinhChiChecker, the
// same type by the ranks (the most of one rank first, ace high). A seat whose chi is weaker than
// the chi above it is binh lủng (type 15) and loses every chi. Each chi won from a seat wins the
// table's bet from it. The result (62): points are the chi won less those lost, money that many
// bets; the position field carries the money of the chi compared, which the client shows.
package gameserver;

import com.belrotro.media.choibaionline.data.MaubinhChiChecker;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MaubinhGame extends TableGame {
	public static final int CARDS = 13;
	public static final int BINH_LUNG = 15;
	/** The slots of chi 1, 2 and 3 in a hand. */
	private static final int[][] CHI = { { 8, 13 }, { 3, 8 }, { 0, 3 } };
	/** The next hand's deck from the top when set (a stacked deck); a shuffled one otherwise. */
	public Vector<Integer> deck;

	public MaubinhGame(TableCommon tables) {
		super(tables, new String[] { Constants.GAME_MB }, Constants.MB_SORT_CARD_DONE);
	}

	@Override
	protected void deal(Table t, Hand h) throws IOException {
		Vector<Integer> deck = this.deck != null ? this.deck : deck();
		this.deck = null;
		for (Table.Seat s : h.seats) {
			CommonVectorValue.Builder b = CommonVectorValue.newBuilder();
			for (int i = 0; i < CARDS; i++) {
				int id = deck.remove(0);
				h.cards.get(s).add(id);
				b.addElementLstIntValue(id);
			}
			if (s.connection != null) {
				s.connection.send(Constants.GAME_START_GAME, b.addElementLstStringValue(t.host().username).build());
			}
		}
	}

	/** 98 [1 locked / 0 open again, the 13 cards from slot 12 down to slot 0]. */
	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		Vector<Integer> v = new Vector<Integer>();
		for (Object id : CommonVectorValue.parseFrom(pkt.body).getLstIntValue()) {
			v.add(((Long) id).intValue());
		}
		Vector<Integer> slots = new Vector<Integer>(v.subList(1, v.size()));
		Collections.reverse(slots);
		if (slots.size() != CARDS || !slots.containsAll(h.cards.get(s))) {
			s.connection.error("B\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7");
		} else {
			sort(t, h, s, v.elementAt(0) == 1 ? slots : new Vector<Integer>());
		}
	}

	/** No turns: the first stand-in whose hand is not locked. */
	@Override
	protected Table.Seat turn(Table t, Hand h) {
		for (Table.Seat s : h.seats) {
			if (s.account == null && h.shown.get(s).isEmpty()) {
				return s;
			}
		}
		return null;
	}

	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		sort(t, h, s, h.cards.get(s));
	}

	/** The seat's hand in slot order (locked), or none (open again); told to the table. */
	private void sort(Table t, Hand h, Table.Seat s, Vector<Integer> slots) throws IOException {
		h.shown.put(s, new Vector<Integer>(slots));
		tables.sendAll(t, Constants.MB_SORT_CARD_DONE, CommonVectorValue.newBuilder()
				.addElementLstIntValue(slots.isEmpty() ? 0 : 1).addElementLstStringValue(s.username).build());
		compareWhenAllLocked(t, h);
	}

	@Override
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		super.left(t, h, s);
		compareWhenAllLocked(t, h);
	}

	private void compareWhenAllLocked(Table t, Hand h) throws IOException {
		for (Table.Seat s : h.seats) {
			if (h.shown.get(s).isEmpty()) {
				return;
			}
		}
		Hashtable<Table.Seat, Integer> points = new Hashtable<Table.Seat, Integer>();
		for (Table.Seat s : h.seats) {
			points.put(s, 0);
		}
		boolean instant = false;
		for (Table.Seat s : h.seats) {
			int type = instantWin(h.shown.get(s));
			if (type > 0) {
				instant = true;
				CommonVectorValue.Builder b = CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
						.addElementLstStringValue(String.valueOf(type));
				for (int id : h.shown.get(s)) {
					b.addElementLstIntValue(id);
				}
				tables.sendAll(t, Constants.MB_SUPER_WIN, b.build());
				for (Table.Seat o : h.seats) {
					if (instantWin(h.shown.get(o)) == 0) {
						points.put(s, points.get(s) + CHI.length);
						points.put(o, points.get(o) - CHI.length);
					}
				}
			}
		}
		for (int c = 0; !instant && c < CHI.length; c++) {
			CommonVectorValue.Builder b = CommonVectorValue.newBuilder();
			for (Table.Seat s : h.seats) {
				int won = 0;
				for (Table.Seat o : h.seats) {
					won += beats(h.shown.get(s), h.shown.get(o), c);
				}
				points.put(s, points.get(s) + won);
				List<Integer> chi = chi(h.shown.get(s), c);
				for (int id : chi) {
					b.addElementLstIntValue(id);
				}
				b.addElementLstStringValue(s.username)
						.addElementLstStringValue(String.valueOf(lung(h.shown.get(s)) ? BINH_LUNG : type(chi)))
						.addElementLstStringValue("").addElementLstStringValue(String.valueOf(won * t.blind));
			}
			tables.sendAll(t, Constants.MB_COMPARE_CARD, b.build());
		}
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		for (Table.Seat s : h.seats) {
			money.put(s, points.get(s) * t.blind);
		}
		end(t, h, points, money);
	}

	/** The position field of the result: the money of the chi compared, none after an instant win. */
	@Override
	protected Object[] resultFields(Table t, Hand h, Table.Seat s, long money) {
		for (Table.Seat o : h.seats) {
			if (instantWin(h.shown.get(o)) > 0) {
				return new Object[] { "position", 0L };
			}
		}
		return new Object[] { "position", money };
	}

	/** 52 as Mậu binh's screen reads it, Tiến lên's form. */
	@Override
	protected CommonVectorValue leaveMessage(Table t, Table.Seat s, Table.Seat host, boolean kicked, boolean hadTurn) {
		return leaveWithTurn(t, s, host, kicked, hadTurn);
	}

	/** Chi c (0 for chi 1) of a hand in slot order. */
	private static List<Integer> chi(Vector<Integer> slots, int c) {
		return new ArrayList<Integer>(slots.subList(CHI[c][0], CHI[c][1]));
	}

	/** The chi's type by the client's checker (0 strongest; it sorts what it is given). */
	private static int type(List<Integer> chi) {
		return new MaubinhChiChecker(new ArrayList<Integer>(chi)).checkChi();
	}

	/** Above zero when chi a is stronger than chi b, below when weaker, 0 when alike. */
	public static int compare(List<Integer> a, List<Integer> b) {
		int diff = Integer.compare(type(b), type(a));
		List<Integer> ra = ranks(a), rb = ranks(b);
		for (int i = 0; diff == 0 && i < Math.min(ra.size(), rb.size()); i++) {
			diff = Integer.compare(ra.get(i), rb.get(i));
		}
		return diff;
	}

	/** The ranks of the chi, ace high (13), the most of one rank first, then the higher. */
	private static List<Integer> ranks(List<Integer> chi) {
		final int[] count = new int[14];
		List<Integer> ranks = new ArrayList<Integer>();
		for (int id : chi) {
			int r = id < 4 ? 13 : id / 4;
			count[r]++;
			ranks.add(r);
		}
		Collections.sort(ranks, (x, y) -> count[x] != count[y] ? count[y] - count[x] : y - x);
		return ranks;
	}

	/** Binh lủng: a chi weaker than the chi above it (chi 2 above chi 1, chi 3 above chi 2). */
	public static boolean lung(Vector<Integer> slots) {
		return compare(chi(slots, 0), chi(slots, 1)) < 0 || compare(chi(slots, 1), chi(slots, 2)) < 0;
	}

	/** 1, -1 or 0: what chi c of hand a does against the same chi of hand b; binh lủng loses all. */
	private static int beats(Vector<Integer> a, Vector<Integer> b, int c) {
		boolean la = lung(a), lb = lung(b);
		return la || lb ? (la ? 0 : 1) - (lb ? 0 : 1) : Integer.signum(compare(chi(a, c), chi(b, c)));
	}

	/**
	 * The type of a hand that wins at once, 0 for none: 9 rồng cuốn (thirteen ranks in one suit),
	 * 10 sảnh rồng (thirteen ranks), 11 năm đôi một sám (six pairs, one of them three), 12 lục phế
	 * bôn (six pairs), 13 ba thùng (each chi of one suit), 14 ba sảnh (each chi a run).
	 */
	public static int instantWin(Vector<Integer> slots) {
		int[] count = new int[13];
		int ranks = 0, pairs = 0, suits = 0;
		boolean three = false;
		for (int id : slots) {
			count[id / 4]++;
			suits |= 1 << id % 4;
		}
		for (int n : count) {
			ranks += n > 0 ? 1 : 0;
			pairs += n / 2;
			three |= n == 3;
		}
		if (ranks == CARDS) {
			return Integer.bitCount(suits) == 1 ? 9 : 10;
		} else if (pairs == 6) {
			return three ? 11 : 12;
		}
		boolean flushes = true, runs = true;
		for (int c = 0; c < CHI.length; c++) {
			List<Integer> chi = chi(slots, c), r = ranks(chi);
			int suit = chi.get(0) % 4;
			for (int i = 0; i < chi.size(); i++) {
				flushes &= chi.get(i) % 4 == suit;
				runs &= r.get(i) == r.get(0) - i;
			}
		}
		return flushes ? 13 : runs ? 14 : 0;
	}
}
