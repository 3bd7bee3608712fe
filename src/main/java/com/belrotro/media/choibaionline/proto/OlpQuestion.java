/*
 * Decodes a question id, its text and its answers, which arrive nested as a CommonVectorValue.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;

/**
 * A quiz question: received when the quiz starts (service 54), and inside JoinTableResponse and
 * OlpPlayerAnswer.
 */
public final class OlpQuestion extends ProtoMessage {
	private static final Fields FIELDS = new Fields("int32 id, string content, CommonVectorValue lstAnswer");

	OlpQuestion() {
		super(FIELDS);
	}

	/**
	 * lstAnswer is the only message field, so newMessage returns a CommonVectorValue to hold it.
	 */
	ProtoMessage newMessage(int n) {
		return new CommonVectorValue();
	}

	public static OlpQuestion parseFrom(byte[] data) throws IOException {
		return (OlpQuestion) new OlpQuestion().mergeFrom(data);
	}

	public int getId() {
		return getInt(1);
	}

	public String getContent() {
		return (String) get(2);
	}

	/**
	 * Null if no answers were sent.
	 */
	public CommonVectorValue getLstAnswer() {
		return (CommonVectorValue) get(3);
	}
}
