// Stand-in for the game server's account record (the real server cannot be had): one user's
// login, password, balance and profile, held in memory by Accounts.
package gameserver;

import java.util.Vector;

public class Account {
	public final String username;
	public String password;
	public long balance;
	public int gender;
	public String screenName;
	/**
	 * Sent as the user's userStatus, which the client keeps as its password: a guest's password is
	 * this number.
	 */
	public int status;
	/** Codes of the games this account may not play (the login reply's lstDisableGame). */
	public final Vector<String> disabledGames = new Vector<String>();
	/** Usernames of the account's friends. */
	public final Vector<String> friends = new Vector<String>();

	public Account(String username, String password, long balance, int gender, String screenName) {
		this.username = username;
		this.password = password;
		this.balance = balance;
		this.gender = gender;
		this.screenName = screenName;
	}
}
