/*
 * Runs a report engine over a test database to each way a run can end: a failing query, a stop
 * requested through the communicator, and a normal run whose SQL parameter picks the rows. Each
 * test starts the engine and waits for it with waitFinished before checking its end state, so the
 * assertions see the final flags rather than those of a run still going.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.JRptSetEngine;

class JReportEngineEndsTest
{
    @Test
    void queryErrorEndsTheRunThroughFault() throws Exception
    {
        Connection c = EngineTestSupport.database(3);
        JetRptReport report = EngineTestSupport.report("SELECT NO_SUCH_COLUMN FROM SALES");
        JReportEngine engine = new JReportEngine(report, c);
        JRptSetEngine setEngine = new JRptSetEngine(report.getDataSource(), c);
        Vector errors = new Vector();
        // Collects the error argument of every event the set engine reports; the test later
        // expects the first one to be an SQLException carrying DSException.QUERY as its error
        // code.
        setEngine.addEngineListener((thread, error, level, note) -> errors.add(error));
        engine.setRptSetEngine(setEngine);
        engine.start();
        JCommunicator comm = engine.getCommunicator();
        // The failing query leaves no page 1: getPage gives null, and isLastPage(1) is later true,
        // so a reader paging from 1 stops there.
        assertNull(comm.getPage(1));
        engine.waitFinished();
        assertTrue(engine.isError());
        assertFalse(comm.isSuccess());
        assertTrue(comm.isLastPage(1));
        assertEquals(DSException.QUERY, ((SQLException) errors.get(0)).getErrorCode());
        c.close();
    }

    @Test
    void stoppingEndsTheRunAndReleasesReaders() throws Exception
    {
        Connection c = EngineTestSupport.database(3000);
        JReportEngine engine = new JReportEngine(
                EngineTestSupport.report("SELECT REGION, NAME, AMOUNT FROM SALES"), c);
        engine.start();
        JCommunicator comm = engine.getCommunicator();
        // The stopping flag is set before stopAll; the test then expects a request for a far page
        // to throw JRStopEngineException instead of returning a page.
        comm.setBeStopping(true);
        comm.stopAll();
        assertThrows(JRStopEngineException.class, () -> comm.getPage(100000));
        engine.waitFinished();
        // A stopped run counts as neither a success nor an error.
        assertFalse(engine.hasRunSuccess());
        assertFalse(engine.isError());
        // After clearMem the communicator holds no sub-engines: getSubEngines gives null.
        comm.clearMem();
        assertNull(comm.getSubEngines());
        c.close();
    }

    @Test
    void sqlParametersAreBoundAsValues() throws Exception
    {
        Connection c = EngineTestSupport.database(30);
        JReportEngine engine = new JReportEngine(EngineTestSupport.report(
                "SELECT REGION, NAME, AMOUNT FROM SALES WHERE REGION = @Region"), c);
        Hashtable values = new Hashtable();
        // This value holds quotes and an OR clause that would widen the WHERE clause if written
        // into the SQL text; bound as one VARCHAR value, it equals no region, so the run finds 0
        // records.
        values.put("Region", DbValue.create(Types.VARCHAR, "West' OR '1'='1"));
        engine.initParamsWithValues(values, null);
        engine.start();
        engine.waitFinished();
        assertEquals(0, engine.getCommunicator().getRecNum());
        // The same Hashtable is reused with Region replaced by a plain region, and a new report
        // and engine are built for this second run; 10 of the 30 rows have that region.
        values.put("Region", DbValue.create(Types.VARCHAR, "West"));
        engine = new JReportEngine(EngineTestSupport.report(
                "SELECT REGION, NAME, AMOUNT FROM SALES WHERE REGION = @Region"), c);
        engine.initParamsWithValues(values, null);
        engine.start();
        engine.waitFinished();
        assertEquals(10, engine.getCommunicator().getRecNum());
        c.close();
    }
}
