/*
 * Checks what a bean reports about a finished run besides its pages: the SQL, the where condition,
 * the special fields and a view's runtime info. It also checks that a report set definition
 * (RSDInfo) and a bursting provider can drive runs. Every run is read to its end through
 * BeanTestKit.names before any information is taken, so the values come from a completed run. The
 * second test loads the catalog and report set from the files in the temporary folder and wraps
 * them in the structures the bean accepts.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.dataengine.api.query.SpecialFields;
import jet.jetc.LoaderNoCache;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.universe.JetUUniverse;

class JREngineInfoTest {
   @TempDir
   File dir;

   /** The run's SQL, the catalog query's where condition, the special fields and the runtime info. */
   @Test
   void runGivesItsQueryAndInformation() throws Exception {
      // Sales reads database a and Stock reads database s, the second URL being the one the Stock
      // source uses in the other tests.
      JREngine bean = BeanTestKit.engine(dir, BeanTestKit.database("a"), BeanTestKit.database("s"));
      Vector names = new Vector();
      names.addElement("Sales");
      names.addElement("Region");
      bean.runReport(names);
      // Reading the names of both communicators makes the test wait for both runs to end.
      BeanTestKit.names(bean.getCommunicator("Sales", null));
      BeanTestKit.names(bean.getCommunicator("Region", null));

      // getSQL gives the SQL of Sales's catalog query with its catalog condition as the where
      // clause, and getWhereCnd gives that condition on its own.
      assertEquals("SELECT REGION, NAME, AMOUNT FROM SALES WHERE AMOUNT > 0", bean.getSQL());
      assertEquals("AMOUNT > 0", bean.getWhereCnd());
      SpecialFields sf = bean.getSpecialFields("Sales");
      assertEquals("Sales", sf.get("ReportName"));
      // Database a holds six rows, and the run lays them out on three pages.
      assertEquals(new Integer(6), sf.get("TotalRecords"));
      assertEquals(new Integer(3), sf.get("TotalPages"));

      // Region's view keeps a ? placeholder in its SQL and carries the parameter value apart; with
      // no value given, PRegion holds East, which matches two of the six rows.
      ReportViewRuntimeInfo info = bean.getReportViewRuntimeInfo("Region", "Region");
      assertEquals("SELECT * FROM SALES WHERE REGION = ?", info.getSQL());
      assertEquals("East", info.getParamValues().get("PRegion").toString());
      assertEquals(2, info.getRecordCount());
   }

   /** A report set definition runs its main reports; preRunReport readies them without a run. */
   @Test
   void runsReportSetDefinitionsAndBurstingResults() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine bean = BeanTestKit.engine(dir, url, url);
      // The catalog and report set are loaded from the folder's files, as a report set definition
      // would hold them.
      final JetUUniverse catalog = (JetUUniverse)new LoaderNoCache(dir.getPath(), "sales.cat").loadNoInit();
      final JetRptReportSet set = ReportTools.loadReportSet(new File(dir, "sales.rst").getPath(), null, false, catalog);
      // Maps each report name to the views to run; here Sales runs only its Sales view.
      Hashtable main = new Hashtable();
      Vector views = new Vector();
      views.addElement("Sales");
      main.put("Sales", views);
      RSDInfo rsd = new RSDInfo(new String[] { "sales.rst" }, new JetRptReportSet[] { set }, catalog, main);

      // preRunReport readies Sales so that its special fields can be read, but it creates no
      // communicator.
      bean.preRunReport(rsd);
      assertEquals("Sales", bean.getSpecialFields("Sales").get("ReportName"));
      assertNull(bean.getCommunicator("Sales", null));
      // runReport with the same definition then performs the run.
      bean.runReport(rsd);
      assertEquals("[aE1, aE2, aN1, aN2, aW1, aW2]", BeanTestKit.names(bean.getCommunicator("Sales", null)).toString());

      bean = BeanTestKit.engine(dir, url, url);
      final JetRptReportSet set2 = ReportTools.loadReportSet(new File(dir, "sales.rst").getPath(), null, false, catalog);
      // For a given report set, the bursting provider asks this environment for the set, its one
      // report and that report's views; each report has a single view with the same name as the
      // report.
      final RSDBurstingProvidor.ReportSetEnv env = new RSDBurstingProvidor.ReportSetEnv() {
         public String getReportSetName() {
            return "sales.rst";
         }

         public RSDBurstingProvidor.RptSetProvidor getRptSetProvidor() {
            return new RSDBurstingProvidor.RptSetProvidor() {
               public JetRptReportSet getReportSet() {
                  return set2;
               }
            };
         }

         public String[] getReportNames() {
            return new String[] { "Sales" };
         }

         public String[] getReportViewNames(String rptName) {
            return new String[] { rptName };
         }
      };
      // The provider offers one report set name and returns the same environment for any index, so
      // the bean receives one set whatever index it asks for.
      bean.runPLSReportResult(new RSDBurstingProvidor() {
         public CatalogProvidor getCatalogProvidor() {
            return new CatalogProvidor() {
               public JetUUniverse getCatalog() {
                  return catalog;
               }
            };
         }

         public String[] getReportSetNames() {
            return new String[] { "sales.rst" };
         }

         public ReportSetEnv getReportSetEnv(int index) {
            return env;
         }
      });
      assertEquals("[aE1, aE2, aN1, aN2, aW1, aW2]", BeanTestKit.names(bean.getCommunicator("Sales", null)).toString());
   }
}
