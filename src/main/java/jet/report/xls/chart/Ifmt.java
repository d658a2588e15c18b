/*
 * IFMT record of one short number format index; 0 by default.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * IFMT: number format index of the enclosing axis.
 */
public class Ifmt extends ShortRec
{
	public Ifmt(short value)
	{
		super(0x104e, value);
	}

	public Ifmt()
	{
		this((short) 0);
	}
}
