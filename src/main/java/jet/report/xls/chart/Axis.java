/*
 * AXIS record: the type short followed by four 4-byte zeros, 18 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * AXIS: starts an axis, 0 category, 1 value, 2 series.
 */
public class Axis extends Biff
{
	public Axis(short type)
	{
		super(0x101d, pack("24444", new double[] {type, 0, 0, 0, 0}));
	}

	public Axis()
	{
		super(0x101d, 0);
	}
}
