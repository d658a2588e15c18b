/*
 * Lists the formula and measure objects under a scope's report and looks up elements of its data
 * set's business logic view; the scope supplies both the report and the data set.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.universe.businesslogic.BLNode;

/**
 * Reads the formulas and measures a report defines on top of a business logic view (on the fly),
 * together with the view's own elements.
 */
public class OnTheFlyFormulaMeasureLogic {

	/** The element of the scope's business logic view with that qualified name, or null. */
	public BLNode getBLNodeByBLQualifyName(Scope scope, String qualifiedName) {
		DataSet ds = scope.getDataSet();
		return ds == null ? null : ds.getRefDataElement(qualifiedName);
	}

	/** The on-the-fly formulas (not measures) of the scope's report. */
	public Vector getJetRptFlyFormulaList(Scope scope) {
		Vector v = find(scope, JetRptFlyFormula.class);
		// Drops any JetRptFlyMeasure the class search also matched; going from the end keeps the
		// remaining indexes valid while elements are removed.
		for (int i = v.size() - 1; i >= 0; i--)
			if (v.elementAt(i) instanceof JetRptFlyMeasure)
				v.removeElementAt(i);
		return v;
	}

	public Vector getJetRptFlyMeasureList(Scope scope) {
		return find(scope, JetRptFlyMeasure.class);
	}

	private static Vector find(Scope scope, Class c) {
		Vector v = new Vector();
		// A report that is null or not a JetObject gives an empty list.
		if (scope.getReport() instanceof JetObject)
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass((JetObject) scope.getReport(), c, v);
		return v;
	}
}
