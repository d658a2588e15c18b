/*
 * SERTOCRT record of one short chart group index; 0 by default.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * SERTOCRT: the chart group a series belongs to.
 */
public class SertoCrt extends ShortRec
{
	public SertoCrt(short value)
	{
		super(0x1045, value);
	}

	public SertoCrt()
	{
		this((short) 0);
	}
}
