// Stand-in for protobuf-javame's AbstractOutputWriter (no registry serves that library).
package net.jarlehansen.protobuf.javame;

import java.io.IOException;

import com.google.protobuf.CodedOutputStream;

/**
 * Stand-in for net.jarlehansen.protobuf.javame.AbstractOutputWriter, the base class of the messages
 * that protobuf-javame generates (no registry serves that library). A message reports its encoded
 * size and writes its own fields; toByteArray() gives the bare message bytes, written through
 * protobuf-javalite's CodedOutputStream.
 */
public abstract class AbstractOutputWriter {

	public abstract int computeSize();

	public abstract void writeFields(CodedOutputStream out) throws IOException;

	public byte[] toByteArray() throws IOException {
		byte[] data = new byte[computeSize()];
		CodedOutputStream out = CodedOutputStream.newInstance(data);
		writeFields(out);
		out.checkNoSpaceLeft();
		return data;
	}
}
