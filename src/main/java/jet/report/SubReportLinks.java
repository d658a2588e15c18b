/*
 * A plain serializable record of public fields with no logic or checks, so any field may be null
 * or unset when it is read.
 */
package jet.report;

import java.io.Serializable;

/**
 * Where a hyperlink leads: to a report (rptName, see JetRptField.parseRptName), or to a URL made
 * of urlPrefix, the value of columnName and urlPostfix. urlValue is the URL as entered.
 */
public class SubReportLinks implements Serializable {
	private static final long serialVersionUID = 1L;

	public String rptName;
	public String urlValue;
	/** 3 for a mail address. */
	public int linkType;
	public String columnName;
	public String urlPrefix;
	public String urlPostfix;
	/** Whether the linked report shows only the records matching the link. */
	public boolean filtered;
}
