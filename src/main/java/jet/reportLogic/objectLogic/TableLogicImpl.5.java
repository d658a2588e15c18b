package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	private class TableRelatedData{
		private JetRptNewTable table;
		private DataSet dataSet;
		private DataSet groupData;
		private IReport report;
		private boolean initialized = false;
	}
	private class TableContents{
		Vector details = new Vector();
		Vector groups = new Vector();
		Vector headers = new Vector();
		Vector footers = new Vector();
		Vector headerRows = new Vector();
		Vector footerRows = new Vector();
		int rowIndex = 0;
		int columnIndex = 0;
		int level = 0;
		boolean hasDetail = false;
		boolean hasGroup = false;
	}

	/**
	 * A null option leaves the panel untouched. Descs with no operands add no count entry, and
	 * operators without a presentation name add nothing, so the spec lists need not line up one
	 * entry per group name.
	 */
	private void containsValue(JetRptGroupPanel gp, SpecifieldOption op) {
		if (op == null) return;
		String others = op.getOtherName();
		gp.keepOthers.set(op.isKeepOthers());
		gp.othersName.set(others);
		Vector dd = op.getSpecifieldDescs();
		// Any specified descs switch the panel to group type 2 and clear its group order.
		if (dd != null && dd.size() > 0) {
			gp.groupOrder.set("");
			gp.groupType.set(2);
		}
		gp.specNames.clear();
		gp.specOperators.clear();
		gp.specOpNum.clear();
		gp.specOprands.clear();

		int num = dd == null ? 0 : dd.size();
		for (int i = 0; i < num; i++) {
			SpecifieldDesc sd = (SpecifieldDesc) dd.get(i);

			gp.specNames.add(sd.getGroupName());
			String op1 = sd.getOperator();
			String pre = RangGroupBreaker.getPresentationName(op1);
			if (pre != null) gp.specOperators.add(pre);

			Vector p = sd.getOperands();
			int ps = p.size();
			if (ps > 0) {
				gp.specOpNum.add("" + ps);
				for (int j = 0; j < ps; j++) {
					String ss = p.get(j).toString();
					gp.specOprands.add(ss);
				}
			}
		}
	}
	private void convertDCToGC(JetRptGroupPanel gp) {
		gp.specNames.clear();
		gp.specOperators.clear();
		gp.specOpNum.clear();
		gp.specOprands.clear();
	}
	private JetRptGroupFilter convertGCToDC(FilterInfo fi) {
		boolean not = fi.isNot();
		String dbField = fi.getFieldName1();
		String exp1 = fi.getFieldName2();
		String function = fi.getFunction();
		String more = fi.getMore();
		String operator = fi.getOperator();
		String value = fi.getValue();
		JetRptGroupFilter filter = new JetRptGroupFilter();
		filter.setEditable();
		filter.not.set(not);
		filter.dbField.set(dbField);
		filter.exp1.set(exp1);
		filter.oper.set(operator);
		filter.exp2.set(value);
		filter.func.set(function);
		filter.more.set(more);
		return filter;
	}

	/**
	 * Groups are built depth first: header rows, then child groups, then footer rows. This keeps
	 * footers below the nested groups in the table.
	 */
	private void copyProperties(TableRelatedData trd, JetRptNewTable table, JetRptObject parent, Vector details, TableContents tc) {
		Vector dV = new Vector();
		Vector gV = new Vector();
		Vector groupheaders = new Vector();
		Vector groupfooters = new Vector();
		createParagraphObject(details, dV, gV, groupheaders, groupfooters);

		//Dtail Info
		for(int i=0; i<dV.size(); i++) {
			_access$202(trd, parent, (DetailInfo)dV.elementAt(i), tc);
		}

		//Group Info;
		for (int i = 0; i < gV.size(); i++) {
			GroupInfo info = (GroupInfo) gV.elementAt(i);
			JetRptTableGroup grp = bottomBorderWidth(bottom(), info);
			//--------------------------------------
			//首先创建GroupInfo
			createFieldInfo(parent, grp);
			//--------------------------------------
			Vector vheader = (Vector) groupheaders.elementAt(i);
			Vector vfooter = (Vector) groupfooters.elementAt(i);
			for (int j = 0; j < vheader.size(); j++) {
				HeaderInfo hi = (HeaderInfo) vheader.elementAt(j);
				JetRptTableRowObject ro = _access$1700(trd, grp, hi, tc, !info.isCreateGroupColumn());
				if(hi.isVerticalToDetail()) ro.setInline(true);
			}

			//递归创建子GroupInfo
			copyProperties(trd, table, grp, info.getChildren(), tc);
			for (int j = 0; j < vfooter.size(); j++) {
				FooterInfo info1 = (FooterInfo) vfooter.elementAt(j);
				_access$200(trd, grp, info1, tc, !info.isCreateGroupColumn());
			}
		}
	}

	private JetRptSystemField createField(TableRelatedData trd, JetRptTableGroup group, boolean isPanel,
			DisplayFieldInfo dinfo, JetRptTableRowObject jto) {
		JetRptNewTable table = trd.table;
		JetRptSystemField style = null;
		if (isPanel) {
			JetRptTableRowObject to = null;
			// Without a given row, the first sort container row is used, and one is created when
			// there is none.
			if(jto != null) {
				to = jto;
			}else {
				Vector sv = getSortContainer(group);
				if(sv.size() == 0) {
					to = getChangeByBLName(
						group, 3, getBindDataName(group, 3),
						table.getDefaultRowHeight());
				}else {
					to = (JetRptTableRowObject)sv.elementAt(0);
				}
			}

			int xIndex = 0;
			// A table with no columns gets one inserted, so the field has a cell to land in.
			if(table != null && table.getColumNum() == 0){
				insertColumn(table, -1, false, 3, null, false);
			}

			//字段设计器显示在第一列
			if(table.getTableGroupColumns(group).size() > 0) {
				xIndex = table.getColumnIndex((JetRptObject)table.getTableGroupColumns(group).elementAt(0));
			}
			JetRptTableCell tc = getTableCell(table, table.getRowIndex(to), xIndex);
			style = _access$902();
			if(dinfo != null){
				getColumNum(trd, group, style,
						dinfo.getProperties(), dinfo.getMarks(), dinfo.getFlags());
			}else {
				getColumNum(trd, group, style,
						null,
						null,
						null);
			}
			style.nameToProperty("LogicColumn").setUnitValue("2");
			addField(tc, style);

			//建立字段名称
			tc = getTableCell(table, table.getRowIndex(table.getTableHeader()), xIndex);
			if(tc != null && dinfo != null){
				JetRptField tf = simpleComponentLogic.createSimpleField("", "", 9, 0);
				String fn = dinfo.getDisplayName();
				// A blank or missing display name falls back to the field name for the header
				// cell.
				if (fn == null || fn.trim().length() == 0) fn = dinfo.getFieldName();
				((JetRptTextField) tf).text.set(fn);
				booleanValue(tf, insertElementAt(style), new Hashtable(), null, false);
				addField(tc, tf);
			}

			// The group indent follows the field's position along the table's current direction.
			if (table.horizontal.get()) {
				group.setIndentX(style.y.getUnit());
			} else {
				group.setIndentX(style.x.getUnit());
			}
		}
		return style;
	}

	private void createFieldInfo(JetRptObject parent, JetRptTableGroup grp){
		if(parent instanceof JetRptNewTable){
			JetRptNewTable parentTable = (JetRptNewTable)parent;
			int changeByBL = getChangeByBL(getTable(parentTable).getTableGrid());
			basicComponentLogic.add(parentTable, grp, changeByBL);
		}else{
			basicComponentLogic.add((JetContainable)parent, grp);
		}
	}

	private void createParagraphObject(Vector hs, Vector details, Vector groups, Vector header, Vector footer) {
		for (int i = 0; i < hs.size(); i++) {
			Object o = hs.elementAt(i);
			if (o instanceof DetailInfo) {
				details.add((DetailInfo) o);
			} else if (o instanceof GroupInfo) {
				GroupInfo g = (GroupInfo) o;
				groups.add(g);
				// Null header or footer lists are stored as empty vectors, so callers can iterate
				// them without null checks.
				header.add(g.getHeaderInfos() == null ? new Vector() : g.getHeaderInfos());
				footer.add(g.getFooterInfos() == null ? new Vector() : g.getFooterInfos());
			}
		}
	}

	private JetRptTableDetail createSimpleField(JetRptObject bto) {
		Vector children = bto.getChildren();
		for(int i=0; i<children.size(); i++){
			JetRptObject obj = (JetRptObject)children.elementAt(i);
			if(obj instanceof JetRptTableDetail){
				return (JetRptTableDetail)obj;
			}
		}
		return null;
	}

	@Override
	public JetRptNewTable createTable(int column) {
		return createSystemField(column, false);
	}

	private JetRptNewTable createSystemField(int columns, boolean pan) {
		// Negative counts yield null. Zero yields a table with no columns.
		if (columns < 0) {
			return null;
		}

		JetRptNewTable table = ALIGNMENT_HOR_STR_NAMES(pan);
		for (int i = 0; i < columns; i++) {
			getAdvOption(table, -1,
					true, table.getDefaultColumnWidth(), 3,
					null,
					true, false);
		}
		getMarks(table, false);
		_access$002(table);
		return table;
	}

	@Override
	public JetRptNewTable removeTable(JetRptNewTable container) {
		return (JetRptNewTable) basicComponentLogic.remove(container);
	}

	@Override
	public JetRptNewTable setHorizontal(JetRptNewTable container, boolean horizantal) {
		rotate(container);

		_access$002(container);
		return container;
	}
	private void rotate(JetRptNewTable container) {

		// toggle the orientation, then recompute column widths and row heights
		getGroupNameRowLocation(container.horizontal, String.valueOf(!container.horizontal.get()), true);
		int deleteGridRow = 0;
		int deleteGridColumn = 0;
		// dataElement gets one slot per grid column and orderElement one per grid row, despite the
		// names sumColumn and sumRow. Cell heights feed dataElement and cell widths feed
		// orderElement, so the two dimensions swap when written back.
		if (container.horizontal.get()) {
			int[] dataElement = null, orderElement = null;
			int sumColumn = container.getRowNum();
			int sumRow = container.getColumNum();
			dataElement = new int[sumRow];
			orderElement = new int[sumColumn];
			for (int i = 0; i < sumColumn; i++) {
				JetRptTableRowObject to = getTableRow(container, i);
				Vector elements = _access$1702(to);
				int gridRow = deepDupWithName(elements);
				for (int j = 0; j < elements.size(); j++) {
					JetRptTableCell tc = (JetRptTableCell) elements.elementAt(j);
					// In a group header or footer row whose widest cell exceeds 7200, the cell's
					// content height is used in place of the cell height, that value is capped at
					// 7200, and the children are restacked vertically.
					if(gridRow > 7200 && (to instanceof JetRptTableGroupHeader || to instanceof JetRptTableGroupFooter)) {
						gridRow = 7200;
						Vector children = tc.getChildren();
						int height = createTable(children);
						// A spanned cell shares its size evenly over the slots it covers, and each
						// slot keeps the largest share seen. For example, height 900 over 3
						// columns puts 300 into each of those columns.
						int maxRowsize = height/tc.getColNum();
						for (int columnIndex = tc.getXIndex(); columnIndex < (tc.getXIndex() + tc.getColNum()); columnIndex++) {
							if(maxRowsize > dataElement[columnIndex]){
								dataElement[columnIndex] = maxRowsize;
							}
						}
						createTabular(children, true);
					}else {
						int maxRowsize = tc.height.getUnit()/tc.getColNum();
						for (int columnIndex = tc.getXIndex(); columnIndex < (tc.getXIndex() + tc.getColNum()); columnIndex++) {
							if(maxRowsize > dataElement[columnIndex]){
								dataElement[columnIndex] = maxRowsize;
							}
						}
					}
					int maxRowsize = tc.width.getUnit()/tc.getRowNum();
					for (int rowIndex = (tc.getYIndex()); rowIndex < (tc.getYIndex() + tc.getRowNum()); rowIndex++) {
						if(maxRowsize > orderElement[rowIndex]){
							orderElement[rowIndex] = maxRowsize;
						}
					}
				}
			}
			Vector vec = container.getInlinePanels();
			for (int i = 0; i < vec.size(); i++) {
				Vector cells = _access$1702((JetRptTableGroupHeader) vec.elementAt(i));
				// Inline panel cells only fill column slots still at 0, so sizes taken from
				// ordinary rows always win. In this orientation every such cell uses a fixed 1037.
				int panDeleteGridColumn = 1037;
				for (int j = 0; j < cells.size(); j++) {
					JetRptTableCell tc = (JetRptTableCell) cells.elementAt(j);
					int maxRowsize = panDeleteGridColumn/tc.getColNum();
					for (int index = tc.getXIndex(); index < (tc.getXIndex() + tc.getColNum()); index++) {
						if(dataElement[index] == 0){
							dataElement[index] = maxRowsize;
						}
					}
					if(panDeleteGridColumn < tc.height.getUnit()){
						createTabular(tc.getChildren(), false);
					}
				}
			}
			createTextField(container, orderElement, dataElement);
		} else {
			int[] dataElement = null, orderElement = null;
			int sumColumn = container.getRowNum();
			int sumRow = container.getColumNum();
			dataElement = new int[sumRow];
			orderElement = new int[sumColumn];
			// This is the widest column width, 0 if the table has no columns. Any cell wider than
			// that gets its children laid out side by side.
			deleteGridRow = deleteGridRow(container);
			for (int i = 0; i < sumColumn; i++) {
				JetRptTableRowObject to = getTableRow(container, i);
				Vector elements = _access$1702(to);
				for (int j = 0; j < elements.size(); j++) {
					JetRptTableCell tc = (JetRptTableCell) elements.elementAt(j);
					int maxRowsize = tc.height.getUnit()/tc.getColNum();
					for (int index = tc.getXIndex(); index < (tc.getXIndex() + tc.getColNum()); index++) {
						if(maxRowsize > dataElement[index]){
							dataElement[index] = maxRowsize;
						}
					}
					if(deleteGridRow < tc.width.getUnit()){
						createTabular(tc.getChildren(), false);
					}
					maxRowsize = tc.width.getUnit()/tc.getRowNum();
					for (int rowIndex = (tc.getYIndex()); rowIndex < (tc.getYIndex() + tc.getRowNum()); rowIndex++) {
						if(maxRowsize > orderElement[rowIndex]){
							orderElement[rowIndex] = maxRowsize;
						}
					}
				}
			}
			Vector vec = container.getInlinePanels();
			for (int i = 0; i < vec.size(); i++) {
				Vector cells = _access$1702((JetRptTableGroupHeader)vec.elementAt(i));
				int panDeleteGridColumn = deleteGridColumn(cells);
				for (int j = 0; j < cells.size(); j++) {
					JetRptTableCell tc = (JetRptTableCell)cells.elementAt(j);
					// The tallest inline panel cell is capped at 6000. When capped, that cell's
					// children are restacked vertically.
					if(panDeleteGridColumn > 6000) {
						panDeleteGridColumn = 6000;
						createTabular(tc.getChildren(), true);
					}
					int maxRowsize = panDeleteGridColumn/tc.getColNum();
					for (int index = tc.getXIndex(); index < (tc.getXIndex() + tc.getColNum()); index++) {
						if(dataElement[index] == 0){
							dataElement[index] = maxRowsize;
						}
					}
				}
			}
			createTextField(container, orderElement, dataElement);
		}
		// Column widths and row heights must be final before locations and marks are recomputed.
		getLocationY(container, true);
		getMarks(container, true);
		container.setDefaultCellWH(container.horizontal.get());
	}
	/**
	 * 累加vect中各对象的高度，段落中的对象也计算在内
	 * @param vect
	 * @return 高度之和
	 */
	private int createTable(Vector vect){
		int maxRowsize = 0;
		for (int j = 0; j < vect.size(); j++) {
			Object obj = vect.get(j);
			if(obj instanceof JetRptParagraph){
				Vector childrens = _access$000((JetRptParagraph)obj);
				for (int k = 0; k < childrens.size(); k++) {
					JRObjectTemplate aetv = (JRObjectTemplate)childrens.get(k);
					maxRowsize += aetv.height.getUnit();
				}
			}else if(obj instanceof JRObjectTemplate){
				JRObjectTemplate set = (JRObjectTemplate)obj;
				maxRowsize += set.height.getUnit();
			}
		}
		return maxRowsize;
	}
	/**
	 * When flag is true, children are stacked top to bottom at x 0. When false, they are placed
	 * left to right at y 0. Paragraph contents are recursed into, and each paragraph restarts its
	 * own offset at 0.
	 */
	private void createTabular(Vector vect, boolean flag) {
		int maxRowsize = 0;
		for (int j = 0; j < vect.size(); j++) {
			Object obj = vect.elementAt(j);
			if(flag){
				if(obj instanceof JetRptParagraph){
					Vector childrens = _access$000((JetRptParagraph)obj);
					createTabular(childrens, flag);
				}else if(obj instanceof JRObjectTemplate){
					JRObjectTemplate set = (JRObjectTemplate)obj;
					getGroupNameRowLocation(set.x, String.valueOf(0), true);
					getGroupNameRowLocation(set.y, String.valueOf(maxRowsize), true);
					maxRowsize += set.height.getUnit();
				}
			}else {
				if(obj instanceof JetRptParagraph){
					Vector childrens = _access$000((JetRptParagraph)obj);
					createTabular(childrens, flag);
				}else if(obj instanceof JRObjectTemplate){
					JRObjectTemplate set = (JRObjectTemplate)obj;
					getGroupNameRowLocation(set.x, String.valueOf(maxRowsize), true);
					getGroupNameRowLocation(set.y, String.valueOf(0), true);
					maxRowsize += set.width.getUnit();
				}
			}
		}
	}
	/**
	 * dataElement becomes the column widths and orderElement the row heights. The group levels
	 * must supply at least one row object per orderElement entry.
	 */
	private void createTextField(JetRptNewTable container, int[] orderElement, int[] dataElement) {
		for (int i = 0; i < dataElement.length; i++) {
			getGroupNameRowLocation(container.getTableColumn(i).colWidth, String.valueOf(dataElement[i]), true);
		}

		Vector levels = getGroupLevel(container);
		for (int i = 0; i < orderElement.length; i++) {
			JetRptTableRowObject ro = (JetRptTableRowObject)levels.elementAt(i);
			getGroupNameRowLocation(ro.height, String.valueOf(orderElement[i]), true);
		}

		Vector vec = container.getTableCells().elements();
		for (int i = 0; i < vec.size(); i++) {
			JetRptTableCell tc = (JetRptTableCell)vec.elementAt(i);

			//设置高度
			int heightInt = 0;
			for (int ii = tc.getYIndex(); ii < tc.getYIndex() + tc.getRowNum(); ii++) {
				heightInt += container.getRowHeight(ii).getUnit();
			}
			getGroupNameRowLocation(tc.height, String.valueOf(heightInt), true);

			//设置宽度
			int widthInt = 0;
			for (int ii = tc.getXIndex(); ii < tc.getXIndex() + tc.getColNum(); ii++) {
				widthInt += container.getColumWidth(ii).getUnit();
			}
			getGroupNameRowLocation(tc.width, String.valueOf(widthInt), true);

			// Children are clamped only after the cell's new size is set, so they never exceed it.
			dataInherit(container, tc);
		}
	}
	private void dataInherit(JetRptNewTable container, JetRptTableCell tc) {
		Vector children = tc.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject)children.elementAt(i);
			if(obj instanceof JetRptParagraph){
				JetRptParagraph paragraph = (JetRptParagraph)obj;
				dataSet(container, paragraph, tc.width.get(), tc.height.get());
			}else if(obj instanceof JRObjectTemplate){
				JRObjectTemplate set = (JRObjectTemplate)obj;
				dbField(container, set, tc.width.getUnit(), tc.height.getUnit());
			}
		}
	}
	private void dataSet(JetRptNewTable container, JetRptParagraph paragraph, int width, int height) {
		Vector children = paragraph.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject)children.elementAt(i);
			if(obj instanceof JRObjectTemplate){
				JRObjectTemplate set = (JRObjectTemplate)obj;
				dbField(container, set, width, height);
			}
		}
	}
	/**
	 * 限制字段的宽高不超过单元格
	 */
	private void dbField(JetRptNewTable container, JRObjectTemplate set, int width, int height){
		// In horizontal mode the content is turned, so a field's height is limited by the cell
		// width and its width by the cell height.
		if(container.horizontal.get()){
			if(set.height.getUnit() > width){
				getGroupNameRowLocation(set.height, String.valueOf(width), true);
			}
			if(set.width.getUnit() > height){
				getGroupNameRowLocation(set.width, String.valueOf(height), true);
			}
		}else {
			if(set.height.getUnit() > height){
				getGroupNameRowLocation(set.height, String.valueOf(height), true);
			}
			if(set.width.getUnit() > width){
				getGroupNameRowLocation(set.width, String.valueOf(width), true);
			}
		}
	}
	/**
	 * 取得vect中单元格的最大宽度
	 * @param vect 容器
	 * @return 最大的宽度
	 */
	private int deepDupWithName(Vector vect) {
		int size = 0;
		for (int i = 0; i < vect.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell)vect.elementAt(i);
			if(cell.width.getUnit() > size){
				size = cell.width.getUnit();
			}
		}
		return size;
	}
	private int deleteGridColumn(Vector vect) {
		int size = 0;
		for (int i = 0; i < vect.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell)vect.elementAt(i);
			if(cell.height.getUnit() > size){
				size = cell.height.getUnit();
			}
		}
		return size;
	}
	private int deleteGridRow(JetRptNewTable container){
		int size = 0;
		int columNum = container.getColumNum();
		for (int i = 0; i < columNum; i++) {
			int unit = container.getColumWidth(i).getUnit();
			if(unit > size){
				size = unit;
			}
		}
		return size;
	}
	/**
	 * Every column width is multiplied by the factor and truncated toward zero, for example 800
	 * times 0.5 gives 400. Columns are visited from last to first.
	 */
	private void deleteParagraphReplaceElement(JetRptNewTable container, float dataElement) {
		int sum = container.getColumNum();
		for (int i = sum - 1; i >= 0; i--) {
			int widthInt = (int) (container.getColumWidth(i).getUnit() * dataElement);
			getLocationX(container, i, widthInt);
		}
	}
	/**
	 * Every row height is multiplied by the factor and truncated toward zero.
	 */
	private void displayName(JetRptNewTable container, float dataElement) {
		Vector vec = getGroupLevel(container);
		for (int i = 0; i < vec.size(); i++) {
			JetRptTableRowObject jetRow = (JetRptTableRowObject)vec.elementAt(i);
			int readUnit = (int) (container.getRowHeight(i).getUnit() * dataElement);
			getGroupType(container, jetRow, readUnit);
		}
	}

	/**
	 * Every column gets the same width, visited from last to first.
	 */
	private void doseCreateWithGroupName(JetRptNewTable container, int dataElement){
		int sum = container.getColumNum();
		for (int i = sum - 1; i >= 0; i--) {
			getLocationX(container, i, dataElement);
		}
	}
	private void elementAt(JetRptNewTable container, int orderElement) {
		Vector vec = getGroupLevel(container);
		for (int i = 0; i < vec.size(); i++) {
			JetRptTableRowObject jetRow = (JetRptTableRowObject)vec.elementAt(i);
			getGroupType(container, jetRow, orderElement);
		}
	}
}
