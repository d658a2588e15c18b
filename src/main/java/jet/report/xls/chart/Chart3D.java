/*
 * CHART3D record of seven shorts in argument order, 14 bytes, with the options last at offset 12.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * CHART3D: view angles, distance, height and depth in percent, gap, and option bits.
 */
public class Chart3D extends Biff
{
	public Chart3D(short rotation, short elevation, short distance, short height, short depth, short gap, short options)
	{
		super(0x103a, pack("2222222", new double[] {rotation, elevation, distance, height, depth, gap, options}));
	}

	public Chart3D()
	{
		super(0x103a, 0);
	}
}
