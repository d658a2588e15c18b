/*
 * AREA record holding the area group option short; the no-argument constructor writes 0.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * AREA: area chart group options (1 stacked, 2 as percentage, 4 shadow).
 */
public class Area extends ShortRec
{
	public Area(short value)
	{
		super(0x101a, value);
	}

	public Area()
	{
		this((short) 0);
	}
}
