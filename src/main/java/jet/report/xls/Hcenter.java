/*
 * A record built with id 0x83 and an initial value of 0.
 */
package jet.report.xls;

/**
 * HCENTER: 1 to center the page horizontally when printed.
 */
public class Hcenter extends ShortRec
{
	public Hcenter()
	{
		super(0x83, 0);
	}
}
