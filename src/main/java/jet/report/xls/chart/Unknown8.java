/*
 * Makes the ENDOBJECT record, id 0x855, from a whole body, or passes 0 instead.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * ENDOBJECT: closes a future object. The body is given whole, starting with the record id.
 */
public class Unknown8 extends Biff
{
	public Unknown8(byte[] body)
	{
		super(0x855, body);
	}

	public Unknown8()
	{
		super(0x855, 0);
	}
}
