/*
 * Records a group boundary as an object result that can be written to a data stream and read back.
 * The three-argument constructor fixes the object type at 44, while the empty constructor leaves
 * the type for readProperties to fill in. writeProperties, readProperties and propLength must list
 * the same fields in the same order, after the base class's fields.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * Marks where a group begins (flag -1) or ends in the results, with the group's name and, at
 * its beginning, the special formula info it carries. A mark made here has object type 44.
 */
public class DSGroup extends JRObjectResult {

	private String name;

	private int flag;

	private String beginSpecialFInfo;

	public DSGroup(String name, int flag, String beginSpecialFInfo) {
		this.name = name;
		this.flag = flag;
		this.beginSpecialFInfo = beginSpecialFInfo;
		setObjectType(44);
	}

	public DSGroup() {
	}

	public String getName() {
		return name;
	}

	public int getFlag() {
		return flag;
	}

	public String getBeginSpecialFInfo() {
		return beginSpecialFInfo;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		writeStr(output, name);
		output.writeInt(flag);
		writeStr(output, beginSpecialFInfo);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		name = readStr(input);
		flag = input.readInt();
		beginSpecialFInfo = readStr(input);
	}

	protected int propLength() {
		// The 4 is the int flag. For example, name "G1" with a null info gives 5 + 4 + 1 = 10
		// bytes beyond the base.
		return super.propLength() + strLength(name) + 4 + strLength(beginSpecialFInfo);
	}
}
