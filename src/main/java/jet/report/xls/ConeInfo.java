/*
 * A column chart reporting type code 11, always built as 2-D.
 */
package jet.report.xls;

/**
 * Bars drawn as cones.
 */
public class ConeInfo extends ColumnInfo
{
	public ConeInfo(short dataLabel, short style)
	{
		super(dataLabel, false, null, style);
	}

	public int getChartType()
	{
		return 11;
	}
}
