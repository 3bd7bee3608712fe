package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The generic payload: a list of numbers and a list of strings, whose meaning depends on the
 * service. The client sends most requests in it and receives most replies in it.
 */
public final class CommonVectorValue extends ProtoMessage {
	private static final Fields FIELDS = new Fields("repeated int64 lstIntValue, repeated string lstStringValue");

	CommonVectorValue() {
		super(FIELDS);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static CommonVectorValue parseFrom(byte[] data) throws IOException {
		return (CommonVectorValue) new CommonVectorValue().mergeFrom(data);
	}

	public LongVector getLstIntValue() {
		return (LongVector) getList(1);
	}

	public Vector getLstStringValue() {
		return getList(2);
	}

	public static class Builder {
		private final CommonVectorValue message = new CommonVectorValue();

		private Builder() {
		}

		public Builder addElementLstIntValue(long element) {
			message.add(1, element);
			return this;
		}

		public Builder addElementLstStringValue(String element) {
			message.add(2, element);
			return this;
		}

		public Builder setLstIntValue(Vector elements) {
			message.setList(1, elements);
			return this;
		}

		public Builder setLstStringValue(Vector elements) {
			message.setList(2, elements);
			return this;
		}

		public CommonVectorValue build() {
			return message;
		}
	}
}
