/*
 * Lets a report object share a conditional format list: the object points at the list, the list
 * keeps its referrers, and conditions are resolved against the object's data set and report.
 */
package jet.report.conditionalFormatting;

import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

/**
 * A report object that can carry conditional formats: a JetRptConditionalFormatList it refers
 * to, whose formats change the look of its results on the records that meet their conditions.
 */
public interface ConditionalFormatable {

	public boolean hasConditionalFormat();

	public JetRptConditionalFormatList getConditionalFormatList();

	/** Refers to the list (null for none); the list then counts this object among its referrers. */
	public void setConditionalFormatList(JetRptConditionalFormatList list);

	/** Keeps the list aside while the object is a working copy. */
	public void saveTemporaryConditionalFormatList(JetRptConditionalFormatList list);

	/** The data set the object's values come from, which its conditions name fields of. */
	public DataSet getDataSet();

	/** The report the object is in, or null. */
	public JetRptReport getRptReport();
}
