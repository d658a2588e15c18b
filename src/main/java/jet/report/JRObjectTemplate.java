/*
 * Declares the placement properties that every report object shares, plus the link between an
 * object and its title field. That link is kept both ways: the object holds the title, and the
 * title's belongTo points back to the object.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;

/**
 * An object placed on the report, with its position and size in report units.
 */
public class JRObjectTemplate extends JetRptObject implements DSTemplatible {
	private static final long serialVersionUID = 1L;

	public JetUnitNumber x = new JetUnitNumber(this, "X");
	public JetUnitNumber y = new JetUnitNumber(this, "Y");
	/**
	 * New objects start at 4800 by 1200 report units.
	 */
	public JetUnitNumber width = new JetUnitNumber(this, "Width", 4800);
	public JetUnitNumber height = new JetUnitNumber(this, "Height", 1200);
	public JetBoolean invisible = new JetBoolean(this, "Invisible");
	public JetColor backColor = new JetColor(this, "Background", null, true);
	/** Where the object stands in a flow (see EnumerationConstant.FLOW_POSITION). */
	public JetEnumeration position = new JetEnumeration(this, "Position", 0, null, null);

	private JetRptTitleTextField titleObject;

	public JetRptTitleTextField getTitleObject() {
		return titleObject;
	}

	public void setTitleObject(JetRptTitleTextField title) {
		titleObject = title;
		if (title != null)
			title.setBelongTo(this);
	}

	public void clearTitleObject() {
		if (titleObject != null)
			titleObject.setBelongTo(null);
		titleObject = null;
	}

	/** The hyperlink of the object, or null for an object that cannot link. */
	public JetProperty getLinkProperty() {
		// The property is looked up by name, so only subclasses that register a "Link" property,
		// such as fields, can link.
		return getPropertyByName("Link");
	}

	public boolean isLinkable() {
		JetProperty link = getLinkProperty();
		// An object is linkable only when the property exists and holds a value.
		return link != null && link.getObject() != null;
	}
}
