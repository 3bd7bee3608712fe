package com.belrotro.media.choibaionline.net;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends queued packets in order. Like InputThread it starts itself. It ends on stopThread, on a
 * write error, or once the socket is marked disconnected (K2P replaces it without stopping it after
 * the server closes the connection), so the queue is polled with a timeout.
 */
public class OutputThread extends Thread {
	private SocketHandler socketHandler;
	private LinkedBlockingQueue<K2Packet> queue = new LinkedBlockingQueue<K2Packet>();
	private volatile boolean quit = false;

	public OutputThread(SocketHandler socketHandler) {
		this.socketHandler = socketHandler;
		start();
	}

	/**
	 * Called from the UI thread; never blocks.
	 */
	public void queueMessage(K2Packet pkt) {
		queue.offer(pkt);
	}

	public void stopThread() {
		quit = true;
		interrupt();
	}

	@Override
	public void run() {
		while (!quit && socketHandler.connected) {
			try {
				K2Packet pkt = queue.poll(200, TimeUnit.MILLISECONDS);
				if (pkt != null) {
					socketHandler.sendPacket(pkt);
				}
			} catch (InterruptedException e) {
			} catch (IOException e) {
				socketHandler.connected = false;
				break;
			}
		}
	}
}
