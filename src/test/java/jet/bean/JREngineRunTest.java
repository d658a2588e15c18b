/*
 * Checks where a bean gets its rows from: a JDBC Connection, URL and driver settings, a ResultSet,
 * or a connection for one data source, and whether it runs named reports or all of them. It ends
 * with a full run of the SalesReport example. Each database's rows carry its letter as a prefix,
 * so building the bean on database x, c or d and then asserting a's or o's rows shows which
 * setting the run actually used. The example test captures System.out, checks the printed page
 * fields and table, then reads back the HTML and .xls files it wrote.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.example.SalesReport;

class JREngineRunTest {
   @TempDir
   File dir;

   /**
    * The six rows of database a: East, North and West, two rows each.
    */
   private static final String SALES = "[aE1, aE2, aN1, aN2, aW1, aW2]";

   /** A Connection, a URL with driver and user, or a ResultSet: each run shows the database's rows. */
   @Test
   void runsOnEachKindOfConnection() throws Exception {
      String url = BeanTestKit.database("a");
      String other = BeanTestKit.database("x");
      // Connects as sa with an empty password.
      Connection c = DriverManager.getConnection(url, "sa", "");

      // The bean is built on database x, so a's rows can only come from the connection set next.
      JREngine bean = BeanTestKit.engine(dir, other, other);
      bean.setConnection(c);
      bean.runReport();
      assertEquals(SALES, BeanTestKit.names(bean.getCommunicator("Sales", null)).toString());

      bean = BeanTestKit.engine(dir, other, other);
      bean.setUrlInfo(url, "sa", "", "org.h2.Driver");
      // runCurrentReport runs the current report, and its communicator is then looked up with the
      // view named Sales.
      bean.runCurrentReport();
      assertEquals(SALES, BeanTestKit.names(bean.getCommunicator("Sales", "Sales")).toString());

      bean = BeanTestKit.engine(dir, other, other);
      // The bean uses this ResultSet, already filtered to West, in place of the query's own rows.
      ResultSet rs = c.createStatement().executeQuery("SELECT * FROM SALES WHERE REGION = 'West'");
      bean.setResultSet(rs);
      bean.runReport();
      assertEquals("[aW1, aW2]", BeanTestKit.names(bean.getCommunicator("Sales", null)).toString());
      c.close();
   }

   /** Named reports run in their current views; runAllReport runs every report of the set. */
   @Test
   void runsNamedAndAllReports() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine bean = BeanTestKit.engine(dir, url, BeanTestKit.database("s"));
      Vector names = new Vector();
      names.addElement("Region");
      bean.runReport(names);
      assertEquals("[aE1, aE2]", BeanTestKit.names(bean.getCommunicator("Region", null)).toString());
      // Sales was not named, so no communicator exists for it.
      assertEquals(null, bean.getCommunicator("Sales", null));

      bean = BeanTestKit.engine(dir, url, BeanTestKit.database("s"));
      bean.runAllReport();
      assertEquals(SALES, BeanTestKit.names(bean.getCommunicator("Sales", null)).toString());
      // Stock reads database s, whose row names begin with s.
      assertEquals("[sE1, sE2, sN1, sN2, sW1, sW2]", BeanTestKit.names(bean.getCommunicator("Stock", null)).toString());
   }

   /** A data source's own connection is its alone; the default goes to the sources without one. */
   @Test
   void perDataSourceSettingsGoToTheirSourceOnly() throws Exception {
      String catalogDb = BeanTestKit.database("c");
      Connection own = DriverManager.getConnection(BeanTestKit.database("o"), "sa", "");
      JREngine bean = BeanTestKit.engine(dir, catalogDb, catalogDb);
      // The connection is given for Stock alone, so Sales stays on the catalog's database c.
      bean.setConnection("Stock", own);
      bean.runAllReport();
      assertEquals("[cE1, cE2, cN1, cN2, cW1, cW2]", BeanTestKit.names(bean.getCommunicator("Sales", null)).toString());
      assertEquals("[oE1, oE2, oN1, oN2, oW1, oW2]", BeanTestKit.names(bean.getCommunicator("Stock", null)).toString());

      bean = BeanTestKit.engine(dir, catalogDb, catalogDb);
      bean.setConnection("Stock", own);
      // setUrlInfo sets the default, which reaches Sales but not Stock, since Stock already has
      // its own connection.
      bean.setUrlInfo(BeanTestKit.database("d"), "sa", "", "org.h2.Driver");
      bean.runAllReport();
      assertEquals("[dE1, dE2, dN1, dN2, dW1, dW2]", BeanTestKit.names(bean.getCommunicator("Sales", null)).toString());
      assertEquals("[oE1, oE2, oN1, oN2, oW1, oW2]", BeanTestKit.names(bean.getCommunicator("Stock", null)).toString());
      own.close();
   }

   /**
    * The example prints the fields of each page: regions, sales (a star on the amounts its format
    * turned red), the regions' sums and the total, then its table of the sales grouped by region;
    * it writes the report as HTML and as .xls and prints the files.
    */
   @Test
   void examplePrintsTheReportsPagesAndWritesItsFiles() throws Exception {
      PrintStream out = System.out;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // Captures everything the example prints; the finally block restores System.out even if main
      // throws.
      System.setOut(new PrintStream(bytes, true));
      try {
         SalesReport.main(new String[0]);
      }
      finally {
         System.setOut(out);
      }
      // Drops carriage returns so that the checks work with either line ending.
      String text = bytes.toString().replace("\r", "");
      // The star marks the amounts the format turned red, here 120 and 300; the region sum 165.00
      // is 120 + 45.
      assertTrue(text.startsWith("--- page 1\nEast\nAdams\t120*\nClark\t45\n165.00\nNorth\nDavis\t300*\n"), text);
      // The grand total 770.00 is 165 + 375 + 230, the three region sums; the table below it
      // repeats the rows without stars.
      assertTrue(text.indexOf("Evans\t150*\n230.00\n770.00\nCustomer\tAmount\nEast\nAdams\t120\nClark\t45\n165.00\n"
            + "North\nDavis\t300\nFoster\t75\n375.00\nWest\nBaker\t80\nEvans\t150\n230.00\n") > 0, text);
      // The example writes into sales-report under the system temp folder, not into the test's own
      // folder.
      File html = new File(System.getProperty("java.io.tmpdir"), "sales-report/sales.html");
      File xls = new File(html.getParentFile(), "sales.xls");
      assertTrue(text.endsWith("\nwrote " + html.getPath() + "\nwrote " + xls.getPath() + "\n"), text);
      String page = new String(Files.readAllBytes(html.toPath()), "UTF-8");
      // The red, bold style sits on the span holding the amount 300.
      assertTrue(page.indexOf("color:#FF0000;font-weight:bold;position:absolute;left:0px;top:0px;overflow:visible;\">300</span>") > 0);
      assertTrue(page.indexOf(">Customer</span>") > 0);
      HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
      // The table's Customer header lands at row index 13, column 0, of the first sheet.
      assertEquals("Customer", sheet.getRow(13).getCell(0).getStringCellValue());
   }
}
