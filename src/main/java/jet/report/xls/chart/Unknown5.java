/*
 * Makes the CATLAB record, id 0x856, from a whole body, or passes 0 to Biff instead.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * CATLAB: category axis label offset, alignment and options. The body is given whole, starting with the record id.
 */
public class Unknown5 extends Biff
{
	public Unknown5(byte[] body)
	{
		super(0x856, body);
	}

	public Unknown5()
	{
		super(0x856, 0);
	}
}
