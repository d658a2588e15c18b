/*
 * Packs the four values as shorts; the no-argument constructor gives an empty record for reading.
 */
package jet.report.xls;

/**
 * GUTS: widths of the row and column outline gutters and the outline levels.
 */
public class Guts extends Biff
{
	public Guts(short rowGutter, short colGutter, short rowLevels, short colLevels)
	{
		super(0x80, pack("2222", new double[] {rowGutter, colGutter, rowLevels, colLevels}));
	}

	public Guts()
	{
		super(0x80, 0);
	}
}
