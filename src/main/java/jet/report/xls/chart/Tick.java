/*
 * TICK record: four bytes of tick and label settings, the swapped colour, four 4-byte zeros, then
 * the option, colour index and rotation shorts, 30 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * TICK: major and minor tick marks, label position (0 none, 1 low, 2 high, 3 next to the axis),
 * background mode, label colour, option bits, colour index and rotation.
 */
public class Tick extends Biff
{
	public Tick(byte major, byte minor, byte labels, byte background, int rgb, short options, short color,
			short rotation)
	{
		super(0x101e, pack("1111" + "4" + "4444" + "222", new double[] {major, minor, labels, background,
				Color.bgr(rgb), 0, 0, 0, 0, options, color, rotation}));
	}

	public Tick()
	{
		super(0x101e, 0);
	}
}
