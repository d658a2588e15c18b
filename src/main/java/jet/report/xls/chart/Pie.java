/*
 * PIE record of three shorts; setShowLdrLines turns bit 2 of the option short on or off at offset
 * 4, after the angle and hole size.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * PIE: angle of the first slice, size of the doughnut hole in percent, and option bits
 * (1 shadow, 2 leader lines).
 */
public class Pie extends Biff
{
	public Pie(short startAngle, short donut, short options)
	{
		super(0x1019, pack("222", new double[] {startAngle, donut, options}));
	}

	public Pie()
	{
		super(0x1019, 0);
	}

	public void setShowLdrLines(boolean on)
	{
		setBits(4, 0x2, on);
	}
}
