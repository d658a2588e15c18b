/*
 * Record 0x12 whose body value starts at 0, so nothing is protected until bodyValue is set.
 */
package jet.report.xls;

/**
 * PROTECT: 1 when the sheet or chart is protected.
 */
public class Protect extends ShortRec
{
	public Protect()
	{
		super(0x12, 0);
	}
}
