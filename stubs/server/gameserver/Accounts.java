// Stand-in for the game server's user database (the real server cannot be had): the accounts in
// memory, seeded with two players, plus the guest accounts made by "play now" and trial play.
package gameserver;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class Accounts {
	public static final long START_BALANCE = 50000;
	public static final long GUEST_BALANCE = 10000;

	private final Hashtable<String, Account> accounts = new Hashtable<String, Account>();
	/** Guest account per device id, so a device gets its guest back. */
	private final Hashtable<String, Account> guests = new Hashtable<String, Account>();
	private int lastGuest = 0;
	private final Random random = new Random();

	public Accounts() {
		Account alice = new Account("alice", "alice123", 120000, 2, "Alice");
		alice.god = 3;
		alice.experience = 40;
		alice.levels.put("Ph\u1ecfm", new int[] { 3, 12, 5 });
		alice.levels.put("TLMN", new int[] { 2, 7, 9 });
		alice.birthday = "12/03/1995";
		add(alice);
		Account bob = new Account("bob", "bob123", 80000, 1, "Bob");
		bob.disabledGames.add("lieng");
		bob.birthday = "05/09/1992";
		add(bob);
	}

	public synchronized Account get(String username) {
		return username == null ? null : accounts.get(username.toLowerCase());
	}

	public synchronized boolean exists(String username) {
		return get(username) != null;
	}

	public synchronized void add(Account a) {
		if (a.status == 0) {
			a.status = 100000 + random.nextInt(900000);
		}
		accounts.put(a.username.toLowerCase(), a);
	}

	public synchronized Vector<Account> list() {
		return new Vector<Account>(accounts.values());
	}

	/** The account's place by balance among all accounts, 1 for the richest. */
	public synchronized int rank(Account a) {
		int rank = 1;
		for (Account other : accounts.values()) {
			if (other.balance > a.balance) {
				rank++;
			}
		}
		return rank;
	}

	/**
	 * A new account with the start balance; null when the name is taken. Gender 0 until the
	 * player picks one.
	 */
	public synchronized Account register(String username, String password) {
		if (exists(username)) {
			return null;
		}
		Account a = new Account(username, password, START_BALANCE, 0, username);
		add(a);
		return a;
	}

	/**
	 * The guest of this device (a new one the first time); without a device id gives a fresh guest
	 * each call. Its password is a generated number, which the client gets as userStatus.
	 */
	public synchronized Account guest(String deviceId, String screenName) {
		Account a = deviceId == null || deviceId.length() == 0 ? null : guests.get(deviceId);
		if (a == null) {
			lastGuest++;
			String name = "guest" + lastGuest;
			int code = 100000 + random.nextInt(900000);
			a = new Account(name, Integer.toString(code), GUEST_BALANCE, 1, name);
			a.status = code;
			add(a);
			if (deviceId != null && deviceId.length() > 0) {
				guests.put(deviceId, a);
			}
		}
		if (screenName != null && screenName.length() > 0) {
			a.screenName = screenName;
		}
		return a;
	}
}
