/*
 * Holds one string as protobuf field 1, filled through Builder for sending or decoded from bytes
 * with parseFrom.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;

/**
 * One string: sent by the client (K2P) and received for several services (7, 11, 73, ...).
 */
public final class CommonString extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string value");

	CommonString() {
		super(FIELDS);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static CommonString parseFrom(byte[] data) throws IOException {
		return (CommonString) new CommonString().mergeFrom(data);
	}

	/**
	 * Returns null, not an empty string, when the decoded bytes carried no field 1.
	 */
	public String getValue() {
		return (String) get(1);
	}

	public static class Builder {
		private final CommonString message = new CommonString();

		private Builder() {
		}

		public Builder setValue(String value) {
			message.set(1, value);
			return this;
		}

		/**
		 * Hands out the builder's own message rather than a copy.
		 */
		public CommonString build() {
			return message;
		}
	}
}
