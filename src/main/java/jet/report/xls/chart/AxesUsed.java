/*
 * AXESUSED record of one short; the no-argument constructor writes 0.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * AXESUSED: number of axis groups, 1 or 2.
 */
public class AxesUsed extends ShortRec
{
	public AxesUsed(short value)
	{
		super(0x1046, value);
	}

	public AxesUsed()
	{
		this((short) 0);
	}
}
