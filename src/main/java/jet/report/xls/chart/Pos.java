/*
 * POS record: two mode shorts, then two corners as four 4-byte values, 20 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * POS: how and where the enclosing object is placed.
 */
public class Pos extends Biff
{
	public Pos(short topLeftMode, short bottomRightMode, int x1, int y1, int x2, int y2)
	{
		super(0x104f, pack("224444", new double[] {topLeftMode, bottomRightMode, x1, y1, x2, y2}));
	}

	public Pos()
	{
		super(0x104f, 0);
	}
}
