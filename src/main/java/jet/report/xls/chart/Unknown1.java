/*
 * CHART3DBARSHAPE record of one short; built without arguments it is 0, a flat box.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * CHART3DBARSHAPE: low byte the base shape (0 box, 1 cylinder), high byte the top (0 flat, 1 pointed, 2 cut).
 */
public class Unknown1 extends ShortRec
{
	public Unknown1(short value)
	{
		super(0x105f, value);
	}

	public Unknown1()
	{
		this((short) 0);
	}
}
