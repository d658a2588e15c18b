// Stands in for the maker's utility library: a growable little-endian byte buffer with a pointer.
package util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Bytes in memory with a read/write pointer. Values are written and read low byte first, as
 * BIFF records hold them. The buffer grows as it is written; what was read from a file or
 * written last ends at the limit.
 */
public class RandomAccessStream
{
	private byte[] buf = new byte[256];
	private int pos;
	private int limit;

	public void seek(int pos)
	{
		this.pos = pos;
	}

	public int getPointer()
	{
		return pos;
	}

	/** Bytes left between the pointer and the end of what was read or written. */
	public int available()
	{
		return limit - pos;
	}

	private void ensure(int n)
	{
		if(pos + n > buf.length)
		{
			byte[] b = new byte[Math.max(buf.length * 2, pos + n)];
			System.arraycopy(buf, 0, b, 0, limit);
			buf = b;
		}
	}

	private void moved()
	{
		if(pos > limit) limit = pos;
	}

	public void writeByte(int v)
	{
		ensure(1);
		buf[pos++] = (byte) v;
		moved();
	}

	public void writeShort(int v)
	{
		ensure(2);
		buf[pos++] = (byte) v;
		buf[pos++] = (byte) (v >> 8);
		moved();
	}

	public void writeInt(int v)
	{
		writeShort(v);
		writeShort(v >> 16);
	}

	public void writeDouble(double v)
	{
		long l = Double.doubleToLongBits(v);
		writeInt((int) l);
		writeInt((int) (l >> 32));
	}

	public void write(byte[] data)
	{
		ensure(data.length);
		System.arraycopy(data, 0, buf, pos, data.length);
		pos += data.length;
		moved();
	}

	/** Writes the characters as UTF-16LE, two bytes each. */
	public void writeChars(String s)
	{
		for(int i = 0; i < s.length(); i++)
			writeShort(s.charAt(i));
	}

	/** Overwrites two bytes at an earlier position without moving the pointer. */
	public void putShort(int at, int v)
	{
		buf[at] = (byte) v;
		buf[at + 1] = (byte) (v >> 8);
	}

	public int readByte()
	{
		return buf[pos++];
	}

	public short readShort()
	{
		int v = (buf[pos] & 0xff) | (buf[pos + 1] << 8);
		pos += 2;
		return (short) v;
	}

	public int readInt()
	{
		return (readShort() & 0xffff) | (readShort() << 16);
	}

	public double readDouble()
	{
		long lo = readInt() & 0xffffffffL;
		return Double.longBitsToDouble(lo | ((long) readInt() << 32));
	}

	public byte[] readBytes(int n)
	{
		byte[] b = new byte[n];
		System.arraycopy(buf, pos, b, 0, n);
		pos += n;
		return b;
	}

	/** Reads n UTF-16LE characters, or n single-byte ones when wide is false. */
	public String readChars(int n, boolean wide)
	{
		char[] c = new char[n];
		for(int i = 0; i < n; i++)
			c[i] = wide ? (char) readShort() : (char) (readByte() & 0xff);
		return new String(c);
	}

	/** Copy of the bytes from start up to the pointer. */
	public byte[] toByteArray(int start)
	{
		byte[] b = new byte[pos - start];
		System.arraycopy(buf, start, b, 0, b.length);
		return b;
	}

	/**
	 * Reads len bytes of the file into the buffer at the pointer and leaves the pointer before
	 * them, so they can be read next. Returns the number of bytes read.
	 */
	public int read(int len, RandomAccessFile in) throws IOException
	{
		ensure(len);
		in.readFully(buf, pos, len);
		limit = pos + len;
		return len;
	}

	public void write(byte[] data, OutputStream out) throws IOException
	{
		out.write(data);
	}

	public void write(byte[] data, RandomAccessFile out) throws IOException
	{
		out.write(data);
	}

	/** Writes the first n bytes of the buffer. */
	public void write(int n, OutputStream out) throws IOException
	{
		out.write(buf, 0, n);
	}

	public void write(int n, RandomAccessFile out) throws IOException
	{
		out.write(buf, 0, n);
	}
}
