package jet.reportLogic.objectLogic;

import com.jinfonet.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetEnumeration;
import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic{
	
	private class TableRelatedData {
		//-----------跟table相关的数据 开始 ----------------
		private IReport report;
		private DataSet dataSet;
		private JetRptNewTable table;//传入的表实例
		private DataSet otherDataSet;
		/**
		 * Studio handling of newly created groups runs only when this is true.
		 */
		private boolean studio = false;
		//-----------跟table相关的数据 结束 ----------------
	}
	
	private void getPresentationName(JetRptTableCell head,Hashtable hash){
		if(head==null||hash==null)
			return;
		Hashtable property = head.getProperties();
		Enumeration e = hash.keys();
		while(e.hasMoreElements()){
			String key = (String)e.nextElement();
			JetProperty json = (JetProperty) property.get(key);
			if(head.isTableCellKeyProp(key)||exp2(json))
				continue;
			if(property.containsKey(key)){
				Object obj = hash.get(key);
				if(obj instanceof String){
					getGroupNameRowLocation(json,(String)hash.get(key),true);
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
						getGroupNameRowLocation(json,((JetProperty)obj).toUnitString(),true);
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
			getGroupNameRowLocation(object.height, String.valueOf(info.getHeight()), true);
		}
		if(info.getWidth()>0){
			getGroupNameRowLocation(object.width, String.valueOf(info.getWidth()), true);
		}
		booleanValue(object, info.getProperties(), info.getMarks(), info.getFlags(), true);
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
	private void getProperty(TableRelatedData data, JetRptTableRowObject object, DetailInfo info, int i) {
		if(object==null)
			return;
		getGroupNameRowLocation(object.height, String.valueOf(info.getHeight()), true);
		getGroupNameRowLocation(object.width, String.valueOf(info.getWidth()), true);
		booleanValue(object, info.getProperties(), info.getMarks(), info.getFlags(), true);
		// The row's Invisible property must be present, and only the exact string "true" counts.
		addAll(data, object, info.getDisplayInfos(), i,info.getProperty("Invisible").equals("true"));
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
		createParagraphObject(groupChilds, orderGroupInfo, detailInfo, footInfo, headInfo);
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
					nextLevelInfo = (GroupInfo) getResourceByName(templatetoGroup, nextLevelColumn);
				}
				if (nextLevelColumn != null) {
					resourceGroup = getDataSetLogic(table, tp, cells, nextLevelColumn, true,data.studio);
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
					tableGroup = bottomBorderWidth(tableGroup, groupInfo);
				}
			}
			else {
				getSimpleComponentLogic(tp);
				tableGroup = tp;
				tableGroup = bottomBorderWidth(tableGroup, groupInfo);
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
			JetRptTableGroup checkTp = equals(column);
			if(checkTp==null||groupInfo.getInstName()!=checkTp.getInstNameDirectly())
				break;
			ptCell.add(groupInfo);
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

    private Object getResourceByName(Hashtable templatetoGroup,Object nextLevelObj) {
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
		// The walk first records the deferred groups, and getResourceNameInUpperCase then creates
		// them in the recorded order.
		getRowGroup(data, obj, groupChilds, templatetoGroup, info2pad,selectStart);
		getResourceNameInUpperCase(data, info2pad, selectStart);
		getShowSummaryColumn(table, getRefDataElement(groupChilds,new Vector()));
	}

	private void getResourceNameInUpperCase(TableRelatedData data, Hashtable oo, Vector select) {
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
				if(data.studio)
					processStudioTableGroup(data.table, resourceGroup);
				orderGroupInfo.add(resourceGroup);
				// The vector carries one group per call and is cleared right after.
				getOnTheFlyFormulaMeasureLogic(data, orderGroupInfo);
				orderGroupInfo.clear();
				getSelectN(resourceGroup);
				bottomBorderWidth(resourceGroup, groupInfo);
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
				if(data.studio)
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
			field = createField(data, group, true, groupInfo.getGroupFieldInfo(), row2);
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
		Vector detailInfo = getRowHeight(groupChilds);
		Vector qrs = getQueryName(obj);
		for (int i = 0; i < detailInfo.size(); i++) {
			// obj is replaced on every pass, so each later GroupInfo nests under the group
			// returned for the previous one. qrs is not recomputed.
			GroupInfo groupInfo = (GroupInfo) detailInfo.elementAt(i);
			obj = (JetRptObject)getRefXIndex(data, obj, groupInfo, qrs, templatetoGroup,info2Obj,selectStart);
			getRowGroup(data, obj, groupInfo.getChildren(), templatetoGroup, info2Obj, selectStart);
		}
	}

	private Vector getRowHeight(Vector groupChilds) {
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
		getGroupNameRowLocation(trc.getInvisible(), condition, false);
		getSelectType(data, data.table, tableGroup, groupInfo, pad);
		// Groups whose name row location is 1 get getSelectN later in getRightBorder, once their
		// field exists.
		if(groupInfo.getGroupNameRowLocation()!=1)
			getSelectN(tableGroup);
		tableGroup = bottomBorderWidth(tableGroup, groupInfo);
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
			index = tableColumns.indexOf((JetRptTableColumn)table.getTableGroupColumns((JetRptTableGroup)adv).elementAt(0));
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

}
