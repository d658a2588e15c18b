/*
 * Pie or doughnut chart settings, reporting chart type 1 and passing style 0 to ChartTypeInfo. The
 * start angle and pcDonut come from the constructor, and pcDonut can be replaced later. The
 * percent, category and value label flags start false until their setters run.
 */
package jet.report.xls;

/**
 * Pie or doughnut. The label flags: showsPercent, showsCategoryName, showsValue and
 * showsSeriesName.
 */
public class PieInfo extends ChartTypeInfo
{
	private short anStart;
	private short pcDonut;
	private short explode;
	private boolean percent;
	private boolean category;
	private boolean value;
	private boolean seriesName;

	public PieInfo(short dataLabel, boolean is3D, Info3D info3D, short startAngle, short donut)
	{
		super(dataLabel, is3D, info3D, (short) 0);
		anStart = startAngle;
		pcDonut = donut;
	}

	public int getChartType()
	{
		return 1;
	}

	public short getAnStart()
	{
		return anStart;
	}

	public short getPcDonut()
	{
		return pcDonut;
	}

	public void setPcDonut(short donut)
	{
		pcDonut = donut;
	}

	/** Distance of the slices from the centre in percent of the radius. */
	public short getExplodedPercent()
	{
		return explode;
	}

	public void setShowPercent(boolean on)
	{
		percent = on;
	}

	public void setShowCategoryName(boolean on)
	{
		category = on;
	}

	public void setShowValue(boolean on)
	{
		value = on;
	}

	public boolean showsPercent()
	{
		return percent;
	}

	public boolean showsCategoryName()
	{
		return category;
	}

	public boolean showsValue()
	{
		return value;
	}

	public boolean showsSeriesName()
	{
		return seriesName;
	}
}
