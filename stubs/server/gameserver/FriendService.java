// Stand-in for the game server's friends, xu transfer and leaderboards (the real server cannot be
// had): the user's friends with where each plays (30), deleting one (17), the transfer's limits
// (3008) and the transfer of xu between two stored accounts (3007), the leaderboards ranked from
// the accounts (45), and whether a server of the config's list takes the user (3502). Every reply
// is computed from the request, the connection and the accounts in memory.
package gameserver;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GameTopUser;
import com.belrotro.media.choibaionline.proto.ListUserResponse;
import com.belrotro.media.choibaionline.proto.User;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class FriendService {
	/** The least amount of xu a transfer moves. */
	public static final long MIN_TRANSFER = 200000;
	/** Players in one page of a leaderboard. */
	public static final int TOP_PAGE = 10;

	private final GameServer server;
	private int lastSession = 0;

	public FriendService(GameServer server) {
		this.server = server;
		server.on(Constants.ACTION_GET_LIST_FRIEND, this::friends);
		server.on(Constants.ACTION_DELETE_FRIEND, this::deleteFriend);
		server.on(Constants.TRANSFER_MONEY_RATE, (c, pkt) -> {
			if (c.account != null) {
				c.send(Constants.TRANSFER_MONEY_RATE, CommonVectorValue.newBuilder()
						.addElementLstIntValue(c.account.balance).addElementLstIntValue(MIN_TRANSFER).build());
			}
		});
		server.on(Constants.ACTION_CHUYENXU, this::transfer);
		server.on(Constants.ACTION_TOP_USER, this::top);
		server.on(Constants.CHECK_SERVER_STATUS, this::checkServer);
	}

	/**
	 * The account as a friend list or a leaderboard shows it to the viewer: online as the id of the
	 * server it is on (-1 when off line) and, when that is the viewer's server, the table it sits at
	 * (table id -1 when none); then the given fields.
	 */
	private User user(Connection viewer, Account a, Object... more) {
		Vector<Connection> on = server.connectionsOf(a);
		Connection c = on.isEmpty() ? null : on.firstElement();
		Table t = c != null && c.serverId == viewer.serverId ? c.table : null;
		Vector<Object> fields = new Vector<Object>(Arrays.asList("username", a.username,
				"screenName", a.screenName, "gender", a.gender, "balance", a.balance, "imgAvatar", server.avatarUrl(a),
				"god", a.god, "birthday", a.birthday, "online", c == null ? -1 : c.serverId,
				"gameName", t == null ? null : t.code, "roomName", t == null ? null : Util.getGameTitle(t.code),
				"roomId", t == null ? 0 : server.tableService.roomId(t.code), "tableName", t == null ? null : t.name(),
				"tableId", t == null ? -1 : t.id));
		fields.addAll(Arrays.asList(more));
		return message(User.class, fields.toArray());
	}

	/** 30 username → the user's friends. */
	private void friends(Connection c, K2Packet pkt) throws IOException {
		Vector<User> list = new Vector<User>();
		if (c.account != null) {
			for (String name : new Vector<String>(c.account.friends)) {
				Account a = server.accounts.get(name);
				if (a != null) {
					list.add(user(c, a));
				}
			}
		}
		c.send(Constants.ACTION_GET_LIST_FRIEND, message(ListUserResponse.class, "lstUser", list));
	}

	/** 17 username: each is no longer the other's friend; 17 [message, username], [1 done / 0 not]. */
	private void deleteFriend(Connection c, K2Packet pkt) throws IOException {
		String name = CommonString.parseFrom(pkt.body).getValue();
		Account a = server.accounts.get(name);
		boolean done = c.account != null && a != null && c.account.friends.remove(a.username);
		if (done) {
			a.friends.remove(c.account.username);
		}
		c.send(Constants.ACTION_DELETE_FRIEND, CommonVectorValue.newBuilder()
				.addElementLstStringValue(done ? "\u0110\u00e3 x\u00f3a " + a.screenName + " kh\u1ecfi danh s\u00e1ch b\u1ea1n"
						: name + " kh\u00f4ng ph\u1ea3i b\u1ea1n c\u1ee7a b\u1ea1n")
				.addElementLstStringValue(name).addElementLstIntValue(done ? 1 : 0).build());
	}

	/**
	 * 3007 [username, note], [xu]: moves the xu from the user to that account, which gets the note
	 * by mail; both get their new balance (25), the user also on 3007 [balance].
	 */
	private void transfer(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue req = CommonVectorValue.parseFrom(pkt.body);
		Account from = c.account;
		Account to = server.accounts.get((String) req.getLstStringValue().elementAt(0));
		String note = req.getLstStringValue().size() > 1 ? (String) req.getLstStringValue().elementAt(1) : "";
		long xu = (Long) req.getLstIntValue().elementAt(0);
		if (from == null || to == null || to == from) {
			c.error("T\u00e0i kho\u1ea3n nh\u1eadn kh\u00f4ng h\u1ee3p l\u1ec7");
			return;
		}
		synchronized (from) {
			if (xu < MIN_TRANSFER || xu > from.balance) {
				c.error("Kh\u00f4ng th\u1ec3 chuy\u1ec3n " + xu + " xu");
				return;
			}
			server.changeBalance(from, -xu);
		}
		server.changeBalance(to, xu);
		server.mail.send(from.username, to, "Chuy\u1ec3n xu", from.screenName + " chuy\u1ec3n cho b\u1ea1n " + xu + " xu: " + note);
		c.send(Constants.ACTION_CHUYENXU, CommonVectorValue.newBuilder().addElementLstIntValue(from.balance).build());
	}

	/**
	 * 45 "rich", "vip" or a game code: the accounts by balance, the badge holders by VIP level
	 * (diamond 1 first), or those with a record in that game by their level; sent in pages (45) that
	 * share a new session id.
	 */
	private void top(Connection c, K2Packet pkt) throws IOException {
		String key = CommonString.parseFrom(pkt.body).getValue();
		String title = Account.title(key);
		boolean rich = key.equals("rich"), vip = key.equals("vip");
		Vector<Account> ranked = new Vector<Account>();
		for (Account a : server.accounts.list()) {
			if (rich || (vip ? a.god > 0 : a.levels.containsKey(title))) {
				ranked.add(a);
			}
		}
		ranked.sort(Comparator.comparingLong(a -> rich ? -a.balance : vip ? a.god : -a.levels.get(title)[0]));
		int session;
		synchronized (this) {
			session = ++lastSession;
		}
		for (int from = 0; from == 0 || from < ranked.size(); from += TOP_PAGE) {
			Vector<User> page = new Vector<User>();
			for (int i = from; i < ranked.size() && i < from + TOP_PAGE; i++) {
				Account a = ranked.elementAt(i);
				int[] level = a.levels.containsKey(title) ? a.levels.get(title) : new int[3];
				page.add(user(c, a, "level", level[0], "winMatch", level[1], "looseMatch", level[2]));
			}
			c.send(Constants.ACTION_TOP_USER, message(GameTopUser.class, "gameName", key, "lstUser", page, "sessionId", session));
		}
	}

	/** 3502 [host, port]: 1 when that is a game socket of this server's list, which takes the user; 0 when not. */
	private void checkServer(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		String address = req.elementAt(0) + ":" + req.elementAt(1);
		boolean listed = address.equals(server.gameAddress()) || address.equals(server.gameAddress2());
		c.send(Constants.CHECK_SERVER_STATUS, CommonInt.newBuilder().setValue(listed ? 1 : 0).build());
	}
}
