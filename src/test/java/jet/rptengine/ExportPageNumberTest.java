/*
 * Runs the sales report through the file-based JREngine and checks that ExportEngineInfo reports
 * the page most recently requested from the communicator, not the highest one. The catalog is
 * pointed at the test's open H2 connection by URL before saving, because the in-memory database
 * exists only while that connection stays open; it is closed only at the end.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.bean.JREngine;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.util.ExportEngineInfo;

class ExportPageNumberTest
{
    @TempDir
    File dir;

    /** The engine info tells an exporter the page the communicator last handed out. */
    @Test
    void exportEngineInfoTellsThePageLastHandedOut() throws Exception
    {
        Connection c = EngineTestSupport.database(30);
        JetRptReport report = EngineTestSupport.report("SELECT REGION, NAME, AMOUNT FROM SALES");
        JetRptReportSet set = (JetRptReportSet) report.getParent();
        JetUDatabase db = set.getUniverse().getDatabase("Sales");
        // The fixture's catalog has no URL, so the open connection's URL and the H2 driver are
        // stored before the catalog is serialized.
        db.url.set(c.getMetaData().getURL());
        db.driver.set("org.h2.Driver");
        write(set.getUniverse(), new File(dir, "sales.cat"));
        write(set, new File(dir, "sales.rst"));
        JREngine bean = new JREngine(new File(dir, "sales.rst").getPath(), new File(dir, "sales.cat").getPath());
        bean.runReport();
        // Cast to JCommunicator because getExportEngineInfo is called on that type.
        JCommunicator comm = (JCommunicator) bean.getCommunicator("SalesReport", null);
        comm.waitFinished();

        ExportEngineInfo info = new ExportEngineInfo();
        // Page 3 is fetched first and page 2 last, so the expected 2 shows that the most recent
        // request counts, not the largest page number. The run must therefore have at least three
        // pages.
        comm.getPage(3);
        comm.getPage(2);
        comm.getExportEngineInfo(info);
        assertEquals(2, info.getExportPageNumber());
        c.close();
    }

    private static void write(Object o, File f) throws Exception
    {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(o);
        out.close();
    }
}
