/*
 * A tabular cell adds nothing of its own; storage and behaviour come from JetRptDataContainer.
 */
package jet.report.tabular;

import jet.report.JetRptDataContainer;

/**
 * A cell of a tabular, holding the objects placed in it.
 */
public class JetRptTabularCell extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;
}
