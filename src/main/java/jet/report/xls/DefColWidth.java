/*
 * A record holding the sheet's default column width; ShortRec handles its body.
 */
package jet.report.xls;

/**
 * DEFCOLINFO: default column width in characters.
 */
public class DefColWidth extends ShortRec
{
	public DefColWidth()
	{
		super(0x55, 0);
	}
}
