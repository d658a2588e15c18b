/*
 * A column chart reporting type code 10, always built without 3-D settings.
 */
package jet.report.xls;

/**
 * Bars drawn as cylinders; the style is that of the bar group.
 */
public class CylinderInfo extends ColumnInfo
{
	public CylinderInfo(short dataLabel, short style)
	{
		super(dataLabel, false, null, style);
	}

	public int getChartType()
	{
		return 10;
	}
}
