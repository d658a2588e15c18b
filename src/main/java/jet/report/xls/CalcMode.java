/*
 * A record telling whether formulas recalculate automatically; ShortRec handles its body.
 */
package jet.report.xls;

/**
 * CALCMODE: 1 calculates automatically, 0 manually.
 */
public class CalcMode extends ShortRec
{
	public CalcMode()
	{
		super(0x0d, 0);
	}
}
