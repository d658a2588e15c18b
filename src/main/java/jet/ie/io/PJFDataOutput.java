/*
 * Layers a DataOutputStream over a FileBlockOutputStream, so raw bytes and typed values go to the
 * same file through one object.
 */
package jet.ie.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes Java primitive values to a file block stream, at a position that can be moved.
 */
public class PJFDataOutput extends OutputStream {

	private FileBlockOutputStream out;

	private DataOutputStream data;

	public PJFDataOutput(FileBlockOutputStream out) {
		this.out = out;
		// DataOutputStream adds no buffer, so its writes and the raw writes reach the file in call
		// order, and a seek moves both.
		this.data = new DataOutputStream(out);
	}

	public void write(int b) throws IOException {
		out.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void writeBoolean(boolean v) throws IOException {
		data.writeBoolean(v);
	}

	public void writeInt(int v) throws IOException {
		data.writeInt(v);
	}

	public void writeLong(long v) throws IOException {
		data.writeLong(v);
	}

	/**
	 * Writes a two-byte length followed by modified UTF-8; a string longer than 65535 encoded
	 * bytes throws UTFDataFormatException.
	 */
	public void writeUTF(String s) throws IOException {
		data.writeUTF(s);
	}

	public void seek(long pos) throws IOException {
		out.seek(pos);
	}

	public long getPosition() throws IOException {
		return out.getPosition();
	}

	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * Closing reaches only the block stream, which leaves the underlying file open.
	 */
	public void close() throws IOException {
		out.close();
	}
}
