/*
 * UNITS record of one short, written as 0 by the no-argument constructor.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * UNITS: always 0.
 */
public class Units extends ShortRec
{
	public Units(short value)
	{
		super(0x1001, value);
	}

	public Units()
	{
		this((short) 0);
	}
}
