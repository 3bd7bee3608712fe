// The /authenServer methods of the stand-in sign-in server (SigninServer), as the vn.com.selletix library
// calls them: the key sync (request=…), access (an authen code from the login page for tokens), refresh
// (a refresh token for a new access token) and getUserInfoUsingAccess. A reply is JSON {status, data,
// signature, message}: "00" with the data encrypted under the client's key (Triple DES, as the library's
// TripleDESEncryption reads it) and signed with this server's RSA key (SHA1withRSA), whose public half the
// key sync hands out; "06" for an access token past its expiry; "01" and a message for any other refusal.
package signinserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import vn.com.selletix.openIDlibs.MD5;

public class AuthenService implements HttpHandler {
	/** How long an authen code, an access token and a refresh token hold, in milliseconds. */
	public volatile long codeLifetime = 5 * 60 * 1000L;
	public volatile long accessLifetime = 60 * 60 * 1000L;
	public volatile long refreshLifetime = 30 * 24 * 60 * 60 * 1000L;

	/** What a code or token grants: a client acting for an account, until it expires. */
	private static class Grant {
		final String clientId;
		final SigninServer.Account account;
		final long expires;

		Grant(String clientId, SigninServer.Account account, long expires) {
			this.clientId = clientId;
			this.account = account;
			this.expires = expires;
		}
	}

	private final SigninServer server;
	private final KeyPair keys;
	private final String version;
	private final Hashtable<String, Grant> codes = new Hashtable<String, Grant>();
	private final Hashtable<String, Grant> accessTokens = new Hashtable<String, Grant>();
	private final Hashtable<String, Grant> refreshTokens = new Hashtable<String, Grant>();
	private final SecureRandom random = new SecureRandom();

	AuthenService(SigninServer server) throws Exception {
		this.server = server;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		version = Long.toString(System.currentTimeMillis());
	}

	/** A new one-time code with which the client gets the account's tokens (method access). */
	String authenCode(String clientId, SigninServer.Account a) {
		return grant(codes, clientId, a, codeLifetime);
	}

	@Override
	public void handle(HttpExchange e) throws IOException {
		Map<String, String> p = SigninServer.params(e.getRequestURI().getRawQuery());
		JsonObject reply;
		try {
			if (p.containsKey("request")) {
				String clientId = JsonParser.parseString(p.get("request")).getAsJsonObject().get("clientid").getAsString();
				reply = synKey(clientId);
			} else {
				String clientId = p.get("clientid");
				String method = String.valueOf(p.get("method"));
				if (!server.clients.containsKey(clientId)) {
					reply = refuse("01", "Ứng dụng không hợp lệ");
				} else if (method.equals("access")) {
					reply = tokens(clientId, codes.remove(String.valueOf(p.get("authencode"))), null);
				} else if (method.equals("refresh")) {
					reply = tokens(clientId, refreshTokens.get(String.valueOf(p.get("refreshtoken"))), p.get("refreshtoken"));
				} else if (method.equals("getUserInfoUsingAccess")) {
					reply = userInfo(clientId, accessTokens.get(String.valueOf(p.get("accesstoken"))), p.get("username"));
				} else {
					reply = refuse("01", "Phương thức không hợp lệ");
				}
			}
		} catch (Exception ex) {
			reply = refuse("01", "Yêu cầu không hợp lệ: " + ex);
		}
		SigninServer.send(e, 200, "application/json", reply.toString());
	}

	/** The key sync: the version and public key (X.509, Base64) that the signatures check against. */
	private JsonObject synKey(String clientId) throws Exception {
		if (!server.clients.containsKey(clientId)) {
			return refuse("01", "Ứng dụng không hợp lệ");
		}
		JsonObject key = new JsonObject();
		key.addProperty("version", version);
		key.addProperty("public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		return reply(clientId, key);
	}

	/**
	 * Access (grant from an authen code, refresh null) or refresh (grant of the refresh token): a new
	 * access token, signed over AccessTokenStr + ClientId + Email + ExpiredDate.
	 */
	private JsonObject tokens(String clientId, Grant grant, String refresh) throws Exception {
		if (grant == null || !grant.clientId.equals(clientId)) {
			return refuse("01", refresh == null ? "Mã xác thực không hợp lệ" : "Refresh token không hợp lệ");
		}
		if (grant.expires < System.currentTimeMillis()) {
			return refuse("01", refresh == null ? "Mã xác thực đã hết hạn" : "Refresh token đã hết hạn");
		}
		if (refresh == null) {
			refresh = grant(refreshTokens, clientId, grant.account, refreshLifetime);
		}
		String access = grant(accessTokens, clientId, grant.account, accessLifetime);
		JsonObject data = profile(grant.account);
		data.addProperty("ClientId", clientId);
		data.addProperty("AccessTokenStr", access);
		data.addProperty("RefreshToken", refresh);
		data.addProperty("ExpiredDate", date(accessTokens.get(access).expires));
		JsonObject reply = reply(clientId, data);
		reply.addProperty("signature", sign(access + clientId + grant.account.email + data.get("ExpiredDate").getAsString()));
		return reply;
	}

	/** The account of a live access token, signed over the MD5 of the data. */
	private JsonObject userInfo(String clientId, Grant grant, String username) throws Exception {
		if (grant == null || !grant.clientId.equals(clientId) || !grant.account.username.equals(username)) {
			return refuse("01", "Access token không hợp lệ");
		}
		if (grant.expires < System.currentTimeMillis()) {
			return refuse("06", "Access token đã hết hạn");
		}
		JsonObject data = profile(grant.account);
		JsonObject reply = reply(clientId, data);
		reply.addProperty("signature", sign(MD5.hash(data.toString())));
		return reply;
	}

	private static JsonObject profile(SigninServer.Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", a.id);
		o.addProperty("UserName", a.username);
		o.addProperty("Email", a.email);
		o.addProperty("Fullname", a.fullname);
		o.addProperty("Birthday", a.birthday);
		o.addProperty("Address", a.address);
		return o;
	}

	private String grant(Hashtable<String, Grant> table, String clientId, SigninServer.Account a, long lifetime) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (byte x : b) {
			token.append(String.format("%02x", x));
		}
		table.put(token.toString(), new Grant(clientId, a, System.currentTimeMillis() + lifetime));
		return token.toString();
	}

	private static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** Status "00" and the data encrypted under the client's key. */
	private JsonObject reply(String clientId, JsonObject data) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(server.clients.get(clientId).getBytes("UTF-8"));
		byte[] key = new byte[24];
		System.arraycopy(md5, 0, key, 0, 16);
		System.arraycopy(md5, 0, key, 16, 8);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "00");
		reply.addProperty("data", Base64.getEncoder().encodeToString(cipher.doFinal(data.toString().getBytes("UTF-8"))));
		reply.addProperty("message", "Thành công");
		return reply;
	}

	private static JsonObject refuse(String status, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty("message", message);
		return reply;
	}

	private String sign(String text) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(keys.getPrivate());
		s.update(text.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(s.sign());
	}
}
