// Stand-in for the game server's profile services (the real server cannot be had): a user's record
// (10), the pictures users upload (3003), served by AvatarImages under the url the reply gives,
// buying an uploaded picture as avatar (251) and the password change (33). Every reply is computed
// from the request, the connection and the accounts in memory.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.ExperienceInfo;
import com.belrotro.media.choibaionline.proto.User;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class ProfileService {
	/** What each VIP level gives, by Account.god (0 normal, 1 diamond, 2 gold, 3 silver). */
	public static final String[] BENEFITS = { "Ch\u01b0a c\u00f3", "T\u1eb7ng 15% khi n\u1ea1p th\u1ebb",
			"T\u1eb7ng 10% khi n\u1ea1p th\u1ebb", "T\u1eb7ng 5% khi n\u1ea1p th\u1ebb" };

	private final GameServer server;
	/** Uploaded pictures by their name under AvatarImages.PATH: "<username>-<n>.jpg". */
	private final Hashtable<String, byte[]> uploads = new Hashtable<String, byte[]>();
	private int lastUpload = 0;

	public ProfileService(GameServer server) {
		this.server = server;
		server.on(Constants.ACTION_USER_INFO, this::userInfo);
		server.on(Constants.UPLOAD_IMAGE, this::upload);
		server.on(Constants.BUY_NEW_AVATAR, this::buyAvatar);
		server.on(Constants.ACTION_CHANGE_PASS, this::changePass);
	}

	/** The uploaded picture of that name, null when none. */
	public byte[] upload(String name) {
		return uploads.get(name);
	}

	/** 10 username → that user's record, with the rank by balance and the per-game levels. */
	private void userInfo(Connection c, K2Packet pkt) throws IOException {
		String name = CommonString.parseFrom(pkt.body).getValue();
		Account a = server.accounts.get(name);
		if (a == null) {
			c.error("T\u00e0i kho\u1ea3n " + name + " kh\u00f4ng t\u1ed3n t\u1ea1i");
			return;
		}
		Vector<ExperienceInfo> levels = new Vector<ExperienceInfo>();
		for (Map.Entry<String, int[]> e : a.levels.entrySet()) {
			levels.add(message(ExperienceInfo.class, "gameTitle", e.getKey(), "level", e.getValue()[0],
					"winMatch", e.getValue()[1], "looseMatch", e.getValue()[2]));
		}
		c.send(Constants.ACTION_USER_INFO, message(User.class, "username", a.username, "balance", a.balance,
				"gender", a.gender, "imgAvatar", server.avatarUrl(a), "screenName", a.screenName,
				"god", a.god, "experience", a.experience, "guildName", BENEFITS[a.god],
				"session", server.accounts.rank(a), "exp", levels));
	}

	/** 3003 JPEG bytes → the url where the picture is now served. */
	private void upload(Connection c, K2Packet pkt) throws IOException {
		if (c.account == null || pkt.body == null || pkt.body.length == 0) {
			c.error("Kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c \u1ea3nh l\u00ean");
			return;
		}
		String name;
		synchronized (this) {
			name = c.account.username + "-" + (++lastUpload) + ".jpg";
		}
		uploads.put(name, pkt.body);
		c.send(Constants.UPLOAD_IMAGE, CommonString.newBuilder().setValue(server.imageUrl(name)).build());
	}

	/**
	 * 251 [0], [url of the user's own upload] → [1 done / 0 refused], [message]; done, the picture
	 * is the account's avatar.
	 */
	private void buyAvatar(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		String url = req.isEmpty() ? "" : req.elementAt(0);
		String name = url.substring(url.lastIndexOf('/') + 1);
		boolean own = c.account != null && name.startsWith(c.account.username + "-")
				&& uploads.containsKey(name) && url.equals(server.imageUrl(name));
		if (own) {
			c.account.avatar = url;
		}
		reply(c, Constants.BUY_NEW_AVATAR, own, own ? "\u0110\u1ed5i \u1ea3nh \u0111\u1ea1i di\u1ec7n th\u00e0nh c\u00f4ng"
				: "\u1ea2nh kh\u00f4ng h\u1ee3p l\u1ec7");
	}

	/** 33 [new password] → [1 done / 0 refused], [message]; the next login takes the new one. */
	private void changePass(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		String pass = req.isEmpty() ? "" : req.elementAt(0);
		boolean done = c.account != null && pass.length() > 0;
		if (done) {
			c.account.password = pass;
		}
		reply(c, Constants.ACTION_CHANGE_PASS, done, done ? "\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng"
				: "Kh\u00f4ng \u0111\u1ed5i \u0111\u01b0\u1ee3c m\u1eadt kh\u1ea9u");
	}

	private static void reply(Connection c, int service, boolean done, String msg) throws IOException {
		c.send(service, CommonVectorValue.newBuilder().addElementLstIntValue(done ? 1 : 0)
				.addElementLstStringValue(msg).build());
	}
}
