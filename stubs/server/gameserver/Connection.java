// Stand-in for the game server's per-client session (the real server cannot be had): reads the
// client's frames with the app's own codec (SocketHandler.readPacket/writePacket) and hands each
// packet to GameServer's dispatch; holds what the server knows about this client.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.net.SocketHandler;
import com.belrotro.media.choibaionline.proto.CommonString;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Connection extends Thread {
	private final GameServer server;
	private final Socket socket;
	private final DataOutputStream out;
	/** The id, in the config's list, of the server whose game socket the client reached. */
	public final int serverId;

	/** The logged-in account, null before login and after logout. */
	public Account account;
	/** Seed sent in the first login round, 0 when none is pending. */
	public int seed;
	/** Game code of the room the client is in (354), null outside rooms. */
	public String room;
	/** The table the user sits at, null when none. */
	public Table table;

	public Connection(GameServer server, Socket socket, int serverId) throws IOException {
		this.server = server;
		this.socket = socket;
		this.serverId = serverId;
		this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			K2Packet pkt;
			while ((pkt = SocketHandler.readPacket(in)) != null) {
				server.dispatch(this, pkt);
			}
		} catch (IOException e) {
		} finally {
			close();
		}
	}

	public synchronized void send(K2Packet pkt) {
		try {
			SocketHandler.writePacket(out, pkt);
		} catch (IOException e) {
			close();
		}
	}

	public void send(int service, AbstractOutputWriter message) throws IOException {
		send(new K2Packet(service, message.toByteArray()));
	}

	public void send(int service) {
		send(new K2Packet(service));
	}

	/** An error (ERROR) that the client shows as a toast. */
	public void error(String msg) throws IOException {
		send(Constants.ERROR, CommonString.newBuilder().setValue(msg).build());
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		server.closed(this);
	}
}
