/*
 * A column chart group; its only addition to ChartTypeInfo is type code 3.
 */
package jet.report.xls;

/**
 * Vertical bars.
 */
public class ColumnInfo extends ChartTypeInfo
{
	public ColumnInfo(short dataLabel, boolean is3D, Info3D info3D, short style)
	{
		super(dataLabel, is3D, info3D, style);
	}

	public int getChartType()
	{
		return 3;
	}
}
