/*
 * Adds one boolean property to a data container; the class has no layout logic of its own.
 */
package jet.report.tabular;

import jet.controls.JetBoolean;
import jet.report.JetRptDataContainer;

/**
 * A grid of cells (JetRptTabularCell children); with HorizonalAutoSize it widens to its content.
 */
public class JetRptTabular extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetBoolean horizonalAutoSize = new JetBoolean(this, "HorizonalAutoSize");
}
