/*
 * RADAR record: the option short followed by a zero short, 4 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * RADAR: radar chart group option bits (1 category labels on the axis, 2 shadow).
 */
public class Radar extends Biff
{
	public Radar(short options)
	{
		super(0x103e, pack("22", new double[] {options, 0}));
	}

	public Radar()
	{
		super(0x103e, 0);
	}
}
