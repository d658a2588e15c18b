/*
 * Builds an H2 stock database, a catalog with its connection, queries and parameter, and a report
 * set holding the reports Depots and Depot. It writes the catalog and the set to files in a
 * temporary folder and runs Depots through the JREngine bean. The tests then read that run's
 * communicator: cells gathers the value cells of every crosstab, and fruits lists the detail rows
 * of a linked report. The assertions follow each sum's link and check the font colors, both on the
 * pages and in the HTML export.
 */
package jet.rptengine.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.export.html.HtmlExporter;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSubLink;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

/**
 * A crosstab of the crates of fruit in depots (depots as rows, fruits as columns, the sum of the
 * crates in the cells) in the report Depots of stock.rst, run through the bean; the report Depot
 * lists the stock of the depot its parameter PDepot names. The sums over 10 crates are red; each
 * cell also counts its crates, in a field without a format.
 */
class CrosstabLinksAndFormatsTest
{
    /**
     * JUnit gives each test its own folder, so the stock.cat and stock.rst written by one run
     * never meet those of another.
     */
    @TempDir
    File dir;

    /**
     * Numbers the in-memory databases, so each call of run gets its own named database and never
     * sees rows left by an earlier call.
     */
    private static int count;

    /** North: Apple 5+8, Pear 12; South: Apple 20, Pear 3+4. */
    private static final Object[][] STOCK = { { "North", "Apple", 5 }, { "North", "Apple", 8 },
            { "North", "Pear", 12 }, { "South", "Apple", 20 }, { "South", "Pear", 3 }, { "South", "Pear", 4 } };

    /** The bean on the report set, after the report Depots has run. */
    private JREngine run() throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the connection below is
        // closed, so the same rows can still be reached later through this URL.
        String url = "jdbc:h2:mem:crosstabLinks" + (count++) + ";DB_CLOSE_DELAY=-1";
        Connection c = DriverManager.getConnection(url, "sa", "");
        c.createStatement().execute("CREATE TABLE STOCK(DEPOT VARCHAR(10), FRUIT VARCHAR(10), CRATES INT)");
        PreparedStatement ps = c.prepareStatement("INSERT INTO STOCK VALUES(?, ?, ?)");
        // Each row of STOCK fills the three placeholders in column order: depot, fruit, crates.
        for (int i = 0; i < STOCK.length; i++)
        {
            for (int k = 0; k < 3; k++)
                ps.setObject(k + 1, STOCK[i][k]);
            ps.executeUpdate();
        }
        c.close();

        // The catalog's database Stock points at the same URL with the H2 driver; report adds one
        // query per report to it and looks it up by this name.
        JetUUniverse u = new JetUUniverse();
        JetUDatabase db = new JetUDatabase();
        db.name.set("Stock");
        db.url.set(url);
        db.driver.set("org.h2.Driver");
        db.user.set("sa");
        u.add(db);
        // PDepot is declared on the database with a VARCHAR type; the Depot query refers to it as
        // @PDepot, and the sub link below fills it.
        JetUParameter p = new JetUParameter();
        p.name.set("PDepot");
        p.sqlType.set(Types.VARCHAR);
        db.add(p);

        JetRptReportSet set = new JetRptReportSet();
        JetRptSection rh = new JetRptReportHeaderPanel();
        report(set, u, "Depots", "SELECT * FROM STOCK").add(rh);
        JetRptCTCrossTab ct = new JetRptCTCrossTab();
        ct.add(header("DEPOT", false));
        ct.add(header("FRUIT", true));
        JetRptCTAggField crates = new JetRptCTAggField();
        crates.columnName.set("CRATES");
        // The link names the report Depot in stock.rst, the same file name the set is written
        // under below.
        crates.link.setUnitValue("stock.rst;Depot\n\n0\n\n\n\nfalse");
        // The sub link passes each cell's DEPOT value as the PDepot parameter, so a cell's target
        // lists only the stock of its row's depot, and both fruit cells of one depot lead to the
        // same rows.
        JetRptSubLink link = new JetRptSubLink();
        link.mainColumn.set("DEPOT");
        link.subColumn.set("PDepot");
        crates.add(link);
        // The conditional format goes on the sum field only. Its expression CRATES > 10 names the
        // column, but the test expects it to be checked against each cell's sum rather than
        // against single rows: North Apple is 5 + 8 = 13, so it is red even though neither of its
        // rows is over 10.
        JetRptConditionalFormatList formats = new JetRptConditionalFormatList();
        JetRptConditionalFormat red = new JetRptConditionalFormat();
        formats.add(red);
        crates.setConditionalFormatList(formats);
        red.setIExpression(ExpressionToolKit.parse("CRATES > 10"));
        red.setFontColor(Color.red);
        ct.add(crates);
        // A second aggregate on the same column counts the rows of each cell; it has no link and
        // no format, and the test expects its cells to stay black.
        JetRptCTAggField number = new JetRptCTAggField();
        number.columnName.set("CRATES");
        number.summary.set("Count");
        ct.add(number);
        rh.add(ct);
        // Depot shows one detail row per stock row, with the fruit as its only field; fruits reads
        // that field back.
        JetRptSection detail = new JetRptDetailPanel();
        report(set, u, "Depot", "SELECT * FROM STOCK WHERE DEPOT = @PDepot").add(detail);
        JetRptDBField fruit = new JetRptDBField();
        fruit.columnName.set("FRUIT");
        detail.add(fruit);

        // Both objects are written with Java serialization; the bean is built from the two paths
        // and runs only the report named Depots.
        write(u, new File(dir, "stock.cat"));
        write(set, new File(dir, "stock.rst"));
        JREngine bean = new JREngine(new File(dir, "stock.rst").getPath(), new File(dir, "stock.cat").getPath());
        Vector names = new Vector();
        names.addElement("Depots");
        bean.runReport(names);
        return bean;
    }

    /**
     * Adds a query and a data set, both named after the report, and then the report with a page
     * panel and a body bound to that data set; the caller adds its section to the returned body.
     * The data set finds its query by that shared name.
     */
    private static JetRptReportBody report(JetRptReportSet set, JetUUniverse u, String name, String sql)
    {
        JetUQuery q = new JetUQuery();
        q.name.set(name);
        q.sql.set(sql);
        u.getDatabase("Stock").add(q);
        JetRptDataSet ds = new JetRptDataSet();
        ds.dataSourceName.set("Stock");
        ds.queryName.set(name);
        set.add(ds);
        JetRptReport report = new JetRptReport();
        report.setInstName(name);
        set.add(report);
        JetRptPagePanel page = new JetRptPagePanel();
        report.add(page);
        JetRptReportBody body = new JetRptReportBody();
        body.dataSet.set(ds);
        page.add(body);
        return body;
    }

    /**
     * No width is set here, so the headers keep their default widths.
     */
    private static JetRptCTHdDBField header(String column, boolean inColumns)
    {
        JetRptCTHdDBField f = new JetRptCTHdDBField();
        f.columnName.set(column);
        f.columnHeader.set(inColumns);
        return f;
    }

    private static void write(Object o, File f) throws Exception
    {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(o);
        out.close();
    }

    /** The fields of the value cells of the crosstabs on the report's pages, row by row (sum, then count). */
    private static Vector cells(JCommunicator comm) throws Exception
    {
        Vector cells = new Vector();
        // Waits for the run to end first, so getPageNum gives the final page count and every page
        // can be read.
        comm.waitFinished();
        for (int n = 1; n <= comm.getPageNum(); n++)
        {
            DSPage page = comm.getPage(n);
            for (int i = 0; i < page.getChildren().size(); i++)
            {
                Object s = page.getChildren().elementAt(i);
                Vector children = s instanceof DSSection ? ((DSSection) s).getChildren() : new Vector();
                for (int k = 0; k < children.size(); k++)
                {
                    if (!(children.elementAt(k) instanceof DSCrossTab))
                        continue;
                    Vector grid = ((DSCrossTab) children.elementAt(k)).getGridInfos();
                    // Row 0 and column 0 are headers and are skipped. Each value cell adds all its
                    // fields, the sum and then the count, so 2 depots × 2 fruits × 2 fields give 8
                    // entries.
                    for (int r = 1; r < grid.size(); r++)
                    {
                        Vector line = (Vector) grid.elementAt(r);
                        for (int col = 1; col < line.size(); col++)
                            cells.addAll(((CTGridInfo) line.elementAt(col)).getChildren());
                    }
                }
            }
        }
        return cells;
    }

    /** The fruits on the pages of a report of the stock of one depot. */
    private static String fruits(JCommunicator comm) throws Exception
    {
        String s = "";
        // Only sections made from the detail panel count, and their first child is the FRUIT
        // field; all other sections are skipped.
        comm.waitFinished();
        for (int n = 1; n <= comm.getPageNum(); n++)
        {
            DSPage page = comm.getPage(n);
            for (int i = 0; i < page.getChildren().size(); i++)
            {
                Object o = page.getChildren().elementAt(i);
                if (o instanceof DSSection && ((DSSection) o).getTemplate() instanceof JetRptDetailPanel)
                    s += ((DSField) ((DSSection) o).getChildren().elementAt(0)).getStringValue() + " ";
            }
        }
        return s;
    }

    /** Each cell links to the Depot report run for its own row's depot. */
    @Test
    void cellLinksRunTheTargetReportOnTheRowsOfTheirDepot() throws Exception
    {
        // Even indexes hold the sums, in the order North Apple, North Pear, South Apple, South
        // Pear. Each sum's link leads to a run of Depot listing all three stock rows of that
        // depot, so both cells of a row expect the same fruits.
        JREngine bean = run();
        JCommunicator comm = (JCommunicator) bean.getCommunicator("Depots", null);
        Vector cells = cells(comm);
        assertEquals(8, cells.size());
        String[] expected = { "Apple Apple Pear ", "Apple Apple Pear ", "Apple Pear Pear ", "Apple Pear Pear " };
        for (int i = 0; i < expected.length; i++)
        {
            DSCTField cell = (DSCTField) cells.elementAt(2 * i);
            JCommunicator target = (JCommunicator) comm.getLinkedComm(cell.getLinkComm());
            assertEquals("Depot", target.getReportEngine(0).getRptName());
            assertEquals(expected[i], fruits(target));
        }
    }

    /**
     * Exactly the sums of more than 10 crates are red, in the pages and in the HTML export: the
     * format of the sum tests the sum, not the count of the same column.
     */
    @Test
    void cellsOfMoreThanTenCratesAreRed() throws Exception
    {
        JCommunicator comm = (JCommunicator) run().getCommunicator("Depots", null);
        Vector cells = cells(comm);
        String colors = "";
        for (int i = 0; i < cells.size(); i++)
        {
            DSCTField cell = (DSCTField) cells.elementAt(i);
            // A cell counts as red when its Foreground property holds Color.red; any other value
            // counts as black.
            colors += cell.getStringValue() + ":" + (Color.red.equals(cell.getPropertyByName("Foreground").getObject()) ? "red " : "black ");
        }
        // Sums and counts alternate: 13 (5 + 8) red with a count of 2, 12 red with 1, 20 red with
        // 1, and 7 (3 + 4) black with 2.
        assertEquals("13:red 2:black 12:red 1:black 20:red 1:black 7:black 2:black ", colors);

        new HtmlExporter(comm, new HtmlParameter()).exportToFile(new File(dir, "depots.html").getPath());
        String html = new String(Files.readAllBytes(new File(dir, "depots.html").toPath()), "UTF-8");
        // Captures the color and the number of each span styled with a color. The test expects
        // only the four sums to match, with 7 in explicit black, and the unformatted counts to
        // produce no such span.
        Matcher m = Pattern.compile("color:#(\\w+);[^>]*>(\\d+)</span>").matcher(html);
        colors = "";
        while (m.find())
            colors += m.group(2) + ":" + m.group(1) + " ";
        assertEquals("13:FF0000 12:FF0000 20:FF0000 7:000000 ", colors);
    }
}
