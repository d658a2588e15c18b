/*
 * DATALABEXTCONTENTS record whose body starts by repeating its own record type; each setter turns
 * one bit of the flag short on or off.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * DATALABEXTCONTENTS: which parts a data label shows (1 series name, 2 category, 4 value,
 * 8 percent) and an empty separator.
 */
public class ChartDataLabelExt extends Biff
{
	public ChartDataLabelExt()
	{
		// Widths 2,2,4,4 make a 12-byte header, so the flag short sits at offset 12, followed by a
		// short and a byte for the empty separator.
		super(0x86b, pack("2244" + "221", new double[] {0x86b, 0, 0, 0, 0, 0, 0}));
	}

	public void setShowSeries(boolean on)
	{
		setBits(12, 0x1, on);
	}

	public void setShowCatgeory(boolean on)
	{
		setBits(12, 0x2, on);
	}

	public void setShowValue(boolean on)
	{
		setBits(12, 0x4, on);
	}

	public void setShowPercent(boolean on)
	{
		setBits(12, 0x8, on);
	}
}
