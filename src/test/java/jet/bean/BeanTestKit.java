/*
 * Builds test fixtures for the report bean. database() creates and fills an in-memory H2 database.
 * engine() builds a catalog and a report set in memory, serializes both into a folder and opens a
 * JREngine on the two files. names() reads back the detail texts a finished run produced. The data
 * flow needs them in that order: the URLs from database go to engine, and the Communicator of a
 * run goes to names.
 */
package jet.bean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

/**
 * H2 databases of sales, a catalog with the data sources Sales and Stock on them, and a report
 * set of reports grouped by region with the sum of each region: Sales (all sales), Region (the
 * sales of the region parameter PRegion, East by default), Stock (the Stock source), Bad (a query
 * of a missing table) and Slow (a query that takes a while). A page holds four sections, so the
 * six sales of Sales take three pages.
 */
public class BeanTestKit {
   /**
    * Each region gets two rows, so every database holds six sales.
    */
   static final String[] REGIONS = { "East", "North", "West" };
   /**
    * Numbers the databases so each call gets a new in-memory one; it is not synchronized.
    */
   private static int count;

   /** A new database: in each region the sales tag+region initial+1 and +2, of 10 and 20. */
   static String database(String tag) throws SQLException {
      // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so the
      // engine can later open it by the same URL.
      String url = "jdbc:h2:mem:bean" + (count++) + ";DB_CLOSE_DELAY=-1";
      // User sa with an empty password, the same user the data sources are given.
      Connection c = DriverManager.getConnection(url, "sa", "");
      c.createStatement().execute("CREATE TABLE SALES(REGION VARCHAR(10), NAME VARCHAR(20), AMOUNT INT)");
      // Registers the static pause method as the SQL function PAUSE, which the Slow query calls
      // for each row it tests.
      c.createStatement().execute("CREATE ALIAS PAUSE FOR \"jet.bean.BeanTestKit.pause\"");
      PreparedStatement ps = c.prepareStatement("INSERT INTO SALES VALUES(?, ?, ?)");
      for (int r = 0; r < REGIONS.length; r++) {
         for (int i = 1; i <= 2; i++) {
            ps.setString(1, REGIONS[r]);
            // For example, tag "s" gives the names sE1, sE2, sN1, sN2, sW1 and sW2.
            ps.setString(2, tag + REGIONS[r].charAt(0) + i);
            // The first sale of a region is 10 and the second 20, so each region sums to 30.
            ps.setInt(3, 10 * i);
            ps.executeUpdate();
         }
      }
      // Only this connection closes; the database stays because of DB_CLOSE_DELAY.
      c.close();
      return url;
   }

   /** Called by the Slow report's query for each row. */
   public static boolean pause(int ms) throws InterruptedException {
      // Returns true so the WHERE clause keeps every row, while each row costs roughly the given
      // milliseconds.
      Thread.sleep(ms);
      return true;
   }

   /** The catalog and report set written to files in dir, and a bean on them. */
   static JREngine engine(File dir, String salesUrl, String stockUrl) throws IOException {
      JetUUniverse u = new JetUUniverse();
      // The Sales source gets four queries and the PRegion parameter; Stock gets one query.
      JetUDatabase sales = source(u, "Sales", salesUrl);
      JetUQuery all = query(sales, "AllSales", null);
      // AllSales is described by a table name, a where condition and fields, with null SQL text.
      all.tableName.set("SALES");
      // Every amount is positive, so this filter keeps all six rows.
      all.where.set("AMOUNT > 0");
      String[] cols = { "REGION", "NAME", "AMOUNT" };
      for (int i = 0; i < cols.length; i++) {
         JetUDBField f = new JetUDBField();
         f.name.set(cols[i]);
         all.add(f);
      }
      // @PRegion refers to the parameter added to the same source below.
      query(sales, "RegionSales", "SELECT * FROM SALES WHERE REGION = @PRegion");
      // Fails at run time because the table is never created.
      query(sales, "Bad", "SELECT * FROM NO_SUCH_TABLE");
      query(sales, "Slow", "SELECT * FROM SALES WHERE PAUSE(100)");
      JetUParameter p = new JetUParameter();
      p.name.set("PRegion");
      p.sqlType.set(Types.VARCHAR);
      // The Region report shows East's two sales unless another region is passed.
      p.defaultValue.set("East");
      sales.add(p);
      // Stock reads the SALES table of the second database, so its names carry that database's
      // tag.
      query(source(u, "Stock", stockUrl), "AllStock", "SELECT * FROM SALES");

      JetRptReportSet set = new JetRptReportSet();
      // Each report is bound by data source name and query name, which must match the names set
      // above.
      report(set, "Sales", "Sales", "AllSales");
      report(set, "Region", "Sales", "RegionSales");
      report(set, "Stock", "Stock", "AllStock");
      report(set, "Bad", "Sales", "Bad");
      report(set, "Slow", "Sales", "Slow");
      File cat = new File(dir, "sales.cat");
      File rst = new File(dir, "sales.rst");
      write(u, cat);
      write(set, rst);
      // JREngine takes the report set path first and the catalog path second.
      return new JREngine(rst.getPath(), cat.getPath());
   }

   private static JetUDatabase source(JetUUniverse u, String name, String url) {
      JetUDatabase db = new JetUDatabase();
      db.name.set(name);
      db.url.set(url);
      // The H2 driver class, which must be on the test classpath.
      db.driver.set("org.h2.Driver");
      db.user.set("sa");
      u.add(db);
      return db;
   }

   private static JetUQuery query(JetUDatabase db, String name, String sql) {
      JetUQuery q = new JetUQuery();
      q.name.set(name);
      q.sql.set(sql);
      db.add(q);
      return q;
   }

   private static void report(JetRptReportSet set, String name, String source, String query) {
      JetRptDataSet ds = new JetRptDataSet();
      ds.dataSourceName.set(source);
      ds.queryName.set(query);
      set.add(ds);
      JetRptReport report = new JetRptReport();
      report.setInstName(name);
      set.add(report);
      JetRptPagePanel page = new JetRptPagePanel();
      // This page height and the section height set in section() together decide how many sections
      // fit on a page.
      page.height.setUnitValue(6720);
      report.add(page);
      JetRptReportBody body = new JetRptReportBody();
      body.dataSet.set(ds);
      page.add(body);
      JetRptGroupPanel group = new JetRptGroupPanel();
      // Groups on REGION. Each group shows a header with the region, one detail line per row with
      // NAME and AMOUNT, and a footer with the sum of AMOUNT.
      group.groupBy.set("REGION");
      group.add(section(new JetRptGroupHeaderPanel(), "REGION", null));
      JetRptSection detail = section(new JetRptDetailPanel(), "NAME", null);
      // AMOUNT is added after NAME, so NAME stays the detail section's child 0, which names()
      // reads.
      detail.add(field("AMOUNT", null));
      group.add(detail);
      // The summary Sum makes the footer total AMOUNT per region.
      group.add(section(new JetRptGroupFooterPanel(), "AMOUNT", "Sum"));
      body.add(group);
   }

   /**
    * Every section gets the same height and one field for its column; a null summary means a plain
    * value.
    */
   private static JetRptSection section(JetRptSection s, String column, String summary) {
      s.height.setUnitValue(480);
      s.add(field(column, summary));
      return s;
   }

   private static JetRptDBField field(String column, String summary) {
      JetRptDBField f = new JetRptDBField();
      f.columnName.set(column);
      f.summary.set(summary);
      return f;
   }

   private static void write(Object o, File f) throws IOException {
      // Serialization writes the whole object graph, so the data sets, queries and fields go with
      // their parents.
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
      out.writeObject(o);
      out.close();
   }

   /** The texts of the detail lines' first fields (the sales' names), after the run has ended. */
   static Vector names(Communicator comm) throws JRStopEngineException {
      Vector v = new Vector();
      // Blocks until the run ends, so the page count below is final.
      comm.waitFinished();
      // Pages are numbered from 1.
      for (int n = 1; n <= comm.getPageNum(); n++) {
         DSPage page = comm.getPage(n);
         for (int i = 0; i < page.getChildren().size(); i++) {
            Object o = page.getChildren().get(i);
            // Only sections made from a detail template count; group headers and footers on the
            // same page are passed over.
            if (o instanceof DSSection && ((DSSection)o).getTemplate() instanceof JetRptDetailPanel) {
               // For a Sales run on a database of tag "s", this collects the six names sE1 to sW2.
               v.addElement(((DSField)((DSSection)o).getChildren().get(0)).getStringValue());
            }
         }
      }
      return v;
   }
}
