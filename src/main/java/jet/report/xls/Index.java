/*
 * A record with a body of 16 zero bytes.
 */
package jet.report.xls;

/**
 * INDEX: row bounds and cell block offsets; written without block offsets.
 */
public class Index extends Biff
{
	public Index()
	{
		super(0x20b, new byte[16]);
	}
}
