/*
 * Container result that also keeps its title's rectangle and writes it as four ints after the
 * container data.
 */
package jet.datastream;

import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A parameter form's result with its title's rectangle in report units.
 */
public class DSParameterForm extends DSContainer {

	private Rectangle titleRec = new Rectangle();

	public Rectangle getTitleRec() {
		return titleRec;
	}

	public int getTitleHeight() {
		return titleRec.height;
	}

	/** The title's position: x, y. */
	public int[] getTitleXY() {
		// Returns a fresh two-element array on each call, unlike getTitleRec, which hands out the
		// live Rectangle.
		return new int[] {titleRec.x, titleRec.y};
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(titleRec.x);
		output.writeInt(titleRec.y);
		output.writeInt(titleRec.width);
		output.writeInt(titleRec.height);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		// Java evaluates arguments left to right, so the reads fill x, y, width and height in the
		// order they were written.
		titleRec = new Rectangle(input.readInt(), input.readInt(), input.readInt(), input.readInt());
	}

	protected int propLength() {
		// Four 4-byte ints.
		return super.propLength() + 16;
	}
}
