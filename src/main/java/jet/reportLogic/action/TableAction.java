package jet.reportLogic.action;

import com.jinfonet.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.GroupByRange;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableColumnParamsInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.TreeIterater;

/**
 * Action that creates a table component in the report template and edits it,
 * with undo and redo support.
 */
public class TableAction extends AtomicAction
	implements Creatable, Editable, UndoRedoable
{
	/**
	 * These codes are case labels in edit, undo and setResultInfo. Each must stay distinct, as a
	 * repeated value is a compile error in those switches.
	 */
	public static final int 	EDIT_TABLE_ADD_GROUP 		= 300;
	public static final int 	EDIT_TABLE_HIDE_COLUMN 		= 301;
	public static final int 	EDIT_TABLE_INSERT_COLUMN	= 302;
	public static final int 	EDIT_TABLE_INSERT_COLUMN_WITH_DATA	= 303;
	public static final int 	EDIT_TABLE_INSERT_GROUP		= 304;
	public static final int 	EDIT_TABLE_INSERT_ROW 		= 305;
	public static final int 	EDIT_TABLE_MERGE_CELLS 		= 306;
	public static final int 	EDIT_TABLE_MOVE_COLUMN 		= 307;
	public static final int 	EDIT_TABLE_PIVOT_COLUMN 	= 308;
	public static final int 	EDIT_TABLE_PIVOT_GROUP 		= 309;
	public static final int 	EDIT_TABLE_REMOVE_COLUMN 	= 310;
	public static final int 	EDIT_TABLE_REMOVE_GROUP 	= 311;
	public static final int 	EDIT_TABLE_REMOVE_ROW 		= 312;
	public static final int 	EDIT_TABLE_SET_BORDER_WIDTH 	= 313;
	public static final int 	EDIT_TABLE_SET_COLUMN_WIDTH 	= 314;
	public static final int 	EDIT_TABLE_SET_HORIZONTAL 	= 315;
	public static final int 	EDIT_TABLE_SET_ROW_HEIGHT 	= 316;
	public static final int 	EDIT_TABLE_SHOW_COLUMN 		= 317;
	public static final int 	EDIT_TABLE_UNMERGE 		= 318;
	public static final int 	EDIT_TABLE_FORMAT 		= 319;
	public static final int 	EDIT_TABLE_DRILL_GROUP 		= 320;
	public static final int 	EDIT_TABLE_HIDE_COLUMNS 	= 321;
	public static final int 	EDIT_TABLE_SHOW_COLUMNS 	= 322;
	public static final int 	EDIT_TABLE_REMOVE_INLINE_PANEL 	= 323;
	public static final int 	EDIT_TABLE_INSERT_INLINE_PANEL 	= 324;
	public static final int 	EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS 	= 325;
	public static final int 	EDIT_TABLE_FORMAT_GROUP 	= 326;

	/**
	 * The two convert codes are numbered out of order; only their distinctness matters.
	 */
	public static final int 	EDIT_TABLE_CONVERT_DC_TO_GC		= 328;
	public static final int 	EDIT_TABLE_CONVERT_GC_TO_DC		= 327;

	public static final int		EDIT_TABLE_MOVE_COLUMNS			= 329;
	
	public static final int 	EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL	= 330;

	public static final int 	EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL	= 331;

	public static final int		EDIT_TABLE_AGGRAGATE_ON_DC			= 332;
	
	public static final int		EDIT_TABLE_MOVE_GROUP			= 333;
	
	/**
	 * Set by create for a new table, or by initEdit for an edit; every do and undo step works on
	 * it.
	 */
	private JetRptNewTable table;
	private boolean redoable;
	private boolean undoable;
	private int editType;
	/**
	 * Each prepare method fills params in a fixed order. The do method then appends entries;
	 * saveTableState appends three. Undo reads all of them by index and removes the appended ones,
	 * so a redo through edit appends them again at the same indexes. Changing what a do method
	 * appends means changing its undo to match.
	 */
	private List params;
	/**
	 * Read from the table when the edit is prepared. applyTableStyle uses it for new cells when
	 * the table does not inherit its style.
	 */
	private Vector styleList;
	/**
	 * Objects in params are stored as int[] paths from this root and looked up again at do and
	 * undo time. restoreTableState replaces the table's children with copies, so a held reference
	 * would point to an object that is no longer in the table.
	 */
	private JetObject posRoot;
	/**
	 * When null, create adds no title field.
	 */
	private DisplayFieldInfo titleInfo;

	/*(non JSDoc)
	 * Constructor of TableAction
	 */
	public TableAction()
	{
		super(-1);
	}

	/*(non JSDoc)
	 * Initialize the action.
	 *
	 * @param int the type of action
	 */
	private void initAction(int actionType)
	{
		// Both flags stay false until the action runs; doAtomicAction sets undoable only for
		// edits.
		this.actionType = actionType;
		redoable = false;
		undoable = false;
	}

	/**
	 * Prepare to create a new table to the report template.
	 *
	 * @param width width of the table.
	 * @param rows the row number of the initial table.
	 * @param columns the column number of the initial table.
	 * @param hasHeader if the table template has a header.
	 */
	public void prepareToCreate(int width, int rows, int columns, boolean hasHeader)
	{
		prepareToCreate(width, rows, columns, hasHeader, null);
	}

	/**
	 * Prepare to create a new table to the report template.
	 *
	 * @param width width of the table.
	 * @param rows the row number of the initial table.
	 * @param columns the column number of the initial table.
	 * @param hasHeader if the table template has a header.
	 * @param titleInfo the info of the title field created for the table.
	 */
	public void prepareToCreate(int width, int rows, int columns, boolean hasHeader,
			DisplayFieldInfo titleInfo)
	{
		// Type 1 selects create. create reads these by index, so the order width, rows, columns,
		// header must stay.
		initAction(1);
		params = new LinkedList();
		params.add(new Integer(width));
		params.add(new Integer(rows));
		params.add(new Integer(columns));
		params.add(new Boolean(hasHeader));
		this.titleInfo = titleInfo;
	}

	/**
	 * Prepare to create a new table to the report template.
	 *
	 * @param info TableInfo
	 */
	public void prepareToCreate(TableInfo info)
	{
		prepareToCreate(info, null);
	}

	/**
	 * Prepare to create a new table to the report template.
	 *
	 * @param info TableInfo
	 * @param titleInfo DisplayFieldInfo
	 */
	public void prepareToCreate(TableInfo info, DisplayFieldInfo titleInfo)
	{
		// A lone TableInfo at entry 0; create tells this form from the four-value form by the type
		// of that entry.
		initAction(1);
		params = new LinkedList();
		params.add(info);
		this.titleInfo = titleInfo;
	}

	/*(non JSDoc)
	 * Prepare to edit the table
	 */
	private void initEdit(int flag, Object obj)
	{
		// Type 4 routes doAtomicAction, undo and redo to the edit switches. posRoot is taken here
		// so the positions the prepare methods store are relative to this table.
		initAction(4);
		editType = flag;
		table = (JetRptNewTable)obj;
		styleList = table.styleList.get();
		posRoot = getCheckPosRoot(table);
	}

	/**
	 * Prepare to add a new group to the table.
	 *
	 * @param tableCell cell which contain the group (inculde the grouping fields).
	 * @param title group title.
	 * @param blName business-logic name of field.
	 * @param definedTitle boolean.
	 * @param rows group rows.
	 */
	public void prepareToAddGroup(Object tableObj, Object tableCell, String title,
			String blName, boolean definedTitle, int rows)
	{
		initEdit(EDIT_TABLE_ADD_GROUP, tableObj);
		params = new LinkedList();
		// Entries 0 to 4. doAddGroup appends the new group's position at 5 and the recorded indent
		// properties at 6.
		params.add(checkPos(posRoot, (JetRptObject)tableCell));
		params.add(title);
		params.add(blName);
		params.add(new Boolean(definedTitle));
		params.add(new Integer(rows));
	}

	/**
	 * Preprare to hide one column in the table.
	 *
	 * @param column index of the column to hide.
	 */
	public void prepareToHideColumn(Object tableObj, int column)
	{
		initEdit(EDIT_TABLE_HIDE_COLUMN, tableObj);
		params = new LinkedList();
		params.add(new Integer(column));
		// Records whether the column was already hidden, so undo does not show a column that was
		// hidden before this edit.
		boolean hidden = ObjectLogicFactory.getTableLogic().isHiddenColumn((JetRptNewTable)tableObj, column);
		params.add(new Boolean(hidden));
	}

	/**
	 * Preprare to hide columns in the table.
	 *
	 * @param columns indexes of the columns to hide.
	 */
	public void prepareToHideColumn(Object tableObj, int[] columns)
	{
		initEdit(EDIT_TABLE_HIDE_COLUMNS, tableObj);
		params = new LinkedList();
		// No prior state is kept for the several-column form; undo shows every listed column.
		params.add(columns);
	}

	/**
	 * Prepare to insert a column to the table.
	 *
	 * @param refColumnIndex the insert position reference index.
	 * @param direction the direction of inserting.
	 * @param columnWidth the width of new column.
	 * @param type the type of new column.
	 */
	public void prepareToInsertClm(Object tableObj, int refColumnIndex, int direction,
			int columnWidth, int type)
	{
		initEdit(EDIT_TABLE_INSERT_COLUMN, tableObj);
		params = new LinkedList();
		TableColumnParamsInfo info = new TableColumnParamsInfo(null, (JetRptNewTable)tableObj);
		info.setRefColumnIndex(refColumnIndex);
		info.setDirection(direction);
		info.setColumnwidth(columnWidth);
		info.setColumnType(type);
		params.add(info);
	}

	/**
	 * Prepare to insert a column to the table.
	 *
	 * @param refColumnIndex the insert position reference index.
	 * @param direction the direction of inserting.
	 * @param dataField the field with data to insert.
	 * @param columnTitle JetRptField
	 */
	public void prepareToInsertClmWithData(Object tableObj, int refColumnIndex, int direction,
			JetRptField dataField, JetRptField columnTitle)
	{
		TableColumnParamsInfo info = new TableColumnParamsInfo(null, (JetRptNewTable)tableObj);
		info.setRefColumnIndex(refColumnIndex);
		info.setDirection(direction);
		info.setField(dataField);
		info.setLabel(columnTitle);

		prepareToInsertClmWithData(tableObj, info);
	}

	/**
	 * Prepare to insert a column to the table.
	 *
	 * @param refColumnIndex the insert position reference index.
	 * @param direction the direction of inserting.
	 * @param dataField the field with data to insert.
	 * @param columnTitle JetRptField
	 * @param columnWidth the width of new column.
	 * @param columnType the type of new column.
	 */
	public void prepareToInsertClmWithData(Object tableObj, int refColumnIndex, int direction,
			JetRptField dataField, JetRptField columnTitle, int columnWidth, int columnType)
	{
		TableColumnParamsInfo info = new TableColumnParamsInfo(null, (JetRptNewTable)tableObj);
		info.setRefColumnIndex(refColumnIndex);
		info.setDirection(direction);
		info.setField(dataField);
		info.setLabel(columnTitle);
		info.setColumnwidth(columnWidth);
		info.setColumnType(columnType);

		prepareToInsertClmWithData(tableObj, info);
	}

	/**
	 * Prepare to insert a column to the table.
	 *
	 * @param info TableColumnParamsInfo
	 */
	public void prepareToInsertClmWithData(Object tableObj, TableColumnParamsInfo info)
	{
		initEdit(EDIT_TABLE_INSERT_COLUMN_WITH_DATA, tableObj);
		params = new LinkedList();
		params.add(info);
	}

	/**
	 * Prepare to insert a group to the table.
	 *
	 * @param info the parameters of the group to insert.
	 */
	public void prepareToInsertGroup(Object tableObj, TableGroupParamsInfo info)
	{
		initEdit(EDIT_TABLE_INSERT_GROUP, tableObj);
		params = new LinkedList();
		params.add(info);
		// The null placeholder keeps index 1 filled, so the three saveTableState entries always
		// land at 2, 3 and 4, where undoInsertGroup reads them.
		if (info.getRefGroup() != null)
		{
			params.add(checkPos(posRoot, info.getRefGroup()));
		}
		else
		{
			params.add(null);
		}
	}

	/**
	 * Prepare to insert a row to the table.
	 *
	 * @param rowIndex the index of the insert position.
	 * @param rowHeight the row height of this new row.
	 * @param direction the insert direction.
	 */
	public void prepareToInsertRow(Object tableObj, int rowIndex, int rowHeight, int direction)
	{
		initEdit(EDIT_TABLE_INSERT_ROW, tableObj);
		params = new LinkedList();
		params.add(new Integer(rowIndex));
		params.add(new Integer(rowHeight));
		// A direction of 99 or 97 is stored as true. do and undo then use rowIndex as the new
		// row's index when true, and rowIndex + 1 otherwise.
		params.add(((direction == 99 || direction == 97) ?
				new Boolean(true) : new Boolean(false)));
	}

	/**
	 * Prepare to insert an inline row to the table template.
	 *
	 * @param row JetRptTableGroup
	 * @param index the insert position index.
	 * @param refIndex the reference index of the new panel.
	 * @param direction the inserting direction.
	 */
	public void prepareToInsertInlineRow(Object tableObj, Object row, int index,
			int refIndex, int direction)
	{
		initEdit(EDIT_TABLE_INSERT_INLINE_PANEL, tableObj);
		params = new LinkedList();
		params.add(checkPos(posRoot, (JetRptTableGroup)row));
		params.add(new Integer(index));
		params.add(new Integer(refIndex));
		params.add(((direction == 99 || direction == 97) ?
				new Boolean(true) : new Boolean(false)));
	}

	/**
	 * Prepare to merge cells.
	 *
	 * @param cells a vector of JetRptTableCells which need to be merged.
	 */
	public void prepareToMergeCells(Object tableObj, Vector cells)
	{
		initEdit(EDIT_TABLE_MERGE_CELLS, tableObj);
		params = new LinkedList();
		Vector poses = new Vector(cells.size());
		int[] pos = null;
		for (int i = 0; i < cells.size(); i++)
		{
			JetRptTableCell cell = (JetRptTableCell)cells.get(i);
			// Stored as {x, y}. doMergeCells passes them to getTableCell as (y, x), row first.
			pos = new int[] { cell.getXIndex(), cell.getYIndex() };
			poses.add(pos);
		}
		params.add(poses);
	}

	/**
	 * Prepare to move a column position.
	 *
	 * @param fromColumnNumber the source column index.
	 * @param insertPos the target column index.
	 * @param insertDirection the direction of the insertion, before or after the target.
	 */
	public void prepareToMoveColumn(Object tableObj, int fromColumnNumber, int insertPos,
			int insertDirection)
	{
		initEdit(EDIT_TABLE_MOVE_COLUMN, tableObj);
		params = new LinkedList();
		params.add(new Integer(fromColumnNumber));
		params.add(new Integer(insertPos));
		params.add(((insertDirection == 99 || insertDirection == 97) ?
				new Boolean(true) : new Boolean(false)));
	}

	/**
	 * Prepare to move columns' position.
	 *
	 * @param columnNumber the source column indexes.
	 * @param insertPos The target column index.
	 * @param insertDirection The direction of the insertion.
	 * @param tableObj Object
	 */
	public void prepareToMoveColumns(Object tableObj, int[] columnNumber, 
					   int insertPos, int insertDirection)
	{
		initEdit(EDIT_TABLE_MOVE_COLUMNS, tableObj);
		params = new LinkedList();
		params.add(columnNumber);
		params.add(new Integer(insertPos));
		params.add(((insertDirection == 99 || insertDirection == 97) ?
				new Boolean(true) : new Boolean(false)));		
	}
	
	/**
	 * Prepare to pivot a column.
	 *
	 * @param column1 the column index.
	 * @param column2 the column index.
	 */
	public void prepareToPivotColumn(Object tableObj, int column1, int column2)
	{
		initEdit(EDIT_TABLE_PIVOT_COLUMN, tableObj);
		params = new LinkedList();
		params.add(new Integer(column1));
		params.add(new Integer(column2));
	}

	/**
	 * Prepare to pivot a group.
	 *
	 * @param row1 JetRptTableGroup
	 * @param row2 JetRptTableGroup
	 */
	public void prepareToPivotGroup(Object tableObj, Object row1, Object row2)
	{
		initEdit(EDIT_TABLE_PIVOT_GROUP, tableObj);
		params = new LinkedList();
		params.add(checkPos(posRoot, (JetRptTableGroup)row1));
		params.add(checkPos(posRoot, (JetRptTableGroup)row2));
	}

	/**
	 * Prepare to move a group position.
	 *
	 * @param row1 JetRptTableGroup
	 * @param row2 JetRptTableGroup
	 * @param insertDirection the direction of the insertion, before or after the target.
	 * @param tableObj Object
	 */
	public void prepareToMoveGroup(Object tableObj, Object row1, Object row2,
			int insertDirection)
	{
		initEdit(EDIT_TABLE_MOVE_GROUP, tableObj);
		params = new LinkedList();
		params.add(checkPos(posRoot, (JetRptTableGroup)row1));
		params.add(checkPos(posRoot, (JetRptTableGroup)row2));
		params.add(((insertDirection == 99 || insertDirection == 97) ?
				new Boolean(true) : new Boolean(false)));
	}

	/**
	 * Prepare to remove a column.
	 *
	 * @param columnIndex index of the column.
	 */
	public void prepareToRemoveColumn(Object tableObj, int columnIndex)
	{
		initEdit(EDIT_TABLE_REMOVE_COLUMN, tableObj);
		params = new LinkedList();
		params.add(new Integer(columnIndex));
	}

	/**
	 * Prepare to remove the inline panel.
	 *
	 * @param rowIndex index.
	 * @param tableObj Object
	 */
	public void prepareToRemoveInlinePanel(Object tableObj, int rowIndex)
	{
		initEdit(EDIT_TABLE_REMOVE_INLINE_PANEL, tableObj);
		params = new LinkedList();
		params.add(new Integer(rowIndex));
	}

	/**
	 * Prepare to remove a group from the table.
	 *
	 * @param tableRow the group to remove.
	 * @param level the group level.
	 */
	public void prepareToRemoveGroup(Object tableObj, Object tableRow, int level)
	{
		initEdit(EDIT_TABLE_REMOVE_GROUP, tableObj);
		params = new LinkedList();
		params.add(checkPos(posRoot, (JetRptObject)tableRow));
		params.add(new Integer(level));
	}

	/**
	 * Prepare to remove a row from the table.
	 *
	 * @param row index.
	 */
	public void prepareToRemoveRow(Object tableObj, int row)
	{
		initEdit(EDIT_TABLE_REMOVE_ROW, tableObj);
		params = new LinkedList();
		params.add(new Integer(row));
	}

	/**
	 * Prepare to set border width of the table template.
	 *
	 * @param borderWidth int.
	 */
	public void prepareToSetBorderWidth(Object tableObj, int borderWidth)
	{
		initEdit(EDIT_TABLE_SET_BORDER_WIDTH, tableObj);
		params = new LinkedList();
		params.add(new Integer(borderWidth));
		// The old border width is recorded at index 1 before the change; undo sets it back.
		params.add(new Integer(table.borderWidth.getUnit()));
	}

	/**
	 * Prepare to set width of the column in the table.
	 *
	 * @param column the column to operate.
	 * @param columnWidth the new column width for the column.
	 * @param tableObj Object
	 */
	public void prepareToSetColumnWidth(Object tableObj, int column, int columnWidth)
	{
		// Column width defaults updateTemplate to true, while row height defaults it to false.
		prepareToSetColumnWidth(tableObj, column, columnWidth, true);
	}

	/**
	 * Prepare to set width of the column in the table.
	 *
	 * @param column the column to operate.
	 * @param columnWidth the new column width for the column.
	 * @param tableObj Object
	 */
	public void prepareToSetColumnWidth(Object tableObj, int column, int columnWidth,
			boolean updateTemplate)
	{
		initEdit(EDIT_TABLE_SET_COLUMN_WIDTH, tableObj);
		params = new LinkedList();
		params.add(new Integer(column));
		params.add(new Integer(columnWidth));
		// The old width goes to index 2 for undo. Index 3 is passed to setColumnWidth as isSingle.
		params.add(new Integer(table.getColumWidth(column).getUnit()));
		params.add(new Boolean(updateTemplate));
	}

	/**
	 * Prepare to set horizontal property of the table.
	 *
	 * @param horizontal the new horizontal value.
	 */
	public void prepareToSetHorizontal(Object tableObj, boolean horizontal)
	{
		initEdit(EDIT_TABLE_SET_HORIZONTAL, tableObj);
		params = new LinkedList();
		params.add(new Boolean(horizontal));
		// undoSetHorizontal restores from the state doSetHorizontal saves after these two entries,
		// at indexes 2 to 4.
		params.add(table.horizontal.getValue());
	}

	/**
	 * Prepare to set row height of the table.
	 *
	 * @param row index.
	 * @param rowHeight
	 * @param tableObj Object
	 */
	public void prepareToSetRowHeight(Object tableObj, int row, int rowHeight)
	{
		prepareToSetRowHeight(tableObj, row, rowHeight, false);
	}

	/**
	 * Prepare to set row height of the table.
	 *
	 * @param row index.
	 * @param rowHeight
	 * @param updateTemplate boolean
	 * @param tableObj Object
	 */
	public void prepareToSetRowHeight(Object tableObj, int row, int rowHeight, boolean updateTemplate)
	{
		initEdit(EDIT_TABLE_SET_ROW_HEIGHT, tableObj);
		params = new LinkedList();
		params.add(new Integer(row));
		params.add(new Integer(rowHeight));
		// The old height goes to index 2 for undo. Index 3 is passed to setRowHeight as isSingle.
		params.add(new Integer(table.getRowHeight(row).getUnit()));
		params.add(new Boolean(updateTemplate));
	}

	/**
	 * Prepare to show the column.
	 *
	 * @param column number.
	 */
	public void prepareToShowColumn(Object tableObj, int column)
	{
		initEdit(EDIT_TABLE_SHOW_COLUMN, tableObj);
		params = new LinkedList();
		params.add(new Integer(column));
		// Undo hides the column again only if it was hidden before.
		boolean hidden = ObjectLogicFactory.getTableLogic().isHiddenColumn((JetRptNewTable)tableObj, column);
		params.add(new Boolean(hidden));
	}

	/**
	 * Prepare to show the columns.
	 *
	 * @param columns numbers.
	 */
	public void prepareToShowColumn(Object tableObj, int[] columns)
	{
		initEdit(EDIT_TABLE_SHOW_COLUMNS, tableObj);
		params = new LinkedList();
		params.add(columns);
	}

	/**
	 * Prepare to unmerge.
	 *
	 * @param cell JetRptTableCell.
	 * @param tableObj Object
	 */
	public void prepareToUnMerge(Object tableObj, Object cell)
	{
		initEdit(EDIT_TABLE_UNMERGE, tableObj);
		params = new LinkedList();
		table = (JetRptNewTable)tableObj;
		// Stored as {x, y}; doUnMerge reads them back row first.
		int[] cellPos = new int[] { ((JetRptTableCell)cell).getXIndex(),
				((JetRptTableCell)cell).getYIndex() };
		params.add(cellPos);
	}

	/**
	 * Prepare to change the inline status of panels.
	 *
	 * @param tableObj
	 * @param rows the row objects to change.
	 */
	public void prepareToChangeInlinePanelStatus(Object tableObj, Object[] rows)
	{
		initEdit(EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS, tableObj);
		params = new LinkedList();
		Vector poses = new Vector();
		for (int i = 0; i < rows.length; i++)
		{
			poses.add(checkPos(posRoot, (JetRptTableRowObject) rows[i]));
		}
		params.add(poses);
	}

	/**
	 * Prepare to change group headers to vertical.
	 *
	 * @param tableObj
	 * @param rows the group headers to change.
	 */
	public void prepareToChangeTableGHToVertical(Object tableObj, Object[] rows)
	{
		initEdit(EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL, tableObj);
		params = new LinkedList();
		Vector poses = new Vector();
		for (int i = 0; i < rows.length; i++)
		{
			poses.add(checkPos(posRoot, (JetRptTableRowObject) rows[i]));
		}
		params.add(poses);
	}

	/**
	 * Prepare to change group columns to horizontal.
	 *
	 * @param tableObj
	 * @param columns the group columns to change.
	 */
	public void prepareToChangeTableGCToHorizontal(Object tableObj, Object[] columns)
	{
		initEdit(EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL, tableObj);
		params = new LinkedList();
		Vector poses = new Vector();
		for (int i = 0; i < columns.length; i++)
		{
			poses.add(checkPos(posRoot, (JetRptTableColumn) columns[i]));
		}
		params.add(poses);
	}

	/** 
	 * Prepare to format the groups of the table.
	 *
	 * @param tableObj
	 * @param tableInfo
	 */
	public void prepareToFormatGroup(Object tableObj, TableInfo tableInfo)
	{
		initEdit(EDIT_TABLE_FORMAT_GROUP, tableObj);
		Vector children = tableInfo.getChildren();
		// Group infos are processed before the TableInfo is stored, so unmatched groups are
		// already collapsed into their parents when the info is applied.
		for (int i = 0; children != null && i < children.size(); i++)
		{
			Object child = children.get(i);
			if (child instanceof GroupInfo)
			{
				processGroupInfo(tableInfo, (GroupInfo)child);
			}
		}
		params = new LinkedList();
		params.add(tableInfo);
	}

	/**
	 * Prepare to format the table.
	 *
	 * @param tableObj
	 * @param tableInfo
	 */
	public void prepareToFormat(Object tableObj, TableInfo tableInfo)
	{
		initEdit(EDIT_TABLE_FORMAT, tableObj);
		// Unmatched display and group infos are removed before storing, so do and redo apply the
		// same pruned TableInfo.
		removeUnmatchedInfo(tableInfo);
		params = new LinkedList();
		params.add(tableInfo);
	}

	/**
	 * Removes the detail display infos whose data do not match and processes the groups.
	 *
	 * @param tableInfo the table info to process.
	 */
	private void removeUnmatchedInfo(TableInfo tableInfo)
	{
		DetailInfo dInfo = findDetailInfo(tableInfo);
		if (dInfo != null)
		{
			Vector displays = dInfo.getDisplayInfos();
			if (displays != null)
			{
				// Walks backwards so that removing an entry does not shift the ones still to be
				// visited.
				for (int j = displays.size() - 1; j >= 0; j--)
				{
					DisplayFieldInfo dis = (DisplayFieldInfo)displays.get(j);
					if (!dis.isDataMatch())
					{
						dInfo.removeDisplayInfo(dis);
					}
				}
			}
		}
		Vector children = tableInfo.getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
		{
			Object child = children.get(i);
			if (child instanceof GroupInfo)
			{
				processGroupInfo(tableInfo, (GroupInfo)child);
			}
		}
	}

	/**
	 * @param obj a TableInfo or GroupInfo
	 * @return the first detail info found in the tree, or null
	 */
	private DetailInfo findDetailInfo(Object obj)
	{
		Vector children = null;
		if (obj instanceof TableInfo)
		{
			children = ((TableInfo)obj).getChildren();
		}
		else if (obj instanceof GroupInfo)
		{
			children = ((GroupInfo)obj).getChildren();
		}
		for (int i = 0; children != null && i < children.size(); i++)
		{
			Object child = children.get(i);
			if (child instanceof DetailInfo)
			{
				return (DetailInfo)child;
			}
			else if (child instanceof GroupInfo)
			{
				// Returns whatever the first GroupInfo child yields, null included; later siblings
				// are not searched.
				return findDetailInfo((GroupInfo)child);
			}
		}

		return null;
	}

	/**
	 * When Data Match is false, the group is removed and its children move to its parent;
	 * otherwise an edited group gets the default format of its field.
	 * @param tableInfo
	 * @param groupInfo
	 */
	private void processGroupInfo(TableInfo tableInfo, GroupInfo groupInfo)
	{
		Object parent = groupInfo.getParent();
		Vector children = null;
		// For an unmatched group, its children are appended to the parent and the group is
		// removed. The parent's whole child list is then walked below, so the moved children are
		// processed too.
		if (!groupInfo.isDataMatch())
		{
			children = groupInfo.getChildren();
			if (parent instanceof GroupInfo)
			{
				for (int i = 0; children != null && i < children.size(); i++)
				{
					((GroupInfo)parent).addChild(children.get(i));
				}
				((GroupInfo)parent).removeChild(groupInfo);
				children = ((GroupInfo)parent).getChildren();
			}
			else if (parent instanceof TableInfo)
			{
				for (int i = 0; children != null && i < children.size(); i++)
				{
					((TableInfo)parent).addChild(children.get(i));
				}
				((TableInfo)parent).removeChild(groupInfo);
				children = ((TableInfo)parent).getChildren();
			}
		}
		else
		{
			// Status 2 gives the group field the default format of its data resource.
			if (groupInfo.getActionStatus() == 2)
			{
				DataSet dataSet = tableInfo.getDataSet();
				JetUResourceEntity entity = null;
				// Resource type 0 is looked up by field name in the JetRptDataSet. Other types are
				// resolved through the business-logic node. When that node is not a
				// DataElementInfo, entity stays null and getDefaultFormat receives null.
				if (dataSet.getDataResourceType() == 0)
				{
					entity = ObjectLogicFactory.getDataSetLogic().getResourceByName(
							(JetRptDataSet)dataSet, groupInfo.getGroupFieldName());
				}
				else
				{
					IReport iReport = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
					Scope scope = new Scope(iReport, dataSet);
					BLNode node = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getBLNodeByBLQualifyName(
							scope, groupInfo.getGroupFieldInfo().getBLName());
					if (node instanceof DataElementInfo)
					{
						DataElementInfo info = (DataElementInfo)node;
						entity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
								dataSet.getCurrentUniverse(), iReport,
								dataSet.getDataSourceName(), dataSet.getQueryName(),
								dataSet.getBlName(), dataSet.getDataResourceType(),
								info);
					}
				}
				groupInfo.getGroupFieldInfo().setProperty(
						"Format",
						ObjectLogicFactory.getDataSetLogic().getDefaultFormat(entity, null));
			}
			children = groupInfo.getChildren();
		}
		for (int i = 0; children != null && i < children.size(); i++)
		{
			Object child = children.get(i);
			if (child instanceof GroupInfo)
			{
				processGroupInfo(tableInfo, (GroupInfo)child);
			}
		}
	}

	/**
	 * Prepare to drill a group to another field.
	 *
	 * @param tableObj
	 * @param row the group to drill.
	 * @param groupBy the new group-by name.
	 * @param blName the new business-logic column name.
	 */
	public void prepareToDrillGroup(Object tableObj, Object row, String groupBy,
			String blName)
	{
		initEdit(EDIT_TABLE_DRILL_GROUP, tableObj);
		params = new LinkedList();
		params.add(checkPos(posRoot, (JetRptTableGroup)row));
		params.add(groupBy);
		params.add(blName);
		// The current group-by and business-logic column go to indexes 3 and 4, so undoDrillGroup
		// can drill back to them.
		params.add(((JetRptTableGroup)row).groupBy.toUnitString());
		params.add(((JetRptTableGroup)row).blColumnName.toUnitString());
		Vector groups = new Vector();
		JetRptSystemField rowLabel = ObjectLogicFactory.getTableLogic().getGroupName(
				(JetRptTableGroup)row);
		if (rowLabel != null)
		{
			groups.add(rowLabel);
		}

		// Keys are int[] positions, and arrays hash by identity. The map is therefore only
		// enumerated, in undoDrillGroup, and never looked up with a new array.
		Hashtable groupNames = new Hashtable();
		for (int i = 0; i < groups.size(); i++)
		{
			JetRptObject group = (JetRptObject)groups.elementAt(i);
			groupNames.put(checkPos(posRoot, group), getPropertyValues(group));
		}
		JetRptTextField grouping = getGroupTitleField((JetRptNewTable)tableObj, (JetRptTableGroup)row);
		if (grouping != null)
		{
			groupNames.put(checkPos(posRoot, grouping), getPropertyValues(grouping));
		}
		params.add(groupNames);
	}

	/**
	 * @param table JetRptNewTable
	 * @param tableGroup JetRptTableGroup
	 * @return the first text field in the header cell of the group's first group column
	 */
	private JetRptTextField getGroupTitleField(JetRptNewTable table, JetRptTableGroup tableGroup)
	{
		Vector groupColumns = table.getTableGroupColumns(tableGroup);
		// Returns null when the group has no group column, when the header cell is missing, or
		// when the cell holds no text field.
		if (groupColumns.size() <= 0)
		{
			return null;
		}
		JetRptTableHeader header = table.getTableHeader();
		JetRptTableCell cell = ObjectLogicFactory.getTableLogic().getTableCell(table, table.getRowIndex(header),
				table.getColumnIndex((JetRptObject)groupColumns.elementAt(0)));
		Vector objectTs = null;
		if (cell != null)
		{
			objectTs = ObjectLogicFactory.getTableLogic().getObjectTemplate(cell);
		}
		for (int i = 0; objectTs != null && i < objectTs.size(); i++)
		{
			Object objectT = objectTs.get(i);
			if (objectT instanceof JetRptTextField)
			{
				return (JetRptTextField)objectT;
			}
		}

		return null;
	}

	/**
	 * @param jro JetRptObject
	 * @return property names mapped to their unit string values
	 */
	private Hashtable getPropertyValues(JetRptObject jro)
	{
		Hashtable group = new Hashtable();
		Hashtable props = jro.getProperties();

		Enumeration en = props.keys();
		while (en.hasMoreElements())
		{
			String propName = (String)en.nextElement();
			JetProperty prop = (JetProperty)props.get(propName);
			String propValue = prop.toUnitString();
			// Properties with a null unit string are skipped, so undo resets only properties that
			// had a value.
			if (propValue != null)
			{
				group.put(propName, propValue);
			}
		}

		return group;
	}

	/**
	 * @param tableObj
	 * @param gcifCln the group column to convert.
	 * @param insertCLMOnRight boolean
	 */
	public void prepareToConvertGCToDC(Object tableObj, JetRptTableGroupColumn gcifCln, boolean insertCLMOnRight)
	{
		initEdit(EDIT_TABLE_CONVERT_GC_TO_DC, tableObj);
		params = new LinkedList();
		params.add(checkPos(posRoot, gcifCln));
		params.add(Boolean.valueOf(insertCLMOnRight));
	}

	/**
	 * @param tableObj
	 * @param dcifCln the detail column to convert.
	 * @param rowNo int
	 * @param insertROWOnBottom boolean
	 */
	public void prepareToConvertDCToGC(Object tableObj, JetRptTableDetailColumn dcifCln,
			int rowNo, boolean insertROWOnBottom)
	{
		initEdit(EDIT_TABLE_CONVERT_DC_TO_GC, tableObj);
		params = new LinkedList();
		params.add(checkPos(posRoot, dcifCln));
		params.add(new Integer(rowNo));
		params.add(Boolean.valueOf(insertROWOnBottom));
	}

	/** 
	 * @param tableObj 
	 * @param specFunc the column index.
	 * @param object the field to add.
	 */
	public void prepareToAggragateOnDC(Object tableObj, int specFunc, Object object)
	{
		initEdit(EDIT_TABLE_AGGRAGATE_ON_DC, tableObj);
		params = new LinkedList();		
		params.add(Integer.valueOf(specFunc));
		params.add(object);
	}

	/*(non JSDoc)
	 * Do the action.
	 */
	protected Object doAtomicAction()
	{
		// Type 1 creates and type 4 edits. Only an edit is marked undoable.
		switch (this.actionType)
		{
		case 1:
			create();
			break;
		case 4:
			edit();
			undoable = true;
			break;
		default:
			break;
		}

		// For a create this is the new table.
		return table;
	}

	/**
	 * Do create.
	 */
	public void create()
	{
		// The two prepareToCreate forms are told apart by the type of entry 0.
		if (params.get(0) instanceof TableInfo)
		{
			TableInfo tInfo = (TableInfo)params.get(0);
			table = ObjectLogicFactory.getTableLogic().createTable(tInfo);
		}
		else
		{
			// The logic takes the column count, the width, the height and the orientation: the
			// rows share the height of that many default rows; a table without a header loses it.
			table = ObjectLogicFactory.getTableLogic().createTable(
				((Integer)params.get(2)).intValue(),
				((Integer)params.get(0)).intValue(),
				((Integer)params.get(1)).intValue() * 1200,
				false);
			if (!((Boolean)params.get(3)).booleanValue())
				ObjectLogicFactory.getTableLogic().removeRow(table, 0);
		}
		if (titleInfo != null)
		{
			JetRptTitleTextField title = (JetRptTitleTextField)ObjectLogicFactory.getSimpleComponentLogic().createField(titleInfo);
			// The title is linked both ways: the table holds it and it belongs to the table.
			table.setTitleObject(title);
			title.setBelongTo(table);
		}
	}

	/**
	 * Do create
	 *
	 * @return table object
	 */
	public Object getCreation()
	{
		return table;
	}

	/**
	 * Do the action.
	 */
	public void edit()
	{
		switch (editType)
		{
		case EDIT_TABLE_ADD_GROUP :
			doAddGroup();
			break;
		case EDIT_TABLE_INSERT_COLUMN :
			doInsertColumn();
			break;
		case EDIT_TABLE_HIDE_COLUMN :
			doHideColumn();
			break;
		case EDIT_TABLE_UNMERGE :
			doUnMerge();
			break;
		case EDIT_TABLE_MERGE_CELLS :
			doMergeCells();
			break;
		case EDIT_TABLE_FORMAT :
			doFormat();
			break;
		case EDIT_TABLE_DRILL_GROUP :
			doDrillGroup();
			break;
		case EDIT_TABLE_HIDE_COLUMNS :
			doHideColumns();
			break;
		case EDIT_TABLE_INSERT_INLINE_PANEL :
			doInsertInlinePanel();
			break;
		case EDIT_TABLE_INSERT_GROUP :
			doInsertGroup();
			break;
		case EDIT_TABLE_INSERT_ROW :
			doInsertRow();
			break;
		case EDIT_TABLE_MOVE_COLUMN :
			doMoveColumn();
			break;
		case EDIT_TABLE_PIVOT_COLUMN :
			doPivotColumn();
			break;
		case EDIT_TABLE_PIVOT_GROUP :
			doPivotGroup();
			break;
		case EDIT_TABLE_INSERT_COLUMN_WITH_DATA :
			doInsertColumnWithData();
			break;
		case EDIT_TABLE_REMOVE_COLUMN :
			doRemoveColumn();
			break;
		case EDIT_TABLE_REMOVE_GROUP :
			doRemoveGroup();
			break;
		case EDIT_TABLE_REMOVE_ROW :
			doRemoveRow();
			break;
		case EDIT_TABLE_SET_BORDER_WIDTH :
			doSetBorderWidth();
			break;
		case EDIT_TABLE_SET_COLUMN_WIDTH :
			doSetColumnWidth();
			break;
		case EDIT_TABLE_SET_HORIZONTAL :
			doSetHorizontal();
			break;
		case EDIT_TABLE_SHOW_COLUMN :
			doShowColumn();
			break;
		case EDIT_TABLE_SHOW_COLUMNS :
			doShowColumns();
			break;
		case EDIT_TABLE_SET_ROW_HEIGHT :
			doSetRowHeight();
			break;
		case EDIT_TABLE_REMOVE_INLINE_PANEL :
			doRemoveInlinePanel();
			break;
		case EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS :
			doChangeInlinePanelStatus();
			break;
		case EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL :
			doChangeGHToVertical();
			break;
		case EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL :
			doChangeGCToHorizontal();
			break;
		case EDIT_TABLE_FORMAT_GROUP :
			doFormatGroup();
			break;
		case EDIT_TABLE_CONVERT_DC_TO_GC :
			doConvertDCToGC();
			break;
		case EDIT_TABLE_CONVERT_GC_TO_DC :
			doConvertGCToDC();
			break;
		case EDIT_TABLE_AGGRAGATE_ON_DC :
			doAggregateOnDC();
			break;
		case EDIT_TABLE_MOVE_COLUMNS :
			doMoveColumns();
			break;
		case EDIT_TABLE_MOVE_GROUP :
			doMoveGroup();
			break;
		}

		// Also runs on redo, which comes through edit.
		setResultInfo(editType);
	}

	/**
	 * Undo the action.
	 */
	public Object undo()
	{
		switch (this.actionType)
		{
		// A create has nothing to undo here, but the flags below still flip.
		case 1:
			break;
		case 4:
			switch (editType)
			{
			case EDIT_TABLE_ADD_GROUP :
				undoAddGroup();
				break;
			case EDIT_TABLE_INSERT_COLUMN :
				undoInsertColumn();
				break;
			case EDIT_TABLE_HIDE_COLUMN :
				undoHideColumn();
				break;
			case EDIT_TABLE_UNMERGE :
				undoUnMerge();
				break;
			case EDIT_TABLE_MERGE_CELLS :
				undoMergeCells();
				break;
			case EDIT_TABLE_FORMAT :
				undoFormat();
				break;
			case EDIT_TABLE_DRILL_GROUP :
				undoDrillGroup();
				break;
			case EDIT_TABLE_HIDE_COLUMNS :
				undoHideColumns();
				break;
			case EDIT_TABLE_INSERT_INLINE_PANEL :
				undoInsertInlinePanel();
				break;
			case EDIT_TABLE_INSERT_GROUP :
				undoInsertGroup();
				break;
			case EDIT_TABLE_INSERT_ROW :
				undoInsertRow();
				break;
			case EDIT_TABLE_MOVE_COLUMN :
				undoMoveColumn();
				break;
			case EDIT_TABLE_PIVOT_COLUMN :
				undoPivotColumn();
				break;
			case EDIT_TABLE_PIVOT_GROUP :
				undoPivotGroup();
				break;
			case EDIT_TABLE_INSERT_COLUMN_WITH_DATA :
				undoInsertColumnWithData();
				break;
			case EDIT_TABLE_REMOVE_COLUMN :
				undoRemoveColumn();
				break;
			case EDIT_TABLE_REMOVE_GROUP :
				undoRemoveGroup();
				break;
			case EDIT_TABLE_REMOVE_ROW :
				undoRemoveRow();
				break;
			case EDIT_TABLE_SET_BORDER_WIDTH :
				undoSetBorderWidth();
				break;
			case EDIT_TABLE_SET_COLUMN_WIDTH :
				undoSetColumnWidth();
				break;
			case EDIT_TABLE_SET_HORIZONTAL :
				undoSetHorizontal();
				break;
			case EDIT_TABLE_SHOW_COLUMN :
				undoShowColumn();
				break;
			case EDIT_TABLE_SHOW_COLUMNS :
				undoShowColumns();
				break;
			case EDIT_TABLE_SET_ROW_HEIGHT :
				undoSetRowHeight();
				break;
			case EDIT_TABLE_REMOVE_INLINE_PANEL :
				undoRemoveInlinePanel();
				break;
			case EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS :
				undoChangeInlinePanelStatus();
				break;
			case EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL :
				undoChangeGHToVertical();
				break;
			case EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL :
				undoChangeGCToHorizontal();
				break;
			case EDIT_TABLE_FORMAT_GROUP :
				undoFormatGroup();
				break;
			case EDIT_TABLE_CONVERT_DC_TO_GC :
				undoConvertDCToGC();
				break;
			case EDIT_TABLE_CONVERT_GC_TO_DC :
				undoConvertGCToDC();
				break;
			case EDIT_TABLE_AGGRAGATE_ON_DC :
				undoAggregateOnDC();
				break;
			case EDIT_TABLE_MOVE_COLUMNS :
				undoMoveColumns();
				break;
			case EDIT_TABLE_MOVE_GROUP :
				undoMoveGroup();
				break;
			}

			break;
		}
		setResultInfo(editType);

		// After an undo only redo is allowed. Redo re-runs edit, which appends again the entries
		// undo removed.
		undoable = false;
		redoable = true;

		return table;
	}

	/**
	 * Redo the action.
	 *
	 * @return table
	 */
	public Object redo()
	{
		switch (this.actionType)
		{
		case 1:
			break;
		case 4:
			// Falls through to default, which only breaks.
			this.edit();
		default:
			break;
		}
		undoable = true;
		redoable = false;

		return table;
	}

	/**
	 * Generate reverse action.
	 *
	 * @return AtomicAction a reverse action of the current action.
	 */
	public AtomicAction getConverse()
	{
	    // Undo and redo are carried out by this object's own undo and redo methods.
	    return null;
	}

	/**
	 * Whether this action can be undone.
	 *
	 * @return boolean
	 */
	public boolean isUndoable()
	{
		return undoable;
	}

	/**
	 * Whether this action can be redone.
	 *
	 * @return boolean
	 */
	public boolean isRedoable()
	{
		return redoable;
	}

	/**
	 * Adds the group and records its position and the changed indent properties.
	 */
	private void doAddGroup()
	{		
		int[] addPos = (int[])params.get(0);
		JetRptObject tableCell = (JetRptObject)getObjAtPos(posRoot, addPos);
		JetRptTableGroup tableGroup = ObjectLogicFactory.getTableLogic().addGroup(
			tableCell,
			(String)params.get(2),
			(String)params.get(1),
			(Boolean)params.get(3));

		// Appended at index 5; undoAddGroup finds the new group through it.
		params.add(checkPos(posRoot, tableGroup));
		JetRptNewTable groupTable = ObjectLogicFactory.getTableLogic().getTable(tableCell);
		if (groupTable != null)
		{		
			Hashtable editHash = ObjectLogicFactory.getTableLogic().getIndentSize(groupTable,
					((Integer)params.get(4)).intValue());
			// Old values of the indent properties are recorded before setProperties changes them,
			// then appended at index 6.
			Hashtable hash = new Hashtable(0);			
			saveProperties(hash, editHash);

			params.add(hash);

			ObjectLogicFactory.getViewLogic().setProperties(table, editHash, true);
		}		

		// Only the new group's header and footer rows get the table style.
		Vector iObjectTemplate = tableGroup.getChildren() == null ? new Vector() : tableGroup.getChildren();
		Vector hIObjectTemplate = new Vector(0);

		for (int i = 0; i < iObjectTemplate.size(); i++)
		{
			Object objectT = iObjectTemplate.elementAt(i);
			if (objectT instanceof JetRptTableGroupHeader || objectT instanceof JetRptTableGroupFooter)
			{
				hIObjectTemplate.add(objectT);
			}
		}
		applyTableStyle(hIObjectTemplate);
	}

	private void undoAddGroup()
	{
		// Properties are restored before the group is removed.
		Hashtable groupNames = (Hashtable)params.get(6);
		restoreProperties(groupNames);
		int[] addPos = (int[])params.get(5);
		JetRptTableGroup editObject = (JetRptTableGroup)getObjAtPos(this.posRoot, addPos);
		ObjectLogicFactory.getTableLogic().removeGroup(editObject);

		// Removes index 6, then 5, so a redo appends them at the same indexes.
		for (int i = 0; i < 2; i++)
		{
			params.remove(6 - i);
		}
	}

	private void doDrillGroup()
	{
		int[] addPos = (int[])params.get(0);
		JetRptTableGroup editObject = (JetRptTableGroup)getObjAtPos(this.posRoot, addPos);
		ObjectLogicFactory.getTableLogic().drillTo(editObject, (String)params.get(1), (String)params.get(2));
	}

	private void undoDrillGroup()
	{
		int[] addPos = (int[])params.get(0);
		JetRptTableGroup editObject = (JetRptTableGroup)getObjAtPos(this.posRoot, addPos);
		// Drills back to the group-by and business-logic name recorded when the edit was prepared.
		ObjectLogicFactory.getTableLogic().drillTo(editObject, (String)params.get(3), (String)params.get(4));

		// restore the saved properties of the group name fields
		Hashtable groupNames = (Hashtable)params.get(5);
		Enumeration en = groupNames.keys();
		while (en.hasMoreElements())
		{
			int[] key = (int[])en.nextElement();
			JetObject object = getObjAtPos(this.posRoot, key);
			Hashtable props = (Hashtable)groupNames.get(key);
			Enumeration propKeys = props.keys();
			while (propKeys.hasMoreElements())
			{
				String propKey = (String)propKeys.nextElement();
				object.nameToProperty(propKey).setUnitValue((String)props.get(propKey));
			}
		}
	}

	private void doFormatGroup()
	{
		// Entry 0 is the TableInfo; saveTableState appends the copy at 1, values at 2 and flags at
		// 3.
		saveTableState();
		TableInfo tableInfo = (TableInfo)params.get(0);
		ObjectLogicFactory.getTableLogic().formatGroup(table, tableInfo);
		Hashtable newStyle = ObjectLogicFactory.getTableLogic().getIndentSize(table, tableInfo);
		ObjectLogicFactory.getViewLogic().setProperties(table, newStyle, true);
	}

	private void undoFormatGroup()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChange = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChange);
		// The number of entries saveTableState appends.
		int redoCount = 3;
		removeLastParams(redoCount);
	}

	/**
	 * Removes the given number of entries from the end of the parameter list.
	 *
	 * @param redoCount number of entries to remove.
	 */
	private void removeLastParams(int redoCount)
	{
		// Removes from the end. The caller must pass exactly the number of entries its do method
		// appended.
		for (int i = 0; i < redoCount; i++)
		{
			params.remove(params.size() - 1);
		}
	}

	private void doFormat()
	{
		// saveTableState fills 1 to 3; newStyle is appended at 4.
		saveTableState();
		TableInfo tableInfo = (TableInfo)params.get(0);
		ObjectLogicFactory.getTableLogic().format(table, tableInfo);
		// Collects the old values of the indent and style properties before each setProperties.
		// undoFormat drops it along with the rest.
		Hashtable newStyle = new Hashtable();
		Hashtable newStyle2 = ObjectLogicFactory.getTableLogic().getIndentSize(table, tableInfo);
		saveProperties(newStyle, newStyle2);
		ObjectLogicFactory.getViewLogic().setProperties(table, newStyle2, true);
		
		Hashtable newStyle3 = new Hashtable(0);
		try
		{
			newStyle3 = getStyleProps(ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table), table, 
					tableInfo.getStyle(), tableInfo.isStyleInherit(), false);
		}
		catch (JCSSException e)
		{
			// On a CSS failure newStyle3 stays empty, so only the indent changes are applied.
			JRLog.trace(6, e);
		}
		saveProperties(newStyle, newStyle3);

		ObjectLogicFactory.getViewLogic().setProperties(table, newStyle3, true);
		params.add(newStyle);
	}

	/**
	 * Records the current value of the property under the position of its owner.
	 *
	 * @param groupNames
	 * @param prop
	 */
	private void saveProperty(Hashtable groupNames, JetProperty prop)
	{
		JetObject object = prop.getParent();
		Hashtable props = (Hashtable)groupNames.get(object);
		if (props == null)
		{
			props = new Hashtable(0);
			groupNames.put(checkPos(this.posRoot, (JetRptObject)object), props);
		}
		// Values are unit strings keyed by the JetProperty itself; restoreProperties passes these
		// maps to setProperties.
		props.put(prop, prop.toUnitString());
	}

	/**
	 * @param newStyle the table to record into.
	 * @param style the properties to record.
	 */
	private void saveProperties(Hashtable newStyle, Hashtable style)
	{
		Enumeration en = style.keys();
		while (en.hasMoreElements())
		{
			JetProperty prop = (JetProperty)en.nextElement();
			saveProperty(newStyle, prop);
		}
	}

	/**
	 * @param groupNames
	 */
	private void restoreProperties(Hashtable groupNames)
	{
		Enumeration en = groupNames.keys();
		while (en.hasMoreElements())
		{
			int[] key = (int[])en.nextElement();
			Hashtable props = (Hashtable)groupNames.get(key);
			if (this.posRoot != null)
			{
				JetObject object = getObjAtPos(this.posRoot, key);

				Enumeration propKeys = props.keys();
				while (propKeys.hasMoreElements())
				{
					JetProperty propKey = (JetProperty)propKeys.nextElement();
					object.nameToProperty(propKey.getName());
				}
			}
			// Runs even when posRoot is null, applying the recorded values to the table.
			ObjectLogicFactory.getViewLogic().setProperties(table, props, true);
		}
	}

	private void undoFormat()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChange = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChange);

		// Descending order keeps the lower indexes valid while removing. Index 4 is newStyle; 1 to
		// 3 are the saveTableState entries.
		params.remove(4);
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}

	private void doHideColumn()
	{
		ObjectLogicFactory.getTableLogic().hideColumn(table, (Integer)params.get(0));
	}

	private void undoHideColumn()
	{
		boolean isHidden = ((Boolean)params.get(1)).booleanValue();
		// Shows the column only if it was not hidden before the edit.
		if (!isHidden)
		{
			ObjectLogicFactory.getTableLogic().showColumn(table, (Integer)params.get(0));
		}
	}

	private void doHideColumns()
	{
		int[] obj = (int[])params.get(0);
		ObjectLogicFactory.getTableLogic().hideColumns(table, obj);
	}

	private void undoHideColumns()
	{
		int[] obj = (int[])params.get(0);
		ObjectLogicFactory.getTableLogic().showColumns(table, obj);
	}

	private void doInsertColumn()
	{
		TableColumnParamsInfo tableColumnParams = (TableColumnParamsInfo)params.get(0);
		int columnwidth = tableColumnParams.getColumnwidth();
		// A width of zero or less falls back to the table's default column width.
		if (columnwidth <= 0)
		{
			columnwidth = table.getDefaultColumnWidth();
		}

		boolean isDirectionNorth = tableColumnParams.getDirection() == 99
			|| tableColumnParams.getDirection() == 97;
		insertEmptyColumn(
			tableColumnParams.getRefColumnIndex(),
			isDirectionNorth,
			columnwidth,
			tableColumnParams.getColumnType());
	}

	/**
	 * @param refColumnIndex
	 * @param isDirectionNorth
	 * @param columnwidth
	 * @param columnType
	 */
	private void insertEmptyColumn(
		int refColumnIndex,
		boolean isDirectionNorth,
		int columnwidth,
		int columnType)
	{
		if (columnwidth > 0)
		{
			ObjectLogicFactory.getTableLogic().insertColumn(
				table,
				refColumnIndex,
				isDirectionNorth,
				columnwidth,
				columnType,
				null
				,false
				);
		}
		else
		{
			ObjectLogicFactory.getTableLogic().insertColumn(
				table,
				refColumnIndex,
				isDirectionNorth,
				table.getDefaultColumnWidth(),
				columnType,
				null,false);
		}
		// The new column sits at the reference index when inserting north, else one to its right:
		// reference 2 gives 2 or 3.
		int newColIndex = isDirectionNorth ? refColumnIndex : refColumnIndex + 1;
		JetRptTableColumn tblColumn = table.getTableColumn(newColIndex);
		Vector cells = table.getTableCells(tblColumn);
		// Cells spanning more than one column are dropped, so only cells wholly inside the new
		// column are styled. The walk goes backwards so removal does not skip entries.
		for (int i = cells.size() - 1; i >= 0; i--)
		{
			if (((JetRptTableCell)cells.elementAt(i)).getColNum() != 1)
			{
				cells.remove(i);
			}
		}
		applyTableStyle(cells);
	}

	private void undoInsertColumn()
	{
		TableColumnParamsInfo tableColumnParams = (TableColumnParamsInfo)params.get(0);
		
		boolean isDirectionNorth = tableColumnParams.getDirection() == 99
			|| tableColumnParams.getDirection() == 97;
		int newColIndex = isDirectionNorth ? tableColumnParams.getRefColumnIndex() : tableColumnParams.getRefColumnIndex() + 1;
		// A reference index of -1 means the column was appended last: with 5 columns it is index
		// 4.
		if (tableColumnParams.getRefColumnIndex() == -1)
		{
			newColIndex = table.getColumNum() - 1;
		}

		deleteColumn(newColIndex);
	}

	/**
	 * @param newColIndex
	 */
	private void deleteColumn(int newColIndex)
	{
		ObjectLogicFactory.getTableLogic().removeColumn(table, newColIndex);
	}

	private void doInsertColumnWithData()
	{
		TableColumnParamsInfo tableColumnParams = (TableColumnParamsInfo)params.get(0);
		int columnwidth = tableColumnParams.getColumnwidth();
		if (columnwidth <= 0)
		{
			columnwidth = table.getDefaultColumnWidth();
		}
		boolean isDirectionNorth = tableColumnParams.getDirection() == 99
			|| tableColumnParams.getDirection() == 97;
		insertColumnWithData(tableColumnParams.getRefColumnIndex(),
			isDirectionNorth,
			columnwidth,
			(JetObject)tableColumnParams.getField(),
			(JetObject)tableColumnParams.getLabel(),
			tableColumnParams.getColumnType(),
			tableColumnParams.getGcGroup());
	}

	private void insertColumnWithData(
		int refColumnIndex,
		boolean isDirectionNorth,
		int columnwidth,
		JetObject objectT,
		JetObject objectT2,
		int columnType,
		JetRptTableGroup gcGroup)
	{
		int type = columnType;
		String blField = "";
		if (objectT instanceof JetRptDBField)
		{
			blField = ((JetRptDBField)objectT).blColumnName.get();
			// A blank business-logic name falls back to the database column name.
			if (blField == null || blField.trim().length() == 0)
			{
				blField = ((JetRptDBField)objectT).columnName.get();
			}
		}
		else if (objectT instanceof JetRptParameterField)
		{
			blField = ((JetRptParameterField)objectT).param.get();
		}
		else
		{
			// Any other kind of field is placed in header and detail without forcing the detail
			// row visible.
			type = 3;
		}
		// column type 0 is bound to the group instead of a field name
		Object insertColumn = blField;
		// Type 0 binds the column to the group instead of a field name.
		if (type == 0)
		{
			insertColumn = gcGroup;
		}
		if (columnwidth > 0)
		{
			ObjectLogicFactory.getTableLogic().insertColumn(
				table,
				refColumnIndex,
				isDirectionNorth,
				columnwidth,
				type,
				insertColumn,
				false);
		}
		else
		{
			ObjectLogicFactory.getTableLogic().insertColumn(
				table,
				refColumnIndex,
				isDirectionNorth,
				table.getDefaultColumnWidth(),
				type,
				insertColumn,
				false
				);
		}
		int newColIndex = isDirectionNorth ? refColumnIndex : refColumnIndex + 1;
		if (refColumnIndex == -1)
		{
			newColIndex = table.getColumNum() - 1;
		}
		Hashtable isStyleChanged = new Hashtable();
		Vector reObjectT = new Vector();
		switch (type)
		{
			// Type 0 adds no field objects, but the entries below are still appended.
			case 0 :
				break;
			case 1 :
				reObjectT.addAll(this.addToHeaderAndDetail(newColIndex, objectT, objectT2, true, isStyleChanged));
				break;
			case 2 :
				reObjectT.addAll(this.addAggregateFields(newColIndex, objectT, objectT2, isStyleChanged, true));
				break;
			case 3 :
				reObjectT.addAll(this.addToHeaderAndDetail(newColIndex, objectT, objectT2, false, isStyleChanged));
				break;
			default :
				return;
		}
		// The style changes go to index 1 and the added objects' positions to 2.
		// undoInsertColumnWithData reads and then removes both.
		params.add(isStyleChanged);
		Vector id = new Vector();
		for (int i = 0; i < reObjectT.size(); i++)
		{
			id.add(checkPos(this.posRoot, (JetRptObject)reObjectT.elementAt(i)));
		}
		params.add(id);
		applyTableStyle(ObjectLogicFactory.getTableLogic().getTableCells(table.getTableColumn(newColIndex)));
	}

	/**
	 * Adds the field to the rows where the aggregate of a database field belongs.
	 *
	 * @param newColIndex
	 * @param objectT
	 * @param objectT2
	 * @param isStyleChanged
	 * @param repeat
	 * @return the added objects
	 */
	private Vector addAggregateFields(int newColIndex, JetObject objectT, JetObject objectT2,
			Hashtable isStyleChanged, boolean repeat)
	{
		if (objectT instanceof JetRptDBField)
		{
			String columnName = ((JetRptDBField)objectT).columnName.get();
			String blColumnName = ((JetRptDBField)objectT).blColumnName.get();
			// A non-empty business-logic name takes the summary path with no group-by, which adds
			// the field at every group level.
			if (blColumnName != null && blColumnName.trim().length() != 0)
			{
				return addSummaryFields(newColIndex, objectT, objectT2, null, null,
					isStyleChanged, false, repeat);
			}
			DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(table);
			Object o = dataSet.getResourceByName(columnName);
			// A summary supplies its own group-by and range function. A dynamic summary makes
			// addSummaryFields parse the group-by as a level number.
			if (o instanceof JetUSummary)
			{
				return addSummaryFields(newColIndex, objectT, objectT2,
					((JetUSummary)o).getGroupByFld(), ((JetUSummary)o).getSpecFunc(),
					isStyleChanged, ReportTools.isUseDynamicSummary((JetUSummary)o), repeat);
			}
			if (o instanceof JetUFormula)
			{
				if (ReportTools.getFormulaType(dataSet.getCurrentUniverse(), dataSet.getDataSourceName(),
						(JetUFormula)o) == 103)
				{
					Object[] groupings = getFormulaGroupBy((JetUFormula)o);
					if (groupings == null)
					{
						return new Vector();
					}
					String column1 = (String)groupings[0];
					boolean isDataOverwrite = ((Boolean)groupings[1]).booleanValue();
					if (column1 == null)
					{
						return new Vector();
					}
					return addSummaryFields(newColIndex, objectT, objectT2,
						column1, null, isStyleChanged, isDataOverwrite, repeat);
				}
				return new Vector();
			}

			// Any other resource goes to the header and detail rows.
			return this.addToHeaderAndDetail(newColIndex, objectT, objectT2, false, isStyleChanged);
		}

		return this.addToHeaderAndDetail(newColIndex, objectT, objectT2, false, isStyleChanged);
	}

	/**
	 * Returns the group-by of the formula: the lowest level number with TRUE when it groups
	 * by level, otherwise the innermost group panel name with FALSE; null when a group-by
	 * name is not a group panel of the table.
	 * @param formula
	 * @return Object[] {String, Boolean}
	 */
	private Object[] getFormulaGroupBy(JetUFormula formula)
	{
		Object[] result = new Object[2];
		Vector groupBys = formula.getGroupByVector();
		Vector panelsNames = table.getGroupPanels();
		Vector panelsUpperNames = new Vector();
		for (Iterator iter = panelsNames.iterator(); iter.hasNext();)
		{
			JetRptGroupPanel groupPanel = (JetRptGroupPanel)iter.next();
			// Panel names are upper-cased, but each group-by name is compared as given, so only an
			// upper-case group-by name matches.
			panelsUpperNames.add(groupPanel.groupBy.get().toUpperCase());
		}
		boolean bGroupbyInPanleNames = true;
		boolean bGroupbyID = false;
		int panelLevel = -1;
		String name = null;
		// minId starts at 0, so only negative ids lower it: "-2" and "1" give "-2", while "1" and
		// "3" give "0".
		int minId = 0;
		for (Iterator iter = groupBys.iterator(); iter.hasNext();)
		{
			String gb = (String)iter.next();
			try
			{
				int id = Integer.parseInt(gb);
				bGroupbyID = true;
				if (id < minId)
				{
					minId = id;
				}
			}
			catch (NumberFormatException e)
			{
				if (!bGroupbyInPanleNames || !panelsUpperNames.contains(gb))
				{
					// Once one name misses, the flag stays false for the rest of the loop.
					bGroupbyInPanleNames = false;
				}
				else
				{
					int index = panelsUpperNames.indexOf(gb);
					// The panel with the highest index wins.
					if (index > panelLevel)
					{
						panelLevel = index;
						name = gb;
					}
				}
			}
		}
		// Any numeric id makes the result a level. Even then, one unknown name makes the whole
		// result null.
		if (bGroupbyID)
		{
			if (!bGroupbyInPanleNames)
			{
				return null;
			}
			else
			{
				result[0] = String.valueOf(minId);
				result[1] = Boolean.TRUE;
				return result;
			}
		}
		else
		{
			if (!bGroupbyInPanleNames)
			{
				return null;
			}
			else
			{
				result[0] = name;
				result[1] = Boolean.FALSE;
				return result;
			}
		}
	}

	/**
	 * Adds the title to the table header and the field to the rows of the groups
	 * the summary is calculated on.
	 *
	 * @param newColIndex
	 * @param obj
	 * @param obj2
	 * @param groupByChar group-by name, or level number when isDataOverwrite
	 * @param specFuncChar
	 * @param isStyleChanged
	 * @param isDataOverwrite
	 * @param repeat
	 * @return the added objects
	 */
	private Vector addSummaryFields(int newColIndex, JetObject obj, JetObject obj2,
			String groupByChar, String specFuncChar, Hashtable isStyleChanged,
			boolean isDataOverwrite, boolean repeat)
	{
		Vector repeatCells = new Vector();

		int rowLength = table.getRowNum();
		int hIndex = 0;
		int headerIndex = -1;
		// Finds the first table header row; headerIndex stays -1 when there is none.
		JetRptTableRowObject rh = table.getTableRowObj(hIndex);
		while (hIndex < rowLength)
		{
			if (rh instanceof JetRptTableHeader)
			{
				headerIndex = hIndex;
				break;
			}
			rh = table.getTableRowObj(++hIndex);
		}
		// title.
		if (obj2 != null && headerIndex != -1)
		{
			JetObject tmpObj2 = addToCell(headerIndex, newColIndex, obj2, isStyleChanged, false);
			if (tmpObj2 != null)
			{
				repeatCells.add(tmpObj2);
			}
		}
		if (obj == null)
		{
			return repeatCells;
		}
		Vector allRows = table.getAllRows();
		Vector container = new Vector();
		container.add(table);

		if (groupByChar != null)
		{
			if (!isDataOverwrite)
			{
				// A blank group-by targets the table itself.
				boolean matchGB = groupByChar.trim().length() == 0;
				int i = 0;
				while (i < container.size())
				{
					Object c = container.elementAt(i);
					if (c instanceof JetRptTableGroup)
					{
						// A group matches only when both its group-by and its range description
						// match, with null and blank treated as equal.
						if (!matchGB && this.isSameName(groupByChar, ((JetRptTableGroup)c).groupBy.get())
								&& this.isSameName(specFuncChar, getRangeDescription((JetRptTableGroup)c)))
						{
							Vector returnValue = addToGroupRows((JetRptObject)c, newColIndex, obj, allRows, isStyleChanged, repeat);
							if (returnValue != null)
							{
								repeatCells.addAll(returnValue);
							}
							return repeatCells;
						}
						// Descends into the first table or group found and restarts the scan
						// there.
						container = ((JetRptObject)c).getChildren();
						i = 0;
					}
					else if (c instanceof JetRptNewTable)
					{
						// an empty group-by means the table itself.
						if (matchGB)
						{
							Vector returnValue = addToGroupRows((JetRptObject)c, newColIndex, obj, allRows, isStyleChanged, repeat);
							if (returnValue != null)
							{
								repeatCells.addAll(returnValue);
							}
							return repeatCells;
						}
						container = ((JetRptObject)c).getChildren();
						i = 0;
					}
					else
					{
						i++;
					}
				}
				return repeatCells;
			}
			// For level n of zero or less, the first -n levels are skipped. With -2, the table and
			// the first group are skipped and the field is added from the second group down. A
			// level above zero adds nothing.
			int level = Integer.parseInt(groupByChar);
			int currentLevel = 0;
			if (level <= 0)
			{
				int prefixNum = -level;
				int i = 0;
				while (i < container.size())
				{
					// table or group.
					Object o = container.elementAt(i);
					if (!(o instanceof JetRptTableGroup) && !(o instanceof JetRptNewTable))
					{
						i++;
						continue;
					}
					if (currentLevel >= prefixNum)
					{
						// The copy is taken before adding, because the passed object itself is
						// placed; the next level gets the fresh copy.
						JetObject objNew = obj.deepDupWithName();
						Vector returnValue = addToGroupRows((JetRptObject)o, newColIndex, obj, allRows, isStyleChanged, repeat);
						if (returnValue != null)
						{
							repeatCells.addAll(returnValue);
						}
						obj = objNew;
					}
					container = ((JetRptObject)o).getChildren();
					i = 0;
					currentLevel++;
				}
			}
		}
		else
		{
			// With no group-by, the field is added at every level.
			for (int i = 0; i < container.size(); i++)
			{
				Object o = container.elementAt(i);
				if (o instanceof JetRptTableGroup || o instanceof JetRptNewTable)
				{
					JetObject objNew = obj.deepDupWithName();
					Vector returnValue = addToGroupRows((JetRptObject)o, newColIndex, obj, allRows, isStyleChanged, repeat);
					if (returnValue != null)
					{
						repeatCells.addAll(returnValue);
					}
					container = ((JetRptObject)o).getChildren();
					i = 0;
					obj = objNew;
				}
			}
		}
		return repeatCells;
	}

	/**
	 * @param groupByChar
	 * @param blColumnName
	 * @return true when both are empty or they are equal ignoring case
	 */
	private boolean isSameName(String groupByChar, String blColumnName)
	{
		if ((groupByChar == null || groupByChar.trim().length() == 0)
			&& (blColumnName == null || blColumnName.trim().length() == 0))
		{
			return true;
		}
		if (groupByChar == null || blColumnName == null)
		{
			return false;
		}

		return groupByChar.equalsIgnoreCase(blColumnName);
	}

	/**
	 * @param object
	 * @return the description of the group's range function, or null
	 */
	private String getRangeDescription(JetRptTableGroup object)
	{
		SpecialFunction specialFunction = object.getSpecialFunction();
		if (specialFunction != null && specialFunction instanceof GroupByRange)
		{
			return ((GroupByRange)specialFunction).getSimpleDescription();
		}

		return null;
	}

	/**
	 * Adds a copy of the field to the visible footers of the table or group; uses the
	 * visible headers, or else the hidden footers, when there is none.
	 *
	 * @param container the table or group.
	 * @param newColIndex
	 * @param obj
	 * @param allRows all rows of the table.
	 * @param isStyleChanged
	 * @param repeat
	 */
	private Vector addToGroupRows(JetRptObject container, int newColIndex, JetObject obj, Vector allRows,
			Hashtable isStyleChanged, boolean repeat)
	{
		if (!(container instanceof JetRptNewTable) && !(container instanceof JetRptTableGroup))
		{
			return null;
		}
		Vector header = container.getChildren();
		Vector noGroupNodes = new Vector();
		Vector groupHeadNodes = new Vector();
		Vector groupFootNodes = new Vector();
		// Children are scanned last to first. The table footer always counts, group footers only
		// when visible, group headers only when visible.
		for (int i = header.size() - 1; i >= 0; i--)
		{
			Object head = header.elementAt(i);
			if (head instanceof JetRptTableFooter)
			{
				noGroupNodes.add((JetRptTableRowObject)head);
			}
			else if (head instanceof JetRptTableGroupFooter)
			{
				if (!((JetRptTableRowObject)head).invisible.get())
				{
					noGroupNodes.add((JetRptTableRowObject)head);
				}
				else
				{
					groupFootNodes.add((JetRptTableRowObject)head);
				}
			}
			else if (head instanceof JetRptTableGroupHeader && !((JetRptTableRowObject)head).invisible.get())
			{
				groupHeadNodes.add((JetRptTableRowObject)head);
			}
		}

		// Fallback order: visible footers, else visible group headers, else hidden group footers.
		if (noGroupNodes.size() == 0)
		{
			if (groupHeadNodes.size() != 0)
			{
				noGroupNodes = groupHeadNodes;
			}
			else
			{
				noGroupNodes = groupFootNodes;
			}
		}

		Vector nodes = new Vector();
		if (noGroupNodes.size() > 0)
		{
			for (int i = 0; i < noGroupNodes.size(); i++)
			{
				JetRptTableRowObject node = (JetRptTableRowObject)noGroupNodes.elementAt(i);
				
				// The passed object goes into the first row and each later row gets a copy made
				// before the add.
				JetObject node3 = obj.deepDupWithName();
				nodes.add(addToCell(allRows.indexOf(node), newColIndex, obj, isStyleChanged, repeat));
				obj = node3;
			}
		}
		return nodes;
	}

	/**
	 * Adds the field to the cell at the given row and column.
	 *
	 * @param position row index.
	 * @param newColIndex column index.
	 * @param field
	 * @param isStyleChanged
	 * @param justPos whether to adjust the position of the field in the cell.
	 */
	private JetObject addToCell(int position, int newColIndex, JetObject field, Hashtable isStyleChanged,
			boolean justPos)
	{
		JetRptTableCell cell = ObjectLogicFactory.getTableLogic().getTableCell(table, position, newColIndex);

		if (field instanceof JRObjectTemplate)
		{
			if (justPos)
			{
				// In a multi-column cell, the field is offset so it ends at the right edge of
				// column newColIndex, counting visible columns from 0. Widths 100, 80 (hidden) and
				// 120 with newColIndex 2 and field width 90 give 220 - 90 = 130. A negative result
				// is clamped to 0. A horizontal table uses height and y instead.
				if (cell.getColNum() > 1)
				{
					int columWidth = 0;
					for (int i = 0; i <= newColIndex; i++)
					{
						JetRptTableColumn column = table.getTableColumn(i);
						if (!column.isInvisible())
						{
							columWidth += column.getWidth().getUnit();
						}
					}
					int addLength = 0;
					if (table.horizontal.get())
					{
						addLength = columWidth - ((JRObjectTemplate)field).height.getUnit();
					}
					else
					{
						addLength = columWidth - ((JRObjectTemplate)field).width.getUnit();
					}
					if (addLength < 0)
					{
						addLength = 0;
					}
					if (table.horizontal.get())
					{
						((JRObjectTemplate)field).y.setUnitValue(addLength);
					}
					else
					{
						((JRObjectTemplate)field).x.setUnitValue(addLength);
					}
				}
				else
				{
					// In a single-column cell that already holds objects, the field's position is
					// set to 1.
					Vector tObjectT = ObjectLogicFactory.getTableLogic().getObjectTemplate(cell);
					if (tObjectT.size() > 0)
					{
						((JRObjectTemplate)field).position.set(Integer.valueOf(1));
					}
				}
			}
			ObjectLogicFactory.getTableLogic().addField(cell, (JRObjectTemplate)field);
			int height = ((JRObjectTemplate)field).height.getUnit();
			// In a horizontal table the field's width is its extent along the cell height.
			if (table.horizontal.get())
			{
				height = ((JRObjectTemplate)field).width.getUnit();
			}
			// the cell grows with the field, so record its height.
			if (height > cell.height.getUnit())
			{
				saveProperty(isStyleChanged, cell.height);
			}
		}
		
		// Returns the field even when it is not a JRObjectTemplate and nothing was added.
		return field;
	}

	/**
	 * Adds the title to the table header and the field to the detail row.
	 *
	 * @param newColIndex
	 * @param objectT
	 * @param objectT2
	 * @param definedTitle whether to make the detail row visible.
	 * @param isStyleChanged
	 * @return the added objects
	 */
	private Vector addToHeaderAndDetail(int newColIndex, JetObject objectT, JetObject objectT2,
			boolean definedTitle, Hashtable isStyleChanged)
	{
		Vector changeNames = new Vector();

		int rowLength = table.getRowNum();
		int hIndex = 0;
		int headerIndex = -1;
		int detailIndex = -1;
		JetRptTableRowObject rh = table.getTableRowObj(hIndex);
		// Stops at the first detail row; headerIndex is the last header found before it.
		while (hIndex < rowLength)
		{
			if (rh instanceof JetRptTableHeader)
			{
				headerIndex = hIndex;
			}
			else if (rh instanceof JetRptTableDetail)
			{
				detailIndex = hIndex;
				break;
			}
			rh = table.getTableRowObj(++hIndex);
		}
		if (objectT2 != null && headerIndex != -1)
		{
			JetObject field = addToCell(headerIndex, newColIndex, objectT2, isStyleChanged, false);
			if (field != null && !changeNames.contains(field))
			{
				changeNames.add(field);
			}
		}
		if (objectT != null && detailIndex != -1)
		{
			JetObject field = addToCell(detailIndex, newColIndex, objectT, isStyleChanged, false);
			if (field != null && !changeNames.contains(field))
			{
				changeNames.add(field);
			}
		}
		// When a detail row was found, rh is that row.
		if (definedTitle && rh.invisible.get())
		{
			// The old invisible value is recorded before the row is made visible.
			saveProperty(isStyleChanged, rh.invisible);
			rh.invisible.set(false);
			ObjectLogicFactory.getViewLogic().setProperty(rh, rh.invisible);
		}
		
		return changeNames;
	}

	/**
	 * Applies the table's style to the given objects.
	 */
	private void applyTableStyle(Vector cells)
	{
		String tableGroupFooterValue = ObjectLogicFactory.getViewLogic().getCSSFileName(table);
		// An inheriting table uses its parent's style names. Otherwise the table's own styleList
		// is used, only when a CSS file is set and it is not "None*.css".
		if (ObjectLogicFactory.getViewLogic().isStyleInherit(table))
		{
			Vector styleNOs = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject)table.getParent());
			for (int i = 0; i < cells.size(); i++)
			{
				ObjectLogicFactory.getViewLogic().applyStyle(cells.elementAt(i), styleNOs, true);
			}
		}
		else
		{
			if (tableGroupFooterValue != null && tableGroupFooterValue.trim().length() != 0
				&& !tableGroupFooterValue.equals("None*.css"))
			{
				for (int i = 0; i < cells.size(); i++)
				{
					ObjectLogicFactory.getViewLogic().applyStyle(cells.elementAt(i), styleList, true);
				}
			}
		}
	}

	/**
	 * @param style the recorded properties to restore.
	 */
	private void restoreStyle(Hashtable style)
	{
		restoreProperties(style);
	}

	private void undoInsertColumnWithData()
	{
		Hashtable style = (Hashtable)params.get(1);
		 this.restoreStyle(style);

		Vector poss = (Vector)params.get(2);
		// Added objects are removed in reverse order. An object whose parent is a paragraph
		// replace element takes that parent with it.
		for (int i = poss.size() - 1; i >= 0; i--)
		{
			int[] key = (int[])poss.get(i);
			JetObject object = getObjAtPos(posRoot, key);
			if (object.getParent() instanceof JetRptParaReplaceElement)
			{
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)object.getParent());
			}
			ObjectLogicFactory.getBasicComponentLogic().remove(object);
		}
		// The column itself is removed after its contents.
		this.undoInsertColumn();
		// Removes index 2, then 1.
		params.remove(2);
		params.remove(1);
	}

	private void doInsertGroup()
	{
		saveTableState();
		
		TableGroupParamsInfo paramsInfo = (TableGroupParamsInfo) params.get(0);
		JetRptObject gpObject = null;
		if (params.size() > 1)
		{
			// A null entry 1 means no reference group, so the group is inserted at table level.
			gpObject  = params.get(1) == null ? null : 
				(JetRptObject)getObjAtPos(posRoot, (int[])params.get(1));
		}
		boolean isDirectionNorth = paramsInfo.getDirection() == 99
			|| paramsInfo.getDirection() == 97;
		boolean gcIsDirectionNorth = paramsInfo.getGcRefLocDirection() == 99
			|| paramsInfo.getGcRefLocDirection() == 97;
		JetRptTableGroup tableGroup;
		if (gpObject != null)
		{
			tableGroup = ObjectLogicFactory.getTableLogic().insertGroup((JetRptTableGroup)gpObject,
				paramsInfo.getByName(),
				paramsInfo.getBlName(),
				isDirectionNorth,
				paramsInfo.isCreateGC(),
				paramsInfo.getGcRefLocation(),
				gcIsDirectionNorth,
				paramsInfo.getGpNameLocation(),
				paramsInfo.getGcTitleName());
		}
		else
		{
			tableGroup = ObjectLogicFactory.getTableLogic().insertGroup(table, 
				paramsInfo.getByName(),
				paramsInfo.getBlName(),
				paramsInfo.isCreateGC(),
				paramsInfo.getGcRefLocation(),
				gcIsDirectionNorth,
				paramsInfo.getGpNameLocation(),
				paramsInfo.getGcTitleName());
		}
		if (paramsInfo.isStudioEnv())
		{
			ObjectLogicFactory.getTableLogic().processStudioTableGroup(table, tableGroup);
		}
		JetRptNewTable groupTable = ObjectLogicFactory.getTableLogic().getTable(tableGroup);
		if (groupTable != null)
		{
			Hashtable editHash = ObjectLogicFactory.getTableLogic().getIndentSize(groupTable,
					paramsInfo.getIndentSize());
			Hashtable hash = new Hashtable(0);			
			saveProperties(hash, editHash);

			ObjectLogicFactory.getViewLogic().setProperties(table, editHash, true);
		}
		
		Vector iObjectTemplate = tableGroup.getChildren() == null ? new Vector() : tableGroup.getChildren();
		Vector hIObjectTemplate = new Vector(0);

		for (int i = 0; i < iObjectTemplate.size(); i++)
		{
			Object objectT = iObjectTemplate.elementAt(i);
			if (objectT instanceof JetRptTableGroupHeader || objectT instanceof JetRptTableGroupFooter)
			{
				hIObjectTemplate.add(objectT);
			}
		}
		// The new group's column cells are styled too, each only once.
		Vector tColums = groupTable.getTableGroupColumns(tableGroup);
		Vector vectorTables = new Vector();
		for (int i = 0; i < tColums.size(); i++)
		{
			Vector cells = groupTable.getTableCells((JetRptTableGroupColumn)tColums.get(i));
			for (int j = 0; j < cells.size(); j++)
			{
				Object obj = cells.elementAt(j);
				if (!hIObjectTemplate.contains(obj))
				{
					hIObjectTemplate.add(obj);
				}
			}
		}
		
		applyTableStyle(hIObjectTemplate);
	}

	private void undoInsertGroup()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(2);
		Hashtable style = (Hashtable)params.get(3);
		Hashtable isStyleChanged = (Hashtable)params.get(4);
		this.restoreTableState(newTable, style, isStyleChanged);
		int redoCount = 3;
		removeLastParams(redoCount);
	}

	private void doInsertRow()
	{
		int rowHeight = ((Integer)params.get(1)).intValue();
		int pos = ((Integer)params.get(0)).intValue();
		boolean isNorth = ((Boolean)params.get(2)).booleanValue();
		// The logic takes the row type, not the height: the new row is of the kind of the row at
		// pos, and gets the height afterwards.
		ObjectLogicFactory.getTableLogic().insertRow(table, pos, table.getTableRowObj(pos).getRowType(), isNorth);
		// Same position rule as prepareToInsertRow: pos when north, else pos + 1.
		int sPos = isNorth ? ((Integer)params.get(0)).intValue() : ((Integer)params.get(0)).intValue()
			+ 1;
		ObjectLogicFactory.getTableLogic().setRowHeight(table, sPos, rowHeight);
		Vector hIObjectTemplate = new Vector(0);
		hIObjectTemplate.add(ObjectLogicFactory.getTableLogic().getTableRow(table, sPos));
		applyTableStyle(hIObjectTemplate);
	}

	private void undoInsertRow()
	{
		boolean isNorth = ((Boolean)params.get(2)).booleanValue();
		int pos = isNorth ? ((Integer)params.get(0)).intValue() : ((Integer)params.get(0)).intValue()
						+ 1;
		ObjectLogicFactory.getTableLogic().removeRow(table, pos);
	}

	private void doInsertInlinePanel()
	{
		int[] objectT = (int[])params.get(0);
		JetRptObject container = (JetRptObject)getObjAtPos(posRoot, objectT);
		JetRptTableRowObject row = ObjectLogicFactory.getTableLogic().insertInlinePanelRefCol(table,
				(JetContainable)container, (Integer)params.get(1),
				(Integer)params.get(2), (Boolean)params.get(3),
				table.getDefaultRowHeight());
		Vector hIObjectTemplate = new Vector(0);
		hIObjectTemplate.addAll(getRefColumnCells(row));
		hIObjectTemplate.add(row);
		applyTableStyle(hIObjectTemplate);
	}

	/**
	 * @param inlinePanel
	 * @return the cells of the panel's reference column outside the panel
	 */
	private Vector getRefColumnCells(JetRptTableRowObject inlinePanel)
	{
		// Only an inline panel has a reference column; the result is that column's cells outside
		// the panel.
		if (inlinePanel.isInline())
		{
			int index = inlinePanel.getRefXIndex();
			Vector cells = ObjectLogicFactory.getTableLogic().getTableCells(table.getTableColumn(index));
			Vector ipCells = ObjectLogicFactory.getTableLogic().getTableCells(inlinePanel);
			for (int i = cells.size() - 1; i >= 0; i--)
			{
				if (ipCells.contains(cells.elementAt(i)))
				{
					cells.remove(i);
				}
			}
			return cells;
		}

		return new Vector();
	}

	private void undoInsertInlinePanel()
	{
		// The panel is found at index or index + 1, following the direction flag stored at entry
		// 3.
		JetRptObject container = table.getColumn(((Boolean)params.get(3)).booleanValue() ? ((Integer)params.get(1)).intValue()
				: ((Integer)params.get(1)).intValue() + 1);
		if (container instanceof JetRptTableRowObject)
		{
			ObjectLogicFactory.getTableLogic().removeInlinePanel((JetRptTableRowObject)container);
		}
		else
		{
			JRLog.trace(6, "undoInsertInlineRow error.");
		}
	}

	private void doMergeCells()
	{
		Vector addPos = (Vector)params.get(0);
		Vector cells = new Vector(addPos.size());
		JetRptTableCell cell = null;
		for (int i = 0; i < addPos.size(); i++)
		{
			int[] cellPos = (int[])addPos.get(i);
			// Row first, then column.
			cell = ObjectLogicFactory.getTableLogic().getTableCell(table, cellPos[1], cellPos[0]);
			cells.add(cell);
		}
		saveTableState();
		
		ObjectLogicFactory.getTableLogic().merge(cells);
	}

	private void undoMergeCells()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChanged);
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}

	private void doMoveColumns()
	{
		saveTableState();
		ObjectLogicFactory.getTableLogic().moveColumns(table, (int[])params.get(0),
			((Integer)params.get(1)).intValue(),
			((Boolean)params.get(2)).booleanValue());

	}

	private void undoMoveColumns()
	{
		// Entries 0 to 2 come from the prepare; the saved state sits at 3 to 5.
		JetRptNewTable newTable = (JetRptNewTable)params.get(3);
		Hashtable style = (Hashtable)params.get(4);
		Hashtable isStyleChanged = (Hashtable)params.get(5);
		this.restoreTableState(newTable, style, isStyleChanged);
		int redoCount = 3;
		removeLastParams(redoCount);
	}

	private void doMoveColumn()
	{
		ObjectLogicFactory.getTableLogic().moveColumn(
			table,
			((Integer)params.get(0)).intValue(),
			((Integer)params.get(1)).intValue(),
			((Boolean)params.get(2)).booleanValue());
	}

	private void undoMoveColumn()
	{
		int undoColNum = ((Integer)params.get(1)).intValue();
		int pos = ((Integer)params.get(0)).intValue();
		boolean isRight = ((Boolean)params.get(2)).booleanValue();
		int sPos = isRight ? pos - undoColNum : pos + undoColNum;
		// Moves back with the direction flag reversed.
		ObjectLogicFactory.getTableLogic().moveColumn(table, sPos,
			undoColNum,
			!isRight);
	}

	private void doPivotColumn()
	{
		ObjectLogicFactory.getTableLogic().pivotColumn(table,
			((Integer)params.get(0)).intValue(),
			((Integer)params.get(1)).intValue());
	}

	private void undoPivotColumn()
	{
		ObjectLogicFactory.getTableLogic().pivotColumn(table,
			((Integer)params.get(1)).intValue(),
			((Integer)params.get(0)).intValue());
	}

	private void doPivotGroup()
	{
		int[] addPos = (int[])params.get(0);
		JetRptTableGroup group1 = (JetRptTableGroup)getObjAtPos(this.posRoot, addPos);
		addPos = (int[])params.get(1);
		JetRptTableGroup group2 = (JetRptTableGroup)getObjAtPos(this.posRoot, addPos);
		ObjectLogicFactory.getTableLogic().pivotGroup(group1, group2);
	}

	private void undoPivotGroup()
	{
		// Same pivot with the two groups swapped.
		int[] addPos = (int[])params.get(1);
		JetRptTableGroup group1 = (JetRptTableGroup)getObjAtPos(this.posRoot, addPos);
		addPos = (int[])params.get(0);
		JetRptTableGroup group2 = (JetRptTableGroup)getObjAtPos(this.posRoot, addPos);
		ObjectLogicFactory.getTableLogic().pivotGroup(group1, group2);
	}

	private void doMoveGroup()
	{
		saveTableState();

		int[] rowPos = (int[])params.get(0);
		JetRptTableGroup tableGroup1 = (JetRptTableGroup)getObjAtPos(this.posRoot, rowPos);
		rowPos = (int[])params.get(1);
		JetRptTableGroup tableGroup2 = (JetRptTableGroup)getObjAtPos(this.posRoot, rowPos);
		ObjectLogicFactory.getTableLogic().moveGroup(tableGroup1, tableGroup2, 
				((Boolean)params.get(2)).booleanValue());
	}

	private void undoMoveGroup()
	{
		// The saved state sits at 3 to 5, after the three prepared entries.
		JetRptNewTable newTable = (JetRptNewTable)params.get(3);
		Hashtable style = (Hashtable)params.get(4);
		Hashtable isStyleChanged = (Hashtable)params.get(5);
		this.restoreTableState(newTable, style, isStyleChanged);
		int redoCount = 3;
		removeLastParams(redoCount);
	}

	private void doRemoveColumn()
	{
		// The saved state goes to 1 to 3.
		saveTableState();
		removeColumnAt(((Integer)params.get(0)).intValue());
	}

	/**
	 * @param newColIndex int
	 */
	private void removeColumnAt(int newColIndex)
	{
		ObjectLogicFactory.getTableLogic().removeColumn(table, newColIndex);
	}

	private void undoRemoveColumn()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChanged);
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}

	private void doRemoveGroup()
	{
		saveTableState();
		int[] tableRowPos = (int[])params.get(0);
		JetRptTableGroup tableRowObj = (JetRptTableGroup)getObjAtPos(this.posRoot,
				tableRowPos);
		JetRptNewTable groupTable = ObjectLogicFactory.getTableLogic().getTable(tableRowObj);
		// Entry 1, the level given to prepareToRemoveGroup, is used as the indent size recomputed
		// after removal.
		int height = ((Integer)params.get(1)).intValue();
		ObjectLogicFactory.getTableLogic().removeGroup(tableRowObj);
		if (groupTable != null)
		{
			Hashtable editHash = ObjectLogicFactory.getTableLogic().getIndentSize(groupTable, height);
			ObjectLogicFactory.getViewLogic().setProperties(table, editHash, true);
		}
	}

	private void undoRemoveGroup()
	{
		// The saved state sits at 2 to 4.
		JetRptNewTable newTable = (JetRptNewTable)params.get(2);
		Hashtable style = (Hashtable)params.get(3);
		Hashtable isStyleChanged = (Hashtable)params.get(4);
		this.restoreTableState(newTable, style, isStyleChanged);
		params.remove(4);
		params.remove(3);
		params.remove(2);
	}

	private void doRemoveRow()
	{
		saveTableState();
		
		ObjectLogicFactory.getTableLogic().removeRow(table, ((Integer)params.get(0)).intValue());
	}

	private void undoRemoveRow()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChanged);
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}

	private void doSetBorderWidth()
	{
		int border = ((Integer)params.get(0)).intValue();
		ObjectLogicFactory.getTableLogic().setBorderWidth(table, border);
	}

	private void undoSetBorderWidth()
	{
		// Sets back the width recorded at index 1.
		int border = ((Integer)params.get(1)).intValue();
		ObjectLogicFactory.getTableLogic().setBorderWidth(table, border);
	}

	private void doSetColumnWidth()
	{
		// Entry 3 is the updateTemplate flag; isSingle defaults to true when it is null.
		boolean isSingle = true;
		Object obj = params.get(3);
		if (obj != null)
		{
			isSingle = ((Boolean)obj).booleanValue();
		}
		ObjectLogicFactory.getTableLogic().setColumnWidth(
			table,
			((Integer)params.get(0)).intValue(),
			((Integer)params.get(1)).intValue(),
			isSingle);
	}

	private void undoSetColumnWidth()
	{
		boolean isSingle = true;
		Object obj = params.get(3);
		if (obj != null)
		{
			isSingle = ((Boolean)obj).booleanValue();
		}
		ObjectLogicFactory.getTableLogic().setColumnWidth(table,
			((Integer)params.get(0)).intValue(),
			((Integer)params.get(2)).intValue(),
			isSingle);
	}

	private void doSetHorizontal()
	{
		saveTableState();
		ObjectLogicFactory.getTableLogic().setHorizontal(table, ((Boolean)params.get(0)).booleanValue());
	}

	private void undoSetHorizontal()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(2);
		Hashtable style = (Hashtable)params.get(3);
		Hashtable isStyleChanged = (Hashtable)params.get(4);
		this.restoreTableState(newTable, style, isStyleChanged);
		params.remove(4);
		params.remove(3);
		params.remove(2);
	}

	/**
	 * Restores the saved property values of the object.
	 *
	 * @param object
	 * @param style property names mapped to values.
	 * @param isStyleChanged property names whose value came from another object.
	 * @param definedTitle whether to update the view.
	 */
	private void restoreTableProperties(JetObject object, Hashtable style, Hashtable isStyleChanged, boolean definedTitle)
	{
		// Properties flagged as changed by another object are restored by that object's name. All
		// others are set from their unit string and, when definedTitle is true, pushed to the
		// view.
		if (style != null)
		{
			Enumeration en = style.keys();
			String propKey = null;
			String propValue = null;
			int i = 0;
			while (en.hasMoreElements())
			{
				propKey = (String)en.nextElement();
				propValue = (String)style.get(propKey);
				Boolean isChanged = (Boolean)isStyleChanged.get(propKey);
				boolean isStyleChange = false;
				if (isChanged != null)
				{
					isStyleChange = isChanged.booleanValue();
				}
				JetProperty prop = object.nameToProperty(propKey);
				if (isStyleChange)
				{
					prop.setChangeByObject(propValue);
				}
				else
				{
					prop.setUnitValue(propValue);
					if (definedTitle)
					{
						ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)prop.getParent(), prop);
					}
				}
			}
		}
	}

	private void doSetRowHeight()
	{
		boolean isSingle = true;
		Object obj = params.get(3);
		if (obj != null)
		{
			isSingle = ((Boolean)obj).booleanValue();
		}
		ObjectLogicFactory.getTableLogic().setRowHeight(table, ((Integer)params.get(0)).intValue(),
				((Integer)params.get(1)).intValue(),
				isSingle);
	}

	private void undoSetRowHeight()
	{
		boolean isSingle = true;
		Object obj = params.get(3);
		if (obj != null)
		{
			isSingle = ((Boolean)obj).booleanValue();
		}
		ObjectLogicFactory.getTableLogic().setRowHeight(
			table,
			((Integer)params.get(0)).intValue(),
			((Integer)params.get(2)).intValue(),
			isSingle);
	}

	private void doShowColumn()
	{
		ObjectLogicFactory.getTableLogic().showColumn(table, (Integer)params.get(0));
	}

	private void undoShowColumn()
	{
		boolean isHidden = ((Boolean)params.get(1)).booleanValue();
		if (isHidden)
		{
			ObjectLogicFactory.getTableLogic().hideColumn(table, (Integer)params.get(0));
		}
	}

	private void doShowColumns()
	{
		ObjectLogicFactory.getTableLogic().showColumns(table, (int[])params.get(0));
	}

	private void undoShowColumns()
	{
		ObjectLogicFactory.getTableLogic().hideColumns(table, (int[])params.get(0));
	}

	private void doUnMerge()
	{
		saveTableState();

		int[] addPos = (int[])params.get(0);
		JetRptTableCell cell = ObjectLogicFactory.getTableLogic().getTableCell(table, addPos[1], addPos[0]);
		// The cell is fetched again at its own indexes, row first.
		ObjectLogicFactory.getTableLogic().unMerge(ObjectLogicFactory.getTableLogic().getTableCell(table,
			cell.getYIndex(),
			cell.getXIndex()));
	}

	private void undoUnMerge()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChanged);
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}

	private void doRemoveInlinePanel()
	{
		// The state is saved before the single-column check, so undo always finds its three
		// entries.
		saveTableState();
		if (ObjectLogicFactory.getTableLogic().getColumnNum(table) == 1)
		{
			return;
		}
		JetRptTableRowObject rowObj = (JetRptTableRowObject)table.getColumn(((Integer)params.get(0)).intValue());
		ObjectLogicFactory.getTableLogic().removeInlinePanel(rowObj);
	}

	private void undoRemoveInlinePanel()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChanged);
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}

	private void doChangeInlinePanelStatus()
	{
		saveTableState();

		Vector addPos = (Vector)params.get(0);
		for (int i = 0; i < addPos.size(); i++)
		{
			JetRptTableRowObject rowObj = (JetRptTableRowObject)getObjAtPos(
				posRoot,
				(int[])addPos.elementAt(i));
			JetRptTableRowObject tableRow = ObjectLogicFactory.getTableLogic().changeInlinePanelStatus(
				table,
				rowObj);
			if (tableRow.isInline())
			{
				int index = tableRow.getRefXIndex();
				Vector cells = ObjectLogicFactory.getTableLogic().getTableCells(table.getTableColumn(index));
				Vector ipCells = ObjectLogicFactory.getTableLogic().getTableCells(tableRow);
				for (int j = cells.size() - 1; j >= 0; j--)
				{
					if (ipCells.contains(cells.elementAt(j))
						|| ((JetRptTableCell)cells.elementAt(j)).getColNum() != 1)
					{
						cells.remove(j);
					}
				}
				applyTableStyle(cells);
			}
		}
	}

	private void undoChangeInlinePanelStatus()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);

		this.restoreTableState(newTable, style, isStyleChanged);
		// Rows are looked up again after the restore and re-initialised.
		Vector posies = (Vector)params.get(0);
		for (int i = 0; i < posies.size(); i++)
		{
			JetRptTableRowObject row = (JetRptTableRowObject)getObjAtPos(posRoot,
					(int[])posies.elementAt(i));
			row.afterInit();
		}
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}

	private void doChangeGHToVertical()
	{
		saveTableState();

		Vector addPos = (Vector)params.get(0);
		for (int i = 0; i < addPos.size(); i++)
		{
			JetRptTableGroupHeader groupTitle = (JetRptTableGroupHeader)getObjAtPos(posRoot,
					(int[])addPos.elementAt(i));

			ObjectLogicFactory.getTableLogic().changeGHToVertical(table, groupTitle);
		}
	}

	private void undoChangeGHToVertical()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChanged);
		removeLastParams(3);
	}

	private void doChangeGCToHorizontal()
	{
		saveTableState();

		Vector addPos = (Vector)params.get(0);
		for (int i = 0; i < addPos.size(); i++)
		{
			JetRptTableGroupColumn groupTitle = (JetRptTableGroupColumn)getObjAtPos(posRoot,
					(int[])addPos.elementAt(i));

			ObjectLogicFactory.getTableLogic().changeGCToHorizontal(table, groupTitle);
		}
	}

	private void undoChangeGCToHorizontal()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(1);
		Hashtable style = (Hashtable)params.get(2);
		Hashtable isStyleChanged = (Hashtable)params.get(3);
		this.restoreTableState(newTable, style, isStyleChanged);
		removeLastParams(3);
	}

	private void doConvertGCToDC()
	{
		saveTableState();
		int[] tableRowPos = (int[])params.get(0);
		JetRptTableGroupColumn groupColumn = (JetRptTableGroupColumn)getObjAtPos(this.posRoot, tableRowPos);
		boolean insertCLMOnRight = ((Boolean)params.get(1)).booleanValue();
		ObjectLogicFactory.getTableLogic().convertGCToDC(table, groupColumn, insertCLMOnRight);
	}

	private void undoConvertGCToDC()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(2);
		Hashtable style = (Hashtable)params.get(3);
		Hashtable isStyleChanged = (Hashtable)params.get(4);
		this.restoreTableState(newTable, style, isStyleChanged);
		removeLastParams(3);
	}

	private void doConvertDCToGC()
	{
		saveTableState();
		int[] tableDCRowPos = (int[])params.get(0);
		JetRptTableDetailColumn dcifclm = (JetRptTableDetailColumn)getObjAtPos(
			this.posRoot,	tableDCRowPos);
		int rowNo = ((Integer)params.get(1)).intValue();
		boolean insertROWOnBottom = ((Boolean)params.get(2)).booleanValue();
		ObjectLogicFactory.getTableLogic().convertDCToGC(table, dcifclm, rowNo, insertROWOnBottom);
	}

	private void undoConvertDCToGC()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(3);
		Hashtable style = (Hashtable)params.get(4);
		Hashtable isStyleChanged = (Hashtable)params.get(5);
		this.restoreTableState(newTable, style, isStyleChanged);
		removeLastParams(3);
	}

	private void doAggregateOnDC()
	{
		saveTableState();
		// Entry 0 is the column index and no title is added. Style changes go to a throwaway
		// table, since undo restores from the saved copy at 2 to 4.
		Vector changeNames = addAggregateFields(
			((Integer)params.get(0)).intValue(), (JetObject)params.get(1),
			null, new Hashtable(), true);
		Vector poses = new Vector();
		for (int i = 0; i < changeNames.size(); i++)
		{
			JetObject object = (JetObject)changeNames.elementAt(i);
			poses.add(checkPos(posRoot, (JetRptObject)object));
		}
		applyTableStyle(changeNames);
		
	}

	private void undoAggregateOnDC()
	{
		JetRptNewTable newTable = (JetRptNewTable)params.get(2);
		Hashtable style = (Hashtable)params.get(3);
		Hashtable isStyleChanged = (Hashtable)params.get(4);
		
		this.restoreTableState(newTable, style, isStyleChanged);		
		removeLastParams(3);
	}
	
	/**
	 * Appends a copy of the table, its property values and the names of the properties
	 * changed by other objects to the parameters, so that undo can restore them.
	 */
	private void saveTableState()
	{
		// Deep copy of the table, used by undo to replace its children.
		JetRptNewTable newTable = (JetRptNewTable)table.deepDupWithName();
		Hashtable style = (Hashtable)table.getProperties().clone();
		Hashtable style2 = new Hashtable();
		Hashtable isStyleChanged = new Hashtable();
		Enumeration en = style.keys();
		while (en.hasMoreElements())
		{
			String propKey = (String)en.nextElement();
			JetProperty prop = (JetProperty)style.get(propKey);
			String propValue = prop.toUnitString();

			// Entries with a null name or value are skipped.
			if (propKey == null || propValue == null)
			{
				continue;
			}
			// For a property changed by another object, that object's name is saved and flagged.
			// restoreTableProperties then calls setChangeByObject for it.
			if (prop.isChangeByOther())
			{
				propValue = prop.getChangeByObjectName();
			}
			style2.put(propKey, propValue);
			if (prop.isChangeByOther())
			{
				isStyleChanged.put(propKey, new Boolean(prop.isChangeByOther()));
			}
		}

		// keep the conditional formats of the copy aside.
		TreeIterater it = new TreeIterater(newTable, true);
		JetObject objT = null;
		// Only the copy is altered; the live table keeps its conditional format lists.
		while ((objT = (JetObject)it.next()) != null)
		{
			if (objT instanceof ConditionalFormatable)
			{
				ConditionalFormatable isStyleTable = (ConditionalFormatable)objT;
				if (isStyleTable.hasConditionalFormat())
				{
					isStyleTable.saveTemporaryConditionalFormatList(isStyleTable.getConditionalFormatList());
					isStyleTable.setConditionalFormatList(null);
				}
			}
		}
		// Appended in the order copy, values, flags. Every undo reads them at three consecutive
		// indexes right after the prepared entries.
		params.add(newTable);
		params.add(style2);
		params.add(isStyleChanged);
	}

	/**
	 * Restores the table from the state saved by saveTableState.
	 *
	 * @param newTable
	 * @param style
	 * @param isStyleChanged
	 */
	private void restoreTableState(JetRptNewTable newTable, Hashtable style, Hashtable isStyleChanged)
	{
		this.restoreTableProperties(table, style, isStyleChanged, true);

		Vector children = table.getChildren();
		// The count is taken first, and index 0 is removed each time because every removal shifts
		// the list.
		int childCount = children.size();
		BasicComponentLogic childFactory = ObjectLogicFactory.getBasicComponentLogic();
		for (int i = 0; i < childCount; i++)
		{
			childFactory.remove((JetObject)children.get(0));
		}
		Vector newChildren = newTable.getChildren();
		int newChildCount = newChildren.size();
		for (int i = 0; i < newChildCount; i++)
		{
			JetObject newObject = (JetObject)newChildren.get(i);
			// The copy's children are added to the live table.
			childFactory.add(table, newObject);
		}
		newTable = null;
		// Re-initialised after the children are replaced.
		table.afterInit();
	}

	/**
	 * Sets the result info of the action.
	 *
	 * @param fromWhich the edit type.
	 */
	private void setResultInfo(int fromWhich)
	{
		// Cleared on each call; edit types not listed below leave it empty.
		rstInfo.clear();
		ActionResultInfo info = new ActionResultInfo(table);
		info.setParentcomponent((JetObject)this.table.getParent());

		switch (fromWhich)
		{
		case EDIT_TABLE_HIDE_COLUMN:
		case EDIT_TABLE_SET_BORDER_WIDTH:
		case EDIT_TABLE_SET_COLUMN_WIDTH:
		case EDIT_TABLE_SET_HORIZONTAL:
		case EDIT_TABLE_SET_ROW_HEIGHT:
		case EDIT_TABLE_MERGE_CELLS:
		case EDIT_TABLE_UNMERGE:
		case EDIT_TABLE_HIDE_COLUMNS:
		case EDIT_TABLE_SHOW_COLUMNS:
		case EDIT_TABLE_SHOW_COLUMN:
			// Type 3 for property-like edits; moves and pivots below use 15.
			info.setActionType(3);
			break;
		case EDIT_TABLE_PIVOT_GROUP:
		case EDIT_TABLE_MOVE_GROUP:
			info.setActionType(15);
			break;
		case EDIT_TABLE_MOVE_COLUMN:
		case EDIT_TABLE_MOVE_COLUMNS:
			info.setActionType(15);
			break;
		default:
			return;
		}

		rstInfo.add(info);
	}
}
