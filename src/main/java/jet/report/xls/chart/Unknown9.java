/*
 * Makes the YMULT record, id 0x857, from a whole body, or passes 0 instead.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * YMULT: display unit of a value axis. The body is given whole, starting with the record id.
 */
public class Unknown9 extends Biff
{
	public Unknown9(byte[] body)
	{
		super(0x857, body);
	}

	public Unknown9()
	{
		super(0x857, 0);
	}
}
