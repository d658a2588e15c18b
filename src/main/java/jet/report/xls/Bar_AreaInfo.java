/*
 * An area chart that also carries a column group for the secondary axis, reporting type code 17.
 */
package jet.report.xls;

/**
 * Areas on the primary axis and columns on the secondary one; the bar style is the option bits
 * of the column group. I and Z are the titles of the secondary axes.
 */
public class Bar_AreaInfo extends AreaInfo
{
	public ChartLabelInfo I;
	public ChartLabelInfo Z;
	private final short barStyle;

	public Bar_AreaInfo(short dataLabel, short barStyle)
	{
		// The area part is always 2-D with style 0; the column options are kept only in barStyle.
		super(dataLabel, false, null, (short) 0);
		this.barStyle = barStyle;
	}

	public int getChartType()
	{
		return 17;
	}

	public short getBarStyle()
	{
		return barStyle;
	}
}
