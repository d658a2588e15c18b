/*
 * Record 0x2b whose body value starts at 0, so gridlines are not printed.
 */
package jet.report.xls;

/**
 * PRINTGRIDLINES: 1 to print the gridlines.
 */
public class PrintGridlines extends ShortRec
{
	public PrintGridlines()
	{
		super(0x2b, 0);
	}
}
