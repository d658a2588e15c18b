/*
 * Checks the ways parameter values reach runs. A value can be set directly on a ParamDesc, given
 * through setParamValues, held back below run level 2 until notifyChangedParameter is called, or
 * passed on by a link or from a master report. Each run is read to its end through
 * BeanTestKit.names before the next step changes a value, so every assertion sees a finished run.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.connect.DbValue;
import jet.formula.ParamDesc;
import jet.rptengine.JCommunicator;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;

class JREngineParameterTest {
   @TempDir
   File dir;

   private static Vector names(String name) {
      Vector v = new Vector();
      v.addElement(name);
      return v;
   }

   /** The report's parameter is listed; a value given to it filters the rows of the next run. */
   @Test
   void parameterValuesFilterTheNextRun() throws Exception {
      JREngine bean = BeanTestKit.engine(dir, BeanTestKit.database("a"), BeanTestKit.database("s"));
      // Only Region has a parameter, so the whole set lists one descriptor.
      Vector pds = bean.getParameters();
      assertEquals(1, pds.size());
      ParamDesc pd = (ParamDesc)pds.get(0);
      assertEquals("PRegion", pd.getName());
      assertEquals("[PRegion]", bean.getParameterNames().get("Region").toString());
      assertEquals("[]", bean.getParameterNames().get("Sales").toString());

      // The value is built for the parameter's own type and set on the descriptor the bean
      // returned, and the next run uses it.
      pd.setValue(DbValue.create(pd.type, "North"));
      bean.runReport(names("Region"));
      assertEquals("[aN1, aN2]", BeanTestKit.names(bean.getCommunicator("Region", null)).toString());

      Hashtable values = new Hashtable();
      // The key is lower case yet still sets PRegion, so names are matched regardless of case.
      values.put("pregion", "West");
      bean.setParamValues(values);
      bean.runReport(names("Region"));
      assertEquals("[aW1, aW2]", BeanTestKit.names(bean.getCommunicator("Region", null)).toString());
   }

   /** Below run level 2 a changed value is taken only once notifyChangedParameter tells of it. */
   @Test
   void notifyChangedParameterMakesTheNextRunTakeTheValue() throws Exception {
      JREngine bean = BeanTestKit.engine(dir, BeanTestKit.database("a"), BeanTestKit.database("s"));
      // At run level 1 a value the bean has already taken is reused on later runs until it is told
      // of a change.
      bean.setRunLevel(1);
      Hashtable values = new Hashtable();
      values.put("PRegion", "West");
      bean.setParamValues(values);
      bean.runReport(names("Region"));
      assertEquals("[aW1, aW2]", BeanTestKit.names(bean.getCommunicator("Region", null)).toString());

      // Changes the same table that was given to setParamValues, and the next run at level 1 still
      // shows West.
      values.put("PRegion", "North");
      bean.runReport(names("Region"));
      assertEquals("[aW1, aW2]", BeanTestKit.names(bean.getCommunicator("Region", null)).toString());
      // Naming Region as changed makes the next run read the value again, which is now North.
      bean.notifyChangedParameter(new String[] { "Region" });
      bean.runReport(names("Region"));
      assertEquals("[aN1, aN2]", BeanTestKit.names(bean.getCommunicator("Region", null)).toString());
   }

   /** A link hands its values to the linked report; a detail report takes the master's values. */
   @Test
   void linkedAndDetailReportsRunWithTheParentsValues() throws Exception {
      String url = BeanTestKit.database("a");
      JREngine parent = BeanTestKit.engine(dir, url, url);
      Hashtable values = new Hashtable();
      values.put("PRegion", "North");
      parent.setParamValues(values);
      parent.runReport(names("Region"));
      // The parent's engine, run with North, serves as the source report for both the link and the
      // master-detail calls.
      JCommunicator comm = (JCommunicator)parent.getCommunicator("Region", null);
      BeanTestKit.names(comm);

      JREngine linked = BeanTestKit.engine(dir, url, url);
      Hashtable linkValues = new Hashtable();
      linkValues.put("PRegion", "West");
      // The link carries its own value, West, which takes the place of the parent's North.
      assertTrue(linked.applyLink(new LinkInfo("Region", "Region", linkValues, false), comm.getReportEngine(0)));
      assertEquals("[aW1, aW2]", BeanTestKit.names(linked.getCommunicator("Region", null)).toString());

      JREngine detail = BeanTestKit.engine(dir, url, url);
      // With no values of its own, the detail report takes the master's North.
      assertTrue(detail.applyMasterDetail(new MasterDetailInfo("Region", "Region", null), comm.getReportEngine(0)));
      assertEquals("[aN1, aN2]", BeanTestKit.names(detail.getCommunicator("Region", null)).toString());
   }
}
