package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

/**
 * What the messages of this package share: their field values, kept by field number, and the
 * protobuf encoding of them (the wire work is done by protobuf-javalite).
 * Field n is written with tag n; repeated fields are written unpacked, one tag per element (packed
 * input is read too); unknown fields are skipped. An unset string or message reads back as null,
 * an unset number as 0 and an unset bool as false. A repeated field is always a live Vector (of
 * Integer, Long, String or the message class) that callers may edit in place.
 */
abstract class ProtoMessage extends AbstractOutputWriter {
	private static final int INT32 = 0, INT64 = 1, BOOL = 2, STRING = 3, MESSAGE = 4;

	/**
	 * The fields of one message in field-number order, e.g. "string username, int64 balance,
	 * repeated ExperienceInfo exp". A type other than int32, int64, bool or string is a nested
	 * message, which the message creates in newMessage.
	 */
	static final class Fields {
		final String[] names;
		final int[] types;
		final boolean[] repeated;

		Fields(String fields) {
			String[] list = fields.length() == 0 ? new String[0] : fields.split(", ");
			names = new String[list.length];
			types = new int[list.length];
			repeated = new boolean[list.length];
			for (int i = 0; i < list.length; i++) {
				String[] words = list[i].split(" ");
				String type = words[words.length - 2];
				names[i] = words[words.length - 1];
				repeated[i] = words[0].equals("repeated");
				types[i] = type.equals("int32") ? INT32 : type.equals("int64") ? INT64
						: type.equals("bool") ? BOOL : type.equals("string") ? STRING : MESSAGE;
			}
		}
	}

	private final Fields fields;
	private final Object[] values;

	ProtoMessage(Fields fields) {
		this.fields = fields;
		values = new Object[fields.names.length];
		for (int i = 0; i < values.length; i++) {
			if (fields.repeated[i]) {
				values[i] = fields.types[i] == INT64 ? new LongVector() : new Vector();
			}
		}
	}

	/** A new, empty message for the message field number n (overridden where there is one). */
	ProtoMessage newMessage(int n) {
		throw new IllegalArgumentException("field " + n + " holds no message");
	}

	final int getInt(int n) {
		return values[n - 1] == null ? 0 : (Integer) values[n - 1];
	}

	final long getLong(int n) {
		return values[n - 1] == null ? 0 : (Long) values[n - 1];
	}

	final boolean getBool(int n) {
		return values[n - 1] != null && (Boolean) values[n - 1];
	}

	/** The string, message or (for a repeated field) Vector of field n. */
	final Object get(int n) {
		return values[n - 1];
	}

	final Vector getList(int n) {
		return (Vector) values[n - 1];
	}

	/** Sets the single-valued field n; a number is stored in the field's own box type. */
	final ProtoMessage set(int n, Object value) {
		values[n - 1] = box(n, value);
		return this;
	}

	/** Appends one element to the repeated field n. */
	final ProtoMessage add(int n, Object element) {
		getList(n).addElement(box(n, element));
		return this;
	}

	/** Replaces the elements of the repeated field n by those of the given Vector. */
	final ProtoMessage setList(int n, Vector elements) {
		getList(n).removeAllElements();
		for (int i = 0; i < elements.size(); i++) {
			add(n, elements.elementAt(i));
		}
		return this;
	}

	private Object box(int n, Object value) {
		switch (fields.types[n - 1]) {
			case INT32:
				return Integer.valueOf(((Number) value).intValue());
			case INT64:
				return Long.valueOf(((Number) value).longValue());
			default:
				return value;
		}
	}

	/** The values field n puts on the wire: each element, the value if set, or none. */
	private Object[] elements(int n) {
		Object value = values[n - 1];
		if (fields.repeated[n - 1]) {
			return getList(n).toArray();
		}
		return value == null ? new Object[0] : new Object[] { value };
	}

	public int computeSize() {
		int size = 0;
		for (int n = 1; n <= values.length; n++) {
			for (Object value : elements(n)) {
				switch (fields.types[n - 1]) {
					case INT32:
						size += CodedOutputStream.computeInt32Size(n, ((Number) value).intValue());
						break;
					case INT64:
						size += CodedOutputStream.computeInt64Size(n, ((Number) value).longValue());
						break;
					case BOOL:
						size += CodedOutputStream.computeBoolSize(n, (Boolean) value);
						break;
					case STRING:
						size += CodedOutputStream.computeStringSize(n, (String) value);
						break;
					default:
						int length = ((ProtoMessage) value).computeSize();
						size += CodedOutputStream.computeTagSize(n) + CodedOutputStream.computeUInt32SizeNoTag(length) + length;
				}
			}
		}
		return size;
	}

	public void writeFields(CodedOutputStream out) throws IOException {
		for (int n = 1; n <= values.length; n++) {
			for (Object value : elements(n)) {
				switch (fields.types[n - 1]) {
					case INT32:
						out.writeInt32(n, ((Number) value).intValue());
						break;
					case INT64:
						out.writeInt64(n, ((Number) value).longValue());
						break;
					case BOOL:
						out.writeBool(n, (Boolean) value);
						break;
					case STRING:
						out.writeString(n, (String) value);
						break;
					default:
						ProtoMessage message = (ProtoMessage) value;
						out.writeTag(n, WireFormat.WIRETYPE_LENGTH_DELIMITED);
						out.writeUInt32NoTag(message.computeSize());
						message.writeFields(out);
				}
			}
		}
	}

	/** Reads the fields in data into this message (parseFrom of each message). */
	final ProtoMessage mergeFrom(byte[] data) throws IOException {
		mergeFrom(CodedInputStream.newInstance(data));
		return this;
	}

	private void mergeFrom(CodedInputStream in) throws IOException {
		int tag;
		while ((tag = in.readTag()) != 0) {
			int n = WireFormat.getTagFieldNumber(tag);
			int wireType = WireFormat.getTagWireType(tag);
			if (n > values.length) {
				in.skipField(tag);
				continue;
			}
			int type = fields.types[n - 1];
			boolean delimited = type == STRING || type == MESSAGE;
			if (wireType == (delimited ? WireFormat.WIRETYPE_LENGTH_DELIMITED : WireFormat.WIRETYPE_VARINT)) {
				if (fields.repeated[n - 1]) {
					getList(n).addElement(read(in, n));
				} else {
					values[n - 1] = read(in, n);
				}
			} else if (fields.repeated[n - 1] && !delimited && wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
				int limit = in.pushLimit(in.readRawVarint32());
				while (in.getBytesUntilLimit() > 0) {
					getList(n).addElement(read(in, n));
				}
				in.popLimit(limit);
			} else {
				in.skipField(tag);
			}
		}
	}

	private Object read(CodedInputStream in, int n) throws IOException {
		switch (fields.types[n - 1]) {
			case INT32:
				return Integer.valueOf(in.readInt32());
			case INT64:
				return Long.valueOf(in.readInt64());
			case BOOL:
				return Boolean.valueOf(in.readBool());
			case STRING:
				return in.readString();
			default:
				ProtoMessage message = newMessage(n);
				int limit = in.pushLimit(in.readRawVarint32());
				message.mergeFrom(in);
				in.popLimit(limit);
				return message;
		}
	}

	public String toString() {
		StringBuilder text = new StringBuilder(getClass().getName()).append("(");
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				text.append(fields.names[i]).append(" = ").append(values[i]).append("   ");
			}
		}
		return text.append(")").toString();
	}
}
