package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	// JetRptNewTable、JetRptTableRowObject或 JetRptTableCell的相关属性
	private class TableRelatedData {
		private DataSet dataSet;

		private DataSet tableDataSet;

		private IReport report;

		private JetRptNewTable table;

		private boolean loaded = false;

	}

	/**
	 * Default table status. All flags start true and the lists start empty.
	 */
	private class DefaultTableStatus {

		private boolean showGroupHeader = true;

		private boolean createGroupColumn = true;

		private boolean combineGroupHeader = true;

		private boolean visible = true;

		private Vector headerList = new Vector();

		private Vector footerList = new Vector();

		private Vector detailList = new Vector();

		private JetRptTableDetail detail = null;
	}

	/**
	 * Replaces detailClmn with a group column bound to a new group level and returns that group.
	 * When isAddDefaultFields is set, the fields of the first grid row's cell under the new column
	 * are added.
	 */
	private JetRptTableGroup getStyle(TableRelatedData trd, JetRptObject clm,
			String clmName, String clmLabelName, boolean showEquals,
			int relateColumnWidth, boolean bUseGroupEqual,
			int currentParamStatus, String parameterName,
			JetRptTableDetailColumn detailClmn, boolean isAddDefaultFields) {
		JetRptNewTable newTable = trd.table;
		int clmIndex;
		int groupCount, i;
		int prevClmIndex = -1;
		String bindDataName;

		Vector children = newTable.getTableGroupColumns();
		groupCount = children.size();
		if (groupCount > 0) {
			JetRptObject lastClm = (JetRptObject) children
					.elementAt(groupCount - 1);
			prevClmIndex = newTable.getColumnIndex(lastClm);
		}
		clmIndex = newTable.getColumnIndex(detailClmn);
		getRowInfo(newTable, clm);

		JetRptTableGroup tableGroup = getColIndex(trd, clm, clmName,
				clmLabelName, false, !showEquals);
		JetRptTableGroupColumn groupColumn = new JetRptTableGroupColumn();
		groupColumn.setBindGroupLevel(tableGroup.getGroupLevel());
		groupColumn.setBindDataName(detailClmn.getBindDataName());
		getSpecifieldDescs(groupColumn, detailClmn);
		// The group column is inserted at the detail column's index before the detail column is
		// removed, while that index is still valid, so the new column takes its place.
		basicComponentLogic.add(detailClmn.getParent(), groupColumn, detailClmn
				.getIndexInChildren());
		basicComponentLogic.remove(detailClmn);

		if (isAddDefaultFields) { // add default one field
			JetRptTableCell cell;
			Object eleObj;
			JetRptParagraph para;
			JetRptField field;
			Vector rows;
			rows = getGridCells(newTable);

			// An empty grid skips the default fields.
			if (rows.size() > 0) {

				cell = getTableCell(newTable, newTable
						.getRowIndex((JetRptTableRowObject) rows.elementAt(0)),
						groupColumn.getIndexInChildren());

				children = cell.getChildren();
				// The cell's children and each paragraph's fields are visited from last to first.
				for (i = children.size() - 1; i >= 0; i--) {
					eleObj = children.elementAt(i);
					if (eleObj instanceof JetRptParagraph) {
						para = (JetRptParagraph) eleObj;
						rows = _access$000(para);
						for (int ri = rows.size() - 1; ri >= 0; ri--)
							if (rows.elementAt(ri) instanceof JetRptField) {
								field = (JetRptField) rows.elementAt(ri);
								addField(field);
							}
					} else if (eleObj instanceof JetRptField) {
						field = (JetRptField) eleObj;
						addField(field);
					}
				}
			}
		}
		// bindDataName is always null when passed below.
		bindDataName = null;

		// Both indexes were read before the detail column was replaced. With no existing group
		// column prevClmIndex is -1, so any column that is found takes the first branch.
		if (clmIndex > prevClmIndex) {
			if (isAddDefaultFields) {
				int[] clmIndexs = new int[1];
				clmIndexs[0] = newTable.getColumnIndex(groupColumn);
				getDisplayInfos(newTable, clmIndexs, prevClmIndex + 1);
			}
		} else {
			int[] clmIndexs = new int[1];
			clmIndexs[0] = newTable.getColumnIndex(groupColumn);
			getDisplayInfos(newTable, clmIndexs, prevClmIndex);
		}

		// Passed as text, the inverse of showEquals.
		String isGroupHidden = "true";
		if (showEquals)
			isGroupHidden = "false";

		getGroupNameRowLocation(groupColumn.getInvisible(), isGroupHidden, false);

		getChangeByObjectName(trd, tableGroup, groupColumn, currentParamStatus,
				bindDataName, showEquals, null);

		getSelectStartPosition(tableGroup, false);

		return tableGroup;
	}

	private String getStyleNameList(DataSet ds, String UniverseName,
			String refNode) {
		String displayName = "";
		if (ds == null)
			return displayName;
		// Resource type 0 looks the name up as a universe resource. Other types look up a
		// business-logic element. The result stays empty if ds is null, the node is missing, or
		// the node is not a DataElementInfo.
		if (ds.getDataResourceType() == 0) {
			JetUResourceEntity resEntity = (JetUResourceEntity) ds
					.getResourceByName(UniverseName);
			displayName = resEntity.name.get();
		} else {

			BLNode node = ds.getRefDataElement(refNode);
			if (node == null)
				return displayName;
			if (node instanceof DataElementInfo)
				displayName = ((DataElementInfo) node).getDisplayName();
		}

		return displayName;
	}

	private void getSumOnFieldName(JetRptNewTable table, Vector sumItemNames) {
		getTable(table, sumItemNames, true);
	}

	private void getTable(JetRptNewTable table, Vector sumItemNames,
			boolean noChunk) {
		String styleName = ObjectLogicFactory.getViewLogic().getCSSFileName(
				table);

		// 为其设定默认样式
		if (ObjectLogicFactory.getViewLogic().isStyleInherit(table)) {
			Object obj = table.getParent();

			Vector nameList = ObjectLogicFactory.getViewLogic()
					.getStyleNameList((JetRptObject) obj);
			for (int i = 0; i < sumItemNames.size(); i++)
				ObjectLogicFactory.getViewLogic().applyStyle(
						sumItemNames.elementAt(i), nameList, noChunk);

		} else if (styleName == null || styleName.trim().length() == 0
				|| styleName.equals("None*.css")) {
			// nothing to do!

		} else {
			for (int i = 0; i < sumItemNames.size(); i++)
				ObjectLogicFactory.getViewLogic().applyStyle(
						sumItemNames.elementAt(i),
						table.styleList.get(), noChunk);
		}
	}

	/**
	 * The table, and so the dataset, may be null here. The DataSet is then null and SQL types keep
	 * their default.
	 */
	public GroupInfo getGroupInfo(JetRptTableGroup group) {
		TableRelatedData trd = new TableRelatedData();
		JetRptNewTable table = getTable(group);
		DataSet ds = table == null ? null : getUsedDataSet(table);
		trd.dataSet = ds;
		trd.tableDataSet = trd.dataSet;
		trd.report = (ObjectLogicFactory.getBasicComponentLogic()
				.getIReportOf(table));
		trd.table = table;
		return getTableRow(trd, group, null);
	}

	public DisplayFieldInfo getFieldDisplayInfo(DataSet ds, JetRptField field) {
		TableRelatedData trd = new TableRelatedData();
		JetRptNewTable table = getTable(field);
		DataSet dsNew = table == null ? null : getUsedDataSet(table);

		trd.dataSet = dsNew;
		trd.tableDataSet = trd.dataSet;
		trd.report = (ObjectLogicFactory.getBasicComponentLogic()
				.getIReportOf(table));
		trd.table = table;
		return getTableFooters(trd, field);
	}

	public JRObjectTemplate formatTitle(JRObjectTemplate jrTemplate,
			DisplayFieldInfo titleInfo) {
		JetRptTitleTextField title = jrTemplate.getTitleObject();

		// Four cases: neither title nor info leaves the template as is; both update the existing
		// title; only info creates a title; only a title removes it.
		if (title == null && titleInfo == null) {
			return jrTemplate;
		} else if (title != null && titleInfo != null) {
			booleanValue(title, titleInfo.getProperties(),
					titleInfo.getMarks(), titleInfo.getFlags(), true);
			getGroupNameRowLocation(title.text, titleInfo.getDisplayName(),
					true);
		} else if (title == null) { // newField
			title = (JetRptTitleTextField) ObjectLogicFactory
					.getSimpleComponentLogic().createField(titleInfo);
			jrTemplate.setTitleObject(title);
			title.setBelongTo(jrTemplate);

			// The new title is placed at the template's current index in the template's parent.
			basicComponentLogic.add(jrTemplate.getParent(), title,
					jrTemplate.getIndexInChildren());
			booleanValue(title, titleInfo.getProperties(), titleInfo.getMarks(),
					titleInfo.getFlags(), false);
		} else if (titleInfo == null) {
			// The template's link is cleared and the title's back-reference dropped before the
			// title is taken out of the component tree.
			jrTemplate.clearTitleObject();
			title.setBelongTo(null);

			basicComponentLogic.remove(title);
		}
		return jrTemplate;
	}

	public TableInfo getTableInfo(JetRptNewTable table) {
		TableRelatedData trd = new TableRelatedData();
		DataSet dsNew = getUsedDataSet(table);
		trd.dataSet = dsNew;
		trd.tableDataSet = trd.dataSet;
		trd.report = (ObjectLogicFactory.getBasicComponentLogic()
				.getIReportOf(table));
		trd.table = table;

		Vector datasetList = new Vector();

		IExpression exp = null;
		// A failing condition expression is logged, and the TableInfo is built with a null
		// expression.
		try {
			exp = getIExpression(table);
		} catch (ConditionException e) {
			JRLog.error(3, e);
		}
		// 数据集
		TableInfo tableInfo = new TableInfo((JetRptDataSet) getUsedDataSet(table),
				exp, datasetList, table.horizontal.get());

		tableInfo.setInheritDataSet(table.dataInherit.get());

		// 表格的宽和高
		tableInfo.setWidth(table.width.getUnit());
		tableInfo.setHeight(table.height.getUnit());

		tableInfo.setAdvOption(getTableColumn(table));
		tableInfo.setSortInfos(getTableColumnNum(table));

		// 获取表格各部分的信息
		JetRptObject obj;
		Vector children = table.getChildren();
		// Child order is kept in the TableInfo. Children other than header, footer, group and
		// detail are ignored.
		for (int i = 0; i < children.size(); i++) {
			obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptTableHeader) {
				tableInfo.addHeaderInfo(getTableCell(trd,
						(JetRptTableRowObject) obj));
			} else if (obj instanceof JetRptTableFooter) {
				tableInfo.addFooterInfo(getTableCells(trd,
						(JetRptTableRowObject) obj));
			} else if (obj instanceof JetRptTableGroup) {
				tableInfo.addChild(getTableRow(trd, (JetRptTableGroup) obj,
						tableInfo));
			} else if (obj instanceof JetRptTableDetail) {
				tableInfo.addChild(getTableColGroup(trd,
						(JetRptTableRowObject) obj));
			}
		}

		tableInfo.setStyle(table.styleFile.get());
		tableInfo.setStyleInherit(table.styleInherit.get());

		tableInfo.setColumnInfos(getTableSummaryColumns(table));

		getTableBorderWidth(tableInfo, table);
		return tableInfo;
	}

	// 按表格的默认状态设置各分组信息
	private void getTableBorderWidth(TableInfo tableInfo, JetRptNewTable table) {
		int i = 0;
		DefaultTableStatus tableStatus = null;
		Vector groupInfos = tableInfo.getGroupInfos();
		for (i = 0; i < groupInfos.size(); i++) {
			// The default status is read only when the table has groups, and the same values are
			// applied to every group.
			if (tableStatus == null) {
				tableStatus = getObjectType(table);
			}

			GroupInfo groupInfo = (GroupInfo) groupInfos.get(i);
			groupInfo.setCreateGroupColumn(tableStatus.createGroupColumn);
			groupInfo.setCombineGroupHeader(tableStatus.combineGroupHeader);
		}

	}

	// 取得表格表头的信息
	private HeaderInfo getTableCell(TableRelatedData trd,
			JetRptTableRowObject objs) {

		Vector displayInfos = new Vector();
		HeaderInfo headerInfo = new HeaderInfo(displayInfos, objs.width
				.getUnit(), objs.height.getUnit());

		getTableEnv(displayInfos, objs, trd);

		headerInfo.setDisplayInfos(displayInfos);
		getTabularCell(headerInfo, objs);
		// Only the header records whether it is laid out vertically to the detail.
		headerInfo.setVerticalToDetail(objs.isInline());
		return headerInfo;
	}

	private FooterInfo getTableCells(TableRelatedData trd,
			JetRptTableRowObject objs) {

		Vector displayInfos = new Vector();
		FooterInfo footerInfo = new FooterInfo(displayInfos, objs.width
				.getUnit(), objs.height.getUnit());

		getTableEnv(displayInfos, objs, trd);

		footerInfo.setDisplayInfos(displayInfos);
		getTabularCell(footerInfo, objs);
		return footerInfo;

	}

	private DetailInfo getTableColGroup(TableRelatedData trd,
			JetRptTableRowObject objs) {

		Vector displayInfos = new Vector();
		DetailInfo detailInfo = new DetailInfo(displayInfos, objs.width
				.getUnit(), objs.height.getUnit(), false, false, false);

		getTableEnv(displayInfos, objs, trd);

		detailInfo.setDisplayInfos(displayInfos);
		getTabularCell(detailInfo, objs);
		return detailInfo;

	}

	private AdvanceOption getTableColumn(JetRptNewTable table) {
		AdvanceOption option = new AdvanceOption();
		option.setSelectType(table.selectType.getCurKey());
		option.setSelectStartPosition(table.selectStartPosition.get());
		String paramName;
		paramName = (String) table.selectN.getChangeByObject();
		// A selectN bound to a parameter takes precedence, and the literal selectN is then not
		// copied.
		if (paramName != null) {
			option.setParameterNameForSelectN(paramName);
		} else
			option.setSelectN(table.selectN.get());
		return option;
	}

	private Vector getTableColumnNum(JetRptNewTable table) {
		Vector sortBy = table.sortBy.get();
		Vector sortOrder = table.sortOrder.get();

		Vector columnNum = new Vector();
		// sortBy and sortOrder are paired by index, so sortOrder must be at least as long as
		// sortBy.
		for (int i = 0; i < sortBy.size(); i++) {
			columnNum.add(new SortInfo((String) sortBy.get(i),
					GroupConstant.getOrderForString((String) sortOrder.get(i))));
		}
		return columnNum;
	}

	private Vector getTableColumns(JetRptTableGroup group) {
		Vector sortBy = group.sortBy.get();
		Vector sortOrder = group.sortOrder.get();

		Vector columns = new Vector();
		// sortBy and sortOrder are paired by index, so sortOrder must be at least as long as
		// sortBy.
		for (int i = 0; i < sortBy.size(); i++) {
			columns
					.add(new SortInfo((String) sortBy.get(i), GroupConstant
							.getOrderForString((String) sortOrder.get(i))));
		}
		return columns;
	}

	private AdvanceOption getTableDetailColumns(JetRptTableGroup group) {
		AdvanceOption option = new AdvanceOption();
		if (group.keepOthers.get())
			option.setKeepOthers(true);
		else
			option.setKeepOthers(false);
		option.setOtherName(group.othersName.get());
		option.setSelectType(group.selectType.getCurKey());
		option.setSelectStartPosition(group.selectStartPosition.get());
		String paramName;
		paramName = (String) group.selectN.getChangeByObject();
		// A selectN bound to a parameter takes precedence, and the literal selectN is then not
		// copied.
		if (paramName != null) {
			option.setParameterNameForSelectN(paramName);
		} else
			option.setSelectN(group.selectN.get());
		return option;
	}

	private SpecifieldOption getTableDetailWidth(JetRptTableGroup group,
			TableInfo info) {
		String othersName = group.othersName.get();
		SpecifieldOption specOption = new SpecifieldOption(othersName);
		// When a TableInfo is given, the group's keepOthers flag is mirrored onto the table's
		// advance option, so the last group processed decides it.
		if (group.keepOthers.get()) {
			specOption.setKeepOthers(true);
			if (info != null) {
				info.getAdvOption().setKeepOthers(true);
			}
		} else {
			specOption.setKeepOthers(false);
			if (info != null) {
				info.getAdvOption().setKeepOthers(false);
			}
		}

		Vector descs = new Vector();

		Vector objVector = group.specNames.get();
		Vector opStrs = group.specOperators.get();
		Vector numStrs = group.specOpNum.get();
		Vector operVector = group.specOprands.get();
		String cellValue;
		int num, i, count = 0;
		String opStr;
		Vector operators;
		// specOperators and specOpNum are read at the same index as specNames, so they must be at
		// least as long.
		for (int j = 0; j < objVector.size(); j++) {
			cellValue = (String) objVector.elementAt(j);
			opStr = (String) opStrs.elementAt(j);
			// Operands for all entries are stored flat in specOprands, and specOpNum gives how
			// many belong to each entry, so count runs across entries. For example, specOpNum
			// ["2","1"] gives the first entry operands 0 and 1 and the second entry operand 2. A
			// non-numeric count throws NumberFormatException.
			num = Integer.parseInt((String) numStrs.get(j));

			// 操作数按顺序依次存放在specOprands中
			operators = new Vector();
			for (i = 0; i < num; i++) {
				operators.add(operVector.get(count++));
			}

			descs.add(new SpecifieldDesc(cellValue, RangGroupBreaker
					.getOperatorByName(opStr), operators));
		}

		specOption.setSpecifieldDescs(descs);

		return specOption;
	}

	private void getTableEnv(Vector displayInfos, JetRptTableRowObject objs,
			TableRelatedData be) {
		getUsedDataSet(getBindDataContainer(objs));
		Vector vecs = _access$1702(objs);
		for (int i = 0; i < vecs.size(); i++) {
			Vector grids = ((JetRptTableCell) vecs.elementAt(i)).getChildren();

			for (int j = 0; j < grids.size(); j++) {
				Object obj = grids.get(j);
				if (obj instanceof JetRptParagraph) {
					JetRptParagraph para = (JetRptParagraph) obj;
					Vector objs2 = _access$000(para);
					for (int k = 0; k < objs2.size(); k++) {
						getTableFooter(displayInfos, be, (JetRptObject) objs2
								.get(k));
					}
				} else if (obj instanceof JetRptObject) {
					getTableFooter(displayInfos, be, (JetRptObject) obj);
				}

			}
		}

	}

	private void getTableFooter(Vector displayInfos, TableRelatedData be,
			JetRptObject me) {
		// 找到域的描述
		if (me instanceof JetRptField
				&& (((JetRptField) me).getObjectType() != 4096)) {
			DisplayFieldInfo displayInfo = getTableFooters(be, me);
			if (displayInfo != null) {
				displayInfos.add(displayInfo);
			}
		}
	}

	private DisplayFieldInfo getTableFooters(TableRelatedData be,
			JetRptObject me) {
		DataSet ds = be.dataSet;
		if (me == null)
			return null;
		DisplayFieldInfo displayInfo = null;

		if (me instanceof JetRptTextField) {
			// Field type codes set here: title 343, text 9, DB 10, parameter 45, system 37. Any
			// other object gives null.
			displayInfo = new DisplayFieldInfo(null, null,
					((JetRptTextField) me).text.get(), null);
			if (me instanceof JetRptTitleTextField)
				displayInfo.setFieldType(343);
			else
				displayInfo.setFieldType(9);
		} else if (me instanceof JetRptDBField) {
			displayInfo = new DisplayFieldInfo(((JetRptDBField) me).blColumnName
					.get(), ((JetRptDBField) me).columnName.getDispName(),
					((JetRptDBField) me).getDisplayName(), null);
			displayInfo.setFieldType(10);

			getTableHeader(displayInfo, (JetRptDBField) me, be);
			// Without a dataset the SQL type is left at the DisplayFieldInfo default.
			if (ds != null)
				displayInfo.setSqlType(getTableGroup(be, (JetRptDBField) me));
		} else if (me instanceof JetRptParameterField) {
			displayInfo = new DisplayFieldInfo(null,
					((JetRptParameterField) me).param.getDispName(),
					((JetRptParameterField) me).getDisplayName(), null);
			displayInfo.setFieldType(45);
		} else if (me instanceof JetRptSystemField) {
			displayInfo = new DisplayFieldInfo(null, null,
					((JetRptSystemField) me).getDisplayName(), null);
			displayInfo.setFieldType(37);
			displayInfo.setSystemFieldType(((JetRptSystemField) me)
					.getFieldType());
		}
		if (displayInfo == null)
			return displayInfo;
		getTableHeaders(displayInfo, me);
		displayInfo.setInstName(me.getInstName());
		// 0 is used when the field has no current renderer.
		int dsTyp = 0;
		RptRenderer renderer = ObjectLogicFactory
				.getModeRendererLogic().getComponentCurrentRenderer(
						me);
		if (renderer != null)
			dsTyp = renderer.getRenderType();
		displayInfo.setRenderType(dsTyp);

		// status
		displayInfo.setActionStatus(0);

		JetRptTableCell tableCell = getTableGrid(me);
		// refClmIndex is set only for fields that sit inside a table cell.
		if (tableCell != null) {
			displayInfo.setRefClmIndex(tableCell.getXIndex());
		}
		return displayInfo;
	}

	// 取得包含此域(或者标题域)的表格单元格, 没有则返回null
	private JetRptTableCell getTableGrid(JetObject object) {
		JetObject reObj = null;
		reObj = (JetObject) (object.getParent());
		while (reObj != null) {
			if (reObj instanceof JetRptTableCell)
				return (JetRptTableCell) reObj;
			reObj = (JetObject) reObj.getParent();
		}
		return null;
	}

	// 取得此域的SQL类型
	private int getTableGroup(TableRelatedData be, JetRptField field) {
		DataSet ds = be.dataSet;
		// This default is returned unchanged when the dataset or field is null, or when the field
		// is neither a DB nor a parameter field.
		int sqlType = -26803;
		if (ds == null || field == null)
			return sqlType;
		Object resource = null;
		if (field instanceof JetRptDBField) {
			sqlType = getTableGroupColumns(be, (JetRptDBField) field);
		} else if (field instanceof JetRptParameterField) {
			sqlType = ObjectLogicFactory
					.getDataSetLogic().getDataSqlType(
							ds.getCurrentUniverse(), ds.getDataSourceName(),
							ds.getQueryName(), false,
							((JetRptParameterField) field).param.get());
			resource = ds.getResourceByName(((JetRptParameterField) field).param.get());
			// A parameter that names a summary resource gets the SQL type of the summary's
			// function applied to the parameter's type.
			if (resource instanceof JetUSummary) {
				JetUSummary summary = (JetUSummary) resource;
				sqlType = ObjectLogicFactory
						.getDataSetLogic().getFuncSqlType(
								summary.getFunction(), sqlType);
			}
		}
		return sqlType;
	}

	// 取得数据库域的SQL类型
	private int getTableGroupColumns(TableRelatedData be, JetRptDBField field) {
		DataSet dataSet = be.dataSet;
		IReport report = be.report;
		int sqlType = -26803;
		if (dataSet == null || field == null)
			return sqlType;
		JetUResourceEntity resource = null;
		String function = "";
		// A blank business-logic column name means the field is resolved by its plain column name
		// in the universe database. Otherwise it is resolved through the business-logic element.
		if (field.blColumnName.get() == null
				|| field.blColumnName.get().trim().length() == 0) {
			resource = (JetUResourceEntity) dataSet
					.getCurrentUniverse().getDatabase(
							dataSet.getDataSourceName()).getResourceByName(
							field.columnName.get());
			if (resource instanceof JetUSummary) {
				function = ((JetUSummary) resource).getFunction();
			}
		} else {
			BLNode node = ObjectLogicFactory
					.getDataSetLogic()
					.getRefDataElementByBLQualifyName(
							dataSet.getCurrentUniverse(),
							report,
							dataSet.getDataSourceName(),
							dataSet.getQueryName(),
							dataSet.getBlName(),
							dataSet.getDataResourceType(),
							(field).blColumnName.get());
			if (node instanceof DataElementInfo)
				resource = ObjectLogicFactory
						.getDataSetLogic().getResourceEntity(
								dataSet.getCurrentUniverse(),
								report,
								dataSet.getDataSourceName(),
								dataSet.getQueryName(),
								dataSet.getBlName(),
								dataSet.getDataResourceType(),
								(DataElementInfo) node);
			if (node instanceof MeasureInfo)
				function = ((MeasureInfo) node).getAggFunction();
		}
		if (resource != null) {
			DbColDesc desc = resource.getColDesc();
			// A resource without a column description yields 0.
			sqlType = (desc == null ? 0 : desc.getSqlType());

		}
		// An aggregate function, from a summary resource or a measure, replaces the column's SQL
		// type with the function's result type.
		if (function != null && function.trim().length() > 0) {
			sqlType = ObjectLogicFactory
					.getDataSetLogic().getFuncSqlType(function, sqlType);
		}
		return sqlType;
	}

}
