package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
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
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	private class TableRelatedData {
		private DataSet QOIV;
		private DataSet I;
		private IReport Z;
		private JetRptNewTable C;
		private boolean B = false;
	}
	
	private class TableContents {
		Vector I = new Vector();
		Vector Z = new Vector();
		Vector C = new Vector();
		Vector B = new Vector();
		Vector D = new Vector();
		Vector F = new Vector();
		int J = 0;
		int S = 0;
		int A = 0;
		boolean E = false;
		boolean G = false;
	}
	
	public JetRptNewTable createTable() {
		return ALIGNMENT_HOR_STR_NAMES(false);
	}
	
	private JetRptNewTable ALIGNMENT_HOR_STR_NAMES(boolean bHorizontal) {
		
		JetRptNewTable table = new JetRptNewTable(bHorizontal);	
		table.setEditable();

		JetRptTableGrid tableGrid = _access$1100();
		
		basicComponentLogic.add(table, tableGrid);		
		
		getChangeByBLName(table, 0, getBindDataName(null,0), table.getDefaultRowHeight());			
		getChangeByBLName(table, 2, getBindDataName(null, 2), table.getDefaultRowHeight());
		getChangeByBLName(table, 1, getBindDataName(null, 1), table.getDefaultRowHeight());
		
		getLocationY(table, false);
		getMarks(table, false);
		_access$002(table);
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
		Vector vec = _access$1702(table.getTableHeader());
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
		vec = _access$1702(createSimpleField(table));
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
		_access$002(table);
		getBLName(table);

		return table;
	}

	public void addField(JetContainable pContainable, JRObjectTemplate component) {
		DATA_EVALUATION_SETTING_NAMES(pContainable, component, true);
	}
	
	private void DATA_EVALUATION_SETTING_NAMES(JetContainable pContainable, JRObjectTemplate component, boolean layout) {
		ParagraphLogic pl = ObjectLogicFactory.getParagraphLogic();
		JetRptParagraph para = null;
		// Inside a table cell, components always go into the cell's first paragraph, which is
		// created if the cell has none.
		if (pContainable instanceof JetRptTableCell) {
			para = FLOW_POSITION((JetRptTableCell) pContainable);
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
				// QOIV returns {widest right edge, deepest bottom edge, object count} over the
				// cells of the column where this cell ends. When ext[2] is 1, the new component is
				// the only object there, so the column is fitted to it.
				int[] ext = QOIV(table, cell.getXIndex() + cell.getColNum() - 1);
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
						int height = I(table, index);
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
						int width = HAlignment(table, index);
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, h - width, false);						
					}
				} else {
					h = component.y.getUnit() + component.height.getUnit();
					if (cell.height.getUnit() < h) {
						IntVector index = new IntVector(0);
						for (int i = cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum() - 1; i++) {
							index.addElement(i);
						}
						int height = I(table, index);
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
						int width = HAlignment(table, index);
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, w - width, false);						
					}
				}
			}
		}
	}
	
	/**
	 * Returns the cell's first paragraph child, or null when it has none.
	 */
	private JetRptParagraph FLOW_POSITION(JetRptTableCell cell) {
		Vector cc = cell.getChildren();
		for (int i = 0; i < cc.size(); i++) {
			if (cc.elementAt(i) instanceof JetRptParagraph) {
				return (JetRptParagraph)cc.elementAt(i);
			}
		}
		return null;
	}
	
	private int HAlignment(JetRptNewTable table,IntVector ids)	{
		int total = 0;
		for (int i = 0; i < ids.size(); i++) {
			total += getColumnWidth(table, ids.elementAt(i));
		}
		return total;
	}
	
	private int I(JetRptNewTable table,IntVector ids) {
		int total = 0;
		for (int i = 0; i < ids.size(); i++) {
			total += table.getRowHeight(ids.elementAt(i)).getUnit();
		}
		return total;		
	}
	//return width, height, num
	private int[] QOIV(JetRptNewTable table, int col) {
		Vector cells = getHeaders(table.getTableColumn(col));
		int[] ext = new int[3];
		for (int i = 0; i < cells.size(); i++) {
			Vector cc = ((JetRptTableCell) cells.get(i)).getChildren();
			for (int j = 0 ; j < cc.size(); j++) {
				if (cc.get(j) instanceof JetRptParagraph){
					int[] pe = Z((JetRptParagraph)cc.get(j));
					if (pe[0] > ext[0]) {
						ext[0] = pe[0];
					}
					if (pe[1] > ext[1]) {
						ext[1] = pe[1];
					}
					// Objects inside a paragraph are counted one by one. An object placed directly
					// in a cell counts once.
					ext[2] += _access$000((JetRptParagraph)cc.get(j)).size();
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
	
	private int[] Z(JetRptParagraph para) {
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
	private Vector _access$000(JetRptParagraph para) {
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
		JetRptNewTable table = createSystemField(nCol, bHorizontal);
		table.styleFile.set("None*.css");
		elementAt(table, w / 3) ;
		// Both divisions are integer divisions, for example 7 / 3 = 2. An nCol of 0 throws
		// ArithmeticException here.
		doseCreateWithGroupName(table, nRow / nCol);
		table.horizontal.set(bHorizontal);
		_access$002(table);
		getBLName(table);
		return table;
	}

	private void _access$002(JetRptNewTable table) {
		JetRptTableHeader header = table.getTableHeader();
		if (header == null) {
			return;
		}
		Vector cc = _access$1702(header);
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

		JetRptTableGrid tableGrid = _access$1100();
		
		basicComponentLogic.add(table, tableGrid);
		
		_access$1302(table, ti);
		
		_access$1400(table, ti);

		_access$1402(table, ti);

		_access$1600(related, table, ti, tc);
		copyProperties(related, table, table, ti.getChildren(), tc);

		_access$1602(related, table, ti, tc);
		colWidth(table,ti.getAdvOption());
		
		_access$1300(table, ti.getSortInfos());
		// This guarantees at least one column before scaling and header scoping run.
		if(table.getColumNum()<=0){
			insertColumn(table,-1,false,3,null,false);
		}
		_access$1102(ti, table);
		
		_access$1002(table, tc);
		
		_access$002(table);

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
		// The group walk runs only when getTableEnv() is 1 and tc.A is not 3.
		if (ti.getTableEnv() == 1 && tc.A != 3) {
			_access$100(table);
		}
		getLocationY(table, false);
		getMarks(table, false);
		return table;
	}

	private void _access$100(JetRptNewTable table) {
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
	
	private void _access$1000(JetRptNewTable table, JetRptObject obj, int levels) {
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
						Vector cc = _access$1702(tro);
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
	

	
	private void _access$1002(JetRptNewTable table,TableContents tc){
		_access$102(table,tc.Z);
	}
	 	
	private boolean _access$102(JetRptNewTable table,Vector details) {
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
						getGroupNameRowLocation(column.getInvisible(),"true", false);
					}
				}
			}
		}
		return allInVisible;
	}
	
	/**
	 * The grid holds the row group at index 0 with the column group after it.
	 */
	private JetRptTableGrid _access$1100() {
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
	
	private void _access$1102(TableInfo ti, JetRptNewTable table) {
		// Only vertical tables larger than the requested size are scaled, never enlarged. The
		// ratio leaves out the borders. Example: requested width 300, borders 5 each, table width
		// 410 gives 290 / 400 = 0.725.
		if (table.getColumNum() > 0 && !ti.isHorizontal() && ti.getWidth() > 0 && table.width.getUnit() > ti.getWidth()) {		
			float ratio = ((float)(ti.getWidth() - table.leftBorderWidth.getUnit() - table.rightBorderWidth.getUnit()))  
							/ ((float)(table.width.getUnit() - table.leftBorderWidth.getUnit() - table.rightBorderWidth.getUnit()));
			deleteParagraphReplaceElement(table, ratio);
		} 
		if (table.getRowNum() > 0 && !ti.isHorizontal() && ti.getHeight() > 0 &&  table.height.getUnit() > ti.getHeight()) {
			float ratio = ((float)(ti.getHeight() - table.topBorderWidth.getUnit() - table.bottomBorderWidth.getUnit()))  
							/ ((float)(table.height.getUnit() - table.topBorderWidth.getUnit() - table.bottomBorderWidth.getUnit()));
			displayName(table, ratio);
		}
	}
}
