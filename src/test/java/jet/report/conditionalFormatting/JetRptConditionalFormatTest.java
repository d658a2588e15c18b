/*
 * Tests a conditional format put on a report field. The first test runs a report through
 * EngineTestSupport and checks every detail record's fields for the format's color and bold; the
 * second turns a condition into formula text and parses that text back. format builds a one-format
 * list, attaches it to the field and sets the parsed condition, and callers set the style on the
 * returned format before running the report.
 */
package jet.report.conditionalFormatting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

import jet.datastream.DSDBField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineTestSupport;
import jet.rptengine.JCommunicator;
import jet.util.TreeIterater;

class JetRptConditionalFormatTest
{
    private static JetRptConditionalFormat format(JetRptDBField field, String condition) throws Exception
    {
        JetRptConditionalFormatList list = new JetRptConditionalFormatList();
        JetRptConditionalFormat f = new JetRptConditionalFormat();
        list.add(f);
        field.setConditionalFormatList(list);
        f.setIExpression(ExpressionToolKit.parse(condition));
        return f;
    }

    /** Amounts over 20 turn red and bold; the other amounts and the names keep their look. */
    @Test
    void formatChangesExactlyTheFieldsWhoseRecordMeetsItsCondition() throws Exception
    {
        // The argument 30 matches the 30 detail sections counted at the end.
        Connection c = EngineTestSupport.database(30);
        JetRptReport report = EngineTestSupport.report("SELECT REGION, NAME, AMOUNT FROM SALES");
        TreeIterater it = new TreeIterater(report, false);
        Object o;
        // The loop body is empty because next() does the walking, stopping at the first detail
        // panel.
        while (!((o = it.next()) instanceof JetRptDetailPanel))
            ;
        // The detail panel's second child gets the format; the first child is left plain and must
        // keep its look.
        JetRptDBField amount = (JetRptDBField) ((JetRptDetailPanel) o).getChildren().elementAt(1);
        JetRptConditionalFormat f = format(amount, "AMOUNT > 20");
        f.setFontColor(Color.red);
        f.setBold(true);

        JCommunicator comm = EngineTestSupport.run(report, c);
        int details = 0, formatted = 0;
        for (int n = 1; n <= comm.getPageNum(); n++)
        {
            DSPage page = comm.getPage(n);
            for (int i = 0; i < page.getChildren().size(); i++)
            {
                Object s = page.getChildren().elementAt(i);
                // Only sections made from the detail panel count, so header and other sections are
                // skipped.
                if (!(s instanceof DSSection) || !(((DSSection) s).getTemplate() instanceof JetRptDetailPanel))
                    continue;
                details++;
                for (int k = 0; k < 2; k++)
                {
                    DSDBField field = (DSDBField) ((DSSection) s).getChildren().elementAt(k);
                    // A field meets the format only if it comes from the formatted template and
                    // its value is over 20; every other field must stay black and not bold.
                    boolean meets = field.getTemplate() == amount && field.getValue().doubleValue() > 20;
                    formatted += meets ? 1 : 0;
                    assertEquals(meets ? Color.red : Color.black, field.getPropertyByName("Foreground").getObject());
                    assertEquals(Boolean.valueOf(meets), field.getPropertyByName("Bold").getObject());
                }
            }
        }
        assertEquals(30, details);
        // In this data, 10 of the 30 rows have an amount over 20.
        assertEquals(10, formatted);
        c.close();
    }

    /**
     * The condition comes back as the text of a formula on the record's columns, without the
     * business view the data set qualifies its names with; a condition given as that text reads
     * back the same.
     */
    @Test
    void conditionReadsBackAsFormulaText() throws Exception
    {
        JetRptDataSet ds = new JetRptDataSet();
        ds.dataSourceName.set("Sales");
        ds.queryName.set("AllSales");
        ds.blName.set("SalesView");
        ds.resourceType.set(2);
        JetRptReportBody body = new JetRptReportBody();
        body.dataSet.set(ds);
        JetRptSection detail = new JetRptDetailPanel();
        body.add(detail);
        JetRptDBField field = new JetRptDBField();
        detail.add(field);

        // Sales.AMOUNT loses its qualifier, each comparison and the and get their own parentheses,
        // and 'East' comes back in double quotes.
        String text = format(field, "Sales.AMOUNT > 100 and REGION = 'East'").getConditionExpression(field);
        assertEquals("((AMOUNT > 100) and (REGION = \"East\"))", text);
        // Parsing the produced text again must give the same text, both from the expression and
        // from getConditionExpression, so the form holds steady over round trips.
        JetRptConditionalFormat again = format(field, text);
        assertEquals(text, again.getIExpression(true).toString());
        assertEquals(text, again.getConditionExpression(field));
    }
}
