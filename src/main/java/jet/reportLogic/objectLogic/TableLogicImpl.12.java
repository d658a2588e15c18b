package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.universe.businesslogic.BLNode;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * Table editing operations: column moves and swaps, widths, visibility, cell merge and split, and
 * drill-down. When the table has a Tabular, changes to the column group are mirrored into it by
 * cell id.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Moves a column by an offset within the grid's table columns. The table is returned unchanged
	 * when the index is not a table column, the destination is out of range or the same column, or
	 * the blocks are incompatible.
	 */
	public JetRptNewTable moveColumn(JetRptNewTable table, int index, int newIndex, boolean lessThan) {
		
		JetRptObject object = table.getColumn(index);
		if (object == null) {
			JRLog.trace(6, "moveColumn...Wrong Coloumn Index"+index);
			return table;
		}
		if (!(object instanceof JetRptTableColumn)) {
			JRLog.trace(6, "moveColumn...Not a TableColumn");
			return table;
		}
		
		int endindex, startindex;
		JetRptTableColumn col = (JetRptTableColumn) object;
		JetRptTableGrid grid = table.getTableGrid();
		int indexInTable = table.getColumnIndex(col);
		int len = table.getColumNum();
		
		if (lessThan) {
			// newIndex is an offset from the column's current position, and lessThan turns it into
			// a move to the left.
			newIndex = 0 - newIndex;
		}
		int dstindex = indexInTable + newIndex;

		int len2 = grid.getTableColumnNum();

		if (len2 > 0) {
			startindex = table.getColumnIndex(grid.getTableColumn(0));
			endindex = table.getColumnIndex(grid.getTableColumn(len2 - 1));
		} else {
			startindex = -1;
			endindex = -1;
		}
		
		// The destination must lie between the grid's first and last table columns. With no table
		// columns, both bounds are -1.
		if (dstindex < startindex || dstindex > endindex) {
			return table;
		}

		JetRptObject col1 = table.getColumn(dstindex);

		JetRptTableColGroup colgroup = grid.getTableColGroup();

		if (col.equals(col1)) {
			return table;
		}
		int indexInCol1 = table.getColumnIndex(col1);

		Vector headers = getHeaderInfo(col);
		Vector linkHeaders = null;

		int tmpindex = indexInCol1;
		if (!lessThan) {
			tmpindex = indexInCol1 + 1;
		}
		
		if (tmpindex == len) {
			linkHeaders = getTableCells(col1);
		} else {
			linkHeaders = getTableCells(table.getColumn(tmpindex));
		}				

		// the moved cells and the cells they pass over must form compatible blocks
		JetRptTableCell headerCell = (JetRptTableCell)headers.elementAt(0);
		Vector cells1 = getInstNameDirectly(table, headerCell);
		Vector cells2 = getInvisible(table, headerCell,index, dstindex);
		if (!getJetRptFlyFormulaList(cells1, cells2)) {
			return table;
		}
		
		// func is called with the old indexes before the column group is reordered.
		func(table, index, indexInCol1);

		basicComponentLogic.add(colgroup,basicComponentLogic.remove(col),indexInCol1,false);
		
		Tabular tabular = table.getTabular();
		if (tabular != null) {
			IntVector moveGroup = new IntVector();
			IntVector fixGroup = new IntVector();
			for(int k = 0; k < cells1.size(); ++k) {
          		JetRptTableCell temp = (JetRptTableCell)cells1.elementAt(k);
          		moveGroup.addElement(temp.getId());
			}
			for(int k = 0; k < cells2.size(); ++k) {
          		JetRptTableCell temp = (JetRptTableCell)cells2.elementAt(k);
          		fixGroup.addElement(temp.getId());
			}
			// The tabular model is updated by cell id, so the ids come from the same cell sets
			// that passed the compatibility check.
			tabular.moveColumnGroup(moveGroup,fixGroup);
			// Every tabular change in this class is followed by this call.
			getIExpression(table,null);
		}
		return table;

	}

	// collects the header cells under the given cell's column span that are no wider than it
	private Vector getInstNameDirectly(JetRptNewTable table,JetRptTableCell headerCell) {
		
		Vector result = new Vector();
		int coltemp = headerCell.getColNum();
		int xind = headerCell.getXIndex();
		int xind1 = headerCell.getXIndex()+headerCell.getColNum()-1;
    	for(int k = xind; k <= xind1; ++k) {
			JetRptTableColumn col2 = table.getTableColumn(k);
        	Vector infos = getHeaderInfo(col2);
	        for (int j = 0; j < infos.size(); ++j) {
	      	  JetRptTableCell temp = (JetRptTableCell) infos.elementAt(j);
	      	  if (temp.getColNum() > coltemp) continue;
	      	  result.add(temp);
	        }
    	}     	
		
		return result;
	} 
	
  // collects the header cells lying completely within the columns between the source and the destination
  private Vector getInvisible(JetRptNewTable table,JetRptTableCell headerCell, int index, int dstindex) {
  	Vector result = new Vector();
  	int startIndex = dstindex;
  	int endIndex = dstindex;
  	int coltemp = headerCell.getColNum();
  	// Moving left, the passed-over columns run from the destination up to the column before the
  	// source. Moving right, they start after the source's full span. For example, a source at 5
  	// moved to 2 gives columns 2..4, and a two-column source at 1 moved to 4 gives 3..4.
  	if(index>dstindex) {
  	  startIndex = index -1; 
  	}else {
  	  startIndex = index +coltemp; 
  	}
  	if (startIndex > endIndex) {
  	  int xx = startIndex;
  	  startIndex = endIndex;
  	  endIndex = xx;
  	}
    for(int k = startIndex; k <= endIndex; ++k) {
        JetRptTableColumn col2 = table.getTableColumn(k);
        Vector cells = getHeaderInfo(col2);
        for (int j = 0; j < cells.size(); ++j) {
      	  JetRptTableCell temp = (JetRptTableCell) cells.elementAt(j);
          // A cell spanning several columns is returned under each of them, so it is added only
          // once.
          if (result.contains(temp) ) continue;
          // Cells that stick out of the passed-over range on either side are left out, so only
          // whole blocks are compared.
          if (temp.getXIndex() < startIndex) continue;
          if (temp.getXIndex()+temp.getColNum() > endIndex+1) continue;
          result.addElement(cells.elementAt(j));
        }
    }
  	return result;  	
  }  
  // true if both cell groups cover the same rows and each has an equal width on every row
  private boolean getJetRptFlyFormulaList(Vector v1, Vector v2){
      IntKeyHashtable result1 = getJetRptFlyMeasureList(v1);
      IntKeyHashtable result2 = getJetRptFlyMeasureList(v2);
      
	  // Both groups must have cells on the same number of rows. Two empty groups have equal sizes
	  // and uniform widths, so they count as compatible.
	  if (result1.size() != result2.size()) {
	      return false;
	  }
	  if (getLeftBorder(result1) && getLeftBorder(result2)) {
		  IntVector keys = result1.keys();
		  for (int k=0; k < keys.size(); k++) {
		  	  int key = ((Integer)keys.elementAt(k)).intValue();
			  if (result2.get(key) == null) {
			  	return false;
			  }
		  }
		  return true;
	  }
  	  return false; 
  }
  // sums the column spans of the cells per row index
  private IntKeyHashtable getJetRptFlyMeasureList(Vector v) {
  	  IntKeyHashtable result = new IntKeyHashtable();
      int lastIndex = 0;
      for (int i = 0; i < v.size(); i++) {
          JetRptTableCell cell = (JetRptTableCell) v.elementAt(i);
          // Example: a cell spanning two columns on row 0 and two single-column cells on row 1
          // give {0: 2, 1: 2}.
          int py = cell.getYIndex();
          Integer temp = (Integer) result.get(py);
          if (temp == null) {
              result.put(py, new Integer(cell.getColNum()));
          }
          else {
          	  int nn = temp.intValue() + cell.getColNum();
              result.put(py, new Integer(nn));
          }
      }
  	return result;  	    	
  }
  // true if all values in the table are equal
  private boolean getLeftBorder(IntKeyHashtable table) {
  	  IntVector keys = table.keys();
      Integer I;
      int index = 0;
      for (int k=0; k <keys.size(); k++) {
         I = (Integer) table.get(((Integer)keys.elementAt(k)).intValue());
         // The first value becomes the reference, and an empty table returns true.
         if (k == 0) index = I.intValue();
         if (I.intValue() != index) return false;
      }
  	  return true;
  }
  
	public int getColumnNum(JetRptNewTable table) {
		return table.getColumNum();
	}

	public int getRowNum(JetRptNewTable table) {
		return table.getRowNum();
	}
	
	public int getColumnWidth(JetRptNewTable table, int columnIndex) {
		return table.getColumWidth(columnIndex).getUnit();
	}
	
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int width) {
	    return setColumnWidth(table, columnIndex, width, false);
	}
	
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int width, boolean isFromTabular) {
		JetRptTableColumn col = table.getTableColumn(columnIndex);
		if (col == null) {
		    JRLog.trace(3, 3215013, new Object[] {"Set column width: ", " table=" + table.getInstName(), " colIndex=" + columnIndex, " width=" + width, " include children =" + isFromTabular});
		    return table;
		}

		// The width is passed on as text. Each header cell of the column is then refreshed, and
		// the table's total width is recomputed.
		getGroupNameRowLocation(col.colWidth, String.valueOf(width),true);
		Vector headers = getHeaders(col);
		for (int k=0; k < headers.size(); k++) {
			JetRptTableCell cell = (JetRptTableCell) headers.elementAt(k);
			getId(table, cell, isFromTabular);
		}
		getMarks(table,true);
		return table;
	}
	/**
	 * Same as setColumnWidth, except that the table's total width is not recomputed and header
	 * cells are always refreshed as from the tabular.
	 */
	private JetRptNewTable getLocationX(JetRptNewTable table, int columnIndex, int width) {
		JetRptTableColumn col = table.getTableColumn(columnIndex);
		if (col == null) {
		    JRLog.trace(3, 3215013, new Object[] {"Adjust column width: ", " table=" + table.getInstName(), " colIndex=" + columnIndex, " width=" + width});
		    return table;
		}

		getGroupNameRowLocation(col.colWidth, String.valueOf(width),true);
		Vector headers = getHeaderInfo(col);
		for (int k=0; k < headers.size(); k++) {
			JetRptTableCell cell = (JetRptTableCell) headers.elementAt(k);
			getId(table, cell, true);
		}
		return table;
	}
	public int getTableRowHeight(JetRptNewTable table, int rowIndex) {
			int height;
			// rowIndex indexes the vector from getGroupLevel, and an index outside it throws.
			JetRptTableRowObject row = (JetRptTableRowObject)getGroupLevel(table).elementAt(rowIndex);
			height = row.height.getUnit();
			return height;
	}
	private void getLocationY(JetRptNewTable table, boolean isFromTabular) {
		int rowNum = table.getRowNum();
		int rowHeight = 0;
		
		for (int i = 0; i < rowNum; i++) {
			rowHeight += table.getRowHeight(i).getUnit();
		}
		int borderHeight = 0;
		if (table.horizontal.booleanValue()) {
			// The height adds borders 2 and 3 for a horizontal table and 0 and 1 otherwise, while
			// getMarks uses the opposite pair for the width.
			borderHeight = getTableBorderWidth(table, 2) + getTableBorderWidth(table, 3);
			rowHeight += borderHeight;
		} else {
			borderHeight = getTableBorderWidth(table, 0) + getTableBorderWidth(table, 1);
			rowHeight += borderHeight;
		}
		getGroupNameRowLocation(table.height, String.valueOf(rowHeight),isFromTabular);

	}
	private void getMarks(JetRptNewTable table, boolean isFromTabular) {
		int colNum = table.getColumNum();
		int colWidth = 0;
		for (int i = 0; i < colNum; i++) {
			colWidth += table.getColumWidth(i).getUnit();
		}
		int borderWidth = 0;
		if (table.horizontal.booleanValue()) {
			// Example: three columns of 100 units with borders of 1 and 1 give a width of 302.
			borderWidth = getTableBorderWidth(table, 0) + getTableBorderWidth(table, 1);
			colWidth += borderWidth;
		} else {
			borderWidth = getTableBorderWidth(table, 2) + getTableBorderWidth(table, 3);
			colWidth += borderWidth;
		}
		getGroupNameRowLocation(table.width, String.valueOf(colWidth),isFromTabular);
	}
	
	/**
	 * Swaps two table columns. The table is returned unchanged for equal indexes, for non-table
	 * columns, or for headers that are not self-contained blocks.
	 */
	public JetRptNewTable pivotColumn(JetRptNewTable table, int columnIndex, int newColumnIndex) {

		if (columnIndex == newColumnIndex) {
			return table;
		}

		JetRptTableGrid grid = table.getTableGrid();
		
		JetRptTableColumn col1 = null;
		
		JetRptObject colItem = table.getColumn(columnIndex);
		
		if (colItem instanceof JetRptTableColumn) {
			col1 = (JetRptTableColumn) colItem;
		} else {
			return table;
		}
		
		JetRptTableColumn col2 = null;

		JetRptObject colItem1 = table.getColumn(newColumnIndex);
		
		if (colItem1 instanceof JetRptTableColumn) {
			col2 = (JetRptTableColumn) colItem1;
		} else {
			return table;
		}
		
		Vector headers1 = getHeaderInfo(col1);
		Vector headers2 = getHeaderInfo(col2);

		// Each swapped column's header cells must cover every table row, summed by row span, with
		// the same width on each row; otherwise no swap is made.
		if (headers1.size() < 1 || !getMinX(headers1,table.getRowNum())) {
			return table;
		}
		if (headers2.size() < 1 || !getMinX(headers2,table.getRowNum())) {
			return table;
		}

		int dstIndex = columnIndex;
		int dstIndex2 = newColumnIndex;
		int endindex = -1;
		
		JetRptObject colItem2 = null;
		
		// The column after the leftmost of the two is read before the swap, and its cells anchor
		// the second tabular move.
		if (dstIndex > dstIndex2) {
			colItem2 = table.getColumn(dstIndex2 + 1);
		} else {
			colItem2 = table.getColumn(dstIndex + 1);
		}
		
		JetRptTableColGroup colgroup = grid.getTableColGroup();
				
		int tmpindex = colgroup.getColIndex(col1);
		int tmpindex1 = colgroup.getColIndex(col2);

		// col2 goes to col1's old position and col1 to col2's, and both positions are read before
		// either removal.
		basicComponentLogic.add(colgroup, basicComponentLogic.remove(col2), tmpindex, false);
		
		basicComponentLogic.add(colgroup, basicComponentLogic.remove(col1), tmpindex1, false);		
				
		get(table, columnIndex, newColumnIndex);
		
		Tabular tabular = table.getTabular();
		if (tabular != null) {
			IntVector moveGroup = new IntVector();
			IntVector moveGroup2 = new IntVector();
			IntVector fixGroup = new IntVector();
			
          	for(int k = 0; k < headers1.size(); ++k) {
          		JetRptTableCell cell = (JetRptTableCell)headers1.elementAt(k);
          		moveGroup.addElement(cell.getId());
          	}
          	for(int k = 0; k < headers2.size(); ++k) {
          		JetRptTableCell cell = (JetRptTableCell)headers2.elementAt(k);
          		moveGroup2.addElement(cell.getId());
          	}
          	Vector linkCels = getTableCells(colItem2);
          	for(int k = 0; k < linkCels.size(); ++k) {
          		JetRptTableCell cell = (JetRptTableCell)linkCels.elementAt(k);
          		fixGroup.addElement(cell.getId());
          	}
          	
          	// The order of the two tabular moves depends on which of the two columns starts on the
          	// left.
          	if (dstIndex > dstIndex2) {          		
          		tabular.moveColumnGroup(moveGroup2, moveGroup);
          		tabular.moveColumnGroup(moveGroup, fixGroup);
          	} else {
          		tabular.moveColumnGroup(moveGroup, moveGroup2);
          		tabular.moveColumnGroup(moveGroup2, fixGroup);
          	}
			getIExpression(table,null);

		}		
		return table;
	}

	// true if the cells span all rNum rows and have the same total width on each row
	private boolean getMinX(Vector cells, int rNum) {
		int totalRow = 0;
		IntKeyHashtable result = null;
		int len = cells.size();

		result = new IntKeyHashtable();
		for (int i = 0; i < len; ++i) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			int py = cell.getYIndex();
			totalRow += cell.getRowNum();
			Integer temp = (Integer) result.get(py);
			if (temp == null) {
				result.put(py, new Integer(cell.getColNum()));
			} else {
				int nn = temp.intValue() + cell.getColNum();
				result.put(py, new Integer(nn));
			}
		}
		// Example: with 3 rows, one cell spanning 1 row and one spanning 2 give 3 and pass. Cells
		// side by side on one row each add their own row span, so the total goes past the row
		// count.
		if (totalRow != rNum) {
			return false;
		}

		IntVector keys = result.keys();
		Integer I;
		int index = 0;
		if (keys.size() > 0) {
			I = (Integer) result.get(keys.elementAt(0));
			index = I.intValue();
		}
		for (int k = 1; k < keys.size(); ++k) {
			I = (Integer) result.get(keys.elementAt(k));
			if (I.intValue() != index)
				return false;
		}
		return true;
	}

	
	public boolean isHiddenColumn(JetRptNewTable table, int colIndex) {
		return table.getTableGrid().getTableColumn(colIndex).isInvisible();
	}

	public void hideColumn(JetRptNewTable table, int colIndex) {
		JetRptTableColumn col = table.getTableGrid().getTableColumn(colIndex);
		if (col == null) {
			JRLog.trace(6, "hideColumn...Wrong Coloumn Index"+colIndex);
			return;
		}
		getGroupNameRowLocation(col.getInvisible(), "true", true);

	}
	
	public void showColumn(JetRptNewTable table, int colIndex) {		
		JetRptTableColumn col = table.getTableGrid().getTableColumn(colIndex);
		if (col == null) {
			JRLog.trace(6, "showColumn...Wrong Coloumn Index"+colIndex);
			return;
		}	
		getGroupNameRowLocation(col.getInvisible(), "false", true);

	}
	
	public void hideColumns(JetRptNewTable table, int[] colIndex) {
		// Invalid indexes are logged and skipped, and the remaining columns are still changed.
		for (int i=0; i < colIndex.length; i++) {
			JetRptTableColumn col = table.getTableColumn(colIndex[i]);
			if (col == null) {
				JRLog.trace(6, "hideColumns...Wrong Coloumn Index at "+i+":"+colIndex[i]);
			} else {
				getGroupNameRowLocation(col.getInvisible(), "true", true);
			}

		}
	}
	
	public void showColumns(JetRptNewTable table, int[] colIndex) {
		for (int i=0; i < colIndex.length; i++) {
			JetRptTableColumn col = table.getTableColumn(colIndex[i]);
			if (col == null) {
				JRLog.trace(6, "showColumns...Wrong Coloumn Index at "+i+":"+colIndex[i]);
			} else {
				getGroupNameRowLocation(col.getInvisible(), "false", true);
			}

		}
	}
	
	public int merge(Vector mergeCells) {
		
		// An empty list returns -1, the same value getMinY returns when there is no tabular.
		if (mergeCells.size() < 1) return -1;
		
		JetRptTableCell firstCell = (JetRptTableCell)mergeCells.elementAt(0);
		JetRptNewTable table = getTable(firstCell);
		
		JetRptObject con = (JetRptObject)firstCell.getParent();
		
		IntVector indexs = new IntVector();
		int minIndex = -1;
		for (int i=mergeCells.size()-1; i > -1; i--) {
			JetRptTableCell cell = (JetRptTableCell)mergeCells.elementAt(i);
			int colIndex = cell.getXIndex();
			int endIndex = colIndex+cell.getColNum();
			
			for (int k=colIndex; k < endIndex; k++) {
				if (!indexs.contains(k)) {
					if ((minIndex < 0) || (minIndex > k)) {
						minIndex = k;
					}
					indexs.addElement(k);
				}
			}

		}
		
		return getMinY(table, mergeCells);
	}
	
	private int getMinY(JetRptNewTable table, Vector mergeCells) {
		int id = -1;
		Vector texts = null;
		if (mergeCells.size() < 1) return id;
		
		Tabular tabular = table.getTabular();
		if (tabular != null) {
			IntVector moveGroup = new IntVector();
			texts = new Vector();
			// The children of all merged cells are gathered and handed on under the id of the new
			// merged cell.
			for(int k = 0; k < mergeCells.size(); ++k) {
          		JetRptTableCell cell = (JetRptTableCell)mergeCells.elementAt(k);
          		moveGroup.addElement(cell.getId());
          		texts.addAll(cell.getChildren());
          	}
		
			id = tabular.merge(moveGroup, false);
			IntKeyHashtable result = new IntKeyHashtable();
			result.put(id,texts);
			getIExpression(table,result);			
		}
		return id;
	}
	
	public JetRptNewTable unMerge(JetRptTableCell mergedCell) {
		JetRptNewTable table = getTable(mergedCell);

		int[] newId = getModeRendererLogic(table, mergedCell);
		
		Hashtable oldPropName = exp1(mergedCell);

		// newId is null when the cell covers only one grid cell or the table has no tabular, and
		// then nothing is copied. The cell that keeps the original id is skipped.
		for (int i=0; newId != null && i< newId.length; i++) {
			if (newId[i] != mergedCell.getId()){
				JetRptTableCell cel = table.getTableCell(newId[i]);
				getPresentationName(cel, oldPropName);
			}
		}
		
		return table;
	}
	
	private int[] getModeRendererLogic(JetRptNewTable table, JetRptTableCell modeCell) {
		if (modeCell.getGridCellNum() <= 1) {
			return null;
		}
		
		Tabular tabular = table.getTabular();
		
		int[] newIds = null;
		
		if (tabular != null) {
			newIds = tabular.split(modeCell.getId(), modeCell.getRowNum(), modeCell.getColNum());
			getIExpression(table,null); 
		}		
		
		return newIds;
	}
	

	 public JetRptNewTable drillTo(JetRptTableGroup group, String newGroupBy, String newLabelColumn) {
    	
	    if (group!=null) {
    	    group.nameToProperty("GroupBy").set(newGroupBy);
    	    group.blColumnName.set (newLabelColumn);
    	    
    	} 

	    JetRptSystemField curField = getGroupName(group);

		DataSet dataSet = getUsedDataSet(getDataContainer(group, true));
	    
		String mappingName = newGroupBy;
		// With a label column, the format is looked up through its mapping name; otherwise the
		// group-by name is used.
		if (newLabelColumn != null && !newLabelColumn.equals("")) {
			mappingName = dataSet.getRefMappingName(newLabelColumn);
		}	
		String pattern = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, mappingName, null);

	    if (curField != null) {
	    	curField.format.set(pattern);
	    }
	    JetRptNewTable table = getTable(group);
	    getMore(table,group,dataSet);
	    
	    return table;
    }
	
	private void getMore(JetRptNewTable table, JetRptTableGroup group, DataSet dataSet) {
		Vector groupColumns = table.getTableGroupColumns(group);
    	
    	if (groupColumns.size()<=0) return;
    		
    	String groupByName = group.groupBy.get();
    	String columnName = group.blColumnName.get();

    	JetRptTableHeader header = table.getTableHeader();
    	String columnValue = groupByName;
    	String displayName = groupByName;
    	// For a non-zero data resource type, the columns bind to the label column and the header
    	// shows its node's display name, or an empty text when no node is found. Otherwise both
    	// use the group-by name.
    	if (dataSet.getDataResourceType() != 0) {
    		columnValue = columnName;
    		BLNode node = dataSet.getRefDataElement(columnName);
    		displayName = node == null?"":node.getDisplayName();
    	}
    	
    	JetRptTableColumn colTemp;
    	for(Iterator iter = groupColumns.iterator();iter.hasNext();) {
    		colTemp = (JetRptTableColumn)iter.next();
    		colTemp.setBindDataName(columnValue);
    	}
    	
    	int headerRowIdx = table.getRowIndex(header);
    	int headerColIdx = table.getColumnIndex((JetRptObject)groupColumns.elementAt(0));
    	JetRptTableCell headerCell = getTableCell(table, headerRowIdx, headerColIdx);
    	Vector headerTexts = null;
    	if (headerCell != null) {
    		headerTexts = getObjectTemplate(headerCell);
    	}
    	
    	// Only the first text field in the header cell gets the new name.
    	for (int i=0;headerTexts!=null&&i<headerTexts.size();i++) {
    		Object obj = headerTexts.get(i);
    		if (obj instanceof JetRptTextField) {
    			JetRptTextField text = (JetRptTextField)obj;
    			text.text.set(displayName);
    			break;
    		}
    	} 
	}
	
	 public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup group, String newGroupBy, String newLabelColumn, JetFilterExpression expr) {
    			
	    group.groupBy.set(newGroupBy);    	    
	    group.blColumnName.set(newLabelColumn);    	    
	    
	    JetRptNewTable table = getTable(group);
    	
    	// Any existing filter expression is replaced, and a null expr only removes the old one.
    	JetFilterExpression old=getName(table);
    	if (old!=null){
    		table.remove(old);
    	}
    	
    	if (expr!=null){
    		table.add(expr);
    	}

	    JetRptSystemField curField = getGroupName(group);

		DataSet dataSet = getUsedDataSet(getDataContainer(group, true));

		String mappingName = newGroupBy;
		if (newLabelColumn != null && !newLabelColumn.equals("")) {
			mappingName = dataSet.getRefMappingName(newLabelColumn);
		}	
		String pattern = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, mappingName, null);

	    if (curField != null) {
	    	curField.format.set(pattern);
	    }

	    getMore(table,group,dataSet);
	    
	    return table;
    }	
}
