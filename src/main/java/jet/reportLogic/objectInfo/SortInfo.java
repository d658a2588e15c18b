/*
 * Immutable pair kept in a group's sortInfos; the field name and order come only from the
 * constructor.
 */
package jet.reportLogic.objectInfo;

/**
 * A field to sort by and its order (see GroupConstant).
 */
public class SortInfo {
	private String fieldName;
	private int sortType;

	public SortInfo(String fieldName, int sortType) {
		this.fieldName = fieldName;
		this.sortType = sortType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getSortType() {
		return sortType;
	}
}
