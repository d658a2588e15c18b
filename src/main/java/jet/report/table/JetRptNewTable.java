/*
 * Models a report table as a tree of row objects, groups, cells and a grid of columns, and answers
 * every layout question by walking that tree again on each call. collect walks the table's own
 * tree but stops at the grid and at cells. The row, column, group and cell lookups are built on
 * it, so the only thing kept between calls is the design grid in tabular. afterInit turns row
 * heights and column widths into positions and sizes for the rows, the cells and the table,
 * swapping the axes for a horizontal table. cells() hands out ids as a side effect, and
 * createTabular builds the design grid from those ids and the cell spans.
 */
package jet.report.table;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.util.IntKeyHashtable;
import jet.util.TreeIterater;

/**
 * A table. Its children are its header rows, its groups (nested JetRptTableGroup, down to the
 * detail rows), its footer rows and, last, its grid, whose column group holds the columns. Rows
 * hold their cells. The rows of the table are its row objects in tree order, leaving out rows
 * placed inline at a column. A horizontal table lays its rows left to right.
 */
public class JetRptNewTable extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetBoolean horizontal = new JetBoolean(this, "Horizontal");
	public JetVector sortBy = new JetVector(this, "SortBy");
	public JetVector sortOrder = new JetVector(this, "SortOrder");
	public JetNumber selectN = new JetNumber(this, "SelectN", -1);
	public JetNumber selectStartPosition = new JetNumber(this, "SelectStartPosition", -1);
	public JetEnumeration selectType = new JetEnumeration(this, "SelectType", 0, null, null);
	public JetString styleFile = new JetString(this, "StyleFile");
	public JetBoolean styleInherit = new JetBoolean(this, "StyleInherit", true);
	public JetVector styleList = new JetVector(this, "StyleList");
	public JetUnitNumber borderWidth = new JetUnitNumber(this, "BorderWidth", 67);
	public JetUnitNumber topBorderWidth = new JetUnitNumber(this, "TopBorderWidth");
	public JetUnitNumber bottomBorderWidth = new JetUnitNumber(this, "BottomBorderWidth");
	public JetUnitNumber leftBorderWidth = new JetUnitNumber(this, "LeftBorderWidth");
	public JetUnitNumber rightBorderWidth = new JetUnitNumber(this, "RightBorderWidth");
	/**
	 * afterInit adds a side's border width only when that side's line has a non-zero intValue.
	 */
	public JetRptBorderStyle top = new JetRptBorderStyle(this, "TopLine");
	public JetRptBorderStyle bottom = new JetRptBorderStyle(this, "BottomLine");
	public JetRptBorderStyle left = new JetRptBorderStyle(this, "LeftLine");
	public JetRptBorderStyle right = new JetRptBorderStyle(this, "RightLine");

	/**
	 * Transient, so it is not serialized; getTabular rebuilds it from the cells when it is null.
	 */
	private transient Tabular tabular;

	public JetRptNewTable(boolean horizontal) {
		this.horizontal.set(horizontal);
	}

	/**
	 * Returns the direct children of parent that are instances of c, in child order, in a new
	 * Vector the caller may change; deeper objects are not searched.
	 */
	static Vector childrenOf(JetContainable parent, Class c) {
		Vector v = new Vector();
		for (int i = 0; i < parent.getChildren().size(); i++)
			if (c.isInstance(parent.getChildren().elementAt(i)))
				v.addElement(parent.getChildren().elementAt(i));
		return v;
	}

	/** Objects of class c in the table's own tree: not inside cells or the grid unless asked for. */
	private Vector collect(Class c, boolean intoRows) {
		Vector v = new Vector();
		TreeIterater it = new TreeIterater(this, false);
		// The first object the iterator returns is dropped before the loop, so it is neither
		// collected nor used to skip a branch.
		it.next();
		for (Object o; (o = it.next()) != null;) {
			if (c.isInstance(o))
				v.addElement(o);
			// An object is tested before its branch is skipped, so a matching grid, cell or row is
			// collected but nothing beneath it is. Rows are descended into only when intoRows is
			// true.
			if (o instanceof JetRptTableGrid || o instanceof JetRptTableCell || (!intoRows && o instanceof JetRptTableRowObject))
				it.skipBranch();
		}
		return v;
	}

	/**
	 * 4800 units, the same value as the default of JetRptTableColumn.colWidth.
	 */
	public int getDefaultColumnWidth() {
		return 4800;
	}

	public int getDefaultRowHeight() {
		return 1200;
	}

	/**
	 * Finds only a grid that is a direct child; gives null when the table has none.
	 */
	public JetRptTableGrid getTableGrid() {
		Vector v = childrenOf(this, JetRptTableGrid.class);
		return v.size() == 0 ? null : (JetRptTableGrid) v.elementAt(0);
	}

	public Vector getTableColumns() {
		JetRptTableGrid grid = getTableGrid();
		// A missing grid or column group gives a new empty Vector, so callers can always iterate
		// over the result and change it.
		return grid == null || grid.getTableColGroup() == null ? new Vector() : grid.getTableColGroup().getColumns();
	}

	public int getColumNum() {
		return getTableColumns().size();
	}

	/** The column at index, or null past the columns. */
	public JetRptTableColumn getTableColumn(int index) {
		Vector v = getTableColumns();
		return index < 0 || index >= v.size() ? null : (JetRptTableColumn) v.elementAt(index);
	}

	/**
	 * The object at layout column index: a row placed inline at that column, else the table
	 * column; null past the last column.
	 */
	public JetRptObject getColumn(int index) {
		Vector inline = getInlinePanels();
		// Inline rows take precedence over columns: with 3 columns and an inline row whose
		// refXIndex is 5, index 5 returns that row even though it is past the last column.
		for (int i = 0; i < inline.size(); i++)
			if (((JetRptTableRowObject) inline.elementAt(i)).getRefXIndex() == index)
				return (JetRptObject) inline.elementAt(i);
		return index < 0 || index >= getColumNum() ? null : getTableColumn(index);
	}

	public JetUnitNumber getColumWidth(int index) {
		// The index must be a valid column index; otherwise getTableColumn gives null and reading
		// colWidth throws NullPointerException.
		return getTableColumn(index).colWidth;
	}

	public int getColumnIndex(JetRptObject column) {
		// Position in the flattened column list, or -1 when the object is not a column of this
		// table.
		return getTableColumns().indexOf(column);
	}

	/**
	 * Filters a fresh list from getTableColumns, removing from the end so that removals do not
	 * shift elements still to be checked; the column group itself is not changed.
	 */
	private Vector columnsOf(Class c) {
		Vector v = getTableColumns();
		for (int i = v.size() - 1; i >= 0; i--)
			if (!c.isInstance(v.elementAt(i)))
				v.removeElementAt(i);
		return v;
	}

	public Vector getTableDetailColumns() {
		return columnsOf(JetRptTableDetailColumn.class);
	}

	public Vector getTableSummaryColumns() {
		return columnsOf(JetRptTableSummaryColumn.class);
	}

	public Vector getTableGroupColumns() {
		return columnsOf(JetRptTableGroupColumn.class);
	}

	/** The group columns bound to the level of the group (none for an object that is not a group). */
	public Vector getTableGroupColumns(JetRptObject group) {
		Vector v = getTableGroupColumns();
		// A group nested inside one other group has level 1 and keeps only the group columns whose
		// BindGroupLevel is 1; for an object that is not a group the level is -1.
		int level = group instanceof JetRptTableGroup ? ((JetRptTableGroup) group).getGroupLevel() : -1;
		for (int i = v.size() - 1; i >= 0; i--)
			if (((JetRptTableGroupColumn) v.elementAt(i)).getBindGroupLevel() != level)
				v.removeElementAt(i);
		return v;
	}

	/** The rows, in order. */
	public Vector getAllRows() {
		Vector v = collect(JetRptTableRowObject.class, false);
		// Tree order puts a group's header rows before its nested rows. A row that is inline but
		// has refXIndex -1 still counts here.
		for (int i = v.size() - 1; i >= 0; i--)
			if (((JetRptTableRowObject) v.elementAt(i)).isPlacedInline())
				v.removeElementAt(i);
		return v;
	}

	/** The rows placed inline at a column. */
	public Vector getInlinePanels() {
		// The complement of getAllRows, so every row object of the table is in exactly one of the
		// two lists.
		Vector v = collect(JetRptTableRowObject.class, false);
		for (int i = v.size() - 1; i >= 0; i--)
			if (!((JetRptTableRowObject) v.elementAt(i)).isPlacedInline())
				v.removeElementAt(i);
		return v;
	}

	/**
	 * Counts only rows that are not placed inline; getTableRowObj and getRowIndex use the same
	 * order.
	 */
	public int getRowNum() {
		return getAllRows().size();
	}

	/** The row at index, or null past the rows. */
	public JetRptTableRowObject getTableRowObj(int index) {
		Vector v = getAllRows();
		return index < 0 || index >= v.size() ? null : (JetRptTableRowObject) v.elementAt(index);
	}

	public int getRowIndex(JetRptTableRowObject row) {
		return getAllRows().indexOf(row);
	}

	public JetUnitNumber getRowHeight(int index) {
		// Same precondition as getColumWidth: an index outside the rows makes getTableRowObj give
		// null and this line throws.
		return getTableRowObj(index).height;
	}

	/** The row order now, kept while the rows are rearranged. */
	public TableTemplateInfo getTemplateInfo() {
		// Gets a Vector newly built by getAllRows, so later changes to the tree do not change that
		// list.
		return new TableTemplateInfo(getAllRows());
	}

	public Vector getTableHeaders() {
		// Direct children only; a group's header rows are JetRptTableGroupHeader objects and are
		// never included.
		return childrenOf(this, JetRptTableHeader.class);
	}

	public JetRptTableHeader getTableHeader() {
		Vector v = getTableHeaders();
		return v.size() == 0 ? null : (JetRptTableHeader) v.elementAt(0);
	}

	public Vector getTableFooters() {
		return childrenOf(this, JetRptTableFooter.class);
	}

	public JetRptTableFooter getTableFooter() {
		Vector v = getTableFooters();
		return v.size() == 0 ? null : (JetRptTableFooter) v.elementAt(0);
	}

	/** The groups, outermost first. */
	public Vector getGroupPanels() {
		// Groups are not rows, so collect goes into nested groups; in tree order an outer group
		// comes before the groups inside it.
		return collect(JetRptTableGroup.class, false);
	}

	/** The group at the level, or null. */
	public JetRptTableGroup getTableGroup(int level) {
		// Each group's level is counted from its parents; if several groups share a level, the
		// first in tree order is returned.
		Vector v = getGroupPanels();
		for (int i = 0; i < v.size(); i++)
			if (((JetRptTableGroup) v.elementAt(i)).getGroupLevel() == level)
				return (JetRptTableGroup) v.elementAt(i);
		return null;
	}

	/** The cells of all rows, inline rows included, in tree order; cells without an id get the next free one. */
	private Vector cells() {
		// Inline rows are included here, so their cells get ids too.
		Vector rows = collect(JetRptTableRowObject.class, false);
		Vector v = new Vector();
		// next ends one past the highest id in use: with ids 3, 0 and 5, next becomes 6 and the
		// cell with 0 is given 6.
		int next = 1;
		for (int i = 0; i < rows.size(); i++)
			v.addAll(childrenOf((JetRptTableRowObject) rows.elementAt(i), JetRptTableCell.class));
		for (int i = 0; i < v.size(); i++)
			next = Math.max(next, ((JetRptTableCell) v.elementAt(i)).getId() + 1);
		// Ids that are already positive are never changed, so any method that goes through cells()
		// can give ids only to cells that have none.
		for (int i = 0; i < v.size(); i++)
			if (((JetRptTableCell) v.elementAt(i)).getId() <= 0)
				((JetRptTableCell) v.elementAt(i)).setId(next++);
		return v;
	}

	/** The cells of the table by id. */
	public IntKeyHashtable getTableCells() {
		Vector v = cells();
		IntKeyHashtable t = new IntKeyHashtable();
		for (int i = 0; i < v.size(); i++)
			t.put(((JetRptTableCell) v.elementAt(i)).getId(), v.elementAt(i));
		return t;
	}

	/** The cells of the row. */
	public Vector getTableCells(JetRptTableRowObject row) {
		return childrenOf(row, JetRptTableCell.class);
	}

	/** The cells that span the column. */
	public Vector getTableCells(JetRptTableColumn column) {
		return getRelatedTableCells(column);
	}

	/** The cells that span the column or the row, whichever is given. */
	public Vector getRelatedTableCells(JetRptObject rowOrColumn) {
		boolean isRow = rowOrColumn instanceof JetRptTableRowObject;
		int line = isRow ? getRowIndex((JetRptTableRowObject) rowOrColumn) : getColumnIndex(rowOrColumn);
		Vector cells = cells();
		Vector v = new Vector();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell c = (JetRptTableCell) cells.elementAt(i);
			int first = isRow ? c.getYIndex() : c.getXIndex();
			int n = isRow ? c.getRowNum() : c.getColNum();
			if (line >= first && line < first + n)
				v.addElement(c);
		}
		return v;
	}

	/** The cell of that id, or null. */
	public JetRptTableCell getTableCell(int id) {
		// Builds the whole id table on every call, which can hand out ids as a side effect.
		return (JetRptTableCell) getTableCells().get(id);
	}

	/** Whether the cells of those ids together fill a rectangle, each place once. */
	public boolean isMergable(int[] ids) {
		// x1 and y1 are the exclusive ends of the bounding box.
		int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = -1, y1 = -1, area = 0;
		Vector seen = new Vector();
		for (int i = 0; i < ids.length; i++) {
			JetRptTableCell c = getTableCell(ids[i]);
			// An unknown id or the same cell named twice fails at once.
			if (c == null || seen.contains(c))
				return false;
			seen.addElement(c);
			x0 = Math.min(x0, c.getXIndex());
			y0 = Math.min(y0, c.getYIndex());
			x1 = Math.max(x1, c.getXIndex() + c.getColNum());
			y1 = Math.max(y1, c.getYIndex() + c.getRowNum());
			area += c.getGridCellNum();
		}
		// An empty list fails. Otherwise the covered places must equal the box area: 1x1 cells at
		// (0,0) and (1,0) give a 2x1 box and an area of 2.
		if (seen.size() == 0 || area != (x1 - x0) * (y1 - y0))
			return false;
		// Equal area alone would allow an overlap together with a gap, so every pair is tested for
		// rectangles that overlap on both axes, and any overlap fails.
		for (int i = 0; i < seen.size(); i++)
			for (int j = i + 1; j < seen.size(); j++) {
				JetRptTableCell a = (JetRptTableCell) seen.elementAt(i);
				JetRptTableCell b = (JetRptTableCell) seen.elementAt(j);
				if (a.getXIndex() < b.getXIndex() + b.getColNum() && b.getXIndex() < a.getXIndex() + a.getColNum()
						&& a.getYIndex() < b.getYIndex() + b.getRowNum() && b.getYIndex() < a.getYIndex() + a.getRowNum())
					return false;
			}
		return true;
	}

	/**
	 * The grid of the table for the design API, made from the cells when the table has cells but
	 * no grid yet (as after reading it); null before createTabular otherwise.
	 */
	public Tabular getTabular() {
		// After deserialization tabular is null, so the grid is built here with the current row
		// and column counts; a table without cells keeps null.
		if (tabular == null && cells().size() > 0)
			createTabular(getRowNum(), getColumNum());
		return tabular;
	}

	/** Makes the grid of rows by columns from the cells. */
	public void createTabular(int rows, int columns) {
		Vector cells = cells();
		// Each cell goes in as id, x, y, colNum, rowNum; cells() has already given every cell a
		// positive id.
		int[][] placed = new int[cells.size()][];
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell c = (JetRptTableCell) cells.elementAt(i);
			placed[i] = new int[] {c.getId(), c.getXIndex(), c.getYIndex(), c.getColNum(), c.getRowNum()};
		}
		// Replaces any earlier grid; the row and column counts come from the caller, not from the
		// cells.
		tabular = new Tabular(rows, columns, placed);
	}

	/** The places of the grid the cell covers; none before createTabular. */
	public Vector getGridCells(JetRptTableCell cell) {
		Vector v = new Vector();
		// Both loops are clipped to the grid size, so a cell that reaches past the grid gives only
		// the places inside it; with tabular null the row loop never runs.
		for (int r = cell.getYIndex(); tabular != null && r < Math.min(tabular.getRowNum(), cell.getYIndex() + cell.getRowNum()); r++)
			for (int c = cell.getXIndex(); c < Math.min(tabular.getColumnNum(), cell.getXIndex() + cell.getColNum()); c++) {
				GridCell g = tabular.getGridCell(r, c);
				v.addElement(g);
			}
		return v;
	}

	/**
	 * Gives the cells the default size along the layout: rows (and so cells) the default row
	 * height, columns the default column width, for a horizontal table across and down.
	 */
	public void setDefaultCellWH(boolean horizontal) {
		this.horizontal.set(horizontal);
		Vector rows = getAllRows();
		for (int i = 0; i < rows.size(); i++)
			((JetRptTableRowObject) rows.elementAt(i)).height.setUnitValue(getDefaultRowHeight());
		Vector cols = getTableColumns();
		for (int i = 0; i < cols.size(); i++)
			((JetRptTableColumn) cols.elementAt(i)).colWidth.setUnitValue(getDefaultColumnWidth());
		// Needed so that positions and cell sizes follow from the new row heights and column
		// widths.
		afterInit();
	}

	public JetObject nameToObject(String name) {
		return findByName(name);
	}

	/**
	 * Works out the sizes: rows take the width of the columns, cells the size of the rows and
	 * columns they span, and the table the size of both with its borders. A horizontal table
	 * lays its rows left to right and its columns top to bottom. A design grid made before is
	 * made again from the cells.
	 */
	public void afterInit() {
		// Runs the superclass's afterInit before the table's own sizes are worked out.
		super.afterInit();
		Vector cols = getTableColumns();
		Vector rows = getAllRows();
		// colEnd[i] is where column i starts and the last entry is the total width. Hidden columns
		// add 0, so widths 4800, hidden and 4800 give 0, 4800, 4800, 9600.
		int[] colEnd = new int[cols.size() + 1];
		for (int i = 0; i < cols.size(); i++) {
			JetRptTableColumn c = (JetRptTableColumn) cols.elementAt(i);
			colEnd[i + 1] = colEnd[i] + (c.isInvisible() ? 0 : c.getWidth().getUnit());
		}
		// rowEnd is built the same way from the row heights; rows have no hidden case.
		int[] rowEnd = new int[rows.size() + 1];
		for (int i = 0; i < rows.size(); i++)
			rowEnd[i + 1] = rowEnd[i] + ((JetRptTableRowObject) rows.elementAt(i)).height.getUnit();
		boolean h = horizontal.get();
		for (int i = 0; i < rows.size(); i++) {
			JetRptTableRowObject row = (JetRptTableRowObject) rows.elementAt(i);
			(h ? row.x : row.y).setUnitValue(rowEnd[i]);
			(h ? row.y : row.x).setUnitValue(0);
			// Every row spans the total width of the columns, whatever the orientation.
			row.width.setUnitValue(colEnd[cols.size()]);
			Vector cells = childrenOf(row, JetRptTableCell.class);
			for (int j = 0; j < cells.size(); j++) {
				JetRptTableCell c = (JetRptTableCell) cells.elementAt(j);
				// Cell positions are relative to their row, at 0 along the row axis. Column
				// indexes are clamped to the known columns, so a cell that spans past the last
				// column stops there.
				int x0 = Math.min(c.getXIndex(), cols.size());
				int x1 = Math.min(c.getXIndex() + c.getColNum(), cols.size());
				// The row extent is measured from the cell's own row i, not from its yIndex, and
				// Math.max keeps it from going negative. With rows 1200 high, a cell in row 1 with
				// RowNum 2 gets 3600 minus 1200, which is 2400.
				int y1 = Math.min(c.getYIndex() + c.getRowNum(), rows.size());
				(h ? c.y : c.x).setUnitValue(colEnd[x0]);
				(h ? c.height : c.width).setUnitValue(colEnd[x1] - colEnd[x0]);
				(h ? c.x : c.y).setUnitValue(0);
				(h ? c.width : c.height).setUnitValue(rowEnd[Math.max(y1, i)] - rowEnd[i]);
			}
		}
		// As the design logic sizes the table: its columns across and its rows down, with the
		// borders whose line is drawn (left and right across, top and bottom down; swapped for a
		// horizontal table).
		int tb = (top.intValue() == 0 ? 0 : topBorderWidth.getUnit()) + (bottom.intValue() == 0 ? 0 : bottomBorderWidth.getUnit());
		int lr = (left.intValue() == 0 ? 0 : leftBorderWidth.getUnit()) + (right.intValue() == 0 ? 0 : rightBorderWidth.getUnit());
		// For a vertical table with columns totalling 9600 and only the left and right lines
		// drawn, each 20 wide, the width comes to 9640.
		width.setUnitValue(colEnd[cols.size()] + (h ? tb : lr));
		height.setUnitValue(rowEnd[rows.size()] + (h ? lr : tb));
		// The grid is rebuilt only if one was made before, so it stays in step with the sizes; a
		// table never asked for a grid stays without one.
		if (tabular != null)
			createTabular(rows.size(), cols.size());
	}
}
