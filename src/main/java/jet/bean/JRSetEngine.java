/*
 * Drives a report-set run for a JREngine: it gathers connection settings per data source, builds
 * or reuses one JRptSetEngine for the current report set, copies the owning engine's configuration
 * into it, initializes view engines, and then runs, stops or queries them. Entry points such as
 * the runReport variants, getParameters, applyLink, applyMasterDetail and the RSD and bursting
 * runs first make sure a catalog and report set are loaded. They then create the set engine
 * through one of the create or prepare methods, which clear and rebuild it when the report set has
 * changed. Settings made before a run are stored in fields and copied in by applyConfiguration,
 * while setSortMemorySize and setThreadPriority also forward to a live set engine at once.
 * Initialization goes through doInitEngines, at level 0 for parameters or level 1 before running.
 * Most failures are reported through engine.setError, and some paths also throw
 * JRScheduleException.
 */
package jet.bean;

import com.jinfonet.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.controls.JetStringList;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.exception.EngingPreinitException;
import jet.exception.JREngineErrorException;
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.Tools;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.server.api.SecurityContext;
import jet.udo.UDOManager;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSResourceBundleManager;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

/**
 * Keeps a reference to the owning JREngine, whose settings it reads, and holds one JRptSetEngine
 * at a time. The set engine is replaced whenever the report set it was built for is no longer the
 * current one.
 */
public class JRSetEngine {
   /**
    * Owning engine, used for the catalog, report name, parameters, locale, listeners, token and
    * error reporting.
    */
   private JREngine engine;
   // reportset of this engine
   private JetRptReportSet reportSet = null;
   // engine runs report
   private JRptSetEngine rptSetEngine = null;

   /**
    * Query settings keyed by data source name. getQueryInfo or initDynamicQueryInfos create the
    * table on first use, and applyConfiguration hands it to the set engine.
    */
   private Hashtable dynamicQueryInfos = null;
   /**
    * Settings given without a data source name. Created on first use and, once present, copied
    * into each catalog data source that has no entry of its own.
    */
   private DynamicQueryInfo defaultQueryInfo = null;

   // run type; 1 for linked reports, 2 for master-detail reports
   private int type = 0;
   // security context
   private SecurityContext securityContext = null;

   /**
    * Static, so every instance shares it. getCommunicator passes it with the session id to
    * PageACL.get when it filters pages.
    */
   private static SecurityData securityData = null;
   // on demand report
   private boolean onDemand = false;
   /**
    * The set handed in through setReportSet. clearMem frees reportSet only when it differs from
    * this one, so a supplied set is not freed there.
    */
   private JetRptReportSet initialReportSet = null;

   /**
    * Set once a getParameters call returns a non-empty list. shouldCheckTemplate then turns
    * template checking on.
    */
   private boolean parametersLoaded = false;


   // run level; level 2 always parses the template
   private int runLevel = 2;
   /**
    * Passed unchanged to the batch rptSetEngine.runReport calls and set together with runLevel by
    * setRunLevel.
    */
   private Map memMap;
   /**
    * Kept so that a priority set before any set engine exists is still applied by
    * applyConfiguration. Reads and writes happen under lock.
    */
   private int threadPriority = Thread.NORM_PRIORITY;
   /**
    * Monitor shared by setThreadPriority and applyConfiguration around threadPriority.
    */
   private Object lock = new Object();

   /**
    * Only the owning engine is set here. The report set, query settings and set engine are filled
    * in later.
    */
   public JRSetEngine(JREngine engine) {
      this.engine = engine;
   }

   /**
    * Null until a create or prepare method builds the engine, and null again after clearMem.
    */
   JRptSetEngine getRptSetEngine() {
      return rptSetEngine;
   }

   /**
    * Both fields get the same set, which marks it as supplied from outside so that clearMem keeps
    * it.
    */
   void setReportSet(JetRptReportSet set) {
      reportSet = set;
      initialReportSet = set;
   }

   /**
    * Checks the loaded set's full file name, or the engine's report name when no set is loaded.
    * The endsWith test is case-sensitive, so "a.WLS" gives false.
    */
   boolean isWlsReport() {
      String rptName = null;
      boolean wlsReport = false;

      if( reportSet != null ) {
         rptName = reportSet.getFullFileName();
      }
      else {
         rptName = engine.getReportName();
      }

      if (rptName != null && rptName.endsWith(".wls")) {
         wlsReport = true;
      }
      return wlsReport;
   }

   String reportName() {
      return engine.getReportName();
   }

   /**
    * Reaches the set engine only at the next run or parameter call, which calls
    * rptSetEngine.setType(type). The link and master-detail setups overwrite it with 1 or 2.
    */
   void setType(int type) {
      this.type = type;
   }

   int getType() {
      return type;
   }

   /**
    * Read only by applyConfiguration, so it takes effect at the next configuration pass.
    */
   void setSecurityContext(SecurityContext securityContext) {
      this.securityContext = securityContext;
   }

   /**
    * Returns false, so loadReportSet always passes true as its third argument and cube conversion
    * depends only on engine.isDhtmlInteract().
    */
   private boolean isUdoEnabled() {
      return false;
   }

   /**
    * Creates the default entry on first use. Callers that only read settings should avoid this,
    * because the default's existence alone makes initDynamicQueryInfos copy it.
    */
   private DynamicQueryInfo getDefaultQueryInfo() {
      if( defaultQueryInfo == null ) {
         defaultQueryInfo = new DynamicQueryInfo();
      }

      return defaultQueryInfo;
   }

   /**
    * Does nothing until some default setting has been made. After that, each catalog data source
    * without an entry of its own gets a new DynamicQueryInfo filled from the default according to
    * the default's query type. Sources that already have an entry are left untouched, so settings
    * given for a named source win over the default.
    */
   private void initDynamicQueryInfos() {
      if( defaultQueryInfo != null ) {
         Vector allDatabaseNames = engine.getCatalog().getAllDatabaseNames();
         if( dynamicQueryInfos == null ) {
            dynamicQueryInfos = new Hashtable();
         }

         for( int i = 0 ; i < allDatabaseNames.size(); i++ ) {
            String dataSourceName = (String)allDatabaseNames.get(i);

            if( ((DynamicQueryInfo)dynamicQueryInfos.get(dataSourceName)) == null ) {
               DynamicQueryInfo newQueryInfo = new DynamicQueryInfo();
               dynamicQueryInfos.put( dataSourceName, newQueryInfo );

               // copy the default query settings according to the query type
               switch( defaultQueryInfo.getQueryType() ) {
                  case 0:
                  {
                     newQueryInfo.setResultSet(defaultQueryInfo.getResultSet());
                     newQueryInfo.setBindInfos(defaultQueryInfo.getBindInfos());
                     newQueryInfo.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                     break;
                  }

                  case 3:
                  {
                     newQueryInfo.setSqlStatment(defaultQueryInfo.getSqlStatment());
                     newQueryInfo.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                      break;                         
                  }

                  case 5:
                  {
                     newQueryInfo.setUrl(defaultQueryInfo.getUrl());
                     newQueryInfo.setJdbcDriver(defaultQueryInfo.getJdbcDriver());
                     newQueryInfo.setUserId(defaultQueryInfo.getUserId());
                     newQueryInfo.setPassword(defaultQueryInfo.getPassword());
                     newQueryInfo.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                      break;
                  }

                  // With a live connection on the default, the connection is shared. Otherwise
                  // only its connection info is copied, so the new entry receives just one of the
                  // two.
                  case 4:
                  {
                     Connection conn = defaultQueryInfo.getConnection();
                     newQueryInfo.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                     if( conn != null ) {
                        newQueryInfo.setConnection(conn);
                     }
                     else {
                        newQueryInfo.setConnectionInfo(defaultQueryInfo.getConnectionInfo());
                     }
                      break;
                  }

                  case 1:
                  {
                     newQueryInfo.setExternalQueryRunner(defaultQueryInfo.getExternalQueryRunner());
                     newQueryInfo.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                     break;
                  }

                  // For any other query type the new entry stays empty but stays registered. A
                  // later pass therefore will not fill it, because the null check above only
                  // catches missing entries.
                  default: break;
               }
            }
         }
      }
   }

   /**
    * A null name selects the default entry. A non-null name returns the stored entry or creates
    * and stores an empty one, so each setter for that source changes the object kept in the table.
    */
   private DynamicQueryInfo getQueryInfo( String dataSourceName ) {
      if( dynamicQueryInfos == null ) {
         dynamicQueryInfos = new Hashtable();
      }

      DynamicQueryInfo queryInfo = null;

      if( dataSourceName != null ) {
         queryInfo = (DynamicQueryInfo)dynamicQueryInfos.get(dataSourceName);

         if( queryInfo == null ) {
            queryInfo = new DynamicQueryInfo();
            dynamicQueryInfos.put(dataSourceName, queryInfo);
         }
      }
      else {
         queryInfo = getDefaultQueryInfo();
      }

      return queryInfo;
   }

   /**
    * -1 until set. The value goes to a live set engine at once, and to new ones through
    * applyConfiguration, applyBasicSettings, applyLink and applyMasterDetail.
    */
   private int sortMemorySize = -1;
   public void setSortMemorySize( int sortMemorySize ) {
      this.sortMemorySize = sortMemorySize;

      if( rptSetEngine != null ) {
         rptSetEngine.setSortMemorySize( this.sortMemorySize );
      }
   }

   public int getSortMemorySize() {
      return sortMemorySize;
   }

   /**
    * @param userDbConnection The dataBaseconnection while running
    * this engine.
    */
   void setConnection(String datasourceName, Connection userDbConnection) {
      // The connection is logged through its toString. The setters that take a password log
      // asterisks instead of the password.
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "datasourceName=" + datasourceName + ","
                    + "userDbConnection=" + userDbConnection);
      }
      getQueryInfo(datasourceName).setConnection( userDbConnection );
   }
   void setConnection(Connection userDbConnection) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "userDbConnection=" + userDbConnection);
      }
      getDefaultQueryInfo().setConnection( userDbConnection );
   }
   /**
    * Sets both the connection and the fetch flag on the named source's entry, creating the entry
    * when it is missing.
    */
   void setConnection(String datasourceName, Connection userDbConnection, boolean fetchSupportInfo) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "datasourceName=" + datasourceName + ","
                    + "userDbConnection=" + userDbConnection + ","
                    + "fetchSupportInfo=" + fetchSupportInfo );
      }
      DynamicQueryInfo queryInfo = getQueryInfo(datasourceName);
      queryInfo.setConnection( userDbConnection );
      queryInfo.setFetchSupportInfo(fetchSupportInfo);
   }
   void setConnection(Connection userDbConnection, boolean fetchSupportInfo) {
      DynamicQueryInfo queryInfo = getDefaultQueryInfo();
      queryInfo.setConnection( userDbConnection );
      queryInfo.setFetchSupportInfo(fetchSupportInfo);
   }

   void setUserInfo(String datasourceName, String strUID, String strPSWD) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "datasourceName=" + datasourceName + ","
                    + "strUID=" + strUID + ","
                    + "strPSWD=******");
      }

      // Only the user id and password change. URL, driver and connection already on the same entry
      // are left as they are.
      DynamicQueryInfo queryInfo = getQueryInfo(datasourceName);
      queryInfo.setUserId(strUID);
      queryInfo.setPassword(strPSWD);
   }
   void setUserInfo(String strUID, String strPSWD) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "strUID=" + strUID + ","
                    + "strPSWD=******");
      }
      DynamicQueryInfo queryInfo = getDefaultQueryInfo();
      queryInfo.setUserId(strUID);
      queryInfo.setPassword(strPSWD);
   }

   void setUrlInfo(String datasourceName, String strURL, String strUID, String strPSWD, String strJdbcDriver) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "datasourceName=" + datasourceName + ","
                    + "strUID=" + strUID + ","
                    + "strPSWD=******");
      }

      // All four fields are overwritten, with nulls too, on the entry for the named source.
      DynamicQueryInfo queryInfo = getQueryInfo(datasourceName);
      queryInfo.setUrl(strURL);
      queryInfo.setUserId(strUID);
      queryInfo.setPassword(strPSWD);
      queryInfo.setJdbcDriver(strJdbcDriver);

   }

   void setUrlInfo(String strURL, String strUID, String strPSWD, String strJdbcDriver) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "strURL=" + strURL + ","
                    + "strUID=" + strUID + ","
                    + "strPSWD=******,"
                    + "strJdbcDriver=" + strJdbcDriver);
      }
      DynamicQueryInfo queryInfo = getDefaultQueryInfo();
      queryInfo.setUrl(strURL);
      queryInfo.setUserId(strUID);
      queryInfo.setPassword(strPSWD);
      queryInfo.setJdbcDriver(strJdbcDriver);

   }
   void setUrlInfo(String datasourceName, String strURL, String strUID, String strPSWD, String strJdbcDriver, boolean fetchSupportInfo) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "dataSourceName=" + datasourceName + ","
                    + "strURL=" + strURL + ","
                    + "strUID=" + strUID + ","
                    + "strPSWD=******,"
                    + "strJdbcDriver=" + strJdbcDriver + ","
                    + "fetchSupportInfo=" + fetchSupportInfo);
      }

      DynamicQueryInfo queryInfo = getQueryInfo(datasourceName);
      queryInfo.setUrl(strURL);
      queryInfo.setUserId(strUID);
      queryInfo.setPassword(strPSWD);
      queryInfo.setJdbcDriver(strJdbcDriver);
      queryInfo.setFetchSupportInfo(fetchSupportInfo);
   }

   void setUrlInfo(String strURL, String strUID, String strPSWD, String strJdbcDriver, boolean fetchSupportInfo) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setConnection():"
                    + "strURL=" + strURL + ","
                    + "strUID=" + strUID + ","
                    + "strPSWD=******,"
                    + "strJdbcDriver=" + strJdbcDriver + ","
                    + "fetchSupportInfo=" + fetchSupportInfo);
      }

      // The default entry is created or touched only when at least one of the four strings is
      // non-empty. For example, ("", null, "", null, true) changes nothing, not even the fetch
      // flag, and creates no default that initDynamicQueryInfos could spread.
      if( !(strURL==null || strURL.length()==0) ||
          !(strUID==null || strUID.length()==0) ||
          !(strPSWD==null || strPSWD.length()==0) ||
          !(strJdbcDriver==null || strJdbcDriver.length()==0) ) {
         DynamicQueryInfo queryInfo = getDefaultQueryInfo();
         queryInfo.setUrl(strURL);
         queryInfo.setUserId(strUID);
         queryInfo.setPassword(strPSWD);
         queryInfo.setJdbcDriver(strJdbcDriver);
         queryInfo.setFetchSupportInfo(fetchSupportInfo);
      }
   }

   /**
    * Creates the default entry if needed. That alone is enough for initDynamicQueryInfos to copy
    * defaults into every source that lacks an entry.
    */
   void setFetchSupportInfo(boolean fetchSupportInfo) {
      DynamicQueryInfo queryInfo = getDefaultQueryInfo();
      queryInfo.setFetchSupportInfo(fetchSupportInfo);
   }

   /**
    * @param userResultSet The new result set to replace the result set on
    * current report
    */
   void setResultSet(ResultSet userResultSet) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setUserResultSet():"
                    + "userResultSet=" + userResultSet);
      }
      // Stored on the default entry only. initDynamicQueryInfos copies a result set to other
      // sources only when the default's query type is 0.
      getDefaultQueryInfo().setResultSet(userResultSet);
   }

   /**
    * set the external query runner
    */
   void setExternalQueryRunner(JRExternalQueryRunner ueqRunner) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setExternalQueryRunner():"
                    + "ueqRunner=" + ueqRunner);
      }
      // Stored on the default entry. Other sources receive the runner through
      // initDynamicQueryInfos only when the default's query type is 1.
      getDefaultQueryInfo().setExternalQueryRunner(ueqRunner);
   }

   /**
    * set the external query runner
    */
   void setExternalQueryRunner(String dataSourceName, JRExternalQueryRunner ueqRunner) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setExternalQueryRunner():"
                    + "dataSourceName=" + dataSourceName + ","
                    + "ueqRunner=" + ueqRunner);
      }
      getQueryInfo(dataSourceName).setExternalQueryRunner(ueqRunner);
   }



   /**
    * Sets the priority of each thread when the engine runs
    * the report. The default is the normal priority.
    * Other priorities are: <BR>
    * <LI>Thread.MIN_PRIORITY = 1  </LI>
    * <LI>Thread.NORM_PRIORITY = 5  </LI>
    *<LI>Thread.MAX_PRIORITY = 10 </LI>
    * @param threadPriority The priority of each thread.
    */

   void setThreadPriority(int threadPriority) {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "setThreadPriority():"
                    + "threadPriority=" + threadPriority);
      }
      // The stored value and the value forwarded to a live set engine change under the same
      // monitor that applyConfiguration holds while it reads threadPriority.
      synchronized( lock ) {
         this.threadPriority = threadPriority;

         if (rptSetEngine != null) {
            rptSetEngine.setThreadPriority(threadPriority);
         }
      }
   }

   /**
    * Only stored. applyConfiguration passes it to the set engine as the on-demand flag.
    */
   void setOnDemand(boolean onDemand) {
      this.onDemand = onDemand;
   }

   /**
    * Both tables map a report name to a table of group names and strings, and keys are compared
    * ignoring case. A "default" report with a "default" group goes to the set-wide setter. Any
    * other pair goes to the per-report, per-group setter, with the report key passed in its
    * original spelling, for example "Default". rptSetEngine must be non-null.
    */
   private void applyWhereSettings() {
      Hashtable whereNames = engine.getWhereNames();
      Hashtable wherePortions = engine.getWherePortions();
      Enumeration e = null;
      Enumeration rptEnu = null;

      if (whereNames != null) {
         e = whereNames.keys();

         while (e.hasMoreElements()) {
            String rptName = (String) e.nextElement();
            Hashtable htRpt = (Hashtable) whereNames.get(rptName);

            if( rptName.equalsIgnoreCase("default") ) {
               rptEnu = htRpt.keys();

               while (rptEnu.hasMoreElements()) {
                  String group = (String) rptEnu.nextElement();

                  if (group.equalsIgnoreCase("default")) {
                     rptSetEngine.setWhereName((String) htRpt.get(group));
                  } else {
                     rptSetEngine.setWhereName(rptName,group, (String) htRpt.get(group));
                  }
               }
            } else {
               rptEnu = htRpt.keys();

               while (rptEnu.hasMoreElements()) {
                  String group = (String) rptEnu.nextElement();
                  rptSetEngine.setWhereName(rptName, group,(String) htRpt.get(group));
               }
            }
         }
      }

      // Where portions follow the same dispatch as the where names above.
      if (wherePortions != null) {
         e = wherePortions.keys();

         while (e.hasMoreElements()) {
            String rptName = (String) e.nextElement();
            Hashtable htRpt = (Hashtable) wherePortions.get(rptName);

            if( rptName.equalsIgnoreCase("default") ) {
               rptEnu = htRpt.keys();

               while (rptEnu.hasMoreElements()) {
                  String group = (String) rptEnu.nextElement();

                  if (group.equalsIgnoreCase("default")) {
                     rptSetEngine.setWherePortion((String) htRpt.get(group));
                  }
                  else
                  {
                     rptSetEngine.setWherePortion(rptName, group, (String) htRpt.get(group));
                  }
               }
            } else {
               rptEnu = htRpt.keys();

               while (rptEnu.hasMoreElements()) {
                  String group = (String) rptEnu.nextElement();
                  rptSetEngine.setWherePortion(rptName, group, (String) htRpt.get(group));
               }
            }
         }
      }
   }

   /**
    * Copies the owning engine's state into rptSetEngine, which must be non-null. It is called from
    * each create method and again from doInitEngines, so settings changed between creation and
    * init are sent again. setScheduleListener, addEngineListener and the stream factories are
    * called again on every pass.
    */
   private void applyConfiguration() {

      synchronized( lock ) {
         rptSetEngine.setThreadPriority(threadPriority);
      }


      // Registers user-defined objects from udo.ini in the library path once per owning engine. A
      // failure is logged at error level 3 and the engine is not marked, so the next pass tries
      // again.
      if (!engine.isUdoRegistered()) {
         try{
            UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
            engine.markUdoRegistered();
         }
         catch( Exception ex ) {
            if( JRLog.isError(3) ) {
               JRLog.error(3, ex );
            }
         }
      }
      Vector scheduleListeners = engine.getScheduleListeners();

      if (scheduleListeners != null) {
         for (int i = 0; i < scheduleListeners.size(); i++) {
            rptSetEngine.setScheduleListener((ScheduleListener) scheduleListeners.get(i));
         }
      }

      rptSetEngine.setParamValues(engine.getParamValues());

      rptSetEngine.setParamFile(engine.getParamFile());

      rptSetEngine.setParamProperty(engine.getParamProperties());

      rptSetEngine.setSingleThread(engine.getSingleThread());

      // Spreads the default settings into entries for sources that lack their own before the table
      // is handed over. The table may still be null if no query setting was ever made.
      initDynamicQueryInfos();
      rptSetEngine.setDynamicQueryInfo( dynamicQueryInfos );

      rptSetEngine.setSecurityContext(securityContext);

      NLSApplyParam nlsParam = engine.getNLSApplyParamInfo();
      // The bundle is loaded for the report name with the parameter's locale. When no locale was
      // given, the engine locale is filled in afterwards, so the lookup itself ran with a null
      // locale. An IOException is logged and the parameter is still passed on.
      try {
          // load Resource Bundle
          nlsParam.setNLSBundle(NLSResourceBundleManager.loadReportNLSBundle(engine.getReportName(), nlsParam == null ? null : nlsParam.getLocale(), null));
          if (nlsParam.getLocale() == null) {
              nlsParam.setLocale(this.engine.getLocale());
          }
      } catch (IOException e) {
          JRLog.error(5, e);
      }

      rptSetEngine.setNLSParam(nlsParam);

      // engine.getSID() serves as the set engine's user name.
      rptSetEngine.setUserName(engine.getSID());
      rptSetEngine.setOnDemandReport(onDemand);

      //the modify time should be the modify time of the catalog file.
      rptSetEngine.getSysVariable().setModifiedDate(new Date(new File(
              engine.getCatName() != null &&
                      engine.getCatName().length() != 0 ?
              engine.getCatName() : engine.getReportName()).lastModified()));
      rptSetEngine.setAllowFFP(engine.isAllowFFP());
      rptSetEngine.setLocale(engine.getLocale());
      rptSetEngine.setEncoding(engine.getEncoding());
      rptSetEngine.setClientName(engine.getClientName());
      rptSetEngine.setTimeZone(engine.getTimeZone());
      // Drivers are only applied when a data driver is set. When engine.driversBySource is
      // non-null, its entries are passed key by key instead of the single driver.
      if(engine.getDataDriver()!=null){
      	if(engine.driversBySource != null){
      		Set keys = engine.driversBySource.keySet();
      		for(Object key: keys) {
      			rptSetEngine.setDataDriver((String) key,(String)engine.driversBySource.get(key));
      		}
      	}else{
      		rptSetEngine.setDataDriver(engine.getDataDriver());
      	}
      }
      rptSetEngine.setConvertEncoding(engine.getConvertFromEncoding(),engine.getConvertToEncoding());
      applyWhereSettings();
      engine.clearErrorListenerStatus();
      rptSetEngine.addEngineListener(engine.getErrorListener());
      // Reads the data sets of reportSet, so this pass relies on the report set being loaded
      // whenever XML or HDS streams are present.
      applyStreamFactories();

      rptSetEngine.setIsDhtmlPipeline( engine.isDHtmlPipe() );

      rptSetEngine.setSortMemorySize( sortMemorySize );

      rptSetEngine.setKey( engine.getKey() );
      rptSetEngine.setUID( engine.getUID() );
      
      rptSetEngine.setCallerId( engine.getCallerId() );
   }

   /**
    * Runs only when engine.getXmlStreams() or engine.getHdsStreams() is non-null and non-empty.
    */
   private void applyStreamFactories() {
      if( ((engine.getXmlStreams() != null && !engine.getXmlStreams().isEmpty()) || 
              (engine.getHdsStreams() != null && !engine.getHdsStreams().isEmpty()))) {
         DataSet[] datasets = reportSet.getAllDataSet();
         // Data source names are collected without duplicates first. Each XML factory is therefore
         // set once per source, even when several data sets share that source.
         Vector vDataSourceName = new Vector();

         if( datasets != null ) {
            InputStreamFactory xmlStreamFactory = null;
            InputStreamFactory hdsStreamFactory = null;

            for( int i = 0; i < datasets.length; i++ ) {
               String datasourceName = datasets[i].getDataSourceName();
               if( !vDataSourceName.contains( datasourceName ) ) {
                  vDataSourceName.add( datasourceName );
               }
            }

            for( int i = 0; i < vDataSourceName.size(); i++ ) {
               xmlStreamFactory = engine.getXmlStreamFactory( (String)vDataSourceName.get(i) );
               if( xmlStreamFactory != null ) {
                  try {
                     rptSetEngine.setStreamFactory( (String)vDataSourceName.get(i), xmlStreamFactory );
                  } catch ( JRScheduleException ex ) {
                     engine.setError(ex);
                  }
               }

               // The HDS lookup is by pair of data source name and query name, and is tried for
               // every HDS data set under every source name. Failures are reported through
               // engine.setError and the loop goes on.
               for( int j = 0; j < datasets.length; j++ ) {
                  if( datasets[j].isHDS() ) {
                     hdsStreamFactory = engine.getHDSStreamFactory( (String)vDataSourceName.get(i), datasets[j].getQueryName() );
                     if( hdsStreamFactory != null ) {
                        try {
                           rptSetEngine.setStreamFactory(
                              (String)vDataSourceName.get(i),
                              datasets[j].getQueryName(),
                              hdsStreamFactory );
                        } catch ( JRScheduleException ex ) {
                           engine.setError(ex);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Reduced configuration for the RSD and bursting paths. It sets no parameters, query settings,
    * security context, NLS, where settings, stream factories, key, UID or caller id. doInitEngines
    * still runs the full applyConfiguration before init.
    */
   private void applyBasicSettings() {
      if (!engine.isUdoRegistered()) {
         try{
            UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
            engine.markUdoRegistered();
         }
         catch( Exception ex ) {
            if( JRLog.isError(3) ) {
               JRLog.error(3, ex );
            }
         }
      }

      rptSetEngine.setSingleThread(engine.getSingleThread());
      rptSetEngine.setUserName(engine.getSID());

      //the modify time should be the modify time of the catalog file.
      rptSetEngine.getSysVariable().setModifiedDate(new Date(new File(
              engine.getCatName() != null &&
                      engine.getCatName().length() != 0 ?
              engine.getCatName() : engine.getReportName()).lastModified()));
      rptSetEngine.setLocale(engine.getLocale());
      rptSetEngine.setEncoding(engine.getEncoding());
      rptSetEngine.setTimeZone(engine.getTimeZone());
      engine.clearErrorListenerStatus();
      rptSetEngine.addEngineListener(engine.getErrorListener());
      rptSetEngine.setIsDhtmlPipeline( engine.isDHtmlPipe() );
      rptSetEngine.setSortMemorySize( sortMemorySize );
   }

   /**
    * Loads the report set named by the engine against its catalog and binds it to that catalog. A
    * load failure is reported through engine.setError and returns false, leaving reportSet as it was.
    */
   private boolean loadReportSet() {
      long tRpt = System.currentTimeMillis();
      Timestamp ts = new Timestamp(tRpt);
      String prefix = toString() + '@';

      if (JRLog.isTrace(6)) {
         JRLog.trace(6, prefix + "load reportset at@" + ts);
      }

      try{
      	if(isUdoEnabled())
      		reportSet = ReportTools.loadReportSet(reportName(),null,false,engine.getCatalog());
      	else
      		reportSet = ReportTools.loadReportSet(reportName(),null,true,engine.getCatalog());
      }
      catch (Exception e) {
         engine.setError( e );
         return false;
      }

      long tLoadReport = System.currentTimeMillis();

      if (JRLog.isTrace(4)) {
         JRLog.trace(4, prefix + "SCHEDULE_LOADRPTSET, [ELAPSED]:" + (tLoadReport - tRpt) + "[ms]");
      }

      // Binds the loaded set to the engine's catalog. clearMem resets this binding to null before
      // it frees a set loaded here.
      reportSet.setUniverse(engine.getCatalog());

      return true;
   }


   /**
    * Used by runReport at level 1. It throws 2230047 when no report is open.
    */
   private void prepareAndInitOpenedViews( int level ) throws JRScheduleException {
      prepareAndInitViews(level, 1);
   }

   /**
    * Prepares the missing view engines of the reports selected by rptStatus
    * (0: current view, 1: opened views, 2: all views) and initializes them
    * at the given level.
    */
  private void prepareAndInitViews(int level, int rptStatus) throws JRScheduleException
  {
    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, toString() +
                 "initRptSetEngine():" +
                 "level=" + level + ", rptStatus=" + rptStatus);
    }
    String[] _rptNames = null;

    // rptStatus selects the report names. Any other value leaves the array null, which the check
    // below turns into exception 2230047 carrying that status.
    switch (rptStatus)
    {
      case 2:
      {
        _rptNames = reportSet.getAllReportsName();
        break;
      }

      case 1:
      {
        _rptNames = reportSet.getOpenedRptNames();
        break;
      }

      case 0:
      {
        _rptNames = new String[1];
        _rptNames[0] = reportSet.getCurReportId();
        break;
      }

      default:
      {
      }
    }

    if (_rptNames == null || _rptNames.length == 0)
    {
      throw new JRScheduleException(2230047,
                                    new Integer[]{new Integer(rptStatus)},
                                    null);
    }

    // vRptViews[i] holds the view names of _rptNames[i], chosen by the same rptStatus. A report
    // whose view list is null gets an empty vector and therefore no engines.
    Vector[] vRptViews = new Vector[_rptNames.length];
    for (int i = 0; i < _rptNames.length; i++)
    {
      JetRptReport rpt = reportSet.getReport(_rptNames[i]);
      vRptViews[i] = new Vector();

      String[] rptViews;

      switch (rptStatus)
      {
        case 2:
        {
          rptViews = rpt.getAllViewName();
          break;
        }

        case 1:
        {
          rptViews = rpt.getOpenedViewNames();
          break;
        }

        case 0:
        {
          rptViews = new String[1];
          rptViews[0] = rpt.getCurViewName();
          break;
        }

        default:
        {
          throw new JRScheduleException(2230047,
                                        new Integer[]
                                        {new Integer(rptStatus)},
                                        null);
        }
      }

      if (rptViews != null)
      {
        for (int j = 0; j < rptViews.length; j++)
        {
          vRptViews[i].addElement(rptViews[j]);
        }
      }
    }

    for (int i = 0; i < _rptNames.length; i++)
    {

      Vector vrptViews = vRptViews[i];

      for (int j = 0; j < vrptViews.size(); j++)
      {

        String viewNmaes = (String) vrptViews.get(j);

        // Only views without an engine get a style group and a prepared engine. Views that already
        // have one are left as they are, but every listed view is still passed to initEngines.
        if (!rptSetEngine.hasReportViewEngine(_rptNames[i], viewNmaes))
        {
          Vector vView = new Vector();
          vView.add(viewNmaes);
          setStyleGroups(rptSetEngine, new String[]{_rptNames[i]},
                         new Vector[]{vView});
          rptSetEngine.prepareReportEngines(_rptNames[i], viewNmaes);
        }

      }

    }

    initEngines(level, _rptNames, vRptViews);

    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, toString() + "end of initRptSetEngine():" + "rptNames=" + Tools.toString(_rptNames));
    }
  }


   /**
    * Delegates to the set engine, so a create method must have built it first.
    */
   public Hashtable getParamsBuffer() {
      return rptSetEngine.getParamsBuffer();
   }

   /**
    * Initializes the engines of the given reports and views at the given level
    * (0: parameters only, 1: run report).
    */
   private void initEngines(int level,String[] rptNames, Vector[] vRptViews) throws JRScheduleException {
      // engine.rsdRun is passed as the isRsd flag.
      doInitEngines(level,rptNames, vRptViews, engine.rsdRun);
   }

  /**
   * Applies configuration, then initializes. Level 0 preinitializes the main engine without a
   * template check and imports parameter values. Level 1 sets runtime infos, converts cubes if
   * needed, preinitializes, prepares the running environment, calls afterInitParameter and
   * initRunEngine. Any other level only configures and traces. At level 1 each vRptViews entry
   * needs at least one view, because its first view receives the runtime info.
   */
  private void doInitEngines(int level,String[] rptNames, Vector[] vRptViews, boolean isRsd) throws
      JRScheduleException {
    long start = System.currentTimeMillis();

    if (JRLog.isTrace(4)) {
      JRLog.trace(4,
                  toString() +
                  "SCHEDULE_INITENGINE, [START]: " +
                  "rptNames = " + Tools.toString(rptNames) + " vRptViews = " +
                  Tools.toString(vRptViews) + ",level=" + level +
                  ", isRsd=" + isRsd);
    }

    applyConfiguration();
    // Stays false at level 0. Level 1 derives it from runLevel and the reports' contents.
    boolean checkTemplate = false;

    switch (level) {
      case 0: {
        try {
          rptSetEngine.preinitMainEngine(rptNames, vRptViews, checkTemplate);
          long preinitEnd = System.currentTimeMillis();
          if (JRLog.isTrace(4)) {
            JRLog.trace(4,
                        "SCHEDULE_PREININGINE, [ELAPSED]: " +
                        (preinitEnd - start) + " [ms]");
          }

          rptSetEngine.importParamValues(checkTemplate, rptNames, vRptViews);

        }
        catch(EngingPreinitException ex ) {
           engine.setError( ex, "init LEVEL_PARAMETER engine failed . ");
           // Preinit failures are wrapped, and schedule failures are rethrown unchanged. Both are
           // reported through engine.setError first.
           throw new JRScheduleException( ex );
        }
        catch( JRScheduleException ex ) {
           engine.setError( ex, "init LEVEL_PARAMETER engine failed . " );
           throw ex;
        }

        break;
      }

      case 1: {
        // verify if the template should be dynamically checked
        checkTemplate = shouldCheckTemplate( rptNames, vRptViews );


        try{
            // In an RSD run, a runtime info from engine.getRuntimeInfo(1) goes to the first view
            // of every report, and per-report infos are looked up only when it is null. Otherwise
            // only per-report infos are used. In both cases only each report's first listed view
            // receives one.
            if (isRsd) {
            RuntimeInfo ri = engine.getRuntimeInfo(1);

            if (ri != null) {
                for (int j = 0; j < rptNames.length; j++) {
                    rptSetEngine.setRuntimeInfo(rptNames[j],
                                                (String) vRptViews[j].get(0), ri);
                }

            }
            else {

                for (int j = 0; j < rptNames.length; j++) {
                    ri = engine.getRuntimeInfo(rptNames[j]);

                    if (ri != null) {
                        rptSetEngine.setRuntimeInfo(rptNames[j],
                                                    (String) vRptViews[j].get(0),
                                                    ri);
                    }
                }
            }
        }
        else {
            for (int j = 0; j < rptNames.length; j++) {
                RuntimeInfo rui = engine.getRuntimeInfo(rptNames[j]);

                if (rui != null) {
                    rptSetEngine.setRuntimeInfo(rptNames[j],
                                                (String) vRptViews[j].get(0),
                                                rui);
                }
            }

        }
        if( engine.isDhtmlInteract() || isUdoEnabled() ) {
          convertCubes( rptSetEngine.getReportSet() ); 
        }
        rptSetEngine.preinitEngine(rptNames, vRptViews, checkTemplate);
        // When the engine has retrieved parameter descriptors, they are passed as an array. An
        // empty vector still takes this branch, with a zero-length array.
        Vector pds = engine.retrieveParamDescs();

        if (pds != null) {
            rptSetEngine.prepareRunningEnv((ParamDesc[])pds.toArray(new ParamDesc[0]),
                                           rptNames, vRptViews);

        }
        else {
            rptSetEngine.prepareRunningEnv(rptNames, vRptViews);
        }
        }
        catch( EngingPreinitException ex ) {
           engine.setError( ex, "init LEVEL_RUN_REPORT engine failed . " );
           throw new JRScheduleException( ex );
        }
        catch( JRScheduleException ex ) {
           engine.setError( ex, "init LEVEL_RUN_REPORT engine failed . "  );
           throw ex;
        }
        long preinitEnd = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
          JRLog.trace(4,
                      "SCHEDULE_PREININGINE, [ELAPSED]: " +
                      (preinitEnd - start) + " [ms]");
        }

        // The timer restarts, so the second trace measures afterInitParameter and initRunEngine
        // only.
        preinitEnd = System.currentTimeMillis();

        // Any exception from afterInitParameter, checked or unchecked, is reported and wrapped.
        // initRunEngine below runs outside any catch, so its exceptions propagate without
        // engine.setError.
        try{
           rptSetEngine.afterInitParameter( rptNames, vRptViews, engine );
        }
        catch( Exception ex ) {
           engine.setError( ex, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. " );
           throw new JRScheduleException( ex );
        }
        rptSetEngine.initRunEngine(rptNames, vRptViews, checkTemplate);
        long end = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
          JRLog.trace(4,
                      "SCHEDULE_INENGINE, [ELAPSED]: " +
                      (end - preinitEnd) + " [ms]");
        }
        break;
      }
    }

    if (JRLog.isTrace(4)) {
      JRLog.trace(4,
                  "end of SCHEDULE_INITENGINE, [START]: " +
                  "rptNames = " + Tools.toString(rptNames) + " vRptViews = " +
                  Tools.toString(vRptViews) + ",level=" + level +
                  ", isRsd=" + isRsd);
    }
  }

  /**
   * Any Throwable, errors included, is logged at level 2 and swallowed, so a failed conversion
   * does not stop initialization or the run.
   */
  private void convertCubes( JetRptReportSet rptSet ) {
      try {
          if( JRLog.isTrace(6) ) {
              JRLog.trace(6, "Convert cube automatically: " + rptSet );
          }

          DataContainerConvertor.getConvertInstant().doConvertDataContainerInReportSet( rptSet );
      } catch( Throwable e ) {
          JRLog.error(2, e );
      }
  }

   /**
    * Listeners are called in vector order on the calling thread. This class sends only codes 1 and
    * 2, always in that order.
    */
   private void notifyScheduleListeners(int code) {
      Vector scheduleListeners = engine.getScheduleListeners();

      if (scheduleListeners != null) {
         for (int i = 0; i < scheduleListeners.size(); i++) {
            ((ScheduleListener) scheduleListeners.get(i)).notifyMessage(code);
         }
      }
   }

   /**
    * True for types 1 and 2. Those runs neither register with the engine's token nor hand it to
    * the set engine.
    */
   boolean isIgnoreToken() {
      boolean ignore = ( type == 1 ) ||
              ( type == 2 );
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "ignoreToken():" +
                     ignore );
      }

      return ignore;
   }

   /**
    * Builds a set engine for the current report and view, or reuses the existing one when it was
    * built for the same report set. Reuse still sends both listener codes, sets the style group
    * and runtime info of the current view and runs applyConfiguration again. Returns false when
    * the catalog, report set or construction fails; construction failures are reported through
    * engine.setError.
    */
   private boolean createRptSetEngine() {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "createRptSetEngine()");
      }
      // Registration happens before the reuse check, so it runs on every call, whether the engine
      // is reused or built.
      if( !isIgnoreToken() && engine.getToken() != null ) {
         engine.getToken().register(engine);
      }
      // An engine built for a different report set is cleared and dropped, so it is rebuilt below.
      // With reportSet null, the old engine is kept and reused.
      if (rptSetEngine != null && reportSet != null && reportSet !=  rptSetEngine.getReportSet() ) {
         rptSetEngine.clearMem();
         rptSetEngine = null;
      }
      if (rptSetEngine != null) {
         notifyScheduleListeners(1);
         notifyScheduleListeners(2);


         String[] rptNameAndViewName = ReportTools.getCurrentReportName(reportSet);
         Vector vViews = new Vector();
         vViews.add(rptNameAndViewName[1]);

         setStyleGroups(rptSetEngine, new String[]{rptNameAndViewName[0]},
                        new Vector[]{vViews});

         RuntimeInfo ri = engine.getRuntimeInfo(rptNameAndViewName[0]);

         if (ri != null) {
           rptSetEngine.setRuntimeInfo(rptNameAndViewName[0],rptNameAndViewName[1],ri);
         }
         applyConfiguration();
         return true;
      }

      // 1: loading the catalog
      notifyScheduleListeners(1);

      // engine.loadCatalog() is only tried when there is no current universe. A false result ends
      // the build without a set engine.
      if (engine.getCurUniverse() == null) {
         if (!engine.loadCatalog()) {
            return false;
         }
      }


      // 2: loading the report set
      notifyScheduleListeners(2);

      // A set already loaded or supplied through setReportSet is kept. Only a missing one is
      // loaded from the report name.
      if (reportSet == null) {
         if (!loadReportSet()) {
            return false;
         }
      }


      long startCrt = System.currentTimeMillis();

      try {
        rptSetEngine = new
            JRptSetEngine(engine.getReportName(),reportSet,engine.getCatalog(), engine.getDataService(), engine.getReportFolder() );
      }
      catch( JRScheduleException ex ) {
         engine.setError( ex );
         return false;
      }

      if (!isIgnoreToken() && engine.getToken() != null) {
         rptSetEngine.setCPUToken(engine.getToken());
      }

      applyConfiguration();
      String[] rptNameAndViewName = ReportTools.getCurrentReportName(reportSet);
      Vector vViews = new Vector();
      vViews.add(rptNameAndViewName[1]);

      setStyleGroups(rptSetEngine, new String[]{rptNameAndViewName[0]},
                     new Vector[]{vViews});

      RuntimeInfo ri = engine.getRuntimeInfo(rptNameAndViewName[0]);

      if (ri != null) {
        rptSetEngine.setRuntimeInfo(rptNameAndViewName[0],rptNameAndViewName[1],ri);
      }
      // The form without arguments is used here. createRptViewEngine and createRptEngines prepare
      // only the named reports and views.
      rptSetEngine.prepareReportEngines();
      long endCrt = System.currentTimeMillis();
      if (JRLog.isTrace(4)) {
         JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endCrt - startCrt) + " [ms]");
      }
      return true;
   }

   private boolean createRptViewEngine(String rptName, String rptView) throws JRScheduleException {
      return createRptViewEngine(rptName, rptView, false);
   }

   /**
    * Follows the reuse rule of createRptSetEngine for one named report and view. Catalog or
    * report-set failures throw JRScheduleException 134853 or 134854 with the catalog or report
    * name instead of returning false. Returns false only when the token check stops the engine,
    * and true on both reuse and build. isBurst selects the JRptSetEngine constructor that takes
    * the extra true argument.
    */
   private boolean createRptViewEngine(String rptName, String rptView, boolean isBurst) throws JRScheduleException {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "createRptSetEngine():rptName=" + rptName + ", viewName=" + rptView + ", isBursting=" + isBurst);
      }

      if( !isIgnoreToken() && engine.getToken() != null ) {
         engine.getToken().register(engine);
      }

      boolean updated = false;
      long startCrt = System.currentTimeMillis();
      if (rptSetEngine != null && reportSet != null && reportSet !=  rptSetEngine.getReportSet() ) {
         rptSetEngine.clearMem();
         rptSetEngine = null;
      }
      if (rptSetEngine != null) {
         notifyScheduleListeners(1);
         notifyScheduleListeners(2);



         Vector vViews = new Vector();
         vViews.add(rptView);

         setStyleGroups(rptSetEngine, new String[]{rptName}, new Vector[]{vViews});

         RuntimeInfo ri = engine.getRuntimeInfo(rptName);

         if (ri != null) {
           rptSetEngine.setRuntimeInfo(rptName,rptView,ri);
         }
         applyConfiguration();
         return true;
      }

      notifyScheduleListeners(1);

      if (engine.getCurUniverse() == null) {
         if (!engine.loadCatalog()) {
            throw new JRScheduleException(134853,
                                          new String[] {engine.getCatName()},
                                          null );
         }
      }

      notifyScheduleListeners(2);

      if (reportSet == null) {
         if (!loadReportSet()) {
            throw new JRScheduleException(134854,
                                          new String[] {engine.getReportName()},
                                          null );
         }
      }

      // The time spent loading the catalog and report set is charged to the token before the
      // engine is built. A JRStopEngineException makes the method return false, and callers then
      // skip the run without an error.
      if( engine.getToken() != null ) {
         long endCrt = System.currentTimeMillis()-startCrt;
         try {
            engine.getToken().checkToken( engine, endCrt, false );
         }
         catch( JRStopEngineException ex ) {
            return false;
         }
      }

      updated = true;

      startCrt = System.currentTimeMillis();
      rptSetEngine = isBurst ?
                      new JRptSetEngine(engine.getReportName(),reportSet,engine.getCatalog(), engine.getDataService(), engine.getReportFolder(), true) :
                      new JRptSetEngine(engine.getReportName(),reportSet,engine.getCatalog(), engine.getDataService(), engine.getReportFolder());
      if ( !isIgnoreToken() && engine.getToken() != null) {
         rptSetEngine.setCPUToken(engine.getToken());
      }

      applyConfiguration();
      Vector vViews = new Vector();
      vViews.add(rptView);
      setStyleGroups(rptSetEngine, new String[]{rptName}, new Vector[]{vViews});

      rptSetEngine.prepareReportEngines(rptName, rptView);
      long endCrt = System.currentTimeMillis();
      if (JRLog.isTrace(4)) {
         JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endCrt - startCrt) + " [ms]");
      }

      return updated;
   }

   /**
    * Multi-report form: engines are prepared for every name in rptNames with the views in the
    * matching rptViews entry. Reuse returns true without touching runtime infos. A fresh build
    * applies each report's runtime info to all of its listed views, whereas createRptSetEngine
    * sets it only for the current view. Catalog and report-set failures throw as in
    * createRptViewEngine.
    */
   private boolean createRptEngines(String[] rptNames, Vector[] rptViews) throws JRScheduleException {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "createRptSetEngine():rptName=" + Tools.toString(rptNames) +
                     ", viewName=" + Tools.toString(rptViews) );
      }

      if( !isIgnoreToken() && engine.getToken() != null ) {
         engine.getToken().register(engine);
      }
      boolean updated = false;

      if (rptSetEngine != null && reportSet != null && reportSet !=  rptSetEngine.getReportSet()) {
         rptSetEngine.clearMem();
         rptSetEngine = null;
      }
      if (rptSetEngine != null) {
         notifyScheduleListeners(1);
         notifyScheduleListeners(2);


         setStyleGroups(rptSetEngine, rptNames, rptViews);
         applyConfiguration();
         return true;
      }

      notifyScheduleListeners(1);

      if (engine.getCurUniverse() == null) {
         if (!engine.loadCatalog()) {
            throw new JRScheduleException(134853,
                                          new String[] {engine.getCatName()},
                                          null );
         }
      }

      notifyScheduleListeners(2);
      if (reportSet == null) {

         if (!loadReportSet()) {
            throw new JRScheduleException(134854,
                                          new String[] {engine.getReportName()},
                                          null );
         }
      }

      updated = true;

      rptSetEngine = new JRptSetEngine(engine.getReportName(),reportSet,engine.getCatalog(), engine.getDataService(), engine.getReportFolder());
      if ( !isIgnoreToken() && engine.getToken() != null) {
         rptSetEngine.setCPUToken(engine.getToken());
      }

      applyConfiguration();
      setStyleGroups(rptSetEngine, rptNames, rptViews);
      // apply the runtime info of each report to all its views
      for (int i = 0; i < rptNames.length; i++) {
          RuntimeInfo ri = engine.getRuntimeInfo(rptNames[i]);

          if (ri != null) {
              for (int j = 0; j < rptViews[i].size(); j++)
                rptSetEngine.setRuntimeInfo(rptNames[i], (String) rptViews[i].get(j),ri);
          }
      }

      rptSetEngine.prepareReportEngines(rptNames, rptViews);
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "end of createRptSetEngine():rptName=" + Tools.toString(rptNames) +
                     ", viewName=" + Tools.toString(rptViews) );
      }

      return updated;
   }

   /**
    * Every listed view gets engine.getStyleGroup(). A null view vector skips that report.
    */
   void setStyleGroups(JRptSetEngine rptSetEngine, String[] rptNames,
                               Vector[] vRptViews) {
      // rptNames and vRptViews are parallel, so vRptViews must have at least as many entries as
      // rptNames.
      for (int i = 0; i < rptNames.length; i++) {
         Vector vViews = vRptViews[i];

         if (vViews != null) {
            for (int j = 0; j < vViews.size(); j++) {
               rptSetEngine.setStyleGroup(rptNames[i], (String) vViews.get(j),
                                          engine.getStyleGroup());
            }
         }
      }
   }

   /**
    * Runs after setStyleGroups in prepareFromInfo. A non-blank StyleGroupOfDHTML therefore
    * replaces the engine style group for that report's views, while a blank or missing property
    * keeps the earlier value.
    */
   void applyDhtmlStyleGroups(JRptSetEngine rptSetEngine, String [] rptNames, Vector[] vRptViews){
       // apply the StyleGroupOfDHTML property of each report to its views when it is set
       JetRptReport jetreport = null;
       String dhtmlStyleGroup = null;
       for( int i = 0; i < rptNames.length; i++ ) {
           jetreport = rptSetEngine.getReportSet().getReport( rptNames[i] );
           dhtmlStyleGroup = null;
           
           if( jetreport != null && jetreport.nameToProperty("StyleGroupOfDHTML") != null ) {
               dhtmlStyleGroup = ((JetStringList)jetreport.nameToProperty("StyleGroupOfDHTML")).get();
           }

           if( dhtmlStyleGroup != null && dhtmlStyleGroup.trim().length() > 0 ) {
               Vector vViews = vRptViews[i];

               if( vViews != null ) {
                   for( int j = 0; j < vViews.size(); j++ ) {
                       rptSetEngine.setStyleGroup(rptNames[i], (String)vViews.get(j), dhtmlStyleGroup);
                   }
               }
           }
       }

   }

   /**
    * Null before a set engine exists.
    */
   public JFieldValueNLSManager getNlsManager(String rptName, String viewName){
      if (rptSetEngine != null) {
         return rptSetEngine.getNLSManager(rptName, viewName);
      }
      return null;
   }

   /**
    * Frees only the named report's memory in the set engine. Without a set engine nothing happens.
    */
   public void notifyDelete(String rptName){
      if (rptSetEngine != null) {
         rptSetEngine.clearMem(rptName);
      }
   }

   /**
    * RSD path. reportSet and the engine's universe are replaced from rsdInfo's first set even when
    * an existing engine is then reused. The method returns true without rebuilding when the engine
    * already serves that set or the first set is null. Otherwise it converts cubes of all sets for
    * DHTML interaction, builds a new engine, applies basic settings and style groups for the main
    * reports, and prepares engines from rsdInfo.
    */
   private boolean prepareFromInfo(RSDInfo rsdInfo) {
      reportSet = rsdInfo.getRptSet(0);
      engine.setUniverse(rsdInfo.getUniverse());

      if( !isIgnoreToken() && engine.getToken() != null ) {
         engine.getToken().register(engine);
      }

      if (rptSetEngine != null) {
         if (reportSet != null && reportSet != rptSetEngine.getReportSet()) {
            rptSetEngine.clearMem();
            rptSetEngine = null;
         }
         else{
            return true ;
         }
      }

      notifyScheduleListeners(1);
      notifyScheduleListeners(2);



      long startTime = System.currentTimeMillis();

      if( engine.isDhtmlInteract() || isUdoEnabled() ) {
          JetRptReportSet rptSets[] = rsdInfo.getRptSets();
          for( int i = 0; i < rptSets.length; i++ ) {
              convertCubes( rptSets[i] );
          }
      }

      try {
        rptSetEngine = new JRptSetEngine(rsdInfo.getRptSetNames()[0],
                                         rsdInfo.getRptSet(0),
                                         rsdInfo.getUniverse(),
                                         engine.getDataService(),
                                         engine.getReportFolder());
      }
      catch( JRScheduleException e ){
         engine.setError(e);
         return false;
      }

      applyBasicSettings();


      // Main report infos map report names to view vectors. The map's iteration order decides the
      // order of the parallel arrays built below.
      Map mainRptInfos = rsdInfo.getMainReportInfos();
      String[] rptNames = new String[mainRptInfos.size()];
      Vector[] vRptViews = new Vector[rptNames.length];

      int i = 0;

      for (Iterator it = mainRptInfos.keySet().iterator(); it.hasNext(); ) {
         String rptname = (String) it.next();
         rptNames[i] = rptname;
         vRptViews[i] = (Vector) mainRptInfos.get(rptname);
         ++i;
      }

      setStyleGroups(rptSetEngine, rptNames, vRptViews);
      applyDhtmlStyleGroups(rptSetEngine, rptNames, vRptViews);

      rptSetEngine.prepareReportEngines(rsdInfo);

      long endTime = System.currentTimeMillis();

      if (JRLog.isTrace(4)) {
         JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
      }

      return true;

   }

   /**
    * Bursting counterpart of prepareFromInfo. The report set, set name, report names and view
    * names all come from report-set environment 0, while cube conversion covers every named
    * environment. The engine is built with engine.getCatalog(), read after the universe was set
    * from the providor's catalog.
    */
   private boolean prepareFromProvidor(RSDBurstingProvidor burstingProvidor) {
     reportSet = burstingProvidor.getReportSetEnv(0).getRptSetProvidor().
         getReportSet();
     engine.setUniverse(burstingProvidor.getCatalogProvidor().getCatalog());

     if( !isIgnoreToken() && engine.getToken() != null ) {
        engine.getToken().register(engine);
     }

     if (rptSetEngine != null) {
        if (reportSet != null && reportSet != rptSetEngine.getReportSet()) {
           rptSetEngine.clearMem();
           rptSetEngine = null;
        }
        else{
           return true ;
        }
     }

     notifyScheduleListeners(1);
     notifyScheduleListeners(2);



     long startTime = System.currentTimeMillis();

     if( engine.isDhtmlInteract() || isUdoEnabled() ) {
         String[] names = burstingProvidor.getReportSetNames();
         for( int i = 0; i < names.length; i++ ) {
             convertCubes( burstingProvidor.getReportSetEnv(i).getRptSetProvidor().getReportSet() );
         }
     }

     try {
       rptSetEngine = new JRptSetEngine(burstingProvidor.getReportSetEnv(0).
                                        getReportSetName(),
                                        reportSet,
                                        engine.getCatalog(),
                                        engine.getDataService(),
                                        engine.getReportFolder());
     }
     catch( JRScheduleException e ){
        engine.setError(e);
        return false;
     }

     applyBasicSettings();

     // Style groups are set inline from environment 0's view names, then replaced per report by a
     // non-blank StyleGroupOfDHTML. This mirrors setStyleGroups followed by applyDhtmlStyleGroups.
     String[] rptNames = burstingProvidor.getReportSetEnv(0).getReportNames();
     for (int i = 0; i < rptNames.length; i++) {
       String[] rptViews = burstingProvidor.getReportSetEnv(0).getReportViewNames(rptNames[i]);

       if (rptViews != null) {
         for (int j = 0; j < rptViews.length; j++) {
           rptSetEngine.setStyleGroup(rptNames[i], rptViews[j], engine.getStyleGroup());
         }
       }
     }

      // apply the StyleGroupOfDHTML property of each report to its views when it is set
      for( int i = 0; i < rptNames.length; i++ ) {
          JetRptReport jetreport = rptSetEngine.getReportSet().getReport( rptNames[i] );
          String dhtmlStyleGroup = null;
          
          if( jetreport != null && jetreport.nameToProperty("StyleGroupOfDHTML") != null ) {
              dhtmlStyleGroup = ((JetStringList)jetreport.nameToProperty("StyleGroupOfDHTML")).get();
          }

          if( dhtmlStyleGroup != null && dhtmlStyleGroup.trim().length() > 0 ) {
              String[] rptViews = burstingProvidor.getReportSetEnv(0).getReportViewNames(rptNames[i]);

              if (rptViews != null) {
                for (int j = 0; j < rptViews.length; j++) {
                  rptSetEngine.setStyleGroup(rptNames[i], rptViews[j], dhtmlStyleGroup);
                }
              }
          }
      }


     rptSetEngine.prepareReportEngines(burstingProvidor);

     long endTime = System.currentTimeMillis();

     if (JRLog.isTrace(4)) {
        JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
     }

     return true;
   }

   /**
    * Runs the reports of the set. The order is: refuse while busy, create or reuse the set engine,
    * apply type, take report and view names from the set engine, check each report, call
    * prepareRun (failures are reported, logged and wrapped), initialize the opened views at level
    * 1, then run with runLevel and memMap.
    */
   public void runReport() throws JRScheduleException {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "runReport()");
      }
      // A second run while the engine runs or stops is reported through engine.setError and
      // returned from without throwing.
      if ( rptSetEngine != null &&
           (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
         engine.setError(new JRStopEngineException());
         return;
      }
      if (!createRptSetEngine()) {
         return;
      }
      rptSetEngine.setType(type);
      String[] rptNames = rptSetEngine.getReportNames();
      Vector[] vRptViews = rptSetEngine.getViewNames(rptNames);


      String curRpt = reportSet.getCurReportId();
      String curView = reportSet.getReport(curRpt).getCurViewName();

      for(int i=0; i<rptNames.length; i++)
      {
         if(!isGroupFieldAvailable(rptNames[i]))
         {
            JRScheduleException jre = new JRScheduleException(2230044, new String[]{rptNames[i]}, null);
            if(JRLog.isError(3))
            {
               JRLog.error(3, jre);
            }
            throw jre;
         }
      }

      try {
          prepareRun(rptNames, vRptViews, engine);
      } catch (Exception ex) {
          engine.setError(ex);
          if (JRLog.isError(3)) {
              JRLog.error(3, ex);
          }
          throw new JRScheduleException(ex);
      }
      // Initializes the opened reports' opened views, which need not match rptNames and vRptViews
      // taken from the set engine above.
      prepareAndInitOpenedViews(1);

      rptSetEngine.getReportSetCenter().getUsedDataSet(1);

      if( rptNames == null ) {
         return;
      }

      rptSetEngine.runReport( rptNames, vRptViews, runLevel, memMap );

   }
   
   /**
    * Loads the catalog and report set when needed and returns the SQL of the current report's
    * current view engine. Returns "" when loading fails, when no set engine exists yet, or when
    * the lookup throws JRStopEngineException. It never creates a set engine itself.
    */
   String getSQL(){
   	String sql = "";
      if (engine.getCurUniverse() == null) {
         if (!engine.loadCatalog()) {
            return sql;
         }
      }
      if (reportSet == null) {
         if (!loadReportSet()) {
            return sql;
         }
      }
      String[] rptNames = ReportTools.getCurrentReportName(reportSet);
      String[] _rptNames = new String[]{rptNames[0]};
      Vector tm = new Vector(); 
      tm.add(rptNames[1]);
      Vector[] vRptViews = new Vector[]{tm};

      if (rptSetEngine != null) {
      	try{
      	   sql = findViewEngine(rptNames[0],rptNames[1]).getOneSqlStatement();
      	}catch(JRStopEngineException e){
      		
      	}
      }
   	if(JRLog.isTrace(6)){
   		JRLog.trace(6, "JRSetEngine getSQL() "+ sql);
   	}
   	return sql;
   }
   
   /**
    * Takes the first data set used by the current report and looks up its queriable in the catalog
    * by data source and query name. Returns its psql query when it is a JetUQuery. Returns null
    * when the report set cannot be loaded, no data set is used, or the queriable is of another
    * kind.
    */
   private RptPsqlQuery getPsqlQuery(){
   	JetUUniverse universe = engine.getCatalog() ;
   	
      if (universe == null) {
         if (engine.loadCatalog()) 
         {
            universe = engine.getCatalog(); 
         }
      }
      if (reportSet == null) {
         if (!loadReportSet()) {
            return null ;
         }
      }
      
      if( reportSet != null )
      {
   	   List dataSets = ObjectLogicFactory.getReportLogic().getUsedDataSet(reportSet.getCurReport());
      	if(dataSets.size() > 0 ){
      		JetRptDataSet rptDataSet = (JetRptDataSet)dataSets.get(0);
	         
            JetUQueriable uniQueryable = universe.getDatabase(rptDataSet.getDataSourceName()).getQueriableByResourceName(rptDataSet.getQueryName());	      		
         			
            if( uniQueryable != null && uniQueryable instanceof JetUQuery )
            {
               return ((JetUQuery)uniQueryable).getPsqlQuery();
            }
         }
      }
   
   	return null;   	
   }

   /**
    * Null when getPsqlQuery finds no psql query. It does not need a set engine.
    */
   String getWhereCnd() {
   	if(JRLog.isTrace(6)){
			JRLog.trace(6, toString()+" getWhereCnd()");
		}
      RptPsqlQuery psqlQuery = getPsqlQuery();

      if( psqlQuery != null )
      {
      	String retval = psqlQuery.getWhereCnd();
      	if(JRLog.isTrace(6)){
   	   		JRLog.trace(6, toString()+" getWhereCnd():"+ retval);
   	   	}
      	return retval;
      }

   	return null;   	
   }

   /**
    * Same lookup as getWhereCnd, returning the inner-join condition instead.
    */
   String getInnerJoinCnd() {
   	if(JRLog.isTrace(6)){
			JRLog.trace(6, toString()+" getInnerJoinCnd()");
		}
      RptPsqlQuery psqlQuery = getPsqlQuery();

      if( psqlQuery != null )
      {
	      String retval = psqlQuery.getInnerJoinCnd();
      	if(JRLog.isTrace(6)){
   	   		JRLog.trace(6, toString()+" getInnerJoinCnd():"+ retval);
   	   	}
      	return retval;
      }

   	return null;   	
   }

   /**
    * Opens every report view in the set first, so runReport, which initializes the opened views,
    * covers all of them. reportSet must already be loaded.
    */
   public void runAllReport() throws JRScheduleException {
      ReportTools.openAllReportView(reportSet);
      runReport();
   }

   /**
    * Returns true for any report name, so the 2230044 checks in the run methods pass.
    */
   private boolean isGroupFieldAvailable(String rptName)
   {
      return true;
   }

   /**
    * Runs only the current report with its current view. Listener codes 1 and 2 are sent here only
    * when loading is needed, and again inside createRptViewEngine. A prepareRun failure is
    * reported but neither logged nor thrown. A false result from createRptViewEngine, after a
    * token stop, ends the method quietly.
    */
   public void runCurrentReport() throws JRScheduleException
   {
      if (JRLog.isTrace(6))
      {
         JRLog.trace(6, toString() + "runCurrentReport()");
      }
      if ( rptSetEngine != null &&
            (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
         engine.setError(new JRStopEngineException());
         return;
      }
      if (engine.getCurUniverse() == null)
      {
         notifyScheduleListeners(1);
         if (!engine.loadCatalog())
         {
            return;
         }
      }
      if (reportSet == null)
      {
         notifyScheduleListeners(2);
         if (!loadReportSet())
         {
            return;
         }
      }

      String[] rptNames = ReportTools.getCurrentReportName(reportSet);
      String[] _rptNames = new String[]
                           {rptNames[0]};

      Vector tm2 = new Vector();
      tm2.add(rptNames[1]);
      Vector[] vRptViews = new Vector[]
                           {tm2};

      if(!isGroupFieldAvailable(rptNames[0]))
      {
         JRScheduleException jre = new JRScheduleException(2230044, new String[]{rptNames[0]}, null);
         if(JRLog.isError(3))
         {
            JRLog.error(3, jre);
         }
         throw jre;
      }

      if (!createRptViewEngine(rptNames[0], rptNames[1]))
      {
         return;
      }
      rptSetEngine.setType(type);

      // A prepareRun failure is reported through engine.setError, and the method returns without
      // running or throwing.
      try {
          prepareRun(_rptNames, vRptViews, engine);
      } catch (Exception ex) {
          engine.setError(ex);
          return ;
      }

      initEngines(1, _rptNames, vRptViews);

      rptSetEngine.runReport( _rptNames, vRptViews, runLevel, memMap );

   }

   /**
    * A null or empty list is reported and thrown as JREngineErrorException. A busy engine or a
    * catalog failure returns quietly. Each name is paired with its current view through
    * getViewVectors, which loads the report set when needed and throws for an unknown name.
    */
   public void runReport(Vector rptNameList) throws JREngineErrorException, JRScheduleException {
      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "runReport "  + rptNameList );
      }
      if (rptNameList == null || rptNameList.size() == 0) {
         engine.setError(new JREngineErrorException(),
                  "void reports name list:" + rptNameList);
         throw new JREngineErrorException();
      }
      if ( rptSetEngine != null &&
           (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
         engine.setError(new JRStopEngineException());
         return;
      }

      if (engine.getCurUniverse() == null) {
         if (!engine.loadCatalog()) {
            return ;
         }
      }

      String[] rptNames = (String[]) rptNameList.toArray(new String[0]);
      if (rptNames != null) {
         runReport(rptNames, getViewVectors(rptNames) );
      }

  }

  /**
   * Runs explicit reports and views. Init always passes isRsd true, so a runtime info from
   * engine.getRuntimeInfo(1) takes precedence over per-report infos. A prepareRun failure is
   * reported and logged, and the method then returns without running.
   */
  public void runReport(String[] _rptNames, Vector[] vRptViews) throws JRScheduleException
  {
      if (JRLog.isTrace(6))
      {
         JRLog.trace(6, toString() + "runReport "  + Tools.toString(_rptNames) );
      }
      if ( rptSetEngine != null &&
          (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
          engine.setError(new JRStopEngineException());
          return;
      }


      if (!createRptEngines(_rptNames, vRptViews)) {
         return;
      }

      for(int i=0; i<_rptNames.length; i++)
      {
         if(!isGroupFieldAvailable(_rptNames[i]))
         {
            JRScheduleException jre = new JRScheduleException(2230044, new String[]{_rptNames[i]}, null);
            if(JRLog.isError(3))
            {
               JRLog.error(3, jre);
            }
            throw jre;
         }
      }



      rptSetEngine.setType(type);
      try {
          prepareRun(_rptNames, vRptViews, engine);
      } catch (Exception ex) {
          engine.setError(ex);
          if (JRLog.isError(3)) {
              JRLog.error(3, ex);
          }
          return ;
      }
      doInitEngines(1, _rptNames, vRptViews, true);

      rptSetEngine.getUsedDataSetNames();

      rptSetEngine.runReport( _rptNames, vRptViews, runLevel, memMap );

  }

  /**
   * True as soon as a used data set of a listed report returns true from hasRecSec, or that report
   * returns true from hasRecSecInSubReport. View names are not consulted. A report with no used
   * data sets is skipped, so its subreports are not checked.
   */
  private boolean hasRecSecDataSet(String[] rptNames, Vector[] vRptViews)
  {
     ReportLogic rl = ObjectLogicFactory.getReportLogic();
     for(int i=0; i<rptNames.length; i++)
     {
        JetRptReport rpt = reportSet.getReport(rptNames[i]);

        List dataSets = rl.getUsedDataSet( rpt );
        Vector vset = new Vector( dataSets );

        if(!vset.isEmpty())
        {
           for(int j=0;j<vset.size();j++)
           {
              JetRptDataSet ds = (JetRptDataSet)vset.get(j);

              if(ds.hasRecSec()  || rl.hasRecSecInSubReport(rpt))
              {
                 return true;
              }
           }
        }
     }

     return false;
  }

  /**
   * Template checking is on when runLevel is 2, when parameters were loaded, when hasRecSecDataSet
   * is true, or when the catalog returns true from isCrossRefApply; in that last case runLevel is
   * raised to 2 for this and later runs. Example: runLevel 1, no parameters loaded, no matching
   * data sets and no cross-ref gives false, since the final switch matches only 2.
   */
  private boolean shouldCheckTemplate( String[] _rptNames, Vector[] vRptViews )
  {
     boolean checkTemplate = false;

     if (runLevel == 2)
     {
        return true;
     }
     else if(parametersLoaded || hasRecSecDataSet(_rptNames, vRptViews))
     {
        checkTemplate = true;
     }
     else if (engine.getCatalog() != null && engine.getCatalog().isCrossRefApply())
     {
        // auto adjust the runLevel
        runLevel = 2;

        checkTemplate = true;
     }
     else
     {
        switch (runLevel)
        {
           case 2:  checkTemplate = true; break;
         }
      }

      if( JRLog.isTrace(6)) {
        JRLog.trace(6, "JRSetEngine check parse template: "+ checkTemplate + ", level is " + runLevel);
      }

     return checkTemplate;
  }

  /**
   * Runs the current view of each opened report, one view at a time. Init failures are reported
   * through engine.setError rather than thrown.
   */
  public void runReport(RSDInfo rsdInfo) {

      if (JRLog.isTrace(6)) {
         JRLog.trace(6, toString() + "runReport "  + rsdInfo );
      }
      if( !prepareFromInfo(rsdInfo))
        return;
      rptSetEngine.setType(type);

      ReportSetCenter rsc = rptSetEngine.getReportSetCenter();
      String[] rptNames = rptSetEngine.getReportSet().getOpenedRptNames();
      Vector[] vRptViews = new Vector[rptNames.length];

      // Each opened report is paired with just its current view, taken from the report held by its
      // ReportCenter.
      for (int i = 0; i < rptNames.length; i++) {
         ReportCenter rc = rsc.getReportCenter(rptNames[i]);
         JetRptReport rpt = rc.getReport();
         Vector vRV = new Vector();
         vRV.addElement(rpt.getCurViewName());
         vRptViews[i] = vRV;
      }
      // Init uses engine.rsdRun as the isRsd flag. On failure the error is reported and no view
      // runs.
      try {
          initEngines( 1, rptNames, vRptViews );
      } catch (JRScheduleException ex) {
          engine.setError(ex);
          return;
      }

      // Views run one at a time by name, not through the batch runReport that takes runLevel and
      // memMap.
      for (int i = 0; i < rptNames.length; i++) {
         for (int j = 0; j < vRptViews[i].size(); j++) {

            String rpt = rptNames[i];
            String view = (String) vRptViews[i].elementAt(j);
            rptSetEngine.runReport(rpt, view);
           }
      }
  }

  /**
   * Bursting twin of runReport(RSDInfo). The steps are the same, but the set engine is prepared
   * from the providor's environment 0.
   */
  public void runPLSReportResult(RSDBurstingProvidor burstingProvidor) {

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, toString() + "runReport " + burstingProvidor );
    }
    if( !prepareFromProvidor(burstingProvidor))
      return;
    rptSetEngine.setType(type);

    ReportSetCenter rsc = rptSetEngine.getReportSetCenter();
    String[] rptNames = rptSetEngine.getReportSet().getOpenedRptNames();
    Vector[] vRptViews = new Vector[rptNames.length];

    for (int i = 0; i < rptNames.length; i++) {
      ReportCenter rc = rsc.getReportCenter(rptNames[i]);
      JetRptReport rpt = rc.getReport();
      Vector vRV = new Vector();
      vRV.addElement(rpt.getCurViewName());
      vRptViews[i] = vRV;
    }
    try {
      initEngines(1, rptNames, vRptViews);
    }
    catch (JRScheduleException ex) {
      engine.setError(ex);
      return;
    }

    for (int i = 0; i < rptNames.length; i++) {
      for (int j = 0; j < vRptViews[i].size(); j++) {

        String rpt = rptNames[i];
        String view = (String) vRptViews[i].elementAt(j);
        rptSetEngine.runReport(rpt, view);
      }
    }
  }


  /**
   * Prepares and initializes like runReport(RSDInfo) but runs nothing. A report without a
   * ReportCenter keeps a null view vector in the array passed to init.
   */
  public void preRunReport(RSDInfo rsdInfo) {
      if( !prepareFromInfo(rsdInfo))
         return;

      rptSetEngine.setType(type);

      ReportSetCenter rsc = rptSetEngine.getReportSetCenter();
      String[] rptNames = rptSetEngine.getReportSet().getOpenedRptNames();
      Vector[] vRptViews = new Vector[rptNames.length];

      for (int i = 0; i < rptNames.length; i++) {
         ReportCenter rc = rsc.getReportCenter(rptNames[i]);
         if(rc!=null){
           JetRptReport rpt = rc.getReport();
           Vector vRV = new Vector();
           vRV.addElement(rpt.getCurViewName());
           vRptViews[i] = vRV;
         }
      }
      try {
         initEngines(1, rptNames, vRptViews);
      } catch (JRScheduleException ex) {
         engine.setError(ex);
         return;
      }
  }

   public JetRptReportSet getReportSet() {
      return reportSet;
   }

   /**
    * Null when there is no set engine or no engine for the report. A null view name falls back to
    * the report's current view, and null is returned if the report engine has no report.
    */
   JReportEngine findViewEngine(String reportName, String viewName){

		JRSReportEngine reportEngine ;
      if (rptSetEngine != null && (reportEngine = rptSetEngine.getReportEngine(reportName)) != null) {
		   String finalViewName=viewName;
		   
  			if (finalViewName == null) {
  				JetRptReport currentReport = reportEngine.getReport();
  				if(currentReport == null) return null ;
  				finalViewName = currentReport.getCurViewName();
  			}
			
			return reportEngine.getViewEngine(finalViewName);
		}  
      return null;
  }

   /** return error code in current report and view. */
   public int getEngineErrorCode() {
      // Resolves the current report id and delegates, so reportSet must be loaded.
      return getEngineErrorCode( reportSet.getCurReportId() );
   }


   /**
    * return error code in current view for specified report.
    * @param rptName String Report Name
    * @return error code in the current view of the specified report
    */
   public int getEngineErrorCode(String rptName) {
      JetRptReport rpt = reportSet.getReport( rptName );
      String viewName = rpt.getCurViewName();
      return getEngineErrorCode( rptName, viewName );
   }

   /**
    * return error code in specified report and view
    * @param rptName the name of report.
    * @param viewName The name of view.
    * @return int error code.
    */
   public int getEngineErrorCode(String rptName, String viewName) {
      // Returns -1 when the communicator lookup fails, when engine.lastError is non-null or when
      // there is no communicator. In single-thread mode it returns 0.
      Communicator gctor = null;
      try{
         // appendHook true asks for the filtered communicator, and that call may wait for pages
         // when the view has security and a session id is set.
         gctor = getCommunicator( rptName, viewName, true );
      }
      catch( Exception e ){
         JRLog.error(5, e );
         return -1;
      }

      if( engine.lastError != null ||
          gctor == null ) {
        return -1;

      }
      if( !engine.getSingleThread() ) {
         // engine.lastError is checked again under the communicator's lock. If it is now null the
         // result is 0, otherwise fault is called and the result is -1.
         synchronized( gctor ) {
            if( engine.lastError == null ) {
               return 0;
            }

            // The cast to JCommunicator happens inside the try, so a ClassCastException is logged
            // like any error from fault, and the result stays -1.
            try{
               ((JCommunicator)gctor).fault();
            }
            catch( Exception e ){
               JRLog.error(5, e );
            }
         }

         return -1;
      }

      return 0;
   }



   /**
    * return extended JACL function definitions.
    *
    * @return extended JACL function definitions. The object in the Vector
    * are ParamDesc instances.
    * @see ParamDesc
    */

   Vector getParameters(int rptStatus) {
      // Forgets cached parameter descriptors, creates or reuses the set engine, initializes at
      // level 0 the views chosen by rptStatus, then collects parameters of the reports chosen by
      // the same status. Returns null when creation or init fails, for an unknown status, or when
      // no report matches. A non-empty result sets parametersLoaded, which later turns template
      // checking on.
      if (JRLog.isTrace(6)) {
         JRLog.trace(6,
                     "getParameters() rptStatus=" +
                     rptStatus);
      }
      engine.forgetParamDescs();

      if (!createRptSetEngine()) {
         return null;
      }

      rptSetEngine.setType(type);

      try {
         prepareAndInitViews(0, rptStatus);
      }
      catch (JRScheduleException ex) {
         engine.setError(ex);
         return null;
      }

      Vector vPDs = null;
      String[] rptNames = null;

      switch (rptStatus) {
         case 2:
         {
            rptNames = reportSet.getAllReportsName();
            break;
         }

         case 1:
         {
            rptNames = reportSet.getOpenedRptNames();
            break;
         }

         case 0:
         {
            rptNames = new String[1];
            rptNames[0] = reportSet.getCurReportId();
            break;
         }

         default:
         {
            return null;
         }
      }

      if (rptNames == null || rptNames.length == 0) {
         return null;
      }

      vPDs = rptSetEngine.getParameters(rptNames);

      if( vPDs != null && vPDs.size() > 0 ) {
          parametersLoaded = true;
      }

      if (JRLog.isTrace(6)) {
         JRLog.trace(6,
                     "end getParameters() " +
                     vPDs);
      }
      return vPDs;
   }
   
   /**
    * Used as the prefix of trace messages. It includes the owning engine's own toString.
    */
   @Override
   public String toString() {
      return getClass().getName() + '@' + engine + '@';
   }
   
   /**
    * Maps each report name to a vector of parameter names. Unlike getParameters, a failure in
    * prepareAndInitViews is reported and the method goes on. A null parameter list counts as empty.
    */
   Hashtable getParameterNames(int rptStatus) {
      engine.forgetParamDescs();

      if (!createRptSetEngine()) {
         return null;
      }

      rptSetEngine.setType(type);

      try {
         prepareAndInitViews(0, rptStatus);
      }
      catch (JRScheduleException ex) {
         engine.setError(ex);
      }

      String[] rptNames = null;
      Hashtable ht = new Hashtable();


      // Reports are selected by rptStatus again even after a failed init above, so the table can
      // list reports whose views were not initialized.
      switch (rptStatus) {
         case 2:
         {
            rptNames = reportSet.getAllReportsName();
            break;
         }

         case 1:
         {
            rptNames = reportSet.getOpenedRptNames();
            break;
         }

         case 0:
         {
            rptNames = new String[1];
            rptNames[0] = reportSet.getCurReportId();
            break;
         }

         default:
         {
            return null;
         }
      }

      if (rptNames == null || rptNames.length == 0) {
         return null;
      }

      // Each key is a report name, and each value holds the names of the descriptors that
      // engine.selectParamDescs keeps, in the order returned.
      if (rptNames.length == 1){
         Vector vPDs = rptSetEngine.getParameters(rptNames[0]);
         if(vPDs==null){
            vPDs = new Vector();
         }
         Vector vNames = new Vector();
         // A single report and several reports pass different flags to engine.selectParamDescs.
         Vector vValuePDs = engine.selectParamDescs(vPDs, false, true, false, true);
         for(int i=0; i<vValuePDs.size(); i++){
            ParamDesc pd =(ParamDesc)vValuePDs.get(i);
            vNames.add(pd.getName());
         }
         ht.put(rptNames[0],vNames);
      } else {
         for (int i = 0; i < rptNames.length; i++) {
            Vector vPDs = rptSetEngine.getParameters(rptNames[i]);
            if(vPDs==null){
               vPDs = new Vector();
            }
            Vector vNames = new Vector();
            Vector vValuePDs = engine.selectParamDescs(vPDs, false, true, true);
            for(int j=0; j<vValuePDs.size(); j++){
               ParamDesc pd =(ParamDesc)vValuePDs.get(j);
               vNames.add(pd.getName());
            }
            ht.put(rptNames[i],vNames);
         }
      }


      return ht;
   }



   /**
    * return extended JACL function definitions of the specified reports.
    *
    * @param rptNames the names of the reports whose parameters to return.
    * @return extended JACL function definitions. The object in the Vector
    * are ParamDesc instances.
    * @see ParamDesc
    */
   Vector getParameters(String[] rptNames) throws JRScheduleException {
      // Initializes the named reports at level 0, each with its current view, and collects their
      // parameters. Unlike getParameters(int), init failures propagate as JRScheduleException, and
      // getViewVectors throws for an unknown name. A null or empty array returns null after the
      // set engine has been created.
      if (JRLog.isTrace(6)) {
         JRLog.trace(6,
                     "getParameters() rptNames=" +
                     Tools.toString(rptNames));
      }
      engine.forgetParamDescs();

      if (!createRptSetEngine()) {
         return null;
      }

      rptSetEngine.setType(type);

      if (rptNames == null || rptNames.length == 0) {
         return null;
      }



      initEngines(0, rptNames, getViewVectors(rptNames));

      Vector vPDs = rptSetEngine.getParameters(rptNames);

      if( vPDs != null && vPDs.size() > 0 ) {
          parametersLoaded = true;
      }

      if (JRLog.isTrace(6)) {
         JRLog.trace(6,
                     "end getParameters() rptNames=" +
                     Tools.toString(rptNames));
      }
      return vPDs;
   }

  /**
   * return extended JACL function definitions of all reports.
   *
   * @return extended JACL function definitions. The object in the Vector
   * are ParamDesc instances.
   * @see ParamDesc
   */
  public Vector getParameters() {
    // Status 2 selects all reports with all their views.
    return getParameters(2);
  }

   /**
    * return communicator object for specified report and view.
    *
    * @param rptName String the name of the report
    * @param viewName String the name of the view in the report
    * @return The interface for data communication.explore, filter, bind,
    * @see Communicator
    */
   public Communicator getCommunicator(String rptName, String viewName) {
      // Returns the raw communicator without the page filter. It is null without a set engine or
      // view engine, or when engine.isCatalogLoaded() is false.
      Communicator Communicator = null;
      if( rptSetEngine != null ){
         JReportEngine viewEngine = findViewEngine( rptName, viewName );
         if( viewEngine != null &&
             engine.isCatalogLoaded() ){
            Communicator = viewEngine.getCommunicator();
         }
      }
      return Communicator;
   }

   /**
    * return communicator object for specified report and view.
    *
    * @param rptName String the name of the report
    * @param viewName String the name of the view in the report
    * @return The interface for data communication.explore, filter, bind,
    * @see Communicator
    */
   public Communicator getCommunicator(String rptName, String viewName, boolean appendHook) {
      // Returns null without a set engine, a view engine or a loaded catalog. When the view has
      // security and a session id exists, pages are awaited first. With appendHook and an ACL, the
      // communicator is wrapped in a PageFilter limited to the elements the ACL grants this
      // session. Without security or an ACL, the raw communicator is returned.
      if( rptSetEngine == null ) {
         return null;
      }

      JReportEngine viewEngine = findViewEngine( rptName, viewName );

      if( viewEngine == null ||
          !engine.isCatalogLoaded() ) {
         return null;
      }

      Communicator Communicator = viewEngine.getCommunicator();
      boolean hasSecurity = viewEngine.hasSecurity();

      if( Communicator != null &&
          hasSecurity &&
          engine.getSID() != null ) {
         engine.waitForPages( Communicator );
         if( appendHook ) {
            // restrict the pages to those the current user may access
            PageACL acl = viewEngine == null?null:viewEngine.getPageACL();
            if (acl != null) {
               int[] elements = acl.get(engine.getSID(), securityData);

               if (elements != null) {
                 Communicator = new PageFilter(Communicator, elements );
               }
               else {
                  // A null element list from the ACL yields a filter over an empty page array, not
                  // an unfiltered communicator.
                  Communicator = new PageFilter(Communicator, new int[0]);
               }
            }
         }
      }

      return Communicator;
   }

   /**
    * Delegates to the set engine, so one must already exist.
    */
   String[] getDrillMappingNames(String rptName, JetRptObject jetRptObject)
   {
      return rptSetEngine.getAvailableDrillMappingName(rptName, jetRptObject);
   }

   /**
    * Builds the set engine on demand. Returns the group field names available for the data set
    * bound to the current view's body, or null when no set engine can be built.
    */
   Vector getAvlGroupFields()
   {
      if (rptSetEngine == null)
      {
         createRptSetEngine();
      }

      if (rptSetEngine == null) return null;
      rptSetEngine.setType(type);
      String[] rptNameAndViewName = ReportTools.getCurrentReportName(reportSet);
      ReportCenter rc = rptSetEngine.getReportSetCenter().getReportCenter(rptNameAndViewName[0]);
      JetRptDataSet rds = (JetRptDataSet)rc.getReportViewCenter(rptNameAndViewName[1]).getReportView().getRptBody().dataSet.getObject();
      return Tools.toVector(rptSetEngine.getAllAvailableGroupFieldName(rds));
   }


   /**
    * Sets up a linked-report run under parentEngine. The target report and view come from the link
    * info. With style transfer, the parent's style group becomes the engine style group before the
    * engines are created, so setStyleGroups picks it up. The report set is bound to the universe
    * of the parent's set engine, the single view is initialized at level 1, and style NLS is
    * applied for non-DHTML parents before the NLS parameter is loaded again.
    */
   boolean applyLink(LinkInfo li, JReportEngine parentEngine) throws
      JRScheduleException
   {
      // Set before createRptEngines so that isIgnoreToken already skips token registration for
      // this run.
      type = 1;
      String rptName = li.getRptName(reportSet);
      String viewName = li.getViewName(reportSet);
      String[] _rptNames = new String[]
                           {rptName
      };
      Vector tm3 = new Vector();
      Vector[] vRptViews = new Vector[]
                           {tm3
      };
      vRptViews[0].addElement(viewName);

      if(li.isTransferStyle())
      {
         String stylegroup = parentEngine.getReportViewCenter().getStyleGroup();
         engine.setStyleGroup(stylegroup);
      }

      if (!createRptEngines(_rptNames, vRptViews))
      {
         return false;
      }
      rptSetEngine.setType(1);
      rptSetEngine.setParentEngine(parentEngine);
      rptSetEngine.setLinkInfo(li);
      rptSetEngine.setUserName( engine.sessionUser );
      // The universe comes from the parent's set engine, so the linked report is bound to the
      // parent's catalog rather than to the one loadReportSet bound.
      reportSet.setUniverse(parentEngine.getReportViewCenter().getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse());

      rptSetEngine.setSortMemorySize( sortMemorySize );

      rptSetEngine.setKey( engine.getKey() );
      rptSetEngine.setUID( engine.getUID() );       
      rptSetEngine.setCallerId( engine.getCallerId() );

      // applyConfiguration inside initEngines sets the NLS parameter once. It is loaded and set
      // again below, after the optional applyStyleNls.
      initEngines(1, _rptNames, vRptViews);

      if( !parentEngine.isDHTML() ) {
         rptSetEngine.applyStyleNls(rptName, viewName);
      }

      NLSApplyParam nlsParam = engine.getNLSApplyParamInfo();
      try {
          // load Resource Bundle
          nlsParam.setNLSBundle(NLSResourceBundleManager.loadReportNLSBundle(engine.getReportName(), nlsParam == null ? null : nlsParam.getLocale(), null));
          if (nlsParam.getLocale() == null) {
              nlsParam.setLocale(this.engine.getLocale());
          }
      } catch (IOException e) {
          JRLog.error(5, e);
      }
      
      rptSetEngine.setNLSParam(nlsParam);
      return true;
   }
   
   
   /**
    * Same steps as applyLink, with type 2 and the detail report and view from the master-detail
    * info, but with no style transfer and no applyStyleNls.
    */
   boolean applyMasterDetail(MasterDetailInfo li, JReportEngine parentEngine) throws JRScheduleException
   {
      type = 2;
      String rptName = li.getDetailRptName();
      String detailViewName = li.getDetailViewName();

      String[] _rptNames = new String[]{rptName};
      Vector tm3 = new Vector();
      Vector[] vRptViews = new Vector[]{tm3};
      vRptViews[0].addElement(detailViewName);

      if (!createRptEngines(_rptNames, vRptViews))
      {
         return false;
      }
      rptSetEngine.setType(2);
      rptSetEngine.setParentEngine(parentEngine);
      rptSetEngine.setMasterDetailInfo(li);
      rptSetEngine.setUserName( engine.sessionUser );
      reportSet.setUniverse(parentEngine.getReportViewCenter().getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse());

      rptSetEngine.setSortMemorySize( sortMemorySize );

      rptSetEngine.setKey( engine.getKey() );
      rptSetEngine.setUID( engine.getUID() );       
      rptSetEngine.setCallerId( engine.getCallerId() );
      
      initEngines(1, _rptNames, vRptViews);

      NLSApplyParam nlsParam = engine.getNLSApplyParamInfo();
      try {
          // load Resource Bundle
          nlsParam.setNLSBundle(NLSResourceBundleManager.loadReportNLSBundle(engine.getReportName(), nlsParam == null ? null : nlsParam.getLocale(), null));
          if (nlsParam.getLocale() == null) {
              nlsParam.setLocale(this.engine.getLocale());
          }
      } catch (IOException e) {
          JRLog.error(5, e);
      }

      rptSetEngine.setNLSParam(nlsParam);
      return true;
   }


   /**
    * Does nothing without a set engine or report set, or while a stop is in progress. Asks the set
    * engine to stop, marks the communicator of each report's current view as stopping, and clears
    * the set engine only if the stop succeeded.
    */
   public void stopReportSet() {
      if (rptSetEngine == null) {
         return;
      }
      if( rptSetEngine.getReportSet() == null ) return;
      String[] rptNames = rptSetEngine.getReportSet().getAllReportsName();

      if(rptSetEngine.isStopping()) return ;

      Communicator gctor ;

      boolean isSuccess = rptSetEngine.stop();

      for(int i=0; i<rptNames.length; i++){
        gctor = getCommunicator(rptNames[i], null);
        if(gctor!=null) gctor.setBeStopping(true);
      }
      if(isSuccess) rptSetEngine.clear();
   }

   /**
    * Stop the running engines.
    *
    * @param rptNames The reports names need to be stopped.
    * @param vRptViews The views names need to be stopped.
    */

   public void stopReport(String[] rptNames, Vector[] vRptViews) {
      if (rptSetEngine == null) {
         return;
      }

      if(rptSetEngine.isStopping()) return ;
      // When no views are given, each report's current view is used instead, and a failed lookup
      // is logged.
      if(vRptViews == null ){
          try {
              vRptViews = getViewVectors(rptNames);
          }
          catch (JRScheduleException ex) {
              JRLog.error(5, ex );
          }
      }

      boolean isSuccess = rptSetEngine.stop(rptNames,vRptViews);

      Communicator gctor ;

      // Communicators of every listed view are marked as stopping whether or not the stop
      // succeeded. The clear below follows only on success.
      for (int i = 0; i < rptNames.length; i++) {
         for(int j=0; j<vRptViews[i].size(); j++){
            gctor = getCommunicator( rptNames[i], (String)vRptViews[i].get(j));
            if(gctor!=null) gctor.setBeStopping(true);
         }
      }
      if(isSuccess) rptSetEngine.clear();
   }

   /**
    * Null when no report set is loaded or the report is unknown.
    */
   String getCurViewName(String rptName) {
      if (reportSet != null) {
         JetRptReport rpt = reportSet.getReport(rptName);
         if (rpt != null) {
            return rpt.getCurViewName();
         }
      }
      return null;

   }

   /**
    * Stop the running engines.
    *
    * @param rptName The report name need to be stopped.
    * @param viewName The view name need to be stopped.
    */
   public void stopReport(String rptName, String viewName) {
      if (rptSetEngine == null) {
         return;
      }

      if(rptSetEngine.isStopping()) return ;
      // A null view name means the report's current view, taken from the loaded report set.
      if(viewName == null ){
         viewName = getCurViewName(rptName);
      }
      boolean isSuccess = rptSetEngine.stop(rptName,viewName);

      Communicator gctor = getCommunicator( rptName, viewName);
      if(gctor!=null) gctor.setBeStopping(true);

      if( isSuccess ) rptSetEngine.clear();
   }

   /**
    * Null slots and the calling thread are ignored, so a thread stopping its own set engine does
    * not wait for itself.
    */
   private boolean hasAliveThreads() {
      if( rptSetEngine == null ) return false;

      Thread[] communThreads = rptSetEngine.getAllThreads();

      if (communThreads != null && communThreads.length > 0) {
         for (int i = 0; i < communThreads.length; i++) {
            if (communThreads[i] != null &&
                communThreads[i] != Thread.currentThread() &&
                communThreads[i].isAlive()) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Interrupts all set-engine threads, then waits in 500 ms steps, at most timeout/500 of them,
    * while another thread is alive, and finally calls stop on threads still alive. Example:
    * timeout 1999 allows 3 waits (1500 ms), while a timeout under 500 allows none, so stop follows
    * the interrupt at once. The thread list is fetched again before the final pass.
    */
   public void stopAllThreads(int timeout) {
   	if( rptSetEngine == null ) return ;
   	
		Thread[] communThreads = rptSetEngine.getAllThreads();

      int waitTotal = timeout / 500;
      int waitCount = 0;

      if ( communThreads != null && communThreads.length > 0) {
        for (int i = 0; i < communThreads.length; i++) {
           if ( communThreads[i] != null) {
              try{
                 if( JRLog.isTrace(6))
                 {
                    JRLog.trace(6, "interrupt thread: " + communThreads[i].toString() );
                 }
                 communThreads[i].interrupt();
              }catch(Throwable e){
              }
           }
        }
      }

      // wait(500) releases this object's monitor. An InterruptedException is swallowed and does
      // not count as a step, so the loop can outlast the timeout.
      synchronized ( this ){
        while (waitCount < waitTotal) {

           if (!hasAliveThreads()) {
              break;
           }

           try {
              this.wait(500);
              waitCount++;
           }
           catch (InterruptedException ex) {

           }
        }
      }

      if( JRLog.isTrace(6))
      {
         JRLog.trace(6, "wait stop threads in : "+ waitCount*500 +"ms");
      }

      communThreads = rptSetEngine.getAllThreads();

   	if(communThreads!=null && communThreads.length>0){
	   	for(int i=0; i<communThreads.length; i++){
	   		if(communThreads[i]!=null && communThreads[i].isAlive()){
	   			try{
                  if( JRLog.isTrace(6))
                  {
                     JRLog.trace(6, "stop thread: " + communThreads[i].toString() );
                  }
		   	      communThreads[i].stop();
		   	   }catch(Throwable e){
		   	   }
	   		}
	   	}
   	}
   }



   /**
    * Same as stopAllThreads(int), except that it reuses the first thread list for the final pass
    * and afterwards stops comnThread unless that thread is null or the caller itself.
    */
   public void stopAllThreads(Thread comnThread, int timeout) {
   	if( rptSetEngine == null ) return ;
   	
		Thread[] communThreads = rptSetEngine.getAllThreads();

      int waitTotal = timeout / 500;
      int waitCount = 0;

      if( communThreads!=null && communThreads.length>0){
        for(int i=0; i<communThreads.length; i++){
           if(communThreads[i]!=null){
              try{
                 if( JRLog.isTrace(6))
                 {
                    JRLog.trace(6, "interrupt thread: " + communThreads[i].toString() );
                 }
                 communThreads[i].interrupt();
              }catch(Throwable e){
              }
           }
        }
      }

      synchronized ( this ){
        while (waitCount < waitTotal) {

           if (!hasAliveThreads()) {
              break;
           }

           try {
              this.wait(500);
              waitCount++;
           }
           catch (InterruptedException ex) {

           }
        }
      }

      if( JRLog.isTrace(6))
      {
         JRLog.trace(6, "wait stop threads in : "+ waitCount*500 +"ms");
      }

   	if(communThreads!=null && communThreads.length>0){
	   	for(int i=0; i<communThreads.length; i++){
	   		if(communThreads[i]!=null && communThreads[i].isAlive()){
	   			try{
                  if( JRLog.isTrace(6))
                  {
                     JRLog.trace(6, "stop thread: " + communThreads[i].toString() );
                  }
		   	      communThreads[i].stop();
		   	   }catch(Throwable e){
		   	   }
	   		}
	   	}
   	}

   	if(comnThread!=null && comnThread!=Thread.currentThread()){
   		try{
            if( JRLog.isTrace(6))
            {
               JRLog.trace(6, "stop user thread: " + comnThread.toString() );
            }
	      	comnThread.stop();
	      }catch(Throwable e){
	      }
   	}
   }

  /**
   * Releases the set engine's memory and drops it. A report set loaded here is also freed and
   * forgotten so the next run reloads it, while the set from setReportSet is kept.
   */
  public void clearMem() {
    if (rptSetEngine != null) {
      rptSetEngine.clearMem();
    }
    if (reportSet != null && initialReportSet != reportSet){
        // only free a report set loaded here, not the one handed in;
        // its universe is reset to clear the catalog's status
        reportSet.setUniverse(null);
        reportSet.free();
        reportSet = null;
    }
    rptSetEngine = null;
  }




    /**
     * Delegates to the set engine's beforeRun and returns false without one. The callers here
     * ignore the result and react only to exceptions.
     */
    boolean prepareRun( String[] _rptNames, Vector[] viewNames, EngineExecuter parentEngine ) throws Exception {
        if( rptSetEngine != null ) {
            return rptSetEngine.beforeRun( _rptNames, viewNames, parentEngine );
        }

        return false;
    }


    /**
     * Builds, for each report, a vector holding its current view name.
     * @param rptNames report names.
     * @return null if the report set can not be loaded.
     */
    private Vector[] getViewVectors( String[] rptNames ) throws JRScheduleException {
        if (reportSet == null) {
                if ( !loadReportSet()) {
               return null;
            }
        }

        // Each name gets a one-element vector holding its current view. For example, names {A, B}
        // yield [{current view of A}, {current view of B}].
        if( reportSet != null ) {
            Vector[] viewNames = new Vector[rptNames.length];
            for (int i = 0; i < rptNames.length; i++) {
                JetRptReport rpt = reportSet.getReport( rptNames[i] );
                if (rpt == null) {
                    // An unknown report name is reported through engine.setError and then thrown.
                    engine.setError(new JREngineErrorException(), "void report name " + rptNames[i]);
                    throw new JRScheduleException();
                }
                Vector vecTm = new Vector();
                vecTm.add( rpt.getCurViewName() );
                viewNames[ i ] = vecTm;
            }

            return viewNames;
        }

       return null;
    }

   /**
    * A null report name asks for the set-wide special fields. Without a set engine the result is
    * null.
    */
   SpecialFields getSpecialFields(String rptName){
      if (rptSetEngine != null) {
      	if( rptName == null ){
   	   	return rptSetEngine.getSpecialFields();
   	   }
         return rptSetEngine.getSpecialFields( rptName );
      }
   	return null;
   }

   /**
    * return the page access control list in current report view.
    *
    * @return The page access control list.
    * @see PageACL
    */
   public PageACL getPageACL() {
      // Uses the current report and view, so reportSet must be loaded whenever a set engine
      // exists.
      if (rptSetEngine != null) {
         String rptName = reportSet.getCurReportId();
         String viewName = reportSet.getReport( rptName).getCurViewName();

         return rptSetEngine.getPageACL(rptName, viewName);
      }

      return null;
   }

   /**
    * return the page access control list in specified report view.
    *
    * @param rptName The name of report.
    * @param viewName The name of the view in the report.
    * @return The page access control list
    * @see PageACL
    */

   public PageACL getPageACL(String rptName, String viewName){
      if (rptSetEngine != null) {
         return rptSetEngine.getPageACL(rptName, viewName);
      }

      return null;
   }

   
   /**
    * check if there is security limit in current report view.
    *
    * @return if there is, return true, otherwise return false.
    * @exception JRScheduleException if runs report failed.
    */

   public boolean hasSecurity() throws JRScheduleException {
      // Checks the current report's current view, with the same precondition on reportSet as
      // getPageACL().
      if (rptSetEngine != null) {
         String rptName = reportSet.getCurReportId();
         String viewName = reportSet.getReport( rptName).getCurViewName();
         return rptSetEngine.hasSecurity(rptName, viewName);
      }

      return false;
   }

   /**
    * check if there is security limit in specified report view.
    *
    * @param rptName The name of report.
    * @param viewName The name of the view in the report.
    * @return if there is, return true, otherwise return false.
    * @exception JRScheduleException if runs report failed.
    */

   public boolean hasSecurity(String rptName, String viewName) throws JRScheduleException {
      if (rptSetEngine != null) {
         return rptSetEngine.hasSecurity(rptName, viewName);
      }

      return false;
   }

   /**
    * runLevel feeds shouldCheckTemplate and the batch runReport calls. memMap is passed only to
    * those batch calls.
    */
   public void setRunLevel(int level, Map memMap) {
	  this.runLevel = level;
	  this.memMap = memMap; 
   }

   public int getRunLevel() {
      return runLevel;
   }

   /**
    * Forwards the changed report names to a live set engine and does nothing without one.
    */
   public void notifyChangedParameter( String[] rptNames ){
   	if( rptSetEngine != null ){
   		rptSetEngine.notifyChangedParameter( rptNames );
   	}
   }

   /**
   *
   * @param rptName the current report engine
   * @param viewName the current view engine
   * @return the runsuccessed view engine's runtime info
   */
  public ReportViewRuntimeInfo getReportViewRuntimeInfo( String rptName, String viewName ) throws JRScheduleException {
    // Three failures carry distinct codes: no view engine gives 2230042 with the report and view,
    // a failure while reading the runtime info gives 2230045 wrapping the cause, and a view
    // without a successful run gives 2230043.
    JReportEngine viewEngine = findViewEngine( rptName, viewName );
    if( viewEngine == null ) {
      throw new JRScheduleException(2230042, new String[]{rptName,viewName}, null);
    }
    if( viewEngine.hasRunSuccess() ) {
      try{
        return viewEngine.getDataBufferRuntimeInfo();
      }
      catch( Exception ex ){
        throw new JRScheduleException(2230045, ex);
      }
    }

    throw new JRScheduleException(2230043);
  }

}
