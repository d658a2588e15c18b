/*
 * Declares the data source properties of containers that show records.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetReference;
import jet.controls.JetString;

/**
 * A container whose objects show data: it uses a data set of its own, or inherits its
 * container's records (dataInherit). A run names it by runTimeInstName.
 */
public class JetRptDataContainer extends JetRptContainer {
	private static final long serialVersionUID = 1L;

	public JetReference dataSet = new JetReference(this, "DataSet");
	/**
	 * True by default, so a new container uses its own container's records until it is given a
	 * data set.
	 */
	public JetBoolean dataInherit = new JetBoolean(this, "dataInherit", true);
	public JetString runTimeInstName = new JetString(this, "RunTimeInstName");
}
