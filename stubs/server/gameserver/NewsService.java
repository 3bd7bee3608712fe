// Stand-in for the game server's news and version notices (the real server cannot be had): the
// events it pushes (22) to a client that logs in, and the app versions it recommends and requires,
// sent in the login reply. The lists and versions are the server's settings, held in memory.
package gameserver;

import com.belrotro.media.choibaionline.net.Constants;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.Version;

import java.io.IOException;
import java.util.Vector;

import static com.belrotro.media.choibaionline.proto.ServerProto.message;

public class NewsService {
	/** The events, as title and text pairs. */
	public final Vector<String[]> events = new Vector<String[]>();
	/** The newest app version ("2.0.4"): older clients are asked to update; null for no notice. */
	public volatile String recommendedVersion;
	/** The oldest app version let in: older clients must update; null for no minimum. */
	public volatile String requiredVersion;
	/** Where the update is found. */
	public volatile String wap = "market://details?id=com.pelnodex.tcqpro";

	/** 22: the events [title, text, title, text…], sent before the login reply. */
	public void sendEvents(Connection c) throws IOException {
		CommonVectorValue.Builder rsp = CommonVectorValue.newBuilder();
		for (String[] e : new Vector<String[]>(events)) {
			rsp.addElementLstStringValue(e[0]).addElementLstStringValue(e[1]);
		}
		c.send(Constants.ACTION_GET_EVENTS, rsp.build());
	}

	/** The login reply's version notice, null when neither version is set. */
	public Version version() {
		String required = requiredVersion;
		String recommended = recommendedVersion == null ? required : recommendedVersion;
		if (recommended == null) {
			return null;
		}
		return message(Version.class,
				"versionRcmUpdate", recommended,
				"versionForceUpdate", required == null ? "0" : required,
				"msgRcmUpdate", "\u0110\u00e3 c\u00f3 phi\u00ean b\u1ea3n " + recommended + ", b\u1ea1n c\u00f3 mu\u1ed1n c\u1eadp nh\u1eadt?",
				"msgForceUpdate", required == null ? null : "B\u1ea1n c\u1ea7n c\u1eadp nh\u1eadt l\u00ean phi\u00ean b\u1ea3n " + required + " \u0111\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i",
				"wap", wap);
	}
}
