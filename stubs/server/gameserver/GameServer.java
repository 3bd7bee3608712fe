// Stand-in for the game's server (the real one cannot be had). It listens on 127.0.0.1 at the
// ports the app's properties asset points at: the config endpoint (ConfigEndpoint) on the port of
// its urlServer, and the game sockets on GAME_PORT and GAME_PORT2, the two servers (sharing this
// state) that that endpoint lists. Each service id has one Handler (on/dispatch); LoginService
// registers the start path, TableService the rooms and tables, TableCommon what every table shares
// and each game's TableGame its play, SupportService help and feedback, FriendService friends,
// xu transfer and leaderboards. State lives in memory.
// Start: see README.md, "Stand-ins (stubs/)".
package gameserver;

import com.belrotro.media.choibaionline.net.K2Packet;
import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Hashtable;
import java.util.Vector;

public class GameServer {
	public static final int GAME_PORT = 16969;
	/** The second server of the config's list: another game socket on the same state. */
	public static final int GAME_PORT2 = 16970;
	public static final String PROPERTIES = "src/main/assets/properties";
	/** The server sends 253 to every client this often; the client answers 253. */
	public static final long PING_INTERVAL = 20000;

	public final Accounts accounts = new Accounts();
	public final URI configUrl;
	/** Whether the config endpoint asks the client to let the player choose a server (show:1). */
	public volatile boolean chooseServer;
	public final MailService mail;
	public final NewsService news = new NewsService();
	public final MissionService missions;
	public final SupportService support;
	public final ProfileService profile;
	public final TableService tableService;
	public final TableCommon tables;
	public final TopUpService topUp;
	private final Hashtable<Integer, Handler> handlers = new Hashtable<Integer, Handler>();
	private final Vector<Connection> connections = new Vector<Connection>();
	private ServerSocket serverSocket, serverSocket2;
	private ConfigEndpoint configEndpoint;
	private final Vector<Thread> acceptThreads = new Vector<Thread>();
	private Thread pingThread;

	public GameServer(URI configUrl) {
		this.configUrl = configUrl;
		new LoginService(this);
		mail = new MailService(this);
		missions = new MissionService(this);
		profile = new ProfileService(this);
		tableService = new TableService(this);
		support = new SupportService(this);
		tables = new TableCommon(this);
		new BacayGame(tables);
		new MaubinhGame(tables);
		topUp = new TopUpService(this);
		new LiengGame(tables);
		new ChuongGame(tables);
		new XocdiaGame(tables);
		new TlmnGame(tables);
		new ChanGame(tables);
		new PokerGame(tables);
		new FriendService(this);
		new PhomGame(tables);
	}

	/**
	 * The server for the app's properties asset, read from the project root.
	 */
	public static GameServer fromProperties() throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(PROPERTIES), "UTF-8"));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("urlServer")) {
					return new GameServer(URI.create(line.substring(line.indexOf(':') + 1)));
				}
			}
		} finally {
			br.close();
		}
		throw new IOException("no urlServer in " + PROPERTIES);
	}

	public static void main(String[] args) throws IOException {
		GameServer server = fromProperties();
		server.start();
		System.out.println("Stand-in game server: config " + server.configUrl + ", game ports " + GAME_PORT + " and " + GAME_PORT2);
	}

	public void on(int service, Handler handler) {
		handlers.put(service, handler);
	}

	public synchronized void start() throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		serverSocket = listen(local, GAME_PORT, 1);
		serverSocket2 = listen(local, GAME_PORT2, 2);
		configEndpoint = new ConfigEndpoint(this, local, configUrl.getPort(), configUrl.getPath());
		final ServerSocket listening = serverSocket;
		pingThread = new Thread("game-ping") {
			public void run() {
				while (!listening.isClosed()) {
					try {
						Thread.sleep(PING_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
					for (Connection c : connectionList()) {
						c.send(Constants.PING);
					}
				}
			}
		};
		pingThread.setDaemon(true);
		pingThread.start();
	}

	/** A game socket on the port, whose clients are on the server of that id in the config's list. */
	private ServerSocket listen(InetAddress local, int port, final int serverId) throws IOException {
		final ServerSocket listening = new ServerSocket();
		listening.setReuseAddress(true);
		listening.bind(new InetSocketAddress(local, port));
		Thread accept = new Thread("game-accept-" + serverId) {
			public void run() {
				while (!listening.isClosed()) {
					try {
						Socket s = listening.accept();
						Connection c = new Connection(GameServer.this, s, serverId);
						connections.add(c);
						// stop() may have gone through the list before this add: close it then.
						if (listening.isClosed()) {
							c.close();
						} else {
							c.start();
						}
					} catch (IOException e) {
					}
				}
			}
		};
		acceptThreads.add(accept);
		accept.start();
		return listening;
	}

	/**
	 * Closes the listening sockets and every client connection (the clients see end of stream).
	 */
	public synchronized void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			if (serverSocket2 != null) {
				serverSocket2.close();
			}
		} catch (IOException e) {
		}
		if (configEndpoint != null) {
			configEndpoint.stop();
		}
		if (pingThread != null) {
			pingThread.interrupt();
		}
		for (Connection c : connectionList()) {
			c.close();
		}
		try {
			for (Thread t : acceptThreads) {
				t.join(2000);
			}
		} catch (InterruptedException e) {
		}
	}

	public Vector<Connection> connectionList() {
		return new Vector<Connection>(connections);
	}

	/** The connections logged in to the account. */
	public Vector<Connection> connectionsOf(Account a) {
		Vector<Connection> v = new Vector<Connection>();
		for (Connection c : connectionList()) {
			if (a != null && c.account == a) {
				v.add(c);
			}
		}
		return v;
	}

	void closed(Connection c) {
		connections.remove(c);
		try {
			tables.closed(c);
		} catch (IOException e) {
		}
	}

	void dispatch(Connection c, K2Packet pkt) {
		Handler h = handlers.get(pkt.service);
		if (h == null) {
			System.out.println("stand-in server: no handler for service " + pkt.service);
			return;
		}
		try {
			h.handle(c, pkt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds delta to the account's balance and pushes the new balance (25) to every client logged
	 * in to it.
	 */
	public void changeBalance(Account a, long delta) throws IOException {
		synchronized (a) {
			a.balance += delta;
		}
		for (Connection c : connectionsOf(a)) {
			c.send(Constants.UPDATE_BALANCE, CommonInt.newBuilder().setValue(a.balance).build());
		}
	}

	/**
	 * Sends a text (CommonString) on the given service to every client logged in to the account:
	 * a server message (SERVICE_MSG_POPUP) or an error (ERROR), as the server's operators do.
	 */
	public void sendText(Account a, int service, String text) throws IOException {
		for (Connection c : connectionsOf(a)) {
			c.send(service, CommonString.newBuilder().setValue(text).build());
		}
	}

	/**
	 * "host:port" of the game socket, as the config endpoint lists it.
	 */
	public String gameAddress() {
		return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
	}

	/** "host:port" of the second server's game socket. */
	public String gameAddress2() {
		return serverSocket2.getInetAddress().getHostAddress() + ":" + serverSocket2.getLocalPort();
	}

	/**
	 * Where a client finds the account's avatar: the picture it bought, else the drawn one.
	 */
	public String avatarUrl(Account a) {
		return a.avatar != null ? a.avatar : imageUrl(a.username + ".png");
	}

	/** Where a client finds an image that AvatarImages serves: on the config endpoint's host and port. */
	public String imageUrl(String name) {
		return "http://" + configUrl.getHost() + ":" + configUrl.getPort() + AvatarImages.PATH + name;
	}
}
