// Stand-in for the game server's Liêng (lieng) (the real server cannot be had): three cards a
// seat in the client's card ids (as Ba cây deals them); every seat puts the table's bet in the
// pot at the start (54 [turn], [pot, its hand's points, its cards]). In turn from the host, a
// seat raises or calls (76 amount: what it adds, at least the call, at the opening half the
// table's bet), the table gets 76 [the next seat's call, the amount, the pot], [username, next
// turn]; or it folds (78, or leaves: 52 [username, host, turn], [1 kicked / 0 not] follows),
// the table gets 78 [username, next turn]. The betting ends when one seat is left in, or when
// every seat left in has put in the highest stake and acted since the last raise: the best
// hand takes the pot (shared on a tie). Points as the client shows them: Sáp (three of a rank)
// 3000, Liêng (three ranks in a row, the ace low or high) 2000, Ảnh (three of J, Q, K) 1000,
// else Ba cây's points; a seat that folded has -1. The stand-in opponent calls, or folds when
// it cannot pay the call.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class LiengGame extends TableGame {
	/** The betting of a hand: each seat's stake, the seats still in and those still to act. */
	private static class Pot {
		final Hashtable<Table.Seat, Long> stake = new Hashtable<Table.Seat, Long>();
		final Vector<Table.Seat> in, toAct;
		long top, total;
		Table.Seat turn;

		Pot(Vector<Table.Seat> seats, long blind) {
			in = new Vector<Table.Seat>(seats);
			toAct = new Vector<Table.Seat>(seats);
			for (Table.Seat s : seats) {
				stake.put(s, blind);
				total += blind;
			}
			top = blind;
			turn = seats.isEmpty() ? null : seats.firstElement();
		}
	}

	private final Hashtable<Hand, Pot> pots = new Hashtable<Hand, Pot>();

	public LiengGame(TableCommon tables) {
		super(tables, new String[] { Constants.GAME_LIENG }, Constants.LIENG_TO, Constants.LIENG_UP_BO);
	}

	/** The points of a hand as the client shows them: 3000 Sáp, 2000 Liêng, 1000 Ảnh, else 0 to 9. */
	public static int points(Vector<Integer> cards) {
		int[] r = new int[cards.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = cards.get(i) / 4;
		}
		Arrays.sort(r);
		if (r[0] == r[2]) {
			return 3000;
		} else if (r[1] == r[0] + 1 && r[2] == r[1] + 1 || r[0] == 0 && r[1] == 11 && r[2] == 12) {
			return 2000;
		}
		return r[0] >= 10 ? 1000 : BacayGame.points(cards);
	}

	@Override
	protected void deal(Table t, Hand h) throws IOException {
		Pot p = new Pot(h.seats, t.blind);
		pots.put(h, p);
		Vector<Integer> deck = deck();
		for (Table.Seat s : h.seats) {
			for (int i = 0; i < BacayGame.CARDS; i++) {
				h.cards.get(s).add(deck.remove(0));
			}
		}
		for (Table.Seat s : h.seats) {
			if (s.connection != null) {
				CommonVectorValue.Builder b = CommonVectorValue.newBuilder().addElementLstStringValue(p.turn.username)
						.addElementLstIntValue(p.total).addElementLstIntValue(points(h.cards.get(s)));
				for (int id : h.cards.get(s)) {
					b.addElementLstIntValue(id);
				}
				s.connection.send(Constants.GAME_START_GAME, b.build());
			}
		}
	}

	@Override
	protected Table.Seat turn(Table t, Hand h) {
		Pot p = pots.get(h);
		return p == null ? null : p.turn;
	}

	/** What the seat must add: up to the highest stake; half the table's bet when nobody has bet. */
	private static long call(Table t, Pot p, Table.Seat s) {
		long c = p.top - p.stake.get(s);
		return c > 0 ? c : t.blind / 2;
	}

	/** 76 amount: the seat raises or calls; 78: it folds. Only in its turn. */
	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		Pot p = pots.get(h);
		if (s != p.turn) {
			s.connection.error("Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n");
		} else if (service == Constants.LIENG_UP_BO) {
			fold(t, h, s);
		} else {
			long amount = CommonInt.parseFrom(pkt.body).getValue();
			if (amount < call(t, p, s) || p.stake.get(s) + amount > s.balance()) {
				s.connection.error("M\u1ee9c t\u1ed1 t\u1eeb " + call(t, p, s) + " \u0111\u1ebfn " + (s.balance() - p.stake.get(s)));
			} else {
				bet(t, h, s, amount);
			}
		}
	}

	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		Pot p = pots.get(h);
		long call = call(t, p, s);
		if (p.stake.get(s) + call <= s.balance()) {
			bet(t, h, s, call);
		} else {
			fold(t, h, s);
		}
	}

	/** The seat leaving during the hand folds; its stake stays in the pot. */
	@Override
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		if (pots.get(h).in.contains(s)) {
			fold(t, h, s);
		}
	}

	/** 52 [username, host, turn], [1 kicked / 0 not]. */
	@Override
	protected CommonVectorValue leaveMessage(Table t, Table.Seat s, Table.Seat host, boolean kicked, boolean hadTurn) {
		return leaveWithTurn(t, s, host, kicked, hadTurn);
	}

	private void bet(Table t, Hand h, Table.Seat s, long amount) throws IOException {
		Pot p = pots.get(h);
		p.stake.put(s, p.stake.get(s) + amount);
		p.total += amount;
		if (p.stake.get(s) > p.top) {
			p.top = p.stake.get(s);
			p.toAct.clear();
			p.toAct.addAll(p.in);
		}
		p.toAct.remove(s);
		Table.Seat next = next(h, p, s);
		tables.sendAll(t, Constants.LIENG_TO, CommonVectorValue.newBuilder()
				.addElementLstIntValue(next == null ? 0 : call(t, p, next)).addElementLstIntValue(amount)
				.addElementLstIntValue(p.total).addElementLstStringValue(s.username)
				.addElementLstStringValue(next == null ? "" : next.username).build());
		endWhenDone(t, h, p);
	}

	private void fold(Table t, Hand h, Table.Seat s) throws IOException {
		Pot p = pots.get(h);
		p.in.remove(s);
		p.toAct.remove(s);
		if (p.turn == s) {
			next(h, p, s);
		}
		if (p.in.size() < 2) {
			p.turn = null;
		}
		tables.sendAll(t, Constants.LIENG_UP_BO, CommonVectorValue.newBuilder().addElementLstStringValue(s.username)
				.addElementLstStringValue(p.turn == null ? "" : p.turn.username).build());
		endWhenDone(t, h, p);
	}

	/** The turn passes to the next seat in seat order that is still to act; null when none is. */
	private static Table.Seat next(Hand h, Pot p, Table.Seat s) {
		int at = h.seats.indexOf(s);
		for (int i = 1; i <= h.seats.size(); i++) {
			Table.Seat n = h.seats.elementAt((at + i) % h.seats.size());
			if (p.toAct.contains(n)) {
				return p.turn = n;
			}
		}
		return p.turn = null;
	}

	/** The result once one seat is left in or nobody is still to act: the best hand takes the pot. */
	private void endWhenDone(Table t, Hand h, Pot p) throws IOException {
		if (p.in.size() > 1 && !p.toAct.isEmpty()) {
			return;
		}
		pots.remove(h);
		Hashtable<Table.Seat, Integer> points = new Hashtable<Table.Seat, Integer>();
		Vector<Table.Seat> winners = new Vector<Table.Seat>();
		int best = -1;
		for (Table.Seat s : h.seats) {
			points.put(s, p.in.contains(s) ? points(h.cards.get(s)) : -1);
			if (points.get(s) > best) {
				best = points.get(s);
				winners.clear();
			}
			if (points.get(s) == best) {
				winners.add(s);
			}
		}
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		for (Table.Seat s : h.seats) {
			money.put(s, (winners.contains(s) ? p.total / winners.size() : 0) - p.stake.get(s));
		}
		end(t, h, points, money);
	}
}
