/*
 * Shared fixture for the engine tests. database fills a fresh H2 in-memory table with numbered
 * sales, and report builds the matching report tree: page header, a body grouped by REGION with
 * detail and sum footer, a chart in the report footer, and a page-footer system field. The
 * returned report's catalog names the database but gives no URL. Callers either pass their open
 * connection to JReportEngine (run) or set the URL from that connection before saving to files.
 * Tests index section and field children by position, so the add order here is relied on.
 */
package jet.rptengine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableHeader;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

/**
 * An H2 database of sales by region, and a report on it: the regions as groups (header with the
 * region, footer with the sum of the amounts and a chart of them in the report footer), one
 * detail line per sale, the page number in the page footer.
 */
public class EngineTestSupport
{
    public static final String[] REGIONS = { "East", "North", "West" };

    /**
     * Counter appended to each database name so every call gets its own empty in-memory database.
     * It is a plain static, not synchronized.
     */
    static int dbCount;

    /**
     * A new database with rows sales: sale i is in region i % 3, named "Item" + i, amount i.
     */
    public static Connection database(int rows) throws Exception
    {
        // No DB_CLOSE_DELAY is set, so H2 drops this database once its last connection closes. The
        // returned connection must stay open until the run is done.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:engine" + (dbCount++));
        Statement st = c.createStatement();
        st.execute("CREATE TABLE SALES(REGION VARCHAR(20), NAME VARCHAR(20), AMOUNT INT)");
        st.close();
        PreparedStatement ps = c.prepareStatement("INSERT INTO SALES VALUES(?, ?, ?)");
        for (int i = 1; i <= rows; i++)
        {
            // Row i gets region REGIONS[i % 3] and amount i. Row 1 goes to North, 2 to West, 3 to
            // East, so with 30 rows each region has 10 sales.
            ps.setString(1, REGIONS[i % 3]);
            ps.setString(2, "Item" + i);
            ps.setInt(3, i);
            ps.executeUpdate();
        }
        ps.close();
        return c;
    }

    /**
     * The sales report on the query's SQL.
     */
    public static JetRptReport report(String sql)
    {
        // The database entry has a name only. URL and driver are left for the caller, because the
        // engine either receives an open connection or the test sets them before saving.
        JetUUniverse u = new JetUUniverse();
        JetUDatabase db = new JetUDatabase();
        db.name.set("Sales");
        u.add(db);
        JetUQuery q = new JetUQuery();
        q.name.set("AllSales");
        q.sql.set(sql);
        db.add(q);

        JetRptReportSet set = new JetRptReportSet();
        set.setUniverse(u);
        JetRptDataSet ds = new JetRptDataSet();
        ds.dataSourceName.set("Sales");
        ds.queryName.set("AllSales");
        set.add(ds);
        JetRptReport report = new JetRptReport();
        report.setInstName("SalesReport");
        set.add(report);

        // The page header goes in first, then the body, then the page footer, so a rendered page's
        // first and last sections are its header and footer.
        JetRptPagePanel page = new JetRptPagePanel();
        report.add(page);
        page.add(section(new JetRptPageHeaderPanel(), 480));
        JetRptReportBody body = new JetRptReportBody();
        body.dataSet.set(ds);
        page.add(body);
        body.add(section(new JetRptReportHeaderPanel(), 480));

        JetRptGroupPanel group = new JetRptGroupPanel();
        group.groupBy.set("REGION");
        JetRptSection header = section(new JetRptGroupHeaderPanel(), 480);
        // The REGION field is the header's first child; tests read the group's region from child
        // 0.
        header.add(dbField("REGION", null, null));
        group.add(header);
        JetRptSection detail = section(new JetRptDetailPanel(), 1920);
        // NAME is detail child 0 and AMOUNT child 1 at x 4800, formatted "#,##0.00", so an amount
        // of 12 shows as "12.00".
        detail.add(dbField("NAME", null, null));
        detail.add(at(dbField("AMOUNT", null, "#,##0.00"), 4800));
        group.add(detail);
        JetRptSection footer = section(new JetRptGroupFooterPanel(), 480);
        // The same AMOUNT column with summary "Sum" totals the group and shows it with format "0".
        footer.add(at(dbField("AMOUNT", "Sum", "0"), 4800));
        group.add(footer);
        body.add(group);

        JetRptSection rf = section(new JetRptReportFooterPanel(), 2400);
        JetRptChartPlatform chart = new JetRptChartPlatform();
        chart.category.set("REGION");
        chart.valueColumn.set("AMOUNT");
        chart.add(new JetRptChartPaper());
        rf.add(chart);
        body.add(rf);

        JetRptSection pf = section(new JetRptPageFooterPanel(), 480);
        JetRptSystemField pageNo = new JetRptSystemField();
        // The system field's type and format are set as raw values. The tests read its output on
        // page 2 as "Page 2".
        pageNo.fieldType.set(4);
        pageNo.format.set("Page 0");
        pf.add(pageNo);
        page.add(pf);
        return report;
    }

    /**
     * Sets the height in units and returns the same section so it can be built and added in one
     * expression.
     */
    static JetRptSection section(JetRptSection s, int height)
    {
        s.height.setUnitValue(height);
        return s;
    }

    /** The field placed at x in its section (units). */
    static JetRptField at(JetRptField f, int x)
    {
        f.x.setUnitValue(x);
        return f;
    }

    /**
     * A null summary or format leaves that property unset.
     */
    static JetRptField dbField(String column, String summary, String format)
    {
        JetRptDBField f = new JetRptDBField();
        f.columnName.set(column);
        if (summary != null)
            f.summary.set(summary);
        if (format != null)
            f.format.set(format);
        return f;
    }

    /**
     * A table with a header row titling the columns and a detail row showing them.
     */
    public static JetRptNewTable table(String[] columns)
    {
        JetRptNewTable t = new JetRptNewTable(false);
        JetRptTableHeader header = new JetRptTableHeader();
        JetRptTableDetail detail = new JetRptTableDetail();
        JetRptTableColGroup cols = new JetRptTableColGroup();
        // Each column i gets a title cell in the header and a bound field cell in the detail, both
        // placed by the same index i. A detail column named after the column also goes into the
        // grid's column group.
        for (int i = 0; i < columns.length; i++)
        {
            JetRptTextField title = new JetRptTextField();
            title.text.set(columns[i]);
            JetRptTableCell cell = new JetRptTableCell(i, 0, 1, 1);
            cell.add(title);
            header.add(cell);
            cell = new JetRptTableCell(i, 1, 1, 1);
            cell.add(dbField(columns[i], null, null));
            detail.add(cell);
            cols.add(new JetRptTableDetailColumn(columns[i]));
        }
        t.add(header);
        t.add(detail);
        JetRptTableGrid grid = new JetRptTableGrid();
        grid.add(cols);
        t.add(grid);
        return t;
    }

    /**
     * Runs the report to its end and gives its communicator.
     */
    public static JCommunicator run(JetRptReport report, Connection c)
    {
        // start begins the run and waitFinished blocks until it ends, so the returned communicator
        // holds every page.
        JReportEngine engine = new JReportEngine(report, c);
        engine.start();
        engine.waitFinished();
        return engine.getCommunicator();
    }
}
