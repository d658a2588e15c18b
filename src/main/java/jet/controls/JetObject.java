/*
 * Keeps an object's properties in a table by name, filled by each JetProperty as it is built,
 * along with a transient link to the container. Instance names are made lazily: the code climbs to
 * the root and takes the first unused prefix plus a number. Deep copies serialize the object graph
 * and read it back. Objects outside the copied subtree are swapped for index tokens on the way, so
 * they stay shared rather than being copied.
 */
package jet.controls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.util.PropertySetable;

/**
 * An object of a report or catalog: it holds its properties by name and knows the container it
 * is in. Objects are saved with Java serialization; the link to the container is restored by the
 * container (see JetContainable).
 */
public class JetObject implements PropertySetable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so serialization follows children downward but never climbs up to the container.
	 */
	transient JetContainable parent;
	private Hashtable properties = new Hashtable();
	private String instName;

	void addProperty(JetProperty p) {
		// A second property of the same name replaces the first.
		properties.put(p.getName(), p);
	}

	public JetProperty getPropertyByName(String name) {
		return name == null ? null : (JetProperty) properties.get(name);
	}

	public JetProperty nameToProperty(String name) {
		return getPropertyByName(name);
	}

	public JetProperty getProperty(String name) {
		return getPropertyByName(name);
	}

	/** A new table of the properties by name; removing from it leaves the object as it is. */
	public Hashtable getProperties() {
		// Shallow: the property objects are shared, so setting a value through one of them changes
		// this object.
		return (Hashtable) properties.clone();
	}

	public JetContainable getParent() {
		return parent;
	}

	/** Sets the container without adding this object to its children. */
	public void setParentDirectly(JetContainable parent) {
		this.parent = parent;
	}

	/** The start of the names given to objects of this kind. */
	public String getInstancePrefix() {
		String s = getClass().getName();
		s = s.substring(s.lastIndexOf('.') + 1);
		// JetRpt is tested before Jet so that the longer prefix is removed; JetContainable gives
		// Containable.
		return s.startsWith("JetRpt") ? s.substring(6) : s.startsWith("Jet") ? s.substring(3) : s;
	}

	/**
	 * The instance name. An object that has none gets the prefix and the first number no other
	 * object of its report uses.
	 */
	public String getInstName() {
		// The name is fixed on the first call and kept if the object later moves.
		if (instName == null) {
			JetObject root = this;
			while (root.getParent() != null)
				root = root.getParent();
			String prefix = getInstancePrefix();
			int n = 1;
			// Takes the first gap from 1, so with Label1 and Label3 used the new name is Label2.
			// Objects still without a name are not counted.
			while (root.findByName(prefix + n) != null)
				n++;
			instName = prefix + n;
		}
		return instName;
	}

	public String getInstNameDirectly() {
		return instName;
	}

	public void setInstName(String name) {
		instName = name;
	}

	/** This object, or the object under it, with the given instance name; null if none. */
	public JetObject findByName(String name) {
		// name must not be null; only the stored name is compared, so an unnamed object is never
		// found.
		return name.equals(instName) ? this : null;
	}

	/**
	 * Static, so one map is shared by every JetObject of every class.
	 */
	private static HashMap indexMap;

	/** Property names to their index; subclasses number theirs on from this map's size. */
	public HashMap getIndecialMap() {
		if (indexMap == null) {
			HashMap m = new HashMap();
			m.put("InstanceName", new Integer(0));
			indexMap = m;
		}
		return indexMap;
	}

	/**
	 * A deep copy of this object and everything under it, names included. References to objects
	 * outside it (a data set, a formula) still point to the same objects; the copy has no
	 * container.
	 */
	public JetObject deepDupWithName() {
		// Passing this as root keeps everything outside the subtree as a shared reference; the
		// copy has no container because the parent link is transient.
		return (JetObject) copyGraph(this, this);
	}

	/** Copies the values and run-time sources of from's properties onto to's properties of the same name and kind. */
	public static void copyProperties(JetObject to, JetObject from) {
		// A property of from that to lacks, or that is of a different class, is skipped.
		for (Enumeration e = from.properties.elements(); e.hasMoreElements();) {
			JetProperty src = (JetProperty) e.nextElement();
			JetProperty dst = to.getPropertyByName(src.getName());
			if (dst != null && dst.getClass() == src.getClass()) {
				// Values that can change are copied deeply, so the two objects do not share them.
				dst.value = JetProperty.copyValue(src.value);
				dst.setChangeByObject(src.getChangeByObject());
				dst.setChangeByBL(src.getChangeByBL());
				dst.setChangeByFmtt(src.getChangeByFmtt());
			}
		}
	}

	static Object deepCopy(Serializable o) {
		// With no root, replacement is off and the whole graph is copied.
		return copyGraph(o, null);
	}

	/** Serializes and reads back o; objects not under root (when root is given) are kept, not copied. */
	private static Object copyGraph(Object o, final JetObject root) {
		try {
			// Objects taken out while writing, indexed by the Kept token that stands for each one
			// in the stream.
			final Vector kept = new Vector();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos) {
				{
					// Replacement must be enabled in the constructor, and it is enabled only when
					// a root is given.
					enableReplaceObject(root != null);
				}

				protected Object replaceObject(Object obj) {
					// The root and its descendants are written as they are; any other JetObject,
					// such as a referenced data set, becomes Kept(i).
					if (obj instanceof JetObject && !isUnder((JetObject) obj, root)) {
						kept.addElement(obj);
						return new Kept(kept.size() - 1);
					}
					return obj;
				}
			};
			out.writeObject(o);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())) {
				{
					enableResolveObject(root != null);
				}

				protected Object resolveObject(Object obj) {
					// Each token is swapped back for the original object, so outside references
					// point at the same instances.
					return obj instanceof Kept ? kept.elementAt(((Kept) obj).index) : obj;
				}

				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Loads classes through JetObject's class loader without initializing them.
					return Class.forName(desc.getName(), false, JetObject.class.getClassLoader());
				}
			};
			return in.readObject();
		}
		catch (Exception e) {
			// Any IO or class failure is rethrown unchecked, with the cause's text.
			throw new IllegalStateException("copy failed: " + e);
		}
	}

	private static boolean isUnder(JetObject o, JetObject root) {
		// Walks the parent links up from o; reaching root means o lies in its subtree.
		for (JetObject p = o; p != null; p = p.getParent())
			if (p == root)
				return true;
		return false;
	}

	private static class Kept implements Serializable {
		int index;

		Kept(int index) {
			this.index = index;
		}
	}
}
