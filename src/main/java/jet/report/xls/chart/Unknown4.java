/*
 * Makes the ENDBLOCK record, id 0x853, from a whole body, or passes 0 instead.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * ENDBLOCK: closes a block of future records. The body is given whole, starting with the record id.
 */
public class Unknown4 extends Biff
{
	public Unknown4(byte[] body)
	{
		super(0x853, body);
	}

	public Unknown4()
	{
		super(0x853, 0);
	}
}
