/*
 * A sub-record whose two-byte body holds the picture option bits.
 */
package jet.report.xls;

/**
 * ftPioGrbit: option bits of a picture object.
 */
public class FtPioGrbit extends Biff
{
	public FtPioGrbit(short options)
	{
		super(0x08, pack("2", new double[] {options}));
	}
}
