/*
 * Chart type settings for lines, reporting type 4 and passing everything else on.
 */
package jet.report.xls;

/**
 * Lines.
 */
public class LineInfo extends ChartTypeInfo
{
	public LineInfo(short dataLabel, boolean is3D, Info3D info3D, short style)
	{
		super(dataLabel, is3D, info3D, style);
	}

	public int getChartType()
	{
		return 4;
	}
}
