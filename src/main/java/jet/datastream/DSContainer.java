/*
 * Writes a result's own properties, then its record id, then its child results, and reads them
 * back in the same order, rebuilding each child from its class name and attaching it to this
 * container. propLength must count exactly the bytes writeProperties writes. dup and clone give
 * the copy its own cloned children, whose parent is the copy.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;

/**
 * A result that holds other results. Its children are written after its own properties, each
 * led by its class name.
 */
public class DSContainer extends JRVisiableResult implements Containable {

	/**
	 * Elements are JRObjectResult, as every cast below requires; reading and copying set each
	 * one's parent to the owning container.
	 */
	private Vector children = new Vector();

	/** Id of the record the container's data fields take their values from. */
	private String recID;

	/**
	 * Hands out the live list, so adding to it changes what writeProperties writes.
	 */
	public Vector getChildren() {
		return children;
	}

	public String getRecID() {
		return recID;
	}

	/**
	 * Same order as readProperties and propLength: superclass fields, record id, children.
	 */
	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		writeStr(output, recID);
		writeChildren(output, children);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		recID = readStr(input);
		// The whole list is replaced, dropping any children held before the read.
		children = readChildren(input, source, this);
	}

	protected int propLength() {
		return super.propLength() + strLength(recID) + childrenLength(children);
	}

	/** Copies this container into dest, with copies of its children. */
	public JRObjectResult dup(JRObjectResult dest) {
		super.dup(dest);
		// For any other destination only the superclass part is copied.
		if (dest instanceof DSContainer) {
			((DSContainer) dest).recID = recID;
			((DSContainer) dest).children = copyChildren(children, (DSContainer) dest);
		}
		return dest;
	}

	public Object clone() {
		DSContainer c = (DSContainer) super.clone();
		// The copy gets freshly cloned children reparented to it, so it never shares this
		// container's list.
		c.children = copyChildren(children, c);
		return c;
	}

	/**
	 * The count comes first as an int. Each child then follows as its class name by writeUTF and
	 * its own properties, with no length of its own, so a reader must consume exactly what each
	 * child wrote.
	 */
	static void writeChildren(DataOutput output, Vector list) throws IOException {
		output.writeInt(list.size());
		for (int i = 0; i < list.size(); i++) {
			JRObjectResult child = (JRObjectResult) list.elementAt(i);
			output.writeUTF(child.getClass().getName());
			child.writeProperties(output);
		}
	}

	static Vector readChildren(DataInput input, DSDataStreamable source, Containable owner)
		throws IOException, JRStopEngineException {
		int n = input.readInt();
		Vector list = new Vector(n);
		for (int i = 0; i < n; i++) {
			String name = input.readUTF();
			JRObjectResult child;
			try {
				// Only a result class is made; any other name fails before its class is initialized.
				child = Class.forName(name, false, DSContainer.class.getClassLoader())
					.asSubclass(JRObjectResult.class).newInstance();
			}
			catch (Exception e) {
				// Unknown names, non-result classes and failed construction all surface as an
				// IOException carrying the name.
				throw new IOException("Cannot make result " + name + ": " + e);
			}
			child.readProperties(input, source);
			// The parent is set only after the child has read itself.
			child.setParent(owner);
			list.addElement(child);
		}
		return list;
	}

	static int childrenLength(Vector list) {
		// 4 bytes for the count. Each child adds 2 for writeUTF's length prefix plus the encoded
		// name, so a 30-character ASCII name adds 32 bytes before its properties.
		int len = 4;
		for (int i = 0; i < list.size(); i++) {
			JRObjectResult child = (JRObjectResult) list.elementAt(i);
			len += 2 + UTFLength(child.getClass().getName()) + child.propLength();
		}
		return len;
	}

	static Vector copyChildren(Vector list, Containable owner) {
		Vector v = new Vector(list.size());
		for (int i = 0; i < list.size(); i++) {
			JRObjectResult child = (JRObjectResult) ((JRObjectResult) list.elementAt(i)).clone();
			child.setParent(owner);
			v.addElement(child);
		}
		return v;
	}
}
