/*
 * Keeps a page's size and margins as unit numbers and turns them into rectangles for the whole
 * paper and for the area inside the margins.
 */
package jet.report;

import java.awt.Rectangle;

import jet.controls.JetUnitNumber;

/**
 * A page of the report: its size (Width, Height; letter size by default) and margins, holding the
 * page header, the report body and the page footer.
 */
public class JetRptPagePanel extends JetRptContainer {
	private static final long serialVersionUID = 1L;

	public JetUnitNumber topMargin = new JetUnitNumber(this, "TopMargin", 2400);
	public JetUnitNumber bottomMargin = new JetUnitNumber(this, "BottomMargin", 2400);
	public JetUnitNumber leftMargin = new JetUnitNumber(this, "LeftMargin", 2400);
	public JetUnitNumber rightMargin = new JetUnitNumber(this, "RightMargin", 2400);

	public JetRptPagePanel() {
		// Overrides the inherited width and height defaults for every new page.
		width.setUnitValue(40800);
		height.setUnitValue(52800);
	}

	/** The paper, in report units. */
	public Rectangle getUnitBounds() {
		return new Rectangle(0, 0, width.getUnit(), height.getUnit());
	}

	/** The printable area inside the margins, in report units. */
	public Rectangle getUnitClientBounds() {
		// With the defaults this gives x 2400, y 2400, width 40800 - 2400 - 2400 = 36000 and
		// height 52800 - 2400 - 2400 = 48000; margins wider than the page give a negative size,
		// returned as is.
		return new Rectangle(leftMargin.getUnit(), topMargin.getUnit(),
				width.getUnit() - leftMargin.getUnit() - rightMargin.getUnit(),
				height.getUnit() - topMargin.getUnit() - bottomMargin.getUnit());
	}
}
