package com.belrotro.media.choibaionline.net;

import com.belrotro.media.choibaionline.BemConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * The TCP connection to the game server. One instance serves every reconnect: open() reads
 * BemConfig.HOST and PORT each time it is called.
 *
 * Every packet, in both directions, is one frame (big-endian):
 * MAGIC (4 bytes), VERSION (2), RESEVED (4), service id (unsigned 16 bit),
 * body length (signed 32 bit, 0 = no body), then the body bytes.
 */
public class SocketHandler {
	private static final int CONNECT_TIMEOUT = 10000;

	/**
	 * Written by K2P, InputThread and OutputThread.
	 */
	public volatile boolean connected = false;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public void open() throws IOException {
		close();
		Socket s = new Socket();
		s.connect(new InetSocketAddress(BemConfig.HOST, BemConfig.PORT), CONNECT_TIMEOUT);
		socket = s;
		in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
		connected = true;
	}

	public void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
	}

	/**
	 * Blocks until a whole frame has arrived. Null on end of stream, an I/O error, a bad magic or a
	 * negative body length.
	 */
	public K2Packet receivePacket() {
		try {
			return readPacket(in);
		} catch (IOException e) {
			return null;
		}
	}

	public synchronized void sendPacket(K2Packet pkt) throws IOException {
		writePacket(out, pkt);
	}

	/**
	 * Reads one frame; null when the magic is wrong or the body length negative.
	 */
	public static K2Packet readPacket(DataInputStream in) throws IOException {
		byte[] header = new byte[10];
		in.readFully(header);
		if (!Arrays.equals(Arrays.copyOfRange(header, 0, 4), Constants.MAGIC)) {
			return null;
		}
		int service = in.readUnsignedShort();
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		byte[] body = new byte[length];
		in.readFully(body);
		return new K2Packet(service, body);
	}

	public static void writePacket(DataOutputStream out, K2Packet pkt) throws IOException {
		out.write(Constants.MAGIC);
		out.write(Constants.VERSION);
		out.write(Constants.RESEVED);
		out.writeShort(pkt.service);
		if (pkt.body == null) {
			out.writeInt(0);
		} else {
			out.writeInt(pkt.body.length);
			out.write(pkt.body);
		}
		out.flush();
	}
}
