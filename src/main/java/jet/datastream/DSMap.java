/*
 * Serializes a map result's name, image type and child areas after the base result fields. As a
 * Containable it owns its children: readChildren and copyChildren both receive the map that
 * becomes their parent.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;

/**
 * A map's result: its name, the type of its image and its areas.
 */
public class DSMap extends JRVisiableResult implements Containable {

	private String name;

	private int imageType;

	private Vector children = new Vector();

	public String getName() {
		return name;
	}

	public int getImageType() {
		return imageType;
	}

	public Vector getChildren() {
		return children;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		writeStr(output, name);
		output.writeInt(imageType);
		DSContainer.writeChildren(output, children);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		name = readStr(input);
		imageType = input.readInt();
		children = DSContainer.readChildren(input, source, this);
	}

	protected int propLength() {
		// The 4 is the int image type; the children's size comes from DSContainer.childrenLength,
		// which sits beside writeChildren.
		return super.propLength() + strLength(name) + 4 + DSContainer.childrenLength(children);
	}

	public Object clone() {
		// Object cloning copies only the children reference, so the list is rebuilt here with the
		// clone as owner; without this step both maps would share one Vector.
		DSMap m = (DSMap) super.clone();
		m.children = DSContainer.copyChildren(children, m);
		return m;
	}
}
