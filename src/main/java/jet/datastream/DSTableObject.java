/*
 * Container result for a table that writes its sub-stream index, parameter key, horizontal flag
 * and inline-panel flag after the container data. In this class only readProperties sets subIdx,
 * parameterKey and inlinePanel; horizontal also has a setter.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A table's result: the index of its engine's stream, the key of its parameter group (-1 for
 * none), whether it runs across (horizontal) and whether it holds inline panels.
 */
public class DSTableObject extends DSContainer {

	private int subIdx;

	/**
	 * Defaults to -1, as in DSSubReport.
	 */
	private int parameterKey = -1;

	private boolean horizontal;

	private boolean inlinePanel;

	public int getSubIdx() {
		return subIdx;
	}

	public int getParameterKey() {
		return parameterKey;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean hasInlinePanel() {
		return inlinePanel;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(subIdx);
		output.writeInt(parameterKey);
		output.writeBoolean(horizontal);
		output.writeBoolean(inlinePanel);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		subIdx = input.readInt();
		parameterKey = input.readInt();
		horizontal = input.readBoolean();
		inlinePanel = input.readBoolean();
	}

	protected int propLength() {
		// Two ints and two one-byte booleans: 4 + 4 + 1 + 1 = 10.
		return super.propLength() + 10;
	}
}
