/*
 * Turns report summary fields into Excel formulas over the worksheet ranges that hold their detail
 * values, instead of writing each summary as a fixed number. A registration pass,
 * registerFormular, walks each page's object tree and records for every template whether it is a
 * summary, for which field column, group key and function. These are stored in nested Hashtables,
 * with one set kept per container key and swapped by switchTo, saveState and restoreState. During
 * layout the exporter calls the group callbacks (getSummary, getNotColumnedSubSum, getSubRSum) at
 * group begin and end, and the per-cell callbacks (treadSummary, treatSubSummary, addSummary,
 * treatNotColumnedFormular) as cells are placed. These grow 1-based row ranges per sheet and
 * column and remember the cells that will receive each result, and getFormulars finishes every
 * open formula and returns the cell records grouped by sheet index.
 */
package jet.export.excel;

import com.jinfonet.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSReference;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.report.xls.BLabel;
import jet.report.xls.BNumber;
import jet.report.xls.Blank;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.Formula;
import jet.report.xls.FormulaInfo;
import jet.report.xls.GlobalWorksheet;

/**
 * Keeps all summary state for one export in instance fields, so calls must come in order:
 * registerFormular for each page, then the layout callbacks as cells are placed, then getFormulars
 * to collect the records.
 */
public class ExcelFormularImp implements ExcelFormular {
	
	/**
	 * Positions inside the String[3] stored in summaryInfos. In the code, the entry at NAME_IDX is
	 * passed as the FormulaInformation function that cache.getExcelFunction maps. The entry at
	 * FUNC_IDX is compared with a detail field's ColumnName, and the entry at COL_IDX is compared
	 * with a group name plus its special info.
	 */
	private static int FUNC_IDX=0;
	private static int NAME_IDX=1;
	private static int COL_IDX=2;
	
	/**
	 * Chooses between the two layouts: getSummary writes output, and treadSummary and
	 * treatSubSummary act, only when this is true.
	 */
	private boolean isColumned;
	private boolean inSubSummary;
	/**
	 * Depth of open groups counted by trackGroupEnd in the active container; it is saved and
	 * restored together with that container's maps.
	 */
	private int nestLevel;
	private String encoding;
	/**
	 * Cache key of the container whose rowFormulas, colFormulas, groupStack and seenFields are
	 * currently live; it is null until the first switchTo or hasSubSummary sets it.
	 */
	private Object currentKey=null;
	/**
	 * Parameter values from the communicator; resolveSummary replaces a summary's upper-cased
	 * group column with its value here when one is present.
	 */
	private Hashtable paramMap;
	/**
	 * Group-level formulas keyed func*group*name (see formulaKey). Each FormulaInformation holds
	 * the output coordinates and the row ranges collected for it.
	 */
	private Hashtable formulaInfos=new Hashtable();
	/**
	 * Field column name to the Vector of group keys that summarize it and are currently open.
	 * getSummary adds a group at its begin and removes it at its end, so markTrueArea only feeds
	 * formulas of open groups.
	 */
	private Hashtable subNames=new Hashtable();
	/**
	 * Group key to a table of field column name to the Vector of function names, filled for
	 * non-root summaries by registerSubName.
	 */
	private Hashtable groupFormulas=new Hashtable();
	/**
	 * Per container: field column name to a table of group key to the Vector of
	 * FormulaInformation. switchTo and hasSubSummary replace this reference when the container
	 * changes.
	 */
	private Hashtable colFormulas=new Hashtable();
	/**
	 * Per container, with the same shape as groupFormulas, but filled for root summaries that sit
	 * inside tables and subreports.
	 */
	private Hashtable rowFormulas=new Hashtable();
	/**
	 * Container key to the five-element list built by saveState. Index 1 is colFormulas and is
	 * read directly by hashtableOf and resolveAll, so the list layout must not change.
	 */
	private Hashtable savedStates=new Hashtable();
	/**
	 * func*group*name key to a table of slice index to the Vector of summary cells whose parent
	 * has type 519; created lazily and written out in resolveAll.
	 */
	private Hashtable errorCells;
	/**
	 * Result cell to the FormulaInformation that still waits for its detail cells; created by the
	 * first flushPending.
	 */
	private Hashtable pendingObjects;
	/**
	 * Staging map filled by addSummary and getNotColumnedSubSum and moved into pendingObjects at
	 * the start of every treatNotColumnedFormular call.
	 */
	private Hashtable pendingAreas=new Hashtable();
	/**
	 * Container key to "false" once the container is first seen, or "true" once trackGroupEnd
	 * reported its groups closed; switchTo does not restore a "true" key.
	 */
	private Hashtable objectState;
	private Locale locale;
	private GlobalWorksheet worksheet;
	/**
	 * Output: sheet index (Integer) to the List of cell records (Formula, BNumber, BLabel, Blank,
	 * ImageLink) appended by addResult.
	 */
	private Hashtable formulars=new Hashtable(1);
	private boolean freed;
	private boolean hasSummaryFlag;
	/**
	 * Template to a Boolean telling whether it is a summary. resolveSummary fills it once per
	 * template; isSummaryField only reads it and treats unknown templates as non-summary.
	 */
	private Map dbFieldCache = new HashMap(15);
	private ImageEngine imageEngine;
	private Communicator communicator;
	/**
	 * Per-container stack of GroupInfo, pushed at group begin and popped at group end, so the end
	 * event rebuilds the same name plus special-info key.
	 */
	private Stack groupStack=new Stack();
	/**
	 * Shared entry with null info, pushed for groups without special info and at the bottom of
	 * each new container's stack.
	 */
	private GroupInfo rootGroup=new GroupInfo(null); 
	private ExcelCache cache;
	/**
	 * Passed with each object to cache.getKey, so the same container on different pages gets
	 * different keys.
	 */
	private int pageNumber=0;

	/**
	 * Reads the parameter map from comm immediately, so comm must be non-null; a null encoding or
	 * locale falls back to a default in initSettings.
	 */
	public ExcelFormularImp(Communicator comm,
							GlobalWorksheet gw,
							String encoding,
							Locale locale,
							ImageEngine imageEngine,
							ExcelCache cache){
		this.imageEngine=imageEngine;
		communicator=comm;
		this.cache=cache;
		paramMap=communicator.getparamsSting();
		worksheet=gw;
		initSettings(encoding,locale);
	}
	
	/**
	 * Runs resolveAll before returning and hands back the live formulars field, not a copy.
	 */
	public Hashtable getFormulars(){
		resolveAll();
		return formulars;
	}
	
	/**
	 * A null encoding becomes UTF-8 and a null locale becomes the JVM default locale.
	 */
	private void initSettings(String encoding,Locale locale){
		if(encoding==null)
			this.encoding="UTF-8";
		else
			this.encoding=encoding;

		if(locale==null)
			this.locale=Locale.getDefault();
		else
			this.locale=locale;
	}

	public void setIsColumned(boolean isColumned){
		this.isColumned=isColumned;
	}
	
	/**
	 * Also empties subKeys, so treatNotColumnedFormular only searches the saved colFormulas of
	 * containers passed to hasSubSummary on the current page.
	 */
	public void setCurrentPageNumber(int number){
		pageNumber=number;
		subKeys.clear();
	}

	/**
	 * Each top-level object is unwrapped, filtered and dispatched with root false, layer 0 and a
	 * null owner, so summaries lying directly on the page register as group formulas in
	 * formulaInfos.
	 */
	public void registerFormular(DSPage page){
		for(int i=0;i<page.size();i++){
			JRObjectResult obj=unwrapRef(page.getObject(i));
			if(isExported(obj))
				dispatch(obj,false,0,null);
		}
	}

	/**
	 * Registers the table's children as root summaries under the table's own state, using its sub
	 * index as the summary layer, then switches back to parent. removeOut is overwritten for every
	 * child, so only the last child decides whether the table is marked finished.
	 */
	private void addTable(DSTableObject table,JRObjectResult parent){
		switchTo(table);
		Object key=keyOf(table);
		List list=table.getChildren();
		boolean removeOut=false;
		int layer=table.getSubIdx();
		for(int i=0;i<list.size();i++){
			JRObjectResult obj=unwrapRef((JRObjectResult)list.get(i));
			removeOut=trackGroupEnd(obj);
			if(isExported(obj))
				dispatch(obj,true,layer,table);
		}
		if(removeOut)
			objectState.put(key,"true");
		switchTo(parent);
	}

	/**
	 * Makes the maps of key's container live. On a change, the current maps are stored under
	 * currentKey, then a saved set is restored or fresh maps are made with rootGroup at the stack
	 * bottom. A key marked "true" returns right after the save, leaving the previous maps live and
	 * currentKey unchanged. A null key does nothing; this is the case when a table found directly
	 * on the page switches back to its null owner.
	 */
	private void switchTo(JRObjectResult key){
		if(key==null)
			return ;
 		
		if(objectState==null)
			objectState=new Hashtable(2);
		Object val=keyOf(key);
		if(currentKey==null||!currentKey.equals(val)){
			if(currentKey!=null)
				saveState();
			if(objectState.containsKey(val)){
				if("true".equalsIgnoreCase((String)objectState.get(val)))
					return;
				restoreState((List)savedStates.get(val));
			}else{
				rowFormulas=new Hashtable();
				colFormulas=new Hashtable();
				nestLevel=0;
				objectState.put(val,"false");
				groupStack=new Stack();
				groupStack.push(rootGroup);
				seenFields=new Hashtable();
			}
			currentKey=val;
		}
	}
	
	private Object keyOf(JRObjectResult obj){
		return cache.getKey(obj,pageNumber);
	}

	/**
	 * Passes root, layer and owner unchanged to every exported child, so nesting plain containers
	 * does not change where a summary registers.
	 */
	private void addChildren(DSContainer container,boolean root,int layer,JRObjectResult owner){
		List list=container.getChildren();
		int pos=list.size();
		for(int i=0;i<pos;i++){
			JRObjectResult obj=unwrapRef((JRObjectResult)list.get(i));
			if(isExported(obj))
				dispatch(obj,root,layer,owner);
		}
	}

	private String columnName(int col){
		return cache.getExcelColumn(col);	
	}

	/**
	 * Same walk as addTable, but for subreports: the children become root summaries in the
	 * subreport's own state, and the owner is restored afterwards.
	 */
	private void addSubReport(DSSubReport obj,JRObjectResult owner){
		switchTo(obj);
		Object key=keyOf(obj);
		List list=obj.getChildren();
		boolean removeOut=false;
		int layer=obj.getSubIdx();
		for(int i=0;i<list.size();i++){
			JRObjectResult child=unwrapRef((JRObjectResult)list.get(i));
			removeOut=trackGroupEnd(child);
			if(isExported(child))
				dispatch(child,true,layer,obj);
		}
		if(removeOut)
			objectState.put(key,"true");
		switchTo(owner);
	}
	
	private void dispatch(JRObjectResult obj,boolean root,int layer,JRObjectResult owner){
		int type=obj.getObjectType();
		if((type&0x20)==0x20){
			switch(type){
				case 262179:
					addTable((DSTableObject)obj,owner);
				break;
				case 262180:
					addTableCell((DSTableCell)obj,root,layer,owner);
				break;
				case 33:
				case 37:
				case 45:
					addSubReport((DSSubReport)obj,owner);
				break;
				default:
					addChildren((DSContainer)obj,root,layer,owner);
			}
		}else if(((type&0x100)==0x100)&&((DSField)obj).getStartLine()==0){//may need addsummary compute
			if(obj instanceof DSDBField){
				addDbField((DSDBField)obj,root,layer);
			}
		}else if(obj instanceof DSContainer){
			addChildren((DSContainer)obj,root,layer,owner);
		}else if((type&0x100)!=0x100){
			if(JRLog.isAd()){
				JRLog.print("Now, Can not treat this object : "+obj+
				 " type is : "+type+" When export to excel for formular");
			}
		}
	}

	/**
	 * Cells that span more than one row are skipped, so fields inside them never register as
	 * summaries.
	 */
	private void addTableCell(DSTableCell cell,boolean root,int layer,JRObjectResult parent){
		if(cell.getRowSpan()>1)
			return;
		addChildren(cell,root,layer,parent);
	}

	/**
	 * Only type 258 fields are considered. For a summary, root fields go into colFormulas and
	 * rowFormulas of the live container, and other fields get a placeholder FormulaInformation in
	 * formulaInfos and an entry in groupFormulas. The placeholders carry -1 coordinates, which
	 * treadSummary replaces and resolveAll skips.
	 */
	private void addDbField(DSDBField field,boolean root,int layer){
		if(field.getObjectType()!=258)
			return;
		if(resolveSummary(field,layer)){
			hasSummaryFlag=true;
			String [] vals=summaryOf(field);
			String name=vals[NAME_IDX];
			String func=vals[FUNC_IDX];
			String col=vals[COL_IDX];
			if(root){
				// colFormulas and subNames are seeded here only when the group column is empty;
				// named groups get their entries at group begin in getSummary,
				// getNotColumnedSubSum or getSubRSum.
				if(col.length()==0){
					if(colFormulas.get(func)==null){
						Hashtable temp=new Hashtable();
						Vector vect=new Vector();
						vect.addElement(new FormulaInformation(-1,-1,-1,0,15d,name));
						temp.put(col,vect);
						colFormulas.put(func,temp);
					}else{
						Hashtable temp=(Hashtable)colFormulas.get(func);
						FormulaInformation inf=new FormulaInformation(-1,-1,-1,0,15d,name);
						if(temp.get(col)==null){
							Vector vect=new Vector();
							vect.addElement(inf);
							temp.put(col,vect);
							colFormulas.put(func,temp);
						}else{
							Vector vect=(Vector)temp.get(col);
							// The duplicate check uses the equals that FormulaInformation inherits
							// from FormulaInfo.
							if(!vect.contains(inf)){
								vect.addElement(inf);
								temp.put(col,vect);
								colFormulas.put(func,temp);
							}
						}
					}
				}
			}else{
				String fKey=formulaKey(func,col,name);
				// An existing entry is kept, so registering the same summary again does not lose
				// coordinates already collected.
				if(formulaInfos.get(fKey)==null)
					formulaInfos.put(fKey,new FormulaInformation(-1,-1,-1,0,15d,name));
				if(col.length()==0){
					if(subNames.get(func)==null){
						Vector vect=new Vector();
						vect.addElement(col);
						subNames.put(func,vect);
					}else{
						Vector vect=(Vector)subNames.get(func);
						if(!vect.contains(col)){
							vect.addElement(col);
							subNames.put(func,vect);
						}
					}
				}	
			}
			registerSubName(col,name,func,root);
		}
	}
	
	/**
	 * Returns null unless resolveSummary has already returned true for this field's template.
	 */
	private String [] summaryOf(DSDBField field){
		return (String [])summaryInfos.get(field.getTemplate());
	}

	private Hashtable summaryInfos=new Hashtable();

	private boolean isSummaryField(DSDBField field){
		DSTemplatible template=(DSTemplatible)field.getTemplate();
		Object obj=dbFieldCache.get(template);
		if(obj==null)
			return false;
		return ((Boolean)obj).booleanValue();	
	}

	private Integer functionKey=new Integer(0);
	private Integer nameKey=new Integer(1);
	private Integer columnKey=new Integer(2);
	private Integer suffixKey=new Integer(3);

	/**
	 * Asks the communicator once per template and caches the answer, negative ones included, in
	 * dbFieldCache. The function and the column are upper-cased, the column is swapped for its
	 * parameter value if it has one, and the suffix is appended. Example: column "region", with
	 * paramMap mapping "REGION" to "WEST" and suffix "_1", gives "WEST_1". Because the lookup
	 * happens after upper-casing, paramMap keys only match in upper case.
	 */
	private boolean resolveSummary(DSDBField field,int summaryIndex){
		DSTemplatible template=(DSTemplatible)field.getTemplate();
		Object obj=dbFieldCache.get(template);
		boolean result=false;
		if(obj==null){
			Hashtable info=communicator.getFldSummaryInfo(summaryIndex,field.getTemplateIndex());
			if(info!=null){
				result=true;
				String [] vals=new String[3];
				vals[NAME_IDX]=(String)info.get(nameKey);
				vals[FUNC_IDX]=((String)info.get(functionKey)).toUpperCase();
				String col=((String)info.get(columnKey)).toUpperCase();
				if(paramMap!=null&&paramMap.get(col)!=null)
					col=(String)paramMap.get(col);
				String suffix=(String)info.get(suffixKey);
				if(suffix!=null&&suffix.length()!=0)
					col+=suffix;
				vals[COL_IDX]=col;
				summaryInfos.put(template,vals);
			}
			dbFieldCache.put(template,Boolean.valueOf(result));
		}else
			result=((Boolean)obj).booleanValue();	
		return result;	
	}

	/**
	 * Columned group callback for a group begin (flag -1) or end (flag 1). At begin it builds the
	 * key from name plus special info, pushes it, makes the group visible to markTrueArea through
	 * subNames, and installs a fresh FormulaInformation for each field and function, replacing
	 * earlier data under the same key. At end it pops to rebuild the same key, hides the group
	 * again and writes each formula's output cells to sheet idxSid.
	 */
	public void getSummary(JRObjectResult obj,int idxSid){
		if(((obj.getObjectType())&0x2c)==0x2c){
			DSGroup group=(DSGroup)obj;
			String pKey;
			String name=group.getName();
			if(group.getFlag()==-1){
				String info=group.getBeginSpecialFInfo();
				if((info!=null)&&(info.length()!=0)){
					groupStack.push(new GroupInfo(info));
					name+=info;
				}else
					groupStack.push(rootGroup);
				if(groupFormulas.get(name)!=null){
					Hashtable temp=(Hashtable)groupFormulas.get(name);
					Enumeration keySet=temp.keys();
					while(keySet.hasMoreElements()){
						String tmp=(String)keySet.nextElement();
						if(subNames.get(tmp)==null){
							Vector tempv=new Vector();
							tempv.addElement(name);
							subNames.put(tmp,tempv);
						}else{
							Vector tempv=(Vector)subNames.get(tmp);
							if(!tempv.contains(name)){
								tempv.addElement(name);
								subNames.put(tmp,tempv);
							}
						}
						Vector vect=(Vector)temp.get(tmp);
						for(int j=0;j<vect.size();j++){
							String val=(String)vect.elementAt(j);
							pKey=formulaKey(tmp,name,val);
							formulaInfos.put(pKey,new FormulaInformation(-1,-1,-1,0,15d,val));
						}
					}
				}
			}else if(group.getFlag()==1){
				GroupInfo info=(GroupInfo)groupStack.pop();
				String temp=info.info;
				if(temp!=null)
					name+=temp;
				if(groupFormulas.get(name)!=null){
					Hashtable nameInfos=(Hashtable)groupFormulas.get(name);
					Enumeration fields=nameInfos.keys();
					while(fields.hasMoreElements()){
						String field=(String)fields.nextElement();
						Vector sums=(Vector)subNames.get(field);
						// sums was filled at begin for the same key, which the popped GroupInfo
						// lets the end event rebuild.
						if(sums.contains(name)){
							sums.remove(name);
							if(sums.size()==0)
								subNames.remove(field);
							Vector summaries=(Vector)nameInfos.get(field);
							for(int i=0;i<summaries.size();i++){
								String summary=(String)summaries.elementAt(i);
								pKey=formulaKey(field,name,summary);
								FormulaInformation finfo=(FormulaInformation)formulaInfos.remove(pKey);
								if(finfo!=null&&isColumned){
								String expStr=formulaText(finfo);
								int pos=finfo.getCoorSize();
								// With no formula text (ranges still awaited or more than 30 of
								// them), the stored value is written as a number at each
								// coordinate instead; coordinates still at -1 were never placed
								// and are skipped.
								if(expStr==null){
									for(int j=0;j<pos;j++){
										int row=finfo.getCoordinate()[j][0];
										int col=finfo.getCoordinate()[j][1];
										if(row==-1||col==-1)
										continue;
										Object cell=new BNumber(row,col,
										finfo.getCoordinate()[j][2],
										finfo.getVale());
										addResult(cell,idxSid);
									}
								}else{
									for(int j=0;j<pos;j++){
										if(finfo.getCoordinate()[j][0]==-1||finfo.getCoordinate()[j][1]==-1)
										continue;
										Object cell=new Formula(finfo.getCoordinate()[j][0],
														  finfo.getCoordinate()[j][1],
														  finfo.getCoordinate()[j][2],
														  0.0,(short)1,expStr);
										addResult(cell,idxSid);
									}
								}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Appends to the list for the given sheet index and creates the list on first use; order
	 * within a sheet follows the order of calls.
	 */
	private void addResult(Object result,int index){
		Integer key=new Integer(index);
		List list=null;
		if(!formulars.containsKey(key)){
			list=new ArrayList(5);
			formulars.put(key,list);
		}else{
			list=(List)formulars.get(key);
		}
		list.add(result);
	}


	/**
	 * Follows chains of objects with type 8192, read as DSReference, to their data. It stops at a
	 * reference whose data is a DSChartPlatform and returns that reference itself.
	 */
	private JRObjectResult unwrapRef(JRObjectResult obj){
		JRObjectResult temp=obj;
		int type=temp.getObjectType();
		while(type==8192){
			DSReference ref=(DSReference)temp;
			JRObjectResult result=ref.getRefData();
			if(result instanceof DSChartPlatform)
				break;
			temp=result;
			type=temp.getObjectType();
		}
		return temp;
	}

	/**
	 * Besides cache.isExport, excludes a fixed set of type codes and accepts a DSParagraph only
	 * when it has exactly one child.
	 */
	private boolean isExported(JRObjectResult oj){
		boolean result=cache.isExport(oj);
		if(result){
			switch(oj.getObjectType()){
				case 34:
				case 36:
				case 40:
				case 71:
				case 65542:
				case 262181:
				case 33554465:
					result=false;
				break;
				case 262178:
					List list=((DSParagraph)oj).getChildren();
					if(list.size()==1){
						result=true;
					}else{
						result=false;
					}
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns true when a type 44 object leaves nestLevel at 0. Example: begin (-1) raises it to 1
	 * and returns false, the matching end (1) lowers it to 0 and returns true. Objects of any
	 * other type return false.
	 */
	private boolean trackGroupEnd(JRObjectResult obj){
		boolean result=false;
		if(obj.getObjectType()==44){
			DSGroup temp=(DSGroup)obj;
			int flag=temp.getFlag();
			if(flag==-1)
				nestLevel++;
			else if(flag==1)
				nestLevel--;
			if(nestLevel==0)
				result=true;
		}
		return result;
	}

	/**
	 * Columned placement of a field inside a table or subreport. A non-summary field under an
	 * error group of the live container extends ranges through recordTrueArea. A summary field
	 * whose function matches a colFormulas entry is rendered by Column: a Blank is kept in the
	 * FormulaInformation for getSubRSum or flushNamed to write, and any other record is handled as
	 * an ImageLink anchored to its own cell. Returns true only once the cell has been taken over
	 * here.
	 */
	public boolean treatSubSummary(JRObjectResult  field,int rownum,int colnum,int sid )  throws  JRStopEngineException{
		if(field==null)
			return false;
		if(isColumned&&(field instanceof DSDBField)&&(field.getObjectType()==258)){
			if(!isSummaryField((DSDBField)field)){
				if(inErrorGroup(field)){
					DSDBField dbField=(DSDBField)field;
					if(isUnderHost(dbField))
						recordTrueArea(dbField,rownum,colnum,sid);
				}
				return false;
			}
			String [] vals=summaryOf((DSDBField)field);
			String name=vals[NAME_IDX];
			String func=vals[FUNC_IDX];
			String col=vals[COL_IDX];
			Hashtable temp=(Hashtable)colFormulas.get(func);
			if(temp==null)
				return false;
			Vector vect=(Vector)temp.get(col);
			if(vect==null)
				return false;

			for(int i=0;i<vect.size();i++){
				FormulaInformation info=(FormulaInformation)vect.elementAt(i);
				if(!name.equalsIgnoreCase(info.getFunction()))
					continue;
				DSField obj=(DSField)field;
				String value=obj.toString();
				int [] ixfe=ixfeOf(obj);
				Column col1=new Column(colnum,value,ixfe,obj,encoding,locale,imageEngine,isColumned,cache);
				Object cell=col1.getField(rownum,worksheet);
				if(isColumned){
					if(cell instanceof Blank){
						info.addObject(cell,sid);
						return true;
					}else{
						// The anchor spans exactly one cell, from (column, row) to (column+1,
						// row+1), with zero offsets.
						ChartLocInfo locInfo = 
						new ChartLocInfo((short)col1.index,(short)0,(short)rownum,(short)0,
										  (short)(col1.index+1),(short)0,(short)(rownum+1),(short)0);
						ImageLink link=(ImageLink)cell;
						// When the link's xfIndex is not -1, an empty BLabel with that index is
						// written at the same cell before the link.
						if(link.xfIndex!=-1){
							BLabel label=new BLabel(rownum,(short)col1.index,link.xfIndex,"",encoding);
							addResult(label,sid);
						}
						link.setPicLoc(locInfo);
						addResult(link,sid);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds the owning container: the grandparent when the parent has bit 0x200, or the
	 * great-grandparent when the parent is a table cell (262180). Returns true if that container's
	 * key equals currentKey, or if no key is active yet.
	 */
	private boolean isUnderHost(DSDBField field){
		JRObjectResult parent=(JRObjectResult)field.getParent();
		int type=parent.getObjectType();
		if((type&0x200)==0x200){
			return sameKey((JRObjectResult)parent.getParent());
		}else if(type==262180){
			return sameKey((JRObjectResult)((JRObjectResult)parent.getParent()).getParent());
		}
		return false;
	}

	private boolean sameKey(JRObjectResult obj){
		if(currentKey==null)
			return true;
		Object temp=keyOf(obj);
		if(currentKey.equals(temp))
			return true;
		return false;
	}	
	
	/**
	 * True when the parent has type 519, or is a table cell whose own parent has type 16777217. A
	 * paragraph parent is looked through by recursing on the parent.
	 */
	private boolean inErrorGroup(JRObjectResult obj){
		int type=((JRObjectResult)obj.getParent()).getObjectType();
		if(type==519){
			return true;
		}else if(type==262180){
			if(((JRObjectResult)(((JRObjectResult)obj.getParent()).getParent()))
			   .getObjectType()==16777217)
				return true;
		}else if(type==262178)
			return inErrorGroup((JRObjectResult)
			(obj.getParent()));	
		return false;	
	}

	/**
	 * Column name to the template instance name that first used it. Later fields with the same
	 * column but another template are ignored by the range collectors. It is reset by every
	 * flushPending and saved with each container.
	 */
	private Hashtable seenFields=new Hashtable();
	
	/**
	 * Extends ranges for every FormulaInformation in colFormulas under this field's column,
	 * whatever its group. Ranges are 1-based and kept per "sheet<sid>!<column letters>", and a row
	 * right after a range's end extends that range. Example: rows 4, 5 and 6 give {5,5}, then
	 * {5,6}, then {5,7}; row 9 then adds {10,10}.
	 */
	private void recordTrueArea(DSDBField field,int currentrow,int colNumber,int sid){
		String name=fieldName(field);
		String tempName=(String)seenFields.get(name);
		if(tempName==null){
			String tempName2=templateName(field);
			seenFields.put(name,tempName2);
		}else if(!templateName(field).equalsIgnoreCase(tempName))
				return;
		if(colFormulas.get(name)!=null){
			Hashtable temp=(Hashtable)colFormulas.get(name);
			Enumeration keys=temp.keys();
			while(keys.hasMoreElements()){
				String key=(String)keys.nextElement();
				Vector infos=(Vector)temp.get(key);
				for(int i=0;i<infos.size();i++){
					FormulaInformation info=(FormulaInformation)infos.elementAt(i);
					String sheetName="sheet"+sid+'!'+columnName(colNumber);
					Hashtable trueAreas=info.getTrueArea();
					if(trueAreas.get(sheetName)!=null){
						Vector vect=(Vector)trueAreas.get(sheetName);
						int j; 
						// The int[] is changed in place; putting it back into the Vector and the
						// table does not change their contents.
						for(j=0;j<vect.size();j++){
							int [] value=(int [])vect.elementAt(j);
							if(value[1]==currentrow){
								value[1]=currentrow+1;
								vect.setElementAt(value,j);
								trueAreas.put(sheetName,vect);
								break;
							}	
						}
						if(j>=vect.size()){
								vect.addElement(new int [] {currentrow+1,currentrow+1});
								trueAreas.put(sheetName,vect);
						}
					}else{
						Vector vect=new Vector();
						vect.add(new int [] {currentrow+1,currentrow+1});
						trueAreas.put(sheetName,vect);
					}
					temp.put(key,infos);
					colFormulas.put(name,temp);	
				}
			}
		}
	}
	
	private String templateName(DSDBField field){
		DSTemplatible template=field.getTemplate();
		return template.getInstName();
	}

    /**
     * Columned handling of cells whose parent's parent is a DSPage, doing nothing until hasSummary
     * is true. Summary cells under a type 519 parent are kept in errorCells for resolveAll. Other
     * summary cells become output coordinates of their group formula and null is returned in their
     * place, while summaries without a formula are written at once. Non-summary cells feed the
     * ranges of open groups through markTrueArea.
     */
    public Blank treadSummary(DSDBField elem,Blank cell,int currentrow,int col,int sliceIndex){
		if(!hasSummary())
			return cell;
		if(isColumned&&(elem.getObjectType()==258)&&((((JRObjectResult)elem.getParent()).getParent())instanceof DSPage)){
			if(isSummaryField(elem)){		
				String [] vals=summaryOf(elem);
				String name=vals[NAME_IDX];
				String func=vals[FUNC_IDX];
				String col_=vals[COL_IDX];
				// Same func*group*name shape as formulaKey, built inline.
				String pKey=func+'*'+col_+'*'+name; 
				
				if(((JRObjectResult)elem.getParent()).getObjectType()==519){
				if(errorCells==null)
					errorCells=new Hashtable();
				if(errorCells.get(pKey)==null){
					Vector vect=new Vector();
					vect.addElement(cell);
					Hashtable temp=new Hashtable();
					temp.put(new Integer(sliceIndex),vect);
					errorCells.put(pKey,temp);
				}else{
					Hashtable temp=(Hashtable)errorCells.get(pKey);
					Vector vect=(Vector)temp.get(new Integer(sliceIndex));
					if(vect!=null)
						vect.addElement(cell);
					else{
						Vector t=new Vector();
						t.addElement(cell);
						temp.put(new Integer(sliceIndex),t);
					}
				}
				}else{
					FormulaInformation info=(FormulaInformation)formulaInfos.get(pKey);
					if(info!=null){
						// A single coordinate with column -1 is the placeholder from getSummary or
						// addDbField. The first placed cell replaces it and later cells are
						// appended, so only the first cell's value is stored.
						if(info.getCoordinate().length==1&&info.getCoordinate()[0][1]==-1){
							info.replace(sliceIndex,cell.getRow(),cell.getCol(),cell.getIxfe(),0);
							if(cell instanceof BNumber)
								info.setValue(((BNumber)cell).getValue());
						}else
							info.addCoor(sliceIndex,cell.getRow(),cell.getCol(),cell.getIxfe());

						formulaInfos.put(pKey,info);
						cell=null;
					}else
						addResult(cell,sliceIndex);
				}
			}else{
				markTrueArea((DSDBField)elem,currentrow,col,sliceIndex);
			}
		}
		return cell;
	}
	
	/**
	 * Like recordTrueArea, but only for groups listed in subNames, which are the open ones, and
	 * against formulaInfos. It relies on a formulaInfos entry existing for every column, group and
	 * function triple, which getSummary creates at group begin.
	 */
	private void markTrueArea(DSDBField field,int currentRow,int colNumber,int sliceIndex){
		String name=fieldName(field);
		String tempName=(String)seenFields.get(name);
		if(tempName==null){
			String tempName2=templateName(field);
			seenFields.put(name,tempName2);
		}else if(!templateName(field).equalsIgnoreCase(tempName))
			return;
		if(subNames.get(name)!=null){
			Vector vect=(Vector)subNames.get(name);
			for(int i=0;i<vect.size();i++){
				String gName=(String)vect.get(i);
				Vector fNames=(Vector)((Hashtable)groupFormulas.get(gName)).get(name);
				for(int j=0;j<fNames.size();j++){
					String fName=(String)fNames.elementAt(j);
					String pKey=name+'*'+gName+'*'+fName;
					FormulaInformation info=(FormulaInformation)formulaInfos.get(pKey);
					String sheetName="sheet"+sliceIndex+'!'+columnName(colNumber);
					Hashtable trueAreas=info.getTrueArea();
					if(trueAreas.get(sheetName)!=null){
						Vector vect2=(Vector)trueAreas.get(sheetName);
						int m;
						for(m=0;m<vect2.size();m++){
							int [] value=(int [])vect2.get(m);
							if(value[1]==currentRow){
								value[1]=currentRow+1;
								vect2.setElementAt(value,m);
								break;
							}
						}
						if(m>=vect2.size()){
							vect2.addElement(new int [] {currentRow+1,currentRow+1});
							trueAreas.put(sheetName,vect2);
						}
					}else{
						Vector vect2=new Vector();
						vect2.add(new int [] {currentRow+1,currentRow+1});
						trueAreas.put(sheetName,vect2);
					}
				}
			}
		}
	}

	/**
	 * Public profiling counters: milliseconds spent and iterations made in
	 * treatNotColumnedFormular and matchCell. Nothing here reads them.
	 */
	public long treadTimes=0;
	public long sheetObjectChecks=0;
	public long formulaInfoChecks=0;
	public long c3=0;
	public long pendingObjectChecks=0;
	
	/**
	 * Keys of containers passed to hasSubSummary on the current page.
	 */
	private List subKeys=new ArrayList();
	
	/**
	 * Non-columned placement of a database-field cell. After flushPending, each formula store is
	 * searched in turn: sheetObjects, formulaInfos, the live colFormulas, then the saved
	 * colFormulas of other containers on this page. matchCell returns true when the cell is a
	 * formula's result slot; otherwise it records the cell as a detail row when the formula awaits
	 * it. Last, pending result cells are matched, and if the current cell is one of them it is
	 * written now or deferred. Returns true when the cell was taken over.
	 */
	public boolean treatNotColumnedFormular(Cell currentsd,
											int rownum,
											int colnum,
											int sid ) throws JRStopEngineException{

		if(currentsd==null||!currentsd.isDBField)
			return false;
		long start=System.currentTimeMillis();
		flushPending();
		Enumeration keys=sheetObjects.keys();
		while(keys.hasMoreElements()){
			Object next=keys.nextElement();
			Hashtable sheetObjs=(Hashtable)sheetObjects.get(next);
			Enumeration values=sheetObjs.keys();
			while(values.hasMoreElements()){
				boolean found=matchCell((FormulaInformation)sheetObjs.get(values.nextElement()),
										currentsd,rownum,colnum,sid);
				sheetObjectChecks++;
				// A true result stops the search, so stores later in the order do not see this
				// cell as a detail row.
				if(found)
					return true;
			}
		}

		for(Enumeration fors=formulaInfos.elements();fors.hasMoreElements();){
			boolean found=matchCell((FormulaInformation)fors.nextElement(),
									currentsd,rownum,colnum,sid);
			formulaInfoChecks++;
			if(found)
				return true;
		}

		if(matchAny(colFormulas,currentsd,rownum,colnum,sid))
			return true;
		// The current container was searched just above. Skipping it avoids searching the same
		// maps again through its saved state.
		for(int i=0;i<subKeys.size();i++){
			if(currentKey!=null&&currentKey.equals(subKeys.get(i)))
				continue;
			Hashtable colFormulas=hashtableOf(subKeys.get(i));
			if(colFormulas!=null){
				if(matchAny(colFormulas,currentsd,rownum,colnum,sid))
					return true;
			}
		}

		Object hasError;
		Object next;
		boolean result=false;
		for (Enumeration e = pendingObjects.keys() ; e.hasMoreElements() ;) {
			next=e.nextElement();
			pendingObjectChecks++;
			if(next instanceof Cell){
				Cell temps=(Cell)next;
				FormulaInformation temp=(FormulaInformation)pendingObjects.get(temps);
				matchCell(temp,currentsd,rownum,colnum,sid);
				if(temps.equals(currentsd)){
					Object cell=buildColumn(rownum,colnum,temps);
					String vle=formulaText(temp);
					// A non-null text means every awaited detail cell has arrived and the ranges
					// fit the limit in formulaText.
					if(vle!=null){
						if(cell instanceof Blank){
							result=true;
							hasError=cell;
							if(vle!=null||!(hasError instanceof BNumber)){
								addResult(new Formula(((Blank)hasError).getRow(),
												  ((Blank)hasError).getCol(),
												  ((Blank)hasError).getIxfe(),
												  0,(short)1,vle),sid);
							}else
								addResult(new BNumber(((Blank)hasError).getRow(),
												 ((Blank)hasError).getCol(),
												 ((Blank)hasError).getIxfe(),
												 ((BNumber)hasError).getValue()),sid);
						}else
							result=false;
					}else if(temp.getAreas()==null)
						addResult(cell,sid);
					else{
						if(cell instanceof Blank){
							result=true;
							storeSheetObject((Blank)cell,sid,temp);
						}
					}
					// A handled result cell leaves pendingObjects, so resolveAll does not write it
					// a second time.
					pendingObjects.remove(temps);
				}
			}else
				matchCell((FormulaInformation)pendingObjects.get(next),currentsd,rownum,colnum,sid);
		}
		long end=System.currentTimeMillis();
		treadTimes+=(end-start);
		return result;
		
	}

	/**
	 * Index 1 of a saved state is its colFormulas; returns null for a key that was never saved.
	 */
	private Hashtable hashtableOf(Object subKey){
		List list=(List)savedStates.get(subKey);
		if(list!=null)
			return (Hashtable)list.get(1);
		return null;	
	}

	/**
	 * Walks field column, then group key, then each FormulaInformation, and stops at the first one
	 * that claims the cell as a result.
	 */
	private boolean matchAny(Hashtable colFormulas,Cell currentsd,int rownum,int colnum,int sheet)
	throws JRStopEngineException{
		Enumeration e=colFormulas.elements();
		while(e.hasMoreElements()){
			Hashtable temp=(Hashtable)e.nextElement();
			Enumeration es=temp.elements();
			while(es.hasMoreElements()){
				Vector vals=(Vector)es.nextElement();
				for(int i=0;i<vals.size();i++){
					FormulaInformation inf=(FormulaInformation)vals.get(i);
					if(matchCell(inf,currentsd,rownum,colnum,sheet))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Renders the Cell's field into a worksheet record through Column.getField, using the format
	 * indices from the cache; the result can be a Blank subtype or another record kind.
	 */
	private Object buildColumn(int rownum,int colnum,Cell currentsd)
		throws JRStopEngineException {
	 		DSField cell=(DSField)currentsd.obj;
			String value=cell.toString();
			int [] ixfe=ixfeOf(cell);
			Column col=new Column(colnum,value,ixfe,cell,encoding,locale,imageEngine,isColumned,cache);
			return col.getField(rownum,worksheet);
	}

	/**
	 * Remembers a result cell whose sheet is known but whose formula still awaits details;
	 * flushSheetObjects writes it during resolveAll.
	 */
	private void storeSheetObject(Blank cell,int sliceIndex,FormulaInformation info){
		Hashtable table=null;
		Integer sheet=new Integer(sliceIndex);
		if(sheetObjects.containsKey(sheet))
			table=(Hashtable)sheetObjects.get(sheet);
		else
			table=new Hashtable();
		table.put(cell,info);
		sheetObjects.put(sheet,table);
	}
	
	private Hashtable sheetObjects=new Hashtable();

	/**
	 * Writes each stored result as a formula when ranges can be built, otherwise as its number, or
	 * as the rendered cell itself.
	 */
	private void flushSheetObjects(){
		Enumeration sheets=sheetObjects.keys();
		Integer sheet;
		Hashtable elems;
		Enumeration blanks;
		while(sheets.hasMoreElements()){
			sheet=(Integer)sheets.nextElement();
			elems=(Hashtable)sheetObjects.get(sheet);
			blanks=elems.keys();
			while(blanks.hasMoreElements()){
				Blank blank=(Blank)blanks.nextElement();
				FormulaInformation info=(FormulaInformation)elems.get(blank);
				String vle=formulaText(info);
				if(vle!=null){
					addResult(new Formula(blank.getRow(),
									  blank.getCol(),
									  blank.getIxfe(),
									  0,(short)1,vle),sheet.intValue());
				}else{
					if(blank instanceof BNumber)
						addResult(new BNumber(blank.getRow(),
										   blank.getCol(),
										   blank.getIxfe(),
										   ((BNumber)blank).getValue()),sheet.intValue());
					else
						addResult(blank,sheet.intValue());	
				}				
			}
		}
	}

	/**
	 * Runs at the start of each non-columned placement. It publishes cells queued by addSummary
	 * and getNotColumnedSubSum, resets seenFields and applies the queued removals.
	 */
	private void flushPending(){
		if(pendingObjects==null)
			pendingObjects=new Hashtable();
		
		if(pendingAreas.size()!=0){
			pendingObjects.putAll(pendingAreas);
			pendingAreas.clear();
		}
		seenFields=new Hashtable();
		clearRemoved();
	}

	/**
	 * Applies removedKeys, dropping matching FormulaInformation from colFormulas and pruning
	 * emptied maps, and removedParents, dropping formulaInfos entries. A formula removed from
	 * formulaInfos stays referenced by pendingObjects, so it keeps collecting detail rows there
	 * but is no longer searched as a result.
	 */
	private void clearRemoved(){
		int size=removedKeys.size();
		Hashtable temps;
		Vector sums;
		FormulaInformation info;
		String [] vals;
		String to;
		String col;
		String key;
		if(size>0){
			for(int i=0;i<size;i++){
				vals=(String [])removedKeys.get(i);
				to=vals[FUNC_IDX];
				col=vals[COL_IDX];
				key=vals[NAME_IDX];
				temps=(Hashtable)colFormulas.get(to);
				if(temps!=null){
					sums=(Vector)temps.get(col);
					if(sums!=null){
						for(int end=0;end<sums.size();end++){
							info=(FormulaInformation)sums.elementAt(end);
							if(info.getFunction().equalsIgnoreCase(key)){
								sums.remove(end);
								// Steps back after the removal so the element shifted into this
								// index is not skipped.
								end--;
							}	
						}
						if(sums.size()==0)
							temps.remove(col);
						if(temps.size()==0)
							colFormulas.remove(to);	
					}
				}
			}
			removedKeys.clear();
		}
	
		size=removedParents.size();
		if(size>0){
			String formulaElem=null;
			for(int i=0;i<size;i++){
				vals=(String [])removedParents.get(i);
				formulaElem=formulaKey(vals[FUNC_IDX],vals[COL_IDX],vals[NAME_IDX]);
				if(formulaInfos.containsKey(formulaElem)){
					formulaInfos.remove(formulaElem);
				}
			}
			removedParents.clear();
		}
	}

public long transTimes=0;
public long transTimes1=0;
public long transTimes2=0;

	/**
	 * If the cell equals one of inf's result slots, that slot is replaced by the rendered record
	 * and its sheet, and true is returned. Otherwise, if the cell is one of inf's awaited detail
	 * cells, it is taken out of areas and its row extends the ranges. Once areas is empty it is
	 * set to null, which is what lets formulaText build the formula.
	 */
	private boolean matchCell(FormulaInformation inf,
							  Cell currentsd,
							  int rownum,
	                          int colnum,
							  int sid) throws JRStopEngineException{
		long start=System.currentTimeMillis();
		int index=inf.getCellIndex(currentsd);
		long end=System.currentTimeMillis();
		transTimes2+=(end-start);
		if(index!=-1){
			inf.replaceObject(index,buildColumn(rownum,colnum,currentsd),sid);
			return true;
		}
		long mid=System.currentTimeMillis();
		transTimes1+=(mid-start);
		Hashtable areas=inf.getAreas();
		if(areas==null)
			return false;
		if(areas.remove(currentsd)!=null){
			Hashtable trueAreas=inf.getTrueArea();
			StringBuffer temp=new StringBuffer();
			temp.append("sheet").append(sid).append("!").append(cache.getExcelColumn(colnum));
			String currentArea=temp.toString();
			if(trueAreas.get(currentArea)!=null){
				Vector vals=(Vector)trueAreas.get(currentArea);
				int k; 
				// search from the last range backwards
				for(k=(vals.size()-1);k>=0;k--){
					int [] ks=(int [])vals.get(k);
					// Ranges are 1-based while rownum is 0-based, so a range ending at 7 (Excel
					// row 7) is extended by rownum 7, which is Excel row 8.
					if(ks[1]==rownum){
						ks[1]=rownum+1;
						break;
					}	
				}
				if(k<0){
					vals.addElement(new int [] {rownum+1,rownum+1});
					trueAreas.put(currentArea,vals);
				}
			}else{
				Vector vect=new Vector();
				vect.add(new int [] {rownum+1,rownum+1});
				trueAreas.put(currentArea,vect);
			}
			if(areas.size()==0)
				inf.setAreas(null);
		}
		end=System.currentTimeMillis();
		transTimes+=(end-mid);
		return false;
	}


	/**
	 * Entries are String[3] laid out like summaryInfos values, read and cleared by clearRemoved.
	 */
	private ArrayList removedKeys=new ArrayList(2);

	/**
	 * Filled by addSummary with the summary's String[3]; clearRemoved builds a formulaInfos key
	 * from each entry and removes it.
	 */
	private ArrayList removedParents=new ArrayList(2);

	/**
	 * Non-columned registration of a cell before its worksheet position is known. A summary cell
	 * with column true is appended to the matching colFormulas formulas with sheet -1, which
	 * matchCell later replaces. Without column, its group formula is queued in pendingAreas and
	 * scheduled to leave formulaInfos. A non-summary cell under an error group is recorded as an
	 * awaited detail cell.
	 */
	public void addSummary(DSDBField field,boolean column,Cell cell){
		if(field.getObjectType()==258){
			if(isSummaryField(field)){
				String [] vals=summaryOf(field);
				String name=vals[NAME_IDX];
				String func=vals[FUNC_IDX];
				String col=vals[COL_IDX];
				String pKey;
				if(column){
					Hashtable temp=(Hashtable)colFormulas.get(func);
					if(temp!=null){
						Vector vect=(Vector)temp.get(col);
						if(vect!=null){
							FormulaInformation obj;
							for(int i=0;i<vect.size();i++){
								obj=(FormulaInformation)vect.get(i);
								if(!name.equalsIgnoreCase(obj.getFunction()))
									continue;
								obj.addObject(cell,-1);
							}
						}
					}
				}else{
					pKey=formulaKey(func,col,name);
		        	FormulaInformation temp=(FormulaInformation)formulaInfos.get(pKey);
					if(temp!=null){
						removedParents.add(vals);
						pendingAreas.put(cell,temp);
					}
				}
			}else{
				if(!inErrorGroup((JRObjectResult)field))
					return;
				if(column)
					addCellToColumn(field,cell);
				else
					addCellToGroup(field,cell);
			}
		}
	}
	
	/**
	 * Adds the cell to the awaited areas of each open group formula that summarizes its column;
	 * formulaText returns null until matchCell has removed all of them.
	 */
	private void addCellToGroup(DSDBField field,Cell cell){
		String name=fieldName(field);
		String tempName=(String)seenFields.get(name);
		if(tempName==null){
			String tempName2=templateName(field);
			seenFields.put(name,tempName2);
		}else if(!templateName(field).equalsIgnoreCase(tempName))
			return;
		if(subNames.get(name)!=null){
			Vector vect=(Vector)subNames.get(name);
			for(int i=0;i<vect.size();i++){
				String gName=(String)vect.get(i);
				Vector fNames=(Vector)((Hashtable)groupFormulas.get(gName)).get(name);	
				for(int j=0;j<fNames.size();j++){
					String fName=(String)fNames.get(j);
					String pKey=name+'*'+gName+'*'+fName;
				 	FormulaInformation info=(FormulaInformation)formulaInfos.get(pKey);
					if(info!=null){
						if(info.getAreas()==null){
							Hashtable temp=new Hashtable();
							temp.put(cell,name);
							info.setAreas(temp);
						}else{
							Hashtable areas=info.getAreas();
							areas.put(cell,name);
							info.setAreas(areas);
						}
					}
				}
			}
		}
	}

	private String fieldName(DSDBField field){
		return (String)CCUtil.getStringPropertyByName(field,"ColumnName");
	}

	/**
	 * Adds the cell to the awaited areas of every formula in colFormulas under its column,
	 * whatever the group.
	 */
	private void addCellToColumn(DSDBField field,Cell cell){
		String name=fieldName(field);
		String tempName=(String)seenFields.get(name);
		if(tempName==null){
			String tempName2=templateName(field);
			seenFields.put(name,tempName2);
		}else if(!templateName(field).equalsIgnoreCase(tempName))
			return;
		if(colFormulas.get(name)!=null){
			Hashtable temp=(Hashtable)colFormulas.get(name);
			Enumeration keys=temp.keys();
			while(keys.hasMoreElements()){
				String key=(String)keys.nextElement();
				Vector infos=(Vector)temp.get(key);
				for(int i=0;i<infos.size();i++){
					FormulaInformation info=(FormulaInformation)infos.get(i);
					if(info.getAreas()==null){
						Hashtable table=new Hashtable();
						table.put(cell,name);
						info.setAreas(table);
					}else{
						Hashtable areas=info.getAreas();
						areas.put(cell,name);
						info.setAreas(areas);
					}
					temp.put(key,infos);
					colFormulas.put(name,temp);	
				}
			}
		}
	}

	/**
	 * Records the function name under target[col][func], in rowFormulas for root summaries and in
	 * groupFormulas otherwise, skipping names already listed.
	 */
	private void registerSubName(String col,String name,String func,boolean root){
		Hashtable temp=null;
		if(root)
			temp=(Hashtable)rowFormulas.get(col);
		else
			temp=(Hashtable)groupFormulas.get(col);
		if(temp==null){
			Hashtable temp1=new Hashtable();
			Vector vect=new Vector();
			vect.addElement(name);
			temp1.put(func,vect);
			if(root)
				rowFormulas.put(col,temp1);
			else
				groupFormulas.put(col,temp1);
		}else if(temp.get(func)==null){
			Vector vect=new Vector();
			vect.addElement(name);
			temp.put(func,vect);
			if(root)
				rowFormulas.put(col,temp);
			else
				groupFormulas.put(col,temp);
		}else{
			Vector vect=(Vector)temp.get(func);
			if(!vect.contains(name)){
				vect.addElement(name);
				temp.put(func,vect);
				if(root)
					rowFormulas.put(col,temp);
				else
					groupFormulas.put(col,temp);
			}
		}
	}

	/**
	 * Non-columned group callback for tables and subreports. At begin, for each field this group
	 * summarizes in rowFormulas, it makes sure colFormulas[field][group] holds a
	 * FormulaInformation per function, so addSummary can attach result cells. At end it detaches
	 * those formulas and queues every collected result in pendingAreas for later placement or
	 * resolveAll to finish. Non-Blank objects are cleared from the formula but still queued, and
	 * resolveAll logs them if they remain.
	 */
	public void getNotColumnedSubSum(JRObjectResult obj){
		if(((obj.getObjectType())&0x2c)==0x2c){
			DSGroup group=(DSGroup)obj;
			String name=group.getName();
			if(group.getFlag()==-1){
				String info=group.getBeginSpecialFInfo();
				if((info!=null)&&(info.length()!=0)){
					groupStack.push(new GroupInfo(info));
					name+=info;
				}else
					groupStack.push(rootGroup);
				if(name!=null&&rowFormulas!=null&&rowFormulas.get(name)!=null){
					Hashtable temp=(Hashtable)rowFormulas.get(name);
					Enumeration keySet=temp.keys();
					while(keySet.hasMoreElements()){
						String tmp=(String)keySet.nextElement();
						Vector vect=(Vector)temp.get(tmp);
						if(colFormulas.get(tmp)==null){
							Hashtable temp2=new Hashtable();
							Vector temp3=new Vector();
							for(int j=0;j<vect.size();j++){
								String val=(String)vect.elementAt(j);
								temp3.addElement(new FormulaInformation(-1,-1,-1,0,15d,val));
							}
							temp2.put(name,temp3);
							colFormulas.put(tmp,temp2);
						}else{
							Hashtable temp2=(Hashtable)colFormulas.get(tmp);
							if(!temp2.containsKey(name)){
								Vector temp3=new Vector();						
								for(int j=0;j<vect.size();j++){
									String val=(String)vect.elementAt(j);
									temp3.addElement(new FormulaInformation(-1,-1,-1,0,15d,val));
								}
								temp2.put(name,temp3);
								colFormulas.put(tmp,temp2);
							}else{
								Vector temp3=(Vector)temp2.get(name);
								for(int j=0;j<vect.size();j++){
									String val=(String)vect.elementAt(j);
									FormulaInformation temp4=new FormulaInformation(-1,-1,-1,0,15d,val);
									if(!temp3.contains(temp4)){
										temp3.addElement(temp4);
										temp2.put(name,temp3);
										colFormulas.put(tmp,temp2);
									}
								}
							}
						}
					}
				}
			}else if(group.getFlag()==1){
				GroupInfo info=(GroupInfo)groupStack.pop();
				String temp=info.info;
				if(temp!=null)
					name+=temp;
				if(name!=null&&rowFormulas.get(name)!=null){
					Hashtable nameInfos=(Hashtable)rowFormulas.get(name);
					Enumeration fields=nameInfos.keys();
					while(fields.hasMoreElements()){
						String field=(String)fields.nextElement();
						Hashtable sums=(Hashtable)colFormulas.get(field);
						if(sums!=null){
							if(sums.containsKey(name)){
								Vector summaries=(Vector)sums.remove(name);
								for(int p=0;p<summaries.size();p++){
									FormulaInformation finfo=(FormulaInformation)summaries.get(p);
						  			for(Object o=finfo.nextObject();o!=null;o=finfo.nextObject()){
										if(!(o instanceof Blank))
											finfo.setCurObjAsNull();
										pendingAreas.put(o,finfo);
									}	
								}
								if(sums.size()==0)
									colFormulas.remove(field);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same begin step as getNotColumnedSubSum. At end, each collected Blank is written at once to
	 * the sheet recorded for it, as a formula when ranges are complete, otherwise as its number or
	 * the cell itself, instead of being queued.
	 */
	public void getSubRSum(JRObjectResult obj){
		if(((obj.getObjectType())&0x2c)==0x2c){
			DSGroup group=(DSGroup)obj;
			String name=group.getName();
			if(group.getFlag()==-1){
				String info=group.getBeginSpecialFInfo();
				if((info!=null)&&(info.length()!=0)){
					groupStack.push(new GroupInfo(info));
					name+=info;
				}else
					groupStack.push(rootGroup);
				if(name!=null&&rowFormulas!=null&&rowFormulas.get(name)!=null){
					Hashtable temp=(Hashtable)rowFormulas.get(name);
					Enumeration keySet=temp.keys();
					while(keySet.hasMoreElements()){
						String tmp=(String)keySet.nextElement();
						Vector vect=(Vector)temp.get(tmp);
						if(colFormulas.get(tmp)==null){
							Hashtable temp2=new Hashtable();
							Vector temp3=new Vector();
							for(int j=0;j<vect.size();j++){
								String val=(String)vect.elementAt(j);
								temp3.addElement(new FormulaInformation(-1,-1,-1,0,15d,val));
							}
							temp2.put(name,temp3);
							colFormulas.put(tmp,temp2);
						}else{
							Hashtable temp2=(Hashtable)colFormulas.get(tmp);
							if(!temp2.containsKey(name)){
								Vector temp3=new Vector();						
								for(int j=0;j<vect.size();j++){
									String val=(String)vect.elementAt(j);
									temp3.addElement(new FormulaInformation(-1,-1,-1,0,15d,val));
								}
								temp2.put(name,temp3);
								colFormulas.put(tmp,temp2);
							}else{
								Vector temp3=(Vector)temp2.get(name);
								for(int j=0;j<vect.size();j++){
									String val=(String)vect.elementAt(j);
									FormulaInformation temp4=new FormulaInformation(-1,-1,-1,0,15d,val);
									if(!temp3.contains(temp4)){
										temp3.addElement(temp4);
										temp2.put(name,temp3);
										colFormulas.put(tmp,temp2);
									}
								}
							}
						}
					}
				}
			}else if(group.getFlag()==1){
				GroupInfo info=(GroupInfo)groupStack.pop();
				String temp=info.info;
				if(temp!=null)
					name+=temp;
				if(name!=null&&rowFormulas.get(name)!=null){
					Hashtable nameInfos=(Hashtable)rowFormulas.get(name);
					Enumeration fields=nameInfos.keys();
					while(fields.hasMoreElements()){
						String field=(String)fields.nextElement();
						Hashtable sums=(Hashtable)colFormulas.get(field);
						if(sums!=null){
							if(sums.containsKey(name)){
								Vector summaries=(Vector)sums.remove(name);
								for(int p=0;p<summaries.size();p++){
									FormulaInformation finfo=(FormulaInformation)summaries.get(p);
									for(Object o=finfo.nextObject();o!=null;o=finfo.nextObject()){
										int curSheetNum=finfo.getCurSheetNum();
										if( o instanceof Blank){
											String expStr=formulaText(finfo);
											Blank cell=(Blank)o;
											if(expStr!=null){
											Formula b=new Formula(cell.getRow(),cell.getCol(),cell.getIxfe(),0,(short)1,expStr);
												addResult(b,curSheetNum);
											}else if(cell instanceof BNumber)
												addResult(new BNumber(cell.getRow(),cell.getCol(),cell.getIxfe(),((BNumber)cell).getValue()),curSheetNum);	
											else
												addResult(cell,curSheetNum);
										}
										finfo.setCurObjAsNull();
									}	
								}
								if(sums.size()==0)
									colFormulas.remove(field);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Delegates to CCUtil and returns its value unchanged; callable by subclasses.
	 */
	protected int getIntPropertyByName(JRObjectResult oj,String name){
		return CCUtil.getIntPropertyByName(oj,name);
	}
	
	/**
	 * Builds an Excel formula from the collected ranges, or returns null when detail cells are
	 * still awaited, nothing was collected, an area key is not a String, more than 30 ranges exist
	 * in total, or the cache has no Excel name for the function. The ranges are joined as
	 * "(r1,r2,...)" and put after the mapped function name.
	 */
	private String formulaText(FormulaInformation formula){
		Hashtable trueAreas=formula.getTrueArea();
		if(formula.getAreas()!=null)
			return null;
		if(trueAreas.size()==0)
			return null;
		StringBuffer expression=new StringBuffer(32);
		expression.append("(");
		int count=0;
		for(Enumeration areas=trueAreas.keys();areas.hasMoreElements();){
			Object area=areas.nextElement();
			if(!(area instanceof String))
				return null;
			String sheet=(String)area;
			String col=sheet.substring(sheet.indexOf('!')+1);
			Vector vect=(Vector)trueAreas.get(sheet);
			int ts=vect.size();
			count+=ts;
			// The count adds up ranges across every column of the formula, and going above 30
			// makes callers fall back to plain values.
			if(count>30)
				return null;
			for(int i=0;i<ts;i++){
				int [] pos=(int [])vect.elementAt(i);
        		// Each area key ends in "!<column>", so appending the start row yields a full
        		// reference, and the end reuses the bare column. Example: key "sheet0!B" with
        		// {5,7} gives "sheet0!B5:B7", and {10,10} gives "sheet0!B10".
        		if(pos[0]!=pos[1]){
        			expression.append(sheet)
        			.append(pos[0])
        			.append(":")
					.append(col) 
        			.append(pos[1])
        			.append(",");
        		}else{
        			expression.append(sheet)
        			.append(pos[0])
        			.append(",");
        		}
			}
			sheet=null;col=null;vect=null;
		}
		// Drops the trailing comma; at least one range exists because trueAreas was non-empty and
		// its Vectors are never emptied.
		String temp=expression.substring(0,expression.length()-1);
		expression=null;		
		temp+=")";
		String result=null;
		String name=cache.getExcelFunction(formula.getFunction());
		if( name!=null ){
		// DEVSQ1 to DEVSQ4 expand to SQRT(DEVSQ(r)/Count(r)), SQRT(DEVSQ(r)/(Count(r)-1)),
		// DEVSQ(r)/Count(r) and DEVSQ(r)/(Count(r)-1), the standard deviation and variance forms;
		// COUNT becomes COUNTA.
		if("DEVSQ1".equalsIgnoreCase(name))
			result="SQRT(DEVSQ"+temp+'/'+"Count"+temp+')';
		else if("DEVSQ2".equalsIgnoreCase(name))
			result="SQRT(DEVSQ"+temp+'/'+"(Count"+temp+"-1))";
		else if("DEVSQ3".equalsIgnoreCase(name))
			result="DEVSQ"+temp+'/'+"Count"+temp;
		else if("DEVSQ4".equalsIgnoreCase(name))
			result="DEVSQ"+temp+'/'+"(Count"+temp+"-1)";
		else if("COUNT".equalsIgnoreCase(name))
			result="COUNTA"+temp;
		else
			result=name+temp;
		}
		temp=null;
		return result;
	}

	/**
	 * treadSummary, markTrueArea and addCellToGroup build the same func*group*name shape inline,
	 * so all of them must stay in step with this one.
	 */
	private String formulaKey(String func,String col,String name){
		return func+'*'+col+'*'+name; 
	}

	/**
	 * Clears and nulls the registration maps, parameters, saved states and group stack; call it
	 * only after getFormulars, since resolveAll reads formulaInfos and savedStates.
	 */
	public void free(){
		if(freed)
			return ;
		freed=false;
		if(formulaInfos!=null){
			formulaInfos.clear();
			formulaInfos=null;
		}
		if(subNames!=null){
			subNames.clear();
			subNames=null;
		}
		if(groupFormulas!=null){
			groupFormulas.clear();
			groupFormulas=null;
		}
		if(paramMap!=null){
			paramMap.clear();
			paramMap=null;
		}
		if(savedStates!=null){
			savedStates.clear();
			savedStates=null;
		}
		if(errorCells!=null){
			errorCells.clear();
			errorCells=null;
		}
		rootGroup=null;
		groupStack=null;

	}

	/**
	 * True once addDbField has registered any summary; treadSummary returns its cell unchanged
	 * until then.
	 */
	public boolean hasSummary(){
		return hasSummaryFlag;
	}

	/**
	 * Stores references, not copies, so later changes to the live maps also show in the saved
	 * list.
	 */
	private void saveState(){
		List list=new ArrayList(4);
		list.add(rowFormulas);
		list.add(colFormulas);
		list.add(new Integer(nestLevel));
		list.add(groupStack);
		list.add(seenFields);
		savedStates.put(currentKey,list);
	}

	/**
	 * Element order must match saveState: rowFormulas, colFormulas, nestLevel, groupStack,
	 * seenFields.
	 */
	private void restoreState(List list){
		rowFormulas=(Hashtable)list.get(0);
		colFormulas=(Hashtable)list.get(1);
		nestLevel=((Integer)list.get(2)).intValue();
		groupStack=(Stack)list.get(3);
		seenFields=(Hashtable)list.get(4);
	}


	/**
	 * Makes the state of current's container live and reports whether it has root summaries, that
	 * is a non-empty rowFormulas. The key is also recorded in subKeys for
	 * treatNotColumnedFormular. For the key that is already live, the answer is computed directly
	 * and inSubSummary is left as it was.
	 */
	public boolean hasSubSummary(JRObjectResult current){
		if(current==null)
			return false;
		Object value=keyOf(current);
		if(!subKeys.contains(value))
			subKeys.add(value);
		if(currentKey!=null){
			if(currentKey.equals(value)){
				if(rowFormulas.size()!=0)
					return true;
				else
					return false;
			}
			saveState();
			List temp=(List)savedStates.get(value);
			if(temp!=null){
				restoreState(temp);
				if(rowFormulas.size()!=0)
					inSubSummary=true;
				else
					inSubSummary=false;
			}else
				inSubSummary=false;
			currentKey=value;
		}else{
			List temp=(List)savedStates.get(value);
			if(temp!=null){
				restoreState(temp);
				if(rowFormulas.size()!=0)
					inSubSummary=true;
				else
					inSubSummary=false;
			}else
				inSubSummary=false;
			currentKey=value;
		}
		return inSubSummary;
	}

	private int [] ixfeOf(DSField cell){
        return cache.getFieldColor(cell);
	}

	/**
	 * Final pass. It writes the deferred sheetObjects, then for each group formula its error-group
	 * cells per slice and its output coordinates. Next come all column formulas left in the live
	 * and saved container states, then every pending result cell on the sheet recorded in its
	 * FormulaInformation. Without complete ranges each one falls back to the stored value or the
	 * original cell.
	 */
	private void resolveAll(){
		flushSheetObjects();
		String expStr;
		Object o;		
		FormulaInformation info;
		String key;
		if(formulaInfos.size()!=0){
		for(Enumeration enu=formulaInfos.keys();enu.hasMoreElements();){
			key=(String)enu.nextElement();
			info=(FormulaInformation)formulaInfos.get(key);
			expStr=formulaText(info);
			Hashtable erInfo=null;
			if(errorCells!=null)
				erInfo=(Hashtable)errorCells.get(key);
			if(erInfo!=null){
				for(Enumeration enu2=erInfo.keys();enu2.hasMoreElements();){
					Integer row=(Integer)enu2.nextElement();
					int sid=row.intValue();
					Vector vect=(Vector)erInfo.get(row);
					if(vect!=null){
					for(int i=0;i<vect.size();i++){
						Blank cell=(Blank)vect.elementAt(i);
						if(expStr!=null){
							Formula b=new Formula(cell.getRow(),cell.getCol(),cell.getIxfe(),0,(short)1,expStr);
							addResult(b,sid);
						}else
							addResult(cell,sid);
					}
					}
				}
			}
			int num=info.getCoorSize();
			for(int i=0;i<num;i++){
				int [] dest=info.getCoordinate()[i];
				if(dest[0]==-1||dest[1]==-1)
					continue;
				int sid=dest[3];
				if(expStr==null){
					BNumber cell=new BNumber(dest[0],dest[1],dest[2],info.getVale());
					addResult(cell,sid);
				}else{
					Formula b=new Formula(dest[0],dest[1],dest[2],0,(short)1,expStr);
					addResult(b,sid);
				}
			}
		}}
		if(savedStates!=null){
			if(colFormulas!=null)
			flushNamed(colFormulas);
			// The live maps were just flushed, and the saved entry for the same key can hold those
			// same maps, so it is removed to avoid a second pass over them.
			if(currentKey!=null)
				savedStates.remove(currentKey);
			Enumeration es=savedStates.keys();
			while(es.hasMoreElements()){
				Object s=es.nextElement();
				List elem=(List)savedStates.get(s);
				flushNamed((Hashtable)elem.get(1));
			}
			// Nulling savedStates makes a later call skip this block.
			savedStates=null;
		}

		if(pendingObjects==null||pendingObjects.size()==0)
			return;
		Blank blank;
		for(Enumeration enu=pendingObjects.keys();enu.hasMoreElements();){
			o=enu.nextElement();
			if(o instanceof Blank){
				blank=(Blank)o;
				info=(FormulaInformation)pendingObjects.get(blank);
				// Returns -1 when no slot equals the blank, or when the slot still carries the -1
				// sheet given by addSummary because matchCell never replaced it.
				int sid=info.getSheetNum(blank);
				if(sid==-1){
					JRLog.error(2,
					"Produce formula error, can not find the sheet number, for cell ("+blank+")");
					continue;
				}
				expStr=formulaText(info);
				if(expStr==null){
					addResult(blank,sid);
				}else{
					Formula b=new Formula(blank.getRow(),blank.getCol(),blank.getIxfe(),0,(short)1,expStr);
					addResult(b,sid);
				}
			}else
				JRLog.error(2,
				"Produce formula error, this object can not be export to excel ("+o+")");
		}
	}

	/**
	 * Writes every remaining result object of each FormulaInformation in the given colFormulas map
	 * to its recorded sheet, as a formula or as the cell, and clears each slot afterwards;
	 * non-Blank objects are only logged.
	 */
	private void flushNamed(Hashtable colFormulas){
		for(Enumeration fs=colFormulas.keys();fs.hasMoreElements();){
				Hashtable temp=(Hashtable)colFormulas.get(fs.nextElement());
				if(temp==null)
					continue;
				for(Enumeration so=temp.keys();so.hasMoreElements();){
					Vector vect=(Vector)temp.get(so.nextElement());
					if(vect==null)
						continue;
					for(int p=0;p<vect.size();p++){
						FormulaInformation finfo=(FormulaInformation)vect.elementAt(p);
						for(Object o=finfo.nextObject();o!=null;o=finfo.nextObject()){
							String expStr=formulaText(finfo);
							int curSheetNum=finfo.getCurSheetNum();
							Blank cell;
							if(o instanceof Blank){
								cell=(Blank)o;
								if(expStr==null){
									addResult(cell,curSheetNum);
								}else{
									Formula b=new Formula(cell.getRow(),cell.getCol(),cell.getIxfe(),0,(short)1,expStr);
									addResult(b,curSheetNum);
								}	
							}else{//unknown objects can not be treated
								if(JRLog.isAd()){
									JRLog.print("Now, this summary can not be exported as a formular");
								}
							}
							finfo.setCurObjAsNull();
						}
					}
				}
		}
	}

	/**
	 * Extends FormulaInfo with 1-based row ranges per sheet and column, and a growable array of
	 * result objects paired with their sheet numbers.
	 */
	class FormulaInformation extends FormulaInfo{
		/**
		 * Area key "sheet<n>!<column>" to a Vector of int[]{firstRow,lastRow}, 1-based and
		 * inclusive.
		 */
		private Hashtable trueAreas=new Hashtable();
		/**
		 * Parallel to sheetNums: slot i holds a result record and sheetNums[i] its sheet index; a
		 * slot becomes null once consumed.
		 */
		private Object [] cells;
		private int [] sheetNums;

		public FormulaInformation(
			int rowNum,int row,int col,int ixfe,double value,String function){
				super(rowNum,row,col,ixfe,value,function);
		}

		public Hashtable getTrueArea(){
			return trueAreas;
		}

		public int getSheetNum(Blank blank){
			if(cells==null||cells.length==0)
				return -1;
			for(int i=0;i<cells.length;i++){
				if(blank.equals(cells[i]))
					return sheetNums[i];
			}
			return -1;
		}

		public FormulaInformation(int [][] coor,double value,String function,Hashtable areas) {
			super(coor,value,function,areas);
		}

		public FormulaInformation(int rowNum,
							int row,
							int col,
							int ixfe,
							double value,
							String function,
							Hashtable areas){
				super(rowNum,row,col,ixfe,value,function,areas);
		}

		/**
		 * index must come from getCellIndex on this instance, since the arrays are not grown here.
		 */
		public void replaceObject(int index,Object obj,int sheetNum){
			cells[index]=obj;
			sheetNums[index]=sheetNum;
		}

		public int getCellIndex(Cell cell){
			if(cells==null||cells.length==0)
				return -1;
			for(int i=0;i<cells.length;i++){
				if(cell.equals(cells[i]))
					return i;
			}
			return -1;
		}

		/**
		 * Grows both arrays by one with a full copy, so n additions copy on the order of n squared
		 * elements.
		 */
		public void addObject(Object cell,int sheetNum){
			int curLength;
			Object [] cells2;
			int [] sheets;
			if(cells!=null){
				curLength=cells.length;
				cells2=new Object[curLength+1];
				sheets=new int [curLength+1];
				for(int i=0;i<curLength;i++){
					cells2[i]=cells[i];
					sheets[i]=sheetNums[i];
				}
				cells2[curLength]=cell;
				sheets[curLength]=sheetNum;
				cells=cells2;
				sheetNums=sheets;
			}else{
				cells=new Object[1];
				cells[0]=cell;
				sheetNums=new int[1];
				sheetNums[0]=sheetNum;
			}
		}

		/**
		 * Clears the slot under the cursor; with the cursor past the end, the whole array is
		 * dropped.
		 */
		public void setCurObjAsNull(){
			if(cells!=null){
				if(cursor>=0&&cursor<cells.length)
					cells[cursor]=null;
				else if(cursor>=cells.length)
					cells=null;
			}
		}

		private int cursor=-1;

		/**
		 * The cursor only moves forward and is never reset, so each formula's objects are walked
		 * once; a cleared slot reads as null, which ends the loops that stop on null.
		 */
		public Object nextObject(){
			if(cells==null){
				return null;
			}
			cursor++;
			if(cursor<cells.length)
				return cells[cursor];
			else
				return null;
		}

		/**
		 * Valid only right after nextObject returned a slot inside the array.
		 */
		public int getCurSheetNum(){
			return sheetNums[cursor];
		}	
	}

	/**
	 * Carries a group's special-info suffix from its begin event to its end event; rootGroup
	 * carries null.
	 */
	private class GroupInfo{
		String info;
		GroupInfo(String value){
			info=value;
		}
	}
}
