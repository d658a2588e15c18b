/*
 * Builds a complete report tree in memory for table tests. A catalog holds the Sales source, the
 * Orders query and a summary. A report set holds that catalog, the data set and a report, whose
 * page has one body bound to the data set. Tests put tables into the body with place and read them
 * back as text. show gives one cell, dump gives rows of cells, and signature gives the full layout
 * that undo and redo are compared on.
 */
package jet.reportLogic;

import java.sql.Types;
import java.util.Vector;

import jet.report.JetRptDBField;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

/**
 * A report in memory on a catalog data source "Sales" with the query "Orders" (Region, Product,
 * Amount), and readers of what a table shows.
 */
class TableDesignSupport {
	/**
	 * The data set the body and placed tables bind to; tests check it with assertSame.
	 */
	final JetRptDataSet dataSet = new JetRptDataSet();
	final JetRptReportBody body = new JetRptReportBody();

	TableDesignSupport() {
		JetUUniverse catalog = new JetUUniverse();
		JetUDatabase db = new JetUDatabase();
		db.name.set("Sales");
		catalog.add(db);
		JetUQuery query = new JetUQuery();
		query.name.set("Orders");
		query.tableName.set("ORDERS");
		db.add(query);
		String[] names = {"Region", "Product", "Amount"};
		int[] types = {Types.VARCHAR, Types.VARCHAR, Types.DOUBLE};
		for (int i = 0; i < names.length; i++) {
			JetUDBField f = new JetUDBField();
			f.name.set(names[i]);
			f.sqlType.set(types[i]);
			query.add(f);
		}
		// SumAmount sums Amount grouped by Region; the aggregate edit in TableActionTest inserts
		// it.
		JetUSummary sum = new JetUSummary();
		sum.name.set("SumAmount");
		sum.fieldName.set("Amount");
		sum.groupBy.set("Region");
		db.add(sum);
		JetRptReportSet set = new JetRptReportSet();
		set.setUniverse(catalog);
		// The data set names its source and query, which the catalog on the report set defines.
		dataSet.dataSourceName.set("Sales");
		dataSet.queryName.set("Orders");
		set.add(dataSet);
		JetRptReport report = new JetRptReport();
		set.add(report);
		JetRptPagePanel page = new JetRptPagePanel();
		report.add(page);
		body.dataSet.set(dataSet);
		// The body binds the data set directly instead of inheriting one.
		body.dataInherit.set(false);
		page.add(body);
	}

	/** Puts the table into the report body. */
	JetRptNewTable place(JetRptNewTable table) {
		ObjectLogicFactory.getBasicComponentLogic().add(body, table);
		return table;
	}

	/** What the cell at row, column shows: texts as "text", data fields as "[column]", joined by ",". */
	static String show(JetRptNewTable table, int row, int col) {
		// A missing cell gives null, which StringBuffer.append prints as null in dump and
		// signature.
		JetRptTableCell cell = ObjectLogicFactory.getTableLogic().getTableCell(table, row, col);
		if (cell == null)
			return null;
		Vector objs = ObjectLogicFactory.getTableLogic().getObjectTemplate(cell);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < objs.size(); i++) {
			Object o = objs.elementAt(i);
			sb.append(i == 0 ? "" : ",");
			// Objects other than DB and text fields show their simple class name, as
			// JetRptSystemField does in a group header.
			if (o instanceof JetRptDBField)
				sb.append('[').append(((JetRptDBField) o).columnName.get()).append(']');
			else if (o instanceof JetRptTextField)
				sb.append(((JetRptTextField) o).text.get());
			else
				sb.append(o.getClass().getName().substring(o.getClass().getName().lastIndexOf('.') + 1));
		}
		return sb.toString();
	}

	/** The table as rows of cells "kind:shows" (kind the row class without JetRptTable), "|" between cells. */
	static String dump(JetRptNewTable table) {
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < table.getRowNum(); r++) {
			String kind = table.getTableRowObj(r).getClass().getName();
			// Adding 12 skips the dot and the 11 letters of JetRptTable, so
			// jet.report.table.JetRptTableGroupHeader prints as GroupHeader.
			sb.append(kind.substring(kind.lastIndexOf('.') + 12)).append(':');
			for (int c = 0; c < table.getColumNum(); c++)
				sb.append(c == 0 ? "" : "|").append(show(table, r, c));
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Everything the tests compare of a table: per row its kind, height and flags and its cells
	 * (place, span and contents), per column its kind, width, visibility and binding, the groups
	 * and the table's orientation and borders.
	 */
	static String signature(JetRptNewTable table) {
		StringBuffer sb = new StringBuffer();
		// Orientation and border width lead, so edits 19 and 22 change the signature.
		sb.append("horizontal=").append(table.horizontal.get()).append(" border=").append(table.borderWidth.getUnit()).append('\n');
		Vector rows = table.getAllRows();
		for (int r = 0; r < rows.size(); r++) {
			JetRptTableRowObject row = (JetRptTableRowObject) rows.elementAt(r);
			sb.append("row ").append(kind(row)).append(" h=").append(row.height.getUnit()).append(row.invisible.get() ? " hidden" : "")
					.append(row.isInline() ? " inline" : "").append(':');
			Vector cells = table.getTableCells(row);
			for (int i = 0; i < cells.size(); i++) {
				JetRptTableCell c = (JetRptTableCell) cells.elementAt(i);
				// Each cell is printed as x,y, span and contents: a cell merged over two columns
				// appears as (0,0 2x1 ...).
				sb.append(" (").append(c.getXIndex()).append(',').append(c.getYIndex()).append(' ').append(c.getColNum()).append('x')
						.append(c.getRowNum()).append(' ').append(show(table, c.getYIndex(), c.getXIndex())).append(')');
			}
			sb.append('\n');
		}
		Vector inline = table.getInlinePanels();
		// Inline panels are listed with their reference column, so inserting, removing or moving
		// one changes the signature.
		for (int i = 0; i < inline.size(); i++)
			sb.append("inline ").append(kind(inline.elementAt(i))).append(" at ").append(((JetRptTableRowObject) inline.elementAt(i)).getRefXIndex()).append('\n');
		Vector cols = table.getTableColumns();
		for (int i = 0; i < cols.size(); i++) {
			JetRptTableColumn c = (JetRptTableColumn) cols.elementAt(i);
			sb.append("col ").append(kind(c)).append(" w=").append(c.getWidth().getUnit()).append(c.isInvisible() ? " hidden" : "")
					.append(" bind=").append(c.getBindDataName());
			// Group columns also record the group level they bind to.
			if (c instanceof JetRptTableGroupColumn)
				sb.append(" level=").append(((JetRptTableGroupColumn) c).getBindGroupLevel());
			sb.append('\n');
		}
		Vector groups = table.getGroupPanels();
		for (int i = 0; i < groups.size(); i++) {
			JetRptTableGroup g = (JetRptTableGroup) groups.elementAt(i);
			sb.append("group ").append(g.getGroupLevel()).append(" by ").append(g.groupBy.get()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Simple class name with the first JetRptTable removed, so JetRptTableGroupColumn becomes
	 * GroupColumn.
	 */
	private static String kind(Object o) {
		String n = o.getClass().getName();
		return n.substring(n.lastIndexOf('.') + 1).replaceFirst("JetRptTable", "");
	}
}
