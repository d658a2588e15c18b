/*
 * PRINTSIZE record holding one short; the no-argument constructor writes 0.
 */
package jet.report.xls;

/**
 * PRINTSIZE of a chart sheet: how the chart fills the printed page (3 keeps the drawn size).
 */
public class Unknown extends ShortRec
{
	public Unknown(short printSize)
	{
		super(0x33, printSize);
	}

	public Unknown()
	{
		this((short) 0);
	}
}
