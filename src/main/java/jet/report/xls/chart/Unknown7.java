/*
 * Makes the STARTOBJECT record, id 0x854, from a whole body, or passes 0 instead.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * STARTOBJECT: opens a future object. The body is given whole, starting with the record id.
 */
public class Unknown7 extends Biff
{
	public Unknown7(byte[] body)
	{
		super(0x854, body);
	}

	public Unknown7()
	{
		super(0x854, 0);
	}
}
