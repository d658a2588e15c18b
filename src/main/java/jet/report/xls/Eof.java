/*
 * An empty-bodied record; the workbook globals are closed with one.
 */
package jet.report.xls;

/**
 * EOF: ends a substream.
 */
public class Eof extends Biff
{
	public Eof()
	{
		super(0x0a, new byte[0]);
	}
}
