/*
 * Adds the page-filling option and two flags that a run sets to the detail section.
 */
package jet.report;

import jet.controls.JetBoolean;

/**
 * The section printed once for each record.
 */
public class JetRptDetailPanel extends JetRptSection {
	private static final long serialVersionUID = 1L;

	/** Fill the page with records rather than stopping where the page's other sections begin. */
	public JetBoolean fillWholePage = new JetBoolean(this, "FillWholePage");

	/**
	 * Both fields are transient, so a freshly read template starts with both false, and a run
	 * works them out again.
	 */
	private transient boolean refreshed;
	private transient boolean recyclable;

	/** Whether a run has already worked out if its results can be recycled. */
	public boolean isRefreshed() {
		return refreshed;
	}

	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}

	/** Whether the results of one record can be reused for the next. */
	public boolean canBeRecycled() {
		return recyclable;
	}

	public void setCanBeRecycled(boolean recyclable) {
		this.recyclable = recyclable;
	}

	public int getObjectType() {
		return 519;
	}
}
