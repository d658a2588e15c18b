/*
 * Front object that an application configures and then runs reports through. Connection, driver,
 * user, result-set and query-runner settings go straight to the JRSetEngine the bean owns.
 * Parameter, where-condition, runtime-info and per-source driver settings are held here and
 * exposed through package-private getters. The report set and its catalog are loaded lazily by the
 * first call that needs them, and a load failure is stored in lastError instead of being thrown.
 * Errors on run threads reach the same field through errorListener.
 */
package jet.bean;

import com.jinfonet.util.JRLog;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.exception.JREngineErrorException;
import jet.export.AbstractExporter;
import jet.formula.ParamDesc;
import jet.jetc.LoaderNoCache;
import jet.report.JetRptObject;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.security.PageACL;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import jet.util.EngineExecuter;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

/**
 * The engine bean: what an application makes first to run reports. It is given the report set
 * file, the catalog file and how to reach the data; a JRSetEngine runs the set for it, and the
 * communicators it hands out give the pages of each report view. Errors of the runs are kept as
 * the bean's error state.
 */
public class JREngine implements EngineExecuter {
   /** The error the last run ended with; null when none. */
   volatile Throwable lastError;
   /** Whether the run is of a report set definition (RSD). */
   boolean rsdRun;
   /** JDBC drivers by data source name; they apply when a driver for all sources is set too. */
   Map driversBySource;
   /** The user (session) the reports run for and are secured for. */
   String sessionUser;

   /**
    * Also used by loadReportSet to read the set and by getReportFolder to find its folder.
    */
   private String reportName;
   private String catName;
   /**
    * Filled by loadCatalog or setUniverse; getCatalog and getCurUniverse both return this same
    * object.
    */
   private JetUUniverse catalog;
   /**
    * Only markUdoRegistered changes it, and only from false to true; nothing in this class resets
    * it.
    */
   private boolean udoRegistered;
   private String styleGroup;
   /**
    * The caller's table itself, stored without a copy.
    */
   private Hashtable paramValues;
   /**
    * The vector last handed out by getParameters, kept so the values a caller fills in can be read
    * back; forgetParamDescs clears it.
    */
   private Vector paramDescs;
   private String paramFile;
   private Properties paramProperties;
   /**
    * getScheduleListeners returns this vector itself, so listeners added later are seen by anyone
    * holding it.
    */
   private Vector scheduleListeners = new Vector();
   /** Where names and where portions: report name to group (view) name to the name or condition. */
   private Hashtable whereNames = new Hashtable();
   /**
    * Same two-level shape as whereNames: report name, then group, then value.
    */
   private Hashtable wherePortions = new Hashtable();
   /** Runtime infos by report name, and by kind (an Integer). */
   private Hashtable runtimeInfos = new Hashtable();
   private String dataDriver;
   private NLSApplyParam nlsParam = new NLSApplyParam();
   /**
    * Field initializers run before the constructor body, so when JRSetEngine receives this bean,
    * reportName and catName are still null.
    */
   private JRSetEngine setEngine = new JRSetEngine(this);

   /** Keeps a fatal error of a run as the bean's error state. */
   private AbstractExporter.ErrorListener errorListener = new AbstractExporter.ErrorListener() {
      public void noteError(Thread thread, Throwable error, int level, String note) {
         // Only level 0 is kept and other levels are dropped. A later level-0 error replaces an
         // earlier one, and because lastError is volatile, a write made on a run thread is seen by
         // the thread that calls getEngineErrorCode.
         if (level == 0) {
            lastError = error;
         }
      }
   };

   /**
    * @param reportName the report set file
    * @param catName the catalog file
    */
   public JREngine(String reportName, String catName) {
      // Nothing is loaded here; a null catName only fails later, when loadCatalog runs and sets
      // the error state.
      this.reportName = reportName;
      this.catName = catName;
   }

   // ------------------------------------------------------------ what a caller sets

   public void setConnection(Connection conn) {
      setEngine.setConnection(conn);
   }

   /** The connection of the named data source only. */
   public void setConnection(String dataSourceName, Connection conn) {
      setEngine.setConnection(dataSourceName, conn);
   }

   public void setUrlInfo(String url, String user, String password, String jdbcDriver) {
      setEngine.setUrlInfo(url, user, password, jdbcDriver);
   }

   /** The URL, user, password and driver of the named data source only. */
   public void setUrlInfo(String dataSourceName, String url, String user, String password, String jdbcDriver) {
      setEngine.setUrlInfo(dataSourceName, url, user, password, jdbcDriver);
   }

   /** The connection, and whether the engine is to fetch the database's support information. */
   public void setConnection(Connection conn, boolean fetchSupportInfo) {
      setEngine.setConnection(conn, fetchSupportInfo);
   }

   public void setConnection(String dataSourceName, Connection conn, boolean fetchSupportInfo) {
      setEngine.setConnection(dataSourceName, conn, fetchSupportInfo);
   }

   public void setUrlInfo(String url, String user, String password, String jdbcDriver, boolean fetchSupportInfo) {
      setEngine.setUrlInfo(url, user, password, jdbcDriver, fetchSupportInfo);
   }

   public void setUrlInfo(String dataSourceName, String url, String user, String password, String jdbcDriver,
                          boolean fetchSupportInfo) {
      setEngine.setUrlInfo(dataSourceName, url, user, password, jdbcDriver, fetchSupportInfo);
   }

   public void setFetchSupportInfo(boolean fetchSupportInfo) {
      setEngine.setFetchSupportInfo(fetchSupportInfo);
   }

   /** The user and password the data sources are connected with, in place of the catalog's. */
   public void setUserInfo(String user, String password) {
      setEngine.setUserInfo(user, password);
   }

   /** The user and password the named data source is connected with. */
   public void setUserInfo(String dataSourceName, String user, String password) {
      setEngine.setUserInfo(dataSourceName, user, password);
   }

   /** The records of the run, in place of the data sources' queries. */
   public void setResultSet(ResultSet rs) {
      setEngine.setResultSet(rs);
   }

   /** The runner that answers the records of the data sources' queries. */
   public void setExternalQueryRunner(JRExternalQueryRunner runner) {
      setEngine.setExternalQueryRunner(runner);
   }

   public void setExternalQueryRunner(String dataSourceName, JRExternalQueryRunner runner) {
      setEngine.setExternalQueryRunner(dataSourceName, runner);
   }

   /** The priority of the threads the reports run in. */
   public void setThreadPriority(int threadPriority) {
      setEngine.setThreadPriority(threadPriority);
   }

   public void setOnDemand(boolean onDemand) {
      setEngine.setOnDemand(onDemand);
   }

   /** A file of parameter values (name=value lines), taken with those of setParamValues. */
   public void setParamFile(String paramFile) {
      this.paramFile = paramFile;
   }

   /** Parameter values as properties (name to value), taken with those of setParamValues. */
   public void setParamProperties(Properties paramProperties) {
      this.paramProperties = paramProperties;
   }

   /** The listener is told of the steps of each run. */
   public void addScheduleListener(ScheduleListener listener) {
      scheduleListeners.addElement(listener);
   }

   /**
    * A condition the queries of every report run with, joined with AND to each query's own (a
    * query whose SQL is given stays as it is); null for none.
    */
   public void setWherePortion(String wherePortion) {
      // For example, setWherePortion("a > 1") yields wherePortions {"default": {"default": "a >
      // 1"}}.
      setWherePortion("default", "default", wherePortion);
   }

   /** A condition the query of the group (view) of the report runs with; null for none. */
   public void setWherePortion(String rptName, String group, String wherePortion) {
      put(wherePortions, rptName, group, wherePortion);
   }

   /** The name of the condition, of those the catalog's queries hold, every report runs with. */
   public void setWhereName(String whereName) {
      setWhereName("default", "default", whereName);
   }

   /** The name of the condition the query of the group (view) of the report runs with. */
   public void setWhereName(String rptName, String group, String whereName) {
      put(whereNames, rptName, group, whereName);
   }

   /** An empty text stands for none, so the set engine drops a setting taken back. */
   private static void put(Hashtable h, String rptName, String group, String value) {
      // Hashtable.get throws NullPointerException on a null key, so rptName must not be null; the
      // same holds for group in the put below.
      Hashtable byGroup = (Hashtable)h.get(rptName);
      if (byGroup == null) {
         byGroup = new Hashtable();
         h.put(rptName, byGroup);
      }
      // Hashtable refuses null values, so null is stored as "", which also overwrites an earlier
      // setting for the same report and group.
      byGroup.put(group, value == null ? "" : value);
   }

   /** The runtime settings of each view of the report. */
   public void setRuntimeInfo(String rptName, RuntimeInfo info) {
      // Hashtable.put throws on a null info, so a setting cannot be removed by passing null.
      runtimeInfos.put(rptName, info);
   }

   /** The runtime settings of a kind of run (1: every report of a report set definition). */
   public void setRuntimeInfo(int kind, RuntimeInfo info) {
      // The int is boxed, and the lookup in getRuntimeInfo(int) finds the entry because Integer
      // equality is by value.
      runtimeInfos.put(new Integer(kind), info);
   }

   /** The JDBC driver of the data sources, in place of the catalog's. */
   public void setDataDriver(String driver) {
      dataDriver = driver;
   }

   /** The JDBC driver of the named data source; it applies when a driver for all is set too. */
   public void setDataDriver(String dataSourceName, String driver) {
      // The map is made on first use and stays null while no per-source driver is set, so readers
      // of driversBySource must allow null. A null driver or name makes Hashtable.put throw.
      if (driversBySource == null) {
         driversBySource = new Hashtable();
      }
      driversBySource.put(dataSourceName, driver);
   }

   /** Parameter name to value (a String, or a Java value of the parameter's type). */
   public void setParamValues(Hashtable values) {
      paramValues = values;
   }

   /** The user the reports run for; page access lists are checked for it. */
   public void setSID(String sid) {
      sessionUser = sid;
   }

   public void setSecurityContext(SecurityContext securityContext) {
      setEngine.setSecurityContext(securityContext);
   }

   /** At level 2 (the default) each run checks the template and takes the parameter values. */
   public void setRunLevel(int level) {
      setEngine.setRunLevel(level, null);
   }

   // ------------------------------------------------------------ running

   public void runReport() throws JRScheduleException {
      setEngine.runReport();
   }

   /** Runs every report of the set. */
   public void runAllReport() throws JRScheduleException {
      // If loading fails this returns normally without running anything; the failure shows only
      // through the error state. For example, a missing catalog makes getEngineErrorCode return
      // -1.
      if (loadReportSet()) {
         setEngine.runAllReport();
      }
   }

   /** Loads the report set unless it is loaded; false, with the error state, when that fails. */
   private boolean loadReportSet() {
      // The set is loaded only once; later calls reuse it. The catalog must come first, because
      // ReportTools.loadReportSet is handed it.
      if (setEngine.getReportSet() == null) {
         // A catalog given through setUniverse skips the file load.
         if (catalog == null && !loadCatalog()) {
            return false;
         }
         try {
            setEngine.setReportSet(ReportTools.loadReportSet(reportName, null, true, catalog));
         }
         catch (Exception e) {
            // Any exception, runtime ones included, becomes the error state instead of
            // propagating.
            setError(e);
            return false;
         }
      }
      return true;
   }

   public void runCurrentReport() throws JRScheduleException {
      setEngine.runCurrentReport();
   }

   /** Runs the named reports, each in its current view. */
   public void runReport(Vector rptNames) throws JRScheduleException, JREngineErrorException {
      setEngine.runReport(rptNames);
   }

   public void runReport(RSDInfo rsdInfo) {
      // The flag is set before delegating, so it is already true while the set engine runs the
      // definition.
      rsdRun = true;
      setEngine.runReport(rsdInfo);
   }

   /** Readies the definition's reports to run, without running them. */
   public void preRunReport(RSDInfo rsdInfo) {
      rsdRun = true;
      setEngine.preRunReport(rsdInfo);
   }

   public void runPLSReportResult(RSDBurstingProvidor provider) {
      rsdRun = true;
      setEngine.runPLSReportResult(provider);
   }

   /**
    * Runs the report a link of a running report opens, with the values the link hands it.
    * @param parent the engine of the report the link is in
    */
   public boolean applyLink(LinkInfo li, JReportEngine parent) throws JRScheduleException {
      // The set is loaded before setEngine.applyLink is called, and the && skips applyLink when
      // loading fails; both cases return false.
      if (!loadReportSet() || !setEngine.applyLink(li, parent)) {
         return false;
      }
      // The loaded set is needed to resolve the link's report and view names.
      JetRptReportSet set = setEngine.getReportSet();
      // A JRScheduleException from the run propagates to the caller instead of returning false.
      setEngine.getRptSetEngine().runReport(li.getRptName(set), li.getViewName(set));
      return true;
   }

   /**
    * Runs the detail report of a master report with the master's parameter values.
    * @param master the engine of the master report
    */
   public boolean applyMasterDetail(MasterDetailInfo mdi, JReportEngine master) throws JRScheduleException {
      // Unlike applyLink, this does not load the report set first.
      if (!setEngine.applyMasterDetail(mdi, master)) {
         return false;
      }
      setEngine.getRptSetEngine().runReport(mdi.getDetailRptName(), mdi.getDetailViewName());
      return true;
   }

   public void stopReportSet() {
      setEngine.stopReportSet();
   }

   public void stopReport(String rptName, String viewName) {
      setEngine.stopReport(rptName, viewName);
   }

   /** Stops the run's threads, waiting up to timeout milliseconds for them to end. */
   public void stopAllThreads(int timeout) {
      setEngine.stopAllThreads(timeout);
   }

   public void clearMem() {
      setEngine.clearMem();
   }

   // ------------------------------------------------------------ results

   public Communicator getCommunicator(String rptName, String viewName) {
      return setEngine.getCommunicator(rptName, viewName);
   }

   /** The communicator, showing only the pages the page access list gives the user. */
   public Communicator getCommunicator(String rptName, String viewName, boolean secured) {
      return setEngine.getCommunicator(rptName, viewName, secured);
   }

   /** The parameters of all reports; values given to them are taken by the next run. */
   public Vector getParameters() {
      Vector v = setEngine.getParameters();
      // Kept so that retrieveParamDescs returns the same ParamDesc objects a caller has filled
      // with values.
      paramDescs = v;
      return v;
   }

   /** The parameters of the named reports; values given to them are taken by the next run. */
   public Vector getParameters(String[] rptNames) throws JRScheduleException {
      Vector v = setEngine.getParameters(rptNames);
      paramDescs = v;
      return v;
   }

   /** Report name to the names of its parameters. */
   public Hashtable getParameterNames() {
      return setEngine.getParameterNames(2);
   }

   /** The values given to the reports' parameters changed: the next run takes them. */
   public void notifyChangedParameter(String[] rptNames) {
      setEngine.notifyChangedParameter(rptNames);
   }

   /** 0 when the current report's run went well, -1 when it failed. */
   public int getEngineErrorCode() {
      // While no report set exists, only the bean's own error decides the code: a failed catalog
      // load gives -1, none gives 0. Once a set exists, lastError is not consulted here.
      if (setEngine.getReportSet() == null) {
         return lastError == null ? 0 : -1;
      }
      return setEngine.getEngineErrorCode();
   }

   public int getEngineErrorCode(String rptName, String viewName) {
      return setEngine.getEngineErrorCode(rptName, viewName);
   }

   public boolean hasSecurity() throws JRScheduleException {
      return setEngine.hasSecurity();
   }

   /** The SQL the current report's run queried with. */
   public String getSQL() {
      return setEngine.getSQL();
   }

   /** The where condition of the current report's catalog query. */
   public String getWhereCnd() {
      return setEngine.getWhereCnd();
   }

   /** The conditions joining the tables of the current report's catalog query. */
   public String getInnerJoinCnd() {
      return setEngine.getInnerJoinCnd();
   }

   /** The columns the current report's records can be grouped by. */
   public Vector getAvlGroupFields() {
      return setEngine.getAvlGroupFields();
   }

   /** The columns the object of the report can drill down by. */
   public String[] getDrillMappingNames(String rptName, JetRptObject object) {
      return setEngine.getDrillMappingNames(rptName, object);
   }

   /** The page access list of the current report view. */
   public PageACL getPageACL() {
      return setEngine.getPageACL();
   }

   public PageACL getPageACL(String rptName, String viewName) {
      return setEngine.getPageACL(rptName, viewName);
   }

   /** The special fields of the report (null: of the set). */
   public SpecialFields getSpecialFields(String rptName) {
      return setEngine.getSpecialFields(rptName);
   }

   public ReportViewRuntimeInfo getReportViewRuntimeInfo(String rptName, String viewName) throws JRScheduleException {
      return setEngine.getReportViewRuntimeInfo(rptName, viewName);
   }

   // ------------------------------------------------------------ what JRSetEngine asks

   String getReportName() {
      return reportName;
   }

   String getCatName() {
      return catName;
   }

   JetUUniverse getCatalog() {
      return catalog;
   }

   JetUUniverse getCurUniverse() {
      return catalog;
   }

   void setUniverse(JetUUniverse universe) {
      catalog = universe;
   }

   /**
    * Loads the catalog file (its catalog written with Java serialization). A failure becomes the
    * error state.
    */
   boolean loadCatalog() {
      // A fresh exception is stored, so the error state is non-null and getEngineErrorCode returns
      // -1.
      if (catName == null) {
         setError(new JREngineErrorException(), "no catalog file");
         return false;
      }
      try {
         // Made absolute so that getParent is not null for a bare name: "a.cat" resolves against
         // the working directory into its folder and "a.cat".
         File f = new File(catName).getAbsoluteFile();
         // A file holding anything other than a JetUUniverse fails this cast with
         // ClassCastException, which is caught below.
         catalog = (JetUUniverse)new LoaderNoCache(f.getParent(), f.getName()).loadNoInit();
         return true;
      }
      catch (Exception e) {
         // On failure the catalog keeps its previous value, which is null on a first load.
         setError(e, "loading catalog " + catName + " failed:");
         return false;
      }
   }

   /** Whether the user defined objects are registered. */
   boolean isUdoRegistered() {
      return udoRegistered;
   }

   void markUdoRegistered() {
      udoRegistered = true;
   }

   /** The where names by report and group. */
   Hashtable getWhereNames() {
      return whereNames;
   }

   /** The where portions by report and group. */
   Hashtable getWherePortions() {
      return wherePortions;
   }

   /** The XML data streams by data source; this bean sets none. */
   Map getXmlStreams() {
      return null;
   }

   /** The hierarchical data streams by data source and query; this bean sets none. */
   Map getHdsStreams() {
      return null;
   }

   InputStreamFactory getXmlStreamFactory(String dataSourceName) {
      return null;
   }

   InputStreamFactory getHDSStreamFactory(String dataSourceName, String queryName) {
      return null;
   }

   /** Forgets the parameters handed out; the request that follows hands out new ones. */
   void forgetParamDescs() {
      paramDescs = null;
   }

   /** The folder of the report set file, where the reports it links to are read from. */
   String getReportFolder() {
      // A null report name gives ""; otherwise the absolute parent folder with a trailing
      // separator, so a file name can be appended directly.
      return reportName == null ? "" : new File(reportName).getAbsoluteFile().getParent() + File.separator;
   }

   /** The id the engines know their caller by. */
   String getCallerId() {
      // The class does not override toString, so this is Object's form: class name, "@", and the
      // hex hash code.
      return toString();
   }

   /**
    * Waits until the run behind a secured communicator has made all its pages, so the pages its
    * access list names exist.
    */
   void waitForPages(Communicator comm) {
      // Blocks the calling thread until the run has finished.
      comm.waitFinished();
   }

   void setError(Exception e) {
      setError(e, null);
   }

   /** Makes the error the error state, and logs it with the note. */
   void setError(Exception e, String note) {
      // Replaces any earlier error, whether or not logging is enabled.
      lastError = e;
      if (JRLog.isError(5)) {
         // A note "x" gives "x " followed by the exception text; a null note gives the exception
         // text alone.
         JRLog.error(5, (note == null ? "" : note + " ") + e);
      }
   }

   Vector selectParamDescs(Vector pds, boolean withHidden, boolean withShown, boolean distinct) {
      return selectParamDescs(pds, withHidden, withShown, distinct, false);
   }

   /**
    * The parameters to show a caller: the catalog's (shown) and, when asked, those with no
    * definition (hidden); each name once when distinct; sorted by name when asked.
    */
   Vector selectParamDescs(Vector pds, boolean withHidden, boolean withShown, boolean distinct, boolean sorted) {
      Vector v = new Vector();
      // Names are upper-cased, so the distinct check ignores case.
      Vector names = new Vector();
      for (int i = 0; i < pds.size(); i++) {
         ParamDesc pd = (ParamDesc)pds.get(i);
         boolean hidden = pd.getDefinition() == null;
         // For example, shown "Year", shown "YEAR" and hidden "x", taken with withShown, without
         // withHidden and with distinct, give only "Year".
         if ((hidden ? withHidden : withShown) && !(distinct && names.contains(pd.getName().toUpperCase()))) {
            v.addElement(pd);
            // The name is recorded even when distinct is false; it is only read when distinct is
            // true.
            names.addElement(pd.getName().toUpperCase());
         }
      }
      if (sorted) {
         // Collections.sort is stable, so names equal apart from case keep their input order.
         Collections.sort(v, new Comparator() {
            public int compare(Object a, Object b) {
               return ((ParamDesc)a).getName().compareToIgnoreCase(((ParamDesc)b).getName());
            }
         });
      }
      return v;
   }

   /** Whether results can be handed out: the catalog they are read against is loaded. */
   boolean isCatalogLoaded() {
      return catalog != null;
   }

   /** The style group the views run with. */
   String getStyleGroup() {
      return styleGroup;
   }

   void setStyleGroup(String styleGroup) {
      this.styleGroup = styleGroup;
   }

   void clearErrorListenerStatus() {
      // After this, getEngineErrorCode returns 0 while no report set is loaded.
      lastError = null;
   }

   AbstractExporter.ErrorListener getErrorListener() {
      return errorListener;
   }

   /**
    * Returns the caller's table itself, as given to setParamValues.
    */
   Hashtable getParamValues() {
      return paramValues;
   }

   /** The parameters last handed out, with the values given to them. */
   Vector retrieveParamDescs() {
      return paramDescs;
   }

   String getParamFile() {
      return paramFile;
   }

   Properties getParamProperties() {
      return paramProperties;
   }

   String getSID() {
      return sessionUser;
   }

   /** The CPU token of the runs: none is handed to this bean, and it makes none. */
   CPUToken getToken() {
      return null;
   }

   NLSApplyParam getNLSApplyParamInfo() {
      return nlsParam;
   }

   public Locale getLocale() {
      // Read on each call, so a change to the JVM default locale applies to later runs.
      return Locale.getDefault();
   }

   TimeZone getTimeZone() {
      return TimeZone.getDefault();
   }

   /** The character set of the results. */
   String getEncoding() {
      // Fixed to UTF-8, whatever the locale is.
      return "UTF-8";
   }

   /** The encodings texts are converted from and to; -1 for none. */
   int getConvertFromEncoding() {
      return -1;
   }

   int getConvertToEncoding() {
      return -1;
   }

   Vector getScheduleListeners() {
      return scheduleListeners;
   }

   RuntimeInfo getRuntimeInfo(String rptName) {
      // The null check is needed because Hashtable.get(null) throws; an unknown name gives null.
      return rptName == null ? null : (RuntimeInfo)runtimeInfos.get(rptName);
   }

   RuntimeInfo getRuntimeInfo(int kind) {
      // A kind that was never set gives null.
      return (RuntimeInfo)runtimeInfos.get(new Integer(kind));
   }

   /** The data service data could come through; the set engine connects itself. */
   Object getDataService() {
      return null;
   }

   String getDataDriver() {
      return dataDriver;
   }

   String getClientName() {
      return null;
   }

   String getKey() {
      return null;
   }

   String getUID() {
      return null;
   }

   boolean getSingleThread() {
      return false;
   }

   boolean isAllowFFP() {
      return false;
   }

   boolean isDHtmlPipe() {
      return false;
   }

   boolean isDhtmlInteract() {
      return false;
   }
}
