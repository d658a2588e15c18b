/*
 * CHART record of four 4-byte values, x, y, width and height, 16 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * CHART: position and size of the chart.
 */
public class Chart extends Biff
{
	public Chart(int x, int y, int width, int height)
	{
		super(0x1002, pack("4444", new double[] {x, y, width, height}));
	}

	public Chart()
	{
		super(0x1002, 0);
	}
}
