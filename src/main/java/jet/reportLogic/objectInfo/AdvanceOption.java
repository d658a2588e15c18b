/*
 * Plain holder of a table's or group's selection settings, read and written only through its
 * getters and setters; GroupInfo keeps one as its advOption.
 */
package jet.reportLogic.objectInfo;

/**
 * Which groups (or records) a table or group keeps: a select type with its N and start position,
 * the N possibly taken from a parameter, and whether the rest is kept under another name.
 */
public class AdvanceOption {
	private int selectType;
	/**
	 * N and, below, the start position stay -1 until set.
	 */
	private int selectN = -1;
	/**
	 * Null by default, so N stays fixed unless a parameter name is set.
	 */
	private String parameterNameForSelectN;
	private int selectStartPosition = -1;
	/**
	 * keepOthers starts false and otherName empty rather than null, so callers can read the name
	 * without a null check.
	 */
	private boolean keepOthers;
	private String otherName = "";

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public int getSelectN() {
		return selectN;
	}

	public void setSelectN(int selectN) {
		this.selectN = selectN;
	}

	/** The parameter giving N, or null when N is fixed. */
	public String getParameterNameForSelectN() {
		return parameterNameForSelectN;
	}

	public void setParameterNameForSelectN(String parameterNameForSelectN) {
		this.parameterNameForSelectN = parameterNameForSelectN;
	}

	public int getSelectStartPosition() {
		return selectStartPosition;
	}

	public void setSelectStartPosition(int selectStartPosition) {
		this.selectStartPosition = selectStartPosition;
	}

	public boolean isKeepOthers() {
		return keepOthers;
	}

	public void setKeepOthers(boolean keepOthers) {
		this.keepOthers = keepOthers;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}
}
