/*
 * Design-time tree node for one table group, handed between the table logic and the designer. The
 * constructor fixes the grouping field and order and makes a matching group value field. Bands and
 * nested content arrive later, through addChild, which makes this group their parent, or through
 * the list setters. The remaining fields are plain switches for the group's layout: its column,
 * header combining, name place and first visible row.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptTableRowObject;

/**
 * Describes a group of a table: the field it groups by, how it orders and selects its groups,
 * its header and footer bands and what is nested in it (detail bands and inner groups). Group
 * types: 0 ordered by the group field, 1 ordered by sort fields, 2 specified groups.
 */
public class GroupInfo extends ObjectInfo {
	private String blName;
	private String groupFieldName;
	private int sortType;
	private SpecialFunction specialFunction;
	private int groupType;
	/**
	 * sortInfos, groupFilterInfos and the band lists start empty, not null, and their setters
	 * store the caller's list as is.
	 */
	private Vector sortInfos = new Vector();
	/**
	 * advOption and specOption stay null until set.
	 */
	private AdvanceOption advOption;
	private SpecifieldOption specOption;
	private Vector groupFilterInfos = new Vector();
	private Vector headerInfos = new Vector();
	private Vector footerInfos = new Vector();
	/**
	 * Detail bands and inner groups share this one ordered list; headers and footers are kept
	 * apart.
	 */
	private Vector children = new Vector();
	private DisplayFieldInfo groupFieldInfo;
	private String instName;
	/**
	 * Starts at 1, like DisplayFieldInfo's.
	 */
	private int actionStatus = 1;
	/**
	 * createGroupColumn and createWithGroupName both start true.
	 */
	private boolean createGroupColumn = true;
	private boolean combineGroupHeader;
	private boolean dataMatch = true;
	private boolean indentGroupName;
	private int indentSize;
	/**
	 * Starts at 0, the group header beside the group column.
	 */
	private int groupNameLocation;
	private int groupNameRowLocation;
	private boolean createWithGroupName = true;
	private Object groupNameContainer;
	private JetRptTableRowObject firstVisibleRow;

	/**
	 * @param sortType the order of the groups (see GroupConstant)
	 */
	public GroupInfo(String blName, String groupFieldName, int sortType, SpecialFunction specialFunction) {
		this.blName = blName;
		this.groupFieldName = groupFieldName;
		this.sortType = sortType;
		this.specialFunction = specialFunction;
		// Every group starts with a value field that shows the group field under its own name,
		// with no parent yet; setGroupFieldInfo can replace it.
		setGroupFieldInfo(new DisplayFieldInfo(blName, groupFieldName, groupFieldName, null));
	}

	public String getBLName() {
		return blName;
	}

	public String getGroupFieldName() {
		return groupFieldName;
	}

	public int getSortType() {
		return sortType;
	}

	public SpecialFunction getSpecialFunction() {
		return specialFunction;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public Vector getSortInfos() {
		return sortInfos;
	}

	public void setSortInfos(Vector sortInfos) {
		this.sortInfos = sortInfos;
	}

	public AdvanceOption getAdvOption() {
		return advOption;
	}

	public void setAdvOption(AdvanceOption advOption) {
		this.advOption = advOption;
	}

	public SpecifieldOption getSpecOption() {
		return specOption;
	}

	public void setSpecOption(SpecifieldOption specOption) {
		this.specOption = specOption;
	}

	public Vector getGroupFilterInfos() {
		return groupFilterInfos;
	}

	public void setGroupFilterInfos(Vector groupFilterInfos) {
		this.groupFilterInfos = groupFilterInfos;
	}

	public Vector getHeaderInfos() {
		return headerInfos;
	}

	public HeaderInfo getHeaderInfo(int index) {
		return (HeaderInfo) headerInfos.elementAt(index);
	}

	public void setHeaderInfos(Vector headerInfos) {
		this.headerInfos = headerInfos;
		// Hands the new list and this group to TableInfo.adopt, as setFooterInfos does.
		TableInfo.adopt(this, headerInfos);
	}

	public Vector getFooterInfos() {
		return footerInfos;
	}

	public void setFooterInfos(Vector footerInfos) {
		this.footerInfos = footerInfos;
		TableInfo.adopt(this, footerInfos);
	}

	/** The detail bands and inner groups, in order. */
	public Vector getChildren() {
		return children;
	}

	/** Adds a header or footer band to its list, any other info to the children. */
	public void addChild(Object child) {
		// Header and footer bands are tested first, so they never land in children; e.g. a
		// FooterInfo goes to footerInfos while a DetailInfo or GroupInfo goes to children.
		if (child instanceof HeaderInfo)
			headerInfos.add(child);
		else if (child instanceof FooterInfo)
			footerInfos.add(child);
		else
			children.add(child);
		((ObjectInfo) child).setParent(this);
	}

	public void removeChild(Object child) {
		// Searches children only, so a header or footer band passed here stays in its list, and
		// the removed child keeps its parent.
		children.remove(child);
	}

	/** The field showing the group value. */
	public DisplayFieldInfo getGroupFieldInfo() {
		return groupFieldInfo;
	}

	public void setGroupFieldInfo(DisplayFieldInfo groupFieldInfo) {
		this.groupFieldInfo = groupFieldInfo;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	public boolean isCreateGroupColumn() {
		return createGroupColumn;
	}

	public void setCreateGroupColumn(boolean createGroupColumn) {
		this.createGroupColumn = createGroupColumn;
	}

	public boolean isCombineGroupHeader() {
		return combineGroupHeader;
	}

	public void setCombineGroupHeader(boolean combineGroupHeader) {
		this.combineGroupHeader = combineGroupHeader;
	}

	public boolean isDataMatch() {
		return dataMatch;
	}

	public void setDataMatch(boolean dataMatch) {
		this.dataMatch = dataMatch;
	}

	public boolean isIndentGroupName() {
		return indentGroupName;
	}

	public int getIndentSize() {
		return indentSize;
	}

	/** Where the group value goes: 0 the group header beside the group column, 1 the first row after the header, 2 the group header under the group column. */
	public int getGroupNameLocation() {
		return groupNameLocation;
	}

	public int getGroupNameRowLocation() {
		return groupNameRowLocation;
	}

	public void setGroupNameRowLocation(int groupNameRowLocation) {
		this.groupNameRowLocation = groupNameRowLocation;
	}

	/** True when the group value field is made with the group. */
	public boolean doseCreateWithGroupName() {
		return createWithGroupName;
	}

	public Object getGroupNameContainer() {
		return groupNameContainer;
	}

	public void setGroupNameContainer(Object groupNameContainer) {
		this.groupNameContainer = groupNameContainer;
	}

	public JetRptTableRowObject getFirstVisibleRow() {
		return firstVisibleRow;
	}

	public void setFirstVisibleRow(JetRptTableRowObject firstVisibleRow) {
		this.firstVisibleRow = firstVisibleRow;
	}

	public String toString() {
		return "GroupInfo[" + instName + ", " + groupFieldName + ", " + blName + "]";
	}
}
