package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.ireport.IReport;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;

/**
 * Inserts table rows, columns and groups. After each insert the grid (Tabular) is kept in step
 * with the row and column model.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{
    /**
     * Carries the table with its report and data sets between group-building steps.
     * getChangeByObjectName reads only table.
     */
    private class TableRelatedData
    {
        private DataSet dataSet;
        private IReport report;
        private DataSet usedDataSet;
        private JetRptNewTable table;

        private boolean flag = false;
    }

    /**
     * move multiple rows
     *
     * @param table The new table value
     * @param start move start position
     * @param end   move end position
     */
    private void get(JetRptNewTable table, int start, int end)
    {
        // Nothing happens when start equals end. The two calls use opposite offsets: start 2 and
        // end 5 give +3 at 2 and -3 at 5.
        if (start < end || start > end)
        {
            format(table, start, start, end - start);

            format(table, end, end, start - end);
        }
    }

    /**
     * Add a column to the table
     *
     * @param table  The new table
     * @param colPos The changed colPos value
     * @param colInsBefore The changed colInsBefore value
     * @param width  The column width
     * @return Return created column
     */
    private JetRptTableColumn getActionStatus(JetRptNewTable table, int colPos, boolean colInsBefore, int width)
    {
        int index = -1;

        //-- Get index according to column position.
        if (colPos == -1)
        {
            // -1 appends: with 4 columns, index becomes 4. Otherwise index is colPos for
            // insert-before and colPos+1 for insert-after.
            index = table.getColumNum() - 1;
            colInsBefore = false;
            index++;
        }
        else if (colInsBefore)
            index = colPos;
        else
            index = colPos + 1;

        //-- column will be created only for JetRptTableGroupColumn.
        JetRptTableColumn iterColumn = null;
        // Always a group column, whatever position or width is given.
        iterColumn = new JetRptTableGroupColumn();
        iterColumn.setEditable();

        // The width is written into the column before it is added to the table.
        this.getGroupNameRowLocation(iterColumn.colWidth, String.valueOf(width), false);
        return (JetRptTableColumn) this.basicComponentLogic.add(table.getTableGrid().getTableColGroup(), iterColumn, index);
    }

    /**
     * Add a column to the table
     *
     * @param table  The new table
     * @param colPos The changed colPos value
     * @param colInsBefore
     * @param colType The table column type
     * @param owner  The owner value of the field which will be added to the column
     * @param biAcous
     * @return Return created column
     */
    @Override
    public JetRptTableColumn insertColumn(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            int colType, Object owner, boolean biAcous)
    {
        if (colType == 0)
        {
            if (!(owner instanceof JetRptTableGroup))
            {
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "insertColumn(...), wrong parameters.");
                return null;
            }
            JetRptObject parent = (JetRptObject) ((JetRptTableGroup) owner).getParent();
            JetRptTableGroup gc = this.equals((JetRptTableGroup) owner);
            // arr[0] is the lowest allowed position and arr[1] the highest. The lower bound starts
            // right after the parent group's last column. It is replaced by the first column of
            // the group returned by equals when that group has columns.
            int[] arr = new int[2];
            arr[1] = table.getColumNum();
            if (parent instanceof JetRptTableGroup)
            {
                Vector v = table.getTableGroupColumns((JetRptTableGroup) parent);
                if (v.size() > 0)
                {
                    arr[0] = table.getColumnIndex((JetRptObject) v.elementAt(v.size() - 1)) + 1;
                }
            }

            if (gc != null)
            {
                Vector v = table.getTableGroupColumns(gc);
                if (v.size() > 0)
                {
                    arr[0] = table.getColumnIndex((JetRptObject) v.elementAt(0));
                }
            }
            // Positions outside the allowed range fall back to arr[1], the current column count.
            // arr[0] is never negative, so -1 is always replaced here. Example: the parent group's
            // columns end at index 1, no group comes from equals and the table has 5 columns, so
            // colPos 0 becomes 5.
            if (colPos < arr[0] || colPos > arr[1])
            {
                colPos = arr[1];
            }
        }
        return this.getAdvOption(table, colPos, colInsBefore, width, colType, owner, biAcous, true);
    }

    /**
     * Add a column to the table
     *
     * @param colPos The changed colPos value
     * @param biAcous
     * @param bMark
     * @param colType The table column type
     * @param owner  The owner value of the field which will be added to the column
     * @param colInsBefore The changed colInsBefore value
     * @param table  The new table
     * @return Return created column
     */
    private JetRptTableColumn getAdvOption(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            int colType, Object owner, boolean biAcous, boolean bMark)
    {
        // aggType -1 is passed here, so a colType 0 column needs a group owner; a name owner
        // yields null. getMarks on the whole table runs only when bMark is true.
        JetRptTableColumn iterColumn = getAggFunction(table, colPos, colInsBefore, width, colType, owner, -1, biAcous, false);
        if (bMark)
            this.getMarks(table, true);
        return iterColumn;
    }

    /**
     * Add a column to the table
     *
     * @param colPos The changed colPos value
     * @param aggfunc
     * @param aggType
     * @param colInsBefore The changed colInsBefore value
     * @param table  The new table
     * @return Return created column
     */
    private JetRptTableGroupColumn getAggFunc(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            String aggfunc, int aggType, boolean biAcous, boolean bMark)
    {
        // The name is passed as owner with colType 0, which takes the name branch in
        // getAggFunction. An aggType below 0 therefore returns null.
        return (JetRptTableGroupColumn) this.getAggFunction(table, colPos, colInsBefore, width, 0,
                aggfunc, aggType, biAcous, bMark);
    }

    /**
     * Add a column to the table
     *
     * @param colType The table column type
     * @param table  The new table
     * @param owner  The owner value of the field which will be added to the column
     * @param colPos The changed colPos value
     * @param aggType
     * @param colInsBefore The changed colInsBefore value
     * @param bMark
     * @return Return created column
     */
    private JetRptTableColumn getAggFunction(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            int colType, Object owner, int aggType, boolean biAcous, boolean bMark)
    {
        int index = -1;

        //-- Get index according to column position.
        if (colPos == -1)
        {
            // With -1, colPos becomes the last existing column with insertion after it, so the
            // grid step below inserts after that column. index is the column count.
            colPos = table.getColumNum() - 1;
            colInsBefore = false;
            index = colPos + 1;
        }
        else if (colInsBefore)
            index = colPos;
        else
            index = colPos + 1;

        JetRptTableColumn iterColumn = null;
        if (colType == 0)
        {
            if (owner instanceof JetRptTableGroup)
            {
                iterColumn = this.getAllPosterityComponentByClass(colType, owner);
            }
            else
            {
                if (aggType >= 0)
                {
                    iterColumn = new JetRptTableGroupColumn((String) owner, aggType);
                    iterColumn.setEditable();
                }
            }
        }
        else
        {
            iterColumn = this.getAllPosterityComponentByClass(colType, owner);
        }
        // An unknown type, or a name owner with a negative aggType, returns null before the table
        // is touched.
        if (iterColumn == null)
        {
            return null;
        }

        this.getGroupNameRowLocation(iterColumn.colWidth, String.valueOf(width), false);
        // The column is added to the model before the grid changes, and getIExpression runs after
        // both.
        iterColumn = (JetRptTableColumn) this.basicComponentLogic.add(table.getTableGrid().getTableColGroup(), iterColumn, index);
        Tabular tabular = table.getTabular();
        if (tabular != null)
        {
            this.getBusinessLogic(tabular, colPos, colInsBefore);
        }
        else
        {
            getAllRows(table);
        }
        getIExpression(table, null);
        if (biAcous)
            _access$1200(table, getHeaderInfo(iterColumn));
        if (bMark)
        {
            // With bMark the new column is hidden.
            this.getGroupNameRowLocation(iterColumn.getInvisible(), "true", false);
        }
        return iterColumn;
    }

    /**
     * Create an editable table column of the given type
     *
     * @param colType The table column type
     * @param owner  The group or the name the column is created for
     *
     * @return Return the created column, or null for an unknown type
     */
    private JetRptTableColumn getAllPosterityComponentByClass(int colType, Object owner)
    {
        JetRptTableColumn iterColumn = null;
        // Type 0 casts owner to a group, and types 1 and 2 cast it to a String, so a wrong owner
        // fails the cast. Type 3 ignores owner, and other types give null.
        switch (colType)
        {
            case 0:
                // group column
                iterColumn = new JetRptTableGroupColumn((JetRptTableGroup) owner);
                break;

            case 1:
                // detail column
                iterColumn = new JetRptTableDetailColumn((String) owner);
                break;

            case 2:
                // summary column
                iterColumn = new JetRptTableSummaryColumn((String) owner);
                break;

            case 3:
                iterColumn = new JetRptTableColumn();
                break;

            default:
                break;
        }
        if (iterColumn != null)
        {
            iterColumn.setEditable();
        }
        return iterColumn;
    }

    private Tabular getAllRows(JetRptNewTable table)
    {
        int row = table.getRowNum();
        int col = table.getColumNum();
        Tabular tabular = table.getTabular();

        // A grid is created when either count is positive, so only a table with no rows and no
        // columns returns null.
        if (tabular == null && (row > 0 || col > 0))
        {
            table.createTabular(row, col);
        }
        tabular = table.getTabular();
        return tabular;
    }

    /**
     * Clear the top and left borders of the cell
     *
     * @param cell The changed cell value
     */
    private void getAvailableResourceEntitys(JetRptTableCell cell)
    {
        cell.top.set("None");
        cell.left.set("None");
    }

    private void getBLName(JetRptNewTable table)
    {
        table.bottom.set("None");
        table.right.set("None");
    }

    /**
     * Add a row to the table
     *
     * @param table  The new table
     * @param rowPos The changed rowPos value
     * @param rowType The changed type value
     * @param rowInsBefore The changed rowInsBefore value
     * @return Return the table
     */
    @Override
    public JetRptNewTable insertRow(JetRptNewTable table, int rowPos, int rowType,
            boolean rowInsBefore)
    {
        JetRptTableRowObject otherRow = table.getTableRowObj(rowPos);
        int rowHeight = table.getDefaultRowHeight();
        // The new row goes into the same parent as the row currently at rowPos.
        JetRptTableRowObject blQualifyName = this.getBLQualifyName(table, otherRow.getParent(), rowPos, rowType, rowInsBefore, rowHeight);
        // Only group header and footer rows get the extra call with their info.
        if (blQualifyName instanceof JetRptTableGroupHeader || blQualifyName instanceof JetRptTableGroupFooter)
        {
            _access$1200(table, _access$1702(blQualifyName));
        }
        getLocationY(table, true);
        return table;
    }

    private JetRptTableRowObject getBLQualifyName(JetRptNewTable table, JetContainable owner, int rowPos,
            int rowType, boolean rowInsBefore, int rowHeight)
    {
        int index = -1;

        if (rowPos == -1)
        {
            rowPos = table.getRowNum() - 1;
            rowInsBefore = false;
            index = rowPos + 1;
        }
        else if (rowInsBefore)
            index = rowPos;
        else
            index = rowPos + 1;

        String bindDataName = this.getBindDataName((JetRptObject) owner, rowType);
        JetRptTableRowObject newRowObj = this.getGroupByFld(rowType, bindDataName);
        this.getGroupNameRowLocation(newRowObj.height, String.valueOf(rowHeight), false);
        Vector rs = this.getGroupLevel((JetRptObject) owner);
        int tempInt = -1;
        if (rs != null && rs.size() > 0)
        {
            int preIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(0));
            int maxIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(rs.size() - 1));
            // tempInt is the child position inside owner. It is 0 when index lies before the
            // owner's first row. Inside that range it is the child index of the owner's direct
            // child holding the row at index. Past the last row it stays -1. Example: owner rows
            // at table rows 3..6 and index 2 give 0.
            if (index < preIndex)
            {
                tempInt = 0;
            }
            else if (index <= maxIndex)
            {
                int temp = 0;
                JetRptTableRowObject otherRow = table.getTableRowObj(index);
                if (otherRow.getParent() != owner)
                {
                    // climb up to the direct child of the owner
                    JetRptObject tempObj = otherRow;
                    // The loop ends only on reaching owner, so the row at index must be nested
                    // under owner.
                    while (tempObj.getParent() != owner)
                    {
                        tempObj = (JetRptObject) tempObj.getParent();
                    }
                    temp = tempObj.getIndexInChildren();
                }
                else
                {
                    temp = otherRow.getIndexInChildren();
                }
                tempInt = temp;
            }
        }
        JetRptTableRowObject basicComponentLogic = (JetRptTableRowObject) this.basicComponentLogic.add(owner, newRowObj,
                tempInt);

        // The grid is updated only after the row is in the model. With no grid yet, one is built
        // from the current row and column counts instead of inserting a grid row.
        Tabular tabular = table.getTabular();
        if (tabular != null)
        {
            this.getBreakFieldName(tabular, rowPos, rowInsBefore);
        }
        else
        {
            getAllRows(table);
        }
        getIExpression(table, null);
        return basicComponentLogic;
    }

    private JetRptTableRowObject getBasicComponentLogic(JetRptNewTable table, JetContainable owner, int rowPos,
            int rowType, boolean rowInsBefore, int rowHeight)
    {
        int index = -1;
        if (rowPos == -1)
        {
            rowPos = table.getRowNum() - 1;
            rowInsBefore = false;
            index = rowPos + 1;
        }
        else if (rowInsBefore)
            index = rowPos;
        else
            index = rowPos + 1;

        String bindDataName = this.getBindDataName((JetRptObject) owner, rowType);
        JetRptTableRowObject newRowObj = this.getGroupByFld(rowType, bindDataName);
        this.getGroupNameRowLocation(newRowObj.height, String.valueOf(rowHeight), false);
        Vector rs = this.getGroupLevel((JetRptObject) owner);
        int tempInt = -1;
        if (rs != null && rs.size() > 0)
        {
            int preIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(0));
            int maxIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(rs.size() - 1));
            if (index < preIndex)
            {
                tempInt = 0;
            }
            else if (index <= maxIndex)
            {
                int temp = 0;
                JetRptTableRowObject otherRow = table.getTableRowObj(index);
                if (otherRow.getParent() != owner)
                {
                    // A row with another parent moves the insertion into that parent, at the row's
                    // own child index. The grid is not updated in this method.
                    owner = otherRow.getParent();
                }
                temp = otherRow.getIndexInChildren();
                tempInt = temp;
            }
        }
        JetRptTableRowObject basicComponentLogic = (JetRptTableRowObject) this.basicComponentLogic.add(owner, newRowObj,
                tempInt);
        return basicComponentLogic;
    }

    /**
     * Add a row to the table
     *
     * @param table  The new table
     * @param owner The owner of the new row
     * @param rowPos The changed rowPos value
     * @param rowType The changed type value
     * @param rowInsBefore The changed rowInsBefore value
     * @param rowHeight The row height
     * @return Return created row
     */
    private JetRptTableRowObject getBindDataContainer(JetRptNewTable table, JetContainable owner, int rowPos,
            int rowType, boolean rowInsBefore, int rowHeight)
    {
        String bindDataName = this.getBindDataName((JetRptObject) owner, rowType);
        JetRptTableRowObject newRowObj = this.getGroupByFld(rowType, bindDataName);
        this.getGroupNameRowLocation(newRowObj.height, String.valueOf(rowHeight), false);
        int tempInt = -1;
        JetRptObject otherRow = table.getColumn(rowPos);
        // Same parent: insert at the reference row's child index, plus one when inserting after.
        // Different parent: 0 when inserting after, otherwise -1. An object at rowPos that is not
        // a row also leaves -1.
        if (otherRow instanceof JetRptTableRowObject)
        {
            JetContainable parent = otherRow.getParent();
            if (parent != owner)
            {
                if (!rowInsBefore)
                {
                    tempInt = 0;
                }
            }
            else
            {
                tempInt = parent.getChildren().indexOf(otherRow);
                if (!rowInsBefore)
                {
                    tempInt++;
                }
            }
        }
        JetRptTableRowObject basicComponentLogic = (JetRptTableRowObject) this.basicComponentLogic.add(owner, newRowObj,
                tempInt);
        return basicComponentLogic;
    }

    /**
     * Get bind data field name
     *
     * @param other The changed other value
     * @param rowType The changed type value
     * @return Return bind data field name or null
     */
    private String getBindDataName(JetRptObject other, int rowType)
    {
        String bindDataName = "";
        switch (rowType)
        {
            case 0:
                bindDataName = "TableHeader";
                break;
            case 1:
                bindDataName = "TableFooter";
                break;
            case 2:
                bindDataName = "Detail";
                break;
            case 3:
                // Types 3 and 4 cast other to JetRptTableGroup, so it must be a group or null. The
                // name falls back to blColumnName when groupBy is null or blank. Example: groupBy
                // Region gives GroupHeader(Region). Unknown types return null.
                if (other != null)
                {
                    //get gc name about it.
                    String gcName = ((JetRptTableGroup) other).groupBy.getInspValue();
                    if (gcName == null || gcName.trim().length() == 0)
                        gcName = ((JetRptTableGroup) other).blColumnName.getInspValue();
                    bindDataName = "GroupHeader(" + gcName + ")";
                }
                else
                    bindDataName = "GroupHeader";
                break;
            case 4:
                if (other != null)
                {
                    //get gc name about it.
                    String gcName = ((JetRptTableGroup) other).groupBy.getInspValue();
                    if (gcName == null || gcName.trim().length() == 0)
                        gcName = ((JetRptTableGroup) other).blColumnName.getInspValue();
                    bindDataName = "GroupFooter(" + gcName + ")";
                }
                else
                    bindDataName = "GroupFooter";
                break;
            default:
                return null;
        }
        return bindDataName;
    }

    /**
     * Add a group level row
     *
     * @param other The owner value
     * @param index The position of the new row in the owner
     * @param rowType The row type
     * @param bindDataName The bind data name
     * @param isGroupHeader The insert-before flag passed on to the tabular
     * @return Return the  new group row object
     */
    private JetRptTableRowObject getBindGroupLevel(JetRptObject other, int index, int rowType,
            String bindDataName, boolean isGroupHeader)
    {
        JetRptTableRowObject basicComponentLogic = this.getGroupByFld(rowType, bindDataName);
        JetRptTableRowObject tableRowObj = this.getBlName(other, index, basicComponentLogic, isGroupHeader);
        return tableRowObj;
    }

    /**
     * Add a group level row
     *
     * @param owner The owner value
     * @param index The position of the new row in the owner
     * @param tableRowObj The row to add
     * @param isGroupHeader The insert-before flag passed on to the tabular
     * @return Return the  new group row object
     */
    private JetRptTableRowObject getBlName(JetRptObject owner, int index, JetRptTableRowObject tableRowObj,
            boolean isGroupHeader)
    {
        JetRptNewTable table = getTable(owner);
        tableRowObj = (JetRptTableRowObject) this.basicComponentLogic.add((JetContainable) owner, tableRowObj, index);
        // pos is the new row's index among the table's group level rows and serves as the grid
        // row.
        int pos = getGroupLevel(table).indexOf(tableRowObj);

        this.getBottomBorder(table, pos, tableRowObj, isGroupHeader);
        return tableRowObj;
    }

    private void getBottomBorder(JetRptNewTable table, int pos, JetRptTableRowObject tableRowObj,
            boolean isGroupHeader)
    {
        // pos -1 means the row is not among the table's group level rows. getGroupInfos then
        // handles it, and neither the grid nor getIExpression is touched here.
        if (pos == -1)
        {
            this.getGroupInfos(table, tableRowObj);
        }
        else
        {
            int row = table.getRowNum();
            int col = table.getColumNum();
            Tabular tabular = table.getTabular();
            // A grid is created only when the table has both rows and columns. An existing grid
            // gets a row inserted at pos instead.
            if (tabular == null && row > 0 && col > 0)
            {
                table.createTabular(row, col);
            }
            else
            {
                if (tabular != null)
                    this.getBreakFieldName(tabular, pos, isGroupHeader);
            }
            getIExpression(table, null);
        }
    }

    /**
     * Add new row to tabular.
     *
     * @param tabular The table grid
     * @param row The changed row value
     * @param isAfter The changed isAfter value
     * @return Return new row index
     */
    private int[] getBreakFieldName(Tabular tabular, int row, boolean isAfter)
    {
        int[] index = null;
        // A row of -1, or one at or past the grid's row count, appends and returns null, so
        // nothing is split. An insert returns the new cell indexes, each split to its own grid
        // height and width.
        if (row < tabular.getRowNum() && row != -1)
            index = tabular.insertGridRow(row, isAfter);
        else
            tabular.appandRow();
        for (int i = 0; index != null && i < index.length; i++)
        {
            tabular.split(index[i],
                    tabular.getGridHeight(index[i]),
                    tabular.getGridWidth(index[i]));
        }
        return index;
    }

    /**
     * Add a column to Tabular
     *
     * @param tabular The table grid
     * @param col The changed col value
     * @param isAfter The changed isAfter value
     * @return Return new col index
     */
    private int[] getBusinessLogic(Tabular tabular, int col, boolean isAfter)
    {
        int[] index = null;
        // Only a col at or past the column count appends and returns null. Unlike rows, -1 goes to
        // insertGridColumn.
        if (col >= tabular.getColumnNum())
            tabular.appandColumn();
        else
            index = tabular.insertGridColumn(col, isAfter);

        for (int i = 0; index != null && i < index.length; i++)
        {
            tabular.split(index[i],
                    tabular.getGridHeight(index[i]),
                    tabular.getGridWidth(index[i]));
        }
        return index;
    }

    /**
     * Update the table for a row that is not in the group level
     *
     * @param table The  table
     * @param owner The row
     * @param rowInsBefore The changed owner value
     */
    private void getCSSFileName(JetRptNewTable table, JetRptTableRowObject owner, boolean rowInsBefore)
    {
        // Always takes the -1 path of getBottomBorder.
        getBottomBorder(table, -1, owner, rowInsBefore);
    }

    private int getChangeByBL(JetRptObject child)
    {
        // Children are compared by identity, so an equal but distinct object is not found. The
        // result is -1 when child is not among its parent's children.
        Vector pChildren = ((JetRptObject) child.getParent()).getChildren();
        for (int i = 0; i < pChildren.size(); i++)
        {
            if (child == pChildren.elementAt(i))
                return i;
        }
        return -1;
    }

    @Override
    public JetRptTableRowObject addRow(JetRptObject other, int rowType)
    {
        String bindDataName = this.getBindDataName(other, rowType);
        // The new row gets the table's default row height.
        return getChangeByBLName(other, rowType, bindDataName, getTable(other).getDefaultRowHeight());
    }

    private JetRptTableRowObject getChangeByBLName(JetRptObject other, int rowType,
            String bindDataName, int rowHeight)
    {
        JetRptTableRowObject newTableRowOjb = this.getGroupByFld(rowType, bindDataName);
        this.getGroupNameRowLocation(newTableRowOjb.height, String.valueOf(rowHeight), false);
        return getChangeByFmtt(other, newTableRowOjb);
    }

    private JetRptTableRowObject getChangeByFmtt(JetRptObject other, JetRptTableRowObject tableRowObj)
    {
        JetRptTableRowObject newTableRowOjb = null;
        JetRptNewTable table = null;
        // A table is its own table; any other object is resolved through getTable.
        if (other instanceof JetRptNewTable)
            table = (JetRptNewTable) other;
        else
            table = getTable(other);
        newTableRowOjb = this.getGroupFieldInfo(table, other, tableRowObj);
        return newTableRowOjb;
    }

    /**
     * Add a group-column to the table
     *
     * @param owner table or table group
     * @param groupByDataName data name to be grouped
     * @param groupBy field name to be grouped
     * @param groupColVisible whether the new group column is visible
     * @param groupColumnIndex index of the column the group column is placed next to, or -1
     * @param insertBefore whether the group column is inserted before that column
     * @param groupByDataNameType where the group field is placed
     * @param alias display name of the group field, may be null
     * @return Return the new group
     */
    @Override
    public JetRptTableGroup insertGroup(JetRptObject owner, String groupByDataName,
            String groupBy, boolean groupColVisible, int groupColumnIndex, boolean insertBefore, int groupByDataNameType,
            String alias)
    {
        JetRptTableGroup group = getChangeByObject(owner, groupByDataName, groupBy, groupColVisible, groupColumnIndex,
                insertBefore, groupByDataNameType, alias, null);
        JetRptNewTable table = getTable(group);
        // Marks and Y locations are refreshed only when the group resolves to a table.
        if (table != null)
        {
            getMarks(table, true);
            this.getLocationY(table, true);
        }
        return group;
    }

    /*
     * groupColumnIndex: the index of the column which the group column will be placed next to, or -1.
     */
    private JetRptTableGroup getChangeByObject(JetRptObject owner, String groupByDataName, String groupBy,
            boolean groupColVisible, int groupColumnIndex, boolean insertBefore, int groupByDataNameType, String alias,
            DisplayFieldInfo dsps)
    {
        JetRptNewTable table = getTable(owner);
        DataSet dataSet = this.getUsedDataSet(table);
        TableRelatedData report = this.getNameByID(table, dataSet, dataSet);

        if (groupColumnIndex != -1)
        {
            // targetIndex is the index the new column would take. Example: groupColumnIndex 2 with
            // insertBefore false gives 3.
            int targetIndex = groupColumnIndex;
            if (!insertBefore)
                targetIndex++;
            // The bounds start at 0 and the column count. They narrow to after the owner's own
            // group columns and up to the first column of gcStruct.
            int[] availableIndexes = new int[2];
            availableIndexes[1] = table.getColumNum();
            JetRptTableGroup gcStruct = equals((JetContainable) owner);

            Vector gcColumns = new Vector();
            if (owner instanceof JetRptTableGroup)
            {
                Vector v = table.getTableGroupColumns((JetRptTableGroup) owner);
                if (v.size() > 0)
                {
                    availableIndexes[0] = table.getColumnIndex((JetRptObject) v.elementAt(v.size() - 1)) + 1;
                }
            }

            if (gcStruct != null)
            {
                Vector v = table.getTableGroupColumns(gcStruct);
                if (v.size() > 0)
                {
                    availableIndexes[1] = table.getColumnIndex((JetRptObject) v.elementAt(0));
                }
            }
            // Example: the owner's group columns end at index 1 and gcStruct's first column is at
            // 3. Then targetIndex 2 or 3 is kept, while 0 or 4 resets groupColumnIndex to -1.
            if (targetIndex < (availableIndexes[0]) || targetIndex > availableIndexes[1])
            {
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "fault-tolerance:new gc location can not meet conditions of new group structure."
                            + " Change gc ref-column index " + groupColumnIndex + " to -1.");
                groupColumnIndex = -1;
            }
        }

        getRowInfo(table, owner);

        // The group is created only after the position check and getRowInfo, so both see the table
        // without it.
        JetRptTableGroup gc = getColIndex(report, owner, groupByDataName, groupBy, false, !groupColVisible);
        int currentGCIndex = groupColumnIndex;
        if (groupColumnIndex != -1 && !insertBefore)
            currentGCIndex++;
        JetRptTableColumn gcColumn = getRowNum(table, gc, currentGCIndex);

        // A hidden group column gets the extra call with its header info before its Invisible
        // property is written below.
        if (!groupColVisible)
        {
            JetRptTableColumn hr = getHeaderInfo(gcColumn);
            _access$1200(table, hr);
        }
        String invisible = "true";
        if (groupColVisible)
            invisible = "false";

        this.getGroupNameRowLocation(gcColumn.getInvisible(), invisible, false);
        this.getChangeByObjectName(report, gc, (JetRptTableGroupColumn) gcColumn, groupByDataNameType, alias,
                groupColVisible, dsps);

        // getOnTheFlyFormulaMeasureLogic takes a list, so the new group is its only element.
        Vector vecGC = new Vector();
        vecGC.add(gc);
        getOnTheFlyFormulaMeasureLogic(report, vecGC);

        return gc;
    }

    /**
     * Put the group field into the group column and, if a display name is given, a text field with it into the
     * table header.
     */
    private void getChangeByObjectName(TableRelatedData tiD, JetRptTableGroup gc,
            JetRptTableGroupColumn gcColumn, int groupByDataNameType,
            String displayName, boolean groupColVisible,
            DisplayFieldInfo dsps)
    {
        JetRptNewTable table = tiD.table;
        JetRptTableCell hrc = null;
        JetRptTableCell drc = null;
        switch (groupByDataNameType)
        {
            case 0:
            {
                Vector vct = getSortContainer(gc);
                if (vct.size() > 0)
                {
                    // The first entry is cast to a group header, so that list must start with one.
                    // The first footer is optional and is passed as null when there is none.
                    JetRptTableRowObject hr = (JetRptTableGroupHeader) vct.elementAt(0);
                    JetRptTableRowObject fr = null;
                    Vector footerVct = gc.getFooters();
                    if (footerVct.size() > 0)
                        fr = (JetRptTableGroupFooter) footerVct.elementAt(0);
                    getChildren(table, (JetRptTableGroupHeader) hr, (JetRptTableGroupFooter) fr);

                    JetRptTableHeader reportHeader = table.getTableHeader();
                    int cPos = table.getColumnIndex(gcColumn);
                    // With a column to the right, the group column is hidden. The group field then
                    // goes into that next column's cell of the group header, otherwise into the
                    // group column's own cell. The display-name cell is the table header cell
                    // under the group column in both cases.
                    if (table.getTableColumn(cPos + 1) != null)
                    {
                        gcColumn.setInvisible(true);
                        hrc = getTableCell(table, table.getRowIndex(hr), cPos + 1);
                        drc = getTableCell(table, table.getRowIndex(reportHeader), cPos);
                    }
                    else
                    {
                        hrc = getTableCell(table, table.getRowIndex(hr), cPos);
                        drc = getTableCell(table, table.getRowIndex(reportHeader), cPos);
                    }
                }
                break;
            }
            case 1:
            {
                JetRptTableRowObject fr = getColDesc(gc);
                if (fr != null)
                {
                    int colPos = table.getColumnIndex(gcColumn);
                    hrc = getTableCell(table, table.getRowIndex(fr), colPos);
                    JetRptTableHeader reportFooter = table.getTableHeader();
                    drc = getTableCell(table, table.getRowIndex(reportFooter), colPos);
                }
                break;
            }
            case 2:
            {
                Vector vctHdr = getSortContainer(gc);
                if (vctHdr.size() > 0)
                {
                    JetRptTableRowObject hr = (JetRptTableGroupHeader) vctHdr.elementAt(0);

                    int colPos = table.getColumnIndex(gcColumn);
                    if (hr != null)
                    {
                        hrc = getTableCell(table, table.getRowIndex(hr), colPos);
                        JetRptTableHeader reportFooter = table.getTableHeader();
                        drc = getTableCell(table, table.getRowIndex(reportFooter), colPos);
                    }

                }

                break;
            }
            default:
                break;
        }

        // Without a target cell nothing is added, not even the display-name field, even when
        // displayName is given.
        if (hrc != null)
        {
            JetRptSystemField tableColumn = _access$902();
            this.addField(hrc, tableColumn);
            // dsps may be null; display name, properties, marks and flags are then all passed as
            // null.
            this.getColumWidth(tiD, gc.blColumnName.get(),
                    gc.groupBy.get(),
                    dsps == null ? null : dsps.getDisplayName(),
                    tableColumn,
                    dsps == null ? null : dsps.getProperties(),
                    dsps == null ? null : dsps.getMarks(),
                    dsps == null ? null : dsps.getFlags());

            // LogicColumn is always set to 2. DataEvaluationSetting is set to 1 only for a hidden
            // group column or for group field type 0.
            tableColumn.nameToProperty("LogicColumn").setUnitValue("2");
            if (!groupColVisible || groupByDataNameType == 0)
                ((JetEnumeration) tableColumn.nameToProperty("DataEvaluationSetting")).set(
                        new Integer(1));

            // The display-name text field is added only when the table header cell was found and a
            // name is given.
            if (drc != null && displayName != null)
            {
                // text field with the display name in the header cell
                JetRptField jrFld = this.simpleComponentLogic.createSimpleField("", "", 9, 0);
                ((JetRptTextField) jrFld).text.set(displayName);
                booleanValue(jrFld, insertElementAt(tableColumn), new Hashtable(), null, false);
                addField(drc, jrFld);
            }
        }

    }
}
