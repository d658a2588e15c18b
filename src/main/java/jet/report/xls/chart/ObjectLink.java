/*
 * OBJECTLINK record of three shorts, the linked object, then series and point, 6 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * OBJECTLINK: what a text belongs to (1 chart title, 2 value axis, 3 category axis, 4 data label, 7 series axis).
 */
public class ObjectLink extends Biff
{
	public ObjectLink(short object, short series, short point)
	{
		super(0x1027, pack("222", new double[] {object, series, point}));
	}

	public ObjectLink()
	{
		super(0x1027, 0);
	}
}
