/*
 * Tracks the grid cells one id covers and keeps each GridCell's owner link in step with that list.
 * Moving a grid cell into a cell first removes it from its previous owner, so a grid cell is never
 * in two lists. bounds derives the rectangle from the cells' stored rows and columns, which
 * Tabular keeps current.
 */
package jet.reportLogic.objectLogic.tabularLogic;

import java.util.Vector;

/**
 * A cell of a table grid: a rectangle of grid cells under one id. A merged cell covers several.
 */
public class TabularCell {
	private int id;
	private Vector gridCells = new Vector();

	TabularCell(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public GridCell[] getGridCellArray() {
		GridCell[] cells = new GridCell[gridCells.size()];
		// Returns a copy, so callers can move grid cells while walking the array.
		gridCells.copyInto(cells);
		return cells;
	}

	public void removeGridCell(GridCell cell) {
		// owner is cleared only when this cell actually held the grid cell.
		if (gridCells.removeElement(cell))
			cell.owner = null;
	}

	/** Takes the grid cell over from the cell that covered it. */
	public void addGridCell(GridCell cell) {
		if (cell.owner != null)
			cell.owner.removeGridCell(cell);
		gridCells.addElement(cell);
		cell.owner = this;
	}

	/** {first row, first column, rows, columns} of the grid cells covered; all 0 when none. */
	int[] bounds() {
		if (gridCells.size() == 0)
			return new int[4];
		// Takes the min and max over all covered places; a non-rectangular set gives its bounding
		// rectangle.
		int r0 = Integer.MAX_VALUE, c0 = Integer.MAX_VALUE, r1 = -1, c1 = -1;
		for (int i = 0; i < gridCells.size(); i++) {
			GridCell g = (GridCell) gridCells.elementAt(i);
			r0 = Math.min(r0, g.row);
			c0 = Math.min(c0, g.column);
			r1 = Math.max(r1, g.row);
			c1 = Math.max(c1, g.column);
		}
		return new int[] { r0, c0, r1 - r0 + 1, c1 - c0 + 1 };
	}
}
