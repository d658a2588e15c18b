package jet.report.xls;

import util.RandomAccessStream;

/**
 * COLINFO: columns Z to I get the width C (in 1/256 of a character), the format D and the
 * option bits B.
 */
public class ColInfo extends Biff
{
	public short I;
	public short Z;
	public short C;
	public short D;
	public short B;

	public ColInfo(short first, short last, short width, short xf, short options)
	{
		super(0x7d, 12);
		Z = first;
		I = last;
		C = width;
		D = xf;
		B = options;
	}

	public ColInfo()
	{
		this((short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(Z);
		out.writeShort(I);
		out.writeShort(C);
		out.writeShort(D);
		out.writeShort(B);
		out.writeShort(0);
	}

	public void input(RandomAccessStream in)
	{
		Z = in.readShort();
		I = in.readShort();
		C = in.readShort();
		D = in.readShort();
		B = in.readShort();
		in.readShort();
	}
}
