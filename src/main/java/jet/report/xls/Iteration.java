/*
 * A record built with id 0x11 and an initial value of 0.
 */
package jet.report.xls;

/**
 * ITERATION: 1 when iterative calculation is on.
 */
public class Iteration extends ShortRec
{
	public Iteration()
	{
		super(0x11, 0);
	}
}
