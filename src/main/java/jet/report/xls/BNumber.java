/*
 * A number cell: the value goes out as an 8-byte double after the common cell fields.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * NUMBER: a cell holding a floating-point value.
 */
public class BNumber extends Blank
{
	private double value;

	public BNumber(int row, int col, int xf, double value)
	{
		// 14 is the 6 bytes of row, column and format plus the 8-byte double.
		super(0x203, 14, row, col, xf);
		this.value = value;
	}

	public BNumber()
	{
		this(0, 0, 0, 0);
	}

	public double getValue()
	{
		return value;
	}

	void writeValue(RandomAccessStream out)
	{
		out.writeDouble(value);
	}

	void readValue(RandomAccessStream in)
	{
		value = in.readDouble();
	}
}
