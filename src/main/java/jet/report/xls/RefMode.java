/*
 * Record 0x0f whose body value starts at 0, meaning R1C1 until bodyValue is set.
 */
package jet.report.xls;

/**
 * REFMODE: 1 for A1 references, 0 for R1C1.
 */
public class RefMode extends ShortRec
{
	public RefMode()
	{
		super(0x0f, 0);
	}
}
