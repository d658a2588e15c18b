/*
 * Declares a data field's column names and summary; afterInit makes sure a run has a runtime
 * column name to read.
 */
package jet.report;

import jet.controls.JetColumnName;
import jet.controls.JetString;

/**
 * A field printing a column, formula or summary of the data set. columnName is the name as the
 * report gives it; runtimeColumnName the name of the column in the records of a run (the engine
 * sets it; it starts as columnName); blColumnName the qualified name of a business logic element.
 */
public class JetRptDBField extends JetRptField {
	private static final long serialVersionUID = 1L;

	public JetColumnName columnName = new JetColumnName(this, "ColumnName");
	public JetColumnName runtimeColumnName = new JetColumnName(this, "RunTimeColumnName");
	public JetColumnName blColumnName = new JetColumnName(this, "BLColumnName");
	/** The summary function when the field shows a summary of its column, else null. */
	public JetString summary = new JetString(this, "Summary");

	public int getObjectType() {
		return 258;
	}

	public boolean checkIsSummary() {
		String s = summary.get();
		// An empty Summary counts as no summary.
		return s != null && s.length() > 0;
	}

	/** Whether the field's text can be kept with its result; not when its value changes per run. */
	public boolean canSaved() {
		// True only when neither the report's column name nor the runtime one is marked as changed
		// by something else.
		return !columnName.isChangeByOther() && !runtimeColumnName.isChangeByOther();
	}

	public void afterInit() {
		// Only a null runtime name is filled, so a name already set is kept. This happens before
		// super.afterInit so that the superclass code sees the name.
		if (runtimeColumnName.get() == null)
			runtimeColumnName.set(columnName.get());
		super.afterInit();
	}
}
