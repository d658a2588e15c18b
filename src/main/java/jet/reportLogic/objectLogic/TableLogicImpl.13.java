package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Applies a TableInfo onto a JetRptNewTable. Settings are copied in place, and the same table
 * instance is returned.
 */
class TableLogicImpl extends DataContainerLogicImpl implements jet.reportLogic.objectLogic.TableLogic 
{
	/**
	 * Returns the first JetFilterExpression child in child order, or null when there is none.
	 */
	private JetFilterExpression getName(JetRptDataContainer obj){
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
	
	private class TableRelatedData
	{
		private DataSet dataSet; 
		private DataSet usedDataSet;
		private boolean tableEnv = false;
		private IReport report;
		private JetRptNewTable table;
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
		getParagraphLogic(table, info);
		
		if(info.getFilter() != null)
			getParameterNameForSelectN(table, info.getFilter());
		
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
			getRefDataElementByBLQualifyName(tableRelated, table, table, info.getChildren(), refClmIndex,getOtherName(info) );
		}
		
		//设置table的AdvanceOption
		if(info.getAdvOption() != null)
			colWidth(table, info.getAdvOption());
		
		//设置table的sort
		if(info.getSortInfos() != null)
			_access$1300(table, info.getSortInfos());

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
		
		detailsAll = getStringForOrder(table.getAllRows());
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
			appandRow(
					df, 
					ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(), report,dataSet.getDataSourceName(),dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), bindName, dataSet.getDataResourceType() != 0),
					sumFun
				);
			JetRptField field =  add(df);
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
					JetObject cell = addGridCell(table, rows.indexOf((JetRptTableRowObject)sumRows.elementAt(j)), index, sumCell);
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
	private int getOtherName(TableInfo info)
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
	private void getParagraphLogic(JetRptNewTable table, TableInfo info)
	{
		table.dataSet.setReference(info.getDataSet());
		getGroupNameRowLocation(table.height, String.valueOf(info.getHeight()), true);
		getGroupNameRowLocation(table.width, String.valueOf(info.getWidth()), true);
		getGroupNameRowLocation(table.horizontal, String.valueOf(info.isHorizontal()), true);
		getGroupNameRowLocation(table.dataInherit, String.valueOf(info.isInheritDataSet()), true);
	
	}
	private void getParameterNameForSelectN(JetRptNewTable table, IExpression filter) {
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
			getGroupNameRowLocation(obj.height, String.valueOf(info.getHeight()), true);
		
		if(info.getWidth() > 0)
			getGroupNameRowLocation(obj.width, String.valueOf(info.getWidth()), true);	
		
		booleanValue(obj, info.getProperties(), info.getMarks(), info.getFlags(), true);
	
		//解决Header的label属性
		JetRptObject po = (JetRptObject)obj.getParent();
		obj.label.set(getBindDataName(po, (po==table) ? 0 : 3 ));
	}


}
