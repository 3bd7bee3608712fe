// Stand-in for the game server's missions (the real server cannot be had): the missions it offers,
// held in memory, and which of them each account has done. Service 3500 lists them for the user.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MissionService {
	public static final String DONE = "\u0110\u00e3 ho\u00e0n th\u00e0nh";
	public static final String NOT_DONE = "Ch\u01b0a ho\u00e0n th\u00e0nh";

	/** The missions, as name and description pairs. */
	public final Vector<String[]> missions = new Vector<String[]>();
	/** Names of the missions each username has done. */
	private final Hashtable<String, Vector<String>> done = new Hashtable<String, Vector<String>>();

	public MissionService(GameServer server) {
		server.on(Constants.GET_MISSION, this::list);
	}

	public synchronized void setDone(Account a, String mission) {
		Vector<String> names = done.get(a.username.toLowerCase());
		if (names == null) {
			names = new Vector<String>();
			done.put(a.username.toLowerCase(), names);
		}
		names.add(mission);
	}

	private synchronized boolean isDone(Account a, String mission) {
		Vector<String> names = done.get(a.username.toLowerCase());
		return names != null && names.contains(mission);
	}

	/** 3500 → [name, description, status…] for each mission, as the user stands. */
	private void list(Connection c, K2Packet pkt) throws IOException {
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		for (String[] m : new Vector<String[]>(missions)) {
			rsp.addElementLstStringValue(m[0]).addElementLstStringValue(m[1])
					.addElementLstStringValue(c.account != null && isDone(c.account, m[0]) ? DONE : NOT_DONE);
		}
		c.send(Constants.GET_MISSION, rsp.build());
	}
}
