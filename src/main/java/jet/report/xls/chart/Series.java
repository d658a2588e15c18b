/*
 * SERIES record of six shorts, 12 bytes: the category and value types, their counts, then the
 * bubble type and count.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * SERIES: data types (1 numeric, 3 text) and counts of categories, values and bubble sizes.
 */
public class Series extends Biff
{
	public Series(short catType, short valueType, short catCount, short valueCount, short bubbleType, short bubbleCount)
	{
		super(0x1003, pack("222222", new double[] {catType, valueType, catCount, valueCount, bubbleType, bubbleCount}));
	}

	public Series()
	{
		super(0x1003, 0);
	}
}
