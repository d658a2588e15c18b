/*
 * SIINDEX record of one short naming the data kind; 0 when built without arguments.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * SIINDEX: which data the following cells hold (1 values, 2 categories, 3 bubble sizes).
 */
public class SiIndex extends ShortRec
{
	public SiIndex(short value)
	{
		super(0x1065, value);
	}

	public SiIndex()
	{
		this((short) 0);
	}
}
