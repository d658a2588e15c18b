/*
 * Holds a column's width, visibility and bound data name as named properties, with getters and
 * setters over them.
 */
package jet.report.table;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.JetRptObject;

/**
 * A column of a table's grid, with its width; bindDataName names the data it shows.
 */
public class JetRptTableColumn extends JetRptObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The default of 4800 units matches JetRptNewTable.getDefaultColumnWidth.
	 */
	public JetUnitNumber colWidth = new JetUnitNumber(this, "Width", 4800);
	/**
	 * A hidden column keeps its width, but JetRptNewTable.afterInit counts it as 0 wide.
	 */
	public JetBoolean hide = new JetBoolean(this, "Invisible");
	public JetString bindDataName = new JetString(this, "BindDataName");

	public JetUnitNumber getWidth() {
		return colWidth;
	}

	public JetBoolean getInvisible() {
		return hide;
	}

	public boolean isInvisible() {
		return hide.get();
	}

	public void setInvisible(boolean b) {
		hide.set(b);
	}

	public String getBindDataName() {
		return bindDataName.get();
	}

	public void setBindDataName(String name) {
		bindDataName.set(name);
	}
}
