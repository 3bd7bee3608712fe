/*
 * Checks the byte format that the generated message classes and the test server share: each field
 * n is written with tag n and repeated values are unpacked. Messages are built with their builders
 * and their bytes are compared with what protobuf's CodedOutputStream writes. Replies are also
 * hand-encoded with CodedOutputStream and parsed by the client classes, including nested players
 * and an unknown field.
 */
package com.belrotro.media.choibaionline.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

/** The bytes that the client and the stand-in server must agree on: field n has tag n, repeats unpacked. */
public class ProtoWireTest {

	@Test
	public void requestsTheClientSendsRoundTrip() throws IOException {
		CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(1).addElementLstIntValue(-1)
				.addElementLstIntValue(300).addElementLstStringValue("hi").build();
		// 0x08 is field 1 as a varint; 300 is 0xAC 0x02, its low seven bits 0x2C with the
		// continuation bit, then 2; 0x12 is field 2 length-delimited, followed by length 2 and
		// "hi".
		byte[] bytes = cvv.toByteArray();
		// one tag per element; -1 is a ten-byte varint
		assertArrayEquals(new byte[] { 0x08, 1, 0x08, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, 0x08, (byte) 0xac, 2,
				0x12, 2, 'h', 'i' }, bytes);
		CommonVectorValue cvvBack = CommonVectorValue.parseFrom(bytes);
		// Integer values read back as Long, because the field is int64.
		assertEquals(Arrays.asList(1L, -1L, 300L), cvvBack.getLstIntValue());
		assertEquals(Arrays.asList("hi"), cvvBack.getLstStringValue());

		// card lists may arrive as Integers; they are sent and read back as int64 (Long)
		Vector<Integer> cards = new Vector<Integer>(Arrays.asList(12, 51));
		Vector<String> names = new Vector<String>(Arrays.asList("a", "b"));
		// The setters take whole Vectors, including Integer ones, and the values come back as
		// Long.
		cvvBack = CommonVectorValue.parseFrom(CommonVectorValue.newBuilder().setLstIntValue(cards)
				.setLstStringValue(names).build().toByteArray());
		assertEquals(Arrays.asList(12L, 51L), cvvBack.getLstIntValue());
		assertEquals(names, cvvBack.getLstStringValue());

		CommonString text = CommonString.parseFrom(CommonString.newBuilder().setValue("Xin chào").build().toByteArray());
		assertEquals("Xin chào", text.getValue());
		assertNull(CommonString.parseFrom(new byte[0]).getValue());

		// 5000000000 is above the int range, so the value only survives if CommonInt carries 64
		// bits.
		CommonInt number = CommonInt.parseFrom(CommonInt.newBuilder().setValue(5000000000L).build().toByteArray());
		assertEquals(5000000000L, number.getValue());

		// Each phom is a nested CommonVectorValue; the list keeps their order and the unset turn
		// reads as null.
		PhomListBo.Builder builder = PhomListBo.newBuilder();
		builder.addElementListPhom(CommonVectorValue.newBuilder().addElementLstIntValue(4).addElementLstIntValue(5)
				.addElementLstIntValue(6).build());
		builder.addElementListPhom(CommonVectorValue.newBuilder().addElementLstIntValue(40).build());
		PhomListBo phoms = PhomListBo.parseFrom(builder.build().toByteArray());
		assertEquals(2, phoms.getListPhom().size());
		assertEquals(Arrays.asList(4L, 5L, 6L), ((CommonVectorValue) phoms.getListPhom().get(0)).getLstIntValue());
		assertEquals(Arrays.asList(40L), ((CommonVectorValue) phoms.getListPhom().get(1)).getLstIntValue());
		assertNull(phoms.getTurn());
	}

	@Test
	public void parsesJoinTableReplyWithPlayers() throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(body);
		// Players go in as field 1, nested length-delimited messages, one tag per player.
		writeMessage(out, 1, player("an", 7, 0, 1500L, -1));
		// A balance of 9000000000 checks that GambPlayer reads it as int64.
		writeMessage(out, 1, player("binh", 8, 2, 9000000000L, 3));
		out.writeInt64(2, 100L);
		out.writeString(3, "Ban 5");
		out.writeInt32(4, 2);
		// Field 8 appears twice with its own tag each time, unpacked, and comes back as [33, 34].
		out.writeInt32(8, 33);
		out.writeInt32(8, 34);
		// Field 40 is unknown to JoinTableResponse; parsing must skip it and still read the fields
		// around it.
		out.writeString(40, "a field the client does not know");
		out.flush();

		JoinTableResponse table = JoinTableResponse.parseFrom(body.toByteArray());
		assertEquals(100L, table.getBlind());
		assertEquals("Ban 5", table.getTableName());
		assertEquals(2, table.getSpeedType());
		assertEquals(Arrays.asList(33, 34), table.getACard());
		assertNull(table.getTurn());
		assertNull(table.getOlpCurrentQuestion());
		assertEquals(2, table.getLstPlayer().size());
		GambPlayer first = (GambPlayer) table.getLstPlayer().elementAt(0);
		GambPlayer second = (GambPlayer) table.getLstPlayer().elementAt(1);
		assertEquals("an", first.getUsername());
		assertEquals(7, first.getId());
		assertEquals(1500L, first.getBalance());
		assertEquals(Arrays.asList(-1), first.getLstAvatarId());
		assertNull(first.getScreenName());
		assertEquals("binh", second.getUsername());
		assertEquals(2, second.getSeatPosition());
		assertEquals(9000000000L, second.getBalance());
		assertEquals(Arrays.asList(3), second.getLstAvatarId());
		assertEquals(0, second.getPhomLstShowCard().size());
	}

	/**
	 * Only fields 1, 2, 3, 7 and 9 are written, so the screen name reads as null and
	 * phomLstShowCard as empty.
	 */
	private static byte[] player(String username, int id, int seat, long balance, int avatarId) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		out.writeString(1, username);
		out.writeInt32(2, id);
		out.writeInt32(3, seat);
		out.writeInt64(7, balance);
		// An avatar id of -1 is written as a ten-byte varint and must read back as -1.
		out.writeInt32(9, avatarId);
		out.flush();
		return bytes.toByteArray();
	}

	/**
	 * Writes the tag with wire type 2, then the length as a varint, then the bytes: the same
	 * layout a nested message field has.
	 */
	private static void writeMessage(CodedOutputStream out, int field, byte[] message) throws IOException {
		out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
		out.writeUInt32NoTag(message.length);
		out.writeRawBytes(message);
	}
}
