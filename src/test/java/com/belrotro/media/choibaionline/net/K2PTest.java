/*
 * Runs the client session over a real socket against the game server started from the properties
 * asset, and checks login, login errors and reconnecting after the server drops. Before each test
 * the server's address is written into BemConfig.HOST and PORT, a listener that queues every
 * KEvent is registered on the BemContext.instance session, and the client connects. awaitEvent
 * drains that queue until an event of the wanted type arrives. BemContext.instance is shared
 * across tests, so disconnect removes the listener, closes the session and stops the server.
 */
package com.belrotro.media.choibaionline.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.proto.LoginResponse;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

/**
 * The session (K2P, InputThread, OutputThread, SocketHandler) against the stand-in game server,
 * over a real socket on the ports the properties asset names.
 */
@RunWith(RobolectricTestRunner.class)
public class K2PTest {
	private GameServer server;
	/**
	 * The session's threads put events in and the test thread takes them out, so a blocking,
	 * thread-safe queue is used.
	 */
	private final LinkedBlockingQueue<KEvent> events = new LinkedBlockingQueue<KEvent>();
	private final IKEventListener listener = new IKEventListener() {
		public boolean dispatch(KEvent event) {
			events.offer(event);
			return false;
		}

		public void connectionError(boolean isError) {
		}
	};

	@Before
	public void connect() throws Exception {
		server = GameServer.fromProperties();
		server.start();
		// gameAddress gives "host:port", split at the colon into the host and the port number.
		String[] address = server.gameAddress().split(":");
		BemConfig.HOST = address[0];
		BemConfig.PORT = Integer.parseInt(address[1]);
		// The listener is added before connect so that CONNECTION_MAKED cannot arrive unseen.
		BemContext.instance.session.addEventListener(listener);
		BemContext.instance.connect();
		assertTrue(BemContext.instance.isConnected());
		awaitEvent(KEvent.CONNECTION_MAKED);
	}

	@After
	public void disconnect() {
		BemContext.instance.session.removeEventListener(listener);
		BemContext.instance.close();
		server.stop();
	}

	private KEvent awaitEvent(int type) throws InterruptedException {
		// Allows 10 seconds, polling every 100 ms; events of other types are dropped, so awaiting
		// a later type discards anything that came before it.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			KEvent e = events.poll(100, TimeUnit.MILLISECONDS);
			if (e != null && e.getType() == type) {
				return e;
			}
		}
		throw new AssertionError("no event " + type);
	}

	@Test
	public void logsInWithTheAccountsBalance() throws Exception {
		BemContext.instance.session.login("alice", "alice123");
		LoginResponse rsp = (LoginResponse) awaitEvent(KEvent.LOGIN_OK).getObject();
		assertEquals("alice", rsp.getUser().getUsername());
		// The balance is compared with the server's own account record, not with a fixed number.
		assertEquals(server.accounts.get("alice").balance, rsp.getUser().getBalance());
	}

	@Test
	public void wrongPasswordGivesTheErrorEvent() throws Exception {
		BemContext.instance.session.login("bob", "alice123");
		KEvent e = awaitEvent(KEvent.ERROR);
		// A wrong password for an existing user must still carry an error argument.
		assertNotNull(e.getArgs()[0]);
		BemContext.instance.session.login("nobody", "x");
		// For an unknown user the error text names that user.
		assertTrue(awaitEvent(KEvent.ERROR).getArgs()[0].toString().contains("nobody"));
	}

	@Test
	public void serverClosingIsSeenAsDisconnectAndReconnects() throws Exception {
		server.stop();
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 seconds, checking every 50 ms, for the client to notice the closed
		// socket.
		while (BemContext.instance.isConnected() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse(BemContext.instance.isConnected());

		server.start();
		// After the server restarts, the test calls connect itself before waiting for the new
		// connection event.
		BemContext.instance.connect();
		assertTrue(BemContext.instance.isConnected());
		awaitEvent(KEvent.CONNECTION_MAKED);
		BemContext.instance.session.login("bob", "bob123");
		assertEquals(server.accounts.get("bob").balance,
				((LoginResponse) awaitEvent(KEvent.LOGIN_OK).getObject()).getUser().getBalance());
	}
}
