/*
 * Holds one grid place: its row and column, which Tabular rewrites after lines move, and the
 * tabular cell that covers it.
 */
package jet.reportLogic.objectLogic.tabularLogic;

/**
 * One place of a table grid, at a row and a column, covered by one tabular cell.
 */
public class GridCell {
	int row;
	int column;
	TabularCell owner;

	GridCell(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
