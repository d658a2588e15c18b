/*
 * Immutable bundle of the choices for inserting one table group: all eleven values come through
 * the constructor and are read back only through getters. The caller gives the reference group and
 * direction, the by field and its business-logic name, the group column switch with its reference
 * column, direction and title, and the name location, indent and studio flag.
 */
package jet.reportLogic.objectInfo;

import jet.report.table.JetRptTableGroup;

/**
 * What a group to insert into a table is: the field it groups by (its name and business-logic
 * name), the group it goes next to (before it for direction 97 or 99, else inside it; null for
 * the table), whether it gets a group column and where (a reference column and a direction, with
 * the column's title), where its group value goes, the indent of its group name, and whether the
 * table is laid out the studio's way.
 */
public class TableGroupParamsInfo {
	private JetRptTableGroup refGroup;
	private int direction;
	private String byName;
	private String blName;
	private boolean createGC;
	private int gcRefLocation;
	private int gcRefLocDirection;
	private String gcTitleName;
	private int gpNameLocation;
	private int indentSize;
	private boolean studioEnv;

	public TableGroupParamsInfo(JetRptTableGroup refGroup, int direction, String byName, String blName,
			boolean createGC, int gcRefLocation, int gcRefLocDirection, String gcTitleName,
			int gpNameLocation, int indentSize, boolean studioEnv) {
		// No value is checked; null names and any numbers are stored as given.
		this.refGroup = refGroup;
		this.direction = direction;
		this.byName = byName;
		this.blName = blName;
		this.createGC = createGC;
		this.gcRefLocation = gcRefLocation;
		this.gcRefLocDirection = gcRefLocDirection;
		this.gcTitleName = gcTitleName;
		this.gpNameLocation = gpNameLocation;
		this.indentSize = indentSize;
		this.studioEnv = studioEnv;
	}

	public JetRptTableGroup getRefGroup() {
		return refGroup;
	}

	public int getDirection() {
		return direction;
	}

	public String getByName() {
		return byName;
	}

	public String getBlName() {
		return blName;
	}

	public boolean isCreateGC() {
		return createGC;
	}

	public int getGcRefLocation() {
		return gcRefLocation;
	}

	public int getGcRefLocDirection() {
		return gcRefLocDirection;
	}

	public String getGcTitleName() {
		return gcTitleName;
	}

	public int getGpNameLocation() {
		return gpNameLocation;
	}

	public int getIndentSize() {
		return indentSize;
	}

	public boolean isStudioEnv() {
		return studioEnv;
	}
}
