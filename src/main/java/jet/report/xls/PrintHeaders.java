/*
 * Record 0x2a whose body value starts at 0, so headings are not printed.
 */
package jet.report.xls;

/**
 * PRINTHEADERS: 1 to print row and column headings.
 */
public class PrintHeaders extends ShortRec
{
	public PrintHeaders()
	{
		super(0x2a, 0);
	}
}
