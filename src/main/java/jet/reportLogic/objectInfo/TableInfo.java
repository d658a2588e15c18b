/*
 * Holds a table's description as plain state that the table logic fills and reads; nothing here
 * builds or checks a table. Header bands, footer bands and children are attached through the add
 * methods, which also make this info their parent, so the tree can be walked upward. getGroupInfos
 * and getRowInfo walk the children recursively through nested groups and return fresh vectors. The
 * plain getters hand back the live vectors, so changes made through them show in the info.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptDataSet;

/**
 * Describes a whole table: its data set and filter, orientation and size, its header and footer
 * bands, and its detail bands and groups (the children). The table logic builds a table from it
 * or applies it to one; getTableInfo reads one back.
 */
public class TableInfo extends ObjectInfo {
	private JetRptDataSet dataSet;
	private IExpression filter;
	private boolean horizontal;
	private boolean inheritDataSet;
	private int width;
	private int height;
	/**
	 * The band and child vectors are created empty, so their getters never return null; sortInfos
	 * and columnInfos stay null until they are set.
	 */
	private Vector headerInfos = new Vector();
	private Vector footerInfos = new Vector();
	private Vector children = new Vector();
	private AdvanceOption advOption;
	private Vector sortInfos;
	private Vector columnInfos;
	private String style;
	private boolean styleInherit;
	private int tableEnv;
	private Object countedTableContents;

	/** A table on dataSet, filtered by filter (null for none); the list of other data sets is not kept. */
	public TableInfo(JetRptDataSet dataSet, IExpression filter, Vector dataSets, boolean horizontal) {
		this.dataSet = dataSet;
		this.filter = filter;
		this.horizontal = horizontal;
	}

	/**
	 * Makes parent the parent of every info in infos; a null vector is accepted and does nothing,
	 * because the loop test checks it on every pass.
	 */
	static void adopt(ObjectInfo parent, Vector infos) {
		for (int i = 0; infos != null && i < infos.size(); i++)
			((ObjectInfo) infos.elementAt(i)).setParent(parent);
	}

	public JetRptDataSet getDataSet() {
		return dataSet;
	}

	public IExpression getFilter() {
		return filter;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public boolean isInheritDataSet() {
		return inheritDataSet;
	}

	public void setInheritDataSet(boolean inheritDataSet) {
		this.inheritDataSet = inheritDataSet;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Vector getHeaderInfos() {
		return headerInfos;
	}

	/** The first header band, or null. */
	public HeaderInfo getHeaderInfo() {
		return headerInfos.size() == 0 ? null : (HeaderInfo) headerInfos.elementAt(0);
	}

	public void addHeaderInfo(HeaderInfo info) {
		headerInfos.add(info);
		info.setParent(this);
	}

	public Vector getFooterInfos() {
		return footerInfos;
	}

	/** The first footer band, or null. */
	public FooterInfo getFooterInfo() {
		return footerInfos.size() == 0 ? null : (FooterInfo) footerInfos.elementAt(0);
	}

	public void addFooterInfo(FooterInfo info) {
		footerInfos.add(info);
		info.setParent(this);
	}

	/** The detail bands and groups, in order. */
	public Vector getChildren() {
		return children;
	}

	/**
	 * child must be an ObjectInfo, since its parent link is set through that type.
	 */
	public void addChild(Object child) {
		children.add(child);
		((ObjectInfo) child).setParent(this);
	}

	/**
	 * Vector.remove(Object) drops only the first element equal to child.
	 */
	public void removeChild(Object child) {
		children.remove(child);
	}

	/** The groups of the table, outermost first. */
	public Vector getGroupInfos() {
		Vector groups = new Vector();
		collect(children, GroupInfo.class, groups);
		return groups;
	}

	/** Every header, footer and detail band of the table and its groups. */
	public Vector getRowInfo() {
		// Headers come first, then footers, then bands found under the children: for one table
		// header TH, one table footer TF and a group G holding header H, footer F and detail D,
		// the result is TH, TF, H, F, D.
		Vector rows = new Vector(headerInfos);
		rows.addAll(footerInfos);
		collect(children, BandInfo.class, rows);
		return rows;
	}

	/**
	 * Depth first in child order, so a matching element is added before anything nested in it,
	 * which is why getGroupInfos lists outer groups before inner ones. A group's header and footer
	 * bands are held apart from its children, so they are added only when bands are asked for.
	 */
	private static void collect(Vector infos, Class kind, Vector result) {
		for (int i = 0; i < infos.size(); i++) {
			Object info = infos.elementAt(i);
			if (kind.isInstance(info))
				result.add(info);
			if (info instanceof GroupInfo) {
				GroupInfo group = (GroupInfo) info;
				if (kind == BandInfo.class) {
					result.addAll(group.getHeaderInfos());
					result.addAll(group.getFooterInfos());
				}
				collect(group.getChildren(), kind, result);
			}
		}
	}

	public AdvanceOption getAdvOption() {
		return advOption;
	}

	public void setAdvOption(AdvanceOption advOption) {
		this.advOption = advOption;
	}

	public Vector getSortInfos() {
		return sortInfos;
	}

	public void setSortInfos(Vector sortInfos) {
		this.sortInfos = sortInfos;
	}

	public void setColumnInfos(Vector columnInfos) {
		this.columnInfos = columnInfos;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public boolean isStyleInherit() {
		return styleInherit;
	}

	public void setStyleInherit(boolean styleInherit) {
		this.styleInherit = styleInherit;
	}

	/** 1 when the table is laid out the way the studio lays it out. */
	public int getTableEnv() {
		return tableEnv;
	}

	public void setTableEnv(int tableEnv) {
		this.tableEnv = tableEnv;
	}

	/** The width a detail field takes when none is given; 0 for the default. */
	public int getTableDetailWidth() {
		return 0;
	}

	/** True when summaries are stacked under one another instead of side by side. */
	public boolean isAlignSummaryVertically() {
		return false;
	}

	/** What the table logic counted in this info, kept so it is counted once. */
	public Object getCountedTableContents() {
		return countedTableContents;
	}

	public void setCountedTableContents(Object countedTableContents) {
		this.countedTableContents = countedTableContents;
	}
}
