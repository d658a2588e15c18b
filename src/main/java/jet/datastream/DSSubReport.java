/*
 * Container result that adds two ints, the sub-stream index and the parameter key. Both are
 * written after the container data and read back in the same order.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A sub-report's result: the index of its engine's stream and the key of its parameter group
 * (-1 for none).
 */
public class DSSubReport extends DSContainer {

	private int subIdx;

	/**
	 * Defaults to -1, while subIdx starts at 0.
	 */
	private int parameterKey = -1;

	public int getSubIdx() {
		return subIdx;
	}

	public void setSubIdx(int subIdx) {
		this.subIdx = subIdx;
	}

	public int getParameterKey() {
		return parameterKey;
	}

	public void setParameterKey(int parameterKey) {
		this.parameterKey = parameterKey;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(subIdx);
		output.writeInt(parameterKey);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		subIdx = input.readInt();
		parameterKey = input.readInt();
	}

	protected int propLength() {
		// Two 4-byte ints beyond the container's length, matching writeProperties.
		return super.propLength() + 8;
	}
}
