/*
 * Packs five axis doubles and the option bits into a VALUERANGE record, id 0x101f; options is
 * widened to double so all six values share one array.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * VALUERANGE: value axis bounds, units, crossing and option bits (0x1f all automatic).
 */
public class ValueRange extends Biff
{
	public ValueRange(double min, double max, double major, double minor, double cross, short options)
	{
		super(0x101f, pack("888882", new double[] {min, max, major, minor, cross, options}));
	}

	public ValueRange()
	{
		super(0x101f, 0);
	}
}
