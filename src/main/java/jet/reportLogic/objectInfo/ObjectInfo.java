/*
 * Base of the design infos: three name-keyed tables and a parent, shared through subclassing by
 * bands, fields, columns and groups.
 */
package jet.reportLogic.objectInfo;

import java.util.Hashtable;

/**
 * The part every design info shares: property values by name (unit strings), the marks of the
 * properties another object or the business logic sets at run time, the kind of that change
 * (0 by object, 2 by business logic) and the info this one belongs to.
 */
public class ObjectInfo {
	private Hashtable properties = new Hashtable();
	private Hashtable marks = new Hashtable();
	private Hashtable flags = new Hashtable();
	private Object parent;

	public Object getProperty(String name) {
		return properties.get(name);
	}

	/** A null value removes the property. */
	public void setProperty(String name, Object value) {
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public Hashtable getProperties() {
		// Answers the live table, so the caller's changes reach this info and skip the null rule
		// of setProperty.
		return properties;
	}

	public void setProperties(Hashtable properties) {
		// Null leaves an empty table, so getProperty never meets a null table.
		this.properties = properties == null ? new Hashtable() : properties;
	}

	public Hashtable getMarks() {
		return marks;
	}

	public void setMark(String name, boolean mark) {
		// A second call with the same name replaces the earlier mark, and setFlag likewise.
		marks.put(name, Boolean.valueOf(mark));
	}

	public Hashtable getFlags() {
		return flags;
	}

	public void setFlag(String name, int flag) {
		flags.put(name, new Integer(flag));
	}

	public Object getParent() {
		return parent;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}
}
