/*
 * RADARAREA record laid out like RADAR: the option short, then a zero short, 4 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * RADARAREA: radar chart group option bits (1 category labels on the axis, 2 shadow).
 */
public class RadarArea extends Biff
{
	public RadarArea(short options)
	{
		super(0x1040, pack("22", new double[] {options, 0}));
	}

	public RadarArea()
	{
		super(0x1040, 0);
	}
}
