package jet.report.xls;

import util.RandomAccessStream;

/**
 * DIMENSIONS: first row I, last row Z, first column C and last column B. The record stores the
 * last row and column plus one.
 */
public class Dimensions extends Biff
{
	public int I;
	public int Z;
	public short C;
	public short B;

	public Dimensions()
	{
		this(0, 0, (short) 0, (short) 0);
	}

	public Dimensions(int firstRow, int lastRow, short firstCol, short lastCol)
	{
		super(0x200, 14);
		I = firstRow;
		Z = lastRow;
		C = firstCol;
		B = lastCol;
	}

	protected void write(RandomAccessStream out)
	{
		out.writeInt(I);
		out.writeInt(Z + 1);
		out.writeShort(C);
		out.writeShort(B + 1);
		out.writeShort(0);
	}

	public void input(RandomAccessStream in)
	{
		I = in.readInt();
		Z = in.readInt() - 1;
		C = in.readShort();
		B = (short) (in.readShort() - 1);
		in.readShort();
	}
}
