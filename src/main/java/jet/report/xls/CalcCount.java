/*
 * A record carrying the iteration limit; ShortRec supplies its body handling.
 */
package jet.report.xls;

/**
 * CALCCOUNT: the most iterations of a calculation.
 */
public class CalcCount extends ShortRec
{
	public CalcCount()
	{
		super(0x0c, 0);
	}
}
