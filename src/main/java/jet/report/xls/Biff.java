/*
 * Base of every record written to the workbook stream. A subclass either gives a finished body to
 * the byte-array constructor or overrides write and input. output then frames the body with the
 * header and patches the length in afterwards, so write never needs to know its size in advance.
 * pack, the short accessors and the string helpers are the shared encoding tools.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * One BIFF8 record: a 2-byte id, a 2-byte body length and the body, all little-endian. Records
 * whose body is fixed once built keep it in data; the others write and read their fields.
 */
public abstract class Biff
{
	/**
	 * Length of the body in bytes, without the 4-byte header.
	 */
	public int length;
	protected final int id;
	protected byte[] data;

	protected Biff(int id, int length)
	{
		this.id = id;
		this.length = length;
	}

	/**
	 * The length comes from the array, so data must not be null.
	 */
	protected Biff(int id, byte[] data)
	{
		this.id = id;
		this.data = data;
		this.length = data.length;
	}

	/**
	 * Size of the whole record as written, header included.
	 */
	public int getLength()
	{
		return length + 4;
	}

	/**
	 * Writes the whole record at the stream's pointer and returns its bytes.
	 */
	public byte[] output(RandomAccessStream out) throws IOException
	{
		int start = out.getPointer();
		out.writeShort(id);
		// A placeholder: the real length is known only after write, and it is patched in at start
		// + 2.
		out.writeShort(0);
		write(out);
		// A BNumber body, for example, moves the pointer 18 bytes, which gives a length of 14.
		length = out.getPointer() - start - 4;
		out.putShort(start + 2, length);
		return out.toByteArray(start);
	}

	protected void write(RandomAccessStream out) throws IOException
	{
		out.write(data);
	}

	/** Writes a record whose body is kept in data. */
	void append(RandomAccessStream out)
	{
		out.writeShort(id);
		out.writeShort(data.length);
		out.write(data);
	}

	/**
	 * Reads the body, whose size is already in length.
	 */
	public void input(RandomAccessStream in)
	{
		data = in.readBytes(length);
	}

	/**
	 * Packs values into a body: each layout character gives the size of the next value, '1', '2'
	 * and '4' for integers and '8' for a double.
	 */
	protected static byte[] pack(String layout, double[] values)
	{
		RandomAccessStream s = new RandomAccessStream();
		for(int i = 0; i < layout.length(); i++)
		{
			double v = values[i];
			switch(layout.charAt(i))
			{
			case '1': s.writeByte((int) v); break;
			case '2': s.writeShort((int) v); break;
			// Going through long keeps all 32 bits of values above Integer.MAX_VALUE, where a
			// direct cast to int would clamp them.
			case '4': s.writeInt((int) (long) v); break;
			// Any layout character other than 1, 2 or 4 writes an 8-byte double.
			default: s.writeDouble(v);
			}
		}
		return s.toByteArray(0);
	}

	protected short getShort(int at)
	{
		// The cast to short drops the sign bits the shift brings in from the high byte.
		return (short) ((data[at] & 0xff) | (data[at + 1] << 8));
	}

	protected void setShort(int at, int v)
	{
		data[at] = (byte) v;
		data[at + 1] = (byte) (v >> 8);
	}

	/** Sets or clears the given bits of the 2-byte value at the offset. */
	protected void setBits(int at, int bits, boolean on)
	{
		// For example, 0x0005 with bits 0x4 turned off gives 0x0001.
		setShort(at, on ? (getShort(at) | bits) : (getShort(at) & ~bits));
	}

	/** Writes an XLUnicodeString: 2-byte count, a flag byte, then 8-bit or UTF-16 characters. */
	protected static void writeString(RandomAccessStream out, String s, boolean longCount)
	{
		boolean wide = isWide(s);
		if(longCount) out.writeShort(s.length()); else out.writeByte(s.length());
		out.writeByte(wide ? 1 : 0);
		writeChars(out, s, wide);
	}

	protected static void writeChars(RandomAccessStream out, String s, boolean wide)
	{
		if(wide)
			out.writeChars(s);
		else
			for(int i = 0; i < s.length(); i++)
				out.writeByte(s.charAt(i));
	}

	protected static String readString(RandomAccessStream in, boolean longCount)
	{
		int n = longCount ? (in.readShort() & 0xffff) : (in.readByte() & 0xff);
		return in.readChars(n, (in.readByte() & 1) != 0);
	}

	protected static boolean isWide(String s)
	{
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) > 0xff) return true;
		return false;
	}
}
