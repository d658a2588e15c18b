/*
 * Keeps a table's grid as a Vector of row Vectors of GridCell, with a separate column count and a
 * map from id to TabularCell. Every edit moves GridCells between owners through
 * TabularCell.addGridCell and removeGridCell. It then calls renumber, because TabularCell.bounds
 * reads each GridCell's stored row and column, and those are stale after lines shift. Cells left
 * covering nothing are dropped from the map. New ids come from nextId, which only grows, so a
 * removed id never returns.
 */
package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.util.IntVector;

/**
 * The grid of a table: rows and columns of grid cells, each covered by one tabular cell, a
 * rectangle known by its id. Inserting, removing and moving rows and columns, merging and
 * splitting keep every tabular cell a rectangle, and ids are never reused. Grid row i is the
 * table's row i and grid column j its column j.
 */
public class Tabular {
	private Vector grid = new Vector();
	/**
	 * Kept apart from grid because a grid with no rows cannot tell its own width.
	 */
	private int columns;
	private Hashtable cells = new Hashtable();
	/**
	 * Always above every id in use; newCell takes it and increments it.
	 */
	private int nextId = 1;
	private int topBorder;
	private int bottomBorder;
	private int leftBorder;
	private int rightBorder;

	public Tabular(int rows, int columns) {
		this(rows, columns, new int[0][]);
	}

	/**
	 * A grid of rows by columns in which each {id, x, y, colNum, rowNum} of placed becomes the
	 * tabular cell of that id; the places none covers get cells of their own.
	 */
	public Tabular(int rows, int columns, int[][] placed) {
		// Builds all grid cells first, so the placements below can take them over.
		for (int r = 0; r < rows; r++) {
			Vector row = new Vector();
			for (int c = 0; c < columns; c++)
				row.addElement(new GridCell(r, c));
			grid.addElement(row);
		}
		this.columns = columns;
		for (int i = 0; i < placed.length; i++) {
			int[] p = placed[i];
			TabularCell t = new TabularCell(p[0]);
			cells.put(new Integer(p[0]), t);
			// Keeps later new ids clear of placed ones; e.g. with placed ids 3 and 7, the next new
			// cell gets 8.
			nextId = Math.max(nextId, p[0] + 1);
			// Spans are clipped to the grid, and a later placement takes over grid cells an
			// earlier one covered, since addGridCell removes a cell from its old owner.
			for (int r = p[2]; r < Math.min(rows, p[2] + p[4]); r++)
				for (int c = p[1]; c < Math.min(columns, p[1] + p[3]); c++)
					t.addGridCell(getGridCell(r, c));
		}
		// Every place left unowned becomes a one-place cell, so every grid cell has an owner after
		// construction.
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < columns; c++)
				if (getGridCell(r, c).owner == null)
					newCell().addGridCell(getGridCell(r, c));
	}

	private TabularCell newCell() {
		TabularCell t = new TabularCell(nextId++);
		cells.put(new Integer(t.getId()), t);
		return t;
	}

	public int getRowNum() {
		return grid.size();
	}

	public int getColumnNum() {
		return columns;
	}

	public GridCell getGridCell(int row, int column) {
		return (GridCell) ((Vector) grid.elementAt(row)).elementAt(column);
	}

	/** The grid cell at place pos of line (a row when byRow, else a column). */
	private GridCell at(int line, int pos, boolean byRow) {
		return byRow ? getGridCell(line, pos) : getGridCell(pos, line);
	}

	public TabularCell getTabularCell(int id) {
		return (TabularCell) cells.get(new Integer(id));
	}

	private int[] bounds(int id) {
		TabularCell t = getTabularCell(id);
		// An unknown id gives all zeros rather than failing, so getMinY and the others return 0
		// for it.
		return t == null ? new int[4] : t.bounds();
	}

	public int getMinY(int id) {
		return bounds(id)[0];
	}

	public int getMinX(int id) {
		return bounds(id)[1];
	}

	public int getGridHeight(int id) {
		return bounds(id)[2];
	}

	public int getGridWidth(int id) {
		return bounds(id)[3];
	}

	/** For each grid row, the ids of the cells starting in it, left to right. */
	public ArrayList getRowGroup() {
		ArrayList groups = new ArrayList();
		for (int r = 0; r < getRowNum(); r++) {
			IntVector ids = new IntVector();
			for (int c = 0; c < columns; c++) {
				TabularCell t = getGridCell(r, c).owner;
				int[] b = t.bounds();
				// A merged cell is listed only in the row and column of its top left place; e.g. a
				// cell covering rows 0–1 and columns 0–1 appears in group 0 and not in group 1.
				if (b[0] == r && b[1] == c)
					ids.addElement(t.getId());
			}
			groups.add(ids);
		}
		return groups;
	}

	public void appandRow() {
		insertLine(getRowNum(), true);
	}

	public void appandColumn() {
		insertLine(columns, false);
	}

	/** Inserts a row before row (before) or after it; returns the ids of the cells made for it. */
	public int[] insertGridRow(int row, boolean before) {
		return insertLine(before ? row : row + 1, true);
	}

	/** Inserts a column before column (before) or after it; returns the ids of the cells made for it. */
	public int[] insertGridColumn(int column, boolean before) {
		return insertLine(before ? column : column + 1, false);
	}

	/**
	 * Inserts a line at index at. A cell spanning across the place grows over the new line; the
	 * other places get cells of their own, whose ids are returned.
	 */
	private int[] insertLine(int at, boolean byRow) {
		// length is taken before the insert: a new row has one place per column, and a new column
		// one per existing row.
		int length = byRow ? columns : getRowNum();
		if (byRow) {
			Vector row = new Vector();
			for (int c = 0; c < columns; c++)
				row.addElement(new GridCell(at, c));
			grid.insertElementAt(row, at);
		}
		else {
			for (int r = 0; r < getRowNum(); r++)
				((Vector) grid.elementAt(r)).insertElementAt(new GridCell(r, at), at);
			columns++;
		}
		// Must run before the loop, since the owners' bounds and the neighbour lookups below read
		// the updated indexes.
		renumber();
		int lines = byRow ? getRowNum() : columns;
		IntVector ids = new IntVector();
		for (int pos = 0; pos < length; pos++) {
			GridCell g = at(at, pos, byRow);
			TabularCell before = at > 0 ? at(at - 1, pos, byRow).owner : null;
			// A place joins the cell on its far side only when the lines before and after the new
			// one share an owner there. E.g. with a cell on rows 2–3, inserting at 3 puts it on
			// both sides, so it grows to rows 2–4. Inserting at 0 or at the end always makes new
			// cells.
			if (before != null && at + 1 < lines && before == at(at + 1, pos, byRow).owner)
				before.addGridCell(g);
			else {
				TabularCell t = newCell();
				t.addGridCell(g);
				ids.addElement(t.getId());
			}
		}
		return ids.getAllElements();
	}

	public void deleteGridRow(int row) {
		deleteLine(row, true);
	}

	public void deleteGridColumn(int column) {
		deleteLine(column, false);
	}

	private void deleteLine(int line, boolean byRow) {
		int length = byRow ? columns : getRowNum();
		// Detaches each grid cell of the line before the line itself is removed, so a cell
		// spanning across just shrinks by one line.
		for (int pos = 0; pos < length; pos++) {
			GridCell g = at(line, pos, byRow);
			TabularCell t = g.owner;
			t.removeGridCell(g);
			// A cell that lay wholly in the line now covers nothing and leaves the map.
			if (t.getGridCellArray().length == 0)
				cells.remove(new Integer(t.getId()));
		}
		if (byRow)
			grid.removeElementAt(line);
		else {
			for (int r = 0; r < getRowNum(); r++)
				((Vector) grid.elementAt(r)).removeElementAt(line);
			columns--;
		}
		renumber();
	}

	private void renumber() {
		for (int r = 0; r < getRowNum(); r++)
			for (int c = 0; c < columns; c++) {
				GridCell g = getGridCell(r, c);
				g.row = r;
				g.column = c;
			}
	}

	/**
	 * Merges the cells into one, which also takes every cell lying partly in their bounding
	 * rectangle. Returns the id of the merged cell: that of the first listed cell at the top left.
	 */
	public int merge(IntVector ids, boolean keepContents) {
		int target = -1;
		int[] rect = null;
		// Unknown ids are skipped. The target is the cell with the lowest top row, then the lowest
		// left column. Comparisons are strict, so on a tie the earlier listed cell stays the
		// target.
		for (int i = 0; i < ids.size(); i++) {
			TabularCell t = getTabularCell(ids.elementAt(i));
			if (t == null)
				continue;
			int[] b = t.bounds();
			if (target == -1 || b[0] < getMinY(target) || (b[0] == getMinY(target) && b[1] < getMinX(target)))
				target = t.getId();
			rect = rect == null ? b : union(rect, b);
		}
		// With no known id, nothing changes and -1 is returned.
		if (rect == null)
			return -1;
		int[] grown;
		// Grows the rectangle until it holds every cell it touches. E.g. merging one-place cells
		// at (0,0) and (1,1) gives rows 0–1 and columns 0–1; if (1,0) belongs to a cell on rows
		// 1–2, the next pass makes it rows 0–2, and a pass that adds nothing ends the loop.
		while (true) {
			grown = rect;
			for (int r = rect[0]; r < rect[0] + rect[2]; r++)
				for (int c = rect[1]; c < rect[1] + rect[3]; c++)
					grown = union(grown, getGridCell(r, c).owner.bounds());
			// Comparing sizes is enough: a union only grows, and a lower start always makes it
			// taller or wider.
			if (grown[2] == rect[2] && grown[3] == rect[3])
				break;
			rect = grown;
		}
		TabularCell t = getTabularCell(target);
		for (int r = rect[0]; r < rect[0] + rect[2]; r++)
			for (int c = rect[1]; c < rect[1] + rect[3]; c++) {
				TabularCell old = getGridCell(r, c).owner;
				t.addGridCell(getGridCell(r, c));
				// Each cell emptied by the takeover is dropped, so its id is gone afterwards.
				if (old != t && old.getGridCellArray().length == 0)
					cells.remove(new Integer(old.getId()));
			}
		return target;
	}

	private static int[] union(int[] a, int[] b) {
		int r0 = Math.min(a[0], b[0]), c0 = Math.min(a[1], b[1]);
		// Bounding rectangle of two {row, column, height, width} arrays; e.g. {0,0,1,1} and
		// {1,2,1,1} give {0,0,2,3}.
		return new int[] { r0, c0, Math.max(a[0] + a[2], b[0] + b[2]) - r0, Math.max(a[1] + a[3], b[1] + b[3]) - c0 };
	}

	/**
	 * Splits the cell into rows by columns parts as even as its size allows. The top left part
	 * keeps the id; the ids of the others are returned.
	 */
	public int[] split(int id, int rows, int columns) {
		TabularCell t = getTabularCell(id);
		int[] b = t.bounds();
		// The counts are clipped to between 1 and the cell's height and width, so no part is
		// empty; e.g. asking for 4 rows of a 2-row cell gives 2.
		rows = Math.max(1, Math.min(rows, b[2]));
		columns = Math.max(1, Math.min(columns, b[3]));
		IntVector ids = new IntVector();
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++) {
				// The top left part reuses the cell, which still owns every place at that point;
				// handling it first means later parts take only their own places from it.
				TabularCell part = t;
				if (i > 0 || j > 0) {
					part = newCell();
					ids.addElement(part.getId());
				}
				// Integer division spreads the remainder toward later parts; e.g. a 5-row cell
				// split in 2 gives rows 0–1 and rows 2–4.
				for (int r = b[0] + b[2] * i / rows; r < b[0] + b[2] * (i + 1) / rows; r++)
					for (int c = b[1] + b[3] * j / columns; c < b[1] + b[3] * (j + 1) / columns; c++)
						part.addGridCell(getGridCell(r, c));
			}
		return ids.getAllElements();
	}

	/** Moves the rows the first cells cover to the far side of the rows the second cover. */
	public void moveRowGroup(IntVector moved, IntVector passed) {
		moveLines(moved, passed, true);
	}

	/** Moves the columns the first cells cover to the far side of the columns the second cover. */
	public void moveColumnGroup(IntVector moved, IntVector passed) {
		moveLines(moved, passed, false);
	}

	private void moveLines(IntVector moved, IntVector passed, boolean byRow) {
		int[] a = span(moved, byRow);
		int[] b = span(passed, byRow);
		// Overlapping or unknown spans leave the grid as it is.
		if (a == null || b == null || (a[1] >= b[0] && a[0] <= b[1]))
			return;
		int lines = byRow ? getRowNum() : columns;
		IntVector order = new IntVector();
		for (int i = 0; i < lines; i++) {
			// Builds order, the old index of each new line. When moved lies before passed, its
			// lines are dropped and re-added after passed's last line. Otherwise the lines from
			// passed's start up to moved's start are dropped and re-added after moved's last line.
			// E.g. with 5 rows, moved on rows 0–1 and passed on row 3, order is 2,3,0,1,4.
			if (a[1] < b[0] ? (i >= a[0] && i <= a[1]) : (i >= b[0] && i < a[0]))
				continue;
			order.addElement(i);
			if (i == (a[1] < b[0] ? b[1] : a[1]))
				for (int j = a[1] < b[0] ? a[0] : b[0]; j <= (a[1] < b[0] ? a[1] : a[0] - 1); j++)
					order.addElement(j);
		}
		if (byRow) {
			Vector rows = new Vector();
			for (int i = 0; i < lines; i++)
				rows.addElement(grid.elementAt(order.elementAt(i)));
			grid = rows;
		}
		else
			for (int r = 0; r < getRowNum(); r++) {
				Vector old = (Vector) grid.elementAt(r);
				Vector row = new Vector();
				for (int i = 0; i < lines; i++)
					row.addElement(old.elementAt(order.elementAt(i)));
				grid.setElementAt(row, r);
			}
		renumber();
	}

	/** {first, last} line the cells cover, or null when none is known. */
	private int[] span(IntVector ids, boolean byRow) {
		int[] s = null;
		for (int i = 0; i < ids.size(); i++) {
			TabularCell t = getTabularCell(ids.elementAt(i));
			if (t == null)
				continue;
			int[] b = t.bounds();
			int first = byRow ? b[0] : b[1];
			int last = first + (byRow ? b[2] : b[3]) - 1;
			// first and last are inclusive; e.g. a cell at row 2 with height 3 spans {2, 4}.
			s = s == null ? new int[] { first, last } : new int[] { Math.min(s[0], first), Math.max(s[1], last) };
		}
		return s;
	}

	public int getTopBorder() {
		return topBorder;
	}

	public void setTopBorder(int width) {
		topBorder = width;
	}

	public int getBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(int width) {
		bottomBorder = width;
	}

	public int getLeftBorder() {
		return leftBorder;
	}

	public void setLeftBorder(int width) {
		leftBorder = width;
	}

	public int getRightBorder() {
		return rightBorder;
	}

	public void setRightBorder(int width) {
		rightBorder = width;
	}
}
