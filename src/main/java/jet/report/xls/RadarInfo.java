/*
 * Radar chart settings that report chart type 6, never 3D; the filled flag comes from the
 * constructor and can be changed later.
 */
package jet.report.xls;

/**
 * Radar chart; filled radars draw areas.
 */
public class RadarInfo extends ChartTypeInfo
{
	private boolean filled;

	public RadarInfo(short dataLabel, short style, boolean filled)
	{
		super(dataLabel, false, null, style);
		this.filled = filled;
	}

	public int getChartType()
	{
		return 6;
	}

	public boolean isFilled()
	{
		return filled;
	}

	public void setFilled(boolean filled)
	{
		this.filled = filled;
	}
}
