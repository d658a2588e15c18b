/*
 * Adds two text fields to the first section of the Sales report's first group panel, one with
 * wordWrap and one with autoFit. It then saves the set over sales.rst, runs it through JREngine
 * and checks where the produced fields land. The wrapped field must keep its x, y and width and
 * grow past its 240 design height. The auto-fit field must keep its x, y and width.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.jetc.LoaderNoCache;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;

/** Fields with WordWrap or AutoFit on in the group header of BeanTestKit's Sales report. */
class WordWrapFieldTest {
   @TempDir
   File dir;

   /**
    * Both fields share y 60 and height 240, so only the text, x, width and the flag differ between
    * them.
    */
   private static JetRptTextField text(String text, int x, int width) {
      JetRptTextField f = new JetRptTextField();
      f.text.set(text);
      f.x.setUnitValue(x);
      f.y.setUnitValue(60);
      f.width.setUnitValue(width);
      f.height.setUnitValue(240);
      return f;
   }

   /** A long wrapped text keeps x, y and width and grows in height; an auto-fit one keeps its place. */
   @Test
   void wrappedAndAutoFitFieldsKeepTheirPlace() throws Exception {
      BeanTestKit.engine(dir, BeanTestKit.database("a"), BeanTestKit.database("s"));
      JetRptReportSet set = (JetRptReportSet) new LoaderNoCache(dir.getPath(), "sales.rst").loadNoInit();
      JetRptReport report = set.getReport("Sales");
      // The group panel is the report body's first child, and its own first child is the section
      // the fields go into.
      JetRptSection header = (JetRptSection) ((JetRptGroupPanel) report.getRptBody().getChildren().get(0)).getChildren().get(0);
      JetRptTextField wrapped = text("a text much too long to stand on one line of a narrow field", 2400, 1440);
      wrapped.wordWrap.set(true);
      header.add(wrapped);
      // A short text in a 4800-wide field checks that autoFit neither moves nor narrows the field.
      JetRptTextField fitted = text("short", 4800, 4800);
      fitted.autoFit.set(true);
      header.add(fitted);
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "sales.rst")));
      out.writeObject(set);
      out.close();

      JREngine bean = new JREngine(new File(dir, "sales.rst").getPath(), new File(dir, "sales.cat").getPath());
      bean.runReport();
      JCommunicator comm = (JCommunicator) bean.getCommunicator("Sales", null);
      comm.waitFinished();
      // Page 1's child 1 is taken as the East group's header section. The two added fields follow
      // that section's existing child 0, so they are children 1 and 2.
      DSSection east = (DSSection) comm.getPage(1).getChildren().get(1);
      DSField w = (DSField) east.getChildren().get(1);
      DSField a = (DSField) east.getChildren().get(2);
      assertEquals("[2400, 60, 1440]", "[" + w.getX() + ", " + w.getY() + ", " + w.getWidth() + "]");
      // Height is only required to exceed 240, because the test does not fix how many lines the
      // text wraps into.
      assertTrue(w.getHeight() > 240, "height " + w.getHeight());
      assertEquals("[4800, 60, 4800]", "[" + a.getX() + ", " + a.getY() + ", " + a.getWidth() + "]");
   }
}
