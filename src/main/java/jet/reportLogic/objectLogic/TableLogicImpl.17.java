package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.dataengine.groupengine.GroupConstant;
import jet.ireport.IReport;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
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
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.ColumnInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{

    /**
     * Per-table context handed through the builders. loaded starts as false.
     */
    private class TableRelatedData {

        private DataSet dataSet;

        private DataSet usedDataSet;

        private IReport report;

        private boolean loaded = false;

        private JetRptNewTable table;

    }

    /**
     * Sets the summary or formula details of info from where the field's data comes from. It
     * returns without changes when field or the data set is null.
     */
    private void getTableHeader(DisplayFieldInfo info, JetRptDBField field,
            TableRelatedData tableRelatedData) {
        DataSet dataSet = tableRelatedData.dataSet;
        IReport report = tableRelatedData.report;
        if (field == null || dataSet == null) {
            return;
        }
        String bname = (String) field.blColumnName.get();
        // A null or whitespace-only BL name means the field is resolved by column name in the data
        // set instead of through the business layer.
        if (bname == null || bname.trim().length() == 0) {
            String colName = (String) field.columnName.get();
            Object obj = dataSet.getResourceByName(colName);
            if (obj instanceof JetUSummary) {
                JetUSummary supset = (JetUSummary) obj;
                info.setSummaryInfo(true, supset.getFunction(), supset
                        .getGroupByFld());
                info.setSumOnFieldName(supset.getFieldName());
            }
            if (obj instanceof JetUFormula) {
                info.setFormula(true);
            }
        } else {
            BLNode node = ObjectLogicFactory
                    .getDataSetLogic()
                    .getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(), report,
                            dataSet.getDataSourceName(), dataSet.getQueryName(),
                            dataSet.getBlName(),
                            dataSet.getDataResourceType(),
                            (String) field.blColumnName.get());
            // A node that is not a DataElementInfo leaves info unchanged.
            if (node != null && node instanceof DataElementInfo) {
                if (node instanceof MeasureInfo) {
                    // A measure gives an aggregate with no group-by field, and the summed field is
                    // its mapping name.
                    info.setSummaryInfo(true,
                            ((MeasureInfo) node).getAggFunction(), null);
                    info
                            .setSumOnFieldName(((MeasureInfo) node)
                                    .getRefMappingName());
                } else if (node instanceof JetRptFlyFormula) {
                    info.setFormula(true);
                }
            }
        }
    }

    /**
     * Copies every property as a string in Hashtable order, which is unspecified. A BL change wins
     * over a change by another object for both the value and flag 2. A change by another object
     * alone is marked but given no flag. Null values are skipped.
     */
    private void getTableHeaders(DisplayFieldInfo info, JetRptObject object) {
        Hashtable hashtable = object.getProperties();

        for (Enumeration enumKeys = hashtable.keys(); enumKeys
                .hasMoreElements();) {
            String key = (String) enumKeys.nextElement();
            JetProperty property = (JetProperty) hashtable.get(key);
            String value = (String) property.toUnitString();
            if (property.isChangeByOther() || property.isChangeByBL()) {
                info.setMark(key, true);
                value = property.getChangeByObjectName();
                if (property.isChangeByBL()) {
                    info.setFlag(key, 2);
                    value = property.getChangeByBLName();
                }
            }
            if (key != null && value != null) {
                info.setProperty(key, value);
            }
        }
    }

    /**
     * Arguments follow FilterInfo's constructor order and must stay aligned with it.
     */
    private FilterInfo getTableInfo(JetRptGroupFilter filter) {
        FilterInfo filterInfo = new jet.reportLogic.objectInfo.FilterInfo(
                filter.not.get(), filter.func.get(), filter.dbField.get(),
                filter.exp1.get(), filter.oper.get(), filter.exp2.get(),
                filter.more.get());
        return filterInfo;
    }

    /**
     * Builds a GroupInfo recursively through getTableRowObj. Group type 2 uses order -1 instead of
     * parsing groupOrder. Only one of blName and field is filled, and the other stays "".
     */
    private GroupInfo getTableRow(TableRelatedData tableRelatedData,
            JetRptTableGroup row, TableInfo tablelInfo) {

        int order;
        if (row.groupType.get() == 2) {
            order = -1;
        } else {
            order = GroupConstant.getOrderForString((String) row.groupOrder
                    .get());
        }
        String field = "";
        String blName = "";

        boolean isFromDataBL = ObjectLogicFactory
                .getDataSetLogic().isFromBl(row);
        if (isFromDataBL) {
            if (row.blColumnName.isChangeByOther()) {
                blName = row.blColumnName.getChangeByObjectName();
            } else {
                blName = (String) row.blColumnName.get();
            }
        } else {
            if (row.groupBy.isChangeByOther()) {
                field = row.groupBy.getChangeByObjectName();
            } else {
                field = ((JetColumnName) row.groupBy).getDispName();
            }
        }
        GroupInfo tableRow = new jet.reportLogic.objectInfo.GroupInfo(blName,
                field, order, row.getSpecialFunction());
        tableRow.setGroupType(row.groupType.get());
        getTableRowObj(tableRelatedData, tableRow, row, tablelInfo);
        DisplayFieldInfo info = getTableFooters(tableRelatedData,
                getGroupName(row));
        // A footer info, when present, is given this group's field and BL name before being
        // attached.
        if (info != null) {
            String groupfieldName = tableRow.getGroupFieldName();
            String BLName = tableRow.getBLName();
            info.setFieldName(groupfieldName);
            info.setBLName(BLName);
            tableRow.setGroupFieldInfo(info);
        }
        tableRow.setInstName(row.getInstName());
        tableRow.setActionStatus(0);
        return tableRow;
    }

    /**
     * Children are handled in their stored order. Nested groups and details become children,
     * headers, footers and filters are collected separately, and other types are skipped.
     */
    private void getTableRowObj(TableRelatedData tableRelatedData,
            GroupInfo groupInfo, JetRptTableGroup row, TableInfo tableInfo) {
        Vector groupObjects = row.getChildren();
        Vector headers = new Vector();
        Vector footers = new Vector();
        Vector filters = new Vector();
        for (int i = 0; i < groupObjects.size(); i++) {
            JetRptObject obj = (JetRptObject) groupObjects.elementAt(i);
            if (obj instanceof JetRptTableGroupHeader) {
                headers.add(getTableCell(tableRelatedData,
                        (JetRptTableGroupHeader) obj));
            } else if (obj instanceof JetRptTableGroupFooter) {
                footers.add(getTableCells(tableRelatedData,
                        (JetRptTableGroupFooter) obj));
            } else if (obj instanceof JetRptTableGroup) {
                groupInfo.addChild(getTableRow(tableRelatedData,
                        (JetRptTableGroup) obj, tableInfo));
            } else if (obj instanceof JetRptTableDetail) {
                groupInfo.addChild(getTableColGroup(tableRelatedData,
                        (JetRptTableDetail) obj));
            } else if (obj instanceof JetRptGroupFilter) {
                filters.add(getTableInfo((JetRptGroupFilter) obj));
            }
        }
        groupInfo.setHeaderInfos(headers);
        groupInfo.setFooterInfos(footers);
        // Exactly one of spec option and advanced option is set, chosen by group type, and the
        // other is cleared to null.
        if (row.groupType.get() == 2) {
            groupInfo.setSpecOption(getTableDetailWidth(row, tableInfo));
            groupInfo.setAdvOption(null);
        } else {
            groupInfo.setAdvOption(getTableDetailColumns(row));
            groupInfo.setSpecOption(null);
        }
        groupInfo.setGroupFilterInfos(filters);
        groupInfo.setSortInfos(getTableColumns(row));
    }

    /**
     * One ColumnInfo per table column, and the index is the column's position.
     */
    private Vector getTableSummaryColumns(JetRptNewTable table) {
        DataSet dataSet = getUsedDataSet(table);
        Vector clmsRt = new Vector();
        Vector clmsOfTab = table.getTableColumns();
        for (int i = 0; i < clmsOfTab.size(); i++) {
            JetRptTableColumn tabularRow = (JetRptTableColumn) clmsOfTab
                    .elementAt(i);
            ColumnInfo clmInfo = getTabular(dataSet, tabularRow, i);
            clmsRt.add(clmInfo);
        }
        return clmsRt;
    }

    private ColumnInfo getTabular(DataSet dataSet,
            JetRptTableColumn tabularRow, int index) {
        ColumnInfo clm = null;
        // Kind codes: 0 for a group column, 1 for detail, 2 for summary and 3 for any other
        // column.
        if (tabularRow instanceof JetRptTableGroupColumn)
            clm = new ColumnInfo(0);
        else if (tabularRow instanceof JetRptTableDetailColumn)
            clm = new ColumnInfo(1);
        else if (tabularRow instanceof JetRptTableSummaryColumn)
            clm = new ColumnInfo(2);
        else
            clm = new ColumnInfo(3);
        clm.setBindDataName(tabularRow.getBindDataName());
        clm.setClmIndex(index);
        getTabularCell(clm, tabularRow);
        return clm;
    }

    /**
     * Accepts ColumnInfo, HeaderInfo, FooterInfo or DetailInfo and ignores any other type. Unlike
     * getTableHeaders, a change by another object takes precedence over a BL change here. The flag
     * is 0 for another object and 2 for BL, and ColumnInfo gets only the mark. A null value leaves
     * both property and mark unset.
     */
    private void getTabularCell(Object info, JetRptObject tabularCell) {
        Hashtable hashtable = tabularCell.getProperties();

        for (Enumeration enumKeys = hashtable.keys(); enumKeys
                .hasMoreElements();) {
            String key = (String) enumKeys.nextElement();
            JetProperty property = (JetProperty) hashtable.get(key);
            String value = property.toUnitString();
            if (property.isChangeByOther())
                value = property.getChangeByObjectName();
            else if (property.isChangeByBL())
                value = property.getChangeByBLName();
            if (value != null) {
                if ((info instanceof ColumnInfo)) {
                    ColumnInfo clm = (ColumnInfo) info;
                    clm.setProperty(key, value);
                    if (property.isChangeByOther() || property.isChangeByBL()) {
                        clm.setMark(key, true);
                    }
                } else if ((info instanceof HeaderInfo)) {
                    HeaderInfo header = (HeaderInfo) info;
                    header.setProperty(key, value);
                    if (property.isChangeByOther()) {
                        header.setMark(key, true);
                        header.setFlag(key, 0);
                    } else if (property.isChangeByBL()) {
                        header.setMark(key, true);
                        header.setFlag(key, 2);
                    }
                } else if ((info instanceof FooterInfo)) {
                    FooterInfo footer = (FooterInfo) info;
                    footer.setProperty(key, value);
                    if (property.isChangeByOther()) {
                        footer.setMark(key, true);
                        footer.setFlag(key, 0);
                    } else if (property.isChangeByBL()) {
                        footer.setMark(key, true);
                        footer.setFlag(key, 2);
                    }

                } else if ((info instanceof DetailInfo)) {
                    DetailInfo detail = (DetailInfo) info;
                    detail.setProperty(key, value);
                    if (property.isChangeByOther()) {
                        detail.setMark(key, true);
                        detail.setFlag(key, 0);
                    } else if (property.isChangeByBL()) {
                        detail.setMark(key, true);
                        detail.setFlag(key, 2);
                    }
                }
            }
        }
    }

    /**
     * Reconciles the edited TableInfo with the table's current state from getObjectType.
     * Visibility is read from the "Invisible" property as a string, so only exactly "true" counts
     * as hidden, and a null or any other value counts as shown.
     */
    private void getTemplateInfo(TableInfo tableInfo, JetRptNewTable tab) {
        DefaultTableStatus status = getObjectType(tab);
        TableContents contents = isHorizontal(tableInfo);
        boolean showDetailOld = status.showDetail;

        JetRptTableDetail detailOld = status.detail;
        Vector details = contents.detailInfos;
        if (details.size() > 0) {
            DetailInfo detail = (DetailInfo) details.elementAt(0);
            boolean showDetailNew = detail.getProperty("Invisible") != null
                    && detail.getProperty("Invisible").equals("true");
            // Column changes are pushed only when the first detail's invisibility differs from
            // status.invisible. Otherwise each DetailInfo copies invisibility from the existing
            // detail row at the same position, and details beyond status.detailRows keep their own
            // value.
            if (showDetailNew != status.invisible) {
                showDetailOld = showDetailNew;
                if (showDetailNew) {
                    detailOld = null;
                } else {
                    detailOld = getSqlType(tab.getAllRows());
                }
                Vector details1 = status.detailColumns;
                for (int i = 0; i < details1.size(); i++) {
                    JetRptTableDetailColumn detailColumn = (JetRptTableDetailColumn) details1
                            .elementAt(i);
                    if (showDetailNew) {
                        Vector headersV = getHeaders(detailColumn);
                        int j = 0;
                        for (j = 0; j < headersV.size(); j++) {
                            JetRptTableCell header = (JetRptTableCell) headersV
                                    .elementAt(j);
                            JetContainable parent = header.getParent();
                            if (!(parent instanceof JetRptTableHeader)
                                    && !(parent instanceof JetRptTableFooter)
                                    && !(parent instanceof JetRptTableDetail)) {
                                Vector columnChildren = header.getChildren();
                                if (columnChildren.size() != 0) {
                                    break;
                                }
                            }
                        }
                        // j reaches headersV.size() only when the loop did not break. So a detail
                        // column is hidden only if none of its header cells outside the table
                        // header, footer and detail rows has children.
                        if (j == headersV.size())
                            getGroupNameRowLocation(detailColumn.getInvisible(),
                                    String.valueOf(showDetailNew), true);
                    } else {
                        // When details become shown, only columns whose current invisibility
                        // differs from the new value are changed.
                        if (detailColumn.isInvisible() != showDetailNew)
                            getGroupNameRowLocation(detailColumn.getInvisible(),
                                    String.valueOf(showDetailNew), true);
                    }
                }
                // Every DetailInfo is forced to the first detail's invisibility, so all details
                // end up in one state.
                for (int i = 0; i < details.size(); i++) {
                    DetailInfo d = (DetailInfo) details.elementAt(i);
                    boolean m = false;
                    if (d.getProperty("Invisible") != null
                            && d.getProperty("Invisible").equals("true"))
                        m = true;
                    if (m != showDetailNew)
                        d.setProperty("Invisible", String.valueOf(showDetailNew));
                }
            } else {
                for (int i = 0; i < details.size(); i++) {
                    DetailInfo d = (DetailInfo) details.elementAt(i);
                    if (i < status.detailRows.size())
                        d.setProperty("Invisible", String.valueOf(((JetRptTableDetail) status.detailRows
                                .get(i)).invisible.get()));
                }
            }

        }
        Vector groups = contents.groupInfos;
        if (groups.size() > 0) {
            GroupInfo group = (GroupInfo) groups.elementAt(0);
            // Runs only when the first group's createGroupColumn differs from the table's. Each
            // group column whose invisibility equals that flag is set to its negation, so columns
            // end up visible exactly when group columns are created.
            if (group.isCreateGroupColumn() != status.createGroupColumn) {
                Vector groupColumns = status.groupColumns;
                for (int i = 0; i < groupColumns.size(); i++) {
                    JetRptTableGroupColumn groupColumn = (JetRptTableGroupColumn) groupColumns
                            .elementAt(i);
                    if (groupColumn.isInvisible() == group
                            .isCreateGroupColumn()) {
                        getGroupNameRowLocation(groupColumn.getInvisible(),
                                String.valueOf(!group.isCreateGroupColumn()),
                                true);
                    }
                }
            }
            if (group.isCombineGroupHeader()) {
                // Here every group inherits header style with non-summary footers, and groups with
                // action status 1 are anchored at location 2 on detailOld.
                if (!showDetailOld && detailOld != null) {
                    for (int i = 0; i < groups.size(); i++) {
                        GroupInfo g = (GroupInfo) groups.elementAt(i);
                        isStyleInherit(g.getHeaderInfos(), true);
                        isSummary(g.getFooterInfos(), false);
                        if (g.getActionStatus() == 1) {
                            g.setGroupNameRowLocation(2);
                            g.setFirstVisibleRow(detailOld);
                        }
                    }
                } else {
                    boolean isNeedAddHeader = false;
                    JetRptTableRowObject headerCell = null;
                    // Cannot be empty here, because the enclosing branch requires groups.size() >
                    // 0.
                    GroupInfo lastGroup = (GroupInfo) groups.elementAt(groups
                            .size() - 1);
                    // Only the last group is checked. If it has action status 1, every group with
                    // action status 1 gets name row location 1 and no anchor row. Otherwise the
                    // last group's instance name must resolve in tab to a JetRptTableGroup, and
                    // its first header, or null if it has none, becomes the anchor.
                    if (lastGroup.getActionStatus() == 1) {
                        isNeedAddHeader = true;
                    } else {
                        String lastGroupName = lastGroup.getInstName();
                        JetRptTableGroup lastGroup1 = (JetRptTableGroup) tab
                                .nameToObject(lastGroupName);
                        Vector headers = lastGroup1.getHeaders();
                        if (headers.size() > 0)
                            headerCell = (JetRptTableRowObject) headers
                                    .elementAt(0);
                    }
                    // The last group's headers do not inherit style and its footers are summaries.
                    // Every other group gets the reverse.
                    for (int i = 0; i < groups.size(); i++) {
                        GroupInfo g = (GroupInfo) groups.elementAt(i);
                        if (i == groups.size() - 1) {
                            isStyleInherit(g.getHeaderInfos(), false);
                            isSummary(g.getFooterInfos(), true);
                        } else {
                            isStyleInherit(g.getHeaderInfos(), true);
                            isSummary(g.getFooterInfos(), false);
                        }
                        if (g.getActionStatus() == 1) {
                            if (isNeedAddHeader) {
                                g.setGroupNameRowLocation(1);
                            } else {
                                g.setGroupNameRowLocation(2);
                                g.setFirstVisibleRow(headerCell);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Only fills the cache on the TableInfo, so calls after the first do nothing.
     */
    @Override
    public void count(TableInfo info) {
        getTitle(info);
    }

    /**
     * The result is cached on the TableInfo, and while a cached value is present it is returned
     * without being recomputed.
     */
    private TableContents getTitle(TableInfo info) {
        TableContents tableContents = null;
        if (info.getCountedTableContents() != null) {
            tableContents = (TableContents) info.getCountedTableContents();
        } else {
            tableContents = getTitleAttachingPlace(info);
            isInline(tableContents);
            info.setCountedTableContents(tableContents);
        }
        return tableContents;
    }

    /**
     * Details are processed in a first pass so their titles, added to dispV, and getYIndexIt2
     * exist before any header or footer is laid out. getYIndexIt2 keeps only the result for the
     * last DetailInfo.
     */
    private TableContents getTitleAttachingPlace(TableInfo info) {
        int groupSize = 0;
        Vector objectInfos = new Vector();
        int objectSize = 0;
        TableContents tableContents = isFromBl(info);
        objectInfos.addAll(tableContents.detailInfos);
        objectInfos.addAll(tableContents.headerInfos);
        objectInfos.addAll(tableContents.footerInfos);
        groupSize = tableContents.groupInfos.size();
        objectSize = objectInfos.size();
        Vector getYIndexIt2 = new Vector();
        // A clone, so titles added below do not change tableContents.displayInfos.
        Vector dispV = (Vector) tableContents.displayInfos.clone();

        for (int i = 0; i < objectSize; i++) {
            Object obj = objectInfos.get(i);
            if (obj instanceof DetailInfo) {
                Vector titleV = getTitleObject(info, (DetailInfo) obj,
                        groupSize);
                dispV.addAll(titleV);
                getYIndexIt2 = getYIndex((DetailInfo) obj);
            }
        }
        for (int i = 0; i < objectSize; i++) {
            Object obj = objectInfos.get(i);
            if (obj instanceof DetailInfo)
                continue;
            if (obj instanceof HeaderInfo) {
                HeaderInfo header = (HeaderInfo) obj;
                HeaderInfo title = null;
                Object linked = header.getParent();
                // Titles are looked up only for headers whose parent is the table itself. The
                // parent must not be null. A found title is laid out before its header.
                if (linked.equals(info))
                    title = isTitle(info, header);
                if (title != null)
                    if (info.isAlignSummaryVertically())
                        getUsedDataSet(info, title, tableContents.groupInfos);
                    else
                        getTopBorder(info, title, getYIndexIt2, dispV,
                                tableContents.groupInfos);
                if (info.isAlignSummaryVertically())
                    getUsedDataSet(info, (HeaderInfo) obj,
                            tableContents.groupInfos);
                else
                    getTopBorder(info, (HeaderInfo) obj, getYIndexIt2, dispV,
                            tableContents.groupInfos);
            } else if (obj instanceof FooterInfo) {
                if (info.isAlignSummaryVertically())
                    getValue(info, (FooterInfo) obj, tableContents.groupInfos);
                else
                    getX(info, (FooterInfo) obj, getYIndexIt2, dispV,
                            tableContents.groupInfos);
            }
        }
        // A detail width of 0 falls back to 6000.
        int tableDetailWidth = info.getTableDetailWidth();
        insertGridRow(info, info.getChildren(),
                tableDetailWidth == 0 ? 6000 : tableDetailWidth, 0, 0);
        return tableContents;
    }

    /**
     * Numbers fields consecutively from index, and a generated title shares its field's number.
     * For example, index 2 and three fields give 2, 3 and 4. In horizontal tables fields stack by
     * height: heights 20 and 30 give Y values 0 and 20. Otherwise X advances by width.
     */
    private Vector getTitleObject(TableInfo info, DetailInfo object, int index) {
        Vector titleV = new Vector(0);
        Vector displayV = object.getDisplayInfos();
        horizontal(displayV);
        int titleIndex = index;
        if (displayV == null || displayV.size() == 0)
            return titleV;
        int snapshotX = 0;
        int snapshotY = 0;
        // grid origin handed to invisible(); stays at zero for every field
        int originColumn = 0;
        int originRow = 0;
        for (int i = 0; i < displayV.size(); i++) {
            DisplayFieldInfo displayInfo = (DisplayFieldInfo) displayV.get(i);
            displayInfo.setRefClmIndex(titleIndex);
            if (info.isHorizontal()) {
                invisible(displayInfo, originRow, originColumn,
                        displayInfo.getWidth(), displayInfo.getHeight());
                displayInfo.setLocationY(snapshotY);
                snapshotY += displayInfo.getHeight();
            } else {
                invisible(displayInfo, originRow, originColumn,
                        displayInfo.getWidth(), displayInfo.getHeight());
                displayInfo.setLocationX(snapshotX);
                snapshotX += displayInfo.getWidth();
            }
            // Fields with no attaching place, or attached to this detail, get no title but still
            // use up an index.
            if (displayInfo.getTitleAttachingPlace() == object
                    || displayInfo.getTitleAttachingPlace() == null) {
                titleIndex++;
                continue;
            }
            DisplayFieldInfo title;
            if (displayInfo.getTitle() != null)
                title = displayInfo.getTitle();
            else {
                // A title is built only when the field has none, with field type 9 and properties
                // taken from the field.
                title = new DisplayFieldInfo(null, null,
                        displayInfo.getDisplayName(), null,
                        displayInfo.getWidth(), displayInfo.getHeight(),
                        displayInfo.getX(), displayInfo.getY());
                title.setFieldType(9);
                title.setProperties(insertColumn(displayInfo));
            }
            // A title attached to anything other than a header or footer is not added to it,
            // though it is still returned.
            if (displayInfo.getTitleAttachingPlace() instanceof HeaderInfo)
                ((HeaderInfo) displayInfo.getTitleAttachingPlace())
                        .addDisplayInfo(title);
            else if (displayInfo.getTitleAttachingPlace() instanceof FooterInfo)
                ((FooterInfo) displayInfo.getTitleAttachingPlace()).addDisplayInfo(title);
            title.setRefClmIndex(titleIndex);
            titleV.add(title);
            titleIndex++;
        }
        return titleV;
    }

    /**
     * Returns early when the header has no fields. Summary fields with show-summary column 0 are
     * left out of the layout.
     */
    private void getTopBorder(TableInfo tableInfo, HeaderInfo header,
            Vector yApartFromIt, Vector title, Vector groupHeaderDisplay) {
        Vector displayInfos = header.getDisplayInfos();
        if (displayInfos == null || displayInfos.size() == 0)
            return;
        groupOrder(tableInfo, displayInfos);
        horizontal(displayInfos);
        Vector fieldUnit = getUnit(header.getDisplayInfos());
        if (tableInfo.isHorizontal())
            getXIndex(tableInfo, header, fieldUnit, title, groupHeaderDisplay);
        else
            getY(tableInfo, header, fieldUnit, yApartFromIt, title,
                    groupHeaderDisplay);
    }

    private Vector getUnit(Vector displayInfos) {
        Vector fieldUnit = new Vector();
        for (int i = 0; i < displayInfos.size(); i++) {
            DisplayFieldInfo displayInfo = (DisplayFieldInfo) displayInfos
                    .elementAt(i);
            // Keeps non-summary fields and only those summaries whose show-summary column is
            // non-zero.
            if (!displayInfo.isSummary()
                    || displayInfo.getShowSummaryColumn() != 0) {
                fieldUnit.add(displayInfo);
            }
        }
        return fieldUnit;
    }

    private void getUsedDataSet(TableInfo tableInfo, HeaderInfo header,
            Vector hearderInfo) {
        getViewLogic(tableInfo, header, hearderInfo);
    }

    private void getValue(TableInfo tableInfo, FooterInfo footer,
            Vector hearderInfo) {
        getViewLogic(tableInfo, footer, hearderInfo);
    }

    private class TableContents {

        Vector groupInfos = new Vector();

        Vector detailInfos = new Vector();

        Vector columnInfos = new Vector();

        Vector headerInfos = new Vector();

        Vector footerInfos = new Vector();

        Vector displayInfos = new Vector();

        int rowCount = 0;

        int columnCount = 0;

        int spanCount = 0;

        boolean hasTitle = false;

        boolean hasSummary = false;

    }

    /**
     * Defaults describe a table with everything shown and group columns created.
     */
    private class DefaultTableStatus {

        private boolean invisible = true;

        private boolean createGroupColumn = true;

        private boolean showSummary = true;

        private boolean showDetail = true;

        private Vector detailRows = new Vector();

        private Vector detailColumns = new Vector();

        private Vector groupColumns = new Vector();

        private JetRptTableDetail detail = null;

    }

}
