package jet.report.xls;

import java.util.ArrayList;

import util.RandomAccessStream;

/**
 * MERGECELLS: the merged regions in I, at most 1027 in one record.
 */
public class MergeCells extends Biff
{
	public ArrayList I = new ArrayList();

	public MergeCells()
	{
		super(0xe5, 2);
	}

	public int getLength()
	{
		return 6 + 8 * I.size();
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(I.size());
		for(int i = 0; i < I.size(); i++)
		{
			Region r = (Region) I.get(i);
			out.writeShort(r.firstRow);
			out.writeShort(r.lastRow);
			out.writeShort(r.firstCol);
			out.writeShort(r.lastCol);
		}
	}

	public void input(RandomAccessStream in)
	{
		I.clear();
		for(int n = in.readShort(); n > 0; n--)
			I.add(new Region(in.readShort() & 0xffff, in.readShort() & 0xffff, in.readShort(), in.readShort()));
	}
}
