/*
 * Pairs a table info with the info of its title field; the title is set after construction and
 * stays null until then.
 */
package jet.reportLogic.objectInfo;

/**
 * A table's info together with the info of its title field, as handed from one report to
 * another.
 */
public class TransferTableInfo {
	private TableInfo tableInfo;
	private DisplayFieldInfo titleObjInfo;

	public TransferTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	public void setTitleObjInfo(DisplayFieldInfo titleObjInfo) {
		this.titleObjInfo = titleObjInfo;
	}
}
