/*
 * Builds an AREAFORMAT record: both colours go through Color.bgr, and the colour indexes are
 * either passed in or looked up in the workbook palette before delegating.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

/**
 * AREAFORMAT: foreground and background colours, fill pattern (0 none, 1 solid), option bits
 * (1 automatic, 2 inverted for negative values) and the two colour indexes.
 */
public class AreaFormat extends Biff
{
	public AreaFormat(int fore, int back, short pattern, short options, short foreColor, short backColor)
	{
		super(0x100a, pack("442222", new double[] {Color.bgr(fore), Color.bgr(back), pattern, options, foreColor,
				backColor}));
	}

	/** Takes the colour indexes from the workbook palette. */
	public AreaFormat(int fore, int back, short pattern, short options, GlobalWorksheet global)
	{
		// Each palette index is cast to short before being stored.
		this(fore, back, pattern, options, (short) global.getColorIndex(fore), (short) global.getColorIndex(back));
	}

	public AreaFormat()
	{
		super(0x100a, 0);
	}

	public short getIcvFore()
	{
		// Offset 12 follows the two 4-byte colours and the pattern and option shorts (4+4+2+2);
		// the back index follows at 14.
		return getShort(12);
	}

	public short getIcvBack()
	{
		return getShort(14);
	}
}
