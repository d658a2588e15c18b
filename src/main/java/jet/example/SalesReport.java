/*
 * Builds everything in code: an in-memory H2 table of six sales, a catalog with the data source,
 * the query and the per-region sum, and a report set whose report uses them. Both objects are
 * written with Java serialization, and the engine reads them back from their paths. main runs
 * these steps in order and waits for the run to finish. It then walks each page's sections through
 * print and hands the same communicator to the HTML and Excel exporters before freeing the
 * engine's memory.
 */
package jet.example;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Vector;

import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.export.excel.v7x.xlsAffix.ExcelExporter;
import jet.export.html.HtmlExporter;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptSection;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

/**
 * Runs a sales report on a small H2 database: the sales grouped by region, each region closed
 * by the sum of its amounts and the report by the total; amounts over 100 turn red and bold. The
 * report footer shows the sales again in a table made with the design API, grouped by region with
 * the sum of each. It writes the catalog and the report set to files, runs the report through the
 * engine bean and prints the fields of each page (a star marks a field the format turned red, a
 * table prints a line for each row); then it writes the report as HTML and as .xls and prints the
 * files.
 */
public class SalesReport {
   /**
    * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after createDatabase closes its
    * connection, so the engine's own connection still sees the table.
    */
   static final String URL = "jdbc:h2:mem:sales;DB_CLOSE_DELAY=-1";

   public static void main(String[] args) throws Exception {
      createDatabase();
      File dir = new File(System.getProperty("java.io.tmpdir"), "sales-report");
      // An existing directory is reused, and the files in it are overwritten.
      dir.mkdirs();
      File catalog = new File(dir, "sales.cat");
      File reportSet = new File(dir, "sales.rst");
      JetUUniverse universe = catalog();
      // Both files must be written before the engine is created, since the engine gets only their
      // paths.
      write(universe, catalog);
      write(reportSet(universe), reportSet);

      JREngine engine = new JREngine(reportSet.getPath(), catalog.getPath());
      engine.runReport();
      // "Sales" is the instance name reportSet gives the report.
      Communicator comm = engine.getCommunicator("Sales", null);
      // Blocks until the run ends, so all pages exist before they are counted and read.
      comm.waitFinished();
      // Pages are numbered from 1 up to getPageNum.
      for (int n = 1; n <= comm.getPageNum(); n++) {
         System.out.println("--- page " + n);
         DSPage page = comm.getPage(n);
         for (int i = 0; i < page.getChildren().size(); i++) {
            // Only sections are printed; other children of the page are skipped.
            if (page.getChildren().get(i) instanceof DSSection) {
               print(((DSSection)page.getChildren().get(i)).getChildren());
            }
         }
      }
      // Each exporter returns the files it wrote; the Excel list is appended to the HTML one, so
      // they are printed in that order.
      List files = new HtmlExporter(comm, new HtmlParameter()).exportToFile(new File(dir, "sales.html").getPath());
      files.addAll(new ExcelExporter(comm).exportToFile(new File(dir, "sales.xls").getPath()));
      for (int i = 0; i < files.size(); i++) {
         System.out.println("wrote " + files.get(i));
      }
      // The engine is freed only after both exports, which still read pages through comm.
      engine.clearMem();
   }

   /** Prints the fields among the objects on one line, then each row of a table among them on a line. */
   static void print(Vector objects) {
      // Fields are joined with tabs, and the first gets no leading tab.
      StringBuffer line = new StringBuffer();
      for (int i = 0; i < objects.size(); i++) {
         if (objects.get(i) instanceof DSField) {
            DSField f = (DSField)objects.get(i);
            // Compares with Color.red exactly. The conditional format sets it on amounts over 100,
            // so Adams 120, Evans 150 and Davis 300 print with a star.
            boolean red = Color.red.equals(f.getPropertyByName("Foreground").getObject());
            line.append(line.length() == 0 ? "" : "\t").append(f.getStringValue()).append(red ? "*" : "");
         }
      }
      if (line.length() > 0) {
         System.out.println(line);
      }
      // In the second pass, each table row's cells are flattened into one list and printed by a
      // recursive call. A row therefore prints as one line, and that call's first pass handles its
      // fields.
      for (int i = 0; i < objects.size(); i++) {
         if (objects.get(i) instanceof DSTableObject) {
            Vector rows = ((DSTableObject)objects.get(i)).getChildren();
            for (int r = 0; r < rows.size(); r++) {
               Vector cells = ((DSTableRow)rows.get(r)).getChildren();
               Vector fields = new Vector();
               for (int c = 0; c < cells.size(); c++) {
                  fields.addAll(((DSTableCell)cells.get(c)).getChildren());
               }
               print(fields);
            }
         }
      }
   }

   static void createDatabase() throws Exception {
      Connection c = DriverManager.getConnection(URL, "sa", "");
      // The table is created without checking whether it exists, so createDatabase can run only
      // once per JVM with this URL.
      c.createStatement().execute("CREATE TABLE SALES(REGION VARCHAR(10), CUSTOMER VARCHAR(20), AMOUNT INT)");
      PreparedStatement ps = c.prepareStatement("INSERT INTO SALES VALUES(?, ?, ?)");
      // The region sums are East 120 + 45 = 165, West 80 + 150 = 230 and North 300 + 75 = 375, and
      // the total is 770.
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

   /** One data source on the database, with one query and the sum of the amounts of each region. */
   static JetUUniverse catalog() {
      JetUUniverse u = new JetUUniverse();
      JetUDatabase db = new JetUDatabase();
      // The report's data set finds this database by this name.
      db.name.set("SalesDB");
      db.url.set(URL);
      db.driver.set("org.h2.Driver");
      db.user.set("sa");
      u.add(db);
      JetUQuery q = new JetUQuery();
      q.name.set("AllSales");
      q.sql.set("SELECT REGION, CUSTOMER, AMOUNT FROM SALES");
      db.add(q);
      JetUSummary sum = new JetUSummary();
      sum.name.set("SumAmount");
      // Sums AMOUNT per REGION; the table's group footer refers to it by the name SumAmount.
      sum.fieldName.set("AMOUNT");
      sum.groupBy.set("REGION");
      db.add(sum);
      return u;
   }

   /**
    * The report Sales: grouped by region, a line for each sale (amounts over 100 red and bold), the
    * sums of the regions and the total, and under it the table.
    */
   static JetRptReportSet reportSet(JetUUniverse universe) throws Exception {
      JetRptReportSet set = new JetRptReportSet();
      set.setUniverse(universe); // the design API finds the catalog's summary through it
      JetRptDataSet ds = new JetRptDataSet();
      // These two names must match the catalog's SalesDB and AllSales.
      ds.dataSourceName.set("SalesDB");
      ds.queryName.set("AllSales");
      set.add(ds);
      JetRptReport report = new JetRptReport();
      // The name main passes to getCommunicator.
      report.setInstName("Sales");
      set.add(report);
      JetRptPagePanel page = new JetRptPagePanel();
      report.add(page);
      JetRptReportBody body = new JetRptReportBody();
      body.dataSet.set(ds);
      page.add(body);
      JetRptGroupPanel group = new JetRptGroupPanel();
      group.groupBy.set("REGION");
      // A null summary makes the header show the region value itself.
      group.add(section(new JetRptGroupHeaderPanel(), new String[] { "REGION" }, null));
      JetRptSection detail = section(new JetRptDetailPanel(), new String[] { "CUSTOMER", "AMOUNT" }, null);
      JetRptConditionalFormatList formats = new JetRptConditionalFormatList();
      JetRptConditionalFormat big = new JetRptConditionalFormat();
      formats.add(big);
      ((JetRptDBField)detail.getChildren().get(1)).setConditionalFormatList(formats);
      big.setIExpression(ExpressionToolKit.parse("AMOUNT > 100"));
      big.setFontColor(Color.red);
      big.setBold(true);
      group.add(detail);
      // With "Sum", the footer's AMOUNT field shows the region's sum; the report footer below does
      // the same over all records.
      group.add(section(new JetRptGroupFooterPanel(), new String[] { "AMOUNT" }, "Sum"));
      body.add(group);
      JetRptSection footer = section(new JetRptReportFooterPanel(), new String[] { "AMOUNT" }, "Sum");
      body.add(footer);
      // The table goes into the report footer after that footer's sum field.
      table(footer);
      return set;
   }

   /**
    * Puts into the section a table made with the design API: customer and amount, grouped by
    * region (the region heads its group), each group closed by the catalog's sum of the amounts.
    */
   static void table(JetRptSection section) {
      JetRptNewTable t = ObjectLogicFactory.getTableLogic().createTable(new String[] { "Customer", "Amount" },
            new String[] { "CUSTOMER", "AMOUNT" });
      // This is the same value section() gives each section's height.
      t.y.setUnitValue(1200);
      ObjectLogicFactory.getBasicComponentLogic().add(section, t);
      TableAction group = new TableAction();
      // Each change to the table goes through its own TableAction: prepare it first, then edit
      // applies it.
      group.prepareToInsertGroup(t,
            new TableGroupParamsInfo(null, 0, "REGION", null, true, -1, 0, "Region", 0, 0, false));
      group.edit();
      TableAction sum = new TableAction();
      sum.prepareToAggragateOnDC(t, 2,
            ObjectLogicFactory.getSimpleComponentLogic().createSimpleField("SumAmount", 10));
      sum.edit();
   }

   /**
    * Adds one field per column, left to right at equal steps, all with the same summary; a null
    * summary means plain values.
    */
   static JetRptSection section(JetRptSection s, String[] columns, String summary) {
      s.height.setUnitValue(1200);
      for (int i = 0; i < columns.length; i++) {
         JetRptDBField f = new JetRptDBField();
         f.columnName.set(columns[i]);
         f.summary.set(summary);
         // Field i starts at 2880 * i units, so the first field is at 0.
         f.x.setUnitValue(2880 * i);
         s.add(f);
      }
      return s;
   }

   static void write(Object o, File f) throws IOException {
      // Closed in finally, so a failed write does not leave the stream open.
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
      try {
         out.writeObject(o);
      }
      finally {
         out.close();
      }
   }
}
