/*
 * SCATTER record of three shorts, ratio, size kind and options, 6 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * SCATTER: bubble size ratio, what the size gives (1 area, 2 width), option bits (1 bubbles).
 */
public class Scatter extends Biff
{
	public Scatter(short bubbleRatio, short bubbleSize, short options)
	{
		super(0x101b, pack("222", new double[] {bubbleRatio, bubbleSize, options}));
	}

	public Scatter()
	{
		super(0x101b, 0);
	}
}
