/*
 * Category axis settings whose only state is whether the value axis crosses between categories;
 * categoryRangeFlags turns that into bit 1 of the category range options.
 */
package jet.report.xls;

/**
 * A category axis; the value axis crosses it between categories unless told otherwise.
 */
public class XAxisInfo extends AxisInfo
{
	private boolean between = true;

	public void setIsYAxisBetween(boolean between)
	{
		this.between = between;
	}

	/** Option bits of the category range: 1 when the value axis crosses between categories. */
	public short categoryRangeFlags()
	{
		return (short) (between ? 1 : 0);
	}
}
