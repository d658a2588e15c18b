/*
 * DATAFORMAT record of four shorts, point, series, order and options, 8 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * DATAFORMAT: starts the format of a point (-1 for the whole series) of a series.
 */
public class DataFormat1 extends Biff
{
	public DataFormat1(short point, short series, short order, short options)
	{
		super(0x1006, pack("2222", new double[] {point, series, order, options}));
	}

	public DataFormat1()
	{
		super(0x1006, 0);
	}
}
