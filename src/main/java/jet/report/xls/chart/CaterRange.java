/*
 * CATSERRANGE record of four shorts in argument order, 8 bytes, with the options last at offset 6.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * CATSERRANGE: category where the value axis crosses, label and tick frequency, option bits (1 crosses between categories).
 */
public class CaterRange extends Biff
{
	public CaterRange(short cross, short labelFrequency, short markFrequency, short options)
	{
		super(0x1020, pack("2222", new double[] {cross, labelFrequency, markFrequency, options}));
	}

	public CaterRange()
	{
		super(0x1020, 0);
	}
}
