package jet.report.xls;

import util.RandomAccessStream;

/**
 * OBJ: the ftCmo sub-record I, then the other sub-records as bytes; a picture has ftCf and
 * ftPioGrbit, and ftEnd closes them all.
 */
public class Obj extends Biff
{
	public FtCmo I;
	private byte[] rest;

	public Obj(FtCmo cmo, FtEnd end, FtCf cf, FtPioGrbit pio)
	{
		super(0x5d, 0);
		I = cmo;
		RandomAccessStream s = new RandomAccessStream();
		if(cf != null) cf.append(s);
		if(pio != null) pio.append(s);
		end.append(s);
		rest = s.toByteArray(0);
		length = I.getLength() + rest.length;
	}

	public Obj()
	{
		super(0x5d, 0);
	}

	protected void write(RandomAccessStream out)
	{
		I.append(out);
		out.write(rest);
	}

	public void input(RandomAccessStream in)
	{
		I = new FtCmo();
		in.readShort();
		I.length = in.readShort();
		I.input(in);
		rest = in.readBytes(length - I.getLength());
	}
}
