/*
 * A named property that registers itself with its owner when it is built, so creating it is enough
 * to make it findable by name. The value is a plain object: subclasses read it through typed
 * getters and parse it from text in setUnitValue, the reverse of toUnitString. Three separate
 * source links record what may set the value at run time, and they are saved and restored
 * together.
 */
package jet.controls;

import java.awt.Color;
import java.io.Serializable;

import jet.util.Propertiable;

/**
 * A named, typed property of a report object. It keeps the value set on it, converts it to and
 * from its unit string, and records what else may change it at run time: an object such as a
 * formula (changeByObject), a business logic element (changeByBL) or a format (changeByFmtt).
 */
public abstract class JetProperty implements Propertiable, Serializable {
	protected JetObject parent;
	protected String name;
	protected Object value;
	private Object changeByObject;
	private Object changeByBL;
	private Object changeByFmtt;

	protected JetProperty(JetObject parent, String name, Object value) {
		this.parent = parent;
		this.name = name;
		this.value = value;
		// With a null owner the property stands alone and is not registered.
		if (parent != null)
			parent.addProperty(this);
	}

	public String getName() {
		return name;
	}

	public JetObject getParent() {
		return parent;
	}

	public Object getObject() {
		return value;
	}

	public Object getNormalObject() {
		return getObject();
	}

	public Object getValue() {
		return getObject();
	}

	/** The value as the property inspector shows it. */
	public String getInspValue() {
		return toUnitString();
	}

	/** Sets the value as an object of the property's own value class. */
	public void setObject(Object value) {
		this.value = value;
	}

	/** The value as a string; null for no value. */
	public String toUnitString() {
		return value == null ? null : value.toString();
	}

	/** Sets the value from the form toUnitString gives. */
	public abstract void setUnitValue(String s);

	/** Sets the value from its unit string (see setUnitValue). */
	public void set(String s) {
		setUnitValue(s);
	}

	/** True when an object, such as a formula, sets the value at run time. */
	public boolean isChangeByOther() {
		return changeByObject != null;
	}

	public Object getChangeByObject() {
		return changeByObject;
	}

	public void setChangeByObject(Object o) {
		changeByObject = o;
	}

	/** The name of the object that changes this property: a formula name, or the object's instance name. */
	public String getChangeByObjectName() {
		return nameOf(changeByObject);
	}

	public boolean isChangeByBL() {
		return changeByBL != null;
	}

	public Object getChangeByBL() {
		return changeByBL;
	}

	public void setChangeByBL(Object o) {
		changeByBL = o;
	}

	public String getChangeByBLName() {
		return nameOf(changeByBL);
	}

	public boolean isChagneByFmtt() {
		return changeByFmtt != null;
	}

	public Object getChangeByFmtt() {
		return changeByFmtt;
	}

	public void setChangeByFmtt(Object o) {
		changeByFmtt = o;
	}

	/** The three run-time sources (object, business logic, format), for loadFullChangeBy. */
	public Object[] saveFullChangeBy() {
		// The order is fixed as object, business logic, format; loadFullChangeBy reads the same
		// positions.
		return new Object[] {changeByObject, changeByBL, changeByFmtt};
	}

	public void loadFullChangeBy(Object[] sources) {
		// sources needs at least three entries, or ArrayIndexOutOfBoundsException is thrown.
		changeByObject = sources[0];
		changeByBL = sources[1];
		changeByFmtt = sources[2];
	}

	private static String nameOf(Object o) {
		// getInstName may give an unnamed object its generated name.
		if (o instanceof JetObject)
			return ((JetObject) o).getInstName();
		return o == null ? null : o.toString();
	}

	/** A copy of a value that the copy's owner can change without changing the original. */
	static Object copyValue(Object v) {
		// Immutable values, JetObjects (kept shared) and values that cannot be serialized are
		// returned as they are. Anything else serializable, such as a Vector, is copied by
		// serialization.
		if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Color
				|| v instanceof JetObject || !(v instanceof Serializable))
			return v;
		return JetObject.deepCopy((Serializable) v);
	}

	public String toString() {
		String s = toUnitString();
		// Null becomes "", so toString never returns null.
		return s == null ? "" : s;
	}
}
