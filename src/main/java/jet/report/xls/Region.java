/*
 * Plain holder of four inclusive bounds, stored as given, e.g. rows 2 to 4 cover three rows.
 */
package jet.report.xls;

/**
 * A rectangle of cells, rows and columns counted from 0 and inclusive.
 */
public class Region
{
	int firstRow;
	int lastRow;
	int firstCol;
	int lastCol;

	public Region(int firstRow, int lastRow, int firstCol, int lastCol)
	{
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
	}
}
