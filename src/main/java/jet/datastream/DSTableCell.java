/*
 * Container result for a table cell that writes its row and column spans as two ints after the
 * container data.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A table cell's result with its row and column spans.
 */
public class DSTableCell extends DSContainer {

	/**
	 * Both start at 1, so a cell that was never read or given spans covers one row and one column.
	 */
	private int rowSpan = 1, colSpan = 1;

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setSpans(int rowSpan, int colSpan) {
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(rowSpan);
		output.writeInt(colSpan);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		rowSpan = input.readInt();
		colSpan = input.readInt();
	}

	protected int propLength() {
		// Two ints, 8 bytes, beyond the container's length.
		return super.propLength() + 8;
	}
}
