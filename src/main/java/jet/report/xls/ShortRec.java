/*
 * Base for records whose body is a single short: the length is fixed at 2, and the constructor
 * value is cut to 16 bits, so 0x10001 is stored as 1.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * A record whose body is one 2-byte value, kept in bodyValue.
 */
public class ShortRec extends Biff
{
	public short bodyValue;

	protected ShortRec(int id, int value)
	{
		super(id, 2);
		bodyValue = (short) value;
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(bodyValue);
	}

	public void input(RandomAccessStream in)
	{
		bodyValue = in.readShort();
	}
}
