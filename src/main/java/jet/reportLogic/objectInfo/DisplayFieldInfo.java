/*
 * Design-time description of one table field, passed between the designer and the table logic.
 * Both constructors set the parent through ObjectInfo; the longer one also sets size and place,
 * leaving locationX and locationY at 0. A title made for another field has isTitle set and is
 * linked from that field through title, and setSummaryInfo with setSumOnFieldName makes the field
 * a summary.
 */
package jet.reportLogic.objectInfo;

/**
 * Describes a field shown in a table: what it shows (business-logic name, column name, display
 * name), its place and size, and, for a summary, the aggregate and the field it is taken on.
 * Field types are those of the designer: 9 text, 10 data field, 37 system field, 45 parameter,
 * 343 title. The action status tells an edit what to do with it: 0 keep, 1 add, 2 update.
 */
public class DisplayFieldInfo extends ObjectInfo {
	private String blName;
	private String fieldName;
	private String displayName;
	private int width;
	private int height;
	private int x;
	private int y;
	private int locationX;
	private int locationY;
	/**
	 * New fields default to a data field (10).
	 */
	private int fieldType = 10;
	private int systemFieldType;
	private int renderType;
	private int sqlType;
	private String instName;
	/**
	 * Starts at 1, so a new field is added by an edit until set to 0 or 2.
	 */
	private int actionStatus = 1;
	/**
	 * -1 until a column is chosen.
	 */
	private int refClmIndex = -1;
	/**
	 * 1 by default, so a summary stays out of a column of its own unless set to 0.
	 */
	private int showSummaryColumn = 1;
	private boolean summary;
	/**
	 * Empty rather than null, as is sumOnFieldName, and both setters turn null back into empty, so
	 * getAggFunc and getSumOnFieldName never answer null.
	 */
	private String aggFunc = "";
	private String breakFieldName;
	private String sumOnFieldName = "";
	private boolean formula;
	private boolean isTitle;
	private boolean specialLayout;
	/**
	 * Starts true; only setDataMatch clears it.
	 */
	private boolean dataMatch = true;
	private String oldFieldName;
	private DisplayFieldInfo title;
	private Object titleAttachingPlace;

	public DisplayFieldInfo(String blName, String fieldName, String displayName, Object parent) {
		this.blName = blName;
		this.fieldName = fieldName;
		this.displayName = displayName;
		// The parent is the band or other info holding the field; BandInfo replaces it when the
		// field is added there.
		setParent(parent);
	}

	public DisplayFieldInfo(String blName, String fieldName, String displayName, Object parent,
			int width, int height, int x, int y) {
		// Chains to the four-argument constructor so the parent is set the same way.
		this(blName, fieldName, displayName, parent);
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	public String getBLName() {
		return blName;
	}

	public void setBLName(String blName) {
		this.blName = blName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/** The place the field had in its band before a layout moved it. */
	public int getLocationX() {
		return locationX;
	}

	public void setLocationX(int locationX) {
		this.locationX = locationX;
	}

	public int getLocationY() {
		return locationY;
	}

	public void setLocationY(int locationY) {
		this.locationY = locationY;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public void setSystemFieldType(int systemFieldType) {
		this.systemFieldType = systemFieldType;
	}

	public int getRenderType() {
		return renderType;
	}

	public void setRenderType(int renderType) {
		this.renderType = renderType;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	/** The table column the field goes to; -1 for the first column after the group columns. */
	public int getRefClmIndex() {
		return refClmIndex;
	}

	public void setRefClmIndex(int refClmIndex) {
		this.refClmIndex = refClmIndex;
	}

	/** 0 puts a summary into a summary column of its own. */
	public int getShowSummaryColumn() {
		return showSummaryColumn;
	}

	public void setShowSummaryColumn(int showSummaryColumn) {
		this.showSummaryColumn = showSummaryColumn;
	}

	public boolean isSummary() {
		return summary;
	}

	/** Marks the field as a summary of aggFunc, broken by breakFieldName (null for the whole table). */
	public void setSummaryInfo(boolean summary, String aggFunc, String breakFieldName) {
		this.summary = summary;
		this.aggFunc = aggFunc == null ? "" : aggFunc;
		this.breakFieldName = breakFieldName;
	}

	public String getAggFunc() {
		return aggFunc;
	}

	public String getBreakFieldName() {
		return breakFieldName;
	}

	public String getSumOnFieldName() {
		return sumOnFieldName;
	}

	public void setSumOnFieldName(String sumOnFieldName) {
		this.sumOnFieldName = sumOnFieldName == null ? "" : sumOnFieldName;
	}

	public void setFormula(boolean formula) {
		this.formula = formula;
	}

	/** True for a title made for another field. */
	public boolean isTitle() {
		return isTitle;
	}

	/**
	 * Two setTitle overloads: the boolean one marks this field as a title, the DisplayFieldInfo
	 * one links the field's own title.
	 */
	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public DisplayFieldInfo getTitle() {
		return title;
	}

	public void setTitle(DisplayFieldInfo title) {
		this.title = title;
	}

	/** The band the field's title goes to; the field itself or null when it has none. */
	public Object getTitleAttachingPlace() {
		return titleAttachingPlace;
	}

	/**
	 * Any object may be stored; getTitleAttachingPlace hands it back unchanged.
	 */
	public void setTitleAttachingPlace(Object titleAttachingPlace) {
		this.titleAttachingPlace = titleAttachingPlace;
	}

	public boolean isSpecialLayout() {
		return specialLayout;
	}

	public void setSpecialLayout(boolean specialLayout) {
		this.specialLayout = specialLayout;
	}

	/** False when the field no longer matches the data of the table. */
	public boolean isDataMatch() {
		return dataMatch;
	}

	public void setDataMatch(boolean dataMatch) {
		this.dataMatch = dataMatch;
	}

	public String getOldFieldName() {
		return oldFieldName;
	}

	public String toString() {
		// Names the instance, the column and the business-logic name in that order, e.g.
		// DisplayFieldInfo[f1, Price, Sales].
		return "DisplayFieldInfo[" + instName + ", " + fieldName + ", " + blName + "]";
	}
}
