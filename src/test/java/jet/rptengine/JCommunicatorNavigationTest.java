/*
 * Reads one finished run of the sales report through JCommunicator: text search, drill-down and
 * group branches, the table of contents, printing through Printable and PageFormat, chart data,
 * and field formatting. The run is made once in @BeforeAll and shared by every test, so the tests
 * only read from the communicator, and the connection stays open until @AfterAll. The page header
 * gets a date parameter and a text field added before the engine starts. Helper scans find
 * sections by template type and skip page children that are not sections.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jet.connect.DbValue;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.FindResult;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptSection;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReport;

/**
 * Reading a finished run of the sales report (30 sales, 3 regions, several pages).
 */
class JCommunicatorNavigationTest
{
    /**
     * Shared by all tests and closed in close(). It must stay open while the engine runs, because
     * the fixture's in-memory database lives only as long as a connection to it.
     */
    static Connection c;

    static JCommunicator comm;

    @BeforeAll
    static void run() throws Exception
    {
        c = EngineTestSupport.database(30);
        JetRptReport report = EngineTestSupport.report("SELECT REGION, NAME, AMOUNT FROM SALES");
        // the page header shows a date parameter and a text
        JetRptSection header = (JetRptSection) ((JetRptPagePanel) report.getChildren().get(0))
                .getChildren().get(0);
        // The Since parameter is added first and the title second, so the page header's children
        // are at indexes 0 and 1 as formatsFieldsAsTheirFormatsSay reads them.
        JetRptParameterField since = new JetRptParameterField();
        since.param.set("Since");
        since.format.set("dd.MM.yyyy");
        header.add(since);
        JetRptTextField title = new JetRptTextField();
        title.text.set("Sales");
        header.add(EngineTestSupport.at(title, 4800));
        JReportEngine engine = new JReportEngine(report, c);
        Hashtable values = new Hashtable();
        values.put("Since", DbValue.create(Types.DATE, java.sql.Date.valueOf("2024-03-05")));
        // Parameter values are handed to the engine before start. The DATE value is then shown
        // through the "dd.MM.yyyy" pattern set on the field.
        engine.initParamsWithValues(values, null);
        engine.start();
        engine.waitFinished();
        comm = engine.getCommunicator();
    }

    @AfterAll
    static void close() throws Exception
    {
        // Frees the communicator's memory before closing the connection that keeps the database
        // alive.
        comm.clearMem();
        c.close();
    }

    /** The page of the first header section of the region's group, or 0. */
    static int headerPage(String region) throws Exception
    {
        // Fetches pages from 1 in order and returns the first page with a group header whose first
        // field, the REGION value, equals region. It returns 0 if no page has one.
        for (int n = 1; n <= comm.getPageNum(); n++)
        {
            List children = comm.getPage(n).getChildren();
            for (int i = 0; i < children.size(); i++)
            {
                if (!(children.get(i) instanceof DSSection))
                    continue; // a group mark
                DSSection s = (DSSection) children.get(i);
                if (s.getTemplate() instanceof JetRptGroupHeaderPanel
                        && region.equals(((DSDBField) s.getChildren().get(0)).getStringValue()))
                    return n;
            }
        }
        return 0;
    }

    @Test
    void findsATextOnItsPage() throws Exception
    {
        // Item29 exists and is found from page 1. The lower-case search backward from the last
        // page, with the third argument false, lands on the same page. Only Item1 to Item30 exist,
        // so Item31 gives null.
        FindResult r = comm.findNext("Item29", 1, true, true);
        assertNotNull(r);
        assertEquals("Item29", ((DSDBField) r.getResult()).getStringValue());
        assertEquals(r.getPageNum(), comm.findPrev("item29", comm.getPageNum(), false, true)
                .getPageNum());
        assertNull(comm.findNext("Item31", 1, true, true));
    }

    @Test
    void drillDownAndGroupBranchesGiveTheGroupsPages() throws Exception
    {
        // Branch 1 has three leaf groups, the last of them West, matching the sorted region order.
        DSLeafGroup[][] branches = comm.getAllGroupBranch(0);
        assertEquals(2, branches.length);
        assertEquals(3, branches[1].length);
        assertEquals("West", branches[1][2].getGroupName());
        assertEquals(1, comm.getLeafGroupIndexes(0).size());
        assertEquals(new Integer(1), comm.getLeafGroupIndexes(0).get(0));

        // the last sale of West is record 30 of the sorted records
        int lastWest = comm.getDbBuffer(0).size();
        DSSection detail = null;
        // Regions sort East, North, West, and West's amounts are 2, 5, …, 29. So the last record,
        // whose index equals the buffer size of 30, is West's Item29. Its drill-down page is the
        // report's last page.
        DSPage page = comm.getDrillDownPage(0, 0, lastWest,
                (short) detailTemplateIndex(), 0);
        List children = page.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (!(children.get(i) instanceof DSSection))
                continue; // a group mark
            DSSection s = (DSSection) children.get(i);
            // Keeps the detail section built from that record, checked against the expected name
            // below.
            if (s.getRecordIndex() == lastWest && s.getTemplate() instanceof JetRptDetailPanel)
                detail = s;
        }
        assertNotNull(detail);
        assertEquals("Item29", ((DSDBField) detail.getChildren().get(0)).getStringValue());
        assertEquals(comm.getPageNum(), page.getPageNum());
    }

    /**
     * Every child of page 1 is read as a JRObjectResult. The first detail section's template index
     * is returned, or -1 if page 1 has none.
     */
    static int detailTemplateIndex() throws Exception
    {
        List children = comm.getPage(1).getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            JRObjectResult r = (JRObjectResult) children.get(i);
            if (r.getTemplate() instanceof JetRptDetailPanel)
                return r.getTemplateIndex();
        }
        return -1;
    }

    @Test
    void tocHasANodePerGroupOnItsPage() throws Exception
    {
        // The root has one node per region, in region order. Each node's page must be the page
        // where headerPage finds that region's first group header.
        TOCNode root = comm.getDSTOC().getTOCNode();
        assertEquals(3, root.getNodeCount());
        for (int i = 0; i < 3; i++)
        {
            TOCNode node = root.getNode(i);
            assertEquals(EngineTestSupport.REGIONS[i], node.getNodeDisplayValue());
            assertEquals(headerPage(node.getNodeDisplayValue()), node.getPage());
        }
    }

    @Test
    void printsAPage() throws Exception
    {
        // As a Pageable, the communicator counts the same pages as getPageNum. Indexes here start
        // at 0.
        assertEquals(comm.getPageNum(), comm.getNumberOfPages());
        PageFormat pf = comm.getPageFormat(0);
        assertEquals(8.5 * comm.getResolution(), pf.getWidth(), 1.0);
        assertEquals(PageFormat.PORTRAIT, pf.getOrientation());
        // A new TYPE_INT_RGB image starts all black (zero). Any pixel the page paints in a
        // non-black colour is counted below.
        BufferedImage img = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
        Printable p = comm.getPrintable(0);
        assertEquals(Printable.PAGE_EXISTS, p.print(img.createGraphics(), pf, 0));
        // as a print job asks a Pageable: the last page by its own index
        int last = comm.getNumberOfPages() - 1;
        // The last page is printed with its own page format and index, as a print job would
        // request it.
        assertEquals(Printable.PAGE_EXISTS, comm.getPrintable(last).print(
                new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).createGraphics(), comm.getPageFormat(last), last));
        int dark = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) != 0)
                    dark++;
        assertTrue(dark > 0);
    }

    @Test
    void chartHoldsTheGroupedSums() throws Exception
    {
        DSChartPlatform chart = null;
        // The report footer comes only after all records, so the search looks on the last page,
        // and its first child is the chart.
        List children = comm.getPage(comm.getPageNum()).getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            if (!(children.get(i) instanceof DSSection))
                continue; // a group mark
            DSSection s = (DSSection) children.get(i);
            if (s.getTemplate() instanceof JetRptReportFooterPanel)
                chart = (DSChartPlatform) s.getChildren().get(0);
        }
        assertNotNull(chart);
        assertEquals("[East, North, West]", chart.getCategories().toString());
        // East: 3+6+...+30, North: 1+4+...+28, West: 2+5+...+29
        assertEquals("[[[165.0, 145.0, 155.0]]]", chart.getDataCube().toString());
    }

    @Test
    void formatsFieldsAsTheirFormatsSay() throws Exception
    {
        // On page 2 the first child is the page header, the last is the page footer, and child 1
        // is taken to be a detail section whose child 1 is AMOUNT.
        List children = comm.getPage(2).getChildren();
        DSSection header = (DSSection) children.get(0);
        assertEquals("05.03.2024", ((DSField) header.getChildren().get(0)).getStringValue());
        assertEquals("Sales", ((DSField) header.getChildren().get(1)).getStringValue());
        DSSection footer = (DSSection) children.get(children.size() - 1);
        assertEquals("Page 2", ((DSField) footer.getChildren().get(0)).getStringValue());
        DSSection detail = (DSSection) children.get(1);
        DSDBField amount = (DSDBField) detail.getChildren().get(1);
        // The expected string is made with the same pattern, so 1234.5 would have to show as
        // "1,234.50" and 12 as "12.00".
        assertEquals(new java.text.DecimalFormat("#,##0.00").format(amount.getValue().doubleValue()),
                amount.getStringValue());
    }
}
