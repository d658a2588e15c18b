package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;

/**
 * Table-specific layout logic. Most private helpers take the table, or one of its groups, and
 * change its children in place through basicComponentLogic.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     * Per-call context handed to the helpers, so the report, the data sets and the table travel
     * together.
     */
    private class TableRelatedData{
        private IReport report;
        private DataSet dataSet;
        private DataSet relatedSet;
        private JetRptNewTable table;
        private boolean flagged = false;
    }

    /**
     * Matches the group's header and footer infos to its header and footer rows by index. Existing
     * rows are reused in child order. Rows are created only when there are more infos than rows,
     * and extra rows are left alone.
     */
    private void getSelectType(TableRelatedData inputData, JetRptNewTable jetRptNewTable, JetRptTableGroup jetRptTableGroup, GroupInfo groupInfos, JetRptTableRowObject jetRptTableRowObject) {
        Vector headers = getSortContainer(jetRptTableGroup);
        int pre = -1;

        // pre starts at -1 and is stepped with i, so pre == -1 holds only on the first pass. The
        // group-name field is therefore created at most once per call.
        for (int i = 0; i < groupInfos.getHeaderInfos().size(); pre++, i++) {
            HeaderInfo headerInfo = (HeaderInfo) groupInfos.getHeaderInfos().elementAt(i);

            JetRptTableRowObject rowObject = null;
            if ( i >= headers.size()) {
                rowObject = getCurrentUniverse(inputData, jetRptTableGroup, i, false, null, !groupInfos.isCreateGroupColumn());
            } else {
                rowObject = (JetRptTableRowObject) headers.elementAt(i);
            }

            getParent(jetRptNewTable, rowObject, headerInfo);
            // The group-name field is created only when the group asks for it and its row location
            // is not 1.
            if (pre == -1 && groupInfos.doseCreateWithGroupName() && groupInfos.getGroupNameRowLocation() != 1) {
                JetRptSystemField field = createField(inputData, jetRptTableGroup, groupInfos.doseCreateWithGroupName(), groupInfos.getGroupFieldInfo(), jetRptTableRowObject);
                if (!groupInfos.isCreateGroupColumn())
                { 
                    // DataEvaluationSetting is set to 1 only when no group column is made and the
                    // action status is 1.
                    if (field != null && groupInfos.getActionStatus() == 1)
                    {
                        ((JetEnumeration) field.nameToProperty("DataEvaluationSetting")).set(new Integer(1));
                    }
                }
            }
        }

        Vector footers = getSortInfos(jetRptTableGroup);
        for (int i = 0; i < groupInfos.getFooterInfos().size(); i++) {
            FooterInfo footerInfo = (FooterInfo) groupInfos.getFooterInfos().elementAt(i);

            JetRptTableRowObject rowObject = null;
            if (i >= footers.size()) {
                // The current child count is passed, so each new footer goes after every existing
                // child.
                rowObject = getDataContainer(inputData.dataSet,jetRptTableGroup, jetRptTableGroup.getChildren().size(), false, !groupInfos.isCreateGroupColumn());
            } else {
                rowObject = (JetRptTableRowObject) footers.elementAt(i);
            }

            getProperties(jetRptNewTable, rowObject, footerInfo);
        }
    }

    /**
     * Calls getGridWidth for each table group whose index is at or above groups.size(), from the
     * last one down. When the table has no more groups than groups, nothing happens.
     */
    private void getShowSummaryColumn(JetRptNewTable table, Vector groups) {
        Vector tableGroups = table.getGroupPanels();

        if (tableGroups.size() > groups.size()) {
            for (int i = tableGroups.size() - 1; i >= groups.size(); i--) {
                JetRptTableGroup tempGroup = (JetRptTableGroup) tableGroups.get(i);
                getGridWidth(table, tempGroup, true);
            }
        }

    }

    /**
     * Passes each JetRptGroupFilter child of the group to basicComponentLogic.remove.
     */
    private void getSimpleComponentLogic(JetRptTableGroup jetRptTableGroup) {
        Vector children = jetRptTableGroup.getChildren();
        JetRptObject obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JetRptObject) children.elementAt(i);
            if (obj instanceof JetRptGroupFilter) {
                basicComponentLogic.remove(obj);
            }
        }
    }

    /**
     * Returns the group's JetRptTableGroupHeader children in child order; getSelectType relies on
     * this order to pair them with header infos. Returns an empty Vector if there are none.
     */
    private Vector getSortContainer(JetRptTableGroup jetRptTableGroup) {
        Vector headers = new Vector();
        Vector children = jetRptTableGroup.getChildren();
        JetRptObject obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JetRptObject) children.elementAt(i);
            if (obj instanceof JetRptTableGroupHeader) {
                headers.add(obj);
            }
        }
        return headers;
    }

    /**
     * Returns the group's JetRptTableGroupFooter children in child order, for pairing with footer
     * infos. Returns an empty Vector if there are none.
     */
    private Vector getSortInfos(JetRptTableGroup jetRptTableGroup) {
        Vector footers = new Vector();
        Vector children = jetRptTableGroup.getChildren();
        JetRptObject obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JetRptObject) children.elementAt(i);
            if (obj instanceof JetRptTableGroupFooter) {
                footers.add((JetRptTableGroupFooter) obj);
            }
        }
        return footers;
    }

    /**
     * Applies detail infos to the detail rows of rowObject by index. Only row 0 gets the full
     * getProperty treatment with detailIndex. Later rows that have an info get its display style
     * only. Rows beyond the infos go to getGroupNameContainer.
     */
    private void getSortType(TableRelatedData inputData, JetRptObject rowObject, Vector fieldInfos, int detailIndex) {
        // With null or empty infos, no row is touched, not even row 0.
        if (fieldInfos == null || fieldInfos.size() <= 0) {
            return;
        }
        Vector rows = getGridCells(rowObject);
        for (int i = 0; i < rows.size(); i++) {
            DetailInfo display = null;
            JetRptTableDetail rowData = null;
            if (i == 0) {
                rowData = (JetRptTableDetail) rows.elementAt(i);
                display = (DetailInfo) fieldInfos.elementAt(i);
                getProperty(inputData, rowData, display, detailIndex);
            } else {
                if (fieldInfos.size() > i) {
                    display = (DetailInfo) fieldInfos.elementAt(i);
                    rowData = (JetRptTableDetail) rows.elementAt(i);
                    applyStyle(inputData, rowData, display.getDisplayInfos());
                } else {
                    JetRptTableDetail tableRowObject = (JetRptTableDetail) rows.elementAt(i);
                    getGroupNameContainer(inputData.table, tableRowObject);
                }
            }
        }
    }

    /**
     * Keeps at most one sort container per table: an existing one is removed before the new one is
     * added.
     */
    @Override
    public JetRptSortContainer setSortContainer(JetRptNewTable table, JetRptSortContainer sortContainer) {
        if (getSortContainer(table) != null) {
            removeSortContainer(table);
        }
        return (JetRptSortContainer) basicComponentLogic.add(table, sortContainer);
    }

    /**
     * Returns the first JetRptSortContainer child. Returns null when there is none or the table
     * has no child list.
     */
    @Override
    public JetRptSortContainer getSortContainer(JetRptNewTable table) {
        Vector children = table.getChildren();
        Object childTmp;

        for (int i = 0; children != null && i < children.size(); i++) {
            childTmp = children.elementAt(i);
            if (childTmp instanceof JetRptSortContainer) {
                return (JetRptSortContainer) childTmp;
            }
        }
        return null;
    }

    /**
     * Removes only the first sort container found and returns it, or returns null when there is
     * none.
     */
    @Override
    public JetRptSortContainer removeSortContainer(JetRptNewTable table) {
        Vector children = table.getChildren();
        Object childTmp;

        for (int i = 0; children != null && i < children.size(); i++) {
            childTmp = children.elementAt(i);
            if (childTmp instanceof JetRptSortContainer) {
                return (JetRptSortContainer) basicComponentLogic.remove((JetObject) childTmp);
            }
        }
        return null;
    }

    /**
     * Each side is set on the Tabular first and then read back from it, so the side property holds
     * what Tabular stored. The overall borderWidth gets the raw width.
     */
    @Override
    public void setBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
        tabular.setTopBorder(width);
        table.topBorderWidth.setUnitValue(tabular.getTopBorder());
        viewLogic.setProperty(table, table.topBorderWidth);

        tabular.setBottomBorder(width);
        table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
        viewLogic.setProperty(table, table.bottomBorderWidth);

        tabular.setLeftBorder(width);
        table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
        viewLogic.setProperty(table, table.leftBorderWidth);

        tabular.setRightBorder(width);
        table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
        viewLogic.setProperty(table, table.rightBorderWidth);

        table.borderWidth.setUnitValue(width);
        viewLogic.setProperty(table, table.borderWidth);
    }

    /**
     * Changes only the top side; the overall borderWidth is left as it was. The same holds for the
     * three setters below.
     */
    @Override
    public void setTopBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
        tabular.setTopBorder(width);
        table.topBorderWidth.setUnitValue(tabular.getTopBorder());
        viewLogic.setProperty(table, table.topBorderWidth);
    }

    @Override
    public void setBottomBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
        tabular.setBottomBorder(width);
        table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
        viewLogic.setProperty(table, table.bottomBorderWidth);
    }

    @Override
    public void setLeftBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
        tabular.setLeftBorder(width);
        table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
        viewLogic.setProperty(table, table.leftBorderWidth);
    }

    @Override
    public void setRightBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
        tabular.setRightBorder(width);
        table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
        viewLogic.setProperty(table, table.rightBorderWidth);
    }

    /**
     * Instance names of the nested group panels, outermost first.
     */
    @Override
    public Vector getGroupPanelInstNames(JetRptNewTable table) {
        Vector groups = getSpecOption(table);
        Vector OptionInstNames = new Vector();
        for (int i = 0; i < groups.size(); i++) {
            OptionInstNames.add(((JetRptGroupPanel) groups.elementAt(i)).getInstName());
        }
        return OptionInstNames;
    }

    /**
     * When a group panel is found, the walk switches to that panel's children, so siblings after
     * it are never visited. The result is one panel per nesting level, outermost to innermost.
     */
    private Vector getSpecOption(JetRptObject jetRptTableGroup) {
        Vector v = new Vector();
        Enumeration children = jetRptTableGroup.getChildren().elements();
        while (children.hasMoreElements()) {
            Object obj = children.nextElement();
            if (obj instanceof JetRptGroupPanel) {
                v.addElement(obj);
                children = ((JetRptGroupPanel) obj).getChildren().elements();
            }
        }
        return v;
    }

    /**
     * A JetRptReportPanel is excluded even though it passes the group-panel check. Any other name,
     * or an unknown one, is logged at level 6 and returns null.
     */
    @Override
    public String getGroupByName(JetRptNewTable table, String GroupPanelInstName) {
        JetObject obj = table.nameToObject(GroupPanelInstName);
        if (obj instanceof JetRptGroupPanel && !(obj instanceof JetRptReportPanel)) {
            // For data container type 2 the group is keyed by blColumnName; otherwise it is keyed
            // by groupBy.
            boolean hasBDB = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(table) == 2;
            JetRptGroupPanel groupPanel = (JetRptGroupPanel) obj;
            return hasBDB ? groupPanel.blColumnName.get() : groupPanel.groupBy.get();
        }
        JRLog.trace(6, "get groupBy's value.");
        JRLog.trace(6, 3215010, new String[]{GroupPanelInstName});
        return null;
    }

    @Override
    public JetRptNewTable convertGCToDC(JetRptNewTable newTable, JetRptTableGroupColumn groupColumn) {
        return convertGCToDC(newTable, groupColumn, false);
    }

    /**
     * Replaces every group column bound to groupColumn's group level with a detail column at the
     * same index. When the table has a detail row that is not row 0, the cell in that row is given
     * a field carrying the group value.
     */
    @Override
    public JetRptNewTable convertGCToDC(JetRptNewTable newTable, JetRptTableGroupColumn groupColumn, boolean bMoveCell) {
        JetRptTableGroup group = newTable.getTableGroup(groupColumn.getBindGroupLevel());
        Vector columns = newTable.getTableGroupColumns(group);

        getGridWidth(newTable, group, false);
        String gropByName = group.groupBy.get();
        String qualified = group.blColumnName.get();

        // The reference name is the qualified name when that is non-blank, else groupBy. The
        // display name comes from the group's name field, or from a data set lookup when there is
        // no such field.
        String refColumnName1 = gropByName;
        String displayName1 = gropByName;
        if (qualified != null && qualified.trim().length() != 0) {
            refColumnName1 = qualified;

            JetRptField groupName = getGroupName(group);
            if (groupName != null) {
                displayName1 = groupName.getDisplayName();
            } else {
                IReport ireport1 = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(newTable);
                DataSet dataSet1 = getUsedDataSet(newTable);
                displayName1 = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet1.getCurrentUniverse(), ireport1, dataSet1.getDataSourceName(), dataSet1.getQueryName(), dataSet1.getBlName(), dataSet1.getDataResourceType(), qualified).getDisplayName();
            }
        }

        JetContainable parent = null;
        Vector tableColumns = null;
        int sqlTypeRowLoc = -1;
        Vector oldGFields = new Vector();
        Vector gDCList = new Vector();

        for (int k = 0; k < columns.size(); k++) {
            JetRptTableGroupColumn groupColumn1 = (JetRptTableGroupColumn) columns.elementAt(k);
            // parent is null only on the first pass, so the parent, the column list and the
            // detail-row index are looked up once.
            if (parent == null) {
                parent = groupColumn1.getParent();
                tableColumns = newTable.getTableColumns();
                Vector rows = newTable.getAllRows();
                JetRptTableDetail sqlType = getSqlType(rows);
                if (sqlType != null) {
                    sqlTypeRowLoc = rows.indexOf(sqlType);
                }
            }

            // The detail column is inserted at the group column's old index before the group
            // column is removed, so the column order is kept.
            JetRptTableDetailColumn gdetailColumn = new JetRptTableDetailColumn(refColumnName1);

            getSpecifieldDescs(gdetailColumn, groupColumn1);
            int loc = tableColumns.indexOf(groupColumn1);
            basicComponentLogic.add(parent, gdetailColumn, loc);

            basicComponentLogic.remove(groupColumn1);

            gDCList.add(gdetailColumn);

            // sqlTypeRowLoc stays -1 when there is no detail row; a detail row at index 0 is
            // skipped as well.
            if (sqlTypeRowLoc > 0) {
                JetRptTableCell cell = getTableCell(newTable, sqlTypeRowLoc, loc);
                Vector fields = new Vector();
                basicComponentLogic.getAllPosterityComponentByClass(cell, JetRptDBField.class, fields);
                JetRptDBField field = getSpecialFunction(fields, qualified, gropByName);
                // oldGFields ensures that each cell gets at most one group-value field, even when
                // several columns map to it.
                if (!oldGFields.contains(cell)) {
                    oldGFields.add(cell);
                    if (field == null) {
                        DisplayFieldInfo displayInfo = new DisplayFieldInfo(qualified, gropByName, displayName1, null);
                        // When no existing field matches, a field of type 10 is built and added to
                        // the cell, then used as the group-value field.
                        displayInfo.setFieldType(10);

                        JetRptField formulaField = add(displayInfo);
                        IReport report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(newTable);
                        addElement(getUsedDataSet(newTable), report, gropByName, qualified, formulaField);

                        addField(cell, formulaField);
                        field = (JetRptDBField) formulaField;
                    }
                    if (bMoveCell) {
                        Vector others = cell.getChildren();
                        // Walks backwards so that removing a child does not shift children not yet
                        // visited.
                        for (int k1 = others.size() - 1; k1 >= 0; k1--) {
                            Object other = others.get(k1);
                            if (other instanceof JetRptDBField && other.equals(field)) {
                                continue;
                            }
                            // Inside a paragraph, replace elements pointing at the group field are
                            // kept. Other replace elements are removed only when
                            // getComponentCurrentRenderer is true for the paragraph. Elements that
                            // are not replace elements are always removed.
                            if (other instanceof JetRptParagraph) {
                                Vector parElements = ((JetRptParagraph) other).getChildren();
                                for (int k2 = parElements.size() - 1; k2 >= 0; k2--) {
                                    Object element = parElements.get(k2);
                                    if (element instanceof JetRptParaReplaceElement) {
                                        if (((JetRptParaReplaceElement) element).getObject().equals(field)) {
                                            continue;
                                        }
                                        if (other instanceof JetRptObject && getComponentCurrentRenderer((JetRptObject) other)) {
                                            basicComponentLogic.remove((JetObject) element);
                                        }
                                    } else {
                                        basicComponentLogic.remove((JetObject) element);
                                    }
                                }
                            } else {
                                if (other instanceof JetRptObject && getComponentCurrentRenderer((JetRptObject) other)) {
                                    basicComponentLogic.remove((JetObject) other);
                                }
                            }
                        }
                    }

                }

            }
        }

        // Moves the new detail columns next to the last remaining group column. Runs of adjacent
        // indices are moved together. With no group columns left, nothing moves.
        if (bMoveCell && gDCList.size() > 0) {

            Vector spares = (Vector) newTable.getTableGroupColumns();
            int leftWidth = -1;
            if (spares.size() > 0) {
                // leftWidth is the index of the last remaining group column.
                leftWidth = newTable.getColumnIndex((JetRptTableColumn) spares.elementAt(spares.size() - 1));
                if (newTable.getColumnIndex((JetRptTableColumn) gDCList.elementAt(0)) > leftWidth) {
                    // new detail columns lie right of the last group column: move them left
                    {
                        Vector changeCol = new Vector();
                        int startIndex = 0;
                        for (int j = 0; j < gDCList.size(); j++) {
                            JetRptTableColumn newDetail = (JetRptTableColumn) gDCList.elementAt(j);
                            int location = newTable.getColumnIndex(newDetail);
                            if (changeCol.size() == 0 || location == ((Integer) changeCol.elementAt(changeCol.size() - 1)).intValue() + 1) {
                                if (changeCol.size() == 0) {
                                    // For columns to the right, startIndex is the distance from
                                    // the column just right of the last group column. For example,
                                    // last group column at 2 and a run at 5,6 give 5 - 2 - 1 = 2.
                                    startIndex = location - leftWidth - 1;
                                }
                                changeCol.add(new Integer(location));
                            } else {
                                int[] change = new int[changeCol.size()];
                                for (int k = 0; k < changeCol.size(); k++) {
                                    change[k] = ((Integer) changeCol.elementAt(k)).intValue();
                                }
                                moveColumns(newTable, change, startIndex, true);
                                // Moving shifts the last group column, so its index is read again
                                // before the next run.
                                leftWidth = newTable.getColumnIndex((JetRptTableColumn) spares.elementAt(spares.size() - 1));
                                changeCol.clear();
                            }
                        }

                        int[] change = new int[changeCol.size()];
                        for (int k = 0; k < changeCol.size(); k++) {
                            change[k] = ((Integer) changeCol.elementAt(k)).intValue();
                        }
                        moveColumns(newTable, change, startIndex, true);
                    }

                } else {
                    // new detail columns lie left of the last group column: move them right
                    {
                        Vector changeCol = new Vector();
                        int startIndex = 0;
                        for (int j = 0; j < gDCList.size(); j++) {
                            JetRptTableColumn newDetail = (JetRptTableColumn) gDCList.elementAt(j);
                            int location = newTable.getColumnIndex(newDetail);
                            if (changeCol.size() == 0 || location == ((Integer) changeCol.elementAt(changeCol.size() - 1)).intValue() + 1) {
                                if (changeCol.size() == 0) {
                                    // For columns to the left, startIndex is the distance to the
                                    // last group column. For example, last group column at 6 and a
                                    // run at 1,2 give 6 - 1 = 5.
                                    startIndex = leftWidth - location;
                                }
                                changeCol.add(new Integer(location));
                            } else {
                                int[] change = new int[changeCol.size()];
                                for (int k = 0; k < changeCol.size(); k++) {
                                    change[k] = ((Integer) changeCol.elementAt(k)).intValue();
                                }
                                moveColumns(newTable, change, startIndex, false);
                                leftWidth = newTable.getColumnIndex((JetRptTableColumn) spares.elementAt(spares.size() - 1));
                                changeCol.clear();
                            }
                        }

                        int[] change = new int[changeCol.size()];
                        for (int k = 0; k < changeCol.size(); k++) {
                            change[k] = ((Integer) changeCol.elementAt(k)).intValue();
                        }
                        moveColumns(newTable, change, startIndex, false);
                    }
                }
            }
        }
        return newTable;
    }

    /**
     * With a non-blank qualified name, the first field whose blColumnName matches it, ignoring
     * case, is returned. Otherwise groupBy is matched against columnName, and only fields with a
     * blank blColumnName are considered. Returns null when both names are blank or nothing
     * matches.
     */
    private JetRptDBField getSpecialFunction(Vector fields, String qualified, String gropByName) {
        if (qualified != null && qualified.trim().length() != 0) {
            JetRptDBField gf = null;
            for (int k = 0; k < fields.size(); k++) {
                gf = (JetRptDBField) fields.elementAt(k);
                if (qualified.equalsIgnoreCase(gf.blColumnName.get())) {
                    return gf;
                }
            }
        } else if (gropByName != null && gropByName.trim().length() != 0) {
            JetRptDBField gf = null;
            for (int k = 0; k < fields.size(); k++) {
                gf = (JetRptDBField) fields.elementAt(k);
                if (gf.blColumnName.get() != null && gf.blColumnName.get().trim().length() != 0) {
                    continue;
                }
                if (gropByName.equalsIgnoreCase(gf.columnName.get())) {
                    return gf;
                }
            }
        }
        return null;
    }

    /**
     * Gives the new column the old column's properties, except binding and display name, so the
     * new column keeps its own.
     */
    private void getSpecifieldDescs(JetRptTableColumn detailColumn, JetRptTableColumn oldDetailColumn) {
        Hashtable properties = oldDetailColumn.getProperties();
        properties.remove("BindDataName");
        properties.remove("BindGroupLevel");
        properties.remove("DisplayName");
        borderWidth(detailColumn, properties, false);
    }

    /**
     * The first detail row, or null when the rows contain none.
     */
    private JetRptTableDetail getSqlType(Vector rows) {
        Object row = null;
        for (int i = 0; i < rows.size(); i++) {
            row = rows.elementAt(i);
            if (row instanceof JetRptTableDetail) {
                return (JetRptTableDetail) row;
            }
        }
        return null;
    }

    /**
     * All detail rows, in row order.
     */
    private Vector getStringForOrder(Vector rows) {
        Vector v = new Vector();
        Object row1 = null;
        for (int i = 0; i < rows.size(); i++) {
            row1 = rows.elementAt(i);
            if (row1 instanceof JetRptTableDetail) {
                v.add((JetRptTableDetail) row1);
            }
        }
        return v;
    }

    @Override
    public JetRptNewTable convertDCToGC(JetRptNewTable newTable, JetRptTableDetailColumn detailColumn, int bindingGroupLevel) {
        return convertDCToGC(newTable, detailColumn, bindingGroupLevel, false);
    }

    /**
     * The new group is nested under the group bound to the last existing group column, or directly
     * under the table when there is none.
     */
    @Override
    public JetRptNewTable convertDCToGC(JetRptNewTable newTable, JetRptTableDetailColumn detailColumn, int bindingGroupLevel, boolean bFlag) {
        JetRptObject preGroup = newTable;
        DataSet dataSet = getUsedDataSet(newTable);
        TableRelatedData inputData = getNameByID(newTable, dataSet, dataSet);
        Vector detailColumns = newTable.getTableGroupColumns();
        if (detailColumns.size() > 0) {
            JetRptTableGroupColumn detailColumn1 = (JetRptTableGroupColumn) detailColumns.elementAt(detailColumns.size() - 1);
            preGroup = newTable.getTableGroup(detailColumn1.getBindGroupLevel());
        }
        String refBindDataName = "";
        String blBindDataName = "";
        // With resource type 0 the bind name is used as a reference name; otherwise it is used as
        // a BL name. The other name stays "".
        if (dataSet.getDataResourceType() == 0) {
            refBindDataName = detailColumn.getBindDataName();
        } else {
            blBindDataName = detailColumn.getBindDataName();
        }

        JetRptTableGroup group = getStyle(inputData, preGroup, refBindDataName, blBindDataName, true, -1, true, bindingGroupLevel, getStyleNameList(dataSet, refBindDataName, blBindDataName), detailColumn, bFlag);
        Vector v = new Vector();
        v.add(group);
        getOnTheFlyFormulaMeasureLogic(inputData, v);
        if (bFlag) {
            processStudioTableGroup(newTable, group);
        }
        getMarks(newTable, true);
        return newTable;
    }
}
