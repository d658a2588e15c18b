/*
 * Chart type whose settings ChartTypeInfo keeps; it adds only its type code.
 */
package jet.report.xls;

/**
 * Horizontal bars.
 */
public class BarInfo extends ChartTypeInfo
{
	public BarInfo(short dataLabel, boolean is3D, Info3D info3D, short style)
	{
		super(dataLabel, is3D, info3D, style);
	}

	public int getChartType()
	{
		return 2;
	}
}
