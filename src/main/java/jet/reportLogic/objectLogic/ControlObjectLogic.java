/*
 * Finds the data containers of a report that an on-screen filter control acts on. It lists every
 * container under the report, then keeps those that pass a test of owning their records and match
 * the filter's list of names.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Vector;

import jet.report.JetRptDataContainer;
import jet.report.JetRptReportBody;
import jet.report.OnScreenFilter;
import jet.reportset.JetRptReport;

/**
 * Reads what the controls of a report act on.
 */
public class ControlObjectLogic {
	private BasicComponentLogic basic = new BasicComponentLogic();

	/**
	 * The data containers of the report with records of their own that the filter control
	 * filters: those it names, or all of them when it names none. The report body counts only
	 * when withBody is set.
	 */
	public List getOnScreenFilterAppliedTo(OnScreenFilter filter, JetRptReport report, boolean withBody) {
		Vector all = new Vector();
		Vector result = new Vector();
		if (report == null)
			return result;
		basic.getAllPosterityComponentByClass(report, JetRptDataContainer.class, all);
		Vector names = filter.getAppliedTo();
		for (int i = 0; i < all.size(); i++) {
			JetRptDataContainer c = (JetRptDataContainer) all.elementAt(i);
			// The report body is kept only when withBody is set; any other container is kept only
			// when its dataInherit flag is off.
			boolean own = c instanceof JetRptReportBody ? withBody : !c.dataInherit.get();
			if (own && (names.size() == 0 || names.contains(c.getInstName())))
				result.addElement(c);
		}
		return result;
	}
}
