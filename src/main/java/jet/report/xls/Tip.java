/*
 * Builds the HLINKTOOLTIP record body for one cell: a header that repeats the record type, the
 * cell as a one-cell row and column range, then the tooltip text.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * HLINKTOOLTIP: the tooltip of the link on one cell.
 */
public class Tip extends Biff
{
	public Tip(int row, int col, String text)
	{
		super(0x800, body(row, col, text));
	}

	public Tip()
	{
		super(0x800, 0);
	}

	private static byte[] body(int row, int col, String text)
	{
		RandomAccessStream s = new RandomAccessStream();
		s.write(pack("222222", new double[] {0x800, 0, row, row, col, col}));
		s.writeChars(text);
		// A zero short after the characters ends the text.
		s.writeShort(0);
		return s.toByteArray(0);
	}
}
