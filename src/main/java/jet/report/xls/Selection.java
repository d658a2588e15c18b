/*
 * Packs a SELECTION body that selects only the active cell: the single range repeats row as its
 * first and last row and col as its first and last column, the columns as bytes.
 */
package jet.report.xls;

/**
 * SELECTION: pane, active cell, index of the active range and one selected range holding the
 * active cell.
 */
public class Selection extends Biff
{
	public Selection(byte pane, short row, short col, short activeRange, short count)
	{
		super(0x1d, pack("12222" + "2211", new double[] {pane, row, col, activeRange, count, row, row, col, col}));
	}

	public Selection()
	{
		super(0x1d, 0);
	}
}
