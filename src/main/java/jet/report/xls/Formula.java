package jet.report.xls;

import util.RandomAccessStream;

/**
 * FORMULA: a cell with the formula text J, its compiled tokens C of length Z, the cached value I
 * and option bits (1 recalculates on every load).
 */
public class Formula extends Blank
{
	public double I;
	public String J;
	public byte[] C;
	public short Z;
	private short options;

	public Formula(int row, int col, int xf, double value, short options, String text)
	{
		super(0x06, 0, row, col, xf);
		I = value;
		this.options = options;
		J = text;
	}

	public Formula()
	{
		this(0, 0, 0, 0, (short) 0, null);
	}

	public int getLength()
	{
		return 26 + ((C == null) ? 0 : C.length);
	}

	void writeValue(RandomAccessStream out)
	{
		out.writeDouble(I);
		out.writeShort(options);
		out.writeInt(0);
		out.writeShort(C.length);
		out.write(C);
	}

	void readValue(RandomAccessStream in)
	{
		I = in.readDouble();
		options = in.readShort();
		in.readInt();
		Z = in.readShort();
		C = in.readBytes(Z);
		J = null;
	}
}
