/*
 * Adds a crosstab to the report header of a test report, runs the report and reads the crosstab
 * blocks back from page 1. It checks that the columns split into two stacked blocks, that every
 * block lists all regions, and that each cell holds the sum the test recomputes from the rows. The
 * helper header builds a row or column header with its width, and value reads the text of a grid
 * cell.
 */
package jet.rptengine.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptReportHeaderPanel;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineTestSupport;
import jet.util.TreeIterater;

class CrosstabCreatorTest
{
    /**
     * A crosstab of the sums of the amounts by region (rows) and amount modulo 4 (columns, 3
     * inches wide each) in the report header: the 4 columns do not fit the 7.5 inch page, so two
     * blocks of 2 columns come one below the other.
     */
    @Test
    void crosstabHoldsTheSumOfEachRowAndColumnAndBreaksAtThePageWidth() throws Exception
    {
        Connection c = EngineTestSupport.database(30);
        JetRptReport report = EngineTestSupport.report(
                "SELECT REGION, NAME, AMOUNT, MOD(AMOUNT, 4) AS Q FROM SALES");
        JetRptCTCrossTab ct = new JetRptCTCrossTab();
        ct.add(header("REGION", false));
        ct.add(header("Q", true));
        JetRptCTAggField sum = new JetRptCTAggField();
        sum.columnName.set("AMOUNT");
        ct.add(sum);
        TreeIterater it = new TreeIterater(report, false);
        Object o;
        // Skips report nodes until the first JetRptReportHeaderPanel, where the crosstab is
        // attached.
        while (!((o = it.next()) instanceof JetRptReportHeaderPanel))
            ;
        ((JetRptReportHeaderPanel) o).add(ct);

        DSPage page = EngineTestSupport.run(report, c).getPage(1);
        Vector blocks = new Vector();
        // Gathers the DSCrossTab children of each section on page 1, in page order; any page child
        // that is not a section gives an empty list and adds nothing.
        for (int i = 0; i < page.getChildren().size(); i++)
        {
            Object s = page.getChildren().elementAt(i);
            Vector children = s instanceof DSSection ? ((DSSection) s).getChildren() : new Vector();
            for (int k = 0; k < children.size(); k++)
                if (children.elementAt(k) instanceof DSCrossTab)
                    blocks.addElement(children.elementAt(k));
        }
        assertEquals(2, blocks.size());
        DSCrossTab first = (DSCrossTab) blocks.elementAt(0), second = (DSCrossTab) blocks.elementAt(1);
        // The second block starts right under the first: its y is the first block's y plus its
        // height plus the block gap.
        assertEquals(first.getY() + first.getHeight() + first.getBlockGap(), second.getY());

        Hashtable expected = new Hashtable(), found = new Hashtable();
        // Recomputes the sums, taking row i to have region REGIONS[i % 3], amount i and so Q = i %
        // 4; for example i = 7 adds 7 under the key REGIONS[1] + "/3".
        for (int i = 1; i <= 30; i++)
        {
            String key = EngineTestSupport.REGIONS[i % 3] + "/" + (i % 4);
            Integer s = (Integer) expected.get(key);
            expected.put(key, new Integer((s == null ? 0 : s.intValue()) + i));
        }
        String columns = "";
        for (int b = 0; b < 2; b++)
        {
            // Row 0 of a grid holds the column headers and column 0 of each later row its region,
            // so cell k of row r is keyed by that row's region and header k.
            Vector grid = ((DSCrossTab) blocks.elementAt(b)).getGridInfos();
            Vector heads = (Vector) grid.elementAt(0);
            String regions = "";
            for (int r = 1; r < grid.size(); r++)
            {
                Vector line = (Vector) grid.elementAt(r);
                String region = value((CTGridInfo) line.elementAt(0));
                regions += region + " ";
                for (int k = 1; k < line.size(); k++)
                    found.put(region + "/" + value((CTGridInfo) heads.elementAt(k)),
                            new Integer(value((CTGridInfo) line.elementAt(k))));
            }
            // Each block repeats all three regions, in ascending order.
            assertEquals("East North West ", regions);
            for (int k = 1; k < heads.size(); k++)
                columns += value((CTGridInfo) heads.elementAt(k)) + " ";
        }
        // Read in block order the headers give 0 1, then 2 3: the first block holds the first two
        // columns and the second the rest.
        assertEquals("0 1 2 3 ", columns);
        assertEquals(expected, found);
        c.close();
    }

    /**
     * Column headers are 14400 units wide and row headers 4800. Taking 14400 as the 3 inches of
     * the class comment, the region header takes one inch, and 1 + 2 × 3 = 7 inches fit the 7.5
     * inch page while 1 + 3 × 3 = 10 do not, so each block holds two columns.
     */
    private static JetRptCTHdDBField header(String column, boolean inColumns)
    {
        JetRptCTHdDBField f = new JetRptCTHdDBField();
        f.columnName.set(column);
        f.columnHeader.set(inColumns);
        f.width.setUnitValue(inColumns ? 14400 : 4800);
        return f;
    }

    /**
     * A cell's first child is its DSCTField; its string value is the region, column header or sum
     * shown in that cell.
     */
    private static String value(CTGridInfo cell)
    {
        return ((DSCTField) cell.getChildren().elementAt(0)).getStringValue();
    }
}
