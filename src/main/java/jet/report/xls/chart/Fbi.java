/*
 * FBI record of five shorts in argument order, 10 bytes, ending with the font index.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * FBI: scaling basis of a chart font.
 */
public class Fbi extends Biff
{
	public Fbi(short width, short height, short fontHeight, short scale, short font)
	{
		super(0x1060, pack("22222", new double[] {width, height, fontHeight, scale, font}));
	}

	public Fbi()
	{
		super(0x1060, 0);
	}
}
