/*
 * Container result for a section that remembers its source stream, record index, synchronised
 * record, and group level and value. Only recordIndex, groupLevel and the text of groupValue are
 * written; readProperties takes the stream from its source argument.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A section's result (report, page, group header or footer, detail): the stream and record it
 * was made from and, for group sections, its group level and value.
 */
public class DSSection extends DSContainer {

	public int groupLevel;

	public Object groupValue;

	/**
	 * Stays -1 until setRecordIndex or readProperties gives it an index.
	 */
	private int recordIndex = -1;

	private DSDataStreamable dataStream;

	/**
	 * Not written by writeProperties, so it stays null on a newly read section until setSynRecord
	 * is called.
	 */
	private Object synRecord;

	public DSDataStreamable getDataStream() {
		return dataStream;
	}

	public void setDataStream(DSDataStreamable dataStream) {
		this.dataStream = dataStream;
	}

	/** The record the section was made for. */
	public Object getSynRecord() {
		return synRecord;
	}

	public void setSynRecord(Object synRecord) {
		this.synRecord = synRecord;
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public void setRecordIndex(int recordIndex) {
		this.recordIndex = recordIndex;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(recordIndex);
		output.writeInt(groupLevel);
		// Only toString() is kept, so after reading, groupValue is a String or null, whatever type
		// it had before.
		writeStr(output, groupValue == null ? null : groupValue.toString());
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		dataStream = source;
		recordIndex = input.readInt();
		groupLevel = input.readInt();
		groupValue = readStr(input);
	}

	protected int propLength() {
		// The 8 covers recordIndex and groupLevel; the group text is sized exactly as writeStr
		// writes it.
		return super.propLength() + 8 + strLength(groupValue == null ? null : groupValue.toString());
	}
}
