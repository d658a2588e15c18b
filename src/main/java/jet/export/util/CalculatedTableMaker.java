/*
 * Both calculateTable overloads only turn their input into parallel lists of rectangles and
 * objects relative to the area, then call layout, which fills rowHeights, columnWidths and
 * tableCells. Results are read afterwards through the getters; a second layout replaces the sizes
 * but puts into the same map, so entries from the earlier call stay where their keys are not
 * reused.
 */
package jet.export.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRVisiableResult;
import jet.export.excel.ExcelToolkit;
import jet.export.relayout.table.TableCellWrap;

/**
 * Lays positioned objects into a table grid: every edge of an object starts a row or a column,
 * each object takes the cell at its top left corner and spans to its bottom right one, and every
 * other grid position no object covers is an empty cell. An object whose cells another object
 * already took is left out, as is one outside the area.
 */
public class CalculatedTableMaker {

	private int[] rowHeights = new int[0];

	private int[] columnWidths = new int[0];

	/**
	 * Keyed by Long from ExcelToolkit.createKey(row, column); each TableCell is built from the
	 * object, or null for an empty position, and the rows and columns it spans beyond its first.
	 */
	private Map tableCells = new HashMap();

	/** @param mode the kind of table; every kind is laid out the same way */
	public CalculatedTableMaker(int mode) {
	}

	/** Lays out the visible children of a container. */
	public void calculateTable(Vector children, ParentInfo parent) {
		List rects = new ArrayList();
		List objects = new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JRVisiableResult) {
				JRVisiableResult r = (JRVisiableResult) o;
				// Positions are made relative to the parent's top left, with y further reduced by
				// parent.offsetY: a child at y 300 in a parent at y 200 with offsetY 50 lands at
				// 50.
				rects.add(new int[] {r.getX() - parent.x, r.getY() - parent.y - parent.offsetY, r.getWidth(), r.getHeight()});
				objects.add(r);
			}
		}
		// The parent's width and height bound the area; children that are not JRVisiableResult are
		// ignored.
		layout(rects, objects, parent.width, parent.height);
	}

	/** Lays out the cells of a table object's rows, each wrapped in a TableCellWrap. */
	public void calculateTable(DSTableObject table, int yPos, ExportCache cache) {
		List rects = new ArrayList();
		List objects = new ArrayList();
		Vector rows = table.getChildren();
		for (int i = 0; i < rows.size(); i++) {
			if (!(rows.elementAt(i) instanceof DSTableRow)) {
				continue;
			}
			DSTableRow row = (DSTableRow) rows.elementAt(i);
			Vector cells = row.getChildren();
			for (int j = 0; j < cells.size(); j++) {
				if (cells.elementAt(j) instanceof DSTableCell) {
					DSTableCell cell = (DSTableCell) cells.elementAt(j);
					// Cell positions are relative to their row, so the row's position is added;
					// yPos shifts the result up, so a cell at 10 in a row at 120 with yPos 100
					// lands at 30.
					rects.add(new int[] {row.getX() + cell.getX(), row.getY() + cell.getY() - yPos, cell.getWidth(), cell.getHeight()});
					objects.add(new TableCellWrap(cell));
				}
			}
		}
		layout(rects, objects, table.getWidth(), table.getHeight());
	}

	/**
	 * rects hold x, y, width, height; a width or height of 0 or less for the area means no
	 * bound on that side.
	 */
	void layout(List rects, List objects, int width, int height) {
		TreeSet xs = new TreeSet();
		TreeSet ys = new TreeSet();
		// 0 is always an edge, so the first row and column start at the area's top left even when
		// no object touches it.
		xs.add(new Integer(0));
		ys.add(new Integer(0));
		// Without a bound, the last edge is the farthest object edge.
		if (width > 0) {
			xs.add(new Integer(width));
		}
		if (height > 0) {
			ys.add(new Integer(height));
		}
		for (int i = 0; i < rects.size(); i++) {
			// Clipping first keeps edges inside the area; an object with nothing inside adds no
			// edge.
			int[] r = clip((int[]) rects.get(i), width, height);
			if (r != null) {
				xs.add(new Integer(r[0]));
				xs.add(new Integer(r[2]));
				ys.add(new Integer(r[1]));
				ys.add(new Integer(r[3]));
			}
		}
		// TreeSet drops duplicates and sorts, so edges are distinct and ascending; edges 0, 40,
		// 100 give two columns 40 and 60 wide.
		Integer[] xa = (Integer[]) xs.toArray(new Integer[0]);
		Integer[] ya = (Integer[]) ys.toArray(new Integer[0]);
		// Edge 0 always exists, so the lengths are never negative; with 0 as the only edge they
		// are empty.
		columnWidths = new int[xa.length - 1];
		for (int i = 0; i < columnWidths.length; i++) {
			columnWidths[i] = xa[i + 1].intValue() - xa[i].intValue();
		}
		rowHeights = new int[ya.length - 1];
		for (int i = 0; i < rowHeights.length; i++) {
			rowHeights[i] = ya[i + 1].intValue() - ya[i].intValue();
		}
		boolean[][] taken = new boolean[rowHeights.length][columnWidths.length];
		// Objects are placed in list order, so on overlap the earlier one wins and the later one
		// is left out entirely, not trimmed.
		for (int i = 0; i < rects.size(); i++) {
			int[] r = clip((int[]) rects.get(i), width, height);
			if (r == null) {
				continue;
			}
			// Every clipped edge was added to the sets above, so index does not return -1 here.
			int c0 = index(xa, r[0]), c1 = index(xa, r[2]);
			int r0 = index(ya, r[1]), r1 = index(ya, r[3]);
			if (free(taken, r0, r1, c0, c1)) {
				for (int row = r0; row < r1; row++) {
					for (int col = c0; col < c1; col++) {
						taken[row][col] = true;
					}
				}
				// Spans are stored as extra cells beyond the first: an object covering rows 2 and
				// 3 in column 1 alone stores 1 and 0.
				tableCells.put(new Long(ExcelToolkit.createKey(r0, c0)), new TableCell(objects.get(i), r1 - r0 - 1, c1 - c0 - 1));
			}
		}
		// Each grid position left uncovered gets its own empty cell, so after this loop every
		// position is either the top left of an object or an empty cell.
		for (int row = 0; row < rowHeights.length; row++) {
			for (int col = 0; col < columnWidths.length; col++) {
				if (!taken[row][col]) {
					tableCells.put(new Long(ExcelToolkit.createKey(row, col)), new TableCell(null, 0, 0));
				}
			}
		}
	}

	/** The rectangle as left, top, right, bottom inside the area, or null when nothing is left. */
	private static int[] clip(int[] r, int width, int height) {
		int left = Math.max(0, r[0]);
		int top = Math.max(0, r[1]);
		// Left and top are always clamped at 0, right and bottom only when the area has that
		// bound.
		int right = width > 0 ? Math.min(width, r[0] + r[2]) : r[0] + r[2];
		int bottom = height > 0 ? Math.min(height, r[1] + r[3]) : r[1] + r[3];
		// A zero-width or zero-height result counts as nothing left; x -20 with width 30 in width
		// 100 gives left 0, right 10.
		return right > left && bottom > top ? new int[] {left, top, right, bottom} : null;
	}

	private static int index(Integer[] edges, int v) {
		// Exact match by value; returns -1 when the value is not an edge.
		for (int i = 0; i < edges.length; i++) {
			if (edges[i].intValue() == v) {
				return i;
			}
		}
		return -1;
	}

	private static boolean free(boolean[][] taken, int r0, int r1, int c0, int c1) {
		// Checks the half-open block of rows r0 to r1 and columns c0 to c1; an empty block counts
		// as free.
		for (int row = r0; row < r1; row++) {
			for (int col = c0; col < c1; col++) {
				if (taken[row][col]) {
					return false;
				}
			}
		}
		return true;
	}

	/** Row heights in report units, top to bottom. */
	public int[] getRowHeights() {
		return rowHeights;
	}

	/** Column widths in report units, left to right. */
	public int[] getColumnWidths() {
		return columnWidths;
	}

	/** The cells by ExcelToolkit.createKey(row, column), as Long. */
	public Map getTableCells() {
		return tableCells;
	}
}
