// Stand-in for the game server's mail (the real server cannot be had): each account's mailbox in
// memory. Service 12 lists the user's mail, 11 sends one, 21 marks one read, 13 deletes one and 47
// all; a new mail is announced (37) to the addressee's clients, and the login reply counts the
// unread ones.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.ListMessageResponse;
import com.belrotro.media.choibaionline.proto.Message;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class MailService {
	/** Mails in one page of the list. */
	public static final int PAGE_SIZE = 10;
	/** The list's type filter: all, unread only, read only (the client's data.Message.MESS_*). */
	public static final int ALL = 0, UNREAD = 1, READ = 2;

	static class Mail {
		int id;
		String sender, title, text, date;
		boolean read;
	}

	private final GameServer server;
	/** Mails per username, newest first. */
	private final Hashtable<String, Vector<Mail>> boxes = new Hashtable<String, Vector<Mail>>();
	private int lastId = 0;

	public MailService(GameServer server) {
		this.server = server;
		server.on(Constants.ACTION_GET_MESSAGE, this::list);
		server.on(Constants.ACTION_SEND_MSG, this::sendMail);
		server.on(Constants.ACTION_READ_MESSAGE, (c, pkt) -> mail(c, pkt, false));
		server.on(Constants.ACTION_DELETE_MESSAGE, (c, pkt) -> mail(c, pkt, true));
		server.on(Constants.REMOVE_ALL_MESSAGE, (c, pkt) -> {
			if (c.account != null) {
				box(c.account).clear();
				c.send(Constants.REMOVE_ALL_MESSAGE);
			}
		});
	}

	/** 11 [text, addressee, title] → 11 [what became of it]. */
	private void sendMail(Connection c, K2Packet pkt) throws IOException {
		Vector<String> req = CommonVectorValue.parseFrom(pkt.body).getLstStringValue();
		Account to = server.accounts.get(req.elementAt(1));
		String result;
		if (c.account == null || to == null) {
			result = "T\u00e0i kho\u1ea3n " + req.elementAt(1) + " kh\u00f4ng t\u1ed3n t\u1ea1i";
		} else {
			send(c.account.username, to, req.size() > 2 ? req.elementAt(2) : "", req.elementAt(0));
			result = "\u0110\u00e3 g\u1eedi th\u01b0 t\u1edbi " + to.screenName;
		}
		c.send(Constants.ACTION_SEND_MSG, CommonString.newBuilder().setValue(result).build());
	}

	/** 21 id: the user's mail is read; 13 id: it is deleted. Neither has a reply. */
	private void mail(Connection c, K2Packet pkt, boolean delete) throws IOException {
		long id = CommonInt.parseFrom(pkt.body).getValue();
		if (c.account != null) {
			for (Mail m : box(c.account)) {
				if (m.id == id) {
					m.read = true;
					if (delete) {
						box(c.account).remove(m);
					}
					return;
				}
			}
		}
	}

	private synchronized Vector<Mail> box(Account a) {
		Vector<Mail> box = boxes.get(a.username.toLowerCase());
		if (box == null) {
			box = new Vector<Mail>();
			boxes.put(a.username.toLowerCase(), box);
		}
		return box;
	}

	/**
	 * Puts a new, unread mail in the addressee's box and tells each client logged in to that
	 * account (37).
	 */
	public void send(String from, Account to, String title, String text) {
		Mail m = new Mail();
		synchronized (this) {
			m.id = ++lastId;
		}
		m.sender = from;
		m.title = title;
		m.text = text;
		m.date = new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date());
		box(to).add(0, m);
		for (Connection c : server.connectionsOf(to)) {
			c.send(Constants.ACTION_HAS_MESSAGE_COMMING);
		}
	}

	public int unread(Account a) {
		int n = 0;
		for (Mail m : box(a)) {
			if (!m.read) {
				n++;
			}
		}
		return n;
	}

	/**
	 * 12 [type, page] → that page of the user's mails of the type, newest first, with the page
	 * count. Pages count from 1; page 0 asks for the first one too.
	 */
	private void list(Connection c, K2Packet pkt) throws IOException {
		Vector<Long> req = CommonVectorValue.parseFrom(pkt.body).getLstIntValue();
		int type = req.size() > 0 ? req.elementAt(0).intValue() : ALL;
		int page = Math.max(1, req.size() > 1 ? req.elementAt(1).intValue() : 1);
		Vector<Mail> mails = new Vector<Mail>();
		if (c.account != null) {
			for (Mail m : box(c.account)) {
				if (type == ALL || (type == UNREAD) != m.read) {
					mails.add(m);
				}
			}
		}
		Vector<Message> shown = new Vector<Message>();
		for (int i = (page - 1) * PAGE_SIZE; i < mails.size() && i < page * PAGE_SIZE; i++) {
			Mail m = mails.elementAt(i);
			Account sender = server.accounts.get(m.sender);
			shown.add(message(Message.class, "id", m.id,
					"avatar", sender == null ? null : server.avatarUrl(sender),
					"sender", m.sender, "title", m.title, "message", m.text, "date", m.date,
					"status", m.read ? 1 : 0));
		}
		c.send(Constants.ACTION_GET_MESSAGE, message(ListMessageResponse.class,
				"lstMessage", shown, "totalPage", (mails.size() + PAGE_SIZE - 1) / PAGE_SIZE));
	}
}
