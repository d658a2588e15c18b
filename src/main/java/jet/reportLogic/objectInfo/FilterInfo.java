/*
 * Immutable once built: the constructor takes all seven parts of a condition and only getters
 * follow; GroupInfo keeps a list of them as its group filter.
 */
package jet.reportLogic.objectInfo;

/**
 * A condition of a group filter: [not] func(fieldName1 [fieldName2]) operator value, joined to the
 * next condition by more ("and" or "or").
 */
public class FilterInfo {
	/**
	 * True negates the whole condition.
	 */
	private boolean not;
	private String function;
	private String fieldName1;
	private String fieldName2;
	private String operator;
	private String value;
	private String more;

	public FilterInfo(boolean not, String function, String fieldName1, String fieldName2,
			String operator, String value, String more) {
		// Nothing is checked; null or any string is stored as given.
		this.not = not;
		this.function = function;
		this.fieldName1 = fieldName1;
		this.fieldName2 = fieldName2;
		this.operator = operator;
		this.value = value;
		this.more = more;
	}

	public boolean isNot() {
		return not;
	}

	public String getFunction() {
		return function;
	}

	public String getFieldName1() {
		return fieldName1;
	}

	public String getFieldName2() {
		return fieldName2;
	}

	public String getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}

	public String getMore() {
		return more;
	}
}
