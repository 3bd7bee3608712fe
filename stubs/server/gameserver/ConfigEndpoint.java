// Stand-in for the game's server-list endpoint, config.php?os=…&vs=…&cp=… (the real one cannot be
// had). It answers the JSON that ConnectionWatcher.loadServerFromHttp reads, listing this
// machine's stand-in game server on the two ports it listens on, as two servers.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ConfigEndpoint implements HttpHandler {
	private final GameServer server;
	private final HttpServer http;

	public ConfigEndpoint(GameServer server, InetAddress address, int port, String path) throws IOException {
		this.server = server;
		http = HttpServer.create(new InetSocketAddress(address, port), 0);
		http.createContext(path, this);
		http.createContext(AvatarImages.PATH, new AvatarImages(server));
		http.createContext(SupportService.NOTIFICATION_PATH, server.support::notification);
		http.createContext(SupportService.FORUM_PATH, server.support::forum);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String os = null;
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("os=")) {
					os = pair.substring(3);
				}
			}
		}
		int status;
		String body;
		if (os == null || os.length() == 0) {
			status = 400;
			body = "missing os";
		} else {
			status = 200;
			body = "{\"server\":[{\"id\":1,\"n\":\"Local\",\"ip\":\"" + server.gameAddress() + "\",\"st\":1},"
					+ "{\"id\":2,\"n\":\"Local 2\",\"ip\":\"" + server.gameAddress2() + "\",\"st\":1}],\"show\":" + (server.chooseServer ? 1 : 0) + ",\"ga\":0}";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
