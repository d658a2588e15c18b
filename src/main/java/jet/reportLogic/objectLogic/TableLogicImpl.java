package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.formula.FormulaInfo;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowGroup;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.ColumnInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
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
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * Inserts table rows, columns and groups. After each insert the grid (Tabular) is kept in step
 * with the row and column model.
 *
 * Table-specific report logic: inserts, pivots and moves table groups, builds their header and
 * footer rows, and finds the cross-data fields (field type 9) inside a group.
 *
 * Table editing operations: column moves and swaps, widths, visibility, cell merge and split, and
 * drill-down. When the table has a Tabular, changes to the column group are mirrored into it by
 * cell id.
 *
 * Applies a TableInfo onto a JetRptNewTable. Settings are copied in place, and the same table
 * instance is returned.
 *
 * Table-specific layout logic. Most private helpers take the table, or one of its groups, and
 * change its children in place through basicComponentLogic.
 *
 * Table layout and lookup logic. It places group value containers and group headers, finds blank
 * rows and columns, finds the group panel a field belongs to, lists the resources a condition
 * formula may use, and inserts group columns.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	private class TableRelatedData {
        private DataSet dataSet;
        private IReport report;
        private JetRptNewTable table;
        private DataSet usedDataSet;
		private boolean tableEnv = false;
	}
	
	private class TableContents {
        Vector details = new Vector();
		Vector groups = new Vector();
        Vector headerInfos = new Vector();
        Vector footerInfos = new Vector();
        Vector displayInfos = new Vector();
    java.util.Vector indentTitles;
    int maxDisplayCount;
    int summaryFlag;
    int layoutType;
    boolean allDetailsHidden;
    boolean firstGroupColumn;

    TableContents() {
      groups = new java.util.Vector();
      details = new java.util.Vector();
      displayInfos = new java.util.Vector();
      headerInfos = new java.util.Vector();
      footerInfos = new java.util.Vector();
      indentTitles = new java.util.Vector();
      maxDisplayCount = 0;
      summaryFlag = 0;
      layoutType = 0;
      allDetailsHidden = false;
      firstGroupColumn = false;
    }

	}
	
	public JetRptNewTable createTable() {
		return createDefaultTable(false);
	}
	
	private JetRptNewTable createDefaultTable(boolean bHorizontal) {
		
		JetRptNewTable table = new JetRptNewTable(bHorizontal);	
		table.setEditable();

		JetRptTableGrid tableGrid = createTableGrid();
		
		basicComponentLogic.add(table, tableGrid);		
		
		getChangeByBLName(table, 0, getBindDataName(null,0), table.getDefaultRowHeight());			
		getChangeByBLName(table, 2, getBindDataName(null, 2), table.getDefaultRowHeight());
		getChangeByBLName(table, 1, getBindDataName(null, 1), table.getDefaultRowHeight());
		
		getLocationY(table, false);
		getMarks(table, false);
		setHeaderCellScopes(table);
		getBLName(table);

		return table;
	}

	public JetRptNewTable createTable(String[] titles, String[] fields) {
		JetRptNewTable table = createTable(titles, fields, null);
		getBLName(table);
		return table;
	}
	
	/*
	 * to create table according to titles, fields and optional formats
	 */
	public JetRptNewTable createTable(String[] titles, String[] fields, String[] formats) {
		int nCol = titles.length ;
		int nCol1 = fields.length;
		JetRptNewTable table = null;
		JetRptTableCell cell = null;
		// The table gets as many columns as the longer of titles and fields.
		if(nCol1 > nCol) {
			table = createTable(nCol1);
		} else {
			table = createTable(nCol);
		}
		Vector vec = getRowCells(table.getTableHeader());
		// set title
		JetRptField rf = null;
		for(int i = 0; i < nCol ; i ++) {
			// A blank title leaves its header cell empty. The same applies to a blank field below.
			if (titles[i].trim().length() != 0) {
				cell = (JetRptTableCell) vec.elementAt(i);
				rf = simpleComponentLogic.createTextField(titles[i]);
				addField(cell, rf);
			}
		}
		vec = getRowCells(findDetailRow(table));
		// set fields
		for (int i = 0; i < nCol1 ; i ++) {
			if (fields[i].trim().length() != 0) {
				cell = (JetRptTableCell) vec.elementAt(i);
				rf = null;
				// When formats is given, it is indexed in step with fields.
				if (formats == null) {
					rf = simpleComponentLogic.createSimpleField(fields[i], 10);
				} else {
					rf = simpleComponentLogic.createSimpleField(fields[i], formats[i], 10);
				}
				addField(cell, rf);
			}
		}
		getLocationY(table, false);
		getMarks(table, false);
		setHeaderCellScopes(table);
		getBLName(table);

		return table;
	}

	public void addField(JetContainable pContainable, JRObjectTemplate component) {
		placeComponent(pContainable, component, true);
	}
	
	private void placeComponent(JetContainable pContainable, JRObjectTemplate component, boolean layout) {
		ParagraphLogic pl = ObjectLogicFactory.getParagraphLogic();
		JetRptParagraph para = null;
		// Inside a table cell, components always go into the cell's first paragraph, which is
		// created if the cell has none.
		if (pContainable instanceof JetRptTableCell) {
			para = getFirstParagraph((JetRptTableCell) pContainable);
			if (para == null) {
				para = pl.createParagraphObject();
				basicComponentLogic.add(pContainable, para);
			}
		}
		// When this is true the component is placed first; otherwise it is appended after the
		// existing content.
		if (getComponentCurrentRenderer(component)) {
			if (para != null) {
				pl.insertReplaceElement(para, 0, component);
			} else {
				basicComponentLogic.add(pContainable, component, 0);
			}	
		} else {
			if (para != null) {
				pl.insertReplaceElement(para, para.getChildren().size(), component);
			} else {
				basicComponentLogic.add(pContainable, component);
			}
		}
		if (layout) {
			JetRptNewTable table = getTable((JetRptObject) pContainable);
			if (pContainable instanceof JetRptTableCell) {
				JetRptTableCell cell = (JetRptTableCell) pContainable;
				int w,h;
				// getColumnContentExtent returns {widest right edge, deepest bottom edge, object
				// count} over the cells of the column where this cell ends. When ext[2] is 1, the
				// new component is the only object there, so the column is fitted to it.
				int[] ext = getColumnContentExtent(table, cell.getXIndex() + cell.getColNum() - 1);
				// In a horizontal table the axes swap. The component's right edge drives the row
				// height and its bottom edge drives the column width.
				if (table.horizontal.get()) {
					w = component.x.getUnit() + component.width.getUnit();
					if (cell.height.getUnit() < w) {
						IntVector index = new IntVector(0);
						// This sums every spanned row except the last, and the last row takes the
						// remainder. Example: a cell spans rows 2 to 4, rows 2 and 3 are 20 each,
						// and w is 70, so row 4 becomes 30.
						for (int i = cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum() - 1; i++) {
							index.addElement(i);
						}
						int height = sumRowHeights(table, index);
						setRowHeight(getTable(cell), cell.getYIndex() + cell.getRowNum() - 1, w - height, false);						
					}
					
					h = component.y.getUnit() + component.height.getUnit();
					if (cell.width.getUnit()  > ext[1] && ext[2] == 1) {
						int width = ext[1];
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, width, false);						
					} else if (cell.width.getUnit() < h) {
						IntVector index = new IntVector(0);
						// Same as for rows: all spanned columns but the last are summed, and the
						// last column gets h minus that sum.
						for (int i = cell.getXIndex(); i < cell.getXIndex() + cell.getColNum() - 1; i++) {
							index.addElement(i);
						}
						int width = sumColumnWidths(table, index);
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, h - width, false);						
					}
				} else {
					h = component.y.getUnit() + component.height.getUnit();
					if (cell.height.getUnit() < h) {
						IntVector index = new IntVector(0);
						for (int i = cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum() - 1; i++) {
							index.addElement(i);
						}
						int height = sumRowHeights(table, index);
						setRowHeight(getTable(cell), cell.getYIndex() + cell.getRowNum() - 1, h - height, false);						
					}
					w = component.x.getUnit() + component.width.getUnit();
					if (cell.width.getUnit() > ext[0] && ext[2] == 1) {
						int width = ext[0];
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, width, false);						
					} else if (cell.width.getUnit() < w) {
						IntVector index = new IntVector(0);
						for (int i = cell.getXIndex(); i < cell.getXIndex() + cell.getColNum() - 1; i++) {
							index.addElement(i);
						}
						int width = sumColumnWidths(table, index);
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, w - width, false);						
					}
				}
			}
		}
	}
	
	/**
	 * Returns the cell's first paragraph child, or null when it has none.
	 */
	private JetRptParagraph getFirstParagraph(JetRptTableCell cell) {
		Vector cc = cell.getChildren();
		for (int i = 0; i < cc.size(); i++) {
			if (cc.elementAt(i) instanceof JetRptParagraph) {
				return (JetRptParagraph)cc.elementAt(i);
			}
		}
		return null;
	}
	
	private int sumColumnWidths(JetRptNewTable table,IntVector ids)	{
		int total = 0;
		for (int i = 0; i < ids.size(); i++) {
			total += getColumnWidth(table, ids.elementAt(i));
		}
		return total;
	}
	
	private int sumRowHeights(JetRptNewTable table,IntVector ids) {
		int total = 0;
		for (int i = 0; i < ids.size(); i++) {
			total += table.getRowHeight(ids.elementAt(i)).getUnit();
		}
		return total;		
	}
	//return width, height, num
	private int[] getColumnContentExtent(JetRptNewTable table, int col) {
		Vector cells = getHeaders(table.getTableColumn(col));
		int[] ext = new int[3];
		for (int i = 0; i < cells.size(); i++) {
			Vector cc = ((JetRptTableCell) cells.get(i)).getChildren();
			for (int j = 0 ; j < cc.size(); j++) {
				if (cc.get(j) instanceof JetRptParagraph){
					int[] pe = getParagraphContentExtent((JetRptParagraph)cc.get(j));
					if (pe[0] > ext[0]) {
						ext[0] = pe[0];
					}
					if (pe[1] > ext[1]) {
						ext[1] = pe[1];
					}
					// Objects inside a paragraph are counted one by one. An object placed directly
					// in a cell counts once.
					ext[2] += getParagraphObjects((JetRptParagraph)cc.get(j)).size();
				} else if (cc.get(j) instanceof JRObjectTemplate) {
					JRObjectTemplate objt = (JRObjectTemplate)cc.get(j);
					int w = objt.x.getUnit() + objt.width.getUnit(); 
					if (w > ext[0]) {
						ext[0] = w;
					}
					int h = objt.y.getUnit() + objt.height.getUnit();
					if (h > ext[1]) {
						ext[1] = h;
					}
					ext[2] ++;
				}
			}
		}
		return ext; 
	}
	
	private int[] getParagraphContentExtent(JetRptParagraph para) {
		int[] ext = new int[2];
		Vector ppc = para.getChildren();
		// A paragraph with null or empty children gives {0, 0}.
		for (int k = 0; ppc != null && k < ppc.size(); k++) {
			if (ppc.get(k) instanceof JetRptParaReplaceElement && 
				((JetRptParaReplaceElement) ppc.get(k)).getObject() instanceof JRObjectTemplate) {
				JRObjectTemplate objt = (JRObjectTemplate) (((JetRptParaReplaceElement)ppc.get(k)).getObject());
				int w = objt.x.getUnit() + objt.width.getUnit(); 
				if (w > ext[0]) {
					ext[0] = w;
				}
				int h = objt.y.getUnit() + objt.height.getUnit();
				if (h > ext[1]) {
					ext[1] = h;
				}						
			}
		}	
		return ext;
	}
	
	/**
	 * Collects the template objects held by the paragraph's replace elements, in order.
	 */
	private Vector getParagraphObjects(JetRptParagraph para) {
		Vector result = new Vector();
		Vector ppc = para.getChildren();
		for (int k = 0; ppc != null && k < ppc.size(); k++) {
			if (ppc.get(k) instanceof JetRptParaReplaceElement && 
				((JetRptParaReplaceElement) ppc.get(k)).getObject() instanceof JRObjectTemplate) {
				result.add((JRObjectTemplate) ((JetRptParaReplaceElement) ppc.get(k)).getObject());
			}			
		}
		return result;
	}
	
	public JetRptField hideProperties(JetRptField rf) {
			return rf;
	}
	
	public JetRptNewTable createTable(int nCol, int nRow, int w, boolean bHorizontal) {
		JetRptNewTable table = createTableWithColumns(nCol, bHorizontal);
		table.styleFile.set("None*.css");
		setAllRowHeights(table, w / 3) ;
		// Both divisions are integer divisions, for example 7 / 3 = 2. An nCol of 0 throws
		// ArithmeticException here.
		setAllColumnWidths(table, nRow / nCol);
		table.horizontal.set(bHorizontal);
		setHeaderCellScopes(table);
		getBLName(table);
		return table;
	}

	private void setHeaderCellScopes(JetRptNewTable table) {
		JetRptTableHeader header = table.getTableHeader();
		if (header == null) {
			return;
		}
		Vector cc = getRowCells(header);
		JetRptTableCell cell;
		for (int i = 0; i < cc.size(); i++) {
			cell = (JetRptTableCell) cc.elementAt(i);
			// Header cells get scope "Row" in horizontal tables and "Column" otherwise. A table
			// without a header is left as it is.
			if (table.horizontal.get()) {
				cell.scope.set("Row");
			} else {
				cell.scope.set("Column");
			}
		}
	}
	
	public JetRptNewTable createTable(TableInfo ti) {
		TableContents tc = getTitle(ti);
		
		JetRptNewTable table = new JetRptNewTable(ti.isHorizontal());
		
		TableRelatedData related = getNameByID(table, ti.getDataSet(), ti.getDataSet());

		table.setEditable();

		JetRptTableGrid tableGrid = createTableGrid();
		
		basicComponentLogic.add(table, tableGrid);
		
		applyTableProperties(table, ti);
		
		applyDataSetInfo(table, ti);

		applyFilterInfo(table, ti);

		createTableHeaderRows(related, table, ti, tc);
		createRowsAndGroups(related, table, table, ti.getChildren(), tc);

		createTableFooterRows(related, table, ti, tc);
		applyTableSelectOption(table,ti.getAdvOption());
		
		applySortInfos(table, ti.getSortInfos());
		// This guarantees at least one column before scaling and header scoping run.
		if(table.getColumNum()<=0){
			insertColumn(table,-1,false,3,null,false);
		}
		shrinkToRequestedSize(ti, table);
		
		hideEmptyDetailColumns(table, tc);
		
		setHeaderCellScopes(table);

		table.styleInherit.set(ti.isStyleInherit());
		
		String style = ti.getStyle();
		// A non-blank style without "None*.css" is used as given. A null style, or one containing
		// "None*.css", sets "None*.css". A blank style leaves styleFile unchanged.
		if (style != null && style.trim().length() > 0 &&
			style.indexOf("None*.css") < 0) {
			table.styleFile.set(style);
		} else if (style == null || style.trim().length() != 0) {
			table.styleFile.set("None*.css");
		}
		
		getBLName(table);
		// The group walk runs only when getTableEnv() is 1 and tc.layoutType is not 3.
		if (ti.getTableEnv() == 1 && tc.layoutType != 3) {
			processNestedGroups(table);
		}
		getLocationY(table, false);
		getMarks(table, false);
		return table;
	}

	private void processNestedGroups(JetRptNewTable table) {
		Object obj;
		Vector cc = table.getChildren();
		// After a group is processed, the walk restarts inside that group's children. So only the
		// first group at each nesting level is processed, and later sibling groups are never
		// visited.
		for (int i = 0; i < cc.size(); ) {
			obj = cc.elementAt(i);
			if (obj instanceof JetRptTableGroup) {
				processStudioTableGroup(table, (JetRptTableGroup) obj);
				cc = ((JetRptTableGroup) obj).getChildren();
				i = 0;
			} else {
				i ++;
			}
		}
	}
	
	private void processNestedGroupLevels(JetRptNewTable table, JetRptObject obj, int levels) {
		Object obj2;
		Vector cc = new Vector();
		cc.add(obj);
		int nLevel = 0;
		// This works like the walk above but starts at obj and stops after `levels` groups. A
		// `levels` of zero or less never matches, so the whole chain is walked.
		for (int i = 0; i < cc.size(); ) {
			obj2 = cc.elementAt(i);
			if (obj2 instanceof JetRptTableGroup) {
				processStudioTableGroup(table, (JetRptTableGroup) obj2);
				cc = ((JetRptTableGroup) obj2).getChildren();
				i = 0;
				nLevel ++ ;
				if (nLevel == levels) {
					return;
				}
			} else {
				i ++;
			}
		}
	}
	
	public void processStudioTableGroup(JetRptNewTable table, JetRptTableGroup group) {
		Vector dc = table.getTableGroupColumns(group);
		Vector rows = getGroupName(group, true);
		if (dc.size() > 0) {
			Vector mergableCells = new Vector();
			int sr = table.getRowIndex((JetRptTableRowObject) rows.elementAt(0));
			int er = table.getRowIndex((JetRptTableRowObject) rows.elementAt(rows.size() - 1));
			Vector cc = getHeaderInfo((JetRptTableColumn) dc.elementAt(0));
			JetRptTableCell cell, cell2 = null;
			// Cells are taken from last to first. Children are moved from last to first and each
			// is inserted at index 0, which keeps their order in the new cell.
			for (int i = cc.size() - 1; i >= 0; i--) {
				cell = (JetRptTableCell) cc.elementAt(i);
				// Cells lying wholly above row sr or below row er do not touch the group and are
				// skipped.
				if (cell.getYIndex() + cell.getRowNum() - 1 < sr ||
					cell.getYIndex() > er) {
					continue;
				}
				// A cell reaching past both ends of the group is cut at sr and again at er + 1.
				// Only the middle piece becomes a merge candidate.
				if (cell.getYIndex() < sr && cell.getYIndex() + cell.getRowNum() - 1 > er) {
					Vector vv = cell.getChildren();
					cell2 = getFieldType(table, cell, sr, true);
					getFieldType(table, cell2, er + 1, true);
					mergableCells.add(cell2);
					for (int k = vv.size() - 1; k >= 0; k--) {
						basicComponentLogic.add(cell2, basicComponentLogic.remove((JetObject) vv.get(k)), 0);
					}			
				} else if (cell.getYIndex() < sr) {
					Vector vv = cell.getChildren();
					cell2 = getFieldType(table, cell, sr, true);
					mergableCells.add(cell2);
					for (int k = vv.size() - 1; k >= 0; k--) {
						basicComponentLogic.add(cell2, basicComponentLogic.remove((JetObject) vv.get(k)), 0);
					}			
				} else if (cell.getYIndex() + cell.getRowNum() - 1 > er) {
					getFieldType(table, cell, er + 1, true);
					mergableCells.add(cell);
				} else {
					mergableCells.add(cell);
				}
			}
			// Merging needs at least two candidates and the table's own approval of their ids.
			if (mergableCells.size() > 1) {
				int[] ids = new int[mergableCells.size()];
				for (int j = 0; j < mergableCells.size(); j++) {
					ids[j] = ((JetRptTableCell) mergableCells.elementAt(j)).getId();
				}
				if (table.isMergable(ids)) {
					merge(mergableCells);
				}
			}
		}
		//get the columns and merge if possible.
		int nColStart = 0;
		int nColEnd = table.getColumNum() - 1;
		Vector rr = getGroupName(group, false);
		if (dc.size() > 0) {
			int xi = table.getColumnIndex((JetRptTableColumn) dc.elementAt(dc.size() - 1));
			int sc = xi + 1;
			// Group header cells are only merged when a column exists to the right of the last
			// group column.
			if (table.getTableColumn(sc) != null) { //not the last sub column
				for (int i = 0; i < rr.size(); i++) {
					JetRptTableRowObject tro = null;		
				 	tro = (JetRptTableRowObject) rr.elementAt(i);
				 	if (tro instanceof JetRptTableGroupHeader) {
						Vector cc = getRowCells(tro);
						JetRptTableCell cell;
						int k = 0;
						for (k = cc.size() - 1; k >= 0; k--) {
							cell = (JetRptTableCell) cc.elementAt(k);
							// Cells starting left of sc or running past the last column are
							// dropped from the candidates. Any in-range cell spanning several rows
							// stops the scan, and then k stays at 0 or above, so nothing is
							// merged.
							if (cell.getXIndex() < sc || (cell.getXIndex() + cell.getColNum() - 1) > nColEnd) {
								cc.remove(k);
							} else if (cell.getRowNum() != 1) {//spans more than one row
								break; 
							}
						}
						if (k < 0){	//to check if it is mergable.
							int[] ids = new int[cc.size()];
							for (int j = 0; j < cc.size(); j++) {
								ids[j] = ((JetRptTableCell) cc.elementAt(j)).getId();
							}
							if (table.isMergable(ids)) {
								merge(cc);
							}
						}
					}
					 		
				}	
			}
		} 
	}

	private void hideEmptyDetailColumns(JetRptNewTable table,TableContents tc){
		hideColumnsIfDetailsInvisible(table,tc.details);
	}
	 	
	private boolean hideColumnsIfDetailsInvisible(JetRptNewTable table,Vector details) {
		boolean allInVisible=false;
		int i=0;
		// Details count as all invisible only if every one has "Invisible" set to "true"; a
		// missing property counts as visible. An empty vector counts as all invisible.
		for(i=0;i<details.size();i++){
			DetailInfo di=(DetailInfo)details.elementAt(i);
			String oIV=(String)di.getProperty("Invisible");
			if(oIV==null){
				break;
			}
			if(oIV != null && !oIV.equals("true")){
				break;
			}
		}
		if(i==details.size()){
			allInVisible=true;
			Vector columns=table.getTableColumns();
			//hide detail columns without fields outside header, footer and detail rows
			for(i=0;i<columns.size();i++){
				JetRptTableColumn column=(JetRptTableColumn)columns.elementAt(i);
				if(column instanceof JetRptTableDetailColumn){
					//just when it is detail column
					Vector cc=getHeaders(column);
					int j;
					for(j=0;j<cc.size();j++){
						JetRptTableCell tc=(JetRptTableCell)cc.elementAt(j);
						JetContainable parent=tc.getParent();
						// Only cells outside header, footer and detail rows are checked. A detail
						// column whose other cells are all empty gets marked invisible.
						if(!(parent instanceof JetRptTableHeader) && !(parent instanceof JetRptTableFooter) && !(parent instanceof JetRptTableDetail)){
							if(tc.getChildren().size()!=0){
								break;
							}
						}
					}
					if(j==cc.size()){
						//the column does not contain any fields
						setPropertyValue(column.getInvisible(),"true", false);
					}
				}
			}
		}
		return allInVisible;
	}
	
	/**
	 * The grid holds the row group at index 0 with the column group after it.
	 */
	private JetRptTableGrid createTableGrid() {
		JetRptTableGrid grid = new JetRptTableGrid();
		grid.setEditable();
		
		JetRptTableRowGroup trowGroup = new JetRptTableRowGroup();
		trowGroup.setEditable();
		basicComponentLogic.add(grid, trowGroup, 0);
		
		JetRptTableColGroup tcliGroup = new JetRptTableColGroup();
		tcliGroup.setEditable();
		basicComponentLogic.add(grid, tcliGroup);
		
		return grid;
	}
	
	private void shrinkToRequestedSize(TableInfo ti, JetRptNewTable table) {
		// Only vertical tables larger than the requested size are scaled, never enlarged. The
		// ratio leaves out the borders. Example: requested width 300, borders 5 each, table width
		// 410 gives 290 / 400 = 0.725.
		if (table.getColumNum() > 0 && !ti.isHorizontal() && ti.getWidth() > 0 && table.width.getUnit() > ti.getWidth()) {		
			float ratio = ((float)(ti.getWidth() - table.leftBorderWidth.getUnit() - table.rightBorderWidth.getUnit()))  
							/ ((float)(table.width.getUnit() - table.leftBorderWidth.getUnit() - table.rightBorderWidth.getUnit()));
			scaleColumnWidths(table, ratio);
		} 
		if (table.getRowNum() > 0 && !ti.isHorizontal() && ti.getHeight() > 0 &&  table.height.getUnit() > ti.getHeight()) {
			float ratio = ((float)(ti.getHeight() - table.topBorderWidth.getUnit() - table.bottomBorderWidth.getUnit()))  
							/ ((float)(table.height.getUnit() - table.topBorderWidth.getUnit() - table.bottomBorderWidth.getUnit()));
			scaleRowHeights(table, ratio);
		}
	}

    // Merges every group header/footer cell with its horizontal neighbours in the same row.
    private void mergeGroupCellsHorizontally(JetRptNewTable table, Vector cells) {
        for (int index = 0; index < cells.size(); index++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(index);
            JetRptObject parent = (JetRptObject) cell.getParent();
            if (parent instanceof JetRptTableGroupHeader || parent instanceof JetRptTableGroupFooter) {
                // The horizontal neighbours are cells ending exactly at this cell's left edge or
                // starting exactly at its right edge. With xIndex 2 and colNum 1, those are cells
                // ending at 2 or starting at 3.
                int xIndex = cell.getXIndex();
                int rightIndex = xIndex + cell.getColNum();
                Vector rowCells = getRowCells((JetRptTableRowObject) parent);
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
                        properties = pruneCellProperties(leftCell);
                    }
                    getPresentationName(table.getTableCell(merge(toMerge)), properties);
                }
            }
        }
    }

    // Merges every inline row cell with the first vertical neighbour found above or below it.
    private void mergeInlineCellsVertically(JetRptNewTable table, Vector cells) {
        for (int index = 0; index < cells.size(); index++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(index);
            JetRptObject parent = (JetRptObject) cell.getParent();
            if (parent instanceof JetRptTableRowObject && ((JetRptTableRowObject) parent).isInline()) {
                int yIndex = cell.getYIndex();
                int belowIndex = yIndex + cell.getRowNum();
                Vector rowCells = getRowCells((JetRptTableRowObject) parent);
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
                        properties = pruneCellProperties(rowCell);
                    } else if (!found && rowCell.getYIndex() == belowIndex) {
                        toMerge.add(rowCell);
                        found = true;
                        properties = pruneCellProperties(rowCell);
                    }
                }
                getPresentationName(table.getTableCell(merge(toMerge)), properties);
            }
        }
    }

    private void applySortInfos(JetRptNewTable table, Vector sortInfos) {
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
        refreshProperties(sortProperties);
    }

    private void applyTableProperties(JetRptNewTable table, TableInfo info) {
        applyPropertyValues(table, info.getProperties(), info.getMarks(), info.getFlags(), false);
        // The flag is passed as the string "true" or "false".
        setPropertyValue(table.horizontal, String.valueOf(info.isHorizontal()), true);
    }

    private void applyDataSetInfo(JetRptNewTable table, TableInfo info) {
        table.dataSet.setObject(info.getDataSet());
        table.dataInherit.set(info.isInheritDataSet());
    }

    private void applyFilterInfo(JetRptNewTable table, TableInfo info) {
        IExpression filter = info.getFilter();
        // Without a filter the table's existing filter is left as it is.
        if (filter != null) {
            setIExpression(table, filter);
        }
    }

    private void createTableHeaderRows(TableRelatedData data, JetRptNewTable table, TableInfo info, TableContents contents) {
        Vector headerInfos = info.getHeaderInfos();
        for (int index = 0; index < headerInfos.size(); index++) {
            // Table-level header rows are never merged, so mergeGroupRow is false.
            addHeaderRow(data, table, (HeaderInfo) headerInfos.elementAt(index), contents, false);
        }
    }

    private void createTableFooterRows(TableRelatedData data, JetRptNewTable table, TableInfo info, TableContents contents) {
        Vector footerInfos = info.getFooterInfos();
        for (int index = 0; index < footerInfos.size(); index++) {
            // Table-level footer rows are never merged, so mergeGroupRow is false.
            addFooterRow(data, table, (FooterInfo) footerInfos.elementAt(index), contents, false);
        }
    }

    private JetRptTableRowObject addHeaderRow(TableRelatedData data, JetRptObject owner, HeaderInfo info,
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
        applyPropertyValues(row, info.getProperties(), info.getMarks(), info.getFlags(), false);
        // The height is applied at the row's position in getGroupLevel, so the row has to exist
        // before it is looked up.
        getGroupPanelBelongsto(table, getGroupLevel(table).indexOf(row), info.getHeight());
        placeRowFields(data, row, info.getDisplayInfos(), contents, mergeGroupRow);
        return row;
    }

    // Returns the cells among the children of the row.
    private Vector getRowCells(JetRptTableRowObject row) {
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
            return getRowCells((JetRptTableRowObject) obj);
        } else if (obj instanceof JetRptNewTable) {
            return ((JetRptNewTable) obj).getTableCells().elements();
        }
        return new Vector();
    }

    private JetRptTableRowObject addFooterRow(TableRelatedData data, JetRptObject owner, FooterInfo info,
            TableContents contents, boolean mergeGroupRow) {
        JetRptNewTable table = data.table;
        JetRptTableRowObject row = null;
        if (owner instanceof JetRptNewTable) {
            // Footers mirror headers, with kind 1 for the table and 4 for a group.
            row = getChangeByBLName(owner, 1, getBindDataName(null, 1), table.getDefaultRowHeight());
        } else if (owner instanceof JetRptTableGroup) {
            row = getChangeByBLName(owner, 4, getBindDataName(owner, 4), table.getDefaultRowHeight());
        }
        applyPropertyValues(row, info.getProperties(), info.getMarks(), info.getFlags(), false);
        getGroupPanelBelongsto(table, getGroupLevel(table).indexOf(row), info.getHeight());
        placeRowFields(data, row, info.getDisplayInfos(), contents, mergeGroupRow);
        return row;
    }

    private void addDetailRow(TableRelatedData data, JetRptObject owner, DetailInfo info, TableContents contents) {
        JetRptNewTable table = data.table;
        // Detail rows always use kind 2 and a bind name built without an owner.
        JetRptTableRowObject changeByBLName = getChangeByBLName(owner, 2, getBindDataName(null, 2),
                table.getDefaultRowHeight());
        applyPropertyValues(changeByBLName, info.getProperties(), info.getMarks(), info.getFlags(),
                false);
        getGroupPanelBelongsto(table, getGroupLevel(table).indexOf(changeByBLName), info.getHeight());
        placeRowFields(data, changeByBLName, info.getDisplayInfos(), contents, false);
    }

    private void placeRowFields(TableRelatedData data, JetRptTableRowObject row, Vector fields, TableContents contents,
            boolean mergeGroupRow) {
        // Horizontal and vertical tables place fields by different routines, and the flag is read
        // on each call.
        if (data.table.horizontal.get()) {
            placeHorizontalRowFields(data, row, fields, contents, mergeGroupRow);
        } else {
            placeVerticalRowFields(data, row, fields, contents, mergeGroupRow);
        }
    }

    // Places the display fields into the cells of a row of a horizontal table.
    private void placeHorizontalRowFields(TableRelatedData data, JetRptTableRowObject row, Vector fields, TableContents contents,
            boolean mergeGroupRow) {
        int fieldCount = fields.size();
        // Column set-up runs before the row's cells are read and before the column counts are
        // taken, so both see any columns appended for these fields.
        createFieldColumns(data.table, fields, contents);
        Vector cells = getRowCells(row);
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
        int groupCount = contents.groups.size();
        int leftCount = contents.maxDisplayCount;
        int rightCount = contents.summaryFlag;
        int total = groupCount + leftCount + rightCount;
        int[] columnCounts = countColumnsByKind(data.table);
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
                field = createInfoSystemField(data, info);
            } else {
                field = createFieldFromInfo(info);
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
                setPropertyValue(field.y, String.valueOf(0), false);
                addField((JetRptTableCell) cells.elementAt(cellIndex), field);
            } else {
                if (unmerged) {
                    setPropertyValue(field.y, String.valueOf(0), false);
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
    private void placeVerticalRowFields(TableRelatedData data, JetRptTableRowObject row, Vector fields, TableContents contents,
            boolean mergeGroupRow) {
        // Fields sharing a y value are handled as one line. Columns are set up line by line before
        // the cells are read.
        IntKeyHashtable fieldsByY = groupFieldsByY(fields);
        createColumnsByLine(data.table, fieldsByY, contents);
        Vector cells = getRowCells(row);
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
        int groupCount = contents.groups.size();
        int leftCount = contents.maxDisplayCount;
        int rightCount = contents.summaryFlag;
        int total = groupCount + leftCount + rightCount;
        int[] columnCounts = countColumnsByKind(data.table);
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
                    field = createInfoSystemField(data, info);
                } else {
                    field = createFieldFromInfo(info);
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
                    setPropertyValue(field.x, String.valueOf(0), false);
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
                        setPropertyValue(field.x, String.valueOf(offset), false);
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
                            setPropertyValue(field.x, String.valueOf(0), false);
                        }
                        addField((JetRptTableCell) cells.elementAt(refClmIndex), field);
                    }
                    placed.add(field);
                }
            }
        }
    }

    private void createColumnsByLine(JetRptNewTable table, IntKeyHashtable fieldsByY, TableContents contents) {
        IntVector keys = fieldsByY.keys();
        for (int index = 0; keys != null && index < keys.size(); index++) {
            createFieldColumns(table, (Vector) fieldsByY.get(keys.elementAt(index)), contents);
        }
    }

    // Creates the columns the display fields refer to and binds the fields' names to the existing ones.
    private void createFieldColumns(JetRptNewTable table, Vector fields, TableContents contents) {
        int groupCount = contents.groups.size();
        int leftCount = contents.maxDisplayCount;
        int rightCount = contents.summaryFlag;
        int total = groupCount + leftCount + rightCount;
        int[] columnCounts = countColumnsByKind(table);
        int summaryColumns = columnCounts[2];
        int detailColumns = columnCounts[1];
        int groupColumns = columnCounts[0];
        int otherColumns = columnCounts[3];
        int columnNum = table.getColumNum();
        boolean append = true;
        boolean showNames = !contents.firstGroupColumn;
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
                                !((GroupInfo) contents.groups.elementAt(columnIndex)).isCreateGroupColumn());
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
                            !((GroupInfo) contents.groups.elementAt(refClmIndex)).isCreateGroupColumn());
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
                Object firstParent = contents.details.size() > 0 ? contents.details.elementAt(0) : null;
                // A detail column is named only by a field whose parent equals the first entry of
                // contents.details, and only while it has no binding.
                if (firstParent != null && column instanceof JetRptTableDetailColumn && info.getParent() != null
                        && info.getParent().equals(firstParent)
                        && (column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)) {
                    column.setBindDataName(fieldName);
                }
            }
        }
    }

    // Counts the table's columns by kind: group, detail, summary and other.
    private int[] countColumnsByKind(JetRptNewTable table) {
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
    private IntKeyHashtable groupFieldsByY(Vector fields) {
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
	
	/**
	 * create a flow system field and set the display field info's properties to it
	 * @param tableRelatedData
	 * @param fieldInfo
	 * @return JetRptSystemField
	 */
	private JetRptSystemField createInfoSystemField(TableRelatedData tableRelatedData, DisplayFieldInfo fieldInfo) {
		JetRptSystemField systemField = createFlowSystemField();
		// A null field info yields a plain flow system field with no width or properties applied.
		if (fieldInfo != null) {
			getColumWidth(tableRelatedData, fieldInfo.getBLName(), fieldInfo.getFieldName(), fieldInfo.getDisplayName(),
					systemField, fieldInfo.getProperties(), fieldInfo.getMarks(), fieldInfo.getFlags());
		}
		return systemField;
	}
	
	private JetRptSystemField createFlowSystemField() {
		JetRptSystemField systemField = this.simpleComponentLogic.createSystemField(9);
		systemField.position.set(EnumerationConstant.FLOW_POSITION[2]);
		return systemField;
	}
	
	/**
	 * create jet field according to display field info ,and setProperties to jetField
	 * @param field
	 * @return JetRptField
	 */
	private JetRptField createFieldFromInfo(DisplayFieldInfo field) {
		String displayName = field.getDisplayName();
		String columnName = field.getFieldName();
		String blColumnName = "";
		JetRptField jetField =null;
		// A label has no column of its own, so its display name serves as the column name and is
		// not set again as display name.
		if(field.getFieldType()==9){
			//label冲column中拿displayname
			blColumnName = displayName;
		}else{
			blColumnName = columnName;
		}
		jetField = 
			this.simpleComponentLogic.createSimpleField(blColumnName,field.getBLName(),field.getFieldType(),field.getRenderType());
		if(field.getFieldType()!=9){
			jetField.setDisplayName(field.getDisplayName());
		}
		
		setPropertyValue(jetField.width,String.valueOf(field.getWidth()),false);
		setPropertyValue(jetField.height,String.valueOf(field.getHeight()),false);
		setPropertyValue(jetField.x,String.valueOf(field.getX()),false);
		setPropertyValue(jetField.y,String.valueOf(field.getY()),false);
		applyPropertyValues(jetField,field.getProperties(),field.getMarks(),field.getFlags(),false);
		// Only a summary with a non-blank break field gets gotoDetail set. A null or
		// whitespace-only break name leaves it unchanged.
		if(field.isSummary()){
			String breakCondition = field.getBreakFieldName();
			if(breakCondition!=null&&breakCondition.trim().length()!=0){
				jetField.gotoDetail.set(true);
			}
		}
		return jetField;
	}
	
	private void applyDetailColumns(TableRelatedData tableRelatedData,JetRptTableRowObject curRowObject,Vector newFieldInfos,int startPos,boolean hiddenColumn) {
		IReport report = tableRelatedData.report;
		JetRptNewTable table = tableRelatedData.table;
		JetRptField jetFiled = null;
		//存放新加列产生的field和title field
		Vector newFields = new Vector();
		//存放已处理过的列所在的Cell
		Vector dbGroupFields = new Vector();
		int rowIndex = table.getRowIndex(curRowObject);
		int length = newFieldInfos.size();
		DisplayFieldInfo fieldInfo;
		DataSet dataSet = this.getUsedDataSet(table);
		// rx is where the next new column goes. It starts at the column of the first template
		// field still kept, or after the last column when none is kept. It moves right after each
		// insert and jumps to the end of every existing field's cell.
		int rx = -1;
		
		//模板中的field，以instName为key
		Hashtable hashtable = this.mapDetailFieldsByName(curRowObject);
		Vector boldVector = this.collectInstNames(newFieldInfos);
		Vector dbFields = this.findBoundFields(curRowObject, boldVector);
		Vector<JetRptField> orderedFields = new Vector(); 
		if(dbFields.size()>0){
			JetRptTableCell table_Cell = this.getTableGrid((JetObject)dbFields.get(0));
			rx = table_Cell.getXIndex();
		}else{
			rx = table.getColumNum();
		}
		
		for (int i = 0; i < length; i++) {
			fieldInfo = (DisplayFieldInfo) newFieldInfos.elementAt(i);
			
			//跳过条件文本和条件值
			if(fieldInfo.getFieldType()==9 ||
					fieldInfo.getFieldType()==37){
				continue;
			}

			if(fieldInfo.getActionStatus()==1){
				//新加的field：取其前后已有field所在的列
				int maxRxOffsetToAdd = this.findPreviousFieldColumn(newFieldInfos, i-1, hashtable);
				int minRxOffsetToAdd = this.findNextFieldColumn(newFieldInfos, i+1, hashtable);
				
				// A new column is opened when no existing field follows (min is -1) or the
				// following field lies right of the preceding one; with no preceding field max is
				// -1, so any found follower also opens a column. Equal indexes mean both
				// neighbours share a column, so the field joins that cell instead. If the follower
				// lies left of the preceding field, nothing is added.
				if(minRxOffsetToAdd==-1||minRxOffsetToAdd>maxRxOffsetToAdd){
					String colName = fieldInfo.getFieldName();
					//非原形数据集使用业务名
					if (dataSet.getDataResourceType() != 0) {
						colName = fieldInfo.getBLName();
					}
					this.fillDefaultFieldFormats(dataSet,report, fieldInfo);
					jetFiled = this.createFieldFromInfo(fieldInfo);
					JetRptField jetTitle = null;
					Object attachingPlace = fieldInfo.getTitleAttachingPlace();
					// The title attaching place is the field itself when there is no title. The
					// title copies the field's size and position and is only built when it
					// attaches to a HeaderInfo.
					if (attachingPlace != fieldInfo) { // 有标题
						DisplayFieldInfo fieldInfoTitle = new DisplayFieldInfo(null,null, fieldInfo.getDisplayName(),null,
								fieldInfo.getWidth(), fieldInfo.getHeight(),fieldInfo.getX(), fieldInfo.getY());
						fieldInfoTitle.setFieldType(9);
						Hashtable tempFiledProperty = this.insertColumn(fieldInfo);
						fieldInfoTitle.setProperties(tempFiledProperty);
						if (attachingPlace instanceof HeaderInfo) {
							jetTitle = this.createFieldFromInfo(fieldInfoTitle);
						}
					}
					
					JetRptTableColumn column = this.getAdvOption(table, rx,true,fieldInfo.getWidth(), 1,colName,false,false);
					newFields.addAll(this.getHeaderInfo(column));
					
					//title加到表头，field加到明细
					this.addTitleAndField(table, rx, jetFiled, jetTitle);
					newFields.add(jetFiled);
					newFields.add(jetTitle);  
					// With hiddenColumn false the column is always made visible, even if an
					// earlier pass hid it.
					if(hiddenColumn){
						int index = 0;
						Vector rHeaders = this.getHeaders(column);
						
						for(index = 0;index<rHeaders.size();index++){
							JetRptTableCell temp = (JetRptTableCell)rHeaders.elementAt(index);
							JetContainable col = temp.getParent();
							//表头、表尾、明细中的Cell和空Cell不计
							if(!(col instanceof JetRptTableHeader) &&
									!(col instanceof JetRptTableFooter) &&
									!(col instanceof JetRptTableDetail) &&
									temp.getChildren().size() != 0){
								break;
							}
						}
						//没有含内容的Cell时隐藏该列
						if(index == rHeaders.size()){
							column.setInvisible(true);
						}
					}else{
						column.setInvisible(false);
					}
					//向后移动一列。
					rx++;
				}else if(minRxOffsetToAdd==maxRxOffsetToAdd){
					//前后field在同一列时，直接加到该列当前行的Cell中
					jetFiled = this.createFieldFromInfo(fieldInfo);
					basicComponentLogic.add(this.getTableCell(table, rowIndex, maxRxOffsetToAdd), jetFiled);
				}
			}else if(fieldInfo.getActionStatus()==2){
				jetFiled = (JetRptField) hashtable.get(fieldInfo.getInstName()); 
				// Fields marked 2 must already be in the template. A missing one is logged and
				// skipped, and rx keeps its value.
				if(jetFiled==null){
					JRLog.trace(6, new Exception("GroupInfo operation is not to add, "
							+fieldInfo.toString()+" .Template has no corresponding field."));
					continue;
				}
				
				JetRptTableCell tableGrid = this.getTableGrid(jetFiled);
				if (tableGrid != null ) {
					fieldInfo.setRefClmIndex(tableGrid.getXIndex());
				}
				
				if (jetFiled instanceof JetRptDBField || jetFiled instanceof JetRptParameterField) {
					// A changed SQL type resets format and alignment from the data source,
					// overwriting the user's values. New fields go through fillDefaultFormats
					// instead, which keeps values already set.
					if(fieldInfo.getSqlType()!=getTableGroup(tableRelatedData,jetFiled)){
						//原形数据集字段没有表达式
						String expression = "";
						JetUResourceEntity resEntity = null;
						if (dataSet.getDataResourceType() != 0) {
							String colName = fieldInfo.getBLName();
							BLNode refNode = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(),report, dataSet.getDataSourceName(), dataSet.getQueryName(),dataSet.getBlName(), dataSet.getDataResourceType(), colName);
							if (refNode != null ) {
								if(refNode instanceof DataElementInfo){
									resEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(),report, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), (DataElementInfo)refNode);
								}
								
								if(refNode instanceof MeasureInfo){
									//有表达式的项目
									expression = ((MeasureInfo)refNode).getAggFunction();
								}
							}							
						}else{
							resEntity = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName ()).getResourceByName(fieldInfo.getFieldName());
						}
						
						//按字段重新设置默认格式和对齐
						this.setDefaultFormats(fieldInfo,resEntity,expression);
					}
					
					if (jetFiled instanceof JetRptDBField) {
						((JetRptDBField) jetFiled).columnName.set(fieldInfo.getFieldName());
						((JetRptDBField) jetFiled).displayName.set(fieldInfo
								.getDisplayName());
						((JetRptDBField)jetFiled).blColumnName.set( fieldInfo.getBLName());
					} else {
						((JetRptParameterField) jetFiled).param.set(fieldInfo.getFieldName());
						((JetRptParameterField) jetFiled).displayName.set(fieldInfo.getDisplayName());
					}
					
					this.applyPropertyValues(jetFiled,fieldInfo.getProperties(), fieldInfo.getMarks(),fieldInfo.getFlags(),true);
					
					JetRptTableCell tc = this.getTableGrid(jetFiled);
					if(tc instanceof JetRptTableCell){
						JetRptTableColumn tColumn = table.getTableColumn(((JetRptTableCell)tc).getXIndex());
						if(tColumn instanceof JetRptTableDetailColumn){
							String tempBindDataName = fieldInfo.getFieldName();
							//普通field和BL节点field之间的切换
							if (dataSet.getDataResourceType() != 0) {
								tempBindDataName = fieldInfo.getBLName();
							}
							((JetRptTableDetailColumn)tColumn).setBindDataName(tempBindDataName);
							this.setHeaderCellText(table,((JetRptTableCell)tc).getXIndex(),fieldInfo);
						}
					}
				}
				orderedFields.add(jetFiled);
				// The field sits further right in the template than its place among the fields
				// handled so far, so all columns its cell spans are shifted left to rx. dbFields
				// is rebuilt afterwards because the move changes every later index.
				if(dbFields.indexOf(jetFiled)>orderedFields.indexOf(jetFiled)){
					//将field所在的列移到当前位置
					JetRptTableCell dbTableCell = this.getTableGrid(jetFiled);
					// One entry per spanned column, e.g. a cell at xIndex 4 spanning 2 gives {4,
					// 5}.
					int[] columnTo = new int[dbTableCell.getColNum()];
					for(int j = 0; j < dbTableCell.getColNum();j++){
						columnTo[j] = dbTableCell.getXIndex()+j;
					}
					moveColumns(table,columnTo,dbTableCell.getXIndex()-rx,true);
					dbFields = this.findBoundFields(curRowObject, boldVector);
				}
				
				JetRptTableCell cell = findTemplateFieldCell(fieldInfo, hashtable);
				if(cell !=null){
					rx = cell.getXIndex()+cell.getColNum();
				}else{
					JRLog.trace(6, new Exception("Can not find table cell, check table structure."));
					// rx of -1 makes the next column move use the cell's own index as its offset.
					rx=-1;
				}
			}else{
				jetFiled =  (JetRptField) hashtable.get(fieldInfo.getInstName());
				if(jetFiled!=null){
					if(fieldInfo.isDataMatch()||fieldInfo.getOldFieldName()!=null){
						jetFiled.setDisplayName(fieldInfo.getDisplayName());
						if(tableRelatedData.tableEnv){
							JetRptTableCell tc = this.getTableGrid(jetFiled);
							if(tc!=null){
								//如果列已经处理过就跳过...
								if(dbGroupFields.contains(tc)){
									continue;
								}
								dbGroupFields.add(tc);
								JetRptTableColumn tColumn = table.getTableColumn(tc.getXIndex());
								if(tColumn instanceof JetRptTableDetailColumn){
									this.setHeaderCellText(table,tc.getXIndex(),fieldInfo);
								}
							}
						}
						
						orderedFields.add(jetFiled);
						if(dbFields.indexOf(jetFiled)>orderedFields.indexOf(jetFiled)){
							//将field所在的列移到当前位置
							JetRptTableCell dbTableCell = this.getTableGrid(jetFiled);
							int columnTo[] = new int[dbTableCell.getColNum()];
							for(int j = 0; j < dbTableCell.getColNum();j++){
								columnTo[j] = dbTableCell.getXIndex()+j;
							}
							moveColumns(table,columnTo,dbTableCell.getXIndex()-rx,true);
							dbFields = this.findBoundFields(curRowObject, boldVector);
						}
						JetRptTableCell cell = this.findTemplateFieldCell(fieldInfo, hashtable);
						if(cell !=null){
							rx = cell.getXIndex()+cell.getColNum();
						}else{
							JRLog.trace(6, new Exception("Can not find table cell, check table structure."));
							rx=-1;
						}
					}else{
						this.removeField(jetFiled);
					}
				}
			}
		}
		
		//删去不在模板中的field
		Enumeration hFiled = hashtable.keys();
		//存放dbfield所在的所有列
		Vector rxs = new Vector();
		while(hFiled.hasMoreElements()){
			String key = (String) hFiled.nextElement();
			Object value = hashtable.get(key);
			// A template data or parameter field whose key is not among the requested names is
			// dropped here. Other template objects are never removed by this pass.
			if(((value instanceof JetRptDBField)||(value instanceof JetRptParameterField)) 
				&& !boldVector.contains(key)
				){
				JetRptTableCell tableGrid = this.getTableGrid((JetRptField) value);
				
				if(tableGrid instanceof JetRptTableCell){
					JetRptTableColumn tableColumn = table.getTableColumn(((JetRptTableCell)tableGrid).getXIndex());
					// Removing a group or summary column would drop its grouping or totals, so
					// only the stray field is deleted there.
					if(tableColumn instanceof JetRptTableGroupColumn ||
							tableColumn instanceof JetRptTableSummaryColumn){
						//分组列和统计列只删除field
						this.removeField((JetRptField) value);
					}else{
						rx = ((JetRptTableCell)tableGrid).getXIndex();
						// rx is boxed to an Integer here, so the check matches the values stored
						// below and each column is queued once.
						if(!rxs.contains(rx)){
							rxs.add(Integer.valueOf(rx));
						}
					}
				}
			}
		}

		//删除detail中多余的列
		Integer[] temps = (Integer[])rxs.toArray(new Integer[0]);
		//从小到大的序列
		Arrays.sort(temps);
		//从大到小进行删除
		for(int i = temps.length -1 ;i>=0;i--){
			removeColumn(table,temps[i].intValue());
		}
		this.getSumOnFieldName(table,newFields);
	}

	/**
	 * find the table cell holding the template field of the display field info
	 * @param fieldInfo
	 * @param hashtable
	 * @return the cell, or null if the template has no such field
	 */
	private JetRptTableCell findTemplateFieldCell(DisplayFieldInfo fieldInfo,Hashtable hashtable){
		JetRptField jetFiled = (JetRptField) hashtable.get(fieldInfo.getInstName());
		if(jetFiled==null){
			 JRLog.trace(6, new Exception("GroupInfo operation is not to add, "
					  +fieldInfo.toString()+" .Template has no corresponding field."));
			 return null;
		}else{
			return this.getTableGrid(jetFiled);
		}
	}
		
	private void fillDefaultFieldFormats(DataSet dataSet, IReport report,DisplayFieldInfo cur) {
		String columnName = cur.getFieldName();
		JetUResourceEntity resEntity = null;
		String expression = null;
		// A data resource type of 0 looks the column up directly in the data source by field name.
		// Other types resolve the BL name to a node. A MeasureInfo node supplies its aggregate
		// function as the expression, and any other node leaves the resource entity null.
		if (dataSet.getDataResourceType() != 0) {
			String colName = cur.getBLName();
			BLNode refNode = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(),report, dataSet.getDataSourceName(), dataSet.getQueryName(),dataSet.getBlName(), dataSet.getDataResourceType(), colName);
			if (refNode != null ) {
				if(refNode instanceof DataElementInfo){
					resEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(),report, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), (DataElementInfo)refNode);
				}
				
				if(refNode instanceof MeasureInfo){
					//有表达式的项目
					expression = ((MeasureInfo)refNode).getAggFunction();
				}
			}							
		}else{
			resEntity = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName ()).getResourceByName(columnName);
		}
		fillDefaultFormats(cur,resEntity,expression);	
	}

	private void applyDefaultFieldStyle(DataSet dataSet ,IReport report,String series,String name,JetRptField jetField ){
		String expression = null;
		String columnName = series;
		JetUResourceEntity resEntity = null;
		// Same lookup as fillDefaultFieldFormats, but series names the data source column and name
		// the BL element. The resulting style is written straight onto jetField.
		if (dataSet.getDataResourceType() != 0) {
			BLNode refNode = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(),report, dataSet.getDataSourceName(), dataSet.getQueryName(),dataSet.getBlName(), dataSet.getDataResourceType(), name);
			if (refNode != null ) {
				if(refNode instanceof DataElementInfo){
					resEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(),report, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), (DataElementInfo)refNode);
				}
				
				if(refNode instanceof MeasureInfo){
					//有表达式的项目
					expression = ((MeasureInfo)refNode).getAggFunction();
				}
			}							
		}else{
			resEntity = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName ()).getResourceByName(series);
		}
		ObjectLogicFactory.getDataSetLogic().setFieldStyle(resEntity,expression,jetField);
	}
	
	/**
	 * delete a field from its container
	 * @param jetField
	 * @return
	 */
	private JetObject removeField(JetObject jetField) {
		JetContainable realParent = jetField.getParent();
		// A field inside a paragraph is removed by deleting its replace element from the
		// paragraph, not by detaching the field alone.
		if (realParent instanceof JetRptParaReplaceElement) {
			//段落内的字段处理
			return ObjectLogicFactory.getParagraphLogic().deleteParagraphReplaceElement((JetRptParagraph)((JetObject)realParent).getParent(),(JetRptParaReplaceElement)realParent);
		}
		return basicComponentLogic.remove(jetField);
	}
	/**
	 * add the title to the table header and the field to the table detail at the given column
	 * @param table
	 * @param rx
	 * @param jetField
	 * @param jetVtitle
	 * @return Vector of the added objects
	 */
	private Vector addTitleAndField(JetRptNewTable table,int rx,JetObject jetField,
			JetObject jetVtitle){
		Vector fields = new Vector();
		
		int rowNum = table.getRowNum();
		int rowIndex = 0;
		int headerIndex = -1,footerIndex = -1;
		JetRptTableRowObject rowObject = table.getTableRowObj(rowIndex);
		JetObject jetObject = null;
		//find header and detail index
		while(rowIndex<rowNum){
			if(rowObject instanceof JetRptTableHeader){
				headerIndex = rowIndex;
			}else if(rowObject instanceof JetRptTableDetail){
				footerIndex = rowIndex;
				break;
			}
			rowIndex++;
			rowObject = table.getTableRowObj(rowIndex);
		}
		
		//add title to header
		if(jetVtitle!=null&&headerIndex!=-1){
			jetObject = this.addToCellAndFitRow(table, headerIndex,rx, jetVtitle);
			if(jetObject!=null&&!fields.contains(jetObject)){
				fields.add(jetObject);
			}
		}
		//add field to detail
		if(jetField!=null&&footerIndex!=-1){
			jetObject = this.addToCellAndFitRow(table, footerIndex, rx, jetField);
			if(jetObject!=null&&!fields.contains(jetObject)){
				fields.add(jetObject);
			}
		}
		
		return fields;
		
	}
	
	/**
	 * 注意返回值
	 * @param table
	 * @param cy
	 * @param rx
	 * @param jetField
	 * @return
	 */
	private JetObject addToCellAndFitRow(JetRptNewTable table,int cy,int rx, JetObject jetField){
		// Returns the object passed in, not the cell. The row only ever grows to fit it and never
		// shrinks.
		JetRptTableCell cell = this.getTableCell(table, cy, rx);
		if(jetField instanceof JRObjectTemplate){
			this.addField(cell, (JRObjectTemplate)jetField);
			//jetFile's height
			int jetFileHeight = ((JRObjectTemplate) jetField).height.getUnit();
			// In horizontal tables the field's width runs along the row height.
			if(table.horizontal.get()){
				jetFileHeight = ((JRObjectTemplate) jetField).width.getUnit();
			}

			//grow the row to fit the field
			if(jetFileHeight > cell.height.getUnit()){
				setRowHeight(table,cy,jetFileHeight,false);
			}
		}

		return jetField;
	}
	/**
	 * find the column of the next existing field from location on
	 * @param rangeInfo
	 * @param location
	 * @param hashtable
	 * @return column index, or -1
	 */
	private int findNextFieldColumn(Vector rangeInfo,int location,Hashtable hashtable){
		int rxValue = -1;
		// Labels, types 37 and other new fields are skipped, since none has a cell yet. The search
		// stops at the first existing field: if it is not in the template, -1 is returned rather
		// than looking further.
		for(int i = location; i < rangeInfo.size();i++){
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo)rangeInfo.elementAt(i);
			if(fieldInfo.getFieldType()==9 ||
			   fieldInfo.getFieldType()==37){
				continue;
			}else if(fieldInfo.getActionStatus()==1){
				continue;
			}else{
				JetRptTableCell cell = this.findTemplateFieldCell(fieldInfo, hashtable);
				if(cell==null){
					return -1;
				}else{
					return cell.getXIndex();
				}
			}
		}
		
		return rxValue;
	}
	/**
	 * find the column of the previous existing field from location back
	 * @param rangeInfo
	 * @param location
	 * @param hashtable
	 * @return column index, or -1
	 */
	private int findPreviousFieldColumn(Vector rangeInfo,int location,Hashtable hashtable){
		int rxValue = -1;
		// Mirror of findNextFieldColumn, searching backwards from location. Location -1 returns -1
		// at once.
		for(int i=location;i>=0;i--){
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo)rangeInfo.elementAt(i);
			if(fieldInfo.getFieldType()==9 ||
			   fieldInfo.getFieldType()==37){
				continue;
			}else if(fieldInfo.getActionStatus()==1){
				continue;
			}else{
				JetRptTableCell cell = this.findTemplateFieldCell(fieldInfo, hashtable);
				if(cell==null){
					return -1;
				}else{
					return cell.getXIndex();
				}
			}
		}
		return rxValue;
	}
	/**
	 * set default format and alignment of the field DisplayInfo
	 * @param dFieldInfo
	 * @param resEntity
	 * @param expression
	 */
	private void setDefaultFormats(DisplayFieldInfo dFieldInfo,JetUResourceEntity resEntity,
			String expression){
		//取Format
		dFieldInfo.setProperty(PropertyNameConstant.getNameByID(800),
				ObjectLogicFactory.getDataSetLogic().getDefaultFormat(resEntity,expression));
		//hAlign
		dFieldInfo.setProperty(PropertyNameConstant.getNameByID(979),
				ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(resEntity,expression));
		//vAlign
		dFieldInfo.setProperty(PropertyNameConstant.getNameByID(1760),
				ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(resEntity,expression));
	}
	/**
	 * Only fills properties that are still null, so values set on the field info survive.
	 * setDefaultFormats overwrites all three unconditionally.
	 */
	private void fillDefaultFormats(DisplayFieldInfo dFieldInfo,JetUResourceEntity resEntity,
			String expression){
		//取Format
		if(dFieldInfo.getProperty(PropertyNameConstant.getNameByID(800))==null)
			dFieldInfo.setProperty(PropertyNameConstant.getNameByID(800),
				ObjectLogicFactory.getDataSetLogic().getDefaultFormat(resEntity,expression));
		//hAlign
		if(dFieldInfo.getProperty(PropertyNameConstant.getNameByID(979))==null)
			dFieldInfo.setProperty(PropertyNameConstant.getNameByID(979),
				ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(resEntity,expression));
		//vAlign
		if(dFieldInfo.getProperty(PropertyNameConstant.getNameByID(1760))==null)
			dFieldInfo.setProperty(PropertyNameConstant.getNameByID(1760),
				ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(resEntity,expression));
	}

    /**
     * Applies the display field infos to the detail row. Action status 1 adds a new field and 2
     * rebinds an existing one. Any other status may pass the existing field to removeField.
     */
    private void applyStyle(TableRelatedData trd, JetRptTableRowObject row, Vector fields) {
        JetRptNewTable table = trd.table;
        IReport report = trd.report;
        int count = fields.size();
        DataSet currDataSet = getUsedDataSet(table);
        Hashtable componentHash = mapDetailFieldsByName(row);

        // New fields are stacked below the lowest existing field in the first detail cell.
        int detailY = getDetailFieldsBottom(row);
        // Holds the instance names of all listed fields. The loop after the main loop uses it to
        // find existing fields that were not listed.
        Vector boldFields = collectInstNames(fields);
        for (int i = 0; i < count; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(i);

            // field types 9 and 37 are not placed in the detail row
            if (info.getFieldType() == 9
                    || info.getFieldType() == 37) {
                // Keeping the name here stops the loop after the main loop from passing this field
                // to removeField.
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
                fillDefaultFormats(info, resource, defaultAggFunction);
                JetRptField field = createFieldFromInfo(info);
                setPropertyValue(field.y, String.valueOf(detailY), false);
                detailY += field.height.getUnit();
                // New fields always go into the first detail cell, so the row must have at least
                // one.
                addField((JetRptTableCell) getRowCells(row).elementAt(0), field);
                int fieldLow = field.height.getUnit() + field.y.getUnit();
                if (row.height.getUnit() < fieldLow) {
                    // Table height grows by the same amount as the row, and it is computed from
                    // the old row height, so this call must run before the row height is updated.
                    // Example: table 100, row 20 and field bottom 35 give table 115 and row 35.
                    setPropertyValue(table.height,
                            String.valueOf(table.height.getUnit() + fieldLow
                                    - row.height.getUnit()), true);
                    setPropertyValue(row.height, String.valueOf(fieldLow), true);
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
                        setDefaultFormats(info, resource, defaultAggFunction);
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
                    applyPropertyValues(field, info.getProperties(), info.getMarks(), info.getFlags(), true);
                }
                continue;
            }
            // A field with any other action status reaches removeField only as a plain display
            // field. It must not be data-matched or a summary, must have no old field name, and
            // must not be of type 9 or 37.
            JetRptField field = (JetRptField) componentHash.get(instName);
            if (field != null
                    && !info.isDataMatch()
                    && info.getOldFieldName() == null
                    && !info.isSummary()
                    && info.getFieldType() != 9
                    && info.getFieldType() != 37)
                removeField(field);
        }
        // Any DB or parameter field in the row whose instance name is not in fields also goes to
        // removeField, so fields missing from the list are handled too.
        Enumeration enume = componentHash.keys();
        while (enume.hasMoreElements()) {
            String key = (String) enume.nextElement();
            Object object = componentHash.get(key);
            if ((object instanceof JetRptDBField || object instanceof JetRptParameterField) &&
                    !boldFields.contains(key))
                removeField((JetRptField) object);
        }
    }

    /**
     * Returns the largest y + height among text, DB, parameter and system fields in the first
     * detail cell. Returns 0 when the row has no detail cells or no such fields. Example: fields
     * at y 10 height 20 and y 40 height 15 give 55.
     */
    private int getDetailFieldsBottom(JetRptTableRowObject row) {
        int result = 0;
        Vector detailCells = getRowCells(row);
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
                result.addAll(getParagraphObjects((JetRptParagraph) o));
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
    private Hashtable mapDetailFieldsByName(JetRptTableRowObject row) {
        Hashtable componentHash = new Hashtable();
        Vector detailCells = getRowCells(row);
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
    private Vector findBoundFields(JetRptTableRowObject row, Vector fieldNames) {
        Vector fields = new Vector();
        Vector detailCells = getRowCells(row);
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

    private Vector collectInstNames(Vector fields) {
        Vector result = new Vector();
        for (int i = 0; i < fields.size(); i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(i);
            if (info.getInstName() != null)
                result.add(info.getInstName());
        }
        return result;
    }

    private void applyPropertyValues(JetRptObject rptObj, Hashtable values, Hashtable marks,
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
    private void copyPropertyValues(JetRptObject rptObj, Hashtable values,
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
        applyPropertyValues(field, values, types, null, repaint);
    }

    private JetRptTableGroup createTableGroup() {
        JetRptTableGroup newRow = new JetRptTableGroup();
        newRow.setEditable();
        return newRow;
    }

    private JetRptTableGroup applyGroupInfo(JetRptTableGroup sourceRow, GroupInfo group) {
        // Group properties are applied without repaint; the view is updated through
        // refreshProperties at the end.
        applyPropertyValues(sourceRow, group.getProperties(), null, null, false);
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
            clearSpecifiedGroups(sourceRow);
            applyAdvanceOption(sourceRow, group.getAdvOption());
        } else if (group.getGroupType() == 2) {
            resetSelectOption(sourceRow);
            applySpecifiedOption(sourceRow, group.getSpecOption());
        } else {
            String aOrder = GroupConstant.getStringForOrder(group.getSortType());
            sourceRow.groupOrder.set(aOrder);
            sourceRow.groupType.set(0);
            clearSpecifiedGroups(sourceRow);
            applyAdvanceOption(sourceRow, group.getAdvOption());
        }

        sourceRow.setSpecialFunction(group.getSpecialFunction());
        Vector groupFilterInfos = group.getGroupFilterInfos();
        int size = groupFilterInfos.size();
        for (int i = 0; i < size; i++) {
            FilterInfo gFilter = (FilterInfo) groupFilterInfos
                    .get(i);
            JetRptGroupFilter filter = createGroupFilter(gFilter);
            basicComponentLogic.add(sourceRow, filter);
        }
        applyGroupFieldInfo(sourceRow, group);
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
        refreshProperties(updated);
        applyGroupRowInfos(sourceRow, group);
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
            setHeaderCellText(table, columnIndex, group.getGroupFieldInfo());
        }
    }

    private void setHeaderCellText(JetRptNewTable table, int exColumnIndex,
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
            setPropertyValue(
                    ((JetRptTextField) child).displayName, text, true);
            setPropertyValue(((JetRptTextField) child).text, text, true);
            break;
        }
    }

    private void applyGroupRowInfos(JetRptTableGroup newGroup, GroupInfo group) {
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
    private void applyGroupFieldInfo(JetRptTableGroup sourceRow, GroupInfo group) {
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
    private void applyTableSelectOption(JetRptNewTable table, AdvanceOption option) {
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
        refreshProperties(updated);
    }

    /**
     * Pushes each property to the view on the object that owns it.
     */
    private void refreshProperties(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            JetProperty property = (JetProperty) list.elementAt(i);
            ObjectLogicFactory.getViewLogic().setProperty(
                    (JetRptObject) property.getParent(), property);
        }
    }

    private void applyAdvanceOption(JetRptGroupPanel row, AdvanceOption option) {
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

    private void resetSelectOption(JetRptGroupPanel row) {
        row.othersName.set("");
        row.selectType.set(new Integer(0));
        // The override is cleared only when selectN was changed by another source. The count and
        // start position are always set to -1.
        if (row.selectN.isChangeByOther())
            row.selectN.setChangeByObject(null);
        row.selectN.set(-1);
        row.selectStartPosition.set(-1);
    }

	/**
	 * A null option leaves the panel untouched. Descs with no operands add no count entry, and
	 * operators without a presentation name add nothing, so the spec lists need not line up one
	 * entry per group name.
	 */
	private void applySpecifiedOption(JetRptGroupPanel gp, SpecifieldOption op) {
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
	private void clearSpecifiedGroups(JetRptGroupPanel gp) {
		gp.specNames.clear();
		gp.specOperators.clear();
		gp.specOpNum.clear();
		gp.specOprands.clear();
	}
	private JetRptGroupFilter createGroupFilter(FilterInfo fi) {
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
	private void createRowsAndGroups(TableRelatedData trd, JetRptNewTable table, JetRptObject parent, Vector details, TableContents tc) {
		Vector dV = new Vector();
		Vector gV = new Vector();
		Vector groupheaders = new Vector();
		Vector groupfooters = new Vector();
		splitDetailsAndGroups(details, dV, gV, groupheaders, groupfooters);

		//Dtail Info
		for(int i=0; i<dV.size(); i++) {
			addDetailRow(trd, parent, (DetailInfo)dV.elementAt(i), tc);
		}

		//Group Info;
		for (int i = 0; i < gV.size(); i++) {
			GroupInfo info = (GroupInfo) gV.elementAt(i);
			JetRptTableGroup grp = applyGroupInfo(createTableGroup(), info);
			//--------------------------------------
			//首先创建GroupInfo
			addGroupToParent(parent, grp);
			//--------------------------------------
			Vector vheader = (Vector) groupheaders.elementAt(i);
			Vector vfooter = (Vector) groupfooters.elementAt(i);
			for (int j = 0; j < vheader.size(); j++) {
				HeaderInfo hi = (HeaderInfo) vheader.elementAt(j);
				JetRptTableRowObject ro = addHeaderRow(trd, grp, hi, tc, !info.isCreateGroupColumn());
				if(hi.isVerticalToDetail()) ro.setInline(true);
			}

			//递归创建子GroupInfo
			createRowsAndGroups(trd, table, grp, info.getChildren(), tc);
			for (int j = 0; j < vfooter.size(); j++) {
				FooterInfo info1 = (FooterInfo) vfooter.elementAt(j);
				addFooterRow(trd, grp, info1, tc, !info.isCreateGroupColumn());
			}
		}
	}

	private JetRptSystemField addGroupNameField(TableRelatedData trd, JetRptTableGroup group, boolean isPanel,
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
			style = createFlowSystemField();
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
				applyPropertyValues(tf, insertElementAt(style), new Hashtable(), null, false);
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

	private void addGroupToParent(JetRptObject parent, JetRptTableGroup grp){
		if(parent instanceof JetRptNewTable){
			JetRptNewTable parentTable = (JetRptNewTable)parent;
			int changeByBL = getChangeByBL(getTable(parentTable).getTableGrid());
			basicComponentLogic.add(parentTable, grp, changeByBL);
		}else{
			basicComponentLogic.add((JetContainable)parent, grp);
		}
	}

	private void splitDetailsAndGroups(Vector hs, Vector details, Vector groups, Vector header, Vector footer) {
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

	private JetRptTableDetail findDetailRow(JetRptObject bto) {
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
		return createTableWithColumns(column, false);
	}

	private JetRptNewTable createTableWithColumns(int columns, boolean pan) {
		// Negative counts yield null. Zero yields a table with no columns.
		if (columns < 0) {
			return null;
		}

		JetRptNewTable table = createDefaultTable(pan);
		for (int i = 0; i < columns; i++) {
			getAdvOption(table, -1,
					true, table.getDefaultColumnWidth(), 3,
					null,
					true, false);
		}
		getMarks(table, false);
		setHeaderCellScopes(table);
		return table;
	}

	@Override
	public JetRptNewTable removeTable(JetRptNewTable container) {
		return (JetRptNewTable) basicComponentLogic.remove(container);
	}

	@Override
	public JetRptNewTable setHorizontal(JetRptNewTable container, boolean horizantal) {
		rotate(container);

		setHeaderCellScopes(container);
		return container;
	}
	private void rotate(JetRptNewTable container) {

		// toggle the orientation, then recompute column widths and row heights
		setPropertyValue(container.horizontal, String.valueOf(!container.horizontal.get()), true);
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
				Vector elements = getRowCells(to);
				int gridRow = getMaxCellWidth(elements);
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
						layoutObjects(children, true);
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
				Vector cells = getRowCells((JetRptTableGroupHeader) vec.elementAt(i));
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
						layoutObjects(tc.getChildren(), false);
					}
				}
			}
			applyColumnWidthsAndRowHeights(container, orderElement, dataElement);
		} else {
			int[] dataElement = null, orderElement = null;
			int sumColumn = container.getRowNum();
			int sumRow = container.getColumNum();
			dataElement = new int[sumRow];
			orderElement = new int[sumColumn];
			// This is the widest column width, 0 if the table has no columns. Any cell wider than
			// that gets its children laid out side by side.
			deleteGridRow = getMaxColumnWidth(container);
			for (int i = 0; i < sumColumn; i++) {
				JetRptTableRowObject to = getTableRow(container, i);
				Vector elements = getRowCells(to);
				for (int j = 0; j < elements.size(); j++) {
					JetRptTableCell tc = (JetRptTableCell) elements.elementAt(j);
					int maxRowsize = tc.height.getUnit()/tc.getColNum();
					for (int index = tc.getXIndex(); index < (tc.getXIndex() + tc.getColNum()); index++) {
						if(maxRowsize > dataElement[index]){
							dataElement[index] = maxRowsize;
						}
					}
					if(deleteGridRow < tc.width.getUnit()){
						layoutObjects(tc.getChildren(), false);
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
				Vector cells = getRowCells((JetRptTableGroupHeader)vec.elementAt(i));
				int panDeleteGridColumn = getMaxCellHeight(cells);
				for (int j = 0; j < cells.size(); j++) {
					JetRptTableCell tc = (JetRptTableCell)cells.elementAt(j);
					// The tallest inline panel cell is capped at 6000. When capped, that cell's
					// children are restacked vertically.
					if(panDeleteGridColumn > 6000) {
						panDeleteGridColumn = 6000;
						layoutObjects(tc.getChildren(), true);
					}
					int maxRowsize = panDeleteGridColumn/tc.getColNum();
					for (int index = tc.getXIndex(); index < (tc.getXIndex() + tc.getColNum()); index++) {
						if(dataElement[index] == 0){
							dataElement[index] = maxRowsize;
						}
					}
				}
			}
			applyColumnWidthsAndRowHeights(container, orderElement, dataElement);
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
				Vector childrens = getParagraphObjects((JetRptParagraph)obj);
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
	private void layoutObjects(Vector vect, boolean flag) {
		int maxRowsize = 0;
		for (int j = 0; j < vect.size(); j++) {
			Object obj = vect.elementAt(j);
			if(flag){
				if(obj instanceof JetRptParagraph){
					Vector childrens = getParagraphObjects((JetRptParagraph)obj);
					layoutObjects(childrens, flag);
				}else if(obj instanceof JRObjectTemplate){
					JRObjectTemplate set = (JRObjectTemplate)obj;
					setPropertyValue(set.x, String.valueOf(0), true);
					setPropertyValue(set.y, String.valueOf(maxRowsize), true);
					maxRowsize += set.height.getUnit();
				}
			}else {
				if(obj instanceof JetRptParagraph){
					Vector childrens = getParagraphObjects((JetRptParagraph)obj);
					layoutObjects(childrens, flag);
				}else if(obj instanceof JRObjectTemplate){
					JRObjectTemplate set = (JRObjectTemplate)obj;
					setPropertyValue(set.x, String.valueOf(maxRowsize), true);
					setPropertyValue(set.y, String.valueOf(0), true);
					maxRowsize += set.width.getUnit();
				}
			}
		}
	}
	/**
	 * dataElement becomes the column widths and orderElement the row heights. The group levels
	 * must supply at least one row object per orderElement entry.
	 */
	private void applyColumnWidthsAndRowHeights(JetRptNewTable container, int[] orderElement,
			int[] dataElement) {
		for (int i = 0; i < dataElement.length; i++) {
			setPropertyValue(container.getTableColumn(i).colWidth, String.valueOf(dataElement[i]), true);
		}

		Vector levels = getGroupLevel(container);
		for (int i = 0; i < orderElement.length; i++) {
			JetRptTableRowObject ro = (JetRptTableRowObject)levels.elementAt(i);
			setPropertyValue(ro.height, String.valueOf(orderElement[i]), true);
		}

		Vector vec = container.getTableCells().elements();
		for (int i = 0; i < vec.size(); i++) {
			JetRptTableCell tc = (JetRptTableCell)vec.elementAt(i);

			//设置高度
			int heightInt = 0;
			for (int ii = tc.getYIndex(); ii < tc.getYIndex() + tc.getRowNum(); ii++) {
				heightInt += container.getRowHeight(ii).getUnit();
			}
			setPropertyValue(tc.height, String.valueOf(heightInt), true);

			//设置宽度
			int widthInt = 0;
			for (int ii = tc.getXIndex(); ii < tc.getXIndex() + tc.getColNum(); ii++) {
				widthInt += container.getColumWidth(ii).getUnit();
			}
			setPropertyValue(tc.width, String.valueOf(widthInt), true);

			// Children are clamped only after the cell's new size is set, so they never exceed it.
			clampCellChildren(container, tc);
		}
	}
	private void clampCellChildren(JetRptNewTable container, JetRptTableCell tc) {
		Vector children = tc.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject)children.elementAt(i);
			if(obj instanceof JetRptParagraph){
				JetRptParagraph paragraph = (JetRptParagraph)obj;
				clampParagraphObjects(container, paragraph, tc.width.get(), tc.height.get());
			}else if(obj instanceof JRObjectTemplate){
				JRObjectTemplate set = (JRObjectTemplate)obj;
				clampObjectSize(container, set, tc.width.getUnit(), tc.height.getUnit());
			}
		}
	}
	private void clampParagraphObjects(JetRptNewTable container, JetRptParagraph paragraph, int width,
			int height) {
		Vector children = paragraph.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject)children.elementAt(i);
			if(obj instanceof JRObjectTemplate){
				JRObjectTemplate set = (JRObjectTemplate)obj;
				clampObjectSize(container, set, width, height);
			}
		}
	}
	/**
	 * 限制字段的宽高不超过单元格
	 */
	private void clampObjectSize(JetRptNewTable container, JRObjectTemplate set, int width,
			int height){
		// In horizontal mode the content is turned, so a field's height is limited by the cell
		// width and its width by the cell height.
		if(container.horizontal.get()){
			if(set.height.getUnit() > width){
				setPropertyValue(set.height, String.valueOf(width), true);
			}
			if(set.width.getUnit() > height){
				setPropertyValue(set.width, String.valueOf(height), true);
			}
		}else {
			if(set.height.getUnit() > height){
				setPropertyValue(set.height, String.valueOf(height), true);
			}
			if(set.width.getUnit() > width){
				setPropertyValue(set.width, String.valueOf(width), true);
			}
		}
	}
	/**
	 * 取得vect中单元格的最大宽度
	 * @param vect 容器
	 * @return 最大的宽度
	 */
	private int getMaxCellWidth(Vector vect) {
		int size = 0;
		for (int i = 0; i < vect.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell)vect.elementAt(i);
			if(cell.width.getUnit() > size){
				size = cell.width.getUnit();
			}
		}
		return size;
	}
	private int getMaxCellHeight(Vector vect) {
		int size = 0;
		for (int i = 0; i < vect.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell)vect.elementAt(i);
			if(cell.height.getUnit() > size){
				size = cell.height.getUnit();
			}
		}
		return size;
	}
	private int getMaxColumnWidth(JetRptNewTable container){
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
	private void scaleColumnWidths(JetRptNewTable container, float dataElement) {
		int sum = container.getColumNum();
		for (int i = sum - 1; i >= 0; i--) {
			int widthInt = (int) (container.getColumWidth(i).getUnit() * dataElement);
			getLocationX(container, i, widthInt);
		}
	}
	/**
	 * Every row height is multiplied by the factor and truncated toward zero.
	 */
	private void scaleRowHeights(JetRptNewTable container, float dataElement) {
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
	private void setAllColumnWidths(JetRptNewTable container, int dataElement){
		int sum = container.getColumNum();
		for (int i = sum - 1; i >= 0; i--) {
			getLocationX(container, i, dataElement);
		}
	}
	private void setAllRowHeights(JetRptNewTable container, int orderElement) {
		Vector vec = getGroupLevel(container);
		for (int i = 0; i < vec.size(); i++) {
			JetRptTableRowObject jetRow = (JetRptTableRowObject)vec.elementAt(i);
			getGroupType(container, jetRow, orderElement);
		}
	}
      
  @Override
  public JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean source, int level, Object unit, boolean preserve)
  {
	 // The new column copies the width of the column now at index, or uses the default width when
	 // index has no column, such as when appending past the last one.
	 JetRptTableColumn bCol = table.getTableColumn(index);
	 int cWidth = table.getDefaultColumnWidth();
	 if(bCol != null) cWidth = table.getColumWidth(index).getUnit();
     insertColumn(table,index,source,cWidth,level,unit,preserve);
     return table;
  }
  
  
  @Override
  public JetRptTableRowObject insertInlinePanel(JetRptNewTable table, JetContainable container, int location, int yIndex, boolean source, int level)
  {
	  // Returns null when location has no row object.
	  JetRptTableRowObject panel = getBasicComponentLogic(table, container, location, yIndex, source, level);
	  panel.setInline(true);
	  JetRptTableRowObject eGroup = table.getTableRowObj(location);
	  if(eGroup == null)
	  {
		  return null;
	  }
	  int xIndex = 0;
	  boolean insertAtLeft = true;
	  if(eGroup != null)
	  {
		  // The panel's column goes to the left of the leftmost cell of the row at location.
		  xIndex = getMinXIndex(getRowCells(eGroup));
	  }
	  JetRptTableColumn activeColumn = getActionStatus(table,xIndex,insertAtLeft,table.getDefaultColumnWidth());
	  int aCol = table.getColumnIndex(activeColumn);
	  // Panels that point at aCol or later move one to the right, because a column was inserted at
	  // aCol.
	  format(table,aCol,table.getColumNum()-1,1);
	  // This is set after the shift, so any shift applied to this panel is overwritten.
	  panel.setRefXIndex(aCol);
	  Tabular newTabular = table.getTabular();
	  if(newTabular != null)
	  {
		  getBusinessLogic(newTabular,xIndex,insertAtLeft);
		  getIExpression(table,null);
	  }
	  Vector panelCells = getRowCells(panel);
	  merge(panelCells);
	  Vector hInfo = getHeaderInfo(activeColumn);
	  mergeGroupCellsHorizontally(table,hInfo);
	  getMarks(table,true);
	  return panel;
  }
  
  @Override
  public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table, JetContainable container, int location, int yIndex, boolean source, int level)
  {
	  JetRptTableRowObject panel = getBindDataContainer(table, container, location, yIndex, source, level);
	  panel.setInline(true);
	  JetRptTableColumn activeColumn = getActionStatus(table,location,source,table.getDefaultColumnWidth());
	  int aCol = table.getColumnIndex(activeColumn);
	  format(table,aCol,table.getColumNum()-1,1);
	  panel.setRefXIndex(aCol);
	  Tabular newTabular = table.getTabular();
	  if(newTabular != null)
	  {
		  getBusinessLogic(newTabular,location,source);
		  getIExpression(table,null);
	  }
	  Vector panelCells = getRowCells(panel);
	  merge(panelCells);
	  Vector hInfo = getHeaderInfo(activeColumn);
	  mergeGroupCellsHorizontally(table,hInfo);
	  getMarks(table,true);
	  return panel;
  }

  /**
   * These are the same placement steps as insertInlinePanel, without getMarks. It returns the
   * column created for the panel.
   */
  private JetRptTableColumn placeInlinePanel(JetRptNewTable table, JetRptTableRowObject panel, int xIndex)
  {
	  boolean insertAtLeft = true;
	  JetRptTableColumn activeColumn = getActionStatus(table,xIndex,insertAtLeft,table.getDefaultColumnWidth());
	  int aCol = table.getColumnIndex(activeColumn);
	  format(table,aCol,table.getColumNum()-1,1);
	  panel.setInline(true);
	  panel.setRefXIndex(aCol);
	  Tabular newTabular = table.getTabular();
	  if(newTabular != null)
	  {
		  getBusinessLogic(newTabular,xIndex,insertAtLeft);
		  getIExpression(table,null);
	  }
	  Vector panelCells = getRowCells(panel);
	  merge(panelCells);
	  Vector hInfo = getHeaderInfo(activeColumn);
	  mergeGroupCellsHorizontally(table,hInfo);
	  return activeColumn;
  }

  private JetRptTableGroup findGroupChild(JetContainable container)
  {
      Vector children = container.getChildren();
      for(int i = 0; children != null && i < children.size(); i++)
      {
          Object child = children.elementAt(i);
          if(child instanceof JetRptTableGroup)
          {
              return (JetRptTableGroup)child;
          }
      }
      return null;
  }
  
  /**
   * Returns the smallest x index of the cells, or -1 for an empty vector. Every element must be a
   * JetRptTableCell.
   */
  private int getMinXIndex(Vector vector)
  {
	  int value = -1;
	  for(int i = 0; i < vector.size(); i++)
	  {
		  JetRptTableCell cell = (JetRptTableCell)vector.elementAt(i);
		  if(value < 0 || cell.getXIndex() < value)
		  {
			  value = cell.getXIndex();
		  }
	  }
	  return value;
  }

  @Override
  public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable table, JetRptTableGroupColumn gtgColumn)
  {
	  JetRptTableGroup group = table.getTableGroup(gtgColumn.getBindGroupLevel());
	  Vector headers = group.getHeaders();
	  JetRptTableGroupHeader tpGHeader = null;
	  // Looks for the first invisible header whose cells hold no template objects. j equals the
	  // cell count only when no cell caused a break.
	  for(int i = 0; i < headers.size(); i++)
	  {
		  JetRptTableGroupHeader header = (JetRptTableGroupHeader)headers.elementAt(i);
		  if(header.invisible.get())
		  {
			  Vector hCells = table.getTableCells(header);
			  int j = 0;
			  for(j = 0; j < hCells.size(); j++)
			  {
				  if(getObjectTemplate((JetRptTableCell)hCells.elementAt(j)).size() > 0)
				  {
					  break;
				  }
			  }
			  if(j == hCells.size())
			  {
				  tpGHeader = header;
				  break;
			  }
		  }
	  }
	  JetRptTableGroupHeader nHeader = adjustGroupHeader(table,group,gtgColumn,headers);
	  if(tpGHeader != null)
	  {
		  // The empty header is passed on only after the new header is built from the group
		  // column.
		  getGroupNameContainer(table,tpGHeader);
	  }
	  Vector vector = new Vector();
	  vector.add(nHeader);
	  getTable(table,vector,false);
	  getLocationY(table,true);
	  return nHeader;
  }
 
  private JetRptTableGroupHeader adjustGroupHeader(JetRptNewTable table,JetRptTableGroup group,JetRptTableGroupColumn gtgColumn,Vector headers)
  {
	  // first and last are the row indices of the group's first and last headers. dFirst and dLast
	  // do the same for the grid cells. All are -1 when there are none.
	  Vector rows = table.getAllRows();
	  int first = -1,last = -1;
	  if(headers.size() > 0)
	  {
		  first = rows.indexOf(headers.elementAt(0));
		  if(headers.size() == 1) last = first;
		  else last = rows.indexOf(headers.elementAt(headers.size()-1));
	  }
	  Vector dCells = getGridCells(table);
	  int dFirst = -1,dLast = -1;
	  if(dCells.size() > 0)
	  {
		  dFirst = rows.indexOf(dCells.elementAt(0));
		  if(dCells.size() == 1) dLast = dFirst;
		  else dLast = rows.indexOf(dCells.elementAt(dCells.size()-1));
	  }
	  Vector hInfo = getHeaderInfo(gtgColumn);
	  Vector reserved = new Vector();
	  Vector removed = new Vector();
	  Hashtable properties = new Hashtable();
	  for(int i = 0; i < hInfo.size(); i++)
	  {
		  JetRptTableCell cnCell = (JetRptTableCell)hInfo.elementAt(i);
		  // Only cells spanning at most one column are sorted. A cell covers rows y to y+rowNum-1.
		  // With headers at rows 2-3 and details at rows 6-7, a cell at rows 4-5 is reserved, a
		  // cell at rows 3-6 is removed, and a cell at row 9 is reserved.
		  if(cnCell.getColNum() <= 1)
		  {
			  if(headers.size() > 0 && dCells.size() > 0)
			  {
				  if(cnCell.getYIndex() <= dLast && cnCell.getYIndex()+cnCell.getRowNum()-1 >= first)
				  {
					  if(cnCell.getYIndex() > last && cnCell.getYIndex()+cnCell.getRowNum()-1 < dFirst)
					  {
						  reserved.addAll(cnCell.getChildren());
					  }
					  else removed.addAll(cnCell.getChildren());
				  }
				  else 
				  {
					  reserved.addAll(cnCell.getChildren());
				  }
			  } 
			  else if(headers.size() > 0)
			  {
				  if(cnCell.getYIndex() <= last && cnCell.getYIndex()+cnCell.getRowNum()-1 >= first)
				  {
					  removed.addAll(cnCell.getChildren());
				  }
				  else 
				  {
					  reserved.addAll(cnCell.getChildren());  					  
				  }
			  }
			  else if(dCells.size() > 0)
			  {
				  if(cnCell.getYIndex() <= dLast && cnCell.getYIndex()+cnCell.getRowNum()-1 >= dFirst)
				  {
					  removed.addAll(cnCell.getChildren());
				  }
				  else
				  {
					  reserved.addAll(cnCell.getChildren());
				  }
			  }
			  else reserved.addAll(cnCell.getChildren());  					  
			  // Properties come only from the first cell, and only when it spans one column.
			  // Otherwise the table stays empty.
			  if(i == 0) properties = pruneCellProperties(cnCell);
		  }
	  }
	  Vector groupHeaders = group.getHeaders();
	  int yLocation = -1;
	  // The new header goes after the last existing group header row.
	  if(groupHeaders.size() > 0) yLocation = table.getRowIndex((JetRptTableGroupHeader)groupHeaders.elementAt(groupHeaders.size()-1));
	  else
	  {
		  yLocation = getFormulaInfo(table,table.getTemplateInfo(),group);
	  }
	  JetRptTableRowObject header = getBLQualifyName(table,group,yLocation,3,false,table.getDefaultRowHeight());
	  // When the group has other group columns, this column is deleted. Otherwise it is kept
	  // hidden, and only its reserved children are deleted.
	  if(table.getTableGroupColumns(group).size() > 1)
	  {
		  removeColumn(table,table.getColumnIndex(gtgColumn));
	  }
	  else
	  {
		  for(int i = 0; i < reserved.size();i++)
		  {
			  basicComponentLogic.remove((JetObject)reserved.elementAt(i));
		  }
		  setPropertyValue(gtgColumn.getInvisible(),"true",true);
	  }
	  Vector cColumns = getHeaderInfos(table,table.getRowIndex(header));
	  int tIndex = merge(cColumns);
	  JetRptTableCell cCell = table.getTableCell(tIndex);
	  // If the merge index does not resolve to a cell, the first cell of the new row is used.
	  if(cCell == null && cColumns.size() > 0) cCell = (JetRptTableCell)cColumns.elementAt(0);
	  if(cCell != null)
	  {
		  for(int i = 0; i < removed.size(); i++)
		  {
			  Vector jList = new Vector();
			  JetObject jObject = (JetObject)removed.elementAt(i);
			  JetObject jRemove = basicComponentLogic.remove(jObject);
			  // Removed children are moved into the merged cell of the new header, not dropped.
			  basicComponentLogic.add(cCell,jRemove);
			  if(jRemove instanceof JetRptParagraph) jList = getParagraphObjects((JetRptParagraph)jRemove);
			  else jList.add(jRemove);
			  for(Object mObject: jList)
			  {	  
				  if(mObject instanceof JetRptSystemField)
				  {
					  JetRptSystemField jSystem = (JetRptSystemField)mObject;
					  // A system field of type 9 that moves into a header gets
					  // DataEvaluationSetting 1. The reverse move in convertHeaderToGroupColumn
					  // sets it to 0.
					  if(jSystem.getFieldType() == 9)
					  {
						  JetEnumeration object = (JetEnumeration)jSystem.nameToProperty("DataEvaluationSetting");
						  object.set(new Integer(1));
					  }
				  }
			  }
		  }
		  layoutObjects(removed,false);
		  getPresentationName(cCell,properties);
	  }
	  return (JetRptTableGroupHeader)header;
  }
  
  // Drops key, data-relative and a few layout properties from the cell's property table
  private Hashtable pruneCellProperties(JetRptTableCell jCell)
  {
	  // Removals are made on, and returned as, the table that getProperties returned.
	  Hashtable cellHash = jCell.getProperties();	  
	  for(Enumeration enu = cellHash.keys();enu.hasMoreElements();)
	  {
		  String prop = (String)enu.nextElement();
		  if(jCell.isTableCellKeyProp(prop) || isDataRelativeProperty(jCell.nameToProperty(prop)) || prop.equals(PropertyNameConstant.getNameByID(1823)) || prop.equals(PropertyNameConstant.getNameByID(912))
				  || prop.equals(PropertyNameConstant.getNameByID(639)))
		  {
			  cellHash.remove(prop);
		  }
	  }
	  return cellHash;	  
  }
  
  private boolean isDataRelativeProperty(JetProperty property)
  {
	  return ObjectLogicFactory.getViewLogic().isDataRelative(property);
  }
 
  @Override
  public JetRptTableGroupColumn changeGHToVertical(JetRptNewTable table, JetRptTableGroupHeader tpGHeader)
  {
	  Vector columns = table.getTableGroupColumns(tpGHeader.getTableGroup());
	  // Rows start to end are the body rows between the table headers and the table footers.
	  int start = table.getTableHeaders().size();
	  int end = table.getRowNum()-table.getTableFooters().size()-1;
	  Vector removed = new Vector();
	  for(int i = 0; i < columns.size(); i++)
	  {
		  JetRptTableGroupColumn column = (JetRptTableGroupColumn)columns.elementAt(i);
		  if(column.isInvisible())
		  {
			  Vector cells = table.getRelatedTableCells(column);
			  int j = 0;
			  for(j = 0; j < cells.size(); j++)
			  {
				  JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
				  if(cell.getYIndex() >= start && cell.getYIndex() <= end && getObjectTemplate(cell).size() > 0)
				  {
					  break;
				  }
			  }
			  // Only the first invisible column with no template objects in the body rows is
			  // recorded.
			  if(j == cells.size())
			  {
				  removed.add(Integer.valueOf(table.getColumnIndex(column)));
				  break;
			  }
		  }
	  }
	  // The new column is inserted right after the group's last column. The recorded column lies
	  // at or before that column, so its index is still valid for the removal that follows.
	  JetRptTableGroupColumn nColumn = convertHeaderToGroupColumn(table,tpGHeader,table.getColumnIndex((JetRptTableColumn)columns.elementAt(columns.size()-1))+1);
	  if(removed.size() > 0) removeColumn(table,(Integer)removed.get(0));
	  return nColumn;
  }
  
  private JetRptTableGroupColumn convertHeaderToGroupColumn(JetRptNewTable table, JetRptTableGroupHeader tGHeader, int index)
  {
	  int yIndex = table.getRowIndex(tGHeader);
	  Vector vector = getRowCells(tGHeader);
	  Vector allChildren = new Vector();
	  Hashtable properties = new Hashtable();
	  for(int i = 0; i < vector.size(); i++)
	  {
		  allChildren.addAll(((JetRptTableCell)vector.elementAt(i)).getChildren());
		  if(i==0)
		  {
			  properties = ((JetRptTableCell)vector.elementAt(i)).getProperties();
			  properties.remove(PropertyNameConstant.getNameByID(1823));
			  properties.remove(PropertyNameConstant.getNameByID(912));
		  }
	  }
	  JetRptTableGroup tGroup = (JetRptTableGroup)tGHeader.getParent();
	  // Creates the group column at index.
	  JetRptTableGroupColumn vTGColumn = (JetRptTableGroupColumn)getRowNum(table,tGroup,index);
	  Vector tGHeaders = tGroup.getHeaders();
	  int cIndex = mergeColumnCells(table,tGroup,yIndex,vTGColumn);
	  getSumOnFieldName(table,table.getTableCells(vTGColumn));
	  // When this is the group's only header, the header is hidden and its row is kept. Otherwise
	  // the row is removed.
	  if(tGHeaders.size() == 1)
	  {
		  setPropertyValue(tGHeader.invisible,"true",true);  
	  }
	  else removeRow(table,yIndex);
	  JetRptTableCell cCell = table.getTableCell(cIndex);
	  if(cCell != null)
	  {
		  // Children are inserted in reverse order at the same position, after the cell's existing
		  // children. Inserting C, then B, then A at position n gives the order A, B, C, the same
		  // order they had in the header.
		  int jIndex = cCell.getChildren().size();
		  for(int i = allChildren.size()-1; i >= 0 ; i--)
		  {
			  Vector jList = new Vector();
			  JetObject jObject = (JetObject)allChildren.elementAt(i);
			  JetObject jRemove = basicComponentLogic.remove(jObject);
			  basicComponentLogic.add(cCell,jRemove,jIndex);
			  if(jRemove instanceof JetRptParagraph) jList = getParagraphObjects((JetRptParagraph)jRemove);
			  else jList.add(jRemove);
			  for(Object mObject: jList)
			  {	  
				  if(mObject instanceof JetRptSystemField)
				  {
					  JetRptSystemField jSystem = (JetRptSystemField)mObject;
					  if(jSystem.getFieldType() == 9)
					  {
						  JetEnumeration object = (JetEnumeration)jSystem.nameToProperty("DataEvaluationSetting");
						  object.set(new Integer(0));
					  }
				  }
			  }
		  }
		  layoutObjects(allChildren,true);
		  getPresentationName(cCell,properties);
	  }
	  return vTGColumn;
  }

  private int mergeColumnCells(JetRptNewTable table, JetRptTableGroup tGroup, int yIndex,JetRptTableColumn vTGColumn)
  {
	  JetRptObject dObject = getDefaultColumnWidth(tGroup);
	  // The rows merged run from the header row down to mIndex2. mIndex2 is the detail row, or the
	  // last row of the nested group's row objects, or the row just before the group's first
	  // footer, or the last header.
	  int mIndex1 = yIndex,mIndex2 = yIndex;
	  Vector headers = tGroup.getHeaders();
	  if(dObject instanceof JetRptTableDetail) mIndex2 = table.getRowIndex((JetRptTableDetail)dObject);
	  else if(dObject instanceof JetRptTableGroup)
	  {
		  Vector jNames = getGroupName(dObject,false);
		  if(jNames.size() > 0)  mIndex2 = table.getRowIndex((JetRptTableRowObject)jNames.elementAt(jNames.size()-1));
		  else mIndex2 = table.getRowIndex((JetRptTableRowObject)headers.elementAt(headers.size()-1));
	  }
	  else
	  {
		  Vector jFooters = tGroup.getFooters();
		  if(jFooters.size() > 0) mIndex2 = table.getRowIndex((JetRptTableRowObject)jFooters.elementAt(0))-1;
		  else mIndex2 = table.getRowIndex((JetRptTableRowObject)headers.elementAt(headers.size()-1));
	  }
	  Vector vector = new Vector();
	  Vector eCells = getHeaders(vTGColumn);
	  int columnIndex = table.getColumnIndex(vTGColumn);
	  for(int i =0; i < eCells.size(); i++)
	  {
		  JetRptTableCell cCell = (JetRptTableCell)eCells.elementAt(i);
		  JetRptTableCell tCell = null;
		  // Cells that overlap the row range are split at mIndex1 and mIndex2 and at the column's
		  // edges. This way only their part inside column columnIndex and rows mIndex1 to mIndex2
		  // is merged.
		  if(cCell.getYIndex()+cCell.getRowNum() >= mIndex1 && cCell.getYIndex() <= mIndex2)
		  {
			  if(cCell.getYIndex() < mIndex1)
			  {
			      tCell = getFieldType(table,cCell,mIndex1,true);
			      // If the split leaves no part at mIndex1, the cell is skipped.
			      if(tCell == null) continue;
				  if(tCell.getYIndex()+tCell.getRowNum() > mIndex2) getFieldType(table,tCell,mIndex2,true);
			  }
			  else if(cCell.getYIndex()+cCell.getRowNum()-1 > mIndex2)
			  {
				  getFieldType(table,cCell,mIndex2,true);
				  tCell = cCell;
			  }
			  else tCell = cCell;
			  if(tCell.getXIndex()+tCell.getColNum()-1 > columnIndex)
			  {
				  getFieldType(table,tCell,columnIndex+1,false);
			  }
			  if(tCell.getXIndex() < columnIndex)
			  {
				  tCell = getFieldType(table,tCell,columnIndex,false);
			  }
			  if(tCell != null) vector.add(tCell);
		  }
	  }	  
	  int index = merge(vector);
	  return index;
  }
  
  @Override
  public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject panel)
  {
	  // A null panel is returned unchanged.
	  if(panel == null) return panel;
	  if(panel.isInline())
	  {
		  Vector vector = getRowCells(panel);
		  Vector allChildren = new Vector();
		  Hashtable properties = new Hashtable();
		  for(int i = 0; i < vector.size(); i++)
		  {
			  allChildren.addAll(((JetRptTableCell)vector.elementAt(i)).getChildren());
			  if(i == 0) properties = pruneCellProperties((JetRptTableCell)vector.elementAt(i));
		  }
		  // Panels that pointed past the removed column move one to the left. The panel's own
		  // index lies outside that range and is then reset to -1.
		  removeColumn(table,panel.getRefXIndex());		  
		  format(table,panel.getRefXIndex()+1,table.getColumNum(),-1);
		  panel.setInline(false);
		  panel.setRefXIndex(-1);
		  int rIndex = table.getRowIndex(panel);
		  Tabular newTabular = table.getTabular();
		  if(newTabular != null)
		  {
			  getBreakFieldName(newTabular,rIndex,true);
			  getIExpression(table,null);
		  }
		  Vector panelCells = getRowCells(panel);
		  int cIndex = merge(panelCells);
		  JetRptTableCell tCell = table.getTableCell(cIndex);
		  if(tCell != null)
		  {
			  for(int i =0; i < allChildren.size(); i++)
			  {
				  basicComponentLogic.add(tCell,(JetObject)allChildren.elementAt(i));
			  }
			  layoutObjects(allChildren,false);
			  getPresentationName(tCell, properties);
		  }
		  Vector hInfo = getHeaderInfos(table,table.getRowIndex(panel));
		  mergeInlineCellsVertically(table,hInfo);
	  }
	  else
	  {
		  int yIndex = table.getRowIndex(panel);
		  // The row and the leftmost column are read before the panel's flags and position change.
		  int xIndex = getMinXIndex(getRowCells(panel));
		  Vector vector = getRowCells(panel);
		  Vector allChildren = new Vector();
		  Hashtable properties = new Hashtable();
		  for(int i = 0; i < vector.size(); i++)
		  {
			  allChildren.addAll(((JetRptTableCell)vector.elementAt(i)).getChildren());
			  if(i == 0)
			  {
				  properties = ((JetRptTableCell)vector.elementAt(i)).getProperties();
				  properties.remove(PropertyNameConstant.getNameByID(1823));
				  properties.remove(PropertyNameConstant.getNameByID(912));
			  }
		  }
		  panel.setInline(true);
		  // An inline panel is made visible and not suppressed, and it has exportToDHTML set to
		  // true.
		  setPropertyValue(panel.suppressed,"false",true);
		  setPropertyValue(panel.invisible,"false",true);
		  setPropertyValue(panel.suppressedIfNoRecords,"false",true);
		  setPropertyValue(panel.exportToDHTML,"true",true);
		  getGroupNameLocation(table,yIndex);
		  getIExpression(table,null);
		  placeInlinePanel(table,panel,xIndex);
		  JetRptTableCell tCell = null;
		  Vector pColumns = getRowCells(panel);
		  if(pColumns.size() > 0) tCell = (JetRptTableCell)pColumns.elementAt(0);
		  if(tCell != null)
		  {
			  for(int i =0; i < allChildren.size(); i++)
			  {
				  basicComponentLogic.add(tCell,(JetObject)allChildren.elementAt(i));
			  }
			  layoutObjects(allChildren,true);
			  getPresentationName(tCell, properties);
		  }
	  }
	  getLocationY(table,true);
	  getMarks(table,true);
	  return panel;
  }
  
  @Override
  public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject panel)
  {
	  JetRptNewTable table = getTable(panel);
	  // A panel that is not inline is handed to getGroupNameContainer, and no column is touched.
	  if(!panel.isInline())
	  {
		  JetRptTableRowObject oHeader = getGroupNameContainer(table,panel);
		  return oHeader;
	  }
	  JetRptTableGroupHeader tGHeader = (JetRptTableGroupHeader)basicComponentLogic.remove(panel);
	  // The panel's column is removed, and later panels shift left to keep their column
	  // references.
	  removeColumn(table,panel.getRefXIndex());
	  format(table,panel.getRefXIndex()+1,table.getColumNum(),-1);
	  return tGHeader;
  }

  /**
   * Adds MV to the refXIndex of every inline panel whose index lies in start to end. For example,
   * inserting a column at 3 with MV 1 turns references 3 through the last column into 4 onward.
   */
  private void format(JetRptNewTable table,int start,int end,int MV)
  {
	  Vector headers = table.getInlinePanels();
	  for(int i =0; i < headers.size(); i++)
	  {
		  JetRptTableGroupHeader header = (JetRptTableGroupHeader)headers.elementAt(i);
		  int xIndex = header.getRefXIndex();
		  if(xIndex >= start && xIndex <= end)
		  {
			  header.setRefXIndex(xIndex+MV);
		  }
	  }	  
  }
  
  private void moveInlinePanels(JetRptNewTable table, int currentIndex, int insertIndex)
  {
	  // The moved column's panels are parked at -2, which no panel uses, while the others shift.
	  format(table,currentIndex,currentIndex,-2-currentIndex);
	  if(currentIndex > insertIndex)
	  {
		  format(table,insertIndex,currentIndex-1,1);
	  }
	  else if(currentIndex < insertIndex)
	  {
		  format(table,currentIndex+1,insertIndex,-1);
	  }
	  format(table,-2,-2,insertIndex+2);
  }

    /**
     * move multiple rows
     *
     * @param table The new table value
     * @param start move start position
     * @param end   move end position
     */
    private void get(JetRptNewTable table, int start, int end)
    {
        // Nothing happens when start equals end. start's panels are parked at -2, which no panel
        // uses, before end's move to start: start 2 and end 5 send 2 to -2, 5 to 2, then -2 to 5.
        if (start < end || start > end)
        {
            format(table, start, start, -2 - start);

            format(table, end, end, start - end);

            format(table, -2, -2, end + 2);
        }
    }

    /**
     * Add a column to the table
     *
     * @param table  The new table
     * @param colPos The changed colPos value
     * @param colInsBefore The changed colInsBefore value
     * @param width  The column width
     * @return Return created column
     */
    private JetRptTableColumn getActionStatus(JetRptNewTable table, int colPos, boolean colInsBefore, int width)
    {
        int index = -1;

        //-- Get index according to column position.
        if (colPos == -1)
        {
            // -1 appends: with 4 columns, index becomes 4. Otherwise index is colPos for
            // insert-before and colPos+1 for insert-after.
            index = table.getColumNum() - 1;
            colInsBefore = false;
            index++;
        }
        else if (colInsBefore)
            index = colPos;
        else
            index = colPos + 1;

        //-- column will be created only for JetRptTableGroupColumn.
        JetRptTableColumn iterColumn = null;
        // Always a group column, whatever position or width is given.
        iterColumn = new JetRptTableGroupColumn();
        iterColumn.setEditable();

        // The width is written into the column before it is added to the table.
        this.setPropertyValue(iterColumn.colWidth, String.valueOf(width), false);
        return (JetRptTableColumn) this.basicComponentLogic.add(table.getTableGrid().getTableColGroup(), iterColumn, index);
    }

    /**
     * Add a column to the table
     *
     * @param table  The new table
     * @param colPos The changed colPos value
     * @param colInsBefore
     * @param colType The table column type
     * @param owner  The owner value of the field which will be added to the column
     * @param biAcous
     * @return Return created column
     */
    @Override
    public JetRptTableColumn insertColumn(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            int colType, Object owner, boolean biAcous)
    {
        if (colType == 0)
        {
            if (!(owner instanceof JetRptTableGroup))
            {
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "insertColumn(...), wrong parameters.");
                return null;
            }
            JetRptObject parent = (JetRptObject) ((JetRptTableGroup) owner).getParent();
            JetRptTableGroup gc = this.findGroupChild((JetRptTableGroup) owner);
            // arr[0] is the lowest allowed position and arr[1] the highest. The lower bound starts
            // right after the parent group's last column. It is replaced by the first column of
            // the group returned by equals when that group has columns.
            int[] arr = new int[2];
            arr[1] = table.getColumNum();
            if (parent instanceof JetRptTableGroup)
            {
                Vector v = table.getTableGroupColumns((JetRptTableGroup) parent);
                if (v.size() > 0)
                {
                    arr[0] = table.getColumnIndex((JetRptObject) v.elementAt(v.size() - 1)) + 1;
                }
            }

            if (gc != null)
            {
                Vector v = table.getTableGroupColumns(gc);
                if (v.size() > 0)
                {
                    arr[0] = table.getColumnIndex((JetRptObject) v.elementAt(0));
                }
            }
            // Positions outside the allowed range fall back to arr[1], the current column count.
            // arr[0] is never negative, so -1 is always replaced here. Example: the parent group's
            // columns end at index 1, no group comes from equals and the table has 5 columns, so
            // colPos 0 becomes 5.
            if (colPos < arr[0] || colPos > arr[1])
            {
                colPos = arr[1];
            }
        }
        return this.getAdvOption(table, colPos, colInsBefore, width, colType, owner, biAcous, true);
    }

    /**
     * Add a column to the table
     *
     * @param colPos The changed colPos value
     * @param biAcous
     * @param bMark
     * @param colType The table column type
     * @param owner  The owner value of the field which will be added to the column
     * @param colInsBefore The changed colInsBefore value
     * @param table  The new table
     * @return Return created column
     */
    private JetRptTableColumn getAdvOption(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            int colType, Object owner, boolean biAcous, boolean bMark)
    {
        // aggType -1 is passed here, so a colType 0 column needs a group owner; a name owner
        // yields null. getMarks on the whole table runs only when bMark is true.
        JetRptTableColumn iterColumn = getAggFunction(table, colPos, colInsBefore, width, colType, owner, -1, biAcous, false);
        if (bMark)
            this.getMarks(table, true);
        return iterColumn;
    }

    /**
     * Add a column to the table
     *
     * @param colPos The changed colPos value
     * @param aggfunc
     * @param aggType
     * @param colInsBefore The changed colInsBefore value
     * @param table  The new table
     * @return Return created column
     */
    private JetRptTableGroupColumn getAggFunc(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            String aggfunc, int aggType, boolean biAcous, boolean bMark)
    {
        // The name is passed as owner with colType 0, which takes the name branch in
        // getAggFunction. An aggType below 0 therefore returns null.
        return (JetRptTableGroupColumn) this.getAggFunction(table, colPos, colInsBefore, width, 0,
                aggfunc, aggType, biAcous, bMark);
    }

    /**
     * Add a column to the table
     *
     * @param colType The table column type
     * @param table  The new table
     * @param owner  The owner value of the field which will be added to the column
     * @param colPos The changed colPos value
     * @param aggType
     * @param colInsBefore The changed colInsBefore value
     * @param bMark
     * @return Return created column
     */
    private JetRptTableColumn getAggFunction(JetRptNewTable table, int colPos, boolean colInsBefore, int width,
            int colType, Object owner, int aggType, boolean biAcous, boolean bMark)
    {
        int index = -1;

        //-- Get index according to column position.
        if (colPos == -1)
        {
            // With -1, colPos becomes the last existing column with insertion after it, so the
            // grid step below inserts after that column. index is the column count.
            colPos = table.getColumNum() - 1;
            colInsBefore = false;
            index = colPos + 1;
        }
        else if (colInsBefore)
            index = colPos;
        else
            index = colPos + 1;

        JetRptTableColumn iterColumn = null;
        if (colType == 0)
        {
            if (owner instanceof JetRptTableGroup)
            {
                iterColumn = this.getAllPosterityComponentByClass(colType, owner);
            }
            else
            {
                if (aggType >= 0)
                {
                    iterColumn = new JetRptTableGroupColumn((String) owner, aggType);
                    iterColumn.setEditable();
                }
            }
        }
        else
        {
            iterColumn = this.getAllPosterityComponentByClass(colType, owner);
        }
        // An unknown type, or a name owner with a negative aggType, returns null before the table
        // is touched.
        if (iterColumn == null)
        {
            return null;
        }

        this.setPropertyValue(iterColumn.colWidth, String.valueOf(width), false);
        // The column is added to the model before the grid changes, and getIExpression runs after
        // both.
        iterColumn = (JetRptTableColumn) this.basicComponentLogic.add(table.getTableGrid().getTableColGroup(), iterColumn, index);
        Tabular tabular = table.getTabular();
        if (tabular != null)
        {
            this.getBusinessLogic(tabular, colPos, colInsBefore);
        }
        else
        {
            getAllRows(table);
        }
        getIExpression(table, null);
        if (biAcous)
            mergeGroupCellsHorizontally(table, getHeaderInfo(iterColumn));
        if (bMark)
        {
            // With bMark the new column is hidden.
            this.setPropertyValue(iterColumn.getInvisible(), "true", false);
        }
        return iterColumn;
    }

    /**
     * Create an editable table column of the given type
     *
     * @param colType The table column type
     * @param owner  The group or the name the column is created for
     *
     * @return Return the created column, or null for an unknown type
     */
    private JetRptTableColumn getAllPosterityComponentByClass(int colType, Object owner)
    {
        JetRptTableColumn iterColumn = null;
        // Type 0 casts owner to a group, and types 1 and 2 cast it to a String, so a wrong owner
        // fails the cast. Type 3 ignores owner, and other types give null.
        switch (colType)
        {
            case 0:
                // group column
                iterColumn = new JetRptTableGroupColumn((JetRptTableGroup) owner);
                break;

            case 1:
                // detail column
                iterColumn = new JetRptTableDetailColumn((String) owner);
                break;

            case 2:
                // summary column
                iterColumn = new JetRptTableSummaryColumn((String) owner);
                break;

            case 3:
                iterColumn = new JetRptTableColumn();
                break;

            default:
                break;
        }
        if (iterColumn != null)
        {
            iterColumn.setEditable();
        }
        return iterColumn;
    }

    private Tabular getAllRows(JetRptNewTable table)
    {
        int row = table.getRowNum();
        int col = table.getColumNum();
        Tabular tabular = table.getTabular();

        // A grid is created when either count is positive, so only a table with no rows and no
        // columns returns null.
        if (tabular == null && (row > 0 || col > 0))
        {
            table.createTabular(row, col);
        }
        tabular = table.getTabular();
        return tabular;
    }

    /**
     * Clear the top and left borders of the cell
     *
     * @param cell The changed cell value
     */
    private void getAvailableResourceEntitys(JetRptTableCell cell)
    {
        cell.top.set("None");
        cell.left.set("None");
    }

    private void getBLName(JetRptNewTable table)
    {
        table.bottom.set("None");
        table.right.set("None");
    }

    /**
     * Add a row to the table
     *
     * @param table  The new table
     * @param rowPos The changed rowPos value
     * @param rowType The changed type value
     * @param rowInsBefore The changed rowInsBefore value
     * @return Return the table
     */
    @Override
    public JetRptNewTable insertRow(JetRptNewTable table, int rowPos, int rowType,
            boolean rowInsBefore)
    {
        JetRptTableRowObject otherRow = table.getTableRowObj(rowPos);
        int rowHeight = table.getDefaultRowHeight();
        // The new row goes into the same parent as the row currently at rowPos.
        JetRptTableRowObject blQualifyName = this.getBLQualifyName(table, otherRow.getParent(), rowPos, rowType, rowInsBefore, rowHeight);
        // Only group header and footer rows get the extra call with their info.
        if (blQualifyName instanceof JetRptTableGroupHeader || blQualifyName instanceof JetRptTableGroupFooter)
        {
            mergeGroupCellsHorizontally(table, getRowCells(blQualifyName));
        }
        getLocationY(table, true);
        return table;
    }

    private JetRptTableRowObject getBLQualifyName(JetRptNewTable table, JetContainable owner, int rowPos,
            int rowType, boolean rowInsBefore, int rowHeight)
    {
        int index = -1;

        if (rowPos == -1)
        {
            rowPos = table.getRowNum() - 1;
            rowInsBefore = false;
            index = rowPos + 1;
        }
        else if (rowInsBefore)
            index = rowPos;
        else
            index = rowPos + 1;

        String bindDataName = this.getBindDataName((JetRptObject) owner, rowType);
        JetRptTableRowObject newRowObj = this.getGroupByFld(rowType, bindDataName);
        this.setPropertyValue(newRowObj.height, String.valueOf(rowHeight), false);
        Vector rs = this.getGroupLevel((JetRptObject) owner);
        int tempInt = -1;
        if (rs != null && rs.size() > 0)
        {
            int preIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(0));
            int maxIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(rs.size() - 1));
            // tempInt is the child position inside owner. It is 0 when index lies before the
            // owner's first row. Inside that range it is the child index of the owner's direct
            // child holding the row at index. Past the last row it stays -1. Example: owner rows
            // at table rows 3..6 and index 2 give 0.
            if (index < preIndex)
            {
                tempInt = 0;
            }
            else if (index <= maxIndex)
            {
                int temp = 0;
                JetRptTableRowObject otherRow = table.getTableRowObj(index);
                if (otherRow.getParent() != owner)
                {
                    // climb up to the direct child of the owner
                    JetRptObject tempObj = otherRow;
                    // The loop ends only on reaching owner, so the row at index must be nested
                    // under owner.
                    while (tempObj.getParent() != owner)
                    {
                        tempObj = (JetRptObject) tempObj.getParent();
                    }
                    temp = tempObj.getIndexInChildren();
                }
                else
                {
                    temp = otherRow.getIndexInChildren();
                }
                tempInt = temp;
            }
        }
        JetRptTableRowObject basicComponentLogic = (JetRptTableRowObject) this.basicComponentLogic.add(owner, newRowObj,
                tempInt);

        // The grid is updated only after the row is in the model. With no grid yet, one is built
        // from the current row and column counts instead of inserting a grid row.
        Tabular tabular = table.getTabular();
        if (tabular != null)
        {
            this.getBreakFieldName(tabular, rowPos, rowInsBefore);
        }
        else
        {
            getAllRows(table);
        }
        getIExpression(table, null);
        return basicComponentLogic;
    }

    private JetRptTableRowObject getBasicComponentLogic(JetRptNewTable table, JetContainable owner, int rowPos,
            int rowType, boolean rowInsBefore, int rowHeight)
    {
        int index = -1;
        if (rowPos == -1)
        {
            rowPos = table.getRowNum() - 1;
            rowInsBefore = false;
            index = rowPos + 1;
        }
        else if (rowInsBefore)
            index = rowPos;
        else
            index = rowPos + 1;

        String bindDataName = this.getBindDataName((JetRptObject) owner, rowType);
        JetRptTableRowObject newRowObj = this.getGroupByFld(rowType, bindDataName);
        this.setPropertyValue(newRowObj.height, String.valueOf(rowHeight), false);
        Vector rs = this.getGroupLevel((JetRptObject) owner);
        int tempInt = -1;
        if (rs != null && rs.size() > 0)
        {
            int preIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(0));
            int maxIndex = table.getRowIndex((JetRptTableRowObject) rs.elementAt(rs.size() - 1));
            if (index < preIndex)
            {
                tempInt = 0;
            }
            else if (index <= maxIndex)
            {
                int temp = 0;
                JetRptTableRowObject otherRow = table.getTableRowObj(index);
                if (otherRow.getParent() != owner)
                {
                    // A row with another parent moves the insertion into that parent, at the row's
                    // own child index. The grid is not updated in this method.
                    owner = otherRow.getParent();
                }
                temp = otherRow.getIndexInChildren();
                tempInt = temp;
            }
        }
        JetRptTableRowObject basicComponentLogic = (JetRptTableRowObject) this.basicComponentLogic.add(owner, newRowObj,
                tempInt);
        return basicComponentLogic;
    }

    /**
     * Add a row to the table
     *
     * @param table  The new table
     * @param owner The owner of the new row
     * @param rowPos The changed rowPos value
     * @param rowType The changed type value
     * @param rowInsBefore The changed rowInsBefore value
     * @param rowHeight The row height
     * @return Return created row
     */
    private JetRptTableRowObject getBindDataContainer(JetRptNewTable table, JetContainable owner, int rowPos,
            int rowType, boolean rowInsBefore, int rowHeight)
    {
        String bindDataName = this.getBindDataName((JetRptObject) owner, rowType);
        JetRptTableRowObject newRowObj = this.getGroupByFld(rowType, bindDataName);
        this.setPropertyValue(newRowObj.height, String.valueOf(rowHeight), false);
        int tempInt = -1;
        JetRptObject otherRow = table.getColumn(rowPos);
        // Same parent: insert at the reference row's child index, plus one when inserting after.
        // Different parent: 0 when inserting after, otherwise -1. An object at rowPos that is not
        // a row also leaves -1.
        if (otherRow instanceof JetRptTableRowObject)
        {
            JetContainable parent = otherRow.getParent();
            if (parent != owner)
            {
                if (!rowInsBefore)
                {
                    tempInt = 0;
                }
            }
            else
            {
                tempInt = parent.getChildren().indexOf(otherRow);
                if (!rowInsBefore)
                {
                    tempInt++;
                }
            }
        }
        JetRptTableRowObject basicComponentLogic = (JetRptTableRowObject) this.basicComponentLogic.add(owner, newRowObj,
                tempInt);
        return basicComponentLogic;
    }

    /**
     * Get bind data field name
     *
     * @param other The changed other value
     * @param rowType The changed type value
     * @return Return bind data field name or null
     */
    private String getBindDataName(JetRptObject other, int rowType)
    {
        String bindDataName = "";
        switch (rowType)
        {
            case 0:
                bindDataName = "TableHeader";
                break;
            case 1:
                bindDataName = "TableFooter";
                break;
            case 2:
                bindDataName = "Detail";
                break;
            case 3:
                // Types 3 and 4 cast other to JetRptTableGroup, so it must be a group or null. The
                // name falls back to blColumnName when groupBy is null or blank. Example: groupBy
                // Region gives GroupHeader(Region). Unknown types return null.
                if (other != null)
                {
                    //get gc name about it.
                    String gcName = ((JetRptTableGroup) other).groupBy.getInspValue();
                    if (gcName == null || gcName.trim().length() == 0)
                        gcName = ((JetRptTableGroup) other).blColumnName.getInspValue();
                    bindDataName = "GroupHeader(" + gcName + ")";
                }
                else
                    bindDataName = "GroupHeader";
                break;
            case 4:
                if (other != null)
                {
                    //get gc name about it.
                    String gcName = ((JetRptTableGroup) other).groupBy.getInspValue();
                    if (gcName == null || gcName.trim().length() == 0)
                        gcName = ((JetRptTableGroup) other).blColumnName.getInspValue();
                    bindDataName = "GroupFooter(" + gcName + ")";
                }
                else
                    bindDataName = "GroupFooter";
                break;
            default:
                return null;
        }
        return bindDataName;
    }

    /**
     * Add a group level row
     *
     * @param other The owner value
     * @param index The position of the new row in the owner
     * @param rowType The row type
     * @param bindDataName The bind data name
     * @param isGroupHeader The insert-before flag passed on to the tabular
     * @return Return the  new group row object
     */
    private JetRptTableRowObject getBindGroupLevel(JetRptObject other, int index, int rowType,
            String bindDataName, boolean isGroupHeader)
    {
        JetRptTableRowObject basicComponentLogic = this.getGroupByFld(rowType, bindDataName);
        JetRptTableRowObject tableRowObj = this.getBlName(other, index, basicComponentLogic, isGroupHeader);
        return tableRowObj;
    }

    /**
     * Add a group level row
     *
     * @param owner The owner value
     * @param index The position of the new row in the owner
     * @param tableRowObj The row to add
     * @param isGroupHeader The insert-before flag passed on to the tabular
     * @return Return the  new group row object
     */
    private JetRptTableRowObject getBlName(JetRptObject owner, int index, JetRptTableRowObject tableRowObj,
            boolean isGroupHeader)
    {
        JetRptNewTable table = getTable(owner);
        tableRowObj = (JetRptTableRowObject) this.basicComponentLogic.add((JetContainable) owner, tableRowObj, index);
        // pos is the new row's index among the table's group level rows and serves as the grid
        // row.
        int pos = getGroupLevel(table).indexOf(tableRowObj);

        this.getBottomBorder(table, pos, tableRowObj, isGroupHeader);
        return tableRowObj;
    }

    private void getBottomBorder(JetRptNewTable table, int pos, JetRptTableRowObject tableRowObj,
            boolean isGroupHeader)
    {
        // pos -1 means the row is not among the table's group level rows. getGroupInfos then
        // handles it, and neither the grid nor getIExpression is touched here.
        if (pos == -1)
        {
            this.getGroupInfos(table, tableRowObj);
        }
        else
        {
            int row = table.getRowNum();
            int col = table.getColumNum();
            Tabular tabular = table.getTabular();
            // A grid is created only when the table has both rows and columns. An existing grid
            // gets a row inserted at pos instead.
            if (tabular == null && row > 0 && col > 0)
            {
                table.createTabular(row, col);
            }
            else
            {
                if (tabular != null)
                    this.getBreakFieldName(tabular, pos, isGroupHeader);
            }
            getIExpression(table, null);
        }
    }

    /**
     * Add new row to tabular.
     *
     * @param tabular The table grid
     * @param row The changed row value
     * @param isAfter The changed isAfter value
     * @return Return new row index
     */
    private int[] getBreakFieldName(Tabular tabular, int row, boolean isAfter)
    {
        int[] index = null;
        // A row of -1, or one at or past the grid's row count, appends and returns null, so
        // nothing is split. An insert returns the new cell indexes, each split to its own grid
        // height and width.
        if (row < tabular.getRowNum() && row != -1)
            index = tabular.insertGridRow(row, isAfter);
        else
            tabular.appandRow();
        for (int i = 0; index != null && i < index.length; i++)
        {
            tabular.split(index[i],
                    tabular.getGridHeight(index[i]),
                    tabular.getGridWidth(index[i]));
        }
        return index;
    }

    /**
     * Add a column to Tabular
     *
     * @param tabular The table grid
     * @param col The changed col value
     * @param isAfter The changed isAfter value
     * @return Return new col index
     */
    private int[] getBusinessLogic(Tabular tabular, int col, boolean isAfter)
    {
        int[] index = null;
        // Only a col at or past the column count appends and returns null. Unlike rows, -1 goes to
        // insertGridColumn.
        if (col >= tabular.getColumnNum())
            tabular.appandColumn();
        else
            index = tabular.insertGridColumn(col, isAfter);

        for (int i = 0; index != null && i < index.length; i++)
        {
            tabular.split(index[i],
                    tabular.getGridHeight(index[i]),
                    tabular.getGridWidth(index[i]));
        }
        return index;
    }

    /**
     * Update the table for a row that is not in the group level
     *
     * @param table The  table
     * @param owner The row
     * @param rowInsBefore The changed owner value
     */
    private void getCSSFileName(JetRptNewTable table, JetRptTableRowObject owner, boolean rowInsBefore)
    {
        // Always takes the -1 path of getBottomBorder.
        getBottomBorder(table, -1, owner, rowInsBefore);
    }

    private int getChangeByBL(JetRptObject child)
    {
        // Children are compared by identity, so an equal but distinct object is not found. The
        // result is -1 when child is not among its parent's children.
        Vector pChildren = ((JetRptObject) child.getParent()).getChildren();
        for (int i = 0; i < pChildren.size(); i++)
        {
            if (child == pChildren.elementAt(i))
                return i;
        }
        return -1;
    }

    @Override
    public JetRptTableRowObject addRow(JetRptObject other, int rowType)
    {
        String bindDataName = this.getBindDataName(other, rowType);
        // The new row gets the table's default row height.
        return getChangeByBLName(other, rowType, bindDataName, getTable(other).getDefaultRowHeight());
    }

    private JetRptTableRowObject getChangeByBLName(JetRptObject other, int rowType,
            String bindDataName, int rowHeight)
    {
        JetRptTableRowObject newTableRowOjb = this.getGroupByFld(rowType, bindDataName);
        this.setPropertyValue(newTableRowOjb.height, String.valueOf(rowHeight), false);
        return getChangeByFmtt(other, newTableRowOjb);
    }

    private JetRptTableRowObject getChangeByFmtt(JetRptObject other, JetRptTableRowObject tableRowObj)
    {
        JetRptTableRowObject newTableRowOjb = null;
        JetRptNewTable table = null;
        // A table is its own table; any other object is resolved through getTable.
        if (other instanceof JetRptNewTable)
            table = (JetRptNewTable) other;
        else
            table = getTable(other);
        newTableRowOjb = this.getGroupFieldInfo(table, other, tableRowObj);
        return newTableRowOjb;
    }

    /**
     * Add a group-column to the table
     *
     * @param owner table or table group
     * @param groupByDataName data name to be grouped
     * @param groupBy field name to be grouped
     * @param groupColVisible whether the new group column is visible
     * @param groupColumnIndex index of the column the group column is placed next to, or -1
     * @param insertBefore whether the group column is inserted before that column
     * @param groupByDataNameType where the group field is placed
     * @param alias display name of the group field, may be null
     * @return Return the new group
     */
    @Override
    public JetRptTableGroup insertGroup(JetRptObject owner, String groupByDataName,
            String groupBy, boolean groupColVisible, int groupColumnIndex, boolean insertBefore, int groupByDataNameType,
            String alias)
    {
        JetRptTableGroup group = getChangeByObject(owner, groupByDataName, groupBy, groupColVisible, groupColumnIndex,
                insertBefore, groupByDataNameType, alias, null);
        JetRptNewTable table = getTable(group);
        // Marks and Y locations are refreshed only when the group resolves to a table.
        if (table != null)
        {
            getMarks(table, true);
            this.getLocationY(table, true);
        }
        return group;
    }

    /*
     * groupColumnIndex: the index of the column which the group column will be placed next to, or -1.
     */
    private JetRptTableGroup getChangeByObject(JetRptObject owner, String groupByDataName, String groupBy,
            boolean groupColVisible, int groupColumnIndex, boolean insertBefore, int groupByDataNameType, String alias,
            DisplayFieldInfo dsps)
    {
        JetRptNewTable table = getTable(owner);
        DataSet dataSet = this.getUsedDataSet(table);
        TableRelatedData report = this.getNameByID(table, dataSet, dataSet);

        if (groupColumnIndex != -1)
        {
            // targetIndex is the index the new column would take. Example: groupColumnIndex 2 with
            // insertBefore false gives 3.
            int targetIndex = groupColumnIndex;
            if (!insertBefore)
                targetIndex++;
            // The bounds start at 0 and the column count. They narrow to after the owner's own
            // group columns and up to the first column of gcStruct.
            int[] availableIndexes = new int[2];
            availableIndexes[1] = table.getColumNum();
            JetRptTableGroup gcStruct = findGroupChild((JetContainable) owner);

            Vector gcColumns = new Vector();
            if (owner instanceof JetRptTableGroup)
            {
                Vector v = table.getTableGroupColumns((JetRptTableGroup) owner);
                if (v.size() > 0)
                {
                    availableIndexes[0] = table.getColumnIndex((JetRptObject) v.elementAt(v.size() - 1)) + 1;
                }
            }

            if (gcStruct != null)
            {
                Vector v = table.getTableGroupColumns(gcStruct);
                if (v.size() > 0)
                {
                    availableIndexes[1] = table.getColumnIndex((JetRptObject) v.elementAt(0));
                }
            }
            // Example: the owner's group columns end at index 1 and gcStruct's first column is at
            // 3. Then targetIndex 2 or 3 is kept, while 0 or 4 resets groupColumnIndex to -1.
            if (targetIndex < (availableIndexes[0]) || targetIndex > availableIndexes[1])
            {
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "fault-tolerance:new gc location can not meet conditions of new group structure."
                            + " Change gc ref-column index " + groupColumnIndex + " to -1.");
                groupColumnIndex = -1;
            }
        }

        getRowInfo(table, owner);

        // The group is created only after the position check and getRowInfo, so both see the table
        // without it.
        JetRptTableGroup gc = getColIndex(report, owner, groupByDataName, groupBy, false, !groupColVisible);
        int currentGCIndex = groupColumnIndex;
        if (groupColumnIndex != -1 && !insertBefore)
            currentGCIndex++;
        JetRptTableColumn gcColumn = getRowNum(table, gc, currentGCIndex);

        // A hidden group column gets the extra call with its header info before its Invisible
        // property is written below.
        if (!groupColVisible)
        {
            Vector hr = getHeaderInfo(gcColumn);
            mergeGroupCellsHorizontally(table, hr);
        }
        String invisible = "true";
        if (groupColVisible)
            invisible = "false";

        this.setPropertyValue(gcColumn.getInvisible(), invisible, false);
        this.getChangeByObjectName(report, gc, (JetRptTableGroupColumn) gcColumn, groupByDataNameType, alias,
                groupColVisible, dsps);

        // getOnTheFlyFormulaMeasureLogic takes a list, so the new group is its only element.
        Vector vecGC = new Vector();
        vecGC.add(gc);
        getOnTheFlyFormulaMeasureLogic(report, vecGC);

        return gc;
    }

    /**
     * Put the group field into the group column and, if a display name is given, a text field with it into the
     * table header.
     */
    private void getChangeByObjectName(TableRelatedData tiD, JetRptTableGroup gc,
            JetRptTableGroupColumn gcColumn, int groupByDataNameType,
            String displayName, boolean groupColVisible,
            DisplayFieldInfo dsps)
    {
        JetRptNewTable table = tiD.table;
        JetRptTableCell hrc = null;
        JetRptTableCell drc = null;
        switch (groupByDataNameType)
        {
            case 0:
            {
                Vector vct = getSortContainer(gc);
                if (vct.size() > 0)
                {
                    // The first entry is cast to a group header, so that list must start with one.
                    // The first footer is optional and is passed as null when there is none.
                    JetRptTableRowObject hr = (JetRptTableGroupHeader) vct.elementAt(0);
                    JetRptTableRowObject fr = null;
                    Vector footerVct = gc.getFooters();
                    if (footerVct.size() > 0)
                        fr = (JetRptTableGroupFooter) footerVct.elementAt(0);
                    splitCellsAtGroupRows(table, (JetRptTableGroupHeader) hr,
                            (JetRptTableGroupFooter) fr);

                    JetRptTableHeader reportHeader = table.getTableHeader();
                    int cPos = table.getColumnIndex(gcColumn);
                    // With a column to the right, the group column is hidden. The group field then
                    // goes into that next column's cell of the group header, otherwise into the
                    // group column's own cell. The display-name cell is the table header cell
                    // under the group column in both cases.
                    if (table.getTableColumn(cPos + 1) != null)
                    {
                        gcColumn.setInvisible(true);
                        hrc = getTableCell(table, table.getRowIndex(hr), cPos + 1);
                        drc = getTableCell(table, table.getRowIndex(reportHeader), cPos);
                    }
                    else
                    {
                        hrc = getTableCell(table, table.getRowIndex(hr), cPos);
                        drc = getTableCell(table, table.getRowIndex(reportHeader), cPos);
                    }
                }
                break;
            }
            case 1:
            {
                JetRptTableRowObject fr = getColDesc(gc);
                if (fr != null)
                {
                    int colPos = table.getColumnIndex(gcColumn);
                    hrc = getTableCell(table, table.getRowIndex(fr), colPos);
                    JetRptTableHeader reportFooter = table.getTableHeader();
                    drc = getTableCell(table, table.getRowIndex(reportFooter), colPos);
                }
                break;
            }
            case 2:
            {
                Vector vctHdr = getSortContainer(gc);
                if (vctHdr.size() > 0)
                {
                    JetRptTableRowObject hr = (JetRptTableGroupHeader) vctHdr.elementAt(0);

                    int colPos = table.getColumnIndex(gcColumn);
                    if (hr != null)
                    {
                        hrc = getTableCell(table, table.getRowIndex(hr), colPos);
                        JetRptTableHeader reportFooter = table.getTableHeader();
                        drc = getTableCell(table, table.getRowIndex(reportFooter), colPos);
                    }

                }

                break;
            }
            default:
                break;
        }

        // Without a target cell nothing is added, not even the display-name field, even when
        // displayName is given.
        if (hrc != null)
        {
            JetRptSystemField tableColumn = createFlowSystemField();
            this.addField(hrc, tableColumn);
            // dsps may be null; display name, properties, marks and flags are then all passed as
            // null.
            this.getColumWidth(tiD, gc.blColumnName.get(),
                    gc.groupBy.get(),
                    dsps == null ? null : dsps.getDisplayName(),
                    tableColumn,
                    dsps == null ? null : dsps.getProperties(),
                    dsps == null ? null : dsps.getMarks(),
                    dsps == null ? null : dsps.getFlags());

            // LogicColumn is always set to 2. DataEvaluationSetting is set to 1 only for a hidden
            // group column or for group field type 0.
            tableColumn.nameToProperty("LogicColumn").setUnitValue("2");
            if (!groupColVisible || groupByDataNameType == 0)
                ((JetEnumeration) tableColumn.nameToProperty("DataEvaluationSetting")).set(
                        new Integer(1));

            // The display-name text field is added only when the table header cell was found and a
            // name is given.
            if (drc != null && displayName != null)
            {
                // text field with the display name in the header cell
                JetRptField jrFld = this.simpleComponentLogic.createSimpleField("", "", 9, 0);
                ((JetRptTextField) jrFld).text.set(displayName);
                applyPropertyValues(jrFld, insertElementAt(tableColumn), new Hashtable(), null,
                        false);
                addField(drc, jrFld);
            }
        }

    }

    /**
     * For the header and footer rows, each multi-row cell whose span reaches that row is passed to
     * getFieldType at that row. If the result still extends below, it is passed again at the next
     * row. Example: a cell at y=2 spanning 3 rows covers rows 2..4, so for row 3 it is handled at
     * 3 and then at 4.
     */
    private void splitCellsAtGroupRows(JetRptNewTable table, JetRptTableGroupHeader header,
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
        DataSet dataSet = crstabReportData.dataSet; // 主数据集
        Object resourceEntity = null;
        if (s == null || s.trim().length() == 0 || dataSet == null) {
            if (dataSet != null)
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
            applyPropertyValues(jetRptField, hashtable, hashtable1, hashtable2, false);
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
                Vector currentHedObjs = getRowCells((JetRptTableRowObject) object);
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
                Vector vt = getParagraphObjects(jetRptParagraph);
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
        JetRptTableGroup tableGroupNew = createTableGroup();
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
        getDataContainer(crstabReportData.dataSet, crosTable, crosTable.getChildren().size(), flag1, dataBeginY);
    }

    private JetRptTableRowObject getCurrentUniverse(TableRelatedData cstabReportData,
                                                    JetRptTableGroup jetGroup, int i, boolean isCreateColts, DisplayFieldInfo displayFieldInfo, boolean flag2) {
        JetRptNewTable table = (JetRptNewTable) getTable(jetGroup);
        JetRptTableRowObject tableRowObject = getBindGroupLevel(jetGroup, i, 3,
                getBindDataName(jetGroup, 3), true);
        getGroupPanels(table, tableRowObject, table.getDefaultRowHeight());
        Vector vector = getRowCells(tableRowObject);
        // A new row with no cells in a group that has no table columns gets a column through
        // getAdvOption, and the cells are read again.
        if (vector.size() <= 0 && table.getTableGroupColumns(jetGroup).size() <= 0) {
            getAdvOption(table, jetGroup.getGroupLevel(), true, table.getDefaultColumnWidth(), 0, jetGroup, false, false);
            vector = getRowCells(tableRowObject);
        }

        if (flag2)
            getMinY(table, vector);
        addGroupNameField(cstabReportData, jetGroup, isCreateColts, displayFieldInfo, null);
        return tableRowObject;
    }

    private JetRptTableRowObject getDataContainer(DataSet dataSet, JetRptTableGroup tableGroup, int level, boolean crstabRepoortData, boolean flag2) {
        JetRptNewTable table = getTable(tableGroup);
        JetRptTableRowObject tableRowObject = getBindGroupLevel(tableGroup, level, 4,
                getBindDataName(tableGroup, 4), true);
        getGroupPanels(table, tableRowObject, table.getDefaultRowHeight());
        if (flag2)
            getMinY(table, getRowCells(tableRowObject));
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
                IntVector columnIndexVector = getColumnIndexes(table, columns);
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
    private IntVector getColumnIndexes(JetRptNewTable table, Vector vector) {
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
  /**
   * Moves the run of insGroupCnt consecutive groups that starts at selGroup next to insGroup. With
   * insDetail the run takes the levels just before insGroup's level; otherwise it takes the levels
   * just after it. Returns null without changes when insGroup's level lies inside the run, and
   * insGroup otherwise.
   */
  private JetRptTableGroup getDataSetLogic(JetRptNewTable tmpTable, JetRptTableGroup selGroup, int insGroupCnt, JetRptTableGroup insGroup, boolean insDetail, boolean moveLayout)
  {
    int selGroupLevel = selGroup.getGroupLevel();
    int insGroupLevel = insGroup.getGroupLevel();
    for (int i = 0; i < insGroupCnt; i++)
      if (selGroupLevel + i == insGroupLevel)
        return null;
    Vector v = tmpTable.getTableColumns();

    Vector selCol = new Vector();
    Vector selColByChange = new Vector();
    JetRptTableGroup tmpGroup = selGroup;
    // Each group's columns are kept as a separate list for rebinding levels, and also in one flat
    // list for reordering. Each step goes on to the group that equals returns.
    for (int i = 0; i < insGroupCnt; i++) {
      Vector tmpCol = tmpTable.getTableGroupColumns(tmpGroup);
      selColByChange.add(tmpCol);
      selCol.addAll(tmpCol);
      tmpGroup = findGroupChild(tmpGroup);
    }

    int firstColIndex = -1;
    int lastColIndex = -1;
    int moveColStartIndex = -1;

    boolean moveToRight = false;
    Vector insCol = tmpTable.getTableGroupColumns(insGroup);
    int selGroupLvl = selGroup.getGroupLevel();
    int insGroupLvl = insGroup.getGroupLevel();
    if (selGroupLvl < insGroupLvl) {
      moveToRight = true;
      if (selGroupLvl + insGroupCnt - 1 >= insGroupLvl)
        if (JRLog.isTrace(6))
          JRLog.trace(6, "Invaild move-groups action.");
      firstColIndex = v.indexOf((JetRptTableColumn)selCol.elementAt(0));
      // Example: selGroup at level 1, insGroupCnt 2, insGroup at level 4. With insDetail, level 3
      // shifts by -2 to 1 and the run takes 2 and 3. Without it, levels 3..4 become 1..2 and the
      // run takes 3 and 4.
      selGroupLvl = selGroupLvl + insGroupCnt;
      if (insDetail) {
        lastColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(0)) - 1;
        insGroupLvl--;
        moveColStartIndex = insGroupLvl + 1 - insGroupCnt;
      } else {
        lastColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(insCol.size() - 1));
        moveColStartIndex = insGroupLvl - insGroupCnt + 1;
      }
      getDataSqlType(tmpTable, selGroupLvl, insGroupLvl, -insGroupCnt);
    } else {
      if (selGroupLvl <= insGroupLvl)
      {
        if (JRLog.isTrace(6))
          JRLog.trace(6, "Invaild move-groups action.");
      }
      lastColIndex = v.indexOf((JetRptTableColumn)selCol.elementAt(selCol.size() - 1));
      // Example: selGroup at level 4, insGroupCnt 2, insGroup at level 1. With insDetail, levels
      // 1..3 shift by +2 and the run takes 1 and 2. Without it, levels 2..3 become 4..5 and the
      // run takes 2 and 3.
      selGroupLvl--;
      if (insDetail) {
        firstColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(0));
        moveColStartIndex = insGroupLvl;
      } else {
        firstColIndex = v.indexOf((JetRptTableColumn)insCol.elementAt(insCol.size() - 1)) + 1;
        moveColStartIndex = insGroupLvl + 1;
        insGroupLvl++;
      }

      getDataSqlType(tmpTable, insGroupLvl, selGroupLvl, insGroupCnt);
    }
    // This must run after the getDataSqlType shift. The shifted range never holds the run's old
    // levels, but it can hold the new ones, so assigning first would shift those again.
    for (int i = 0; i < insGroupCnt; i++)
    {
      setBindGroupLevels((Vector)selColByChange.elementAt(i), moveColStartIndex + i);
    }
    IntVector moveV = new IntVector();
    Vector columns = new Vector();
    // Only group columns in the span are collected. moveV keeps their slots, so non-group columns
    // between them stay where they are.
    for (int i = firstColIndex; i <= lastColIndex; i++) {
      if (!(v.elementAt(i) instanceof JetRptTableGroupColumn)) {
        continue;
      }
      moveV.addElement(i);
      columns.add((JetRptTableColumn)v.elementAt(i));
    }

    // Moving right puts the selected columns after the rest of the span; moving left puts them
    // before it. Both keep the selected columns' original order.
    if (moveToRight)
    {
      for (int i = 0; i < selCol.size(); i++) {
        JetRptTableColumn temp = (JetRptTableColumn)selCol.elementAt(i);
        columns.remove(temp);
        columns.add(temp);
      }
    } else {
      int i = selCol.size() - 1;
      while (i >= 0) {
        JetRptTableColumn temp = (JetRptTableColumn)selCol.elementAt(i);
        columns.remove(temp);
        columns.add(0, temp);
        i--;
      }
    }

    getDataContainerLogic(tmpTable, moveV, columns);

    JetRptObject standardDetail;
    if (insDetail) {
      standardDetail = getDatabase(insGroup);
    }
    else
    {
      standardDetail = insGroup;
      getDefaultColumnWidth(insGroup);
    }

    Vector groups = new Vector();
    Vector lines = new Vector();
    JetRptTableGroup selDetail = selGroup;
    // Each pass makes a group with createTableGroup() and stores it with the lines of the matching
    // old group. Each copy becomes standardDetail for the next pass.
    for (int j = 0; j < insGroupCnt; j++) {
      JetRptTableGroup copyDetail = createTableGroup();

      groups.add(copyDetail);

      Vector tmpLines = getFunction(selDetail);
      lines.add(tmpLines);

      getComponentTitleInfo(standardDetail, copyDetail);

      JetObject.copyProperties(copyDetail, selDetail);
      standardDetail = copyDetail;
      selDetail = findGroupChild(selDetail);
    }
    // groups and lines are index-aligned, with one entry per moved group.
    getFlags(tmpTable, groups, lines);

    JetRptObject targetPanel = getDatabase(selGroup);
    JetRptObject sourcePanel = selGroup;
    // Descends insGroupCnt levels through the first detail or group child, stopping early at a
    // non-group. This reaches the content under the last moved group.
    for (int i = 0; i < insGroupCnt; ) {
      if (!(sourcePanel instanceof JetRptTableGroup))
        break;
      sourcePanel = getDefaultColumnWidth((JetRptTableGroup)sourcePanel);

      i++;
    }

    sourcePanel.getParent().getChildren().remove(sourcePanel);
    sourcePanel.setParentDirectly(null);
    // The index is read before selGroup is removed below. The content takes selGroup's slot among
    // its parent's children, though it is inserted into targetPanel.
    int index = selGroup.getParent().getChildren().indexOf(selGroup);
    targetPanel.getChildren().add(index, sourcePanel);
    sourcePanel.setParentDirectly((JetContainable)targetPanel);
    basicComponentLogic.remove(selGroup);

    // The second argument counts the levels the move renumbered. E.g. selGroup at level 1, count
    // 2, insGroup at level 4 gives 3 with insDetail and 4 without, both starting at level 1.
    if (moveLayout)
      if (selGroupLevel < insGroupLevel) {
        if (insDetail)
          processNestedGroupLevels(tmpTable, tmpTable.getTableGroup(selGroupLevel), insGroupLevel - selGroupLevel);
        else
          processNestedGroupLevels(tmpTable, tmpTable.getTableGroup(selGroupLevel), insGroupLevel - selGroupLevel + 1);
      }
      else if (insDetail)
        processNestedGroupLevels(tmpTable, tmpTable.getTableGroup(insGroupLevel), selGroupLevel + insGroupCnt - insGroupLevel);
      else {
        processNestedGroupLevels(tmpTable, tmpTable.getTableGroup(insGroupLevel + 1), selGroupLevel + insGroupCnt - insGroupLevel - 1);
      }
    return insGroup;
  }

  private void setBindGroupLevels(Vector tmpCol, int groupLvl) {
    for (int i = 0; i < tmpCol.size(); i++)
      ((JetRptTableGroupColumn)tmpCol.elementAt(i)).setBindGroupLevel(groupLvl);
  }

  /**
   * Adds offset to the bind level of every group column whose level lies within startInd..endInd,
   * both inclusive. An endInd of -1 means up to the last group column's level. With no group
   * columns nothing changes.
   */
  private void getDataSqlType(JetRptNewTable tmpTable, int startInd, int endInd, int offset) {
    Vector v = tmpTable.getTableGroupColumns();
    if (v.size() == 0)
      return;
    if (endInd == -1)
      endInd = ((JetRptTableGroupColumn)v.elementAt(v.size() - 1)).getBindGroupLevel();
    for (int i = 0; i < v.size(); i++) {
      JetRptTableGroupColumn col = (JetRptTableGroupColumn)v.elementAt(i);
      if ((col.getBindGroupLevel() >= startInd) && (col.getBindGroupLevel() <= endInd))
        col.setBindGroupLevel(col.getBindGroupLevel() + offset);
    }
  }

  /**
   * Nearest ancestor that is a table or a group, not counting the group itself; null when there is
   * none.
   */
  private JetRptObject getDatabase(JetRptTableGroup insDetail) {
    JetRptObject o = (JetRptObject)insDetail.getParent();
    while (o != null) {
      if (((o instanceof JetRptNewTable)) || ((o instanceof JetRptTableGroup)))
        return o;
      o = (JetRptObject)o.getParent();
    }
    return null;
  }

  /**
   * First child that is a detail or a group, or null.
   */
  private JetRptObject getDefaultColumnWidth(JetRptTableGroup panel)
  {
    Vector v = panel.getChildren();
    for (int i = 0; i < v.size(); i++) {
      Object child = v.elementAt(i);
      if (((child instanceof JetRptTableDetail)) || ((child instanceof JetRptTableGroup))) {
        return (JetRptObject)child;
      }
    }
    return null;
  }

  /**
   * Swaps two groups: their columns trade bind levels and positions, their properties are
   * exchanged and each gets the other's lines. Both groups need at least one column.
   */
  private JetRptTableGroup getDefaultFormat(JetRptNewTable tmpTable, JetRptTableGroup selDetail, JetRptTableGroup insDetail)
  {
    Vector selCols = tmpTable.getTableGroupColumns(selDetail);
    Vector insCols = tmpTable.getTableGroupColumns(insDetail);

    int selDetailLvl = selDetail.getGroupLevel();
    int insDetailLvl = insDetail.getGroupLevel();

    for (int i = 0; i < selCols.size(); i++) {
      ((JetRptTableGroupColumn)selCols.elementAt(i)).setBindGroupLevel(insDetailLvl);
    }
    for (int i = 0; i < insCols.size(); i++) {
      ((JetRptTableGroupColumn)insCols.elementAt(i)).setBindGroupLevel(selDetailLvl);
    }

    int start = -1;
    int end = -1;
    Vector v = tmpTable.getTableColumns();
    if (selDetailLvl < insDetailLvl) {
      start = v.indexOf(selCols.elementAt(0));
      end = v.indexOf(insCols.elementAt(insCols.size() - 1));
    } else {
      start = v.indexOf(insCols.elementAt(0));
      end = v.indexOf(selCols.elementAt(selCols.size() - 1));
    }

    IntVector elementIndexV = new IntVector();
    Vector columns = new Vector();

    // elementIndexV holds every group-column slot in the span, including the two groups' own,
    // while columns keeps only those between them. So newColumns fills exactly those slots.
    for (int i = start; i <= end; i++) {
      JetRptTableColumn column = (JetRptTableColumn)v.elementAt(i);
      if (!(column instanceof JetRptTableGroupColumn)) {
        continue;
      }

      elementIndexV.addElement(i);
      if ((selCols.contains(column)) || (insCols.contains(column)))
      {
        continue;
      }
      columns.add((JetRptTableGroupColumn)column);
    }

    Vector newColumns = new Vector();
    // The two groups' blocks trade ends of the span, and the columns between keep their order.
    if (selDetailLvl < insDetailLvl) {
      newColumns.addAll(insCols);
      newColumns.addAll(columns);
      newColumns.addAll(selCols);
    } else {
      newColumns.addAll(selCols);
      newColumns.addAll(columns);
      newColumns.addAll(insCols);
    }
    getDataContainerLogic(tmpTable, elementIndexV, newColumns);

    // swap the properties of the two groups through a named duplicate
    JetRptTableGroup tmpDetail = (JetRptTableGroup)selDetail.deepDupWithName();
    JetObject.copyProperties(selDetail, insDetail);
    JetObject.copyProperties(insDetail, tmpDetail);

    // Read before the first getFirstVisibleRow call changes selDetail, so insDetail receives
    // selDetail's original lines.
    Vector selLines = getFunction(selDetail);

    getFirstVisibleRow(tmpTable, selDetail, getFunction(insDetail));
    getFirstVisibleRow(tmpTable, insDetail, selLines);

    return insDetail;
  }

  /**
   * getDefaultRowHeight decides which selected columns still move. 0 leaves group columns in
   * place, 1 moves all, and 2 moves only the non-group ones, since group columns went with their
   * groups. Consecutive selected indexes move as one block; a gap sends the pending block and
   * starts a new one. Expects ascending indexes.
   */
  @Override
  public JetRptNewTable moveColumns(JetRptNewTable tmpTable, int[] selectedIndex, int moveCol, boolean toRight)
  {
    int preColIndex = -1;
    IntVector v_TableHeader = new IntVector();
    int defaultFormat = getDefaultRowHeight(tmpTable, selectedIndex, moveCol, toRight);
    switch (defaultFormat) {
    case 0:
    {
      for (int i = 0; i < selectedIndex.length; i++)
      {
        if ((tmpTable.getTableColumn(selectedIndex[i]) instanceof JetRptTableGroupColumn)) {
          continue;
        }

        if ((preColIndex != -1) && (preColIndex + 1 != selectedIndex[i])) {
          getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
          v_TableHeader.removeAllElements();
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        } else {
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        }
      }
      getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
      break;
    }
    case 1:
    {
      for (int i = 0; i < selectedIndex.length; i++)
      {
        if ((preColIndex != -1) && (preColIndex + 1 != selectedIndex[i])) {
          getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
          v_TableHeader.removeAllElements();
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        } else {
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        }
      }
      getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
      break;
    }
    case 2:
    {
      for (int i = 0; i < selectedIndex.length; i++)
      {
        if ((tmpTable.getTableColumn(selectedIndex[i]) instanceof JetRptTableGroupColumn)) {
          continue;
        }

        if ((preColIndex != -1) && (preColIndex + 1 != selectedIndex[i])) {
          getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
          v_TableHeader.removeAllElements();
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        } else {
          preColIndex = selectedIndex[i];
          v_TableHeader.addElement(selectedIndex[i]);
        }
      }
      getDefaultHAlignment(tmpTable, v_TableHeader, moveCol, toRight);
    }
    }

    return tmpTable;
  }

  /**
   * The target is the first index minus moveCol with toRight, otherwise the last index plus
   * moveCol. E.g. block 5..6 with moveCol 2 goes to 3 or to 8. An empty block does nothing.
   */
  private void getDefaultHAlignment(JetRptNewTable tmpTable, IntVector v_TableTitle, int moveCol, boolean toRight)
  {
    if (v_TableTitle.size() <= 0) {
      return;
    }
    int tmpMoveCol = 0;
    if (toRight)
      tmpMoveCol = v_TableTitle.elementAt(0) - moveCol;
    else {
      tmpMoveCol = v_TableTitle.elementAt(v_TableTitle.size() - 1) + moveCol;
    }

    getDisplayInfo(tmpTable, v_TableTitle, tmpMoveCol);
  }

  /**
   * Returns 0 when group columns must stay put. Returns 1 when they can move as plain columns.
   * Returns 2 when their groups were already relocated by getDataSetLogic.
   */
  private int getDefaultRowHeight(JetRptNewTable tmpTable, int[] selectedIndex, int moveCol, boolean toRight)
  {
    int[] definedRowHeightAere = getDefaultVAlignment(tmpTable, selectedIndex);
    if (definedRowHeightAere == null) {
      return 0;
    }
    if ((definedRowHeightAere[0] == -1) && (definedRowHeightAere[1] == -1)) {
      return 1;
    }

    int tmpIndex = -1;
    int moveToRightTmpCol = -1;

    int tmpMoveCol = 0;
    if (toRight)
      tmpMoveCol = selectedIndex[0] - moveCol;
    else {
      tmpMoveCol = selectedIndex[(selectedIndex.length - 1)] + moveCol;
    }
    Vector v = tmpTable.getTableGroupColumns();

    int low = tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(0));
    int high = tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(v.size() - 1));
    boolean isPreValid = true;

    tmpIndex = ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[0])).getBindGroupLevel();

    // isPreValid means the first and last selected group columns share one bind level. It stays
    // true when only one index is selected.
    if (selectedIndex.length > 1) {
      isPreValid = tmpIndex == ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[1])).getBindGroupLevel();
    }

    IntVector index = new IntVector();
    for (int i = 0; i < v.size(); i++) {
      index.addElement(tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(i)));
    }
    int toLeftIndex;
    if (toRight)
      toLeftIndex = tmpMoveCol - 1;
    else
      toLeftIndex = tmpMoveCol;
    // Nearest group column at the target or before it (strictly before with toRight). The
    // selection's own boundary column does not count.
    int isLeftForward = -1;
    while (toLeftIndex >= low) {
      if (index.contains(toLeftIndex)) {
        isLeftForward = toLeftIndex;
        break;
      }
      toLeftIndex--;
    }
    if ((!toRight) && (isLeftForward == definedRowHeightAere[1])) {
      isLeftForward = -1;
    }
    // Nearest group column at the target or after it (strictly after without toRight). The
    // selection's own boundary column does not count.
    int toRightIndex;
    if (toRight)
      toRightIndex = tmpMoveCol;
    else {
      toRightIndex = tmpMoveCol + 1;
    }
    while (toRightIndex <= high) {
      if (index.contains(toRightIndex)) {
        moveToRightTmpCol = toRightIndex;
        break;
      }
      toRightIndex++;
    }
    if ((toRight) && (moveToRightTmpCol == definedRowHeightAere[0])) {
      moveToRightTmpCol = -1;
    }
    // Both -1 means there is no group column on either side, so the columns move freely.
    if (isLeftForward == moveToRightTmpCol) {
      if ((isLeftForward == -1) && (moveToRightTmpCol == -1))
        return 1;
      return 0;
    }

    // A group move needs a group-column neighbor on the side moved toward: the right one with
    // toRight, the left one otherwise.
    if (((!toRight) || (moveToRightTmpCol != -1)) && ((toRight) || (isLeftForward != -1)))
    {
      JetRptTableGroup temp;
      if (toRight) {
        JetRptTableGroupColumn mc = (JetRptTableGroupColumn)tmpTable.getTableColumn(moveToRightTmpCol);
        // A single-level selection landing beside a column of that same level moves no group.
        if (isPreValid) {
          isPreValid = tmpIndex == mc.getBindGroupLevel();
        }
        if (isPreValid) {
          return 1;
        }
        JetRptTableGroup g = tmpTable.getTableGroup(mc.getBindGroupLevel());
        int l = ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[0])).getBindGroupLevel();
        JetRptTableGroup tg = tmpTable.getTableGroup(l);
        JetRptTableGroupColumn lc = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[1]);

        // The run spans the levels from the first to the last selected group column, e.g. levels
        // 2..4 give 3 groups.
        int insGroupCnt = lc.getBindGroupLevel() - l + 1;
        temp = getDataSetLogic(tmpTable, tg, insGroupCnt, g, true, false);
      } else {
        JetRptTableGroupColumn mc = (JetRptTableGroupColumn)tmpTable.getTableColumn(isLeftForward);
        if (isPreValid) {
          isPreValid = tmpIndex == mc.getBindGroupLevel();
        }
        if (isPreValid) {
          return 1;
        }
        JetRptTableGroup g = tmpTable.getTableGroup(mc.getBindGroupLevel());
        int l = ((JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[0])).getBindGroupLevel();
        JetRptTableGroup tg = tmpTable.getTableGroup(l);
        JetRptTableGroupColumn lc = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightAere[1]);

        int insGroupCnt = lc.getBindGroupLevel() - l + 1;
        temp = getDataSetLogic(tmpTable, tg, insGroupCnt, g, false, false);
      }
      if (temp == null) {
        return 0;
      }
      return 2;
    }
    return 1;
  }

  /**
   * Returns the first and last selected group-column indexes in selection order, both -1 when
   * there are none. When their levels differ, each end's group with more than one column must be
   * fully selected, else null.
   */
  private int[] getDefaultVAlignment(JetRptNewTable tmpTable, int[] selectedIndex)
  {
    int[] definedRowHeightArea = new int[2];
    definedRowHeightArea[0] = -1;
    definedRowHeightArea[1] = -1;
    for (int i = 0; i < selectedIndex.length; i++)
    {
      if (!(tmpTable.getTableColumn(selectedIndex[i]) instanceof JetRptTableGroupColumn)) {
        continue;
      }

      if (definedRowHeightArea[0] == -1)
        definedRowHeightArea[0] = selectedIndex[i];
      definedRowHeightArea[1] = selectedIndex[i];
    }

    if ((definedRowHeightArea[0] == -1) && (definedRowHeightArea[1] == -1)) {
      return definedRowHeightArea;
    }
    JetRptTableGroupColumn minCol = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightArea[0]);
    JetRptTableGroupColumn maxCol = (JetRptTableGroupColumn)tmpTable.getTableColumn(definedRowHeightArea[1]);

    if (minCol.getBindGroupLevel() != maxCol.getBindGroupLevel()) {
      Vector v = tmpTable.getTableGroupColumns(tmpTable.getTableGroup(minCol.getBindGroupLevel()));

      if (v.size() > 1) {
        for (int i = 0; i < v.size(); i++)
          if (!getDispName(selectedIndex, tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(i))))
          {
            return null;
          }

      }

      v = tmpTable.getTableGroupColumns(tmpTable.getTableGroup(maxCol.getBindGroupLevel()));
      if (v.size() > 1) {
        for (int i = 0; i < v.size(); i++) {
          if (!getDispName(selectedIndex, tmpTable.getColumnIndex((JetRptTableGroupColumn)v.elementAt(i)))) {
            return null;
          }
        }
      }
    }
    return definedRowHeightArea;
  }

  private boolean getDispName(int[] selectedIndex, int index) {
    for (int j = 0; j < selectedIndex.length; j++) {
      if (selectedIndex[j] == index)
        return true;
    }
    return false;
  }

  private void getDisplayInfo(JetRptNewTable tmpTable, IntVector tmpV, int startPosi)
  {
    int[] column = new int[tmpV.size()];
    for (int i = 0; i < tmpV.size(); i++) {
      column[i] = tmpV.elementAt(i);
    }

    getDisplayInfos(tmpTable, column, startPosi);
  }

  /**
   * Nothing happens for an empty block or a target inside first..last. A target past the last
   * index clears isMoveRight, so it stays true only for targets before the first index.
   */
  private void getDisplayInfos(JetRptNewTable tmpTable, int[] column, int moveTo)
  {
    if (column.length == 0) {
      return;
    }
    boolean isMoveRight = true;

    if ((moveTo <= column[(column.length - 1)]) && (moveTo >= column[0])) {
      return;
    }
    if (moveTo > column[(column.length - 1)]) {
      isMoveRight = false;
    }
    Vector dispName = getDisplayName(tmpTable, column);
    JetRptTableColGroup grid = tmpTable.getTableGrid().getTableColGroup();
    int beginColumn;

    if (isMoveRight) {
      beginColumn = moveTo;

      for (int j = 0; j < dispName.size(); j++)
      {
        IntVector v = (IntVector)dispName.elementAt(j);
        if (v.size() == 0)
          return;
        int lowValue = v.elementAt(0);
        int offsetValue = lowValue - beginColumn;

        getFieldName(tmpTable, v, offsetValue, isMoveRight, false);

        getFooters(tmpTable, lowValue, beginColumn, isMoveRight, v, false);

        for (int k = 0; k < v.size(); k++) {
          JetRptTableColumn col = tmpTable.getTableColumn(v.elementAt(k));
          getFuncSqlType(col, grid, beginColumn++);
        }

        beginColumn += v.size();
      }
    } else {
      beginColumn = moveTo;

      for (int j = dispName.size() - 1; j >= 0; j--)
      {
        IntVector v = (IntVector)dispName.elementAt(j);
        if (v.size() == 0)
          return;
        int highValue = v.elementAt(v.size() - 1);
        int offsetValue = beginColumn - highValue;
        getFieldName(tmpTable, v, offsetValue, isMoveRight, false);

        int lowValue = v.elementAt(0);
        getFooters(tmpTable, lowValue, beginColumn, isMoveRight, v, false);

        for (int k = v.size() - 1; k >= 0; k--) {
          JetRptTableColumn col = tmpTable.getTableColumn(v.elementAt(k));
          getFuncSqlType(col, grid, beginColumn--);
        }

        beginColumn -= v.size();
      }
    }
    getIExpression(tmpTable, null);
  }

  /**
   * With every index inside 0..getColumNum()-1, the first pass takes them all and yields one
   * block. The block holds the first index and those above it in ascending order, then those below
   * it in descending order; e.g. {5,2,7} gives [5,7,2].
   */
  private Vector getDisplayName(JetRptNewTable tmpTable, int[] column) { IntVector tmpV = new IntVector();
    for (int i = 0; i < column.length; i++) {
      tmpV.addElement(column[i]);
    }

    Vector rev = new Vector();
    int lowRank = -1;
    int highRank = -1;

    lowRank = 0;
    highRank = tmpTable.getColumNum() - 1;

    while (tmpV.size() > 0) {
      IntVector v = new IntVector();
      int tmpFirst = tmpV.elementAt(0);
      int i = 0;
      for (i = tmpFirst; i <= highRank; i++) {
        if (!tmpV.contains(i)) {
          continue;
        }
        if (!v.contains(i)) {
          v.addElement(i);
        }
        tmpV.removeElement(i);
      }
      i = tmpFirst - 1;
      while (i >= lowRank) {
        if (tmpV.contains(i)) {
          if (!v.contains(i)) {
            v.addElement(i);
          }
          tmpV.removeElement(i);
        }
        i--;
      }
      rev.add(v);
    }
    return rev;
  }

  /**
   * True when every element of t is in v; an empty t gives true.
   */
  private boolean getElementType(IntVector v, IntVector t) {
    for (int i = 0; i < t.size(); i++) {
      if (!v.contains(t.elementAt(i)))
        return false;
    }
    return true;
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
		int position = getRowCells((JetRptTableRowObject) parent).indexOf(hCell) + 1;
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
		JetRptTableGroup gp = groupObjectDetails(trd, object, groupBy, blColName, true);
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

	private JetRptTableGroup groupObjectDetails(TableRelatedData trd, JetRptObject object, String groupBy, String blColName, boolean changeMeasured) {
		Vector getCellArray = getGridCells(object);
		// With no detail rows, two rows are inserted first: before the last footer if there is
		// one, otherwise through getChangeByBLName. The details are then gathered again.
		if (getCellArray.size() == 0) {
			JetRptNewTable table = getTable(object);
			JetRptTableRowObject gridCellNum = findLastFooterRow(object);
			if (gridCellNum == null) {
				getChangeByBLName(object, 2,
						this.getBindDataName(null, 2), table.getDefaultRowHeight());
			} else
				this.insertRow(table, getGroupLevel(table).indexOf(gridCellNum),
						2, true);
			getCellArray = getGridCells(object);
		}

		return wrapDetailsInGroup(trd, getCellArray, groupBy, blColName, changeMeasured);
	}

	private JetRptTableRowObject findLastFooterRow(JetRptObject object) {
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
	private JetRptTableGroup wrapDetailsInGroup(TableRelatedData trd, Vector detailList, String groupBy, String blColName, boolean changeMeasured) {
		if (detailList.size() == 0)
			return null;
		JetRptTableGroup bottomParent = createTableGroup();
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
	/**
	 * Detaches the group from its parent and lifts its nested content into the parent, right after
	 * the group's old position. The detached group is returned holding only its removed header and
	 * footer rows.
	 */
	private JetRptTableGroup getGridWidth(JetRptNewTable table, JetRptTableGroup group, boolean removeGroupColumns) {
		group.setSpecialFunction(null);
		JetContainable parent = group.getParent();
		int index = parent.getChildren().indexOf(group);
		Vector children = group.getChildren();
		int groupLevel = group.getGroupLevel();
		Vector groupColumns = table.getTableGroupColumns(group);
		getDataSqlType(table, groupLevel + 1, -1, -1);
		if (removeGroupColumns && groupColumns.size() > 0) {
			// Each column index is looked up at removal time, so earlier removals cannot leave a
			// stale index.
			for (int i = groupColumns.size() - 1; i >= 0; i--) {
				removeColumn(table, table.getColumnIndex((JetRptTableGroupColumn) groupColumns.elementAt(i)));
			}
		}
		int moved = 0;
		Vector removedRows = new Vector();
		// Walks the children backwards because moving or removing a child shrinks this same
		// vector.
		for (int i = children.size() - 1; i >= 0; i--) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (!(child instanceof JetRptTableGroupHeader) && !(child instanceof JetRptTableGroupFooter)) {
				// move the nested content out of the group, right after it
				basicComponentLogic.add(parent, basicComponentLogic.remove(child), index + moved + 1, false);
				moved++;
			}
			else {
				removedRows.add(getGroupNameContainer(table, (JetRptTableRowObject) child));
			}
		}
		// The group is removed only after its content has been moved out, so that content stays in
		// the report.
		JetRptTableGroup removedGroup = (JetRptTableGroup) basicComponentLogic.remove(group);
		// Re-attaches the removed header and footer rows so the returned group still carries them.
		for (int i = 0; i < removedRows.size(); i++) {
			basicComponentLogic.add(removedGroup, (JetObject) removedRows.elementAt(i), -1, false);
		}
		return removedGroup;
	}

	// type: 0 header, 1 footer, 2 detail, 3 group header, 4 group footer
	private JetRptTableRowObject getGroupByFld(int type, String label) {
		JetRptTableRowObject row;
		switch (type) {
		case 0:
			row = new JetRptTableHeader();
			break;
		case 1:
			row = new JetRptTableFooter();
			break;
		case 2:
			row = new JetRptTableDetail();
			break;
		case 3:
			row = new JetRptTableGroupHeader();
			break;
		case 4:
			row = new JetRptTableGroupFooter();
			break;
		default:
			return null;
		}
		row.setEditable();
		row.label.set(label);
		return row;
	}

	/**
	 * A container that is neither the table nor a group gets no row added, but the row is still
	 * returned.
	 */
	private JetRptTableRowObject getGroupFieldInfo(JetRptNewTable table, JetRptObject container,
			JetRptTableRowObject row) {
		if (container.equals(table)) {
			JetRptTableGrid grid = table.getTableGrid();
			basicComponentLogic.add(table, row, getChangeByBL(grid));
			getGroupInfos(table, row);
		}
		else if (container instanceof JetRptTableGroup) {
			basicComponentLogic.add((JetContainable) container, row);
			if (getGroupFieldName(container) == null) {
				getGroupInfos(table, row);
			}
			else {
				getCSSFileName(table, row, true);
			}
		}
		return row;
	}

	/**
	 * Returns the first row object found in the siblings after rptObject, skipping siblings that
	 * hold no rows. Returns null at the end of the siblings or on reaching the grid.
	 */
	private JetRptTableRowObject getGroupFieldName(JetRptObject rptObject) {
		JetRptObject next = getNextSibling(rptObject);
		if (next == null)
			return null;

		Vector rows = getGroupLevel(next);
		if (rows.size() == 0)
			return getGroupFieldName(next);

		return (JetRptTableRowObject) rows.elementAt(0);
	}

	private JetRptObject getNextSibling(JetRptObject rptObject) {
		Vector children = ((JetRptObject) rptObject.getParent()).getChildren();
		int index = children.indexOf(rptObject);
		// The grid ends the search, just as the end of the sibling list does.
		if (index + 1 >= children.size())
			return null;

		JetRptObject next = (JetRptObject) children.elementAt(index + 1);
		if (next instanceof JetRptTableGrid)
			return null;

		return next;
	}

	private JetRptObject getGroupInfos(JetRptNewTable table, JetRptTableRowObject row) {
		int rowNum = table.getRowNum();
		int columNum = table.getColumNum();
		Tabular tabular = table.getTabular();
		// A tabular is created only when none exists and the table has at least one row and one
		// column.
		if (tabular == null && rowNum > 0 && columNum > 0) {
			table.createTabular(rowNum, columNum);
		}
		else if (tabular != null) {
			getBreakFieldName(tabular, -1, false);
		}
		getIExpression(table, null);
		return table;
	}

	private Vector getGroupLevel(JetRptObject rptObject) {
		return getGroupName(rptObject, true);
	}

	/**
	 * Collects row objects in tree order. Cell and grid branches are not entered, so rows inside
	 * cells are never counted. With deep false, nested containers are listed but not entered.
	 */
	private Vector getGroupName(JetRptObject rptObject, boolean deep) {
		Vector rows = new Vector();
		if (rptObject == null)
			return rows;

		TreeIterater iterater = new TreeIterater(rptObject, false);
		Object obj;
		while ((obj = iterater.next()) != null) {
			if (obj instanceof JetRptTableCell || obj instanceof JetRptTableGrid) {
				iterater.skipBranch();
			}
			// inline group headers placed on a column are not rows
			if (obj instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) obj).isInline()
					&& ((JetRptTableGroupHeader) obj).getRefXIndex() != -1) {
				continue;
			}
			if (obj instanceof JetRptTableRowObject) {
				rows.add(obj);
			}
			if (!deep && !obj.equals(rptObject) && obj instanceof JetContainable) {
				iterater.skipBranch();
			}
		}
		return rows;
	}

	public JetRptNewTable removeRow(JetRptNewTable table, int row) {
		// The last remaining row is never removed.
		if (table.getRowNum() == 1)
			return table;

		getGroupNameContainer(table, (JetRptTableRowObject) getGroupLevel(table).elementAt(row));
		getLocationY(table, true);
		return table;
	}

	/**
	 * The cells are captured before the row is removed and passed on by id. The rebuild can then
	 * re-home cells that the tabular still shows, even though they are no longer in the table.
	 */
	private JetRptTableRowObject getGroupNameContainer(JetRptNewTable table, JetRptTableRowObject row) {
		if (row.isInline())
			return removeInlinePanel(row);

		Vector cells = getRowCells(row);
		// The grid row is deleted while the row is still attached, because getRowIndex needs it in
		// the table.
		getGroupNameLocation(table, table.getRowIndex(row));
		JetRptTableRowObject removed = (JetRptTableRowObject) basicComponentLogic.remove(row);
		IntKeyHashtable id2cell = new IntKeyHashtable();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			id2cell.put(cell.getId(), cell);
		}
		getIReportOf(table, null, id2cell);
		return removed;
	}

	private void getGroupNameLocation(JetRptNewTable table, int row) {
		if (table.getTabular() != null)
			table.getTabular().deleteGridRow(row);
	}

	public JetRptNewTable setRowHeight(JetRptNewTable table, int row, int height) {
		return setRowHeight(table, row, height, false);
	}

	public JetRptNewTable setRowHeight(JetRptNewTable table, int row, int height, boolean ratio4Children) {
		JetRptTableRowObject rowPane = (JetRptTableRowObject) getGroupLevel(table).elementAt(row);
		// A null entry is logged and leaves the table unchanged.
		if (rowPane == null) {
			JRLog.trace(3, 3215013,
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + row, " height=" + height});
			return table;
		}
		setPropertyValue(rowPane.height, String.valueOf(height), true);
		Vector cells = getHeight(rowPane);
		// Every cell spanning this row gets its height recomputed. With ratio4Children, its
		// contents are scaled too.
		for (int i = 0; cells != null && i < cells.size(); i++) {
			getInlinePanels(table, (JetRptTableCell) cells.elementAt(i), ratio4Children);
		}
		getLocationY(table, true);
		return table;
	}

	private void setPropertyValue(JetProperty property, String value, boolean notify) {
		// The old value is read before the set, so the view can be notified with both values.
		// References report no old value.
		String oldValue = property != null && !(property instanceof JetReference) ? property.toUnitString() : null;
		property.setUnitValue(value);
		property.setChangeByBL(null);
		property.setChangeByFmtt(null);
		property.setChangeByObject(null);
		if (notify) {
			ObjectLogicFactory.getViewLogic().setProperty((JetRptObject) property.getParent(), property, oldValue);
		}
	}

	private JetRptNewTable getGroupPanelBelongsto(JetRptNewTable table, int row, int height) {
		JetRptTableRowObject rowPane = (JetRptTableRowObject) getGroupLevel(table).elementAt(row);
		if (rowPane == null) {
			JRLog.trace(3, 3215013,
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + row, " height=" + height});
			return table;
		}
		return getGroupType(table, rowPane, height);
	}

	private JetRptNewTable getGroupPanels(JetRptNewTable table, JetRptTableRowObject rowPane, int height) {
		setPropertyValue(rowPane.height, String.valueOf(height), true);
		Vector cells = getRowCells(rowPane);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			getInlinePanels(table, (JetRptTableCell) cells.elementAt(i), false);
		}
		getLocationY(table, true);
		return table;
	}

	/**
	 * Unlike getGroupPanels, this always scales cell contents and does not relayout the table.
	 */
	private JetRptNewTable getGroupType(JetRptNewTable table, JetRptTableRowObject rowPane, int height) {
		setPropertyValue(rowPane.height, String.valueOf(height), true);
		Vector cells = getRowCells(rowPane);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			getInlinePanels(table, (JetRptTableCell) cells.elementAt(i), true);
		}
		return table;
	}

	public JetRptNewTable getTable(JetRptObject rptObject) {
		if (rptObject == null)
			return null;

		if (rptObject instanceof JetRptNewTable)
			return (JetRptNewTable) rptObject;

		// Walks up the parents. The result is null when the object is not inside a table.
		JetObject obj = (JetObject) rptObject.getParent();
		while (obj != null) {
			if (obj instanceof JetRptNewTable) {
				return (JetRptNewTable) obj;
			}
			obj = (JetObject) obj.getParent();
		}
		return null;
	}

	public JetRptNewTable removeColumn(JetRptNewTable table, int column) {
		if (table.getColumNum() == 1) {
			getSumOnFieldName(table, getHeaderInfo(getAdvOption(table, -1, false, table.getDefaultColumnWidth(), 3, null, false, false)));
		}
		JetRptTableColumn col = table.getTableColumn(column);
		// An unknown column leaves the table unchanged.
		if (col == null)
			return table;

		// The tabular column is deleted before the column object is removed, because
		// getColumnIndex needs the column still in the table.
		if (table.getTabular() != null)
			table.getTabular().deleteGridColumn(table.getColumnIndex(col));
		basicComponentLogic.remove(col);
		getIExpression(table, null);
		getMarks(table, true);
		return table;
	}
	/**
	 * Only cells starting at the column are returned. For example, a cell at xIndex 1 spanning 3
	 * columns belongs to column 1 here but not to column 2.
	 */
	private Vector getHeaderInfo(JetRptTableColumn colpane) {
		Vector columnVector = new Vector();

		JetRptNewTable table = getTable(colpane);

	    int columnIndex = table.getColumnIndex(colpane);

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);

			if (columnIndex == cell.getXIndex()) {
				columnVector.add(cell);   // pick up all cells starting at the column
			}
		}
		return columnVector;
	}
	private Vector getHeaderInfos(JetRptNewTable table, int index) {
		Vector rowVector = new Vector();

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);
			if (index == cell.getYIndex()) {
				rowVector.add(cell);   //pickup the all corresponding cell in the row
			}
		}
		return rowVector;
	}
	/**
	 * Returns every cell the column passes through. A cell at xIndex 1 with colNum 3 covers
	 * columns 1, 2 and 3.
	 */
	private Vector getHeaders(JetRptTableColumn colpane) {
		Vector columnVector = new Vector();

		JetRptNewTable table = getTable(colpane);

	    int columnIndex = table.getColumnIndex(colpane);

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);
			int xIndex = cell.getXIndex();
			int colNum = cell.getColNum();
			if ((columnIndex >= xIndex) && (columnIndex < xIndex + colNum)) {
				columnVector.add(cell);   // pick up all cells belong to the column
			}
		}
		return columnVector;
	}
	private Vector getHeight(JetRptTableRowObject rowPane) {
		JetRptNewTable table = getTable(rowPane);

		// Inline rows own no grid cells.
		if (rowPane.isInline()) return new Vector();
		Vector rowVector = new Vector();

		int index = table.getRowIndex(rowPane);

		JetRptTableCell cell;
	    Vector celleles = (Vector) table.getTableCells().elements();
		for (int i = 0; i < celleles.size(); i++) {
			cell = (JetRptTableCell) celleles.elementAt(i);
			int yIndex = cell.getYIndex();
			int rowNum = cell.getRowNum();
			// A cell at yIndex 2 with rowNum 2 covers rows 2 and 3.
			if ((index >= yIndex) && (index < yIndex + rowNum)) {
				rowVector.add(cell);   // pick up all cells belong to the row
			}
		}
		return rowVector;
	}

	private void getIExpression(JetRptNewTable table, IntKeyHashtable idChildren) {
		getIReportOf(table, idChildren, null);
	}

	/**
	 * Rebuilds the cell objects from the tabular row groups. An existing cell is reused first. If
	 * it is missing, one from id2obj is used, and a new cell is created only as a last resort.
	 * Afterwards, cells the tabular no longer lists are removed.
	 */
	private void getIReportOf(JetRptNewTable table, IntKeyHashtable idChildren, IntKeyHashtable id2obj) {
		if (table.getTabular() == null)
			return;
		Tabular tabular = table.getTabular();

		ArrayList groups = tabular.getRowGroup();

		IntVector visibles = new IntVector(); //holds the visible cell id
		for (int i = 0; i < groups.size(); i++) {
			IntVector ids = (IntVector) groups.get(i);
			// Counts the insert position per row, so the cells of each row keep the tabular order,
			// starting at 0.
			Hashtable table2panel = new Hashtable(); //get panel's order in cell
	        int location = 0;
	        for (int gridx = 0; gridx < ids.size(); gridx++) {
				int id = ids.elementAt(gridx);
				visibles.addElement(id);

				int x = tabular.getMinX(id);
				int y = tabular.getMinY(id);
				int colNum = tabular.getGridWidth(id);
				int rowNum = tabular.getGridHeight(id);

				JetRptTableCell cell = table.getTableCell(id);
				boolean removed = false;
				if (cell == null && id2obj != null) {
					cell = (JetRptTableCell) id2obj.get(id);
					removed = true;
				}
				if (cell == null) {
					JetRptTableRowObject row = table.getTableRowObj(y);
					int start = 0;
					Integer obj = (Integer) table2panel.get(row);
					if (obj != null)
						start = obj.intValue();
					cell = new JetRptTableCell(x, y, colNum, rowNum);
					cell.setEditable();
					cell.setId(id);
					basicComponentLogic.add((JetContainable) row, cell, start);
					table2panel.put(row, new Integer(start + 1));
					getAvailableResourceEntitys(cell);
				}
				else {
					JetRptObject parent = null;
					if (removed) {
						// A removed cell has no parent, so it goes to the row object at its top
						// grid row.
						parent = table.getTableRowObj(y);
					}
					else {
						parent = (JetRptObject) cell.getParent();
					}
					int start = 0;
					Integer obj = (Integer) table2panel.get(parent);
					if (obj != null)
						start = obj.intValue();
					basicComponentLogic.add((JetContainable) parent, basicComponentLogic.remove(cell), start);
					table2panel.put(parent, new Integer(start + 1));
					cell.setXIndex(x);
					cell.setYIndex(y);
					cell.setRowNum(rowNum);
					cell.setColNum(colNum);
					if (idChildren != null) {
						Vector children = (Vector) idChildren.get(id);
						if (children != null) {
							Vector cellChildren = cell.getChildren();
							for (int j = 0; j < children.size(); j++) {
								JetRptObject obj0 = (JetRptObject) children.elementAt(j);
								if (!cellChildren.contains(obj0)) {
									basicComponentLogic.add(cell, basicComponentLogic.remove(obj0), -1, false);
									if (obj0 instanceof JRObjectTemplate) {
										// A moved child's width is capped at the cell height in a
										// horizontal table and at the cell width otherwise.
										if (table.horizontal.get() && ((JRObjectTemplate) obj0).width.getUnit() > cell.height.getUnit()) {
											setPropertyValue(((JRObjectTemplate) obj0).width, String.valueOf(cell.height.getUnit()), true);
										}
										else if (!table.horizontal.get() && ((JRObjectTemplate) obj0).width.getUnit() > cell.width.getUnit()) {
											setPropertyValue(((JRObjectTemplate) obj0).width, String.valueOf(cell.width.getUnit()), true);
										}
									}
								}
							}
						}
					}
				}
				// Width first, then height, so both match the grid spans.
				getId(table, cell, false);
				getInlinePanels(table, cell, false);
	        }
		}

		Vector celleles = (Vector) table.getTableCells().elements();
		// Walks backwards because removing cells shrinks the list.
		for (int i = celleles.size() - 1; i > -1; i--) {
			JetRptTableCell cell = (JetRptTableCell) celleles.elementAt(i);
			if (!visibles.contains(cell.getId())) {
				basicComponentLogic.remove(cell);
			}
		}
	}
	/**
	 * The cell width is the sum of the spanned column widths. For example, xIndex 1 with colNum 2
	 * and columns 40 and 60 gives 100.
	 */
	private void getId(JetRptNewTable table, JetRptTableCell cell, boolean ratio4Children) {
		int index = cell.getXIndex();
		int colNum = cell.getColNum();
		int colWidth = 0;
		for (int i = 0; i < colNum; i++) {
			// Calculate the cell width:
			colWidth += table.getColumWidth(i + index).getUnit();
		}
		int oldwidth = cell.width.getUnit();
		setPropertyValue(cell.width, String.valueOf(colWidth), true);
		if (ratio4Children) {
			float ratio = 1;
			// A zero old width keeps the ratio at 1, avoiding division by zero. For example, 50
			// growing to 100 gives a ratio of 2.
			if (oldwidth != 0) {
				ratio = (float)getInstName(colWidth, cell) / getInstName(oldwidth, cell);
			}
			// A horizontal table scales children along y and height when the width changes.
			// Otherwise it scales along x and width. getInlinePanels uses the reverse mapping.
			if (table.horizontal.get()) {
				getIndentX(cell, ratio);
			}
			else {
				getInLineHeaders(cell, ratio);
			}
		}
	}
	private void getInLineHeaders(JetRptTableCell cell, float ratio) {
		Vector children = cell.getChildren();
		for (int idx = 0; idx < children.size(); idx++) {
			JetRptObject obj = (JetRptObject) children.elementAt(idx);
			if (obj instanceof JetRptParagraph) {
				Vector inlineObjects = getParagraphObjects((JetRptParagraph) obj);
				for (int j = 0; j < inlineObjects.size(); j++) {
					if (inlineObjects.elementAt(j) instanceof JetRptField)
						getIndentSize(cell, (JetRptField) inlineObjects.elementAt(j), ratio);
				}
			}
			else if (obj instanceof JetRptField) {
				getIndentSize(cell, (JetRptField) obj, ratio);
			}
		}
	}
	/**
	 * A non-positive width is replaced by the cell width instead of being scaled. The int cast
	 * truncates, so 15 times 1.5 gives 22.
	 */
	private void getIndentSize(JetRptTableCell cell, JRObjectTemplate pane, float ratio) {
		setPropertyValue(pane.x, String.valueOf((int)(pane.x.getUnit() * ratio)), true);
		if (pane.width.getUnit() <= 0) {
			setPropertyValue(pane.width, String.valueOf(cell.width.getUnit()), true);
		}
		else {
			setPropertyValue(pane.width, String.valueOf((int)(pane.width.getUnit() * ratio)), true);
		}
	}
	private void getIndentX(JetRptTableCell cell, float ratio) {
		Vector children = cell.getChildren();
		for (int idx = 0; idx < children.size(); idx++) {
			JetRptObject obj = (JetRptObject) children.elementAt(idx);
			if (obj instanceof JetRptParagraph) {
				Vector inlineObjects = getParagraphObjects((JetRptParagraph) obj);
				for (int j = 0; j < inlineObjects.size(); j++) {
					if (inlineObjects.elementAt(j) instanceof JetRptField)
						getIndexInChildren(cell, (JetRptField) inlineObjects.elementAt(j), ratio);
				}
			}
			else if (obj instanceof JetRptField) {
				getIndexInChildren(cell, (JetRptField) obj, ratio);
			}
		}
	}

	private void getIndexInChildren(JetRptTableCell cell, JRObjectTemplate pane, float ratio) {
		setPropertyValue(pane.y, String.valueOf((int)(pane.y.getUnit() * ratio)), true);
		// A non-positive height takes the cell height. Positive values are scaled and truncated.
		if (pane.height.getUnit() <= 0) {
			setPropertyValue(pane.height, String.valueOf(cell.height.getUnit()), true);
		}
		else {
			setPropertyValue(pane.height, String.valueOf((int)(pane.height.getUnit() * ratio)), true);
		}
	}

	/**
	 * The cell height is the sum of the spanned row heights. For example, yIndex 0 with rowNum 3
	 * and rows 20 each gives 60.
	 */
	private void getInlinePanels(JetRptNewTable table, JetRptTableCell cell, boolean ratio4Children) {
		int index = cell.getYIndex();
		int rowNum = cell.getRowNum();
		int rowHeight = 0;
		for (int i = 0; i < rowNum; i++) {
			// Calculate the cell height:
			rowHeight += table.getRowHeight(i + index).getUnit();
		}
		int oldheight = cell.height.getUnit();
		setPropertyValue(cell.height, String.valueOf(rowHeight), true);
		if (ratio4Children) {
			float ratio = 1;
			// A zero old height keeps the ratio at 1.
			if (oldheight != 0) {
				ratio = (float)getInspValue(rowHeight, cell) / getInspValue(oldheight, cell);
			}
			if (table.horizontal.get()) {
				getInLineHeaders(cell, ratio);
			}
			else {
				getIndentX(cell, ratio);
			}
		}
	}
	private int getInspValue(int length, JetRptTableCell cell) {
		return length;
	}
	private int getInstName(int width, JetRptTableCell cell) {
		return width;
	}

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
		moveInlinePanels(table, index, indexInCol1);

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
	  if (hasUniformValues(result1) && hasUniformValues(result2)) {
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
  private boolean hasUniformValues(IntKeyHashtable table) {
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
		setPropertyValue(col.colWidth, String.valueOf(width),true);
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

		setPropertyValue(col.colWidth, String.valueOf(width),true);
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
		setPropertyValue(table.height, String.valueOf(rowHeight),isFromTabular);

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
		setPropertyValue(table.width, String.valueOf(colWidth),isFromTabular);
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
		setPropertyValue(col.getInvisible(), "true", true);

	}
	
	public void showColumn(JetRptNewTable table, int colIndex) {		
		JetRptTableColumn col = table.getTableGrid().getTableColumn(colIndex);
		if (col == null) {
			JRLog.trace(6, "showColumn...Wrong Coloumn Index"+colIndex);
			return;
		}	
		setPropertyValue(col.getInvisible(), "false", true);

	}
	
	public void hideColumns(JetRptNewTable table, int[] colIndex) {
		// Invalid indexes are logged and skipped, and the remaining columns are still changed.
		for (int i=0; i < colIndex.length; i++) {
			JetRptTableColumn col = table.getTableColumn(colIndex[i]);
			if (col == null) {
				JRLog.trace(6, "hideColumns...Wrong Coloumn Index at "+i+":"+colIndex[i]);
			} else {
				setPropertyValue(col.getInvisible(), "true", true);
			}

		}
	}
	
	public void showColumns(JetRptNewTable table, int[] colIndex) {
		for (int i=0; i < colIndex.length; i++) {
			JetRptTableColumn col = table.getTableColumn(colIndex[i]);
			if (col == null) {
				JRLog.trace(6, "showColumns...Wrong Coloumn Index at "+i+":"+colIndex[i]);
			} else {
				setPropertyValue(col.getInvisible(), "false", true);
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

		int[] newId = splitTabularCell(table, mergedCell);
		
		Hashtable oldPropName = pruneCellProperties(mergedCell);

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
	
	private int[] splitTabularCell(JetRptNewTable table, JetRptTableCell modeCell) {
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
    	JetFilterExpression old=findFilterExpression(table);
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
	/**
	 * Returns the first JetFilterExpression child in child order, or null when there is none.
	 */
	private JetFilterExpression findFilterExpression(JetRptDataContainer obj){
	     Vector v = obj.getChildren();
	     int i=0;
	     while(i<v.size()){
	          JetRptObject person = (JetRptObject)v.elementAt(i);
	          if(person instanceof JetFilterExpression)
	               return  (JetFilterExpression)person;
	          i++;
	     }
	     return null;
	}
	public JetRptTableRowObject getTableRow(JetRptNewTable table, int rowidx)
	{
		return table.getTableRowObj( rowidx );
	}
	
	/**
	 * Linear scan where the first covering cell wins. A cell covers rows [YIndex, YIndex+RowNum)
	 * and columns [XIndex, XIndex+ColNum). For example, YIndex 2 with RowNum 3 covers rows 2 to 4,
	 * but not row 5. Returns null when no cell covers the position.
	 */
	public JetRptTableCell getTableCell(JetRptNewTable table, int rowidx, int colidx)
	{
		Vector s = table.getTableCells().elements();
		for(int i=0; i<s.size(); i++)
		{
			JetRptTableCell cell = (JetRptTableCell)s.elementAt(i);
			int cs = cell.getYIndex();
			int ce = cs + cell.getRowNum();
			if( rowidx >= cs && rowidx < ce )
			{
				int csx = cell.getXIndex();
				int cex = csx + cell.getColNum();
				if( colidx >= csx && colidx < cex )
				{
					return cell;
				}
			}
		}
		return null;
	}
	
	/**
	 * The order matters: header and footer display infos are applied after columns, advanced
	 * options and sort are set. getLocationY and getMarks run last, after every other step has
	 * changed the table.
	 */
	public JetRptNewTable format(JetRptNewTable table, TableInfo info)
	{	
		getTemplateInfo(info,table);
		//设置table特有属性，Height，width和后面需要另外处理的特殊属性
		applyTableBasics(table, info);
		
		if(info.getFilter() != null)
			applyTableFilter(table, info.getFilter());
		
		TableRelatedData tableRelated = getNameByID(table, getUsedDataSet(table),info.getDataSet() );
		// tableEnv is true only when getTableEnv() returns exactly 1.
		tableRelated.tableEnv = (info.getTableEnv() == 1) ? true : false;
		
		//设置Table Header,Footer
		if(info.getHeaderInfo() != null)
			getParent(table, table.getTableHeader(), info.getHeaderInfo());
		if(info.getFooterInfo() != null)
			getProperties(table, table.getTableFooter(), info.getFooterInfo());
		
		//设置表格各个column属性
		if(info.getChildren() != null)
		{
			Hashtable refClmIndex = getRefClmIndex(table, info);
			getRefDataElementByBLQualifyName(tableRelated, table, table, info.getChildren(), refClmIndex,countInlineGroupHeaders(info) );
		}
		
		//设置table的AdvanceOption
		if(info.getAdvOption() != null)
			applyTableSelectOption(table, info.getAdvOption());
		
		//设置table的sort
		if(info.getSortInfos() != null)
			applySortInfos(table, info.getSortInfos());

		//设置header,footer里面定义的属性
		getObject(tableRelated, info);	
		getLocationY(table, true);
		getMarks(table, true);
		return table;
	}
	private TableRelatedData getNameByID(JetRptNewTable table, DataSet dataSet,DataSet objectSet)
	{
		TableRelatedData tableRelated = new TableRelatedData();
		tableRelated.table = table;
		tableRelated.report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
		tableRelated.dataSet = objectSet;
		tableRelated.usedDataSet = getUsedDataSet(table);
		
		return tableRelated;
	}
	
	/*对table的header,footer内指定属性*/
	private void getObject(TableRelatedData tableRelated, TableInfo info)
	{
		JetRptNewTable table = tableRelated.table;
		
		Vector hdObjInfo = info.getHeaderInfos();
		Vector ftObjInfo = info.getFooterInfos();
	
		int nhd = 0, nft = 0;
		int i;
		Vector children = table.getChildren();
		for(i=0; i<children.size(); i++)
		{
			Object obj = children.elementAt(i);
			if(obj instanceof JetRptTableHeader )
			{
				if(nhd < hdObjInfo.size())
				{
					Vector displayInfos = ((HeaderInfo)hdObjInfo.elementAt(nhd)).getDisplayInfos();
					applyStyle(tableRelated,(JetRptTableHeader)obj,displayInfos);
					nhd++;
				}
				
			}
			else if(obj instanceof JetRptTableFooter)
			{
				if(nft < ftObjInfo.size())
				{
					Vector displayInfos = ((FooterInfo)ftObjInfo.elementAt(nft)).getDisplayInfos();
					applyStyle(tableRelated,(JetRptTableFooter)obj,displayInfos);
					nft++;
				}
				
			}
		}
	}
	
	/*对group的header,footer内指定属性*/
	private void getObjectTemplate(TableRelatedData tableRelated, JetRptTableGroup group, GroupInfo info)
	{
		Vector hdObjInfo = info.getHeaderInfos();
		Vector ftObjInfo = info.getFooterInfos();
		int nhd = 0, nft = 0;
		int i;
		Vector children = group.getChildren();
		for(i=0; i<children.size(); i++)
		{
			Object obj = children.elementAt(i);
			if(obj instanceof JetRptTableGroupHeader )
			{
				if(nhd < hdObjInfo.size())
				{
					Vector displayInfos = ((HeaderInfo)hdObjInfo.elementAt(nhd)).getDisplayInfos();
					applyStyle(tableRelated,(JetRptTableGroupHeader)obj,displayInfos);
					nhd++;
				}
				
			}
			else if(obj instanceof JetRptTableGroupFooter)
			{
				if(nft < ftObjInfo.size())
				{
					Vector displayInfos = ((FooterInfo)ftObjInfo.elementAt(nft)).getDisplayInfos();
					applyStyle(tableRelated,(JetRptTableGroupFooter)obj,displayInfos);
					nft++;
				}				
			}
		}
	}
	
	private class DefaultTableStatus{
		private boolean detailHidden = true;
		private boolean groupVisible = true;
		private boolean collapsible = true;
		private boolean rowsHidden = true;
		private Vector  rows = new Vector();
		private Vector  detailColumns = new Vector();
		private Vector  groupColumns = new Vector();
		private JetRptTableDetail visibleDetail = null;
	} //end class DefaultTableStatus

	/*
	 * 确定table的默认模版状态
	 */
	private DefaultTableStatus getObjectType( JetRptNewTable table){
		DefaultTableStatus tableStatus = new DefaultTableStatus();
		boolean detailHidden = true;
		boolean groupVisible = true;
		boolean collapsible = false;
		boolean rowsHidden = true;
		Vector  detailsAll;
		Vector  ddcs;
		Vector  gdcs;		
		
		detailsAll = collectDetailRows(table.getAllRows());
		ddcs = table.getTableDetailColumns();
		JetRptTableDetail visibleDetail = null;
		
		//如果没有可见的detail,table的所有detail行都不可见
		int i=0;
		for( i =0; i<detailsAll.size() ; i++){
			JetRptTableDetail detail = (JetRptTableDetail)detailsAll.elementAt(i);
			if(!detail.invisible.get() ){
				detailHidden = false;
				rowsHidden = false;
				visibleDetail = detail;
				break;
			}
		}
		
		//如果没有可见的detail行，检查detail列是否可见
		if( i == detailsAll.size() ){
			for(int k =0; k<ddcs.size() ; k++){
				JetRptTableDetailColumn ddc = (JetRptTableDetailColumn) ddcs.elementAt(k);
				if(!ddc.isInvisible() ){
					detailHidden = false;
					break;
				}
			}
		}
		
		//如果有隐藏的group列，groupVisible为false
		gdcs = table.getTableGroupColumns();
		for(int j =0; j<gdcs.size() ; j++){
			JetRptTableGroupColumn gdc = (JetRptTableGroupColumn) gdcs.elementAt(j);
			if(gdc.isInvisible() ){
				groupVisible = false;
				break;
			}
		}
		
		if(groupVisible){
			Vector groupPanels = table.getGroupPanels();

			boolean g = getOldFieldName(groupPanels,rowsHidden,detailHidden);
			if(g)
				collapsible =  true;		
		}				
		
		tableStatus.detailHidden = detailHidden;
		tableStatus.groupVisible = groupVisible;
		tableStatus.collapsible = collapsible;
		tableStatus.rowsHidden = rowsHidden;
		tableStatus.detailColumns = ddcs;
		tableStatus.groupColumns = gdcs;
		tableStatus.rows = detailsAll;
		tableStatus.visibleDetail = visibleDetail;
		
		return tableStatus;
	}
	
	/**
	 * Two layout checks run across all groups. The first applies only when rows are hidden, the
	 * second only when detail is visible. With no groups, the result is true whenever one check
	 * applies. Any group without exactly one item from each of getSortContainer and getSortInfos
	 * makes the result false at once.
	 */
	private boolean getOldFieldName(Vector groupPanels, boolean rowsHid, boolean detailHid)
	{
		int i;
		boolean defNameDiff = false;
		boolean grouNameDiff = false;
		if(rowsHid)
			defNameDiff = true;
		if(!detailHid)
			grouNameDiff = true;
		
		// Stops early once both checks have failed.
		for (i =0 ; ((defNameDiff || grouNameDiff) &&  i < groupPanels.size()); i++) 
		{
			JetRptTableGroup group = (JetRptTableGroup) groupPanels.elementAt(
					i);
			
			//如果有多个或没有H和B,不符合条件
			Vector gHeader = getSortContainer(group);
			if (gHeader.size() != 1)
				return false;
			Vector gFooter  = getSortInfos(group);
			if (gFooter.size() != 1)
				return false ;
			
			//循环中取出一个详细group的H和B
			JetRptTableGroupHeader header = (JetRptTableGroupHeader)gHeader.elementAt(0);
			JetRptTableGroupFooter footer = (JetRptTableGroupFooter)gFooter.elementAt(0);
		
			//满足第一个条件
			//最后一个group行，GroupHeader显示且GroupFooter隐藏
			//不在最后一个group行，GroupHeader隐藏且GroupFooter显示
			if (defNameDiff && rowsHid){
				// The last group needs the opposite layout: header shown and footer hidden. Every
				// other group needs header hidden and footer shown.
				if( i == groupPanels.size() - 1){
					if(header.invisible.get()){
						defNameDiff = false;
					}
					else if(!footer.invisible.get() ){
						defNameDiff = false;
					}
				}
				else {
					if(!header.invisible.get()){
						defNameDiff = false;
					}
					else {
						if(footer.invisible.get()){
							defNameDiff = false;
						}				
					}
						
				}				
			}//end if (defNameDiff && rowsHid)

			
			//满足第二个条件,GroupHeader隐藏且GroupFooter显示
			if(!detailHid && grouNameDiff){
					if(!header.invisible.get()){
						grouNameDiff = false;
				    }	
					else {
						if(footer.invisible.get()){
							grouNameDiff = false;
						}				
					}					
			}		
				
		}//end for

		if(defNameDiff || grouNameDiff)
			return true;
		else
			return false;
		
	}
	
	/**
	 * Builds one summary field per summary column and places copies into the summary rows of each
	 * object in objRepList.
	 */
	private Vector getOnTheFlyFormulaMeasureLogic(TableRelatedData tableRelated,Vector objRepList){
		//获得column index与field的对应关系	
		JetRptNewTable table =  tableRelated.table ;
		IReport report = tableRelated.report;		
		Vector summaries =  table.getTableSummaryColumns();
		DataSet dataSet = tableRelated.dataSet;
		String fcqn = "";
		String qn = "";
		String sumFun = "";
		Hashtable hash = new Hashtable();
		
		//为每个summary column构建汇总field
		for(int i=0;i<summaries.size();i++){
			JetRptTableSummaryColumn summary = (JetRptTableSummaryColumn)summaries.elementAt(i);
			String bindName;
			// For data resource type 0, only summary columns whose resource is a JetUSummary using
			// a dynamic summary get a field. All others are skipped.
			if(dataSet.getDataResourceType() == 0){
				qn = summary.getBindDataName();
				bindName = qn;
				Object measure = dataSet.getResourceByName(qn);
				if(! (measure instanceof JetUSummary && ReportTools.isUseDynamicSummary((JetUSummary)measure)))
					continue;
			}
			else{
				fcqn = summary.getBindDataName();
				bindName = fcqn;
				BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
						dataSet.getCurrentUniverse(),
						report,
						dataSet.getDataSourceName(),
						dataSet.getQueryName(), 
						dataSet.getBlName(),
						dataSet.getDataResourceType(),
						bindName
					);
				if(node.getElementType() == 5  || node.getElementType() == 5){
					sumFun =  ((MeasureInfo)node).getAggFunction();
				}				
			}
			
			DisplayFieldInfo df = new DisplayFieldInfo(fcqn,qn,"",null);
			df.setFieldType(10);
			setDefaultFormats(
					df, 
					ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(), report,dataSet.getDataSourceName(),dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), bindName, dataSet.getDataResourceType() != 0),
					sumFun
				);
			JetRptField field =  createFieldFromInfo(df);
			// Keyed by column index, so a later summary column at the same index replaces the
			// earlier field.
			hash.put(tableRelated.table.getColumnIndex(summary),field);
		}
		
		//在汇总行中构建汇总cell
		Vector rows = tableRelated.table.getAllRows();
		Vector fourSumCell = new Vector();
		Vector ops = new Vector();

		
		for(int k=0;k<objRepList.size(); k++){
			ops =getOperands((JetRptObject)objRepList.elementAt(k),hash,rows);
			fourSumCell.addAll(ops);
		}	

		return fourSumCell;
	}

	//把hash中的汇总field按column index放到table或group的汇总行中
	private Vector getOperands(JetRptObject objRep,Hashtable hash, Vector rows){
		
		if(!(objRep instanceof JetRptNewTable || objRep instanceof JetRptTableGroup))
			return null;
		Vector hv = objRep.getChildren();
		Vector sumRows = new Vector();
		Vector allRows = new Vector();
		Vector bottomRows = new Vector();
		for(int i=hv.size()-1;i>=0;i--){
			Object obj = hv.elementAt(i);
			if(obj instanceof JetRptTableFooter)
				sumRows.add((JetRptTableRowObject)obj);
			else if(obj instanceof JetRptTableGroupFooter ){
				if(!((JetRptTableRowObject)obj).invisible.get() )
					sumRows.add((JetRptTableRowObject)obj);
				else 
					bottomRows.add((JetRptTableRowObject)obj); //如果GroupFooter不显示 			
			}
			else if(obj instanceof JetRptTableGroupHeader){
				if(!((JetRptTableRowObject)obj).invisible.get() )
					allRows.add((JetRptTableRowObject)obj);
			}
		}	
		
		//如果sumRows为空,用groupHead代之,如果groupHead也为空，用隐藏的GroupFooter代之
		if(sumRows.size() == 0){
			if(allRows.size() != 0)
				sumRows = allRows;
			else
				sumRows = bottomRows;
		}
			
		Vector cells = new Vector();		
		if(sumRows.size()>0){ //汇总行数大于0
			JetRptNewTable table = getTable(objRep);

			// Hashtable key order is unspecified, so the order of cells across columns is not
			// fixed.
			Enumeration he = hash.keys();
			while(he.hasMoreElements()){
				int index = ((Integer)he.nextElement()).intValue();
				JetObject sumCell = (JetObject)hash.get(index);
				
				for(int j=0;j<sumRows.size(); j++){
					JetObject cell = addToCellAndFitRow(table, rows.indexOf((JetRptTableRowObject)sumRows.elementAt(j)), index, sumCell);
					cells.add(cell);
					// Each further row receives a fresh deepDupWithName copy instead of sharing
					// the instance placed in the previous row.
					sumCell = sumCell.deepDupWithName();
				}
			}
		}

		return cells;
	}

	/**
	 * Like format, but only the child columns and the final layout steps are applied.
	 */
	public JetRptNewTable formatGroup(JetRptNewTable table, TableInfo info)
	{
		//获得column index与cell的对应关系
		Hashtable refClmIndex = getRefClmIndex(table, info);
		TableRelatedData tableRelated = getNameByID(table, getUsedDataSet(table),info.getDataSet() );
		tableRelated.tableEnv = (info.getTableEnv() == 1) ? true : false;
		
		getResourceEntity(tableRelated, table, table, info.getChildren(), refClmIndex);
		
		getLocationY(table, true);
		
		getMarks(table, true);	
		
		return table;
	}
	
	/**
	 * Horizontal tables indent group names along Y, others along X. Both use the table width as
	 * the limit. Groups are paired with group infos by index, so there must be at least as many
	 * infos as groups.
	 */
	public Hashtable getIndentSize(JetRptNewTable table, TableInfo info)
	{
		Hashtable props = new Hashtable();
		if(table.horizontal.get())
		{
			//横向table，group name按Y方向缩进
			int maxSize = table.width.getUnit();
			Vector groups = table.getGroupPanels();
			Vector groupInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			for(int i=0; i<groups.size(); i++)
			{
				JetRptTableGroup group = (JetRptTableGroup)groups.get(i);
				GroupInfo groupInfo = (GroupInfo)groupInfos.get(i);
				int indentSize = groupInfo.getIndentSize();
				// When indenting is turned off for a group, the fixed step replaces the configured
				// size.
				if(!groupInfo.isIndentGroupName())
					indentSize = 1037;
				indentInfo = getOperatorByName(group, indentInfo.indent, indentSize, indentInfo.overflow, maxSize, props);
			}
		}
		else
		{
			int maxSize = table.width.getUnit();
			Vector groups = table.getGroupPanels();
			Vector groupInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			for(int i=0; i<groups.size(); i++)
			{
				JetRptTableGroup group = (JetRptTableGroup)groups.get(i);
				GroupInfo groupInfo = (GroupInfo)groupInfos.get(i);
				int indentSize = groupInfo.getIndentSize();
				if(!groupInfo.isIndentGroupName())
					indentSize = 6000;
				indentInfo = getOperator(group, indentInfo.indent, indentSize, indentInfo.overflow, maxSize, props);
			}
		}
		return props;
	}
	
	/**
	 * Horizontal tables pass a step of 0 here, so every group gets the same Y position.
	 */
	public Hashtable getIndentSize(JetRptNewTable table, int indentSize)
	{
		Hashtable props = new Hashtable();
		if(table.horizontal.get())
		{
			int maxSize = table.width.getUnit();
			Vector groups = table.getGroupPanels();
			IndentInfo indentInfo = new IndentInfo();
			for(int i=0; i<groups.size(); i++)
			{
				indentInfo = getOperatorByName((JetRptTableGroup)groups.get(i), indentInfo.indent, 0, indentInfo.overflow, maxSize, props);
			}
		}
		else
		{
			int maxSize = table.width.getUnit();
			Vector groups = table.getGroupPanels();
			IndentInfo indentInfo = new IndentInfo();
			for(int i=0; i<groups.size(); i++)
			{
				indentInfo = getOperator((JetRptTableGroup)groups.get(i), indentInfo.indent, indentSize, indentInfo.overflow, maxSize, props);
			}
		}
		return props;
	}
	
	/**
	 * Carries the running indent and overflow state from one group to the next.
	 */
	private class IndentInfo
	{
		private int indent = 0;
		private boolean overflow = false;
	}
	
	/*按X方向计算group name的缩进，结果属性放入props*/
	private IndentInfo getOperator(JetRptTableGroup group, int indent, int indentSize, boolean overflow, int maxSize, Hashtable props)
	{
		if(!getOrderForString(group) && indentSize >= 0)
		{
			JetRptSystemField groupName = getGroupName(group);
			int namePos = -1;
			int nameSize = 6000;
			if(groupName != null)
			{
				namePos = groupName.x.getUnit();
				nameSize = groupName.width.getUnit();
			}
			if(group.getIndentX() == namePos)
			{
				//超出最大宽度时靠边放置，之后不再缩进
				if(!overflow && indent + nameSize > maxSize)
				{
					indent = maxSize - nameSize;
					if(indent < 0)
						indent = 0;
					overflow = true;
				}
				// Properties are written only when the position actually changes, and values are
				// stored as strings.
				if(indent != namePos)
				{
					if(groupName != null)
						props.put(groupName.nameToProperty("X"), String.valueOf(indent));
					props.put(group.nameToProperty("IndentX"), String.valueOf(indent));
				}
			}
			if(!overflow)
				indent += indentSize;
		}
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.indent = indent;
		indentInfo.overflow = overflow;
		return indentInfo;
	}
	
	/*按Y方向计算group name的缩进，结果属性放入props*/
	private IndentInfo getOperatorByName(JetRptTableGroup group, int indent, int indentSize, boolean overflow, int maxSize, Hashtable props)
	{
		if(!getOrderForString(group) && indentSize >= 0)
		{
			JetRptSystemField groupName = getGroupName(group);
			int namePos = -1;
			int nameSize = 1037;
			if(groupName != null)
			{
				namePos = groupName.y.getUnit();
				nameSize = groupName.height.getUnit();
			}
			if(group.getIndentX() == namePos)
			{
				//超出最大尺寸时靠边放置，之后不再缩进
				if(!overflow && indent + nameSize > maxSize)
				{
					indent = maxSize - nameSize;
					if(indent < 0)
						indent = 0;
					overflow = true;
				}
				if(indent != namePos)
				{
					if(groupName != null)
						props.put(groupName.nameToProperty("Y"), String.valueOf(indent));
					props.put(group.nameToProperty("IndentX"), String.valueOf(indent));
				}
			}
			if(!overflow)
				indent += indentSize;
		}
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.indent = indent;
		indentInfo.overflow = overflow;
		return indentInfo;
	}
	
	//group的第一行是inline的GroupHeader时返回true
	private boolean getOrderForString(JetRptTableGroup group)
	{
		Vector children = group.getChildren();
		if(children.size() > 0)
		{
			Object obj = children.get(0);
			return obj instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader)obj).isInline();
		}
		return false;
	}
	
	//统计属于group且与detail纵向排列的header个数
	private int countInlineGroupHeaders(TableInfo info)
	{
		Vector rowInfo = info.getRowInfo();
		int count = 0;
		for(int i=0; i<rowInfo.size(); i++)
		{
			Object obj = rowInfo.elementAt(i);
			if(obj instanceof HeaderInfo && ((HeaderInfo)obj).getParent() instanceof GroupInfo
					&& ((HeaderInfo)obj).isVerticalToDetail())
				count++;
		}
		return count;
	}
	
	public void formatCellInfo(JetRptNewTable table, TableCellInfo info){
	}
	

	/**
	 * Table中的需要另外处理的属性
	 * @param table
	 * @param info
	 */
	private void applyTableBasics(JetRptNewTable table, TableInfo info)
	{
		table.dataSet.setReference(info.getDataSet());
		setPropertyValue(table.height, String.valueOf(info.getHeight()), true);
		setPropertyValue(table.width, String.valueOf(info.getWidth()), true);
		setPropertyValue(table.horizontal, String.valueOf(info.isHorizontal()), true);
		setPropertyValue(table.dataInherit, String.valueOf(info.isInheritDataSet()), true);
	
	}
	private void applyTableFilter(JetRptNewTable table, IExpression filter) {
		//get Formula Condition
		setIExpression(table, filter);
	}

	/**
	 * Does nothing when obj or info is null. A height or width of 0 or less keeps the current
	 * value.
	 */
	private void getParent(JetRptNewTable table, JetRptTableRowObject obj, HeaderInfo info)
	{
		if(obj == null)
			return;
		
		if(info == null)
			return;
		
		if(info.getHeight() > 0)
			setPropertyValue(obj.height, String.valueOf(info.getHeight()), true);
		
		if(info.getWidth() > 0)
			setPropertyValue(obj.width, String.valueOf(info.getWidth()), true);	
		
		applyPropertyValues(obj, info.getProperties(), info.getMarks(), info.getFlags(), true);
	
		//解决Header的label属性
		JetRptObject po = (JetRptObject)obj.getParent();
		obj.label.set(getBindDataName(po, (po==table) ? 0 : 3 ));
	}
	
	private void getPresentationName(JetRptTableCell head,Hashtable hash){
		if(head==null||hash==null)
			return;
		Hashtable property = head.getProperties();
		Enumeration e = hash.keys();
		while(e.hasMoreElements()){
			String key = (String)e.nextElement();
			JetProperty json = (JetProperty) property.get(key);
			if(head.isTableCellKeyProp(key)||isDataRelativeProperty(json))
				continue;
			if(property.containsKey(key)){
				Object obj = hash.get(key);
				if(obj instanceof String){
					setPropertyValue(json,(String)hash.get(key),true);
				}else if(obj instanceof JetProperty){
					// Only the change flags set on the source are copied. After that, its unit
					// string, if any, is applied as the value.
					if(((JetProperty)obj).isChangeByBL())
						json.setChangeByBL(((JetProperty)obj).getChangeByBL());
					if(((JetProperty)obj).isChagneByFmtt())
						json.setChangeByFmtt(((JetProperty)obj).getChangeByFmtt());
					if(((JetProperty)obj).isChangeByOther()){
						json.setChangeByObject(((JetProperty)obj).getChangeByObject());
					}
					if(((JetProperty)obj).toUnitString()!=null)
						setPropertyValue(json,((JetProperty)obj).toUnitString(),true);
				}
			}
			
		}
	}
	
	/**
	 * 专门用来处理头和脚
	 * @param table
	 * @param object
	 * @param info
	 */
	private void getProperties(JetRptNewTable table, JetRptTableRowObject object, FooterInfo info) {
		if(object==null)
			return;
		if(info==null)
			return;
		// Header and footer sizes are applied only when positive, while detail rows take them
		// unconditionally.
		if(info.getHeight()>0){
			setPropertyValue(object.height, String.valueOf(info.getHeight()), true);
		}
		if(info.getWidth()>0){
			setPropertyValue(object.width, String.valueOf(info.getWidth()), true);
		}
		applyPropertyValues(object, info.getProperties(), info.getMarks(), info.getFlags(), true);
		JetRptObject pad = (JetRptObject)object.getParent();
		// The bind kind is 1 when the row sits directly under the table and 4 when it sits under a
		// group.
		object.label.set(getBindDataName(pad, pad == table ? 1 : 4));
	}
	
	/**
	 * 处理明细行
	 * @param data
	 * @param object
	 * @param info
	 * @param i
	 */
	private void applyDetailInfo(TableRelatedData data, JetRptTableRowObject object, DetailInfo info, int i) {
		if(object==null)
			return;
		setPropertyValue(object.height, String.valueOf(info.getHeight()), true);
		setPropertyValue(object.width, String.valueOf(info.getWidth()), true);
		applyPropertyValues(object, info.getProperties(), info.getMarks(), info.getFlags(), true);
		// The row's Invisible property must be present, and only the exact string "true" counts.
		applyDetailColumns(data, object, info.getDisplayInfos(), i,
				info.getProperty("Invisible").equals("true"));
	}

	/**
	 * 收集object下分组名不为空的表格分组
	 * 
	 * @param object
	 * @return
	 */
	private Vector getQueryName(JetRptObject object) {
		Vector qrs = new Vector();
		Vector childs = object.getChildren();
		for (int i = 0; i < childs.size(); i++) {
			JetRptObject child = (JetRptObject) childs.elementAt(i);
			if (child instanceof JetRptTableGroup) {
				Object name=null;
				JetRptTableGroup tableGroup=null;
				tableGroup = (JetRptTableGroup) child;
				if(ObjectLogicFactory.getDataSetLogic().isFromBl(child)){
					if(tableGroup.blColumnName.isChangeByOther())
						name = tableGroup.blColumnName.getChangeByObjectName();
					else name = tableGroup.blColumnName.get();
				}
				else{
					if(tableGroup.groupBy.isChangeByOther())
						name = tableGroup.groupBy.getChangeByObjectName();
					else name = ((JetColumnName)tableGroup.groupBy).getDispName();
				}
				// Groups without a name are left out, so later matching never sees them.
				if (name != null)
					qrs.add(child);
				else JRLog.trace(2,"NPE + " + "group name can not be null");
			}
		}
		return qrs;
	}

	/**
	 * 模版中的GroupInfo到表格中同名分组的映射
	 * @param table
	 * @param taInfo
	 * @return
	 */
	private Hashtable getRefClmIndex(JetRptNewTable table,TableInfo taInfo){
		Vector infoTree = getRefDataElement(taInfo.getChildren(),new Vector());
		Hashtable node2Node = new Hashtable();
		for (int i = 0; i < infoTree.size(); i++) {
			GroupInfo refInfo = (GroupInfo) infoTree.elementAt(i);
			Object theSameColumnIndex = null;
			theSameColumnIndex = refInfo.getInstName();
			if(theSameColumnIndex==null)
				continue;
			JetRptTableGroup column = (JetRptTableGroup)table.nameToObject((String)theSameColumnIndex);
			node2Node.put(refInfo,column);
		}
		return node2Node;
	}

	/**
	 * 沿每层第一个GroupInfo逐层收集分组信息
	 * @param childs
	 * @param xInfo
	 * @return
	 */
	private Vector getRefDataElement(Vector childs, Vector xInfo) {
		// Only the first GroupInfo of each level is followed, and its later siblings are ignored.
		// The result is a chain from the outermost to the innermost level, appended to xInfo.
		for (int i = 0; i < childs.size(); i++) {
			Object o = childs.elementAt(i);
			if(o instanceof GroupInfo){
				GroupInfo refInfo = (GroupInfo) o;
				xInfo.add((GroupInfo) o);
				getRefDataElement(refInfo.getChildren(), xInfo);
				break;
			}
		}
		return xInfo;
	}

	private void getRefDataElementByBLQualifyName(TableRelatedData data, JetRptNewTable table,JetRptObject obj, 
			Vector groupChilds, Hashtable templatetoGroup,int areaTag) {
		Hashtable valueHash = new Hashtable();
		Vector selectStart = new Vector();
		// There are two phases: the walk records which groups to create, then getRightBorder
		// creates them in the recorded order.
		getRefMappingName(data, table,obj, groupChilds, templatetoGroup, valueHash,selectStart, areaTag);
		getRightBorder(data, valueHash, selectStart);
		getShowSummaryColumn(table, getRefDataElement(groupChilds,new Vector()));
	}

	private void getRefMappingName(TableRelatedData data,JetRptNewTable table, JetRptObject obj, 
			Vector groupChilds, Hashtable templatetoGroup, Hashtable info2pad, Vector headLoc, int areaTag) {
		Vector orderGroupInfo = new Vector();
		Vector detailInfo = new Vector();
		Vector footInfo = new Vector();
		Vector headInfo = new Vector();
		splitDetailsAndGroups(groupChilds, orderGroupInfo, detailInfo, footInfo, headInfo);
		getSortType(data, obj, orderGroupInfo, areaTag);
		// 比较mapping node生成新节点
		Vector qrs = getQueryName(obj);
		for (int i = 0; i < detailInfo.size(); i++) {
			// obj is replaced on every pass, so each later GroupInfo is placed under the group
			// returned for the one before it. qrs still lists the groups found under the original
			// obj.
			GroupInfo groupInfo = (GroupInfo) detailInfo.elementAt(i);
			obj = (JetRptObject)getRefXIndex(data, obj, groupInfo, qrs, templatetoGroup,info2pad,headLoc);
			getRefMappingName(data, table, obj, groupInfo.getChildren(), templatetoGroup, info2pad, headLoc, areaTag);
		}
	}

	/**
	 * 根据groupInfo在obj下查找或准备对应的表格分组
	 * @param data 表格相关数据
	 * @param obj 当前父对象
	 * @param groupInfo 当前要处理的groupInfo
	 * @param qrs obj下的分组
	 * @param templatetoGroup groupInfo到表格分组的映射
	 * @param info2pad 待创建分组的父对象到groupInfo的映射
	 * @param headLoc 待创建分组的父对象
	 * @return 作为下一层父对象的对象
	 */
	private JetRptObject getRefXIndex(TableRelatedData data,JetRptObject obj, GroupInfo groupInfo, Vector qrs,
			Hashtable templatetoGroup,Hashtable info2pad,Vector headLoc) {
		JetRptNewTable table = data.table;
		JetRptTableGroup tableGroup = null;
		JetRptTableGroup resourceGroup = null;
		JetRptTableGroup tp = (JetRptTableGroup) templatetoGroup.get(groupInfo);
		int cells = 0;// 需要一起处理的groupInfo个数
		// Groups with action status 1 are only recorded now. They are created after the walk, in
		// headLoc order.
		if (groupInfo.getActionStatus() == 1) {// 只记录信息，分组稍后统一创建
			DisplayFieldInfo ihd = groupInfo.getGroupFieldInfo();
			ihd.setProperty("Bold", "true");
			ihd.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);
			// When obj already has a deferred GroupInfo, the new one is keyed by its parent
			// GroupInfo, and that parent is queued in headLoc. The creation loop later swaps the
			// parent info for the group it creates and rekeys the mapping, so nested deferred
			// groups chain.
			if(info2pad.get(obj)!=null){
				info2pad.put(groupInfo.getParent(),groupInfo);
				headLoc.add(groupInfo.getParent());
			}
			else{
				info2pad.put(obj,groupInfo);
				headLoc.add(obj);
			}
			// Returning obj unchanged makes the children of a deferred GroupInfo be handled under
			// the same obj. That sends them through the parent-keyed branch above.
			return obj;
		}
		// With no matching template group, the GroupInfo is only logged and its children attach to
		// the current obj.
		if (tp == null) {
			JRLog.trace(6,new Exception("GroupInfo operation is not to add, "
    				+groupInfo.toString()+" .Template has no corresponding group."));
			return obj;
		}
		else {
			// tp is not one of obj's groups. The groups above the first group under obj are reused
			// for groupInfo and its same-named descendants.
			if (!qrs.contains(tp)) {
				Vector selectCells = getRelatedTableCells(tp, groupInfo);
				cells = selectCells.size();
				JetRptTableGroup nextLevelColumn = null;// 其他table分组
				GroupInfo nextLevelInfo = null;// 其他tree info信息
				if(qrs.size()>0){
					// Only the first group under obj serves as the anchor, and its GroupInfo is
					// found by reverse lookup.
					nextLevelColumn = (JetRptTableGroup) qrs.elements().nextElement();
					nextLevelInfo = (GroupInfo) findKeyForValue(templatetoGroup, nextLevelColumn);
				}
				if (nextLevelColumn != null) {
					resourceGroup = getDataSetLogic(table, tp, cells, nextLevelColumn, true,data.tableEnv);
					JetRptTableGroup newTp = nextLevelColumn;
					// Walks up one parent per collected GroupInfo, deepest first. With cells = 2,
					// selectCells[1] maps to the parent of nextLevelColumn and selectCells[0],
					// groupInfo itself, to that parent's parent. cells is at least 1, so
					// resourceGroup always ends as the group mapped to groupInfo.
					for (int i = cells - 1; i >= 0; i--) {// 每一个相关的groupInfo对应上一层分组
						GroupInfo ptInfo = (GroupInfo) selectCells.elementAt(i);
						newTp = (JetRptTableGroup) newTp.getParent();
						resourceGroup = newTp;
						templatetoGroup.put(ptInfo, resourceGroup);
					}
					tableGroup = resourceGroup;
					tableGroup = applyGroupInfo(tableGroup, groupInfo);
				}
			}
			else {
				removeGroupFilters(tp);
				tableGroup = tp;
				tableGroup = applyGroupInfo(tableGroup, groupInfo);
			}
			getObjectTemplate(data,tableGroup, groupInfo);
			obj = tableGroup;
		}
		return obj;
	}

	/**
	 * 收集groupInfo及其下与column同名的各层GroupInfo
	 * @param column
	 * @param groupInfo
	 */
	private Vector getRelatedTableCells(JetRptTableGroup column, GroupInfo groupInfo){
		Vector ptCell = new Vector();
		// groupInfo itself is always the first entry, so the result is never empty.
		ptCell.add(groupInfo);
		groupInfo = getRenderType(groupInfo);
		while(groupInfo!=null){
			JetRptTableGroup checkTp = findGroupChild(column);
			if(checkTp==null||groupInfo.getInstName()==null||!groupInfo.getInstName().equals(checkTp.getInstNameDirectly()))
				break;
			ptCell.add(groupInfo);
			column = checkTp;
			groupInfo = getRenderType(groupInfo);
		}
		return ptCell;
	}

	private GroupInfo getRenderType(GroupInfo groupInfo) {
		Vector members = groupInfo.getChildren();
		for (int i = 0; i < members.size(); i++)
			if(members.elementAt(i) instanceof GroupInfo)
				return (GroupInfo)members.elementAt(i);
		return null;
	}

    private Object findKeyForValue(Hashtable templatetoGroup,Object nextLevelObj) {
		// This is a linear scan over the values. If several keys map to the same group, whichever
		// one Hashtable enumerates first is returned.
		Enumeration keys = templatetoGroup.keys();
		while (keys.hasMoreElements()) {
			Object object = keys.nextElement();
			if (templatetoGroup.get(object).equals(nextLevelObj))
				return object;
		}
		return null;
	}

	/**
	 * 深度优先
	 * @param data
	 * @param table
	 * @param obj
	 * @param groupChilds
	 * @param templatetoGroup
	 */
	private void getResourceEntity(TableRelatedData data, JetRptNewTable table, JetRptObject obj, Vector groupChilds, Hashtable templatetoGroup) {
		Hashtable info2pad = new Hashtable();
		Vector selectStart = new Vector();
		// The walk first records the deferred groups, and createDeferredGroups then creates
		// them in the recorded order.
		getRowGroup(data, obj, groupChilds, templatetoGroup, info2pad,selectStart);
		createDeferredGroups(data, info2pad, selectStart);
		getShowSummaryColumn(table, getRefDataElement(groupChilds,new Vector()));
	}

	private void createDeferredGroups(TableRelatedData data, Hashtable oo, Vector select) {
		Vector orderGroupInfo = new Vector();
		for (int i = 0; i < select.size(); i++) {
			Object obj = select.get(i);
			if (obj instanceof JetRptObject) {
				GroupInfo groupInfo = (GroupInfo) oo.get(obj);// 获取行分组信息
				String pName = groupInfo.getGroupFieldInfo().getDisplayName();
				// A blank display name falls back to the field name.
				if (pName == null||pName.trim().length()==0)
					pName = groupInfo.getGroupFieldInfo().getFieldName();
				JetRptTableGroup resourceGroup = getChangeByObject((JetRptObject) obj, groupInfo.getGroupFieldInfo()
						.getFieldName(), groupInfo.getGroupFieldInfo().getBLName(), true, -1, true, groupInfo
						.getGroupNameLocation(), pName,groupInfo.getGroupFieldInfo());
				if(data.tableEnv)
					processStudioTableGroup(data.table, resourceGroup);
				orderGroupInfo.add(resourceGroup);
				// The vector carries one group per call and is cleared right after.
				getOnTheFlyFormulaMeasureLogic(data, orderGroupInfo);
				orderGroupInfo.clear();
				getSelectN(resourceGroup);
				applyGroupInfo(resourceGroup, groupInfo);
				if (oo.get(groupInfo) != null)
					oo.put(resourceGroup, oo.get(groupInfo));
				int index = select.indexOf(groupInfo);
				if (index != -1) {
					select.remove(index);
					select.add(index,resourceGroup);
				}
			}
		}
	}

	/**
	 * 创建分组；名称行位置为1且随分组名创建的分组，其field要在所有分组创建完成后再创建
	 * @param data
	 * @param rightBorderHash
	 * @param orderGroups
	 */
	private void getRightBorder(TableRelatedData data, Hashtable rightBorderHash, Vector orderGroups) {
		DataSet dataSet = data.dataSet;
		Hashtable createFldHash = new Hashtable();
		JetRptTableGroup orderGroup = null;
		Vector tmpVector = new Vector();
		for (int i = 0; i < orderGroups.size(); i++) {
			Object obj = orderGroups.get(i);
			// Entries that are still a GroupInfo are skipped here. An earlier pass replaces them
			// in place with the group it created before the loop reaches their index, so a
			// parent's entry must come before its child's.
			if (obj instanceof JetRptObject) {
				GroupInfo groupInfo = (GroupInfo) rightBorderHash.get(obj);
				JetRptTableRowObject pad = (JetRptTableRowObject) groupInfo.getFirstVisibleRow();
				orderGroup = getRowIndex(data,(JetRptObject) obj, groupInfo, dataSet, pad);
				if (rightBorderHash.get(groupInfo) != null)
					rightBorderHash.put(orderGroup, rightBorderHash.get(groupInfo));
				// 创建的几个分组创建完成后再创建对应的field
				if(groupInfo.getGroupNameRowLocation() == 1 && groupInfo.doseCreateWithGroupName() ){
					createFldHash.put(orderGroup, groupInfo);
				}
				else{
					getObjectTemplate(data, orderGroup, groupInfo); // 后期处理
					tmpVector.add(orderGroup);
					getOnTheFlyFormulaMeasureLogic(data, tmpVector);
					tmpVector.clear();
				}
				// Replacing at the same index keeps the vector order that the later entries rely
				// on.
				int index = orderGroups.indexOf(groupInfo);
				if (index != -1) {
					orderGroups.remove(index);
					orderGroups.add(index,orderGroup);
				}
				if(data.tableEnv)
					processStudioTableGroup(data.table, orderGroup);
			}
		}
		JetRptTableRowObject row2 = null;
		Vector headers = null;
		// When no group was created, row2 stays null and createFldHash is empty.
		if(orderGroup!=null){
			headers = orderGroup.getHeaders();
			row2 = (JetRptTableRowObject) headers.elementAt(0);
		}
		Enumeration keys = createFldHash.keys();
		JetRptSystemField field = null;
		// Hashtable keys come in no fixed order, so these groups are finished in no particular
		// order.
		while(keys.hasMoreElements()) {
			JetRptTableGroup group = (JetRptTableGroup) keys.nextElement();
			GroupInfo groupInfo = (GroupInfo)createFldHash.get(group);
			field = addGroupNameField(data, group, true, groupInfo.getGroupFieldInfo(), row2);
			if(field!=null){
				// DataEvaluationSetting is set to 1 only when no group column was created.
				if(!groupInfo.isCreateGroupColumn())
					((JetEnumeration)field.
							nameToProperty("DataEvaluationSetting")).
								set(new Integer(1));		
				}
			// 后期处理需要在field创建完成后才可以进行
			getObjectTemplate(data, group, groupInfo);
			tmpVector.add(group);
			getOnTheFlyFormulaMeasureLogic(data, tmpVector);
			tmpVector.clear();
			getSelectN(group);
		}
	}

	/**
	 * 深度优先
	 * @param data
	 * @param obj
	 * @param groupChilds
	 * @param templatetoGroup
	 * @param info2Obj
	 * @param selectStart
	 */
	private void getRowGroup(TableRelatedData data, JetRptObject obj, Vector groupChilds, Hashtable templatetoGroup, Hashtable info2Obj, Vector selectStart) {
		Vector detailInfo = collectGroupInfos(groupChilds);
		Vector qrs = getQueryName(obj);
		for (int i = 0; i < detailInfo.size(); i++) {
			// obj is replaced on every pass, so each later GroupInfo nests under the group
			// returned for the previous one. qrs is not recomputed.
			GroupInfo groupInfo = (GroupInfo) detailInfo.elementAt(i);
			obj = (JetRptObject)getRefXIndex(data, obj, groupInfo, qrs, templatetoGroup,info2Obj,selectStart);
			getRowGroup(data, obj, groupInfo.getChildren(), templatetoGroup, info2Obj, selectStart);
		}
	}

	private Vector collectGroupInfos(Vector groupChilds) {
		Vector orderGroupInfo = new Vector();
		for (int i = 0; i < groupChilds.size(); i++) {
			Object o = groupChilds.elementAt(i);
			if (o instanceof GroupInfo) {
				GroupInfo groupInfo = (GroupInfo) o;
				orderGroupInfo.add(groupInfo);
			}
		}
		return orderGroupInfo;
	}

	/**
	 * 在obj下创建groupInfo对应的分组及其分组列
	 * @param data
	 * @param obj
	 * @param groupInfo
	 * @param dataSet
	 * @param pad
	 * @return
	 */
	private JetRptTableGroup getRowIndex(TableRelatedData data, JetRptObject obj, GroupInfo groupInfo, DataSet dataSet, JetRptTableRowObject pad) {
		getRowInfo(data.table, obj);
		JetRptTableGroup tableGroup = (JetRptTableGroup)getCountedTableContents(
				obj, groupInfo.getGroupFieldName(),groupInfo.getBLName());
		JetRptTableColumn trc = getRowNum(data.table, tableGroup, -1);
		// The group column is hidden unless the GroupInfo asks for it to be created.
		String condition= "true";
		if(groupInfo.isCreateGroupColumn())
			condition = "false";		
		setPropertyValue(trc.getInvisible(), condition, false);
		getSelectType(data, data.table, tableGroup, groupInfo, pad);
		// Groups whose name row location is 1 get getSelectN later in getRightBorder, once their
		// field exists.
		if(groupInfo.getGroupNameRowLocation()!=1)
			getSelectN(tableGroup);
		tableGroup = applyGroupInfo(tableGroup, groupInfo);
		return tableGroup;
	}

	/**
	 * 按父对象的层级准备数据列
	 * @param table
	 * @param obj
	 */
	private void getRowInfo(JetRptNewTable table, JetRptObject obj) {
		int groupLevel = 0;
		// Example: a parent group at level 2 gives level 3.
		if(obj.equals(table))//当父类为表，则所需要数据列的位置应该为最外层
			groupLevel = 0;
		else groupLevel = ((JetRptTableGroup)obj).getGroupLevel()+1;//当父类为组，则所需要数据列的位置应该为下一层
		getDataSqlType(table, groupLevel, -1, 1);
	}

	private JetRptTableColumn getRowNum(JetRptNewTable table, JetRptTableGroup tableGroup, int fill) {
		JetRptObject adv = getDefaultColumnWidth(tableGroup);
		JetRptTableColumn trc;
		Vector tableColumns = table.getTableColumns();
		Vector tableGroupColumns = table.getTableGroupColumns();
		// Stays -1 when the table has no group columns.
		int startClmIndex = -1;//最后一个分组列的位置
		if(tableGroupColumns.size()>0)
			startClmIndex = tableColumns.indexOf(tableGroupColumns.elementAt(tableGroupColumns.size()-1));
		if(adv instanceof JetRptTableGroup){
			if(fill>=0){//添加column
				trc = getAdvOption(table, fill,true, table.getDefaultColumnWidth(), 0, tableGroup, false, false);
				return trc;
			}
			Object obj = null;
			int index = 0;
			Vector tableGroupColumnsInAdvtGroup = table.getTableGroupColumns((JetRptTableGroup)adv);
			if(tableGroupColumnsInAdvtGroup.size()>0)
				obj = tableGroupColumnsInAdvtGroup.elementAt(0);
			index = table.getColumnIndex((JetRptObject)obj);
			if(index>=0)
				trc = getAdvOption(table, index, true, table.getDefaultColumnWidth(), 0, tableGroup, false, false);
			else{
				trc = getAdvOption(table, startClmIndex, false, table.getDefaultColumnWidth(), 0, tableGroup, false, false);
			}
			//获取adv的第一个分组列
			// Without group columns of its own, adv leaves none to gather: the list starts at the new column.
			index = obj == null ? startClmIndex+1 : tableColumns.indexOf(obj);
			IntVector vec = new IntVector();
			Vector dc = new Vector();
			//收集从该列到最后一个分组列之间的分组列
			for (int i=index;i<=startClmIndex;i++) {
				if(tableColumns.elementAt(i) instanceof JetRptTableGroupColumn){
					vec.addElement(i);
					dc.add((JetRptTableGroupColumn)tableColumns.elementAt(i));
				}
			}
			// The slot just after the last group column closes the index list, and the new column
			// goes first in dc. Both lists end with one entry per gathered group column plus one.
			vec.addElement(startClmIndex+1);
			dc.add(0, (JetRptTableGroupColumn)trc);
			getDataContainerLogic(table, vec, dc);
			return trc;
		}
		// Outside an adv group, insert at fill when it is given. Otherwise anchor at the last
		// group column with the flag false, or at index 0 with the flag true if there is none.
		if(fill>=0)
			trc = getAdvOption(table, fill,true, table.getDefaultColumnWidth(), 0, tableGroup, false, false);
		else{
			if(startClmIndex>=0)
				trc = getAdvOption(table, startClmIndex,false, table.getDefaultColumnWidth(), 0, tableGroup, false, false);
			else trc = getAdvOption(table, 0,true, table.getDefaultColumnWidth(), 0, tableGroup, false, false);
		}
		return trc;
	}

	private void getSelectN(JetRptTableGroup row) {
		getSelectStartPosition(row,true);
	}
	
	//收集分组的组头、组脚，以及分组列相关的行
	private void getSelectStartPosition(JetRptTableGroup row,boolean group){
		JetRptNewTable table = getTable(row);
		Vector orderGroupAndHeadInfo = new Vector();
		// A group without children contributes no header or footer rows.
		Vector childs = row.getChildren()!=null?row.getChildren():new Vector();
		for (int i = 0; i < childs.size(); i++) {
			Object child = childs.elementAt(i);
			if(child instanceof JetRptTableGroupHeader
					|| child instanceof JetRptTableGroupFooter)
				orderGroupAndHeadInfo.add(child);
		}
		if(group){
			Vector columns = table.getTableGroupColumns(row);
			Vector rows = new Vector();
			for(int j=0;j<columns.size();j++){
				rows = getHeaderInfo((JetRptTableGroupColumn)columns.get(j));
				for(int i=0;i<rows.size();i++){
					Object tmp = rows.elementAt(i);
					// Rows reached through several group columns are added only once.
					if(!orderGroupAndHeadInfo.contains(tmp))
						orderGroupAndHeadInfo.add(tmp);
				}
			}
		}
		getSumOnFieldName(table, orderGroupAndHeadInfo);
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
                JetRptSystemField field = addGroupNameField(inputData, jetRptTableGroup, groupInfos.doseCreateWithGroupName(), groupInfos.getGroupFieldInfo(), jetRptTableRowObject);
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
    private void removeGroupFilters(JetRptTableGroup jetRptTableGroup) {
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
     * applyDetailInfo treatment with detailIndex. Later rows that have an info get its display
     * style only. Rows beyond the infos go to getGroupNameContainer.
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
                applyDetailInfo(inputData, rowData, display, detailIndex);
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
        Vector groups = collectNestedGroupPanels(table);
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
    private Vector collectNestedGroupPanels(JetRptObject jetRptTableGroup) {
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

                        JetRptField formulaField = createFieldFromInfo(displayInfo);
                        IReport report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(newTable);
                        applyDefaultFieldStyle(getUsedDataSet(newTable), report, gropByName, qualified, formulaField);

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
        copyPropertyValues(detailColumn, properties, false);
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
    private Vector collectDetailRows(Vector rows) {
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
						rows = getParagraphObjects(para);
						for (int ri = rows.size() - 1; ri >= 0; ri--)
							if (rows.elementAt(ri) instanceof JetRptField) {
								field = (JetRptField) rows.elementAt(ri);
								removeField(field);
							}
					} else if (eleObj instanceof JetRptField) {
						field = (JetRptField) eleObj;
						removeField(field);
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

		setPropertyValue(groupColumn.getInvisible(), isGroupHidden, false);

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
		trd.usedDataSet = trd.dataSet;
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
		trd.usedDataSet = trd.dataSet;
		trd.report = (ObjectLogicFactory.getBasicComponentLogic()
				.getIReportOf(table));
		trd.table = table;
		return createFieldDisplayInfo(trd, field);
	}

	public JRObjectTemplate formatTitle(JRObjectTemplate jrTemplate,
			DisplayFieldInfo titleInfo) {
		JetRptTitleTextField title = jrTemplate.getTitleObject();

		// Four cases: neither title nor info leaves the template as is; both update the existing
		// title; only info creates a title; only a title removes it.
		if (title == null && titleInfo == null) {
			return jrTemplate;
		} else if (title != null && titleInfo != null) {
			applyPropertyValues(title, titleInfo.getProperties(),
					titleInfo.getMarks(), titleInfo.getFlags(), true);
			setPropertyValue(title.text, titleInfo.getDisplayName(),
					true);
		} else if (title == null) { // newField
			title = (JetRptTitleTextField) ObjectLogicFactory
					.getSimpleComponentLogic().createField(titleInfo);
			jrTemplate.setTitleObject(title);
			title.setBelongTo(jrTemplate);

			// The new title is placed at the template's current index in the template's parent.
			basicComponentLogic.add(jrTemplate.getParent(), title,
					jrTemplate.getIndexInChildren());
			applyPropertyValues(title, titleInfo.getProperties(), titleInfo.getMarks(),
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
		trd.usedDataSet = trd.dataSet;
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

		tableInfo.setAdvOption(readTableSelectOption(table));
		tableInfo.setSortInfos(readTableSortInfos(table));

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
				tableInfo.addChild(readDetailInfo(trd,
						(JetRptTableRowObject) obj));
			}
		}

		tableInfo.setStyle(table.styleFile.get());
		tableInfo.setStyleInherit(table.styleInherit.get());

		tableInfo.setColumnInfos(readColumnInfos(table));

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
			groupInfo.setCreateGroupColumn(tableStatus.groupVisible);
			groupInfo.setCombineGroupHeader(tableStatus.collapsible);
		}

	}

	// 取得表格表头的信息
	private HeaderInfo getTableCell(TableRelatedData trd,
			JetRptTableRowObject objs) {

		Vector displayInfos = new Vector();
		HeaderInfo headerInfo = new HeaderInfo(displayInfos, objs.width
				.getUnit(), objs.height.getUnit());

		collectRowDisplayInfos(displayInfos, objs, trd);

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

		collectRowDisplayInfos(displayInfos, objs, trd);

		footerInfo.setDisplayInfos(displayInfos);
		getTabularCell(footerInfo, objs);
		return footerInfo;

	}

	private DetailInfo readDetailInfo(TableRelatedData trd,
			JetRptTableRowObject objs) {

		Vector displayInfos = new Vector();
		DetailInfo detailInfo = new DetailInfo(displayInfos, objs.width
				.getUnit(), objs.height.getUnit(), false, false, false);

		collectRowDisplayInfos(displayInfos, objs, trd);

		detailInfo.setDisplayInfos(displayInfos);
		getTabularCell(detailInfo, objs);
		return detailInfo;

	}

	private AdvanceOption readTableSelectOption(JetRptNewTable table) {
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

	private Vector readTableSortInfos(JetRptNewTable table) {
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

	private Vector readGroupSortInfos(JetRptTableGroup group) {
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

	private AdvanceOption readGroupAdvanceOption(JetRptTableGroup group) {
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

	private SpecifieldOption readGroupSpecifiedOption(JetRptTableGroup group,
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

	private void collectRowDisplayInfos(Vector displayInfos, JetRptTableRowObject objs,
			TableRelatedData be) {
		getUsedDataSet(getBindDataContainer(objs));
		Vector vecs = getRowCells(objs);
		for (int i = 0; i < vecs.size(); i++) {
			Vector grids = ((JetRptTableCell) vecs.elementAt(i)).getChildren();

			for (int j = 0; j < grids.size(); j++) {
				Object obj = grids.get(j);
				if (obj instanceof JetRptParagraph) {
					JetRptParagraph para = (JetRptParagraph) obj;
					Vector objs2 = getParagraphObjects(para);
					for (int k = 0; k < objs2.size(); k++) {
						addFieldDisplayInfo(displayInfos, be, (JetRptObject) objs2
								.get(k));
					}
				} else if (obj instanceof JetRptObject) {
					addFieldDisplayInfo(displayInfos, be, (JetRptObject) obj);
				}

			}
		}

	}

	private void addFieldDisplayInfo(Vector displayInfos, TableRelatedData be,
			JetRptObject me) {
		// 找到域的描述
		if (me instanceof JetRptField
				&& (((JetRptField) me).getObjectType() != 4096)) {
			DisplayFieldInfo displayInfo = createFieldDisplayInfo(be, me);
			if (displayInfo != null) {
				displayInfos.add(displayInfo);
			}
		}
	}

	private DisplayFieldInfo createFieldDisplayInfo(TableRelatedData be,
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
		readPropertyValues(displayInfo, me);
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
    private void readPropertyValues(DisplayFieldInfo info, JetRptObject object) {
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
     * Builds a GroupInfo recursively through readGroupRows. Group type 2 uses order -1 instead of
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
        readGroupRows(tableRelatedData, tableRow, row, tablelInfo);
        DisplayFieldInfo info = createFieldDisplayInfo(tableRelatedData,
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
    private void readGroupRows(TableRelatedData tableRelatedData,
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
                groupInfo.addChild(readDetailInfo(tableRelatedData,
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
            groupInfo.setSpecOption(readGroupSpecifiedOption(row, tableInfo));
            groupInfo.setAdvOption(null);
        } else {
            groupInfo.setAdvOption(readGroupAdvanceOption(row));
            groupInfo.setSpecOption(null);
        }
        groupInfo.setGroupFilterInfos(filters);
        groupInfo.setSortInfos(readGroupSortInfos(row));
    }

    /**
     * One ColumnInfo per table column, and the index is the column's position.
     */
    private Vector readColumnInfos(JetRptNewTable table) {
        DataSet dataSet = getUsedDataSet(table);
        Vector clmsRt = new Vector();
        Vector clmsOfTab = table.getTableColumns();
        for (int i = 0; i < clmsOfTab.size(); i++) {
            JetRptTableColumn tabularRow = (JetRptTableColumn) clmsOfTab
                    .elementAt(i);
            ColumnInfo clmInfo = createColumnInfo(dataSet, tabularRow, i);
            clmsRt.add(clmInfo);
        }
        return clmsRt;
    }

    private ColumnInfo createColumnInfo(DataSet dataSet,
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
     * readPropertyValues, a change by another object takes precedence over a BL change here. The
     * flag is 0 for another object and 2 for BL, and ColumnInfo gets only the mark. A null value
     * leaves both property and mark unset.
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
        boolean showDetailOld = status.rowsHidden;

        JetRptTableDetail detailOld = status.visibleDetail;
        Vector details = contents.details;
        if (details.size() > 0) {
            DetailInfo detail = (DetailInfo) details.elementAt(0);
            boolean showDetailNew = detail.getProperty("Invisible") != null
                    && detail.getProperty("Invisible").equals("true");
            // Column changes are pushed only when the first detail's invisibility differs from
            // status.detailHidden. Otherwise each DetailInfo copies invisibility from the existing
            // detail row at the same position, and details beyond status.rows keep their own
            // value.
            if (showDetailNew != status.detailHidden) {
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
                            setPropertyValue(detailColumn.getInvisible(),
                                    String.valueOf(showDetailNew), true);
                    } else {
                        // When details become shown, only columns whose current invisibility
                        // differs from the new value are changed.
                        if (detailColumn.isInvisible() != showDetailNew)
                            setPropertyValue(detailColumn.getInvisible(),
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
                    if (i < status.rows.size())
                        d.setProperty("Invisible", String.valueOf(((JetRptTableDetail) status.rows
                                .get(i)).invisible.get()));
                }
            }

        }
        Vector groups = contents.groups;
        if (groups.size() > 0) {
            GroupInfo group = (GroupInfo) groups.elementAt(0);
            // Runs only when the first group's createGroupColumn differs from the table's. Each
            // group column whose invisibility equals that flag is set to its negation, so columns
            // end up visible exactly when group columns are created.
            if (group.isCreateGroupColumn() != status.groupVisible) {
                Vector groupColumns = status.groupColumns;
                for (int i = 0; i < groupColumns.size(); i++) {
                    JetRptTableGroupColumn groupColumn = (JetRptTableGroupColumn) groupColumns
                            .elementAt(i);
                    if (groupColumn.isInvisible() == group
                            .isCreateGroupColumn()) {
                        setPropertyValue(groupColumn.getInvisible(),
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
        objectInfos.addAll(tableContents.details);
        objectInfos.addAll(tableContents.headerInfos);
        objectInfos.addAll(tableContents.footerInfos);
        groupSize = tableContents.groups.size();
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
                getYIndexIt2 = copyDisplayInfos((DetailInfo) obj);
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
                        getUsedDataSet(info, title, tableContents.groups);
                    else
                        getTopBorder(info, title, getYIndexIt2, dispV,
                                tableContents.groups);
                if (info.isAlignSummaryVertically())
                    getUsedDataSet(info, (HeaderInfo) obj,
                            tableContents.groups);
                else
                    getTopBorder(info, (HeaderInfo) obj, getYIndexIt2, dispV,
                            tableContents.groups);
            } else if (obj instanceof FooterInfo) {
                if (info.isAlignSummaryVertically())
                    getValue(info, (FooterInfo) obj, tableContents.groups);
                else
                    layoutFooterFields(info, (FooterInfo) obj, getYIndexIt2, dispV,
                            tableContents.groups);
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
	private void getViewLogic(TableInfo ti,Object obj,Vector displayInfo){
		FooterInfo fInfo = null;//当前表格页脚
		HeaderInfo hInfo = null;//当前表格页眉
		Vector vUnit = new Vector(0); 
		int tag = 0;
		if(obj instanceof HeaderInfo){
			hInfo = (HeaderInfo)obj;
			vUnit = getUnit(hInfo.getDisplayInfos());
			tag = 1;
		}else if(obj instanceof FooterInfo){
			fInfo = (FooterInfo)obj;
			vUnit = getUnit(fInfo.getDisplayInfos());
			tag = 2;
		}else{
			return;
		}		
		//处理一组字段，并插入其对应标题字段
		Vector vWidth = collectSummaryFields(vUnit);	
		int width = 0;
		int height = 0;
		// New columns are numbered after the entries already in displayInfo.
		int refClmIndex = displayInfo.size();//字段所在列索引
		for(int i = 0; i < vUnit.size(); i++){
			DisplayFieldInfo df = (DisplayFieldInfo)vUnit.get(i);
			if(vWidth.contains(df)){			
				int tmpWidth = 0;
				int x = df.getWidth();
				int tmpHeight = df.getHeight();
				DisplayFieldInfo tdf = new DisplayFieldInfo(null,null, df.getDisplayName(), null, x, tmpHeight, tmpWidth, height);
				tdf.setFieldType(9);
				tdf.setProperties(insertColumn(df));//得到表格标题线属性
				tdf.setProperty("LogicColumn","2");//转换逻辑时标示为标题
				if(tag == 1){
					hInfo.addDisplayInfo(tdf);		
				}else{
					fInfo.addDisplayInfo(tdf);	
				}
				df.setTitle(tdf);
				
				// tmpWidth is reset on each pass, so the field is placed one width to the right.
				// With width 80 the field gets X 80 and width becomes 160.
				tmpWidth +=  x;	
				df.setX(tmpWidth);
				df.setY(height);
				height += tmpHeight;
				width = tmpWidth + x;
				
				// Horizontal: a title and its field share one column, and each pair takes the next
				// column. Vertical: every title uses the same column and its field the next one.
				if(ti.isHorizontal())
				{
					tdf.setRefClmIndex(refClmIndex);
					df.setRefClmIndex(refClmIndex);
				}
				else
				{
					tdf.setRefClmIndex(refClmIndex);
					df.setRefClmIndex(refClmIndex + 1);
				}
				if(ti.isHorizontal())
					refClmIndex ++;//横向时下一字段列索引加一；纵向时各字段列一样
			}
		}
		// Horizontal sets the band height to the last pair's doubled width; vertical sets it to
		// the summed field heights. A zero leaves the height unchanged.
		if(ti.isHorizontal())
		{
				if(width != 0){
					if(tag == 1){
						hInfo.setHeight(width);
					}else{
						fInfo.setHeight(width);
					}
				}
		}
		else	
		{
				if(height != 0){
					if(tag == 1){
						hInfo.setHeight(height);
					}else{
						fInfo.setHeight(height);
					}
				}
		}
		// Reorders the band so each new title sits right before its field.
		if(tag == 1){
			horizontal(hInfo.getDisplayInfos());
		}else{
			horizontal(fInfo.getDisplayInfos());
		}
	}
	
	/**
	 * 得到一组字段表达式
	 * @param vField
	 * @return
	 */
	private Vector collectSummaryFields(Vector vField){
		Vector vWidth = new Vector(0);
		for(int i = 0; i < vField.size(); i++){
			DisplayFieldInfo df = (DisplayFieldInfo)vField.get(i);
			if(!df.isSummary()){
				continue;
			}
			// The old title is removed from the field's parent so a fresh one can be created. The
			// field keeps referring to it until setTitle replaces it.
			if(df.getTitle() != null){//如果原有标题,去除
				Object pi = df.getParent();//上级对象
				if(pi instanceof HeaderInfo){
					((HeaderInfo)pi).removeDisplayInfo(df.getTitle());
				}else if(pi instanceof FooterInfo){
					((FooterInfo)pi).removeDisplayInfo(df.getTitle());
				}else if(pi instanceof DetailInfo){
					((DetailInfo)pi).removeDisplayInfo(df.getTitle());
				}						
			}
			vWidth.add(df);
		}
		return vWidth;
	}
	
	/**
	 * 插入铺状表格中坐标关系
	 * @param vField
	 */
	private void layoutFooterFields(TableInfo ti,FooterInfo fInfo ,Vector vField,Vector vShowFields,
			Vector vUnit){
		//得到所有表格线
		Vector vUL = fInfo.getDisplayInfos();
		if(vUL == null || vUL.size() == 0){
			return;
		}
		//解算页脚字段排列
		groupOrder(ti, vUL);//排序		
		//字段与字段之间的排序问题
		horizontal(vUL);//排序
		//竖||横向并连
		Vector vUnit1 = getUnit(fInfo.getDisplayInfos());//包括标题字段.
		
		if(ti.isHorizontal()){//横向并联的判断识别
			getXIndex(ti,fInfo, vUnit1,vShowFields,vUnit);
		}
		else{
			getY(ti,fInfo,vUnit1,vField,vShowFields,vUnit);
		}
	}
	
	/**
	 * 得到横向并联的坐标关系
	 * @param vField
	 */
	private void getXIndex(TableInfo ti,Object obj,Vector vField,Vector vShowFields,Vector vUnit){
		FooterInfo fInfo = null;
		HeaderInfo hInfo = null;
		if(obj instanceof HeaderInfo){
			hInfo = (HeaderInfo)obj;
		}else if(obj instanceof FooterInfo){
			fInfo = (FooterInfo)obj;
		}else{
			return;
		}
		
		//排除已显示的字段
		Vector viewFields = new Vector();
		// Fields already shown elsewhere are left out of this layout.
		for(int i = 0; i < vField.size() ; i ++){
			DisplayFieldInfo dfInfo = (DisplayFieldInfo) vField.elementAt(i);
			if(!vShowFields.contains(dfInfo))
				viewFields.add(dfInfo);
		}
		Object[] va = groupType(ti,viewFields);
		Hashtable hs = (Hashtable)va[0];//正常字段
		Hashtable htbTitle = (Hashtable)va[1];//字段标题
		Vector vMoreRecord = (Vector)va[2];
		Vector vDetail = new Vector(0);//一组待处理的字段
		// Hashtable keys come out in no set order, so aggregate groups are not laid out in
		// insertion order.
		Enumeration enum_field = hs.keys();
		int height = 0;
		int refClmIndex = vUnit.size();
		// Multi-record fields each form their own group first. Then comes one group per aggregate
		// function, title first.
		while(vMoreRecord.size() > 0||enum_field.hasMoreElements()){	
			vDetail.clear();
			if(vMoreRecord.size() > 0){
				vDetail.add((DisplayFieldInfo)vMoreRecord.get(0));
				vMoreRecord.remove(0);
			}else{
				String key = (String)enum_field.nextElement();
				Object obj1 = htbTitle.get(key);
				if(obj1 != null){
					vDetail.add(obj1);
				}
				vDetail.addAll((Vector)hs.get(key));
			}
			//根据高度，设置同组字段的纵坐标
			for(int i = 0; i < vDetail.size(); i++){
				DisplayFieldInfo dfInfo = (DisplayFieldInfo)vDetail.get(i);
				int y = dfInfo.getY() ;
				dfInfo.setY(y + height);
			}			
			
			int[] index = null;
			if(fInfo != null){
				index = groupBy(fInfo,vDetail,false);
			}else if(hInfo != null){
				index = groupBy(hInfo,vDetail,false);
			}else{
				return;
			}
			int width = 0;
			int hei = 0;
			for(int i = 0; i < vDetail.size(); i++){
				DisplayFieldInfo dfInfo = (DisplayFieldInfo)vDetail.get(i);
				int w = dfInfo.getWidth();
				dfInfo.setX(width);
				width += w;
				// Only fields without a column get this group's index, so each group takes one
				// column.
				if(dfInfo.getRefClmIndex() < 0)
					dfInfo.setRefClmIndex(refClmIndex);
			}
			//改变高度
			height += index[1];
			refClmIndex++;//下一组字段前列数+1
		}
	}
	
	/**
	 * 得到纵向并联的坐标关系
	 * @param vField
	 */
	private void getY(TableInfo ti,Object obj,Vector vField,Vector vDeFields,Vector vShowFields,Vector vUnit){
		FooterInfo fInfo = null;//当前表格页脚
		HeaderInfo hInfo = null;//当前表格表头
		GroupInfo girInfo = null;//table groupInfo 用于判断是否有分组数据
		DisplayFieldInfo gFieldInfo = null;//用于判断是否有分组数据
		if(obj instanceof HeaderInfo){
			hInfo = (HeaderInfo)obj;
			if(hInfo.getParent() instanceof GroupInfo){
				girInfo = (GroupInfo)hInfo.getParent();
				gFieldInfo = girInfo.getGroupFieldInfo();
			}
		}else if(obj instanceof FooterInfo){
			fInfo = (FooterInfo)obj;
			if(fInfo.getParent() instanceof GroupInfo){
				girInfo = (GroupInfo)fInfo.getParent();
				gFieldInfo = girInfo.getGroupFieldInfo();
			}
		}else{
			return;
		}
		Object[] va = groupType(ti,vField);
		Hashtable hs = (Hashtable)va[0];//正常字段
		Hashtable htbTitle = (Hashtable)va[1];//字段标题
		Vector vMoreRecord = (Vector)va[2];//多条记录处理的字段		

		//查找是否有与汇总字段对应明细字段存在，如果存在，设置同行坐标
		Hashtable htb = hide(vField,hs,vDeFields,vUnit.size());		
		
		// Recomputed after hide(), which reorders vField in place, so the groups in hs1 follow
		// that new order. hs itself only feeds hide().
		Hashtable hs1 = (Hashtable)groupType(ti,vField)[0];
		Vector vDetail = new Vector(0);//一组待处理的字段
		Enumeration enum_field = hs1.keys();
		int height = 0;//默认偏移值为0
		Vector vDisplay = new Vector(0);//已经显示的字段
		Vector vDField = new Vector(0);//明细字段
		Vector vSField = new Vector(0);//设置汇总字段
		// Walks backwards so removals don't shift entries not yet visited, and add(0, ...) keeps
		// the moved fields in their original order.
		for(int i = vMoreRecord.size() - 1; i >= 0; i --)
		{
			DisplayFieldInfo sfi = (DisplayFieldInfo) vMoreRecord.get(i);
			if(vShowFields.contains(sfi) || sfi.isTitle())
			{
				vDField.add(0,sfi);
				vMoreRecord.remove(sfi);
				continue;								
			}
			if(sfi.isSpecialLayout())
			{
				vSField.add(0,sfi);
				vMoreRecord.remove(sfi);
				continue;
			}
		}	
		// Each pass lays out one row. First come the already shown fields and titles together,
		// which keep their X. Then each multi-record field goes alone, then all special-layout
		// fields together, then one aggregate-function group per pass.
		while(vSField.size() > 0 || vDField.size() > 0 || vMoreRecord.size() > 0 ||  enum_field.hasMoreElements())
		{
			DisplayFieldInfo title = null;
			vDetail.clear();
			boolean isFill = false;
			if(vDField.size() > 0)
			{
				vDetail.addAll(vDField);
				vDField.clear();
				isFill = true;
			}
			else if(vMoreRecord.size() > 0)
			{
				vDetail.add((DisplayFieldInfo) vMoreRecord.get(0));
				vMoreRecord.remove(0);
			}
			else if(vSField.size() > 0)
			{
				vDetail.addAll(vSField);
				vSField.clear();
			}
			else
			{
				String key = (String)enum_field.nextElement();
				Object obj1 = htbTitle.get(key);
				// A title goes out only once. When a later group shares it, it is not added again,
				// but it still takes the first slot of the row.
				if(obj1 != null && !vDisplay.contains(obj1))
				{
					vDetail.add(obj1);
					vDisplay.add(obj1);
				}
				else if(vDisplay.contains(obj1))
				{
					title = (DisplayFieldInfo)obj1;
				}				
				vDetail.addAll((Vector)hs1.get(key));
			}
			
			//根据高度，设置同组字段的纵坐标
			for(int i = 0; i < vDetail.size(); i++){
				DisplayFieldInfo dfInfo = (DisplayFieldInfo)vDetail.get(i);
				int y = dfInfo.getY();
				dfInfo.setY(y + height);
			}
			int[] index = null;
			if(fInfo != null){
				index = groupBy(fInfo,vDetail,false);
			}else if(hInfo != null){
				index = groupBy(hInfo,vDetail,false);
			}else{
				return;
			}
			height += index[1];
			
			int w = 0;
			int width = 0;
			// Every row restarts column numbering right after the columns of vUnit.
			int refClmIndex = vUnit.size();
			//调整对应明细及标题字段
			if(title != null)
			{
				title.setX(width);
				title.setRefClmIndex(refClmIndex);
				width = title.getX() + title.getWidth();
				refClmIndex ++;	
			}
			for(int i = 0; i < vDetail.size(); i++)
			{
				DisplayFieldInfo dfInfo = (DisplayFieldInfo)vDetail.get(i);
				// A summary matched to a detail field by hide() is never placed left of that
				// detail's X, so it lines up with its detail column.
				if(htb.containsKey(dfInfo))
				{
					if(width < dfInfo.getX())
					{
						width = dfInfo.getX();
					}
				}				
				w = dfInfo.getWidth();
				if(isFill == false)
					dfInfo.setX(width);
				width += w;
				// Fields that already have a column keep it, and the fields after them continue
				// numbering from it.
				if(dfInfo.getRefClmIndex() < 0)
				{
					dfInfo.setRefClmIndex(refClmIndex);
					refClmIndex ++;
				}
				else
				{
					refClmIndex = dfInfo.getRefClmIndex() + 1;
				}
			}			
		}
	}
	
	private Vector copyDisplayInfos(DetailInfo di)
	{
		Vector vd = new Vector(0);
		// A null detail gives an empty vector. The result is a new vector, so adding to it or
		// removing from it leaves di's list as it is.
		if(di != null)
		{
			Vector vlFields = di.getDisplayInfos();
			for(int i = 0; i < vlFields.size(); i++)
			{
				DisplayFieldInfo df = (DisplayFieldInfo)vlFields.get(i);
				vd.add(df);
			}
		}
		return vd;
	}
	
	private int findSummaryFieldIndex(Vector vTemp,DisplayFieldInfo df,String aggFunc)
	{
		// Only type 10 fields are matched. A blank field name matches by BL name; otherwise both
		// the aggregate function and the summed field name must match. Returns -1 when nothing
		// matches.
		if(df.getFieldType() != 10) return -1;
		String fieldName = df.getFieldName();
		if(fieldName == null || fieldName.trim().length() == 0)
		{
			for(int y = 0; y < vTemp.size(); y++)
			{
				DisplayFieldInfo fieldInfo = (DisplayFieldInfo)vTemp.get(y);
				if(fieldInfo.getBLName().equals(df.getBLName()))
				{
						return vTemp.indexOf(fieldInfo);
				}
			}
		}
		else
		{
			for(int y = 0; y < vTemp.size(); y++){
				DisplayFieldInfo fieldInfo = (DisplayFieldInfo)vTemp.get(y);
				if(fieldInfo.getAggFunc().equals(aggFunc) && fieldInfo.getSumOnFieldName().equals(fieldName))
				{
						return vTemp.indexOf(fieldInfo);
				}
			}
		}
		return -1;
	}
	
	/**
	 * 根据对象层次组合显示字段
	 * @param obj
	 * @param vField
	 * @param isVertical
	 * @return 返回字段分布坐标
	 */
	private int[] groupBy(Object obj,Vector vField,boolean isVertical){
		// Across (isVertical false), widths add and the tallest height wins; down, it is the
		// reverse. A field whose title attaches to obj counts twice to leave room for that title.
		// For example, fields of 50x20 and 70x30 laid across give {120, 30}, or {170, 30} if the
		// first field's title attaches here. An empty vector gives {0, 0}.
		int width = 0;
		int height = 0;
		int fieldCount = vField.size();
		for(int i = 0; i < fieldCount; i++){
			DisplayFieldInfo dfInfo = (DisplayFieldInfo)vField.get(i);
			if(isVertical){ //匹行显示，高度逐渐增加			
				width = dfInfo.getWidth() > width ? dfInfo.getWidth() : width;
				height += dfInfo.getHeight();
				if(dfInfo.getTitleAttachingPlace() == obj){//对应标题在同样的层
						height += dfInfo.getHeight();
				}
			}
			else//匹列显示，宽度逐渐增加
			{
				width += dfInfo.getWidth();
				height = dfInfo.getHeight() > height ? dfInfo.getHeight() : height;
				if(dfInfo.getTitleAttachingPlace() == obj)
				{
						width += dfInfo.getWidth();
				}
			}
		}
		return new int[] {width,height};
	}
	
	/**
	 * 为没有标题的汇总字段增加标题字段并保存到其上级对象
	 * @param ti
	 * @param vDI
	 */
	private void groupOrder(TableInfo ti,Vector vDI){	
		// Only runs for data resource type 1. There hasMoreElements(ti) is always true, so a title
		// is always created.
		if(ti.getDataSet().getDataResourceType() != 1){
			return;
		}
		int fieldType = 0;
		for(int i = 0; i < vDI.size(); i++){//查表格字段并保存,同时判断此字段是否有对应标题。
			DisplayFieldInfo dfInfo = (DisplayFieldInfo)vDI.get(i);
			fieldType = dfInfo.getFieldType();
			if(fieldType != 9 
					&& dfInfo.isSummary() 
						&& dfInfo.getShowSummaryColumn() == 1
					){
				if(dfInfo.getTitle() != null){
					continue;
				}
				DisplayFieldInfo df = null;
				if(hasMoreElements(ti)){
					df = new DisplayFieldInfo(null, null, dfInfo.getDisplayName(),null);
					df.setFieldType(9);
				}
				if(df != null){
					addDisplayInfoTo(dfInfo.getParent(), df);
					df.setProperty("LogicColumn","2");//转换逻辑时标示为标题
					dfInfo.setTitle(df);
				}
			}
		}
	}
	
	/**
	 * 对字段进行分组，主要分为汇总、明细以及汇总字段中类型为分组数据的
	 * @param ti
	 * @param vDI
	 * @return
	 */
	private Object[] groupType(TableInfo ti,Vector vDI){
		if(vDI == null){
			return null;
		}
		// Returns three parts: aggregate function to summary fields, aggregate function to title,
		// and all other fields. A null vector gives null.
		Object[] result = {null,null,null};
		Hashtable hTSField = new Hashtable(0);//按聚集函数分组的汇总字段
		Hashtable hTSTitle = new Hashtable(0);//对应字段的标题
		Vector vTemp = new Vector(0);
		int fieldType = 0;
		for(int i = 0; i < vDI.size(); i++){//查表格字段并保存，只选取对应聚集字段且没有标题字段。
			DisplayFieldInfo dfInfo = (DisplayFieldInfo)vDI.get(i);
			fieldType = dfInfo.getFieldType();
			if(fieldType != 9 
					&& dfInfo.isSummary() 
						&& dfInfo.getShowSummaryColumn() == 1
					){
				// In this case summaries are flagged for special layout instead of grouped, so
				// they fall into the remaining fields.
				if(hasMoreElements(ti)){
					dfInfo.setSpecialLayout(true);
					if(dfInfo.getTitle() != null)
					{
						dfInfo.getTitle().setSpecialLayout(true);
					}
				}else{
					String mark = dfInfo.getAggFunc();
					Vector vTmp = (Vector)hTSField.get(mark);
					
					if(vTmp == null){
						vTmp = new Vector(0);
						hTSField.put(mark, vTmp);
					}
					vTmp.add(dfInfo);
					
					DisplayFieldInfo tmpDf = dfInfo.getTitle();
					if(tmpDf != null && vDI.contains(tmpDf)){//已有标题
						tmpDf.setProperty("LogicColumn","2");//转换逻辑时标示为标题
						// A later title for the same aggregate function replaces an earlier one.
						hTSTitle.put(mark, tmpDf);
					}
				}
			}
		}
		for(int i = 0; i < vDI.size(); i++){//查明细字段并保存，
			DisplayFieldInfo dfInfo = (DisplayFieldInfo)vDI.get(i);
			// Grouped summaries and their titles are kept out of the remaining fields.
			if(hTSTitle.containsValue(dfInfo) || isInAnyList(hTSField,dfInfo)){
				continue;
			}
			vTemp.add(dfInfo);
		}
		result[0] = hTSField;
		result[1] = hTSTitle;
		result[2] = vTemp;	
		return result;//汇总字段分组、对应标题、其余字段
	}
	
	/**
	 * 是否是明细详细在一起,是否是一个数据集，或者有多个数据集，但是没有汇总分析字段未与之匹配
	 * @param ti
	 * @return
	 */
	private boolean hasMoreElements(TableInfo ti){
		return (ti.getDataSet().getDataResourceType() == 1	
		 	  || ti.getTableEnv() == 1);
	}
	
	/**
	 * 增加对应标题字段
	 * @param obj
	 * @param df
	 */
	private void addDisplayInfoTo(Object obj,DisplayFieldInfo df){
		// Parents of any other type are ignored.
		if(obj == null) return;
		if(obj instanceof HeaderInfo){
			((HeaderInfo)obj).addDisplayInfo(df);
		}else if(obj instanceof FooterInfo){
			((FooterInfo)obj).addDisplayInfo(df);
		}else if(obj instanceof DetailInfo){
				((DetailInfo)obj).addDisplayInfo(df);
		}
	}
	
	/**
	 * 删除对应标题字段
	 * @param obj
	 * @param df
	 */
	private void height(Object obj,DisplayFieldInfo df){
		if(obj == null) return;
		if(obj instanceof HeaderInfo) {
			((HeaderInfo)obj).removeDisplayInfo(df);
		}
		else if(obj instanceof FooterInfo)
		{
			((FooterInfo)obj).removeDisplayInfo(df);
		}
		else if(obj instanceof DetailInfo)
		{
			((DetailInfo)obj).removeDisplayInfo(df);
		}
	}
	
	/**
	 * 为存在对应明细字段的汇总字段设置坐标并调整其顺序
	 * @param vUnit
	 * @param hDetailField
	 * @param vField
	 * @param refClmIndex
	 */
	private Hashtable hide(Vector vUnit,Hashtable hDetailField,Vector vField,int refClmIndex)
	{
		// Returns each matched summary field mapped to its detail field.
		Hashtable hs = new Hashtable();
		Enumeration enum_field = hDetailField.keys();
		while(enum_field.hasMoreElements())
		{
			String key = (String)enum_field.nextElement();
			Vector vTemp = (Vector)hDetailField.get(key);
			if(vTemp.size() <= 0) continue;
			int i = vUnit.indexOf(vTemp.get(0));
			int start = 0;
			for(int x = 1; x < vField.size(); x++)
			{
				DisplayFieldInfo df = (DisplayFieldInfo) vField.get(x);
				int y = findSummaryFieldIndex(vTemp,df,key);		        
		        if(y < 0)
		        {
		        	continue;
		        }
		        DisplayFieldInfo fieldInfo = (DisplayFieldInfo)vTemp.get(y);
		        // Coordinates are copied only when the group has no more fields than vField has
		        // after its first entry.
		        if(vTemp.size() <= vField.size() - 1)//得到对应改变的坐标，同时对应查找到的field需要移动
		        {
		        	fieldInfo.setX(df.getLocationX());
		        	fieldInfo.setY(df.getLocationY());
		        	fieldInfo.setRefClmIndex(refClmIndex + x);
		        }
		        // Moves the matched field to slot start of its group's run in vUnit. Inserting
		        // before its old index shifts it by one, hence remove(k + 1); inserting after it
		        // leaves k valid.
		        int i1 = i + start;
		        int k = vUnit.indexOf(fieldInfo);
		        if(start > vTemp.size() - 1)//最大
		        {
		        	vUnit.add(i + vTemp.size(),fieldInfo);
		        	vUnit.remove(k);
		        }
		        else if(start > vTemp.indexOf(fieldInfo))
		        {
		        	vUnit.add(i + start + 1,fieldInfo);
		        	vUnit.remove(k);
		        }
		        else if(start < vTemp.indexOf(fieldInfo))//交换位置
		        {
		        	vUnit.add(i1,fieldInfo);
		        	vUnit.remove(k + 1);
		        }
		        hs.put(fieldInfo,df);
		        start++;
		         
			}
		}
		return hs;
	}
	
	/**
	 * 处理字段之间的横向关系
	 * @param vUL
	 */
	private void horizontal(Vector vUL){
		Vector vTitle = new Vector(0);
		for(int i = 0; i < vUL.size(); i++){
			DisplayFieldInfo dfInfo = (DisplayFieldInfo)vUL.get(i);
			// Summaries with ShowSummaryColumn 0 keep their place and have no title moved.
			if(dfInfo.isSummary() && dfInfo.getShowSummaryColumn() == 0){
				continue;
			}
			DisplayFieldInfo df = dfInfo.getTitle();
			if(df == null || vTitle.contains(df)){
				continue;
			}
			// A title not in vUL is inserted only when it has no attaching place or attaches to
			// the field's own parent.
			if(vUL.contains(df) || dfInfo.getTitleAttachingPlace() == null
					|| dfInfo.getTitleAttachingPlace() == dfInfo.getParent()){
				// The index of dfInfo is read after the removal, so the title lands right before
				// it. Moving the title shifts dfInfo forward, and vTitle stops the second visit
				// from moving it again.
				vUL.remove(df);
				vUL.add(vUL.indexOf(dfInfo), df);
				if(df.getParent() == null)
					df.setParent(dfInfo.getParent());
			}
			vTitle.add(df);
		}
	}
	
	/**
	 * 判断元素是否存在于Hashtable任一组值中
	 * @param hTSField
	 * @param o
	 * @return
	 */
	private boolean isInAnyList(Hashtable hTSField,Object o){
		Enumeration enum_field = hTSField.keys();
		while(enum_field.hasMoreElements()){
			Object key = enum_field.nextElement();
			Vector vTmp = (Vector)hTSField.get(key);
			if(vTmp.contains(o)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 插入表格中字段所对应标题原各类属性
	 * @param df
	 * @return
	 */
	private Hashtable insertColumn(DisplayFieldInfo df){
		Hashtable hs = new Hashtable();
		// Hashtable rejects null values, so only properties that are set are copied.
		if(df.getProperty("FontFace") != null){
			hs.put("FontFace",df.getProperty("FontFace"));
		}
		if(df.getProperty("FontSize") != null){
			hs.put("FontSize",df.getProperty("FontSize"));
		}
		if(df.getProperty("HorizontalAlignment") != null){
			hs.put("HorizontalAlignment", df.getProperty("HorizontalAlignment"));
		}
		if(df.getProperty("VerticalAlignment") != null){
			hs.put("VerticalAlignment", df.getProperty("VerticalAlignment"));
		}
		return hs;
	}

	/**
	 * 插入表格中字段原各类属性
	 * @param jetRptField
	 * @return
	 */
	private Hashtable insertElementAt(JetRptField jetRptField){
		Hashtable hs = new Hashtable();
		if(jetRptField.getProperty("FontFace") != null){
			hs.put("FontFace",jetRptField.getProperty("FontFace").toUnitString());
		}
		if(jetRptField.getProperty("FontSize") != null){
			hs.put("FontSize",jetRptField.getProperty("FontSize").toUnitString());
		}
		if(jetRptField.getProperty("HorizontalAlignment") != null){
			hs.put("HorizontalAlignment", jetRptField.getProperty("HorizontalAlignment").toUnitString());
		}
		if(jetRptField.getProperty("VerticalAlignment") != null){
			hs.put("VerticalAlignment", jetRptField.getProperty("VerticalAlignment").toUnitString());
		}
		return hs;
	}
	
	/**
	 * 将表格演示字段插入
	 * @param vDisplay
	 * @param vGridColumn
	 */
	private void insertGridColumn(Vector vDisplay,Vector vGridColumn)
	{
		// Null or empty input leaves vDisplay unchanged; columns are appended in their order.
		if(vGridColumn == null || vGridColumn.size() == 0) return;
		for(int i = 0; i < vGridColumn.size(); i++)
		{
			vDisplay.add(vGridColumn.get(i));
		}
	}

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
            int totalTblHeight = sumOtherFieldHeights(dispInfos, groupIdentifier);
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
    private int sumOtherFieldHeights(Vector dispInfos, DisplayFieldInfo groupIdentifier) {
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
            Vector cells = getRowCells(row);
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
            addHiddenGroupColumn(table, group);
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

    private void addHiddenGroupColumn(JetRptNewTable table, JetRptTableGroup group) {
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

  /**
   * Replaces the source column with a group column at the same visible position and rebuilds the
   * group header as a separate summary row. Returns the new column.
   */
  private JetRptTableColumn isDynamicSummary(JetRptNewTable table, JetRptTableColumn column,
          JetRptTableGroup group, JetRptTableGroupHeader header, java.util.Vector visibleColumns) {
    JetRptTableGroupColumn groupColumn = new JetRptTableGroupColumn(group);
    JetContainable parent = column.getParent();
    java.util.Vector headerCells;
    JetRptTableCell firstCell;
    JetRptTableCell tableCell;
    getSpecifieldDescs(groupColumn,column);		//サマリーの列のスタイルをソース列から継承

    int index = visibleColumns.indexOf(column);		// ソース列の位置

    // The index is taken before the source column is removed, so the new column lands where the
    // source was.
    ObjectLogicFactory.getBasicComponentLogic().add(parent,groupColumn,index);			// 列リストに挿入
    groupColumn.getInvisible().loadFullChangeBy(column.hide.saveFullChangeBy());
    groupColumn.getInvisible().set(column.hide.get());

    //ソース列を削除
    ObjectLogicFactory.getBasicComponentLogic().remove(column);
    header.setInline(false);			//一体化フラグをFALSEに
    setPropertyValue(header.nameToProperty("inline"), "false", true);
    setPropertyValue(header.nameToProperty("Invisible"), "true", true);
    firstCell=null;
    headerCells=header.getTableCells();
    // The first header cell is taken before the grid row is inserted, because its properties are
    // copied to the new cell later.
    if(headerCells.size() > 0) firstCell=(JetRptTableCell)headerCells.elementAt(0);	//ヘッダーの先頭セル
    if(firstCell!=null) {
      //組み込み項目の「繰返し」プロパティーをOFFにする
      java.util.Vector vSystemField=new java.util.Vector();
      ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(firstCell, JetRptSystemField.class, vSystemField);
      for(int i=0; i < vSystemField.size();i++) {
        JetProperty property = ((JetRptSystemField)vSystemField.elementAt(i)).nameToProperty("Repeat");
        if(property != null) {
          property.setUnitValue("false");
        }
      }
    }

    // From here, index means the header's row position. It is both the row where the new grid row
    // goes and the value passed to fieldType.
    index = table.getAllRows().indexOf(header);
    //サマリーセルの挿入
    table.getTabular().insertGridRow(index, true);

    //新しいセルの作成
    getIExpression(table, null);

    tableCell = table.getTableCell(mergeColumnCells(table, group, index, groupColumn));
    headerCells = table.getTableCells(header);
    headerCells.remove(tableCell);		//挿入コンポがあるので削除

    getSumOnFieldName(table,headerCells);			//その他のセルの初期化
    //先頭セルのプロパティを新しいセルに適用する
    if (firstCell != null) {
      Hashtable ht = pruneCellProperties(firstCell);
      // JoiningMerge is left out of the copy so that it does not override the value set right
      // after.
      ht.remove("JoiningMerge");
      getPresentationName(tableCell, ht);
    }
    setPropertyValue(tableCell.nameToProperty("JoiningMerge"), "true",false);
    // A cell without its own back color takes the header's.
    if(tableCell.backColor.get() == null) {
      tableCell.backColor.set(header.backColor.get());
      ObjectLogicFactory.getViewLogic().setProperty(tableCell, tableCell.backColor);
    }
    return groupColumn;
  }

  /**
   * Order matters: isNot sets allDetailsHidden, which isInheritDataSet reads. displayInfos already
   * holds the group fields gathered by isHorizontal, and the table header and footer fields are
   * appended after them.
   */
  private TableContents isFromBl(TableInfo tableInfo) {
    TableContents contents = isHorizontal(tableInfo);
    java.util.Vector displayInfos = contents.displayInfos;

    displayInfos.addAll(isKeepOthers(tableInfo.getHeaderInfos()));
    displayInfos.addAll(isMergable(tableInfo.getFooterInfos(), false));

    contents.layoutType = isNot(tableInfo, contents);

    isInheritDataSet(contents);
    contents.indentTitles = isIndentGroupName(tableInfo, contents.groups);

    return contents;
  }

  /**
   * Collects the top-level details and groups. maxDisplayCount is the largest field count of any
   * detail, nested ones included.
   */
  private TableContents isHorizontal(TableInfo tableInfo) {
    java.util.Vector children = tableInfo.getChildren();
    TableContents contents = new TableContents();
    java.util.Vector details = contents.details;
    for (int i = 0; i < children.size(); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof DetailInfo) {
        details.add(obj);
        if (((DetailInfo)obj).getDisplayInfos().size() > contents.maxDisplayCount) {
          contents.maxDisplayCount = ((DetailInfo)obj).getDisplayInfos().size();
        }
      } else if (obj instanceof GroupInfo) {
        isTableCellKeyProp((GroupInfo)obj, contents);
      }
    }

    contents.headerInfos.addAll(tableInfo.getHeaderInfos());
    contents.footerInfos.addAll(tableInfo.getFooterInfos());

    return contents;
  }

  /**
   * Returns an empty list when the table has no header. Otherwise it adds one type 9 title per
   * group, whose column index equals the group position, matching the group field numbering in
   * isNot.
   */
  private java.util.Vector isIndentGroupName(TableInfo tableInfo, java.util.Vector groups) {
    java.util.Vector result = new java.util.Vector();
    HeaderInfo tableHeader = tableInfo.getHeaderInfo();
    if (tableHeader == null) {
      return result;
    }
    for (int i = 0; i < groups.size(); i++) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      DisplayFieldInfo groupField = groupInfo.getGroupFieldInfo();
      String title = groupField.getDisplayName();
      // A null or blank display name falls back to the field name.
      if (title == null || title.trim().length() == 0) {
        title = groupField.getFieldName();
      }
      DisplayFieldInfo titleInfo = new DisplayFieldInfo(null, null, title, null,
                                                         groupField.getWidth(),
                                                         groupField.getHeight(), 0, 0);
      titleInfo.setFieldType(9);
      titleInfo.setProperties(insertColumn(groupField));
      titleInfo.setRefClmIndex(i);
      titleInfo.setTitle(true);
      tableHeader.addDisplayInfo(titleInfo);
      result.add(titleInfo);
    }
    return result;
  }

  /**
   * Walks the groups innermost first. With all details hidden, the innermost combined group gets a
   * header if it has none, and that header receives the group name of every combined group. If the
   * innermost group does not take this branch, summaryHeader stays null for the outer ones.
   */
  private void isInheritDataSet(TableContents contents) {
    java.util.Vector groups = contents.groups;
    HeaderInfo summaryHeader = null;
    for (int i = groups.size() - 1; i >= 0; i--) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      if (groupInfo.isCreateGroupColumn() && groupInfo.isCombineGroupHeader()) {
        if (contents.allDetailsHidden) {
          if (i == groups.size() - 1) {
            if (groupInfo.getHeaderInfos().size() == 0) {
              groupInfo.addChild(new HeaderInfo(groupInfo.getGroupFilterInfos()));
            }
            summaryHeader = groupInfo.getHeaderInfo(0);
            isSummary(groupInfo.getFooterInfos(), true);
          } else {
            isStyleInherit(groupInfo.getHeaderInfos(), true);
          }
          if (groupInfo.doseCreateWithGroupName()) {
            groupInfo.setGroupNameContainer(summaryHeader);
          }
        } else {
          isStyleInherit(groupInfo.getHeaderInfos(), true);
          // Group names go into the first detail. With no details, the container is not set here.
          if (contents.details.size() > 0) {
            DetailInfo detailInfo = (DetailInfo)contents.details.elementAt(0);
            if (groupInfo.doseCreateWithGroupName()) {
              groupInfo.setGroupNameContainer(detailInfo);
            }
          }
        }
      } else {
        // Other groups put their name in their first header, creating an empty one when there is
        // none.
        HeaderInfo header = null;
        java.util.Vector headers = groupInfo.getHeaderInfos();
        if (headers.size() == 0) {
          header = new HeaderInfo(groupInfo.getGroupFilterInfos());
          groupInfo.addChild(header);
        } else {
          header = (HeaderInfo)headers.elementAt(0);
        }
        if (groupInfo.doseCreateWithGroupName()) {
          groupInfo.setGroupNameContainer(header);
        }
      }
    }
  }

  private void isInline(TableContents contents) {
    java.util.Vector groups = contents.groups;
    Object container = null;
    for (int i = groups.size() - 1; i >= 0; i--) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      if (groupInfo.doseCreateWithGroupName()) {
        groupInfo.getGroupFieldInfo().setFieldType(37);
        isInvisible(groupInfo, groupInfo.getGroupNameContainer());

      }
    }
  }

  /**
   * Does nothing unless the group creates a name and a container exists. The group field is taken
   * out of its header or footer and put first in the container.
   */
  private void isInvisible(GroupInfo groupInfo, Object container) {
    if (!groupInfo.doseCreateWithGroupName() || container == null) {
      return;
    }
    DisplayFieldInfo groupField = groupInfo.getGroupFieldInfo();
    groupField.setProperty("LogicColumn", "2");
    Object parent = groupField.getParent();
    if (parent != null) {
      if (parent instanceof HeaderInfo) {
        ((HeaderInfo)parent).removeDisplayInfo(groupField);
      } else if (parent instanceof FooterInfo) {
        ((FooterInfo)parent).removeDisplayInfo(groupField);
      }
    }
    if (container instanceof HeaderInfo) {
      ((HeaderInfo)container).addDisplayInfo(0, groupField);
    } else if (container instanceof DetailInfo) {
      ((DetailInfo)container).addDisplayInfo(0, groupField);
    }
  }

  private java.util.Vector isKeepOthers(java.util.Vector headerInfos) {
    java.util.Vector result = new java.util.Vector();
    for (int i = 0; i < headerInfos.size(); i++) {
      HeaderInfo header = (HeaderInfo)headerInfos.elementAt(i);
      result.addAll(header.getDisplayInfos());
    }
    return result;
  }

  private java.util.Vector isMergable(java.util.Vector footerInfos, boolean summaryOnly) {
    java.util.Vector result = new java.util.Vector();
    for (int i = 0; i < footerInfos.size(); i++) {
      FooterInfo footer = (FooterInfo)footerInfos.elementAt(i);
      result.addAll(footer.getDisplayInfos());
      int j = 0;
      while(j < footer.getDisplayInfos().size() &&
            !footer.getDisplayInfo(j).isSummary()) {
        j++;
      }
    }
    return result;
  }

  /**
   * Classifies the table layout from its details, groups and summaries and returns 0 to 4, where 4
   * is the fallback whenever no stricter pattern fits. As side effects it sets allDetailsHidden
   * and firstGroupColumn, numbers the group fields and hidden summaries, and moves their titles.
   */
  private int isNot(TableInfo tableInfo, TableContents contents) {
    int i;
    int type = 0;
    //サマリテーブルタイプを決定する
    java.util.Vector details = contents.details;
    int hiddenDetailCount = 0;
    DetailInfo detailInfo = null;
    for (i = 0; details != null && i < details.size(); i++) {
      detailInfo = (DetailInfo)details.elementAt(i);
      String hide = (String)detailInfo.getProperty("Invisible");
      if (hide != null && hide.equals("true")) {
        hiddenDetailCount++;
      }
    }
    // This is also true when there are no details at all, since 0 equals 0.
    if (hiddenDetailCount == details.size()) {
      contents.allDetailsHidden = true;
    }
    int groupWithColumnCount = 0;
    int combineGroupCount = 0;
    int specific = 1;
    boolean done = false;
    java.util.Vector groups = contents.groups;
    for (i = 0; groups != null && i < groups.size(); i++) {
      GroupInfo groupInfo = (GroupInfo)groups.elementAt(i);
      if (groupInfo.isCreateGroupColumn()) {
        if (i == 0) {
          contents.firstGroupColumn = true;
        }
        groupWithColumnCount++;
      }
      if (groupInfo.isCombineGroupHeader()) {
        combineGroupCount++;
      }
      // Each group field refers to the column at its group position, with the outermost group
      // first.
      groupInfo.getGroupFieldInfo().setRefClmIndex(i);
      // After the first group that clears specific, later groups are still counted and numbered
      // but no longer scanned.
      if (done) {
        continue;
      }
      java.util.Vector displayInfos = isKeepOthers(groupInfo.getHeaderInfos());
      displayInfos.addAll(isMergable(groupInfo.getFooterInfos(), true));
      java.util.Vector summaryInfos = isSpecialLayout(displayInfos);
      int j = 0;
      for (j = 0; j < summaryInfos.size(); j++) {
        DisplayFieldInfo fieldInfo = (DisplayFieldInfo)summaryInfos.elementAt(j);
        if (!fieldInfo.isSummary()) {
          continue;
        }
        // For the innermost group, a summary in a footer clears specific. For outer groups, a
        // summary in a header does.
        if (i == groups.size() - 1) {
          if (fieldInfo.getParent() instanceof FooterInfo) {
            break;
          }
          continue;
        }
        if (fieldInfo.getParent() instanceof HeaderInfo) {
          break;
        }
      }
      if (j == summaryInfos.size()) {
        continue;
      }
      specific = 0;
      done = true;
    }

    java.util.Vector displays = contents.displayInfos;
    int summaryCount = 0;
    int hiddenSummaryCount = 0;
    java.util.Vector changedHeaders = new java.util.Vector();
    int detailSummaryCount = 0;
    // Hidden summaries get columns after all group and detail columns. With 2 groups and at most 3
    // detail fields, the first new column is 5 and the next is 6.
    int maxClmLen = contents.groups.size() + contents.maxDisplayCount;
    java.util.Hashtable summaryOnFields = new java.util.Hashtable();
    HeaderInfo indentGroupTitles = tableInfo.getHeaderInfo();
    java.util.Vector indentSun = new java.util.Vector();
    for (i = 0; displays != null && i < displays.size(); i++) {
      DisplayFieldInfo displayField = (DisplayFieldInfo)displays.elementAt(i);
      if (!displayField.isSummary()) {
        continue;
      }
      summaryCount++;
      if (displayField.getParent() instanceof HeaderInfo) {
        detailSummaryCount++;
      }
      // Only summaries whose getShowSummaryColumn() is 0 get a summary column.
      if ( displayField.getShowSummaryColumn() != 0)		continue;
      hiddenSummaryCount++;
      changedHeaders.add(displayField);
      // Summaries with the same function and field, ignoring case, share one column. Only the
      // first of them creates a title.
      java.lang.String key = displayField.getAggFunc().toUpperCase()+displayField.getSumOnFieldName().toUpperCase();
      Integer referenceIndex = (Integer)summaryOnFields.get(key);
      if (referenceIndex != null) {
        int index = referenceIndex.intValue();
        displayField.setRefClmIndex(index);
        DisplayFieldInfo title = displayField.getTitle();
        if (title != null) {
          height(title.getParent(), title);
          displayField.setTitle(null);
        }
      } else {
        int index = maxClmLen++;
        displayField.setRefClmIndex(index);

        summaryOnFields.put(key, new Integer(index));
        DisplayFieldInfo titleInfo = displayField.getTitle();
        if (titleInfo != null) {
          height(titleInfo.getParent(), titleInfo);
          displayField.setTitle(null);
        }
        titleInfo = new DisplayFieldInfo(null, null, displayField.getDisplayName(), null,
                                         displayField.getWidth(),
                                         displayField.getHeight(), displayField.getX(), displayField.getY());
        titleInfo.setFieldType(9);
        titleInfo.setProperties(insertColumn(displayField));
        titleInfo.setRefClmIndex(index);

        titleInfo.setTitle(true);
        titleInfo.setShowSummaryColumn(0);
        titleInfo.setProperty("LogicColumn", "2");
        indentGroupTitles.addDisplayInfo(titleInfo);
        indentSun.add(titleInfo);
      }
    }
    //サマリ列のタイトルを追加する
    contents.indentTitles.addAll(indentSun);

    //明細項目がない場合、参照列番号を1つずらす
    if(summaryCount != hiddenSummaryCount && contents.maxDisplayCount==0) {
      contents.summaryFlag = 1;
      changedHeaders.addAll(indentSun);
      for (i=0;i<changedHeaders.size();i++) {
          DisplayFieldInfo dispfield = (DisplayFieldInfo)changedHeaders.elementAt(i);
          dispfield.setRefClmIndex(dispfield.getRefClmIndex()+1);
      }
    }
    // Type 3 needs all details hidden, every group with a column and a combined header, no visible
    // summary, and specific still 1. Type 1 needs visible details, every group with a column, none
    // combined, no visible summary and no summary in a header. Type 2 needs every group combined
    // and all summaries visible. Type 0 needs no group columns, no combined headers, and no hidden
    // or header summaries.
    if (hiddenDetailCount == contents.details.size()) {
      if (groupWithColumnCount == contents.groups.size()
          && combineGroupCount == contents.groups.size()
          && summaryCount == hiddenSummaryCount) {
        if (specific != 0) {
          type = 3;
        } else {
          type = 4;
        }
      } else {
        type = 4;
      }
    } else if (hiddenDetailCount == 0) {
      if (groupWithColumnCount == contents.groups.size()) {
        if (combineGroupCount == 0) {
          if (summaryCount == hiddenSummaryCount && detailSummaryCount == 0) {
            type = 1;
          } else {
            type = 4;
          }
        } else if (combineGroupCount == contents.groups.size()) {
          if (hiddenSummaryCount == 0) {
            type = 2;
          } else {
            type = 4;
          }
        } else {
          type = 4;
        }
      } else if (groupWithColumnCount == 0) {
        if (combineGroupCount == 0 && hiddenSummaryCount == 0 && detailSummaryCount == 0) {
          type = 0;
        } else {
          type = 4;
        }
      } else {
        type = 4;
      }
    } else {
      type = 4;
    }

    java.util.Vector groupInfos = contents.groups;
    // In type 3 the innermost group's footers are hidden.
    if (type == 3 && groupInfos.size() > 0) {
      GroupInfo groupInfo = (GroupInfo)groupInfos.elementAt(groupInfos.size() - 1);
      isSummary(groupInfo.getFooterInfos(), true);
    }
    return type;
  }

  /**
   * Keeps only summary fields, in their original order.
   */
  private java.util.Vector isSpecialLayout(java.util.Vector infos) {
    java.util.Vector result = new java.util.Vector();
    for(int i = 0;i < infos.size();i++) {
      DisplayFieldInfo displayInfo = (DisplayFieldInfo)infos.get(i);
      if (displayInfo.isSummary()) {
        result.add(displayInfo);
      }
    }
    return result;
  }

  private void isStyleInherit(java.util.Vector headerInfos, boolean state) {
    for (int i = 0; i < headerInfos.size(); i++) {
      HeaderInfo header = (HeaderInfo)headerInfos.elementAt(i);
      if (state) {
        header.setProperty("Invisible", "true");
      } else {
        header.setProperty("Invisible", "false");
      }
    }
  }

  private void isSummary(java.util.Vector footerInfos, boolean state) {
    for (int i = 0; i < footerInfos.size(); i++) {
      FooterInfo footer = (FooterInfo)footerInfos.elementAt(i);
      if (state) {
        footer.setProperty("Invisible", "true");
      } else {
        footer.setProperty("Invisible", "false");
      }
    }
  }

  /**
   * Recurses depth first and adds each group before its children, so groups runs from outermost to
   * innermost.
   */
  private void isTableCellKeyProp(GroupInfo groupInfo, TableContents result) {

    //グループ列を作らない状態1のグループはデータ評価設定を変更する
    if (!groupInfo.isCreateGroupColumn() && groupInfo.getActionStatus() == 1) {
      groupInfo.getGroupFieldInfo().setProperty("DataEvaluationSetting",
                                                EnumerationConstant.DATA_EVALUATION_SETTING_NAMES[
                                                1]);
    }

    result.groups.add(groupInfo);
    result.headerInfos.addAll(groupInfo.getHeaderInfos());
    result.footerInfos.addAll(groupInfo.getFooterInfos());
    result.displayInfos.addAll(isKeepOthers(groupInfo.getHeaderInfos()));
    result.displayInfos.addAll(isMergable(groupInfo.getFooterInfos(), true));
    java.util.Vector children = groupInfo.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof DetailInfo) {
        result.details.add(obj);
        if (((DetailInfo)obj).getDisplayInfos().size() > result.maxDisplayCount) {
          result.maxDisplayCount = ((DetailInfo)obj).getDisplayInfos().size();
        }
      } else if (obj instanceof GroupInfo) {
        isTableCellKeyProp((GroupInfo)obj, result);
      }
    }
  }

  /**
   * Moves summary fields out of header into a table header that is created only when the first
   * summary is found, and returns null when there are none. It walks backwards so removals do not
   * shift unvisited entries. The moved fields end up in reverse order, each followed by its title.
   */
  private HeaderInfo isTitle(TableInfo tableInfo, HeaderInfo header) {
    java.util.Vector displayInfos = header.getDisplayInfos();
    HeaderInfo result = null;
    for (int j = displayInfos.size() - 1; j >= 0; j--) {
      DisplayFieldInfo displayInfo = (DisplayFieldInfo)displayInfos.elementAt(j);
      if (!displayInfo.isSummary()) {
        continue;
      }
      if (result == null) {
        java.util.Vector filterInfos = new java.util.Vector();
        result = new HeaderInfo(filterInfos);

        tableInfo.addHeaderInfo(result);
      }
      header.removeDisplayInfo(displayInfo);
      result.addDisplayInfo(displayInfo);
      DisplayFieldInfo title = displayInfo.getTitle();
      if (title != null) {
        height(title.getParent(), title);
        result.addDisplayInfo(title);
      }
    }
    return result;
  }

	/**
	 * Without border, it sums the heights of visible rows and the widths of visible columns, then
	 * adds the border widths. For a vertical table, rows of 20, 30 (hidden) and 40 and columns of
	 * 100 and 50 give 150 and 60 before borders. A horizontal table swaps the two sums.
	 */
	@Override
	public int[] getTableWidthHeight(JetRptNewTable table, boolean withBorder)
	{
		int[] widthHeight = new int[2];

		int height = 0;
		int width = 0;
		if (!withBorder)
		{
			Vector rows = table.getAllRows();
			Vector columns = table.getTableColumns();
			for (JetRptTableRowObject rowObj : (Vector<JetRptTableRowObject>)rows)
			{
				if (rowObj.invisible.booleanValue())
				{
					continue;
				}
				height += rowObj.height.getUnit();
			}
			for (JetRptTableColumn column : (Vector<JetRptTableColumn>)columns)
			{
				if (column.isInvisible())
				{
					continue;
				}
				width += column.getWidth().getUnit();
			}
			if (table.horizontal.booleanValue())
			{
				widthHeight[0] = height;
				widthHeight[1] = width;
			}
			else
			{
				widthHeight[0] = width;
				widthHeight[1] = height;
			}
			widthHeight[0] += getTableBorderWidth(table, 2) + getTableBorderWidth(table, 3);
			widthHeight[1] += getTableBorderWidth(table, 0) + getTableBorderWidth(table, 1);

		}
		else
		{
			// With border, the table's own size is used, swapped the same way.
			if (table.horizontal.booleanValue())
			{
				widthHeight[0] = table.height.getUnit();
				widthHeight[1] = table.width.getUnit();
			}
			else
			{
				widthHeight[0] = table.width.getUnit();
				widthHeight[1] = table.height.getUnit();
			}
		}
		return widthHeight;
	}

	@Override
	public DisplayFieldInfo getComponentTitleInfo(JetRptNewTable table)
	{
		JetRptTitleTextField titleObj = table.getTitleObject();
		if (titleObj != null)
		{
			return ObjectLogicFactory.getSimpleComponentLogic().createFieldInfo(titleObj , null);
		}
		// Returns null when the table has no title object, and getTranferedTableInfo passes that
		// null on.
		return null;
	}

	@Override
	public TransferTableInfo getTranferedTableInfo(JetRptNewTable table) {
		TransferTableInfo result = new TransferTableInfo(getTableInfo(table));
		result.setTitleObjInfo(getComponentTitleInfo(table));

		return result;
	}
}
