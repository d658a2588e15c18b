/*
 * Writes the record that opens each substream.
 */
package jet.report.xls;

/**
 * BOF of a BIFF8 substream: type 0x05 workbook globals, 0x10 worksheet, 0x20 chart.
 */
public class Bof extends Biff
{
	public Bof(short type, short build, int history)
	{
		// This layout packs to a 16-byte body.
		super(0x809, pack("222244", new double[] {0x600, type, build, 0x7cc, history, 6}));
	}

	public Bof()
	{
		super(0x809, 0);
	}
}
