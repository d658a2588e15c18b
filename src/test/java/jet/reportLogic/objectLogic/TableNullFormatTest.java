/*
 * Builds a one-table report straight from an H2 table and runs it through the file-based engine to
 * check how table cells show a value with and without a format. The test creates an in-memory
 * database with two amounts and a catalog that points at it. It then builds a report set whose
 * report-header section holds a table made by the table logic, and serializes both to files. A
 * JREngine runs the report from those files. The test flattens every table field on the single
 * page into one string, so the titles and both rows can be compared in one assertion.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.bean.JREngine;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSection;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

class TableNullFormatTest
{
    /**
     * JUnit gives each test a fresh temporary directory; the catalog and report-set files written
     * below live there only while the test runs.
     */
    @TempDir
    File dir;

    /**
     * A table made by createTable showing the amount twice, formatted "0.0" and with no format:
     * the run shows the first in its format and the second as a plain value of its type is shown.
     */
    @Test
    void columnWithoutFormatShowsItsPlainValue() throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after c.close(), so the engine's
        // own connection later, made from this URL, still finds ORDERS and its two rows.
        String url = "jdbc:h2:mem:tableNullFormat;DB_CLOSE_DELAY=-1";
        Connection c = DriverManager.getConnection(url, "sa", "");
        c.createStatement().execute("CREATE TABLE ORDERS(AMOUNT DOUBLE)");
        c.createStatement().execute("INSERT INTO ORDERS VALUES(1234.5), (7)");
        c.close();
        JetUUniverse u = new JetUUniverse();
        JetUDatabase db = new JetUDatabase();
        db.name.set("Orders");
        db.url.set(url);
        db.driver.set("org.h2.Driver");
        db.user.set("sa");
        u.add(db);
        JetUQuery q = new JetUQuery();
        q.name.set("AllOrders");
        q.sql.set("SELECT AMOUNT FROM ORDERS");
        db.add(q);

        // The data set refers to the database and query only by the names set above ("Orders",
        // "AllOrders"), and the body section reads its records from that data set.
        JetRptReportSet set = new JetRptReportSet();
        set.setUniverse(u);
        JetRptDataSet ds = new JetRptDataSet();
        ds.dataSourceName.set("Orders");
        ds.queryName.set("AllOrders");
        set.add(ds);
        JetRptReport report = new JetRptReport();
        report.setInstName("Orders");
        set.add(report);
        JetRptPagePanel page = new JetRptPagePanel();
        report.add(page);
        JetRptReportBody body = new JetRptReportBody();
        body.dataSet.set(ds);
        page.add(body);
        JetRptSection rh = new JetRptReportHeaderPanel();
        body.add(rh);
        // The three arrays are parallel, one entry per column: titles, bound columns and formats.
        // Both columns bind AMOUNT; the second has a null format.
        JetRptNewTable t = ObjectLogicFactory.getTableLogic().createTable(new String[] { "Formatted", "Plain" },
                new String[] { "AMOUNT", "AMOUNT" }, new String[] { "0.0", null });
        ObjectLogicFactory.getBasicComponentLogic().add(rh, t);
        // Both objects are serialized with plain Java serialization, and JREngine is given their
        // paths to load them.
        write(u, new File(dir, "orders.cat"));
        write(set, new File(dir, "orders.rst"));

        JREngine bean = new JREngine(new File(dir, "orders.rst").getPath(), new File(dir, "orders.cat").getPath());
        bean.runReport();
        // The name passed here is the instance name set on the report above.
        Communicator comm = bean.getCommunicator("Orders", null);
        comm.waitFinished();
        assertEquals(1, comm.getPageNum());
        // Accumulates every field of every table on the page: titles first, then one line per data
        // row.
        String shown = "";
        DSPage p = comm.getPage(1);
        for (int i = 0; i < p.getChildren().size(); i++)
        {
            // Children that are not sections contribute an empty vector, so they are skipped
            // without a cast.
            Vector objects = p.getChildren().get(i) instanceof DSSection
                    ? ((DSSection) p.getChildren().get(i)).getChildren() : new Vector();
            for (int k = 0; k < objects.size(); k++)
            {
                if (!(objects.get(k) instanceof DSTableObject))
                    continue;
                Vector rows = ((DSTableObject) objects.get(k)).getChildren();
                for (int r = 0; r < rows.size(); r++)
                {
                    Vector cells = ((DSTableRow) rows.get(r)).getChildren();
                    for (int col = 0; col < cells.size(); col++)
                    {
                        Vector fields = ((DSTableCell) cells.get(col)).getChildren();
                        // After a field comes "|" if its cell is not the last in the row,
                        // otherwise "\n", so each table row ends up as one line.
                        for (int f = 0; f < fields.size(); f++)
                            shown += ((DSField) fields.get(f)).getStringValue() + (col + 1 < cells.size() ? "|" : "\n");
                    }
                }
            }
        }
        // Traced values: with "0.0", 1234.5 shows as "1234.5" and 7 as "7.0"; the column without a
        // format shows "1,234.50" and "7.00".
        assertEquals("Formatted|Plain\n1234.5|1,234.50\n7.0|7.00\n", shown);
    }

    private static void write(Object o, File f) throws Exception
    {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(o);
        out.close();
    }
}
