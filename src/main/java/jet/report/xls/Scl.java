package jet.report.xls;

import util.RandomAccessStream;

/**
 * SCL: zoom as the fraction I / Z.
 */
public class Scl extends Biff
{
	public short I;
	public short Z;

	public Scl(short numerator, short denominator)
	{
		super(0xa0, 4);
		I = numerator;
		Z = denominator;
	}

	public Scl()
	{
		this((short) 1, (short) 1);
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(I);
		out.writeShort(Z);
	}

	public void input(RandomAccessStream in)
	{
		I = in.readShort();
		Z = in.readShort();
	}
}
