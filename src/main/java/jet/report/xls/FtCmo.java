/*
 * The sub-record body is type, id and options followed by three zero ints. The package-private
 * constructor makes an empty record for input, which then reads objectKind from the first short.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * ftCmo, the common part of an object record: object type objectKind (5 chart, 8 picture,
 * 1 line, 2 rectangle, 3 oval, 4 arc...), object id and option bits.
 */
public class FtCmo extends Biff
{
	public short objectKind;

	public FtCmo(short type, short objId, short options)
	{
		super(0x15, pack("2224" + "44", new double[] {type, objId, options, 0, 0, 0}));
		objectKind = type;
	}

	FtCmo()
	{
		super(0x15, 0);
	}

	public void input(RandomAccessStream in)
	{
		super.input(in);
		objectKind = getShort(0);
	}
}
