/*
 * A cell whose value part is the 4-byte string index alone; readValue and writeValue move just
 * that int.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * LABELSST: a cell holding entry stringTableIndex of the shared string table.
 */
public class LabelSST extends Blank
{
	public int stringTableIndex;

	public LabelSST(int row, int col, int xf, int sstIndex)
	{
		super(0xfd, 10, row, col, xf);
		stringTableIndex = sstIndex;
	}

	public LabelSST()
	{
		this(0, 0, 0, 0);
	}

	void writeValue(RandomAccessStream out)
	{
		out.writeInt(stringTableIndex);
	}

	void readValue(RandomAccessStream in)
	{
		stringTableIndex = in.readInt();
	}
}
