package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.report.JetRptField;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{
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
		Vector vWidth = getWidth(vUnit);	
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
	private Vector getWidth(Vector vField){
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
	private void getX(TableInfo ti,FooterInfo fInfo ,Vector vField,Vector vShowFields,Vector vUnit){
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
	
	private Vector getYIndex(DetailInfo di)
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
	
	private int gotoDetail(Vector vTemp,DisplayFieldInfo df,String aggFunc)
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
					hasNext(dfInfo.getParent(), df);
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
			if(hTSTitle.containsValue(dfInfo) || indexOf(hTSField,dfInfo)){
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
	private void hasNext(Object obj,DisplayFieldInfo df){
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
				int y = gotoDetail(vTemp,df,key);		        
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
	private boolean indexOf(Hashtable hTSField,Object o){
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
}
