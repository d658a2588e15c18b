package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.dataengine.groupengine.GroupConstant;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportset.DataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
    /**
     * Bundles the table with its report, data sets and a skipped flag, which starts false.
     */
    private class TableRelatedData{
        private DataSet dataSet;
        private DataSet sourceDataSet;
        private IReport report;
        private JetRptNewTable table;
        private boolean skipped = false;
    }


    /**
     * Applies the display field infos to the detail row. Action status 1 adds a new field and 2
     * rebinds an existing one. Any other status may pass the existing field to addField.
     */
    private void applyStyle(TableRelatedData trd, JetRptTableRowObject row, Vector fields) {
        JetRptNewTable table = trd.table;
        IReport report = trd.report;
        int count = fields.size();
        DataSet currDataSet = getUsedDataSet(table);
        Hashtable componentHash = basicComponentLogic(row);

        // New fields are stacked below the lowest existing field in the first detail cell.
        int detailY = backColor(row);
        // Holds the instance names of all listed fields. The loop after the main loop uses it to
        // find existing fields that were not listed.
        Vector boldFields = bold(fields);
        for (int i = 0; i < count; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(i);

            // field types 9 and 37 are not placed in the detail row
            if (info.getFieldType() == 9
                    || info.getFieldType() == 37) {
                // Keeping the name here stops the loop after the main loop from passing this field
                // to addField.
                if (info.getInstName() != null)
                    boldFields.add(info.getInstName());
                continue;
            }
            String instName = info.getInstName();
            if (info.getActionStatus() == 1) {
                String fieldName = info.getFieldName();
                String bindingName = fieldName;
                // Data resource type 0 binds by field name against the data source's database. Any
                // other type binds by business-logic name.
                if (currDataSet.getDataResourceType() != 0) {
                    bindingName = info.getBLName();
                }
                JetUResourceEntity resource = null;
                String defaultAggFunction = "";
                if (currDataSet.getDataResourceType() != 0) {
                    BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
                            currDataSet.getCurrentUniverse(), report, currDataSet.getDataSourceName(),
                            currDataSet.getQueryName(), currDataSet.getBlName(),
                            currDataSet.getDataResourceType(), bindingName);

                    // resource stays null when the node is not a data element. Only a measure
                    // supplies a default aggregation; otherwise it stays empty.
                    if (node != null && node instanceof DataElementInfo)
                        resource = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
                                currDataSet.getCurrentUniverse(), report, currDataSet.getDataSourceName(),
                                currDataSet.getQueryName(), currDataSet.getBlName(),
                                currDataSet.getDataResourceType(), (DataElementInfo) node);
                    if (node instanceof MeasureInfo)
                        defaultAggFunction = ((MeasureInfo) node).getAggFunction();
                } else {
                    resource = currDataSet.getCurrentUniverse()
                            .getDatabase(currDataSet.getDataSourceName()).getResourceByName(fieldName);
                }
                append(info, resource, defaultAggFunction);
                JetRptField field = add(info);
                getGroupNameRowLocation(field.y, String.valueOf(detailY), false);
                detailY += field.height.getUnit();
                // New fields always go into the first detail cell, so the row must have at least
                // one.
                addField((JetRptTableCell) _access$1702(row).elementAt(0), field);
                int fieldLow = field.height.getUnit() + field.y.getUnit();
                if (row.height.getUnit() < fieldLow) {
                    // Table height grows by the same amount as the row, and it is computed from
                    // the old row height, so this call must run before the row height is updated.
                    // Example: table 100, row 20 and field bottom 35 give table 115 and row 35.
                    getGroupNameRowLocation(table.height,
                            String.valueOf(table.height.getUnit() + fieldLow
                                    - row.height.getUnit()), true);
                    getGroupNameRowLocation(row.height, String.valueOf(fieldLow), true);
                }
                continue;
            }
            if (info.getActionStatus() == 2) {
                JetRptField field = (JetRptField) componentHash.get(instName);
                // Rebinding applies only to DB and parameter fields; other kinds are left
                // unchanged.
                if (field instanceof JetRptDBField || field instanceof JetRptParameterField) {
                    // The resource is resolved again only when the SQL type differs from what
                    // getTableGroup returns for this field.
                    if (info.getSqlType() != getTableGroup(trd, field)) {
                        JetUResourceEntity resource = null;
                        String defaultAggFunction = "";
                        if (currDataSet.getDataResourceType() != 0) {
                            String bindingName = info.getBLName();
                            BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
                                    currDataSet.getCurrentUniverse(), report, currDataSet.getDataSourceName(),
                                    currDataSet.getQueryName(), currDataSet.getBlName(),
                                    currDataSet.getDataResourceType(), bindingName);

                            if (node != null && node instanceof DataElementInfo)
                                resource = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
                                        currDataSet.getCurrentUniverse(), report, currDataSet.getDataSourceName(),
                                        currDataSet.getQueryName(), currDataSet.getBlName(),
                                        currDataSet.getDataResourceType(), (DataElementInfo) node);
                            if (node instanceof MeasureInfo)
                                defaultAggFunction = ((MeasureInfo) node).getAggFunction();
                        } else {
                            resource = currDataSet.getCurrentUniverse()
                                    .getDatabase(currDataSet.getDataSourceName())
                                    .getResourceByName(info.getFieldName());
                        }
                        appandRow(info, resource, defaultAggFunction);
                    }
                    if (field instanceof JetRptDBField) {
                        ((JetRptDBField) field).columnName.set(info.getFieldName());
                        ((JetRptDBField) field).displayName.set(info.getDisplayName());
                        ((JetRptDBField) field).blColumnName.set(info.getBLName());
                    } else {
                        ((JetRptParameterField) field).param.set(info.getFieldName());
                        ((JetRptParameterField) field).displayName.set(info.getDisplayName());
                    }
                    // Marks and flags decide for each key whether a value is stored as an override
                    // or as the plain value.
                    booleanValue(field, info.getProperties(), info.getMarks(), info.getFlags(), true);
                }
                continue;
            }
            // A field with any other action status reaches addField only as a plain display field.
            // It must not be data-matched or a summary, must have no old field name, and must not
            // be of type 9 or 37.
            JetRptField field = (JetRptField) componentHash.get(instName);
            if (field != null
                    && !info.isDataMatch()
                    && info.getOldFieldName() == null
                    && !info.isSummary()
                    && info.getFieldType() != 9
                    && info.getFieldType() != 37)
                addField(field);
        }
        // Any DB or parameter field in the row whose instance name is not in fields also goes to
        // addField, so fields missing from the list are handled too.
        Enumeration enume = componentHash.keys();
        while (enume.hasMoreElements()) {
            String key = (String) enume.nextElement();
            Object object = componentHash.get(key);
            if ((object instanceof JetRptDBField || object instanceof JetRptParameterField) &&
                    !boldFields.contains(key))
                addField((JetRptField) object);
        }
    }

    /**
     * Returns the largest y + height among text, DB, parameter and system fields in the first
     * detail cell. Returns 0 when the row has no detail cells or no such fields. Example: fields
     * at y 10 height 20 and y 40 height 15 give 55.
     */
    private int backColor(JetRptTableRowObject row) {
        int result = 0;
        Vector detailCells = _access$1702(row);
        if (detailCells.size() > 0) {
            Vector cellChildren = getObjectTemplate((JetRptTableCell) detailCells.elementAt(0));
            for (int i = 0; i < cellChildren.size(); i++) {
                Object child = cellChildren.elementAt(i);
                if (child instanceof JetRptTextField || child instanceof JetRptDBField
                        || child instanceof JetRptParameterField
                        || child instanceof JetRptSystemField) {
                    int candidate = ((JetRptField) child).y.getUnit()
                            + ((JetRptField) child).height.getUnit();
                    if (candidate > result)
                        result = candidate;
                }
            }
        }
        return result;
    }

    /**
     * Flattens paragraphs into the objects they contain. Any child that is neither a paragraph nor
     * a JRObjectTemplate is dropped.
     */
    public Vector getObjectTemplate(JetRptTableCell cell) {
        Vector result = new Vector();
        Vector list = cell.getChildren();
        for (int i = 0; i < list.size(); i++) {
            JetRptObject o = (JetRptObject) list.elementAt(i);
            if (o instanceof JetRptParagraph) {
                result.addAll(_access$000((JetRptParagraph) o));
            } else if (o instanceof JRObjectTemplate) {
                result.add((JRObjectTemplate) o);
            }
        }
        return result;
    }

    /**
     * Maps instance name to field across all detail cells. A later field with the same name
     * replaces an earlier one. Hashtable rejects null keys, so each such field needs an instance
     * name.
     */
    private Hashtable basicComponentLogic(JetRptTableRowObject row) {
        Hashtable componentHash = new Hashtable();
        Vector detailCells = _access$1702(row);
        for (int i = 0; i < detailCells.size(); i++) {
            Vector cellChilds = getObjectTemplate((JetRptTableCell) detailCells.elementAt(i));
            for (int m = 0; m < cellChilds.size(); m++) {
                Object child = cellChilds.elementAt(m);
                if (child instanceof JetRptDBField || child instanceof JetRptTextField
                        || child instanceof JetRptParameterField
                        || child instanceof JetRptSystemField)
                    componentHash.put(((JetRptObject) child).getInstName(), child);
            }
        }
        return componentHash;
    }

    /**
     * Collects the DB and parameter fields whose instance names are in fieldNames, in cell order
     * and then child order.
     */
    private Vector blColumnName(JetRptTableRowObject row, Vector fieldNames) {
        Vector fields = new Vector();
        Vector detailCells = _access$1702(row);
        for (int i = 0; i < detailCells.size(); i++) {
            Vector cellChilds = getObjectTemplate((JetRptTableCell) detailCells.elementAt(i));
            for (int m = 0; m < cellChilds.size(); m++) {
                Object child = cellChilds.elementAt(m);
                if ((child instanceof JetRptDBField || child instanceof JetRptParameterField) &&
                        fieldNames.contains(((JetRptField) child).getInstNameDirectly()))
                    fields.add((JetRptField) child);
            }
        }
        return fields;
    }

    private Vector bold(Vector fields) {
        Vector result = new Vector();
        for (int i = 0; i < fields.size(); i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(i);
            if (info.getInstName() != null)
                result.add(info.getInstName());
        }
        return result;
    }

    private void booleanValue(JetRptObject rptObj, Hashtable values, Hashtable marks,
                              Hashtable changeTypeTypes, boolean repaint) {
        if (values == null)
            return;
        Hashtable properties = rptObj.getProperties();
        String key;
        Enumeration e = values.keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            JetProperty prop = (JetProperty) properties.get(key);
            if (prop == null)
                continue;
            // Binding properties are never set from the value table; applyStyle assigns column and
            // parameter names directly.
            if (prop instanceof JetColumnable || prop instanceof JetReference ||
                prop instanceof JetBLColumnable)
                continue;
            // A marked key keeps the value as an override by object (change type 0, the default)
            // or by business logic (2). Any other change type leaves the property untouched. An
            // unmarked key takes the value as its unit value and clears every override source.
            if (marks != null) {
                Boolean changed = (Boolean) marks.get(key);
                if (changed != null && changed.booleanValue()) {
                    // 0: changed by object, 2: changed by business logic
                    int changeType = 0;
                    if (changeTypeTypes != null && changeTypeTypes.get(key) != null)
                        changeType = ((Integer) changeTypeTypes.get(key)).intValue();
                    if (changeType == 0) {
                        prop.setChangeByObject(values.get(key));
                    } else if (changeType == 2)
                        prop.setChangeByBL(values.get(key));
                } else {
                    // Unmarked values must be strings, or this cast throws ClassCastException.
                    prop.setUnitValue((String) values.get(key));
                    prop.setChangeByBL(null);
                    prop.setChangeByFmtt(null);
                    prop.setChangeByObject(null);
                }
            } else {
                prop.setUnitValue((String) values.get(key));
                prop.setChangeByBL(null);
                prop.setChangeByFmtt(null);
                prop.setChangeByObject(null);
            }
            if (repaint) {
                ObjectLogicFactory.getViewLogic().setProperty(rptObj, prop);
            }
        }
    }

    /**
     * Copies each JetProperty in values onto the object's property with the same key, including
     * all three override sources.
     */
    private void borderWidth(JetRptObject rptObj, Hashtable values,
                             boolean repaint) {
        if (values == null)
            return;
        Hashtable properties = rptObj.getProperties();
        String key;
        Enumeration e = values.keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            JetProperty prop = (JetProperty) properties.get(key);
            if (prop == null)
                continue;
            if (prop instanceof JetColumnable || prop instanceof JetReference ||
                prop instanceof JetBLColumnable)
                continue;
            JetProperty value = (JetProperty) values.get(key);
            // Entries with no unit string are skipped, so the current value and override sources
            // stay as they were.
            if (value.toUnitString() == null)
                continue;
            prop.setUnitValue(value.toUnitString());
            prop.setChangeByObject(value.getChangeByObject());
            prop.setChangeByBL(value.getChangeByBL());
            prop.setChangeByFmtt(value.getChangeByFmtt());
            if (repaint)
                ObjectLogicFactory.getViewLogic().setProperty(rptObj, prop);
        }
    }

    /**
     * Passes types as the change marks and no change types, so every marked value is recorded as
     * changed by object.
     */
    public void setFieldProps(JetRptField field, Hashtable values,
                              Hashtable types, boolean repaint) {
        booleanValue(field, values, types, null, repaint);
    }


    private JetRptTableGroup bottom() {
        JetRptTableGroup newRow = new JetRptTableGroup();
        newRow.setEditable();
        return newRow;
    }


    private JetRptTableGroup bottomBorderWidth(JetRptTableGroup sourceRow, GroupInfo group) {
        // Group properties are applied without repaint; the view is updated through columnName at
        // the end.
        booleanValue(sourceRow, group.getProperties(), null, null, false);
        sourceRow.groupBy.set(group.getGroupFieldName());
        sourceRow.blColumnName.set(group.getBLName());
        // Type 1 uses sort fields and advanced options. Type 2 resets the advanced selection and
        // applies special options. Any other type uses a single group order.
        if (group.getGroupType() == 1) {
            Vector sortInfos = group.getSortInfos();
            // sortBy and sortOrder are parallel lists, so they are cleared together and filled in
            // the same order.
            sourceRow.sortBy.clear();
            sourceRow.sortOrder.clear();
            if (sortInfos.size() > 0) {
                for (int i = 0; i < sortInfos.size(); i++) {
                    SortInfo sortInfo = (SortInfo) sortInfos.get(i);
                    sourceRow.sortBy.add(sortInfo.getFieldName());
                    String aOrder = GroupConstant.getStringForOrder(sortInfo.getSortType());
                    sourceRow.sortOrder.add(aOrder);
                }
                // groupType 1 is set here only when there is at least one sort field.
                sourceRow.groupType.set(1);
            }
            convertDCToGC(sourceRow);
            contains(sourceRow, group.getAdvOption());
        } else if (group.getGroupType() == 2) {
            containsKey(sourceRow);
            containsValue(sourceRow, group.getSpecOption());
        } else {
            String aOrder = GroupConstant.getStringForOrder(group.getSortType());
            sourceRow.groupOrder.set(aOrder);
            sourceRow.groupType.set(0);
            convertDCToGC(sourceRow);
            contains(sourceRow, group.getAdvOption());
        }

        sourceRow.setSpecialFunction(group.getSpecialFunction());
        Vector groupFilterInfos = group.getGroupFilterInfos();
        int size = groupFilterInfos.size();
        for (int i = 0; i < size; i++) {
            FilterInfo gFilter = (FilterInfo) groupFilterInfos
                    .get(i);
            JetRptGroupFilter filter = convertGCToDC(gFilter);
            basicComponentLogic.add(sourceRow, filter);
        }
        clone(sourceRow, group);
        // Only an updated group (action status 2) rewrites the header text of its column.
        if (group.getActionStatus() == 2) {
            changeInlinePanelStatus(sourceRow, group);
        }
        // This overwrites the group type set in the branches above, so the row always ends with
        // the type from the group info, even when a type-1 group had no sort infos.
        sourceRow.groupType.set(group.getGroupType());

        // The properties above were set directly rather than through the view, so they are all
        // pushed to the view here in one pass.
        Vector updated = new Vector();
        updated.add(sourceRow.othersName);
        updated.add(sourceRow.keepOthers);
        updated.add(sourceRow.selectType);
        updated.add(sourceRow.selectN);
        updated.add(sourceRow.selectStartPosition);
        updated.add(sourceRow.specFunc);
        updated.add(sourceRow.specNames);
        updated.add(sourceRow.specOperators);
        updated.add(sourceRow.specOpNum);
        updated.add(sourceRow.specOprands);
        updated.add(sourceRow.groupType);
        updated.add(sourceRow.groupOrder);
        updated.add(sourceRow.sortBy);
        updated.add(sourceRow.sortOrder);
        columnName(updated);
        clearTitleObject(sourceRow, group);
        return sourceRow;
    }

    private void changeInlinePanelStatus(JetRptTableGroup sourceRow,
                                         GroupInfo group) {
        JetRptNewTable table = getTable((JetRptObject) sourceRow);
        Vector columns = table.getTableGroupColumns((JetRptObject) sourceRow);
        // A group with no columns has no header cell to update.
        if (columns.size() > 0) {
            int columnIndex = table
                    .getColumnIndex((JetRptObject) (columns.elementAt(0)));
            clear(table, columnIndex, group.getGroupFieldInfo());
        }
    }

    private void clear(JetRptNewTable table, int exColumnIndex,
                       DisplayFieldInfo after) {
        JetRptTableHeader header = table.getTableHeader();
        if (header == null)
            return;
        // The header row is found by its position in the group levels. Nothing changes if the
        // table has no header or the cell is missing.
        JetRptTableCell cell = getTableCell(table, getGroupLevel(table).indexOf(header),
                exColumnIndex);
        Vector cellChilds = null;
        if (cell != null)
            cellChilds = getObjectTemplate(cell);
        int m = 0;
        // Only the first text field in the header cell is updated. A blank display name falls back
        // to the field name.
        while (cellChilds != null && m < cellChilds.size()) {
            Object child = cellChilds.get(m);
            if (!(child instanceof JetRptTextField)) {
                m++;
                continue;
            }
            String text = after.getDisplayName();
            if (text == null || text.trim().length() == 0)
                text = after.getFieldName();
            getGroupNameRowLocation(
                    ((JetRptTextField) child).displayName, text, true);
            getGroupNameRowLocation(((JetRptTextField) child).text, text, true);
            break;
        }
    }

    private void clearTitleObject(JetRptTableGroup newGroup, GroupInfo group) {
        JetRptNewTable newTable = getTable((JetRptObject) newGroup);
        Vector newHeaders = newGroup.getHeaders();
        Vector headers = group.getHeaderInfos();
        // Header and footer rows are paired with infos by index. Rows beyond the info count are
        // left unchanged, and extra infos are ignored.
        for (int i = 0; i < newHeaders.size(); i++) {
            if (i < headers.size())
                getParent(newTable, (JetRptTableRowObject) newHeaders.get(i),
                        (HeaderInfo) headers.get(i));
        }
        Vector newFooters = newGroup.getFooters();
        Vector footers = group.getFooterInfos();
        for (int i = 0; i < newFooters.size(); i++) {
            if (i < footers.size())
                getProperties(newTable, (JetRptTableRowObject) newFooters.get(i),
                        (FooterInfo) footers.get(i));
        }
    }

    /**
     * Copies the group field's display name and properties onto the group name field, if there is
     * one, and repaints each property.
     */
    private void clone(JetRptTableGroup sourceRow, GroupInfo group) {
        JetRptSystemField field = getGroupName(sourceRow);
        if (field == null)
            return;
        field.displayName.set(group.getGroupFieldInfo().getDisplayName());

        if (field == null || group.getGroupFieldInfo().getProperties() == null)
            return;
        String key;
        Enumeration e = group.getGroupFieldInfo().getProperties().keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            JetProperty property = field.nameToProperty(key);
            if (property == null) {
                continue;
            }
            Object value = group.getGroupFieldInfo().getProperty(key);
            // A value that is a property contributes its unit string; any other value contributes
            // its toString.
            String unitString = value instanceof JetProperty ? ((JetProperty) value).toUnitString() : value.toString();
            property.setUnitValue(unitString);
            ObjectLogicFactory.getViewLogic().setProperty(field, property);
        }
    }

    /**
     * A parameter name for select-N is stored as an object override and takes precedence.
     * Otherwise the override is cleared and the fixed count is set.
     */
    private void colWidth(JetRptNewTable table, AdvanceOption option) {
        if (option == null)
            return;
        String refCol = option.getParameterNameForSelectN();
        if (refCol != null)
            table.selectN.setChangeByObject(refCol);
        else {
            int selectN = option.getSelectN();
            table.selectN.setChangeByObject(null);
            table.selectN.set(selectN);
        }
        table.selectType.set(option.getSelectType());
        table.selectStartPosition.set(option.getSelectStartPosition());

        Vector updated = new Vector();
        updated.add(table.selectN);
        updated.add(table.selectStartPosition);
        updated.add(table.selectType);
        columnName(updated);
    }

    /**
     * Pushes each property to the view on the object that owns it.
     */
    private void columnName(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            JetProperty property = (JetProperty) list.elementAt(i);
            ObjectLogicFactory.getViewLogic().setProperty(
                    (JetRptObject) property.getParent(), property);
        }
    }

    private void contains(JetRptGroupPanel row, AdvanceOption option) {
        if (option == null)
            return;
        row.keepOthers.set(option.isKeepOthers());
        row.othersName.set(option.getOtherName());

        String refCol = option.getParameterNameForSelectN();
        row.selectType.set(option.getSelectType());

        if (refCol != null)
            row.selectN.setChangeByObject(refCol);
        else {
            int selectN = option.getSelectN();
            row.selectN.setChangeByObject(null);
            row.selectN.set(selectN);
        }
        row.selectStartPosition.set(option.getSelectStartPosition());
    }

    private void containsKey(JetRptGroupPanel row) {
        row.othersName.set("");
        row.selectType.set(new Integer(0));
        // The override is cleared only when selectN was changed by another source. The count and
        // start position are always set to -1.
        if (row.selectN.isChangeByOther())
            row.selectN.setChangeByObject(null);
        row.selectN.set(-1);
        row.selectStartPosition.set(-1);
    }
}
