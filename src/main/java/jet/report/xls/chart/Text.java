/*
 * Builds a chart TEXT record from alignment, colour, place, options and rotation; setDlp later
 * rewrites only the placement nibble.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * TEXT: alignment, background mode, colour, place and size, option bits, colour index, label
 * placement and reading order, and rotation of a chart text.
 */
public class Text extends Biff
{
	public Text(byte hAlign, byte vAlign, short background, int rgb, int x, int y, int width, int height,
			short options, short color, short options2, short rotation)
	{
		// Widths 1,1,2,4,4,4,4,4,2,2,2,2 make 32 bytes, putting the second option short at offset
		// 28.
		super(0x1025, pack("1124444" + "42222", new double[] {hAlign, vAlign, background, Color.bgr(rgb), x, y,
				width, height, options, color, options2, rotation}));
	}

	public Text()
	{
		super(0x1025, 0);
	}

	/** Data label placement, the low 4 bits of the second option word. */
	public void setDlp(short placement)
	{
		// Example: with 0x31 at offset 28, setDlp(2) keeps 0x30 and gives 0x32; any placement bits
		// above the low four are dropped.
		setShort(28, (getShort(28) & ~0xf) | (placement & 0xf));
	}
}
