// Stand-in for the game server's top-up side (the real server, its card gateway and its SMS gateway
// cannot be had): the SMS syntaxes and the rates page (3011), the coins of each in-app product
// (20004), each account's accumulated top-up (20005), scratch cards (38), which it refuses every
// one of, as no card can be charged here, offering the SMS top-up instead (63999), and the in-app
// purchases the client reports (3013), checked against the billing stand-in's record of the
// purchase token and credited once. State lives in memory.
package gameserver;

import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.IabHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class TopUpService {
	/** SMS top-up: the short number (its second digit names the price), price in VND, coins. */
	public static final long[][] SMS_TOPUP = { { 8685, 10000, 8000 }, { 8785, 15000, 12000 } };
	/** Scratch card values in VND; a card would give as many coins (the rates page lists them). */
	public static final long[] CARDS = { 10000, 20000, 50000, 100000, 200000, 500000 };
	/** The in-app products, as the client asks for them, and the coins each gives on android. */
	public static final List<String> PRODUCTS = Arrays.asList("tvn.pc1", "tvn.pc2", "tvn.pc3", "tvn.pc4", "tvn.pc5");
	public static final long[] IAP_COINS = { 20000, 45000, 100000, 220000, 500000 };

	private final GameServer server;
	/** Coins each account has topped up, by username. */
	public final Hashtable<String, Long> accumulated = new Hashtable<String, Long>();
	/** The SMS syntax (without the account) each account was given (3011), by username. */
	private final Hashtable<String, String> syntax = new Hashtable<String, String>();
	/** The purchase tokens already credited. */
	private final Vector<String> credited = new Vector<String>();

	public TopUpService(GameServer server) {
		this.server = server;
		server.on(Constants.SMS_COMMAND, this::smsList);
		server.on(Constants.BEM_TYGIAIAP, this::iapRates);
		server.on(Constants.TICH_LUY_XU, this::progress);
		server.on(Constants.ACTION_NAP_THE_CAO, this::card);
		server.on(Constants.VERIFY_IAP_ANDROID, this::verify);
	}

	/**
	 * 3011 [operator, cp, subcp, package] → ints [promotion Viettel, Mobi, Vina, 0, (number,
	 * promotion)…], strings [rates page, (syntax, price, coins)…]; the client adds the account
	 * to the syntax.
	 */
	private void smsList(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		String code = "NAP " + (req.size() > 1 ? req.elementAt(1) : "");
		if (c.account != null) {
			syntax.put(c.account.username, code);
		}
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder()
				.addElementLstIntValue(0).addElementLstIntValue(0).addElementLstIntValue(0).addElementLstIntValue(0)
				.addElementLstStringValue(ratesPage());
		for (long[] sms : SMS_TOPUP) {
			rsp.addElementLstIntValue(sms[0]).addElementLstIntValue(0)
					.addElementLstStringValue(code)
					.addElementLstStringValue(Long.toString(sms[1]))
					.addElementLstStringValue(Long.toString(sms[2]));
		}
		c.send(Constants.SMS_COMMAND, rsp.build());
	}

	/** The rates page the client shows (dialog_ty_gia): what each SMS and each card gives. */
	static String ratesPage() {
		StringBuilder sb = new StringBuilder("<html><body><b>T\u1ef7 gi\u00e1 n\u1ea1p Xu</b><table border=\"1\">");
		sb.append("<tr><th>Tin nh\u1eafn</th><th>Xu</th></tr>");
		for (long[] sms : SMS_TOPUP) {
			sb.append("<tr><td>").append(Util.formatCurrencyNotRoundUp(sms[1])).append("\u0111 (").append(sms[0])
					.append(")</td><td>").append(Util.formatCurrencyNotRoundUp(sms[2])).append(" Xu</td></tr>");
		}
		sb.append("<tr><th>Th\u1ebb c\u00e0o</th><th>Xu</th></tr>");
		for (long card : CARDS) {
			sb.append("<tr><td>").append(Util.formatCurrencyNotRoundUp(card)).append("\u0111</td><td>")
					.append(Util.formatCurrencyNotRoundUp(card)).append(" Xu</td></tr>");
		}
		return sb.append("</table></body></html>").toString();
	}

	/** 20004 [platform] → coins per in-app product; none for other platforms. */
	private void iapRates(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		if (!req.isEmpty() && "android".equalsIgnoreCase(req.elementAt(0))) {
			for (long coins : IAP_COINS) {
				rsp.addElementLstIntValue(coins);
			}
		}
		c.send(Constants.BEM_TYGIAIAP, rsp.build());
	}

	/** 20005 → the coins the user has topped up. */
	private void progress(Connection c, K2Packet pkt) throws IOException {
		Long xu = c.account == null ? null : accumulated.get(c.account.username);
		c.send(Constants.TICH_LUY_XU, CommonInt.newBuilder().setValue(xu == null ? 0 : xu).build());
	}

	/**
	 * 38 [issuer, serial, code, "0"] → [message], [balance]: no card can be charged here, so every
	 * card is refused; then the SMS top-up is offered (63999 [syntax, number, question]).
	 */
	private void card(Connection c, K2Packet pkt) throws IOException {
		if (c.account == null) {
			return;
		}
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		c.send(Constants.ACTION_NAP_THE_CAO, CommonVectorValue.newBuilder()
				.addElementLstStringValue("Th\u1ebb " + req.elementAt(0) + " seri " + req.elementAt(1)
						+ " ch\u01b0a n\u1ea1p \u0111\u01b0\u1ee3c: m\u00e1y ch\u1ee7 kh\u00f4ng nh\u1eadn th\u1ebb c\u00e0o")
				.addElementLstIntValue(c.account.balance).build());
		String code = syntax.get(c.account.username);
		if (code != null) {
			long[] sms = SMS_TOPUP[0];
			c.send(Constants.ACTION_POP_YEU_CAU_NHAN_TIN, CommonVectorValue.newBuilder()
					.addElementLstStringValue(code + " " + c.account.username)
					.addElementLstStringValue(Long.toString(sms[0]))
					.addElementLstStringValue("N\u1ea1p " + Util.formatCurrencyNotRoundUp(sms[1]) + "\u0111 qua SMS \u0111\u1ec3 nh\u1eadn "
							+ Util.formatCurrencyNotRoundUp(sms[2]) + " Xu?").build());
		}
	}

	/**
	 * 3013 [{clientId, clientSecret, packageName, productId, purchaseToken}]: a purchase that the
	 * billing service has on record for that product, and not credited before, gives the product's
	 * coins (the new balance comes as 25); any other is refused.
	 */
	private void verify(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		JsonObject p = JsonParser.parseString(req.elementAt(0)).getAsJsonObject();
		String product = p.get("productId").getAsString();
		String token = p.get("purchaseToken").getAsString();
		int i = PRODUCTS.indexOf(product);
		if (c.account == null || i < 0 || !product.equals(IabHelper.productOf(token)) || credited.contains(token)) {
			c.error("Giao d\u1ecbch kh\u00f4ng h\u1ee3p l\u1ec7");
			return;
		}
		credited.add(token);
		credit(c.account, IAP_COINS[i]);
	}

	/** A top-up of the account arrives: its balance and accumulated top-up grow by the coins. */
	public void credit(Account a, long coins) throws IOException {
		synchronized (accumulated) {
			Long before = accumulated.get(a.username);
			accumulated.put(a.username, (before == null ? 0 : before) + coins);
		}
		server.changeBalance(a, coins);
	}
}
