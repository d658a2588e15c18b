/*
 * END record with an empty body, paired with an earlier BEGIN.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * END: closes what BEGIN opened.
 */
public class End extends Biff
{
	public End()
	{
		super(0x1034, new byte[0]);
	}
}
