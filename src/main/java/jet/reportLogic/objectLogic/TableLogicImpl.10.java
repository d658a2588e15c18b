package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.reportset.DataSet;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	private class TableRelatedData {
		private DataSet usedDataSet;
		private DataSet dataSet;
		private IReport report;
		private JetRptNewTable table;
		private boolean changed = false;
	}

	/**
	 * Splits the cells spanning the given lines before those lines are moved by fieldNum lines.
	 * frontLine == true moves the lines towards the front.
	 */
	private void getFieldName(JetRptNewTable table, IntVector lineIndex, int fieldNum, boolean frontLine,
			boolean rowFlag) {
		// A zero or negative distance means nothing moves, so no cell is split.
		if (fieldNum <= 0)
			return;
		IntVector keys = new IntVector();
		// Only the first and last moved lines can hold cells that cross the block edge. A
		// single-line block is checked once.
		keys.addElement(lineIndex.elementAt(0));
		if (!keys.contains(lineIndex.elementAt(lineIndex.size() - 1)))
			keys.addElement(lineIndex.elementAt(lineIndex.size() - 1));
		for (int i = 0; i < keys.size(); i++) {
			int lineNum = keys.elementAt(i);
			Vector cellObjs;
			if (rowFlag) {
				cellObjs = table.getRelatedTableCells(table.getTableRowObj(lineNum));
			} else {
				cellObjs = table.getRelatedTableCells(table.getTableColumn(lineNum));
			}
			for (int j = 0; j < cellObjs.size(); j++) {
				JetRptTableCell eachCell = (JetRptTableCell) cellObjs.elementAt(j);
				getFieldName1(table, eachCell, lineIndex, fieldNum, frontLine, rowFlag);
			}
		}
		int nextLineNum;
		// The destination edge is clamped to the table. When it lands on the first or last line,
		// no cell can cross it and no second split is done.
		if (frontLine) {
			nextLineNum = lineIndex.elementAt(0) - fieldNum;
			if (nextLineNum < 0) {
				nextLineNum = 0;
			}
			if (nextLineNum == 0)
				return;
		} else {
			nextLineNum = lineIndex.elementAt(lineIndex.size() - 1) + fieldNum;
			int maxLineNum;
			if (rowFlag) {
				maxLineNum = table.getRowNum() - 1;
			} else {
				maxLineNum = table.getColumNum() - 1;
			}
			if (nextLineNum > maxLineNum) {
				nextLineNum = maxLineNum;
			}
			if (nextLineNum == maxLineNum)
				return;
		}
		Vector hCellObjs;
		if (rowFlag) {
			hCellObjs = table.getRelatedTableCells(table.getTableRowObj(nextLineNum));
		} else {
			hCellObjs = table.getRelatedTableCells(table.getTableColumn(nextLineNum));
		}
		for (int j = 0; j < hCellObjs.size(); j++) {
			JetRptTableCell eachCell = (JetRptTableCell) hCellObjs.elementAt(j);
			getFieldName2(table, eachCell, lineIndex, fieldNum, frontLine, rowFlag);
		}
	}

	private void getFieldName1(JetRptNewTable table, JetRptTableCell hCell, IntVector lineIndex, int fieldNum,
			boolean frontLine, boolean rowFlag) {
		// 如果变化的cell数大于1,重新定位each.
		if (rowFlag == true) {
			if (hCell.getRowNum() <= 1)
				return;
		} else {
			if (hCell.getColNum() <= 1)
				return;
		}
		int cellIndex;
		int cellIndex1;
		if (rowFlag == true) {
			cellIndex = hCell.getYIndex();
			cellIndex1 = cellIndex + hCell.getRowNum() - 1;
		} else {
			cellIndex = hCell.getXIndex();
			cellIndex1 = cellIndex + hCell.getColNum() - 1;
		}
		IntVector cellIndexArray = new IntVector();
		IntVector lineIndex1 = new IntVector();
		// Moving toward the front shifts the lines to lower indexes, so the offset becomes
		// negative.
		if (frontLine) {
			fieldNum = -fieldNum;
		}
		for (int k = cellIndex; k <= cellIndex1; k++) {
			cellIndexArray.addElement(k);
		}
		for (int k = 0; k < lineIndex.size(); k++) {
			int num1 = lineIndex.elementAt(k);
			lineIndex1.addElement(num1 + fieldNum);
		}
		if (getElementType(lineIndex, cellIndexArray) == true) // cell在line
																// mid
			return; // 不执行
		int pos1 = lineIndex.elementAt(0);
		int pos2 = (int) lineIndex.elementAt(lineIndex.size() - 1);
		// A cell that covers the moved lines is left whole if it also covers their shifted
		// positions. Otherwise it is cut at both ends of the block.
		if (getElementType(cellIndexArray, lineIndex) == true) // cell包含line
		{
			if (getElementType(cellIndexArray, lineIndex1) == true)
				return; // cell包含line1则不用切分
			hCell = getFieldType(table, hCell, pos1, rowFlag);
			// The second split works on the piece returned by the first. This cuts the moved lines
			// out as their own cell.
			getFieldType(table, hCell, pos2 + 1, rowFlag);
			return;
		}
		// A cell that only partly overlaps the block is cut at the block edge that lies inside it.
		if (cellIndex < pos1) // cell.index < line.start
		{
			getFieldType(table, hCell, pos2 + 1, rowFlag);
		} else // cell.index >= line.start
		{
			getFieldType(table, hCell, pos1, rowFlag);
		}
	}

	private void getFieldName2(JetRptNewTable table, JetRptTableCell hCell, IntVector lineIndex, int fieldNum,
			boolean frontLine, boolean rowFlag) {
		// 如果变化的cell数大于1,重新定位each.
		if (rowFlag == true) {
			if (hCell.getRowNum() <= 1)
				return;
		} else {
			if (hCell.getColNum() <= 1)
				return;
		}
		int cellIndex;
		int cellIndex1;
		if (rowFlag == true) {
			cellIndex = hCell.getYIndex();
			cellIndex1 = cellIndex + hCell.getRowNum() - 1;
		} else {
			cellIndex = hCell.getXIndex();
			cellIndex1 = cellIndex + hCell.getColNum() - 1;
		}
		IntVector cellIndexArray = new IntVector();
		IntVector lineIndex1 = new IntVector();
		if (frontLine) {
			fieldNum = -fieldNum;
		}
		for (int k = cellIndex; k <= cellIndex1; k++) {
			cellIndexArray.addElement(k);
		}
		for (int k = 0; k < lineIndex.size(); k++) {
			int num1 = lineIndex.elementAt(k);
			lineIndex1.addElement(num1 + fieldNum);
		}
		if (getElementType(lineIndex, cellIndexArray) == true)
			return; // 不执行
		int pos1 = lineIndex.elementAt(0);
		int pos2 = lineIndex.elementAt(lineIndex.size() - 1);
		int pos;
		// The cut goes at the line the block edge will reach after the move: the first line for a
		// front move, one past the last line otherwise.
		if (frontLine) {
			pos = pos1 + fieldNum;
		} else {
			pos = pos2 + fieldNum;
		}
		if (getElementType(cellIndexArray, lineIndex) == true) // cell包含line
		{
			if (getElementType(cellIndexArray, lineIndex1) == true)
				return; // cell包含line1则不用切分
			hCell = getFieldType(table, hCell, pos1, rowFlag);
			getFieldType(table, hCell, pos2 + 1, rowFlag);
			return;
		}
		if (frontLine)
		{
			getFieldType(table, hCell, pos, rowFlag);
		} else
		{
			getFieldType(table, hCell, pos + 1, rowFlag);
		}
	}

	private JetRptTableCell getFieldType(JetRptNewTable table, JetRptTableCell hCell, int line1,
			boolean rowFlag) {
		// 如果变化的cell数大于1,重新定位each.
		if (rowFlag == true) {
			if (hCell.getRowNum() <= 1)
				return null;
		} else {
			if (hCell.getColNum() <= 1)
				return null;
		}
		// Unlike getFieldName1 and getFieldName2, cellIndex1 is exclusive in this method.
		int cellIndex;
		int cellIndex1;
		if (rowFlag == true) {
			cellIndex = hCell.getYIndex();
			cellIndex1 = cellIndex + hCell.getRowNum();
		} else {
			cellIndex = hCell.getXIndex();
			cellIndex1 = cellIndex + hCell.getColNum();
		}
		// Splitting at the cell's first line or at or past its end would leave an empty piece, so
		// the cell comes back unchanged. Here cellIndex1 is one past the last covered line.
		if (line1 <= cellIndex || line1 >= cellIndex1)
			return hCell;
		Tabular bro = table.getTabular();
		int id = hCell.getId();
		int[] nID = new int[1];
		if (rowFlag) {
			nID = bro.split(id, 2, 1);
		} else {
			nID = bro.split(id, 1, 2);
		}
		// Only the first id returned by the split is used, and it becomes the new cell's id.
		int newId = (int) nID[0];
		// 切分cell.
		int newLineNum;
		JetContainable parent;
		// A row split puts the lower piece into the row object at line1. A column split keeps both
		// pieces in the original's parent row.
		if (rowFlag) {
			newLineNum = line1;
			parent = table.getTableRowObj(newLineNum);
		} else {
			newLineNum = (int) line1;
			parent = hCell.getParent();
		}
		// The new cell goes directly after the original in the parent's child list.
		int position = _access$1702((JetRptTableRowObject) parent).indexOf(hCell) + 1;
		// 设置origin cell.
		if (rowFlag) {
			// Example: a cell at row 2 spanning 4 rows (rows 2 to 5), split at line1 = 4. The
			// original keeps 4 - 2 = 2 rows (2 and 3), and the new cell starts at row 4 with 6 - 4
			// = 2 rows (4 and 5).
			hCell.setRowNum(line1 - cellIndex);
		} else {
			hCell.setColNum(line1 - cellIndex);
		}
		// 设置new Cell.
		int cellNum = cellIndex1 - line1;
		// The span on the other axis is copied from the original, which the shrink above leaves
		// unchanged.
		JetRptTableCell hRptCell=null;
		if (rowFlag) {
			hRptCell = new JetRptTableCell(hCell.getXIndex(), newLineNum, hCell.getColNum(),
					cellNum);
		} else {
			hRptCell = new JetRptTableCell(newLineNum, hCell.getYIndex(), cellNum,
					hCell.getRowNum());
		}
		hRptCell.setEditable();
		hRptCell.setId(newId);
		
		basicComponentLogic.add(parent, hRptCell, position);
		// Both pieces changed size, so each gets its grid cell list and related state rebuilt.
		getFilter(table, hCell);
		getFilter(table, hRptCell);
		getId(table, hCell, false);
		getInlinePanels(table, hCell, false);
		getId(table, hRptCell, false);
		getInlinePanels(table, hRptCell, false);
		getAvailableResourceEntitys(hRptCell);
		ObjectLogicFactory.getViewLogic().applyStyle(hRptCell, table.styleList.get(),
				true);
		// Callers chain on this value: the returned cell is the later piece, or the unchanged cell
		// if no split was needed. It is null only when the cell spans one line.
		return hRptCell;
	}

	private void getFilter(JetRptNewTable table, JetRptTableCell hCell) {
		Tabular bro = table.getTabular();
		TabularCell tabCell = bro.getTabularCell(hCell.getId());
		// The array is taken before the removals below, so the loop does not walk a list that is
		// shrinking.
		GridCell[] gridArray = tabCell.getGridCellArray();
		for (int i = 0; i < gridArray.length; i++) {
			tabCell.removeGridCell(gridArray[i]);
		}
		// The list is rebuilt from scratch rather than appended to, so grid cells from before the
		// split do not stay attached.
		Vector gridCells = table.getGridCells(hCell);
		for (int i = 0; i < gridCells.size(); i++) {
			tabCell.addGridCell((GridCell) gridCells.elementAt(i));
		}
	}

	
	private void getFirstVisibleRow(JetRptNewTable table, JetContainable oldParent, Vector childRows) {
		if (oldParent == null) {
			return;
		}
		Vector inVector = oldParent.getChildren();

		Vector[] footerInfo = getFooterInfo(childRows);
		Vector hFooterNames = footerInfo[0];
		Vector fFooterNames = footerInfo[1];

		// Tabular cells are split and moved first, while rows still sit at their old positions.
		getFooterInfos(table, oldParent, hFooterNames, fFooterNames);

		int position = 0;
		int formulaPosition = inVector.size();
		// Children are visited in reverse and each header is inserted at index 0, so headers keep
		// their original order.
		for (int i = childRows.size() - 1; i >= 0; i--) {
			JetRptObject newObj = (JetRptObject) childRows.elementAt(i);
			if (newObj instanceof JetRptTableGroupHeader) {
				getFormulaType((JetRptTableRowObject) newObj, oldParent, position, true);
				// Each header inserted ahead pushes the footer slot one place back, so footers
				// land after everything already in the parent, again in their original order.
				formulaPosition++;
			} else if (newObj instanceof JetRptTableGroupFooter) {
				getFormulaType((JetRptTableRowObject) newObj, oldParent, formulaPosition, true);
			} else if (newObj instanceof JetRptTableDetail || newObj instanceof JetRptTableGroup) {
				// do nothing
			} else {
				// Rows that are neither header, footer, detail nor group are appended to the new
				// parent.
				basicComponentLogic.add(oldParent, basicComponentLogic.remove(newObj));
			}
		}

		getIExpression(table, null);
	}

	private void getFlags(JetRptNewTable table, Vector gp, Vector newGps) {
		// Does nothing unless both lists are non-empty and the same length. Entries are paired by
		// index.
		if (gp.size() == 0 || gp.size() != newGps.size())
			return;
		Vector hrs = new Vector();
		Vector frs = new Vector();
		for (int i = 0; i < newGps.size(); i++) {
			Vector[] footerInfo = getFooterInfo((Vector) newGps.elementAt(i));
			Vector hFooterNames = footerInfo[0];
			Vector fFooterNames = footerInfo[1];
			hrs.addAll(hFooterNames);
			// Footers of later groups are prepended, so their order across groups is the reverse
			// of the header order.
			frs.addAll(0, fFooterNames);
		}
		getFooterInfos(table, (JetContainable) gp.elementAt(0), hrs, frs);
		for (int i = 0; i < gp.size(); i++) {
			JetContainable oldParent = (JetContainable) gp.elementAt(i);
			Vector inVector = (Vector) newGps.elementAt(i);
			Vector inVector1 = oldParent.getChildren();
			int position = 0;
			int formulaPosition = inVector1.size();
			for (int i1 = inVector.size() - 1; i1 >= 0; i1--) {
				JetRptObject newObj = (JetRptObject) inVector.elementAt(i1);
				if (newObj instanceof JetRptTableGroupHeader) {
					getFormulaType((JetRptTableRowObject) newObj, oldParent, position, true);
					formulaPosition++;
				} else if (newObj instanceof JetRptTableGroupFooter) {
					getFormulaType((JetRptTableRowObject) newObj, oldParent, formulaPosition, true);
				} else if (newObj instanceof JetRptTableDetail || newObj instanceof JetRptTableGroup) {
					// do nothing
				} else {
					basicComponentLogic.add(oldParent, basicComponentLogic.remove(newObj));
				}

			}
		}// end for each gp.
		getIExpression(table, null);
	}

	private Vector[] getFooterInfo(Vector childRows) {
		Vector hFooterNames = new Vector();
		Vector fFooterNames = new Vector();
		for (int i = 0; i < childRows.size(); i++) {
			Object obj1 = childRows.elementAt(i);
			if (obj1 instanceof JetRptTableGroupHeader)
				hFooterNames.add(obj1); // headerName
			else if (obj1 instanceof JetRptTableGroupFooter)
				fFooterNames.add(obj1); // refootName
		}
		Vector hFooterNames1 = hFooterNames;
		Vector fFooterNames1 = fFooterNames;
		Vector[] footerInfo = new Vector[2];
		footerInfo[0] = hFooterNames1;
		footerInfo[1] = fFooterNames1;
		return footerInfo;
	}

	private void getFooterInfos(JetRptNewTable table, JetContainable obj, Vector hFooterNames,
			Vector fFooterNames) {
		TableTemplateInfo templateInfo = table.getTemplateInfo();
		int index0 = getFormulaInfo(table, templateInfo, (JetRptObject) obj) - 1;
		if (hFooterNames.size() > 0) {
			int headerRowIndex = templateInfo
					.getRowIndex((JetRptTableRowObject) hFooterNames.elementAt(0));
			int nFieldType = 0; // 1..add 0..delete
			int insertRowNum = 0;
			int index1 = 0;
			// Example: index0 = 3 with headers at template rows 6 and 7 takes the add branch,
			// moving 6 - 4 = 2 lines toward the front to start at row 4. Headers at rows 1 and 2
			// move 3 - 2 = 1 line back instead.
			if (headerRowIndex <= index0) // delete
			{
				nFieldType = 0;
				insertRowNum = index0 - templateInfo.getRowIndex((JetRptTableRowObject) hFooterNames
						.elementAt(hFooterNames.size() - 1));
				index1 = index0;
			} else // add
			{
				nFieldType = 1;
				insertRowNum = headerRowIndex - (index0 + 1);
				index1 = index0 + 1;
			}

			// The moved lines use current table row indexes, while the distance comes from
			// template indexes.
			IntVector lineIndex = new IntVector();
			for (int i = 0; i < hFooterNames.size(); i++) {
				int num1 = table.getRowIndex((JetRptTableRowObject) hFooterNames.elementAt(i));
				lineIndex.addElement(num1);
			}
			boolean rowFlag = true;
			getFieldName(table, lineIndex, insertRowNum, nFieldType == 1, rowFlag);

			getFooters(table, headerRowIndex, index1, nFieldType == 1, lineIndex, rowFlag);
		}

		// Footers are placed relative to the row after the group's own rows.
		int index = index0
				+ getGroupName((JetRptObject) obj, true).size() + 1;
		if (fFooterNames.size() > 0) {
			int footRowIndex = templateInfo
					.getRowIndex((JetRptTableRowObject) fFooterNames.elementAt(0));
			int nFieldType = 0; // 1..add 0..delete
			int insertRowNum = 0;
			int index2 = 0;
			if (footRowIndex >= index) // add
			{
				nFieldType = 1;
				insertRowNum = footRowIndex - index;
				index2 = index;
			} else {
				nFieldType = 0;
				insertRowNum = index - 1
						- templateInfo.getRowIndex((JetRptTableRowObject) fFooterNames
								.elementAt(fFooterNames.size() - 1));
				index2 = index - 1;
			}

			IntVector lineIndex = new IntVector();
			for (int i = 0; i < fFooterNames.size(); i++) {
				int num1 = table.getRowIndex((JetRptTableRowObject) fFooterNames.elementAt(i));
				lineIndex.addElement(num1);
			}
			boolean rowFlag = true;
			getFieldName(table, lineIndex, insertRowNum, nFieldType == 1, rowFlag);

			getFooters(table, footRowIndex, index2, nFieldType == 1, lineIndex, rowFlag);
		}
	}

	private void getFooters(JetRptNewTable table, int footRowIndex, int index2, boolean frontLine,
			IntVector lineIndex, boolean rowFlag) {
		// If the target line is already one of the moving lines, nothing moves.
		if (lineIndex.contains(index2))
			return;
		Tabular bro = table.getTabular();
		int hPos1 = footRowIndex;
		int hPos2 = index2;
		if (frontLine == true) {
			hPos1 = index2;
			hPos2 = footRowIndex + lineIndex.size() - 1;
		}

		IntVector hoveredLine = new IntVector();
		IntVector includeLine = new IntVector();
		IntVector stationedLine = new IntVector();
		int temp = -1;
		Vector cellObjs;
		// Cell ids on the scanned range fall into three groups. Cells only on the moving lines go
		// into hoveredLine, and cells only on the lines they pass over go into includeLine. Cells
		// on both move to stationedLine and are left out of the move.
		for (int i = hPos1; i <= hPos2; i++) {
			if (rowFlag) {
				cellObjs = table.getRelatedTableCells(table.getTableRowObj(i));
			} else {
				cellObjs = table.getRelatedTableCells(table.getTableColumn(i));
			}
			if (lineIndex.contains(i)) {
				for (int j = 0; j < cellObjs.size(); j++) {
					temp = ((JetRptTableCell) cellObjs.elementAt(j)).getId();
					if (hoveredLine.contains(temp) == false && includeLine.contains(temp) == false
							&& stationedLine.contains(temp) == false) {
						hoveredLine.addElement(temp);
					}
					if (includeLine.contains(temp))
					{
						includeLine.removeElement(temp);
						stationedLine.addElement(temp);
					}
				}
			} else {
				for (int j = 0; j < cellObjs.size(); j++) {
					temp = ((JetRptTableCell) cellObjs.elementAt(j)).getId();
					if (includeLine.contains(temp) == false && hoveredLine.contains(temp) == false
							&& stationedLine.contains(temp) == false)
						includeLine.addElement(temp);
					if (hoveredLine.contains(temp))
					{
						hoveredLine.removeElement(temp);
						stationedLine.addElement(temp);
					}
				}
			}
		}
		// A move needs cells on both sides, otherwise it returns.
		if (hoveredLine.size() <= 0 || includeLine.size() <= 0)
			return;
		// The argument order flips with direction so the block that ends up first is always given
		// first.
		if (rowFlag == true) {
			if (frontLine == true)
				bro.moveRowGroup(hoveredLine, includeLine);
			else
				bro.moveRowGroup(includeLine, hoveredLine);
		} else {
			if (frontLine == true)
				bro.moveColumnGroup(includeLine, hoveredLine);
			else
				bro.moveColumnGroup(hoveredLine, includeLine);
		}
	}

	private int getFormulaInfo(JetRptNewTable table, TableTemplateInfo templateInfo, JetRptObject obj) {
		if (obj.equals(table))
			return 0;
		if (obj instanceof JetRptTableRowObject)
			return templateInfo.getRowIndex((JetRptTableRowObject) obj);
		int rowNum = 0;
		JetRptObject parent = (JetRptObject) obj.getParent();
		Vector children1 = parent.getChildren();
		// Counts the row objects that come before obj at each nesting level while climbing to the
		// table. Example: two rows before a group in the table plus one row before obj inside that
		// group gives 3.
		int i1 = 0;
		JetRptObject obj1 = obj;
		while (i1 < children1.size()) {
			Object useObj = children1.elementAt(i1);
			if (useObj instanceof JetRptTableRowObject) {
				rowNum++;
				i1++;
				continue;
			}
			if (!useObj.equals(obj1)) {
				i1++;
				continue;
			}
			obj1 = (JetRptObject) parent;
			if (obj1.equals(table))
				break;
			parent = (JetRptObject) obj1.getParent();
			if (parent == null)
				break;
			children1 = parent.getChildren();
			i1 = 0;
		}
		return rowNum;
	}

	private void getFormulaType(JetRptTableRowObject object, JetContainable targetParent, int targetIndex, boolean showWarningDialog) {
		basicComponentLogic.add(targetParent, basicComponentLogic.remove(object), targetIndex, false);
	}

	private void getFuncSqlType(JetRptTableColumn object, JetContainable targetParent, int targetIndex) {
		basicComponentLogic.add(targetParent, basicComponentLogic.remove(object), targetIndex);
	}

	private Vector getFunction(JetRptTableGroup gp) {
		Vector returnVector = new Vector();
		// A null group gives an empty list.
		if (gp == null)
			return returnVector;
		Vector getChildrens = gp.getChildren();
		for (int i = 0; i < getChildrens.size(); i++) {
			JetRptObject getChild = (JetRptObject) getChildrens.elementAt(i);
			if (getChild instanceof JetRptTableDetail || getChild instanceof JetRptTableGroup)
				continue;
			returnVector.add(getChild);
		}
		return returnVector;
	}

	/**
	 * Add group to table.
	 * 
	 * @param object
	 *            parent container of group
	 * @param groupBy
	 *            group name
	 * @param blColName
	 *            column name
	 * @return return created new group
	 */
	@Override
	public JetRptTableGroup addGroup(JetRptObject object, String groupBy, String blColName, boolean insertHF) {
		JetRptNewTable table = getTable(object);
		DataSet useDataSet = getUsedDataSet(table);
		TableRelatedData trd = getNameByID(table, useDataSet, useDataSet);
		JetRptTableGroup gp = getGridCellArray(trd, object, groupBy, blColName, true);
		getColNum(trd, gp);
		
		if(insertHF) {
			final Vector headers = gp.getHeaders();
			// Only the first header is passed on, and only when headers exist.
			if(headers!=null && headers.size()>0) {
				changeInlinePanelStatus(table, (JetRptTableRowObject)headers.elementAt(0));
			}
		}
		
		Vector gps = new Vector();
		gps.add(gp);
		getOnTheFlyFormulaMeasureLogic(trd, gps);
		return gp;
	}

	private JetRptTableGroup getGridCellArray(TableRelatedData trd, JetRptObject object, String groupBy, String blColName, boolean changeMeasured) {
		Vector getCellArray = getGridCells(object);
		// With no detail rows, two rows are inserted first: before the last footer if there is
		// one, otherwise through getChangeByBLName. The details are then gathered again.
		if (getCellArray.size() == 0) {
			JetRptNewTable table = getTable(object);
			JetRptTableRowObject gridCellNum = getGridCellNum(object);
			if (gridCellNum == null) {
				getChangeByBLName(object, 2,
						this.getBindDataName(null, 2), table.getDefaultRowHeight());
			} else
				this.insertRow(table, getGroupLevel(table).indexOf(gridCellNum),
						2, true);
			getCellArray = getGridCells(object);
		}

		return getGridHeight(trd, getCellArray, groupBy, blColName, changeMeasured);
	}

	private JetRptTableRowObject getGridCellNum(JetRptObject object) {
		Vector getChildrens = object.getChildren();
		if (getChildrens == null)
			return null;
		// Searches from the end, so the last footer-type child wins. Returns null when there is
		// none.
		for (int i = getChildrens.size() - 1; i >= 0; i--) {
			JetRptObject getChildren = (JetRptObject) getChildrens.elementAt(i);
			if (getChildren instanceof JetRptTableGroupFooter
					|| getChildren instanceof JetRptTableFooter)
				return (JetRptTableRowObject) getChildren;
		}
		return null;
	}

	private Vector getGridCells(JetRptObject gp) {
		Vector returnVector = new Vector();
		Vector getChildrens = gp.getChildren();
		for (int i = 0; i < getChildrens.size(); i++) {
			JetRptObject getChild = (JetRptObject) getChildrens.elementAt(i);
			// Details are collected depth first, in child order, including those inside nested
			// groups.
			if (getChild instanceof JetRptTableDetail) {
				returnVector.add(getChild);
			} else if (getChild instanceof JetRptTableGroup)
				returnVector.addAll(getGridCells((JetRptTableGroup) getChild));
		}
		return returnVector;
	}

	// changeMeasuredHeight = true: changed,
	// changeMeasuredHeight = false: not changed.
	private JetRptTableGroup getGridHeight(TableRelatedData trd, Vector detailList, String groupBy, String blColName, boolean changeMeasured) {
		if (detailList.size() == 0)
			return null;
		JetRptTableGroup bottomParent = bottom();
		bottomParent.groupBy.set(groupBy);
		bottomParent.blColumnName.set(blColName);
		JetRptTableDetail tableDetail = (JetRptTableDetail) detailList.elementAt(0);
		JetContainable parent = tableDetail.getParent();
		// The position and parent are read before the details are removed, since removal shifts
		// them.
		int rowNum = getChangeByBL(tableDetail);
		for (int i = 0; i < detailList.size(); i++) {
			basicComponentLogic.add(bottomParent, (JetRptObject)basicComponentLogic.remove((JetRptObject) detailList.elementAt(i)), -1, false);
		}
		bottomParent = (JetRptTableGroup) basicComponentLogic.add(parent, bottomParent, rowNum);

		getCurKey(trd, bottomParent, true, changeMeasured);
		return bottomParent;
	}

	/**
	 * Remove group in given group object
	 * 
	 * @param object
	 *            group
	 * @return table with group removed
	 */
	@Override
	public JetRptNewTable removeGroup(JetRptTableGroup object) {
		JetRptNewTable table = getTable(object);
		getGridWidth(table, object, true);
		return table;
	}
}
