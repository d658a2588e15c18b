/*
 * AXCEXT record of nine shorts, 18 bytes, written in the order of the constructor arguments.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * AXCEXT: date axis bounds, units and option bits (0xef keeps them automatic).
 */
public class Axcext extends Biff
{
	public Axcext(short catMin, short catMax, short catMajor, short majorUnit, short catMinor, short minorUnit, short baseUnit, short crossDate, short options)
	{
		super(0x1062, pack("222222222", new double[] {catMin, catMax, catMajor, majorUnit, catMinor, minorUnit, baseUnit, crossDate, options}));
	}

	public Axcext()
	{
		super(0x1062, 0);
	}
}
