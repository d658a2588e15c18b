package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{
      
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
		  xIndex = getMinXIndex(getObjectCells(eGroup));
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
	  Vector panelCells = getObjectCells(panel);
	  merge(panelCells);
	  Vector hInfo = getHeaderInfo(activeColumn);
	  setHeaderInfo(table,hInfo);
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
	  Vector panelCells = getObjectCells(panel);
	  merge(panelCells);
	  Vector hInfo = getHeaderInfo(activeColumn);
	  setHeaderInfo(table,hInfo);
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
	  Vector panelCells = getObjectCells(panel);
	  merge(panelCells);
	  Vector hInfo = getHeaderInfo(activeColumn);
	  setHeaderInfo(table,hInfo);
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
		  getGroupNameRowLocation(gtgColumn.getInvisible(),"true",true);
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
			  if(jRemove instanceof JetRptParagraph) jList = getParagraphCells((JetRptParagraph)jRemove);
			  else jList.add(jRemove);
			  for(Object mObject: jList)
			  {	  
				  if(mObject instanceof JetRptSystemField)
				  {
					  JetRptSystemField jSystem = (JetRptSystemField)mObject;
					  // A system field of type 9 that moves into a header gets
					  // DataEvaluationSetting 1. The reverse move in exportToDHTML sets it to 0.
					  if(jSystem.getFieldType() == 9)
					  {
						  JetEnumeration object = (JetEnumeration)jSystem.nameToProperty("DataEvaluationSetting");
						  object.set(new Integer(1));
					  }
				  }
			  }
		  }
		  createTabular(removed,false);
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
	  JetRptTableGroupColumn nColumn = exportToDHTML(table,tpGHeader,table.getColumnIndex((JetRptTableColumn)columns.elementAt(columns.size()-1))+1);
	  if(removed.size() > 0) removeColumn(table,(Integer)removed.get(0));
	  return nColumn;
  }
  
  private JetRptTableGroupColumn exportToDHTML(JetRptNewTable table, JetRptTableGroupHeader tGHeader, int index)
  {
	  int yIndex = table.getRowIndex(tGHeader);
	  Vector vector = getObjectCells(tGHeader);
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
		  getGroupNameRowLocation(tGHeader.invisible,"true",true);  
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
			  if(jRemove instanceof JetRptParagraph) jList = getParagraphCells((JetRptParagraph)jRemove);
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
		  createTabular(allChildren,true);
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
		  Vector vector = getObjectCells(panel);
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
		  format(table,panel.getRefXIndex()+1,table.getColumNum()-1,-1);
		  panel.setInline(false);
		  panel.setRefXIndex(-1);
		  int rIndex = table.getRowIndex(panel);
		  Tabular newTabular = table.getTabular();
		  if(newTabular != null)
		  {
			  getBreakFieldName(newTabular,rIndex,true);
			  getIExpression(table,null);
		  }
		  Vector panelCells = getObjectCells(panel);
		  int cIndex = merge(panelCells);
		  JetRptTableCell tCell = table.getTableCell(cIndex);
		  if(tCell != null)
		  {
			  for(int i =0; i < allChildren.size(); i++)
			  {
				  basicComponentLogic.add(tCell,(JetObject)allChildren.elementAt(i));
			  }
			  createTabular(allChildren,false);
			  getPresentationName(tCell, properties);
		  }
		  Vector hInfo = getHeaderInfos(table,table.getRowIndex(panel));
		  setHeaderInfos(table,hInfo);
	  }
	  else
	  {
		  int yIndex = table.getRowIndex(panel);
		  // The row and the leftmost column are read before the panel's flags and position change.
		  int xIndex = getMinXIndex(getObjectCells(panel));
		  Vector vector = getObjectCells(panel);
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
		  getGroupNameRowLocation(panel.suppressed,"false",true);
		  getGroupNameRowLocation(panel.invisible,"false",true);
		  getGroupNameRowLocation(panel.suppressedIfNoRecords,"false",true);
		  getGroupNameRowLocation(panel.exportToDHTML,"true",true);
		  getGroupNameLocation(table,yIndex);
		  getIExpression(table,null);
		  placeInlinePanel(table,panel,xIndex);
		  JetRptTableCell tCell = null;
		  Vector pColumns = getObjectCells(panel);
		  if(pColumns.size() > 0) tCell = (JetRptTableCell)pColumns.elementAt(0);
		  if(tCell != null)
		  {
			  for(int i =0; i < allChildren.size(); i++)
			  {
				  basicComponentLogic.add(tCell,(JetObject)allChildren.elementAt(i));
			  }
			  createTabular(allChildren,true);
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
	  format(table,panel.getRefXIndex()+1,table.getColumNum()-1,-1);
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
	  if(currentIndex > insertIndex)
	  {
		  format(table,insertIndex,currentIndex-1,1);
	  }
	  else if(currentIndex < insertIndex)
	  {
		  format(table,currentIndex+1,insertIndex,-1);
	  }
	  format(table,currentIndex,currentIndex,insertIndex-currentIndex);
  }
}
