/*
 * A record built with id 0x82 and an initial value of 0.
 */
package jet.report.xls;

/**
 * GRIDSET: 1 when the print gridlines option was ever changed.
 */
public class GridSet extends ShortRec
{
	public GridSet()
	{
		super(0x82, 0);
	}
}
