/*
 * Prepares and runs the report views of one report set, with one JReportEngine for each view.
 * These engines are grouped under a JRSReportEngine for each report, kept in reportEngines by the
 * report's instance name. A run calls preinitEngine, which collects the parameters the catalog
 * queries name, imports their values and replaces used engines. It then calls prepareRunningEnv
 * for parent values and each engine's records, afterInitParameter, initRunEngine and runReport.
 * Parameter descriptions are shared across reports in params, keyed by upper-cased name, so one
 * value serves every report naming it. Each view's catalog query runs with the set's and view's
 * where names and portions joined to its own condition, and clearMem gives those queries their own
 * conditions back.
 */
package jet.rptservice.engine;

import com.jinfonet.util.JRLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.bean.CPUToken;
import jet.bean.JREngine;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.exception.EngingPreinitException;
import jet.export.AbstractExporter;
import jet.formula.ParamDesc;
import jet.report.JReportNLSSupport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.SystemVariable;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.Tools;
import jet.security.PageACL;
import jet.server.api.SecurityContext;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

/**
 * Runs the report views of one report set: a report engine for each view, made when the view is
 * prepared and made anew for each run. It keeps the parameters of the set's reports (one
 * description for each name), finds the records of each view's data source (the query settings
 * of the source, else the catalog's connection), and hands each engine the run's settings.
 */
public class JRptSetEngine
{
    /**
     * Set only by the name-taking constructors; shown as the ReportSetName special field, and left
     * out of it when null.
     */
    private String name;

    /**
     * Holds the set and its report and view centers, which carry each view's runtime info and
     * style group for configure.
     */
    private ReportSetCenter center;

    /**
     * Catalog the data sources, queries and parameters are looked up in; the first constructor
     * takes the set's own.
     */
    private JetUUniverse universe;

    /**
     * The connection of data sources with no settings of their own (a report started by a
     * running report); null to connect by the catalog.
     */
    private Connection connection;

    /**
     * Report instance name to its JRSReportEngine, which holds the view engines by view name;
     * filled on demand by getReportViewEngine and emptied per report by clearMem.
     */
    private Hashtable reportEngines = new Hashtable();

    /**
     * Threads the view engines ran in, added as each run starts; clear drops the dead ones and
     * clearMem drops all.
     */
    private Vector threads = new Vector();

    /**
     * Connections this engine opened, by the engine that runs on them.
     */
    private Hashtable opened = new Hashtable();

    /**
     * Last id handed to a view engine; it is incremented before use, so the first engine gets 1.
     */
    private int nextId;

    /**
     * Set by stop and reset by each start; volatile so a stop asked in one thread is seen by
     * isStopping in another.
     */
    private volatile boolean stopping;

    /**
     * Error listeners told by noteError, each held once.
     */
    private Vector listeners = new Vector();

    /**
     * Told of every start before the engine begins.
     */
    private Vector scheduleListeners = new Vector();

    // parameters: one description for each name; the names each report uses
    private Hashtable params = new Hashtable();

    /**
     * Report instance name to the Vector of upper-cased names of the parameters its queries use; a
     * report with an entry is not scanned again unless the template is checked.
     */
    private Hashtable rptParams = new Hashtable();

    /**
     * Values handed in for the run, by name in any case; value looks them up ignoring case.
     */
    private Hashtable paramValues = new Hashtable();

    /**
     * Instance names of reports whose parameters take paramValues at the next import;
     * importParamValues removes each as it imports.
     */
    private Vector changedReports = new Vector();

    // settings of the run
    private Hashtable queryInfos;

    /**
     * Driver class for every source, used when neither the query settings nor dataDrivers give
     * one.
     */
    private String dataDriver;

    /**
     * Database name to driver class; open consults it before dataDriver.
     */
    private Hashtable dataDrivers = new Hashtable();

    /**
     * Holds the user name and the modified date, copied to each view engine by initRunEngine.
     */
    private SystemVariable sysVariable = new SystemVariable();

    private SecurityContext secCxt;

    private NLSApplyParam nlsParam;

    private Locale locale = Locale.getDefault();

    private TimeZone timeZone = TimeZone.getDefault();

    private String encoding;

    /**
     * Read when a view's communicator is made; -1 converts nothing.
     */
    private int fromEncoding = -1;

    /**
     * Paired with fromEncoding and handed on in the same place.
     */
    private int toEncoding = -1;

    private String clientName;

    private String uid;

    /**
     * When true, start waits for each engine to finish before returning.
     */
    private boolean singleThread;

    /**
     * Applied by each view engine to its own thread as its run begins.
     */
    private int threadPriority = Thread.NORM_PRIORITY;

    // a linked (1) or master-detail (2) run
    private int type;

    /**
     * Engine of the report this set runs for; it gives parameter values and its communicator when
     * type is not 0.
     */
    private JReportEngine parentEngine;

    /**
     * Supplies values by name for a linked run, ahead of the parent's parameters.
     */
    private LinkInfo linkInfo;

    /**
     * Maps a detail parameter's name to the master's parameter it takes its value from.
     */
    private MasterDetailInfo masterDetailInfo;

    // where names and portions: of the set, and by report and view ("report/view")
    private String whereName;

    /**
     * A condition for every view's catalog query.
     */
    private String wherePortion;

    /**
     * Key "report/view" to a where name for that view alone; blank names are removed rather than
     * stored.
     */
    private Hashtable whereNames = new Hashtable();

    /**
     * Key "report/view" to a where portion for that view alone.
     */
    private Hashtable wherePortions = new Hashtable();

    /**
     * The own condition ("" for none) of each catalog query a run joined conditions to.
     */
    private Hashtable ownWheres = new Hashtable();

    /**
     * Runs the set on the given connection (reports started by a running report).
     */
    public JRptSetEngine(JetRptReportSet reportSet, Connection connection)
    {
        // This constructor checks nothing, sets no report paths and leaves the modified date
        // unset; every source without query settings runs on the given connection.
        center = new ReportSetCenter(this, reportSet);
        universe = reportSet.getUniverse();
        this.connection = connection;
    }

    /**
     * @param name the name of the report set (its file)
     * @param dataService the service the data could come through; this engine connects to each
     *        data source itself
     * @param rptPath the folder the reports of the set read the reports they use from
     */
    public JRptSetEngine(String name, JetRptReportSet reportSet, JetUUniverse universe,
            Object dataService, String rptPath) throws JRScheduleException
    {
        // A null set, or one with no reports, fails before anything is built.
        if (reportSet == null || reportSet.getAllReportsName().length == 0)
            throw new JRScheduleException(134854, new String[] { name }, null);
        this.name = name;
        center = new ReportSetCenter(this, reportSet);
        this.universe = universe;
        // Every report, opened or not, reads the reports it uses from rptPath.
        String[] names = reportSet.getAllReportsName();
        for (int i = 0; i < names.length; i++)
            reportSet.getReport(names[i]).setPath(rptPath);
        // The time the engine is built; initRunEngine copies it to every view engine, and it is
        // the ModifiedDate special field.
        sysVariable.setModifiedDate(new Date());
    }

    /**
     * A bursting run's engine: its views are prepared and run like any other.
     */
    public JRptSetEngine(String name, JetRptReportSet reportSet, JetUUniverse universe,
            Object dataService, String rptPath, boolean bursting) throws JRScheduleException
    {
        this(name, reportSet, universe, dataService, rptPath);
    }

    public JetRptReportSet getReportSet()
    {
        return center.getRptSet();
    }

    public ReportSetCenter getReportSetCenter()
    {
        return center;
    }

    public JetUUniverse getUniverse()
    {
        return universe;
    }

    public SystemVariable getSysVariable()
    {
        return sysVariable;
    }

    // ---------------------------------------------------------------- engines

    public JRSReportEngine getReportEngine(String rptName)
    {
        // A null name or a name not in the set gives null; engines are kept by instance name, so
        // the lookup goes through the report.
        JetRptReport rpt = rptName == null ? null : getReportSet().getReport(rptName);
        return rpt == null ? null : (JRSReportEngine) reportEngines.get(rpt.getInstName());
    }

    /**
     * The engine of the view of the report, made on the first call; null when the set has no
     * such report.
     */
    public synchronized JReportEngine getReportViewEngine(String rptName, String viewName)
    {
        // Synchronized, so two callers never make two engines for one view.
        JetRptReport report = getReportSet().getReport(rptName);
        if (report == null)
            return null;
        JRSReportEngine re = (JRSReportEngine) reportEngines.get(report.getInstName());
        if (re == null)
        {
            // First request for any view of this report.
            re = new JRSReportEngine(report);
            reportEngines.put(report.getInstName(), re);
        }
        JReportEngine engine = re.getViewEngine(viewName);
        if (engine == null)
        {
            // Built on first request only; later calls return the same engine until preinitEngine
            // or clearMem replaces or removes it.
            engine = newViewEngine(report, viewName);
            re.setViewEngine(viewName, engine);
        }
        return engine;
    }

    /**
     * The engine reads the set's connection, which is null unless the first constructor gave one.
     */
    private JReportEngine newViewEngine(JetRptReport report, final String viewName)
    {
        JReportEngine engine = new JReportEngine(report, connection)
        {
            public void run()
            {
                // Recorded from the run's own thread, so getAllThreads lists it while it runs and
                // clear drops it once it is dead.
                threads.addElement(Thread.currentThread());
                Thread.currentThread().setPriority(threadPriority);
                super.run();
            }

            protected void initCommunicator()
            {
                // configure runs only when no communicator existed before super.initCommunicator,
                // so a communicator handed in beforehand is not configured again.
                boolean fresh = getCommunicator() == null;
                super.initCommunicator();
                if (fresh)
                    configure(getRptName(), viewName, comm);
            }

            /**
             * Runs the catalog query with the view's where name and portions joined to its own
             * condition; the query keeps that condition until the next run on it.
             */
            public JDbBufferCursor query(DataSet ds, JetRptDataContainer body) throws Exception
            {
                // The data set's own catalog takes precedence over the engine's.
                JetUUniverse u = ds.getCurrentUniverse() != null ? ds.getCurrentUniverse() : universe;
                JetUDatabase db = u.getDatabase(ds.getDataSourceName());
                Object q = db == null ? null : db.getQueriableByResourceName(ds.getQueryName());
                // A queriable that is not a JetUQuery, or a query with SQL text of its own, runs
                // unchanged; only a query built from the catalog takes the joined condition.
                if (!(q instanceof JetUQuery) || ((JetUQuery) q).sql.get() != null
                        && ((JetUQuery) q).sql.get().trim().length() > 0)
                    return super.query(ds, body);
                // The where field belongs to the shared catalog query, so the lock keeps another
                // view from replacing it between setting it and running. It stays set afterwards
                // until the next run or clearMem.
                synchronized (q)
                {
                    ((JetUQuery) q).where.set(where(getRptName(), viewName, (JetUQuery) q));
                    return super.query(ds, body);
                }
            }
        };
        // Links the engine back here for its parameters, ACL and error reporting, and gives it the
        // next id.
        engine.setRptSetEngine(this);
        engine.setID(++nextId);
        return engine;
    }

    /**
     * Gives the communicator of a view, before its run lays out anything, the view's settings.
     */
    private void configure(String rptName, String viewName, JCommunicator comm)
    {
        // Expects the set's center to know the report and view, since prepared engines exist only
        // for reports of the set.
        ReportViewCenter vc = center.getReportCenter(rptName).getReportViewCenter(viewName);
        // A view with no runtime info keeps the communicator's own.
        if (vc.getRuntimeInfo() != null)
            comm.setRuntimeInfo(vc.getRuntimeInfo());
        // The ACL is chosen by report only, so every view of a report gets the same one.
        comm.setPageACL(getPageACL(rptName, viewName));
        // A fresh manager for each communicator; getNLSManager later hands it out.
        comm.setFieldNLSManager(new JFieldValueNLSManager());
        if (nlsParam != null)
            comm.setNlsBundle(nlsParam.getNLSBundle());
        // Passed on as set by setConvertEncoding, -1 included.
        comm.setFromEncoding(fromEncoding);
        comm.setToEncoding(toEncoding);
    }

    public boolean hasReportViewEngine(String rptName, String viewName)
    {
        // Unlike getReportViewEngine, this never makes an engine.
        JRSReportEngine re = getReportEngine(rptName);
        return re != null && re.getViewEngine(viewName) != null;
    }

    /**
     * Makes the engines of the current view of each opened report.
     */
    public void prepareReportEngines()
    {
        // Only opened reports, and only the current view of each.
        String[] names = getReportNames();
        for (int i = 0; i < names.length; i++)
            prepareReportEngines(names[i], getReportSet().getReport(names[i]).getCurViewName());
    }

    public void prepareReportEngines(String rptName, String viewName)
    {
        getReportViewEngine(rptName, viewName);
    }

    public void prepareReportEngines(String[] rptNames, Vector[] vRptViews)
    {
        for (int i = 0; i < rptNames.length; i++)
        {
            // rptNames and vRptViews run in parallel, so vRptViews must be at least as long; a
            // null view list skips that report.
            for (int j = 0; vRptViews[i] != null && j < vRptViews[i].size(); j++)
                getReportViewEngine(rptNames[i], (String) vRptViews[i].get(j));
        }
    }

    /**
     * Makes the engines of the main reports' views of the definition.
     */
    public void prepareReportEngines(RSDInfo rsdInfo)
    {
        // The map goes from a main report's name to the Vector of its view names.
        Map infos = rsdInfo.getMainReportInfos();
        for (Iterator it = infos.keySet().iterator(); it.hasNext();)
        {
            String rpt = (String) it.next();
            prepareReportEngines(new String[] { rpt }, new Vector[] { (Vector) infos.get(rpt) });
        }
    }

    /**
     * Makes the engines of the views of the first report set of the provider.
     */
    public void prepareReportEngines(RSDBurstingProvidor provider)
    {
        // Only the report set at index 0 is read; others the provider holds get no engines here.
        RSDBurstingProvidor.ReportSetEnv env = provider.getReportSetEnv(0);
        String[] names = env.getReportNames();
        for (int i = 0; i < names.length; i++)
        {
            String[] views = env.getReportViewNames(names[i]);
            // A report with no view names is skipped.
            for (int j = 0; views != null && j < views.length; j++)
                getReportViewEngine(names[i], views[j]);
        }
    }

    /**
     * The opened reports of the set.
     */
    public String[] getReportNames()
    {
        return getReportSet().getOpenedRptNames();
    }

    /**
     * The opened views of each report.
     */
    public Vector[] getViewNames(String[] rptNames)
    {
        Vector[] views = new Vector[rptNames.length];
        for (int i = 0; i < rptNames.length; i++)
        {
            JetRptReport rpt = getReportSet().getReport(rptNames[i]);
            views[i] = Tools.toVector(rpt == null ? null
                    : rpt.getOpenedViewNames());
        }
        return views;
    }

    /**
     * Collects only engines that exist, skipping reports and views never prepared. Example: for
     * report A with views [v1, v2] where only v1 has an engine, the result holds one engine.
     */
    private Vector viewEngines(String[] rptNames, Vector[] vRptViews)
    {
        Vector v = new Vector();
        for (int i = 0; i < rptNames.length; i++)
        {
            for (int j = 0; vRptViews[i] != null && j < vRptViews[i].size(); j++)
            {
                JRSReportEngine re = getReportEngine(rptNames[i]);
                JReportEngine e = re == null ? null : re.getViewEngine((String) vRptViews[i].get(j));
                if (e != null)
                    v.addElement(e);
            }
        }
        return v;
    }

    /**
     * Every view engine of every prepared report, whether it has run or not.
     */
    private Vector allViewEngines()
    {
        Vector v = new Vector();
        Enumeration e = reportEngines.elements();
        while (e.hasMoreElements())
        {
            JRSReportEngine re = (JRSReportEngine) e.nextElement();
            Enumeration views = re.getViewNames();
            while (views.hasMoreElements())
                v.addElement(re.getViewEngine((String) views.nextElement()));
        }
        return v;
    }

    // ---------------------------------------------------------------- parameters

    /**
     * Checks that the named reports are in the set before a run.
     */
    public boolean beforeRun(String[] rptNames, Vector[] viewNames, EngineExecuter executer)
            throws JRScheduleException
    {
        // Fails on the first name not in the set; the views and the executer are not checked.
        for (int i = 0; i < rptNames.length; i++)
        {
            if (getReportSet().getReport(rptNames[i]) == null)
                throw new JRScheduleException(2230042, new String[] { rptNames[i], null }, null);
        }
        return true;
    }

    /**
     * Collects the parameters the reports' queries name (as @Name), with the where names and
     * portions their views join to them, from their data sources in the catalog. A description
     * made before is kept with its value; a report seen the first time takes the given values at
     * the next import.
     */
    private void initParams(String[] rptNames, boolean checkTemplate) throws EngingPreinitException
    {
        for (int i = 0; i < rptNames.length; i++)
        {
            JetRptReport rpt = getReportSet().getReport(rptNames[i]);
            if (rpt == null)
                throw new EngingPreinitException(2230042, new String[] { rptNames[i] }, null);
            // A report scanned before keeps its names, and the shared descriptions keep their
            // values, unless the template is checked.
            if (rptParams.get(rpt.getInstName()) != null && !checkTemplate)
                continue;
            Vector names = new Vector();
            // Every data set the report uses is scanned, while connect uses only the first.
            List sets = ObjectLogicFactory.getReportLogic().getUsedDataSet(rpt);
            for (int s = 0; s < sets.size(); s++)
            {
                DataSet ds = (DataSet) sets.get(s);
                JetUDatabase db = universe.getDatabase(ds.getDataSourceName());
                // A data source missing from the catalog fails the whole collection.
                if (db == null)
                    throw new EngingPreinitException(2230046,
                            new String[] { ds.getDataSourceName() }, null);
                JetUQueriable q = db.getQueriableByResourceName(ds.getQueryName());
                // The scanned text is the query's SQL plus the conditions any view of the report
                // may join, so a parameter named only in a where name or portion is collected too;
                // a queriable that is not a JetUQuery gives nothing to scan.
                String sql = q instanceof JetUQuery ? ((JetUQuery) q).getSQL() + " "
                        + wheres(rptNames[i], (JetUQuery) q) : "";
                // Each @ starts a name made of the Java identifier characters after it. Example:
                // in "a = @Region AND b = @Y1" the names are Region and Y1. Only names the
                // database holds as a JetUParameter count.
                for (int at = sql.indexOf('@'); at >= 0; at = sql.indexOf('@', at + 1))
                {
                    int end = at + 1;
                    while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end)))
                        end++;
                    Object p = db.getChild(sql.substring(at + 1, end));
                    if (p instanceof JetUParameter)
                        addParam(names, (JetUParameter) p);
                }
            }
            // put returns null only the first time a report is scanned, so only then is it marked
            // to import values; a rescan under checkTemplate leaves its mark as it was.
            if (rptParams.put(rpt.getInstName(), names) == null)
                changedReports.addElement(rpt.getInstName());
        }
    }

    private void addParam(Vector names, JetUParameter p)
    {
        // Names match regardless of case, so @region and @REGION share one description; the first
        // definition met fixes its type and default.
        String key = p.name.get().toUpperCase();
        if (!params.containsKey(key))
        {
            ParamDesc pd = new ParamDesc(p.name.get(), p.sqlType.get());
            pd.definition = p;
            // The default is set only when the description is first made, and an imported or
            // parent value later replaces it.
            if (p.defaultValue.get() != null)
                pd.setValue(DbValue.create(pd.type, p.defaultValue.get()));
            params.put(key, pd);
        }
        // Each key is listed once per report, in the order first met.
        if (!names.contains(key))
            names.addElement(key);
    }

    /**
     * Gives the reports' parameters the values handed to the run (values, parameter file and
     * properties) when the template is checked, the report is new or its parameters were
     * changed. A value not of the parameter's type fails.
     */
    public void importParamValues(boolean checkTemplate, String[] rptNames, Vector[] vRptViews)
            throws JRScheduleException
    {
        for (int i = 0; i < rptNames.length; i++)
        {
            JetRptReport rpt = getReportSet().getReport(rptNames[i]);
            // removeElement both tests and clears the mark, so a changed report imports only once.
            // With checkTemplate the test short-circuits, so every report imports and any mark
            // stays.
            if (rpt == null || !(checkTemplate || changedReports.removeElement(rpt.getInstName())))
                continue;
            Vector pds = getParameters(rpt.getInstName());
            for (int j = 0; j < pds.size(); j++)
            {
                ParamDesc pd = (ParamDesc) pds.get(j);
                // A name missing from the handed values leaves the current value, such as the
                // default or a value from before.
                Object v = value(paramValues, pd.getName());
                try
                {
                    // A DbValue is used as it is; anything else, such as a String from a parameter
                    // file, is converted to the parameter's SQL type. A failed conversion is
                    // reported with the name and the raw value.
                    if (v != null)
                        pd.setValue(v instanceof DbValue ? (DbValue) v : DbValue.create(pd.type, v));
                }
                catch (IllegalArgumentException e)
                {
                    throw new JRScheduleException(2230048, new Object[] { pd.getName(), v }, e);
                }
            }
        }
    }

    /**
     * A linear scan comparing each key's string form, ignoring case; when two keys differ only in
     * case, which one wins depends on the map's order.
     */
    private static Object value(Map values, String name)
    {
        for (Iterator it = values.keySet().iterator(); it.hasNext();)
        {
            Object k = it.next();
            if (k.toString().equalsIgnoreCase(name))
                return values.get(k);
        }
        return null;
    }

    /**
     * The parameters of the report; empty when it has none or they are not collected yet.
     */
    public Vector getParameters(String rptName)
    {
        JetRptReport rpt = getReportSet().getReport(rptName);
        // Looked up by instance name; the descriptions are shared objects, so the same ParamDesc
        // appears in every report naming it.
        Vector names = rpt == null ? null : (Vector) rptParams.get(rpt.getInstName());
        Vector v = new Vector();
        // params holds every key rptParams lists, since addParam adds to both together.
        for (int i = 0; names != null && i < names.size(); i++)
            v.addElement(params.get(names.get(i)));
        return v;
    }

    /**
     * The parameters of the reports, each once.
     */
    public Vector getParameters(String[] rptNames)
    {
        Vector v = new Vector();
        for (int i = 0; i < rptNames.length; i++)
        {
            Vector pds = getParameters(rptNames[i]);
            for (int j = 0; j < pds.size(); j++)
            {
                // Because descriptions are shared objects, a parameter used by several reports is
                // added once, where first met.
                if (!v.contains(pds.get(j)))
                    v.addElement(pds.get(j));
            }
        }
        return v;
    }

    /**
     * Report name to the Vector of its parameters.
     */
    public Hashtable getParamsBuffer()
    {
        Hashtable h = new Hashtable();
        // Keys are instance names from rptParams, which getParameters resolves again through the
        // set.
        for (Enumeration e = rptParams.keys(); e.hasMoreElements();)
        {
            String rpt = (String) e.nextElement();
            h.put(rpt, getParameters(rpt));
        }
        return h;
    }

    /**
     * The values handed to the reports' parameters changed: their next run takes them.
     */
    public void notifyChangedParameter(String[] rptNames)
    {
        // Null means every report of the set, opened or not; each is marked once at most.
        String[] names = rptNames == null ? getReportSet().getAllReportsName() : rptNames;
        for (int i = 0; i < names.length; i++)
        {
            JetRptReport rpt = getReportSet().getReport(names[i]);
            if (rpt != null && !changedReports.contains(rpt.getInstName()))
                changedReports.addElement(rpt.getInstName());
        }
    }

    public void setParamValues(Hashtable values)
    {
        // Copies the caller's table so its later changes do not reach here; a null table clears
        // all values. This replaces file and property values added earlier, so call it before
        // setParamFile and setParamProperty.
        paramValues = values == null ? new Hashtable() : new Hashtable(values);
    }

    /**
     * Adds the values of a parameter file (name=value lines).
     */
    public void setParamFile(String fileName)
    {
        // A null name adds nothing.
        if (fileName == null)
            return;
        Properties p = new Properties();
        try
        {
            InputStream in = new FileInputStream(fileName);
            try
            {
                p.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // A file that cannot be read is logged, and whatever loaded before the failure is
            // still added.
            JRLog.error(5, e);
        }
        // File values replace same-named keys, but a key differing only in case stays beside them
        // and value may find either.
        paramValues.putAll(p);
    }

    public void setParamProperty(Properties values)
    {
        // Adds to the values, replacing same-named keys; null adds nothing.
        if (values != null)
            paramValues.putAll(values);
    }

    // ---------------------------------------------------------------- the run

    /**
     * Collects the reports' parameters for a request of them.
     */
    public void preinitMainEngine(String[] rptNames, Vector[] vRptViews, boolean checkTemplate)
            throws EngingPreinitException
    {
        // Collects only: no values are imported and no engine is made.
        initParams(rptNames, checkTemplate);
    }

    /**
     * Readies the views for a run: parameters with their values, and an engine for each view
     * that has none or whose engine has run already.
     */
    public synchronized void preinitEngine(String[] rptNames, Vector[] vRptViews,
            boolean checkTemplate) throws EngingPreinitException, JRScheduleException
    {
        // Collecting comes first because importing reads the descriptions it makes; the lock,
        // shared with getReportViewEngine, keeps engine replacement from racing engine creation.
        initParams(rptNames, checkTemplate);
        importParamValues(checkTemplate, rptNames, vRptViews);
        for (int i = 0; i < rptNames.length; i++)
        {
            for (int j = 0; vRptViews[i] != null && j < vRptViews[i].size(); j++)
            {
                String view = (String) vRptViews[i].get(j);
                // Makes the engine if missing. An engine that already holds a communicator has
                // been used, so it is replaced by a fresh one and the connection opened for it is
                // closed.
                JReportEngine old = getReportViewEngine(rptNames[i], view);
                if (old.getCommunicator() != null)
                {
                    closeConnection(old);
                    getReportEngine(rptNames[i]).setViewEngine(view,
                            newViewEngine(old.getReport(), view));
                }
            }
        }
    }

    /**
     * Takes the values of the given parameter descriptions (by name), then readies the views.
     */
    public void prepareRunningEnv(ParamDesc[] pds, String[] rptNames, Vector[] vRptViews)
            throws JRScheduleException
    {
        for (int i = 0; i < pds.length; i++)
        {
            // Matched by upper-cased name to the shared descriptions. The given object itself and
            // a null value are skipped, so passing back this engine's own descriptions changes
            // nothing.
            ParamDesc pd = (ParamDesc) params.get(pds[i].getName().toUpperCase());
            if (pd != null && pd != pds[i] && pds[i].getValue() != null)
                pd.setValue(pds[i].getValue());
        }
        prepareRunningEnv(rptNames, vRptViews);
    }

    /**
     * Gives the parameters of a linked or detail report the values of the report it runs for,
     * and each view the records of its data source.
     */
    public void prepareRunningEnv(String[] rptNames, Vector[] vRptViews) throws JRScheduleException
    {
        // Parent values apply only when a parent engine is set and the type is not 0.
        for (int i = 0; i < rptNames.length && parentEngine != null && type != 0; i++)
        {
            Vector pds = getParameters(rptNames[i]);
            for (int j = 0; j < pds.size(); j++)
            {
                ParamDesc pd = (ParamDesc) pds.get(j);
                // A linked run first takes the link's value by name, ignoring case, and falls back
                // to the parent's same-named parameter. A detail run skips the link and uses the
                // parent's parameter named by masterDetailInfo. Example: type 2 with detail CustId
                // mapped to master Cust takes the parent's Cust value.
                Object v = type == 1 ? value(linkInfo.getParamValues(), pd.getName()) : null;
                String parentName = type == 2 ? masterDetailInfo.getMasterParamName(pd.getName())
                        : pd.getName();
                ParamDesc parent = v == null ? parentEngine.getParameter(parentName) : null;
                if (parent != null)
                    v = parent.getValue();
                // A missing value leaves the description as it is, and a raw value is converted to
                // the parameter's type.
                if (v != null)
                    pd.setValue(v instanceof DbValue ? (DbValue) v : DbValue.create(pd.type, v));
            }
        }
        // Records are set up after the parameters, for every prepared engine named; views without
        // engines are skipped.
        Vector engines = viewEngines(rptNames, vRptViews);
        for (int i = 0; i < engines.size(); i++)
            connect((JReportEngine) engines.get(i));
    }

    /**
     * Gives the engine the records of its report's data source: by the source's query settings
     * (a result set, an external query runner, an SQL statement, a connection or a URL), else
     * by the set's connection, else by the catalog's connection settings.
     */
    private void connect(JReportEngine engine) throws JRScheduleException
    {
        // Only the report's first data set decides the source; a report with none gets no data
        // settings.
        List sets = ObjectLogicFactory.getReportLogic().getUsedDataSet(engine.getReport());
        if (sets.size() == 0)
            return;
        DataSet ds = (DataSet) sets.get(0);
        String src = ds.getDataSourceName();
        JetUDatabase db = universe.getDatabase(src);
        // With no settings table, or no settings for this source, the type is -1 and the engine
        // falls to the set's connection or a new one.
        DynamicQueryInfo qi = queryInfos == null ? null : (DynamicQueryInfo) queryInfos.get(src);
        int qType = qi == null ? -1 : qi.getQueryType();
        try
        {
            // Type 0 hands over the result set the settings already hold.
            if (qType == 0)
                engine.setResultSet(qi.getResultSet());
            else if (qType == 1)
            {
                // Type 1 gives the external runner the source, the query name and the catalog SQL,
                // or null SQL for a queriable that is not a JetUQuery.
                JetUQueriable q = db.getQueriableByResourceName(ds.getQueryName());
                engine.setResultSet(qi.getExternalQueryRunner().runQuery(src, ds.getQueryName(),
                        q instanceof JetUQuery ? ((JetUQuery) q).getSQL() : null));
            }
            else if (qType == 3)
                engine.setResultSet(open(engine, db, qi).createStatement().executeQuery(
                        qi.getSqlStatment()));
            else if (qType == 4 && qi.getConnection() != null)
                engine.setExternalQueryRunner(qi.getConnection());
            else if (qi == null && connection != null)
                engine.setExternalQueryRunner(connection);
            else
                engine.setExternalQueryRunner(open(engine, db, qi));
        }
        catch (SQLException e)
        {
            // An SQL failure, including a missing driver class, is rethrown with the driver's
            // error code and the source name.
            throw new JRScheduleException(e.getErrorCode(), new Object[] { src, e }, e);
        }
        // Fetch support comes only from the settings; without them it is false.
        engine.setFetchSupportInfo(Boolean.valueOf(qi != null && qi.isFetchSupportInfo()));
    }

    /**
     * Opens a connection to the data source: the URL, driver, user and password of the query
     * settings where given, else the catalog's.
     */
    private Connection open(JReportEngine engine, JetUDatabase db, DynamicQueryInfo qi)
            throws SQLException
    {
        // Any connection opened before for this engine is closed first, so each engine holds at
        // most one.
        closeConnection(engine);
        String url = qi != null && qi.getUrl() != null ? qi.getUrl() : db.url.get();
        // Order: the settings' driver, then dataDrivers by database name, then dataDriver, then
        // the catalog's. Example: with no settings driver and no entry for this database, a set
        // dataDriver is used.
        String driver = qi != null && qi.getJdbcDriver() != null ? qi.getJdbcDriver()
                : dataDrivers.get(db.name.get()) != null ? (String) dataDrivers.get(db.name.get())
                        : dataDriver != null ? dataDriver : db.driver.get();
        if (driver != null && driver.length() > 0)
        {
            try
            {
                // Loading the class lets an older driver register itself with DriverManager; an
                // empty or null name skips loading and leaves the choice to DriverManager.
                Class.forName(driver);
            }
            catch (ClassNotFoundException e)
            {
                throw new SQLException("JDBC driver not found: " + driver, e);
            }
        }
        Properties p = new Properties();
        // Extra connection properties go in first, so the user and password below replace any in
        // them.
        if (qi != null && qi.getConnectionInfo() != null)
            p.putAll(qi.getConnectionInfo());
        String user = qi != null && qi.getUserId() != null ? qi.getUserId() : db.user.get();
        String password = qi != null && qi.getPassword() != null ? qi.getPassword()
                : db.password.get();
        if (user != null)
            p.put("user", user);
        if (password != null)
            p.put("password", password);
        // Recorded by engine so preinitEngine, clearMem and the next open close it.
        Connection c = DriverManager.getConnection(url, p);
        opened.put(engine, c);
        return c;
    }

    private void closeConnection(JReportEngine engine)
    {
        // Only connections this engine opened are ever in opened, so a caller's or the set's
        // connection is never closed here; a close failure is logged and the entry is removed
        // anyway.
        Connection c = (Connection) opened.remove(engine);
        try
        {
            if (c != null)
                c.close();
        }
        catch (SQLException e)
        {
            JRLog.error(5, e);
        }
    }

    /**
     * Hands each view's engine its report's parameters.
     */
    public void afterInitParameter(String[] rptNames, Vector[] vRptViews, JREngine bean)
    {
        // Keys are upper-cased as in params; every engine gets the shared descriptions with the
        // bean's locale, not the set's.
        for (int i = 0; i < rptNames.length; i++)
        {
            Vector pds = getParameters(rptNames[i]);
            Hashtable h = new Hashtable();
            for (int j = 0; j < pds.size(); j++)
                h.put(((ParamDesc) pds.get(j)).getName().toUpperCase(), pds.get(j));
            // Handled report by report so each view list stays with its report.
            Vector engines = viewEngines(new String[] { rptNames[i] }, new Vector[] { vRptViews[i] });
            for (int j = 0; j < engines.size(); j++)
                ((JReportEngine) engines.get(j)).initParamsWithDesc(h, bean.getLocale());
        }
    }

    /**
     * Hands each view's engine the settings of the run.
     */
    public void initRunEngine(String[] rptNames, Vector[] vRptViews, boolean checkTemplate)
    {
        // Only prepared engines are configured; the start time is taken as each is configured, not
        // when it runs.
        Vector engines = viewEngines(rptNames, vRptViews);
        for (int i = 0; i < engines.size(); i++)
        {
            JReportEngine e = (JReportEngine) engines.get(i);
            e.setLocale(locale);
            e.setTimeZone(timeZone);
            e.setEncoding(encoding);
            e.setSecurityContext(secCxt);
            e.setStart(System.currentTimeMillis());
            e.setUserName(sysVariable.getUserName());
            e.getSystemVariable().setModifiedDate(sysVariable.getModifiedDate());
            // Copied now, so a later setSingleThread reaches these engines only at the next call.
            e.singleThread = singleThread;
            e.setLinkedRpt(type == 1);
            // A linked or detail view with a parent reuses the parent's communicator; otherwise it
            // is null, so the engine makes its own and configure applies the view's settings.
            e.communicator = type != 0 && parentEngine != null ? parentEngine.getCommunicator() : null;
        }
    }

    /**
     * Starts the views; in single thread mode each run ends before the call returns.
     */
    public void runReport(String[] rptNames, Vector[] vRptViews, int level, Map memMap)
    {
        // Starts engines in the order the names and views list them; views without engines are
        // skipped.
        Vector engines = viewEngines(rptNames, vRptViews);
        for (int i = 0; i < engines.size(); i++)
            start((JReportEngine) engines.get(i));
    }

    public void runReport(String rptName, String viewName)
    {
        JRSReportEngine re = getReportEngine(rptName);
        if (re != null && re.getViewEngine(viewName) != null)
            start(re.getViewEngine(viewName));
    }

    private void start(JReportEngine engine)
    {
        // Listeners hear of every start before the engine begins.
        for (int i = 0; i < scheduleListeners.size(); i++)
            ((ScheduleListener) scheduleListeners.get(i)).notifyMessage(3);
        // Each start clears a pending stop, so isStopping turns false once a new run begins.
        stopping = false;
        engine.start();
        // In single thread mode the caller waits here, so runs happen one after another.
        if (singleThread)
            engine.waitFinished();
    }

    /**
     * Tells the engine listeners of the error a view's run ended with.
     */
    public void noteError(JReportEngine engine, Throwable error)
    {
        // The source is given as "report/view", for example "Sales/Chart", and the thread is the
        // calling one.
        for (int i = 0; i < listeners.size(); i++)
            ((AbstractExporter.ErrorListener) listeners.get(i)).noteError(Thread.currentThread(),
                    error, 0, engine.getRptName() + "/" + engine.getRptViewName());
    }

    public boolean isRunning()
    {
        Vector engines = allViewEngines();
        for (int i = 0; i < engines.size(); i++)
        {
            JReportEngine e = (JReportEngine) engines.get(i);
            // An engine counts as running once it has a communicator and has not finished; a
            // prepared engine that never started does not count.
            if (e.getCommunicator() != null && !e.isEngineFinished())
                return true;
        }
        return false;
    }

    /**
     * Whether a stop was asked for and a run has not ended yet.
     */
    public boolean isStopping()
    {
        // False once every run has ended, even if no new start has cleared the flag.
        return stopping && isRunning();
    }

    /**
     * Stops every engine of the set; true when none runs any more.
     */
    public boolean stop()
    {
        return stop(allViewEngines());
    }

    public boolean stop(String rptName, String viewName)
    {
        Vector v = new Vector();
        v.addElement(viewName);
        return stop(viewEngines(new String[] { rptName }, new Vector[] { v }));
    }

    public boolean stop(String[] rptNames, Vector[] vRptViews)
    {
        return stop(viewEngines(rptNames, vRptViews));
    }

    private boolean stop(Vector engines)
    {
        // Marked before stopping, so isStopping is true while the engines wind down.
        stopping = true;
        for (int i = 0; i < engines.size(); i++)
        {
            JReportEngine e = (JReportEngine) engines.get(i);
            e.stop();
            // The communicator is told as well, for engines whose run has made one.
            if (e.getCommunicator() != null)
                e.getCommunicator().setBeStopping(true);
        }
        // May be false while engines still finish; a later isRunning shows when they end.
        return !isRunning();
    }

    /**
     * Forgets the threads of the runs that have ended.
     */
    public synchronized void clear()
    {
        // Walks backwards so removing an entry does not skip the next one.
        for (int i = threads.size() - 1; i >= 0; i--)
        {
            if (!((Thread) threads.get(i)).isAlive())
                threads.removeElementAt(i);
        }
    }

    /**
     * The threads the set's engines run in.
     */
    public Thread[] getAllThreads()
    {
        // A copy, so later starts and clears do not change the returned array.
        Thread[] t = new Thread[threads.size()];
        threads.copyInto(t);
        return t;
    }

    /**
     * Frees every view's results, engine and connection, and gives the catalog queries runs
     * joined conditions to their own conditions back.
     */
    public synchronized void clearMem()
    {
        // The keys are copied first because clearMem(name) removes entries from reportEngines
        // during the loop.
        String[] names = (String[]) new Vector(reportEngines.keySet()).toArray(new String[0]);
        for (int i = 0; i < names.length; i++)
            clearMem(names[i]);
        threads.removeAllElements();
        // Each query a run changed gets back the condition it had before its first join, and the
        // empty string recorded for none becomes null.
        for (Enumeration e = ownWheres.keys(); e.hasMoreElements();)
        {
            JetUQuery q = (JetUQuery) e.nextElement();
            String own = (String) ownWheres.get(q);
            q.where.set(own.length() == 0 ? null : own);
        }
        // Cleared so the next run records each query's own condition afresh.
        ownWheres.clear();
    }

    /**
     * Frees the results, engines, connections and parameters of the report's views.
     */
    public synchronized void clearMem(String rptName)
    {
        JRSReportEngine re = getReportEngine(rptName);
        if (re == null)
            return;
        for (Enumeration e = re.getViewNames(); e.hasMoreElements();)
        {
            JReportEngine engine = re.removeViewEngine((String) e.nextElement());
            // Stopped before freeing, so no run works on freed results.
            engine.stop();
            engine.clearMem();
            if (engine.getCommunicator() != null)
                engine.getCommunicator().clearMem();
            closeConnection(engine);
        }
        // Removing the report's names makes the next run scan it again and mark it to import
        // values; the shared descriptions stay in params with their values.
        reportEngines.remove(re.getReport().getInstName());
        rptParams.remove(re.getReport().getInstName());
    }

    // ---------------------------------------------------------------- what runs give

    /**
     * The page access list of the view: the one the security context gives its report.
     */
    public PageACL getPageACL(String rptName, String viewName)
    {
        // Chosen by report only; null without a security context, which hasSecurity reads as no
        // security.
        return secCxt == null ? null : secCxt.getPageACL(rptName);
    }

    public boolean hasSecurity(String rptName, String viewName)
    {
        return getPageACL(rptName, viewName) != null;
    }

    public JFieldValueNLSManager getNLSManager(String rptName, String viewName)
    {
        JRSReportEngine re = getReportEngine(rptName);
        JReportEngine e = re == null ? null : re.getViewEngine(viewName);
        // Null until the engine's communicator exists, which is when configure puts the manager in
        // it.
        return e == null || e.getCommunicator() == null ? null
                : e.getCommunicator().getFieldNLSManager();
    }

    /**
     * The values of the set's special fields: the user, the client, the set's name and when it
     * was changed.
     */
    public SpecialFields getSpecialFields()
    {
        // Only non-null values are put, so a missing user or an unnamed set leaves the field out
        // rather than empty.
        SpecialFields sf = new SpecialFields();
        put(sf, "UserName", sysVariable.getUserName());
        put(sf, "UserID", uid);
        put(sf, "ClientName", clientName);
        put(sf, "ReportSetName", name);
        put(sf, "ModifiedDate", sysVariable.getModifiedDate());
        return sf;
    }

    /**
     * The set's special fields with the report's name and, once its current view has run, its
     * records and pages.
     */
    public SpecialFields getSpecialFields(String rptName)
    {
        SpecialFields sf = getSpecialFields();
        JetRptReport rpt = getReportSet().getReport(rptName);
        if (rpt == null)
            return sf;
        put(sf, "ReportName", rpt.getInstName());
        JRSReportEngine re = getReportEngine(rptName);
        JReportEngine e = re == null ? null : re.getViewEngine(rpt.getCurViewName());
        // Counts are added only after a successful run of the current view; a failure reading them
        // is logged and the fields are left out.
        if (e != null && e.hasRunSuccess())
        {
            try
            {
                put(sf, "TotalRecords", new Integer(e.getDataBufferRuntimeInfo().getRecordCount()));
                put(sf, "TotalPages", new Integer(e.getDataBufferRuntimeInfo().getPageCount()));
            }
            catch (Exception ex)
            {
                JRLog.error(5, ex);
            }
        }
        return sf;
    }

    /**
     * Hashtable rejects null values, so nulls are skipped rather than stored.
     */
    private static void put(Hashtable h, String key, Object value)
    {
        if (value != null)
            h.put(key, value);
    }

    /**
     * The names of the data sets the prepared reports use.
     */
    public String[] getUsedDataSetNames()
    {
        // Only reports with a prepared engine count; each data set name is listed once, in the
        // order first met.
        Vector v = new Vector();
        for (Enumeration e = reportEngines.elements(); e.hasMoreElements();)
        {
            List sets = ObjectLogicFactory.getReportLogic().getUsedDataSet(
                    ((JRSReportEngine) e.nextElement()).getReport());
            for (int i = 0; i < sets.size(); i++)
            {
                String n = ((JetRptDataSet) sets.get(i)).getInstName();
                if (!v.contains(n))
                    v.addElement(n);
            }
        }
        return (String[]) v.toArray(new String[0]);
    }

    /**
     * The columns of the data set's query, which records can be grouped by.
     */
    public String[] getAllAvailableGroupFieldName(JetRptDataSet ds)
    {
        // A null data set, or one whose source or query the catalog lacks, gives an empty array.
        JetUDatabase db = ds == null ? null : universe.getDatabase(ds.getDataSourceName());
        JetUQueriable q = db == null ? null : db.getQueriableByResourceName(ds.getQueryName());
        Vector cols = q == null ? new Vector() : q.getColumns();
        String[] names = new String[cols.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((JetUDBField) cols.get(i)).getColumnName();
        return names;
    }

    /**
     * The columns an object of the report can drill down by: those of the data set it uses.
     */
    public String[] getAvailableDrillMappingName(String rptName, JetRptObject obj)
    {
        DataSet ds = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(obj);
        // A data set that is not a JetRptDataSet gives no columns.
        return getAllAvailableGroupFieldName(ds instanceof JetRptDataSet ? (JetRptDataSet) ds : null);
    }

    /**
     * Puts the texts of the reader's language into the report, when the report asks for them.
     */
    public void applyStyleNls(String rptName, String viewName)
    {
        JetRptReport rpt = getReportSet().getReport(rptName);
        String file = getReportSet().getFullFileName();
        // Skipped when the report is missing, the set has no file or the report's NLS flag is off.
        // It uses the set's locale and encoding, and a read failure is only logged.
        if (rpt == null || file == null || !rpt.nationalLanguageSupport.get())
            return;
        try
        {
            JReportNLSSupport.doProcessNLS(rpt, file, locale, encoding);
        }
        catch (IOException e)
        {
            JRLog.error(5, e);
        }
    }

    // ---------------------------------------------------------------- settings

    public void setStyleGroup(String rptName, String viewName, String styleGroup)
    {
        // A report without a center is ignored; the view's style group is kept for its runs.
        ReportCenter rc = center.getReportCenter(rptName);
        if (rc != null)
            rc.getReportViewCenter(viewName).setStyleGroup(styleGroup);
    }

    public void setRuntimeInfo(String rptName, String viewName, RuntimeInfo info)
    {
        ReportCenter rc = center.getReportCenter(rptName);
        if (rc != null)
            rc.getReportViewCenter(viewName).setRuntimeInfo(info);
    }

    /**
     * Data source name to its query settings (DynamicQueryInfo).
     */
    public void setDynamicQueryInfo(Hashtable queryInfos)
    {
        // Kept as given; connect reads it for each engine at prepareRunningEnv, and null means no
        // source has settings.
        this.queryInfos = queryInfos;
    }

    /**
     * Data streams (XML and hierarchical data sources): this engine reads JDBC sources only, and
     * the bean hands it no stream.
     */
    public void setStreamFactory(String dataSourceName, InputStreamFactory factory)
            throws JRScheduleException
    {
    }

    public void setStreamFactory(String dataSourceName, String queryName,
            InputStreamFactory factory) throws JRScheduleException
    {
    }

    /**
     * The name of a condition of those a catalog query holds; each view whose query holds it
     * runs with it. An empty name is none.
     */
    public synchronized void setWhereName(String whereName)
    {
        this.whereName = whereName;
    }

    /**
     * The where name of the group (view) of the report.
     */
    public synchronized void setWhereName(String rptName, String group, String whereName)
    {
        // A blank name removes the view's entry, so the view runs with the set's name alone.
        setOrRemove(whereNames, rptName + "/" + group, whereName);
    }

    /**
     * A condition every view's query runs with, joined with AND to its own; a query whose SQL is
     * given runs as given. An empty condition is none.
     */
    public synchronized void setWherePortion(String wherePortion)
    {
        this.wherePortion = wherePortion;
    }

    public synchronized void setWherePortion(String rptName, String group, String wherePortion)
    {
        setOrRemove(wherePortions, rptName + "/" + group, wherePortion);
    }

    private static void setOrRemove(Hashtable h, String key, String value)
    {
        // Null, empty and blank values all remove the key, so where never joins a blank condition.
        if (value == null || value.trim().length() == 0)
            h.remove(key);
        else
            h.put(key, value);
    }

    /**
     * The condition the view's query runs with: its own, the condition of the where names of the
     * set and of the view, and the where portions of the set and of the view, joined with AND.
     */
    private synchronized String where(String rptName, String viewName, JetUQuery q)
    {
        // The first time a query is seen, its current condition is recorded as its own, so joins
        // always start from it and repeated runs do not stack conditions. Example: own "a=1", set
        // portion "b=2" and view portion "c=3" are joined by JetUQuery.cnd into one condition.
        String own = (String) ownWheres.get(q);
        if (own == null)
        {
            own = q.where.get() == null ? "" : q.where.get();
            ownWheres.put(q, own);
        }
        String key = rptName + "/" + viewName;
        // A where name is looked up in the query's named conditions; a name the query does not
        // hold gives null.
        String cnd = JetUQuery.cnd(own, named(q, whereName));
        cnd = JetUQuery.cnd(cnd, named(q, (String) whereNames.get(key)));
        cnd = JetUQuery.cnd(cnd, wherePortion);
        return JetUQuery.cnd(cnd, (String) wherePortions.get(key));
    }

    /** The where names' conditions and the where portions of the set and of the report's views. */
    private synchronized String wheres(String rptName, JetUQuery q)
    {
        // Joins the conditions of every view of the report, because collecting parameters must see
        // every name any view may run with; the result is only scanned and never set on the query.
        String cnd = JetUQuery.cnd(named(q, whereName), wherePortion);
        for (Enumeration e = whereNames.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (key.startsWith(rptName + "/"))
                cnd = JetUQuery.cnd(cnd, named(q, (String) whereNames.get(key)));
        }
        for (Enumeration e = wherePortions.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (key.startsWith(rptName + "/"))
                cnd = JetUQuery.cnd(cnd, (String) wherePortions.get(key));
        }
        return cnd;
    }

    private static String named(JetUQuery q, String name)
    {
        // Null when no name is given or the query holds no named conditions.
        return name == null || q.getConditions() == null ? null : (String) q.getConditions().get(name);
    }

    public void addEngineListener(AbstractExporter.ErrorListener listener)
    {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void setScheduleListener(ScheduleListener listener)
    {
        if (!scheduleListeners.contains(listener))
            scheduleListeners.addElement(listener);
    }

    public void setSecurityContext(SecurityContext secCxt)
    {
        this.secCxt = secCxt;
    }

    public void setNLSParam(NLSApplyParam nlsParam)
    {
        this.nlsParam = nlsParam;
    }

    public void setUserName(String userName)
    {
        sysVariable.setUserName(userName);
    }

    public void setLocale(Locale locale)
    {
        // Null keeps the current locale, which starts as the platform default.
        if (locale != null)
            this.locale = locale;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        if (timeZone != null)
            this.timeZone = timeZone;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    /**
     * The encodings field texts are converted from and to (-1: none).
     */
    public void setConvertEncoding(int from, int to)
    {
        // Read when each view's communicator is made, so set these before the run.
        fromEncoding = from;
        toEncoding = to;
    }

    public void setDataDriver(String driver)
    {
        dataDriver = driver;
    }

    public void setDataDriver(String dataSourceName, String driver)
    {
        dataDrivers.put(dataSourceName, driver);
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public void setUID(String uid)
    {
        this.uid = uid;
    }

    /**
     * The caller's key and id, and its CPU token (which the bean registers with itself): a run
     * here uses none of them.
     */
    public void setKey(String key)
    {
    }

    public void setCallerId(String callerId)
    {
    }

    public void setCPUToken(CPUToken token)
    {
    }

    public void setSingleThread(boolean singleThread)
    {
        this.singleThread = singleThread;
    }

    /**
     * On-demand pages, fast first page, the DHTML pipeline and the sort memory size: this engine
     * runs every view the one way, so none of them applies.
     */
    public void setOnDemandReport(boolean onDemand)
    {
    }

    public void setAllowFFP(boolean allowFFP)
    {
    }

    public void setIsDhtmlPipeline(boolean dhtmlPipeline)
    {
    }

    public void setSortMemorySize(int size)
    {
    }

    public void setThreadPriority(int priority)
    {
        // Each view engine applies it to its own thread as its run begins, so it affects runs
        // started later.
        threadPriority = priority;
    }

    /**
     * 0 for a run of its own, 1 for a linked report, 2 for a detail report.
     */
    public void setType(int type)
    {
        this.type = type;
    }

    public void setParentEngine(JReportEngine parentEngine)
    {
        this.parentEngine = parentEngine;
    }

    public void setLinkInfo(LinkInfo linkInfo)
    {
        this.linkInfo = linkInfo;
    }

    public void setMasterDetailInfo(MasterDetailInfo info)
    {
        masterDetailInfo = info;
    }
}
