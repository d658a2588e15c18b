/*
 * Holds the zoom fraction of the SCL record as two shorts in a 4-byte body; the default 1/1 is
 * 100%, and 3/4 would be 75%.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * SCL: zoom as the fraction zoomNumerator / zoomDenominator.
 */
public class Scl extends Biff
{
	public short zoomNumerator;
	public short zoomDenominator;

	public Scl(short numerator, short denominator)
	{
		super(0xa0, 4);
		zoomNumerator = numerator;
		zoomDenominator = denominator;
	}

	public Scl()
	{
		this((short) 1, (short) 1);
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(zoomNumerator);
		out.writeShort(zoomDenominator);
	}

	public void input(RandomAccessStream in)
	{
		zoomNumerator = in.readShort();
		zoomDenominator = in.readShort();
	}
}
