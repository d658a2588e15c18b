/*
 * CHARTLINE record of one short choosing the line kind; 0 without arguments.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * CHARTLINE: drop lines (0), high-low lines (1) or series lines (2).
 */
public class ChartLine extends ShortRec
{
	public ChartLine(short value)
	{
		super(0x101c, value);
	}

	public ChartLine()
	{
		this((short) 0);
	}
}
