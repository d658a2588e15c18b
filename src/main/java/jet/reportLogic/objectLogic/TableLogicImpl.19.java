package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetEnumeration;
import jet.formula.FormulaInfo;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * Table layout and lookup logic. It places group value containers and group headers, finds blank
 * rows and columns, finds the group panel a field belongs to, lists the resources a condition
 * formula may use, and inserts group columns.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {




    /**
     * 递归设置各分组的分组值容器的位置，并插入分组头
     */
    private void insertGridRow(TableInfo rptTable, Vector groups, int maxWidth,
            int offsetX, int offsetY) {
        // Recursion follows group nesting. Each child level starts past its parent's value along
        // the layout axis: Y for horizontal tables, X otherwise.
        JetRptDataSet dataSet = rptTable.getDataSet();
        int length = 0;
        int totalWidth = 0;
        for (int i = 0; i < groups.size(); i++) {
            Object obj = groups.get(i);
            // Entries that are not GroupInfo are skipped and take up no space.
            if (obj instanceof GroupInfo) {
                GroupInfo group = (GroupInfo) obj;
                // 分组值的容器
                DisplayFieldInfo groupValue = group.getGroupFieldInfo();
                // 用资源实体的属性补齐分组值中未设置的属性
                if (dataSet != null) {
                    // When the group value has no field name, the resource is looked up by the
                    // mapping name of its BL name.
                    JetUResourceEntity curRes =
                            dataSet
                                    .getCurrentUniverse()
                                    .getResourceByName(
                                            groupValue.getFieldName() == null ? dataSet
                                                    .getRefMappingName(groupValue
                                                            .getBLName())
                                                    : groupValue.getFieldName());
                    if (curRes instanceof JetUResourceEntity) {
                        // 设置各个属性
                        Enumeration eumPpts = ((JetUResourceEntity) curRes)
                                .getProperties().keys();
                        while (eumPpts.hasMoreElements()) {
                            String ppt = (String) eumPpts.nextElement();
                            String value = (((JetUResourceEntity) curRes)
                                    .nameToProperty(ppt)).toUnitString();
                            // Only properties the group value has not set are filled in, so
                            // explicit settings win over the resource's values.
                            if (groupValue.getProperty(ppt) == null) {
                                groupValue.setProperty(ppt, value);
                            }
                        }
                    }
                }
                int curW = groupValue.getWidth();
                int curH = groupValue.getHeight();
                if (rptTable.isHorizontal()) {
                    // A table height of zero or less means no height limit. Example: height 1000,
                    // curH 300, offsetY 800 gives offsetY 700. A value taller than the table is
                    // pinned at 0.
                    if ((rptTable.getHeight() > 0)
                            && (offsetY + curH > rptTable.getHeight())) {
                        // 超过了可以打印的高度
                        offsetY = rptTable.getHeight() - curH;
                        if (offsetY < 0) {
                            offsetY = 0;
                        }
                    }
                } else {
                    // Example: maxWidth 5000, curW 2000, offsetX 4000 gives offsetX 3000. A value
                    // wider than maxWidth is pinned at 0.
                    if ((offsetX + curW) > maxWidth) {
                        offsetX = maxWidth - curW;
                        if (offsetX < 0) {
                            offsetX = 0;
                        }
                    }
                }
                // 设置分组值容器的坐标和大小
                invisible(groupValue, offsetX, offsetY, curW, curH);
                // 设置分组的 IndentX 属性
                if (rptTable.isHorizontal()) {
                    // IndentX holds the clamped offset along the layout axis, so horizontal tables
                    // store the Y offset here.
                    group.setProperty("IndentX", String
                            .valueOf(offsetY));
                } else {
                    group.setProperty("IndentX", String
                            .valueOf(offsetX));
                }
                // 将 groupValue 的 "Bold" 属性置为 true，并设置水平对齐
                String isPut = "true";
                groupValue.setProperty("Bold", isPut);
                groupValue.setProperty("HorizontalAlignment",
                        EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);

                // 插入分组头
                if (rptTable.isHorizontal()) {
                    // y 叠加 groupValue 的高度
                    insertGroup(rptTable, group, offsetX, offsetY + curH);
                } else {
                    // x 叠加 groupValue 的宽度
                    insertGroup(rptTable, group, offsetX + curW, offsetY);
                }

                if (rptTable.isHorizontal()) {
                    if (group.isIndentGroupName()) {
                        // With an indented group name, children are offset by the indent size
                        // instead of the value's own size. This runs after insertGroup, which
                        // still used the real size.
                        curH = ((GroupInfo) group).getIndentSize();
                    }
                    insertGridRow(rptTable, group.getChildren(), maxWidth, offsetX,
                            offsetY + curH);
                } else {
                    if (group.isIndentGroupName()) {
                        curW = ((GroupInfo) group).getIndentSize();
                    }
                    insertGridRow(rptTable, group.getChildren(), maxWidth, offsetX
                            + curW, offsetY);
                }
            }

        }

    }

    private void insertGroup(TableInfo table, GroupInfo group, int groupHeaderX,
            int offsetY) {
        Vector rows = new Vector();
        // Headers are collected before footers, so the loop below sees them top to bottom.
        insertGridColumn(rows, group.getHeaderInfos());
        insertGridColumn(rows, group.getFooterInfos());
        //从上到下开始处理组头
        for (int i = 0; i < rows.size(); i++) {
            Object temp = rows.get(i);
            if (temp instanceof HeaderInfo) {
                HeaderInfo curHeader = (HeaderInfo) temp;
                // Identity check: only the header object that is the group's name container gets
                // its elements repositioned.
                if (group.getGroupNameContainer() != null
                        && group.getGroupNameContainer() == temp) {
                    if (table.isHorizontal()) {
                        insertReplaceElement(table, group, groupHeaderX, offsetY,
                                getUnit(curHeader.getDisplayInfos()));
                    } else {
                        insertReplaceElement(table, group, groupHeaderX, offsetY,
                                getUnit(curHeader.getDisplayInfos()));
                    }
                }

            } else if (temp instanceof FooterInfo) {
            }

        }

    }


    /**
     * 调整组头中各显示元素的坐标；超出可打印范围时按比例缩放高度
     */
    private void insertReplaceElement(TableInfo table, GroupInfo group,
            int xToMake, int yToMake, Vector dispInfos) {
        // Null or empty lists leave every element unchanged.
        if (dispInfos == null || dispInfos.size() == 0) {
            return;
        }
        DisplayFieldInfo groupIdentifier = group.getGroupFieldInfo();
        // Scale stays 1 unless the elements would run past a positive table height (horizontal) or
        // table width.
        float scale = 1;
        if (table.isHorizontal()) {
            // Example: table height 2000, yToMake 1200, element heights 900 and 700 give a total
            // of 1600. 1200 + 1600 > 2000, so scale = 800 / 1600 = 0.5.
            int totalTblHeight = intValue(dispInfos, groupIdentifier);
            if ((table.getHeight() > 0)
                    && (yToMake + totalTblHeight > table.getHeight())) {
                // 超过了可以打印的高度
                scale = (float) (table.getHeight() - yToMake)
                        / (float) totalTblHeight;
            }
        } else {
            // The total leaves out the group value itself.
            int totalTblWidth = insertRow(dispInfos, groupIdentifier);
            if ((table.getWidth() > 0)
                    && (xToMake + totalTblWidth > table.getWidth())) {
                // 超过了可以打印的宽度
                scale = (float) (table.getWidth() - xToMake)
                        / (float) totalTblWidth;
            }
        }

        if (table.isHorizontal()) {
            int orgX = 0;
            // Horizontal layout keeps each element's X and width, shifts its Y by yToMake, and
            // multiplies its height by scale, truncated to int.
            orgX = yToMake;
            for (int i = 0; i < dispInfos.size(); i++) {
                DisplayFieldInfo curRowInfo = (DisplayFieldInfo) dispInfos
                        .get(i);
                int tempW = curRowInfo.getWidth();
                int tempH = curRowInfo.getHeight();
                // 调整 div
                int divX = 0;
                int divY = 0;
                divX = (int) curRowInfo.getX();
                divY = (int) curRowInfo.getY() + orgX;
                if (scale != 1) {
                    tempH = (int) ((float) curRowInfo.getHeight() * scale);
                }
                invisible(curRowInfo, divX, divY, tempW, tempH);
            }
        } else {
            for (int i = 0; i < dispInfos.size(); i++) {
                DisplayFieldInfo curRowInfo = (DisplayFieldInfo) dispInfos
                        .get(i);
                // 纵坐标下移分组值的高度
                curRowInfo.setY(curRowInfo.getY()
                        + group.getGroupFieldInfo().getHeight());
            }
        }

    }

    /**
     * Sums widths of all elements except the group value. A width of zero or less counts as 6000.
     * Returns 0 when groupIdentifier is null.
     */
    private int insertRow(Vector dispInfos, DisplayFieldInfo groupIdentifier) {
        int totalWidth = 0;
        for (int i = 0; i < dispInfos.size(); i++) {
            DisplayFieldInfo curRowInfo = (DisplayFieldInfo) dispInfos.get(i);
            if (groupIdentifier != null && curRowInfo != groupIdentifier) {
                totalWidth += curRowInfo.getWidth() > 0 ? curRowInfo.getWidth()
                        : 6000;
            }
        }
        return totalWidth;
    }

    /**
     * Sums heights of all elements except the group value. A height of zero or less counts as
     * 1037. Returns 0 when groupIdentifier is null.
     */
    private int intValue(Vector dispInfos, DisplayFieldInfo groupIdentifier) {
        int totalHeight = 0;
        for (int i = 0; i < dispInfos.size(); i++) {
            DisplayFieldInfo curRowInfo = (DisplayFieldInfo) dispInfos.get(i);
            if (groupIdentifier != null && curRowInfo != groupIdentifier) {
                totalHeight += curRowInfo.getHeight() > 0 ? curRowInfo.getHeight()
                        : 1037;
            }
        }
        return totalHeight;
    }

    /**
     * Writes position and size in one step. Callers pass the final, clamped values.
     */
    private void invisible(DisplayFieldInfo curRowInfo, int xToMake,
            int yToMake, int tempW, int tempH) {
        curRowInfo.setX(xToMake);
        curRowInfo.setY(yToMake);
        curRowInfo.setWidth(tempW);
        curRowInfo.setHeight(tempH);
    }

    /**
     * A column is blank when none of its header cells has children. A column with no cells counts
     * as blank. Indexes are returned in ascending order.
     */
    @Override
    public IntVector getBlankClmIndex(JetRptNewTable table) {
        IntVector retValue = new IntVector();
        int i = 0;
        while (i < table.getColumNum()) {
            JetRptTableColumn col = table.getTableColumn(i);
            Vector cells = getHeaderInfo(col);
            int n = 0;
            while (n < cells.size()) {
                JetRptTableCell cell = (JetRptTableCell) cells.get(n);
                if (cell.getChildren().size() > 0)
                    break;
                n++;
            }
            if (n == cells.size()) {
                retValue.addElement(i);
            }
            i++;
        }
        return retValue;
    }

    /**
     * A row is blank when none of its cells has children. A row with no cells counts as blank.
     * Indexes are returned in ascending order.
     */
    @Override
    public IntVector getBlankRowIndex(JetRptNewTable table) {
        IntVector retValue = new IntVector();
        int i = 0;
        while (i < table.getRowNum()) {
            JetRptTableRowObject row = getTableRow(table, i);
            Vector cells = _access$1702(row);
            int n = 0;
            while (n < cells.size()) {
                JetRptTableCell cell = (JetRptTableCell) cells.get(n);
                if (cell.getChildren().size() > 0)
                    break;
                n++;
            }
            if (n == cells.size()) {
                retValue.addElement(i);
            }
            i++;
        }
        return retValue;
    }

    /**
     * Returns null when the field is not bound to a JetRptNewTable. For plain conditions the list
     * holds upper-case resource names. For summary conditions it holds BL qualified names,
     * including on-the-fly formulas and measures.
     */
    @Override
    public List getAvailableRscListForConditionFM(JetRptField field,
            boolean isForSummaryCondtion) {
        JetRptDataContainer container = getBindDataContainer(field);
        if (!(container instanceof JetRptNewTable)) {
            return null;
        }
        List results = new Vector();
        DataSet ds = getUsedDataSet(container);
        IReport report =
                ObjectLogicFactory.getBasicComponentLogic().getIReportOf(field);
        // The nearest row object around the field decides which summaries change within it.
        JetRptTableRowObject containter = isChangeByOther(field);
        String groupBy = null;
        // 找到Field所属的分组面板
        JetRptTableGroup belongGroup = getGroupPanelBelongsto(field);
        if (belongGroup != null) {
            groupBy = (String) belongGroup.groupBy.get();
            // A blank groupBy falls back to the mapping name of the group's BL column.
            if (groupBy == null || groupBy.trim().length() == 0) {
                groupBy = ds.getRefMappingName(belongGroup.blColumnName.get());
            }
        }
        Vector firstBatchRscs =
                ds.getCurrentUniverse().getAvailableResourceEntitys(
                        ds.getDataSourceName(), ds.getQueryName());
        // Plain conditions check only the first batch of resources and never walk the business
        // logic tree.
        if (!isForSummaryCondtion) {
            for (int index = 0; index < firstBatchRscs.size(); index++) {
                JetUResourceEntity eachRsc =
                        (JetUResourceEntity) firstBatchRscs.get(index);
                if (isAlignSummaryVertically(ds, eachRsc, containter, groupBy)) {
                    results.add(eachRsc.getResourceNameInUpperCase());
                }
            }
            return results;
        }
        // 获得业务逻辑树
        JBusinessLogic boLogic =
                ObjectLogicFactory.getDataSetLogic().getBusinessLogic(ds);
        // 获得有效的度量值
        TreeIterater iter = new TreeIterater(boLogic, false);
        Object node = null;

        String key = null;
        JetUResourceEntity rsc = null;
        while ((node = iter.next()) != null) {
            if (!(node instanceof BLNode)) {
                continue;
            }
            BLNode blNode = (BLNode) node;
            // Only nodes of element type 4 or 7 are considered.
            if (blNode.getElementType() != 4 && blNode.getElementType() != 7) {
                continue;
            }
            // 满足条件
            key = ((DataElementInfo) blNode).getBLQualifyName();
            rsc =
                    (JetUResourceEntity) ds.getResourceByName(((DataElementInfo) blNode)
                            .getRefMappingName());
            // A BL node counts only if its mapped resource is also in the first batch.
            if ((rsc != null) && firstBatchRscs.contains(rsc)) {
                if (isAlignSummaryVertically(ds, rsc, containter, groupBy)) {
                    results.add(key);
                }
            }

        }
        Scope scope = new Scope(report, ds);
        OnTheFlyFormulaMeasureLogic logic =
                ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Vector formulas = logic.getJetRptFlyFormulaList(scope);
        for (int index = 0; index < formulas.size(); index++) {
            JetRptFlyFormula eachFormula =
                    (JetRptFlyFormula) formulas.elementAt(index);
            JetUResourceEntity flyRsc =
                    ObjectLogicFactory.getDataSetLogic().getResourceEntity(
                            ds.getCurrentUniverse(), report,
                            ds.getDataSourceName(), ds.getQueryName(),
                            ds.getBlName(), ds.getDataResourceType(),
                            eachFormula);

            if (isAlignSummaryVertically(ds, flyRsc, containter, groupBy)) {
                results.add(eachFormula.getBLQualifyName());
            }
        }
        // On-the-fly measures are added without the alignment check.
        Vector vec = logic.getJetRptFlyMeasureList(scope);
        for (int index = 0; index < vec.size(); index++) {
            JetRptFlyMeasure eachMeasure = (JetRptFlyMeasure) vec.elementAt(index);
            results.add(eachMeasure.getBLQualifyName());
        }

        return results;
    }

    /**
     * DB fields always qualify and parameters never do. Summaries and formulas depend on the row
     * container and group. Any other type, or null, gives false.
     */
    private boolean isAlignSummaryVertically(DataSet ds,
            JetUResourceEntity entity, JetRptTableRowObject containter,
            String groupBy) {
        if (entity instanceof JetUDBField) {
            return true;
        } else if (entity instanceof JetUParameter) {
            return false;
        } else if (entity instanceof JetUSummary) {
            if (isChagneByFmtt((JetUSummary) entity, containter, groupBy)) {
                return true;
            }
        } else if (entity instanceof JetUFormula) {
            if (isChangeByBL(ds, (JetUFormula) entity, containter, groupBy)) {
                return true;
            }
        }
        return false;
    }

    private boolean isChagneByFmtt(JetUSummary rsc,
            JetRptTableRowObject containter, String groupBy) {

        // Detail rows never qualify.
        if (containter instanceof JetRptTableDetail) {
            return false;
        } else {
            String groupByFld = rsc.getGroupByFld();
            if (isDynamicSummary(rsc)) {
                // For dynamic summaries groupByFld must parse as an integer; otherwise parseInt
                // throws NumberFormatException.
                int level = Integer.parseInt(groupByFld);
                if (level == 0) {
                    // 一直在变
                    return true;
                } else if (level < 0) {
                    // A negative level -n qualifies when the parent group's level + 1 >= n.
                    // Example: level -3 in a group of level 2 gives 3 >= 3, true. Positive levels
                    // never qualify.
                    int temp = -level;
                    // 向上递增的~
                    JetRptObject par =
                            (JetRptObject) ((JetRptTableRowObject) containter)
                                    .getParent();

                    if (par instanceof JetRptTableGroup) {
                        int groupLvl = ((JetRptTableGroup) par).getGroupLevel();
                        if (groupLvl + 1 >= temp) {
                            // 如果groupLvl + 1 >= temp， 则在变
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }
            } else {
                // A non-dynamic summary qualifies when its group-by field matches groupBy ignoring
                // case, or when neither side has a grouping.
                if (groupBy != null && groupByFld != null
                        && groupByFld.equalsIgnoreCase(groupBy)) {
                    return true;
                } else if (groupBy == null
                        && (groupByFld == null || groupByFld.trim().length() == 0)) {
                    return true;
                } else {
                    return false;
                }
            }

        }
    }

    /**
     * The formula must have parsed. It qualifies only if every referenced resource qualifies: DB
     * fields pass, summaries must pass isChagneByFmtt, and formulas must be of type 100. Anything
     * else, including an unresolved name, fails. No references gives true.
     */
    private boolean isChangeByBL(DataSet ds, JetUFormula rsc,
            JetRptTableRowObject containter, String groupBy) {
        FormulaInfo info = rsc.getFormulaInfo();
        if (info.parseOK) {
            // 检查公式引用的各个资源
            Vector refRscKey = info.refFormula;
            for (int i = 0; refRscKey != null && i < refRscKey.size(); i++) {
                JetUResourceEntity refRsc =
                        (JetUResourceEntity) ds.getResourceByName((String) refRscKey
                                .elementAt(i));
                if (refRsc instanceof JetUDBField) {
                    continue;
                } else if (refRsc instanceof JetUSummary) {
                    if (!(isChagneByFmtt((JetUSummary) refRsc, containter,
                            groupBy))) {
                        return false;
                    }
                } else if (refRsc instanceof JetUFormula) {
                    int type = ReportTools.getFormulaType(ds
                            .getCurrentUniverse(), ds.getDataSourceName(),
                            (JetUFormula) refRsc);
                    if (type == 100) {
                        continue;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks up parents to the nearest JetRptTableRowObject. Returns null when there is none.
     */
    private JetRptTableRowObject isChangeByOther(JetRptObject object) {
        if (object == null) {
            return null;
        }
        JetRptObject parent = (JetRptObject) object.getParent();
        if (parent instanceof JetRptTableRowObject) {
            return (JetRptTableRowObject) parent;
        } else {
            return isChangeByOther(parent);
        }
    }

    /**
     * 找到Field所属的分组面板
     */
    @Override
    public JetRptTableGroup getGroupPanelBelongsto(JetRptObject field) {
        if (field instanceof JetRptSystemField) {
            JetRptTableGroup group = isCreateGroupColumn((JetRptSystemField) field);
            return group;
        } else {
            return isCombineGroupHeader(field);
        }
    }


    /**
     * Walks up parents to the nearest JetRptTableGroup. Returns null when there is none.
     */
    private JetRptTableGroup isCombineGroupHeader(JetRptObject field) {
        if (field == null) {
            return null;
        }
        JetRptObject parent = (JetRptObject) field.getParent();
        if (parent instanceof JetRptTableGroup) {
            return (JetRptTableGroup) parent;
        } else {
            return isCombineGroupHeader(parent);
        }
    }


    private JetRptTableGroup isCreateGroupColumn(JetRptSystemField field) {

        // System fields of any type other than 9 use the ancestor lookup.
        if (((Integer) field.fieldType.get()).intValue() != 9) {
            return isCombineGroupHeader(field);

        }

        JetRptNewTable table = getTable(field);
        if (table == null) {
            return null;
        }
        JetRptTableCell cell = getTableGrid(field);
        int setting =
                ((JetEnumeration) field
                        .nameToProperty("DataEvaluationSetting")).intValue();
        // With setting 0 the group comes from the column the cell sits in. Only a group column
        // yields a group, through its bound group level.
        if (setting == 0) {
            JetRptTableColumn col =
                    (JetRptTableColumn) table.getTableColumn(cell.getXIndex());
            if (col instanceof JetRptTableGroupColumn) {
                return table
                        .getTableGroup(((JetRptTableGroupColumn) col).getBindGroupLevel());
            } else {
                return null;
            }
        } else {
            return isCombineGroupHeader(field);
        }

    }

    /**
     * 返回表格描边宽度 0(top), 1(bottom), 2(left), 3(right)
     */
    @Override
    public int getTableBorderWidth(JetRptNewTable table, int index) {
        int bdFlag = 0;
        int width = 0;
        switch (index) {
        case 0:
            bdFlag = table.top.intValue();
            width = table.topBorderWidth.getUnit();
            break;
        case 1:
            bdFlag = table.bottom.intValue();
            width = table.bottomBorderWidth.getUnit();
            break;
        case 2:
            bdFlag = table.left.intValue();
            width = table.leftBorderWidth.getUnit();
            break;
        case 3:
            bdFlag = table.right.intValue();
            width = table.rightBorderWidth.getUnit();
            break;
        }
        // A border flag of 0 returns 0 whatever width is set. An index outside 0–3 also returns 0.
        if (bdFlag == 0) {
            return 0;
        } else {
            return width;
        }
    }

    @Override
    public void processGroups(JetRptNewTable table) {
        Vector topList = (table).getGroupPanels();
        int insertedColCount = 0;
        // Panels are handled in order. The running count of inserted columns shifts the header
        // column indexes of later panels.
        for (int i = 0; i < topList.size(); i++) {
            insertedColCount +=
                    isDataMatch(table, (JetRptTableGroup) topList.elementAt(i),
                            insertedColCount);
        }

    }

    /**
     * 处理一个分组面板；没有行内组头时插入分组列并返回 1，否则返回 0
     */
    private int isDataMatch(JetRptNewTable table, JetRptTableGroup group,
            int initDelta) {
        Vector subList = group.getInLineHeaders();
        if (subList.size() == 0) {
            isDataRelative(table, group);
            return 1;
        }

        Vector cols = table.getTableColumns();
        for (int i = 0; i < subList.size(); i++) {
            JetRptTableGroupHeader header =
                    (JetRptTableGroupHeader) subList.elementAt(i);
            // refXIndex is adjusted by initDelta so it points past the group columns already
            // inserted for earlier panels.
            isDynamicSummary(
                    table,
                    (JetRptTableColumn) table.getTableColumn(header
                            .getRefXIndex()
                            + initDelta), (JetRptTableGroup) header.getParent(),
                    header, cols);
        }

        return 0;
    }

    private void isDataRelative(JetRptNewTable table, JetRptTableGroup group) {
        JetRptTableColGroup superColGroup =
                (JetRptTableColGroup) table.getTableGrid().getTableColGroup();
        JetRptTableGroupColumn column = new JetRptTableGroupColumn(group);
        column.setInvisible(true);
        column.colWidth.setUnitValue(table.getDefaultColumnWidth());
        // Read before the add, so the new column goes right after the existing group columns.
        int index = table.getTableGroupColumns().size();
        ObjectLogicFactory.getBasicComponentLogic().add(superColGroup, column,
                index);
        // Grid 改变
        table.getTabular().insertGridColumn(index, true);
        // 根据TableCell 算出对应的I表达式
        getIExpression(table, null);
        Vector ups =
                (Vector) table.getTableCells(column);
        // 表头
        JetRptTableHeader header = table.getTableHeader();
        // The header text field is created only when the table has a header. Field naming and
        // marks run either way.
        if (header != null) {
            // 查找到相应的cell
            JetRptTableCell cell =
                    getTableCell(table, table.getRowIndex(header), index);

            SimpleComponentLogic simpleComponentLogic =
                    this.simpleComponentLogic;
            SimpleComponentLogic temp =
                    this.simpleComponentLogic;
            JetRptField field =
                    temp.createSimpleField(
                            "",
                            "",
                            9,
                            0);
            String desName =
                    getStyleNameList(getUsedDataSet(table),
                            ((JetColumnName) group.groupBy).getDispName(),
                            (String) group.blColumnName.get());
            ((JetRptTextField) field).text.set(desName);
            addField(cell, field);
            ups.add(field);
        }
        // 汇总字段命名
        getSumOnFieldName(table, ups);
        // 查看是否要添加Mark
        getMarks(table, true);
    }

    
}
