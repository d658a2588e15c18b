/*
 * Builds a small report system in a temp directory and runs it through JREngine. It creates an H2
 * table of regions, a catalog with three queries and a parameter, a main report set, and two
 * one-report sub-report files. engine must run before runReport because it writes every file the
 * bean opens, and lines then turns the finished pages into "region[sales]" strings. Each test
 * picks the sub-report file and the linked sub-report column, covering a column link, a parameter
 * link and a sub-report file that cannot be read.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.export.excel.v7x.xlsAffix.ExcelExporter;
import jet.export.html.HtmlExporter;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

/**
 * Sub-reports run from the bean: a report of the regions East, North, West and South whose
 * detail line holds a sub-report of the sales (BeanTestKit's database; South has none), read
 * from its own file.
 */
class SubReportTest {
   @TempDir
   File dir;

   /** The bean on a set whose report Regions shows a sub-report of the file, with the link. */
   private JREngine engine(String subFile, String subColumn) throws Exception {
      // REGIONS goes into the same database URL the queries below use for SALES, so both tables
      // are reachable through the one catalog entry.
      String url = BeanTestKit.database("a");
      Connection c = DriverManager.getConnection(url, "sa", "");
      c.createStatement().execute("CREATE TABLE REGIONS(NAME VARCHAR(10))");
      c.createStatement().execute("INSERT INTO REGIONS VALUES('East'), ('North'), ('West'), ('South')");
      c.close();
      JetUUniverse u = new JetUUniverse();
      JetUDatabase db = new JetUDatabase();
      db.name.set("Sales");
      db.url.set(url);
      db.driver.set("org.h2.Driver");
      db.user.set("sa");
      u.add(db);
      // RegionSales filters on @PRegion, the parameter added below. AllSales returns every sale
      // and depends on the sub-report link to narrow it to one region.
      query(db, "Regions", "SELECT * FROM REGIONS");
      query(db, "AllSales", "SELECT * FROM SALES ORDER BY NAME");
      query(db, "RegionSales", "SELECT * FROM SALES WHERE REGION = @PRegion ORDER BY NAME");
      JetUParameter p = new JetUParameter();
      p.name.set("PRegion");
      p.sqlType.set(Types.VARCHAR);
      db.add(p);

      JetRptReportSet set = new JetRptReportSet();
      JetRptReport main = report(set, "Regions", "Regions", "NAME");
      JetRptSubReport sub = new JetRptSubReport();
      // The file need not exist yet: the unreadable-file test writes broken.cls only after engine
      // returns.
      sub.reportName.set(subFile);
      sub.y.setUnitValue(480);
      sub.height.setUnitValue(240);
      // The link pairs the main report's NAME with subColumn, which is either a column of the
      // sub-report's rows or, in the parameter-link test, the parameter's name.
      JetRptSubLink link = new JetRptSubLink();
      link.mainColumn.set("NAME");
      link.subColumn.set(subColumn);
      sub.add(link);
      ((JetRptDetailPanel) main.getRptBody().getChildren().get(0)).add(sub);
      // Each sub-report file holds its own set with one report built like the main one. The file
      // names match the reportName values the tests pass to engine.
      write(report(new JetRptReportSet(), "Sales", "AllSales", "NAME"), "sales.cls");
      write(report(new JetRptReportSet(), "RegionSales", "RegionSales", "NAME"), "region.cls");
      write(u, "sales.cat");
      write(set, "regions.rst");
      return new JREngine(new File(dir, "regions.rst").getPath(), new File(dir, "sales.cat").getPath());
   }

   /**
    * Registers a named SQL query on the database so that a data set can select it through
    * queryName.
    */
   private static void query(JetUDatabase db, String name, String sql) {
      JetUQuery q = new JetUQuery();
      q.name.set(name);
      q.sql.set(sql);
      db.add(q);
   }

   /** A report of the query with a detail line showing the column. */
   private static JetRptReport report(JetRptReportSet set, String name, String query, String column) {
      // dataSourceName has to equal the database name set in engine, and queryName one of the
      // queries registered there.
      JetRptDataSet ds = new JetRptDataSet();
      ds.dataSourceName.set("Sales");
      ds.queryName.set(query);
      set.add(ds);
      JetRptReport report = new JetRptReport();
      report.setInstName(name);
      set.add(report);
      JetRptPagePanel page = new JetRptPagePanel();
      report.add(page);
      JetRptReportBody body = new JetRptReportBody();
      // Binding the body to the data set makes the detail panel repeat once per row of the query.
      body.dataSet.set(ds);
      page.add(body);
      JetRptDetailPanel detail = new JetRptDetailPanel();
      detail.height.setUnitValue(480);
      JetRptDBField f = new JetRptDBField();
      f.columnName.set(column);
      f.height.setUnitValue(240);
      detail.add(f);
      body.add(detail);
      return report;
   }

   /**
    * Every .rst, .cls and .cat file here is a single serialised object. The stream is closed
    * before the bean opens the file.
    */
   private void write(Object o, String name) throws Exception {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
      out.writeObject(o);
      out.close();
   }

   /** Each region, then the names of its sub-report's sales: "East[aE1, aE2]", ... */
   private static Vector lines(JCommunicator comm) throws Exception {
      Vector v = new Vector();
      // Waiting first makes the page count and the pages final before they are walked.
      comm.waitFinished();
      for (int n = 1; n <= comm.getPageNum(); n++) {
         DSPage page = comm.getPage(n);
         // Every child of a page is taken to be a detail section, which holds because report adds
         // only a detail panel to the body.
         for (int i = 0; i < page.getChildren().size(); i++) {
            DSSection s = (DSSection) page.getChildren().get(i);
            // Each child of the sub-report is one of its detail sections, with its NAME field
            // first.
            DSSubReport sub = (DSSubReport) s.getChildren().get(1);
            Vector names = new Vector();
            for (int k = 0; k < sub.getChildren().size(); k++)
               names.addElement(((DSField) ((DSSection) sub.getChildren().get(k)).getChildren().get(0)).getStringValue());
            // Vector.toString renders the names as "[aE1, aE2]", so an empty sub-report yields
            // "South[]".
            v.addElement(((DSField) s.getChildren().get(0)).getStringValue() + names);
         }
      }
      return v;
   }

   /** Under each region its sales only, an empty sub-report for South; the HTML and .xls show them. */
   @Test
   void subReportShowsTheRowsOfEachParentRecord() throws Exception {
      // Linking NAME to the sub-report's REGION column cuts AllSales down to the rows of each
      // region.
      JREngine bean = engine("sales.cls", "REGION");
      bean.runReport();
      JCommunicator comm = (JCommunicator) bean.getCommunicator("Regions", null);
      assertEquals("[East[aE1, aE2], North[aN1, aN2], West[aW1, aW2], South[]]", lines(comm).toString());

      new HtmlExporter(comm, new HtmlParameter()).exportToFile(new File(dir, "r.html").getPath());
      String html = new String(Files.readAllBytes(new File(dir, "r.html").toPath()), "UTF-8");
      // Only the order is checked: East's label comes before its last sale, and that sale comes
      // before North, so the sub-report rows stay under their parent.
      assertTrue(html.indexOf(">East</span>") < html.indexOf(">aE2</span>")
            && html.indexOf(">aE2</span>") < html.indexOf(">North</span>"), html);
      new ExcelExporter(comm).exportToFile(new File(dir, "r.xls").getPath());
      Vector cells = new Vector();
      HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir, "r.xls")));
      // cellIterator skips undefined cells, so South adds only its name, since its sub-report has
      // no rows.
      for (Iterator rows = wb.getSheetAt(0).rowIterator(); rows.hasNext();)
         for (Iterator it = ((Row) rows.next()).cellIterator(); it.hasNext();)
            cells.addElement(((Cell) it.next()).toString());
      assertEquals("[East, aE1, aE2, North, aN1, aN2, West, aW1, aW2, South]", cells.toString());
   }

   /** A link to the sub-report's parameter runs its query with the parent's value, its parameter group. */
   @Test
   void parameterLinkRunsTheSubReportWithTheParentsValue() throws Exception {
      // With PRegion as the sub column, each region's NAME becomes the value of @PRegion when
      // RegionSales runs.
      JREngine bean = engine("region.cls", "PRegion");
      bean.runReport();
      JCommunicator comm = (JCommunicator) bean.getCommunicator("Regions", null);
      assertEquals("[East[aE1, aE2], North[aN1, aN2], West[aW1, aW2], South[]]", lines(comm).toString());
      // On page 1, child 1 is North's detail section, and that section's child 1 is its
      // sub-report. The field of the sub-report's first section is the result whose parameter
      // values are queried.
      DSSubReport north = (DSSubReport) ((DSSection) comm.getPage(1).getChildren().get(1)).getChildren().get(1);
      JRObjectResult name = (JRObjectResult) ((DSSection) north.getChildren().get(0)).getChildren().get(0);
      assertEquals("North", comm.getParameterInfoProperties(name).getProperty("PRegion"));
   }

   /** A sub-report file that cannot be read: the regions still print, the file is listed as failed. */
   @Test
   void unreadableSubReportIsListedAndTheReportRuns() throws Exception {
      JREngine bean = engine("broken.cls", "REGION");
      // The file is written after engine returns, with bytes that are not a serialised report, so
      // the failure happens only when the run loads the sub-report.
      Files.write(new File(dir, "broken.cls").toPath(), "no report".getBytes());
      bean.runReport();
      JCommunicator comm = (JCommunicator) bean.getCommunicator("Regions", null);
      // The main report still lists all four regions, and getErrSubReport names the one file that
      // failed.
      assertEquals("[East, North, West, South]", BeanTestKit.names(comm).toString());
      assertEquals("[broken.cls]", comm.getErrSubReport().toString());
   }
}
