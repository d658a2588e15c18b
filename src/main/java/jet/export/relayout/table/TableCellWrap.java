/*
 * Holds a DSTableCell so it can serve as a layout object, both as a LogicRow entry and as a
 * CalculatedTableMaker cell; its children are the cell's own list, read on each call.
 */
package jet.export.relayout.table;

import java.util.List;

import jet.datastream.DSTableCell;

/**
 * A table cell as laid out by the relayout: the cell and the objects to show in it.
 */
public class TableCellWrap {

	private DSTableCell cell;

	public TableCellWrap(DSTableCell cell) {
		this.cell = cell;
	}

	public DSTableCell getDSCell() {
		return cell;
	}

	public List getChildren() {
		return cell.getChildren();
	}
}
