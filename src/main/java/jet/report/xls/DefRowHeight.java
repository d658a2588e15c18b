/*
 * Writes and reads the sheet's default row height as two 2-byte fields, options first.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * DEFAULTROWHEIGHT: option bits in heightOptions and the height in twips in defaultHeight.
 */
public class DefRowHeight extends Biff
{
	public short heightOptions;
	public short defaultHeight;

	public DefRowHeight()
	{
		// A body length of 4, matching the two fields.
		super(0x225, 4);
	}

	/** Bit 0 tells that the default height was set by hand and differs from the font's. */
	public void setIncompatible(boolean on)
	{
		// Touches only bit 0: options of 0x0002 become 0x0003 when on and stay 0x0002 when off.
		heightOptions = (short) (on ? (heightOptions | 1) : (heightOptions & ~1));
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(heightOptions);
		out.writeShort(defaultHeight);
	}

	public void input(RandomAccessStream in)
	{
		heightOptions = in.readShort();
		defaultHeight = in.readShort();
	}
}
