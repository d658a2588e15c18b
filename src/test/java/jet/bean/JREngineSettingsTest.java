/*
 * Checks that the settings a caller gives a JREngine bean reach its runs. These settings are
 * parameter files and Properties, a schedule listener, where portions and where names, per-source
 * and default user info, the fetchSupportInfo flag, an external query runner and a link applied to
 * a new bean. Some tests change the catalog or report set and write it back to the temporary
 * folder before running, so the run loads the changed definition. Small helpers build the names
 * Vector, read a report's row names once its run has ended, and serialize objects back to their
 * files.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.datasource.JRExternalQueryRunner;
import jet.jetc.LoaderNoCache;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.LinkInfo;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

/** The settings a caller gives the bean reach the runs. */
class JREngineSettingsTest {
   @TempDir
   File dir;

   /**
    * Builds the names Vector for runReport from up to three names and skips any null, so one
    * helper serves runs of one, two or three reports.
    */
   private static Vector names(String a, String b, String c) {
      Vector v = new Vector();
      v.addElement(a);
      if (b != null) {
         v.addElement(b);
      }
      if (c != null) {
         v.addElement(c);
      }
      return v;
   }

   /**
    * Reads the report's pages through BeanTestKit.names, which also waits for the run to end, and
    * returns the row names as text.
    */
   private static String rows(JREngine bean, String rptName) throws Exception {
      return BeanTestKit.names(bean.getCommunicator(rptName, null)).toString();
   }

   /**
    * Sales must have run, since the flag is read from the first engine of its communicator.
    */
   private static Object fetchSupportInfo(JREngine bean) {
      return ((JCommunicator)bean.getCommunicator("Sales", null)).getReportEngine(0).getFetchSupportInfo();
   }

   /**
    * Java serialization replaces the file's whole contents, and the tests then load these files
    * again.
    */
   private static void write(Object o, File f) throws Exception {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
      out.writeObject(o);
      out.close();
   }

   /** Gives the catalog's AllSales query the named condition, in the catalog file. */
   private void condition(String name, String cnd) throws Exception {
      // The new table, holding only the given name, replaces the query's named conditions, and the
      // catalog is written back so that later loads see it.
      JetUUniverse u = (JetUUniverse)new LoaderNoCache(dir.getPath(), "sales.cat").loadNoInit();
      Hashtable conditions = new Hashtable();
      conditions.put(name, cnd);
      ((JetUQuery)u.getDatabase("Sales").getQueriableByResourceName("AllSales")).setConditions(conditions);
      write(u, new File(dir, "sales.cat"));
   }

   /** Values in a file of name=value lines, and values as Properties, filter the next run. */
   @Test
   void paramFileAndPropertiesFilterTheNextRun() throws Exception {
      JREngine bean = BeanTestKit.engine(dir, BeanTestKit.database("a"), BeanTestKit.database("s"));
      File file = new File(dir, "values.txt");
      // The file holds one name=value line.
      Files.write(file.toPath(), "PRegion=West\n".getBytes());
      bean.setParamFile(file.getPath());
      bean.runReport(names("Region", null, null));
      assertEquals("[aW1, aW2]", rows(bean, "Region"));

      // Clearing the file leaves the Properties as the only source of the value.
      bean.setParamFile(null);
      Properties p = new Properties();
      p.put("PRegion", "North");
      bean.setParamProperties(p);
      bean.runReport(names("Region", null, null));
      assertEquals("[aN1, aN2]", rows(bean, "Region"));
   }

   /** A listener added to the bean hears the catalog, the report set and the run start. */
   @Test
   void scheduleListenerIsToldOfTheSteps() throws Exception {
      JREngine bean = BeanTestKit.engine(dir, BeanTestKit.database("a"), BeanTestKit.database("s"));
      final Vector codes = new Vector();
      bean.addScheduleListener(new ScheduleListener() {
         // Records each code in the order it arrives.
         public void notifyMessage(int code) {
            codes.addElement(new Integer(code));
         }
      });
      bean.runReport(names("Sales", null, null));
      rows(bean, "Sales");
      // Reading the rows first waits for the run, after which exactly 1, 2 and 3 have arrived once
      // each, in order.
      assertEquals("[1, 2, 3]", codes.toString());
   }

   /**
    * A where portion of one report narrows its rows only, also where another report runs on the
    * same catalog query; a set-wide one narrows every report whose query is not given SQL; a where
    * name picks the query's named condition. The settings do not pile up over runs, and clearMem
    * gives the query back its own condition.
    */
   @Test
   void wherePortionsAndNamesNarrowTheirReports() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine bean = BeanTestKit.engine(dir, url, url);
      condition("big", "AMOUNT > 10");
      JetRptReportSet set = (JetRptReportSet)new LoaderNoCache(dir.getPath(), "sales.rst").loadNoInit();
      // Stock is pointed at the Sales source's AllSales query, so two reports share one catalog
      // query.
      JetRptDataSet stock = (JetRptDataSet)set.getReport("Stock").getRptBody().dataSet.get();
      stock.dataSourceName.set("Sales");
      stock.queryName.set("AllSales");
      // Written back so the bean's run loads the changed report set.
      write(set, new File(dir, "sales.rst"));

      // The set-wide portion leaves out East in every report that is not given one of its own.
      bean.setWherePortion("REGION <> 'East'");
      // Sales's own portion, West, takes the place of the set-wide one for Sales only.
      bean.setWherePortion("Sales", "Sales", "REGION = 'West'");
      bean.runReport(names("Sales", "Stock", "Region"));
      assertEquals("[aW1, aW2]", rows(bean, "Sales"));
      // Stock shares the query with Sales but gets only the set-wide portion, which leaves North
      // and West.
      assertEquals("[aN1, aN2, aW1, aW2]", rows(bean, "Stock"));
      // Region's query has SQL of its own, so the set-wide portion leaves its East rows in place.
      assertEquals("[aE1, aE2]", rows(bean, "Region"));

      // Clearing Sales's portion lets the set-wide one apply again, and the where name adds the
      // big condition on top.
      bean.setWherePortion("Sales", "Sales", null);
      bean.setWhereName("Sales", "Sales", "big");
      bean.runReport(names("Sales", null, null));
      // Only aN2 and aW2 pass both AMOUNT > 10 and the set-wide REGION <> 'East'.
      assertEquals("[aN2, aW2]", rows(bean, "Sales"));
      // The conditions are joined in this order: the query's own, then the named one, then the
      // set-wide one, each wrapped in brackets.
      String cnd = "((AMOUNT > 0) AND (AMOUNT > 10)) AND (REGION <> 'East')";
      assertEquals("SELECT REGION, NAME, AMOUNT FROM SALES WHERE " + cnd, bean.getSQL());
      assertEquals(cnd, bean.getWhereCnd());

      bean.clearMem();
      assertEquals("AMOUNT > 0", bean.getWhereCnd());
   }

   /**
    * A parameter named in a where portion, or in the condition of a where name, is bound to its
    * value from the first run on.
    */
   @Test
   void parametersInWhereConditionsAreBound() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine bean = BeanTestKit.engine(dir, url, url);
      // The named condition refers to the parameter as @PRegion.
      condition("mine", "REGION = @PRegion");
      Hashtable values = new Hashtable();
      values.put("PRegion", "West");
      bean.setParamValues(values);
      bean.setWherePortion("Sales", "Sales", "REGION = @PRegion");
      // Running twice shows that the value is bound on the very first run as well as on later
      // ones.
      for (int i = 0; i < 2; i++) {
         bean.runReport(names("Sales", null, null));
         assertEquals("[aW1, aW2]", rows(bean, "Sales"));
      }

      // Built from the two file paths alone; setWhereName with one argument applies the named
      // condition across the whole set.
      bean = new JREngine(new File(dir, "sales.rst").getPath(), new File(dir, "sales.cat").getPath());
      bean.setParamValues(values);
      bean.setWhereName("mine");
      bean.runReport(names("Sales", null, null));
      assertEquals("[aW1, aW2]", rows(bean, "Sales"));
   }

   /** The per-source user and password, and the connection forms with fetchSupportInfo. */
   @Test
   void userInfoAndFetchSupportInfoFormsConnect() throws Exception {
      String url = BeanTestKit.database("a");
      Connection c = DriverManager.getConnection(url, "sa", "");
      // Gives sa a password, so later connections to database a must supply pw.
      c.createStatement().execute("ALTER USER SA SET PASSWORD 'pw'");
      String stock = BeanTestKit.database("s");
      String sales = "[aE1, aE2, aN1, aN2, aW1, aW2]";

      // Sales reads database a and Stock reads database s, and only Sales is given the user and
      // password.
      JREngine bean = BeanTestKit.engine(dir, url, stock);
      bean.setUserInfo("Sales", "sa", "pw");
      bean.runReport(names("Sales", "Stock", null));
      assertEquals(sales, rows(bean, "Sales"));
      assertEquals("[sE1, sE2, sN1, sN2, sW1, sW2]", rows(bean, "Stock"));

      bean = BeanTestKit.engine(dir, stock, stock);
      // The true argument turns on fetchSupportInfo, and the run's engine then reports
      // Boolean.TRUE.
      bean.setConnection(c, true);
      bean.runReport(names("Sales", null, null));
      assertEquals(sales, rows(bean, "Sales"));
      assertEquals(Boolean.TRUE, fetchSupportInfo(bean));

      bean = BeanTestKit.engine(dir, stock, stock);
      bean.setUrlInfo(url, "sa", "pw", "org.h2.Driver", true);
      bean.runReport(names("Sales", null, null));
      assertEquals(sales, rows(bean, "Sales"));
      assertEquals(Boolean.TRUE, fetchSupportInfo(bean));
      c.close();
   }

   /**
    * A user and password for all sources connect each source without settings of its own; a
    * wrong one fails, and a source given its own keeps it. fetchSupportInfo alone reaches the run.
    */
   @Test
   void userInfoForAllSourcesAndFetchSupportInfoAloneReachTheRuns() throws Exception {
      String url = BeanTestKit.database("a");
      Connection c = DriverManager.getConnection(url, "sa", "");
      c.createStatement().execute("ALTER USER SA SET PASSWORD 'pw'");
      c.close();
      JREngine bean = BeanTestKit.engine(dir, url, url);
      // One user and password serve every source; Stock also reads database a here.
      bean.setUserInfo("sa", "pw");
      bean.runReport(names("Sales", "Stock", null));
      assertEquals("[aE1, aE2, aN1, aN2, aW1, aW2]", rows(bean, "Stock"));

      bean = BeanTestKit.engine(dir, url, url);
      bean.setUserInfo("Stock", "sa", "pw");
      // The all-source password is wrong, so Stock connects with its own setting while Sales,
      // which has none, fails.
      bean.setUserInfo("sa", "wrong");
      bean.runReport(names("Stock", null, null));
      assertEquals("[aE1, aE2, aN1, aN2, aW1, aW2]", rows(bean, "Stock"));
      try {
         bean.runReport(names("Sales", null, null));
         fail("a wrong password connected");
      }
      catch (JRScheduleException e) {
         // The failure surfaces as a JRScheduleException that carries the database's own message.
         assertTrue(e.getMessage().contains("Wrong user name or password"), e.getMessage());
      }

      // Sales reads database s, which has no password, so the flag is the only setting that
      // changes.
      bean = BeanTestKit.engine(dir, BeanTestKit.database("s"), url);
      bean.setFetchSupportInfo(true);
      bean.runReport(names("Sales", null, null));
      assertEquals(Boolean.TRUE, fetchSupportInfo(bean));
   }

   /** The external query runner is asked for the query of the report's source and supplies its rows. */
   @Test
   void externalQueryRunnerSuppliesTheRows() throws Exception {
      String url = BeanTestKit.database("a");
      final Connection c = DriverManager.getConnection(url, "sa", "");
      final Vector asked = new Vector();
      // Sales's source points at database x, so North rows from a can only come from the runner.
      JREngine bean = BeanTestKit.engine(dir, BeanTestKit.database("x"), url);
      bean.setExternalQueryRunner(new JRExternalQueryRunner() {
         public ResultSet runQuery(String dataSourceName, String queryName, String sql) {
            // Records each call as its source, query and SQL.
            asked.addElement(dataSourceName + " " + queryName + " " + sql);
            try {
               return c.createStatement().executeQuery("SELECT * FROM SALES WHERE REGION = 'North'");
            }
            catch (Exception e) {
               throw new RuntimeException(e);
            }
         }
      });
      bean.runReport(names("Sales", null, null));
      assertEquals("[aN1, aN2]", rows(bean, "Sales"));
      // The runner is called once, with the query's full SQL including its catalog condition.
      assertEquals("[Sales AllSales SELECT REGION, NAME, AMOUNT FROM SALES WHERE AMOUNT > 0]", asked.toString());
      c.close();
   }

   /** applyLink on a new bean, the link naming no view, runs the report's current view with its values. */
   @Test
   void applyLinkFirstRunsTheLinkedReport() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine parent = BeanTestKit.engine(dir, url, url);
      // The parent runs Region with no value given, before the link applies one.
      parent.runReport(names("Region", null, null));
      JCommunicator comm = (JCommunicator)parent.getCommunicator("Region", null);
      BeanTestKit.names(comm);

      JREngine linked = BeanTestKit.engine(dir, url, url);
      Hashtable values = new Hashtable();
      values.put("PRegion", "West");
      // With a null view, the linked bean runs Region's current view using the link's value, West.
      assertTrue(linked.applyLink(new LinkInfo("Region", null, values, false), comm.getReportEngine(0)));
      assertEquals("[aW1, aW2]", rows(linked, "Region"));
   }
}
