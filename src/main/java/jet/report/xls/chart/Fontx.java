/*
 * FONTX record of one short font index; 0 by default.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * FONTX: font index of the enclosing text.
 */
public class Fontx extends ShortRec
{
	public Fontx(short value)
	{
		super(0x1026, value);
	}

	public Fontx()
	{
		this((short) 0);
	}
}
