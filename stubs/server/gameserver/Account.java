// Stand-in for the game server's account record (the real server cannot be had): one user's
// login, password, balance and profile, held in memory by Accounts.
package gameserver;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.net.Constants;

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
	/** Level, wins and losses per game title (title(code)), for the profile's achievements and the masters' board. */
	public final Map<String, int[]> levels = new LinkedHashMap<String, int[]>();
	/** Wins to a level, as the seeded records have them (level 2 at 7 wins, 3 at 12). */
	public static final int WINS_PER_LEVEL = 5;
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

	/** The title of a game's record: as the profile's achievements name it, else the game's title in the app. */
	public static String title(String code) {
		switch (code) {
		case Constants.GAME_MB:
			return "Bing";
		case Constants.GAME_TIENLEN_MN:
			return "TLMN";
		case Constants.GAME_TIENLEN_MN_DEM_CAY:
			return "TLDC";
		case Constants.GAME_XAM:
			return "S\u00e2m";
		case Constants.GAME_3CAY_NEW:
			return "Ba C\u00e2y G\u00e0";
		default:
			return Util.getGameTitle(code);
		}
	}

	/** A hand of the game (by its title) won or lost: counted in its record, the level following the wins. */
	public void record(String title, boolean won) {
		int[] record = levels.get(title);
		if (record == null) {
			record = new int[3];
			levels.put(title, record);
		}
		record[won ? 1 : 2]++;
		record[0] = 1 + record[1] / WINS_PER_LEVEL;
	}
}
