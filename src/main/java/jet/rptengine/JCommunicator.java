/*
 * Coordinates one report run in the same process. Rendered objects arrive through append and are
 * collected into a current DSPage. breakPage hands each finished page to the main JDataStream and
 * wakes threads blocked in getPage or getDataStream, which poll every 300 ms until the page
 * exists, the run finishes or stopping is set. The engines, data buffers, data streams, template
 * tables and group roots of the main report, its sub-reports and section objects are kept in
 * parallel vectors addressed by one shared sub index, with slot 0 for the main report. The class
 * also records linked reports and turns link targets into page numbers by scanning buffers against
 * an index of the first page each record appeared on. It tracks dirty pages for refresh listeners,
 * caches field and chart summaries, and tracks filter-control state. setDbBuffer or initDataStream
 * must create the main stream before pages can be read. clear, clearForReusing and clearMem reset
 * or release the shared state.
 */
package jet.rptengine;

import com.jinfonet.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSChartDataset;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGroupModel;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DataStream;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.datastream.FindResult;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.report.JRObjectTemplate;
import jet.report.JReportNLSSupport;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextObject;
import jet.report.OnScreenFilter;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.util.RunTimeTools;
import jet.rptengine.util.TargetDbValueComparer;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.util.ReportTools;
import jet.security.PageACL;
import jet.util.Containable;
import jet.util.DbValueComparer;
import jet.util.ExportEngineInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.RandomInputable;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;

import timer.Clocker;

/**
 * The methods that would serve raw record blocks, index columns, blobs, content and group branches
 * throw RuntimeException here. Pages and groups are built in memory instead of being fetched from
 * a stream source.
 */
public class JCommunicator implements Communicator
{
    /**
     * Returns the live vector, not a copy. It stays null until the first addPicName call and is
     * set back to null by clear, clearMem and clearForReusing.
     */
    public Vector getListOfPicName()
    {
        return picNames;
    }

    /**
     * The vector is created on first use. Duplicate names are appended again, because nothing
     * checks whether a name is already present.
     */
    public void addPicName(String picName)
    {
        if (picNames == null)
        {
            picNames = new Vector();
        }
        picNames.addElement(picName);
    }

    /**
     * Starts at 1 and goes up once per page handed to the main stream, so it is one more than the
     * number of finished pages; getPageNum returns pageCount - 1. isCurEngineFinished may lower it
     * to nextPageIndex - 1 once the run has finished.
     */
    private int pageCount = 1;

    /**
     * Set by finish and by fault; isCurEngineFinished reports it. clear and clearForReusing set it
     * back to false.
     */
    private boolean finishFlag;

    private boolean allAdded;

    /**
     * Set by lastPage and by fault. isLastPage needs either this flag or streamFinished before it
     * calls any page the last one.
     */
    private boolean lastPageMarked;

    /**
     * Null until setDbBuffer, initDataStream, clear or fault creates it. The page readers wait on
     * streamLock or on this object while it is null.
     */
    JDataStream mainStream;

    /**
     * The page that append and the footer methods work on. breakPage passes it to the main stream
     * and replaces it with a new page numbered from nextPageIndex. It is null after
     * removeBlankPage, finish and the clearing methods.
     */
    private DSPage currentPage;

    /**
     * The template index table of the most recently registered panel, copied when the main stream
     * is created or when fault runs.
     */
    private Hashtable lastTemplateIndexTable;

    /**
     * Maps a JRObjectTemplate to the creator that builds its results; setObjectCreater fills it
     * and getObjectCreater and textObjectCreater read it.
     */
    private Hashtable objectCreaters = new Hashtable(3);

    /**
     * Dirty tracking keyed by component: each key maps to an IntVector of the page numbers where
     * the component was marked dirty. dirtyPages holds the same pairs the other way round.
     */
    private Hashtable dirtyInfoByName = new Hashtable(3);

    /**
     * Record objects keyed by id; addItemInRecMap keeps the first object stored under an id and
     * ignores later ones.
     */
    private Hashtable recordsById = new Hashtable(3);

    /**
     * Group roots registered through addGroupTree, kept only so clearMem can release them.
     */
    private Vector groupTrees = new Vector();

    /**
     * Dirty tracking keyed by page number: each page maps to a Vector of the component keys still
     * dirty on it.
     */
    private IntKeyHashtable dirtyPages = new IntKeyHashtable();

    /**
     * Numbers of pages that breakPage found dirty when they were handed over. finish replays them
     * to the refresh listeners, and isDirtyPage checks this list before dirtyPages.
     */
    private IntVector dirtyPageNums = new IntVector();

    /**
     * Reset at the start of each collectPanelInfo call, so it carries no state from one panel walk
     * to the next.
     */
    private TreeIterater treeIterater = new TreeIterater();

    /**
     * Communicators that links may resolve to. addReportEngine appends this object each time it is
     * called, and getLinkedReport appends linked communicators whose first page has a body.
     * findCommForReport searches it in order.
     */
    Vector allComms = null;

    Locale locale;
    String encoding;
    TimeZone timeZone;    

    /**
     * Copied from each engine passed to addReportEngine, so the engine added last decides. It is
     * passed on to every sub engine created here. When false, creating the main stream also
     * notifies threads waiting on this object.
     */
    boolean singleThreaded;

    public Vector listeners;

    /**
     * FinishedListener objects. finish and fault call them only when dirtyTracking is on.
     */
    Vector finishedListeners;

    /**
     * EngineRefreshListener objects told about dirty pages that are now clean, and about faults.
     * They are used only when dirtyTracking is on.
     */
    Vector refreshListeners;

    /**
     * Every JDbBufferData that createWriteCursor makes. Each one is closed by clearMem or
     * clearForReusing.
     */
    Vector bufferDatas = new Vector();

    /**
     * When false, the page, finish and fault paths skip dirty-page bookkeeping and listener
     * callbacks. clear and clearMem also skip the dirty maps.
     */
    boolean dirtyTracking;

    /**
     * True once finish, fault or setFinish(true) has run. It ends the wait loops in getDataStream,
     * getPage and getFastPassPage, and makes isIterateLastTime return true.
     */
    boolean streamFinished;

    boolean adHoc;
    
	private StreamEngine background;
	
	/**
	 * Volatile because threads inside the page wait loops read it while another thread sets it
	 * through setBeStopping. Once true, those loops throw JRStopEngineException instead of waiting
	 * on.
	 */
	private volatile boolean stopping = false;
	/**
	 * Query ids keyed by a row count followed by "T" or "F"; created on the first
	 * storeTotalRecords call.
	 */
	private Hashtable totalRecordsMap = null;
	private Vector picNames = null ;

    public Hashtable dataSourceListeners = new Hashtable(3);

    /**
     * The run id passed to every data stream and sub engine created here.
     */
    int id;
    
    long startTime;    

    DSTOC dstoc;

    /**
     * When true, breakPage and fault hand pages over through addFastPassPage instead of addPage.
     */
    boolean fastPass = false;
    boolean preDefinedCol = false;

    // lock used while the main data stream is created
    private final Object streamLock = new Object();

    /**
     * Sub-report panels loaded by getSubReport(String) in DHTML or rerun mode, keyed by component
     * name, so the same file is not loaded twice. setSubReports can share one table between
     * communicators.
     */
    Hashtable subReports;

    /**
     * How many parallel buffer groups setDbBuffer has registered; it also gives the next free slot
     * in parallelLength and parallelPos.
     */
    private int parallelBufSize = 0;
    
    /**
     * For each parallel group, in registration order, the number of branch buffers in it. A value
     * of -1 marks an unused slot. setDbBuffer grows the array by 10 when it is full.
     */
    int[] parallelLength = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    /**
     * For each parallel group, the dbBuffers index of its first branch buffer; -1 marks an unused
     * slot. It grows together with parallelLength.
     */
    int[] parallelPos = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    private Vector errSubReports = new Vector();
    private FormCreator formCreator = null;
    
    private LayoutRunTimeInfo layoutRunTimeInfo = new LayoutRunTimeInfo();

    /**
     * Sums the time passed to addSubIOTime until retSubIOTime or getSubIOTimeReset sets it back to
     * zero.
     */
    private long ioTime = 0;

    private boolean cacheZip = false;
    
    /**
     * Starts at -1 so the first key handed out is 0.
     */
    private int parameterCounter = -1;
    
    /**
     * Parameter Properties keyed by the keys from getParameterKey. Table objects and sub-report
     * results carry such a key.
     */
    private Hashtable parameterGroups = null;

    /**
     * Returns the next parameter key, or -1 when no key is needed.
     * 
     * @param needSearch
     * @return
     */
    public int getParameterKey(boolean needSearch)
    {
        // Each call with true advances the shared counter, so three such calls return 0, 1 and 2.
        // None of the clearing methods resets the counter, so keys stay unique for the life of
        // this object.
        if (needSearch)
        {
            parameterCounter++;
            return parameterCounter;
        }
        else
            return -1;
    }

    /**
     * Registers the parameter properties under the given key.
     * 
     * @param paraKey
     * @param prop
     */
    public void addParameterGroup(int paraKey, Properties prop)
    {
        // Created on first use. A second call with the same key replaces the earlier Properties.
        if (parameterGroups == null)
            parameterGroups = new Hashtable();

        parameterGroups.put(new Integer(paraKey), prop);
    }

    /**
     * Finds the parameter properties of the nearest table or subreport
     * ancestor of the result.
     * 
     * @param res
     * @return
     */
    public Properties getParameterInfoProperties(JRObjectResult res)
    {
        // Walks up from the result's parent. The first ancestor whose object type is 16385 (read
        // as a DSTableObject) or 33 (read as a DSSubReport) decides the answer, and the search
        // stops there. A key of -1 or a key with no stored entry gives null. Any exception on the
        // way, such as a cast that fails or a parameter table that was never created, also gives
        // null.
        try
        {
            DSContainer container = (DSContainer) res.getParent();
            while (container != null)
            {
                if (container.getObjectType() == 16385)
                {
                    int reportKey = ((DSTableObject) container).getParameterKey();
                    return (reportKey == -1 ? null : (Properties) parameterGroups
                            .get(new Integer(reportKey)));
                }
                else if (container.getObjectType() == 33)
                {
                    int subReportKey = ((DSSubReport) container).getParameterKey();
                    return (subReportKey == -1 ? null : (Properties) parameterGroups
                            .get(new Integer(subReportKey)));
                }
                container = (DSContainer) container.getParent();
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void addSubIOTime(long addTime)
    {
        ioTime += addTime;
    }

    public void retSubIOTime()
    {
        ioTime = 0;
    }

    public long getSubIOTimeReset()
    {
        // Reads the sum and clears it, so two calls in a row return the total and then 0.
        long re = this.ioTime;
        this.ioTime = 0;
        return re;
    }

    /**
     * @return
     */
    public boolean isFastPass()
    {
        return fastPass;
    }

    /**
     * @param b
     */
    public void setFastPass(boolean b)
    {
        fastPass = b;
    }

    /**
     * @return
     */
    public boolean isPreDefinedCol()
    {
        return preDefinedCol;
    }

    /**
     * @param b
     */
    public void setPreDefinedCol(boolean b)
    {
        preDefinedCol = b;
    }

    /**
     * Adds this communicator to allComms and the engine to engines, and counts one more sub slot.
     * singleThreaded follows the engine added last.
     */
    public void addReportEngine(JReportEngine engine)
    {
        // Created lazily. This communicator is appended on every call, so calling it twice leaves
        // two entries; clearLink later removes the entries equal to this. Raising subCount opens a
        // slot that the next setDbBuffer fills with a buffer.
        if (allComms == null)
        {
            allComms = new Vector();
        }
        allComms.addElement(this);
        engines.addElement(engine);
        subCount++;
        singleThreaded = engine.singleThread;
    }

    public int getEngineIndex(JReportEngine subEngine)
    {
        // Engines are compared by hashCode, scanning from the end down to index 1. Index 0 is
        // returned both for the main engine and when nothing matches, so a caller cannot tell
        // these two cases apart.
        for (int i = engines.size() - 1; i > 0; i--)
        {
            if (subEngine.hashCode() == engines.elementAt(i).hashCode())
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Maps a sub index to the sub index whose template tables it reuses. Parallel branches map to
     * the first buffer of their group, and section objects map to the engine that owns their
     * templates.
     */
    Hashtable linkedTplIndex = new Hashtable();

    public int getTplIndex(int subIdx)
    {
        // Returns -1 when the sub index has its own templates.
        Integer idx = (Integer) linkedTplIndex.get(new Integer(subIdx));
        if (idx != null)
        {
            return idx.intValue();
        }
        return -1;
    }

    public JetRptReport getReportPanel(int idx)
    {
        JetRptReport panel = ((JReportEngine) engines.elementAt(idx))
                .getReport();
        return panel;
    }

    public JReportEngine getReportEngine(int idx)
    {
        JReportEngine engine = ((JReportEngine) engines.elementAt(idx));
        return engine;
    }

    /**
     * Maps the record model of each write cursor created in setDbBuffer to the record model of the
     * cursor it replaced, so callers can reach the source columns.
     */
    private Hashtable originalRecords = new Hashtable();

    public JRecordModel getOriginalRM(JRecordModel rm)
    {
        JRecordModel or = (JRecordModel) originalRecords.get(rm);
        return or;
    }

    private Vector buildColumnDescs(DbColDesc[] oriDes)
    {
        // The first descriptor is copied unchanged and keeps its own index. Later descriptors are
        // copied only if their column name is non-empty, and they are renumbered from 1 in order.
        // For names X, "A", "", "B" the result is X, then A at 1 and B at 2.
        Vector cds = new Vector();
        cds.addElement(new DbColDesc(oriDes[0]));
        for (int i = 1, c = 1; i < oriDes.length; i++)
        {
            String colName = oriDes[i].getColName();
            if ((colName != null) && (colName.length() > 0))
            {
                DbColDesc dc = new DbColDesc(oriDes[i]);
                dc.setColIndex(c++);
                cds.addElement(dc);
            }
        }

        return cds;
    }

    private DbColDesc[] copyDescs(DbColDesc[] old)
    {
        // Each descriptor is duplicated with the DbColDesc copy constructor, so later setColIndex
        // calls on the copies leave the source model alone.
        DbColDesc[] re = new DbColDesc[old.length];
        for (int i = 0; i < old.length; i++)
        {
            re[i] = new DbColDesc(old[i]);
        }
        return re;
    }

    private RecordModelInfo buildRecordModelInfo(JReportEngine engine,
            JetRptReport panel, JetRptDataContainer comp, JRecordModel rm,
            boolean pp, int oriBufferSize)
    {
        RecordModelInfo re = null;
        Hashtable sectionFs = null;
        FormulaQueue formulaQueue = null;
        JSubReportEngine subEngine = null;
        Vector coc = null;
        // Only a comp sub engine supplies a formula queue; for the main engine formulaQueue stays
        // null and the formula branch cannot be taken.
        if (engine instanceof JSubReportEngine)
        {
            subEngine = (JSubReportEngine) engine;
            if (!subEngine.isCompEngine())
            {
                return null;
            }
            formulaQueue = subEngine.getFormulaQueue();
        }

        if (formulaQueue != null)
        {
            sectionFs = formulaQueue.getSectionQueue();
            coc = formulaQueue.getContainerQueue();
        }
        // Formula columns are keyed by formula name. A name that appears in several sections, or
        // in both queues, is added once, with the descriptor of the first formula met.
        Hashtable columns = new Hashtable();
        if (((sectionFs != null && sectionFs.size() > 0) || (coc != null && coc
                .size() > 0)))
        {
            if (sectionFs != null)
            {
                Enumeration enumer = sectionFs.keys();
                Vector vf;
                while (enumer.hasMoreElements())
                {
                    vf = (Vector) sectionFs.get(enumer.nextElement());
                    if (vf != null)
                    {
                        for (int m = 0; m < vf.size(); m++)
                        {
                            JetRptFormula formula = (JetRptFormula) vf
                                    .elementAt(m);
                            String name = formula.getName();
                            DbColDesc desc = (DbColDesc) columns.get(name);
                            if (null == desc)
                            {
                                desc = formula.getColDesc();
                                desc.setColName(name);
                                columns.put(name, desc);
                            }
                        }
                    }
                }
            }
            if (null != coc)
            {
                for (int k = 0; k < coc.size(); k++)
                {
                    JetRptFormula formula = (JetRptFormula) coc.elementAt(k);
                    String name = formula.getName();
                    DbColDesc desc = (DbColDesc) columns.get(name);
                    if (null == desc)
                    {
                        desc = formula.getColDesc();
                        desc.setColName(name);
                        columns.put(name, desc);
                    }
                }
            }
            // The formula columns follow the data columns, and their indexes continue from the
            // data count. With 3 data columns and 2 formulas, the formulas get indexes 3 and 4.
            // The order between the formulas follows Hashtable enumeration, not queue order.
            Vector fields = buildColumnDescs(rm.getColDescs());
            DbColDesc[] rmdescs = null;
            int dbcount = fields.size();
            rmdescs = new DbColDesc[dbcount + columns.size()];
            for (int i = 0; i < dbcount; i++)
            {
                rmdescs[i] = (DbColDesc) fields.elementAt(i);
            }
            Enumeration fm = columns.keys();
            while (fm.hasMoreElements())
            {
                rmdescs[dbcount] = (DbColDesc) columns.get(fm.nextElement());
                rmdescs[dbcount].setColIndex(dbcount++);
            }
            re = new RecordModelInfo(rmdescs);
        }
        else if ((fastPass && panel.noTempFile.get()))
        {
            // no buffer needed.
        }
        else if ((comp != null && (comp.getParent() instanceof JetRptReportBody))
                && (subEngine != null)
                && (getEngineIndex(subEngine.getMainEngine()) == 0) && pp)
        {
            // no buffer needed.
        }
        else if ((dbBuffers.size() == 0 && pp))
        {
            // no buffer needed.
        }
        else
        {
            Vector fields = buildColumnDescs(rm.getColDescs());
            DbColDesc[] rmDescs = null;
            int count = fields.size();
            rmDescs = new DbColDesc[count];
            for (int i = 0; i < count; i++)
            {
                rmDescs[i] = (DbColDesc) fields.elementAt(i);
            }
            re = new RecordModelInfo(rmDescs);
        }

        if (JRLog.isAd())
            JRLog.print(" ret ===========" + re);
        return re;
    }

    Hashtable refBufferIndexMap = new Hashtable();

    /**
     * Returns -1 for any index that is not a second or later branch of a parallel group.
     */
    public int getRefDatabufferIndex(int index)
    {
        Integer idx = (Integer) refBufferIndexMap.get(new Integer(index));
        if (idx != null)
        {
            return idx.intValue();
        }
        return -1;
    }

    /**
     * @param cursor
     */
    // buffer can be null.
    public void setDbBuffer(JDbBufferCursor cursor, boolean pp)
    {
        setDbBuffer(cursor, pp, null, null);
    }

    // buffer can be null.
    public void setDbBuffer(JDbBufferCursor cursor, boolean pp,
            JParallelDbBuffer pb)
    {
        setDbBuffer(cursor, pp, pb, null);
    }

    // buffer can be null.
    public void setDbBuffer(JDbBufferCursor cursor, boolean pp,
            JParallelDbBuffer pb, JetRptDataContainer container)
    {
        setDbBuffer(cursor, pp, pb, container, -1);
    }

    /**
     * Cursors stored as they are, without a writable copy. clearMem and clearForReusing skip
     * closing them, because this communicator did not create them.
     */
    private Vector processedBuffers = new Vector(3);

    // buffer can be null.
    public void setDbBuffer(JDbBufferCursor cursor, boolean pp,
            JParallelDbBuffer pb, JetRptDataContainer comp, int oriBufferSize)
    {
        // Fills the buffer slot opened by addReportEngine, getSubReport, initSubReport or
        // initSectionObject; a slot is open while dbBuffers.size() < subCount. A plain cursor may
        // be swapped for a writable copy. A parallel buffer adds one buffer and one data stream
        // per branch. The first call also creates the main stream and page 1. Every call ends by
        // making sure groupLists has a vector at the sub index.
        JDbBufferCursor[] bufs = null;
        int[] indexes = null;
        int subIdx;
        JReportEngine engine;
        if (comp != null)
        {
            // With a container, the sub index comes from its RunTimeInstName through subNameIndex.
            // Without one, the engine added last is used and its position in engines gives the
            // index.
            subIdx = getSubIdx(comp);
            engine = getReportEngine(subIdx);
        }
        else
        {
            engine = currentEngine();
            subIdx = engines.indexOf(engine);
        }
        // Header data and the result buffer size always come from the report of engine 0,
        // whichever slot is being filled.
        JetRptReport comportPanel = getReportPanel(0);
        JetRptDataContainer rcomp = comp;
        // The container is passed to buildRecordModelInfo only for a comp sub engine; for other
        // engines it is treated as absent.
        if (!(engine instanceof JSubReportEngine)
                || !((JSubReportEngine) engine).isCompEngine())
        {
            rcomp = null;
        }

        // lastBufIdx is taken before the parallel path raises subCount. The extra data streams
        // added at the end are numbered from it, for example lastBufIdx + 1 and lastBufIdx + 2 for
        // a three-branch group.
        boolean needNewCur = (dbBuffers.size() < subCount);
        int lastBufIdx = subCount - 1;
        boolean isParallel = (pb != null);
        if (needNewCur)
        {
            if (cursor != null)
            {
                // A chart platform cursor is always kept as it is and recorded as processed.
                if (!(rcomp instanceof JetRptChartPlatform))
                {

                    JRecordModel rm = cursor.getRecordModel();
                    RecordModelInfo rmi = buildRecordModelInfo(engine,
                            comportPanel, rcomp, rm, pp, oriBufferSize);
                    if (rmi != null)
                    {
                        // The group list is cloned only for buffers after the first, so the copy
                        // does not share grouping state with the source model.
                        if (dbBuffers.size() != 0)
                        {
                            LeafGroupList rmGroupable = (LeafGroupList) rm
                                    .getGroupable();
                            if (rmGroupable != null)
                                rmi.setGroupable((LeafGroupList) rmGroupable
                                        .clone());
                        }
                        // The writable copy takes the cursor's place in dbBuffers. The source
                        // model is remembered so getOriginalRM can return it.
                        JDbBufferWriteAbleCursor wc = createWriteCursor(rmi,
                                cursor);
                        cursor = wc;
                        originalRecords.put(cursor.getRecordModel(), rm);
                    }
                    else
                    {
                        // Kept so the cleanup methods leave this cursor open for its owner.
                        processedBuffers.addElement(cursor);
                    }
                }
                else
                {
                    processedBuffers.addElement(cursor);
                }

                dbBuffers.addElement(cursor);

                if (JRLog.isTrace(6))
                    JRLog
                            .trace(
                                    6,
                                    " add buffer to dbbuffers from method of setDBbuffer(..),"
                                            + "The current buffer arrary in Jcommunicator is:"
                                            + dbBuffers + ", "
                                            + "the added cursor is:" + cursor);
            }
            else
            {
                // Parallel path: this call registers a new group of branch buffers; the count of
                // groups goes up by one.
                parallelBufSize++;
                JDbBufferCursor[] pbs = null;

                try
                {
                    indexes = pb.getAllIndex();
                    pbs = pb.getBuffers();
                }
                catch (DSException e)
                {
                    if (JRLog.isError(1))
                        JRLog.error(1, e);
                    fault(e);
                }

                JDbBufferCursor[] parallelBuffers = new JDbBufferCursor[pbs.length];
                for (int j = 0; j < pbs.length; j++)
                {
                    JDbBufferCursor dc = pbs[j];
                    JRecordModel rm = dc.getRecordModel();
                    // Each branch gets a writable buffer with copied descriptors and a cloned
                    // group list. createWriteCursor does not read its cursor argument, which is
                    // null on this path.
                    RecordModelInfo rmi = new RecordModelInfo(
                            copyDescs(rm.getColDescs()));
                    rmi.setGroupable((LeafGroupList) ((LeafGroupList) rm
                            .getGroupable()).clone());
                    parallelBuffers[j] = createWriteCursor(rmi, cursor);
                    originalRecords.put(parallelBuffers[j].getRecordModel(), rm);
                }

                bufs = parallelBuffers;

                int size = bufs.length;
                int buSize = dbBuffers.size();

                // Once the group count passes the array length, both arrays grow by 10. The 11th
                // group makes them 20 long, and the old entries are copied across.
                if (parallelBufSize > parallelLength.length)
                {
                    int newLength = parallelLength.length + 10;
                    int[] parallelLen = new int[newLength];
                    int[] parallelP = new int[newLength];
                    System.arraycopy(parallelLength, 0, parallelLen, 0,
                            parallelLength.length);
                    System.arraycopy(parallelPos, 0, parallelP, 0,
                            parallelPos.length);
                    parallelLength = parallelLen;
                    parallelPos = parallelP;
                }

                // The group's branch count and the dbBuffers position of its first branch, stored
                // at the group's slot.
                parallelLength[parallelBufSize - 1] = size;
                parallelPos[parallelBufSize - 1] = buSize;

                for (int i = 0; i < size; i++)
                {
                    // Key "branchIndex.engineHash" gives the buffer index subCount + i - 1, so the
                    // first branch takes the slot already opened. With subCount 2 and three
                    // branches, the indexes are 1, 2 and 3. getDbBuffer(int, JReportEngine) and
                    // getCurDataStreamNoLock read these keys.
                    subNameIndex
                            .put(indexes[i] + "." + engine.hashCode(),
                                    new Integer((subCount + i - 1)));
                    dbBuffers.addElement(bufs[i]);
                    // Branches after the first point back to the first buffer of the group, both
                    // for templates and for reference buffers.
                    if (i > 0)
                    {
                        linkedTplIndex.put(new Integer(buSize + i), new Integer(
                                buSize));
                        refBufferIndexMap.put(new Integer(buSize + i),
                                new Integer(buSize));
                    }
                }
                // One slot was already counted for the group, so subCount grows by the branch
                // count minus one.
                subCount += size - 1;
            }
        }
        else if (isParallel)
        {
            JDbBufferCursor[] pbs = null;
            try
            {
                indexes = pb.getAllIndex();
                pbs = pb.getBuffers();
            }
            catch (DSException e)
            {
                if (JRLog.isError(1))
                    JRLog.error(1, e);
                fault(e);
            }
            for (int i = 0; i < pbs.length; i++)
            {
                getDbBuffer(indexes[i], engine);
                originalRecords.put(getDbBuffer(indexes[i], engine)
                        .getRecordModel(), pbs[i].getRecordModel());
            }
        }

        if (mainStream == null)
        {
            // The header is registered first, so header 0 and template tables 0 exist before the
            // stream and before lastTemplateIndexTable is read.
            registerReportHeader(comportPanel);
            synchronized (streamLock)
            {
                mainStream = new JDataStream(this, id, comportPanel
                        .resultBufferSize.get());
                mainStream.setCacheZip(cacheZip);
                streamLock.notifyAll();
            }
            mainStream.setID(this.id);            
            dataStreams.addElement(mainStream);

            // Page 1 is created and nextPageIndex moves on to 2.
            currentPage = new DSPage(mainStream, nextPageIndex++);
            lastTemplateIndexTable = (Hashtable) templateIndexTables.lastElement();
            // When singleThreaded is false, threads waiting on this object, such as getDataStream,
            // are woken once the stream exists.
            if (!singleThreaded)
            {
                synchronized (this)
                {
                    try
                    {
                        notifyAll();
                    }
                    catch (Exception e)
                    {
                        if (JRLog.isError(2))
                            JRLog.error(2, e);
                    }
                }
            }
        }
        else
        {
            if (needNewCur)
            {
                // Later slots get a sub stream appended to dataStreams; its position equals subIdx
                // while the vectors stay aligned.
                dataStreams.addElement(new JSubStream(this, subIdx));
            }
        }

        // Each extra branch also gets entries in engines, templatesList, templateIndexTables and
        // dataStreams, so these vectors stay aligned by sub index. Every entry reuses the last
        // engine and its templates. lastBufIdx was taken before subCount grew, so the new streams
        // are numbered lastBufIdx+1 onward.
        if (isParallel && needNewCur && bufs != null)
        {
            int size = bufs.length;
            for (int i = 1; i < size; i++)
            {
                engines.addElement(engine);
                templatesList.addElement(templatesList.lastElement());
                templateIndexTables.addElement(templateIndexTables.lastElement());

                JSubStream secStream = new JSubStream(this, lastBufIdx + i);
                dataStreams.addElement(secStream);
            }
        }
        // Passing null only pads groupLists and creates the empty vector for this sub index.
        addSubRoot(subIdx, null);
    }

    public void initDataStream(FakeRecordModel frm, FakeDbBufferCursor fakeDBC)
    {
        // Fills the open slot with a fake cursor as it is, without any writable copy. The record
        // model argument is not read.
        boolean bNewCur = (dbBuffers.size() < subCount);
        JetRptReport comportPanel = currentEngine().getReport();
        if (bNewCur)
        {
            dbBuffers.addElement(fakeDBC);
            if (JRLog.isTrace(6))
                JRLog
                        .trace(6,
                                "Add fake buffer to dbbuffers "
                                        + "from method of initDataStream(...),"
                                        + "The added fake dbbuffer" + fakeDBC);

        }

        if (mainStream == null)
        {
            registerReportHeader(comportPanel);
            // The stream is created under streamLock, but no notifyAll is sent on it, so threads
            // waiting on streamLock notice it on their next 300 ms timeout.
            synchronized (streamLock)
            {
                mainStream = new JDataStream(this, id, comportPanel
                        .resultBufferSize.get());
                mainStream.setCacheZip(cacheZip);
            }
            mainStream.setID(this.id);
            dataStreams.addElement(mainStream);

            currentPage = new DSPage(mainStream, nextPageIndex++);
            lastTemplateIndexTable = (Hashtable) templateIndexTables.lastElement();
            if (!singleThreaded)
            {
                synchronized (this)
                {
                    try
                    {
                        // Wakes a single thread waiting on this object, where setDbBuffer wakes
                        // all of them.
                        notify();
                    }
                    catch (Exception e)
                    {
                        if (JRLog.isError(2))
                            JRLog.error(2, e);
                    }
                }
            }
        }
        else
        {
            if (bNewCur)
            {
                // The sub stream is numbered by the last engine's position in engines.
                dataStreams.addElement(new JSubStream(this, engines.size() - 1));
            }
        }

    }

    public DSDataStreamable getCurDataStreamNoLock(int subIdx,
            JReportEngine engine)
    {
        // The key must have been registered by setDbBuffer's parallel path; otherwise the lookup
        // yields null and intValue throws.
        int tempIdx = ((Integer) subNameIndex.get(subIdx + "."
                + engine.hashCode())).intValue();
        return (DSDataStreamable) dataStreams.elementAt(tempIdx);
    }

    public DSDataStreamable getCurDataStreamNoLockTmp(DSTemplatible comp)
    {
        // A non-container component gives sub index 0, so it gets stream 0. Only a data container
        // whose run-time name is unregistered falls back to the main stream through -1.
        int subIdx = getSubIdx(comp);
        if (subIdx != -1)
        {
            return (DSDataStreamable) dataStreams.elementAt(subIdx);
        }
        else
        {
            return mainStream;
        }
    }

    public JDbBufferCursor getDbBuffer(int subIdx, JReportEngine engine)
    {
        int tempIdx = ((Integer) subNameIndex.get(subIdx + "."
                + engine.hashCode())).intValue();
        return (JDbBufferCursor) dbBuffers.elementAt(tempIdx);
    }

    /**
     * pageIndexByRecord maps a sub index to a table of record index to page number.
     * pageIndexByName maps "alias__instName" to a page number for cross tabs and charts.
     * indexElement fills both, keeping the first page seen.
     */
    Hashtable pageIndexByRecord = new Hashtable();
    Hashtable pageIndexByName = new Hashtable();

    /**
     * Turns a link target into a page number. The search uses the cached answer if there is one;
     * otherwise it finds the target's buffer by name, or uses buffer 0 when no name is given, and
     * scans its records in order against the first-page index. A comparer without a column takes
     * the first record that has an indexed page. A comparer with a column takes the first record
     * that matches and has a page. A page is cached in targetComparerIndex only when found, and -1
     * is returned otherwise.
     */
    private Integer findTargetIndex(TargetDbValueComparer comparer)
            throws JRStopEngineException
    {
        // a null value with a column name has no target page
        if (comparer.getValue() == null && comparer.getColumnName() != null)
        {
            return new Integer(-1);
        }
        String name = comparer.targetInstName;
        // addLinkTarget seeds the cache with -1, so a target that has not yet been found is
        // searched again on each call.
        if (((Integer) targetComparerIndex.get(comparer)).intValue() != -1)
        {
            return (Integer) targetComparerIndex.get(comparer);
        }
        if (dbBuffers != null)
        {
            int index = 0;
            if (name != null)
            {
                // The key is built the same way as in indexElement: with alias "R" and target "t1"
                // it is "R__t1". A name that is not a buffer may still be a cross tab or chart
                // indexed by name.
                String subInstName = getReportPanel(0).getRuntimeReportAlias()
                        + "__" + name;
                Object tgtIndex = subNameIndex.get(subInstName);
                if (tgtIndex == null)
                {
                    if (pageIndexByName.containsKey(subInstName))
                    {
                        return (Integer) pageIndexByName.get(subInstName);
                    }
                    return new Integer(-1);
                }
                index = ((Integer) tgtIndex).intValue();
            }
            if (index > -1)
            {
                Hashtable recordFrIt = (Hashtable) pageIndexByRecord
                        .get(new Integer(index));
                if (recordFrIt != null)
                {
                    JDbBufferCursor cursor = ((JDbBufferCursor) dbBuffers.get(index));
                    try
                    {
                        
                        // A cursor whose isNoRecord() returns 2 is not scanned, and -1 results.
                        boolean isNoRecord = (cursor.isNoRecord()==2);
                        if (!isNoRecord)
                        {
                            Integer re = null;
                            JRecord synRecord = cursor.createRecord();
                            // Rewinds the buffer, so the scan starts from the first record. The
                            // cursor is left positioned after the last record it read.
                            cursor.beforeFirst();
                            if (comparer.getColumnName() == null)
                            {
                                while (cursor.next())
                                {
                                    // One synchronized record is moved onto each row and
                                    // refreshed; its position is the key into the record-to-page
                                    // table.
                                    synRecord.setRecordIndex(cursor
                                            .getPosition());
                                    synRecord.refresh(false);
                                    re = (Integer) recordFrIt
                                            .get(new Integer(synRecord
                                                    .getPosition()));
                                    if (re != null)
                                    {
                                        targetComparerIndex.put(comparer, re);
                                        return re;
                                    }
                                }
                            }
                            else
                            {
                                while (cursor.next())
                                {
                                    synRecord.setRecordIndex(cursor
                                            .getPosition());
                                    synRecord.refresh(false);
                                    if (comparer.compare(synRecord))
                                    {
                                        re = (Integer) recordFrIt.get(new Integer(
                                                synRecord.getPosition()));
                                        if (re != null)
                                        {
                                            targetComparerIndex.put(comparer, re);
                                            return re;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (DSException e)
                    {
                        // Buffer or SQL errors are logged, and the method returns -1.
                        if (JRLog.isError(2))
                            JRLog.error(2, e);
                    }
                    catch (SQLException e)
                    {
                        if (JRLog.isError(2))
                            JRLog.error(2, e);
                    }
                }
            }
        }
        return new Integer(-1);
    }

    /**
     * @see Communicator
     */
    public int getRecNum()
    {
        try
        {
            // The record count is the size of the main buffer, or 0 when engine 0 reports no
            // records. Any exception, including an empty dbBuffers, also gives 0.
            return getReportEngine(0).isNoRecord() ? 0 : ((JDbBufferCursor) dbBuffers
                    .firstElement()).size();
        }
        catch (Exception e)
        {
            if (JRLog.isError(2))
                JRLog.error(2, e);
            return 0;
        }
    }

    public void append(JRObjectResult element)
    {
        currentPage.getChildren().addElement(element);
        element.setParent(currentPage);
        // For linked communicators, the containers nested inside sections and type-262177 results
        // are indexed so that link targets can find their pages. The appended element itself is
        // not indexed, only its descendants.
        if (linkComm)
        {
            if (element instanceof DSSection)
            {
                indexNestedContainers((DSContainer) element);
            }
            else if (element.getObjectType() == 262177)
            {
                indexNestedContainers((DSContainer) element);
            }
        }
    }

    public void removeAllChildrenInPage()
    {
        if (currentPage != null)
        {
            currentPage.removeAll();
        }
    }

    private void indexElement(DSContainer resultComp)
    {
        // Records the first page on which a result appears. Sections and table rows are recorded
        // by sub index and record index. Cross tabs and charts are recorded by run-time name.
        // Other containers are ignored.
        DSTableRow row = null;
        JRecord synRecord = null;
        int subIdx = -1;
        if (resultComp instanceof DSSection)
        {
            DSSection section = (DSSection) resultComp;
            synRecord = (JRecord) section.getSynRecord();
            subIdx = section.getDataStream().getSubIndex();
        }
        else if (resultComp instanceof DSTableRow)
        {
            row = (DSTableRow) resultComp;
            synRecord = (JRecord) row.getSynRecord();
            subIdx = row.getDataStream().getSubIndex();
        }
        else if (resultComp instanceof DSCrossTab
                || resultComp instanceof DSChartPlatform)
        {
            String subInstName = getReportPanel(0).getRuntimeReportAlias()
                    + "__"
                    + resultComp.getJetObjInstName();
            // Only the first page is kept: a chart drawn on pages 2 and 3 maps to page 2.
            if (!pageIndexByName.containsKey(subInstName))
            {
                pageIndexByName.put(subInstName, new Integer(currentPage
                        .getPageNum()));
            }
            return;
        }
        else
        {
            return;
        }
        Integer subKeyIdx = new Integer(subIdx);
        Hashtable recordFrIt = (Hashtable) pageIndexByRecord.get(subKeyIdx);
        if (recordFrIt == null)
        {
            recordFrIt = new Hashtable();
            pageIndexByRecord.put(subKeyIdx, recordFrIt);
        }
        Integer srecordIdx = new Integer(synRecord.getRecordIndex());
        // Only the first page is kept: record 7 of sub 0 shown on pages 3 and 4 maps to page 3.
        if (recordFrIt.get(srecordIdx) == null)
        {
            recordFrIt.put(srecordIdx, new Integer(currentPage.getPageNum()));
        }
    }

    private void indexNestedContainers(DSContainer resultComp)
    {
        // Walks depth first, indexing each container child before its own children.
        Vector children = resultComp.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            JRObjectResult element = (JRObjectResult) children.get(i);
            if (element instanceof DSContainer)
            {
                indexElement((DSContainer) element);
                indexNestedContainers((DSContainer) element);
            }
        }
    }

    public void RFToBottom(int h, JetRptSection panel)
    {
        // Walks the current page from its last result backwards and stacks report-footer sections
        // upward from height h, so the footers end at the bottom of the page. Page footers are
        // passed over. The walk stops at the given panel or at the first other section.
        int newH = h;
        Vector members = currentPage.getChildren();
        for (int index = members.size() - 1; index >= 0; index--)
        {
            JRObjectResult res = (JRObjectResult) members.elementAt(index);
            if (res instanceof DSSection)
            {
                JetRptSection ft = (JetRptSection) ((DSSection) res)
                        .getTemplate();
                if (ft instanceof JetRptPageFooterPanel)
                {
                }
                else if (ft instanceof JetRptReportFooterPanel)
                {
                    if (!(((JetBoolean) res.getPropertyByName("Invisible"))
                            .get())
                            && !(((JetBoolean) res.getPropertyByName("Underlay"))
                                    .get()))
                    {
                        // Only visible, non-underlay footers take up height. Example: with h 1000,
                        // a last footer of height 80 at y 600 moves to 920, and the one above it,
                        // of height 120 at y 480, moves to 800.
                        newH -= ((DSSection) res).getHeight();
                    }
                    // A footer is only moved down. If its y is already below newH it stays where
                    // it is.
                    if (newH > ((DSSection) res).getY())
                        ((DSSection) res).setY(newH);
                    if (ft == panel)
                    {
                        return;
                    }
                }
                else
                {
                    return;
                }
            }
        }
    }

    public int checkSuppLastPage()
    {
        // Takes page-footer sections that are suppressed on the last page off the current page.
        // Each footer kept after them is shifted down by the height removed so far. The return
        // value is the total height removed.
        int dh = 0;
        Vector members = currentPage.getChildren();
        for (int index = 0; index < members.size(); index++)
        {
            JRObjectResult res = (JRObjectResult) members.elementAt(index);
            if (res instanceof DSSection)
            {
                JetRptSection ft = (JetRptSection) ((DSSection) res)
                        .getTemplate();
                if (ft instanceof JetRptPageFooterPanel)
                {
                    boolean sup;
                    // The result's own property is used when another object has changed it;
                    // otherwise the template's value applies.
                    if (((JetRptPageFooterPanel) ft).suppressInLastPage
                            .isChangeByOther())
                        sup = ((JetBoolean) res
                                .getPropertyByName("SuppressInLastPage")).get();
                    else
                        sup = ((JetRptPageFooterPanel) ft).suppressInLastPage
                                .get();
                    if (sup)
                    {
                        if (!(((JetBoolean) res.getPropertyByName("Invisible"))
                                .get())
                                && !(((JetBoolean) res.getPropertyByName("Underlay"))
                                        .get()))
                        {
                            // Only visible, non-underlay footers count. A removed footer of height
                            // 40 moves a kept footer from y 900 to 940.
                            dh += ((DSSection) res).getHeight();
                        }
                        members.removeElement(res);
                        // Removing the element shifts the rest left, so the index steps back to
                        // visit the element that took its place.
                        index--;
                    }
                    else
                    {
                        if (dh > 0)
                            ((DSSection) res).setY(dh + ((DSSection) res).getY());
                        continue;
                    }
                }
            }
        }

        return dh;
    }

    /**
     * Number given to the next DSPage. isCurEngineFinished sets it to -1 once it has settled
     * pageCount.
     */
    private int nextPageIndex = 1;

    /**
     * Set by collectPanelInfo when a root panel has a detail panel that can be recycled. Each call
     * resets it first, so the panel registered last decides.
     */
    private boolean cacheSection;

    private void incrementPageCount()
    {
        pageCount++;
    }

    public synchronized void breakPage()
    {
        // The page is stored before pageCount goes up, so a waiting reader that sees the new count
        // finds the page in the stream.
        if (!fastPass)
            mainStream.addPage(currentPage);
        else
            mainStream.addFastPassPage(currentPage);
        incrementPageCount();
        if (dirtyTracking && currentPage.isDirty())
        {
            // getCurPageNum still reads the page being handed over, so the number recorded is that
            // page's own number.
            currentPage.setIgnore(true);
            dirtyPageNums.addElement(getCurPageNum());
        }
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5300060, new Object[] { new Integer(pageCount), 
            		this });
        currentPage = new DSPage(mainStream, nextPageIndex++);
        // Wakes getPage, getFastPassPage and getDataStream callers waiting on this object.
        notifyAll();
    }

    public synchronized void breakPage(DSPage page)
    {
        // For a page the caller built. currentPage and nextPageIndex are left as they are.
        if (!fastPass)
            mainStream.addPage(page);
        else
            mainStream.addFastPassPage(page);
        incrementPageCount();
        if (dirtyTracking && page.isDirty())
        {
            page.setIgnore(true);
            dirtyPageNums.addElement(page.getPageNum());
        }
        notifyAll();
    }

    public void removeBlankPage()
    {
        if (currentPage != null)
            currentPage.removeAll();
        // After this, getCurPageNum returns 1 until a new page is set.
        currentPage = null;
    }

    /**
     * finish the record engine flow, and free resource.
     */
    public synchronized void finish()
    {
        // Runs in order: refresh listeners for pages flagged dirty, finishing of the writable
        // buffers, finishing of the main stream, the finished flags with a notifyAll, and then the
        // finished listeners. mainStream must exist.
        if (dirtyTracking)
        {
            dirtyPageNums.trimToSize();
            if (refreshListeners != null && dirtyPageNums.size() > 0)
            {
                int[] nums = dirtyPageNums.getAllElements();
                // Dirty page numbers are replayed from the end of the list back to the start.
                for (int index = nums.length; --index >= 0;)
                {
                    Enumeration enumer = refreshListeners.elements();
                    while (enumer.hasMoreElements())
                    {
                        ((EngineRefreshListener) enumer.nextElement())
                                .refresh(nums[index]);
                        dirtyPageNums.removeElement(nums[index]);
                    }
                }
            }
        }
        currentPage = null;
        finishFlag = true;
        int size = dbBuffers.size();
        for (int i = 0; i < size; i++)
        {
            JDbBufferCursor cursor = (JDbBufferCursor) dbBuffers.elementAt(i);
            if (cursor instanceof JDbBufferWriteAbleCursor)
            {
                ((JDbBufferWriteAbleCursor) cursor).finish();
            }
        }
        mainStream.finish();
        streamFinished = true;
        notifyAll();
        if (dirtyTracking && finishedListeners != null)
        {
            Enumeration enumer = finishedListeners.elements();
            while (enumer.hasMoreElements())
            {
                ((FinishedListener) (enumer.nextElement())).finished();
            }
        }
        if (JRLog.isAd())
            JRLog.print("Record engine finish!");
    }

    //wait linked reports to be finished
    protected void waitLinkedRptEnginesFinished()
    {
        // Blocks on each linked communicator in turn, so the slowest link decides how long this
        // takes.
        if (linkComms != null)
        {
            int lsize = linkComms.size();
            for (int i = 0; i < lsize; i++)
            {
                JCommunicator jc = (JCommunicator) linkComms.elementAt(i);
                jc.waitFinished();
            }
        }
    }

    /**
     * @see Communicator
     */
    public void waitFinished()
    {
    	// Delegates to the engine held by the stream engine. If either is missing, the problem is
    	// logged and the method returns without waiting.
    	if(background != null)
    	{
    	    JReportEngine engine = background.I;
    	    if(engine != null)
    	        engine.waitFinished();
    	    else
    	    	if (JRLog.isError(2))
    	    		JRLog.error(2, "reportEngine is null, " +
    	    				"can not invoke it's waitFinished() method!");
    	}
    	else
    		if (JRLog.isError(2))
    			JRLog.error(2, "StreamEngine is null, so can not find" +
    					" reportEngine by it!");
    }

    /**
     * clear all record engine flow opertations for ready for a new flow.
     */
    synchronized void clear()
    {
    	// Prepares the same run for a new flow while keeping engine 0 and its main buffer.
    	// Everything else is emptied, engine 0 is re-added, its header and templates are
    	// registered again, and a new main stream and page 1 are created. mainStream must be
    	// non-null on entry.
    	if (JRLog.isTrace(5))
			JRLog.trace(5, "invoking clear(), this communicator is:" + this);
    	
        clearLink();
        picNames = null;
        summaryLoaded = false;
        mainStream.clearMem();
        mainStream = null;
        pageCount = 1;
        nextPageIndex = 1;
        finishFlag = false;
        lastPageMarked = false;
        // Engine 0 is captured before engines is emptied, so it can be registered again below.
        JReportEngine engine = getReportEngine(0);
        dataStreams.removeAllElements();
        engines.removeAllElements();
        
        groupLists.removeAllElements();
        subNameIndex.clear();
        subCount = 0;
        headerInfos.removeAllElements();
        
        templatesList.removeAllElements();
        templateIndexTables.removeAllElements();
        pageACL = null;
        if (dirtyTracking)
        {
            dirtyInfoByName.clear();
            dirtyPages.clear();
            dirtyPageNums.removeAllElements();
        }
        
        // Re-adding sets subCount to 1 and appends this communicator to allComms again.
        addReportEngine(engine);
        registerReportHeader(engine.getReport());
        
        mainStream = new JDataStream(this, id, engine.getReport()
                .resultBufferSize.get());
        mainStream.setCacheZip(cacheZip);
        mainStream.setID(this.id);        
        
        dataStreams.addElement(mainStream);
        currentPage = new DSPage(mainStream, nextPageIndex++);
        int size = dbBuffers.size();
        for (int i = 1; i < size; i++)
        {
            JDbBufferCursor cursor = (JDbBufferCursor) dbBuffers.elementAt(i);
        }
        // Only the main buffer is kept, so each sub slot that is opened again gets a fresh buffer
        // from setDbBuffer.
        dbBuffers.setSize(1);
        layoutFinished = false;
    }

    private void registerReportHeader(JetRptReport panel)
    {
        // Builds the header for one report panel and appends it to headerInfos, so a header's
        // index follows the order of registration: the main report first, then each initSubReport
        // call. Template numbering for the panel follows. The table of contents is attached only
        // when engine 0 runs in DHTML mode.
        ReportHeaderInfo header = new ReportHeaderInfo();
        if(ReportEnv.ie() || panel.ie())
        	header.setie(1);
        header.background = panel.background.get();
        header.setEmbFonts(panel.fontNamess.toString());
        Vector pagePanels = ObjectLogicFactory.getPageLogic().getPagePanels(
                panel);
        // Only the first page panel supplies the paper and printable areas. Without one, the error
        // is logged and the areas are left unset.
        if (pagePanels != null && pagePanels.size() > 0)
        {
            JetRptPagePanel pp = (JetRptPagePanel) pagePanels.get(0);
            header.setPaperArea(pp.getUnitBounds());
            header.setPrintableArea(pp.getUnitClientBounds());
        }
        else
        {
            if (JRLog.isError(6))
                JRLog.error(6, 6300072);
        }
        header.setExcelBufSize(panel.excelBufferSize.get());
        header.setRowsPerSheet(panel.rowsPerSheet.get());
        
        header.setRootLabel(panel.rootLabel.get());
        header.setColWidthList(panel.colWidthList.get());
        header.setPreDefinedCol(panel.columned.get());
    	if (panel.sheetName != null)
    		header.setExcelSheetName(panel.sheetName.get());         
        headerInfos.addElement(header);
        registerRootPanel(panel);
        if (getReportEngine(0).isDHTML())
        {
            header.setTOC(dstoc);
        }
    }

    private void registerRootPanel(JetRptReportPanel panel)
    {
        collectPanelInfo(panel, false);
    }

    /**
     * Numbers every template in tree order and stores both directions: index to template in
     * templates, and template to index in hashtable. templatesList and templateIndexTables each
     * grow by one entry per call.
     */
    private void collectPanelInfo(JetRptReportPanel panel, boolean nested)
    {
        treeIterater.reset(panel, false);
        // Template numbers restart at 0 for each panel and are stored as short.
        short templateIndex = 0;
        Hashtable templates = new Hashtable();
        Hashtable hashtable = new Hashtable();
        JetObject fi;
        int groupNum = 0;
        cacheSection = false;
        while ((fi = (JetObject) (treeIterater.next())) != null)
        {
            // The panel itself is not numbered; only templates inside it are.
            if ((fi instanceof DSTemplatible)
                    && !(fi instanceof JetRptReportPanel))
            {
                if (fi instanceof JRObjectTemplate)
                {
                    ((JRObjectTemplate) fi).setTemplateIndex(templateIndex);
                    Short aidx = new Short(templateIndex++);
                    templates.put(aidx, fi);
                    hashtable.put(fi, aidx);
                }
                else if (fi instanceof JetRptGroupPanel)
                {
                    ((JetRptGroupPanel) fi).setTemplateIndex(templateIndex);
                    Short aidx = new Short(templateIndex++);
                    templates.put(aidx, fi);
                    hashtable.put(fi, aidx);
                    // Headers and footers inside a group panel get that group's number in walk
                    // order, so the first group met is group 0.
                    Vector children = ((JetRptGroupPanel) fi).getChildren();
                    for (int i = 0; i < children.size(); i++)
                    {
                        Object fi1 = children.elementAt(i);
                        if (fi1 instanceof JetRptGroupHeaderPanel)
                        {
                            ((JetRptGroupHeaderPanel) fi1).groupNumber
                                    .set(groupNum);
                        }
                        else if (fi1 instanceof JetRptGroupFooterPanel)
                        {
                            ((JetRptGroupFooterPanel) fi1).groupNumber
                                    .set(groupNum);
                        }
                    }
                    groupNum++;
                }
                // Only root panels are checked for recycling; nested is true only for panels
                // loaded by getSubReport(String).
                if (fi instanceof JetRptDetailPanel && !nested)
                {
                    JetRptDetailPanel tpl = (JetRptDetailPanel) fi;
                    // Recycle status is worked out once per detail panel; the refreshed flag stops
                    // later registrations from doing it again.
                    if (!tpl.isRefreshed())
                    {
                        DSObjectRecycler.setRecycleStatus(tpl);
                        tpl.setRefreshed(true);
                    }
                    if (tpl.canBeRecycled())
                    {
                        cacheSection = true;
                    }
                }
            }
        }
        templatesList.addElement(templates);
        templateIndexTables.addElement(hashtable);
    }
    
    public boolean getCacheSection()
    {
        return cacheSection;
    }

    /**
     * Indexed by template key, in the order registerReportHeader is called.
     */
    private Vector headerInfos = new Vector(3);

    /**
     * Buffer cursors indexed by sub index, or by the buffer index given for a parallel branch.
     */
    private Vector dbBuffers = new Vector(3);

    /**
     * For each sub index, a table of template index to template. Parallel branches and section
     * objects reuse another index's table object.
     */
    private Vector templatesList = new Vector(3);

    /**
     * For each sub index, a table of template to template index, the reverse of templatesList.
     * buildSummaries reads it by engine position.
     */
    private Vector templateIndexTables = new Vector(3);

    /**
     * @see Communicator
     */
    public ReportHeaderInfo getHeaderInfo(int templateKey)
    {
        // An unknown key throws ArrayIndexOutOfBoundsException from the vector.
        return (ReportHeaderInfo) headerInfos.elementAt(templateKey);
    }

    public Hashtable getTemplates(int templateKey)
    {
        try
        {
            // Any failure, such as an index out of range, gives a new empty table that is not
            // stored.
            return (Hashtable) templatesList.elementAt(templateKey);
        }
        catch (Exception e)
        {
            return new Hashtable();
        }
    }

    public DSDataStreamable getDataStreamNoLock(int posNum)
    {
        // Does not wait: returns null before the main stream exists.
        if (mainStream == null) return null;
        return (DSDataStreamable) dataStreams.elementAt(posNum);
    }

    public DSDataStreamable getMainDataStream()
    {
        return mainStream;
    }

    public DSDataStreamable getDataStream(DSDataStreamable reference, int posNum)
    {
        // The position is relative to the reference stream. If the reference is not in the list,
        // indexOf gives -1 and the stream at posNum - 1 is returned.
        int idx = dataStreams.indexOf(reference);
        return (DSDataStreamable) dataStreams.elementAt(idx + posNum);
    }

    /**
     * @see Communicator
     */
    public synchronized DSDataStreamable getDataStream(int posNum)
            throws JRStopEngineException
    {
        while (mainStream == null && !streamFinished)
        {
            if (stopping)
            {
                JRStopEngineException stopEx = new JRStopEngineException();
                throw (stopEx);
            }
            try
            {
                wait(300L);
            }
            catch (Exception e)
            {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
        }
        return (DSDataStreamable) dataStreams.elementAt(posNum);
    }

    /**
     * @see Communicator params: pageKey The index of page to be acquired. e.g.
     *      get page 3: pageKey==3;
     */
    public synchronized DSPage getPage(int pageKey)
            throws JRStopEngineException
    {
        // The requested key is remembered for getExportEngineInfo before any waiting.
        exportPageNumber = pageKey;
        DSPage mem = null;
        synchronized (streamLock)
        {
            // Waits on streamLock, which setDbBuffer notifies. The lock is released before the
            // page wait starts, so the two waits use different monitors.
            while (mainStream == null && !stopping)
            {
                try
                {
                    streamLock.wait(300L);
                }
                catch (InterruptedException e)
                {
                    if (JRLog.isError(2))
                        JRLog.error(2, e);
                }
            }
        }
        // A stopped run throws at once for a page not yet produced. A page that already exists is
        // still returned.
        if (stopping && (pageCount <= pageKey))
        {
            throw (new JRStopEngineException());
        }
        // pageCount > pageKey means the page has been handed to the stream. breakPage and finish
        // wake this wait.
        while ((!streamFinished && pageCount <= pageKey) && !stopping)
        {
            try
            {
                wait(300L);
            }
            catch (InterruptedException e)
            {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
        }
        if (stopping && (pageCount <= pageKey))
        {
            throw (new JRStopEngineException());
        }
        // With pageCount 4, pages 1 to 3 exist: key 3 is read, while key 4 after finish is
        // rejected and gives null.
        if (pageCount > pageKey)
        {
            try
            {
                mem = mainStream.getPage(pageKey);
            }
            catch (IOException e)
            {
                if (JRLog.isError(2))
                {
                    JRLog.trace(5,
                            "appear IO error in get page(" + pageKey + "), "
                                    + "details check exception stack!");
                    JRLog.error(2, e);
                }
                // A read failure fails the run, which wakes other waiters, and returns an empty
                // page carrying the requested number.
                this.fault(e);
                mem = new DSPage(mainStream, pageKey);
            }
        }
        else
        {
            // An out-of-range key leaves mem null, so null is returned.
            JRLog.trace(6, "   Request an invalid page: " + pageKey 
            		+ ". total page number to be: " + pageCount);
        }
        
        if(dirtyTracking && mem != null)
        {
        	mem.setBeDirty(isDirtyPage(mem.getPageNum()));        	
        }
        
        return mem;
    }

    public synchronized DSPage getFastPassPage(int pageKey)
            throws JRStopEngineException
    {
        exportPageNumber = pageKey;
        DSPage mem = null;
        synchronized (streamLock)
        {
            while (mainStream == null && !stopping)
            {
                try
                {
                    streamLock.wait(300L);
                }
                catch (InterruptedException e)
                {
                    if (JRLog.isError(2))
                        JRLog.error(2, e);
                }
            }
        }
        // Unlike getPage, this throws on stopping even if the page already exists. The key is not
        // checked against pageCount after the wait.
        if ((stopping))
        {
            throw (new JRStopEngineException());
        }
        while ((!streamFinished && pageCount <= pageKey) && !stopping)
        {
            try
            {
                wait(300L);
            }
            catch (InterruptedException e)
            {
                JRLog.trace(2, e);
            }
        }
        if (stopping)
        {
            throw (new JRStopEngineException());
        }
        mem = mainStream.getFastPassPage(pageKey);
        // Wakes other threads waiting on this object after the read.
        notifyAll();
        return mem;
    }

    public boolean isInMemory(int pageKey)
    {
        // currentPage must be set; the page being filled counts as in memory even though it has
        // not been handed to the stream.
        return pageKey == currentPage.getPageNum()
                || mainStream.isInMemory(pageKey);
    }

    public void update(DSPage bm) throws IOException
    {
        mainStream.update(bm);
    }

    public void lastPage()
    {
        lastPageMarked = true;
    }

    /**
     * @see Communicator
     */
    public boolean isLastPage(int pageKey)
    {
        // True only for the last finished page or beyond, and only once the last page is marked or
        // the run is finished. Example: with pageCount 6, key 5 is last after finish, key 4 is
        // not.
        if ((pageKey >= pageCount - 1) && (lastPageMarked || streamFinished))
        {
            return true;
        }
        return false;
    }

    /**
     * @see Communicator
     */
    public InputStream getRecordBlock(int subtableIndex, int blockIndex)
    {
        // This communicator builds pages in memory, so raw access to the stream's record blocks is
        // unsupported.
        throw new RuntimeException(
                "Can not access this method on local commuicator.");
    }

    /**
     * @see Communicator
     */
    public InputStream getIndexColumn(DbColDesc metaData)
    {
        throw new RuntimeException(
                "Can not access this method on local commuicator.");
    }

    /**
     * @see Communicator
     */
    public InputStream getIndexColumn(int tableIndex)
    {
        throw new RuntimeException(
                "Can not access this method on local commuicator.");
    }

    /**
     * @see Communicator
     */
    public InputStream getIndexPages(DbValue val)
    {
        throw new RuntimeException(
                "Can not access this method on local commuicator.");
    }

    /**
     * @see Communicator
     */
    public int getPageNum()
    {
    	if (JRLog.isTrace(6))
    		JRLog.trace(6, "in getPageNum() of JCommunicator, iTotalPage is: " + pageCount);
    	
        // Finished pages only: a page still being filled is not counted.
        return pageCount - 1;
    }

    /**
     * @see Communicator
     */
    public boolean isEngineFinished()
    {
    	if(background != null)
    	{
    		JReportEngine engine = background.I;
    		if(engine != null)
    			return engine.isEngineFinished();
    		else
    			if (JRLog.isError(2))
    				JRLog.error(2, "reportEngine is null, " +
    					"can not invoke it's isEngineFinished() method!");
    	}
    	else
    		if (JRLog.isError(2))
    			JRLog.error(2, "StreamEngine is null, so can not " +
    					"find reportEngine by it and " +
    						"invoke it's isEngineFinished()!");
        // False also when the stream engine or its engine is missing, after that has been logged.
        return false;
    }

    /**
     * @see Communicator
     */
    public boolean isCurEngineFinished()
    {
        // After finish, pageCount is settled to nextPageIndex - 1, which drops any extra count
        // from breakPage(DSPage). For example pageCount 5 with nextPageIndex 5 becomes 4.
        // nextPageIndex then becomes -1, so this happens once, and later calls just report
        // finishFlag.
        if (pageCount >= nextPageIndex - 1)
        {
            if (finishFlag && nextPageIndex != -1)
            {
                pageCount = nextPageIndex - 1;
                nextPageIndex = -1;
            }
            return finishFlag;
        }
        return false;
    }

    public JDbBufferCursor getDbBuffer(int index)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "in getdbbuffer(), The current buffer arrary in Jcommunicator is:"
            		+ dbBuffers);
        return (JDbBufferCursor) dbBuffers.elementAt(index);
    }

    public JDbBufferCursor getDbBuffer(DSTemplatible component)
    {
        return getDbBuffer(getSubIdx(component));
    }

    public int getSubIdx(DSTemplatible component)
    {
        // Non-container components belong to the main report and give 0. A container whose
        // run-time name is unregistered gives -1.
        int subIdx = 0;
        if (component instanceof JetRptDataContainer)
        {
            JetRptDataContainer rptObj = (JetRptDataContainer) component;
            subIdx = subIndex((String) rptObj.getPropertyByName(
                    "RunTimeInstName").getObject());
        }
        return subIdx;
    }

    public DSLeafGroup getGroupBranch(int branch, int subIdx)
    {
        throw new RuntimeException(
                "Can not access this method on local commuicator.");
    }

    /**
     * Filled once and then reused, so later calls return the same list whatever sub index they
     * pass.
     */
    private Vector leafGroupIndexes;

    /**
     * @see Communicator
     */
    public Vector getLeafGroupIndexes(int subIdx)
    {
        // Takes the last root of the sub index and follows the group models through nextToMe,
        // collecting the index of each leaf model in order.
        if (leafGroupIndexes != null)
            return leafGroupIndexes;
        leafGroupIndexes = new Vector();
        Vector roots = null;
        Group root = null;
        if (groupLists.get(subIdx) != null
                && groupLists.get(subIdx) instanceof Vector)
        {
            roots = (Vector) groupLists.get(subIdx);
            root = (Group) roots.get(roots.size() - 1);
        }
        GroupModel cgm = root.getGroupModel();
        while (true)
        {
            if (cgm instanceof LeafGroupModel)
            {
                leafGroupIndexes.addElement(new Integer(cgm.getGroupIndex()));
            }
            cgm = cgm.nextToMe();
            if (cgm == null)
                break;
        }
        return leafGroupIndexes;
    }

    /**
     * Built once by getAllGroupBranch and reused for any later sub index.
     */
    private DSLeafGroup[][] allGroupBranches;

    /**
     * @see Communicator
     */
    public DSLeafGroup[][] getAllGroupBranch(int subIdx)
    {
        // Builds one DSGroupModel per group level, collects every group of the tree into its
        // level, and creates a DSLeafGroup for each group linked to the DSLeafGroup of its parent.
        // Levels are processed from 0 upward, so a parent at a lower level is converted before its
        // children. leafGroupIndexes is filled here too if it has not been filled yet.
        if (allGroupBranches == null)
        {
            Vector models = new Vector(5);
            Vector roots = null;
            Group root = null;
            if (groupLists.get(subIdx) != null
                    && groupLists.get(subIdx) instanceof Vector)
            {
                roots = (Vector) groupLists.get(subIdx);
                root = (Group) roots.get(roots.size() - 1);
            }
            GroupModel cgm = root.getGroupModel();
            boolean reload = leafGroupIndexes == null;
            if (reload)
                leafGroupIndexes = new Vector();
            while (true)
            {
                if (reload && cgm instanceof LeafGroupModel)
                {
                    leafGroupIndexes
                            .addElement(new Integer(cgm.getGroupIndex()));
                }
                DbColDesc preCol = cgm.getPreprocess();
                DSGroupModel newModel = new DSGroupModel(new int[0],
                        preCol != null ? preCol.getColIndex() : -1);
                newModel.setGroupBy(preCol != null ? preCol.getColName() : null);
                models.addElement(newModel);
                cgm = cgm.nextToMe();
                if (cgm == null)
                    break;
            }

            int levels = models.size();
            Vector[] groups = new Vector[levels];
            for (int i = 0; i < levels; i++)
            {
                groups[i] = new Vector();
            }
            TreeIterater iterator = new TreeIterater();
            iterator.reset(root, false);
            // The iterator walks one tree; the available siblings of each group are pushed and
            // walked after the current tree is exhausted.
            Stack stack = new Stack();
            Group cur;
            while (true)
            {
                if ((cur = (Group) iterator.next()) != null)
                {
                    groups[cur.getGroupModel().getGroupIndex()].addElement(cur);
                    Vector availSiblings = cur.getAvailSiblings();
                    int scount = (availSiblings == null ? 0 : availSiblings
                            .size());
                    for (int i = 0; i < scount; i++)
                    {
                        stack.push(availSiblings.elementAt(i));
                    }
                }
                else
                {
                    if (stack.size() != 0)
                    {
                        iterator.reset(cur = (Group) stack.pop(), false);
                        cur.getGroupModel().getGroupIndex();
                    }
                    // The walk ends when the iterator is exhausted and the stack is empty, which
                    // leaves cur null.
                    if (cur == null)
                        break;
                }
            }
            Hashtable leaves = new Hashtable();
            allGroupBranches = new DSLeafGroup[levels][];
            Group grp;
            for (int i = 0; i < levels; i++)
            {
                DSGroupModel model = (DSGroupModel) models.elementAt(i);
                Vector bys = groups[i];
                int size = bys.size();
                allGroupBranches[i] = new DSLeafGroup[size];
                for (int j = 0; j < size; j++)
                {
                    grp = (Group) bys.elementAt(j);
                    DSLeafGroup child = new DSLeafGroup(0, model, grp
                            .getGroupName());
                    if (grp.getParent() != null)
                        child.setParent((DSLeafGroup) (leaves.get(grp
                                .getParent())));
                    leaves.put(grp, child);
                    allGroupBranches[i][j] = child;
                }
            }
        }

        return allGroupBranches;
    }

    /**
     * @see Communicator
     */
    public DSPage getDrillDownPage(int subIdx, int lowBranchIdx,
            int rowRecordIdx, short resultID, int toplevelIdx,
            JRObjectResult res) throws JRStopEngineException
    {
        // Every drill-down overload hands this communicator to the shared CommFinder, which does
        // the work.
        return finder.getDrillDownPage(this, subIdx, lowBranchIdx,
                rowRecordIdx, resultID, toplevelIdx, res);
    }

    /**
     * @see Communicator
     */
    public DSPage getDrillDownPage(int subIdx, int lowBranchIdx,
            int rowRecordIdx, short resultID, int toplevelIdx)
            throws JRStopEngineException
    {
        return finder.getDrillDownPage(this, subIdx, lowBranchIdx,
                rowRecordIdx, resultID, toplevelIdx);
    }

    /**
     * @see Communicator
     */
    public DSPage getDrillDownPage(int subIdx, int lowBranchIdx,
            int rowRecordIdx, short resultID, int colBranchIdx, int rtlevelIdx,
            String row, String col) throws JRStopEngineException
    {
        return finder.getDrillDownPage(this, subIdx, lowBranchIdx,
                rowRecordIdx, resultID, colBranchIdx, rtlevelIdx, row, col);
    }

    /**
     * @see Communicator
     */
    public DSPage getDrillDownPage(int subIdx, int lowBranchIdx,
            int rowRecordIdx, short resultID, int colBranchIdx, int rtlevelIdx,
            String row, String col, JRObjectResult res)
            throws JRStopEngineException
    {
        return finder.getDrillDownPage(this, subIdx, lowBranchIdx,
                rowRecordIdx, resultID, colBranchIdx, rtlevelIdx, row, col, res);
    }

    public InputStream getBlob(int subIdx, int blobColIdx,
            long blobColumnPos)
    {
        throw new RuntimeException(
                "Can not access this method on local commuicator.");
    }

    /**
     * Replaced by prepareForReusing and set to null by clearForReusing, so find and drill-down
     * calls after clearForReusing need prepareForReusing first.
     */
    CommFinder finder = new CommFinder();

    public FindResult findNext(String text, int nStart, boolean bMatchCase,
            boolean bMatchWholeWord) throws JRStopEngineException
    {
        return finder.findNext(this, text, nStart, bMatchCase, bMatchWholeWord);
    }

    public FindResult findPrev(String text, int nStart, boolean bMatchCase,
            boolean bMatchWholeWord)
    {
        return finder.findPrev(this, text, nStart, bMatchCase, bMatchWholeWord);
    }

    /**
     * @see Communicator
     */
    public RandomInputable getContent()
    {
        throw new RuntimeException(
                "Can not access this method on local commuicator.");
    }

    /**
     * Dots per inch that getPageFormat uses to turn report units into pixels.
     */
    private int resolution = Unit.getResolution();

    public void setResolution(int r)
    {
        resolution = r;
    }

    public int getResolution()
    {
        return resolution;
    }

    public int sizeOfRecord(int subIdx)
    {
        Vector roots = null;
        Group root = null;
        // Uses the last group root registered for the sub index.
        if (groupLists.get(subIdx) != null
                && groupLists.get(subIdx) instanceof Vector)
        {
            roots = (Vector) groupLists.get(subIdx);
            root = (Group) roots.get(roots.size() - 1);
        }
        return root.sizeOfRecords();
    }

    public int sizeOfRecord(int subIdx, int branch)
    {
        Vector roots = null;
        Group root = null;
        if (groupLists.get(subIdx) != null
                && groupLists.get(subIdx) instanceof Vector)
        {
            roots = (Vector) groupLists.get(subIdx);
            root = (Group) roots.get(roots.size() - 1);
        }
        return root.sizeOfRecords(branch);
    }

    public void makeChartDataset(int subIdx, DSChartDataset dataset)
    {
        // Does nothing until the current engine has finished and the group tree is complete. Two
        // layouts are filled. The first holds one record, plus the level index when no level or x
        // expression applies. The second holds a start record followed by sizes or record indexes.
        if (!isCurEngineFinished())
            return;
        // No level information applies: only the dataset's own record is added, and the level
        // index is taken from the ancestor at groupLevel.
        if ((dataset.getSLevel() || dataset.x == null
                || dataset.x.length() < 1) && dataset.xGroup)
        { //using no level informations
            dataset.addXRecord(dataset.recordIndex);
            Group leaf = (Group) ((LeafGroupList) dataset.groupList)
                    .getLeafGroups().elementAt(dataset.leafIndex);
            leaf.getBranchIdx();
            int levels = 0;
            Group weight = leaf;
            // levels counts the parents above the leaf and then drops by groupLevel, so climbing
            // that many steps reaches the ancestor at groupLevel. With a leaf at depth 3 and
            // groupLevel 1 it climbs 2 steps; a negative count leaves the leaf itself.
            while (weight.getParent() != null)
            {
                levels++;
                weight = weight.getParent();
            }
            weight = leaf;
            levels -= dataset.groupLevel;
            for (int i = 0; i < levels; i++)
            {
                weight = weight.getParent();
            }
            if (dataset.xGroupIndex == -1)
            {
                dataset.xGroupIndex = weight.getGroupModel().getGroupIndex();
            }
        }
        else
        {
            Group leaf = (Group) ((LeafGroupList) dataset.groupList)
                    .getLeafGroups().elementAt(dataset.leafIndex);
            int branch = leaf.getBranchIdx();
            int levels = 0;
            Group weight = leaf;
            while (weight.getParent() != null)
            {
                levels++;
                weight = weight.getParent();
            }
            weight = leaf;
            levels -= dataset.groupLevel;
            for (int i = 0; i < levels; i++)
            {
                weight = weight.getParent();
            }
            int lastPosition = dataset.recordIndex;
            // In a footer recordIndex is the group's last record, so the group starts at last -
            // size + 1: record 19 in a 5-record group gives 15.
            if (dataset.isFooter())
            {
                if (branch != -1)
                {
                    lastPosition = lastPosition - weight.sizeOfRecords(branch)
                            + 1;
                }
                else
                {
                    lastPosition = lastPosition - weight.sizeOfRecords() + 1;
                }
            }
            // x records are the start position followed by the size of every sub-group except the
            // last. Start 15 with sub-groups of 2 and 3 records gives 15 and 2.
            if (dataset.xGroup)
            {                
                Vector subs = weight.getAvailSubgroups();                
                dataset.addXRecord(lastPosition);
                int curPos = lastPosition;
                int ssCount = (subs == null ? 0 : subs.size());
                int notAbField = 0;
                for (int i = 0; i < ssCount; i++)
                {
                    Group sub = (Group) subs.elementAt(i);
                    // On a parallel branch the sub-group is swapped for its branch copy.
                    // Sub-groups outside the branch are skipped and counted in notAbField, so the
                    // z index stays contiguous.
                    if (branch != -1)
                    {
                        sub = sub.get(branch);
                        if (!((ParaGroupModel) (sub.getGroupModel()))
                                .isChildBranch(branch))
                        {
                            notAbField++;
                            continue;
                        }
                    }
                    if (dataset.xGroupIndex == -1)
                        dataset.xGroupIndex = sub.getGroupModel()
                                .getGroupIndex();
                    dataset.addXValue(sub.getGroupName());
                    dataset.addXGroupValue(sub.getGroupValue());
                    int recs = (branch != -1 ? sub.sizeOfRecords(branch) : sub
                            .sizeOfRecords());
                    if (dataset.b3D)
                    {
                        if (dataset.zGroup)
                        {
                            Vector zsubs = sub.getAvailSubgroups();
                            int zssCount = (zsubs == null ? 0 : zsubs.size());
                            // For z grouping, each x entry gets the record before its start, then
                            // the size of every z sub-group except the last. Names and values are
                            // added for all of them, the last one included.
                            dataset.addZRecord(i - notAbField, curPos - 1);
                            for (int j = 0; j < zssCount - 1; j++)
                            {
                                Group zsub = (Group) zsubs.elementAt(j);
                                if (branch != -1)
                                {
                                    zsub = zsub.get(branch);
                                }
                                dataset
                                        .addZValue(i - notAbField, zsub
                                                .getGroupName(), zsub
                                                .getGroupValue());
                                if (branch != -1)
                                {
                                    dataset.addZRecord(i - notAbField, zsub
                                            .sizeOfRecords(branch));
                                }
                                else
                                {
                                    dataset.addZRecord(i - notAbField, zsub
                                            .sizeOfRecords());
                                }
                            }
                            Group zsub = (zsubs == null ? sub : (Group) zsubs
                                    .lastElement());
                            if (branch != -1)
                                zsub = zsub.get(branch);
                            if (dataset.zGroupIndex == -1)
                                dataset.zGroupIndex = zsub.getGroupModel()
                                        .getGroupIndex();
                            dataset
                                    .addZValue(i - notAbField, zsub
                                            .getGroupName(), zsub
                                            .getGroupValue());
                        }
                        else
                        {
                            // 3D without z grouping: the record before the start and the sub-group
                            // size.
                            dataset.addZRecord(i - notAbField, curPos - 1);
                            dataset.addZRecord(i - notAbField, recs);
                        }
                    }
                    curPos += recs;
                    if (i != ssCount - 1)
                    {
                        dataset.addXRecord(recs);
                    }
                }
            }
            else
            {
                
                // Outside DHTML: the start and the group size, or 1 when groupLevel lies deeper
                // than the leaf.
                if(!getReportEngine(0).isDHTML())
                {
                    dataset.addXRecord(lastPosition);
                    if (levels < 0)
                    {
                        dataset.addXRecord(1);
                    }
                    else
                    {
                        if (branch != -1)
                        {
                            dataset.addXRecord(weight.sizeOfRecords(branch));
                        }
                        else
                        {
                            dataset.addXRecord(weight.sizeOfRecords());
                        }
                    }
                }
                else
                {  	
                	// In DHTML every record index of the group is listed after the start, and the
                	// dataset is flagged as DHTML.
                	dataset.addXRecord(lastPosition);
                	dataset.setDhtml(true);
                    if (levels >= 0)
                    {
                    	int[] records;
                        if (branch != -1)
                        {
                        	records = weight.allRecords(branch);                          
                        }
                        else
                        {
                        	records = weight.allRecords();                           
                        }
                        for (int i = 0; i < records.length; i++)
                        {
                        	dataset.addXRecord(records[i]);
                        }
                    }
                }
            }
        }
    }

    private JReportEngine currentEngine()
    {
        // The engine added last; null when no engine is registered.
        for (int i = engines.size() - 1; i >= 0; i--)
        {
            if (engines.elementAt(i) instanceof JReportEngine)
            {
                return (JReportEngine) engines.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Position 0 holds the main stream, later positions hold sub streams, aligned with engines and
     * dbBuffers by sub index.
     */
    private Vector dataStreams = new Vector(3);

    /**
     * Position 0 holds the main report engine. getSubReport, initSubReport and initSectionObject
     * append sub engines, and parallel branches repeat their engine.
     */
    private Vector engines = new Vector(3);

    /**
     * For each sub index, a Vector of group roots, one per branch. Missing indexes are padded with
     * null by addSubRoot and addSubGroupRoot.
     */
    private Vector groupLists = new Vector(3);

    /**
     * Holds sub-report and section names mapped to sub indexes, and "branch.engineHash" keys
     * mapped to buffer indexes. findTargetIndex also looks up "alias__name" keys here.
     */
    private Hashtable subNameIndex = new Hashtable(10);

    /**
     * The number of sub index slots opened. It runs ahead of dbBuffers until setDbBuffer fills the
     * newest slot.
     */
    private int subCount = 0;

    public JetRptReportPanel getSubReport(String compName)
            throws ReadFailureException
    {
        // Loads each sub-report file once per name and gives it a sub engine with the main run's
        // id, start time, locale, time zone, encoding and query runner. Its templates are numbered
        // as nested. Unlike initSubReport, no report header is added.
        Integer idx = (Integer) subNameIndex.get(compName);
        JetRptReportPanel sub = null;
        if (idx == null)
        {
            JReportEngine engine = currentEngine();
            Clocker c = new Clocker();
            File subfile = new File(engine.getRptPath(), compName);
            // In DHTML or rerun mode the panel is loaded without cache and kept in subReports.
            // Otherwise it is loaded through ReportLoader for the run's locale.
            if (engine.isDHTML || getReportEngine(0).isReRun())
            {
                if (subReports != null) sub = (JetRptReportPanel) subReports.get(compName);

                if (null == sub)
                {
                    LoaderNoCache loader = new LoaderNoCache(subfile.getParent(), subfile.getName());
                    sub = (JetRptReportPanel) loader.loadNoInit();
                    sub.setPath(loader.getFilePath());                    
                    if (subReports == null)
                    	subReports = new Hashtable();
                    subReports.put(compName, sub);
                }
            }
            else
            {
	            ReportLoader loader = new ReportLoader(subfile.getParent(),
	                    subfile.getName());
	            sub = (JetRptReportPanel) loader.loadNoInit(locale);
	            sub.setPath(loader.getFilePath());
            }
            // A failure while applying the language bundle is logged, and the panel is used as
            // loaded.
            if (((JetBoolean) sub.nameToProperty("nationalLanguageSupport"))
                    .get())
            {
                try
                {
                    JReportNLSSupport.doProcessNLS(sub, engine.getRptPath()
                            + compName, locale, null);
                }
                catch (IOException e)
                {
                	if (JRLog.isError(2)) 
                		JRLog.error(2, e);
                }
            }
            sub.getDataSource().setUniverse(engine.universe);
            JetRptReportPanel.afterNewTree(sub);
            c.output("Load subreport : " + subfile);
            JReportEngine subEngine = new JSubReportEngine(engine.universe,
                    sub, this, singleThreaded);
            subEngine.setID(id);
            subEngine.setStart(startTime);
            subEngine.setLocale(locale);
            subEngine.setTimeZone(timeZone);
            subEngine.setEncoding(encoding);
            engines.addElement(subEngine);
            subEngine.setExternalQueryRunner(getReportEngine(0)
                    .getExternalQueryRunner());
            // The slot counted here is the one the next setDbBuffer fills with the sub-report's
            // buffer.
            subNameIndex.put(compName, new Integer(subCount++));
            collectPanelInfo(sub, true);
        }
        else
        {
            sub = ((JReportEngine) engines.elementAt(idx.intValue()))
                    .getReport();
        }
        return sub;
    }

    public void initSubReport(JetRptReportPanel subReport)
            throws ReadFailureException
    {
        // Keyed by instance name plus ".cls"; a second call for the same name does nothing.
        String instName = subReport.getInstName() + ".cls";
        Integer idx = (Integer) subNameIndex.get(instName);
        if (idx == null)
        {
            JReportEngine engine = currentEngine();
            if (((JetBoolean) subReport
                    .nameToProperty("nationalLanguageSupport"))
                    .get())
            {
                try
                {
                    JReportNLSSupport.doProcessNLS(subReport, engine
                            .getRptPath()
                            + instName, locale, null);
                }
                catch (IOException e)
                {
                    if (JRLog.isError(2))
                        JRLog.error(2, e);
                }
            }

            JetRptReportPanel.afterNewTree(subReport);
            JReportEngine subEngine = new JSubReportEngine(engine.universe,
                    subReport, this, singleThreaded);
            subEngine.setID(id);
            subEngine.setStart(startTime);
            subEngine.setLocale(locale);
            subEngine.setTimeZone(timeZone);
            subEngine.setEncoding(encoding);
            engines.addElement(subEngine);
            subEngine.setExternalQueryRunner(getReportEngine(0)
                    .getExternalQueryRunner());
            subNameIndex.put(instName, new Integer(subCount++));
            registerRootPanel(subReport);
        }
    }
    //the link report engine will call back this method when the subreport continued
    public void initSubReport(JSubReportEngine subEngine,
            JetRptReportPanel subReport, String instName)
            throws ReadFailureException
    {
        // The sub index given to preDealFilterControl is the slot just opened, so the engine's
        // filter targets are stored under that index.
        Integer idx = (Integer) subNameIndex.get(instName);
        if (idx == null)
        {
            JetRptReportPanel.afterNewTree(subReport);
            JReportEngine eng = (JReportEngine)subEngine;
            eng.setID(id);
            eng.setStart(startTime);
            eng.setLocale(locale);
            eng.setTimeZone(timeZone);
            eng.setEncoding(encoding);
            engines.addElement(eng);
            eng.setExternalQueryRunner(getReportEngine(0)
                    .getExternalQueryRunner());
            subNameIndex.put(instName, new Integer(subCount++));
            registerRootPanel(subReport);
            //deal the filterControl in preview mode
            preDealFilterControl(eng, subCount - 1);
        }
    }
    private Hashtable templateOwnerIndex = null;
    public JReportEngine initSectionObject(JReportEngine mainReEngine,
            JetRptDataContainer secObj, String instName)
    {
        // Builds a sub engine for a data container that inherits the main engine's run settings,
        // security context and DHTML flag. If the main engine cannot run a group query for the
        // container, the engine is returned without a sub index, buffer slot or templates. A name
        // registered before returns its existing engine.
        Integer idx = (Integer) subNameIndex.get(instName);
        if (idx == null)
        {                            
            JSubReportEngine subEngine = new JSubReportEngine(mainReEngine, secObj, singleThreaded);                        
            subEngine.setID(id);
            subEngine.setStart(startTime);
            subEngine.setLocale(locale);
            subEngine.setTimeZone(timeZone);
            subEngine.setEncoding(encoding);
            subEngine.setFetchSupportInfo(mainReEngine.getFetchSupportInfo());
            subEngine.getSystemVariable().setModifiedDate(mainReEngine.getSystemVariable().getModifiedDate());
            subEngine.setUserName(mainReEngine.getSystemVariable().getUserName());
            
            subEngine.setSecurityContext(mainReEngine.secCxt);            
            subEngine.isDHTML = mainReEngine.isDHTML;
			boolean canQuery = mainReEngine.canGetGroupQuery(secObj);
	    	if (JRLog.isTrace(5))
				JRLog.trace(5, " canQuery=" + canQuery + " secobj" +
						" =" + secObj + " maineng=" + mainReEngine);
			if(!canQuery) return subEngine;
			engines.addElement(subEngine);
            subEngine.setExternalQueryRunner(getReportEngine(0)
                    .getExternalQueryRunner());
            subNameIndex.put(instName, new Integer(subCount++));
            if (JRLog.isTrace(5))
            	JRLog.trace(5, " templates.size()=" + templatesList.size() + " pidx =" + idx);
            
			/**
             * for section , the properties and components are the same as the
             * simple section object.
             */
            int idx2 = engines.indexOf(mainReEngine);
            JReportEngine mainEng = mainReEngine;
            // The section's own main engine may itself be unregistered, so main engines are
            // followed up the chain until one with a sub index is found.
            while (idx2 == -1) {
            	mainEng = ((JSubReportEngine)mainEng).getMainEngine();
            	idx2 = engines.indexOf(mainEng);
            }
            // The new sub index reuses that engine's template tables. templateOwnerIndex maps it
            // back so summary lookups use the owning index. Example: a section at sub index 4
            // owned by engine 1 reads summaries under keys starting with "1_".
            linkedTplIndex.put(new Integer(templatesList.size()),new Integer(idx2));
            templatesList.addElement(templatesList.elementAt(idx2));
            templateIndexTables.addElement(templateIndexTables.elementAt(idx2));
            
            if(templateOwnerIndex == null)
            	templateOwnerIndex = new Hashtable();
            templateOwnerIndex.put(new Short((short)(subCount-1)), new Short((short)idx2));
            return subEngine;
        }
        else
            return getReportEngine(idx.intValue());
    }

    /**
     * @see Communicator
     */
    public JetRptReportPanel getSubReport(int subKey)
    {
        JetRptReportPanel sub = ((JReportEngine) engines.elementAt(subKey))
                .getReport();
        return sub;
    }

    /**
     * @see Communicator
     */
    public int subIndex(String instName)
    {
        // Returns -1 for a name that was never registered.
        Integer subKey = (Integer) subNameIndex.get(instName);
        if (subKey != null) return subKey.intValue();
        return -1;
    }

    /**
     * @see Communicator
     */
    public Hashtable getSubNameIndex()
    {
        return subNameIndex;
    }

    /**
     * @see Communicator
     */
    public int reportCount()
    {
        return engines.size();
    }

    public void addSubRoot(int subKey, Object treeRoot)
    {
        // Pads groupLists with null up to subKey and creates the vector at subKey if it is
        // missing. With size 1 and subKey 3, nulls fill 1 and 2 and a vector goes to 3.
        int lastIdx = subKey - groupLists.size();
        for (int i = 0; i < lastIdx; i++)
        {
            groupLists.addElement(null);
        }
        if (groupLists.size() == subKey)
        {
            groupLists.addElement(new Vector(10));
        }
        if (treeRoot != null)
        {
            ((Vector) (groupLists.elementAt(subKey))).addElement(treeRoot);
        }
    }

    public Group getGroup(JetRptDataContainer container, int branch)
    {
        // Returns null for an unregistered container; otherwise the root at the branch position.
        int subIdx = subIndex(container.runTimeInstName.get());
        if (-1 == subIdx)
        {
            return null;
        }
        return (Group) ((Vector) (groupLists.elementAt(subIdx)))
                .elementAt(branch);
    }

    public boolean isTouchGroupsBreak()
    {
        // True only when the last root of every sub index reports a break. Null or empty entries
        // are skipped, so no roots at all also gives true.
        int lsize = groupLists.size();
        for (int i = 0; i < lsize; i++)
        {
            Vector roots = (Vector) (groupLists.elementAt(i));
            if (roots == null) continue;
            Group lastRoot = null;
            if (roots.size() != 0)
                lastRoot = (Group) roots.lastElement();
            if (lastRoot != null && !lastRoot.isBreak())
            {
                return false;
            }
        }
        return true;
    }

    public int addSubGroupRoot(int subKey, Object treeRoot)
    {
        int lastIdx = subKey - groupLists.size();
        for (int i = 0; i < lastIdx; i++)
        {
            groupLists.addElement(null);
        }
        if (groupLists.size() == subKey)
        {
            groupLists.addElement(new Vector(10));
        }
        Vector roots = (Vector) (groupLists.elementAt(subKey));
        roots.addElement(treeRoot);
        // The returned position is the branch index under which getGroup finds this root.
        return roots.size() - 1;
    }

    public Vector getSubRoots(int subKey)
    {
        Vector re = (Vector) (groupLists.elementAt(subKey));
        return re;
    }

    /**
     * @see Communicator
     */
    public void initFonts() throws IOException
    {
    }

    public void waitStreamEngineFinished()
    {
    	if (background != null)
            background.waitFinished();
    	else
    		if (JRLog.isTrace(5))
				JRLog.trace(5,"error! streamEngine is null, can not invoke waitStreamEngineFinished()! ");
    }

    /**
     * @see Communicator Clear all data of the Ds engine and it's full flow
     *      engines.
     */
    public void clearMem()
    {
    	// Frees the whole run, waiting for the engine first if the stream has not finished.
    	// Buffers not in processedBuffers and every buffer data are closed, group roots and comp
    	// sub engines are cleared, and most collections are then set to null, so this object is
    	// not prepared for another run afterwards. Throwables raised on the way are logged, and
    	// the remaining steps inside the try are skipped.
    	if (JRLog.isTrace(5))
			JRLog.trace(5, "invoking clearMem(), this communicator is:" + this);
    	
    	if (!streamFinished)
    		waitFinished();
    	this.picNames = null;
    	summaryLoaded = false;
    	if (background != null)
    	{
    		background.clearMem();
    		background=null;
    	}
        try
        {
            if (mainStream != null)
            {
                mainStream.clearMem();
                mainStream = null;
            }
            currentPage = null;
            treeIterater.reset(null, false);
            headerInfos.removeAllElements();
            if (dbBuffers != null)
            {
                for (int i = 0; i < dbBuffers.size(); i++)
                {
                    JDbBufferCursor cursor = (JDbBufferCursor) dbBuffers
                            .elementAt(i);
                    // Cursors recorded as processed are left open for their owner.
                    if(!this.processedBuffers.contains(cursor))
                    {
                        cursor.close();
                    }
                }
                dbBuffers.removeAllElements();
                processedBuffers.removeAllElements();
                dbBuffers = null;
                processedBuffers = null;
            }
            if (bufferDatas != null)
            {
                int size = bufferDatas.size();
                if (size != 0)
                {
                    for (int i = 0; i < size; i++)
                    {
                        ((JDbBufferData) (bufferDatas.elementAt(i))).close();
                    }
                    bufferDatas.removeAllElements();
                }
                bufferDatas = null;
            }
            if (groupLists != null)
            {
                int lsize = groupLists.size();
                if (lsize != 0)
                {
                    for (int idx = 0; idx < lsize; idx++)
                    {
                        Object roots = groupLists.elementAt(idx);
                        if (roots != null)
                        {
                            Vector rs = (Vector) roots;
                            int rsize = rs.size();
                            if (rsize != 0)
                            {
                                for (int ridx = 0; ridx < rsize; ridx++)
                                {
                                    ((Group) rs.elementAt(ridx)).clearMem();
                                }
                                rs.removeAllElements();
                            }
                            roots = null;
                        }
                    }
                    groupLists.removeAllElements();
                }
                groupLists = null;
            }
            if (groupTrees != null)
            {
                int lsize = groupTrees.size();
                if (lsize != 0)
                {
                    for (int idx = 0; idx < lsize; idx++)
                    {
                        ((Group) (groupTrees.elementAt(idx))).clearMem();
                    }
                    groupTrees.removeAllElements();
                }
                groupTrees = null;
            }
            if (engines != null)
            {
                for (int i = 0; i < engines.size(); i++)
                {
                    JReportEngine engine = (JReportEngine) engines.elementAt(i);
                    // Only comp sub engines are cleared here; the main engine and sub-report
                    // engines are not.
                    if ((engine instanceof JSubReportEngine)
                            && ((JSubReportEngine) engine).isCompEngine())
                        engine.clearMem();
                }
                engines.removeAllElements();
                engines = null;
            }

            if (templatesList != null)
            {
                // Each table is emptied in place. The table objects are shared between sub
                // indexes, so every index that reuses them sees them empty.
                for (int i = templatesList.size(); --i >= 0;)
                {
                    Object tld = templatesList.elementAt(i);
                    if (tld instanceof Hashtable)
                    {
                        ((Hashtable) tld).clear();
                    }
                }
                templatesList.removeAllElements();
            }
            if (templateIndexTables != null)
            {
                for (int i = templateIndexTables.size(); --i >= 0;)
                {
                    Object tld = templateIndexTables.elementAt(i);
                    if (tld instanceof Hashtable)
                    {
                        ((Hashtable) tld).clear();
                    }
                }
                templateIndexTables.removeAllElements();
            }
            if (objectCreaters != null)
            {
                Enumeration creators = objectCreaters.elements();
                while (creators.hasMoreElements())
                {
                    creators.nextElement();
                }
                objectCreaters.clear();
            }
            formCreator = null;
            
            pageACL = null;
            
            if (dataSourceListeners != null) dataSourceListeners.clear();
            if (lastTemplateIndexTable != null) lastTemplateIndexTable.clear();
            if (subNameIndex != null) subNameIndex.clear();
            // Clears each linked communicator, which in turn clears its own links.
            clearLink();
            if (dataStreams != null) dataStreams.removeAllElements();
            if (groupLists != null) groupLists.removeAllElements();
            if (dirtyTracking)
            {
                if (dirtyInfoByName != null) dirtyInfoByName.clear();
                if (dirtyPages != null) dirtyPages.clear();
                if (dirtyPageNums != null) dirtyPageNums.removeAllElements();
                dirtyInfoByName = null;
                dirtyPages = null;
                dirtyPageNums = null;
            }
            templatesList = null;
            templateIndexTables = null;
            objectCreaters = null;
            dataSourceListeners = null;
            lastTemplateIndexTable = null;
            subNameIndex = null;
            dataStreams = null;
            groupLists = null;
        }
        catch (Throwable th)
        {
        	if (JRLog.isError(2))
				JRLog.error(2, th);
        }
        if(layoutRunTimeInfo != null)
        {
        	layoutRunTimeInfo.cleanInfo();
        	layoutRunTimeInfo = null;
        }
        layoutFinished = false;
    }
    
    public void closeBufferCursors()
    {
        // Closes every cursor, processed ones included, logging each failure and going on with the
        // rest. dbBuffers is then null.
        if (dbBuffers != null)
        {
            int size = dbBuffers.size();
            for (int i = 0; i < size; i++)
            {
                JDbBufferCursor cursor = (JDbBufferCursor) dbBuffers
                        .elementAt(i);
                try
                {
    
                    cursor.close();
                }
                catch (DSException e)
                {
                    if (JRLog.isError(2))
    					JRLog.error(2, e);
                }
            }
            dbBuffers.removeAllElements();
            dbBuffers = null;
        }
    }


    public void stopSubRptEngines()
    {
        stopAll();
    }

    public void stopLinkRptEngines()
    {
        // Stops the main engine of each linked communicator and also the report set engine behind
        // it.
        if (linkComms != null)
        {
            JCommunicator c = null;
            for (int i = 0; i < linkComms.size(); i++)
            {
                c = (JCommunicator) linkComms.elementAt(i);
                JReportEngine engine = c.getReportEngine(0);
                engine.stop();
                engine.getRptSetEngine().stop();
            }
        }
    }

    public Vector getAllThreadsInLinkEngines()
    {
        // Collects the threads of every linked report set engine into one vector, in link order.
        Vector retThreads = new Vector();
        if (linkComms != null)
        {
            Thread[] threads = null;
            JCommunicator c = null;
            int linksize = linkComms.size();
            for (int i = 0; i < linksize; i++)
            {
                c = (JCommunicator) linkComms.elementAt(i);
                threads = c.getReportEngine(0).getRptSetEngine().getAllThreads();
                int length = threads.length;
                Thread t;
                for (int j = 0; j < length; j++)
                {
                    t = threads[j];
                    retThreads.addElement(t);
                }
            }
        }
        return retThreads;
    }

    /**
     * Set to false by fault; only clearForReusing sets it back to true.
     */
    private boolean success = true;

    public boolean isSuccess()
    {
        return success;
    }

    public void stopAll()
    {
        // Sub engines from index 1 up are stopped; engine 0 is not stopped here. One engine's
        // failure is logged and the rest are still stopped.
        if (engines == null || engines.size() == 0)
        {
        }
        else
        {
            for (int i = 1; i < engines.size(); i++)
            {
                Object engine = engines.elementAt(i);
                try
                {
                    ((JReportEngine) engine).stop();
                }
                catch (Exception e)
                {
                	if(JRLog.isError(2))
						JRLog.error(2, e);
                }
            }
        }
        if (JRLog.isTrace(5))
			JRLog.trace(5, "Record engine stop");
    }

    public void fault()
    {
        fault(null);
    }

    public void fault(Throwable th)
    {
        if (JRLog.isTrace(5))
			JRLog.trace(5, "invoke fault() dealing in JCommunicator, iTotalPage is: " + pageCount);
        
		// Refresh listeners hear about the error first, and only when a Throwable is given. An
		// exception from a listener propagates before any flag is set.
		if (dirtyTracking && refreshListeners != null && th != null)
		{
			Enumeration listeners = refreshListeners.elements();
			while (listeners.hasMoreElements())
			{
				((EngineRefreshListener) listeners.nextElement()).fault(th);
			}
		}
        try
        {
            success = false;
            // Without a stream, readers get a JNullStream so they do not wait for pages that will
            // not come.
            if (mainStream == null)
            {
                mainStream = new JNullStream(this);
                dataStreams.addElement(mainStream);
            }
            else
            {
                // pageCount 1 means no page was handed over, so an empty page 1 is stored before
                // the stream is finished.
                if (pageCount == 1)
                {
                    if (!fastPass)
                        mainStream.addPage(new DSPage(mainStream, 1));
                    else
                        mainStream.addFastPassPage(new DSPage(mainStream, 1));
                }
                mainStream.finish();
            }

            // Appends another header for the current engine's report on each fault.
            registerReportHeader(currentEngine().getReport());
            lastTemplateIndexTable = (Hashtable) templateIndexTables.lastElement();
            int size = engines.size();
            for (int i = 0; i < size; i++)
            {
            }
        }
        catch (Throwable th1)
        {
        }
        // The flags are set under this object's lock, and notifyAll releases every page and stream
        // waiter. Throwables from the steps above were swallowed, so this part still runs after
        // they fail.
        synchronized (this)
        {
            finishFlag = true;
            lastPageMarked = true;
            streamFinished = true;
            notifyAll();
            if (dirtyTracking && finishedListeners != null)
            {
                Enumeration listeners = finishedListeners.elements();
                while (listeners.hasMoreElements())
                {
                    ((FinishedListener) (listeners.nextElement())).finished();
                }
            }
        }
    }

    JTextObjCreater textObjectCreater(JetRptTextObject cloneTemplate)
    {
        return (JTextObjCreater) objectCreaters.get(cloneTemplate);
    }

    public Object getObjectCreater(JRObjectTemplate template)
    {
        return (objectCreaters.get(template));
    }

    public void setObjectCreater(JRObjectTemplate template,
            AbstractCreator creator)
    {
        objectCreaters.put(template, creator);
    }

    /**
     * Gets the currentpage attribute of the JCommunicator object
     * 
     * @return The currentpage value
     */
    public int getCurPageNum()
    {
        // Returns 1 when no page is being filled.
        if (currentPage == null) return 1;
        return currentPage.getPageNum();
    }

    public DSPage getCurPage()
    {
        return currentPage;
    }

    /**
     * Maps each link comparer to the page found for it, or -1 while it has not been found.
     */
    private Hashtable targetComparerIndex = new Hashtable();

    //This one hashes the target comparer index to the 
    //link target indices.
    private Hashtable linkTargets = new Hashtable();
    private boolean filteredFlag;
    
    /**
     * Matches by report set name, report name and view name, ignoring case. An empty report name
     * stands for the testee's current report, and an empty view name for that report's current
     * view.
     */
    private boolean matchesReport(JCommunicator testee, String rptSetName, 
    		String rptName, String revName)
    {
    	boolean matches = false;
    	if (rptSetName.equalsIgnoreCase(
    			testee.getReportEngine(0).getRptSetName()))
		{
			String tempName;
			if (rptName != null && !rptName.equals(""))
			{
				tempName = rptName;
			}
			else
			{
				tempName = testee.getReportEngine(0).getRptSetEngine().
						getReportSet().getCurReportId();
			}
			matches = tempName.equalsIgnoreCase(testee.getReportEngine(0).
					getRptName());
			if (matches)
			{
				if (revName != null && !revName.equals(""))
				{
					matches = revName.equalsIgnoreCase(testee.getReportEngine(0).
							getRptViewName());
				}
				else
				{
					matches = testee.getReportEngine(0).getRptSetEngine().
							getReportSet().getReport(tempName).getCurViewName().
							equalsIgnoreCase(testee.getReportEngine(0).
									getRptViewName());
				}
			}
		}
    	return matches;
    }
    
    private JCommunicator findCommForReport(String ref, boolean filteredFlag)
    {
    	// The first communicator in allComms with the same report decides. If its filtered flag
    	// differs, null is returned without checking later entries.
    	String[] names = JetRptField.parseRptName(ref);
    	String rptSetName = names[0];
    	String rptName = names[1];
    	String revName = names[2];
    	int clen = allComms.size();
    	JCommunicator testee;
    	for (int j = 0; j < clen; j++) 
    	{
    		testee = (JCommunicator)allComms.elementAt(j);
    		if (matchesReport(testee, rptSetName, rptName, revName))
    		{
    			if (testee.isFiltered() == filteredFlag)
    			{
    				return testee;
    			}
    			return null;
    		}
    	}
    	return null; 
    }

    private JCommunicator findRunningComm(String ref, boolean filteredFlag)
    {
    	// Same rule as findCommForReport, applied to the communicators this run started for links.
    	String[] names = JetRptField.parseRptName(ref);
    	String rptSetName = names[0];
    	String rptName = names[1];
    	String revName = names[2];
    	int clen = linkComms.size();
    	JCommunicator testee;
    	for (int j = 0; j < clen; j++) 
    	{
    		testee = (JCommunicator)linkComms.elementAt(j);
    		if (matchesReport(testee, rptSetName, rptName, revName))
    		{
    			if (testee.isFiltered() == filteredFlag)
    			{
    				return testee;
    			}
    			return null;
    		}
    	}
    	return null; 
    }
    
    private JetRptReportSet loadReportSetFor(String fileName) 
    	throws ReadFailureException 
    {
		JReportEngine mainEngine = currentEngine();
        // The report set file is resolved against the current engine's report path; the third
        // argument is true when the engine is not in DHTML mode.
        JetRptReportSet refRptSet = ReportTools.loadReportSet(mainEngine.getRptPath() + 
        		fileName, null, !mainEngine.isDHTML(), mainEngine.getUniverse());
        refRptSet.setUniverse(mainEngine.getUniverse());
        return refRptSet;
    }
    
    private void makeDetailsFillWholePage(JetRptReport refRpt)
    {
		// make every detail panel fill the whole page
		Object obj;
		// Filtered links show each detail panel on a whole page.
		TreeIterater ite = new TreeIterater(refRpt,true);
		while ((obj = ite.next()) != null)
		{
			if(obj instanceof JetRptDetailPanel)
			{
				((JetRptDetailPanel)obj).fillWholePage.set(true);
			}
		}
    }
    
    private JReportEngine createLinkEngine(
    		JetRptReportSet refRptSet, 
			JReportEngine mainEngine, 
			JRObjectTemplate template, 
			JetLink entry,
			Vector columnsToSort,
			String rptName,
			String revName)
    {
        // Empty report or view names fall back to the set's current report and that report's
        // current view.
        JRptSetEngine linkedSetEngine = EngineManager.createLinkedReportEngine(
        		refRptSet, mainEngine, template.getInstName(), 
				entry, columnsToSort, runtimeInfo).
				getRptSetEngine();
        String usedRptName = rptName;
        if (rptName == null || rptName.equals(""))
        {
        	usedRptName = refRptSet.getCurReportId();
        }
        String usedRevName = revName;
        if (revName == null || revName.equals(""))
        {
        	usedRevName = refRptSet.getReport(usedRptName).getCurViewName();
        }
        return linkedSetEngine.getReportViewEngine(usedRptName, usedRevName);    	
    }
    
    // true when the first page of the communicator holds no body
    private boolean hasNoBody(JCommunicator newlyCreated) throws JRStopEngineException
	{
        // getPage(1) blocks until page 1 exists or the linked run finishes. A missing page, or one
        // without children of type 262177, counts as no body.
        DSPage firsPage = newlyCreated.getPage(1);
        if(firsPage==null || firsPage.getChildren()==null) return true;
        Vector children = firsPage.getChildren();
        for (int i = 0; i < children.size();i++)
        {
            JRObjectResult bdres = (JRObjectResult)children.get(i);
            if(bdres.getObjectType()==262177) return false;
        }
        return true;

	}
    
    public int getLinkedReport(
    		JRObjectTemplate template, 
			JRecord record, 
			JReportEngine mainEngine, 
			int[] snap) 
    		throws ReadFailureException, 
			EngingPreinitException, 
			InvalidParameterException, 
			JRStopEngineException
    {
    	return getLinkedReport(template, record, mainEngine, snap, null);
    }
    
    public int getLinkedReport(
					JRObjectTemplate template, 
					JRecord record, 
					JReportEngine mainEngine, 
					int[] snap, 
					Vector vector) 
    		throws ReadFailureException, 
			EngingPreinitException, 
			InvalidParameterException, 
			JRStopEngineException
    {
    	// Resolves a link click to a communicator id that getLinkedComm decodes: -1 for no target,
    	// n for linkComms[n-1], and -n-2 for linkAncestors[n-1]. snap[0] receives the link target
    	// index registered in the target communicator, or -1. A new linked run starts when a
    	// parameter maps to a different column, or the first time a report is linked; later clicks
    	// reuse the running communicator.
    	JetLink entry = RunTimeTools.getLinkProperty(template);
    	String rptName = entry.getReportName();
    	boolean filtered = entry.isFiltered();
    	Vector columnsToSort = RunTimeTools.getLinkTargetComponent(template);
    	List paramLinks = RunTimeTools.getParameterLinks(template);
    	String defTargetCompName = RunTimeTools.getDefaultTargetComponent(template);
    	if (linkReportSets == null) linkReportSets = new Hashtable(5);
    	// Filtered and unfiltered links to one report are cached under different keys, rptName
    	// plus "0" or "1".
    	String filterKey = filtered ? "0" : "1";
    	String[] rptPropName = JetRptField.parseRptName(rptName);
    	String rptSetName = rptPropName[0];
    	String definedRptName = rptPropName[1];
    	String rptViewName = rptPropName[2];
    	// a report can not link to itself
		if (matchesReport(this, rptSetName, definedRptName, rptViewName))
		{
			snap[0] = -1;
			return -1;
		}
		boolean loadedNew = false;
		boolean ancestorLink = false;
		int commIndex = -1;
		boolean paramsDiffer = false;
		Hashtable paramValues = new Hashtable();
		boolean noBody = false;
		JReportEngine linkedEngine = null;
		JetRptReportSet refRptSet = (JetRptReportSet) linkReportSets.get(rptName + filterKey);
		JCommunicator refComm;
		// Not cached yet: reuse the report set of a communicator already showing the report, or
		// load the file.
		if (refRptSet == null)
		{
			refComm = findCommForReport(rptName, filtered);
			if (refComm != null)
			{
				linkedEngine = refComm.getReportEngine(0);
				refRptSet = linkedEngine.getReportSetCenter().getRptSet();
			}
			else
			{
				refRptSet = loadReportSetFor(rptSetName);
				loadedNew = true;
			}
		}
		else
		{
			refComm = findCommForReport(rptName, filtered);
			if (refComm != null)
			{
				linkedEngine = refComm.getReportEngine(0);
			}
			else
			{
				refComm = findRunningComm(rptName, filtered);
				if (refComm != null)
				{
					linkedEngine = refComm.getReportEngine(0);
				}
			}
		}
		JReportEngine curEngine = currentEngine();
		// Any sub-link whose sub column differs from its main column by name, ignoring case, needs
		// a fresh run with values from the clicked record; for example main REGION into sub AREA.
		if (paramLinks != null)
		{
			for (int i = 0; i < paramLinks.size(); i++)
			{
				JetRptSubLink subLink = (JetRptSubLink) paramLinks.get(i);
				if (!subLink.subColumn.get().toUpperCase().equalsIgnoreCase(
						subLink.mainColumn.get().toUpperCase()))
				{
					paramsDiffer = true;
					break;
				}
			}
		}
		if (paramsDiffer)
		{
			// A report set that was not loaded here is also referred to by this new run.
			if (!loadedNew)
			{
				refRptSet.refer();
			}
			JReportEngine newEngine = createLinkEngine(refRptSet, mainEngine,
					template, entry, columnsToSort, definedRptName, rptViewName);
			JetRptReport refRpt = newEngine.getReport();
			newEngine.setParamsForLinkRptView(true);
			if (filtered)
			{
				makeDetailsFillWholePage(refRpt);
			}
			JetRptReport.afterNewTree(refRpt);
			linkReportSets.put(rptName + filterKey, refRptSet);
			if (linkComms == null)
			{
				linkComms = new Vector();
			}
			try
			{
				if (paramLinks != null)
				{
					for (int i = 0; i < paramLinks.size(); i++)
					{
						JetRptSubLink subLink = (JetRptSubLink) paramLinks.get(i);
						String columnName = subLink.subColumn.get().toUpperCase();
						// Values come from the compare vector when given; otherwise from a
						// main-engine parameter or a clone of the record's cell.
						DbValue val = resolveLinkValue(subLink.mainColumn.toString(),
								record, mainEngine, newEngine, columnName, vector);
						if (val != null)
						{
							paramValues.put(columnName, val);
						}
					}
					newEngine.initParamsWithValues(paramValues, curEngine.getLocale());
				}
			}
			catch (Exception e)
			{
				if (JRLog.isError(2))
					JRLog.error(2, e);
			}
			newEngine.setLinkedRpt(true);
			newEngine.communicator = mainEngine.communicator;
			newEngine.start();
			linkComms.addElement(newEngine.getCommunicator());
			refComm = (JCommunicator) newEngine.getCommunicator();
			refComm.setFiltered(filtered);
			// Blocks in 300 ms steps until the linked engine finishes or reports an error, because
			// the body check below reads its first page.
			synchronized (refComm)
			{
				while (!refComm.isEngineFinished() && !newEngine.isError())
				{
					try
					{
						refComm.wait(300L);
					}
					catch (InterruptedException e)
					{
						if (JRLog.isError(2))
							JRLog.error(2, e);
					}
				}
			}
			// The new communicator's 1-based position, or -1 when its first page has no body, in
			// which case it is taken off linkComms again.
			commIndex = hasNoBody(refComm) ? -1 : linkComms.size();
			if (commIndex == -1)
			{
				noBody = true;
				linkComms.removeElement(refComm);
			}
			else
			{
				allComms.addElement(refComm);
			}
			if (newEngine.isError())
			{
				if (JRLog.isError(2))
					JRLog.error(2, "JReportengine.isError() is true!!!");
				snap[0] = -1;
				return -1;
			}
		}
		else if ((JetRptReportSet) linkReportSets.get(rptName + filterKey) == null)
		{
			// First link without differing parameters: a communicator in allComms that already
			// shows the report is reused as an ancestor. Otherwise a linked engine starts with the
			// main engine's parameters, and this method does not wait for it.
			refComm = findCommForReport(rptName, filtered);
			if (refComm != null)
			{
				if (linkAncestors == null)
				{
					linkAncestors = new Vector();
				}
				linkAncestors.addElement(refComm);
				linkReportSets.put(rptName + filterKey, refRptSet);
				ancestorLink = true;
				commIndex = linkAncestors.size();
			}
			else
			{
				if (linkedEngine == null)
				{
					linkedEngine = createLinkEngine(refRptSet, mainEngine,
							template, entry, columnsToSort, definedRptName, rptViewName);
				}
				JetRptReport refRpt = linkedEngine.getReport();
				if (filtered)
				{
					makeDetailsFillWholePage(refRpt);
				}
				JetRptReport.afterNewTree(refRpt);
				linkReportSets.put(rptName + filterKey, refRptSet);
				try
				{
					linkedEngine.initParamsWithDesc(mainEngine.getParameters(),
							curEngine.getLocale());
				}
				catch (Exception e)
				{
					if (JRLog.isError(2))
						JRLog.error(2, e);
				}
				linkedEngine.setLinkedRpt(true);
				linkedEngine.communicator = mainEngine.communicator;
				linkedEngine.start();
				refComm = (JCommunicator) linkedEngine.getCommunicator();
				if (linkComms == null)
				{
					linkComms = new Vector();
				}
				linkComms.addElement(refComm);
				commIndex = linkComms.size();
				if (linkedEngine.isError())
				{
					if (JRLog.isError(2))
						JRLog.error(2, "JReportengine.isError() is true!!!");
					snap[0] = -1;
					return -1;
				}
			}
		}
		else
		{
			ancestorLink = false;
			// Known link: search linkComms first, then linkAncestors; the 1-based position found
			// decides the id. When neither list matches, ancestorLink is true and commIndex is -1,
			// and the encoded result is -1.
			for (int pass = 0; pass < 2; pass++)
			{
				Vector comms = pass == 0 ? linkComms : linkAncestors;
				commIndex = -1;
				if (comms != null)
				{
					for (int j = 0; j < comms.size(); j++)
					{
						refComm = (JCommunicator) comms.elementAt(j);
						if (matchesReport(refComm, rptSetName, definedRptName, rptViewName))
						{
							commIndex = j + 1;
							break;
						}
					}
					if (commIndex != -1)
					{
						break;
					}
				}
				ancestorLink = true;
			}
		}
		snap[0] = -1;
		// With a default target component, comparers are built from its sub-links, using the
		// record or parameters, or taking the vector's comparers in the same order. Without
		// sub-links a single comparer without a column points at the first page the target appears
		// on.
		if (!defTargetCompName.equals(""))
		{
			List rptSubLinks = RunTimeTools.getDefaultTargetComSubLinks(template, defTargetCompName);
			if (rptSubLinks != null)
			{
				Vector retV = new Vector(rptSubLinks.size());
				for (int i = 0; i < rptSubLinks.size(); i++)
				{
					JetRptSubLink subLink = (JetRptSubLink) rptSubLinks.get(i);
					TargetDbValueComparer cv = new TargetDbValueComparer();
					if (vector == null)
					{
						cv.targetInstName = defTargetCompName;
						cv.columnName = subLink.subColumn.get().toUpperCase();
						cv.value = resolveValue(subLink.mainColumn.toString(), record, mainEngine);
						cv.operator = DbValueComparer.getOperatorForName(subLink.operator.toString());
					}
					else
					{
						TargetDbValueComparer vc = (TargetDbValueComparer) vector.get(i);
						cv.targetInstName = defTargetCompName;
						cv.columnName = vc.getColumnName();
						cv.value = vc.getValue();
						cv.operator = vc.operator;
					}
					retV.addElement(cv);
				}
				if (refComm != null && !noBody)
				{
					snap[0] = refComm.addLinkTarget(retV);
				}
			}
			else
			{
				TargetDbValueComparer cv = new TargetDbValueComparer();
				Vector retV = new Vector(1);
				cv.targetInstName = defTargetCompName;
				cv.columnName = null;
				cv.value = null;
				retV.addElement(cv);
				if (refComm != null && !noBody)
				{
					snap[0] = refComm.addLinkTarget(retV);
				}
			}
		}
		// Example: the second linked communicator gives 2, and the first ancestor gives -3.
		return ancestorLink ? -commIndex - 2 : commIndex;
    }
    
    void setFiltered(boolean filtered) {
    	this.filteredFlag = filtered;
    }
    boolean isFiltered() {
    	return filteredFlag;
    }
    
    private boolean linkComm = false;
    protected void setLinkComm(){
        this.linkComm = true;
    }

    private int addLinkTarget(Vector linkTarget)
    {
        // Link indexes are shared with setLinkedInfo and count up from the current size. Only the
        // first comparer is kept, and its cache starts at -1. An empty vector stores the string
        // "null".
        int linkIdx = linkTargets.size();
        try
        {
            TargetDbValueComparer comparer = (TargetDbValueComparer) (linkTarget
                    .firstElement());
            targetComparerIndex.put(comparer, new Integer(-1));
            linkTargets.put(new Integer(linkIdx), comparer);
        }
        catch (NoSuchElementException ne)
        {
            linkTargets.put(new Integer(linkIdx), "null");
        }
        return linkIdx;
    }
    
    public int getLinkedPage(int linkIdx) throws JRStopEngineException
    {
        // -1 means no target and maps to page 1. An unknown index gives -1. A URL or "null" entry
        // fails the cast and gives page 1.
        if (linkIdx == -1) { return 1; }
        try
        {
            TargetDbValueComparer comparer = (TargetDbValueComparer) linkTargets
                    .get(new Integer(linkIdx));
            if (comparer == null) { return -1; }
            return findTargetIndex(comparer).intValue();
        }
        catch (ClassCastException ce)
        {
            return 1;
        }
    }

    public int setLinkedInfo(JetLink linkEntry, JRecord r, JReportEngine e)
    {
        // Builds a URL from prefix, column value and postfix, with "mailto:" in front for link
        // type 3, and stores it under the next link index. Prefix "a?id=", value 42 and an empty
        // postfix give "a?id=42".
        String str = "";
        if (linkEntry.getLinkType() == 3) str = "mailto:";
        String columnName = linkEntry.getColumnName();
        String st;
        if (columnName != null && !columnName.equals(""))
        {
            DbValue val = resolveValue(columnName,r,e);
            String linkValue = val.toString();
            st = str + linkEntry.getURLPrefix() + linkValue
                    + linkEntry.getURLPostfix();
        }
        else
        {
            st = str + linkEntry.getURLPrefix() + linkEntry.getURLPostfix();
        }
        int linkIndex = linkTargets.size();
        linkTargets.put(new Integer(linkIndex), st);
        return linkIndex;
    }

    public String getLinkedInfo(int appMapId)
    {
        return (String) linkTargets.get(new Integer(appMapId));
    }

    long linkReportsEntry = 0L;
    private NLSBundleInfo nlsBundle;
    private JFieldValueNLSManager fieldNLSManager;
    private DirtyFieldInParagraphManager dirtyFieldManager;
    
    public void setLinkReportsEntry(long  fetchTimeStamp)
    {
        this.linkReportsEntry = fetchTimeStamp;
    }
    
    public long getLinkReportsEntry()
    {
        return this.linkReportsEntry;
    }
    
    public String[] getLinkTargets() throws JRStopEngineException
    {
        // Each entry becomes "String:" plus its text or "Integer:" plus its resolved page.
        // Resolving a page may scan a whole buffer.
        int length = linkTargets.size();
        String[] newTargets = new String[length];
        for (int index = 0; index < length; index++)
        {
            Object obj = linkTargets.get(new Integer(index));
            newTargets[index] = (obj instanceof String ? 
            		("String:" + (String) obj) : 
            			("Integer:" + findTargetIndex((TargetDbValueComparer) obj).toString()));
        }
        return newTargets;
    }

    public Vector getLinkAncestors(){
        return linkAncestors;
    }
	public Vector getLinkComms(){
		return linkComms;
	}
    public Communicator getLinkedComm(int commId)
    {
        // Decodes the ids from getLinkedReport: -n-2 gives linkAncestors[n-1], so -3 gives the
        // first ancestor. 0 gives this communicator, and n gives linkComms[n-1].
        if (commId < 0)
        {
            int actualId = -commId - 2 - 1;
            if (actualId >= 0 && linkAncestors !=null)
            {
                return (Communicator) linkAncestors.elementAt(actualId);
            }
            return null;
        }
        commId--; //make it zero indexed
        if (commId == -1) { return this; }
        
        if(linkComms==null){
          return null;
        } 
        return (Communicator) linkComms.elementAt(commId);
    }
    
    private DbValue resolveValue(String baseColumnName, JRecord r, JReportEngine e)
    {
        // A report parameter with the column's name wins over the record's cell. The cell value is
        // cloned.
        ParamDesc pd = e.getParameter(baseColumnName);
        DbValue val; 
        if (pd != null)
            val = pd.getValue();
        else
            val = (DbValue) r.getCell(baseColumnName).clone();
        return val; 
    }

    private DbValue resolveLinkValue(String baseColumnName, JRecord r, JReportEngine e,JReportEngine facadeEngine, String columnName,Vector compVector)
    {
        DbValue val = null;
        DbValue resolvedVal = null; 
        // With a compare vector, the value of the first comparer whose column equals columnName,
        // ignoring case, is used; null when none matches. baseColumnName and the record are then
        // not read.
        if ( compVector!=null )
        {
         Object obj = null;
         String targetColumn = "";
         for (int p=0;p<compVector.size();p++) {
             obj = compVector.get(p);
             TargetDbValueComparer cv = (TargetDbValueComparer) obj;
             targetColumn = cv.getColumnName();
             if ( targetColumn.equalsIgnoreCase(columnName))
             {
                 resolvedVal = cv.getValue();
                 break;
             }
         }
            val = resolvedVal;
        } else
        {
            ParamDesc pd = e.getParameter(baseColumnName);
            if (pd != null)
                val = pd.getValue();
            else
                val = (DbValue) r.getCell(baseColumnName).clone();
        }
         
        return val;
    }
    
    /**
     * @see Communicator
     */
    public Hashtable getParameterBuffer()
    {
        return getReportEngine(0).getParameters();
    }

    /**
     * @see Communicator
     */
    public int getPhysicalTotalPageNum()
    {
        // Adds each linked communicator's total, which includes its own links in turn.
        int re = getPageNum();
        if (linkComms != null)
        {
            for (int i = 0; i < linkComms.size(); i++)
            {
                re += ((Communicator) linkComms.elementAt(i)).getPhysicalTotalPageNum();
            }
        }
        return re;
    }

    public void clearLink()
    {
        // Clears each linked communicator, logging failures, then empties the ancestor list, the
        // report set cache and the link target maps. Entries equal to this communicator, or null,
        // are dropped from allComms, which becomes null once empty.
        if (linkComms != null)
        {
            Communicator comm;
            for (int i = 0; i < linkComms.size(); i++)
            {
                comm = (Communicator) linkComms.elementAt(i);
                try
                {
                    comm.clearMem();
                    comm = null;
                }
                catch (Exception e)
                {
                	if(JRLog.isError(2))
						JRLog.error(2, e);
                }
            }
            linkComms.removeAllElements();
        }
        if( linkAncestors != null)
        {
        	linkAncestors.removeAllElements();
        	linkAncestors = null;
        }
        if (linkReportSets != null)
        {
        	linkReportSets.clear();
        	linkReportSets = null;
        }
        if (allComms != null)
        {
            for (int i = 0; i < allComms.size(); i++)
            {
                JCommunicator replacement = (JCommunicator)allComms.elementAt(i);
                if(replacement == null || replacement == this) 
                	allComms.removeElement(replacement);
            }
            if ( allComms.size() == 0 )allComms = null;
        }
        if (targetComparerIndex != null)
        {
            targetComparerIndex.clear();
        }
        if (linkTargets != null)
        {
            linkTargets.clear();
        }
    }

    /**
     * @see Communicator
     */
    public Locale getLocale()
    {
        return locale;
    }
    
    /**
     * @see Communicator
     */
    public String getEncoding()
    {
        return encoding;
    } 
    
    /**
     * @see Communicator
     */
     public TimeZone getTimeZone()
     {
         return timeZone;
     } 
     
    public void addDirtyInfo(String compIdx)
    {
        // The current page is added to the component's list and the component to the page's list;
        // pairs already present are not added twice.
        int iCurPage = getCurPageNum();
        IntVector elements = (IntVector) dirtyInfoByName.get(compIdx);
        if (elements == null)
        {
            elements = new IntVector();
            elements.addElement(iCurPage);
        }
        else if (elements.indexOf(iCurPage) == -1)
        {
            elements.addElement(iCurPage);
        }
        dirtyInfoByName.put(compIdx, elements);

        Vector idxs = (Vector) dirtyPages.get(iCurPage);
        if (idxs == null)
        {
            idxs = new Vector();
            idxs.addElement(compIdx);
        }
        else if (!idxs.contains(compIdx))
        {
            idxs.addElement(compIdx);
        }
        dirtyPages.put(iCurPage, idxs);
    }

    public boolean chartInDirtyPages(int pageIndex)
    {
        return dirtyPages.containsKey(pageIndex);
    }

    public void removeDirtyInfo(String compIdx) throws JRStopEngineException
    {
        // Takes the component off every page it was marked on. When a page has no dirty component
        // left and is not the page being filled, the page is fetched, which may block, and the
        // refresh listeners are told unless the page itself is still flagged dirty.
        IntVector elements = null;
        Vector idxs = null;
        DSPage prevPage = null;
        elements = (IntVector) dirtyInfoByName.remove(compIdx);
        if (elements != null)
        {
            elements.trimToSize();
            int[] els = elements.getAllElements();
            for (int index = els.length; --index >= 0;)
            {
                int el = els[index];
                idxs = (Vector) dirtyPages.get(el);
                idxs.removeElement(compIdx);
                if (idxs.size() == 0)
                {
                    if (el != getCurPageNum())
                    {
                        prevPage = getPage(el);
                        if (dirtyTracking && refreshListeners != null
								&& !prevPage.isDirty() )
						{
							Enumeration listeners = refreshListeners.elements();
							while (listeners.hasMoreElements()) {
								((EngineRefreshListener) listeners.nextElement())
										.refresh(el);
							}
						}
                    }
                    // The page entry is dropped even when no refresh was sent.
                    dirtyPages.remove(el);

                }
            }
        }
    }

    /**
     * @see Communicator
     */
    public DSTOC getDSTOC()
    {
        return dstoc;
    }

    public void setDSTOC(DSTOC toc)
    {
        this.dstoc = toc;
    }

    public void setAdHoc(boolean adHoc)
    {
        this.adHoc = adHoc;
    }

    public int getSubCount()
    {
        return subCount;
    }

	public int getNumberOfPages() {
		return getPhysicalTotalPageNum();
	}

	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException {
		// The page index is 0-based across this report followed by each linked communicator in
		// order. With 5 own pages and a first link of 3 pages, index 6 is page 2 of that link.
		PageFormat pf = new PageFormat();
		if (pageIndex < getPhysicalTotalPageNum()) {
			Paper paper = new Paper();

			DataStream ds = null;

			int pageNum = getPageNum();
			if (pageIndex < pageNum) {
				try
				{
					ds = (DataStream) this.getPage(pageIndex + 1).getDataStream();
				}
				catch (JRStopEngineException e)
				{
					throw new IndexOutOfBoundsException("The task has been cancelled.");
				}
			} else {
				if (linkComms != null) {
					int pageCount = pageNum;
					for (int i = 0; i < linkComms.size(); i ++) {
						Communicator comm = (Communicator)(linkComms.elementAt(i));
						if (pageIndex - pageCount < comm.getPageNum()) {
							try
							{
								ds = (DataStream) comm.
								getPage(pageIndex + 1 - pageCount).getDataStream();
							}
							catch (JRStopEngineException e)
							{
								throw new IndexOutOfBoundsException("The task has been cancelled.");
							}
							break;
						}
						pageCount += comm.getPageNum();
					}
				}
			}

			Rectangle paperArea = ds.getPageArea();
			Rectangle imageArea = ds.getPrintableArea();
			int orientation = PageFormat.PORTRAIT;

			// Paper and printable areas are stored in report units and converted at the
			// communicator's resolution.
			paper.setSize(Unit.convertUnitToPixel(paperArea.width, resolution),
					Unit.convertUnitToPixel(paperArea.height, resolution));
			paper.setImageableArea(Unit.convertUnitToPixel(
					imageArea.x, resolution), Unit.convertUnitToPixel(
					imageArea.y, resolution), Unit.convertUnitToPixel(
					imageArea.width, resolution), Unit.convertUnitToPixel(
					imageArea.height, resolution));
			// A page wider than it is tall is landscape; on Mac OS running on PowerPC it is
			// reverse landscape.
			if (paperArea.width > paperArea.height) {
				if (System.getProperty("os.name").toLowerCase().equals("mac os")
					&& System.getProperty("os.arch").toLowerCase().equals("powerpc"))
					orientation = PageFormat.REVERSE_LANDSCAPE;
				else
					orientation = PageFormat.LANDSCAPE;
			}
			pf.setPaper(paper);
			pf.setOrientation(orientation);
		} else {
			throw new IndexOutOfBoundsException();
		}
		return pf;
	}

	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		DSPage page = null;

		// Same 0-based mapping as getPageFormat: own pages first, then the pages of each linked
		// communicator.
		int pageNum = getPageNum();
		if (pageIndex < pageNum) {
			try
			{
				page = this.getPage(pageIndex +1);
			} catch (JRStopEngineException e)
			{
				throw new IndexOutOfBoundsException("The task has been cancelled");
			}
		} else {
			if (linkComms != null) {
				int pageCount = pageNum;
				for (int i = 0; i < linkComms.size(); i ++) {
					Communicator comm = (Communicator)(linkComms.elementAt(i));
					if (pageIndex - pageCount < comm.getPageNum()) {
						try
						{
							page = comm.getPage(pageIndex + 1 - pageCount);
						}
						catch (JRStopEngineException e)
						{
							throw new IndexOutOfBoundsException("The task has been cancelled");
						}
						break;
					}
					pageCount += comm.getPageNum();
				}
			}
		}
		page.setLastPage(pageIndex + 1 > getPhysicalTotalPageNum());
		return page;
	}
	
	public Hashtable getparams()
	{
		return this.getReportEngine(0).getParameters();
	}
	
	public Hashtable getparamsSting()
	{
		// Keys are upper-cased. Multiple values are joined with no separator, so "a" and "b" give
		// "ab". A single value's meaning is upper-cased too. Returns null when there are no
		// parameters.
		Hashtable params = getparams();
		if(params == null || params.size() == 0)
		{
			return null;
		}
		else
		{
			Hashtable resultTemp = new Hashtable();
			Enumeration e = params.keys();
			Object key = null;
			ParamDesc pd = null;
			while(e.hasMoreElements())
			{
				key = e.nextElement();
				pd =(ParamDesc) params.get(key);
				if(pd.isMultipleValue())
				{
					String[] vstr = pd.getMultiStrValue();
					StringBuffer bf = new StringBuffer();
					for(int i = 0; i < vstr.length; i++)
					{
						bf.append(vstr[i]);
					}
					resultTemp.put(((String)key).toUpperCase(), bf.toString());
				}
				else
				{
					resultTemp.put(((String)key).toUpperCase(),((ParamDesc)(params.get(key))).getValueMeaning().toUpperCase());
				}
			}
			return resultTemp;
		}
	}
    
    public Vector getReports()
    {
    	Vector reports = new Vector();
    	// The vector is built fresh; entries that are not JReportEngine are skipped.
    	for (int i = 0; i < engines.size(); i++) 
    	{
    		Object obj = engines.elementAt(i);
    		if(obj instanceof JReportEngine)
    		{
    			reports.addElement(((JReportEngine) obj).getReport());
    		}
    	}
    	return reports;
    }
    
	private Hashtable linkReportSets;
	private Vector linkComms;
	private Vector linkAncestors;
	
    public Hashtable getSubReports()
    {
        return this.subReports;
    }
    
    public void setSubReports(Hashtable subReports)
    {
        this.subReports = subReports;
    }

    //Get the paralel info
    public boolean isMain(int subIdx)
    {
        // Sub index 0 is main. When the first parallel group starts at buffer 0, each of its
        // branches is main too: with parallelPos[0] 0 and parallelLength[0] 3, indexes 0 to 2 are
        // main.
        if(subIdx == 0)
        {
            return true;
        }
        if(parallelPos[0] == 0 && subIdx < parallelLength[0])
        {
            return true;
        }
        return false;
    }
    /**
     * @return
     */
    public int getParallelBufSize()
    {
        return parallelBufSize;
    }

    /**
     * @return
     */
    public int[] getParallelLength()
    {
        return parallelLength;
    }

    /**
     * @return
     */
    public int[] getParallelPos()
    {
        return parallelPos;
    }
    
    public Vector getAllLinkReports(){
    	// Lists the report sets cached for links; the list is empty once clearLink has run.
    	Vector retVal = new Vector();
    	if(linkReportSets != null){
    		for(Enumeration rptSet = linkReportSets.elements();
    		rptSet.hasMoreElements();){
    			retVal.addElement(rptSet.nextElement());
    		}
    	}
    	return retVal;
    }

    private JDbBufferWriteAbleCursor createWriteCursor(RecordModelInfo info,
            JDbBufferCursor cursor)
    {
        // The new buffer data is recorded in bufferDatas so cleanup closes it. A DSException is
        // logged and null is returned. The cursor argument is not read.
        JDbBufferWriteAbleCursor wcursor = null;
        try
        {
            JDbBufferData data = new DbBufferDataFactory().createDbBufferData(
                    info, 10L, 4L);
            bufferDatas.add(data);
            wcursor = data.createWriteAbleCursor();
        }
        catch (DSException e)
        {
            if (JRLog.isError(2))
            	JRLog.error(2, e);
        }

        return wcursor;
    }

	public void addItemInRecMap(String id, Object obj) {
		if (!recordsById.containsKey(id))
			recordsById.put(id, obj);
    }

	public Object getRecord(String id) {
		return recordsById.get(id);
    }
	public JRecord getRecord(DSDBField dbField) {
		// A field without its own record takes the record of the nearest ancestor that does not
		// inherit data, or of the first container of type 262177. The loop leaves only through a
		// return, so a field without a record needs such an ancestor.
		JRecord record = dbField.getRecord();
		if (record == null) {
			DSContainer container = (DSContainer)dbField.getParent();
			while (true) {
				if (container instanceof DSParagraph || container instanceof DSTextBox
						|| container instanceof DSTabular || container instanceof DSTabularCell) {
					container.getTemplate();
					if (!((Boolean) ((container.getPropertyByName("dataInherit"))
							.getObject())).booleanValue()) {
						if (container instanceof DSParagraph) {
							return (JRecord) getRecord(((DSParagraph) container).getRecID());
						} else if (container instanceof DSTextBox) {
							return (JRecord) getRecord(((DSTextBox) container).getRecID());
						} else if (container instanceof DSTabular) {
							return (JRecord) getRecord(((DSTabular) container).getRecID());
						} else if (container instanceof DSTabularCell) {
							return (JRecord) getRecord(((DSTabularCell) container).getRecID());
						}
					}
				} else if (container.getObjectType() == 262177) {
					return (JRecord) getRecord(((DSBody) container).getRecID());
				}
				container = (DSContainer) container.getParent();
			}
		} else {
			return record;
		}
	}
	
	public void addGroupTree(Group root) {
		// Null roots are ignored.
		if (null != root) {
			this.groupTrees.addElement(root);
		}
	}
	
    /**
     * for onDemand
     */
	public DSPage getOnDemandPage(int pageKey) throws JRStopEngineException
	{
		// -1 asks for the last page; any other key must be 1 or more. Waits for the main stream
		// and throws if the run finished without one, so the wait does not last forever. Then it
		// tries to read the page, and each time it fails it either takes the last page of a
		// finished run or has the stream engine run ahead, and tries again.
		if(pageKey < 1 && pageKey != -1)
		{
			JRLog.error(2, "illegal parameter of page number, page number must be -1, or. >0! " +
					" throw stopException to interrupt this getting page flow!");
            throw (new JRStopEngineException());
		}
		synchronized (streamLock)
		{
			while (mainStream == null && !stopping)
			{
				if (streamFinished && mainStream == null)
				{
					JRLog.error(2, "StreamEngine is finished, but dataStream is still null, please check " +
							"involved logic: exists logic error, or dataStream is clear in advance by clearMem()! " +
							"for avoid dead waiting in here, throw stopException to interrupt this getting page flow!");
		            throw (new JRStopEngineException());					
				}
				try
				{
					streamLock.wait(300L);
				}
				catch (InterruptedException e)
				{
					if (JRLog.isError(2))
						JRLog.error(2, e);
				}
			}
		}
		if (stopping && (pageCount <= pageKey)) { throw (new JRStopEngineException()); }
		
		DSPage mem = null;
		do
		{
			if(pageKey != -1){
				try
				{
					mem = mainStream.getPage(pageKey);
				}
				catch (IOException e)
				{
					// A read failure for a page before the current one fails the run and yields an
					// empty page. A later page is left for the stream engine to produce.
					if(pageKey < this.currentPage.getPageNum()){
						this.fault(e);						
						mem = new DSPage(mainStream, pageKey);
					}
				}
			}
			if(mem == null)
			{
				if(streamFinished)
				{
					mem = this.getPage(this.getPageNum());
				}
				else
				{
					// For -1 no read is tried, so this repeats until the run finishes and the last
					// finished page is returned.
					background.runToPage(pageKey);
				}
			}
		}while(mem == null);
		return mem;
	}
	
	public DSPage getOnDemandLastPage() throws JRStopEngineException
	{
		DSPage mem = null;
		// -1 makes the on-demand lookup return the last finished page once the run is over.
		mem = getOnDemandPage(-1);
		return mem;
	}

	public void setStreamEngine(StreamEngine streamEngine)
	{
		this.background = streamEngine;
	}
	
	public StreamEngine getStreamEngine()
	{
		return background;
	}
	
	public Vector getSubEngines()
	{
		return engines;
	}
	
	public boolean isBeStopping()
	{
		return stopping;
	}
	
	public void setBeStopping(boolean stopFlag)
	{
		stopping = stopFlag;
	}
	
	public void setFieldNLSManager(JFieldValueNLSManager manager)
	{
		fieldNLSManager = manager;
	}
	
	public JFieldValueNLSManager getFieldNLSManager()
	{
		return fieldNLSManager;
	}

	public boolean isFinish()
	{
		return this.streamFinished;
	}
	
	public void setFinish(boolean finish)
	{
		this.streamFinished = finish;
	}
	
    /**
     * Whether the page has been marked dirty.
     * 
     * @param pageNum
     * @return
     */
    private boolean isDirtyPage(int pageNum)
    {
        // A page counts as dirty if it was flagged when broken, or if any component on it is still
        // marked.
        if(dirtyPageNums.contains(pageNum)||dirtyPages.containsKey(pageNum))
        {
            return true;
        }
        return false;
    }
    
    public Vector getErrSubReport()
    {
    	return errSubReports;
    }
    
    public void setErrSubReport(Vector eSubReports)
    {
    	errSubReports = eSubReports;
    }
    
    public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager()
    {
    	return this.dirtyFieldManager;
    }
    
    public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager)
    {
    	dirtyFieldManager = manager;
    }
    
    /**
     * The page key most recently requested through getPage or getFastPassPage, reported by
     * getExportEngineInfo.
     */
    private int exportPageNumber = 0;
    
    public void getExportEngineInfo(ExportEngineInfo exportInfo)
    {
    	exportInfo.setExportPageNumber(this.exportPageNumber);
    }
    private RuntimeInfo runtimeInfo = null;
    public void setRuntimeInfo(RuntimeInfo info)
    {
    	// The info is also passed to every linked engine created later, and its layout type and
    	// precision are copied now.
    	runtimeInfo = info;
    	copyLayoutSettings(info);
    }
    
    private void copyLayoutSettings(RuntimeInfo info)
    {
    	this.layoutRunTimeInfo.setLayoutType(info.getLayoutType());
    	this.layoutRunTimeInfo.setHighPrecision(info.isHighPrecision());    	
    }
    
    public synchronized void prepareForReusing(){
    		// Needed after clearForReusing, which sets finder to null.
    		finder = new CommFinder();
    		treeIterater.reset(null, false);
    		
    }
    public Vector getBuffersFromDataEngine(){
    	return this.processedBuffers;
    }
    public synchronized void clearForReusing()
    {
    	// Resets this object for another run while keeping its collections, which are emptied
    	// rather than set to null, unlike clearMem. Counters, flags and parallel arrays return to
    	// their initial values. Unprocessed cursors and all buffer data are closed, and the stream
    	// engine is released. prepareForReusing must follow before searching.
    	if (JRLog.isTrace(5))
			JRLog.trace(5, "invoking clearForReusing(), this communicator is:" + this);
    	
		this.summaryLoaded = false;
    	if(this.mainStream != null)
    	{
    		this.mainStream.clearMem();
    		this.mainStream = null;
    	}    	
    	this.picNames = null;
    	this.currentPage = null;
    	this.dataStreams.removeAllElements();
    	this.engines.removeAllElements();
    	this.groupLists.removeAllElements();
    	this.errSubReports.removeAllElements();
    	this.subCount = 0;
    	this.dirtyInfoByName.clear();
    	this.dirtyPages.clear();
    	this.dirtyPageNums.removeAllElements();
    	this.clearLink();
    	
    	this.objectCreaters.clear();
    	this.formCreator = null;
    	this.recordsById.clear();
    	this.groupTrees.removeAllElements();
    	this.linkedTplIndex.clear();
    	this.originalRecords.clear();
    	this.refBufferIndexMap.clear();
    	this.pageIndexByRecord.clear();
    	this.pageIndexByName.clear();
    	this.headerInfos.removeAllElements();
    	this.templatesList.clear();
    	this.templateIndexTables.removeAllElements();
    	this.subNameIndex.clear();
    	if (this.lastTemplateIndexTable != null) this.lastTemplateIndexTable.clear();
    	
    	//close any buffers that the communicator is processing
        int size = this.dbBuffers.size();
        // Each cursor is closed separately, so one failure is logged and the rest are still
        // closed.
        for (int i = 0; i < size; i++)
        {
            JDbBufferCursor cursor = (JDbBufferCursor) this.dbBuffers
                    .elementAt(i);
            try
            {
				if(!this.processedBuffers.contains(cursor))
				{
                    cursor.close();
				}
            }
            catch (DSException e)
            {
            	if (JRLog.isError(2))
                    JRLog.error(2,e);
            }
        }
        this.dbBuffers.removeAllElements();
        this.processedBuffers.removeAllElements();
        //close any buffer data that the communicator created
        size = this.bufferDatas.size();
        for(int i=0;i<size;i++)
        {
        	JDbBufferData data = (JDbBufferData)this.bufferDatas.elementAt(i);
        	try 
        	{
				data.close();
        	}
        	catch (DSException e) 
        	{
        		if (JRLog.isError(2))			
        			JRLog.error(2,e);        		
			}
        }
        this.bufferDatas.removeAllElements();
        
        this.pageCount = 1;
        this.nextPageIndex = 1;
        this.finishFlag = false;
        this.allAdded = false;
        this.lastPageMarked = false;
        this.streamFinished = false;
        this.success = true;
        this.stopping = false;
    	this.parallelBufSize = 0;
    	this.parallelLength = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    	this.parallelPos = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    	this.cacheSection = false;
    	this.exportPageNumber = 0;    	
    	this.dstoc = null;
    	this.dirtyFieldManager = null;
    	this.finder = null;

    	this.treeIterater.reset(null, false);
    	this.pageACL = null;
    	
        if (background != null)
        {
        	background.clearMem();
        	background=null;
        }
    	this.fromLc = false;
    	this.withPage = false;
    	if(layoutRunTimeInfo != null)
    		this.layoutRunTimeInfo.cleanInfo();
    	layoutFinished = false;
    }
    
    public boolean isHighPrecision()
    {
    	return layoutRunTimeInfo.isHighPrecision();
    }
    
    public NLSBundleInfo getNlsBundle()
    {
    	return this.nlsBundle;
    }

    public void setNlsBundle(NLSBundleInfo bundle)
    {
    	this.nlsBundle = bundle;
    }    
	/**
	 * Counts registered jobs. Job key k addresses totalPages[k-1].
	 */
	private volatile int registeredCount = 0;

	private IntVector totalPages = new IntVector();

	public int registIndex() {
		// A -1 placeholder is added for the job, meaning its page total is unknown until
		// putTPageNumber stores one.
		totalPages.addElement(-1);
		return ++registeredCount;
	}

	public void putTPageNumber(int totalPage, int idx) {
		// idx is the 1-based key returned by registIndex.
		totalPages.setElementAt(totalPage, idx - 1);
	}
	
   /**
    * Returns the total page number registered for the job key, or the
    * negated job key when none is known.
    */
	public int getTotalPageNumber(int jobKey)
	{
		// With two keys registered and key 2 still at -1, the result is -2; key 5 gives -5.
		if(jobKey < 1 || jobKey > totalPages.size())
			return -jobKey; //-ve reference
		else
		{
			int number = totalPages.elementAt(jobKey - 1); //get the page number first
			return (number<0) ? -jobKey : number;
		}
	}

	//Getter and Setter methods
	public int getFromEncoding()
	{
		return this.fromEncoding;
	}
	public int getToEncoding()
	{
		return this.toEncoding;
	}
	
	public void setFromEncoding(int encoding)
	{
		this.fromEncoding = encoding;
	}
	public void setToEncoding(int encoding)
	{
		this.toEncoding = encoding;
	}
	
	private int fromEncoding = -1;
	private int toEncoding = -1;
	
	public void storeTotalRecords(int defTotalRows, boolean isDiffDbUsed,int queryID)
	{
		// The key is the row count followed by T or F, for example 500 and true give "500T". A
		// later call with the same key replaces the query id.
		StringBuffer sb = new StringBuffer();
		
		sb.append(defTotalRows);
		if (isDiffDbUsed){
			sb.append("T");
		} else{
			sb.append("F");
		}
		String key = sb.toString();
		
		if (this.totalRecordsMap == null){
			this.totalRecordsMap = new Hashtable();
			totalRecordsMap.put(key,new Integer(queryID));
		}
		else{
			totalRecordsMap.put(key,new Integer(queryID));
		}
	}
	
	public int getTotalRecordsOfQuery(int defTotalRows,boolean isDiffDbUsed)
	{
		// 0 when nothing was ever stored, -1 when this key is missing.
		if (this.totalRecordsMap == null) return 0;
		StringBuffer sb = new StringBuffer();
		
		sb.append(defTotalRows);
		if (isDiffDbUsed)
		{
			sb.append("T");
		}
		else
		{
			sb.append("F");
		}
		String key = sb.toString();
		int totalRows = -1;
		if (totalRecordsMap.get(key)!= null)
		{
			totalRows = ((Integer)totalRecordsMap.get(key)).intValue();
		}
		return totalRows;
	}
	
	public boolean totalRecordsNull(){
		return totalRecordsMap == null;
	}
	
	private Hashtable fldSummaries = null;
	private boolean summaryLoaded = false;
	
	public Hashtable getFldSummaryInfo(int subIdx, int secId)
	{
		// Summaries are built on first use. The key is the owning sub index, then "_", then the
		// template index: sub 4 owned by engine 1 with template 7 looks up "1_7".
		if(!summaryLoaded)
		{
			buildSummaries();
		}
		if(fldSummaries == null) return null;

		int newIdx = mappedSubIndex(subIdx);

		return (Hashtable)fldSummaries.get(new Integer(newIdx).toString() 
				+ "_" + new Integer(secId).toString());
	}
	
	public Hashtable getFldSummaryInfoTable()
	{
		if (!summaryLoaded)
		{
			buildSummaries();
		}
		return this.fldSummaries;
	}
	
	private void buildSummaries()
	{
		// Comp sub engines are skipped. Each other engine's summaries are keyed by its position
		// and by the template indexes of its own template table.
		int size = engines.size();
		Hashtable fldInfo;
		Hashtable chartInfo;
		Hashtable tplKeyTable;
		JReportEngine engine;
		for(int i = 0; i < size; i++)
		{
			engine = (JReportEngine)engines.elementAt(i);
			if (engine instanceof JSubReportEngine
					&& ((JSubReportEngine)engine).isCompEngine()) {
				continue;
			}
			fldInfo = engine.getFldSummaryInfo();
			chartInfo = engine.getChartSummaryInfo();
			// The template index comes from templateIndexTables at the engine's position, so
			// engines and templateIndexTables must stay aligned.
			tplKeyTable = (Hashtable)(templateIndexTables.elementAt(i));
			Enumeration e = fldInfo.keys();
			while(e.hasMoreElements())
			{
				Object tpl = e.nextElement();
				Short key = (Short)(tplKeyTable.get(tpl));
				if(fldSummaries == null)
				{
					fldSummaries = new Hashtable();
				}
				// The table is created only when some engine has a field summary, so the getters
				// can return null.
				fldSummaries.put(new Integer(i).toString() + "_" + key.toString(),fldInfo.get(tpl));
			}
			e = chartInfo.keys(); //now we get the chartSummary
			while(e.hasMoreElements())
			{
				Object tpl = e.nextElement();
				Short key = (Short)(tplKeyTable.get(tpl));
				if(chartSummaries == null)
				{
					chartSummaries = new Hashtable();
				}
				chartSummaries.put(new Integer(i).toString() + "_" + key.toString(),chartInfo.get(tpl));
			}
		}
		summaryLoaded = true;
	}
	
	/**
	 * Sub indexes not in templateOwnerIndex map to themselves.
	 */
	private int mappedSubIndex(int subIdx)
	{
		int newIdx = subIdx;
		Object tmp = null;
		if(null != templateOwnerIndex) 
		{
			tmp = templateOwnerIndex.get(new Short((short)subIdx));
		}
		if(tmp != null)
		{
			// Example: when section sub index 4 is owned by engine 1, index 4 reads as 1.
			short index = ((Short)tmp).shortValue();
			newIdx  = (int)index;
		}
		return newIdx;
	}
	
	public boolean isCacheZip()
	{
		return cacheZip;
	}
	
	public void setCacheZip(boolean cacheZip)
	{
		this.cacheZip = cacheZip;
	}
	
	private Hashtable chartSummaries = null;
	private PageACL pageACL;

	public Hashtable getChartSummaryInfo(int subIdx, int secId)
	{
		if(!summaryLoaded)
		{
			buildSummaries();			
		}
		if(chartSummaries == null)
			return null;

		int newIdx = mappedSubIndex(subIdx);

		return (Hashtable)chartSummaries.get(new Integer(newIdx).toString() + "_" + new Integer(secId).toString());
	}
	
	public Hashtable getAntithesesTable()
	{
		return templateOwnerIndex;
	}
	
	public Hashtable getChartSummaryInfoTable()
	{
		if (!summaryLoaded)
		{
			buildSummaries();
		}
		return this.chartSummaries;
	}

	public FormCreator getFormCreator()
	{
		if(null == formCreator)
		{
			formCreator = new FormCreator();
		}
		return formCreator;
	}

	public void makeChartStringValue(DSChartDataset dataset){
		// Fills the x and z values of a dataset the same way as the x-group part of
		// makeChartDataset, but without waiting for the engine to finish. Nothing is added when
		// xGroup is false.
		Group leaf = (Group)((LeafGroupList)dataset.groupList).getLeafGroups().elementAt(dataset.leafIndex);
		int branch = leaf.getBranchIdx();
		int levels = 0;
		Group weight = leaf;
		while(weight.getParent() != null)
		{
			levels++;
			weight = weight.getParent();
		}
		weight = leaf;
		levels = levels - dataset.groupLevel;
		for(int i = 0; i < levels; i++)
		{
			weight = weight.getParent();
		}
			int lastPosition = dataset.recordIndex;
			if(dataset.isFooter())
			{
				if(branch != -1)
				{
					lastPosition = lastPosition - weight.sizeOfRecords(branch) + 1;
				}
				else
				{
					lastPosition = lastPosition - weight.sizeOfRecords() + 1;
				}
			}
			if(dataset.xGroup){
                Vector subs = weight.getAvailSubgroups();
                dataset.addXRecord(lastPosition); 
                int curPos = lastPosition;
                int ssCount = (subs == null ? 0 : subs.size());
			    int notAbField =0;
			    for(int i = 0; i < ssCount; i++)
	    		{
			        Group sub = (Group)(subs.elementAt(i));
			        if(branch != -1)
			        {
                        sub = sub.get(branch);
			            if(!((ParaGroupModel) (sub.getGroupModel())).isChildBranch(branch))
			            {
			            	notAbField++;
			            	continue;
			            }
			        }
                    if(dataset.xGroupIndex == -1) 
                        	dataset.xGroupIndex = sub.getGroupModel().getGroupIndex();
                    dataset.addXValue(sub.getGroupName());
			        dataset.addXGroupValue(sub.getGroupValue());
			        int recs = (branch != -1 ? sub.sizeOfRecords(branch) : sub.sizeOfRecords());
	    		    if(dataset.b3D)
	    		    {
	    		    	if(dataset.zGroup){
                            Vector zsubs = sub.getAvailSubgroups();
                            int zssCount = (zsubs == null ? 0 : zsubs.size());
                            dataset.addZRecord(i - notAbField, curPos - 1);
                            for(int j = 0; j < zssCount - 1; j++)
                            {
                                Group zsub = (Group)(zsubs.elementAt(j));
                                if(branch != -1)
                                {
                                    zsub = zsub.get(branch);
                                }
                                dataset.addZValue(i - notAbField, zsub.getGroupName(), zsub.getGroupValue());
                                if(branch != -1)
                                {
                                    dataset.addZRecord(i - notAbField, zsub.sizeOfRecords(branch));
                                }
                                else
                                {
                                    dataset.addZRecord(i - notAbField, zsub.sizeOfRecords());
                                }
                            }
                            Group zsub = (zsubs == null ? sub : (Group)zsubs.lastElement());
                            if(branch != -1)
                            {
                                zsub = zsub.get(branch);
                            }
                            if(dataset.zGroupIndex == -1)
                                dataset.zGroupIndex = zsub.getGroupModel().getGroupIndex();
                            dataset.addZValue(i - notAbField, zsub.getGroupName(), zsub.getGroupValue());
			    		} else {
			   		      	dataset.addZRecord(i - notAbField, curPos - 1);			   		    
			   		      	dataset.addZRecord(i - notAbField, recs);
			    		}
	    		    }
	    		    curPos += recs;
	    		    if(i != ssCount - 1) dataset.addXRecord(recs);
	    		}
		}
	}
	
	/**
     * Gets the vector of all allocated communicators.
     */
    public Vector getVAllocatedComms(){
    	return allComms;
    }
	public void setPageACL(PageACL acl)
	{
		this.pageACL = acl;
	}

	public PageACL getPageACL()
	{
		return this.pageACL;
	}
	
	public List getListRunTimeInfo(int subIdx, String propID)
	{
		// Delegates to the engine at the sub index, which must exist.
		return ((JReportEngine)engines.get(subIdx)).getCurrValue(propID);
	}
	private IntVector dirtyPageList = new IntVector(0);

	/**
	 * For each filter key, the containers reported through registerIterateInfo or
	 * registerPosterityOverInfo. isIterateLastTime checks filter targets against these lists.
	 */
	private Hashtable iteratedContainers = new Hashtable();
	
	/**
	 * For each sub index, the components that filter controls of that engine apply to;
	 * preDealFilterControl fills it.
	 */
	private Hashtable filterTargets = new Hashtable();
	
	public void registerIterateInfo(JReportEngine subEngine, JRObjectTemplate container, boolean needRegist){
		// Only containers listed among the filter targets of the engine's key are recorded.
		if(!needRegist){
			return;
		}
		
		short key = engineKey(subEngine);
		Short sKey = new Short(key);
		if(!containsTemplate(sKey, container)){
			return;
		}
		
		if(iteratedContainers.containsKey(sKey)){
			((ArrayList)iteratedContainers.get(sKey)).add(container);
		} else {
			ArrayList templates = new ArrayList();
			templates.add(container);
			iteratedContainers.put(sKey, templates);
		}
	}
	private short engineKey(JReportEngine subEngine) {
		// Climbs from a sub engine to its main engines until one whose position has filter targets
		// is found; key 0 when the chain ends at an engine that is not a sub engine.
		JReportEngine engine =  subEngine;
		
		while(true){
			short index = (short)engines.indexOf(engine);
			Short key = new Short(index);
			if(filterTargets.containsKey(key)){
				return index;
			} else if (engine instanceof JSubReportEngine){
				engine = ((JSubReportEngine)engine).getMainEngine();
			} else {
				return 0;
			}
		}	
	}
    private boolean containsTemplate(Short key, JRObjectTemplate container){
    	
    	if(((ArrayList)filterTargets.get(key)).contains(container)){
    		return true;
    	}
    	return false;
    }

	public Hashtable getContainers(JReportEngine engine, JetRptDataContainer secObj)
	{
		//get the sub of main engine or link engine
		short key = engineKey(engine);
		Short sKey = new Short(key);
		return collectContainers(sKey, secObj);
	}
	
	//collect the containers including subReports according to given objects
	private Hashtable collectContainers(Short subKey, JetRptObject parentObj){
		// For the engine's key, only targets lying under parentObj are taken. Each sub-report
		// under it contributes its whole target list, and so does every sub-report nested inside
		// it.
		Hashtable containers = new Hashtable();
		//check parent object is in filter values
		if(filterTargets.containsKey(subKey)){
			containers.put(subKey, this.filterObjects((ArrayList)filterTargets.get(subKey), parentObj));
		}
		
		ArrayList list = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(parentObj, JetRptSubReport.class, list);
		collectSubReports(list, containers);
		return containers;
	}
	private void collectSubReports(List subVector, Hashtable containers){
		int count = subVector.size();
		for(int i = 0; i < count; i ++){
			JetRptSubReport subReport = (JetRptSubReport)subVector.get(i);
			int index = subIndex(subReport.runTimeInstName.get());
			if(-1 != index){
				collectNested(subReport, new Short((short)index), containers);
			}
		}
	}
	//if sub report has filter, add to containers and get nested sub reports
	private void collectNested(JetRptSubReport subReport, Short index, Hashtable containers){
		// The sub-report's target list is taken whole, then its own sub-reports are searched.
		JetRptReport sub = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(subReport);
		if(filterTargets.containsKey(index)){
			containers.put(index, (ArrayList)filterTargets.get(index));
		}
		collectSubReports(ObjectLogicFactory.getReportLogic().getAllSubReport(sub), containers);
	}
	
	private ArrayList filterObjects(ArrayList components, JetRptObject obj){
		// Keeps targets that are descendants of obj and are charts, cross tabs, tables, maps or
		// section objects, grouped in that class order.
		ArrayList selected = new ArrayList();
		if(0 == components.size()){
			return selected;
		}
		this.addObjectsOfClass(selected, components, obj, JetRptChartPlatform.class);
		this.addObjectsOfClass(selected, components, obj, JetRptCTCrossTab.class);
		this.addObjectsOfClass(selected, components, obj, JetRptNewTable.class);
		this.addObjectsOfClass(selected, components, obj, JetRptMap.class);
		this.addObjectsOfClass(selected, components, obj, JetRptSectionObject.class);
		return selected;
	}
	
	//add objects identical for selected
	private void addObjectsOfClass(ArrayList selected, ArrayList components, JetRptObject parent, Class clazz){
		ArrayList objects = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(parent, clazz, objects);
		int subSize = objects.size();
		JetRptDataContainer container = null;
		for(int j = 0; j < subSize; j ++){
			container = (JetRptDataContainer)objects.get(j);
			if(components.contains(container)){
				selected.add(container);
			}
		}
	}
	
	//register object to containers
	public void registerPosterityOverInfo(JReportEngine subEngine, JetRptDataContainer secObj)
	{
		// Adds each key's containers to the recorded list; containers already recorded are added
		// again.
		Hashtable containers = this.getContainers(subEngine, secObj);
		
		Short key = null;
		ArrayList sub = null;
		ArrayList values = null;
		Enumeration keys = containers.keys();
		while(keys.hasMoreElements()){
			key = (Short)keys.nextElement();
			sub = (ArrayList)containers.get(key);
			if(iteratedContainers.containsKey(key)){
				values = (ArrayList)iteratedContainers.get(key);
			} else {
				values = new ArrayList();
				iteratedContainers.put(key, values);
			}
			values.addAll(sub);
		}
	}
	
	public void preDealFilterControl(JReportEngine subEngine, int subCount)
	{
		// Collects what every filter control of the engine applies to and stores it under the
		// given sub index, replacing any earlier list.
		List filterControlAll = subEngine.getAllFilterControl();
		int size = filterControlAll.size();
		List sub = new ArrayList();
		JetRptFilterControl filterObj = null;
		for(int i = 0; i < size; i++)
		{
			
			filterObj = (JetRptFilterControl)filterControlAll.get(i);
			sub.addAll(ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo(filterObj, subEngine.getReport(), true));
		}
		Short key = new Short((short)subCount);
		filterTargets.put(key, sub);
	}

	public boolean isValueListReady(JReportEngine engine, OnScreenFilter filterControl)
	{
		// A control that filters nothing is ready at once. Otherwise each of its targets must be
		// recorded for the engine's position, or the run must be finished.
		List filters = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo(filterControl, engine.getReport(), true);
		if(null == filters || 0 == filters.size()){
			return true;
		}
		
		return this.isIterateLastTime(new Short((short)engines.indexOf(engine)), filters);
	}
	public boolean isValueListReady(Short subIndex, OnScreenFilter filterControl)
	{
		// The engine at the given sub index supplies the report searched for filter targets.
		JReportEngine subEngine = (JReportEngine)engines.get(subIndex.shortValue());
		List filters = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo(filterControl, subEngine.getReport(), true);
		if(null == filters || 0 == filters.size()){
			return true;
		}
		
		return this.isIterateLastTime(subIndex, filters);
		
	}
	public boolean isValueListReady(DSFilterControl filterControl)
	{
		OnScreenFilter filterControlObj = (OnScreenFilter)filterControl.getTemplate();
		// The report comes from the stream engine's engine, and the sub index from the control's
		// place in the result tree.
		List filters = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo(filterControlObj, background.I.getReport(), true);
		if(null == filters || 0 == filters.size()){
			return true;
		}
		
		return this.isIterateLastTime(new Short((short)filterSubIndex(filterControl)), filters);
		
	}
	private int filterSubIndex(DSFilterControl filterControl){
		//filter control contained by main body or sub report
		JRObjectResult parent = (JRObjectResult)filterControl.getParent();
		Containable tmp = null;
		while(true){
			if(262177 == parent.getObjectType()){
				return 0;
			} else if (33 == parent.getObjectType()){
				return ((DSSubReport)parent).getSubIdx();
			} 
			tmp = parent.getParent();
			if(tmp instanceof DSPage){
				return 0;
			} else {
			    parent = (JRObjectResult)tmp;
			}
		}
				
	}
	
	public boolean isIterateLastTime(Short key, List selected)
	{
		// Once the stream has finished every list counts as ready. Before that a key with nothing
		// recorded is not ready, and every selected container must be in the key's list.
		if(this.streamFinished){
			return true;
		}
		List values = (List)iteratedContainers.get(key);
		if(null == values){
			return false;
		}
		Object obj = null;
		int size = selected.size();
		for(int i = 0; i < size; i ++){
			obj = selected.get(i);
			if(!values.contains(obj)){
				return false;
			}
		}
		return true;
	}
	
	public int subIndex(JReportEngine poster){
        // -1 for an engine that is not registered.
        return engines.indexOf(poster);
	} 
	
	public boolean ifControlFilterInvolved(JReportEngine subEngine,
			JetRptDataContainer comp) {
		// True when a filter target of the engine's key lies under the component, or when any
		// sub-report under it, at any depth, has a filter control that applies to something.
		short key = engineKey(subEngine);
		Short sKey = new Short(key);
		if (filterTargets.containsKey(sKey)) {
			List sub = filterObjects((ArrayList) filterTargets.get(sKey), comp);
			if (null != sub && 0 != sub.size()) {
				return true;
			}
		}
		List subEngines = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic()
				.getAllPosterityComponentByClass(comp, JetRptSubReport.class,
						subEngines);
		return anyLinkedFilter(subEngines);
	}
	private boolean anyLinkedFilter(List subEngines){
		if(null == subEngines){
			return false;
		}
		Object obj = null;
		int size = subEngines.size();
		for(int i = 0; i < size; i ++){
			obj = subEngines.get(i);
			if(hasFilterInSub((JetRptSubReport)obj)){
				return true;
			}
		}
		return false;
	}
	private boolean hasFilterInSub(JetRptSubReport subReport){
		
		// Walks the whole sub-report tree for filter controls, then repeats the check for its own
		// sub-reports.
		JetRptReport sub = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(subReport);
		List filterControlAll = new ArrayList(0);
		TreeIterater iterator = new TreeIterater(sub, false);
		JetObject fi;
		while((fi = (JetObject)(iterator.next())) != null)
		{
        	if(fi instanceof JetRptFilterControl)
        	{
        		filterControlAll.add((JetRptFilterControl)fi);
        	}
		}

		int size = filterControlAll.size();
		List sub2 = null;
		JetRptFilterControl filterObj = null;
		for(int i = 0; i < size; i++)
		{
			
			filterObj = (JetRptFilterControl)filterControlAll.get(i);
			sub2 = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo(filterObj, sub, true);
			if(null != sub2 && 0 != sub2.size()){
				return true;
			}
		}
		List subReports = ObjectLogicFactory.getReportLogic().getAllSubReport(sub);
		return this.anyLinkedFilter(subReports);
		
	}

	public JDbBufferData getFieldControlValueList(DSTemplatible component,
			String fieldControlId) {
		
		// No value lists are kept here, so null is returned.
		return null;
	}

	private DSTextBox lcConfig = null;
	public void addLC_Config(DSTextBox lcTitle)
	{
		lcConfig = lcTitle;
	}
	
	public DSTextBox getLC_Config()
	{
		return lcConfig;
	}
	/**
	 * Set through setFinishLayoutInLC; clear, clearMem and clearForReusing set it back to false.
	 */
	private boolean layoutFinished = false;
	public boolean isFinishLayoutInLC()
	{
		return layoutFinished;
	}
	
	public void setFinishLayoutInLC(boolean finished)
	{
		layoutFinished = finished;
	}
	public int getLayoutType()
	{
		return this.layoutRunTimeInfo.getLayoutType();		
	}
	
	private boolean fromLc = false;

	public void setLayoutType(int type)
	{
		layoutRunTimeInfo.setLayoutType(type);
	}
	
	public void setRptFromLC(boolean from)
	{
		fromLc = from;
	}
	
	public boolean isRptFromLc()
	{
		return this.fromLc;
	}

	private boolean withPage = false;
	public void setWithPage(boolean withPage)
	{
		this.withPage = withPage;
	}
	
	public boolean isWithPage()
	{
		return withPage;
	}

	private DSTemplatible lcTitleBar = null;
	public void addLC_TitleBar(DSTemplatible template)
	{
		lcTitleBar = template;
	}
	
	public DSTemplatible getLC_TitleBar()
	{
		return lcTitleBar;		
	}
	/**
	 * get the RunTimeInfoBean about runnning report.
	 */
	public LayoutRunTimeInfo getLayoutRunTimeInfo() 
	{
		// clearMem sets the field to null, so this getter creates a fresh instance after a full
		// clear.
		if (layoutRunTimeInfo == null)
		{
			layoutRunTimeInfo = new LayoutRunTimeInfo();
		}
		return layoutRunTimeInfo;
	}
	
	/**
	 * set RunTimeInfoBean about running report
	 */
	public void setLayoutRunTimeInfo(LayoutRunTimeInfo runTimeInfo) 
	{
		this.layoutRunTimeInfo = runTimeInfo;
	}
	
	public void mergeChartRunTimeInfo(LayoutRunTimeInfo runTime)
	{
		// Merges the chart info of another run's layout info into this one's.
		layoutRunTimeInfo.mergeChartInfo(runTime);
	}
}
