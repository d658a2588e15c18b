/*
 * Decides whether a crosstab is blank by searching every object under it for aggregate fields, so
 * aggregates nested at any depth count.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;

/**
 * Reads the structure of crosstabs.
 */
public class CrosstabLogic {

	/** Whether the crosstab has no aggregate field, so it shows no values. */
	public boolean isBlankStructureCrosstab(JetRptCTCrossTab crosstab) {
		Vector aggs = new Vector();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(crosstab, JetRptCTAggField.class, aggs);
		return aggs.size() == 0;
	}
}
