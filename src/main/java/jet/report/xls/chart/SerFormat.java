/*
 * SERFMT record of one option short; each setter turns a single bit on or off and leaves the
 * others unchanged.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * SERFMT: series option bits, 1 smoothed line, 2 three-dimensional bubbles, 4 shadow.
 */
public class SerFormat extends Biff
{
	public SerFormat(short options)
	{
		super(0x105d, pack("2", new double[] {options}));
	}

	public SerFormat()
	{
		this((short) 0);
	}

	public void setSmoothedLine(boolean on)
	{
		setBits(0, 0x1, on);
	}

	public void setBubble3D(boolean on)
	{
		setBits(0, 0x2, on);
	}

	public void setShadow(boolean on)
	{
		setBits(0, 0x4, on);
	}
}
