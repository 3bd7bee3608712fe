// Stand-in for the game server's missions (the real server cannot be had): the missions it offers,
// held in memory, and which of them each account has done. Service 3500 lists the older missions,
// 3505 the newer ones (ids the client acts on) with the user's state; 3501 pays a like or a store
// vote, 3009 the friends whose requests for xu the user accepts, 3508 lists the other games and
// 3509 pays an installed one, each once per account.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MissionService {
	public static final String DONE = "\u0110\u00e3 ho\u00e0n th\u00e0nh";
	public static final String NOT_DONE = "Ch\u01b0a ho\u00e0n th\u00e0nh";
	/** Ids of the newer missions, as the client acts on them (MissionActivity2). */
	public static final int FAN_PAGE = 1, FRIENDS = 2, MORE_GAMES = 3;
	/** Paid for each friend whose request for xu the user accepts (3009). */
	public static final long FRIEND_GIFT = 1000;
	/** Paid for a like or a store vote (3501). */
	public static final long LIKE_REWARD = 2000;

	/** A newer mission: the id the client acts on, its reward, name and description. */
	private static class Offer {
		final int id;
		final long koin;
		final String name, description;

		Offer(int id, long koin, String name, String description) {
			this.id = id;
			this.koin = koin;
			this.name = name;
			this.description = description;
		}
	}

	/** Another game: the reward for installing it, what the list shows, its store url and package. */
	private static class Game {
		final long koin;
		final String title, text, url, pack;

		Game(long koin, String title, String text, String pack) {
			this.koin = koin;
			this.title = title;
			this.text = text;
			this.url = "market://details?id=" + pack;
			this.pack = pack;
		}
	}

	private final GameServer server;
	/** The older missions (3500), as name and description pairs. */
	public final Vector<String[]> missions = new Vector<String[]>();
	/** The newer missions (3505). */
	private final Vector<Offer> offers = new Vector<Offer>();
	/** The other games (3508). */
	private final Vector<Game> games = new Vector<Game>();
	/**
	 * What each username has done: names of the missions done, and what it was paid for
	 * ("like " id, "friend " facebook id, "game " package).
	 */
	private final Hashtable<String, Vector<String>> done = new Hashtable<String, Vector<String>>();

	public MissionService(GameServer server) {
		this.server = server;
		offers.add(new Offer(FAN_PAGE, LIKE_REWARD, "Th\u00edch fanpage", "Th\u00edch trang fanpage c\u1ee7a game"));
		offers.add(new Offer(FRIENDS, FRIEND_GIFT, "Xin Xu b\u1ea1n b\u00e8", "Nh\u1eadn Xu t\u1eeb y\u00eau c\u1ea7u c\u1ee7a b\u1ea1n b\u00e8 Facebook"));
		offers.add(new Offer(MORE_GAMES, 5000, "Game kh\u00e1c", "C\u00e0i game kh\u00e1c \u0111\u1ec3 nh\u1eadn Xu"));
		games.add(new Game(5000, "C\u1edd t\u01b0\u1edbng", "C\u00e0i \u0111\u1eb7t \u0111\u1ec3 nh\u1eadn 5000 Xu", "com.example.cotuong"));
		games.add(new Game(3000, "B\u1eafn c\u00e1", "C\u00e0i \u0111\u1eb7t \u0111\u1ec3 nh\u1eadn 3000 Xu", "com.example.banca"));
		server.on(Constants.GET_MISSION, this::list);
		server.on(Constants.MISSION_NEW_STYLE, this::listNew);
		server.on(Constants.LIKE, this::like);
		server.on(Constants.FACEBOOK_MONEY, this::friendMoney);
		server.on(Constants.MORE_GAME, this::listGames);
		server.on(Constants.MORE_GAME_MONEY, this::gameMoney);
	}

	public synchronized void setDone(Account a, String mission) {
		Vector<String> names = done.get(a.username.toLowerCase());
		if (names == null) {
			names = new Vector<String>();
			done.put(a.username.toLowerCase(), names);
		}
		names.add(mission);
	}

	private synchronized boolean isDone(Account a, String mission) {
		Vector<String> names = done.get(a.username.toLowerCase());
		return names != null && names.contains(mission);
	}

	/** Records it for the account; false when it was recorded already. */
	private synchronized boolean once(Account a, String what) {
		if (isDone(a, what)) {
			return false;
		}
		setDone(a, what);
		return true;
	}

	private String status(Connection c, String mission) {
		return c.account != null && isDone(c.account, mission) ? DONE : NOT_DONE;
	}

	/** 3500 → [name, description, status…] for each mission, as the user stands. */
	private void list(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		for (String[] m : new Vector<String[]>(missions)) {
			rsp.addElementLstStringValue(m[0]).addElementLstStringValue(m[1])
					.addElementLstStringValue(status(c, m[0]));
		}
		c.send(Constants.GET_MISSION, rsp.build());
	}

	/** 3505 → ints [id, reward…] and strings [name, description and status…], one pair each. */
	private void listNew(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		for (Offer o : offers) {
			rsp.addElementLstIntValue(o.id).addElementLstIntValue(o.koin).addElementLstStringValue(o.name)
					.addElementLstStringValue(o.description + "\n" + status(c, o.name));
		}
		c.send(Constants.MISSION_NEW_STYLE, rsp.build());
	}

	private void offerDone(Account a, int id) {
		for (Offer o : offers) {
			if (o.id == id) {
				once(a, o.name);
			}
		}
	}

	/** 3501 [mission id]: a like or store vote earns LIKE_REWARD once per id; a popup says so. */
	private void like(Connection c, K2Packet pkt) throws IOException {
		if (c.account == null) {
			return;
		}
		String text = "B\u1ea1n \u0111\u00e3 nh\u1eadn th\u01b0\u1edfng nhi\u1ec7m v\u1ee5 n\u00e0y r\u1ed3i";
		if (once(c.account, "like " + CommonInt.parseFrom(pkt.body).getValue())) {
			server.changeBalance(c.account, LIKE_REWARD);
			text = "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng " + LIKE_REWARD + " Xu";
		}
		c.send(Constants.SERVICE_MSG_POPUP, CommonString.newBuilder().setValue(text).build());
	}

	/**
	 * 3009 [signature, facebook ids…]: FRIEND_GIFT for each friend not yet paid to this account →
	 * [amount, balance], or [0] with why nothing was paid.
	 */
	private void friendMoney(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		if (c.account == null) {
			return;
		}
		long amount = 0;
		for (int i = 1; i < req.size(); i++) {
			if (once(c.account, "friend " + req.elementAt(i))) {
				amount += FRIEND_GIFT;
			}
		}
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		if (amount == 0) {
			rsp.addElementLstIntValue(0).addElementLstStringValue(
					"B\u1ea1n \u0111\u00e3 nh\u1eadn Xu t\u1eeb nh\u1eefng ng\u01b0\u1eddi b\u1ea1n n\u00e0y r\u1ed3i");
		} else {
			server.changeBalance(c.account, amount);
			offerDone(c.account, FRIENDS);
			rsp.addElementLstIntValue(amount).addElementLstIntValue(c.account.balance);
		}
		c.send(Constants.FACEBOOK_MONEY, rsp.build());
	}

	/** 3508 → ints [reward…] and strings [title, text, image, store url, package…], one each. */
	private void listGames(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		for (Game g : games) {
			rsp.addElementLstIntValue(g.koin).addElementLstStringValue(g.title).addElementLstStringValue(g.text)
					.addElementLstStringValue("").addElementLstStringValue(g.url).addElementLstStringValue(g.pack);
		}
		c.send(Constants.MORE_GAME, rsp.build());
	}

	/** 3509 [package]: the game's reward, once per account → [balance] and what happened. */
	private void gameMoney(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		if (c.account == null) {
			return;
		}
		Game game = null;
		for (Game g : games) {
			if (req.size() > 0 && g.pack.equals(req.elementAt(0))) {
				game = g;
			}
		}
		String text = "Kh\u00f4ng c\u00f3 game n\u00e0y";
		if (game != null && once(c.account, "game " + game.pack)) {
			server.changeBalance(c.account, game.koin);
			offerDone(c.account, MORE_GAMES);
			text = "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng " + game.koin + " Xu v\u00ec \u0111\u00e3 c\u00e0i " + game.title;
		} else if (game != null) {
			text = "B\u1ea1n \u0111\u00e3 nh\u1eadn th\u01b0\u1edfng c\u1ee7a " + game.title + " r\u1ed3i";
		}
		c.send(Constants.MORE_GAME_MONEY, CommonVectorValue.newBuilder().addElementLstIntValue(c.account.balance)
				.addElementLstStringValue(text).build());
	}
}
