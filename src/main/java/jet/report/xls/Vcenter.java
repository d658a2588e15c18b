/*
 * VCENTER record with its value fixed at 0, so the page is not centered vertically.
 */
package jet.report.xls;

/**
 * VCENTER: 1 to center the page vertically when printed.
 */
public class Vcenter extends ShortRec
{
	public Vcenter()
	{
		super(0x84, 0);
	}
}
