// Stand-in for the game server's side of the protocol messages (the real server cannot be had):
// the app only parses most messages, so the stand-in server fills them here, by field name.
package com.belrotro.media.choibaionline.proto;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

public final class ServerProto {

	/**
	 * A new message of the given class with the named fields set, e.g.
	 * message(User.class, "username", "alice", "balance", 1000L). A null value leaves the field
	 * unset; a Vector fills a repeated field.
	 */
	public static <M> M message(Class<M> type, Object... namesAndValues) {
		try {
			Constructor<M> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			M message = constructor.newInstance();
			Field fields = type.getDeclaredField("FIELDS");
			fields.setAccessible(true);
			String[] names = ((ProtoMessage.Fields) fields.get(null)).names;
			for (int i = 0; i < namesAndValues.length; i += 2) {
				int n = Arrays.asList(names).indexOf(namesAndValues[i]) + 1;
				if (n == 0) {
					throw new IllegalArgumentException(type.getSimpleName() + " has no field " + namesAndValues[i]);
				}
				Object value = namesAndValues[i + 1];
				if (value instanceof Vector) {
					((ProtoMessage) message).setList(n, (Vector) value);
				} else if (value != null) {
					((ProtoMessage) message).set(n, value);
				}
			}
			return message;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
