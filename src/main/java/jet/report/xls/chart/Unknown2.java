/*
 * Wraps a CHARTFRTINFO body as a Biff record; both constructors fix the record id 0x850.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * CHARTFRTINFO: versions of the application that wrote the future records that follow. The body is given whole, starting with the record id.
 */
public class Unknown2 extends Biff
{
	public Unknown2(byte[] body)
	{
		super(0x850, body);
	}

	public Unknown2()
	{
		super(0x850, 0);
	}
}
