/*
 * BOPPOP record: two bytes, five shorts, the split value as an 8-byte double and an option short,
 * 22 bytes in all.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * BOPPOP: bar of pie or pie of pie: type, how points are split off, size of the second plot and the gap.
 */
public class BoPPoP extends Biff
{
	public BoPPoP(byte type, byte autoSplit, short split, short splitPos, short splitPercent, short pie2Size, short gap, double splitValue, short options)
	{
		super(0x1061, pack("112222282", new double[] {type, autoSplit, split, splitPos, splitPercent, pie2Size, gap, splitValue, options}));
	}

	public BoPPoP()
	{
		super(0x1061, 0);
	}
}
