/*
 * Makes the STARTBLOCK record, id 0x852, from a whole body, or passes 0 to Biff instead.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * STARTBLOCK: opens a block of future records for an object. The body is given whole, starting with the record id.
 */
public class Unknown3 extends Biff
{
	public Unknown3(byte[] body)
	{
		super(0x852, body);
	}

	public Unknown3()
	{
		super(0x852, 0);
	}
}
