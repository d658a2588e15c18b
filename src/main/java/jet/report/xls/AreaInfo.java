/*
 * An area chart group; its only addition to ChartTypeInfo is type code 5.
 */
package jet.report.xls;

/**
 * Areas.
 */
public class AreaInfo extends ChartTypeInfo
{
	public AreaInfo(short dataLabel, boolean is3D, Info3D info3D, short style)
	{
		super(dataLabel, is3D, info3D, style);
	}

	public int getChartType()
	{
		return 5;
	}
}
