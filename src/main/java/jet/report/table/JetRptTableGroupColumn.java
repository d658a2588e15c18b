/*
 * Ties a column either to a group level or to an aggregate of a data field;
 * JetRptNewTable.getTableGroupColumns matches bindGroupLevel against group levels.
 */
package jet.report.table;

import jet.controls.JetNumber;

/**
 * A column showing the value of the table group at bindGroupLevel, or an aggregate (aggType, -1
 * for none) of a data field.
 */
public class JetRptTableGroupColumn extends JetRptTableColumn {
	private static final long serialVersionUID = 1L;

	public JetNumber bindGroupLevel = new JetNumber(this, "BindGroupLevel");
	public JetNumber aggType = new JetNumber(this, "AggType", -1);

	public JetRptTableGroupColumn() {
	}

	public JetRptTableGroupColumn(JetRptTableGroup group) {
		// Copies the group's level as it is now; if the group later moves, the stored level does
		// not follow it.
		bindGroupLevel.set(group.getGroupLevel());
		setBindDataName(group.groupBy.get());
	}

	public JetRptTableGroupColumn(String bindDataName, int aggType) {
		// Leaves bindGroupLevel at its default.
		setBindDataName(bindDataName);
		this.aggType.set(aggType);
	}

	public int getBindGroupLevel() {
		return bindGroupLevel.get();
	}

	public void setBindGroupLevel(int level) {
		bindGroupLevel.set(level);
	}
}
