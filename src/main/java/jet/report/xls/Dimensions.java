/*
 * Holds a sheet's used cell range and moves it to and from the record body. The fields keep the
 * last row and column inclusive, while the file holds one past them, so write and input undo each
 * other.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * DIMENSIONS: firstUsedRow, lastUsedRow, firstUsedColumn and lastUsedColumn. The record stores
 * the last row and column plus one.
 */
public class Dimensions extends Biff
{
	public int firstUsedRow;
	public int lastUsedRow;
	public short firstUsedColumn;
	public short lastUsedColumn;

	public Dimensions()
	{
		this(0, 0, (short) 0, (short) 0);
	}

	public Dimensions(int firstRow, int lastRow, short firstCol, short lastCol)
	{
		// The 14-byte body is two ints followed by three shorts, the last of which is always zero.
		super(0x200, 14);
		firstUsedRow = firstRow;
		lastUsedRow = lastRow;
		firstUsedColumn = firstCol;
		lastUsedColumn = lastCol;
	}

	protected void write(RandomAccessStream out)
	{
		out.writeInt(firstUsedRow);
		out.writeInt(lastUsedRow + 1);
		out.writeShort(firstUsedColumn);
		out.writeShort(lastUsedColumn + 1);
		out.writeShort(0);
	}

	public void input(RandomAccessStream in)
	{
		firstUsedRow = in.readInt();
		lastUsedRow = in.readInt() - 1;
		firstUsedColumn = in.readShort();
		lastUsedColumn = (short) (in.readShort() - 1);
		in.readShort();
	}
}
