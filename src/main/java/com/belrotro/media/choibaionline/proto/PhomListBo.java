/*
 * Carries two strings and a list of phom sets, each set a CommonVectorValue. The client builds it
 * through Builder to send it, and decodes received ones with parseFrom.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * Laid-down phom sets: sent by the client (services 58 and 63) and received for service 58.
 */
public final class PhomListBo extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string userHa, string turn, repeated CommonVectorValue listPhom");

	PhomListBo() {
		super(FIELDS);
	}

	/**
	 * listPhom is the only message field, so each decoded set becomes a CommonVectorValue.
	 */
	ProtoMessage newMessage(int n) {
		return new CommonVectorValue();
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static PhomListBo parseFrom(byte[] data) throws IOException {
		return (PhomListBo) new PhomListBo().mergeFrom(data);
	}

	public String getUserHa() {
		return (String) get(1);
	}

	public String getTurn() {
		return (String) get(2);
	}

	public Vector getListPhom() {
		return getList(3);
	}

	/**
	 * Builder can only append sets. userHa and turn stay unset, so they are left off the wire when
	 * this message is written.
	 */
	public static class Builder {
		private final PhomListBo message = new PhomListBo();

		private Builder() {
		}

		public Builder addElementListPhom(CommonVectorValue element) {
			message.add(3, element);
			return this;
		}

		public PhomListBo build() {
			return message;
		}
	}
}
