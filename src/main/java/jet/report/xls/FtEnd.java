/*
 * An empty-bodied sub-record written after the other sub-records of an object record.
 */
package jet.report.xls;

/**
 * ftEnd: closes the sub-records of an object record.
 */
public class FtEnd extends Biff
{
	public FtEnd()
	{
		super(0x00, new byte[0]);
	}
}
