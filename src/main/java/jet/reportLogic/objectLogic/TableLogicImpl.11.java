package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

/*
 *	Title:        TableLogicImpl
 *	Description:  The logic for JetRptNewTable
 */

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	/**
	 * Detaches the group from its parent and lifts its nested content into the parent, right after
	 * the group's old position. The detached group is returned holding only its removed header and
	 * footer rows.
	 */
	private JetRptTableGroup getGridWidth(JetRptNewTable table, JetRptTableGroup group, boolean removeGroupColumns) {
		group.setSpecialFunction(null);
		JetContainable parent = group.getParent();
		int index = parent.getChildren().indexOf(group);
		Vector children = group.getChildren();
		int groupLevel = group.getGroupLevel();
		Vector groupColumns = table.getTableGroupColumns(group);
		getDataSqlType(table, groupLevel + 1, -1, -1);
		if (removeGroupColumns && groupColumns.size() > 0) {
			// Each column index is looked up at removal time, so earlier removals cannot leave a
			// stale index.
			for (int i = groupColumns.size() - 1; i >= 0; i--) {
				removeColumn(table, table.getColumnIndex((JetRptTableGroupColumn) groupColumns.elementAt(i)));
			}
		}
		int moved = 0;
		Vector removedRows = new Vector();
		// Walks the children backwards because moving or removing a child shrinks this same
		// vector.
		for (int i = children.size() - 1; i >= 0; i--) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (!(child instanceof JetRptTableGroupHeader) && !(child instanceof JetRptTableGroupFooter)) {
				// move the nested content out of the group, right after it
				basicComponentLogic.add(parent, basicComponentLogic.remove(child), index + moved + 1, false);
				moved++;
			}
			else {
				removedRows.add(getGroupNameContainer(table, (JetRptTableRowObject) child));
			}
		}
		// The group is removed only after its content has been moved out, so that content stays in
		// the report.
		JetRptTableGroup removedGroup = (JetRptTableGroup) basicComponentLogic.remove(group);
		// Re-attaches the removed header and footer rows so the returned group still carries them.
		for (int i = 0; i < removedRows.size(); i++) {
			basicComponentLogic.add(removedGroup, (JetObject) removedRows.elementAt(i), -1, false);
		}
		return removedGroup;
	}

	// type: 0 header, 1 footer, 2 detail, 3 group header, 4 group footer
	private JetRptTableRowObject getGroupByFld(int type, String label) {
		JetRptTableRowObject row;
		switch (type) {
		case 0:
			row = new JetRptTableHeader();
			break;
		case 1:
			row = new JetRptTableFooter();
			break;
		case 2:
			row = new JetRptTableDetail();
			break;
		case 3:
			row = new JetRptTableGroupHeader();
			break;
		case 4:
			row = new JetRptTableGroupFooter();
			break;
		default:
			return null;
		}
		row.setEditable();
		row.label.set(label);
		return row;
	}

	/**
	 * A container that is neither the table nor a group gets no row added, but the row is still
	 * returned.
	 */
	private JetRptTableRowObject getGroupFieldInfo(JetRptNewTable table, JetRptObject container,
			JetRptTableRowObject row) {
		if (container.equals(table)) {
			JetRptTableGrid grid = table.getTableGrid();
			basicComponentLogic.add(table, row, getChangeByBL(grid));
			getGroupInfos(table, row);
		}
		else if (container instanceof JetRptTableGroup) {
			basicComponentLogic.add((JetContainable) container, row);
			if (getGroupFieldName(container) == null) {
				getGroupInfos(table, row);
			}
			else {
				getCSSFileName(table, row, true);
			}
		}
		return row;
	}

	/**
	 * Returns the first row object found in the siblings after rptObject, skipping siblings that
	 * hold no rows. Returns null at the end of the siblings or on reaching the grid.
	 */
	private JetRptTableRowObject getGroupFieldName(JetRptObject rptObject) {
		JetRptObject next = getGroupFilterInfos(rptObject);
		if (next == null)
			return null;

		Vector rows = getGroupLevel(next);
		if (rows.size() == 0)
			return getGroupFieldName(next);

		return (JetRptTableRowObject) rows.elementAt(0);
	}

	private JetRptObject getGroupFilterInfos(JetRptObject rptObject) {
		Vector children = ((JetRptObject) rptObject.getParent()).getChildren();
		int index = children.indexOf(rptObject);
		// The grid ends the search, just as the end of the sibling list does.
		if (index + 1 >= children.size())
			return null;

		JetRptObject next = (JetRptObject) children.elementAt(index + 1);
		if (next instanceof JetRptTableGrid)
			return null;

		return next;
	}

	private JetRptObject getGroupInfos(JetRptNewTable table, JetRptTableRowObject row) {
		int rowNum = table.getRowNum();
		int columNum = table.getColumNum();
		Tabular tabular = table.getTabular();
		// A tabular is created only when none exists and the table has at least one row and one
		// column.
		if (tabular == null && rowNum > 0 && columNum > 0) {
			table.createTabular(rowNum, columNum);
		}
		else if (tabular != null) {
			getBreakFieldName(tabular, -1, false);
		}
		getIExpression(table, null);
		return table;
	}

	private Vector getGroupLevel(JetRptObject rptObject) {
		return getGroupName(rptObject, true);
	}

	/**
	 * Collects row objects in tree order. Cell and grid branches are not entered, so rows inside
	 * cells are never counted. With deep false, nested containers are listed but not entered.
	 */
	private Vector getGroupName(JetRptObject rptObject, boolean deep) {
		Vector rows = new Vector();
		if (rptObject == null)
			return rows;

		TreeIterater iterater = new TreeIterater(rptObject, false);
		Object obj;
		while ((obj = iterater.next()) != null) {
			if (obj instanceof JetRptTableCell || obj instanceof JetRptTableGrid) {
				iterater.skipBranch();
			}
			// inline group headers placed on a column are not rows
			if (obj instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) obj).isInline()
					&& ((JetRptTableGroupHeader) obj).getRefXIndex() != -1) {
				continue;
			}
			if (obj instanceof JetRptTableRowObject) {
				rows.add(obj);
			}
			if (!deep && !obj.equals(rptObject) && obj instanceof JetContainable) {
				iterater.skipBranch();
			}
		}
		return rows;
	}

	public JetRptNewTable removeRow(JetRptNewTable table, int row) {
		// The last remaining row is never removed.
		if (table.getRowNum() == 1)
			return table;

		getGroupNameContainer(table, (JetRptTableRowObject) getGroupLevel(table).elementAt(row));
		getLocationY(table, true);
		return table;
	}

	/**
	 * The cells are captured before the row is removed and passed on by id. The rebuild can then
	 * re-home cells that the tabular still shows, even though they are no longer in the table.
	 */
	private JetRptTableRowObject getGroupNameContainer(JetRptNewTable table, JetRptTableRowObject row) {
		if (row.isInline())
			return removeInlinePanel(row);

		Vector cells = _access$1702(row);
		// The grid row is deleted while the row is still attached, because getRowIndex needs it in
		// the table.
		getGroupNameLocation(table, table.getRowIndex(row));
		JetRptTableRowObject removed = (JetRptTableRowObject) basicComponentLogic.remove(row);
		IntKeyHashtable id2cell = new IntKeyHashtable();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			id2cell.put(cell.getId(), cell);
		}
		getIReportOf(table, null, id2cell);
		return removed;
	}

	private void getGroupNameLocation(JetRptNewTable table, int row) {
		if (table.getTabular() != null)
			table.getTabular().deleteGridRow(row);
	}

	public JetRptNewTable setRowHeight(JetRptNewTable table, int row, int height) {
		return setRowHeight(table, row, height, false);
	}

	public JetRptNewTable setRowHeight(JetRptNewTable table, int row, int height, boolean ratio4Children) {
		JetRptTableRowObject rowPane = (JetRptTableRowObject) getGroupLevel(table).elementAt(row);
		// A null entry is logged and leaves the table unchanged.
		if (rowPane == null) {
			JRLog.trace(3, 3215013,
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + row, " height=" + height});
			return table;
		}
		getGroupNameRowLocation(rowPane.height, String.valueOf(height), true);
		Vector cells = getHeight(rowPane);
		// Every cell spanning this row gets its height recomputed. With ratio4Children, its
		// contents are scaled too.
		for (int i = 0; cells != null && i < cells.size(); i++) {
			getInlinePanels(table, (JetRptTableCell) cells.elementAt(i), ratio4Children);
		}
		getLocationY(table, true);
		return table;
	}

	private void getGroupNameRowLocation(JetProperty property, String value, boolean notify) {
		// The old value is read before the set, so the view can be notified with both values.
		// References report no old value.
		String oldValue = property != null && !(property instanceof JetReference) ? property.toUnitString() : null;
		property.setUnitValue(value);
		property.setChangeByBL(null);
		property.setChangeByFmtt(null);
		property.setChangeByObject(null);
		if (notify) {
			ObjectLogicFactory.getViewLogic().setProperty((JetRptObject) property.getParent(), property, oldValue);
		}
	}

	private JetRptNewTable getGroupPanelBelongsto(JetRptNewTable table, int row, int height) {
		JetRptTableRowObject rowPane = (JetRptTableRowObject) getGroupLevel(table).elementAt(row);
		if (rowPane == null) {
			JRLog.trace(3, 3215013,
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + row, " height=" + height});
			return table;
		}
		return getGroupType(table, rowPane, height);
	}

	private JetRptNewTable getGroupPanels(JetRptNewTable table, JetRptTableRowObject rowPane, int height) {
		getGroupNameRowLocation(rowPane.height, String.valueOf(height), true);
		Vector cells = _access$1702(rowPane);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			getInlinePanels(table, (JetRptTableCell) cells.elementAt(i), false);
		}
		getLocationY(table, true);
		return table;
	}

	/**
	 * Unlike getGroupPanels, this always scales cell contents and does not relayout the table.
	 */
	private JetRptNewTable getGroupType(JetRptNewTable table, JetRptTableRowObject rowPane, int height) {
		getGroupNameRowLocation(rowPane.height, String.valueOf(height), true);
		Vector cells = _access$1702(rowPane);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			getInlinePanels(table, (JetRptTableCell) cells.elementAt(i), true);
		}
		return table;
	}

	public JetRptNewTable getTable(JetRptObject rptObject) {
		if (rptObject == null)
			return null;

		if (rptObject instanceof JetRptNewTable)
			return (JetRptNewTable) rptObject;

		// Walks up the parents. The result is null when the object is not inside a table.
		JetObject obj = (JetObject) rptObject.getParent();
		while (obj != null) {
			if (obj instanceof JetRptNewTable) {
				return (JetRptNewTable) obj;
			}
			obj = (JetObject) obj.getParent();
		}
		return null;
	}

	public JetRptNewTable removeColumn(JetRptNewTable table, int column) {
		if (table.getColumNum() == 1) {
			getSumOnFieldName(table, getHeaderInfo(getAdvOption(table, -1, false, table.getDefaultColumnWidth(), 3, null, false, false)));
		}
		JetRptTableColumn col = table.getTableColumn(column);
		// An unknown column leaves the table unchanged.
		if (col == null)
			return table;

		// The tabular column is deleted before the column object is removed, because
		// getColumnIndex needs the column still in the table.
		if (table.getTabular() != null)
			table.getTabular().deleteGridColumn(table.getColumnIndex(col));
		basicComponentLogic.remove(col);
		getIExpression(table, null);
		getMarks(table, true);
		return table;
	}
	/**
	 * Only cells starting at the column are returned. For example, a cell at xIndex 1 spanning 3
	 * columns belongs to column 1 here but not to column 2.
	 */
	private Vector getHeaderInfo(JetRptTableColumn colpane) {
		Vector columnVector = new Vector();

		JetRptNewTable table = getTable(colpane);

	    int columnIndex = table.getColumnIndex(colpane);

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);

			if (columnIndex == cell.getXIndex()) {
				columnVector.add(cell);   // pick up all cells starting at the column
			}
		}
		return columnVector;
	}
	private Vector getHeaderInfos(JetRptNewTable table, int index) {
		Vector rowVector = new Vector();

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);
			if (index == cell.getYIndex()) {
				rowVector.add(cell);   //pickup the all corresponding cell in the row
			}
		}
		return rowVector;
	}
	/**
	 * Returns every cell the column passes through. A cell at xIndex 1 with colNum 3 covers
	 * columns 1, 2 and 3.
	 */
	private Vector getHeaders(JetRptTableColumn colpane) {
		Vector columnVector = new Vector();

		JetRptNewTable table = getTable(colpane);

	    int columnIndex = table.getColumnIndex(colpane);

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);
			int xIndex = cell.getXIndex();
			int colNum = cell.getColNum();
			if ((columnIndex >= xIndex) && (columnIndex < xIndex + colNum)) {
				columnVector.add(cell);   // pick up all cells belong to the column
			}
		}
		return columnVector;
	}
	private Vector getHeight(JetRptTableRowObject rowPane) {
		JetRptNewTable table = getTable(rowPane);

		// Inline rows own no grid cells.
		if (rowPane.isInline()) return new Vector();
		Vector rowVector = new Vector();

		int index = table.getRowIndex(rowPane);

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);
			int yIndex = cell.getYIndex();
			int rowNum = cell.getRowNum();
			// A cell at yIndex 2 with rowNum 2 covers rows 2 and 3.
			if ((index >= yIndex) && (index < yIndex + rowNum)) {
				rowVector.add(cell);   // pick up all cells belong to the row
			}
		}
		return rowVector;
	}

	private void getIExpression(JetRptNewTable table, IntKeyHashtable idChildren) {
		getIReportOf(table, idChildren, null);
	}

	/**
	 * Rebuilds the cell objects from the tabular row groups. An existing cell is reused first. If
	 * it is missing, one from id2obj is used, and a new cell is created only as a last resort.
	 * Afterwards, cells the tabular no longer lists are removed.
	 */
	private void getIReportOf(JetRptNewTable table, IntKeyHashtable idChildren, IntKeyHashtable id2obj) {
		if (table.getTabular() == null)
			return;
		Tabular tabular = table.getTabular();

		ArrayList groups = tabular.getRowGroup();

		IntVector visibles = new IntVector(); //holds the visible cell id
		for (int i = 0; i < groups.size(); i++) {
			IntVector ids = (IntVector) groups.get(i);
			// Counts the insert position per row, so the cells of each row keep the tabular order,
			// starting at 0.
			Hashtable table2panel = new Hashtable(); //get panel's order in cell
	        int location = 0;
	        for (int gridx = 0; gridx < ids.size(); gridx++) {
				int id = ids.elementAt(gridx);
				visibles.addElement(id);

				int x = tabular.getMinX(id);
				int y = tabular.getMinY(id);
				int colNum = tabular.getGridWidth(id);
				int rowNum = tabular.getGridHeight(id);

				JetRptTableCell cell = table.getTableCell(id);
				boolean removed = false;
				if (cell == null && id2obj != null) {
					cell = (JetRptTableCell) id2obj.get(id);
					removed = true;
				}
				if (cell == null) {
					JetRptTableRowObject row = table.getTableRowObj(y);
					int start = 0;
					Integer obj = (Integer) table2panel.get(row);
					if (obj != null)
						start = obj.intValue();
					cell = new JetRptTableCell(x, y, colNum, rowNum);
					cell.setEditable();
					cell.setId(id);
					basicComponentLogic.add((JetContainable) row, cell, start);
					table2panel.put(row, new Integer(start + 1));
					getAvailableResourceEntitys(cell);
				}
				else {
					JetRptObject parent = null;
					if (removed) {
						// A removed cell has no parent, so it goes to the row object at its top
						// grid row.
						parent = table.getTableRowObj(y);
					}
					else {
						parent = (JetRptObject) cell.getParent();
					}
					int start = 0;
					Integer obj = (Integer) table2panel.get(parent);
					if (obj != null)
						start = obj.intValue();
					basicComponentLogic.add((JetContainable) parent, basicComponentLogic.remove(cell), start);
					table2panel.put(parent, new Integer(start + 1));
					cell.setXIndex(x);
					cell.setYIndex(y);
					cell.setRowNum(rowNum);
					cell.setColNum(colNum);
					if (idChildren != null) {
						Vector children = (Vector) idChildren.get(id);
						if (children != null) {
							Vector cellChildren = cell.getChildren();
							for (int j = 0; j < children.size(); j++) {
								JetRptObject obj0 = (JetRptObject) children.elementAt(j);
								if (!cellChildren.contains(obj0)) {
									basicComponentLogic.add(cell, basicComponentLogic.remove(obj0), -1, false);
									if (obj0 instanceof JRObjectTemplate) {
										// A moved child's width is capped at the cell height in a
										// horizontal table and at the cell width otherwise.
										if (table.horizontal.get() && ((JRObjectTemplate) obj0).width.getUnit() > cell.height.getUnit()) {
											getGroupNameRowLocation(((JRObjectTemplate) obj0).width, String.valueOf(cell.height.getUnit()), true);
										}
										else if (!table.horizontal.get() && ((JRObjectTemplate) obj0).width.getUnit() > cell.width.getUnit()) {
											getGroupNameRowLocation(((JRObjectTemplate) obj0).width, String.valueOf(cell.width.getUnit()), true);
										}
									}
								}
							}
						}
					}
				}
				// Width first, then height, so both match the grid spans.
				getId(table, cell, false);
				getInlinePanels(table, cell, false);
	        }
		}

		Vector celleles = (Vector) table.getTableCells().elements();
		// Walks backwards because removing cells shrinks the list.
		for (int i = celleles.size() - 1; i > -1; i--) {
			JetRptTableCell cell = (JetRptTableCell) celleles.elementAt(i);
			if (!visibles.contains(cell.getId())) {
				basicComponentLogic.remove(cell);
			}
		}
	}
	/**
	 * The cell width is the sum of the spanned column widths. For example, xIndex 1 with colNum 2
	 * and columns 40 and 60 gives 100.
	 */
	private void getId(JetRptNewTable table, JetRptTableCell cell, boolean ratio4Children) {
		int index = cell.getXIndex();
		int colNum = cell.getColNum();
		int colWidth = 0;
		for (int i = 0; i < colNum; i++) {
			// Calculate the cell width:
			colWidth += table.getColumWidth(i + index).getUnit();
		}
		int oldwidth = cell.width.getUnit();
		getGroupNameRowLocation(cell.width, String.valueOf(colWidth), true);
		if (ratio4Children) {
			float ratio = 1;
			// A zero old width keeps the ratio at 1, avoiding division by zero. For example, 50
			// growing to 100 gives a ratio of 2.
			if (oldwidth != 0) {
				ratio = (float)getInstName(colWidth, cell) / getInstName(oldwidth, cell);
			}
			// A horizontal table scales children along y and height when the width changes.
			// Otherwise it scales along x and width. getInlinePanels uses the reverse mapping.
			if (table.horizontal.get()) {
				getIndentX(cell, ratio);
			}
			else {
				getInLineHeaders(cell, ratio);
			}
		}
	}
	private void getInLineHeaders(JetRptTableCell cell, float ratio) {
		Vector children = cell.getChildren();
		for (int idx = 0; idx < children.size(); idx++) {
			JetRptObject obj = (JetRptObject) children.elementAt(idx);
			if (obj instanceof JetRptParagraph) {
				Vector inlineObjects = _access$000((JetRptParagraph) obj);
				for (int j = 0; j < inlineObjects.size(); j++) {
					if (inlineObjects.elementAt(j) instanceof JetRptField)
						getIndentSize(cell, (JetRptField) inlineObjects.elementAt(j), ratio);
				}
			}
			else if (obj instanceof JetRptField) {
				getIndentSize(cell, (JetRptField) obj, ratio);
			}
		}
	}
	/**
	 * A non-positive width is replaced by the cell width instead of being scaled. The int cast
	 * truncates, so 15 times 1.5 gives 22.
	 */
	private void getIndentSize(JetRptTableCell cell, JRObjectTemplate pane, float ratio) {
		getGroupNameRowLocation(pane.x, String.valueOf((int)(pane.x.getUnit() * ratio)), true);
		if (pane.width.getUnit() <= 0) {
			getGroupNameRowLocation(pane.width, String.valueOf(cell.width.getUnit()), true);
		}
		else {
			getGroupNameRowLocation(pane.width, String.valueOf((int)(pane.width.getUnit() * ratio)), true);
		}
	}
	private void getIndentX(JetRptTableCell cell, float ratio) {
		Vector children = cell.getChildren();
		for (int idx = 0; idx < children.size(); idx++) {
			JetRptObject obj = (JetRptObject) children.elementAt(idx);
			if (obj instanceof JetRptParagraph) {
				Vector inlineObjects = _access$000((JetRptParagraph) obj);
				for (int j = 0; j < inlineObjects.size(); j++) {
					if (inlineObjects.elementAt(j) instanceof JetRptField)
						getIndexInChildren(cell, (JetRptField) inlineObjects.elementAt(j), ratio);
				}
			}
			else if (obj instanceof JetRptField) {
				getIndexInChildren(cell, (JetRptField) obj, ratio);
			}
		}
	}

	private void getIndexInChildren(JetRptTableCell cell, JRObjectTemplate pane, float ratio) {
		getGroupNameRowLocation(pane.y, String.valueOf((int)(pane.y.getUnit() * ratio)), true);
		// A non-positive height takes the cell height. Positive values are scaled and truncated.
		if (pane.height.getUnit() <= 0) {
			getGroupNameRowLocation(pane.height, String.valueOf(cell.height.getUnit()), true);
		}
		else {
			getGroupNameRowLocation(pane.height, String.valueOf((int)(pane.height.getUnit() * ratio)), true);
		}
	}

	/**
	 * The cell height is the sum of the spanned row heights. For example, yIndex 0 with rowNum 3
	 * and rows 20 each gives 60.
	 */
	private void getInlinePanels(JetRptNewTable table, JetRptTableCell cell, boolean ratio4Children) {
		int index = cell.getYIndex();
		int rowNum = cell.getRowNum();
		int rowHeight = 0;
		for (int i = 0; i < rowNum; i++) {
			// Calculate the cell height:
			rowHeight += table.getRowHeight(i + index).getUnit();
		}
		int oldheight = cell.height.getUnit();
		getGroupNameRowLocation(cell.height, String.valueOf(rowHeight), true);
		if (ratio4Children) {
			float ratio = 1;
			// A zero old height keeps the ratio at 1.
			if (oldheight != 0) {
				ratio = (float)getInspValue(rowHeight, cell) / getInspValue(oldheight, cell);
			}
			if (table.horizontal.get()) {
				getInLineHeaders(cell, ratio);
			}
			else {
				getIndentX(cell, ratio);
			}
		}
	}
	private int getInspValue(int length, JetRptTableCell cell) {
		return length;
	}
	private int getInstName(int width, JetRptTableCell cell) {
		return width;
	}
}
