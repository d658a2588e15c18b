/*
 * Turns a crosstab template into laid-out result blocks. init runs first: it decides whether
 * rendering is skipped, then finds the group tree and feeds its records to a JCrossTabCreater. It
 * reads either the group walk or a direct scan of the buffer, then closes the fetch. Each later
 * doLayout call asks the CrosstabLayoutManager for one block and sets stateCode from the break
 * flags. It then decorates the block with group values, drill links and component-level values.
 * layoutCount, breakOffset and stackNextBlockBelow carry over between passes, and init resets
 * them.
 */
package jet.rptengine.creator;

import com.jinfonet.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupEnd;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.ParamDesc;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptSubLink;
import jet.report.SubReportLinks;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.JCommunicator;
import jet.rptengine.JCrossTabCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.layoutManager.CrosstabLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.util.RunTimeTools;
import jet.rptengine.util.TargetDbValueComparer;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.DbValueComparer;

/**
 * One instance serves one crosstab template. Call init before any doLayout, because doLayout reads
 * groupValues, which only init creates.
 */
public class CrosstabCreator extends ContainerCreator{

	/**
	 * Upper bound on doLayout passes. Once layoutCount reaches it, doLayout throws a UserException
	 * that names the template instance.
	 */
	public final int LIMITATION = Integer.MAX_VALUE ;
    private JReportEngine reportEngine;
	private JetRptCTCrossTab crossTab;
	private CrosstabLayoutManager crosstabLayout;
	private JCrossTabCreater creater;
	private DSCrossTab result;
	
	private ArrayList groupValues; 
	
	private int spaceInfo[]=new int[4];
	private int formulaIndex=-1;
	private int layoutCount = 0;
	private Group group;
	private boolean isDhtml = false;
	private int recordSeenCount = 0;
	private int sectionBranchValue = -1;
	private int groupRecordCount = 0;
	private boolean useCache = false;
	private boolean emptyCrosstab;
	private boolean skipRender;
	private boolean splitAllowed;
	private Record lastRecord;
	private Record parentRecord; 
	private boolean engineFlag ;
	boolean retryLayout = true;
	private int breakOffset = 0;
	private boolean stackNextBlockBelow= false;
	private boolean inheritsData = true;
	private boolean linkErrorNoted = false;
	private ArrayList changedNames = null;
	
	public CrosstabCreator(JetRptCTCrossTab crossTab,ExecuteEnv env) {
	    super(crossTab);
	    this.crossTab  = crossTab;
	    this.env = env;
	    crosstabLayout = new CrosstabLayoutManager();
	    layoutManager = crosstabLayout;
	    reportEngine = env.engine;
	    if (reportEngine instanceof JSubReportEngine){
	        // For a sub-report engine, DHTML mode is on if either the main engine or this engine
	        // reports DHTML.
	        isDhtml = ((JSubReportEngine) reportEngine).getMainEngine().isDHTML() || reportEngine.isDHTML();
	    }else {
	        isDhtml = reportEngine.isDHTML();
	    }
	    useCache  = crossTab.cache.get();
	}
	
	public JRVisiableResult doLayout(boolean splitAllowed) throws UserException, JRStopEngineException, JRScheduleException{
	    JRLog.indent("Crosstab Creator");
	    // Formulas are computed here only when the crosstab does not inherit its data; the first
	    // pass and later passes use different calls.
	    if (layoutCount== 0){
	        if(!inheritsData)
	            env.calculatePLFormula(crosstabLayout, crossTab, this);
	    }else {
	        if(!inheritsData)
	            env.calculatePLFormulaM(crosstabLayout, crossTab, this);
	    }
	    
	    // In logic-page mode the field splitAllowed is forced off and the layout manager is told
	    // to split in logic mode. The parameter keeps its own value.
	    if (env.isLogicPage()){
	        crosstabLayout.setLogicModeSplit(true);
	        this.splitAllowed = false;
	    }else {
	        this.splitAllowed =splitAllowed; 
	    }
	    
	    // skipRender is set by init when the crosstab is suppressed for having no data. The pass
	    // ends before layoutCount is counted.
	    if (skipRender){
	        finish();
	        return null;
	    }

        // The count goes up only for passes that really lay out, so layoutCount == 1 below means
        // the first real pass.
        layoutCount++;
        if (layoutCount >= this.LIMITATION){
            if (JRLog.isError(3)){
                JRLog.error(3,3300004);
            }
            throw new UserException(300002,new Object[]{template.getInstName()},null);
        }
	    
	    if (isDhtml){
	        crosstabLayout.setDhtml(true);
	    }
	   
	    if (this.splitAllowed){
	        crosstabLayout.setNeedNewSpace(true);
	    }else {
	        crosstabLayout.setNeedNewSpace(false);
	    }
	    long bt = System.currentTimeMillis();
	    try{
	        // Formula value storage is set up once, on the first real pass.
	        if (layoutCount == 1 ){
	            env.initialFormulaValueStorage(this, crosstabLayout);
	        }
	        result = crosstabLayout.createJRObjectResult(env.engine,crossTab,creater);
	    }catch(Exception e){
	       env.getRptListener().noteError(Thread.currentThread(), e, 0,e.getMessage());
	       if (JRLog.isError(2)){
	           JRLog.error(2,2300004,e);
	       }
	    }
	    long et = System.currentTimeMillis();
	    if (JRLog.isTrace(6)){
	        JRLog.trace(6,6300001,new Object[]{crossTab,new Long(et -bt)});
	    }
	    // The manager asked for new space, so stateCode 3 is set and null is returned. TOC info,
	    // suppression and links are skipped for this pass.
	    if (crosstabLayout.isNeedNewSpace()){
	        stateCode = 3;
	        return null;
	    }
	   
		// A width break is tested before an ordinary break and sets stateCode 4. Once
		// stackNextBlockBelow is true it stays true across passes until init or the branch below
		// clears it.
		if (crosstabLayout.isWidthBreaked()){
			if (splitAllowed)
				stackNextBlockBelow= true;			
			if (stackNextBlockBelow){
				// The next block starts below this one. For example, height 100, gap 10 and y 20
				// give 130. Without split, -1 is stored unless stacking below was already on from
				// an earlier pass.
				breakOffset = result.getHeight()
				+ result.getBlockGap()
				+ result.getY();
				crosstabLayout.setAddedY(breakOffset);				
			}else{
				breakOffset = -1;
			}			
			stateCode = 4;
	    }
		else if (crosstabLayout.isBreaked()){
		    // This tests the parameter splitAllowed, not the field. In logic-page mode a caller
		    // passing true still stacks the next block below here.
		    if (splitAllowed){	 
		        stackNextBlockBelow= true;
		        breakOffset = result.getHeight()
				+ result.getBlockGap()
				+ result.getY();	
		        crosstabLayout.setAddedY(breakOffset);
		    }else
		        stackNextBlockBelow= false;
			
			// A positive offset from this pass turns stacking below back off, so it stays on
			// only when the computed offset is zero or less.
			if (breakOffset>0){
				stackNextBlockBelow= false;
			}
		
		    // With neither break flag set, the layout machine is dropped and finish sets stateCode
		    // 0.
		    stateCode = 3;
		}else {
		    crosstabLayout.setLayoutMachine(null);
		    finish();
		}
		env.setTOCNodeInfo(this.layoutManager, result,(JRecord)currentRecord);
		// Group values from collectGroupValues are attached only for inherited data, a non-empty
		// list and an actual result.
		if (inheritsData&& this.groupValues.size()!= 0 && result != null)
			result.setGroupList(groupValues);
		JRLog.deIndent("Crosstab Creator");
		if(result!= null)
			env.prepareFormulaValue(this, result,crosstabLayout.getParent().getCurrentRecord());
		
		// Replaces the component-level value table with a new Hashtable. It has the same keys, and
		// each value is passed through clone() twice.
		if (result != null){
			Hashtable hash = result.getAllCompLevelValues();
			if (hash != null){
				Hashtable _hash = new Hashtable();
				
				Enumeration e = hash.keys();
				while (e.hasMoreElements()){
					String key = (String)e.nextElement();
					_hash.put(key,((DbValue)((DbValue)hash.get(key)).clone()).clone());
				}	
				result.setAllCompLevelValues(_hash);
			}			
		}

		// After the first pass, if the manager does not want another call and produced no block,
		// retrying stops and the creator finishes. It returns the null result.
		if (retryLayout && !crosstabLayout.isCallAgain() && layoutCount > 1){
			// retry again, no more block
			if (result==null){	
				retryLayout= false;
				crosstabLayout.setLayoutMachine(null);
				finish();
				return result;
			}
		}
		
		// When another call is wanted, the added Y offset is reset to -1 before the next pass.
		if (crosstabLayout.isCallAgain()){
			   crosstabLayout.setAddedY(-1);
		}
		
	    // Walks every grid of the result: a Vector of Vectors of CTGridInfo whose children are
	    // DSCTField cells. Each cell gets its drill link. Any failure is logged and the remaining
	    // cells are left without links.
	    if (result != null){
	    	try {
				Vector gridinfos = result.getGridInfos();
				int gs = gridinfos.size();
				for (int j=0;j<gs;j++){
					Vector gridinfo = (Vector)gridinfos.get(j);
					int size = gridinfo.size();
					for (int i=0;i<size;i++){
						CTGridInfo info = (CTGridInfo)gridinfo.get(i);
						Vector children = info.getChildren();
						int size1 = children.size();
						for (int k=0;k<size1;k++){
							DSCTField ctf = (DSCTField)children.get(k);
							this.setLinkReport(ctf,env,(this.layoutManager.getCurrentRecord()));
						}
				   }
				}
	    	}catch(Exception r){
	    		JRLog.error(2,300029,r);
	    	}
	    }
		
	    boolean bSuppress = false;
		if (result != null){
		    // The Suppressed property is evaluated against the layout's current record. A true
		    // value finishes the creator and hides this block.
		    bSuppress   = ((JetBoolean)result.getPropertyByName("Suppressed",crosstabLayout.getCurrentRecord())).get();
		}
		if (bSuppress){
			finish();
			return null;
		}	
		// Each name another property depends on is looked up first in the layout's current record
		// and then in the parent record saved by init. Found values are cloned into the result's
		// component-level values, and names found in neither are only traced.
		if (this.changedNames != null){
			DbValue value = null;
			int size = this.changedNames.size();
			for (int i=0;i<size;i++){			 			
				String name= (String)this.changedNames.get(i);
				value = null;
				try{
					value = crosstabLayout.getCurrentRecord().getCell(name);
				}catch(Exception e){
					if (JRLog.isTrace(6)){
						JRLog.trace(6,"CrosstabCreator formula not constant formula, name is:"+ name);
						JRLog.trace(6,e);
					}
				}
				if (name!= null && value == null){
					try{
						value = parentRecord.getCell(name);
					}catch(Exception er){
						if (JRLog.isTrace(6)){
							JRLog.trace(6,"CrosstabCreator formula not constant formula, name is:"+ name);
							JRLog.trace(6,er);
						}
					}
				}
				
				if (value != null){										
					result.addCompLevelValue(name,(DbValue)value.clone());
				}
					
				if (JRLog.isTrace(6)){
					JRLog.trace(6, "CrosstabCreator formula name:"+ name +" value:" + value);
				}
				
				if (value == null && JRLog.isTrace(6)){
					JRLog.trace(6,"CrosstabCreator formula name:"+ name +" value is null.");
				}
			}				
		}		
		return result;
	}
	
	/**
	 * Ends the creator: stateCode 0 and the layout manager marked as broken. The group is freed
	 * only when init found that the engine can query both the group and the crosstab itself.
	 */
	public void finish(){
	    stateCode = 0;
	    crosstabLayout.setBreaked(true);

	    if (freeGroupOnFinish)
	    	this.env.notifyFreeGroupFromCreator(this,crossTab);			
	}

	boolean freeGroupOnFinish = false;
	public void init(LayoutManager parent) throws JRScheduleException, JRStopEngineException{
		
	    // groupValues is recreated on every init, so values from an earlier run never leak into
	    // the next one.
	    groupValues = new ArrayList();
	    
		env.createTOCNode(parent, layoutManager, crossTab);
		
		// If the parent data container has no records and the crosstab is suppressed in that case,
		// rendering is skipped. Nothing else is prepared.
		if (reportEngine!= null && reportEngine.isNoRecord((JetRptDataContainer)this.crossTab.getParent()) && crossTab.suppressedIfNoRecords.get() ){
		    skipRender = true;
		    return;
		}
		if (FlowPropertyProcessor.isAbsolute(crossTab))
			this.crosstabLayout.setAbsolute(true);
		else
			this.crosstabLayout.setAbsolute(false);
		
		// Resets the pass state that doLayout carries between calls.
		this.retryLayout = true;
		this.breakOffset = 0;
		this.stackNextBlockBelow = false;
		engineFlag = false;
		layoutCount  = 0;
		boolean isSub = false;
		JReportEngine engine = null;
		if (reportEngine instanceof JSubReportEngine){
            int subType = 0;
            if (subType != 0 ){
                isSub = true;
                engine = reportEngine;
            }
        }
		emptyCrosstab = ObjectLogicFactory.getCrosstabLogic().isBlankStructureCrosstab(crossTab);
		if (emptyCrosstab){
		    
		}
		crosstabLayout.setParentManager(parent);		
		inheritsData = crossTab.dataInherit.get();		
		// The parent's record at init time is kept as the fallback source for changed names in
		// doLayout.
		this.parentRecord = parent.getCurrentRecord();
		if (!isSub){
			freeGroupOnFinish = env.engine.canGetGroupQuery(crossTab) && env.engine.canGetQueryForSelf(crossTab);
			// The whole fetch runs only while group is null. It is cleared after a successful
			// fetch, so a later init fetches again. A group handed in through setGroup before init
			// skips this block.
			if (group == null){
				recordSeenCount = 0;
				JRecord currentRecord = parent.getCurrentRecord();
				// A group built for the first sub-link wins. Only without one is the plain group
				// tree requested.
				prepareSubLinkGroup(currentRecord,parent);
				if (group == null) {
					group = env.getGroupTree(crossTab,useCache,null,parent);
				}
				if (reportEngine != null && reportEngine.isNoRecord(crossTab) && this.crossTab.suppressEmpty.get()){
					skipRender = true;			
					return;
				}

				if (group == null && !emptyCrosstab && JRLog.isError(2)){
				    JRLog.error(2, 2300005,crossTab);
				}
				
				creater = new JCrossTabCreater(crossTab);
				// An empty-structure crosstab with no group still gets an opened and closed fetch
				// with no rows. init then returns before changed names are collected.
				if (emptyCrosstab){
				    creater.setEmptyCrosstab(true);
				    if (group == null){
				        creater.prepareFetchRecords();
				        creater.finishFetchRecords();
				        return;
				    }
				}else {
				    creater.setEmptyCrosstab(false);
				}
				collectGroupValues(group);
				
				crosstabLayout.setGroupTree(group);
				JRecord record = null;
				JParallelDbBuffer pdb = null;
		        if (group == null){        
		            creater.setEmptyCrosstab(true);
		            creater.prepareFetchRecords();
		            creater.finishFetchRecords();
		            return;
		        }
				// The parallel buffer decides the path below. The plain buffer only supplies the
				// record model.
				pdb = group.getParaDbBuffer();
		        JDbBufferCursor db = group.getDbBuffer();
		        if (db != null){
		             try{
		                 JRecordModel rm = db.getRecordModel();
		                 creater.setRecordModel(rm);
		             }catch(Exception e){
		                 if (JRLog.isError(2)){
		                    JRLog.error(2,2300006,e);
		                 }
		             } 
		        }
		        try{
		            // Without inherited data and without a parallel buffer, the buffer is scanned
		            // directly with one record object repositioned for each row. Position 1 sets
		            // up the fetch and the current record; a group without a buffer has no rows.
		            if (!this.inheritsData && pdb == null){
		              if (db != null){
    		            record = db.createRecord();
    		            db.beforeFirst();
    		            int recordIdx=1;
    		            while (db.next()){
    		                recordIdx = db.getPosition();
    		                record.setRecordIndex(recordIdx);
    		                record.refresh();
    		                if (recordIdx== 1 ){            
                               creater.prepareFetchRecords(record);            
                               creater.fetchNewRecord(record);
                               this.lastRecord = record;
                               crosstabLayout.setCurrentRecord((JRecord)this.lastRecord);
                           }else {
                               creater.fetchNewRecord(record);                        
                           }
    		            }   
		              }
		            }else{
		                // The parent's record is the layout's current record. Its position is
		                // saved and restored with refresh afterwards, so the parent continues from
		                // the same row whatever the group walk did to it.
		                crosstabLayout.setCurrentRecord(currentRecord);
                        int cp = currentRecord.getPosition();
                        int sectionBranch = -1;
                        int tg = -1;
                        try{
                            sectionBranch = creater.getSectionBranch();
                        }catch(Exception e){
                            sectionBranch = -1;
                        }
                        // The branch field is filled only while unset. For example, a creater
                        // branch of 2 sets the field and tg to 2, so only records peeked on branch
                        // 2 are fetched. A branch of -1 keeps both at -1, and every record is
                        // fetched because parent is true.
                        if (sectionBranchValue == -1)
                            sectionBranchValue = sectionBranch;
    
                        if (sectionBranch != -1)
                            tg = sectionBranch;
		                
		                fetchGroupRecords(group,sectionBranchValue,true,tg);            
		                currentRecord.setPosition(cp);
		                currentRecord.refresh();            
		            }
		            creater.finishFetchRecords();
		            // Clearing group here lets the next init build a fresh group tree.
		            group = null;    		            
		        }catch(DSException e){
		            if (JRLog.isError(2)){
		                JRLog.error(2, 2300007, e);
		            }
		        }
			}
		}
		// if sub report
		
		else{
			creater = new JCrossTabCreater(crossTab);
			creater.prepareFetchRecords();
			if (emptyCrosstab){
			    creater.setEmptyCrosstab(true);
			}else {
                creater.setEmptyCrosstab(false);
            }
			CubeCursor cursor =null;
			if (reportEngine instanceof JSubReportEngine){
			    if (engine != null){
			        cursor = engine.getCubeViewCursor(crossTab);
			        creater.setEngine(engine);
			    }
			}else{
			    cursor = reportEngine.getCubeViewCursor(crossTab);
			    creater.setEngine(reportEngine);
			}			
			try{
			    if (cursor != null){
			        if (cursor.isNoRecord() && this.crossTab.suppressEmpty.get()){
	                        skipRender = true;
	                        return;
			        }
			        creater.fetchDataFromCube(cursor);
			    }
			}catch(UserException e){
				JRLog.error(2,300029,e);
				env.getRptListener().noteError(Thread.currentThread(), e, 0,e.getMessage());
				skipRender = true;
				return;
			}catch(DSException dse){
				JRLog.error(2,300030,dse);
				skipRender = true;
				return;
			}
			
			creater.finishFetchRecords();
		}
		if (crosstabLayout.getCurrentRecord() != null){
			// Changed names are collected only when the layout has a current record. Otherwise
			// changedNames stays null and doLayout skips that step.
			this.changedNames = this.collectChangedNames(this.crossTab);
		}
		// Stores the value from isIterateLastTime through setIterateLastTime.
		this.setIterateLastTime(isIterateLastTime());
	}
	
	public void setGroup(Group group) {
		this.group = group;
	}
	
	public Group getGroup(){
		return group;
	}
	
	// walks the group tree and feeds its records to the crosstab creater until the group end
	private void fetchGroupRecords(Group group,int sectionBranchValue,boolean parent,int currentBranch){
	    int index =0;
	    Object obj  = null;
	    for (;;){
	        if (currentBranch != -1){
	            obj = group.peekOut(index++,currentBranch);        
	        }else{
                obj = group.peekOut(index++);
            }	        
	        if (obj instanceof JRecord){
	            // prepareFetchRecords and lastRecord are set only for the very first record.
	            // recordSeenCount stays 1 afterwards, so a nested group end that zeroes
	            // groupRecordCount does not prepare the fetch again.
	            if ((this.groupRecordCount == 0 && recordSeenCount == 0) ) {
	                creater.prepareFetchRecords((JRecord)obj);
	                this.lastRecord = (JRecord)obj;
	            }
	            if (this.recordSeenCount == 0)
	                recordSeenCount ++;
	            // A record is fed when the walk is for the parent with no branch set, or when the
	            // saved branch equals the branch being walked.
	            if ((parent && sectionBranchValue == -1 )|| ( sectionBranchValue == currentBranch)) {
	            
	                creater.fetchNewRecord ((JRecord)obj);                
	            }
	            groupRecordCount ++;
	        }else if (obj instanceof GroupEnd){
	        	// This resets the field, not the parameter of the same name. An outer walk keeps
	        	// filtering with its own copy after a nested group ends.
	        	this.sectionBranchValue = -1;
	            groupRecordCount = 0;
	            crosstabLayout.setLayoutMachine(null);
	            return;
	        }else if (obj instanceof Group){
	            Group child = (Group)obj;
	            if (child .isAvail()){
	                fetchGroupRecords((Group)obj,sectionBranchValue,parent,currentBranch);
	            }
	        }
	    }
	}
	
	/**
	 * Only the first JetRptSubLink child is used, because the loop breaks after it. Its container
	 * is initialised from the parent's current record. With no sub-link child, group is left
	 * unchanged.
	 */
	private void prepareSubLinkGroup(JRecord currentRecord,LayoutManager manager) throws JRScheduleException, JRStopEngineException{
        Vector children = crossTab.getChildren();
        int size = children.size();
        JSubLinkContainer sub =null;
        for (int index=0;index<size;index++){
            Object current = children.get(index);
            if (current instanceof JetRptSubLink){
                JetRptSubLink subLink = (JetRptSubLink)current;
                sub = new JSubLinkContainer(crossTab);
                sub.initialSubLinks(reportEngine,subLink,currentRecord);
                break;
            }
        }
        if (sub != null)
            group = env.getGroupTree(crossTab,useCache,sub,manager);

	}
	public JCrossTabCreater getJCrosstabCreater() {
		return creater;
	}
	
	public int[] getSpaceInfo() {
		return spaceInfo;
	}
	
	/**
	 * Only in DHTML mode: climbs from the given group through its parents, adding each group value
	 * innermost first. It stops at a null group or a null value. For example, a group with value A
	 * under a parent with value B under a root with no value gives [A, B].
	 */
	private void collectGroupValues(Group group){
		if(isDhtml) {
			if (group == null)
				return;
			DbValue value = group.getGroupValue();
			if (value != null){
				Group parent = group.getParent();
				groupValues.add(value);
				collectGroupValues(parent);
			}
		}		
	}
	
	public JRObjectTemplate getTemplate() {
	    return crossTab;
	}
	
	/**
	 * Returns the record saved at the first fetched row, not the layout's current record. It is
	 * null until init fetches a row.
	 */
	public Record getCurrentRecord() {
		return lastRecord;
	}
	
	/**
	 * Only for a linkable template and a non-pipe engine. A report link needs a report name and is
	 * resolved only outside DHTML. It is set only when every target comparer has a non-null value.
	 * A URL link is built from the current record. Only the first failure is reported to the
	 * listener, and later ones are dropped.
	 */
	public void setLinkReport(JRVisiableResult crosstabResult,ExecuteEnv env,JRecord currentRecord){
	    if (crosstabResult == null)
	        return;
	    
	    JRObjectTemplate crosstab = (JRObjectTemplate)crosstabResult.getTemplate();
	    if (crosstab.isLinkable()&& !env.engine.isPipe()){
	        try {
	            JetLink link  = (JetLink)crosstab.getLinkProperty();	           
	            if ( link  != null){
	                SubReportLinks  linkValue = ((SubReportLinks)link.getValue());
	                if (link.linkReport()){
	                    if (linkValue.rptName ==null || linkValue.rptName.length() == 0)
	                        return; 
						
	                	if (!env.engine.isDHTML){
		                	// getLinkedReport fills slot 0 of this array, which is then passed to
		                	// setLink with the returned link id.
		                	int[] needprefetchs= new int[1];
		                	boolean hasData=true;
		                	// The cast holds for the cells passed in by doLayout, which are
		                	// DSCTField children of grid infos.
		                	Vector targetinfos = this.buildTargetComparers((DSCTField)crosstabResult, crosstab, link, env);
		                	int length=targetinfos.size();			
		                	for (int i=0;i<length;i++){
		                		TargetDbValueComparer targetinfo = (TargetDbValueComparer)targetinfos.get(i);
		                		if(targetinfo.value== null || targetinfo.value.isNull()){
		                			hasData=false;
		                			break;
		                		}
		                	}
		                	if (hasData){
		                		int url = ((JCommunicator)env.engine.getCommunicator()).getLinkedReport(crosstab, null,env.engine,needprefetchs,targetinfos);
		                		crosstabResult.setLink(url,-1,needprefetchs[0]);
		                	}
		                }
	                }else{	                    
	                    String urlValue = linkValue.urlValue;
	                    if (urlValue != null && urlValue.length() > 0){
	                        crosstabResult.setLink(-1,-1,((JCommunicator)env.engine.getCommunicator()).setLinkedInfo(link,currentRecord,env.engine));
	                    }
	                }       
	            }
	        } catch (Exception e) { 
	        	if (!linkErrorNoted){
	        		env.getRptListener().noteError(Thread.currentThread(), e, 0,e.getMessage());
	        		if (JRLog.isError(2)){
		        		JRLog.error(2,e);
		        	}
	        	}
	        	linkErrorNoted = true;
	        }
	    }
	}

	
	/**
	 * Builds one comparer per sub-link of the default target component and then one per parameter
	 * link. Each gets the target name, the upper-cased sub column and the operator. Its value
	 * comes from a parameter of the same name if one exists, or otherwise from the cell.
	 */
	private Vector buildTargetComparers(DSCTField obj,JRObjectTemplate crosstab,JetLink link,ExecuteEnv env){
		Vector vt = new Vector();
		TargetDbValueComparer targetInfo = null;
		String mainColumn = null;
		String targetInst=RunTimeTools.getDefaultTargetComponent(crosstab);
		List sublinks = RunTimeTools.getDefaultTargetComSubLinks(crosstab, targetInst);
		if (sublinks != null){				
			for (int i=0;i<sublinks.size();i++ ){		
				JetRptSubLink subLink = (JetRptSubLink)sublinks.get(i);
				targetInfo = new TargetDbValueComparer();
				targetInfo.targetInstName = targetInst;
				
				mainColumn = subLink.mainColumn.toString();
				targetInfo.columnName = subLink.subColumn.get().toUpperCase();
				targetInfo.operator = DbValueComparer.getOperatorForName(subLink.operator.toString());
				
				// the main column is either a parameter or a column path
				ParamDesc para = env.engine.getParameter(mainColumn);
				if (para != null){
					targetInfo.value = para.getValue();
					vt.add(targetInfo);
				}
				else{
					// For each non-empty path part, in order, a matching column in the cell's
					// value list overrides the value. The third part first takes the cell's own
					// value, so a later matching part can still replace it.
					String ss[] = this.splitColumnPath(mainColumn);	
					for (int index = 0;index < 3;index++){
						if (ss[index] != null && ss[index].length() > 0){
							if (index == 2){
								targetInfo.value = obj.getValue();
							}
							DbValue value = findColumnValue(ss[index],obj);
							if (value != null)
								targetInfo.value = value;
						}

					}		
					vt.add(targetInfo);	
				}				
			}	
		}
		//VLink List		
		sublinks = ((JetRptField)crosstab).getParameterLinks();
		if (sublinks != null){				
			for (int i=0;i<sublinks.size();i++ ){		
				JetRptSubLink subLink = (JetRptSubLink)sublinks.get(i);
				targetInfo = new TargetDbValueComparer();
				targetInfo.targetInstName = targetInst;
				
				mainColumn = subLink.mainColumn.toString();
				targetInfo.columnName = subLink.subColumn.get().toUpperCase();
				targetInfo.operator = DbValueComparer.getOperatorForName(subLink.operator.toString());
				
				// the main column is either a parameter or a column path
				ParamDesc para = env.engine.getParameter(mainColumn);
				if (para != null){
					targetInfo.value = para.getValue();
					vt.add(targetInfo);
				}
				else{
					boolean all = true;
					String ss[] = this.splitColumnPath(mainColumn);	
					for (int index = 0;index < 3;index++){
						if (ss[index] != null && ss[index].length() > 0){
							all = false;
							if (index == 2){
								targetInfo.value = obj.getValue();
							}
							DbValue value = findColumnValue(ss[index],obj);
							if (value != null)
								targetInfo.value = value;
						}

					}		
					// all stays true when the name did not split into three parts. The whole name
					// is then looked up as one column, but only if no value was set yet.
					if (all){
						if (targetInfo.value == null){
							DbValue value = findColumnValue(mainColumn,obj);
							if (value != null)
								targetInfo.value = value;
						}
					}
					vt.add(targetInfo);	
				}				
			}	
		}

		return vt;
	}
	
	/**
	 * Matches the part after the last dot, ignoring case, against the cell's value list, and
	 * returns the first hit or null. For example, "Orders.Amount" is matched as "Amount". add() is
	 * called first when the list is null.
	 */
	private DbValue findColumnValue(String name,DSCTField obj){
		if (obj.valueList == null)
			obj.add();
		String fieldName = name;
		int index = fieldName.lastIndexOf('.');
		if (index != -1){
			fieldName = fieldName.substring(index+1);
		}
		ArrayList vt = obj.valueList;
		int vs = vt.size();
		for (int i=0;i<vs;i++){
			DbValueComparer dbc = (DbValueComparer)vt.get(i);
			if (fieldName.equalsIgnoreCase(dbc.columnName)){
				return dbc.value;
			}
		}
		return null;
	}
	
	/**
	 * Splits a name of the form [a][b][c] at the two "][" separators. For example, "[A][B][C]" has
	 * separators at 2 and 5, which gives "A", "B" and "C". With fewer than two separators all
	 * three entries stay null.
	 */
	private String[] splitColumnPath(String columnName){
		int[] ss = new int[3];
		String[] cc = new String[3];
		ss[0] = 0;
		ss[1] = columnName.indexOf("][",ss[0]+1);
		ss[2] = columnName.indexOf("][",ss[1]+1);	
		// allowed path
		if (ss[1] > ss[0] && ss[2] > ss[1]){
			cc[0] = columnName.substring(ss[0]+1, ss[1]).trim();
			cc[1] = columnName.substring(ss[1]+2, ss[2]).trim();		
			cc[2] = columnName.substring(ss[2]+2,columnName.length()-1).trim();
		}
		return cc;
	}
	
	/**
	 * Collects, upper-cased and without duplicates, the names that properties of the template and
	 * its direct children are changed by. Grandchildren are not searched.
	 */
	private ArrayList collectChangedNames(JRObjectTemplate template){
		ArrayList list = new ArrayList();
		Hashtable props = template.getProperties();
		Enumeration e = props.keys();
		while (e.hasMoreElements()){
			Object key = e.nextElement();
			JetProperty prop = (JetProperty)props.get(key);
			if (prop.isChangeByOther()){
				String name = ((String)prop.getChangeByObject()).toUpperCase();
				if (!list.contains(name)){
					list.add(name);
				}
			}
		}
		collectChildChangedNames(template,list);
		return list;
	}
	
	private void collectChildChangedNames(JRObjectTemplate template,ArrayList list){
		Vector children = template.getChildren();
		int size = children.size();
		for (int i=0;i<size;i++){
			if (children.get(i) instanceof JRObjectTemplate){
				Hashtable props = ((JRObjectTemplate)children.get(i)).getProperties();
				Enumeration e = props.keys();
				while (e.hasMoreElements()){
					Object key = e.nextElement();
					JetProperty prop = (JetProperty)props.get(key);
					if (prop.isChangeByOther()){
						String name = ((String)prop.getChangeByObject()).toUpperCase();
						if (!list.contains(name)){
							list.add(name);
						}
					}
				}
			}
		}
	}
	
}
