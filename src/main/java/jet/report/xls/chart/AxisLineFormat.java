/*
 * AXISLINEFORMAT record of one short choosing the line; it is 0, the axis itself, by default.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * AXISLINEFORMAT: which line the next LINEFORMAT draws (0 axis, 1 major grid, 2 minor grid, 3 walls or floor).
 */
public class AxisLineFormat extends ShortRec
{
	public AxisLineFormat(short value)
	{
		super(0x1021, value);
	}

	public AxisLineFormat()
	{
		this((short) 0);
	}
}
