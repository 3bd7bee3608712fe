// Stand-in for the game server's account record (the real server cannot be had): one user's
// login, password, balance and profile, held in memory by Accounts.
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Account {
	public final String username;
	public String password;
	public long balance;
	public int gender;
	public String screenName;
	/**
	 * Sent as the user's userStatus, which the client keeps as its password: a guest's password is
	 * this number; another account's is issued when it is stored, and logs in as well as its
	 * password.
	 */
	public int status;
	/** Codes of the games this account may not play (the login reply's lstDisableGame). */
	public final Vector<String> disabledGames = new Vector<String>();
	/** VIP level (0 normal, 3 silver, 2 gold, 1 diamond) and the percent of experience toward the next. */
	public int god, experience;
	/** Level, wins and losses per game title, for the profile's achievements. */
	public final Map<String, int[]> levels = new LinkedHashMap<String, int[]>();
	/** The url of the picture the user bought as avatar (251); null for the drawn one. */
	public String avatar;
	/** Usernames of the account's friends. */
	public final Vector<String> friends = new Vector<String>();
	/** Shown in the friend's details, dd/MM/yyyy. */
	public String birthday;

	public Account(String username, String password, long balance, int gender, String screenName) {
		this.username = username;
		this.password = password;
		this.balance = balance;
		this.gender = gender;
		this.screenName = screenName;
	}
}
