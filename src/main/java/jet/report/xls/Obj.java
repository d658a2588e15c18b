/*
 * Builds an OBJ record from the common-object sub-record followed by the other sub-records already
 * serialized into rest; the record length is the sum of the two.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * OBJ: the ftCmo sub-record cmoRecord, then the other sub-records as bytes; a picture has ftCf
 * and ftPioGrbit, and ftEnd closes them all.
 */
public class Obj extends Biff
{
	public FtCmo cmoRecord;
	private byte[] rest;

	public Obj(FtCmo cmo, FtEnd end, FtCf cf, FtPioGrbit pio)
	{
		super(0x5d, 0);
		cmoRecord = cmo;
		RandomAccessStream s = new RandomAccessStream();
		if(cf != null) cf.append(s);
		if(pio != null) pio.append(s);
		// ftEnd always comes last, after ftCf and ftPioGrbit, each skipped when null.
		end.append(s);
		rest = s.toByteArray(0);
		length = cmoRecord.getLength() + rest.length;
	}

	public Obj()
	{
		super(0x5d, 0);
	}

	protected void write(RandomAccessStream out)
	{
		cmoRecord.append(out);
		out.write(rest);
	}

	public void input(RandomAccessStream in)
	{
		cmoRecord = new FtCmo();
		// Skips the sub-record's first short; length must already hold the body size, so rest
		// takes every byte after cmoRecord.
		in.readShort();
		cmoRecord.length = in.readShort();
		cmoRecord.input(in);
		rest = in.readBytes(length - cmoRecord.getLength());
	}
}
