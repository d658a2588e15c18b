/*
 * Adds to a section only the choice to leave the footer off the report's last page.
 */
package jet.report;

import jet.controls.JetBoolean;

/**
 * The section printed at the foot of each page.
 */
public class JetRptPageFooterPanel extends JetRptSection {
	private static final long serialVersionUID = 1L;

	public JetBoolean suppressInLastPage = new JetBoolean(this, "SuppressInLastPage");
}
