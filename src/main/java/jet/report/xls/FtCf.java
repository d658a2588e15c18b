/*
 * A sub-record whose two-byte body is the clipboard format value.
 */
package jet.report.xls;

/**
 * ftCf: clipboard format of a picture; -1 for a bitmap stored in the drawing group.
 */
public class FtCf extends Biff
{
	public FtCf(short format)
	{
		super(0x07, pack("2", new double[] {format}));
	}
}
