/*
 * Copies the given rows into a vector of its own, so later changes to the caller's vector don't
 * shift the indexes; a row absent from the copy gives -1.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

import jet.report.table.JetRptTableRowObject;

/**
 * The row order of a table taken at one moment, so rows can still be found at the places they
 * had while the table is being rearranged.
 */
public class TableTemplateInfo {
	private Vector rows;

	public TableTemplateInfo(Vector rows) {
		this.rows = new Vector(rows);
	}

	public int getRowIndex(JetRptTableRowObject row) {
		return rows.indexOf(row);
	}
}
