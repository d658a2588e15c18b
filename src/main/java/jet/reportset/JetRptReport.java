/*
 * A report of a report set, exposed through IReport. Its one view name falls back to the instance
 * name when ViewName is empty, and both view name lists hold only that name. The remaining
 * properties store export and display settings as named JetRptObject properties. getRptBody finds
 * the report body by scanning the report's children and then one level inside each page panel.
 */
package jet.reportset;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.ireport.IReport;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;

/**
 * A report of a report set, named by its instance name. It has one view, named by viewName (the
 * report's name when unset). Its properties hold the page background and the settings of the
 * exports.
 */
public class JetRptReport extends JetRptReportPanel implements IReport {
	private static final long serialVersionUID = 1L;

	public JetString viewName = new JetString(this, "ViewName");
	public JetColor background = new JetColor(this, "Background", null, true);
	/** Fonts embedded in exported documents, comma-separated. */
	public JetStringList fontNamess = new JetStringList(this, "EmbeddedFonts");
	public JetNumber excelBufferSize = new JetNumber(this, "ExcelBufferSize", 1000);
	public JetNumber rowsPerSheet = new JetNumber(this, "RowsPerSheet", 65536);
	public JetString rootLabel = new JetString(this, "RootLabel");
	public JetString colWidthList = new JetString(this, "ColumnWidthList");
	public JetBoolean columned = new JetBoolean(this, "PreDefinedColumns");
	public JetString sheetName = new JetString(this, "SheetName");
	public JetBoolean noTempFile = new JetBoolean(this, "NoTempFile");
	public JetNumber resultBufferSize = new JetNumber(this, "ResultBufferSize", 1000);
	public JetStringList styleGroupOfDHTML = new JetStringList(this, "StyleGroupOfDHTML");

	public String getCurViewName() {
		String s = viewName.get();
		// An empty string counts as unset, like null; e.g. a report named "Sales" with no ViewName
		// gives "Sales".
		return s == null || s.length() == 0 ? getInstName() : s;
	}

	public String[] getAllViewName() {
		return new String[] {getCurViewName()};
	}

	public String[] getOpenedViewNames() {
		// Every view counts as opened, since the report has only the one.
		return getAllViewName();
	}

	/** The name under which a run keys the report's objects. */
	public String getRuntimeReportAlias() {
		return getInstName();
	}

	/** Whether results of the report carry the evaluation notice; no licence is at hand, so they do. */
	public boolean ie() {
		return true;
	}

	/** The report body of the report's first page panel; null when it has none. */
	public JetRptReportBody getRptBody() {
		// Children are scanned in order. A page panel without a body is passed over and the scan
		// goes on to the next one, and only direct children of a page panel are checked.
		for (int i = 0; i < getChildren().size(); i++) {
			if (getChildren().elementAt(i) instanceof JetRptPagePanel) {
				Vector v = ((JetRptPagePanel) getChildren().elementAt(i)).getChildren();
				for (int j = 0; j < v.size(); j++)
					if (v.elementAt(j) instanceof JetRptReportBody)
						return (JetRptReportBody) v.elementAt(j);
			}
		}
		return null;
	}
}
