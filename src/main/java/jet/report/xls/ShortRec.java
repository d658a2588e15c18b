package jet.report.xls;

import util.RandomAccessStream;

/**
 * A record whose body is one 2-byte value, kept in I.
 */
public class ShortRec extends Biff
{
	public short I;

	protected ShortRec(int id, int value)
	{
		super(id, 2);
		I = (short) value;
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(I);
	}

	public void input(RandomAccessStream in)
	{
		I = in.readShort();
	}
}
