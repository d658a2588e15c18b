/*
 * Base of all report results. It links a result to its template, its parent container and a table
 * of run-time properties, and defines the binary form that subclasses extend. writeProperties,
 * readProperties and propLength must agree field for field, and subclasses call super first, so
 * the base fields always lead. Property lookups fall back to the template, and the page, section
 * and communicator are found by walking up parent links.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * A result of a report run: the run-time instance of a template object. It knows its template
 * (by object and by index), its parent and the property values set at run time; a property it
 * does not hold is the template's.
 */
public class JRObjectResult implements PropertySetable, Cloneable {

	DSTemplatible template;

	private short templateIndex = -1;

	private Containable parent;

	private int objectType;

	private Hashtable properties = new Hashtable();

	public DSTemplatible getTemplate() {
		return template;
	}

	public void setTemplate(DSTemplatible template) {
		this.template = template;
		// A null template keeps the current object type.
		if (template != null) {
			this.objectType = template.getObjectType();
		}
	}

	public short getTemplateIndex() {
		return templateIndex;
	}

	public void setTemplateIndex(short templateIndex) {
		this.templateIndex = templateIndex;
	}

	public Containable getParent() {
		return parent;
	}

	public void setParent(Containable parent) {
		this.parent = parent;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	/** The property values set at run time, by name. */
	public Hashtable getProperties() {
		return properties;
	}

	/** The run-time value of the property, or else the template's property. */
	public Propertiable getPropertyByName(String name) {
		Propertiable p = (Propertiable) properties.get(name);
		// A run-time value always hides the template's property of the same name; when there is no
		// template, a missing name gives null.
		if (p == null && template != null) {
			p = template.getPropertyByName(name);
		}
		return p;
	}

	/** The property for the given record: its run-time value or else the template's. */
	public Propertiable getPropertyByName(String name, Object record) {
		return getPropertyByName(name);
	}

	public String getJetObjInstName() {
		return template == null ? null : template.getInstName();
	}

	private DSPage getPage() {
		Containable p = parent;
		// Climbs through result parents; the first ancestor that is not a result is cast to
		// DSPage, and a chain that ends in null gives null.
		while (p instanceof JRObjectResult) {
			p = ((JRObjectResult) p).getParent();
		}
		return (DSPage) p;
	}

	/** The communicator of the page this result lies on, or null. */
	public Communicator getCommunicator() {
		DSPage page = getPage();
		// Returns null when the result is not on a page or the page has no data stream.
		return page == null || page.getDataStream() == null ? null
			: page.getDataStream().getCommunicator();
	}

	/** Dots per inch of the communicator, or of the screen. */
	public int getResolution() {
		Communicator c = getCommunicator();
		return c == null ? Unit.getResolution() : c.getResolution();
	}

	/** The nearest section holding this result, or null. */
	public DSSection getSection() {
		Containable p = parent;
		// Stops at the first DSSection or at the first ancestor that is not a result, such as a
		// page, which gives null.
		while (p instanceof JRObjectResult && !(p instanceof DSSection)) {
			p = ((JRObjectResult) p).getParent();
		}
		return p instanceof DSSection ? (DSSection) p : null;
	}

	/** Bytes DataOutput.writeUTF writes for the string, less its 2-byte length. */
	public static int UTFLength(String s) {
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Matches modified UTF-8 as writeUTF writes it: 1 to 0x7f take one byte, char 0 and
			// values up to 0x7ff take two, and the rest take three; "aé" gives 3.
			len += (c >= 1 && c <= 0x7f) ? 1 : (c <= 0x7ff ? 2 : 3);
		}
		return len;
	}

	/** Writes a string that may be null. */
	static void writeStr(DataOutput out, String s) throws IOException {
		// A boolean flag comes before the text so that null survives the round trip; writeUTF
		// throws UTFDataFormatException above 65535 encoded bytes.
		out.writeBoolean(s != null);
		if (s != null) {
			out.writeUTF(s);
		}
	}

	static String readStr(DataInput in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	static int strLength(String s) {
		// Matches writeStr: 1 for the flag, plus 2 length bytes and the text; "abc" gives 6.
		return s == null ? 1 : 3 + UTFLength(s);
	}

	public void writeProperties(DataOutput output) throws IOException {
		// The order is templateIndex, objectType and count, then name, type and value for each
		// property; readProperties reads the same order, and the count lets it stop without
		// depending on Hashtable order.
		output.writeShort(templateIndex);
		output.writeInt(objectType);
		output.writeInt(properties.size());
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			Propertiable p = (Propertiable) properties.get(name);
			output.writeUTF(name);
			output.writeInt(p.getPropType());
			PropertyValue.writeValue(output, p.getObject());
		}
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		templateIndex = input.readShort();
		objectType = input.readInt();
		// Without a source or a communicator, the template is left as it was; otherwise it is
		// looked up by the boxed short index in the sub-stream's template table.
		if (source != null && source.getCommunicator() != null) {
			template = (DSTemplatible) source.getCommunicator().getTemplates(source.getSubIndex())
				.get(new Short(templateIndex));
		}
		int n = input.readInt();
		properties = new Hashtable();
		for (int i = 0; i < n; i++) {
			String name = input.readUTF();
			int type = input.readInt();
			properties.put(name, new PropertyValue(type, PropertyValue.readValue(input)));
		}
	}

	protected int propLength() {
		// 2 for the short index, 4 for objectType and 4 for the count; each property adds 2 + name
		// bytes + 4 for its type + its value.
		int len = 2 + 4 + 4;
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			len += 2 + UTFLength(name) + 4
				+ PropertyValue.valueLength(((Propertiable) properties.get(name)).getObject());
		}
		return len;
	}

	/** Copies this result's template, place and run-time properties into dest. */
	public JRObjectResult dup(JRObjectResult dest) {
		dest.template = template;
		dest.templateIndex = templateIndex;
		dest.parent = parent;
		dest.objectType = objectType;
		// The table is cloned so adding or removing properties on dest leaves this result alone;
		// the property objects themselves are shared.
		dest.properties = (Hashtable) properties.clone();
		return dest;
	}

	public Object clone() {
		try {
			JRObjectResult r = (JRObjectResult) super.clone();
			// Object.clone copies only the reference, so the table is cloned to keep the two
			// results' properties apart.
			r.properties = (Hashtable) properties.clone();
			return r;
		}
		catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable; it is turned into an
			// unchecked error.
			throw new InternalError(e.toString());
		}
	}
}
