/*
 * DROPBAR record whose only field, a short, is always 150; the constructor takes no settings.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * DROPBAR: up or down bars of a line chart group, with a gap of 150 percent.
 */
public class DropBar extends Biff
{
	public DropBar()
	{
		super(0x103d, pack("2", new double[] {150}));
	}
}
