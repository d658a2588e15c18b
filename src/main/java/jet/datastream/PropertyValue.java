/*
 * Holds a property's type number and value, and serializes values in a tagged form. writeValue
 * writes a one-byte tag and then the payload, readValue switches on that tag, and valueLength
 * counts the same bytes ahead of writing. The three must stay in step, so a new value type needs
 * its tag in all of them. Vectors nest, and each element is written with its own tag.
 */
package jet.datastream;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.util.Propertiable;

/**
 * A property value held by a result object, and the reading and writing of property values.
 */
public class PropertyValue implements Propertiable {

	private int propType;

	private Object value;

	public PropertyValue(int propType, Object value) {
		this.propType = propType;
		this.value = value;
	}

	public Object getObject() {
		return value;
	}

	/**
	 * Same as getObject; nothing is converted.
	 */
	public Object getNormalObject() {
		return value;
	}

	public int getPropType() {
		return propType;
	}

	/**
	 * True: a result holds its own value of a property only where the run changes the template's
	 * (a conditional format).
	 */
	public boolean isChangeByOther() {
		return true;
	}

	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * A null value is written as the tag alone; a type not listed below fails with IOException.
	 */
	static void writeValue(DataOutput out, Object v) throws IOException {
		if (v == null) {
			out.writeByte(0);
		} else if (v instanceof Boolean) {
			out.writeByte(1);
			out.writeBoolean(((Boolean) v).booleanValue());
		} else if (v instanceof Integer) {
			out.writeByte(2);
			out.writeInt(((Integer) v).intValue());
		} else if (v instanceof Long) {
			out.writeByte(3);
			out.writeLong(((Long) v).longValue());
		} else if (v instanceof Double) {
			out.writeByte(4);
			out.writeDouble(((Double) v).doubleValue());
		} else if (v instanceof Float) {
			out.writeByte(5);
			out.writeFloat(((Float) v).floatValue());
		} else if (v instanceof String) {
			out.writeByte(6);
			out.writeUTF((String) v);
		} else if (v instanceof Color) {
			out.writeByte(7);
			// getRGB includes the alpha byte, which readValue keeps by building the Color with
			// alpha.
			out.writeInt(((Color) v).getRGB());
		} else if (v instanceof Vector) {
			Vector vec = (Vector) v;
			out.writeByte(8);
			out.writeInt(vec.size());
			for (int i = 0; i < vec.size(); i++) {
				writeValue(out, vec.elementAt(i));
			}
		} else if (v instanceof Short) {
			out.writeByte(9);
			out.writeShort(((Short) v).shortValue());
		} else {
			throw new IOException("Unsupported property value " + v.getClass().getName());
		}
	}

	/**
	 * Counts the tag byte plus the payload. A Boolean is 2 and an Integer 5. A String is 3, for
	 * the tag and the two-byte length writeUTF puts first, plus its encoded length. A Vector is 5,
	 * for the tag and the count, plus its elements, so a Vector of two Integers is 5 + 5 + 5 = 15.
	 */
	static int valueLength(Object v) {
		if (v == null) return 1;
		if (v instanceof Boolean) return 2;
		if (v instanceof Integer || v instanceof Float || v instanceof Color) return 5;
		if (v instanceof Long || v instanceof Double) return 9;
		if (v instanceof Short) return 3;
		if (v instanceof String) return 3 + JRObjectResult.UTFLength((String) v);
		// Every type not handled above must be a Vector when it reaches this point.
		int len = 5;
		Vector vec = (Vector) v;
		for (int i = 0; i < vec.size(); i++) {
			len += valueLength(vec.elementAt(i));
		}
		return len;
	}

	static Object readValue(DataInput in) throws IOException {
		// The tag is a signed byte, and valid tags run from 0 to 9, so the sign never matters for
		// a stream writeValue produced.
		int tag = in.readByte();
		switch (tag) {
			case 0 :
				return null;
			case 1 :
				return Boolean.valueOf(in.readBoolean());
			case 2 :
				return new Integer(in.readInt());
			case 3 :
				return new Long(in.readLong());
			case 4 :
				return new Double(in.readDouble());
			case 5 :
				return new Float(in.readFloat());
			case 6 :
				return in.readUTF();
			case 7 :
				return new Color(in.readInt(), true);
			case 8 :
				// The count read first bounds the loop; each element is read recursively and may
				// itself be a Vector.
				int n = in.readInt();
				Vector vec = new Vector(n);
				for (int i = 0; i < n; i++) {
					vec.addElement(readValue(in));
				}
				return vec;
			case 9 :
				return new Short(in.readShort());
			default :
				throw new IOException("Bad property value tag " + tag);
		}
	}
}
