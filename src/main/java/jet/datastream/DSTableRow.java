/*
 * Container result for a table row. Only the header flag is written; the source stream comes from
 * readProperties' argument, and synRecord has no writer in this class.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A table row's result: the stream and record it was made from, and whether it is a header row.
 */
public class DSTableRow extends DSContainer {

	private boolean tableHeader;

	private DSDataStreamable dataStream;

	private Object synRecord;

	public boolean isTableHeader() {
		return tableHeader;
	}

	public void setTableHeader(boolean tableHeader) {
		this.tableHeader = tableHeader;
	}

	public DSDataStreamable getDataStream() {
		return dataStream;
	}

	public void setDataStream(DSDataStreamable dataStream) {
		this.dataStream = dataStream;
	}

	public Object getSynRecord() {
		return synRecord;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeBoolean(tableHeader);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		// The stream is not in the written data, so the row adopts whichever source reads it.
		dataStream = source;
		tableHeader = input.readBoolean();
	}

	protected int propLength() {
		// One byte for the header boolean.
		return super.propLength() + 1;
	}
}
