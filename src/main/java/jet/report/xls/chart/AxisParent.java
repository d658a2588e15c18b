/*
 * AXISPARENT record: the group index as a short, then x, y, width and height as 4-byte values, 18
 * bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * AXISPARENT: axis group 0 (primary) or 1 (secondary) and its place.
 */
public class AxisParent extends Biff
{
	public AxisParent(short index, int x, int y, int width, int height)
	{
		super(0x1041, pack("24444", new double[] {index, x, y, width, height}));
	}

	public AxisParent()
	{
		super(0x1041, 0);
	}
}
