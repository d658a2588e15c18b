/*
 * BEGIN record with an empty body, matched later by an END.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * BEGIN: opens the records of the object before it.
 */
public class Begin extends Biff
{
	public Begin()
	{
		super(0x1033, new byte[0]);
	}
}
