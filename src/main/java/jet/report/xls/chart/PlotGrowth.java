/*
 * PLOTGROWTH record of two 4-byte values; 0x10000 in either one means a factor of 1.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * PLOTGROWTH: scaling of the fonts with the plot, as 16.16 fixed point.
 */
public class PlotGrowth extends Biff
{
	public PlotGrowth(int dx, int dy)
	{
		super(0x1064, pack("44", new double[] {dx, dy}));
	}

	public PlotGrowth()
	{
		super(0x1064, 0);
	}
}
