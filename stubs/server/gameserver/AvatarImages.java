// Stand-in for the game server's avatar images (the real server cannot be had): GET
// /avatar/<username>.png on the config endpoint's host and port (GameServer.avatarUrl) answers a
// small PNG drawn for that account: a square in a colour taken from the username, with a frame in
// the colour of the account's gender. The pictures users upload (ProfileService) are served beside
// them, under the names that service gives.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class AvatarImages implements HttpHandler {
	public static final String PATH = "/avatar/";
	public static final int SIZE = 64;

	private final GameServer server;

	public AvatarImages(GameServer server) {
		this.server = server;
	}

	/** The colour of the account's picture. */
	public static Color colour(Account a) {
		return new Color(a.username.hashCode() & 0xffffff);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(PATH.length());
		byte[] upload = server.profile.upload(name);
		if (upload != null) {
			exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			exchange.sendResponseHeaders(200, upload.length);
			OutputStream out = exchange.getResponseBody();
			out.write(upload);
			out.close();
			return;
		}
		Account a = name.endsWith(".png") ? server.accounts.get(name.substring(0, name.length() - 4)) : null;
		if (a == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(a.gender == 1 ? Color.BLUE : Color.MAGENTA);
		g.fillRect(0, 0, SIZE, SIZE);
		g.setColor(colour(a));
		g.fillRect(4, 4, SIZE - 8, SIZE - 8);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		OutputStream out = exchange.getResponseBody();
		png.writeTo(out);
		out.close();
	}
}
