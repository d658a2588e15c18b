/*
 * Pairs a report with a data set; both are set once in the constructor and never changed, and null
 * is kept as given.
 */
package jet.report.onTheFlyFormula;

import jet.ireport.IReport;
import jet.reportset.DataSet;

/**
 * Where on-the-fly formulas are looked for: a report and the data set its object runs on.
 */
public class Scope {
	private IReport report;
	private DataSet dataSet;

	public Scope(IReport report, DataSet dataSet) {
		this.report = report;
		this.dataSet = dataSet;
	}

	public IReport getReport() {
		return report;
	}

	public DataSet getDataSet() {
		return dataSet;
	}
}
