package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportset.DataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic{
	
	/**
	 * Bundles the report, data sets and table for one table update. clearDetail defaults to false,
	 * so detail columns are not cleared unless a caller sets it.
	 */
	private class TableRelatedData{
		private IReport report;
		private DataSet dataSet;
		private JetRptNewTable table;
		private DataSet otherDataSet;
		private boolean clearDetail = false;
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
	private JetRptField add(DisplayFieldInfo field) {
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
		
		getGroupNameRowLocation(jetField.width,String.valueOf(field.getWidth()),false);
		getGroupNameRowLocation(jetField.height,String.valueOf(field.getHeight()),false);
		getGroupNameRowLocation(jetField.x,String.valueOf(field.getX()),false);
		getGroupNameRowLocation(jetField.y,String.valueOf(field.getY()),false);
		booleanValue(jetField,field.getProperties(),field.getMarks(),field.getFlags(),false);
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
	
	private void addAll(TableRelatedData tableRelatedData,JetRptTableRowObject curRowObject,Vector newFieldInfos,int startPos,boolean hiddenColumn) {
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
		Hashtable hashtable = this.basicComponentLogic(curRowObject);
		Vector boldVector = this.bold(newFieldInfos);
		Vector dbFields = this.blColumnName(curRowObject, boldVector);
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
				int maxRxOffsetToAdd = this.appandColumn(newFieldInfos, i-1, hashtable);
				int minRxOffsetToAdd = this.addHeaderInfo(newFieldInfos, i+1, hashtable);
				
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
					this.addDisplayInfo(dataSet,report, fieldInfo);
					jetFiled = this.add(fieldInfo);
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
							jetTitle = this.add(fieldInfoTitle);
						}
					}
					
					JetRptTableColumn column = this.getAdvOption(table, rx,true,fieldInfo.getWidth(), 1,colName,false,false);
					newFields.addAll(this.getHeaderInfo(column));
					
					//title加到表头，field加到明细
					this.addFooterInfo(table, rx, jetFiled, jetTitle);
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
					jetFiled = this.add(fieldInfo);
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
					// overwriting the user's values. New fields go through append instead, which
					// keeps values already set.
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
						this.appandRow(fieldInfo,resEntity,expression);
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
					
					this.booleanValue(jetFiled,fieldInfo.getProperties(), fieldInfo.getMarks(),fieldInfo.getFlags(),true);
					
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
							this.clear(table,((JetRptTableCell)tc).getXIndex(),fieldInfo);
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
					dbFields = this.blColumnName(curRowObject, boldVector);
				}
				
				JetRptTableCell cell = addChild(fieldInfo, hashtable);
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
						if(tableRelatedData.clearDetail){
							JetRptTableCell tc = this.getTableGrid(jetFiled);
							if(tc!=null){
								//如果列已经处理过就跳过...
								if(dbGroupFields.contains(tc)){
									continue;
								}
								dbGroupFields.add(tc);
								JetRptTableColumn tColumn = table.getTableColumn(tc.getXIndex());
								if(tColumn instanceof JetRptTableDetailColumn){
									this.clear(table,tc.getXIndex(),fieldInfo);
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
							dbFields = this.blColumnName(curRowObject, boldVector);
						}
						JetRptTableCell cell = this.addChild(fieldInfo, hashtable);
						if(cell !=null){
							rx = cell.getXIndex()+cell.getColNum();
						}else{
							JRLog.trace(6, new Exception("Can not find table cell, check table structure."));
							rx=-1;
						}
					}else{
						this.addField(jetFiled);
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
						this.addField((JetRptField) value);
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
	private JetRptTableCell addChild(DisplayFieldInfo fieldInfo,Hashtable hashtable){
		JetRptField jetFiled = (JetRptField) hashtable.get(fieldInfo.getInstName());
		if(jetFiled==null){
			 JRLog.trace(6, new Exception("GroupInfo operation is not to add, "
					  +fieldInfo.toString()+" .Template has no corresponding field."));
			 return null;
		}else{
			return this.getTableGrid(jetFiled);
		}
	}
		
	private void addDisplayInfo(DataSet dataSet, IReport report,DisplayFieldInfo cur) {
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
		append(cur,resEntity,expression);	
	}
	
	
	private void addElement(DataSet dataSet ,IReport report,String series,String name,JetRptField jetField ){
		String expression = null;
		String columnName = series;
		JetUResourceEntity resEntity = null;
		// Same lookup as addDisplayInfo, but series names the data source column and name the BL
		// element. The resulting style is written straight onto jetField.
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
	private JetObject addField(JetObject jetField) {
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
	private Vector addFooterInfo(JetRptNewTable table,int rx,JetObject jetField,JetObject jetVtitle){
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
			jetObject = this.addGridCell(table, headerIndex,rx, jetVtitle);
			if(jetObject!=null&&!fields.contains(jetObject)){
				fields.add(jetObject);
			}
		}
		//add field to detail
		if(jetField!=null&&footerIndex!=-1){
			jetObject = this.addGridCell(table, footerIndex, rx, jetField);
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
	private JetObject addGridCell(JetRptNewTable table,int cy,int rx, JetObject jetField){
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
	private int addHeaderInfo(Vector rangeInfo,int location,Hashtable hashtable){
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
				JetRptTableCell cell = this.addChild(fieldInfo, hashtable);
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
	private int appandColumn(Vector rangeInfo,int location,Hashtable hashtable){
		int rxValue = -1;
		// Mirror of addHeaderInfo, searching backwards from location. Location -1 returns -1 at
		// once.
		for(int i=location;i>=0;i--){
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo)rangeInfo.elementAt(i);
			if(fieldInfo.getFieldType()==9 ||
			   fieldInfo.getFieldType()==37){
				continue;
			}else if(fieldInfo.getActionStatus()==1){
				continue;
			}else{
				JetRptTableCell cell = this.addChild(fieldInfo, hashtable);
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
	private void appandRow(DisplayFieldInfo dFieldInfo,JetUResourceEntity resEntity,String expression){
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
	 * appandRow overwrites all three unconditionally.
	 */
	private void append(DisplayFieldInfo dFieldInfo,JetUResourceEntity resEntity,String expression){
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
}
