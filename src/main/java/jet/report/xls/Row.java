/*
 * Holds the fields of one ROW record and writes them as a fixed 16-byte body of eight shorts.
 * input skips the eighth short, and write always emits 15 there and adds option bit 0x100,
 * whatever was read.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * ROW: index, first and last column plus one, height in twips, two reserved values and the
 * option bits. The reserved bit 0x100 of the options is always written, with format 15.
 */
public class Row extends Biff
{
	private int row;
	private short colMic;
	private short colMac;
	private short height;
	private short reserved1;
	private short reserved2;
	private short options;

	public Row(int row, short colMic, short colMac, short height, short reserved1, short reserved2, short options)
	{
		super(0x208, 16);
		this.row = row;
		this.colMic = colMic;
		this.colMac = colMac;
		this.height = height;
		this.reserved1 = reserved1;
		this.reserved2 = reserved2;
		this.options = options;
	}

	public Row()
	{
		this(0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
	}

	public int rowNumber()
	{
		return row;
	}

	public void changeHeight(short height)
	{
		this.height = height;
	}

	/** The height was set by hand and does not follow the font. */
	public void setUnsynced(boolean on)
	{
		// Only bit 0x40 changes; the other option bits stay as they are.
		options = (short) (on ? (options | 0x40) : (options & ~0x40));
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(row);
		out.writeShort(colMic);
		out.writeShort(colMac);
		out.writeShort(height);
		out.writeShort(reserved1);
		out.writeShort(reserved2);
		out.writeShort(options | 0x100);
		out.writeShort(15);
	}

	public void input(RandomAccessStream in)
	{
		// Masked to 0..65535 so rows above 32767 do not turn negative, e.g. a stored 0x9c40 reads
		// as 40000.
		row = in.readShort() & 0xffff;
		colMic = in.readShort();
		colMac = in.readShort();
		height = in.readShort();
		reserved1 = in.readShort();
		reserved2 = in.readShort();
		options = in.readShort();
		in.readShort();
	}
}
