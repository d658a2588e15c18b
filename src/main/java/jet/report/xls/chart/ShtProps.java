/*
 * SHTPROPS record: the option short, the blanks byte and a zero byte, 4 bytes.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

/**
 * SHTPROPS: chart sheet option bits and how empty cells are plotted (0 gaps, 1 zero, 2 joined).
 */
public class ShtProps extends Biff
{
	public ShtProps(short options, short blanks)
	{
		super(0x1044, pack("211", new double[] {options, blanks, 0}));
	}

	public ShtProps()
	{
		super(0x1044, 0);
	}
}
