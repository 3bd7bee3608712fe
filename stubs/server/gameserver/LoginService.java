// Stand-in for the game server's start-path services (the real server cannot be had): init
// config, login in two rounds, guest and trial login, Facebook login (refused), registration,
// gender, the blind list, logout and the ping answer (TopUpService has the SMS and in-app rate
// lists). Every reply is computed from the request, the connection and the accounts in memory.
package gameserver;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.InitInfoResponse;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.belrotro.media.choibaionline.proto.SmsSyntax;
import com.belrotro.media.choibaionline.proto.User;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import vn.com.selletix.openIDlibs.MD5;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class LoginService {
	public static final String PLATFORM = "ANDROID";
	/** Short number that takes the register and recovery SMS. */
	public static final int SMS_NUMBER = 8785;
	/** Payment bit mask of LoginResponse: Viettel, Vina, Mobi cards and SMS. */
	public static final int PAYMENT = 0x2 | 0x4 | 0x8 | 0x80;
	/** Blind groups: { min balance, max balance, blinds... }; max -1 means no upper bound. */
	public static final long[][] BLINDS = {
			{ 0, 99999, 100, 200, 500, 1000 },
			{ 100000, -1, 1000, 2000, 5000, 10000 } };

	private final GameServer server;
	private final Random random = new Random();
	/** Captcha text per captcha session id. */
	private final Hashtable<String, String> captchas = new Hashtable<String, String>();
	private int lastCaptcha = 0;

	public LoginService(GameServer server) {
		this.server = server;
		server.on(Constants.ACTION_GET_INIT_CONFIG, this::initConfig);
		server.on(Constants.ACTION_LOGIN, this::login);
		server.on(Constants.ACTION_CHOI_THU, this::trial);
		server.on(Constants.LOGIN_TO_PLAY_NOW, this::playNow);
		server.on(Constants.LOGIN_FACEBOOK, this::facebook);
		server.on(Constants.GET_CAPTRA, this::captcha);
		server.on(Constants.ACTION_CHECK_USERNAME, this::checkUsername);
		server.on(Constants.ACTION_REGISTER, this::register);
		server.on(Constants.UPDATE_GENDER, this::gender);
		server.on(Constants.LIST_BLINDS, this::blinds);
		server.on(Constants.ACTION_LOGOUT, this::logout);
		// The client's answer to the server's ping: nothing to send back.
		server.on(Constants.PING, (c, pkt) -> { });
	}

	private static Vector<String> strings(K2Packet pkt) throws IOException {
		return CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
	}

	private static String at(Vector<String> v, int i) {
		return i < v.size() && v.elementAt(i) != null ? v.elementAt(i) : "";
	}

	/** 150: [version, cp, platform(, subcp)] → the SMS syntaxes for this cp. */
	private void initConfig(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = strings(pkt);
		String cp = at(req, 1);
		InitInfoResponse rsp;
		if (!PLATFORM.equals(at(req, 2)) || at(req, 0).length() == 0) {
			rsp = message(InitInfoResponse.class, "hasError", true,
					"message", "Phi\u00ean b\u1ea3n kh\u00f4ng \u0111\u01b0\u1ee3c h\u1ed7 tr\u1ee3");
		} else {
			rsp = message(InitInfoResponse.class, "hasError", false,
					"smsDK", message(SmsSyntax.class, "serviceCode", "DK " + cp, "serviceNumber", SMS_NUMBER),
					"smsRecoverPwd", message(SmsSyntax.class, "serviceCode", "MK " + cp, "serviceNumber", SMS_NUMBER));
		}
		c.send(Constants.ACTION_GET_INIT_CONFIG, rsp);
	}

	/**
	 * 1 without a body asks for a seed; 1 with [username, Util.encryptNew(password, seed), …] is
	 * checked against the stored password, or the userStatus the login reply gives (Account.status),
	 * which the client logs in again with.
	 */
	private void login(Connection c, K2Packet pkt) throws IOException {
		if (pkt.body == null || pkt.body.length == 0) {
			c.seed = 1 + random.nextInt(Integer.MAX_VALUE - 1);
			c.send(Constants.ACTION_LOGIN, message(LoginResponse.class,
					"genSeed", true, "seedCode", c.seed, "payment", PAYMENT));
			return;
		}
		Vector<String> req = strings(pkt);
		int seed = c.seed;
		c.seed = 0;
		Account a = server.accounts.get(at(req, 0));
		if (a == null) {
			c.error("T\u00e0i kho\u1ea3n " + at(req, 0) + " kh\u00f4ng t\u1ed3n t\u1ea1i");
		} else if (seed == 0 || !Util.encryptNew(a.password, seed).equals(at(req, 1))
				&& !Util.encryptNew(Integer.toString(a.status), seed).equals(at(req, 1))) {
			c.error("Sai m\u1eadt kh\u1ea9u");
		} else {
			loggedIn(c, a, Constants.ACTION_LOGIN);
		}
	}

	/** 90 [platform]: a new guest account for a trial game. */
	private void trial(Connection c, K2Packet pkt) throws IOException {
		loggedIn(c, server.accounts.guest(null, null), Constants.ACTION_CHOI_THU);
	}

	/** 357 [device, screen name, …]: the device's guest account, answered as a login (1). */
	private void playNow(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = strings(pkt);
		loggedIn(c, server.accounts.guest(at(req, 0), at(req, 1)), Constants.ACTION_LOGIN);
	}

	/**
	 * 100 [facebook id, token, gender, …]: the Facebook stand-in never opens a session, so no
	 * token exists that this server could check, and the login is refused.
	 */
	private void facebook(Connection c, K2Packet pkt) throws IOException {
		c.error("\u0110\u0103ng nh\u1eadp Facebook kh\u00f4ng th\u00e0nh c\u00f4ng");
	}

	private void loggedIn(Connection c, Account a, int service) throws IOException {
		// The account's older connection is told of the duplicate login (8) and logged out.
		for (Connection other : server.connectionsOf(a)) {
			if (other != c) {
				other.account = null;
				other.send(Constants.ACTION_DUPLICATE_LOGIN);
			}
		}
		c.account = a;
		User user = message(User.class,
				"username", a.username,
				"balance", a.balance,
				"gender", a.gender,
				"imgAvatar", server.avatarUrl(a),
				"screenName", a.screenName,
				"userStatus", a.status);
		server.news.sendEvents(c);
		c.send(service, message(LoginResponse.class, "user", user, "genSeed", false, "payment", PAYMENT,
				"unreadMsg", server.mail.unread(a), "lstDisableGame", a.disabledGames, "version", server.news.version()));
		server.tableService.rejoin(c);
	}

	/** 20000: a new captcha session [session id, captcha text]. */
	private void captcha(Connection c, K2Packet pkt) throws IOException {
		String sessionId;
		synchronized (this) {
			lastCaptcha++;
			sessionId = "cap" + lastCaptcha;
		}
		String text = Integer.toString(1000 + random.nextInt(9000));
		captchas.put(sessionId, text);
		c.send(Constants.GET_CAPTRA, CommonVectorValue.newBuilder()
				.addElementLstStringValue(sessionId).addElementLstStringValue(text).build());
	}

	/** 36 username → 0 when the name is free, 1 when it is taken. */
	private void checkUsername(Connection c, K2Packet pkt) throws IOException {
		String name = CommonString.parseFrom(pkt.body).getValue();
		c.send(Constants.ACTION_CHECK_USERNAME,
				CommonInt.newBuilder().setValue(server.accounts.exists(name) ? 1 : 0).build());
	}

	/**
	 * 0 [user, password, captcha session, captcha, phone, reg, version, platform, cp, device, "",
	 * md5] → [status 1 ok / 0 refused], [message].
	 */
	private void register(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = strings(pkt);
		String user = at(req, 0);
		String captcha = captchas.remove(at(req, 2));
		String msg;
		int status = 0;
		if (user.length() == 0 || at(req, 1).length() == 0) {
			msg = "Thi\u1ebfu t\u00ean ho\u1eb7c m\u1eadt kh\u1ea9u";
		} else if (captcha == null || !captcha.equals(at(req, 3))
				|| !MD5.hash("trch13" + user + at(req, 9) + captcha + "31hcrt").equals(at(req, 11))) {
			msg = "M\u00e3 x\u00e1c nh\u1eadn sai";
		} else if (server.accounts.register(user, at(req, 1)) == null) {
			msg = "T\u00ean " + user + " \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng";
		} else {
			status = 1;
			msg = "\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng " + user;
		}
		c.send(Constants.ACTION_REGISTER, CommonVectorValue.newBuilder()
				.addElementLstIntValue(status).addElementLstStringValue(msg).build());
	}

	/** 41 gender → stored on the account; the reply carries it back. */
	private void gender(Connection c, K2Packet pkt) throws IOException {
		int gender = (int) CommonInt.parseFrom(pkt.body).getValue();
		if (c.account != null) {
			c.account.gender = gender;
		}
		c.send(Constants.UPDATE_GENDER, CommonVectorValue.newBuilder().addElementLstIntValue(gender).build());
	}

	/**
	 * 152 → the blind groups, each as min, max, blinds…, -1. A max of -1 (right after the min) is
	 * what the client reads as "no upper bound".
	 */
	private void blinds(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		for (int i = 0; i < BLINDS.length; i++) {
			for (int j = 0; j < BLINDS[i].length; j++) {
				rsp.addElementLstIntValue(BLINDS[i][j]);
			}
			rsp.addElementLstIntValue(-1);
		}
		c.send(Constants.LIST_BLINDS, rsp.build());
	}

	/** 7: the connection is no longer logged in; the reply names the account. */
	private void logout(Connection c, K2Packet pkt) throws IOException {
		String name = c.account == null ? "" : c.account.username;
		c.account = null;
		c.send(Constants.ACTION_LOGOUT, CommonString.newBuilder().setValue(name).build());
	}
}
