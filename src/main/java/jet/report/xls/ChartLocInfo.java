/*
 * Keeps a drawing's anchor as eight numbers for the sheet writer to read.
 */
package jet.report.xls;

/**
 * Where a drawing sits: its top left and bottom right cells, each with an offset inside the cell
 * (columns in 1/1024 of the width, rows in 1/256 of the height).
 */
public class ChartLocInfo
{
	short[] anchor;

	public ChartLocInfo(short col1, short dx1, short row1, short dy1, short col2, short dx2, short row2, short dy2)
	{
		// The order is column, x offset, row, y offset for the top left, then the same four for
		// the bottom right.
		anchor = new short[] {col1, dx1, row1, dy1, col2, dx2, row2, dy2};
	}
}
