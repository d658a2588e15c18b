/*
 * LINE record of one short of line group options; 0 without arguments.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * LINE: line chart group options (1 stacked, 2 as percentage, 4 shadow).
 */
public class Line extends ShortRec
{
	public Line(short value)
	{
		super(0x1018, value);
	}

	public Line()
	{
		this((short) 0);
	}
}
