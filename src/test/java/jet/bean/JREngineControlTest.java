/*
 * Checks how a JREngine bean's report runs are stopped, how failed runs show in its error codes,
 * and how a page access list narrows the pages a communicator serves. Each test builds a bean
 * through BeanTestKit on a database URL, runs reports by name and inspects the communicator the
 * bean returns for that name. The stop checks follow a fixed order: stop the run, wait for it to
 * end, then read its success flag, so the flag is never read while the run is still going.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.security.PageACL;
import jet.server.api.SecurityContext;

class JREngineControlTest {
   /**
    * JUnit gives each test a new empty folder, and BeanTestKit.engine takes it as the place for
    * the bean's files.
    */
   @TempDir
   File dir;

   /**
    * Wraps one report name in the Vector form that runReport takes.
    */
   private static Vector names(String name) {
      Vector v = new Vector();
      v.addElement(name);
      return v;
   }

   /** A stopped run makes no more pages; stopAllThreads ends its thread; clearMem frees it. */
   @Test
   void stopsRunningReportsAndFreesThem() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine bean = BeanTestKit.engine(dir, url, url);
      bean.runReport(names("Slow"));
      JCommunicator comm = (JCommunicator)bean.getCommunicator("Slow", null);
      // The stopping flag is set as soon as stopReport returns, before the engine thread has
      // ended.
      bean.stopReport("Slow", null);
      assertTrue(comm.isBeStopping());
      // A page of a stopping run throws instead of waiting for pages that will not come.
      try {
         comm.getPage(1);
         fail("page of a stopped run");
      }
      catch (JRStopEngineException e) {
      }
      // Waiting first makes the success check read the run's final state rather than a state
      // partway through.
      comm.waitFinished();
      assertFalse(comm.getReportEngine(0).hasRunSuccess());

      bean.runReport(names("Slow"));
      comm = (JCommunicator)bean.getCommunicator("Slow", null);
      // stopReportSet stops every run of the bean, so this second Slow run also ends without
      // success.
      bean.stopReportSet();
      comm.waitFinished();
      assertFalse(comm.getReportEngine(0).hasRunSuccess());

      bean = BeanTestKit.engine(dir, url, url);
      bean.runReport(names("Slow"));
      comm = (JCommunicator)bean.getCommunicator("Slow", null);
      // Polls at most 100 times, sleeping 10 ms each time (about one second in all), until the run
      // has a table of contents, so stopAllThreads meets a run that has already begun.
      for (int i = 0; i < 100 && comm.getDSTOC() == null; i++) {
         Thread.sleep(10);
      }
      // stopAllThreads is given 5000 as its wait, and the engine has finished by the time it
      // returns.
      bean.stopAllThreads(5000);
      assertTrue(comm.getReportEngine(0).isEngineFinished());
      assertFalse(comm.getReportEngine(0).hasRunSuccess());

      // clearMem drops the bean's communicators, so looking the report up by name gives null.
      bean.clearMem();
      assertNull(bean.getCommunicator("Slow", null));
   }

   /** 0 after a good run; -1 after a failed query or a report the set does not have. */
   @Test
   void errorCodeTellsOfFailedRuns() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine bean = BeanTestKit.engine(dir, url, url);
      // With no names, runReport runs the set's reports, and reading the names below waits for the
      // run before the code is read.
      bean.runReport();
      BeanTestKit.names(bean.getCommunicator("Sales", null));
      assertEquals(0, bean.getEngineErrorCode());

      // Bad's query fails, and the per-report code is read only after waitFinished.
      bean.runReport(names("Bad"));
      bean.getCommunicator("Bad", null).waitFinished();
      assertEquals(-1, bean.getEngineErrorCode("Bad", "Bad"));

      // A fresh bean, so the -1 from Bad cannot carry over into the next check.
      bean = BeanTestKit.engine(dir, url, url);
      try {
         bean.runReport(names("Nope"));
         fail("unknown report ran");
      }
      catch (JRScheduleException e) {
      }
      // The bean-wide code is -1 even though runReport threw instead of starting a run.
      assertEquals(-1, bean.getEngineErrorCode());
   }

   /** With a page access list, the secured communicator serves only the user's pages. */
   @Test
   void pageAccessListLimitsThePages() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine bean = BeanTestKit.engine(dir, url, url);
      bean.runReport();
      // No security context was given, so hasSecurity is false.
      assertFalse(bean.hasSecurity());

      SecurityContext sc = new SecurityContext();
      PageACL acl = new PageACL();
      // Ann's list is {3, 1}, so her first page is page 3 of the full run and her second page is
      // page 1, as the assertions below trace.
      acl.getPLSTable().put("ann", new int[] { 3, 1 });
      sc.setPageACL("Sales", acl);
      bean = BeanTestKit.engine(dir, url, url);
      bean.setSecurityContext(sc);
      bean.setSID("ann");
      bean.runReport();
      assertTrue(bean.hasSecurity());
      Communicator all = bean.getCommunicator("Sales", null);
      // Passing true as the third argument asks for the secured communicator.
      Communicator mine = bean.getCommunicator("Sales", null, true);
      assertEquals(3, all.getPageNum());
      assertEquals(2, mine.getPageNum());
      assertSame(all.getPage(3), mine.getPage(1));
      assertSame(all.getPage(1), mine.getPage(2));
      // Asking past the end of ann's two-page list gives null.
      assertNull(mine.getPage(3));

      // Bob has no entry in the table, so his secured communicator has zero pages; the SID takes
      // effect when the communicator is requested, with no new run.
      bean.setSID("bob");
      assertEquals(0, bean.getCommunicator("Sales", null, true).getPageNum());
   }
}
