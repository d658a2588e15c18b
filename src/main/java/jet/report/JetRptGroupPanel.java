/*
 * Holds the grouping settings as named properties with no logic of their own; it implements
 * DSTemplatible, which JetRptReportPanel also gets by extending this class.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.datastream.DSTemplatible;

/**
 * Groups the records by the value of groupBy (or the business logic element blColumnName): its
 * children are the group header section, the nested group panel or detail section, and the group
 * footer section.
 * <p>groupOrder names the order of the groups (ascending, descending, as fetched, or as specified
 * by the spec* lists: group names, with operators, operand counts and operands); selectType, selectN and
 * selectStartPosition keep only N groups from a position; keepOthers gathers the rest in a group
 * named othersName.
 */
public class JetRptGroupPanel extends JetRptObject implements DSTemplatible {
	private static final long serialVersionUID = 1L;

	public JetColumnName groupBy = new JetColumnName(this, "GroupBy");
	public JetColumnName blColumnName = new JetColumnName(this, "BLColumnName");
	/**
	 * A panel that never sets GroupOrder gets its groups in ascending order.
	 */
	public JetString groupOrder = new JetString(this, "GroupOrder", "Ascending");
	public JetNumber groupType = new JetNumber(this, "GroupType");
	public JetBoolean keepOthers = new JetBoolean(this, "KeepOthers");
	public JetString othersName = new JetString(this, "OthersName");
	/**
	 * Both select settings start at -1, the value the chart's CategorySelectN and SeriesSelectN
	 * also use for no selection.
	 */
	public JetNumber selectN = new JetNumber(this, "SelectN", -1);
	public JetNumber selectStartPosition = new JetNumber(this, "SelectStartPosition", -1);
	public JetEnumeration selectType = new JetEnumeration(this, "SelectType", 0, null, null);
	/**
	 * The four spec vectors are stored separately and nothing here ties their lengths together, so
	 * code that edits one list has to keep the others in step.
	 */
	public JetVector specNames = new JetVector(this, "SpecNames");
	public JetVector specOperators = new JetVector(this, "SpecOperators");
	public JetVector specOpNum = new JetVector(this, "SpecOpNum");
	public JetVector specOprands = new JetVector(this, "SpecOprands");
}
