/*
 * PLOTAREA record with an empty body, serving only as a marker.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * PLOTAREA: the frame that follows belongs to the plot area.
 */
public class PlotArea extends Biff
{
	public PlotArea()
	{
		super(0x1035, new byte[0]);
	}
}
