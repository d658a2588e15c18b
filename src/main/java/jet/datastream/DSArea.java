/*
 * Carries a map hot area through the result stream. writeProperties and readProperties move the
 * same fields in the same order after the inherited ones, and propLength counts the bytes that
 * writing produces, so the three must change together. Labels on the area go through DSContainer's
 * child helpers and are parented to this area on read and on clone.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;

/**
 * A hot area of a map's result: its shape (1 rect, 2 circle, 3 polygon, 4 poly line), its points
 * in report units relative to the area, the parts of a poly line (start index and point count of
 * each) and the labels on it.
 */
public class DSArea extends JRVisiableResult implements Containable {

	private int shapeType = 1;

	private String alt;

	private int[][] polygon = new int[0][];

	private int[] coordParts = new int[0];

	private int[] groupPoints = new int[0];

	private Vector children = new Vector();

	public int getShapeType() {
		return shapeType;
	}

	public String getAlt() {
		return alt;
	}

	public int[][] getPolygon() {
		return polygon;
	}

	public int[] getCoordParts() {
		return coordParts;
	}

	public int[] getGroupPoints() {
		return groupPoints;
	}

	public Vector getChildren() {
		return children;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(shapeType);
		writeStr(output, alt);
		output.writeInt(polygon.length);
		for (int i = 0; i < polygon.length; i++) {
			// Only the first two ints of each point (x, y) are written, so every row of polygon
			// must hold at least two.
			output.writeInt(polygon[i][0]);
			output.writeInt(polygon[i][1]);
		}
		output.writeInt(coordParts.length);
		for (int i = 0; i < coordParts.length; i++) {
			// groupPoints is read at each coordParts index, so it must be at least as long as
			// coordParts; reading rebuilds both at the same length.
			output.writeInt(coordParts[i]);
			output.writeInt(groupPoints[i]);
		}
		DSContainer.writeChildren(output, children);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		shapeType = input.readInt();
		alt = readStr(input);
		polygon = new int[input.readInt()][];
		for (int i = 0; i < polygon.length; i++) {
			polygon[i] = new int[] {input.readInt(), input.readInt()};
		}
		int n = input.readInt();
		coordParts = new int[n];
		groupPoints = new int[n];
		for (int i = 0; i < n; i++) {
			coordParts[i] = input.readInt();
			groupPoints[i] = input.readInt();
		}
		children = DSContainer.readChildren(input, source, this);
	}

	protected int propLength() {
		// 4 for shapeType, the string, 4 for the point count plus 8 per point, then 4 for the part
		// count plus 8 per part: three points and one part give 4 + (4 + 24) + (4 + 8) = 44 bytes
		// besides the string and children.
		return super.propLength() + 4 + strLength(alt) + 4 + 8 * polygon.length + 4
			+ 8 * coordParts.length + DSContainer.childrenLength(children);
	}

	public Object clone() {
		DSArea a = (DSArea) super.clone();
		// The clone gets its own label copies, parented to it, so changing one area's labels
		// leaves the other's alone.
		a.children = DSContainer.copyChildren(children, a);
		return a;
	}
}
