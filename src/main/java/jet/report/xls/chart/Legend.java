/*
 * LEGEND record: four 4-byte values for place and size, the type byte, a spacing byte fixed at 1
 * and the option short, 20 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * LEGEND: place, size, position type (0 bottom, 1 corner, 2 top, 3 right, 4 left, 7 free), spacing and option bits.
 */
public class Legend extends Biff
{
	public Legend(int x, int y, int width, int height, byte type, short options)
	{
		super(0x1015, pack("4444112", new double[] {x, y, width, height, type, 1, options}));
	}

	public Legend()
	{
		super(0x1015, 0);
	}
}
