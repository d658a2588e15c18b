/*
 * Records a column's kind at construction; its index and bound data name are set afterwards, and
 * its properties live in ObjectInfo.
 */
package jet.reportLogic.objectInfo;

/**
 * A table column: its kind (0 group, 1 detail, 2 summary, 3 other), its index, the data it is
 * bound to and its properties.
 */
public class ColumnInfo extends ObjectInfo {
	private int kind;
	private int clmIndex;
	private String bindDataName;

	public ColumnInfo(int kind) {
		this.kind = kind;
	}

	public void setClmIndex(int clmIndex) {
		this.clmIndex = clmIndex;
	}

	public void setBindDataName(String bindDataName) {
		this.bindDataName = bindDataName;
	}
}
