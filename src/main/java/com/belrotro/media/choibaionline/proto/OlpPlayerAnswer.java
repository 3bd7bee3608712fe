/*
 * Decodes who answered, the answer given, a correctness flag and the next OlpQuestion.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;

/**
 * A player's answer in the quiz and the next question (service 210).
 */
public final class OlpPlayerAnswer extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string userGiveAnswer, int32 answer, int32 correct, OlpQuestion nextQuestion");

	OlpPlayerAnswer() {
		super(FIELDS);
	}

	/**
	 * nextQuestion is the only message field, so newMessage always returns an OlpQuestion.
	 */
	ProtoMessage newMessage(int n) {
		return new OlpQuestion();
	}

	public static OlpPlayerAnswer parseFrom(byte[] data) throws IOException {
		return (OlpPlayerAnswer) new OlpPlayerAnswer().mergeFrom(data);
	}

	public String getUserGiveAnswer() {
		return (String) get(1);
	}

	public int getAnswer() {
		return getInt(2);
	}

	public int getCorrect() {
		return getInt(3);
	}

	/**
	 * Null when the reply carries no next question, so callers must check it before use.
	 */
	public OlpQuestion getNextQuestion() {
		return (OlpQuestion) get(4);
	}
}
