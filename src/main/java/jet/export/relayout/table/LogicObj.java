/*
 * Base entry type that VisibleRowTable yields; callers check getType before casting, since only
 * type 0 entries are LogicRow instances.
 */
package jet.export.relayout.table;

/**
 * One entry of a VisibleRowTable: type 0 is a row to show (a LogicRow), type 1 anything the
 * table does not show (a hidden row, or a child that is no row).
 */
public class LogicObj {

	private int type;

	LogicObj(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
