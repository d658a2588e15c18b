/*
 * FRAME record of two shorts, the border type then the option bits, 4 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * FRAME: border type (0 plain, 4 shadowed) and option bits (1 automatic size, 2 automatic position).
 */
public class Frame extends Biff
{
	public Frame(short type, short options)
	{
		super(0x1032, pack("22", new double[] {type, options}));
	}

	public Frame()
	{
		super(0x1032, 0);
	}
}
