/*
 * Declares a field's display properties with their defaults and connects the field to its report
 * surroundings. These include its conditional format list, its nearest data set and report (found
 * by walking up the parents), and child objects for its render mode and parameter links.
 * parseRptName splits the reference text that a link uses to name another report.
 */
package jet.report;

import java.util.Vector;

import guitools.toolkit.Unit;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.mode.JetRptMode;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

/**
 * A field: an object that prints one value (a text, a column, a formula, a parameter, a system
 * value) with its font, colors, borders and alignment. Padding properties are registered under
 * their numbered names (see PropertyNameConstant).
 */
public class JetRptField extends JRObjectTemplate implements ConditionalFormatable {
	private static final long serialVersionUID = 1L;

	public JetString displayName = new JetString(this, "DisplayName");
	public JetFont fontFace = new JetFont(this, "FontFace");
	/**
	 * 10/72 inch, which is 10 points, in report units.
	 */
	public JetUnitNumber fontSize = new JetUnitNumber(this, "FontSize", Unit.convertInchToUnit(10 / 72.0));
	public JetBoolean bold = new JetBoolean(this, "Bold");
	public JetBoolean italic = new JetBoolean(this, "Italic");
	public JetBoolean underline = new JetBoolean(this, "Underline");
	public JetColor foreground = new JetColor(this, "Foreground");
	/**
	 * Starts at 0, Left; VAlignment likewise starts at 0, Top.
	 */
	public JetEnumeration HAlignment = new JetEnumeration(this, "HorizontalAlignment", 0,
			EnumerationConstant.ALIGNMENT_HOR_STR_NAMES, null);
	public JetEnumeration VAlignment = new JetEnumeration(this, "VerticalAlignment", 0,
			EnumerationConstant.ALIGNMENT_VER_STR_NAMES, null);
	/**
	 * Starts as an empty pattern rather than null.
	 */
	public JetString format = new JetString(this, "Format", "");
	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");
	public JetBoolean suppressedIfNull = new JetBoolean(this, "SuppressedIfNull");
	public JetBoolean autoFit = new JetBoolean(this, "AutoFit");
	public JetBoolean wordWrap = new JetBoolean(this, "WordWrap");
	public JetBoolean shadow = new JetBoolean(this, "Shadow");
	/**
	 * 1/72 inch, which is one point.
	 */
	public JetUnitNumber borderWidth = new JetUnitNumber(this, "BorderWidth", Unit.convertInchToUnit(1 / 72.0));
	public JetRptBorderStyle topLine = new JetRptBorderStyle(this, "TopLine");
	public JetRptBorderStyle bottomLine = new JetRptBorderStyle(this, "BottomLine");
	public JetRptBorderStyle leftLine = new JetRptBorderStyle(this, "LeftLine");
	public JetRptBorderStyle rightLine = new JetRptBorderStyle(this, "RightLine");
	/**
	 * Registered as "1960" to "1963" through PropertyNameConstant, so lookups use those numbers as
	 * names.
	 */
	public JetUnitNumber bottomPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1960));
	public JetUnitNumber leftPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1961));
	public JetUnitNumber rightPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1962));
	public JetUnitNumber topPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1963));
	/** The widest an auto-fitting field may grow; 0 for no limit. */
	public JetUnitNumber maxWidth = new JetUnitNumber(this, "MaxWidth");
	/** When the value is worked out: 0 before, 1 while, 2 after the records are fetched. */
	public JetEnumeration dataEvaluation = new JetEnumeration(this, "DataEvaluationSetting", 1,
			EnumerationConstant.DATA_EVALUATION_SETTING_NAMES, null);
	/** Clicking the value goes to the detail records behind it. */
	public JetBoolean gotoDetail = new JetBoolean(this, "GotoDetail");
	/**
	 * Registers the "Link" property that getLinkProperty finds by name, which makes fields
	 * linkable once it holds a value.
	 */
	public JetLink link = new JetLink(this, "Link");
	/** The part the field plays in a table column (2: the column's title). */
	public JetNumber logicColumn = new JetNumber(this, "LogicColumn");
	/** The value is written to HTML as laid-out lines, encoded, rather than as it stands. */
	public JetBoolean transWhileToHtml = new JetBoolean(this, "TransWhileToHtml", true);

	/** The conditional formats the engine applies to the field's results (see ConditionalFormatable). */
	private JetRptConditionalFormatList conditionalFormatList;
	/** The list a working copy of the field keeps aside while it has none. */
	private JetRptConditionalFormatList temporaryConditionalFormatList;

	public boolean hasConditionalFormat() {
		// False when there is no list or the list is empty.
		return conditionalFormatList != null && conditionalFormatList.getChildren().size() > 0;
	}

	public JetRptConditionalFormatList getConditionalFormatList() {
		return conditionalFormatList;
	}

	public void setConditionalFormatList(JetRptConditionalFormatList list) {
		// Keeps the back reference in step: the field leaves its old list's references and joins
		// the new list once, even when the same list is set again; null only detaches it.
		if (conditionalFormatList != null)
			conditionalFormatList.getRefObjects().removeElement(this);
		conditionalFormatList = list;
		if (list != null && !list.getRefObjects().contains(this))
			list.getRefObjects().addElement(this);
	}

	public void saveTemporaryConditionalFormatList(JetRptConditionalFormatList list) {
		temporaryConditionalFormatList = list;
	}

	/** The data set of the nearest container above that has one of its own. */
	public DataSet getDataSet() {
		// Containers whose data set is not a DataSet, such as those that inherit, are skipped; the
		// result is null when no container above has one.
		for (JetObject p = getParent(); p != null; p = p.getParent())
			if (p instanceof JetRptDataContainer && ((JetRptDataContainer) p).dataSet.get() instanceof DataSet)
				return (DataSet) ((JetRptDataContainer) p).dataSet.get();
		return null;
	}

	public JetRptReport getRptReport() {
		JetObject p = getParent();
		// The result is null when the field is not under a report.
		while (p != null && !(p instanceof JetRptReport))
			p = p.getParent();
		return (JetRptReport) p;
	}

	public void setDisplayName(String name) {
		displayName.set(name);
	}

	public String getDisplayName() {
		String s = displayName.get();
		// A null or empty display name falls back to the instance name.
		return s == null || s.length() == 0 ? getInstName() : s;
	}

	/** The render mode child of the field (how its value is shown), or null. */
	public JetRptMode getJetRptMode() {
		// The first such child wins.
		for (int i = 0; i < getChildren().size(); i++)
			if (getChildren().elementAt(i) instanceof JetRptMode)
				return (JetRptMode) getChildren().elementAt(i);
		return null;
	}

	/** The links (JetRptSubLink children) that pass values of this field's record to a linked report. */
	public Vector getParameterLinks() {
		// Returns a new Vector on each call, in child order; changing it leaves the children as
		// they are.
		Vector v = new Vector();
		for (int i = 0; i < getChildren().size(); i++)
			if (getChildren().elementAt(i) instanceof JetRptSubLink)
				v.addElement(getChildren().elementAt(i));
		return v;
	}

	/**
	 * Splits a linked report reference "set;report;view" into its three names; a missing part is
	 * "" (the current report or view).
	 */
	public static String[] parseRptName(String ref) {
		String[] names = {"", "", ""};
		int n = 0;
		int start = 0;
		// The scan goes one past the end so that the last part is taken, and it stops after three
		// parts: "s;r;v" gives s, r, v; ";rpt" gives "", rpt, ""; "a;b;c;d" drops d; null gives
		// three empty names.
		for (int i = 0; ref != null && i <= ref.length() && n < 3; i++)
			if (i == ref.length() || ref.charAt(i) == ';') {
				// Each part is trimmed, so " a ; b" gives a, b, "".
				names[n++] = ref.substring(start, i).trim();
				start = i + 1;
			}
		return names;
	}
}
