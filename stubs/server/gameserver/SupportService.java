// Stand-in for the game server's help and support (the real server cannot be had): the help text of
// each game (332), the users' feedback (151, kept and thanked), and, on the config endpoint's host
// and port, the push registration upload (NOTIFICATION_PATH, the app's urlNotification) and the
// forum's login page (FORUM_PATH, the app's urlForum). State lives in memory.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

public class SupportService {
	public static final String NOTIFICATION_PATH = "/notification.php";
	public static final String FORUM_PATH = "/forum/";
	public static final String THANKS = "C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 g\u00f3p \u00fd!";
	public static final String NO_HELP = "Ch\u01b0a c\u00f3 h\u01b0\u1edbng d\u1eabn cho tr\u00f2 ch\u01a1i n\u00e0y";

	private final GameServer server;
	/** Help text per game code. */
	public final Hashtable<String, String> help = new Hashtable<String, String>();
	/** The feedback received, as username ("" before login) and text pairs. */
	public final Vector<String[]> feedback = new Vector<String[]>();
	/** The push registration ids the devices uploaded, one per upload. */
	public final Vector<String> devices = new Vector<String>();

	public SupportService(GameServer server) {
		this.server = server;
		help.put("phom", "Ph\u1ecfm: m\u1ed7i ng\u01b0\u1eddi 9 l\u00e1, ng\u01b0\u1eddi \u0111i \u0111\u1ea7u 10 l\u00e1. \u0110\u1ebfn l\u01b0\u1ee3t, b\u1ed1c m\u1ed9t l\u00e1 ho\u1eb7c \u0103n l\u00e1 ng\u01b0\u1eddi tr\u01b0\u1edbc v\u1eeba \u0111\u00e1nh, r\u1ed3i \u0111\u00e1nh ra m\u1ed9t l\u00e1. H\u1ebft b\u1ed1n v\u00f2ng, h\u1ea1 ph\u1ecfm (ba l\u00e1 c\u00f9ng s\u1ed1, ho\u1eb7c ba l\u00e1 li\u00ean ti\u1ebfp c\u00f9ng ch\u1ea5t); ai \u00edt \u0111i\u1ec3m nh\u1ea5t th\u1eafng. \u00d9 khi m\u1ecdi l\u00e1 \u0111\u1ec1u v\u00e0o ph\u1ecfm.");
		help.put("bacay", "Ba c\u00e2y: m\u1ed7i ng\u01b0\u1eddi 3 l\u00e1; \u0111i\u1ec3m l\u00e0 h\u00e0ng \u0111\u01a1n v\u1ecb c\u1ee7a t\u1ed5ng c\u00e1c l\u00e1 (A l\u00e0 1, J Q K l\u00e0 10). \u0110i\u1ec3m cao h\u01a1n th\u1eafng.");
		help.put("bacaynew", "Ba c\u00e2y g\u00e0: nh\u01b0 ba c\u00e2y; m\u1ed7i v\u00e1n m\u1ed7i ng\u01b0\u1eddi g\u00f3p v\u00e0o g\u00e0, ng\u01b0\u1eddi \u0111i\u1ec3m cao nh\u1ea5t \u0103n c\u1ea3 g\u00e0.");
		help.put("lieng", "Li\u00eang: m\u1ed7i ng\u01b0\u1eddi 3 l\u00e1, l\u1ea7n l\u01b0\u1ee3t t\u1ed1, theo ho\u1eb7c \u00fap b\u1ecf. S\u00e1p (ba l\u00e1 c\u00f9ng s\u1ed1) l\u1edbn nh\u1ea5t, r\u1ed3i li\u00eang (ba l\u00e1 li\u00ean ti\u1ebfp), \u1ea3nh (ba l\u00e1 J Q K), r\u1ed3i \u0111\u1ebfn \u0111i\u1ec3m.");
		help.put("bing", "M\u1eadu binh: m\u1ed7i ng\u01b0\u1eddi 13 l\u00e1, x\u1ebfp th\u00e0nh ba chi 5, 5 v\u00e0 3 l\u00e1, chi sau m\u1ea1nh h\u01a1n chi tr\u01b0\u1edbc. So t\u1eebng chi v\u1edbi t\u1eebng ng\u01b0\u1eddi, th\u1eafng chi n\u00e0o \u0103n ti\u1ec1n chi \u0111\u00f3.");
		help.put("tienlenmn", "Ti\u1ebfn l\u00ean mi\u1ec1n Nam: m\u1ed7i ng\u01b0\u1eddi 13 l\u00e1. \u0110\u00e1nh l\u00e1 ho\u1eb7c b\u1ed9 l\u1edbn h\u01a1n b\u1ed9 v\u1eeba \u0111\u00e1nh, kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c th\u00ec b\u1ecf l\u01b0\u1ee3t. Ai h\u1ebft b\u00e0i tr\u01b0\u1edbc th\u1eafng; 2 l\u00e0 l\u00e1 l\u1edbn nh\u1ea5t, t\u1ee9 qu\u00fd v\u00e0 ba \u0111\u00f4i th\u00f4ng ch\u1eb7t \u0111\u01b0\u1ee3c 2.");
		help.put("tienlenmndc", "Ti\u1ebfn l\u00ean \u0111\u1ebfm l\u00e1: nh\u01b0 ti\u1ebfn l\u00ean mi\u1ec1n Nam; h\u1ebft v\u00e1n, ng\u01b0\u1eddi thua tr\u1ea3 ti\u1ec1n theo s\u1ed1 l\u00e1 c\u00f2n tr\u00ean tay.");
		help.put("sam", "S\u00e2m: m\u1ed7i ng\u01b0\u1eddi 10 l\u00e1, \u0111\u00e1nh nh\u01b0 ti\u1ebfn l\u00ean. \u0110\u1ea7u v\u00e1n c\u00f3 th\u1ec3 b\u00e1o S\u00e2m: \u0111\u00e1nh h\u1ebft b\u00e0i m\u00e0 kh\u00f4ng ai ch\u1eb7n \u0111\u01b0\u1ee3c th\u00ec th\u1eafng l\u1edbn, b\u1ecb ch\u1eb7n th\u00ec \u0111\u1ec1n.");
		server.on(Constants.HELP_CONTENT, this::help);
		server.on(Constants.ACTION_SEND_FEEDBACK, this::feedback);
	}

	/** 332 [game code] \u2192 that game's help text. */
	private void help(Connection c, K2Packet pkt) throws IOException {
		String text = help.get(CommonString.parseFrom(pkt.body).getValue());
		c.send(Constants.HELP_CONTENT, CommonString.newBuilder().setValue(text == null ? NO_HELP : text).build());
	}

	/** 151 [text] \u2192 kept; the thanks come back on 151. */
	private void feedback(Connection c, K2Packet pkt) throws IOException {
		Account a = c.account;
		feedback.add(new String[] { a == null ? "" : a.username, CommonString.parseFrom(pkt.body).getValue() });
		c.send(Constants.ACTION_SEND_FEEDBACK, CommonString.newBuilder().setValue(THANKS).build());
	}

	/** GET NOTIFICATION_PATH?\u2026&token=id keeps the device's id and answers 1; 0 without an id. */
	void notification(HttpExchange exchange) throws IOException {
		String token = param(exchange.getRequestURI().getRawQuery(), "token");
		if (token != null && token.length() > 0) {
			devices.add(token);
		}
		reply(exchange, "text/plain", token == null || token.length() == 0 ? "0" : "1");
	}

	/**
	 * POST FORUM_PATH with username and password (the login reply's userStatus, which the app keeps
	 * as its password): the forum's page for that user, or for a guest when they don't match.
	 */
	void forum(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String form = body.toString("UTF-8");
		Account a = server.accounts.get(param(form, "username"));
		boolean known = a != null && Integer.toString(a.status).equals(param(form, "password"));
		reply(exchange, "text/html; charset=UTF-8", "<html><body><h1>Di\u1ec5n \u0111\u00e0n</h1><p>"
				+ (known ? "Xin ch\u00e0o " + a.screenName : "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp") + "</p></body></html>");
	}

	/** The decoded value of the name in an x-www-form-urlencoded string; null when absent. */
	private static String param(String form, String name) throws IOException {
		if (form != null) {
			for (String pair : form.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
