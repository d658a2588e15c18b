/*
 * Settings for a specified-group group, kept as GroupInfo's specOption; the other name is fixed at
 * construction while keepOthers and the list change through setters.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * The groups a specified-group group makes (SpecifieldDesc each), and whether the records none
 * of them takes are kept in a group of their own under the other name.
 */
public class SpecifieldOption {
	private String otherName;
	private boolean keepOthers;
	/**
	 * Starts empty; setSpecifieldDescs stores the given list itself.
	 */
	private Vector specifieldDescs = new Vector();

	public SpecifieldOption(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherName() {
		return otherName;
	}

	public boolean isKeepOthers() {
		return keepOthers;
	}

	public void setKeepOthers(boolean keepOthers) {
		this.keepOthers = keepOthers;
	}

	public Vector getSpecifieldDescs() {
		return specifieldDescs;
	}

	public void setSpecifieldDescs(Vector specifieldDescs) {
		this.specifieldDescs = specifieldDescs;
	}
}
