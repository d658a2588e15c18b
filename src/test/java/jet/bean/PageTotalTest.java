/*
 * Adds a page footer holding a system field to the Sales report of the set stored in sales.rst,
 * writes the set back over that file, runs it through JREngine and checks the footer text on every
 * produced page. The set has to be saved before the JREngine is built, because the engine is given
 * only the file paths. The field is set up with type 14 and the format "Page 0"; the test then
 * expects "Page p of n" on each page.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.jetc.LoaderNoCache;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSystemField;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;

/** A "page x of y" field in the page footer of BeanTestKit's Sales report, which takes several pages. */
class PageTotalTest {
   @TempDir
   File dir;

   @Test
   void pageFooterShowsTheTotalOnEveryPage() throws Exception {
      BeanTestKit.engine(dir, BeanTestKit.database("a"), BeanTestKit.database("s"));
      JetRptReportSet set = (JetRptReportSet) new LoaderNoCache(dir.getPath(), "sales.rst").loadNoInit();
      JetRptPageFooterPanel footer = new JetRptPageFooterPanel();
      footer.height.setUnitValue(480);
      JetRptSystemField pages = new JetRptSystemField();
      pages.fieldType.set(14);
      pages.format.set("Page 0");
      footer.add(pages);
      ((JetRptPagePanel) set.getReport("Sales").getChildren().get(0)).add(footer);
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "sales.rst")));
      out.writeObject(set);
      out.close();

      JREngine bean = new JREngine(new File(dir, "sales.rst").getPath(), new File(dir, "sales.cat").getPath());
      bean.runReport();
      JCommunicator comm = (JCommunicator) bean.getCommunicator("Sales", null);
      comm.waitFinished();
      int n = comm.getPageNum();
      // More than one page is required, otherwise a one-page run would pass even if the total were
      // just the page number.
      assertTrue(n > 1);
      Vector texts = new Vector();
      Vector expected = new Vector();
      for (int p = 1; p <= n; p++) {
         DSPage page = comm.getPage(p);
         DSSection last = (DSSection) page.getChildren().get(page.getChildren().size() - 1);
         texts.addElement(((DSField) last.getChildren().get(0)).getStringValue());
         // For three pages the expected list is "Page 1 of 3", "Page 2 of 3", "Page 3 of 3". Every
         // page must carry the final total, which is known only once the run has finished.
         expected.addElement("Page " + p + " of " + n);
      }
      assertEquals(expected, texts);
   }
}
