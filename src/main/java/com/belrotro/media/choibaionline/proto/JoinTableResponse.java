/*
 * Decodes the state of a joined table: seated players as GambPlayer entries, blind, name, speed,
 * turn, and per-game extras such as quiz question counts and the current OlpQuestion. parseFrom
 * fills a new instance, and each getter reads its field by its position in FIELDS.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The table the user joined (service 51); several fields mean other things per game.
 */
public final class JoinTableResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("repeated GambPlayer lstPlayer, int64 blind, string tableName, int32 speedType, "
			+ "string turn, int64 maxTo, int64 chickenKoin, repeated int32 aCard, "
			+ "int32 olpTotalQuestion, int32 olpCurrentQuestionNumber, "
			+ "OlpQuestion olpCurrentQuestion");

	JoinTableResponse() {
		super(FIELDS);
	}

	/**
	 * Fields 1 and 11 are the only message fields, so n == 1 yields a GambPlayer for each
	 * lstPlayer entry and any other n yields the OlpQuestion for olpCurrentQuestion.
	 */
	ProtoMessage newMessage(int n) {
		return n == 1 ? new GambPlayer() : new OlpQuestion();
	}

	public static JoinTableResponse parseFrom(byte[] data) throws IOException {
		return (JoinTableResponse) new JoinTableResponse().mergeFrom(data);
	}

	public Vector getLstPlayer() {
		return getList(1);
	}

	public long getBlind() {
		return getLong(2);
	}

	public String getTableName() {
		return (String) get(3);
	}

	public int getSpeedType() {
		return getInt(4);
	}

	public String getTurn() {
		return (String) get(5);
	}

	public long getMaxTo() {
		return getLong(6);
	}

	public long getChickenKoin() {
		return getLong(7);
	}

	public Vector getACard() {
		return getList(8);
	}

	public int getOlpTotalQuestion() {
		return getInt(9);
	}

	public int getOlpCurrentQuestionNumber() {
		return getInt(10);
	}

	/**
	 * Null when the reply carried no current question.
	 */
	public OlpQuestion getOlpCurrentQuestion() {
		return (OlpQuestion) get(11);
	}
}
