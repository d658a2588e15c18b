/*
 * CHARTFORMAT record: four 4-byte zeros, then the option and order shorts, 20 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * CHARTFORMAT: starts a chart group; option bit 1 varies the colours by point, and the drawing
 * order of the group.
 */
public class ChartFormat extends Biff
{
	public ChartFormat(short options, short order)
	{
		super(0x1014, pack("444422", new double[] {0, 0, 0, 0, options, order}));
	}

	public ChartFormat()
	{
		super(0x1014, 0);
	}
}
