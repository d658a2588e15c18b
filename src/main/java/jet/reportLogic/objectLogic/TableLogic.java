/*
 * Declares the operations on table templates and carries no code of its own. Edits of a whole
 * table take the JetRptNewTable first, and most return a JetRptNewTable. Row and column edits name
 * places by the grid indexes and the row and column type numbers listed in the comment below.
 * Group edits take JetRptTableGroup objects, and cell edits take JetRptTableCell objects or
 * Vectors of them.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;
import jet.util.IntVector;

/**
 * Builds and edits table templates: their rows, columns, cells, groups and fields. Row and column
 * indexes are those of the table's grid; row types are 0 table header, 1 table footer, 2 detail,
 * 3 group header, 4 group footer; column types 0 group, 1 detail, 2 summary, 3 plain.
 */
public interface TableLogic {

	public void addField(JetContainable pContainable, JRObjectTemplate component);
	public JetRptTableGroup addGroup(JetRptObject object, String groupBy, String blColName, boolean insertHF);
	/**
	 * rowType takes one of the row type numbers listed above, 0 to 4.
	 */
	public JetRptTableRowObject addRow(JetRptObject other, int rowType);
	public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable table, JetRptTableGroupColumn gtgColumn);
	public JetRptTableGroupColumn changeGHToVertical(JetRptNewTable table, JetRptTableGroupHeader tpGHeader);
	public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject panel);
	/**
	 * Two forms: the second adds a boolean argument to the same table, detail column and group
	 * level.
	 */
	public JetRptNewTable convertDCToGC(JetRptNewTable newTable, JetRptTableDetailColumn detailColumn, int bindingGroupLevel);
	public JetRptNewTable convertDCToGC(JetRptNewTable newTable, JetRptTableDetailColumn detailColumn, int bindingGroupLevel, boolean bFlag);
	public JetRptNewTable convertGCToDC(JetRptNewTable newTable, JetRptTableGroupColumn groupColumn);
	public JetRptNewTable convertGCToDC(JetRptNewTable newTable, JetRptTableGroupColumn groupColumn, boolean bMoveCell);
	public void count(TableInfo info);
	public JetRptNewTable createTable(String[] titles, String[] fields);
	public JetRptNewTable createTable(String[] titles, String[] fields, String[] formats);
	public JetRptNewTable createTable(int nCol, int nRow, int w, boolean bHorizontal);
	public JetRptNewTable createTable(TableInfo ti);
	public JetRptNewTable createTable(int column);
	public JetRptNewTable drillTo(JetRptTableGroup group, String newGroupBy, String newLabelColumn);
	public JetRptNewTable format(JetRptNewTable table, TableInfo info);
	public JetRptNewTable formatGroup(JetRptNewTable table, TableInfo info);
	public List getAvailableRscListForConditionFM(JetRptField field, boolean isForSummaryCondtion);
	public IntVector getBlankClmIndex(JetRptNewTable table);
	public IntVector getBlankRowIndex(JetRptNewTable table);
	public int getColumnNum(JetRptNewTable table);
	public int getColumnWidth(JetRptNewTable table, int columnIndex);
	public DisplayFieldInfo getComponentTitleInfo(JetRptNewTable table);
	public String getGroupByName(JetRptNewTable table, String GroupPanelInstName);
	public JetRptSystemField getGroupName(JetRptTableGroup tableGroup);
	public JetRptTableGroup getGroupPanelBelongsto(JetRptObject field);
	public Vector getGroupPanelInstNames(JetRptNewTable table);
	public Hashtable getIndentSize(JetRptNewTable table, TableInfo info);
	public Hashtable getIndentSize(JetRptNewTable table, int indentSize);
	public Vector getObjectTemplate(JetRptTableCell cell);
	public int getRowNum(JetRptNewTable table);
	public JetRptSortContainer getSortContainer(JetRptNewTable table);
	public JetRptNewTable getTable(JetRptObject rptObject);
	public int getTableBorderWidth(JetRptNewTable table, int index);
	/**
	 * rowidx and colidx are grid indexes as described above, row first.
	 */
	public JetRptTableCell getTableCell(JetRptNewTable table, int rowidx, int colidx);
	public Vector getTableCells(JetRptObject obj);
	public TableInfo getTableInfo(JetRptNewTable table);
	public JetRptTableRowObject getTableRow(JetRptNewTable table, int rowidx);
	public int getTableRowHeight(JetRptNewTable table, int rowIndex);
	public int[] getTableWidthHeight(JetRptNewTable table, boolean withBorder);
	public TransferTableInfo getTranferedTableInfo(JetRptNewTable table);
	public void hideColumn(JetRptNewTable table, int colIndex);
	public void hideColumns(JetRptNewTable table, int[] colIndex);
	public JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean source, int level, Object unit, boolean preserve);
	/**
	 * colType takes one of the column type numbers listed above, 0 to 3, and colPos is a grid
	 * column index; this form returns the new JetRptTableColumn, not the table.
	 */
	public JetRptTableColumn insertColumn(JetRptNewTable table, int colPos, boolean colInsBefore, int width, int colType, Object owner, boolean biAcous);
	public JetRptTableGroup insertGroup(JetRptObject owner, String groupByDataName, String groupBy, boolean groupColVisible, int groupColumnIndex, boolean insertBefore, int groupByDataNameType, String alias);
	public JetRptTableGroup insertGroup(JetRptTableGroup tablegroup, String s, String blColumnName, boolean flag, boolean flag1, int i, boolean flag2, int j, String s2);
	public JetRptTableRowObject insertInlinePanel(JetRptNewTable table, JetContainable container, int location, int yIndex, boolean source, int level);
	public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table, JetContainable container, int location, int yIndex, boolean source, int level);
	/**
	 * rowPos is a grid row index and rowType one of the row type numbers listed above.
	 */
	public JetRptNewTable insertRow(JetRptNewTable table, int rowPos, int rowType, boolean rowInsBefore);
	public boolean isHiddenColumn(JetRptNewTable table, int colIndex);
	/**
	 * Takes the cells as a Vector and returns an int rather than a table, unlike unMerge, which
	 * returns the table.
	 */
	public int merge(Vector mergeCells);
	public JetRptNewTable moveColumn(JetRptNewTable table, int index, int newIndex, boolean lessThan);
	public JetRptNewTable moveColumns(JetRptNewTable tmpTable, int[] selectedIndex, int moveCol, boolean toRight);
	public JetRptNewTable moveGroup(JetRptTableGroup tableGroup1, JetRptTableGroup tableGroup2, boolean br);
	public JetRptNewTable pivotColumn(JetRptNewTable table, int columnIndex, int newColumnIndex);
	public JetRptNewTable pivotGroup(JetRptTableGroup tableGroup1, JetRptTableGroup tableGroup2);
	public void processGroups(JetRptNewTable table);
	public void processStudioTableGroup(JetRptNewTable table, JetRptTableGroup group);
	public JetRptNewTable removeColumn(JetRptNewTable table, int column);
	public JetRptNewTable removeGroup(JetRptTableGroup object);
	public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject panel);
	public JetRptNewTable removeRow(JetRptNewTable table, int row);
	public JetRptSortContainer removeSortContainer(JetRptNewTable table);
	public JetRptNewTable removeTable(JetRptNewTable container);
	public void setBorderWidth(JetRptNewTable table, int width);
	public void setBottomBorderWidth(JetRptNewTable table, int width);
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int width, boolean isFromTabular);
	public JetRptNewTable setHorizontal(JetRptNewTable container, boolean horizantal);
	public void setLeftBorderWidth(JetRptNewTable table, int width);
	public void setRightBorderWidth(JetRptNewTable table, int width);
	public JetRptNewTable setRowHeight(JetRptNewTable table, int row, int height);
	public JetRptNewTable setRowHeight(JetRptNewTable table, int row, int height, boolean ratio4Children);
	public JetRptSortContainer setSortContainer(JetRptNewTable table, JetRptSortContainer sortContainer);
	public void setTopBorderWidth(JetRptNewTable table, int width);
	public void showColumn(JetRptNewTable table, int colIndex);
	public void showColumns(JetRptNewTable table, int[] colIndex);
	public JetRptNewTable unMerge(JetRptTableCell mergedCell);
}
