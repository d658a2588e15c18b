/*
 * SURFACE record of one short of surface group options; 0 by default.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * SURFACE: surface chart group options (1 filled, 2 shaded).
 */
public class Surface extends ShortRec
{
	public Surface(short value)
	{
		super(0x103f, value);
	}

	public Surface()
	{
		this((short) 0);
	}
}
