/*
 * Declares a paragraph container with horizontal and vertical alignment properties, each starting
 * at index 0 of its list of names.
 */
package jet.report.paragraph.build;

import jet.controls.JetEnumeration;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptDataContainer;

/**
 * A paragraph: text with fields flowing in it, each field held by a JetRptParaReplaceElement
 * child. Its alignments are registered under their numbered names (see PropertyNameConstant).
 */
public class JetRptParagraph extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	/**
	 * The property name comes from PropertyNameConstant by number, so it matches the name kept
	 * there; the default 0 picks the first entry of ALIGNMENT_HOR_STR_NAMES.
	 */
	public JetEnumeration hAlignment = new JetEnumeration(this, PropertyNameConstant.getNameByID(979), 0,
			EnumerationConstant.ALIGNMENT_HOR_STR_NAMES, null);
	/**
	 * Same pattern for vertical alignment, with its choices taken from ALIGNMENT_VER_STR_NAMES.
	 */
	public JetEnumeration vAlignment = new JetEnumeration(this, PropertyNameConstant.getNameByID(1760), 0,
			EnumerationConstant.ALIGNMENT_VER_STR_NAMES, null);
}
