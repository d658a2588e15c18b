/*
 * Writes each region as four shorts after a count. input clears the list first, then reads rows
 * unsigned and columns as signed shorts.
 */
package jet.report.xls;

import java.util.ArrayList;

import util.RandomAccessStream;

/**
 * MERGECELLS: the merged regions in mergedRegions, at most 1027 in one record.
 */
public class MergeCells extends Biff
{
	/**
	 * Must hold Region objects, since write casts each element.
	 */
	public ArrayList mergedRegions = new ArrayList();

	public MergeCells()
	{
		super(0xe5, 2);
	}

	public int getLength()
	{
		// Example: three regions give 6 + 24 = 30.
		return 6 + 8 * mergedRegions.size();
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(mergedRegions.size());
		for(int i = 0; i < mergedRegions.size(); i++)
		{
			Region r = (Region) mergedRegions.get(i);
			out.writeShort(r.firstRow);
			out.writeShort(r.lastRow);
			out.writeShort(r.firstCol);
			out.writeShort(r.lastCol);
		}
	}

	public void input(RandomAccessStream in)
	{
		mergedRegions.clear();
		for(int n = in.readShort(); n > 0; n--)
			mergedRegions.add(new Region(in.readShort() & 0xffff, in.readShort() & 0xffff, in.readShort(), in.readShort()));
	}
}
