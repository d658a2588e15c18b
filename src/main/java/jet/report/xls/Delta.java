/*
 * Writes and reads the iteration change limit as one 8-byte double.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * DELTA: the largest change for iterative calculation.
 */
public class Delta extends Biff
{
	public double largestChange;

	public Delta()
	{
		// A length of 8 is the one double.
		super(0x10, 8);
	}

	protected void write(RandomAccessStream out)
	{
		out.writeDouble(largestChange);
	}

	public void input(RandomAccessStream in)
	{
		largestChange = in.readDouble();
	}
}
