/*
 * Describes one group node by branch, level model and name; its parent link stays null until
 * setParent is called.
 */
package jet.datastream;

/**
 * A group of a report's group tree as its readers see it: its level's model, its name and its
 * parent group.
 */
public class DSLeafGroup {

	private int branch;

	private DSGroupModel model;

	private String groupName;

	private DSLeafGroup parent;

	public DSLeafGroup(int branch, DSGroupModel model, String groupName) {
		this.branch = branch;
		this.model = model;
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setParent(DSLeafGroup parent) {
		this.parent = parent;
	}
}
