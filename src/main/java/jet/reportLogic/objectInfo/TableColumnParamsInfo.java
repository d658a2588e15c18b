/*
 * Parameters for inserting one table column, filled in by the caller before the insert runs. The
 * constructor fixes the field and width; the reference column, direction, type, label and group
 * come afterwards through setters.
 */
package jet.reportLogic.objectInfo;

import jet.report.JetRptField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;

/**
 * What a column to insert into a table is: where (a reference column and a direction, 97 or 99
 * for before it), how wide, of which type (0 group, 1 detail, 2 summary, 3 other), and the field
 * and title it gets. A group column names its group.
 */
public class TableColumnParamsInfo {
	/**
	 * -1 until a reference column is chosen; direction starts at 0.
	 */
	private int refColumnIndex = -1;
	private int direction;
	private int columnwidth;
	/**
	 * Type 3, other, until set.
	 */
	private int columnType = 3;
	private JetRptField field;
	/**
	 * The title field; null until setLabel.
	 */
	private JetRptField label;
	/**
	 * Null until set; a group column names its group here.
	 */
	private JetRptTableGroup gcGroup;

	/** A column holding field, as wide as the table's default column. */
	public TableColumnParamsInfo(JetRptField field, JetRptNewTable table) {
		this.field = field;
		// Reads the table's default width once, so later changes to that default do not reach this
		// column; setColumnwidth can override it.
		columnwidth = table.getDefaultColumnWidth();
	}

	public int getRefColumnIndex() {
		return refColumnIndex;
	}

	public void setRefColumnIndex(int refColumnIndex) {
		this.refColumnIndex = refColumnIndex;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getColumnwidth() {
		return columnwidth;
	}

	public void setColumnwidth(int columnwidth) {
		this.columnwidth = columnwidth;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public JetRptField getField() {
		return field;
	}

	public void setField(JetRptField field) {
		this.field = field;
	}

	public JetRptField getLabel() {
		return label;
	}

	public void setLabel(JetRptField label) {
		this.label = label;
	}

	public JetRptTableGroup getGcGroup() {
		return gcGroup;
	}

	public void setGcGroup(JetRptTableGroup gcGroup) {
		this.gcGroup = gcGroup;
	}
}
