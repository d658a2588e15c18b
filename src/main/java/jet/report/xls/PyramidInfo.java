/*
 * Column chart variant that reports chart type 12, never 3D, with the style passed through.
 */
package jet.report.xls;

/**
 * Bars drawn as pyramids.
 */
public class PyramidInfo extends ColumnInfo
{
	public PyramidInfo(short dataLabel, short style)
	{
		super(dataLabel, false, null, style);
	}

	public int getChartType()
	{
		return 12;
	}
}
