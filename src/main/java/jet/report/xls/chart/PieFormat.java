/*
 * PIEFORMAT record of one short, the slice's explosion distance; 0 by default.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * PIEFORMAT: distance of an exploded slice in percent of the radius.
 */
public class PieFormat extends ShortRec
{
	public PieFormat(short value)
	{
		super(0x100b, value);
	}

	public PieFormat()
	{
		this((short) 0);
	}
}
