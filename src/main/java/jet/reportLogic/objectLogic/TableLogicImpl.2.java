package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    private class TableRelatedData {
        private DataSet dataSet;
        private DataSet inheritedDataSet;

        private IReport report;
        private JetRptNewTable table;

        private boolean inherit = false;

    }

    /**
     * Layout state for one table. The group infos give the number of leading group columns,
     * followed by leftCount and rightCount columns. Indexes at or past their sum fall to the
     * summary rules.
     */
    private class TableContents {
        Vector groupInfos = new Vector();

        Vector parents = new Vector();
        Vector headers = new Vector();
        Vector footers = new Vector();
        Vector details = new Vector();
        Vector summaries = new Vector();

        int leftCount = 0;
        int rightCount = 0;

        int spanCount = 0;
        boolean keepWidth = false;
        boolean suppressNames = false;

    }

    // Merges every group header/footer cell with its horizontal neighbours in the same row.
    private void _access$1200(JetRptNewTable table, Vector cells) {
        for (int index = 0; index < cells.size(); index++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(index);
            JetRptObject parent = (JetRptObject) cell.getParent();
            if (parent instanceof JetRptTableGroupHeader || parent instanceof JetRptTableGroupFooter) {
                // The horizontal neighbours are cells ending exactly at this cell's left edge or
                // starting exactly at its right edge. With xIndex 2 and colNum 1, those are cells
                // ending at 2 or starting at 3.
                int xIndex = cell.getXIndex();
                int rightIndex = xIndex + cell.getColNum();
                Vector rowCells = _access$1702((JetRptTableRowObject) parent);
                Vector toMerge = new Vector();
                JetRptTableCell leftCell = null;
                for (int rowIndex = 0; rowIndex < rowCells.size(); rowIndex++) {
                    JetRptTableCell rowCell = (JetRptTableCell) rowCells.elementAt(rowIndex);
                    if (rowCell == cell) {
                        toMerge.add(rowCell);
                    } else if (rowCell.getXIndex() + rowCell.getColNum() == xIndex) {
                        toMerge.add(rowCell);
                        leftCell = rowCell;
                    } else if (rowCell.getXIndex() == rightIndex) {
                        toMerge.add(rowCell);
                    }
                }
                Hashtable properties = new Hashtable();
                // Nothing is merged when the cell has no neighbour. Properties read from the left
                // neighbour, if any, are applied to the merged cell; otherwise an empty table is
                // passed.
                if (toMerge.size() > 1) {
                    if (leftCell != null) {
                        properties = exp1(leftCell);
                    }
                    getPresentationName(table.getTableCell(merge(toMerge)), properties);
                }
            }
        }
    }

    // Merges every inline row cell with the first vertical neighbour found above or below it.
    private void _access$1202(JetRptNewTable table, Vector cells) {
        for (int index = 0; index < cells.size(); index++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(index);
            JetRptObject parent = (JetRptObject) cell.getParent();
            if (parent instanceof JetRptTableRowObject && ((JetRptTableRowObject) parent).isInline()) {
                int yIndex = cell.getYIndex();
                int belowIndex = yIndex + cell.getRowNum();
                Vector rowCells = _access$1702((JetRptTableRowObject) parent);
                Vector toMerge = new Vector();
                // Only the first neighbour met in child order is taken, whether above (ending at
                // yIndex) or below (starting at yIndex + rowNum). Its properties are reapplied to
                // the merged cell.
                boolean found = false;
                Hashtable properties = new Hashtable();
                for (int rowIndex = 0; rowIndex < rowCells.size(); rowIndex++) {
                    JetRptTableCell rowCell = (JetRptTableCell) rowCells.elementAt(rowIndex);
                    if (rowCell == cell) {
                        toMerge.add(rowCell);
                    } else if (!found && rowCell.getYIndex() + rowCell.getRowNum() == yIndex) {
                        toMerge.add(rowCell);
                        found = true;
                        properties = exp1(rowCell);
                    } else if (!found && rowCell.getYIndex() == belowIndex) {
                        toMerge.add(rowCell);
                        found = true;
                        properties = exp1(rowCell);
                    }
                }
                getPresentationName(table.getTableCell(merge(toMerge)), properties);
            }
        }
    }

    private void _access$1300(JetRptNewTable table, Vector sortInfos) {
        // A null list leaves the current sorting untouched, while an empty list clears it.
        if (sortInfos == null) {
            return;
        }
        table.sortBy.clear();
        table.sortOrder.clear();
        if (sortInfos.size() > 0) {
            for (int index = 0; index < sortInfos.size(); index++) {
                SortInfo info = (SortInfo) sortInfos.get(index);
                // sortBy and sortOrder are parallel: the order string at an index belongs to the
                // field at the same index.
                table.sortBy.add(info.getFieldName());
                String stringForOrder = GroupConstant.getStringForOrder(info.getSortType());
                table.sortOrder.add(stringForOrder);
            }
        }
        Vector sortProperties = new Vector();
        sortProperties.add(table.sortBy);
        sortProperties.add(table.sortOrder);
        columnName(sortProperties);
    }

    private void _access$1302(JetRptNewTable table, TableInfo info) {
        booleanValue(table, info.getProperties(), info.getMarks(), info.getFlags(), false);
        // The flag is passed as the string "true" or "false".
        getGroupNameRowLocation(table.horizontal, String.valueOf(info.isHorizontal()), true);
    }

    private void _access$1400(JetRptNewTable table, TableInfo info) {
        table.dataSet.setObject(info.getDataSet());
        table.dataInherit.set(info.isInheritDataSet());
    }

    private void _access$1402(JetRptNewTable table, TableInfo info) {
        IExpression filter = info.getFilter();
        // Without a filter the table's existing filter is left as it is.
        if (filter != null) {
            setIExpression(table, filter);
        }
    }

    private void _access$1600(TableRelatedData data, JetRptNewTable table, TableInfo info, TableContents contents) {
        Vector headerInfos = info.getHeaderInfos();
        for (int index = 0; index < headerInfos.size(); index++) {
            // Table-level header rows are never merged, so mergeGroupRow is false.
            _access$1700(data, table, (HeaderInfo) headerInfos.elementAt(index), contents, false);
        }
    }

    private void _access$1602(TableRelatedData data, JetRptNewTable table, TableInfo info, TableContents contents) {
        Vector footerInfos = info.getFooterInfos();
        for (int index = 0; index < footerInfos.size(); index++) {
            // Table-level footer rows are never merged, so mergeGroupRow is false.
            _access$200(data, table, (FooterInfo) footerInfos.elementAt(index), contents, false);
        }
    }

    private JetRptTableRowObject _access$1700(TableRelatedData data, JetRptObject owner, HeaderInfo info,
            TableContents contents, boolean mergeGroupRow) {
        JetRptNewTable table = data.table;
        JetRptTableRowObject row = null;
        // The owner must be the table or a group; for anything else row stays null and the calls
        // below receive null. Table headers use kind 0, group headers kind 3.
        if (owner instanceof JetRptNewTable) {
            row = getChangeByBLName(owner, 0, getBindDataName(null, 0), table.getDefaultRowHeight());
        } else if (owner instanceof JetRptTableGroup) {
            row = getChangeByBLName(owner, 3, getBindDataName(owner, 3), table.getDefaultRowHeight());
        }
        booleanValue(row, info.getProperties(), info.getMarks(), info.getFlags(), false);
        // The height is applied at the row's position in getGroupLevel, so the row has to exist
        // before it is looked up.
        getGroupPanelBelongsto(table, getGroupLevel(table).indexOf(row), info.getHeight());
        _access$300(data, row, info.getDisplayInfos(), contents, mergeGroupRow);
        return row;
    }

    // Returns the cells among the children of the row.
    private Vector _access$1702(JetRptTableRowObject row) {
        Vector cells = new Vector();
        Vector children = row.getChildren();
        for (int icount = 0; icount < children.size(); icount++) {
            if (children.elementAt(icount) instanceof JetRptTableCell) {
                cells.addElement((JetRptTableCell) children.elementAt(icount));
            }
        }
        return cells;
    }

    @Override
    public Vector getTableCells(JetRptObject obj) {
        // Any other object yields an empty Vector, never null.
        if (obj instanceof JetRptTableColumn) {
            return getHeaderInfo((JetRptTableColumn) obj);
        } else if (obj instanceof JetRptTableRowObject) {
            return _access$1702((JetRptTableRowObject) obj);
        } else if (obj instanceof JetRptNewTable) {
            return ((JetRptNewTable) obj).getTableCells().elements();
        }
        return new Vector();
    }

    private JetRptTableRowObject _access$200(TableRelatedData data, JetRptObject owner, FooterInfo info,
            TableContents contents, boolean mergeGroupRow) {
        JetRptNewTable table = data.table;
        JetRptTableRowObject row = null;
        if (owner instanceof JetRptNewTable) {
            // Footers mirror headers, with kind 1 for the table and 4 for a group.
            row = getChangeByBLName(owner, 1, getBindDataName(null, 1), table.getDefaultRowHeight());
        } else if (owner instanceof JetRptTableGroup) {
            row = getChangeByBLName(owner, 4, getBindDataName(owner, 4), table.getDefaultRowHeight());
        }
        booleanValue(row, info.getProperties(), info.getMarks(), info.getFlags(), false);
        getGroupPanelBelongsto(table, getGroupLevel(table).indexOf(row), info.getHeight());
        _access$300(data, row, info.getDisplayInfos(), contents, mergeGroupRow);
        return row;
    }

    private void _access$202(TableRelatedData data, JetRptObject owner, DetailInfo info, TableContents contents) {
        JetRptNewTable table = data.table;
        // Detail rows always use kind 2 and a bind name built without an owner.
        JetRptTableRowObject changeByBLName = getChangeByBLName(owner, 2, getBindDataName(null, 2),
                table.getDefaultRowHeight());
        booleanValue(changeByBLName, info.getProperties(), info.getMarks(), info.getFlags(), false);
        getGroupPanelBelongsto(table, getGroupLevel(table).indexOf(changeByBLName), info.getHeight());
        _access$300(data, changeByBLName, info.getDisplayInfos(), contents, false);
    }

    private void _access$300(TableRelatedData data, JetRptTableRowObject row, Vector fields, TableContents contents,
            boolean mergeGroupRow) {
        // Horizontal and vertical tables place fields by different routines, and the flag is read
        // on each call.
        if (data.table.horizontal.get()) {
            _access$302(data, row, fields, contents, mergeGroupRow);
        } else {
            _access$502(data, row, fields, contents, mergeGroupRow);
        }
    }

    // Places the display fields into the cells of a row of a horizontal table.
    private void _access$302(TableRelatedData data, JetRptTableRowObject row, Vector fields, TableContents contents,
            boolean mergeGroupRow) {
        int fieldCount = fields.size();
        // Column set-up runs before the row's cells are read and before the column counts are
        // taken, so both see any columns appended for these fields.
        _access$702(data.table, fields, contents);
        Vector cells = _access$1702(row);
        boolean unmerged = false;
        boolean merged = false;
        // A merged group row has one cell. Every field then goes to cell 0 and both offsets stay
        // 0.
        if (mergeGroupRow && (row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)) {
            if (cells.size() > 1) {
                merge(cells);
            }
            merged = true;
        } else {
            unmerged = true;
        }
        int groupCount = contents.groupInfos.size();
        int leftCount = contents.leftCount;
        int rightCount = contents.rightCount;
        int total = groupCount + leftCount + rightCount;
        int[] columnCounts = _access$800(data.table);
        int detailOffset = 0;
        int groupOffset = 0;
        if (!merged) {
            detailOffset = columnCounts[1] + columnCounts[3];
            groupOffset = columnCounts[0];
        }
        int lastCellIndex = cells.size() - 1;
        for (int index = 0; index < fieldCount; index++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(index);
            Object value = null;
            JetRptField field;
            if (info.getFieldType() == 37) {
                field = _access$900(data, info);
            } else {
                field = add(info);
            }
            if (merged) {
                addField((JetRptTableCell) cells.elementAt(0), field);
            } else if (info.getRefClmIndex() < groupCount) {
                if (info.getFieldType() == 37) {
                    addField((JetRptTableCell) cells.elementAt(info.getRefClmIndex()), field);
                } else {
                    addField((JetRptTableCell) cells.elementAt(info.getRefClmIndex()), field);
                }
            } else if (info.getShowSummaryColumn() == 0) {
                // Summary fields drop the group, left and right indexes and are shifted past the
                // existing group, detail and other columns. For example, 2 groups, 1 left and 0
                // right, with 2 group, 1 detail and 0 other columns: reference 3 gives 3 - 2 - 1 -
                // 0 + 2 + 1 = 3.
                int cellIndex = info.getRefClmIndex() - groupCount - leftCount - rightCount + groupOffset + detailOffset;
                getGroupNameRowLocation(field.y, String.valueOf(0), false);
                addField((JetRptTableCell) cells.elementAt(cellIndex), field);
            } else {
                if (unmerged) {
                    getGroupNameRowLocation(field.y, String.valueOf(0), false);
                }
                // Other fields map by their index past the groups, clamped to total - 1 but not
                // below 0. With 1 group, 2 left, 1 right and 1 group column, reference 5 gives 5,
                // which exceeds 3, so the field goes to cell 3. The row must hold that many cells,
                // as elementAt throws past its end.
                int cellIndex = info.getRefClmIndex() - groupCount + groupOffset;
                int lastIndex = total - 1;
                if (lastIndex < 0) {
                    lastIndex = 0;
                }
                if (cellIndex > lastIndex) {
                    addField((JetRptTableCell) cells.elementAt(lastIndex), field);
                } else {
                    addField((JetRptTableCell) cells.elementAt(cellIndex), field);
                }
            }
        }
    }

    // Places the display fields, grouped by their y position, into the cells of a row of a vertical table.
    private void _access$502(TableRelatedData data, JetRptTableRowObject row, Vector fields, TableContents contents,
            boolean mergeGroupRow) {
        // Fields sharing a y value are handled as one line. Columns are set up line by line before
        // the cells are read.
        IntKeyHashtable fieldsByY = _access$802(fields);
        _access$700(data.table, fieldsByY, contents);
        Vector cells = _access$1702(row);
        boolean unmerged = false;
        boolean merged = false;
        if (mergeGroupRow && (row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)) {
            if (cells.size() > 1) {
                merge(cells);
            }
            merged = true;
        } else {
            unmerged = true;
        }
        int lastCellIndex = cells.size() - 1;
        int groupCount = contents.groupInfos.size();
        int leftCount = contents.leftCount;
        int rightCount = contents.rightCount;
        int total = groupCount + leftCount + rightCount;
        int[] columnCounts = _access$800(data.table);
        // Both offsets are read only on the unmerged path, where the other columns are added to
        // detailOffset.
        int detailOffset = columnCounts[1];
        int groupOffset = columnCounts[0];
        if (!merged) {
            detailOffset = columnCounts[1] + columnCounts[3];
            groupOffset = columnCounts[0];
        }
        IntVector keys = fieldsByY.keys();
        for (int keyIndex = 0; keys != null && keyIndex < keys.size(); keyIndex++) {
            Vector rowFields = (Vector) fieldsByY.get(keys.elementAt(keyIndex));
            int rowFieldCount = rowFields.size();
            // Holds the fields of this line placed since the last one that went to its own cell.
            // Overflow fields are laid out after them.
            Vector placed = new Vector(0);
            for (int index = 0; index < rowFieldCount; index++) {
                DisplayFieldInfo info = (DisplayFieldInfo) rowFields.elementAt(index);
                Object value = null;
                JetRptField field;
                if (info.getFieldType() == 37) {
                    field = _access$900(data, info);
                } else {
                    field = add(info);
                }
                if (merged) {
                    addField((JetRptTableCell) cells.elementAt(0), field);
                } else if (info.getRefClmIndex() < groupCount) {
                    if (info.getFieldType() == 37) {
                        addField((JetRptTableCell) cells.elementAt(info.getRefClmIndex()), field);
                    } else {
                        addField((JetRptTableCell) cells.elementAt(info.getRefClmIndex()), field);
                    }
                } else if (info.getShowSummaryColumn() == 0) {
                    int cellIndex = info.getRefClmIndex() - groupCount - leftCount - rightCount + groupOffset + detailOffset;
                    getGroupNameRowLocation(field.x, String.valueOf(0), false);
                    addField((JetRptTableCell) cells.elementAt(cellIndex), field);
                } else {
                    int refClmIndex = info.getRefClmIndex();
                    int lastIndex = total - 1;
                    if (lastIndex < 0) {
                        lastIndex = 0;
                    }
                    // A reference past total - 1 puts the field into the last cell, to the right
                    // of the furthest right edge of what was placed before. Fields at x 0 width 80
                    // and x 80 width 40 give x 120.
                    if (refClmIndex > lastIndex) {
                        JetRptTableCell cell = (JetRptTableCell) cells.elementAt(lastIndex);
                        // place the field to the right of the ones already put into this cell
                        int offset = 0;
                        for (int placedIndex = 0; placedIndex < placed.size(); placedIndex++) {
                            Object placedObject = placed.get(placedIndex);
                            if (placedObject instanceof JRObjectTemplate) {
                                int right = ((JRObjectTemplate) placedObject).x.getUnit()
                                        + ((JRObjectTemplate) placedObject).width.getUnit();
                                if (offset < right) {
                                    offset = right;
                                }
                            }
                        }
                        getGroupNameRowLocation(field.x, String.valueOf(offset), false);
                        addField(cell, field);
                    } else {
                        // A field landing in its own cell starts the run again, so following
                        // overflow fields are offset from this one.
                        placed.clear();
                        if (unmerged) {
                            if (rowFieldCount <= lastIndex && info.isSummary() && info.getRefClmIndex() != -1
                                    && info.getRefClmIndex() <= lastIndex) {
                                refClmIndex = info.getRefClmIndex();
                            }
                            getGroupNameRowLocation(field.x, String.valueOf(0), false);
                        }
                        addField((JetRptTableCell) cells.elementAt(refClmIndex), field);
                    }
                    placed.add(field);
                }
            }
        }
    }

    private void _access$700(JetRptNewTable table, IntKeyHashtable fieldsByY, TableContents contents) {
        IntVector keys = fieldsByY.keys();
        for (int index = 0; keys != null && index < keys.size(); index++) {
            _access$702(table, (Vector) fieldsByY.get(keys.elementAt(index)), contents);
        }
    }

    // Creates the columns the display fields refer to and binds the fields' names to the existing ones.
    private void _access$702(JetRptNewTable table, Vector fields, TableContents contents) {
        int groupCount = contents.groupInfos.size();
        int leftCount = contents.leftCount;
        int rightCount = contents.rightCount;
        int total = groupCount + leftCount + rightCount;
        int[] columnCounts = _access$800(table);
        int summaryColumns = columnCounts[2];
        int detailColumns = columnCounts[1];
        int groupColumns = columnCounts[0];
        int otherColumns = columnCounts[3];
        int columnNum = table.getColumNum();
        boolean append = true;
        boolean showNames = !contents.suppressNames;
        for (int index = 0; index < fields.size(); index++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(index);
            String fieldName = info.getFieldName();
            // A non-blank BL name takes precedence over the field name.
            if (info.getBLName() != null && info.getBLName().trim().length() != 0) {
                fieldName = info.getBLName();
            }
            int width = info.getWidth();
            // In a horizontal table the column's extent comes from the field's height, not its
            // width.
            if (table.horizontal.get()) {
                width = info.getHeight();
            }
            if (info.getRefClmIndex() < 0) {
                // A field with a negative column reference is bound to the first column after the
                // group columns. The index is written back so later placement uses it; with 2
                // groups it becomes 2.
                info.setRefClmIndex(groupCount);
            }
            // The reference lies past the last known column, so columns are appended up to it in
            // order. A missing index below groupCount gets a group column and one below total gets
            // a detail column. One beyond total gets a summary column only for a field with
            // showSummaryColumn 0. columnNum is kept locally and rises by one per index walked.
            if (info.getRefClmIndex() >= columnNum) {
                // fill the gap up to the referenced column
                for (int columnIndex = columnNum; columnIndex < info.getRefClmIndex(); columnIndex++) {
                    if (columnIndex < groupCount) {
                        getAggFunc(table, -1, append, width, fieldName, columnIndex, showNames,
                                !((GroupInfo) contents.groupInfos.elementAt(columnIndex)).isCreateGroupColumn());
                        groupColumns++;
                    } else if (columnIndex < total) {
                        int detailType = 1;
                        // With no left columns but some right ones, at most one column of type 3
                        // is added and no detail column, however wide the gap.
                        if (leftCount == 0 && rightCount != 0) {
                            int otherType = 3;
                            if (otherColumns < 1) {
                                getAdvOption(table, -1, append, table.getDefaultColumnWidth(), otherType, null, showNames, false);
                                otherColumns++;
                            }
                        } else {
                            getAdvOption(table, -1, append, table.getDefaultColumnWidth(), detailType, null, showNames, false);
                            detailColumns++;
                        }
                    } else if (info.getShowSummaryColumn() == 0) {
                        getAdvOption(table, -1, append, table.getDefaultColumnWidth(), 2, null, showNames, false);
                        summaryColumns++;
                    }
                    columnNum++;
                }
                if (info.getRefClmIndex() < groupCount) {
                    if (info.getFieldType() != 37) {
                        // Only a field of type 37 names the group column it lands in; any other
                        // field passes a null name.
                        fieldName = null;
                    }
                    int refClmIndex = info.getRefClmIndex();
                    getAggFunc(table, refClmIndex, append, width, fieldName, refClmIndex, showNames,
                            !((GroupInfo) contents.groupInfos.elementAt(refClmIndex)).isCreateGroupColumn());
                    groupColumns++;
                } else if (info.getShowSummaryColumn() == 0) {
                    getAdvOption(table, info.getRefClmIndex(), append, width, 2, fieldName, showNames, false);
                    summaryColumns++;
                } else if (info.getRefClmIndex() < total) {
                    int detailType = 1;
                    if (leftCount == 0 && rightCount != 0) {
                        int otherType = 3;
                        if (otherColumns < 1) {
                            getAdvOption(table, -1, append, table.getDefaultColumnWidth(), otherType, null, showNames, false);
                            otherColumns++;
                        }
                    } else {
                        getAdvOption(table, info.getRefClmIndex(), append, width, detailType, fieldName, showNames, false);
                        detailColumns++;
                    }
                }
                columnNum++;
            } else if (info.getRefClmIndex() < groupCount) {
                if (info.getFieldType() == 37) {
                    JetRptTableGroupColumn tableColumn = (JetRptTableGroupColumn) table.getTableColumn(info.getRefClmIndex());
                    // Existing bindings are never overwritten; only a null or blank bind name is
                    // filled in.
                    if (tableColumn.getBindDataName() == null || tableColumn.getBindDataName().trim().length() == 0) {
                        tableColumn.setBindDataName(fieldName);
                    }
                }
            } else if (info.getShowSummaryColumn() == 0) {
                JetRptTableSummaryColumn column = (JetRptTableSummaryColumn) table.getColumn(info.getRefClmIndex());
                if (column.getBindDataName() == null || column.getBindDataName().trim().length() == 0) {
                    column.setBindDataName(fieldName);
                }
                // Summary columns only grow to fit a wider field; they are never narrowed here.
                if (column.colWidth.getUnit() < width) {
                    setColumnWidth(table, info.getRefClmIndex(), width, false);
                }
            } else {
                JetRptTableColumn column = (JetRptTableColumn) table.getColumn(info.getRefClmIndex());
                Object firstParent = contents.parents.size() > 0 ? contents.parents.elementAt(0) : null;
                // A detail column is named only by a field whose parent equals the first entry of
                // contents.parents, and only while it has no binding.
                if (firstParent != null && column instanceof JetRptTableDetailColumn && info.getParent() != null
                        && info.getParent().equals(firstParent)
                        && (column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)) {
                    column.setBindDataName(fieldName);
                }
            }
        }
    }

    // Counts the table's columns by kind: group, detail, summary and other.
    private int[] _access$800(JetRptNewTable table) {
        int[] counts = new int[4];
        Vector tableColumns = table.getTableColumns();
        for (int index = 0; index < tableColumns.size(); index++) {
            JetRptTableColumn column = (JetRptTableColumn) tableColumns.elementAt(index);
            // Counts are indexed 0 group, 1 detail, 2 summary, 3 any other kind; callers read them
            // by these positions.
            if (column instanceof JetRptTableGroupColumn) {
                counts[0]++;
            } else if (column instanceof JetRptTableDetailColumn) {
                counts[1]++;
            } else if (column instanceof JetRptTableSummaryColumn) {
                counts[2]++;
            } else {
                counts[3]++;
            }
        }
        return counts;
    }

    // Groups the display fields by their y position.
    private IntKeyHashtable _access$802(Vector fields) {
        IntKeyHashtable fieldsByY = new IntKeyHashtable();
        int size = fields.size();
        for (int index = 0; index < size; index++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(index);
            int y = info.getY();
            Vector sameY = (Vector) fieldsByY.get(y);
            // The first field at a y creates its list; later ones keep input order within it.
            if (sameY == null) {
                sameY = new Vector(0);
                fieldsByY.put(y, sameY);
            }
            sameY.add(info);
        }
        return fieldsByY;
    }
}
