/*
 * Record id 0xed, constructed with an empty body.
 */
package jet.report.xls;

/**
 * MSODRAWINGSELECTION: the selected shapes, kept as read.
 */
public class MsoDrawingSelection extends Biff
{
	public MsoDrawingSelection()
	{
		super(0xed, 0);
	}
}
