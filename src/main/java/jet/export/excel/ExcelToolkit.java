package jet.export.excel;

/**
 * Helpers of the spreadsheet exporters.
 */
public class ExcelToolkit {

	/** One key for a cell: the row in the high 32 bits, the column in the low ones. */
	public static long createKey(int row, int col) {
		return ((long) row << 32) | (col & 0xffffffffL);
	}
}
