/*
 * Places a cell in the table grid with plain int fields for position, span and id, unlike the
 * borders and scope, which are property objects. JetRptNewTable reads these fields to lay out
 * cells, to relate them to rows and columns and to check merges. It assigns an id whenever the id
 * is 0 or less.
 */
package jet.report.table;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptDataContainer;

/**
 * A cell of a table row, holding the objects placed in it. It stands at column xIndex and row
 * yIndex of the table and spans colNum columns and rowNum rows; id is its number in the table's
 * grid (see JetRptNewTable.createTabular). scope says whether it heads a Row or a Column.
 */
public class JetRptTableCell extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetRptBorderStyle top = new JetRptBorderStyle(this, "TopLine");
	public JetRptBorderStyle left = new JetRptBorderStyle(this, "LeftLine");
	public JetRptBorderStyle bottom = new JetRptBorderStyle(this, "BottomLine");
	public JetRptBorderStyle right = new JetRptBorderStyle(this, "RightLine");
	public JetString scope = new JetString(this, "Scope");
	/** Whether the cell was merged with the cells beside it to show one value. */
	public JetBoolean joiningMerge = new JetBoolean(this, "JoiningMerge");

	private int xIndex;
	private int yIndex;
	/**
	 * The span defaults to 1, but the only constructor always overwrites it, so a cell made with 0
	 * columns covers no places.
	 */
	private int colNum = 1;
	private int rowNum = 1;
	/**
	 * Stays 0 until JetRptNewTable gives the cell the next free id during a walk over the cells.
	 */
	private int id;

	public JetRptTableCell(int xIndex, int yIndex, int colNum, int rowNum) {
		this.xIndex = xIndex;
		this.yIndex = yIndex;
		this.colNum = colNum;
		this.rowNum = rowNum;
	}

	public int getXIndex() {
		return xIndex;
	}

	public void setXIndex(int x) {
		xIndex = x;
	}

	public int getYIndex() {
		return yIndex;
	}

	public void setYIndex(int y) {
		yIndex = y;
	}

	public int getColNum() {
		return colNum;
	}

	public void setColNum(int n) {
		colNum = n;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int n) {
		rowNum = n;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The number of grid places the cell covers. */
	public int getGridCellNum() {
		// A cell spanning 2 columns and 3 rows covers 6 places; isMergable adds these up to
		// compare with the bounding box.
		return colNum * rowNum;
	}

	/** Whether the property fixes the cell's place in the table, so a style must not copy it. */
	public boolean isTableCellKeyProp(String prop) {
		// Names are compared exactly and case matters; any other name, null included, gives false.
		return "X".equals(prop) || "Y".equals(prop) || "Width".equals(prop) || "Height".equals(prop);
	}
}
