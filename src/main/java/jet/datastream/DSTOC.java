/*
 * Visible result that holds the root TOCNode, which is set and read through its accessors.
 */
package jet.datastream;

/**
 * The table of contents of a report run.
 */
public class DSTOC extends JRVisiableResult {

	private TOCNode root;

	public TOCNode getTOCNode() {
		return root;
	}

	public void setTOCNode(TOCNode root) {
		this.root = root;
	}
}
