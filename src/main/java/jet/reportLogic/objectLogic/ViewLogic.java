/*
 * Copies, sets and styles the properties of report objects. setProperty copies one property's
 * value and change-by record onto the same-named property of another object, and setProperties
 * writes unit strings into properties directly. The style lookups climb the parent chain through
 * nearest, so an object without its own StyleFile or StyleList uses the closest ancestor's.
 * applyStyle loads that sheet, lets it collect property values, and writes them through
 * setProperties with their sources cleared.
 */
package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.jinfonet.util.JRLog;

import jet.controls.JetBLColumnable;
import jet.controls.JetBoolean;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetVector;
import jet.css.JCSSException;
import jet.css.StyleSheet;
import jet.report.JetRptObject;

/**
 * Sets properties of report objects the way the designer shows them, and applies style sheets.
 * An object's style sheet is the "StyleFile" of the object or of the nearest object around it that
 * names one; its style names are the "StyleList" found the same way.
 */
public class ViewLogic {

	/** Gives the object's property of prop's name the value of prop, when prop is another object's. */
	public void setProperty(JetRptObject obj, JetProperty prop) {
		JetProperty own = obj.getPropertyByName(prop.getName());
		// Nothing is copied when the object has no such property, when prop is that very property,
		// or when the classes differ; so a unit string is only read back by the same property
		// kind.
		if (own != null && own != prop && own.getClass() == prop.getClass()) {
			// The value is set first, and then the change-by record saved from prop is loaded as
			// well.
			own.setUnitValue(prop.toUnitString());
			own.loadFullChangeBy(prop.saveFullChangeBy());
		}
	}

	/** As setProperty(obj, prop); oldValue is the value the property had before. */
	public void setProperty(JetRptObject obj, JetProperty prop, String oldValue) {
		setProperty(obj, prop);
	}

	/** Sets each property (the keys) to its unit string (the values); a set value is its own, no longer another object's. */
	public void setProperties(JetObject obj, Hashtable props, boolean clearSources) {
		// Keys must be JetProperty objects and values Strings, or the casts throw
		// ClassCastException; an empty table changes nothing.
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			JetProperty prop = (JetProperty) e.nextElement();
			prop.setUnitValue((String) props.get(prop));
			// With clearSources, a fresh three-slot array of nulls replaces each property's
			// change-by record.
			if (clearSources)
				prop.loadFullChangeBy(new Object[3]);
		}
	}

	/** Whether the property names data of the data set, so a style or a copy must leave it. */
	public boolean isDataRelative(JetProperty prop) {
		return prop instanceof JetColumnable || prop instanceof JetBLColumnable || prop instanceof JetReference;
	}

	public String getCSSFileName(Object obj) {
		JetProperty p = nearest(obj, "StyleFile");
		return p == null ? null : p.toUnitString();
	}

	public boolean isStyleInherit(Object obj) {
		// Only the object's own StyleInherit counts, with no climb to parents; a missing property,
		// one of another type, or an obj that is not a JetObject gives false.
		JetProperty p = obj instanceof JetObject ? ((JetObject) obj).getPropertyByName("StyleInherit") : null;
		return p instanceof JetBoolean && ((JetBoolean) p).get();
	}

	public Vector getStyleNameList(Object obj) {
		JetProperty p = nearest(obj, "StyleList");
		// Never null: when no StyleList is found, or it is not a JetVector, an empty Vector comes
		// back.
		return p instanceof JetVector ? ((JetVector) p).get() : new Vector();
	}

	/** The property of that name with a value, on obj or the nearest object around it. */
	private JetProperty nearest(Object obj, String name) {
		// A property that is present but unset does not stop the climb; e.g. a cell with an unset
		// StyleFile inside a table that names one gets the table's. An obj that is not a JetObject
		// starts the loop at null and finds nothing.
		for (JetObject o = obj instanceof JetObject ? (JetObject) obj : null; o != null; o = o.getParent()) {
			JetProperty p = o.getPropertyByName(name);
			if (p != null && p.getObject() != null)
				return p;
		}
		return null;
	}

	/** Applies the object's style sheet under the style names to it, and with deep to what it holds. */
	public void applyStyle(Object obj, Vector styleNames, boolean deep) {
		try {
			// The file name is null when no object up the chain names a sheet; a null sheet ends
			// the call with nothing changed.
			StyleSheet sheet = StyleSheet.load(getCSSFileName(obj));
			if (sheet == null)
				return;
			Hashtable props = new Hashtable();
			sheet.collect((JetObject) obj, styleNames, deep, props);
			setProperties((JetObject) obj, props, true);
		}
		catch (JCSSException e) {
			// The error is logged and not passed on; it can only come from load or collect, so no
			// property has been set at that point.
			JRLog.trace(6, e);
		}
	}
}
