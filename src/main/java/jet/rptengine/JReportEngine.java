/*
 * Stands in for the product's page layout engine: sections are placed top to bottom in the
 * printable area of the report's page, a page breaks when the next section does not fit above
 * the page footer, and groups print their header before and their footer after their records.
 */
package jet.rptengine;

import com.jinfonet.util.JRLog;

import java.awt.Rectangle;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.LeafGroupList;
import jet.datastream.DSBody;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartDataset;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSGroup;
import jet.datastream.DSContainer;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextObject;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.CrosstabCreator;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.security.PageACL;
import jet.server.api.SecurityContext;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * Runs one report view: it queries the view's data set on the connection it is given, groups
 * the records, lays the sections out into pages and hands them to its communicator, then fills
 * the charts. start() runs it in a thread of its own (a StreamEngine); readers take pages from
 * getCommunicator() meanwhile.
 */
public class JReportEngine implements Runnable
{
    /**
     * Whether the communicator keeps all records (the run has a thread to itself).
     */
    public boolean singleThread;

    /**
     * Only read back by isDHTML().
     */
    public boolean isDHTML;

    /**
     * The catalog of the report's data source, taken in the constructor. database() falls back to
     * it when a data set has no current catalog of its own.
     */
    public JetUUniverse universe;

    /**
     * Set by setSecurityContext.
     */
    public SecurityContext secCxt;

    /**
     * The communicator of the report that started this one as a linked report; null otherwise.
     */
    public JCommunicator communicator;

    /**
     * The report being run. Its body and page panel drive the layout, and its name, view and path
     * are handed out by the getters.
     */
    protected JetRptReport report;

    /**
     * The engine's own communicator, made by initCommunicator. It is separate from the public
     * communicator field.
     */
    protected JCommunicator comm;

    /**
     * Queries run on this connection unless a result set was given.
     */
    private Connection connection;

    /**
     * When set, query() builds the records from this result set instead of running the SQL on the
     * connection, though it still works out the bound SQL.
     */
    private ResultSet resultSet;

    private String oneSql;

    /**
     * Set when the engine is made and replaced by setStart. initCommunicator copies it to the
     * communicator.
     */
    long startTime = System.currentTimeMillis();

    /**
     * Last value of each system field template (see JSysFieldCreater).
     */
    Hashtable sysValues = new Hashtable();

    /**
     * initCommunicator copies it to the communicator only when it makes one, so a setID after that
     * does not reach the communicator.
     */
    private int id;

    /**
     * Locale, time zone and encoding are also copied only when initCommunicator makes the
     * communicator, so they must be set before start.
     */
    private Locale locale = Locale.getDefault();

    private TimeZone timeZone = TimeZone.getDefault();

    private String encoding = "UTF-8";

    /**
     * Parameter descriptions keyed by upper-cased name, so lookups by name ignore case.
     */
    private Hashtable parameters = new Hashtable();

    private SystemVariable systemVariable = new SystemVariable();

    private DSObjectRecycler recycler = new DSObjectRecycler();

    /**
     * Shared with the field creators and crosstab layouts. Its group trees back
     * isNoRecord(container) and getCubeViewCursor.
     */
    protected ExecuteEnv env = new ExecuteEnv(this);

    private JRptSetEngine rptSetEngine;

    private Object fetchSupportInfo;

    /**
     * One entry per summary field, made the first time that field's summary is written.
     */
    private Hashtable fldSummaryInfo = new Hashtable();

    /**
     * The list of category sums that fillCharts worked out, per chart template.
     */
    private Hashtable chartSummaryInfo = new Hashtable();

    /**
     * Lists of values by property ID, read by getCurrValue.
     */
    private Hashtable currValues = new Hashtable();

    /**
     * One field creator per field template, reused for every section and record, and cleared by
     * clearMem.
     */
    private Hashtable creaters = new Hashtable();

    private StreamEngine streamEngine;

    /**
     * Volatile because stop() sets it from another thread while place() reads it in the run
     * thread.
     */
    private volatile boolean stopped;

    /**
     * Set in run's finally, whatever the outcome. waitFinished and hasRunSuccess read it from
     * other threads.
     */
    private volatile boolean finished;

    /**
     * True only when the run ended by a failure other than a stop.
     */
    private volatile boolean error;

    /**
     * The throwable that ended the run, a stop included. It is null after a run that ended
     * normally.
     */
    private Throwable fault;

    /**
     * Set by body() from its cursor's size, also when the cursor is the fake one of a body without
     * a data set.
     */
    private boolean noRecord;

    /**
     * Makes startPage add a body result to each new page.
     */
    private boolean linkedRpt;

    private boolean paramsForLinkRptView;

    private boolean reRun;

    // layout state
    private JDbBufferCursor cursor;

    /**
     * The group tree over the body's cursor. The page header and footer are placed against it, and
     * the report sections use it as their group.
     */
    private Group root;

    /**
     * One record object, moved to each section's position in turn. The next page header and the
     * page footer use the position it was last moved to.
     */
    private JRecord record;

    private JetRptPageHeaderPanel pageHeader;

    private JetRptPageFooterPanel pageFooter;

    /**
     * The top of the next section on the page, or in the sub-report result for a sub-report
     * engine. place() moves it down by each section's height.
     */
    private int y;

    /**
     * The lowest y a section may reach: the page height less the height of a page footer that is
     * shown. A sub-report engine gets half of Integer.MAX_VALUE, which leaves room for y + height
     * without overflow.
     */
    private int bodyBottom;

    /**
     * The height of the page panel's client area, read once in layout().
     */
    private int pageHeight;

    private int pageWidth;

    /**
     * Each entry is {chart result, its data set, its template}. Entries are gathered while placing
     * sections and are filled by fillCharts after the pages are done.
     */
    private Vector charts = new Vector();

    /**
     * The root of the table of contents. Each group of layoutGroups hangs a node under the node of
     * its parent group.
     */
    private TOCNode tocRoot;

    /**
     * The sub-report result a sub-report's engine lays its sections into; null: the pages.
     */
    private DSSubReport subResult;

    /**
     * The key of the run's page count in the communicator (see JDSSystemField).
     */
    int totalPageKey;

    /**
     * A run of the report on the connection; the caller owns the connection.
     */
    public JReportEngine(JetRptReport report, Connection connection)
    {
        // The constructor only stores its arguments; no query or layout happens until start() or
        // run().
        this.report = report;
        this.connection = connection;
        // A null report leaves the catalog unset.
        if (report != null)
            universe = report.getDataSource().getUniverse();
    }

    /**
     * Prepares the communicator and starts the run in a thread of its own.
     */
    public synchronized void start()
    {
        // The communicator must exist before the StreamEngine is made and handed to it. Setting
        // streamEngine also tells waitFinished that a run was started.
        initCommunicator();
        streamEngine = new StreamEngine(this);
        comm.setStreamEngine(streamEngine);
        streamEngine.start();
    }

    /**
     * Makes this engine's communicator, when it has none yet, and gives it the run's settings.
     */
    protected void initCommunicator()
    {
        // A communicator that is already set is kept unchanged, so the settings below apply only
        // to one made here.
        if (comm != null)
            return;
        comm = new JCommunicator();
        comm.id = id;
        comm.locale = locale;
        comm.encoding = encoding;
        comm.timeZone = timeZone;
        comm.startTime = startTime;
        comm.listeners = new Vector();
        comm.dirtyTracking = false;
        comm.addReportEngine(this);
    }

    /**
     * The run itself: the pages, then the charts; any error ends it through the communicator's
     * fault.
     */
    public void run()
    {
        try
        {
            // comm.finish() comes before fillCharts, so charts are filled only after every page
            // has been handed over. A failure at any step skips the steps after it.
            layout();
            comm.finish();
            fillCharts();
        }
        catch (Throwable th)
        {
            // A JRStopEngineException, thrown by place() on a stop request, ends the run without
            // counting as an error. It is still kept as fault, so hasRunSuccess is false after a
            // stop.
            error = !(th instanceof JRStopEngineException);
            fault = th;
            if (JRLog.isError(2))
                JRLog.error(2, th);
            // Only real errors are reported to the report set engine; the communicator hears of
            // stops too.
            if (rptSetEngine != null && error)
                rptSetEngine.noteError(this, th);
            comm.fault(th);
        }
        finally
        {
            // finished is set, and waiters are woken, under the engine's lock, which is the lock
            // waitFinished waits on. This happens after success and after failure alike.
            synchronized (this)
            {
                finished = true;
                notifyAll();
            }
        }
    }

    private void layout() throws Exception
    {
        JetRptReport.afterNewTree(report);
        // Reserves the communicator slot for the final page count; JDSSystemField reads it through
        // totalPageKey.
        totalPageKey = comm.registIndex();
        // The table of contents root is named by rootLabel when that is set, else by the report's
        // instance name, and points at page 1.
        tocRoot = new TOCNode(report.rootLabel.get() != null ? report.rootLabel.get()
                : report.getInstName(), 0);
        tocRoot.setPosition(1, 0, 0);
        DSTOC toc = new DSTOC();
        // the tree is shown in a plain field's font
        toc.setTemplate(new JetRptField());
        toc.setTOCNode(tocRoot);
        comm.setDSTOC(toc);

        JetRptPagePanel page = (JetRptPagePanel) child(report, JetRptPagePanel.class);
        JetRptReportBody body = (JetRptReportBody) child(page, JetRptReportBody.class);
        pageHeader = (JetRptPageHeaderPanel) child(page, JetRptPageHeaderPanel.class);
        pageFooter = (JetRptPageFooterPanel) child(page, JetRptPageFooterPanel.class);
        // The layout measures against the page panel's client bounds.
        pageHeight = page.getUnitClientBounds().height;
        pageWidth = page.getUnitClientBounds().width;
        // The main body runs with no link filter and no container. The last page is then closed,
        // and the page number reached is stored as the page count.
        body(body, null, null);
        endPage();
        // Read after the last page is closed.
        comm.putTPageNumber(comm.getPageNum(), totalPageKey);
    }

    /**
     * Lays the body out on its records, those the links let through for a sub-report: in pages,
     * or into the sub-report result.
     */
    private void body(JetRptReportBody body, JSubLinkContainer links, JetRptSubReport container)
            throws Exception
    {
        Vector groupPanels = new Vector();
        Object inner = body;
        JetRptDetailPanel detail = null;
        // Walks down the nested group panels, each the first group panel child of the one before,
        // until a level has none. The first detail panel at that level is the detail. A body with
        // two groups gives groupPanels = [outer, inner].
        while (inner != null)
        {
            JetRptGroupPanel gp = (JetRptGroupPanel) child(inner, JetRptGroupPanel.class);
            if (gp == null)
            {
                detail = (JetRptDetailPanel) child(inner, JetRptDetailPanel.class);
                break;
            }
            groupPanels.addElement(gp);
            inner = gp;
        }

        DataSet ds = body == null ? null : (DataSet) body.dataSet.get();
        // A body without a data set runs over a fake record model and cursor, which the
        // communicator is set up with instead of a buffer.
        if (ds == null)
        {
            FakeRecordModel frm = new FakeRecordModel();
            FakeDbBufferCursor fake = new FakeDbBufferCursor(frm);
            cursor = fake;
            comm.initDataStream(frm, fake);
        }
        else
        {
            cursor = query(ds, body);
            // The links' filter is applied before the communicator gets the buffer, so the layout
            // and the communicator see the same records.
            if (links != null)
                cursor = links.filter(cursor);
            comm.setDbBuffer(cursor, true, null, container);
        }
        noRecord = cursor.size() == 0;

        String[] columns = new String[groupPanels.size()];
        int[] orders = new int[columns.length];
        // Group columns and orders follow the nesting, outer first, in the order Group.createTree
        // takes them.
        for (int i = 0; i < columns.length; i++)
        {
            JetRptGroupPanel gp = (JetRptGroupPanel) groupPanels.elementAt(i);
            columns[i] = gp.groupBy.get();
            orders[i] = GroupConstant.getOrderForString(gp.groupOrder.get());
        }
        root = Group.createTree(cursor, columns, orders);
        comm.addSubRoot(comm.getSubIdx(container), root);
        comm.addGroupTree(root);
        // Summaries are written into the records before any section is placed, because headers and
        // footers read them from their group's first and last record.
        writeSummaries(body, root, 0, groupPanels);
        // Made after the summaries are written, on the cursor that now holds them.
        record = cursor.createRecord();

        // A sub-report engine lays out into its result, not into pages, so it starts no page.
        if (subResult == null)
            startPage();
        // The report header gets the first record and the footer the last. With no records, both
        // get 0, which place() treats as no record.
        int[] all = root.allRecords();
        section((JetRptSection) child(body, JetRptReportHeaderPanel.class), first(all), 0, root);
        // With groups, the detail sections come per innermost group through layoutGroups. Without
        // groups, every record gets the detail section in the tree's record order.
        if (groupPanels.size() > 0)
            layoutGroups(root, groupPanels, 0, tocRoot);
        else
            details(detail, all, root, 0);
        section((JetRptSection) child(body, JetRptReportFooterPanel.class), last(all), 0, root);
    }

    /**
     * Runs the data set's query: a catalog query's SQL as given, else a select of the table's
     * columns. Parameters the SQL names as @Name are bound as values. Summary columns the
     * report's fields need are added to the records.
     */
    public JDbBufferCursor query(DataSet ds, JetRptDataContainer body) throws Exception
    {
        // A queriable that is not a JetUQuery is read whole from its table.
        JetUDatabase db = database(ds);
        JetUQueriable q = db.getQueriableByResourceName(ds.getQueryName());
        String sql = q instanceof JetUQuery ? ((JetUQuery) q).getSQL()
                : "SELECT * FROM " + q.tableName.get();
        Vector values = new Vector();
        StringBuffer bound = new StringBuffer();
        // Scans the SQL for @Name tokens. At an @, end moves over the identifier characters that
        // follow. A name that is a known parameter becomes ? and its value joins the bind list;
        // otherwise the @ is copied and scanning goes on. With P known, WHERE a = @P AND b = 1
        // becomes WHERE a = ? AND b = 1 with one value.
        for (int i = 0; i < sql.length(); i++)
        {
            char c = sql.charAt(i);
            int end = i + 1;
            while (c == '@' && end < sql.length()
                    && Character.isJavaIdentifierPart(sql.charAt(end)))
                end++;
            // A bare @, or one followed by a character that cannot be in an identifier, leaves end
            // at i + 1 and is copied as it is. The parameter is looked up by its upper-cased name.
            ParamDesc pd = end > i + 1 ? getParameter(sql.substring(i + 1, end)) : null;
            if (pd != null)
            {
                bound.append('?');
                // A parameter with no value binds a null.
                values.addElement(pd.getValue() == null ? null : pd.getValue().getObject());
                // Skips over the name; the loop's i++ then moves to the first character after it.
                i = end - 1;
            }
            else
                bound.append(c);
        }
        oneSql = bound.toString();
        // A given result set replaces running the query, but the bound SQL is still kept in
        // oneSql.
        JDbBufferData data = resultSet != null
                ? new DbBufferDataFactory().createDbBufferData(resultSet)
                : new DbBufferDataFactory().createDbBufferData(connection, oneSql, values.toArray());
        JDbBufferCursor qc = data.createCursor();

        Vector sums = summaryFields(body);
        // Without summary fields, the query's own cursor is returned. writeSummaries later finds
        // no summaries to write.
        if (sums.size() == 0)
            return qc;
        DbColDesc[] qd = qc.getRecordModel().getColDescs();
        DbColDesc[] descs = new DbColDesc[qd.length + sums.size()];
        // The new record model is the query's columns, copied, followed by one column per summary
        // field, named by the field's runtimeColumnName.
        for (int i = 0; i < qd.length; i++)
            descs[i] = new DbColDesc(qd[i]);
        for (int i = 0; i < sums.size(); i++)
        {
            String[] sum = summaryOf(sums.elementAt(i));
            DbColDesc src = qc.getRecordModel().getColDesc(sum[1]);
            String fn = sum[0].toUpperCase();
            // COUNT is INTEGER. MAX and MIN keep the source column's type when that column exists.
            // Every other function is DOUBLE, so SUM over an integer column becomes DOUBLE while
            // MAX over it stays integer.
            int type = fn.equals("COUNT") ? Types.INTEGER
                    : (fn.equals("MAX") || fn.equals("MIN")) && src != null ? src.getSqlType()
                            : Types.DOUBLE;
            descs[qd.length + i] = new DbColDesc(
                    ((JetRptDBField) sums.elementAt(i)).runtimeColumnName.get(), type);
            // The indexes of the summary columns continue after the query's columns.
            descs[qd.length + i].setColIndex(qd.length + i);
        }
        JDbBufferData sumData = new DbBufferDataFactory().createDbBufferData(
                new RecordModelInfo(descs), qc.size() + 1, 64);
        JDbBufferWriteAbleCursor wc = sumData.createWriteAbleCursor();
        JRecord r = qc.createRecord();
        qc.beforeFirst();
        // Every query record is copied, in cursor order, into the writable buffer that then stands
        // in the query's place.
        while (qc.next())
        {
            r.setPosition(qc.getPosition());
            r.refresh();
            wc.append(r);
        }
        wc.finish();
        // The query's data is closed once copied; from here on the records come from the writable
        // cursor.
        data.close();
        return wc;
    }

    /**
     * The summary fields of the body's sections; each gets the name of its column in the
     * records: function(column)@level, with a T after it in a table (whose groups are its own).
     */
    private Vector summaryFields(JetRptDataContainer body)
    {
        Vector sums = new Vector();
        // Tables are not skipped in this walk, so summary fields inside tables get columns too.
        // writeSummaries leaves their values to table().
        TreeIterater it = new TreeIterater(body, false);
        Object o;
        while ((o = it.next()) != null)
        {
            String[] sum = summaryOf(o);
            if (sum != null)
            {
                JetRptDBField f = (JetRptDBField) o;
                // A SUM of Amount at group level 1 inside a table gets the column SUM(Amount)@1T;
                // outside a table it gets SUM(Amount)@1. The name is stored on the field, where
                // the later steps look it up.
                f.runtimeColumnName.set(sum[0].toUpperCase() + "(" + sum[1] + ")@" + level(f)
                        + (inTable(f) ? "T" : ""));
                sums.addElement(f);
            }
        }
        return sums;
    }

    /**
     * The function and the column of a summary field: its own, or those of the catalog summary
     * its column names; null for an object that shows no summary.
     */
    private String[] summaryOf(Object o)
    {
        // Crosstab aggregate fields are left out, because JCrossTabCreater works out their
        // aggregates itself.
        if (!(o instanceof JetRptDBField) || o instanceof JetRptCTAggField)
            return null;
        JetRptDBField f = (JetRptDBField) o;
        if (f.checkIsSummary())
            return new String[] { f.summary.get(), f.columnName.get() };
        DataSet ds = null;
        // The nearest data container up the tree that has a data set decides which catalog
        // resolves the field's column name.
        for (JetObject p = f.getParent(); ds == null && p != null; p = p.getParent())
        {
            if (p instanceof JetRptDataContainer)
                ds = (DataSet) ((JetRptDataContainer) p).dataSet.get();
        }
        Object s = ds == null ? null : database(ds).getResourceByName(f.columnName.get());
        // Any other resource, or none at all, means the field shows no summary.
        return s instanceof JetUSummary ? new String[] { ((JetUSummary) s).getFunction(),
                ((JetUSummary) s).getFieldName() } : null;
    }

    private JetUDatabase database(DataSet ds)
    {
        // A data set's own current catalog is used before the engine's catalog.
        JetUUniverse u = ds.getCurrentUniverse() != null ? ds.getCurrentUniverse() : universe;
        return u.getDatabase(ds.getDataSourceName());
    }

    private static boolean inTable(JetObject o)
    {
        for (JetObject p = o.getParent(); p != null; p = p.getParent())
        {
            if (p instanceof JetRptNewTable)
                return true;
        }
        return false;
    }

    /**
     * The group level of the section holding the object: 0 outside any group, 1 in the outer
     * group panel, and so on.
     */
    private static int level(JetObject o)
    {
        int level = 0;
        for (JetObject p = o.getParent(); p != null; p = p.getParent())
        {
            // Group panels count toward the level and report panels do not. A field in a group
            // header inside two nested group panels is at level 2.
            if (p instanceof JetRptGroupPanel && !(p instanceof JetRptReportPanel))
                level++;
        }
        return level;
    }

    /**
     * Works out each summary column for each group of the level and writes it into the first
     * and the last record of the group, where its header and footer read it.
     */
    private void writeSummaries(JetRptDataContainer body, Group g, int level, Vector groupPanels)
            throws DSException
    {
        Vector sums = new Vector();
        TreeIterater it = new TreeIterater(body, false);
        Object o;
        while ((o = it.next()) != null)
        {
            // Tables are passed over here, because table() writes their summaries over the records
            // of each of the table's own groups.
            if (o instanceof JetRptNewTable)
                it.skipBranch();
            else if (summaryOf(o) != null && level((JetRptDBField) o) == level)
                sums.addElement(o);
        }
        // Level 0 stands for the whole report, with the name ""; level n is named by the groupBy
        // column of the n-th group panel.
        writeSummaries(sums, g.allRecords(), level == 0 ? ""
                : ((JetRptGroupPanel) groupPanels.elementAt(level - 1)).groupBy.get());
        Vector subs = g.getAvailSubgroups();
        // The recursion stops below the last group panel, so every level from 0 to the number of
        // group panels gets one pass over each of its groups.
        for (int i = 0; subs != null && level < groupPanels.size() && i < subs.size(); i++)
            writeSummaries(body, (Group) subs.elementAt(i), level + 1, groupPanels);
    }

    /**
     * Works out each summary field over the records and writes it into their first and last
     * record, where headers and footers read it; group names the column of the records' group
     * ("" for the whole report).
     */
    private void writeSummaries(Vector sums, int[] recs, String group) throws DSException
    {
        // Nothing is written when there are no records or the cursor is not writable; in those
        // cases the summary columns get no value.
        if (sums.size() == 0 || recs.length == 0 || !(cursor instanceof JDbBufferWriteAbleCursor))
            return;
        JRecord r = cursor.createRecord();
        for (int i = 0; i < sums.size(); i++)
        {
            JetRptDBField f = (JetRptDBField) sums.elementAt(i);
            String[] sum = summaryOf(f);
            // The field's column in the current records, found by the name summaryFields gave it.
            DbColDesc target = cursor.getRecordModel().getColDesc(f.runtimeColumnName.get());
            DbValue v = summary(r, recs, sum[0].toUpperCase(), sum[1], target);
            // Only the first group written for a field fills its info; later groups of that field
            // keep what was stored.
            if (fldSummaryInfo.get(f) == null)
            {
                // As the Excel export reads it: 0 the column summed, 1 the function, 2 the
                // column of the field's group.
                Hashtable info = new Hashtable();
                info.put(new Integer(0), sum[1]);
                info.put(new Integer(1), sum[0]);
                info.put(new Integer(2), group);
                fldSummaryInfo.put(f, info);
            }
            // With records 4, 9 and 12, the value goes into records 4 and 12. A group of one
            // record has the same record at both ends, so it gets the value twice.
            int[] ends = { recs[0], recs[recs.length - 1] };
            for (int e = 0; e < ends.length; e++)
            {
                r.setPosition(ends[e]);
                r.refresh(false);
                r.setCell(target, v);
            }
        }
    }

    private static DbValue summary(JRecord r, int[] recs, String fn, String column,
            DbColDesc target) throws DSException
    {
        // Walks the given records once, skipping NULLs, and keeps the sum, the count, and the
        // extreme value MAX or MIN needs. The target column's type shapes the DbValue that is
        // returned.
        double sum = 0;
        int count = 0;
        DbValue best = null;
        for (int i = 0; i < recs.length; i++)
        {
            r.setPosition(recs[i]);
            r.refresh();
            DbValue v = r.getCell(column);
            if (v == null || v.isNull())
                continue;
            count++;
            sum += v.doubleValue();
            if (best == null || (fn.equals("MAX") ? v.compare(best) > 0 : v.compare(best) < 0))
                best = v;
        }
        // COUNT over 3 records, one of them NULL, gives 2.
        if (fn.equals("COUNT"))
            return DbValue.create(target, new Integer(count));
        if (fn.equals("MAX") || fn.equals("MIN"))
            return DbValue.create(target, best == null ? null : best.getObject());
        if (fn.equals("AVG"))
            return DbValue.create(target, count == 0 ? null : new Double(sum / count));
        // SUM, and any function not named above, gives the sum as a Double, which is 0 when every
        // value is NULL.
        return DbValue.create(target, new Double(sum));
    }

    private void layoutGroups(Group g, Vector groupPanels, int level, TOCNode parentNode)
            throws Exception
    {
        // level indexes groupPanels, so level 0 is the outer group panel, and each subgroup of g
        // is one group of that panel.
        JetRptGroupPanel gp = (JetRptGroupPanel) groupPanels.elementAt(level);
        JetRptSection header = (JetRptSection) child(gp, JetRptGroupHeaderPanel.class);
        JetRptSection footer = (JetRptSection) child(gp, JetRptGroupFooterPanel.class);
        Vector subs = g.getAvailSubgroups();
        for (int i = 0; subs != null && i < subs.size(); i++)
        {
            Group sub = (Group) subs.elementAt(i);
            int[] recs = sub.allRecords();
            // Each group gets a table of contents node under its parent's node, named by its group
            // name. The node's position is where the group's header starts.
            TOCNode node = new TOCNode(sub.getGroupName(), header != null
                    ? header.getObjectType() : 0);
            parentNode.add(node);
            // The header is fitted before the node's position is read, so a group that moves to a
            // new page points there. section() fits again, but with the header then at the top of
            // the page, that second fit does not break.
            if (header != null && !header.suppressed.get())
                fit(header.height.getUnit());
            node.setPosition(comm.getCurPageNum(), 0, y);
            // The start mark goes before the header and the end mark after the footer, so the two
            // marks enclose all of the group's sections.
            mark(gp, -1);
            section(header, first(recs), level + 1, sub);
            // Inner groups recurse down to the last group panel. The groups of that panel get one
            // detail section per record.
            if (level + 1 < groupPanels.size())
                layoutGroups(sub, groupPanels, level + 1, node);
            else
                details((JetRptDetailPanel) child(gp, JetRptDetailPanel.class), recs, sub,
                        level + 1);
            section(footer, last(recs), level + 1, sub);
            mark(gp, 1);
        }
    }

    /**
     * Marks in the page where a group begins (-1) or ends (1), named by its column.
     */
    private void mark(JetRptGroupPanel gp, int flag)
    {
        append(new DSGroup(gp.groupBy.get().toUpperCase(), flag, null));
    }

    private void details(JetRptDetailPanel detail, int[] recs, Group g, int level)
            throws Exception
    {
        // A null detail panel lays out nothing; otherwise each record gets the section in the
        // order given.
        for (int i = 0; detail != null && i < recs.length; i++)
            section(detail, recs[i], level, g);
    }

    /**
     * Both helpers give 0 for no records. place() reads 0 as no record, since it only moves to
     * positions above 0.
     */
    private static int first(int[] recs)
    {
        return recs.length == 0 ? 0 : recs[0];
    }

    private static int last(int[] recs)
    {
        return recs.length == 0 ? 0 : recs[recs.length - 1];
    }

    /**
     * Breaks the page when the height does not fit above the page footer.
     */
    private void fit(int height) throws Exception
    {
        // A page breaks only when the height runs past the body and something besides the page
        // header is already on the page, so a section taller than the page still goes onto a fresh
        // page without breaking again and again. With bodyBottom 700 and header 50, a 40-high
        // section at y 680 breaks, while at y 50 even a 700-high one does not.
        if (y + height > bodyBottom && y > headerHeight())
        {
            endPage();
            startPage();
        }
    }

    private int headerHeight()
    {
        return pageHeader == null || pageHeader.suppressed.get() ? 0
                : pageHeader.height.getUnit();
    }

    private void startPage() throws Exception
    {
        // Each page starts at the top. The page header is placed first and moves y down by its
        // height.
        y = 0;
        // Room for the footer is kept only when it will print; a missing or suppressed footer lets
        // the body reach the bottom of the page.
        bodyBottom = pageHeight - (pageFooter == null || pageFooter.suppressed.get() ? 0
                : pageFooter.height.getUnit());
        // The header shows the record last placed, or the first record when no position above 0
        // has been read yet.
        place(pageHeader, record != null && record.getPosition() > 0
                ? record.getPosition() : first(root.allRecords()), 0, root);
        // A linked report's page holds its body's result (empty: the sections stay on the page),
        // by which the report linking to it knows that it has a body (JCommunicator.hasNoBody).
        if (linkedRpt)
        {
            DSBody body = new DSBody();
            body.setTemplate((JetRptReportBody) child(child(report, JetRptPagePanel.class), JetRptReportBody.class));
            comm.append(body);
        }
    }

    private void endPage() throws Exception
    {
        if (pageFooter != null && !pageFooter.suppressed.get())
        {
            // The footer is pinned at bodyBottom, the room startPage kept for it, wherever y
            // ended.
            y = bodyBottom;
            place(pageFooter, record.getPosition(), 0, root);
        }
        comm.breakPage();
    }

    private void section(JetRptSection tpl, int recPos, int level, Group g) throws Exception
    {
        // A suppressed section takes no room and causes no page break.
        if (tpl == null || tpl.suppressed.get())
            return;
        fit(tpl.height.getUnit());
        place(tpl, recPos, level, g);
    }

    /**
     * Puts the section's result for the record at the current height, with a result for each
     * field and chart in it.
     */
    private void place(JetRptSection tpl, int recPos, int level, Group g) throws Exception
    {
        // Checked again here, because startPage and endPage call place directly.
        if (tpl == null || tpl.suppressed.get())
            return;
        // Stop requests are checked once per section. The exception unwinds the whole layout to
        // the catch in run().
        if (stopped || comm.isBeStopping())
            throw new JRStopEngineException();
        // A position of 0 or less leaves the record where it is, as for the headers and footers of
        // a body with no records.
        if (recPos > 0)
        {
            record.setPosition(recPos);
            record.refresh();
        }
        DSSection s = newSection(tpl, recPos, level, g);
        int tableBottom = 0;
        Vector children = tpl.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            Object child = children.elementAt(i);
            JRObjectResult r = null;
            // A field of type 258 gets a result only when there is a record; any other field
            // always gets one. Conditional formats apply only when there is a record.
            if (child instanceof JetRptField && (recPos > 0
                    || ((JetRptField) child).getObjectType() != 258))
            {
                r = creater((JetRptField) child).createJRObjectResult(this, env,
                        recPos > 0 ? record : null, -1, -1);
                if (recPos > 0)
                    env.applyConditionalFormats((ConditionalFormatable) child, r, record);
            }
            else if (child instanceof JetRptChartPlatform)
            {
                r = chart((JetRptChartPlatform) child, tpl, recPos, level);
            }
            else if (child instanceof JetRptTextObject)
            {
                JetRptTextObject t = (JetRptTextObject) child;
                // A text object's creator is made once per template and kept by the communicator.
                if (comm.textObjectCreater(t) == null)
                    comm.setObjectCreater(t, new JTextObjCreater(t));
                r = comm.textObjectCreater(t).create();
            }
            else if (child instanceof JetRptNewTable)
            {
                // Tables and sub-reports can be taller than their place in the section, so
                // tableBottom tracks the lowest bottom among them.
                DSTableObject t = table((JetRptNewTable) child, g);
                tableBottom = Math.max(tableBottom, t.getY() + t.getHeight());
                r = t;
            }
            else if (child instanceof JetRptCTCrossTab && recPos > 0)
            {
                // A crosstab may end the page and hand back a new section. s is replaced, and the
                // objects after the crosstab go into that new section.
                s = crosstab((JetRptCTCrossTab) child, s, recPos, level, g);
            }
            else if (child instanceof JetRptSubReport && recPos > 0)
            {
                // Sub-reports and crosstabs need a record, so sections without one skip them.
                r = subReport((JetRptSubReport) child);
                if (r != null)
                    tableBottom = Math.max(tableBottom, ((DSSubReport) r).getY()
                            + ((DSSubReport) r).getHeight());
            }
            if (r != null)
            {
                s.getChildren().addElement(r);
                r.setParent(s);
            }
        }
        // a table makes the section as tall as it needs, on a new page when it does not fit
        if (tableBottom > s.getHeight() && tpl != pageFooter)
        {
            s.setHeight(tableBottom);
            // The fit uses the grown height after the results are made. If it breaks the page, the
            // section starts at the top of the new page. The page footer is never grown.
            fit(tableBottom);
        }
        // y is set again because the fit may have moved to a new page after newSection took the
        // old y.
        s.setY(y);
        append(s);
        y += s.getHeight();
    }

    /**
     * Adds the result to the current page, or to the sub-report result this engine fills.
     */
    private void append(JRObjectResult r)
    {
        if (subResult == null)
            comm.append(r);
        else
            add(subResult, r);
    }

    /**
     * The stream of the results' templates: the main one, or the sub-report's.
     */
    private DSDataStreamable stream()
    {
        return subResult == null ? comm.getMainDataStream()
                : comm.getDataStreamNoLock(subResult.getSubIdx());
    }

    /**
     * The sub-report's result for the current record. Its report is read once from its file in
     * the report's folder (a file that cannot be read is listed in the communicator's failed
     * sub-reports, and shows nothing); its engine lays it out on its records that the links let
     * through. A link to a parameter of the sub-report gives it the linked value, and the values
     * are the result's parameter group.
     */
    private DSSubReport subReport(JetRptSubReport tpl) throws Exception
    {
        String name = tpl.reportName.get();
        // A sub-report that failed to read is not tried again for the rest of the run.
        if (comm.getErrSubReport().contains(name))
            return null;
        try
        {
            // Only a ReadFailureException is caught here; any other failure of getSubReport ends
            // the run through the catch in run().
            comm.getSubReport(name);
        }
        catch (ReadFailureException e)
        {
            if (JRLog.isError(2))
                JRLog.error(2, e);
            comm.getErrSubReport().addElement(name);
            return null;
        }
        tpl.runTimeInstName.set(name);
        JReportEngine sub = comm.getReportEngine(comm.subIndex(name));
        DSSubReport result = new DSSubReport();
        // The result takes the template's bounds. Its height may grow to the sub-engine's final y
        // below.
        place(result, tpl, tpl.x.getUnit(), tpl.y.getUnit());
        result.setSubIdx(comm.subIndex(name));
        JSubLinkContainer links = new JSubLinkContainer(tpl);
        Hashtable values = new Hashtable();
        Properties group = new Properties();
        for (int i = 0; i < tpl.getChildren().size(); i++)
        {
            if (!(tpl.getChildren().elementAt(i) instanceof JetRptSubLink))
                continue;
            JetRptSubLink link = (JetRptSubLink) tpl.getChildren().elementAt(i);
            // A link whose sub-report column is a parameter of the sub-report's data source passes
            // a value. Any other link is added to the record filter.
            String param = link.subColumn.get();
            if (sub.isParameter(param))
            {
                ParamDesc pd = getParameter(link.mainColumn.get());
                // A main column that names a parameter of this report passes that parameter's
                // value. Otherwise the current record's cell is cloned, because the shared record
                // object moves on to other positions.
                DbValue v = pd != null ? pd.getValue()
                        : (DbValue) record.getCell(link.mainColumn.get()).clone();
                values.put(param, v);
                group.setProperty(param, v.toString());
            }
            else
                links.initialSubLinks(this, link, record);
        }
        // A parameter group is registered only when some link passed a value.
        result.setParameterKey(comm.getParameterKey(values.size() > 0));
        if (values.size() > 0)
            comm.addParameterGroup(result.getParameterKey(), group);
        // The same sub-engine is used for every placement, so its parameters, target result, y,
        // bottom and table of contents root are set fresh before its body runs.
        sub.initParamsWithValues(values, locale);
        sub.subResult = result;
        sub.y = 0;
        sub.bodyBottom = Integer.MAX_VALUE / 2;
        sub.tocRoot = new TOCNode(name, tpl.getObjectType());
        // The sub-engine lays out its report body with the links and this template as the
        // container, appending into result rather than into pages.
        sub.body(sub.report.getRptBody(), links, tpl);
        // The result keeps at least the template's height and grows when the sub-report's sections
        // reach further down.
        result.setHeight(Math.max(result.getHeight(), sub.y));
        return result;
    }

    /**
     * Whether the data source of the report's records has a parameter of the name.
     */
    private boolean isParameter(String name)
    {
        // False when the report has no body or its body has no data set.
        DataSet ds = report.getRptBody() == null ? null : (DataSet) report.getRptBody().dataSet.get();
        return ds != null && database(ds).getChild(name) instanceof JetUParameter;
    }

    private DSSection newSection(JetRptSection tpl, int recPos, int level, Group g)
    {
        DSSection s = new DSSection();
        s.setTemplate(tpl);
        s.setTemplateIndex(tpl.getTemplateIndex());
        s.setX(0);
        s.setY(y);
        s.setWidth(tpl.width.getUnit());
        s.setHeight(tpl.height.getUnit());
        s.setDataStream(stream());
        s.setRecordIndex(recPos);
        s.setSynRecord(recPos > 0 ? record : null);
        s.groupLevel = level;
        // Sections outside any group carry the root's group value.
        s.groupValue = g.getGroupValue();
        return s;
    }

    /**
     * Runs a CrosstabCreator for the crosstab at the record: init, then doLayout until it is done.
     * Its blocks go into the section, which grows to hold them; when it asks for new space the
     * section ends the page and a section of the same template goes on at the top of the next
     * one. Gives the section the section's other objects go into.
     */
    private DSSection crosstab(JetRptCTCrossTab ct, DSSection s, int recPos, int level, Group g)
            throws Exception
    {
        LayoutManager layout = new LayoutManager();
        layout.setCurrentRecord(record);
        layout.setGroup(g);
        layout.setTOCNode(tocRoot);
        // The layout gets the room left on the current page: from y down to bodyBottom, across the
        // page width.
        layout.setSpace(y, pageWidth, bodyBottom - y);
        CrosstabCreator cc = new CrosstabCreator(ct, env);
        cc.init(layout);
        // doLayout runs at least once. Each call may hand back a block, and the section grows to
        // that block's bottom.
        do
        {
            JRVisiableResult r = cc.doLayout(true);
            if (r != null)
            {
                s.getChildren().addElement(r);
                r.setParent(s);
                s.setHeight(Math.max(s.getHeight(), r.getY() + r.getHeight()));
            }
            // On state 3, the section goes out as it stands and the page ends. A section of the
            // same template, with height 0, starts at the top of the next page, and the layout
            // gets that page's full room.
            if (cc.getStateCode() == 3)
            {
                comm.append(s);
                endPage();
                startPage();
                s = newSection((JetRptSection) s.getTemplate(), recPos, level, g);
                s.setHeight(0);
                layout.setSpace(y, pageWidth, bodyBottom - y);
            }
        }
        while (cc.getStateCode() != 0);
        // The caller places the returned section, so the last part goes out through place().
        return s;
    }

    /**
     * The table's result: its header rows with the first record of the group and its footer rows
     * with the last; between them its groups, each splitting the records by its column (in
     * ascending order of the values) into groups that show their header rows with their first
     * record, their nested group or a detail row for each record, and their footer rows with
     * their last record. Summaries in a row are worked out over the records of its group. Each
     * row holds a cell for each of its cells that is not in hidden columns, with the results of
     * the cell's fields, those placed in a paragraph of it too. The rows go down, or across for
     * a horizontal table (a row then as wide as its cells).
     */
    private DSTableObject table(JetRptNewTable tpl, Group g) throws Exception
    {
        DSTableObject result = new DSTableObject();
        // Placed at the template's x and y within the section.
        place(result, tpl, tpl.x.getUnit(), tpl.y.getUnit());
        result.setHorizontal(tpl.horizontal.get());
        // Rows start at offset 0 over the group's records, with "" as the whole-report group
        // column.
        int at = rows(tpl, tpl, g.allRecords(), "", result, 0);
        // The offset after the last row is the table's width when horizontal, else its height.
        if (tpl.horizontal.get())
            result.setWidth(at);
        else
            result.setHeight(at);
        return result;
    }

    /**
     * Adds the rows of the table or table group for the records of the group of the column,
     * from the offset at; gives the offset after them.
     */
    private int rows(JetRptNewTable tpl, JetContainable parent, int[] recs, String column,
            DSTableObject result, int at) throws Exception
    {
        Vector children = parent.getChildren();
        // getAllRows decides which rows are shown. Rows not in it, and suppressed rows, are
        // skipped.
        Vector shown = tpl.getAllRows();
        for (int i = 0; i < children.size(); i++)
        {
            Object child = children.elementAt(i);
            if (child instanceof JetRptTableGroup)
            {
                String by = ((JetRptTableGroup) child).groupBy.get();
                // A table group's records are split by its column, and the group's children are
                // laid out once per part, in ascending value order. Records r1 = B, r2 = A and r3
                // = B give the parts [r2], then [r1, r3].
                Vector groups = split(recs, by);
                for (int k = 0; k < groups.size(); k++)
                    at = rows(tpl, (JetRptTableGroup) child,
                            ((IntVector) groups.elementAt(k)).getAllElements(), by, result, at);
            }
            else if (shown.contains(child) && !((JetRptTableRowObject) child).suppressed.get())
            {
                JetRptTableRowObject row = (JetRptTableRowObject) child;
                Vector fields = new Vector();
                Vector cells = tpl.getTableCells(row);
                for (int j = 0; j < cells.size(); j++)
                    fields.addAll(fields((JetRptTableCell) cells.elementAt(j)));
                Vector sums = new Vector();
                for (int j = 0; j < fields.size(); j++)
                {
                    if (summaryOf(fields.elementAt(j)) != null)
                        sums.addElement(fields.elementAt(j));
                }
                // Summaries in this row are worked out over the current table group's records and
                // written into its first and last record, just before the row is made.
                writeSummaries(sums, recs, column);
                boolean detail = row instanceof JetRptTableDetail;
                // Detail rows repeat once per record. Footer and group footer rows use the last
                // record, and all other rows the first.
                for (int k = 0; k < (detail ? recs.length : 1); k++)
                    at = row(tpl, row, detail ? recs[k] : row instanceof JetRptTableFooter
                            || row instanceof JetRptTableGroupFooter ? last(recs) : first(recs),
                            result, at);
            }
        }
        return at;
    }

    /**
     * Adds the row's result for the record at the offset at; gives the offset after it.
     */
    private int row(JetRptNewTable tpl, JetRptTableRowObject row, int recPos,
            DSTableObject result, int at) throws Exception
    {
        boolean across = tpl.horizontal.get();
        // Each row gets its own record object at recPos, separate from the one shared by sections.
        JRecord rec = cursor.createRecord();
        rec.setPosition(recPos);
        rec.refresh();
        DSTableRow rr = new DSTableRow();
        // Going down, a row sits at offset at with x 0; going across, at offset at with y 0.
        place(rr, row, across ? at : 0, across ? 0 : at);
        rr.setTableHeader(row instanceof JetRptTableHeader);
        rr.setDataStream(stream());
        // Going down, a row moves the offset by its template height. Going across, it starts at 0
        // and moves the offset by its widest visible cell.
        int size = across ? 0 : row.height.getUnit();
        Vector cells = tpl.getTableCells(row);
        for (int j = 0; j < cells.size(); j++)
        {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
            // A cell whose spanned columns are all hidden gets no result.
            if (hidden(tpl, cell))
                continue;
            DSTableCell rc = new DSTableCell();
            place(rc, cell, cell.x.getUnit(), cell.y.getUnit());
            rc.setSpans(cell.getRowNum(), cell.getColNum());
            Vector fields = fields(cell);
            for (int f = 0; f < fields.size(); f++)
            {
                JRObjectResult fr = creater((JetRptField) fields.elementAt(f))
                        .createJRObjectResult(this, env, rec, -1, -1);
                if (fr != null)
                    add(rc, fr);
            }
            add(rr, rc);
            size = Math.max(size, across ? cell.width.getUnit() : 0);
        }
        if (across)
            rr.setWidth(size);
        add(result, rr);
        return at + size;
    }

    /**
     * The fields of the cell: those placed in it and those placed in its paragraphs.
     */
    private static Vector fields(JetRptTableCell cell)
    {
        Vector fields = new Vector();
        for (int i = 0; i < cell.getChildren().size(); i++)
        {
            Object o = cell.getChildren().elementAt(i);
            // Only the replace elements of a paragraph that hold a JetRptField are counted; its
            // other parts are ignored.
            Vector parts = o instanceof JetRptParagraph ? ((JetRptParagraph) o).getChildren()
                    : new Vector();
            for (int k = 0; k < parts.size(); k++)
            {
                Object part = parts.elementAt(k);
                if (part instanceof JetRptParaReplaceElement
                        && ((JetRptParaReplaceElement) part).getObject() instanceof JetRptField)
                    fields.addElement(((JetRptParaReplaceElement) part).getObject());
            }
            if (o instanceof JetRptField)
                fields.addElement(o);
        }
        return fields;
    }

    /**
     * Whether every column the cell spans is hidden.
     */
    private static boolean hidden(JetRptNewTable tpl, JetRptTableCell cell)
    {
        for (int c = cell.getXIndex(); c < cell.getXIndex() + cell.getColNum(); c++)
        {
            // A column that is not in the table counts as shown, so one shown or missing column
            // keeps the cell. A cell spanning columns 2 and 3 is hidden only when both are
            // invisible.
            if (tpl.getTableColumn(c) == null || !tpl.getTableColumn(c).isInvisible())
                return false;
        }
        return true;
    }

    /**
     * The records split by their value of the column, in ascending order of the values; each
     * part keeps the order of its records.
     */
    private Vector split(int[] recs, String column) throws DSException
    {
        JRecord r = cursor.createRecord();
        Vector values = new Vector();
        Vector parts = new Vector();
        for (int i = 0; i < recs.length; i++)
        {
            r.setPosition(recs[i]);
            r.refresh();
            // The value is cloned because r moves to the next record's position.
            DbValue v = (DbValue) r.getCell(column).clone();
            int k = 0;
            // Finds the sorted place among the distinct values seen so far. The record joins the
            // part of an equal value or opens a new part there, so within a part the records keep
            // their order in recs.
            while (k < values.size() && ((DbValue) values.elementAt(k)).compare(v) < 0)
                k++;
            if (k == values.size() || ((DbValue) values.elementAt(k)).compare(v) != 0)
            {
                values.insertElementAt(v, k);
                parts.insertElementAt(new IntVector(), k);
            }
            ((IntVector) parts.elementAt(k)).addElement(recs[i]);
        }
        return parts;
    }

    private static void place(JRVisiableResult r, JRObjectTemplate tpl, int x, int y)
    {
        r.setTemplate(tpl);
        r.setTemplateIndex(tpl.getTemplateIndex());
        r.setX(x);
        r.setY(y);
        r.setWidth(tpl.width.getUnit());
        r.setHeight(tpl.height.getUnit());
    }

    private static void add(DSContainer parent, JRObjectResult child)
    {
        parent.getChildren().addElement(child);
        child.setParent(parent);
    }

    private JFieldCreater creater(JetRptField field)
    {
        // Creators are kept per field template and set up once, at first use, from the
        // communicator's settings; each one is set to no buffer.
        JFieldCreater c = (JFieldCreater) creaters.get(field);
        if (c == null)
        {
            c = new JFieldCreater(field);
            c.setNoBuffer(true);
            c.setHighPrecision(comm.isHighPrecision());
            c.setNlsManager(comm.getFieldNLSManager());
            c.setNlsBundle(comm.getNlsBundle());
            c.setFromEncoding(comm.getFromEncoding());
            c.setToEncoding(comm.getToEncoding());
            creaters.put(field, c);
        }
        return c;
    }

    /**
     * The chart's result with a result for its paper (a default one when the template has none),
     * and the data set that tells where its records lie; the communicator fills it when the run
     * has ended.
     */
    private JRObjectResult chart(JetRptChartPlatform tpl, JetRptSection section, int recPos,
            int level) throws DSException
    {
        DSChartPlatform result = new DSChartPlatform();
        result.setTemplate(tpl);
        result.setTemplateIndex(tpl.getTemplateIndex());
        result.setX(tpl.x.getUnit());
        result.setY(tpl.y.getUnit());
        result.setWidth(tpl.width.getUnit());
        result.setHeight(tpl.height.getUnit());
        // the chart and its paper hold their settings, so the applet is told them
        result.getProperties().putAll(tpl.getProperties());
        Vector parts = new Vector(tpl.getChildren());
        if (child(tpl, JetRptChartPaper.class) == null)
        {
            // a chart made without its paper gets one on the left three quarters, where it is
            // drawn; it is in no template table
            JetRptChartPaper part = new JetRptChartPaper();
            part.setTemplateIndex((short) -1);
            // Three quarters of the chart's width, so a chart 400 wide gets a paper 300 wide.
            part.width.setUnitValue(tpl.width.getUnit() * 3 / 4);
            part.height.setUnitValue(tpl.height.getUnit());
            parts.addElement(part);
        }
        for (int i = 0; i < parts.size(); i++)
        {
            if (!(parts.elementAt(i) instanceof JetRptChartPaper))
                continue;
            JetRptChartPaper part = (JetRptChartPaper) parts.elementAt(i);
            DSChartCoordinatepaper paper = new DSChartCoordinatepaper();
            paper.setTemplate(part);
            paper.setTemplateIndex(part.getTemplateIndex());
            paper.getProperties().putAll(part.getProperties());
            paper.setBounds(new Rectangle(part.x.getUnit(), part.y.getUnit(),
                    part.width.getUnit(), part.height.getUnit()));
            result.getChildren().addElement(paper);
            paper.setParent(result);
        }
        // Without a record, the chart has its papers but no data set, and fillCharts never fills
        // it.
        if (recPos <= 0)
            return result;
        DSChartDataset ds = new DSChartDataset(false, section instanceof JetRptGroupFooterPanel
                || section instanceof JetRptReportFooterPanel);
        LeafGroupList leaves = (LeafGroupList) cursor.getRecordModel().getGroupable();
        ds.groupList = leaves;
        // Finds the leaf group that holds the record; the last match wins. A record in no leaf
        // group leaves leafIndex as it was.
        for (int i = 0; i < leaves.getLeafGroups().size(); i++)
        {
            int[] recs = ((Group) leaves.getLeafGroups().elementAt(i)).allRecords();
            for (int j = 0; j < recs.length; j++)
            {
                if (recs[j] == recPos)
                    ds.leafIndex = i;
            }
        }
        ds.recordIndex = recPos;
        ds.groupLevel = level;
        ds.xGroup = true;
        ds.x = tpl.category.get();
        // Kept for fillCharts, which runs after the pages are done.
        charts.addElement(new Object[] { result, ds, tpl });
        return result;
    }

    /**
     * Gives each chart its categories (the groups under the chart's group) and the sum of its
     * value column over each category's records, named after the column.
     */
    private void fillCharts() throws DSException
    {
        JRecord r = cursor.createRecord();
        for (int i = 0; i < charts.size(); i++)
        {
            Object[] c = (Object[]) charts.elementAt(i);
            DSChartPlatform result = (DSChartPlatform) c[0];
            DSChartDataset ds = (DSChartDataset) c[1];
            String column = ((JetRptChartPlatform) c[2]).valueColumn.get();
            // The communicator fills in the category values and xRecords.
            comm.makeChartDataset(0, ds);
            List values = new ArrayList();
            int n = ds.xValues.size();
            // xRecords[0] is read as the position of the first record, and xRecords[x + 1] as the
            // record count of category x. The last category gets what remains of the group's
            // records. With xRecords [10, 3, 4] and a group of 12 records, the categories cover
            // records 10 to 12, 13 to 16, and 17 to 21.
            int pos = ((Integer) ds.xRecords.elementAt(0)).intValue();
            Group g = (Group) ((LeafGroupList) ds.groupList).getLeafGroups().elementAt(ds.leafIndex);
            // Climbs from the record's leaf group up to the group at the chart's level, whose
            // records the categories split.
            while (g.getGroupModel().getGroupIndex() > ds.groupLevel && g.getParent() != null)
                g = g.getParent();
            int left = g.sizeOfRecords();
            for (int x = 0; x < n; x++)
            {
                int count = x < n - 1 ? ((Integer) ds.xRecords.elementAt(x + 1)).intValue() : left;
                double sum = 0;
                for (int k = 0; k < count; k++)
                {
                    r.setPosition(pos + k);
                    r.refresh();
                    DbValue v = r.getCell(column);
                    // A missing cell adds 0; a NULL adds whatever its doubleValue gives.
                    sum += v == null ? 0 : v.doubleValue();
                }
                values.add(new Double(sum));
                pos += count;
                left -= count;
            }
            // The data cube holds a single series: the list of sums, one per category.
            List series = new ArrayList();
            series.add(values);
            List cube = new ArrayList();
            cube.add(series);
            chartSummaryInfo.put(c[2], values);
            result.setCategories(new ArrayList(ds.xValues));
            result.setDataCube(cube);
            result.setDisplayValueNames(new String[] { column });
            result.setDataReady(true);
        }
    }

    private static Object child(Object parent, Class c)
    {
        // Gives the first child of the class, or null for a null parent or no match. A second
        // child of the same class is never returned.
        if (parent == null)
            return null;
        Vector children = ((JetContainable) parent).getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (c.isInstance(children.elementAt(i)))
                return children.elementAt(i);
        }
        return null;
    }

    public JCommunicator getCommunicator()
    {
        return comm;
    }

    public JetRptReport getReport()
    {
        return report;
    }

    public DSObjectRecycler getRecycler()
    {
        return recycler;
    }

    public boolean isNoRecord()
    {
        return noRecord;
    }

    /**
     * Whether the container's records are none: those of the run when it inherits them.
     */
    public boolean isNoRecord(JetRptDataContainer container)
    {
        // A container with its own query answers from its group tree in env. An inheriting
        // container, or one whose tree is not there yet, gets the run's noRecord.
        Group tree = canGetGroupQuery(container) ? env.getGroupTree(container) : null;
        return tree == null ? noRecord : tree.sizeOfRecords() == 0;
    }

    public boolean isEngineFinished()
    {
        return finished;
    }

    public boolean isError()
    {
        return error;
    }

    /**
     * Asks the run to stop at its next section; readers of pages not made get a
     * JRStopEngineException.
     */
    public void stop()
    {
        stopped = true;
    }

    public synchronized void waitFinished()
    {
        // Returns at once when start was never called. Otherwise it waits in steps of 300 ms, so a
        // missed notify delays it by at most one step. An interrupt ends the wait without finished
        // being set.
        while (!finished && streamEngine != null)
        {
            try
            {
                wait(300L);
            }
            catch (InterruptedException e)
            {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
                return;
            }
        }
    }

    /**
     * Frees the run's results and records.
     */
    public void clearMem()
    {
        creaters.clear();
        charts.removeAllElements();
        sysValues.clear();
        // An engine that is a JSubReportEngine leaves the communicator's memory alone.
        if (comm != null && !(this instanceof JSubReportEngine))
            comm.clearMem();
    }

    public ParamDesc getParameter(String name)
    {
        // Names are looked up upper-cased, the way they are stored.
        return name == null ? null : (ParamDesc) parameters.get(name.toUpperCase());
    }

    public Hashtable getParameters()
    {
        return parameters;
    }

    /**
     * Sets the report's parameters: descriptions handed over whole, by name.
     */
    public void initParamsWithDesc(Hashtable descs, Locale l)
    {
        // A null table leaves the parameters as they are. Descriptions replace those of the same
        // upper-cased name.
        if (descs == null)
            return;
        Enumeration e = descs.elements();
        while (e.hasMoreElements())
        {
            ParamDesc pd = (ParamDesc) e.nextElement();
            parameters.put(pd.getName().toUpperCase(), pd);
        }
    }

    /**
     * Sets the report's parameters from values by name.
     */
    public void initParamsWithValues(Hashtable values, Locale l)
    {
        Enumeration e = values.keys();
        while (e.hasMoreElements())
        {
            String name = (String) e.nextElement();
            DbValue v = (DbValue) values.get(name);
            ParamDesc pd = getParameter(name);
            // An unknown name gets a new description typed by the value's SQL type. A known name
            // keeps its description and only takes the value.
            if (pd == null)
            {
                pd = new ParamDesc(name, v.getSqlType());
                parameters.put(name.toUpperCase(), pd);
            }
            pd.setValue(v);
        }
    }

    /**
     * The filter controls of the report.
     */
    public List getAllFilterControl()
    {
        List list = new ArrayList();
        TreeIterater it = new TreeIterater(report, false);
        Object o;
        while ((o = it.next()) != null)
        {
            if (o instanceof JetRptFilterControl)
                list.add(o);
        }
        return list;
    }

    /**
     * Whether the container gets its records by a query of its own.
     */
    public boolean canGetGroupQuery(JetRptDataContainer container)
    {
        // Both conditions must hold: the container does not inherit its data and has a data set of
        // its own.
        return !container.dataInherit.get() && container.dataSet.get() != null;
    }

    /**
     * Whether the records of the container's query are for it alone: no data container inside it
     * inherits them, so they can be freed when it is done.
     */
    public boolean canGetQueryForSelf(JetRptDataContainer container)
    {
        TreeIterater it = new TreeIterater(container, false);
        // The first object the walk gives is passed over without a check.
        it.next();
        Object o;
        while ((o = it.next()) != null)
        {
            if (o instanceof JetRptDataContainer && ((JetRptDataContainer) o).dataInherit.get())
                return false;
        }
        return true;
    }

    /**
     * The cube view of the crosstab: the cells of its own query, one record each; null before
     * the crosstab has queried them.
     */
    public CubeCursor getCubeViewCursor(JetRptCTCrossTab crossTab)
    {
        Group tree = env.getGroupTree(crossTab);
        return tree == null ? null : new CubeCursor(tree.getDbBuffer());
    }

    /**
     * Whether the run streams its pages away as it makes them; this engine keeps them in its
     * communicator for its readers.
     */
    public boolean isPipe()
    {
        return false;
    }

    public Hashtable getFldSummaryInfo()
    {
        return fldSummaryInfo;
    }

    public Hashtable getChartSummaryInfo()
    {
        return chartSummaryInfo;
    }

    /**
     * The values a run-time property took, in order.
     */
    public List getCurrValue(String propID)
    {
        List l = (List) currValues.get(propID);
        // An unknown ID gets a new empty list that is not stored, so adding to it changes nothing
        // here.
        return l == null ? new ArrayList() : l;
    }

    /**
     * The connection the run queries on; sub-report and linked engines use it too.
     */
    public Connection getExternalQueryRunner()
    {
        return connection;
    }

    public void setExternalQueryRunner(Connection connection)
    {
        this.connection = connection;
    }

    public Object getFetchSupportInfo()
    {
        return fetchSupportInfo;
    }

    public void setFetchSupportInfo(Object info)
    {
        fetchSupportInfo = info;
    }

    public SystemVariable getSystemVariable()
    {
        return systemVariable;
    }

    public void setUserName(String name)
    {
        systemVariable.setUserName(name);
    }

    public void setSecurityContext(SecurityContext cxt)
    {
        secCxt = cxt;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    public void setID(int id)
    {
        this.id = id;
    }

    public void setStart(long startTime)
    {
        this.startTime = startTime;
        systemVariable.setModifiedDate(new Date(startTime));
    }

    public boolean isDHTML()
    {
        return isDHTML;
    }

    public boolean isReRun()
    {
        return reRun;
    }

    public void setLinkedRpt(boolean linked)
    {
        linkedRpt = linked;
    }

    public void setParamsForLinkRptView(boolean b)
    {
        paramsForLinkRptView = b;
    }

    /**
     * The folder of the report file, ending with a separator; sub-reports are read from it.
     */
    public String getRptPath()
    {
        // "" when the report has no path.
        return report.getPath() != null ? report.getPath() : "";
    }

    public String getRptName()
    {
        return report.getInstName();
    }

    public String getRptViewName()
    {
        return report.getCurViewName();
    }

    public String getRptSetName()
    {
        String f = report.getDataSource().getFullFileName();
        // Only the file's name, without its folder. "" when the set has no file path.
        return f == null ? "" : new java.io.File(f).getName();
    }

    public JRptSetEngine getRptSetEngine()
    {
        return rptSetEngine;
    }

    /** What the creators of this run share (the layouts apply conditional formats through it). */
    public ExecuteEnv getExecuteEnv()
    {
        return env;
    }

    public void setRptSetEngine(JRptSetEngine e)
    {
        rptSetEngine = e;
    }

    public ReportSetCenter getReportSetCenter()
    {
        // Without a report set engine, each call makes a new center.
        return rptSetEngine == null ? new ReportSetCenter(report.getDataSource())
                : rptSetEngine.getReportSetCenter();
    }

    public JetUUniverse getUniverse()
    {
        return universe;
    }

    /**
     * Records to lay out in place of those of the data set's query (a caller's result set).
     */
    public void setResultSet(ResultSet resultSet)
    {
        this.resultSet = resultSet;
    }

    /**
     * The SQL the run queried with (parameters as ?), null before the query; throws when the
     * run was stopped before it.
     */
    public String getOneSqlStatement() throws JRStopEngineException
    {
        // A stop throws only while no SQL exists yet. Once query() has run, the SQL is returned
        // even after a stop.
        if (oneSql == null && stopped)
            throw new JRStopEngineException();
        return oneSql;
    }

    /**
     * Whether the run has ended without an error and without being stopped.
     */
    public boolean hasRunSuccess()
    {
        // fault also holds stops, so a stopped run is no success.
        return finished && fault == null;
    }

    /**
     * What the ended run used and made: its SQL, parameter values, records and pages.
     */
    public ReportViewRuntimeInfo getDataBufferRuntimeInfo()
    {
        Hashtable values = new Hashtable();
        Enumeration e = parameters.elements();
        while (e.hasMoreElements())
        {
            ParamDesc pd = (ParamDesc) e.nextElement();
            // Parameters without a value are left out. The record and page counts are 0 before the
            // cursor or the communicator exists.
            if (pd.getValue() != null)
                values.put(pd.getName(), pd.getValue());
        }
        return new ReportViewRuntimeInfo(oneSql, values, cursor == null ? 0 : cursor.size(),
                comm == null ? 0 : comm.getPageNum());
    }

    /**
     * What the report set run keeps of this view; null for a run outside a report set engine.
     */
    public ReportViewCenter getReportViewCenter()
    {
        return rptSetEngine == null ? null : rptSetEngine.getReportSetCenter()
                .getReportCenter(getRptName()).getReportViewCenter(getRptViewName());
    }

    /**
     * The page access list of the run's pages; null when they are not secured.
     */
    public PageACL getPageACL()
    {
        return comm == null ? null : comm.getPageACL();
    }

    public boolean hasSecurity()
    {
        return getPageACL() != null;
    }
}
