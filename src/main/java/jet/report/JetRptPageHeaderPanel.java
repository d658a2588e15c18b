/*
 * Adds nothing to a section; only its type marks it as the page header.
 */
package jet.report;

/**
 * The section printed the head of each page.
 */
public class JetRptPageHeaderPanel extends JetRptSection {
	private static final long serialVersionUID = 1L;
}
