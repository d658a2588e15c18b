package jet.example;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Vector;

import jet.bean.JREngine;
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
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptSection;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

/**
 * Runs a sales report on a small H2 database: the sales grouped by region, each region closed
 * by the sum of its amounts and the report by the total. It writes the catalog and the report set
 * to files, runs the report through the engine bean and prints the fields of each page.
 */
public class SalesReport {
   static final String URL = "jdbc:h2:mem:sales;DB_CLOSE_DELAY=-1";

   public static void main(String[] args) throws Exception {
      createDatabase();
      File dir = new File(System.getProperty("java.io.tmpdir"), "sales-report");
      dir.mkdirs();
      File catalog = new File(dir, "sales.cat");
      File reportSet = new File(dir, "sales.rst");
      write(catalog(), catalog);
      write(reportSet(), reportSet);

      JREngine engine = new JREngine(reportSet.getPath(), catalog.getPath());
      engine.runReport();
      Communicator comm = engine.getCommunicator("Sales", null);
      comm.waitFinished();
      for (int n = 1; n <= comm.getPageNum(); n++) {
         System.out.println("--- page " + n);
         DSPage page = comm.getPage(n);
         for (int i = 0; i < page.getChildren().size(); i++) {
            if (page.getChildren().get(i) instanceof DSSection) {
               Vector fields = ((DSSection)page.getChildren().get(i)).getChildren();
               StringBuffer line = new StringBuffer();
               for (int j = 0; j < fields.size(); j++) {
                  line.append(j == 0 ? "" : "\t").append(((DSField)fields.get(j)).getStringValue());
               }
               System.out.println(line);
            }
         }
      }
      engine.clearMem();
   }

   static void createDatabase() throws Exception {
      Connection c = DriverManager.getConnection(URL, "sa", "");
      c.createStatement().execute("CREATE TABLE SALES(REGION VARCHAR(10), CUSTOMER VARCHAR(20), AMOUNT INT)");
      PreparedStatement ps = c.prepareStatement("INSERT INTO SALES VALUES(?, ?, ?)");
      String[][] rows = { { "East", "Adams", "120" }, { "West", "Baker", "80" }, { "East", "Clark", "45" },
            { "North", "Davis", "300" }, { "West", "Evans", "150" }, { "North", "Foster", "75" } };
      for (int i = 0; i < rows.length; i++) {
         ps.setString(1, rows[i][0]);
         ps.setString(2, rows[i][1]);
         ps.setInt(3, Integer.parseInt(rows[i][2]));
         ps.executeUpdate();
      }
      c.close();
   }

   /** One data source on the database, with one query. */
   static JetUUniverse catalog() {
      JetUUniverse u = new JetUUniverse();
      JetUDatabase db = new JetUDatabase();
      db.name.set("SalesDB");
      db.url.set(URL);
      db.driver.set("org.h2.Driver");
      db.user.set("sa");
      u.add(db);
      JetUQuery q = new JetUQuery();
      q.name.set("AllSales");
      q.sql.set("SELECT REGION, CUSTOMER, AMOUNT FROM SALES");
      db.add(q);
      return u;
   }

   /** The report Sales: grouped by region, a line for each sale, the sums of the regions and the total. */
   static JetRptReportSet reportSet() {
      JetRptReportSet set = new JetRptReportSet();
      JetRptDataSet ds = new JetRptDataSet();
      ds.dataSourceName.set("SalesDB");
      ds.queryName.set("AllSales");
      set.add(ds);
      JetRptReport report = new JetRptReport();
      report.setInstName("Sales");
      set.add(report);
      JetRptPagePanel page = new JetRptPagePanel();
      report.add(page);
      JetRptReportBody body = new JetRptReportBody();
      body.dataSet.set(ds);
      page.add(body);
      JetRptGroupPanel group = new JetRptGroupPanel();
      group.groupBy.set("REGION");
      group.add(section(new JetRptGroupHeaderPanel(), new String[] { "REGION" }, null));
      group.add(section(new JetRptDetailPanel(), new String[] { "CUSTOMER", "AMOUNT" }, null));
      group.add(section(new JetRptGroupFooterPanel(), new String[] { "AMOUNT" }, "Sum"));
      body.add(group);
      body.add(section(new JetRptReportFooterPanel(), new String[] { "AMOUNT" }, "Sum"));
      return set;
   }

   static JetRptSection section(JetRptSection s, String[] columns, String summary) {
      s.height.setUnitValue(480);
      for (int i = 0; i < columns.length; i++) {
         JetRptDBField f = new JetRptDBField();
         f.columnName.set(columns[i]);
         f.summary.set(summary);
         f.x.setUnitValue(2880 * i);
         s.add(f);
      }
      return s;
   }

   static void write(Object o, File f) throws IOException {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
      try {
         out.writeObject(o);
      }
      finally {
         out.close();
      }
   }
}
