/*
 * DEFAULTTEXT record of one short; the no-argument constructor writes 0.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * DEFAULTTEXT: which text the next TEXT sets defaults for.
 */
public class DefaultText extends ShortRec
{
	public DefaultText(short value)
	{
		super(0x1024, value);
	}

	public DefaultText()
	{
		this((short) 0);
	}
}
