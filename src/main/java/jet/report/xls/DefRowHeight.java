package jet.report.xls;

import util.RandomAccessStream;

/**
 * DEFAULTROWHEIGHT: option bits in I and the height in twips in Z.
 */
public class DefRowHeight extends Biff
{
	public short I;
	public short Z;

	public DefRowHeight()
	{
		super(0x225, 4);
	}

	/** Bit 0 tells that the default height was set by hand and differs from the font's. */
	public void setIncompatible(boolean on)
	{
		I = (short) (on ? (I | 1) : (I & ~1));
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(I);
		out.writeShort(Z);
	}

	public void input(RandomAccessStream in)
	{
		I = in.readShort();
		Z = in.readShort();
	}
}
