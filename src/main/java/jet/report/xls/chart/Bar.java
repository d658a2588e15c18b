/*
 * BAR record of three shorts, overlap, gap and options in that order, 6 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * BAR: bar overlap and gap in percent, and option bits (1 horizontal, 2 stacked, 4 as percentage, 8 shadow).
 */
public class Bar extends Biff
{
	public Bar(short overlap, short gap, short options)
	{
		super(0x1017, pack("222", new double[] {overlap, gap, options}));
	}

	public Bar()
	{
		super(0x1017, 0);
	}
}
