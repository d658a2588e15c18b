/*
 * Record 0x5f whose body value starts at 0: no recalculation before saving.
 */
package jet.report.xls;

/**
 * SAVERECALC: 1 to recalculate before saving.
 */
public class SaveRecalc extends ShortRec
{
	public SaveRecalc()
	{
		super(0x5f, 0);
	}
}
