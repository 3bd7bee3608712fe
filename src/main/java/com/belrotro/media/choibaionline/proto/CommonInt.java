/*
 * Holds one int64 as protobuf field 1. The client fills it through Builder to send it, or decodes
 * received bytes with parseFrom; an unset value reads as 0.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;

/**
 * One number: sent by the client (K2P) and received for several services (25, 36, 68, ...).
 */
public final class CommonInt extends ProtoMessage {
	private static final Fields FIELDS = new Fields("int64 value");

	CommonInt() {
		super(FIELDS);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static CommonInt parseFrom(byte[] data) throws IOException {
		return (CommonInt) new CommonInt().mergeFrom(data);
	}

	public long getValue() {
		return getLong(1);
	}

	public static class Builder {
		private final CommonInt message = new CommonInt();

		private Builder() {
		}

		public Builder setValue(long value) {
			message.set(1, value);
			return this;
		}

		/**
		 * Returns the builder's own message, not a copy, so later setValue calls on the same
		 * builder still change it.
		 */
		public CommonInt build() {
			return message;
		}
	}
}
