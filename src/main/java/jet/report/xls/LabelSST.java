package jet.report.xls;

import util.RandomAccessStream;

/**
 * LABELSST: a cell holding entry I of the shared string table.
 */
public class LabelSST extends Blank
{
	public int I;

	public LabelSST(int row, int col, int xf, int sstIndex)
	{
		super(0xfd, 10, row, col, xf);
		I = sstIndex;
	}

	public LabelSST()
	{
		this(0, 0, 0, 0);
	}

	void writeValue(RandomAccessStream out)
	{
		out.writeInt(I);
	}

	void readValue(RandomAccessStream in)
	{
		I = in.readInt();
	}
}
