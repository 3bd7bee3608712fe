// Stand-in for the game server's Ba cây (bacay) and Ba cây gà (bacaynew) (the real server cannot
// be had): three cards a seat, in the client's card ids (Cards.cards order: rank A..K, then suit),
// turned up in any order (200 [card ids] -> 200 [username], [the seat's cards turned up so far]);
// the hand ends when every seat has turned up its three. Points are the cards' values (A 1, 2..9,
// 10 and faces 0) modulo 10. Ba cây (and Ba cây chương, ChuongGame): each player plays its own
// bet against the host, the higher points win it (70 sets a player's bet, or the host's the
// table's lowest one: 70 [bet], [username]). Ba cây gà: every seat puts in the table's bet and
// the highest points share the pot. The stand-in opponent turns up its three cards at once.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class BacayGame extends TableGame {
	public static final int CARDS = 3;

	public BacayGame(TableCommon tables) {
		this(tables, new String[] { Constants.GAME_3CAY, Constants.GAME_3CAY_NEW });
	}

	/** Ba cây's play for these codes. */
	protected BacayGame(TableCommon tables, String[] codes) {
		super(tables, codes, Constants.BACAY_FLIP_CARD);
	}

	/** The points of a hand: A counts 1, 2 to 9 their value, 10 and the faces 0; modulo 10. */
	public static int points(Vector<Integer> cards) {
		int sum = 0;
		for (int id : cards) {
			sum += Math.min(id / 4 + 1, 10);
		}
		return sum % 10;
	}

	@Override
	protected void deal(Table t, Hand h) throws IOException {
		Vector<Integer> deck = deck();
		for (Table.Seat s : h.seats) {
			CommonVectorValue.Builder b = CommonVectorValue.newBuilder();
			for (int i = 0; i < CARDS; i++) {
				int id = deck.remove(0);
				h.cards.get(s).add(id);
				b.addElementLstIntValue(id);
			}
			if (s.connection != null) {
				s.connection.send(Constants.GAME_START_GAME, b.build());
			}
		}
	}

	/** 200 [card ids]: the seat turns up these of its cards. */
	@Override
	protected void move(Table t, Hand h, Table.Seat s, int service, K2Packet pkt) throws IOException {
		Vector<Integer> ids = new Vector<Integer>();
		for (Object id : CommonVectorValue.parseFrom(pkt.body).getLstIntValue()) {
			ids.add(((Long) id).intValue());
		}
		turnUp(t, h, s, ids);
	}

	/** No turns: the first stand-in that still holds a card face down turns up. */
	@Override
	protected Table.Seat turn(Table t, Hand h) {
		for (Table.Seat s : h.seats) {
			if (s.account == null && h.shown.get(s).size() < CARDS) {
				return s;
			}
		}
		return null;
	}

	@Override
	protected void standInTurn(Table t, Hand h, Table.Seat s) throws IOException {
		turnUp(t, h, s, h.cards.get(s));
	}

	private void turnUp(Table t, Hand h, Table.Seat s, Vector<Integer> ids) throws IOException {
		Vector<Integer> shown = h.shown.get(s);
		for (int id : ids) {
			if (h.cards.get(s).contains(id) && !shown.contains(id)) {
				shown.add(id);
			}
		}
		CommonVectorValue.Builder b = CommonVectorValue.newBuilder().addElementLstStringValue(s.username);
		for (int id : shown) {
			b.addElementLstIntValue(id);
		}
		tables.sendAll(t, Constants.BACAY_FLIP_CARD, b.build());
		endWhenAllUp(t, h);
	}

	@Override
	protected void left(Table t, Hand h, Table.Seat s) throws IOException {
		super.left(t, h, s);
		endWhenAllUp(t, h);
	}

	/** The result once every seat of the hand has its cards up. */
	private void endWhenAllUp(Table t, Hand h) throws IOException {
		Hashtable<Table.Seat, Integer> points = new Hashtable<Table.Seat, Integer>();
		for (Table.Seat s : h.seats) {
			if (h.shown.get(s).size() < CARDS) {
				return;
			}
			points.put(s, points(h.cards.get(s)));
		}
		Hashtable<Table.Seat, Long> money = new Hashtable<Table.Seat, Long>();
		if (!t.code.equals(Constants.GAME_3CAY_NEW)) {
			Table.Seat host = t.host();
			for (Table.Seat s : h.seats) {
				if (s != host && points.containsKey(host)) {
					int diff = Integer.compare(points.get(s), points.get(host));
					money.put(s, diff * s.bet);
					money.put(host, (money.containsKey(host) ? money.get(host) : 0) - diff * s.bet);
				}
			}
		} else {
			int best = -1;
			Vector<Table.Seat> winners = new Vector<Table.Seat>();
			for (Table.Seat s : h.seats) {
				if (points.get(s) > best) {
					best = points.get(s);
					winners.clear();
				}
				if (points.get(s) == best) {
					winners.add(s);
				}
			}
			for (Table.Seat s : h.seats) {
				money.put(s, (winners.contains(s) ? t.blind * h.seats.size() / winners.size() : 0) - t.blind);
			}
		}
		end(t, h, points, money);
	}

	/**
	 * Ba cây: a player's 70 is its own bet, from the table's bet up to what the host can pay; the
	 * host's is the table's bet, which raises the players' below it. Each change goes to the
	 * table as 70 [bet], [username]. Ba cây gà: the table's bet, every seat's, which only the
	 * host sets.
	 */
	@Override
	protected void deposit(Table t, Table.Seat s, long bet) throws IOException {
		if (!t.code.equals(Constants.GAME_3CAY)) {
			if (s != t.host()) {
				s.connection.error("Ch\u1ec9 ch\u1ee7 b\u00e0n \u0111\u01b0\u1ee3c l\u00e0m vi\u1ec7c n\u00e0y");
				return;
			}
			for (Table.Seat p : t.seatList()) {
				p.bet = bet;
			}
			super.deposit(t, s, bet);
			return;
		}
		Table.Seat host = t.host();
		if (s == host) {
			t.blind = bet;
		} else if (bet < t.blind || bet > host.balance()) {
			s.connection.error("M\u1ee9c c\u01b0\u1ee3c t\u1eeb " + t.blind + " \u0111\u1ebfn " + host.balance());
			return;
		}
		for (Table.Seat p : t.seatList()) {
			if (p != host && (p == s || p.bet < t.blind)) {
				p.bet = p == s ? bet : t.blind;
				tables.sendAll(t, Constants.GAME_DEPOSIT, CommonVectorValue.newBuilder().addElementLstIntValue(p.bet)
						.addElementLstStringValue(p.username).build());
			}
		}
	}
}
