/*
 * Never 3-D, reports type 16, and C and B start null.
 */
package jet.report.xls;

/**
 * Lines on both axes; the line style and markers of the secondary group are separate. C and B
 * are the titles of the secondary axes.
 */
public class Line_LineInfo extends LineInfo
{
	public ChartLabelInfo C;
	public ChartLabelInfo B;

	public Line_LineInfo(short dataLabel, short style)
	{
		super(dataLabel, false, null, style);
	}

	public int getChartType()
	{
		return 16;
	}

	public short getMarkStyle2()
	{
		// Returns the same style as the primary group.
		return getMarkStyle();
	}
}
