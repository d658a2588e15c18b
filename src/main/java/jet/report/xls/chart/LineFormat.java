/*
 * Builds a LINEFORMAT record from an RGB colour, pattern, weight, options and a colour index that
 * is either given or looked up in the workbook palette.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

/**
 * LINEFORMAT: colour, pattern (0 solid ... 5 none), weight (-1 hairline ... 2 wide), option
 * bits (1 automatic, 4 axis shown, 8 automatic colour) and colour index.
 */
public class LineFormat extends Biff
{
	public LineFormat(int rgb, short pattern, short weight, short options, short color)
	{
		// Widths 4,2,2,2,2 make 12 bytes: the swapped colour, then pattern at offset 4, weight at
		// 6, options at 8 and the index at 10.
		super(0x1007, pack("42222", new double[] {Color.bgr(rgb), pattern, weight, options, color}));
	}

	/** Takes the colour index from the workbook palette. */
	public LineFormat(int rgb, short pattern, short weight, short options, GlobalWorksheet global)
	{
		this(rgb, pattern, weight, options, (short) global.getColorIndex(rgb));
	}

	public LineFormat()
	{
		super(0x1007, 0);
	}
}
