/*
 * Runs the sales report on 30 generated sales and walks every page in order to check grouping,
 * detail values and group sums against the numbering rule of EngineTestSupport.database. The walk
 * keeps the current region and a running sum. A group header starts them, each detail adds to the
 * sum, and each group footer must equal the sum. The run's page count, last-page flag and
 * out-of-range page lookup are checked as well.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.datastream.DSDBField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;

class JCommunicatorPagesTest
{
    /**
     * 30 sales in 3 regions make more than one page; the detail lines come region by region in
     * the database's values, each region closed by the sum of its amounts.
     */
    @Test
    void runGivesGroupedPagesOfTheDatabaseValues() throws Exception
    {
        Connection c = EngineTestSupport.database(30);
        JCommunicator comm = EngineTestSupport.run(
                EngineTestSupport.report("SELECT REGION, NAME, AMOUNT FROM SALES"), c);

        // The run has ended, so getPageNum is final and isLastPage is true only for the last page.
        assertTrue(comm.isEngineFinished());
        int pages = comm.getPageNum();
        assertTrue(pages > 1, "pages: " + pages);
        assertTrue(comm.isLastPage(pages));
        assertFalse(comm.isLastPage(pages - 1));

        Vector regions = new Vector();
        Vector sums = new Vector();
        int details = 0;
        int detailSum = 0;
        // Set by each group header and read by the details and footer that follow it, even when a
        // group continues onto the next page.
        String region = null;
        for (int n = 1; n <= pages; n++)
        {
            DSPage page = comm.getPage(n);
            assertEquals(n, page.getPageNum());
            for (int i = 0; i < page.getChildren().size(); i++)
            {
                if (!(page.getChildren().elementAt(i) instanceof DSSection))
                    continue; // a group mark
                DSSection s = (DSSection) page.getChildren().elementAt(i);
                if (s.getTemplate() instanceof JetRptGroupHeaderPanel)
                {
                    region = ((DSDBField) s.getChildren().elementAt(0)).getStringValue();
                    regions.addElement(region);
                    // Resets the running sum at each new group so its footer is compared only with
                    // its own details.
                    detailSum = 0;
                }
                else if (s.getTemplate() instanceof JetRptDetailPanel)
                {
                    details++;
                    DSDBField amount = (DSDBField) s.getChildren().elementAt(1);
                    // Amount i came from row i, so its region must be REGIONS[i % 3]. All amounts
                    // are below 1000, so "#,##0.00" shows them with no separator, e.g. 29 as
                    // "29.00".
                    int value = (int) amount.getValue().doubleValue();
                    assertEquals(EngineTestSupport.REGIONS[value % 3], region);
                    assertEquals(value + ".00", amount.getStringValue());
                    detailSum += value;
                }
                else if (s.getTemplate() instanceof JetRptGroupFooterPanel)
                {
                    DSDBField sum = (DSDBField) s.getChildren().elementAt(0);
                    assertEquals(detailSum, (int) sum.getValue().doubleValue());
                    sums.addElement(new Integer(detailSum));
                }
            }
        }
        assertEquals(30, details);
        // The SQL has no ORDER BY, yet the groups come out in sorted region order.
        assertEquals("[East, North, West]", regions.toString());
        assertEquals(3, sums.size());
        // Asking for a page past the last one returns null rather than throwing.
        assertEquals(null, comm.getPage(pages + 1));
        c.close();
    }
}
