/*
 * Builds a MARKERFORMAT record; both colours go through Color.bgr, and the second constructor
 * looks up both colour indexes in the workbook palette before delegating.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;

/**
 * MARKERFORMAT: border and fill colours, marker type (0 none, 1 square, 2 diamond...), option
 * bits (1 automatic), their colour indexes and the size in twips.
 */
public class MarkerFormat extends Biff
{
	public MarkerFormat(int fore, int back, short type, short options, short foreColor, short backColor, int size)
	{
		// Widths 4,4,2,2,2,2,4 give 20 bytes, with the size last at offset 16.
		super(0x1009, pack("4422224", new double[] {Color.bgr(fore), Color.bgr(back), type, options, foreColor,
				backColor, size}));
	}

	/** Takes the colour indexes from the workbook palette. */
	public MarkerFormat(int fore, int back, short type, short options, int size, GlobalWorksheet global)
	{
		// Argument order differs: here size comes before the palette, while in the other
		// constructor it follows the colour indexes.
		this(fore, back, type, options, (short) global.getColorIndex(fore), (short) global.getColorIndex(back), size);
	}

	public MarkerFormat()
	{
		super(0x1009, 0);
	}
}
