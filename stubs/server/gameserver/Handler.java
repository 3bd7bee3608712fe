// Stand-in for the game server's request handling (the real server cannot be had): one handler
// per service id, registered with GameServer.on.
package gameserver;

import com.belrotro.media.choibaionline.net.K2Packet;

import java.io.IOException;

public interface Handler {
	void handle(Connection c, K2Packet pkt) throws IOException;
}
