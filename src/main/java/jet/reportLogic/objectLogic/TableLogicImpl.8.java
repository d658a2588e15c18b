package jet.reportLogic.objectLogic;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.ireport.IReport;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportset.DataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntVector;

/**
 * Table-specific report logic: inserts, pivots and moves table groups, builds their header and
 * footer rows, and finds the cross-data fields (field type 9) inside a group.
 */
class TableLogicImpl extends DataContainerLogicImpl implements jet.reportLogic.objectLogic.TableLogic {

    /**
     * Per-operation context for building group rows: the primary dataset resolves group columns,
     * and the report is passed along to the dataset logic.
     */
    private class TableRelatedData {
        private DataSet primaryDataSet;
        private DataSet secondaryDataSet;

        private IReport report;
        private JetRptNewTable table;
        private boolean flag = false;

    }

    /**
     * For the header and footer rows, each multi-row cell whose span reaches that row is passed to
     * getFieldType at that row. If the result still extends below, it is passed again at the next
     * row. Example: a cell at y=2 spanning 3 rows covers rows 2..4, so for row 3 it is handled at
     * 3 and then at 4.
     */
    private void getChildren(JetRptNewTable table, JetRptTableGroupHeader header,
                                      JetRptTableGroupFooter footer) {
        int i0 = table.getRowIndex(header);


        if (header != null || footer != null) {
            JetRptTableCell cell;
            if (header != null) {
                Enumeration enum1 = getHeight(header).elements();
                while (enum1.hasMoreElements()) {
                    cell = (JetRptTableCell) enum1.nextElement();
                    if (cell.getRowNum() > 1 && (cell.getYIndex() < i0 || cell.getYIndex() + cell.getRowNum() - 1 >= i0))
                        cell = getFieldType(table, cell, i0, true);
                    if (cell != null && cell.getRowNum() > 1 && cell.getYIndex() + cell.getRowNum() - 1 > i0)
                        getFieldType(table, cell, i0 + 1, true);
                }
            }
            if (footer != null) {
                int j0 = table.getRowIndex(footer);
                Enumeration enum2 = getHeight(footer).elements();
                while (enum2.hasMoreElements()) {
                    cell = (JetRptTableCell) enum2.nextElement();
                    if (cell.getRowNum() > 1 && (cell.getYIndex() < j0 || cell.getYIndex() + cell.getRowNum() - 1 >= j0))
                        cell = getFieldType(table, cell, j0, true);
                    if (cell != null && cell.getRowNum() > 1 && cell.getYIndex() + cell.getRowNum() - 1 > j0)
                        getFieldType(table, cell, j0 + 1, true);
                }
            }
            // Runs once, after both header and footer cells have been processed.
            getIExpression(table, null);
        }

        merge(getHeight(header));
        merge(getHeight(footer));
    }


    /**
     * Scans the group-level row objects in order. The group's own header is remembered and
     * skipped, and invisible rows are skipped. Scanning stops at the first footer or the first
     * visible row of another kind.
     */
    private JetRptTableRowObject getColDesc(JetRptTableGroup tableGroup) {
        Vector rowObjects = getGroupLevel(tableGroup);
        JetRptTableRowObject tableRowObject = null;
        JetRptTableRowObject tableRowObject1 = null;
        for (int i = 0; i < rowObjects.size(); i++) {
            tableRowObject1 = (JetRptTableRowObject) rowObjects.elementAt(i);
            if (tableRowObject1 instanceof JetRptTableGroupFooter) {
                tableRowObject1 = null;
                break;
            }
            if ((tableRowObject1 instanceof JetRptTableGroupHeader)
                    && tableRowObject1.getParent().equals(tableGroup)) {
                tableRowObject = tableRowObject1;
                // Cleared so that if the scan ends right after the header, the header itself is
                // returned.
                tableRowObject1 = null;
                continue;
            }
            if (tableRowObject1.invisible.get())
                continue;
            break;
        }
        // A row found after the header replaces it: the header is hidden and that row is returned.
        // Otherwise the header is returned, or null if none was seen.
        if (tableRowObject1 != null)
            tableRowObject.invisible.set(true);
        else tableRowObject1 = tableRowObject;
        return tableRowObject1;
    }

    public JetRptTableGroup insertGroup(JetRptTableGroup tablegroup, String s, String blColumnName, boolean flag, boolean flag1, int i, boolean flag2, int j, String s2) {
        JetRptObject parent;
        if (flag)
            parent = (JetRptObject) tablegroup.getParent();
        else
            parent = tablegroup;
        return insertGroup(parent, s, blColumnName, flag1, i, flag2, j, s2);
    }

    /**
     * Only a table or a table group can hold a new group; anything else returns null without
     * changes.
     */
    private JetRptTableGroup getColIndex(TableRelatedData report1, JetRptObject container, String s, String blColumnName, boolean flag, boolean flag1) {
        if (!(container instanceof JetRptNewTable) && !(container instanceof JetRptTableGroup))
            return null;
        JetRptTableGroup tableGroup1 = getCountedTableContents(container, s, blColumnName);
        getCurKey(report1, tableGroup1, flag, flag1);
        if (flag) {
            getColNum(report1, tableGroup1);
        }
        return tableGroup1;
    }

    /**
     * The resource entity comes from the business-logic column when blColumnName is non-blank,
     * otherwise from the database resource named by groupBy. A measure also supplies its aggregate
     * function. Only the first cross-data field of the group is formatted.
     */
    private void getColNum(TableRelatedData report1, JetRptTableGroup tableGroup) {
        String s = tableGroup.groupBy.get();
        String s1 = tableGroup.blColumnName.get();
        DataSet dataSet = getUsedDataSet(getBindDataContainer(tableGroup));
        // A group not bound to any dataset is left unformatted.
        if( dataSet == null ) return;

        String s2 = s;
        String aggFunction = null;
        Object object = null;
        JetUResourceEntity resEntity = null;
        if (s1 != null && s1.trim().length() != 0) {
            BLNode blnode = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
                    dataSet.getCurrentUniverse(), report1.report,
                    dataSet.getDataSourceName(), dataSet.getQueryName(),
                    dataSet.getBlName(), dataSet.getDataResourceType(), s1);
            if( !( blnode instanceof DataElementInfo )  ) return;
            if (blnode instanceof DataElementInfo) {
                DataElementInfo dataElementInfo = (DataElementInfo) blnode;
                dataElementInfo.getRefMappingName();
                if (blnode instanceof MeasureInfo)
                    aggFunction = ((MeasureInfo) blnode).getAggFunction();
                resEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(), report1.report,
                        dataSet.getDataSourceName(), dataSet.getQueryName(),
                        dataSet.getBlName(), dataSet.getDataResourceType(),
                        (DataElementInfo) blnode);
            }
        } else {
            resEntity = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName()).getResourceByName(s);
        }
        JetRptSystemField systemField = getGroupName(tableGroup);
        if (systemField != null)
            getColumn(systemField, resEntity, aggFunction, null, null, null);
    }

    /**
     * Passes blColumnName as the lookup name and groupBy as the fallback, with no display-name
     * override.
     */
    private void getColumNum(TableRelatedData crstabReportData,
                             JetRptTableGroup tableGroup,
                             JetRptSystemField systemField,
                             Hashtable hashtable, Hashtable hashtable1,
                             Hashtable hashtable2) {
        String s = tableGroup.groupBy.get();
        String s1 = tableGroup.blColumnName.get();
        getColumWidth(crstabReportData, s1, s, null, systemField, hashtable, hashtable1, hashtable2);
        return;
    }

    /**
     * s2 overrides the display name. When it is null, it defaults to groupBy for a plain column,
     * or to the data element's display name.
     */
    private void getColumWidth(TableRelatedData crstabReportData,
                               String s, String groupBy, String s2,
                               JetRptSystemField systemField, Hashtable hashtable,
                               Hashtable hashtable1, Hashtable hashtable2) {

        String aggFunction = null; // 默认无聚合的情况
        DataSet dataSet = crstabReportData.primaryDataSet; // 主数据集
        Object resourceEntity = null;
        if (s == null || s.trim().length() == 0 || dataSet == null) {
            resourceEntity = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName()).getResourceByName(groupBy);
            if (s2 == null)
                s2 = groupBy;
        } else {
            BLNode blnode =  ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
                    dataSet.getCurrentUniverse(), crstabReportData.report, dataSet.getDataSourceName(), dataSet.getQueryName(),
                    dataSet.getBlName(), dataSet.getDataResourceType(), s);
            if( blnode instanceof DataElementInfo )
            {
                DataElementInfo dataElementInfo = (DataElementInfo) blnode;
                if (s2 == null)
                    s2 = dataElementInfo.getDisplayName();
                if (blnode instanceof MeasureInfo) {
                    MeasureInfo measureInfo = (MeasureInfo) blnode;
                    aggFunction = measureInfo.getAggFunction();
                }

                resourceEntity =  ObjectLogicFactory.getDataSetLogic().getResourceEntity(
                                                  dataSet.getCurrentUniverse(), crstabReportData.report,
                                                  dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(),
                                                  dataSet.getDataResourceType(), dataElementInfo);

            }
            else {
                // A reference that is not a data element still gets the property-table pass and
                // the cross-data styling, but no entity-based format.
                getColumn(systemField, null, null, hashtable, hashtable1, hashtable2);
                systemField.displayName.set(s2);
                return;
            }
        }

        getColumn(systemField, (JetUResourceEntity) resourceEntity,
                aggFunction, hashtable, hashtable1, hashtable2);
        systemField.displayName.set(s2);
    }

    /**
     * A null field is ignored. With property tables, the default format is applied only when the
     * table has no non-blank format entry. Without them, style and format come from the entity
     * only when one exists.
     */
    private void getColumn(JetRptField jetRptField, JetUResourceEntity resourceEntity,
                           String aggFunction, Hashtable hashtable, Hashtable hashtable1, Hashtable hashtable2) {
        if (jetRptField == null)
            return;
        if (hashtable != null) {
            booleanValue(jetRptField, hashtable, hashtable1, hashtable2, false);
            String s = (String) hashtable.get(jetRptField.format.getName());
            if (s == null || s.trim().length() == 0)
                jetRptField.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(resourceEntity, aggFunction));
        } else if (resourceEntity != null) {
            ObjectLogicFactory.getDataSetLogic().setFieldStyle(resourceEntity, aggFunction, jetRptField);
            jetRptField.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(
                    resourceEntity, aggFunction));
        }
        // Cross-data system fields get their styling after formatting, whichever branch ran.
        if (jetRptField instanceof JetRptSystemField)
            getColumnIndex((JetRptSystemField) jetRptField);
    }

    private void getColumnIndex(JetRptSystemField jetRptSystemField) {
        if (jetRptSystemField == null)
            return;
        if (getComponentCurrentRenderer(jetRptSystemField)) {
            jetRptSystemField.bold.set(true);
            jetRptSystemField.HAlignment.set(new Integer(0));
        }
    }

    // 取得组内的第一个交叉数据单元
    public JetRptSystemField getGroupName(JetRptTableGroup tableGroup) {
        // Returns null when the group has no cross-data field.
        List fileds = getColumnNum(tableGroup, true);
        if( fileds.size() == 0 ) return null;
        return (JetRptSystemField) fileds.get(0);
    }

    // 取组内的所有交叉数据单元, 为空时, 数据单元为空
    public List getGroupNames(JetRptTableGroup tableGroup) {
        return getColumnNum(tableGroup, false);
    }

    // 外层的组内的交叉数据单元, 在内层组内出现的过滤掉
    private List getColumnNum(JetRptTableGroup tableGroup, boolean findFirstOnly) {
        List columns = new ArrayList();
        JetRptSystemField jetGroupBName = null;
        JetRptTableCell tableCell = null;

        JetRptNewTable table = getTable(tableGroup);
        List outTableCell = new ArrayList();

        if (table != null) {
            Vector tableColumns = table.getTableGroupColumns(tableGroup);
            for (int i = 0; i < tableColumns.size(); i++) {
                Vector hedInfos = getHeaderInfo((JetRptTableColumn) tableColumns.get(i));
                for (int j = 0; j < hedInfos.size(); j++) {
                    tableCell = (JetRptTableCell) hedInfos.get(j);
                    outTableCell.add(tableCell);
                    List tableCols = getColumnWidth(tableCell);
                    int k = 0;
                    for (; k < tableCols.size(); k++) {
                        jetGroupBName = (JetRptSystemField) tableCols.get(k);
                        if (jetGroupBName == null)
                            continue;
                        if (((JetEnumeration) jetGroupBName.nameToProperty("DataEvaluationSetting")).intValue() == 0) {
                            columns.add(jetGroupBName);
                            if (findFirstOnly) {
                                break;
                            }
                            continue;
                        }

                        if (((JetEnumeration) jetGroupBName.nameToProperty("DataEvaluationSetting")).intValue() == 1) {
                            if (table.getTableRowObj(tableCell.getYIndex()).getParent() != tableGroup) {
                                jetGroupBName = null;
                                continue;
                            }
                            columns.add(jetGroupBName);
                            if (findFirstOnly) {
                                break;
                            }
                            continue;
                        }

                        // Cleared so that a rejected last field does not trigger the findFirstOnly
                        // breaks below.
                        jetGroupBName = null;
                    }

                    if (jetGroupBName != null && findFirstOnly)
                        break;
                }

                if (jetGroupBName != null && findFirstOnly)
                    break;
            }

        }

        // Pass two runs when all fields are wanted, or when first-only mode found nothing in pass
        // one.
        if (jetGroupBName == null || !findFirstOnly) {
            Vector tableRowObjects = tableGroup.getChildren();
            for (int i = 0; i < tableRowObjects.size(); i++) {
                Object object = tableRowObjects.get(i);
                if (!(object instanceof JetRptTableGroupHeader) && !(object instanceof JetRptTableGroupFooter))
                    continue;
                Vector currentHedObjs = _access$1702((JetRptTableRowObject) object);
                for (int j = 0; j < currentHedObjs.size(); j++) {
                    tableCell = (JetRptTableCell) currentHedObjs.get(j);
                    // Cells already visited in pass one are skipped, so a setting-0 field there is
                    // never re-read under the stricter pass-two rule.
                    if (outTableCell.contains(tableCell))
                        continue;
                    List tableFields = getColumnWidth(tableCell);
                    for (int k = 0; k < tableFields.size(); k++) {
                        jetGroupBName = (JetRptSystemField) tableFields.get(k);
                        if (jetGroupBName != null) {
                            if (((JetEnumeration) jetGroupBName.nameToProperty("DataEvaluationSetting")).intValue() == 1) {
                                if (!columns.contains(jetGroupBName))
                                    columns.add(jetGroupBName);
                                if (findFirstOnly)
                                    break;
                                continue;
                            }
                            jetGroupBName = null;
                        }
                    }

                    if (jetGroupBName != null && findFirstOnly)
                        break;
                }

                if (jetGroupBName != null && findFirstOnly)
                    break;
            }
        }

        return columns;
    }

    /**
     * Collects type-9 fields found directly in the cell and inside its paragraphs, in child order.
     * Other children are ignored.
     */
    private List getColumnWidth(JetRptTableCell tableCell) {
        List result = new ArrayList();
        Vector elements = tableCell.getChildren();
        for (int i = 0; i < elements.size(); i++) {
            Object obj = elements.get(i);
            if (obj instanceof JetRptParagraph) {
                JetRptParagraph jetRptParagraph = (JetRptParagraph) obj;
                Vector vt = _access$000(jetRptParagraph);
                for (int j = 0; j < vt.size(); j++) {
                    if (getComponentCurrentRenderer((JetRptObject) vt.get(j)))
                        result.add((JetRptSystemField) vt.get(j));
                }
            } else if (obj instanceof JetRptSystemField) {
                JetRptSystemField field = (JetRptSystemField) obj;
                if (((Integer) field.fieldType.get()).intValue() == 9)
                    result.add(field);
            }
        }
        return result;
    }

    // 判断是否为交叉数据字段
    private boolean getComponentCurrentRenderer(JetRptObject jetRptObject) {
        return (jetRptObject instanceof JetRptSystemField) && ((JetRptSystemField)jetRptObject ).getFieldType() == 9;
    }


    /**
     * Children are walked from last to first, and each detail or group is inserted at index 0 of
     * the new group, so their original order is kept.
     */
    private JetRptTableGroup getComponentTitleInfo(JetRptObject pivotTable,
                                                JetRptTableGroup tableGroup) {
        Object oldParent = null;
        Vector vector = pivotTable.getChildren();
        int i = 0;
        for (int j = vector.size() - 1; j >= 0; j--) {
            JetRptObject tableRowObject = (JetRptObject) vector.elementAt(j);
            if (tableRowObject instanceof JetRptTableGroupHeader ||
                    tableRowObject instanceof JetRptTableHeader) {
                i++;
            } else if (tableRowObject instanceof JetRptTableDetail ||
                       tableRowObject instanceof JetRptTableGroup) {
                basicComponentLogic.add(tableGroup, basicComponentLogic.remove(tableRowObject), 0, false);
            }
        }

        // i counts table and group headers. Inserting at i places the new group right after them
        // when the headers lead the child list.
        tableGroup = (JetRptTableGroup)basicComponentLogic.add((JetContainable)pivotTable, tableGroup, i, false);
        return tableGroup;
    }

    /**
     * The new group gets its groupBy and blColumnName before being placed, so its rows can be
     * built from them.
     */
    private JetRptTableGroup getCountedTableContents(JetRptObject jetRptObject, String s, String s1) {
        Object oldParent = null;
        JetRptTableGroup tableGroupNew = bottom();
        tableGroupNew.groupBy.set(s);
        tableGroupNew.blColumnName.set(s1);
        return getComponentTitleInfo(jetRptObject, tableGroupNew);
    }

    /**
     *
     * 在组中创建前后的行
     */
    private void getCurKey(TableRelatedData crstabReportData, JetRptTableGroup crosTable, boolean flag1, boolean dataBeginY) {
        getCurrentUniverse(crstabReportData, crosTable, 0, flag1, null, dataBeginY);
        getDataContainer(crstabReportData.primaryDataSet, crosTable, crosTable.getChildren().size(), flag1, dataBeginY);
    }

    private JetRptTableRowObject getCurrentUniverse(TableRelatedData cstabReportData,
                                                    JetRptTableGroup jetGroup, int i, boolean isCreateColts, DisplayFieldInfo displayFieldInfo, boolean flag2) {
        JetRptNewTable table = (JetRptNewTable) getTable(jetGroup);
        JetRptTableRowObject tableRowObject = getBindGroupLevel(jetGroup, i, 3,
                getBindDataName(jetGroup, 3), true);
        getGroupPanels(table, tableRowObject, table.getDefaultRowHeight());
        Vector vector = _access$1702(tableRowObject);
        // A new row with no cells in a group that has no table columns gets a column through
        // getAdvOption, and the cells are read again.
        if (vector.size() <= 0 && table.getTableGroupColumns(jetGroup).size() <= 0) {
            getAdvOption(table, jetGroup.getGroupLevel(), true, table.getDefaultColumnWidth(), 0, jetGroup, false, false);
            vector = _access$1702(tableRowObject);
        }

        if (flag2)
            getMinY(table, vector);
        createField(cstabReportData, jetGroup, isCreateColts, displayFieldInfo, null);
        return tableRowObject;
    }


    private JetRptTableRowObject getDataContainer(DataSet dataSet, JetRptTableGroup tableGroup, int level, boolean crstabRepoortData, boolean flag2) {
        JetRptNewTable table = getTable(tableGroup);
        JetRptTableRowObject tableRowObject = getBindGroupLevel(tableGroup, level, 4,
                getBindDataName(tableGroup, 4), true);
        getGroupPanels(table, tableRowObject, table.getDefaultRowHeight());
        if (flag2)
            getMinY(table, _access$1702(tableRowObject));
        return tableRowObject;
    }


    /**
     * Expects indexVector ascending and non-empty, with columns parallel to it (columns[i] belongs
     * at table index indexVector[i]). Gaps are filled first so that each target range is
     * contiguous.
     */
    private void getDataContainerLogic(JetRptNewTable table, IntVector indexVector, Vector columns) {
        IntVector colIndexVector = new IntVector();
        int firstColIndex = indexVector.elementAt(0);
        int lastColIndex = indexVector.elementAt(indexVector.size() -1 );
        JetRptTableColumn column;
        int preColIndex = indexVector.size() - 1;
        // 补齐中间缺少的列
        while (lastColIndex > firstColIndex) {
            lastColIndex--;
            if (!indexVector.contains(lastColIndex)) {
                indexVector.insertElementAt(lastColIndex, preColIndex);
                columns.add(preColIndex, table.getTableColumn(lastColIndex));
            } else {
                preColIndex = indexVector.indexOf(lastColIndex);
            }
        }

        // i is advanced by hand: a column already at its target moves on by one, and a misplaced
        // run moves on by the number of columns handed to getDisplayInfo.
        for (int i = 0;i < columns.size();) {
            column = (JetRptTableColumn) columns.elementAt(i);
            int curColumnIndex = table.getColumnIndex(column);
            int temp = ((Integer) indexVector.elementAt(i)).intValue();
            if (curColumnIndex != temp) {
                // Current indices are recomputed on every pass because earlier getDisplayInfo
                // calls can change column positions.
                IntVector columnIndexVector = getDataContainerType(table, columns);
                colIndexVector = getDataResourceType(columnIndexVector, curColumnIndex);
                IntVector newIntVector = getDataResourceType(indexVector, temp);
                if (colIndexVector.size() == newIntVector.size()) {
                    getDisplayInfo(table, colIndexVector, temp);
                    i = i + colIndexVector.size();
                } else if (colIndexVector.size() > newIntVector.size()) {
                    int k = colIndexVector.size() - 1;
                    for (; k >= newIntVector.size(); k--) {
                        colIndexVector.removeElementAt(k);
                    }
                    getDisplayInfo(table, colIndexVector, temp);
                    i = i + newIntVector.size();
                } else {
                    getDisplayInfo(table, colIndexVector, temp);
                    i = i + colIndexVector.size();
                }
            } else {
                i++;
            }
        }
    }

    /**
     * Current table indices of the given columns, in the same order.
     */
    private IntVector getDataContainerType(JetRptNewTable table, Vector vector) {
        IntVector inVector = new IntVector();
        for (int i = 0; i < vector.size(); i++) {
            inVector.addElement(table.getColumnIndex((JetRptTableColumn) vector.elementAt(i)));
        }
        return inVector;
    }


    /**
     * Returns i followed by the values that come after it in indexVector while each is exactly one
     * more than the last. Example: [3,4,5,8] with i=4 gives [4,5]. An empty vector or i == -1
     * gives just [i].
     */
    private IntVector getDataResourceType(IntVector indexVector, int i) {
        IntVector intVector = new IntVector();
        intVector.addElement(i);
        if (indexVector.size() == 0 || i == -1)
            return intVector;
        int colIndex = indexVector.indexOf(i);
        int lastColIndex = i;
        for (int j = colIndex; j < indexVector.size() - 1; j++) {
            int curIndex = indexVector.elementAt(j + 1);
            if (curIndex != lastColIndex + 1)
                break;
            intVector.addElement(curIndex);
            lastColIndex = curIndex;
        }

        return intVector;
    }

    /**
     * Returns the table that owns the first group.
     */
    public JetRptNewTable pivotGroup(JetRptTableGroup tableGroup1, JetRptTableGroup tableGroup2) {
        JetRptNewTable table = getTable(tableGroup1);
        getDefaultFormat(table, tableGroup1, tableGroup2);
        return table;
    }


    public JetRptNewTable moveGroup(JetRptTableGroup tableGroup1, JetRptTableGroup tableGroup2, boolean br) {
        JetRptNewTable table = getTable(tableGroup1);
        getDataSet(table, tableGroup1, tableGroup2, br, false);
        return table;
    }

    private JetRptTableGroup getDataSet(JetRptNewTable table, JetRptTableGroup group1, JetRptTableGroup group2, boolean br, boolean br2) {
        return getDataSetLogic(table, group1, 1, group2, br, br2);
    }


}
