/*
 * Handles the row, column and format that every cell record starts with. write and input deal with
 * those three fields and then call writeValue and readValue, so a subclass adds only its value.
 * The length of 6 covers the three 2-byte fields.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * BLANK: a cell holding only a format. The other cell records extend it: cellRow, cellColumn
 * and cellFormatIndex come first in each of them.
 */
public class Blank extends Biff
{
	public int cellRow;
	public short cellColumn;
	public int cellFormatIndex;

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
		cellRow = row;
		cellColumn = (short) col;
		cellFormatIndex = xf;
	}

	public int getRow()
	{
		return cellRow;
	}

	public int getCol()
	{
		return cellColumn;
	}

	public int getIxfe()
	{
		return cellFormatIndex;
	}

	public void setIxfe(int xf)
	{
		cellFormatIndex = xf;
	}

	protected void write(RandomAccessStream out) throws IOException
	{
		out.writeShort(cellRow);
		out.writeShort(cellColumn);
		out.writeShort(cellFormatIndex);
		// Runs after the three fields, so a subclass's value always follows them.
		writeValue(out);
	}

	/** Writes what follows the row, column and format. */
	void writeValue(RandomAccessStream out)
	{
	}

	public void input(RandomAccessStream in)
	{
		// Row and format are masked so they read as 0 to 65535; the column stays a signed short.
		cellRow = in.readShort() & 0xffff;
		cellColumn = in.readShort();
		cellFormatIndex = in.readShort() & 0xffff;
		readValue(in);
	}

	void readValue(RandomAccessStream in)
	{
	}
}
