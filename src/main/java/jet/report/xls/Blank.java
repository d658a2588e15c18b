package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BLANK: a cell holding only a format. The other cell records extend it: row B, column D and
 * format index F come first in each of them.
 */
public class Blank extends Biff
{
	public int B;
	public short D;
	public int F;

	public Blank(int row, int col, int xf)
	{
		this(0x201, 6, row, col, xf);
	}

	public Blank()
	{
		this(0, 0, 0);
	}

	Blank(int id, int length, int row, int col, int xf)
	{
		super(id, length);
		B = row;
		D = (short) col;
		F = xf;
	}

	public int getRow()
	{
		return B;
	}

	public int getCol()
	{
		return D;
	}

	public int getIxfe()
	{
		return F;
	}

	public void setIxfe(int xf)
	{
		F = xf;
	}

	protected void write(RandomAccessStream out) throws IOException
	{
		out.writeShort(B);
		out.writeShort(D);
		out.writeShort(F);
		writeValue(out);
	}

	/** Writes what follows the row, column and format. */
	void writeValue(RandomAccessStream out)
	{
	}

	public void input(RandomAccessStream in)
	{
		B = in.readShort() & 0xffff;
		D = in.readShort();
		F = in.readShort() & 0xffff;
		readValue(in);
	}

	void readValue(RandomAccessStream in)
	{
	}
}
