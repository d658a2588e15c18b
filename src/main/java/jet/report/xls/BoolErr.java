/*
 * A boolean or error cell; the value and the error flag go out as one byte each.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * BOOLERR: a cell holding a boolean, or an error code when the error flag is set.
 */
public class BoolErr extends Blank
{
	private int value;
	private int error;

	public BoolErr()
	{
		// 8 is the 6 bytes of cell fields plus two single bytes.
		super(0x205, 8, 0, 0, 0);
	}

	void writeValue(RandomAccessStream out)
	{
		out.writeByte(value);
		out.writeByte(error);
	}

	void readValue(RandomAccessStream in)
	{
		value = in.readByte();
		error = in.readByte();
	}
}
