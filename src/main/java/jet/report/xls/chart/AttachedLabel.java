/*
 * ATTACHEDLABEL record holding one short of label bits; it is 0 when built without arguments.
 */
package jet.report.xls.chart;

import jet.report.xls.ShortRec;

/**
 * ATTACHEDLABEL: which data labels show (1 value, 2 percent, 4 category and percent, 0x10 category...).
 */
public class AttachedLabel extends ShortRec
{
	public AttachedLabel(short value)
	{
		super(0x100c, value);
	}

	public AttachedLabel()
	{
		this((short) 0);
	}
}
