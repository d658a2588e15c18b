/*
 * Stores a link as a SubReportLinks value and converts it to and from a seven-line text, with each
 * getter reading one part.
 */
package jet.report;

import jet.controls.JetObject;
import jet.controls.JetProperty;

/**
 * A hyperlink property; its value is a SubReportLinks. The unit string holds the value's parts,
 * one a line: report, URL, link type, column, URL prefix, URL postfix, filtered.
 */
public class JetLink extends JetProperty {
	private static final long serialVersionUID = 1L;

	public JetLink(JetObject parent, String name) {
		super(parent, name, null);
	}

	private SubReportLinks links() {
		// A null value yields a new, empty SubReportLinks that is not stored, so the getters
		// return its defaults instead of failing.
		return value == null ? new SubReportLinks() : (SubReportLinks) value;
	}

	/** True for a link to a report, false for a link to a URL. */
	public boolean linkReport() {
		String r = links().rptName;
		return r != null && r.length() > 0;
	}

	public String getReportName() {
		return links().rptName;
	}

	public boolean isFiltered() {
		return links().filtered;
	}

	public int getLinkType() {
		return links().linkType;
	}

	public String getColumnName() {
		return links().columnName;
	}

	public String getURLPrefix() {
		String s = links().urlPrefix;
		return s == null ? "" : s;
	}

	public String getURLPostfix() {
		String s = links().urlPostfix;
		return s == null ? "" : s;
	}

	public String toUnitString() {
		if (value == null)
			return null;
		SubReportLinks l = links();
		// A null part is written as "null", which setUnitValue reads back as null.
		return l.rptName + "\n" + l.urlValue + "\n" + l.linkType + "\n" + l.columnName + "\n" + l.urlPrefix
				+ "\n" + l.urlPostfix + "\n" + l.filtered;
	}

	public void setUnitValue(String s) {
		if (s == null) {
			value = null;
			return;
		}
		// Seven newlines are added, and split keeps empty strings, so text with fewer parts still
		// yields seven: "rpt\n\n0" gives report rpt, no URL, type 0 and filtered false.
		String[] p = (s + "\n\n\n\n\n\n\n").split("\n", -1);
		SubReportLinks l = new SubReportLinks();
		l.rptName = part(p[0]);
		l.urlValue = part(p[1]);
		// An empty or "null" type becomes 0; any other text that is not a number throws
		// NumberFormatException.
		l.linkType = p[2].length() == 0 || p[2].equals("null") ? 0 : Integer.parseInt(p[2]);
		l.columnName = part(p[3]);
		l.urlPrefix = part(p[4]);
		l.urlPostfix = part(p[5]);
		// Only "true", in any case, gives true; anything else, including an empty part, gives
		// false.
		l.filtered = Boolean.valueOf(p[6]).booleanValue();
		value = l;
	}

	private static String part(String s) {
		return s.length() == 0 || s.equals("null") ? null : s;
	}

	public int getPropType() {
		return 11;
	}
}
