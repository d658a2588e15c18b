/*
 * Holds a crosstab cell's value and the filters that place it. addGroupValue records one equality
 * comparer per header value as the layout finds them; add() then copies them into the public
 * valueList and appends the holding crosstab's level values. add() must therefore run after the
 * last addGroupValue call, and again if more are added.
 */
package jet.datastream;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.connect.DbValue;
import jet.util.Containable;
import jet.util.DbValueComparer;

/**
 * A crosstab cell's field: its value and the group values (column name and value) that place it
 * in the crosstab.
 */
public class DSCTField extends DSField {

	/** The group values of the cell, then those of the crosstab holding it; filled by add(). */
	public ArrayList valueList;

	/** The group values that place the cell, recorded by the crosstab's layout. */
	private ArrayList groupValues = new ArrayList();

	private DbValue value;

	private CTGridInfo parentGridInfo;

	public DbValue getValue() {
		return value;
	}

	public void setValue(DbValue value) {
		this.value = value;
	}

	public CTGridInfo getParentGridInfo() {
		return parentGridInfo;
	}

	void setParentGridInfo(CTGridInfo parentGridInfo) {
		this.parentGridInfo = parentGridInfo;
	}

	/** Records a group value (a header field's column and value) that places the cell. */
	public void addGroupValue(String columnName, DbValue value) {
		groupValues.add(new DbValueComparer(columnName, DbValueComparer.EQUAL, value));
	}

	/** Fills valueList from the cell's group values and those of the crosstab holding this field. */
	public void add() {
		valueList = new ArrayList(groupValues);
		Containable p = getParent();
		// Climbs past in-between results to the nearest DSCrossTab; if the chain leaves
		// JRObjectResult first, valueList keeps only the cell's own group values.
		while (p instanceof JRObjectResult && !(p instanceof DSCrossTab)) {
			p = ((JRObjectResult) p).getParent();
		}
		Hashtable values = p instanceof DSCrossTab ? ((DSCrossTab) p).getAllCompLevelValues() : null;
		if (values == null) {
			return;
		}
		// The crosstab's values come from a Hashtable, so their order after the cell's own values
		// is not fixed.
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			DbValueComparer c = new DbValueComparer();
			c.columnName = (String) e.nextElement();
			c.value = (DbValue) values.get(c.columnName);
			valueList.add(c);
		}
	}
}
