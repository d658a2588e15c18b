package jet.report.xls;

import util.RandomAccessStream;

/**
 * DELTA: the largest change for iterative calculation.
 */
public class Delta extends Biff
{
	public double I;

	public Delta()
	{
		super(0x10, 8);
	}

	protected void write(RandomAccessStream out)
	{
		out.writeDouble(I);
	}

	public void input(RandomAccessStream in)
	{
		I = in.readDouble();
	}
}
